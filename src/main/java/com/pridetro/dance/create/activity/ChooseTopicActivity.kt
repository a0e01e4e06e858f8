/*
 * Lets the user pick a topic from a paged list fetched through the presenter, or choose to add
 * none, and returns that choice to the caller as an activity result. setUpView wires the views and
 * adapter, then requests page 1. Refresh and load-more go through the same presenter call, and
 * chooseTopicResp merges each page into the list the adapter shows.
 */
package com.pridetro.dance.create.activity

import android.app.Activity
import android.content.Intent
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.create.adapter.ChooseTopicAdapter
import com.pridetro.dance.create.bean.resp.ChooseTopicResp
import com.pridetro.dance.create.mvp.contract.ChooseTopicContract
import com.pridetro.dance.create.mvp.presenters.ChooseTopicPresenterImpl
import com.pridetro.dance.domain.base.BaseHR

class ChooseTopicActivity :
    BaseActivity<ChooseTopicPresenterImpl>(),
    ChooseTopicContract.View {

    /**
     * The adapter holds this same list, so it is changed in place and then the adapter is
     * notified.
     */
    private val mTopicList = ArrayList<ChooseTopicResp.DataBean>()
    /**
     * Pages are 1-based. Load-more raises this before the request, and a failed reply lowers it
     * again.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    private lateinit var mRbNotAdd: RadioButton
    private lateinit var mRv: YRecyclerView

    private lateinit var mAdapter: ChooseTopicAdapter

    private var mNotAddTopic = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_choose_topic
    }

    override fun setUpView() {
        initTitle()
        findView()
        initRv()
        mNotAddTopic = intent.getBooleanExtra("notAddTopic", false)
        // Reflects the caller's earlier choice, passed in the launch intent.
        mRbNotAdd.isChecked = mNotAddTopic
        // Returns "notAddTopic" true with no bean and closes.
        mRbNotAdd.setOnClickListener {
            val intent = Intent()
            intent.putExtra("notAddTopic", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        mPresenter.chooseTopic(mCurPage, mPageSize)
    }

    private fun initTitle() {
        setLeft("返回")
        tvToolbarTitle.text = "选择话题"
    }

    private fun findView() {
        mRbNotAdd = findViewById(R.id.rb_not_add)
        mRv = findViewById(R.id.rv)
    }

    private fun initRv() {
        mRv.layoutManager = LinearLayoutManager(thisContext)

        mAdapter = ChooseTopicAdapter(thisContext, mTopicList)
        mRv.adapter = mAdapter
        mAdapter.setListener(object : ChooseTopicAdapter.Listener {
            override fun onClick(bean: ChooseTopicResp.DataBean) {
                val intent = Intent()
                intent.putExtra("bean", bean)
                intent.putExtra("notAddTopic", false)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        mRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                // Clears any earlier noMoreLoading state so paging can resume after a refresh.
                mRv.hasMore()

                mPresenter.chooseTopic(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                mCurPage++
                mPresenter.chooseTopic(mCurPage, mPageSize)
            }
        })
    }

    /**
     * Both spinners are stopped first, whatever the outcome.
     */
    override fun chooseTopicResp(resp: ChooseTopicResp?) {
        mRv.loadMoreComplete()
        mRv.refreshComplete()
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            if (resp.data != null) {
                // Page 1 replaces the list, so a refresh does not append duplicates.
                if (mCurPage == 1) {
                    mTopicList.clear()
                }
                mTopicList.addAll(resp.data)
                // A short page ends paging, for example 7 items when 10 were asked for.
                if (resp.data.size < mPageSize) {
                    mRv.noMoreLoading()
                }
                mAdapter.notifyDataSetChanged()
            }
        } else if (mCurPage > 1) {
            mCurPage--
        }
    }

    override fun createPresenter(): ChooseTopicPresenterImpl {
        return ChooseTopicPresenterImpl()
    }
}

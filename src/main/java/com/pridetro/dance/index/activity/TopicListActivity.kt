/*
 * Shows a paged list of topics in a pull-to-refresh recycler view. setUpView finds the views,
 * styles the toolbar and list, and requests page 1. Refresh and load-more set mCurPage and ask the
 * presenter for that page. The presenter answers through getTopicListPageResp, which replaces or
 * appends rows in mList, the list the adapter also holds, and toggles the empty view.
 */
package com.pridetro.dance.index.activity

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.index.adapter.TopicListAdapter
import com.pridetro.dance.index.bean.resp.TopicBean
import com.pridetro.dance.index.bean.resp.TopicListResp
import com.pridetro.dance.index.mvp.contract.TopicListContract
import com.pridetro.dance.index.mvp.presenters.TopicListPresenterImpl

class TopicListActivity : BaseSwipeBackActivity<TopicListPresenterImpl>(), TopicListContract.View {

    /**
     * 下拉刷新/上拉加载控件
     */
    private lateinit var mYRv: YRecyclerView

    private val mList = ArrayList<TopicBean>()
    private val mPageSize = 10
    /**
     * The page index starts at 1; it is changed before each request and stepped back if a later
     * page fails.
     */
    private var mCurPage = 1
    private lateinit var mAdapter: TopicListAdapter

    /**
     * 空页面
     */
    private lateinit var mEmptyView: EmptyView
    private var mFromDetails = false

    override fun getLayoutResId(): Int = R.layout.activity_public_yrecycler_view_only

    override fun setUpView() {
        mFromDetails = intent.getBooleanExtra("fromDetails", false)
        findView()
        setTitle()
        initRv()
        mPresenter.getTopicListPage(mCurPage, mPageSize)
    }

    override fun createPresenter() = TopicListPresenterImpl()

    private fun findView() {
        mYRv = findViewById(R.id.yrv)
        mEmptyView = findViewById(R.id.empty_view)
    }

    private fun setTitle() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "话题"
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        findViewById<ViewGroup>(R.id.root_view).setBackgroundColor(getCompatColor(R.color.colorF7))
    }

    private fun initRv() {
        mYRv.setBackgroundColor(getCompatColor(R.color.colorF0))
        val layoutManager = LinearLayoutManager(thisContext)
        mYRv.layoutManager = layoutManager
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mPresenter.getTopicListPage(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page is advanced before any answer arrives; on failure the handler steps it
                // back, so a failed request for page 3 leaves mCurPage at 2.
                mCurPage++
                mPresenter.getTopicListPage(mCurPage, mPageSize)
            }
        })
        // The adapter gets mList itself, so the response handler edits that list in place and only
        // has to notify.
        mAdapter = TopicListAdapter(thisContext, mList)
        mYRv.adapter = mAdapter
    }

    override fun getTopicListPageResp(resp: TopicListResp) {
        // Both indicators are stopped, whichever gesture started the request.
        mYRv.refreshComplete()
        mYRv.loadMoreComplete()
        when (resp.code) {
            200 -> {
                resp.data?.rows?.let {
                    // Page 1 replaces the list, which covers both the first load and a refresh,
                    // while later pages append; a 200 with null rows leaves the list unchanged.
                    if (mCurPage == 1) {
                        mList.clear()
                    }
                    mList.addAll(it)
                    mAdapter.notifyDataSetChanged()
                }
            }
            else -> {
                // A failed page 1 stays at 1, so the index never drops below the first page.
                if (mCurPage > 1) {
                    mCurPage--
                }
                showToast(resp.message)
            }
        }
        // Runs after success and failure alike, so the empty view appears whenever nothing is
        // loaded, such as when the first load fails.
        if (mList.isEmpty()) {
            visible(mEmptyView)
        } else {
            gone(mEmptyView)
        }
    }

}

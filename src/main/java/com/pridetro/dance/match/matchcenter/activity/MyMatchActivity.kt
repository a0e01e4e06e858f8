/*
 * Shows the user's own activities in a paged list with pull-to-refresh and load-more, plus the
 * total count. The list's refresh and load-more callbacks set mCurPage and ask the presenter for
 * that page. The answer comes back through getMyActivityInfoResp, which replaces or extends
 * mMatchList. mMatchList is the same list the adapter was built with, so the adapter is then told
 * to redraw. The enroll button opens HotMatchActivity.
 */
package com.pridetro.dance.match.matchcenter.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.adapter.MyMatchAdapter
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.MyMatchContract
import com.pridetro.dance.match.matchcenter.mvp.presenters.MyMatchPresenterImpl

class MyMatchActivity : BaseSwipeBackActivity<MyMatchPresenterImpl>(), MyMatchContract.View {

    private lateinit var mYRv: YRecyclerView

    private lateinit var mTvMatchCount: TextView

    private lateinit var mBtnEnroll: Button

    private lateinit var mllEmptyMatch: LinearLayout

    private lateinit var mAdapter: MyMatchAdapter

    /**
     * Starts with one blank MatchBean, which stays on screen until a successful page-1 response
     * clears the list.
     */
    private var mMatchList : ArrayList<MatchBean> = arrayListOf(MatchBean())

    private var mCurPage = 1
    private val mPageSize = 10

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "我的活动"
        mYRv = findViewById(R.id.rv)
        mTvMatchCount = findViewById(R.id.tv_matchcount)
        mllEmptyMatch = findViewById(R.id.ll_emptymatch)
        mBtnEnroll  = findViewById(R.id.btn_enroll)
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = MyMatchAdapter(thisContext, mMatchList)
        mYRv.adapter = mAdapter

        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getMyActivityInfo(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page is advanced before the request is sent. getMyActivityInfoResp steps it
                // back if that page comes back without rows.
                mCurPage++
                mPresenter.getMyActivityInfo(mCurPage, mPageSize)
            }
        })
        mYRv.startRefresh()

        mBtnEnroll.click {
            Intent(this, HotMatchActivity::class.java).run {
                startActivity(this)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_match
    }


    override fun createPresenter(): MyMatchPresenterImpl {
        return MyMatchPresenterImpl()
    }

    override fun getMyActivityInfoResp(resp: MatchListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()

        // A null response, data or rows counts as a failed load and shows nothing new. A failed
        // later page rolls mCurPage back, so the next load-more asks for it again.
        if (resp != null && resp.data != null && resp.data.rows != null) {
            if (mCurPage == 1) {
                mMatchList.clear()
                mYRv.hasMore()
                mTvMatchCount.text = "(${resp.data.total})"
            }

            // Example: page 1 returns 10 rows and loading stays on. Page 2 returns 4 rows, fewer
            // than mPageSize, so loading stops with 14 items.
            mMatchList.addAll(resp.data.rows)
            mAdapter.notifyDataSetChanged()
            // A short page means there is nothing more to load
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }

            // Runs only after a successful response, so a failed load leaves the empty view as it
            // was.
            setEmptyViewVisibility()
        } else if (mCurPage > 1) {
            mCurPage--
        }
    }

    private fun setEmptyViewVisibility(){
        if (mMatchList.isEmpty()) {
            mllEmptyMatch.visibility = View.VISIBLE
        } else {
            mllEmptyMatch.visibility = View.GONE
        }
    }
}

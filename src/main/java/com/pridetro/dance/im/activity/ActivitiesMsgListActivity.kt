/*
 * Shows a paged list of activity notification messages, loaded through the presenter and drawn by
 * a TeamMsgListAdapter. Page 1 is requested in setUpView and again on pull-to-refresh, and
 * load-more asks for the next page. All results come back in getUserMessagesByMemberIdResp, which
 * replaces or extends the shared list, undoes the page step on failure and switches the empty
 * view.
 */
package com.pridetro.dance.im.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.im.mvp.contract.ActivitiesMsgListContract
import com.pridetro.dance.im.mvp.presenters.ActivitiesMsgListPresenterImpl
import com.pridetro.dance.mine.team.adapter.TeamMsgListAdapter
import com.pridetro.dance.mine.team.bean.resp.MsgBean
import com.pridetro.dance.mine.team.bean.resp.MsgListResp
import com.pridetro.dance.domain.base.BaseHR

class ActivitiesMsgListActivity : BaseSwipeBackActivity<ActivitiesMsgListPresenterImpl>(),ActivitiesMsgListContract.View {
    private lateinit var mAdapter: TeamMsgListAdapter
    private lateinit var mEmptyView: EmptyView
    private lateinit var mYRv: YRecyclerView
    /**
     * Shared with the adapter and changed in place, so it must never be reassigned or the adapter
     * would keep the old list.
     */
    private val mList = ArrayList<MsgBean>()
    /**
     * One-based page counter, moved before each request and moved back by the response handler
     * when that page fails.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    override fun getLayoutResId(): Int {
        return R.layout.activity_activities_msg_list
    }

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "活动通知"
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        mEmptyView = findViewById(com.pridetro.dance.R.id.empty_view)
        mYRv = findViewById(com.pridetro.dance.R.id.yrv)
        initRv()
        // Comes after initRv because the response handler uses mAdapter and mYRv, both of which
        // must already be set.
        mPresenter.getUserMessagesByMemberId("2", mCurPage, mPageSize)
    }

    private fun initRv() {
        mYRv.layoutManager = LinearLayoutManager(getThisContext())
        mAdapter = TeamMsgListAdapter(this, mList)
        mYRv.setAdapter(mAdapter)
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getUserMessagesByMemberId("2", mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // For example, if page 2 fails, the handler sets this back to 1, so the next
                // load-more asks for page 2 again.
                mCurPage += 1
                mPresenter.getUserMessagesByMemberId("2", mCurPage, mPageSize)
            }
        })
    }

    override fun getUserMessagesByMemberIdResp(resp: MsgListResp?) {
        // Both are ended on every response because the handler does not know whether a refresh or
        // a load-more sent the request.
        mYRv.refreshComplete()
        mYRv.loadMoreComplete()
        if (resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            // Page 1 replaces the list and later pages append to it.
            if (mCurPage == 1) mList.clear()
            mList.addAll(resp.data.rows)
            mAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage -= 1
        }
        // Also covers a failed first load with nothing loaded before, which shows the empty view.
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
    }

    override fun createPresenter(): ActivitiesMsgListPresenterImpl {
        return ActivitiesMsgListPresenterImpl()
    }
}

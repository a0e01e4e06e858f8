/*
 * Shows the user's team notifications as a paged list with pull-to-refresh and load-more.
 * setUpView builds the list and requests page one. Each request passes the fixed "2" together with
 * mCurPage and mPageSize to the presenter. getUserMessagesByMemberIdResp merges the returned rows
 * into mList, which the adapter reads directly.
 */
package com.pridetro.dance.mine.team.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.mine.team.adapter.TeamMsgListAdapter
import com.pridetro.dance.mine.team.bean.resp.MsgBean
import com.pridetro.dance.mine.team.bean.resp.MsgListResp
import com.pridetro.dance.mine.team.mvp.contract.TeamMsgListContract
import com.pridetro.dance.mine.team.mvp.presenters.TeamMsgListPresenterImpl
import com.pridetro.dance.domain.base.BaseHR

class TeamMsgListActivity : BaseSwipeBackActivity<TeamMsgListPresenterImpl>(),
        TeamMsgListContract.View {

    private lateinit var mEmptyView: EmptyView
    private lateinit var mYRv: YRecyclerView

    override fun createPresenter(): TeamMsgListPresenterImpl = TeamMsgListPresenterImpl()

    override fun getLayoutResId(): Int = R.layout.activity_team_msg_list

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "团队通知"
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        mEmptyView = findViewById(R.id.empty_view)
        mYRv = findViewById(R.id.yrv)
        initRv()
        // Called after initRv, so mAdapter is assigned before any response uses it.
        mPresenter.getUserMessagesByMemberId("2", mCurPage, mPageSize)
    }

    private val mList = ArrayList<MsgBean>()
    private lateinit var mAdapter: TeamMsgListAdapter
    private fun initRv() {
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = TeamMsgListAdapter(this, mList)
        mYRv.adapter = mAdapter

        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener{
            override fun onRefresh() {
                mCurPage = 1
                // Refresh restarts at page 1 and calls hasMore before requesting the page again.
                mYRv.hasMore()
                mPresenter.getUserMessagesByMemberId("2", mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page number is raised before the request, and the response handler lowers it
                // again if the request fails.
                mPresenter.getUserMessagesByMemberId("2", ++mCurPage, mPageSize)
            }
        })
    }

    private var mCurPage = 1
    private val mPageSize = 10
    override fun getUserMessagesByMemberIdResp(resp: MsgListResp?) {
        mYRv.refreshComplete()
        mYRv.loadMoreComplete()
        if (resp != null && resp.code == BaseHR.HTTP_OK){
            if (resp.data != null && resp.data.rows != null){
                // Page 1 replaces the list and later pages append to it. No page-size check
                // follows, so a short page does not stop later load-more requests.
                if (mCurPage == 1){
                    mList.clear()
                }
                mList.addAll(resp.data.rows)
                mAdapter.notifyDataSetChanged()
            }
        } else if (mCurPage > 1) {
            // Undoes the increment from onLoadMore so a retry asks for the same page, and mCurPage
            // never drops below 1.
            mCurPage--
        }
        // This checks the merged list, so a failed refresh keeps the earlier rows visible and
        // keeps the empty view hidden.
        if (mList.isEmpty()){
            mEmptyView.visible()
        }else{
            mEmptyView.gone()
        }
    }

}

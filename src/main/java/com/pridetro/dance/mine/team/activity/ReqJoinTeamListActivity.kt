/*
 * Lists a team's join requests page by page and lets the leader approve or reject each one.
 * setUpView requests page 1 for the teamId extra. Refresh and load-more request again through the
 * presenter using mCurPage. Approve and reject pass the row position to examine, and examineResp
 * writes the new status back at that position.
 */
package com.pridetro.dance.mine.team.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.mine.team.adapter.ReqJoinTeamListAdapter
import com.pridetro.dance.mine.team.bean.resp.JoinTeamListResp
import com.pridetro.dance.mine.team.bean.resp.JoinTeamMemberBean
import com.pridetro.dance.mine.team.mvp.contract.ReqJoinTeamListContract
import com.pridetro.dance.mine.team.mvp.presenters.ReqJoinTeamListPresenterImpl
import com.pridetro.dance.domain.base.BaseHR

/**
 *Function:
 *    申请通知
 */
class ReqJoinTeamListActivity : BaseSwipeBackActivity<ReqJoinTeamListPresenterImpl>(),
    ReqJoinTeamListContract.View {
    private lateinit var mEmptyView: EmptyView
    private lateinit var mYRv: YRecyclerView
    private var mTeamId: String = ""

    private val mList = ArrayList<JoinTeamMemberBean>()
    private lateinit var mAdapter: ReqJoinTeamListAdapter
    /**
     * Pages are numbered from 1. Load-more raises this before its request, and
     * getLeaderReviewListResp lowers it again if that request fails.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    override fun createPresenter(): ReqJoinTeamListPresenterImpl {
        return ReqJoinTeamListPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_req_join_team_list
    }

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "申请通知"
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))

        mTeamId = intent.getStringExtra("teamId") ?: ""
        mEmptyView = findViewById(R.id.empty_view)
        mYRv = findViewById(R.id.yrv)

        initRv()
        mPresenter.getLeaderReviewList(mTeamId, mCurPage, mPageSize)
    }

    private fun initRv() {
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = ReqJoinTeamListAdapter(this, mList)
        mYRv.adapter = mAdapter

        mAdapter.setListener(object : ReqJoinTeamListAdapter.Listener {
            override fun onDenied(teamMemberId: String, position: Int) {
                // Reject sends status 2 and approve sends 1. The same value comes back to
                // examineResp and is stored on the row.
                mPresenter.examine(teamMemberId, 2, position)
            }

            override fun onGranted(teamMemberId: String, position: Int) {
                mPresenter.examine(teamMemberId, 1, position)
            }
        })

        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Refresh restarts at page 1 and calls hasMore before requesting again. The old
                // rows are cleared only once page 1 answers successfully.
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getLeaderReviewList(mTeamId, mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                mCurPage += 1
                mPresenter.getLeaderReviewList(mTeamId, mCurPage, mPageSize)
            }
        })
    }

    override fun getLeaderReviewListResp(resp: JoinTeamListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // A successful page 1 replaces the list, and later pages append to it. A page shorter than
        // mPageSize triggers noMoreLoading, e.g. 4 rows on page 2 leave 14 in total.
        if (resp is JoinTeamListResp && resp.code == BaseHR.HTTP_OK) {
            if (resp.data != null && resp.data.rows != null) {
                if (mCurPage == 1) mList.clear()
                if (resp.data.rows.size < mPageSize) {
                    mYRv.noMoreLoading()
                }
                mList.addAll(resp.data.rows)
                mAdapter.notifyDataSetChanged()
            }
        } else if (mCurPage > 1) {
            mCurPage -= 1
        }
        // This runs after every response. A failed refresh keeps the rows already loaded, and the
        // empty view shows only when no rows are held.
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
    }

    override fun examineResp(resp: BaseResp?, status: Int, position: Int) {
        // Only an HTTP_OK result updates the row at the position the adapter reported and redraws
        // the list.
        if (resp is BaseResp && resp.code == BaseHR.HTTP_OK) {
            mList[position].status = status
            mAdapter.notifyDataSetChanged()
        }
    }
}

/*
 * Shows paged team search results in a pull-to-refresh list and lets the user ask to join a team
 * after confirming a dialog. Requests go through the presenter, and replies come back through
 * searchTeamResp and applyJoinResp. Both update mList in place and redraw the adapter that shares
 * that list. mCurPage and searchWord carry the current query across refresh, load-more and
 * startSearch. mPendingJoins keys each join request by list position so its reply can find the
 * team it was for. The first search is sent from setUpView with an empty word.
 */
package com.pridetro.dance.index.search.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.InputRealNameDialog
import com.pridetro.dance.index.search.mvp.contract.SearchTeamContract
import com.pridetro.dance.index.search.mvp.presenters.SearchTeamPresenterImpl
import com.pridetro.dance.mine.team.adapter.TeamListGeneralAdapter
import com.pridetro.dance.mine.team.bean.resp.SearchTeamListResp
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

class SearchTeamFragment : BaseFragment<SearchTeamPresenterImpl>(), SearchTeamContract.View {

    private lateinit var mYRv: YRecyclerView
    private lateinit var mTvEmpty: TextView
    /**
     * Shared by reference with mAdapter, so it is cleared and filled in place and never
     * reassigned.
     */
    private val mList = ArrayList<TeamBean>()
    private lateinit var mAdapter: TeamListGeneralAdapter
    /**
     * 1-based page of the latest request, moved back by one when a later page returns null.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    private var searchWord: String = ""
    /**
     * Filled when the join dialog is confirmed; a second join at the same position before the
     * reply overwrites the earlier team.
     */
    private val mPendingJoins = HashMap<Int, TeamBean>()

    override fun setUpView(rootView: View?) {
        rootView?.let {
            mYRv = it.findViewById(R.id.rv)
            mTvEmpty = it.findViewById(R.id.tv_empty)
            initRv()
            mPresenter.searchTeam(mCurPage, mPageSize, searchWord)
        }
    }

    private fun initRv() {
        mYRv.setLayoutManager(LinearLayoutManager(thisContext))
        mAdapter = TeamListGeneralAdapter(thisContext, mList, true)
        mYRv.adapter = mAdapter
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                // Turns load-more back on, since noMoreLoading may have turned it off after a
                // short page.
                mYRv.hasMore()
                mPresenter.searchTeam(mCurPage, mPageSize, searchWord)
            }

            override fun onLoadMore() {
                mCurPage += 1
                mPresenter.searchTeam(mCurPage, mPageSize, searchWord)
            }
        })

        mAdapter.setListener(object : TeamListGeneralAdapter.Listener {
            override fun onReqJoinTeam(teamId: String, position: Int) {
                // The team is read when the join button is pressed, not when the dialog is
                // confirmed.
                val team = mList[position]
                InputRealNameDialog
                    .newInstance()
                    .setRightClickListener(object : InputRealNameDialog.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            dialog.dismiss()
                            // Stored before the request is sent so that applyJoinResp can find the
                            // team by position.
                            mPendingJoins[position] = team
                            mPresenter.applyJoin(teamId, UserHelper.memberId.toString(), position)
                        }
                    })
                    .show(childFragmentManager)
            }
        })
    }

    fun startSearch(searchWord: String) {
        this.searchWord = searchWord
        mCurPage = 1
        mYRv.hasMore()
        // Cleared here so the old query's rows are not shown while the new first page loads.
        mList.clear()
        mAdapter.notifyDataSetChanged()
        mPresenter.searchTeam(mCurPage, mPageSize, searchWord)
    }

    override fun searchTeamResp(resp: SearchTeamListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // A null reply for page 3 sets mCurPage back to 2, so the next load-more asks for page 3
        // again.
        if (resp == null && mCurPage > 1) {
            mCurPage -= 1
        }
        resp?.apply {
            if (data != null && data.rows != null) {
                if (mCurPage == 1) {
                    mList.clear()
                }
                mList.addAll(data.rows)
                // A page with fewer rows than mPageSize counts as the last one; for example, 7
                // rows stops load-more.
                if (data.rows.size < mPageSize) {
                    mYRv.noMoreLoading()
                }
                mAdapter.notifyDataSetChanged()
            }
        }
        // This also runs when resp is null, so a failed first search with no rows shows the empty
        // text.
        if (mList.isEmpty()) {
            mTvEmpty.visible()
        } else {
            mTvEmpty.gone()
        }
    }

    override fun applyJoinResp(resp: BaseResp?, position: Int) {
        // The entry is removed whatever the outcome, so a null or failed reply still clears it.
        val team = mPendingJoins.remove(position)
        resp?.let { it ->
            showToast(it.message)
            if (it.code == BaseHR.HTTP_OK) {
                // On code 200, the team recorded for that position gets joinStatus 0.
                team?.joinStatus = 0
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_team
    }

    override fun createPresenter(): SearchTeamPresenterImpl {
        return SearchTeamPresenterImpl()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SearchTeamFragment {
            return SearchTeamFragment()
        }
    }
}

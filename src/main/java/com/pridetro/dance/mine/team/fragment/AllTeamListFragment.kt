/*
 * Lists all teams page by page through the presenter and lets the user ask to join one. setUpView
 * finds the views, builds the list and adapter, starts the shimmer placeholder and requests page
 * 1. Pull-to-refresh resets mCurPage to 1 and load-more raises it before the request, and
 * searchTeamListResp lowers it again when a page fails. mTeamList is shared with the adapter, so
 * each change to it is followed by notifyDataSetChanged. A join goes through InputRealNameDialog
 * and then presenter.applyJoin, and applyJoinResp updates that row by position.
 */
package com.pridetro.dance.mine.team.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.shimmer.ShimmerFrameLayout
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.InputRealNameDialog
import com.pridetro.dance.mine.team.adapter.TeamListGeneralAdapter
import com.pridetro.dance.mine.team.bean.resp.SearchTeamListResp
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import com.pridetro.dance.mine.team.mvp.contract.AllTeamListContract
import com.pridetro.dance.mine.team.mvp.presenters.AllTeamListPresenterImpl
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

class AllTeamListFragment : BaseFragment<AllTeamListPresenterImpl>(), AllTeamListContract.View {

    companion object {
        @JvmStatic
        fun newInstance() = AllTeamListFragment()
    }

    /**
     * These are assigned only when setUpView gets a non-null root, and the response handlers read
     * them, so no response may arrive before that.
     */
    private lateinit var mTeamAdapter: TeamListGeneralAdapter

    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mShimmerViewContainer: ShimmerFrameLayout

    private val mTeamList = ArrayList<TeamBean>()

    /**
     * Pages count from 1.
     */
    private var mCurPage = 1
    /**
     * Also the threshold for the last page: a response with fewer rows than this ends load-more.
     */
    private val mPageSize = 10

    override fun getLayoutResId(): Int {
        return R.layout.fragment_all_team_list
    }

    override fun setUpView(rootView: View?) {
        if (rootView != null) {
            mEmptyView = rootView.findViewById(R.id.empty_view)
            mYRv = rootView.findViewById(R.id.yrv)
            mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container)

            // The adapter must exist before the first request, because the response handler
            // notifies it.
            initRv()

            mShimmerViewContainer.startShimmer()
            visible(mShimmerViewContainer)

            mPresenter.searchTeamList(mCurPage, mPageSize)
        }
    }

    private fun initRv() {
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mTeamAdapter = TeamListGeneralAdapter(thisContext, mTeamList, true)
        mYRv.adapter = mTeamAdapter

        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()

                mPresenter.searchTeamList(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page is raised before the request; if that page fails, searchTeamListResp
                // lowers it back.
                mCurPage += 1

                mPresenter.searchTeamList(mCurPage, mPageSize)
            }

        })

        mTeamAdapter.setListener(object : TeamListGeneralAdapter.Listener {
            // The position is stored and later used by applyJoinResp to index mTeamList, so it
            // must still point at the same team when the response comes.
            override fun onReqJoinTeam(teamId: String, position: Int) {
                InputRealNameDialog.newInstance()
                    .setRightClickListener(object : InputRealNameDialog.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            dialog.dismiss()
                            mPresenter.applyJoin(teamId, UserHelper.getMemberId().toString(), position)
                        }
                    })
                    .show(childFragmentManager)
            }

        })
    }

    override fun createPresenter(): AllTeamListPresenterImpl {
        return AllTeamListPresenterImpl()
    }

    /**
     * Any non-null response shows its message; only a success sets joinStatus to 0 for that row
     * and redraws the list.
     */
    override fun applyJoinResp(resp: BaseResp?, position: Int) {
        if (resp != null) {
            showToast(resp.message)
            if (resp.code == BaseHR.HTTP_OK) {
                mTeamList[position].joinStatus = 0
                mTeamAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun searchTeamListResp(resp: SearchTeamListResp?) {
        mShimmerViewContainer.stopShimmer()
        gone(mShimmerViewContainer)

        // Both completion calls are made because this single handler answers the first load,
        // refreshes and load-mores.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()

        // A page that did not arrive is requested again by the next load-more.
        if ((resp == null || resp.code != BaseHR.HTTP_OK || resp.data == null || resp.data.rows == null) && mCurPage > 1) {
            // Example: load-more sets the page to 3 and the request fails; the page drops back to
            // 2, so the next load-more asks for 3 again. Page 1 is never lowered.
            mCurPage -= 1
        }

        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK) {
                if (resp.data != null && resp.data.rows != null) {
                    // Page 1 replaces the list and later pages append to it, so a failed refresh
                    // leaves the old rows in place.
                    if (mCurPage == 1) {
                        mTeamList.clear()
                    }

                    mTeamList.addAll(resp.data.rows)

                    // Example: 7 rows out of 10 stops load-more. If the total is an exact multiple
                    // of 10, the next page returns 0 rows and stops it then.
                    if (resp.data.rows.size < mPageSize) {
                        mYRv.noMoreLoading()
                    }

                    mTeamAdapter.notifyDataSetChanged()
                }
            }
        }

        // The empty view depends on the list, not on the response, so a failed request with rows
        // already loaded keeps the empty view hidden.
        if (mTeamList.isEmpty()) {
            visible(mEmptyView)
        } else {
            gone(mEmptyView)
        }
    }
}

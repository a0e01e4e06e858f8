/*
 * Shows the teams of the member whose id comes from the fragment arguments, as a paged list loaded
 * through UserTeamListPresenterImpl. newInstance stores the id in a Bundle, onCreate reads it into
 * mMemberId, and every request sends it as a string with mCurPage and mPageSize. Page 1 is
 * requested when the view is set up and again each time the fragment becomes visible. Load-more
 * requests later pages. getMemberTeamListResp merges each page into mList, which the adapter
 * shares.
 */
package com.pridetro.dance.mine.team.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.mine.team.adapter.TeamListGeneralAdapter
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import com.pridetro.dance.mine.team.mvp.contract.UserTeamListContract
import com.pridetro.dance.mine.team.mvp.presenters.UserTeamListPresenterImpl
import com.pridetro.dance.domain.base.BaseHR

/**
 * 用户的团队列表
 */
class UserTeamListFragment : BaseFragment<UserTeamListPresenterImpl>(), UserTeamListContract.View {

    /**
     * Stays 0 when no arguments are set, and 0 is then sent as the member id.
     */
    private var mMemberId = 0
    private lateinit var mYRv: YRecyclerView
    private lateinit var mAdapter: TeamListGeneralAdapter
    private lateinit var mEmptyView: EmptyView
    private var mCurPage = 1
    private val mPageSize = 10
    private val mList = ArrayList<TeamBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mMemberId = it.getInt(ARG_PARAM_MEMBER_ID)
        }
    }

    override fun setUpView(rootView: View?) {
        rootView ?: return
        mYRv = rootView.findViewById(R.id.yrv)
        mEmptyView = rootView.findViewById(R.id.empty_view)
        initRv()
        // Requests page 1 as soon as the view exists; setUserVisibleHint may request it again.
        mPresenter.getMemberTeamList(mMemberId.toString(), mCurPage, mPageSize)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The null check covers calls that arrive before the presenter is created. Each time the
        // fragment becomes visible, it reloads from page 1.
        if (isVisibleToUser && mPresenter != null) {
            mCurPage = 1
            // setUserVisibleHint can run before setUpView has assigned mYRv, so hasMore is only
            // called once the view is set up.
            if (::mYRv.isInitialized) {
                mYRv.hasMore()
            }
            mPresenter.getMemberTeamList(mMemberId.toString(), mCurPage, mPageSize)
        }
    }

    private fun initRv() {
        // Pull-to-refresh is switched off; page 1 is reloaded through setUserVisibleHint instead.
        mYRv.setPullRefreshEnabled(false)
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = TeamListGeneralAdapter(thisContext!!, mList)
        mYRv.adapter = mAdapter
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getMemberTeamList(mMemberId.toString(), mCurPage, mPageSize)
            }

            // The next page is requested after incrementing; getMemberTeamListResp rolls the
            // counter back on failure.
            override fun onLoadMore() {
                ++mCurPage
                mPresenter.getMemberTeamList(mMemberId.toString(), mCurPage, mPageSize)
            }
        })
    }

    override fun createPresenter(): UserTeamListPresenterImpl {
        return UserTeamListPresenterImpl()
    }

    override fun getMemberTeamListResp(resp: MyTeamListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // Same merge rules as the own-team list: page 1 replaces, a page shorter than 10 rows
        // stops load-more, and a failed load-more page decrements mCurPage so it is retried.
        if (resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            if (mCurPage == 1) {
                mList.clear()
            }
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mList.addAll(resp.data.rows)
            mAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage--
        }
        // Only the empty view is toggled here; there is no create-team button in this layout.
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.public_yrecycler_view_only
    }

    companion object {
        private const val ARG_PARAM_MEMBER_ID = "memberId"

        @JvmStatic
        fun newInstance(memberId: Int): UserTeamListFragment {
            val fragment = UserTeamListFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM_MEMBER_ID, memberId)
            fragment.arguments = args
            return fragment
        }
    }
}

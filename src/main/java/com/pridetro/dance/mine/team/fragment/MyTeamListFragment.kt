/*
 * Shows the current user's teams as a paged list loaded through the presenter, with a shimmer
 * placeholder during the first load and an empty view plus a create-team button when nothing is
 * listed. setUpView wires the views, the list, the create button and two RxBus subscriptions, then
 * requests page 1. Pull-to-refresh, load-more and a CreateTeamEvent all call the presenter with
 * mCurPage. getMyTeamListResp merges each result into mList, which the adapter shares. The create
 * button first asks TeamHelper whether a team may be created before opening CreateTeamActivity.
 */
package com.pridetro.dance.mine.team.fragment

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.shimmer.ShimmerFrameLayout
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.mine.team.activity.CreateTeamActivity
import com.pridetro.dance.mine.team.adapter.TeamListGeneralAdapter
import com.pridetro.dance.mine.team.bean.CreateTeamEvent
import com.pridetro.dance.mine.team.bean.RefreshAllTeamListEvent
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import com.pridetro.dance.mine.team.mvp.contract.MyTeamListContract
import com.pridetro.dance.mine.team.mvp.presenters.MyTeamListPresenterImpl
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * 我的团队列表
 */
class MyTeamListFragment : BaseFragment<MyTeamListPresenterImpl>(), MyTeamListContract.View {

    private lateinit var mYRv: YRecyclerView
    private lateinit var mAdapter: TeamListGeneralAdapter
    private lateinit var mEmptyView: EmptyView
    private lateinit var mTvCreateTeam: TextView
    private lateinit var mShimmerViewContainer: ShimmerFrameLayout
    /**
     * Page numbers start at 1; load-more increments this before the request and getMyTeamListResp
     * decrements it on failure, so it names the last page successfully requested.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    /**
     * Backing list handed to the adapter in initRv; it is changed in place and the adapter
     * notified, never replaced, so both keep seeing the same rows.
     */
    private val mList = ArrayList<TeamBean>()

    override fun setUpView(rootView: View?) {
        rootView ?: return
        // findView must run first because the steps after it use the lateinit views, and initRv
        // must run before any response arrives because the response handler uses mAdapter.
        findView(rootView)
        setClickListener()
        initRv()
        registerRxBus()
        mShimmerViewContainer.startShimmer()
        mShimmerViewContainer.visible()
        // The shimmer started just above is stopped by getMyTeamListResp whatever the outcome of
        // this request.
        mPresenter.getMyTeamList(mCurPage, mPageSize)
    }

    private fun registerRxBus() {
        RxBus.getInstance().let {
            // Drops the team with the event's teamId from the local list without a reload; this
            // runs only on API 24 and above, where removeIf exists, so older devices keep the row
            // until the next reload.
            addDisposable(it.register(RefreshAllTeamListEvent::class.java, Consumer<RefreshAllTeamListEvent> { event ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mList.removeIf { it.teamId == event.teamId }
                    mAdapter.notifyDataSetChanged()
                }
            }))

            // A newly created team causes a full reload from page 1 so that it appears in the
            // list.
            addDisposable(it.register(CreateTeamEvent::class.java, Consumer<CreateTeamEvent> {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getMyTeamList(mCurPage, mPageSize)
            }))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun findView(rootView: View) {
        mYRv = rootView.findViewById(R.id.yrv)
        mEmptyView = rootView.findViewById(R.id.empty_view)
        mTvCreateTeam = rootView.findViewById(R.id.tv_create_team)
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container)

    }

    private fun initRv() {
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        // The two boolean flags are passed to TeamListGeneralAdapter here, while
        // UserTeamListFragment relies on the adapter's defaults.
        mAdapter = TeamListGeneralAdapter(thisContext!!, mList, false, true)
        mYRv.adapter = mAdapter
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getMyTeamList(mCurPage, mPageSize)
            }

            // Increments first so the request asks for the next page; a failed response rolls the
            // counter back.
            override fun onLoadMore() {
                ++mCurPage
                mPresenter.getMyTeamList(mCurPage, mPageSize)
            }
        })
    }

    private fun setClickListener() {
        mTvCreateTeam.click {
            showLoading()
            TeamHelper.checkTeamIsCreatable(object : TeamHelper.CheckTeamIsCreatableListener {
                // The check's subscription is handed to the fragment so it is disposed along with
                // the fragment's other disposables.
                override fun onDisposableCreate(disposable: Disposable) {
                    this@MyTeamListFragment.addDisposable(disposable)
                }

                // Only code HTTP_OK with data 0 opens CreateTeamActivity; for example OK with data
                // 1, or any other code, shows the server message as a toast instead.
                override fun checkTeamIsCreatable(resp: DataResp) {
                    hideLoading()
                    if (resp.code == BaseHR.HTTP_OK) {
                        if (resp.data == 0) {
                            startActivity(Intent(thisContext, CreateTeamActivity::class.java))
                        } else {
                            showToast(resp.message)
                        }
                    } else {
                        showToast(resp.message)
                    }
                }
            })
        }
    }

    override fun getMyTeamListResp(resp: MyTeamListResp?) {
        // The shimmer and both list loading indicators are stopped before anything else, so they
        // end whether the response succeeded or not.
        mShimmerViewContainer.stopShimmer()
        mShimmerViewContainer.gone()
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            // Page 1 replaces the list and later pages append to it.
            if (mCurPage == 1) {
                mList.clear()
            }
            // A short page ends paging: with mPageSize 10, a page of 7 rows calls noMoreLoading,
            // while exactly 10 rows leaves load-more on, so one more, possibly empty, page is
            // requested.
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mList.addAll(resp.data.rows)
            mAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage--
        }
        // The empty view and the create button are shown together only when nothing is listed,
        // including after a failed first load.
        if (mList.isEmpty()) {
            mEmptyView.visible()
            mTvCreateTeam.visible()
        } else {
            mEmptyView.gone()
            mTvCreateTeam.gone()
        }
    }

    override fun createPresenter(): MyTeamListPresenterImpl {
        return MyTeamListPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_team_list
    }

    companion object {

        @JvmStatic
        fun newInstance(): MyTeamListFragment {
            return MyTeamListFragment()
        }
    }
}

/*
 * Shows a paged list of TeamFansBean rows in a pull-to-refresh list, rendered by
 * TeamFansListAdapter. setUpView wires the views, the list and an RxBus listener, then requests
 * page 1. Refresh resets to page 1 and load-more advances mCurPage, and every reply lands in
 * getTeamFocusByTeamIdResp. The fragment and the adapter share mList, so each change to it is
 * followed by notifyDataSetChanged. MemberEvent posts on the bus patch matching rows in place.
 */
package com.pridetro.dance.mine.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.mine.team.adapter.TeamFansListAdapter
import com.pridetro.dance.mine.team.bean.resp.TeamFansBean
import com.pridetro.dance.mine.team.bean.resp.TeamFansListResp
import com.pridetro.dance.mine.team.mvp.contract.TeamFansListContract
import com.pridetro.dance.mine.team.mvp.presenters.TeamFansListPresenterImpl
import io.reactivex.functions.Consumer

class TeamFansListFragment : BaseFragment<TeamFansListPresenterImpl>(), TeamFansListContract.View {
    private lateinit var mYRv: YRecyclerView
    private lateinit var mAdapter: TeamFansListAdapter
    private val mList = ArrayList<TeamFansBean>()
    /**
     * Page requested most recently. It starts at 1 and is rolled back by one when a later page
     * returns no rows.
     */
    private var mCurPage = 1
    /**
     * Used both as the request size and as the last-page test: a reply with fewer rows than this
     * turns off further load-more.
     */
    private val mPageSize = 10
    private lateinit var mEmptyView: com.aldelin.framework.views.EmptyView
    override fun getLayoutResId() = R.layout.fragment_fans_list

    companion object {
        /**
         * @return A new instance of fragment TeamFansListFragment.
         */
        @JvmStatic
        fun newInstance() =
                TeamFansListFragment()
    }

    override fun setUpView(rootView: View?) {
        rootView?.let {
            mEmptyView = rootView.findViewById(R.id.empty_view)
            mYRv = rootView.findViewById(R.id.yrv)
            initRv()
            registerRxBus()
            // Called before the first page request; its result is not handled in this fragment.
            mPresenter.getAllMsgReadFocus2()
            mPresenter.getTeamFocusByMember(mCurPage, mPageSize)
        }
    }

    private fun initRv() {
        val manager = LinearLayoutManager(thisContext)
        mYRv.layoutManager = manager
        mAdapter = TeamFansListAdapter(thisContext, mList, true)
        mYRv.setAdapter(mAdapter)
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                // Counts follow actions on mDataActionBean, treating a null count as 0; nothing
                // happens if mDataActionBean itself is null.
                mDataActionBean?.addFocus = (mDataActionBean?.addFocus ?: 0) + 1
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                // Re-enables load-more, which an earlier short page may have turned off.
                mYRv.hasMore()
                mPresenter.getTeamFocusByMember(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                mCurPage++
                mPresenter.getTeamFocusByMember(mCurPage, mPageSize)
            }
        })
    }

    override fun getTeamFocusByTeamIdResp(resp: TeamFansListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // A reply without rows leaves the list, the adapter and the empty view unchanged.
        if (resp?.data?.rows != null) {
            if (mCurPage == 1) {
                mYRv.hasMore()
                // Only page 1 replaces the list; later pages append to it.
                mList.clear()
            }
            mList.addAll(resp.data.rows)
            // For example, a page of 7 rows with size 10 marks the end. A page of exactly 10 rows
            // leaves load-more on, so the next request may come back empty.
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mAdapter.notifyDataSetChanged()
            // The empty view shows only when the accumulated list is empty, for example when page
            // 1 returned zero rows.
            if (mList.isEmpty()) {
                mEmptyView.visible()
            } else {
                mEmptyView.gone()
            }
        } else if (mCurPage > 1) {
            // A failed load-more undoes its increment, for example from 3 back to 2, so the next
            // load-more asks for page 3 again; page 1 never drops below 1.
            mCurPage--
        }
    }

    private fun registerRxBus() {
        // The subscription is handed to addDisposable, so it is tracked with the fragment's other
        // disposables.
        addDisposable(RxBus.getInstance().register(MemberEvent::class.java, object : Consumer<MemberEvent> {
            @Throws(Exception::class)
            override fun accept(event: MemberEvent) {
                // Every row whose focusMemberId equals the event's memberId gets both focusEach
                // and memberId set to the event's memberFocusId; the adapter is refreshed even
                // when no row matches.
                for (bean in mList) {
                    if (bean.focusMemberId == event.memberId) {
                        bean.focusEach = event.memberFocusId
                        bean.memberId = event.memberFocusId
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
        }))
    }

    override fun createPresenter(): TeamFansListPresenterImpl {
        return TeamFansListPresenterImpl()
    }
}

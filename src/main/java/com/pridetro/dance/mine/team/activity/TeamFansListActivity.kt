/*
 * Shows a paged list of a team's fans, where the team comes from the "teamId" intent extra.
 * setUpView wires the views, adapter and RxBus subscription, then asks the presenter for page 1.
 * Pull-to-refresh resets to page 1, and load-more advances mCurPage. The presenter answers through
 * getTeamFocusByTeamIdResp, which replaces or appends rows in mList. The adapter holds the same
 * mList instance, so every change to it is followed by notifyDataSetChanged.
 */
package com.pridetro.dance.mine.team.activity

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.eventbus.RxBus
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

/**
 * Des:团队粉丝
 */
class TeamFansListActivity : BaseSwipeBackActivity<TeamFansListPresenterImpl>(),
    TeamFansListContract.View {

    private lateinit var mEmptyView: EmptyView
    private lateinit var mYRv: YRecyclerView
    /**
     * Backing list shared with mAdapter; it is mutated in place and never reassigned.
     */
    private val mList = ArrayList<TeamFansBean>()
    private var mTeamId: String = ""
    /**
     * 1-based page index; it is incremented before a load-more request and rolled back if that
     * page returns no rows.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    private lateinit var mAdapter: TeamFansListAdapter

    override fun getLayoutResId(): Int {
        return R.layout.activity_team_fans_list
    }

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "团队粉丝"
        mEmptyView = findViewById<EmptyView>(R.id.empty_view)
        mYRv = findViewById<YRecyclerView>(R.id.yrv)

        mTeamId = intent.getStringExtra("teamId") ?: ""

        initRv()

        registerRxBus()

        // The first request is skipped when the extra is missing or empty; refresh and load-more
        // send requests without this check.
        if (!TextUtils.isEmpty(mTeamId)) {
            mPresenter.getTeamFocusByTeamId(mTeamId, mCurPage, mPageSize)
        }
    }

    private fun initRv() {
        val manager = LinearLayoutManager(getThisContext())
        mYRv.setLayoutManager(manager)
        mAdapter = TeamFansListAdapter(getThisContext(), mList)
        mYRv.setAdapter(mAdapter)
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                // Only counts the action when mDataActionBean is non-null; the list itself is not
                // changed here.
                mDataActionBean?.run {
                    this.addFocus += 1
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getTeamFocusByTeamId(mTeamId, mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                mCurPage++
                mPresenter.getTeamFocusByTeamId(mTeamId, mCurPage, mPageSize)
            }
        })
    }

    private fun registerRxBus() {
        addDisposable(RxBus.getInstance().register(MemberEvent::class.java, object : Consumer<MemberEvent> {
            override fun accept(event: MemberEvent) {
                // Every row whose memberId matches is updated, so duplicate members all get the
                // new focusEach value.
                mList.forEach {
                    if (it.memberId == event.memberId) {
                        it.focusEach = event.memberFocusId
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
        }))
    }

    /**
     * Both loading indicators are cleared first, so a null or empty response still ends the
     * spinner.
     */
    override fun getTeamFocusByTeamIdResp(resp: TeamFansListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // A failed load-more undoes its increment: if page 3 returns null, mCurPage drops back to
        // 2, and the next load-more asks for page 3 again.
        if (resp?.data?.rows == null && mCurPage > 1) mCurPage--
        resp?.data?.rows?.let {
            // Page 1 means a first load or a refresh, so old rows are dropped instead of appended
            // to.
            if (mCurPage == 1) {
                mYRv.hasMore()
                mList.clear()
            }
            mList.addAll(resp.data.rows)

            // A short page marks the end, for example 7 rows when 10 were asked for; an exactly
            // full last page needs one more, empty, request before loading stops.
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }

            mAdapter.notifyDataSetChanged()
        }
        // Runs even when the response is null, so the empty view reflects whatever mList already
        // holds.
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
    }

    override fun createPresenter(): TeamFansListPresenterImpl {
        return TeamFansListPresenterImpl()
    }
}

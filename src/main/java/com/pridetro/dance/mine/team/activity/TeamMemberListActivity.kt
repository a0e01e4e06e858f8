/*
 * Shows a paged list of one team's members and lets the user kick a member out after two
 * confirmation dialogs. setUpView first asks TeamHelper whether the current user leads the team,
 * and builds the list only when that call succeeds, passing the leader flag to the adapter before
 * page one is requested. Pages arrive in getTeamMemberListResp, which replaces or extends mList. A
 * kick stores the member at the tapped position in mKickTargets so that kickOutResp can remove
 * that same member once the server confirms. mCurPage is shared by refresh, load-more and the
 * response handler.
 */
package com.pridetro.dance.mine.team.activity

import android.os.Build
import android.text.Html
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.dialog.CommonDialog4
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.mine.team.adapter.TeamMemberListAdapter
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.mine.team.bean.resp.TeamMemberBean
import com.pridetro.dance.mine.team.bean.resp.TeamMemberListResp
import com.pridetro.dance.mine.team.mvp.contract.TeamMemberListContract
import com.pridetro.dance.mine.team.mvp.presenters.TeamMemberListPresenterImpl
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.disposables.Disposable

class TeamMemberListActivity : BaseSwipeBackActivity<TeamMemberListPresenterImpl>(),
        TeamMemberListContract.View {
    /**
     * The adapter holds this same instance, so rows change on screen only after
     * notifyDataSetChanged is called.
     */
    private val mList = ArrayList<TeamMemberBean>()
    private var mTeamId = ""
    private lateinit var mEmptyView: EmptyView
    private lateinit var mYRv: YRecyclerView

    override fun createPresenter(): TeamMemberListPresenterImpl = TeamMemberListPresenterImpl()

    override fun getLayoutResId(): Int = R.layout.activity_team_member_list

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "团队成员"
        mEmptyView = findViewById(R.id.empty_view)
        mYRv = findViewById(R.id.yrv)
        // A missing extra becomes an empty id, which is still sent to TeamHelper and to the
        // presenter.
        mTeamId = intent.getStringExtra("teamId") ?: ""
        TeamHelper.getTeamIsLeader(mTeamId, object : TeamHelper.GetTeamIsLeaderListener {
            override fun onDisposableCreate(disposable: Disposable) {
                addDisposable(disposable)
            }

            override fun getTeamIsLeaderResp(resp: DataResp) {
                if (resp.code == BaseHR.HTTP_OK) {
                    // A data value of 1 marks the user as leader, and any other value builds the
                    // adapter in non-leader mode.
                    initRv(resp.data == 1)
                    // The first page is requested only after initRv, because the response handler
                    // uses mAdapter and mYRv.
                    mPresenter.getTeamMemberList(mTeamId, mCurPage, mPageSize)
                }
            }
        })
    }

    private lateinit var mAdapter: TeamMemberListAdapter
    private fun initRv(isLeader: Boolean) {
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = TeamMemberListAdapter(this, mList, isLeader)
        mYRv.adapter = mAdapter
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                // Only bumps the addFocus counter on mDataActionBean when it is non-null, and the
                // member rows are not reloaded.
                mDataActionBean?.apply {
                    addFocus += 1
                }
            }
        })
        mAdapter.setListener(object : TeamMemberListAdapter.Listener {
            override fun onKickOut(name: String, teamMemberId: String, teamId: Int, position: Int) {
                // Stores the member at this position before the asynchronous kick, so kickOutResp
                // removes that member even if a refresh or load-more has changed mList in the
                // meantime. For an out-of-range position nothing is stored, and the later response
                // removes nothing.
                mList.getOrNull(position)?.let { mKickTargets[position] = it }
                kickOut(name, teamMemberId, teamId, position)
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Refresh restarts at page 1 and re-enables load-more, which an earlier short page
                // may have turned off through noMoreLoading.
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getTeamMemberList(mTeamId, mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page number is raised before the request, and getTeamMemberListResp lowers
                // it again if the request fails.
                mPresenter.getTeamMemberList(mTeamId, ++mCurPage, mPageSize)
            }
        })
    }

    /**
     * The action sheet item only opens the confirmation dialog, and only that dialog's right
     * button calls the presenter.
     */
    private fun kickOut(name: String, teamMemberId: String, teamId: Int, position: Int) {
        ActionSheetDialog.newInstance()
                .addSheetItem(
                        "踢出团队",
                        ContextCompat.getColor(thisContext, R.color.color22),
                        R.style.styleTeamMemberMoreText,
                        object : ActionSheetDialog.OnItemClickListener {
                            override fun onItemClick() {
                                val msg = "确定要将<strong>${name}</strong>踢出该团队吗？"
                                val dialog = CommonDialog4.newInstance()
                                // From API 24 the overload with flags is used, and older versions
                                // have only the one-argument fromHtml.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    dialog.setTitle(Html.fromHtml(
                                            msg,
                                            Html.FROM_HTML_MODE_COMPACT
                                    ))
                                } else {
                                    dialog.setTitle(Html.fromHtml(msg))
                                }
                                dialog.setLeft("取消", null)
                                        .setRight(
                                                "踢出",
                                                object : CommonDialog4.OnClickListener {
                                                    override fun onClick(dialog: BaseDialogFragment) {
                                                        mPresenter.kickOut(
                                                                teamMemberId,
                                                                "2",
                                                                teamId.toString(),
                                                                position
                                                        )
                                                        // The result arrives later in kickOutResp, together
                                                        // with the same position that was passed here.
                                                        dialog.dismiss()
                                                    }
                                                }
                                        ).show(supportFragmentManager)
                            }
                        }
                ).show(supportFragmentManager)
    }

    /**
     * Keyed by adapter position, so a second kick at the same position before the first reply
     * replaces the earlier entry.
     */
    private val mKickTargets = HashMap<Int, TeamMemberBean>()
    private var mCurPage = 1
    private val mPageSize = 10
    override fun getTeamMemberListResp(resp: TeamMemberListResp?) {
        // Both spinners are stopped first, whatever the outcome, because this one callback serves
        // both refresh and load-more.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp != null && resp.code == BaseHR.HTTP_OK){
            if (resp.data != null && resp.data.rows != null){
                // Page 1 replaces the list and later pages append to it. For example, a refresh
                // after three pages clears 30 rows and then adds up to 10.
                if (mCurPage==1){
                    mList.clear()
                }
                mList.addAll(resp.data.rows)
                // A page with fewer rows than mPageSize is taken as the last one. For example, 7
                // rows on page 3 stops load-more. A full page of 10 leaves load-more on, and the
                // next page, with 0 rows, then stops it.
                if (resp.data.rows.size < mPageSize){
                    mYRv.noMoreLoading()
                }
                mAdapter.notifyDataSetChanged()
            }
        } else if (mCurPage > 1) {
            // A failed load-more undoes the increment made in onLoadMore, so the next attempt asks
            // for the same page. A failed page 1 leaves mCurPage at 1.
            mCurPage--
        }
        // This checks the merged list, so a failed refresh keeps the old rows and keeps the empty
        // view hidden.
        if (mList.isEmpty()){
            mEmptyView.visible()
        }else{
            mEmptyView.gone()
        }
    }

    /**
     * On failure or a null response the stored entry stays in mKickTargets until another kick at
     * the same position replaces it.
     */
    override fun kickOutResp(resp: BaseResp?, position: Int) {
        if (resp != null && resp.code == BaseHR.HTTP_OK){
            try {
                // The member recorded for this position is removed by identity. If it is no
                // longer in the list, the list stays as it was.
                val target = mKickTargets.remove(position)
                if (target != null && mList.remove(target)) {
                    mAdapter.notifyDataSetChanged()
                }
            }catch (e: Exception){}
        }
    }
}

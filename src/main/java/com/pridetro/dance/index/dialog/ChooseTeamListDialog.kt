/*
 * Shows a bottom dialog listing the user's teams in pages of ten, with a header row that starts
 * team creation. Picking a team hands its id and name to the Listener and closes the dialog.
 * convertView binds the views, builds the list, subscribes to team-created events and requests
 * page 1. Pull-to-refresh and the event reset paging to page 1, load-more moves it forward, and a
 * failed request moves it back, so mCurPage always names the page the list expects next.
 */
package com.pridetro.dance.index.dialog

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.activity.CreateTeamActivity
import com.pridetro.dance.mine.team.adapter.TeamListGeneralAdapter
import com.pridetro.dance.mine.team.bean.CreateTeamEvent
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ChooseTeamListDialog : BaseDialogFragment() {

    companion object {
        /**
         * Takes no arguments; attach the callback with setListener, which returns the dialog for
         * chaining.
         */
        @JvmStatic
        fun newInstance() = ChooseTeamListDialog()
    }

    private lateinit var mIvClose: ImageView
    private lateinit var mYRv: YRecyclerView

    private val mList = ArrayList<TeamBean>()
    private lateinit var mAdapter: TeamListGeneralAdapter

    /**
     * One-based. onLoadMore raises it before requesting, so a reply is matched against the page it
     * was sent for.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    private var mListener: Listener? = null

    override fun intLayoutId(): Int {
        // Besides naming the layout, this docks the dialog at the bottom and sizes it to 56.6% of
        // the screen; on a 2000px-high screen the height is 1132px.
        setShowBottom(true)
        setHeight((SizeUtils.getScreenHeight(context) * 0.566).toInt())
        return R.layout.dialog_choose_team_list
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // With no holder nothing is bound or requested, and the lateinit views stay unset.
        if (holder == null) return

        mIvClose = holder.getView(R.id.iv_close)
        mYRv = holder.getView(R.id.yrv)

        mIvClose.click {
            dismiss()
        }

        // initRv must run before the first request, because onSuccess writes to mAdapter.
        initRv()
        registerRxBus()
        getMyTeamList(mCurPage, mPageSize)
    }

    private var createTeamDisposable: Disposable? = null

    private fun registerRxBus() {
        // Creating a team elsewhere reloads from page 1. hasMore() turns load-more back on after
        // an earlier short page switched it off. The subscription ends with the dialog.
        createTeamDisposable?.dispose()
        createTeamDisposable = RxBus.getInstance().register(CreateTeamEvent::class.java, Consumer<CreateTeamEvent> {
            mCurPage = 1
            mYRv.hasMore()
            getMyTeamList(mCurPage, mPageSize)
        })
    }

    private fun addCreateTeamView() {
        val defaultHeaderView: View = LayoutInflater.from(mYRv.context)
            .inflate(R.layout.item_home_team_list_add_team, mYRv, false)

        defaultHeaderView.setOnClickListener {
            TeamHelper.checkTeamIsCreatable(object : TeamHelper.CheckTeamIsCreatableListener {
                override fun onDisposableCreate(disposable: Disposable) {
                }

                override fun checkTeamIsCreatable(resp: DataResp) {
                    hideLoading()
                    // A failed check and a refusal (data other than 0) both surface only the
                    // server's message.
                    if (resp.code == BaseHR.HTTP_OK) {
                        if (resp.data == 0) { // 可以创建团队
                            startActivity(
                                Intent(
                                    requireActivity(),
                                    CreateTeamActivity::class.java
                                )
                            )
                        } else {
                            showToast(resp.message)
                        }
                    } else {
                        showToast(resp.message)
                    }
                }

            })
        }

        // The header is a separate row outside mList, so clearing or refilling the list leaves it
        // in place.
        mYRv.addHeaderView(defaultHeaderView)
    }

    private fun initRv() {
        mYRv.layoutManager = LinearLayoutManager(activity)

        // The adapter shares mList, so replies change it in place and then call
        // notifyDataSetChanged instead of handing over a new list.
        mAdapter = TeamListGeneralAdapter(requireContext(), mList, false, false)
        mAdapter.setShowChooseBtn(true)
        mAdapter.setOnChooseTeamListener(object : TeamListGeneralAdapter.OnChooseTeamListener {
            override fun onChooseTeam(teamId: String, teamName: String) {
                // With no listener set, choosing a team just closes the dialog.
                mListener?.onChooseTeam(teamId, teamName)
                dismiss()
            }
        })
        mYRv.adapter = mAdapter

        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()

                getMyTeamList(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                mCurPage++
                getMyTeamList(mCurPage, mPageSize)
            }

        })

        addCreateTeamView()

    }

    private fun getMyTeamList(pageNum: Int, pageSize: Int) {
        // The refresh and load-more spinners stop when the request is sent, not when it returns.
        mYRv.refreshComplete()
        mYRv.loadMoreComplete()

        val disposable = ApiHelper.getInstance().getMyTeamList(pageNum, pageSize)
            .subscribeOn(Schedulers.io()) //请求在新的线程中执行
            .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
            .subscribeWith(object : SimpleObserver<MyTeamListResp>() {
                // Only page 1 replaces the list; later pages append. A reply for a page other than
                // mCurPage is stale (a refresh or a failure moved the page on) and is dropped.
                override fun onSuccess(resp: MyTeamListResp) {
                    if (pageNum != mCurPage) return
                    if (resp.code == BaseHR.HTTP_OK) {
                        // A non-OK code or missing rows leaves the shown list unchanged.
                        if (resp.data != null && resp.data.rows != null) {
                            if (mCurPage == 1) {
                                mList.clear()
                            }
                            mList.addAll(resp.data.rows)
                            // A short page ends load-more: 7 rows on page 2 stops it. A full page
                            // of 10 keeps it on, so the next load may return 0 rows and stop it
                            // then.
                            if (resp.data.rows.size < mPageSize) {
                                mYRv.noMoreLoading()
                            }
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    // A failed page 3 returns mCurPage to 2, so the next load-more asks for page 3
                    // again. A failed page 1 leaves it at 1.
                    if (pageNum > 1 && pageNum == mCurPage) mCurPage--
                }

            })
    }

    fun setListener(l: Listener): ChooseTeamListDialog {
        mListener = l
        return this
    }

    interface Listener {
        fun onChooseTeam(teamId: String, teamName: String)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the team-created subscription, so an event after this point no longer triggers a
        // reload.
        createTeamDisposable?.dispose()
    }
}

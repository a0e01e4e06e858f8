/*
 * Lists the user's teams in pages so one can be chosen. A header row at the top lets the user
 * create a new team. mCurPage tracks the page in use: refresh and a CreateTeamEvent reset it to 1,
 * load-more advances it, and a failed response steps it back. Every request goes through the
 * presenter and ends in getMyTeamListResp. That method merges rows into mList, which the adapter
 * also holds, and settles the load-more state and the empty view.
 */
package com.pridetro.dance.create.activity

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.mvp.contract.ChooseTeamContract
import com.pridetro.dance.create.mvp.presenters.ChooseTeamPresenterImpl
import com.pridetro.dance.mine.team.activity.CreateTeamActivity
import com.pridetro.dance.mine.team.adapter.TeamListGeneralAdapter
import com.pridetro.dance.mine.team.bean.CreateTeamEvent
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList

class ChooseTeamActivity : BaseActivity<ChooseTeamPresenterImpl>(), ChooseTeamContract.View {
    private lateinit var mAdapter: TeamListGeneralAdapter
    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    /**
     * The page number starts at 1. Page 1 means the list is replaced, while any later page is
     * appended.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    private val mList = ArrayList<TeamBean>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_choose_team
    }

    override fun createPresenter(): ChooseTeamPresenterImpl {
        return ChooseTeamPresenterImpl()
    }

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "选择团队"

        findView()
        // The subscription is registered before the first load. A team created on the create
        // screen while this one is open then triggers a fresh page-1 load.
        registerRxBus()
        initRv()
        mPresenter.getMyTeamList(mCurPage, mPageSize)
    }

    private fun findView() {
        mYRv = findViewById<YRecyclerView>(R.id.yrv)
        mEmptyView = findViewById<EmptyView>(R.id.empty_view)
    }

    private fun registerRxBus() {
        addDisposable(
            RxBus.getInstance().register(CreateTeamEvent::class.java,
                Consumer { event: CreateTeamEvent ->
                    mCurPage = 1
                    // The same steps run here as in onRefresh: reset the list state, then reload
                    // from page 1.
                    mYRv.hasMore()
                    mPresenter.getMyTeamList(mCurPage, mPageSize)
                })
        )
    }

    /**
     * The header is a static row added once. Tapping it asks TeamHelper whether the user may
     * create a team. Only an HTTP_OK response with data 0 opens CreateTeamActivity. Any other
     * answer just shows the server message.
     */
    private fun addCreateTeamView() {
        val inflater = LayoutInflater.from(mYRv.context)
        val inflate = inflater.inflate(R.layout.item_home_team_list_add_team, mYRv, false)
        inflate.setOnClickListener {
            TeamHelper.checkTeamIsCreatable(object : TeamHelper.CheckTeamIsCreatableListener {
                // Handing the check's disposable to the activity keeps that request tracked along
                // with the activity's others.
                override fun onDisposableCreate(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun checkTeamIsCreatable(resp: DataResp) {
                    hideLoading()

                    if (resp.code == BaseHR.HTTP_OK) {
                        if (resp.data == 0) {
                            val intent =
                                Intent(getThisContext(), CreateTeamActivity::class.java)
                            startActivity(intent)
                        } else {
                            showToast(resp.message)
                        }

                    } else {
                        showToast(resp.message)
                    }
                }


            })
        }
        mYRv.addHeaderView(inflate)
    }

    private fun initRv() {
        mYRv.setLayoutManager(LinearLayoutManager(getThisContext()))
        mAdapter = TeamListGeneralAdapter(getThisContext(), mList, false, true)
        mAdapter.setIsChoose(true)
        mYRv.setAdapter(mAdapter)
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getMyTeamList(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page is incremented before the request. If the response fails,
                // getMyTeamListResp decrements it so the same page is asked for again next time.
                mPresenter.getMyTeamList(++mCurPage, mPageSize)
            }
        })
        addCreateTeamView()
    }

    /**
     * Both completion calls run because this response may answer either a refresh or a load-more.
     * Worked example with mPageSize 10: if page 2 returns 7 rows, those 7 are appended and
     * noMoreLoading stops further loads. If page 3 fails, mCurPage goes back to 2, so the next
     * load-more requests page 3 again. If page 1 fails, the old rows stay, because the clear only
     * happens on success.
     */
    override fun getMyTeamListResp(resp: MyTeamListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            if (1 == mCurPage) {
                mList.clear()
            }
            //上拉加载无更多数据
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mList.addAll(resp.data.rows)
            mAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage--
        }
        // The empty view is rechecked after every response, so a failed first load with no cached
        // rows still shows it.
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
    }
}

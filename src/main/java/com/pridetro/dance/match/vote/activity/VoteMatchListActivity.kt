/*
 * Shows a paged vote list with pull-to-refresh and load-more, backed by the shared mList that the
 * adapter also reads. setUpView sets up the toolbar, looks up the views, wires the adapter and the
 * loading listener, and then requests page 1. Every request ends in getVoteListResp, including
 * failures, which are turned into a response that carries the error code. That single handler
 * stops both loading indicators, merges the rows and toggles the empty view.
 */
package com.pridetro.dance.match.vote.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.domain.vote.VoteDomain
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.vote.adapter.MatchVoteListAdapter
import com.pridetro.dance.match.vote.bean.resp.VoteListResp
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 投票列表
 */
class VoteMatchListActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>(){
    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mAdapter:MatchVoteListAdapter
    private val mList = ArrayList<VoteDomain>()
    /**
     * This is the page most recently requested, starting from 1. onLoadMore raises it before the
     * response arrives, and onFailed may move it back.
     */
    private var mCurPage =1
    private val mPageSize =10

    override fun getLayoutResId(): Int = R.layout.activity_public_yrecycler_view_only

    override fun createPresenter(): BasePresenter<BaseView>? = null

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text= "投票"
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        findView()
        // initRv uses the views found by findView, and the first request comes only after the
        // adapter is attached.
        initRv()
        getVoteList(mCurPage,mPageSize)
    }

    private fun findView(){
        mYRv = findViewById(R.id.yrv)
        mEmptyView = findViewById(R.id.empty_view)
    }
    private fun initRv() {
        mEmptyView.setText("暂无投票")
        mEmptyView.setDrawableWidth(SizeUtils.dp2px(thisContext, 206f))
        mEmptyView.setDrawableHeight(SizeUtils.dp2px(thisContext, 155f))
        mEmptyView.setDrawable(getCompatDrawable(R.drawable.img_vote_empty))
        mYRv.layoutManager= LinearLayoutManager(thisContext)
        mAdapter = MatchVoteListAdapter(thisContext,mList)
        mYRv.adapter = mAdapter
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener{
            override fun onRefresh() {
                // Resetting to page 1 makes getVoteListResp clear the list before it adds the
                // fresh rows.
                mCurPage = 1
                mYRv.hasMore()
                getVoteList(mCurPage,mPageSize)
            }

            override fun onLoadMore() {
                mCurPage++
                getVoteList(mCurPage,mPageSize)
            }
        })
    }

    private fun getVoteList(pageNum:Int,pageSize:Int){
        addDisposable(
            ApiHelper.getInstance().getVoteList2(pageNum,pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<VoteListResp>() {
                    override fun onSuccess(resp: VoteListResp) {
                        getVoteListResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String) {
                        // A failed load-more steps the counter back so the next attempt asks for
                        // the same page. If page 3 fails, mCurPage goes from 3 back to 2. If a
                        // refresh has already reset the counter, it is left alone.
                        if (pageNum > 1 && mCurPage == pageNum) {
                            mCurPage--
                        }
                        // The error code and message are wrapped in a response so the shared
                        // handler still stops the indicators and updates the empty view.
                        var voteListResp = VoteListResp()
                        voteListResp.setCode(errCode)
                        voteListResp.setMessage(msg)
                        getVoteListResp(voteListResp)
                    }
                })
        )
    }

    /**
     * Page 1 replaces the list and later pages append to it. Any code other than HTTP_OK, or null
     * data or rows, leaves the list unchanged.
     */
    fun getVoteListResp(resp: VoteListResp) {
        mYRv.refreshComplete()
        mYRv.loadMoreComplete()

        if (resp.code == BaseHR.HTTP_OK) {
            if (resp.data!= null) {
                if (resp.data.rows != null) {
                    if (mCurPage == 1) {
                        mList.clear()
                    }
                    mList.addAll(resp.data.rows)
                    // A short page marks the end of the data. With 7 rows against a page size of
                    // 10, loading stops. A full last page of 10 rows needs one more request, which
                    // comes back with 0 rows.
                    if (resp.data.rows.size < mPageSize) {
                        mYRv.noMoreLoading()
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        // The empty view is updated after every response, so a failed first load with no rows
        // shows it.
        if(mList.isEmpty()){
            mEmptyView.show()
        }else{
            mEmptyView.hide()
        }
    }

}

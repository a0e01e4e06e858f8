/*
 * Shows the user's signed-up match products in a paged pull-to-refresh list with inline video.
 * setUpView wires the adapter and listeners, then requests page 1. The presenter answers through
 * personalJoinResp, which replaces the list on page 1 and appends to it otherwise, then updates
 * the no-more footer and the empty view. mCurPage is shared by the loading listener and
 * personalJoinResp: refresh resets it, load-more increments it, and an empty response undoes that
 * increment. Video playback follows scrolling, row detaching, pausing and back presses through
 * Jzvd's static current-player state.
 */
package com.pridetro.dance.match.matchcenter.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.aldelin.framework.views.recyclerview.refresh.BaseLoadingFooter
import com.aldelin.framework.views.recyclerview.refresh.BaseRefreshHeader
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.match.matchcenter.adapter.MatchProductGeneralAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.MySignedUpProductContract
import com.pridetro.dance.match.matchcenter.mvp.presenters.MySignedUpProductPresenterImpl
import com.pridetro.dance.utils.AutoPlayUtils

/**
 * 我的报名作品列表页面
 */
class MySignedUpProductActivity : BaseSwipeBackActivity<MySignedUpProductPresenterImpl>(), MySignedUpProductContract.View {

    private lateinit var mEmptyView: EmptyView // 空布局
    private lateinit var mYRv: YRecyclerView // 下拉加载更多控件
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: MatchProductGeneralAdapter
    /**
     * The adapter is built on this same list, so every clear or addAll here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private val mList = ArrayList<MatchProductBean>()
    /**
     * Page numbers are 1-based, and the value 1 is also how personalJoinResp recognises a fresh
     * load.
     */
    private var mCurPage: Int = 1
    /**
     * This size is sent with each request and also used to detect the last page.
     */
    private val mPageSize: Int = 10


    override fun setUpView() {
        tvToolbarTitle.setText("我的报名作品")

        setLeft(true, "返回")
        mEmptyView = findViewById(R.id.empty_view)
        mYRv = findViewById(R.id.yrv)

        mLinearLayoutManager = LinearLayoutManager(thisContext)
        mYRv.setLayoutManager(mLinearLayoutManager)
        mAdapter = MatchProductGeneralAdapter(thisContext, mList, MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH)
        mYRv.setAdapter(mAdapter)
        // Each callback only increments a counter on the inherited mDataActionBean; nothing here
        // ever decrements one.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                // 增加关注
                mDataActionBean?.addFocus = mDataActionBean!!.addFocus + 1
            }

            override fun onAddLike() {
                // 增加点赞
                mDataActionBean?.addLike = mDataActionBean!!.addLike + 1
            }

            override fun onRemoveLike() {
                // 移除点赞
                mDataActionBean?.removeLike = mDataActionBean!!.removeLike + 1
            }

            override fun onSharedMatch() {
                // 分享赛事
                mDataActionBean?.shareMatch = mDataActionBean!!.shareMatch + 1
            }

            override fun onGivingGifts() {
                // 赠送礼物
                mDataActionBean?.givingGifts = mDataActionBean!!.givingGifts + 1
            }

            override fun onSharedTeacher() {
                // 分享老师
                mDataActionBean?.shareTeacher = mDataActionBean!!.shareTeacher + 1
            }
        })

        mYRv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener{
            override fun onChildViewAttachedToWindow(view: View) {

            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // 此位置的回收是每个item都会走到，及快速下拉刷新，加载更多时，也会走这个回调
                if (view is BaseLoadingFooter || view is BaseRefreshHeader) return
                var videoView: Jzvd? = null
                try {
                    // Any lookup failure is logged and leaves videoView null, so that row is
                    // treated as having no video.
                    videoView =
                        view.findViewById<Jzvd>(R.id.video_score) // 视频播放
                } catch (e: Exception) {
                    Logger.e("LHF", "错误 = ${e.message}")
                }
                if (videoView == null) return
                try {
                    // Playback stops only when the detached row holds the video now playing,
                    // matched by URL, so recycling an unrelated row never interrupts the current
                    // video.
                    if (Jzvd.CURRENT_JZVD == null || videoView.jzDataSource == null
                        || !videoView.jzDataSource.containsTheUrl(
                            Jzvd.CURRENT_JZVD.jzDataSource.currentUrl
                        )
                    ) return
                    // A fullscreen player is no longer shown inside the row, so it keeps playing
                    // after the row detaches.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos()
                    }
                } catch (e: Exception) {

                }
            }
        })

        mYRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The visible range goes to auto-play only once scrolling settles, so nothing
                // starts mid-fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.video_score,
                        firstVisibleItem, lastVisibleItem)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Callbacks with no vertical movement are ignored; the visible range and 0.2f are
                // handed to the release helper as they are.
                if (dy != 0) {
                    val firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollReleaseAllVideos(firstVisibleItem, lastVisibleItem,
                        0.2f)
                }
            }
        })

        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                // hasMore re-enables load-more, which an earlier noMoreLoading may have switched
                // off.
                mYRv.hasMore()
                mPresenter.personalJoin(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page number advances before the request and is rolled back in
                // personalJoinResp if the response comes back null.
                mCurPage++
                mPresenter.personalJoin(mCurPage, mPageSize)
            }
        })

        // First load, for page 1.
        mPresenter.personalJoin(mCurPage, mPageSize)
    }

    override fun getLayoutResId(): Int = R.layout.activity_my_signed_up_product

    override fun createPresenter(): MySignedUpProductPresenterImpl =
        MySignedUpProductPresenterImpl()

    override fun onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops every video, including a fullscreen one.
        Jzvd.releaseAllVideos()
    }

    override fun personalJoinResp(resp: MySignedUpProductListResp?) {
        // Both completions are called because the response does not say whether it answers a
        // refresh or a load-more.
        mYRv.refreshComplete()
        mYRv.loadMoreComplete()

        if (resp == null || resp.data == null || resp.data.rows == null) {
            // Example: load-more raised the page from 2 to 3, and a null response puts it back to
            // 2, so the next load-more asks for page 3 again. A failed page 1 stays 1.
            if (mCurPage > 1) mCurPage--
            return
        }
        if (mCurPage == 1) {
            mYRv.hasMore()
            mList.clear()
        }
        mList.addAll(resp.data.rows)
        mAdapter.notifyDataSetChanged()
        // Example: 7 rows (fewer than 10) ends paging. A last page of exactly 10 rows leaves
        // paging on, and the next request returns 0 rows, which then ends it.
        if (resp.data.rows.size < mPageSize) {
            mYRv.noMoreLoading()
        }
        // The empty view depends on the whole accumulated list, not only on the page just
        // received.
        if (mList.isNotEmpty()) {
            mEmptyView.gone()
        } else {
            mEmptyView.visible()
        }
    }
}

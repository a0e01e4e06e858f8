/*
 * Shows a team's match entries in a paged, pull-to-refresh list with inline video playback.
 * setUpView reads the team id from the intent, builds the list, subscribes to RxBus events and
 * asks the presenter for page 1. The presenter answers through activityProWithAdvertResp, which
 * merges the returned rows into mList and shows or hides the empty view. mCurPage is shared state:
 * refresh resets it to 1, load-more increments it, and the response handler reads it to decide
 * whether to replace or append. Follow and like/collect events raised elsewhere patch matching
 * items in mList in place, while the scroll, detach, back and pause handlers start or release Jzvd
 * players.
 */
package com.pridetro.dance.mine.team.activity

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.DateUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.aldelin.framework.views.recyclerview.refresh.BaseLoadingFooter
import com.aldelin.framework.views.recyclerview.refresh.BaseRefreshHeader
import com.pridetro.dance.R
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.match.matchcenter.adapter.MatchProductGeneralAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.mine.team.mvp.contract.TeamMatchProductContract
import com.pridetro.dance.mine.team.mvp.presenters.TeamMatchProductPresenterImpl
import com.pridetro.dance.utils.AutoPlayUtils
import io.reactivex.functions.Consumer

/**
 * 团队参赛作品Activity
 */

class TeamMatchProductActivity :
    BaseSwipeBackActivity<TeamMatchProductPresenterImpl>(), TeamMatchProductContract.View {
    private lateinit var mAdapter: MatchProductGeneralAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * This same list instance is handed to the adapter, so every change is made in place and
     * followed by notifyDataSetChanged.
     */
    private val mList = ArrayList<MatchProductBean>()
    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    private var mUpdateDate = ""
    private var mTeamId = ""
    /**
     * One-based page number sent to the presenter; after the first load and two load-mores it is
     * 3.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "团队赛事作品"
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        mEmptyView = findViewById(R.id.empty_view)
        mYRv = findViewById(R.id.yrv)
        // A missing extra becomes an empty string, and then no request is sent, so the list stays
        // empty.
        mTeamId = intent.getStringExtra("teamId")?:""
        initRv()
        // Runs after initRv because both event handlers call mAdapter, which is only assigned
        // there.
        registerRxBus()
        if (!TextUtils.isEmpty(mTeamId)){
            mPresenter.activityProWithAdvert(mTeamId,mCurPage,mPageSize)
        }
    }

    private fun registerRxBus() {
        addDisposable(RxBus.getInstance().register(
            MemberEvent::class.java,
            Consumer<MemberEvent> { event ->
                mList.forEach {
                    // Entries without a member are skipped, and every entry whose member has the
                    // event's memberId is updated, since one member can own several entries.
                    if (it.member != null) {
                        if (it.member.memberId == (event.memberId)) {
                            it.member.isFocus = (event.isFocus)
                        }
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
        ))
        addDisposable(
            RxBus.getInstance().register(
                MomentEvent::class.java,
                Consumer<MomentEvent> { event ->
                    event?.apply {
                        mList.forEach {
                            if (it.productId.equals(productId)) {
                                // Type 2 keeps its counters on the image object and type 3 on the
                                // video object; any other type is left unchanged even when the
                                // productId matches. The event's isLikeCount feeds the like count.
                                when (it.productType) {
                                    2 -> {
                                        it.image.apply {
                                            isLike = event.isLike
                                            isCollect = event.isCollect
                                            imageLikeCount = event.isLikeCount
                                            imageCommentCount = event.commentCount
                                            imageShareCount = event.shareCount
                                        }
                                    }
                                    3 -> {
                                        it.video.apply {
                                            isLike = event.isLike
                                            isCollect = event.isCollect
                                            videoLikeCount = event.isLikeCount
                                            videoCommentCount = event.commentCount
                                            videoShareCount = event.shareCount
                                        }
                                    }
                                }
                            }
                        }
                        // Refreshes the whole list once after the loop, even when no entry
                        // matched.
                        mAdapter.notifyDataSetChanged()
                    }
                })
        )

    }

    private fun initRv() {
        mLinearLayoutManager = LinearLayoutManager(getThisContext())
        mYRv.layoutManager = mLinearLayoutManager
        mAdapter = MatchProductGeneralAdapter(getThisContext(), mList,MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT)
        mYRv.adapter = mAdapter

        // These callbacks only increment counters on mDataActionBean and never touch mList.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                mDataActionBean?.addFocus = (mDataActionBean.addFocus + 1)
            }

            override fun onAddLike() {
                mDataActionBean?.addLike = (mDataActionBean.addLike + 1)
            }

            override fun onRemoveLike() {
                mDataActionBean?.removeLike = (mDataActionBean.removeLike + 1)
            }

            override fun onSharedMatch() {
                mDataActionBean?.shareMatch = (mDataActionBean.shareMatch + 1)
            }

            override fun onGivingGifts() {
                mDataActionBean?.givingGifts = (mDataActionBean.givingGifts + 1)
            }

            override fun onSharedTeacher() {
                mDataActionBean?.shareTeacher = (mDataActionBean.shareTeacher + 1)
            }
        })
        mUpdateDate = DateUtils.getDateYMDHMS()
        mYRv.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                // Refresh header and loading footer rows hold no player, so they are ignored.
                if (view is BaseLoadingFooter || view is BaseRefreshHeader) {
                    return
                }

                var jzvd: Jzvd? = null
                // Any exception during the lookup is logged and treated like a row without a
                // player.
                try {
                    jzvd = view.findViewById(R.id.videoplayer)
                } catch (e: Exception) {
                    Logger.e("LHF", "错误 = " + e.message)
                }

                if (jzvd == null) {
                    return
                }
                // Stops playback only when the row leaving the screen holds the currently playing
                // URL and that player is not fullscreen, so a fullscreen video keeps playing when
                // its row scrolls away.
                if (Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos()
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {}
        })
        mYRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling stops, AutoPlayUtils gets the range of visible rows to choose
                // which video to play.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoPlayUtils.onScrollPlayVideo(
                        recyclerView,
                        R.id.videoplayer,
                        mLinearLayoutManager.findFirstVisibleItemPosition(),
                        mLinearLayoutManager.findLastVisibleItemPosition()
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Horizontal-only movement is ignored; vertical movement passes the visible range
                // and 0.2f so players scrolled out can be released.
                if (dy != 0) {
                    AutoPlayUtils.onScrollReleaseAllVideos(
                        mLinearLayoutManager.findFirstVisibleItemPosition(),
                        mLinearLayoutManager.findLastVisibleItemPosition(),
                        0.2f
                    )
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Going back to page 1 with hasMore re-enables load-more that a short page had
                // turned off.
                mCurPage = 1
                mYRv.hasMore()
                mUpdateDate = DateUtils.getDateYMDHMS()
                mPresenter.activityProWithAdvert(mTeamId,mCurPage,mPageSize)
            }

            override fun onLoadMore() {
                // The page is advanced before the request, so the response handler sees it as a
                // non-first page and appends.
                mCurPage += 1
                mPresenter.activityProWithAdvert(mTeamId,mCurPage,mPageSize)
            }
        })
    }

    override fun createPresenter() = TeamMatchProductPresenterImpl()

    override fun getLayoutResId() = R.layout.activity_team_match_product

    override fun activityProWithAdvertResp(resp: MySignedUpProductListResp?) {
        // Both are ended because the same callback answers refreshes and load-mores alike.
        mYRv.refreshComplete()
        mYRv.loadMoreComplete()
        // A null response, data or rows leaves the list, the footer state and the empty view as
        // they were.
        resp?.data?.rows?.let {
            // Only page 1 replaces the content; later pages are appended.
            if (mCurPage == 1) mList.clear()
            mList.addAll(it)
            // A short page means the end: with page size 10, 7 rows stop load-more, while exactly
            // 10 rows still allow one more request that may return nothing.
            if (it.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mAdapter.notifyDataSetChanged()

            // Checks the merged list, not the page, so an empty later page keeps earlier rows
            // visible.
            if (mList.isNotEmpty()) {
                mEmptyView.gone()
            } else {
                mEmptyView.visible()
            }
        }
    }

    override fun onBackPressed() {
        // If the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }


    override fun onPause() {
        super.onPause()
        // Stops every player when the activity leaves the foreground, so audio does not continue
        // in the background.
        Jzvd.releaseAllVideos()
    }


}

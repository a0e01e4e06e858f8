/*
 * Shows a paged feed of moments from followed members, with a header of recommended friends above
 * it, and autoplays the video items that are on screen. List loads and user actions go through
 * FollowPresenterImpl, and its results come back through the *Resp callbacks, which update mList
 * or mFriendRecommendList and refresh the adapters. mCurPage and mUpdateDate are shared by
 * pull-to-refresh, load-more, visibility changes and RxBus events, and any of them can restart the
 * list at page 1. Videos are started when scrolling stops and released while scrolling, on detach,
 * when hidden and on stop. Like and follow changes are broadcast as events so other screens can
 * sync.
 */
package com.pridetro.dance.index.lookaround.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.DateUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.aldelin.framework.views.recyclerview.refresh.BaseLoadingFooter
import com.aldelin.framework.views.recyclerview.refresh.BaseRefreshHeader
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.bean.resp.PageFloatWindowResp
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.index.bean.FocusEvent
import com.pridetro.dance.index.bean.LatestMomentEvent
import com.pridetro.dance.index.bean.resp.FriendRecommendResp
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.bean.resp.MomentUpdateResp
import com.pridetro.dance.index.lookaround.adapter.FriendRecommendAdapter
import com.pridetro.dance.index.lookaround.adapter.LatestMomentAdapter
import com.pridetro.dance.index.lookaround.adapter.MomentFollowAdapter
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.index.mvp.contract.FollowContract
import com.pridetro.dance.index.mvp.presenters.FollowPresenterImpl
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.utils.AutoPlayUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.PageFloatWindowHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.PageFloatWindowView
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.functions.Consumer

/**
 * Implements FollowContract.View, so the presenter reports each request's result by calling one of
 * the *Resp overrides below.
 */
class FollowFragment : BaseFragment<FollowPresenterImpl>(), FollowContract.View {

    private lateinit var mTvHaveUpdate: TextView
    private lateinit var mTvRefreshSize: TextView
    /**
     * Header-capable list whose adapter positions include the friend header and refresh views;
     * video lookups therefore use the layout manager's positions.
     */
    private lateinit var mYRv: YRecyclerView // 列表
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Backing list shared with mAdapter; every change to it here is followed by
     * notifyDataSetChanged.
     */
    private val mList = ArrayList<MomentBean>()
    private lateinit var mAdapter: MomentFollowAdapter
    /**
     * Starts at 1 and is reset to 1 by refresh, events and follow clicks; momentListResp treats
     * page 1 as a full replacement of mList.
     */
    private var mCurPage: Int = 1
    private val mPageSize: Int = 10
    /**
     * Timestamp passed with every list request; load-more reuses it, so all pages of one listing
     * are requested with the same value until the next reset.
     */
    private var mUpdateDate: String = ""
    private lateinit var mEmptyView: EmptyView
    /**
     * Set by bus events and follow reloads so the following page-1 response keeps the scroll
     * position; cleared after a response that has rows.
     */
    private var mIsEvent: Boolean = false
    private lateinit var mPageFloatWindowView: PageFloatWindowView

    private val mFriendRecommendList = ArrayList<FriendRecommendResp.DataBean>()
    private lateinit var mFriendRecommendAdapter: FriendRecommendAdapter
    private var mRecommendFriendCurPage: Int = 1
    /**
     * Three friends per request, which fills one row of the three-column header grid.
     */
    private var mRecommendFriendPageSize: Int = 3

    override fun createPresenter(): FollowPresenterImpl {
        return FollowPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_follow
    }

    override fun setUpView(rootView: View?) {
        if (rootView == null) {
            return
        }
        // Views are bound before initRv, because initRv and the listeners it installs use mYRv.
        mTvHaveUpdate = rootView.findViewById(R.id.tv_have_update)
        mTvRefreshSize = rootView.findViewById(R.id.tv_refresh_size)
        mYRv = rootView.findViewById(R.id.yrv)
        mEmptyView = rootView.findViewById(R.id.empty_view)
        mPageFloatWindowView = rootView.findViewById(R.id.page_float_window_view)
        // The update banner triggers a normal pull-to-refresh and hides itself, so the reload
        // follows the same path as a user refresh.
        mTvHaveUpdate.click {
            mYRv.startRefresh()
            mTvHaveUpdate.visibility = View.GONE
        }
        initRv()
        getFloatWindow()
        registerRxBus()

        // Sets the first list timestamp; the first momentList call comes from setUserVisibleHint
        // when the list is still empty.
        mUpdateDate = DateUtils.getDateYMDHMS()
        if (UserHelper.isLogin()) {
            // 推荐好友
            mPresenter.recommendFriend(mRecommendFriendCurPage, mRecommendFriendPageSize)
        }
    }

    /**
     * Subscribes to three bus events; the disposables go to addDisposable so the subscriptions can
     * be disposed with the fragment.
     */
    private fun registerRxBus() {
        val disposable =
            RxBus.getInstance().register(LatestMomentEvent::class.java, Consumer<LatestMomentEvent> {
                // A new moment restarts the list at page 1 with a fresh timestamp, keeping the
                // current items until the response replaces them.
                mCurPage = 1
                mIsEvent = true
                mUpdateDate = DateUtils.getDateYMDHMS()
                mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)
            })

        val focusEventDisposable =
            RxBus.getInstance().register(FocusEvent::class.java, Consumer<FocusEvent> { t ->
                if (t != null) {
                    mCurPage = 1
                    mIsEvent = true
                    // Unlike LatestMomentEvent, a focus change empties the list right away, so
                    // items from members no longer followed are not shown while the reload runs.
                    mList.clear()
                    mAdapter.notifyDataSetChanged()
                    mUpdateDate = DateUtils.getDateYMDHMS()
                    mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)
                }
            })

        val momentEventDisposable =
            RxBus.getInstance().register(MomentEvent::class.java, Consumer<MomentEvent> { event ->
                if (event != null) {
                    // Copies like, collect and counter values from the event into each item with
                    // the same productId; the type picks which nested object gets them, and types
                    // other than 1, 2 and 3 are left as they are.
                    mList.forEach {
                        if (it.productId == event.productId) {
                            when (it.type) {
                                1 -> {
                                    // 图文
                                    it.text.isLike = event.isLike
                                    it.text.isCollect = event.isCollect
                                    it.text.textLikeCount = event.isLikeCount
                                    it.text.textCommentCount = event.commentCount
                                    it.text.textShareCount = event.shareCount
                                }
                                2 -> {
                                    // 图集
                                    it.image.isLike = event.isLike
                                    it.image.isCollect = event.isCollect
                                    it.image.imageLikeCount = event.isLikeCount
                                    it.image.imageCommentCount = event.commentCount
                                    it.image.imageShareCount = event.shareCount
                                }
                                3 -> {
                                    // 视频
                                    it.video.isLike = event.isLike
                                    it.video.isCollect = event.isCollect
                                    it.video.videoLikeCount = event.isLikeCount
                                    it.video.videoCommentCount = event.commentCount
                                    it.video.videoShareCount = event.shareCount
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            })
        addDisposable(disposable)
        addDisposable(focusEventDisposable)
        addDisposable(momentEventDisposable)
    }

    /**
     * Builds the list with its friend header, video attach and scroll handling, adapter callbacks
     * and the refresh and load-more listeners.
     */
    private fun initRv() {
        mLinearLayoutManager = LinearLayoutManager(thisContext)
        mYRv.layoutManager = mLinearLayoutManager
        // The header is added before the adapter is set on mYRv.
        mAdapter = MomentFollowAdapter(thisContext, mList, true, LatestMomentAdapter.TARGET_FOCUS)
        mAdapter.setIsMe(false)
        // 头部
        val headerView = View.inflate(thisContext, R.layout.item_friend_recommend, null)
        initHeaderView(headerView)
        mYRv.addHeaderView(headerView)
        mYRv.adapter = mAdapter

        /**
         * Item子项view与RecyclerView分离事件的监听器
         */
        mYRv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {

            }

            // Refresh header and loading footer views hold no player, so they are skipped before
            // the view lookup.
            override fun onChildViewDetachedFromWindow(view: View) {
                if ((view is BaseLoadingFooter).not()
                    && (view is BaseRefreshHeader).not()
                ) {
                    // The lookup is wrapped so that a failing findViewById is logged and treated
                    // as a missing player.
                    var jzvd: Jzvd? = null
                    try {
                        jzvd = view.findViewById(R.id.video_player)
                    } catch (e: Exception) {
                        Logger.e("LHF", "错误 = ${e.message}")
                    }
                    if (jzvd == null) {
                        return
                    }
                    // Releases playback only when the detached item's player holds the URL the
                    // global current player is playing, so scrolling away other items leaves it
                    // running.
                    val jzvdCurrent = Jzvd.CURRENT_JZVD;
                    if (jzvdCurrent != null
                        && jzvd.jzDataSource.containsTheUrl(
                            jzvdCurrent.jzDataSource.currentUrl
                        )
                    ) {
                        // A current player in full screen is left playing.
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos()
                        }
                    }
                }
            }
        })

        mYRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                /**
                 * 列表位于静止状态时使用play播放视频
                 */
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isResumed) {
                    val firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollPlayVideo(
                        recyclerView,
                        R.id.video_player,
                        firstVisibleItem,
                        lastVisibleItem
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                /**
                 * 列表滚动的过程中释放视频
                 */
                if (dy != 0) {
                    val firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollReleaseAllVideos(firstVisibleItem, lastVisibleItem, 0.2f)
                }
            }
        })

        // Each adapter action adds one to the matching counter on mDataActionBean and does nothing
        // while it is null.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                mDataActionBean?.let { it.addFocus = it.addFocus + 1 }
            }

            override fun onAddLike() {
                mDataActionBean?.let { it.addLike = it.addLike + 1 }
            }

            override fun onRemoveLike() {
                mDataActionBean?.let { it.removeLike = it.removeLike + 1 }
            }

            override fun onSharedMoment() {
                mDataActionBean?.let { it.shareMoment = it.shareMoment + 1 }
            }

            override fun onAddCollect() {
                mDataActionBean?.let { it.addCollect = it.addCollect + 1 }
            }

            override fun onRemoveCollect() {
                mDataActionBean?.let { it.removeCollect = it.removeCollect + 1 }
            }

            override fun onAddComment() {
                mDataActionBean?.let { it.addComment = it.addComment + 1 }
            }

            override fun onRemoveComment() {
                mDataActionBean?.let { it.removeComment = it.removeComment + 1 }
            }
        })

        // Follow and like taps go to the presenter with the item position, which the *Resp
        // callbacks later use to update mList.
        mAdapter.setListener(object : MomentChangeListener {
            override fun onAddFocus(memberId: Int, position: Int) {
                mPresenter.addFocus(memberId, position)
            }

            override fun onAddLike(productId: Int, type: Int, position: Int) {
                mPresenter.addVideoLikeVersionTwo(productId, type, position)
            }

            override fun onRemoveLike(productId: Int, type: Int, position: Int) {
                mPresenter.delVideoLikeVersionTwo(productId, type, position)
            }

            // Delete is not handled in this list.
            override fun onDelete(momentId: Int, position: Int) {

            }

        })

        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            // Pull-to-refresh resets to page 1 and also restarts the friend recommendations at
            // their first page.
            override fun onRefresh() {
                mCurPage = 1
                // 检查更新
                mPresenter.newMessage(mUpdateDate, mCurPage, mPageSize, true)
                mUpdateDate = DateUtils.getDateYMDHMS()
                mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)

                // 刷新列表也刷新推荐好友
                mRecommendFriendCurPage = 1
                if (UserHelper.isLogin()) {
                    // 推荐好友
                    mPresenter.recommendFriend(mRecommendFriendCurPage, mRecommendFriendPageSize)
                }
            }

            // Load-more keeps mUpdateDate and asks for the next page; the false flag means any
            // update count is shown as the tap-to-refresh banner.
            override fun onLoadMore() {
                mCurPage++
                mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)
                mPresenter.newMessage(mUpdateDate, mCurPage, mPageSize, false)
            }
        })
    }

    /**
     * 初始化头部RecyclerView
     * @param headerView 头部View
     */
    private fun initHeaderView(headerView: View) {
        // Each tap on the header refresh asks for the next page of recommendations, for example
        // page 2 after the first load, until a pull-to-refresh sets it back to 1.
        val llRefresh = headerView.findViewById<View>(R.id.ll_refresh)
        llRefresh.click {
            mRecommendFriendCurPage++
            if (UserHelper.isLogin()) {
                // 推荐好友
                mPresenter.recommendFriend(mRecommendFriendCurPage, mRecommendFriendPageSize)
            }
        }

        // Three columns to match mRecommendFriendPageSize.
        val rv = headerView.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = GridLayoutManager(thisContext, 3)
        mFriendRecommendAdapter = FriendRecommendAdapter(thisContext, mFriendRecommendList)
        rv.adapter = mFriendRecommendAdapter
        mFriendRecommendAdapter.setListener(object : FriendRecommendAdapter.Listener {
            // Following a recommended friend reloads page 1 with a new timestamp so the friend's
            // moments can appear; the scroll jumps to top unless a bus event has set mIsEvent.
            override fun onClickFollow(memberId: Int, position: Int) {
                mCurPage = 1
                mUpdateDate = DateUtils.getDateYMDHMS()
                mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)
            }
        })
    }

    /**
     * 更新悬浮窗
     */
    private fun getFloatWindow() {
        // The window is looked up by this class's simple name; a null response hides the view and
        // non-PageFloatWindowResp responses are ignored.
        PageFloatWindowHelper.getFloatWindowByClassName(javaClass.simpleName, object : OnRespListener {
            override fun onResp(resp: BaseResp?) {
                if (resp == null) {
                    mPageFloatWindowView.gone()
                    return
                }
                if (resp is PageFloatWindowResp) {
                    mPageFloatWindowView.setData(resp)
                }
            }
        })
    }

    // 推荐好友
    override fun recommendFriendResp(resp: FriendRecommendResp?) {
        if (resp != null) {
            if (resp.data != null) {
                mFriendRecommendList.clear()
                mFriendRecommendList.addAll(resp.data)
                mFriendRecommendAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Marks the item's member as followed and broadcasts a MemberEvent carrying the id returned in
     * resp.data; any non-OK code changes nothing.
     */
    override fun addFocusResp(resp: DataResp?, position: Int) {
        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK) {
                mList[position].member.isFocus = 1
                mAdapter.notifyDataSetChanged()

                val event = MemberEvent()
                event.memberId = mList[position].member.memberId
                event.isFocus = 1
                event.memberFocusId = resp.data
                RxBus.getInstance().post(event)
            }
        }
    }

    /**
     * Both footer and header loading states are cleared first, since this one callback serves
     * refresh and load-more.
     */
    override fun momentListResp(resp: MomentListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // A page-1 load clears the list before the response is checked, so a failed first page
        // ends in an empty list with the empty view.
        if (mCurPage == 1) {
            mList.clear()
        }

        if (resp != null) {
            if (resp.data != null && resp.data.rows != null) {
                // Play counts are updated on the new rows before they are added.
                MomentHelper.updatePlayTimes(resp.data.rows)
                if (mCurPage == 1) {
                    // A successful first page re-enables load-more that an earlier short page may
                    // have turned off.
                    mYRv.hasMore()
                    mList.clear()
                }
                mList.addAll(resp.data.rows)
                mAdapter.notifyDataSetChanged()

                // 非事件刷新时滚动到顶部
                if (mCurPage == 1 && !mIsEvent) {
                    mYRv.scrollToPosition(0)
                    mYRv.layoutManager?.scrollToPosition(0)
                }
                mIsEvent = false
                if (mList.isEmpty()) {
                    mEmptyView.visible()
                } else {
                    mEmptyView.gone()
                }

                // The autoplay is delayed 1000 ms so the new rows can be laid out before the
                // visible range is read; isResumed is checked again when it runs.
                if (mCurPage == 1 && mList.isNotEmpty()) {
                    // 自动播放视频
                    MyApplication.getInstance().handler.postDelayed({
                        if (isResumed) {
                            AutoPlayUtils.onScrollPlayVideo(
                                mYRv,
                                R.id.video_player,
                                mLinearLayoutManager.findFirstVisibleItemPosition(),
                                mLinearLayoutManager.findLastVisibleItemPosition()
                            )
                        }
                    }, 1000)
                }
                // A short page ends paging, for example 7 rows with a page size of 10; exactly 10
                // rows leaves load-more on.
                if (resp.data.rows.size < mPageSize) {
                    noMoreLoading()
                }
            } else {
                mAdapter.notifyDataSetChanged()
                noMoreLoading()
            }
        } else {
            mAdapter.notifyDataSetChanged()
            noMoreLoading()
        }
    }

    /**
     * Syncs the empty view with mList, then ends load-more.
     */
    private fun noMoreLoading() {
        // 处理空页面
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
        // The no-more footer is hidden while the empty view shows, so both are never visible at
        // the same time.
        if (mEmptyView.visibility == View.VISIBLE) {
            mYRv.setNoMoreFooterViewVisable(false)
        } else {
            mYRv.setNoMoreFooterViewVisable(true)
        }

        mYRv.noMoreLoading()
    }

    /**
     * @param resp
     * @param type 1文章成功，2图文成功，3视频成功
     * @param position 操作位置
     */
    override fun addVideoLikeVersionTwoResp(resp: BaseResp?, type: Int, position: Int) {
        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK) {
                when (type) {
                    1 -> {
                        // 文章
                        mList[position].text.textLikeCount = mList[position].text.textLikeCount + 1
                        mList[position].text.isLike = 1
                    }
                    2 -> {
                        // 图集
                        mList[position].image.imageLikeCount = mList[position].image.imageLikeCount + 1
                        mList[position].image.isLike = 1
                    }
                    3 -> {
                        // 视频
                        mList[position].video.videoLikeCount = mList[position].video.videoLikeCount + 1
                        mList[position].video.isLike = 1
                    }
                }
                mAdapter.notifyDataSetChanged()

                val event = MomentHelper.createMomentEventByBean(mList[position])
                RxBus.getInstance().post(event)
            }
        }
    }

    /**
     * @param resp
     * @param type 1文章成功，2图文成功，3视频成功
     * @param position 操作位置
     */
    override fun delVideoLikeVersionTwoResp(resp: BaseResp?, type: Int, position: Int) {
        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK) {
                when (type) {
                    1 -> {
                        // 文章
                        mList[position].text.textLikeCount = mList[position].text.textLikeCount - 1
                        mList[position].text.isLike = 0
                    }
                    2 -> {
                        // 图集
                        mList[position].image.imageLikeCount = mList[position].image.imageLikeCount - 1
                        mList[position].image.isLike = 0
                    }
                    3 -> {
                        // 视频
                        mList[position].video.videoLikeCount = mList[position].video.videoLikeCount - 1
                        mList[position].video.isLike = 0
                    }
                }
                mAdapter.notifyDataSetChanged()

                val event = MomentHelper.createMomentEventByBean(mList[position])
                RxBus.getInstance().post(event)
            }
        }
    }

    /**
     * A positive count after a manual refresh shows the count text for 3000 ms; after load-more it
     * shows the update banner instead; a zero or negative count hides both.
     */
    override fun newMessageResp(resp: MomentUpdateResp?, isManualRefresh: Boolean) {
        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK) {
                if (resp.data > 0) {
                    if (isManualRefresh) {
                        mTvRefreshSize.text = "为您更新了" + resp.data.toString() + "条内容"
                        mTvRefreshSize.visibility = View.VISIBLE
                        Handler(Looper.myLooper()!!).postDelayed(Runnable {
                            mTvRefreshSize.visibility = View.GONE
                        }, 3000)
                    } else {
                        mTvHaveUpdate.visibility = View.VISIBLE
                    }
                } else {
                    mTvHaveUpdate.visibility = View.GONE

                    mTvRefreshSize.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Hiding stops all videos; showing again resumes only the items now visible, and only while
     * resumed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.e("LHF", "关注 onHiddenChanged：$hidden")
        if (hidden) {
            Jzvd.releaseAllVideos()
        } else {
            if (isResumed) {
                AutoPlayUtils.onScrollPlayVideo(
                    mYRv,
                    R.id.video_player,
                    mLinearLayoutManager.findFirstVisibleItemPosition(),
                    mLinearLayoutManager.findLastVisibleItemPosition()
                )
            }
        }
    }

    /**
     * Becoming visible loads the list only when it is empty, using mCurPage as it stands; becoming
     * invisible releases all videos.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.e("LHF", "关注 setUserVisibleHint：$isVisibleToUser")
        if (!isVisibleToUser) {
            Jzvd.releaseAllVideos()
        } else {
            if (mList.isEmpty()) {
                mUpdateDate = DateUtils.getDateYMDHMS()
                mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)
            }
        }
    }

    /**
     * Playback never continues after the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        Jzvd.releaseAllVideos()
    }

    /**
     * 暂停或恢复播放视频
     * @param hidden true 是隐藏，false是显示
     */
    fun pauseVideo(hidden: Boolean) {
        if (hidden) {
            Jzvd.releaseAllVideos()
        } else {
            // 显示时恢复播放可见区域的视频
            if (::mYRv.isInitialized) {
                if (isResumed) {
                    AutoPlayUtils.onScrollPlayVideo(
                        mYRv,
                        R.id.video_player,
                        mLinearLayoutManager.findFirstVisibleItemPosition(),
                        mLinearLayoutManager.findLastVisibleItemPosition()
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The annotation exposes newInstance as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance(): FollowFragment = FollowFragment()
    }
}

/*
 * Shows a paged feed of moments from the logged-in member's teams, or a "no team" state with join
 * and create buttons. Every load starts with getLikesFans; getLikesFansResp reads memberTeamCount
 * and then either clears the feed or asks the presenter for newMessage and momentList, and
 * momentListResp fills mList. mIsRefreshData, mCurPage and mUpdateDate carry the request state
 * between the call and its response. The adapter reads mList directly, and both RxBus events and
 * the like and focus responses change items in place. Jzvd video playback is released when the
 * feed is hidden, stopped or scrolled, and auto-played once scrolling settles while the fragment
 * is resumed.
 */
package com.pridetro.dance.index.lookaround.fragment

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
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
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.dialog.CreateDialog
import com.pridetro.dance.create.dialog.TakeDialog
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.bean.resp.MomentUpdateResp
import com.pridetro.dance.index.dialog.ChooseTeamListDialog
import com.pridetro.dance.index.lookaround.adapter.LatestMomentAdapter
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.index.mvp.contract.HomeTeamListContract
import com.pridetro.dance.index.mvp.presenters.HomeTeamListPresenterImpl
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.mine.bean.resp.MemberLikeFocusResp
import com.pridetro.dance.mine.team.activity.CreateTeamActivity
import com.pridetro.dance.mine.team.bean.CreateTeamEvent
import com.pridetro.dance.mine.team.bean.RefreshAllTeamListEvent
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.utils.AutoPlayUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.PageFloatWindowHelper
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.PageFloatWindowView
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Acts as the View of HomeTeamListContract. Each presenter request comes back through one of the
 * *Resp overrides below, on the same fields this class keeps.
 */
class HomeTeamListFragment : BaseFragment<HomeTeamListPresenterImpl>(), HomeTeamListContract.View {


    /**
     * Update bar that appears when a non-manual newMessage check reports new content. Tapping it
     * starts a pull refresh and hides the bar.
     */
    private lateinit var mTvHaveUpdate: TextView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mTvReleaseTeamProduct: TextView
    private lateinit var mTvJoinTeam: TextView
    private lateinit var mTvCreateTeam: TextView
    private lateinit var mLlBtnBox: LinearLayout
    private lateinit var mYRv: YRecyclerView
    /**
     * Shows the count of new items after a manual refresh and hides itself after 3 seconds (see
     * newMessageResp).
     */
    private lateinit var mTvRefreshSize: TextView
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Built over mList itself, so every change to mList must be followed by notifyDataSetChanged
     * to reach the screen.
     */
    private lateinit var mAdapter: LatestMomentAdapter
    private lateinit var mPageFloatWindowView: PageFloatWindowView
    /**
     * Header row inside mYRv with a "release team product" button. It is never removed; its height
     * is switched between 0 and WRAP_CONTENT to hide or show it.
     */
    private var mCreateTeamMomentView: View? = null



    /**
     * Backing list shared with mAdapter. Page 1 replaces its contents, later pages append, and
     * responses index it by adapter position.
     */
    private val mList = ArrayList<MomentBean>()
    /**
     * One-based page number. It is set to 1 before a refresh, increased before a load-more
     * request, and decreased again in momentListResp when the response is null.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    /**
     * Timestamp sent with list and update-count requests. A refresh first passes the old value to
     * newMessage, then stores the current time and requests page 1 with it. Load-more pages reuse
     * the stored value.
     */
    private var mUpdateDate = ""
    /**
     * Set by each caller before getLikesFans, and read in getLikesFansResp to pick a refresh or a
     * next-page load.
     */
    private var mIsRefreshData = true
    /**
     * Whether the last getLikesFansResp found at least one team. It decides whether the empty
     * state offers the release button and whether CreateTeamEvent triggers a reload.
     */
    private var mHaveTeam = false
    /**
     * When true, the next page-1 result keeps the current scroll position instead of jumping to
     * the top. Every non-null list response resets it to false.
     */
    private var mIsEvent = false


    companion object {
        /**
         * Creates the fragment without arguments. All state is built in setUpView.
         */
        @JvmStatic
        fun newInstance(): HomeTeamListFragment {
            return HomeTeamListFragment()
        }
    }

    /**
     * mPresenter may still be null when this runs before the presenter exists. That is why both
     * branches check it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Hiding the page always reloads the feed, but showing it reloads only when mList is
        // empty, so a page that already has content is not refetched. Neither branch sets
        // mIsRefreshData, so the request follows whatever mode the last load used.
        super.setUserVisibleHint(isVisibleToUser)

        if (!isVisibleToUser) {
            Jzvd.releaseAllVideos()

            if (mPresenter != null && UserHelper.isLogin()) {
                mPresenter.getLikesFans(UserHelper.getMemberId().toString())
            }
        } else {
            if (mPresenter != null && UserHelper.isLogin() && mList.isEmpty()) {
                mPresenter.getLikesFans(UserHelper.getMemberId().toString())
            }
        }
    }

    /**
     * Stops any playing video when the fragment leaves the screen.
     */
    override fun onStop() {
        super.onStop()
        Jzvd.releaseAllVideos()
    }

    /**
     * Unlike setUserVisibleHint, becoming visible here always forces a full refresh for a
     * logged-in member.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            Jzvd.releaseAllVideos()
        } else {
            if (UserHelper.isLogin()) {
                mIsRefreshData = true
                mPresenter.getLikesFans(UserHelper.getMemberId().toString())
            }
            // Auto-play starts only in the resumed state, so a video does not begin playing while
            // the fragment is paused.
            if (isResumed) {
                AutoPlayUtils.onScrollPlayVideo(
                    mYRv,
                    R.id.videoplayer,
                    mLinearLayoutManager.findFirstVisibleItemPosition(),
                    mLinearLayoutManager.findLastVisibleItemPosition()
                )
            }
        }
    }

    /**
     * Lets a hosting container pause or resume playback. The isInitialized check covers calls made
     * before setUpView has created mYRv.
     */
    fun pauseVideo(hidden: Boolean) {
        if (hidden) {
            Jzvd.releaseAllVideos()
        } else {

            if (this::mYRv.isInitialized && isResumed) {
                AutoPlayUtils.onScrollPlayVideo(
                    mYRv,
                    R.id.videoplayer,
                    mLinearLayoutManager.findFirstVisibleItemPosition(),
                    mLinearLayoutManager.findLastVisibleItemPosition()
                )
            }
        }
    }

    override fun createPresenter(): HomeTeamListPresenterImpl {
        return HomeTeamListPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_team_list
    }

    /**
     * The order matters: views must be bound before RxBus subscribers, click listeners and initRv
     * touch them. The button box stays hidden until getLikesFansResp knows whether the member has
     * a team.
     */
    override fun setUpView(rootView: View?) {
        if (rootView == null) return
        findView(rootView)
        registerRxBus()
        setClickListener()
        mLlBtnBox.gone()
        initRv()
        getFloatWindow()
    }

    private fun findView(rootView: View) {
        mTvHaveUpdate = rootView.findViewById(R.id.tv_have_update)
        mTvRefreshSize = rootView.findViewById(R.id.tv_refresh_size)
        mEmptyView = rootView.findViewById(R.id.empty_view)
        mTvReleaseTeamProduct = rootView.findViewById(R.id.tv_release_team_product)
        mTvJoinTeam = rootView.findViewById(R.id.tv_join_team)
        mTvCreateTeam = rootView.findViewById(R.id.tv_create_team)
        mLlBtnBox = rootView.findViewById(R.id.ll_btn_box)
        mYRv = rootView.findViewById(R.id.yrv)
        mPageFloatWindowView = rootView.findViewById(R.id.page_float_window_view)

        // startRefresh leads to the adapter's onRefresh and so to a full reload. The bar is hidden
        // at once, and newMessageResp may show it again later.
        mTvHaveUpdate.click {
            mYRv.startRefresh()
            mTvHaveUpdate.gone()
        }
    }

    /**
     * Subscribes to cross-screen events. Each subscription is passed to addDisposable so that it
     * is tied to this fragment.
     */
    private fun registerRxBus() {
        val refreshAllTeamListDisposable = RxBus.getInstance().register(
            RefreshAllTeamListEvent::class.java,
            Consumer<RefreshAllTeamListEvent> {
            })

        val createTeamDisposable = RxBus.getInstance().register(
            CreateTeamEvent::class.java,
            Consumer<CreateTeamEvent> {
                // Reloads only while the member has no team, so creating a first team switches the
                // page from the empty state to the feed.
                if (!mHaveTeam) {
                    mPresenter.getLikesFans(UserHelper.getMemberId().toString())
                }
            })

        val memberDisposable =
            RxBus.getInstance().register(MemberEvent::class.java, Consumer<MemberEvent> { event ->
                mList.forEach {
                    if (it.member != null && it.member.memberId == event.memberId) {
                        it.member.isFocus = event.isFocus
                    }
                }
                mAdapter.notifyDataSetChanged()
            })

        val momentDisposable =
            RxBus.getInstance().register(MomentEvent::class.java, Consumer<MomentEvent> { event ->
                event?.let {
                    // Copies the like, collect and count values from the event onto each moment
                    // with the same productId. The type code picks which nested object receives
                    // them.
                    mList.forEach { bean ->
                        if (bean.productId == event.productId) {
                            // 1: text, 2: image, 3: video
                            when (bean.type) {
                                1 -> {
                                    bean.text.isLike = event.isLike
                                    bean.text.isCollect = event.isCollect
                                    bean.text.textLikeCount = event.isLikeCount
                                    bean.text.textCommentCount = event.commentCount
                                    bean.text.textShareCount = event.shareCount
                                }
                                2 -> {
                                    bean.image.isLike = event.isLike
                                    bean.image.isCollect = event.isCollect
                                    bean.image.imageLikeCount = event.isLikeCount
                                    bean.image.imageCommentCount = event.commentCount
                                    bean.image.imageShareCount = event.shareCount
                                }
                                3 -> {
                                    bean.video.isLike = event.isLike
                                    bean.video.isCollect = event.isCollect
                                    bean.video.videoLikeCount = event.isLikeCount
                                    bean.video.videoCommentCount = event.commentCount
                                    bean.video.videoShareCount = event.shareCount
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            })

        // Registers every subscription created above, including the one for
        // RefreshAllTeamListEvent.
        addDisposable(refreshAllTeamListDisposable)
        addDisposable(createTeamDisposable)
        addDisposable(momentDisposable)
        addDisposable(memberDisposable)
    }

    private fun setClickListener() {

        // Both this empty-state button and the header button open the same dialog chain.
        mTvReleaseTeamProduct.click {
            createTeamMoment()
        }
        // Opens the member's team list through the app's URL scheme router with position=1.
        mTvJoinTeam.click {
            UrlScheme.actionUrl("lafengdance://MyTeamList/?position=1")
        }
        // A loading indicator covers the server check that decides whether a team may be created.
        // hideLoading runs on every response path.
        mTvCreateTeam.click {

            showLoading()
            TeamHelper.checkTeamIsCreatable(object : TeamHelper.CheckTeamIsCreatableListener {

                override fun onDisposableCreate(disposable: Disposable) {
                    // The request's disposable is handed to the fragment so it is tied to this
                    // fragment like the RxBus subscriptions.
                    addDisposable(disposable)
                }

                override fun checkTeamIsCreatable(resp: DataResp) {
                    hideLoading()
                    if (resp.code == BaseHR.HTTP_OK) {
                        // Only data == 0 opens CreateTeamActivity. Any other value, or a non-OK
                        // code, shows the server message instead.
                        if (resp.data == 0) {
                            startActivity(
                                Intent(getThisContext(), CreateTeamActivity::class.java)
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
    }

    /**
     * Runs a chain of child dialogs: pick a team, then CreateDialog for that team, and from there
     * optionally TakeDialog with the same team id and name. Every dialog uses
     * childFragmentManager, so the dialogs belong to this fragment.
     */
    private fun createTeamMoment() {
        ChooseTeamListDialog.newInstance()
            .setListener(object : ChooseTeamListDialog.Listener {
                override fun onChooseTeam(teamId: String, teamName: String) {
                    CreateDialog.newInstance()
                        .setTeamName(teamName)
                        .setTeamId(teamId)
                        .setShowTeam(true)
                        .setClickTeamListener(object : CreateDialog.ClickTeamListener {
                            override fun onClickTake(teamId: String, teamName: String) {
                                TakeDialog.newInstance()
                                    .setTeamName(teamName)
                                    .setTeamId(teamId)
                                    .setShowTeam(true)
                                    .show(childFragmentManager)
                            }

                        })
                        .show(childFragmentManager)
                }

            }).show(childFragmentManager)
    }

    private fun initRv() {

        // Builds the list UI and connects scrolling, paging and item actions to the presenter and
        // the video player.
        val context = getThisContext()
        mLinearLayoutManager = LinearLayoutManager(context)
        mYRv.layoutManager = mLinearLayoutManager
        mAdapter = LatestMomentAdapter(context, mList, true, LatestMomentAdapter.TARGET_TEAM)
        mAdapter.setIsMe(false)
        mYRv.adapter = mAdapter
        // First stamp for mUpdateDate, so the first refresh has a baseline to send to newMessage.
        mUpdateDate = DateUtils.getDateYMDHMS()
        // The null check stops a second header from being added if initRv runs again.
        if (mCreateTeamMomentView == null) {
            addCreateTeamMomentView()
        }
        mYRv.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                // Header and footer views have no video player to release.
                if (view is BaseLoadingFooter || view is BaseRefreshHeader) {
                    return
                }
                // A failed lookup is only logged, and jzvd stays null, so the release step below
                // is skipped.
                var jzvd: Jzvd? = null
                try {
                    jzvd = view.findViewById(R.id.videoplayer)
                } catch (e: Exception) {
                    Logger.e("LHF", "错误 = " + e.message)
                }
                jzvd?.let {
                    // Releases the playing video when its own item scrolls out. A player in full
                    // screen keeps playing.
                    if (Jzvd.CURRENT_JZVD != null && it.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos()
                        }
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {

            }
        })

        mYRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Auto-plays the visible video only when scrolling stops, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isResumed) {
                        AutoPlayUtils.onScrollPlayVideo(
                                recyclerView, R.id.videoplayer,
                                mLinearLayoutManager.findFirstVisibleItemPosition(),
                                mLinearLayoutManager.findLastVisibleItemPosition()
                        )
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Horizontal-only or zero scroll callbacks do not trigger release. The visible
                // range and the 0.2f value are passed to AutoPlayUtils unchanged.
                if (dy != 0) {
                    AutoPlayUtils.onScrollReleaseAllVideos(
                            mLinearLayoutManager.findFirstVisibleItemPosition(),
                            mLinearLayoutManager.findLastVisibleItemPosition(), 0.2f
                    )
                }
            }
        })

        // Pull-to-refresh and load-more both go through getLikesFans first. Only the flag set here
        // tells getLikesFansResp which kind of load to make.
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mIsRefreshData = true
                mPresenter.getLikesFans(UserHelper.getMemberId().toString())
            }

            override fun onLoadMore() {
                mIsRefreshData = false
                mPresenter.getLikesFans(UserHelper.getMemberId().toString())
            }
        })
        // Each adapter action adds 1 to the matching counter on mDataActionBean from
        // DefaultOnActionListener. Nothing is counted when that bean is null.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                mDataActionBean?.let {
                    it.addFocus += 1
                }
            }

            override fun onAddLike() {
                mDataActionBean?.let {
                    it.addLike += 1
                }
            }

            override fun onRemoveLike() {
                mDataActionBean?.let {
                    it.removeLike += 1
                }
            }

            override fun onSharedMoment() {
                mDataActionBean?.let {
                    it.shareMoment += 1
                }
            }

            override fun onAddCollect() {
                mDataActionBean?.let {
                    it.addCollect += 1
                }
            }

            override fun onRemoveCollect() {
                mDataActionBean?.let {
                    it.removeCollect += 1
                }
            }

            override fun onAddComment() {
                mDataActionBean?.let {
                    it.addComment += 1
                }
            }

            override fun onRemoveComment() {
                mDataActionBean?.let {
                    it.removeComment += 1
                }
            }
        })

        // Item actions are sent to the presenter with the adapter position, and the matching
        // response uses that position to index mList.
        mAdapter.setListener(object : MomentChangeListener {
            override fun onDelete(momentId: Int, position: Int) {
                // The delete request goes out only after the user confirms in the dialog, which is
                // dismissed first.
                CommonDialog.newInstance().setTitle("是否删除此动态？")
                    .setContent("删除后的动态不可恢复")
                    .setCanCel("取消", null)
                    .setFinish("删除", object : CommonDialog.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            dialog.dismiss()
                            mPresenter.deleteMoment(momentId, position)
                        }
                    }).show(childFragmentManager)
            }

            override fun onAddFocus(memberId: Int, position: Int) {
                mPresenter.addFocus(memberId, position)
            }

            override fun onAddLike(productId: Int, type: Int, position: Int) {
                mPresenter.addVideoLikeVersionTwo(productId, type, position)
            }

            override fun onRemoveLike(productId: Int, type: Int, position: Int) {
                mPresenter.delVideoLikeVersionTwo(productId, type, position)
            }
        })
    }

    /**
     * Inflated with mYRv as parent and attachToRoot false, so it gets RecyclerView layout params
     * without being attached. Height 0 keeps it invisible until momentListResp finds moments to
     * show.
     */
    private fun addCreateTeamMomentView() {
        mCreateTeamMomentView = LayoutInflater.from(mYRv.context)
            .inflate(R.layout.item_home_team_list_create_team_moment, mYRv, false)
        mCreateTeamMomentView?.layoutParams?.height = 0
        val tvReleaseTeamProduct =
            mCreateTeamMomentView?.findViewById<View>(R.id.tv_release_team_product)
        tvReleaseTeamProduct?.setOnClickListener {
            createTeamMoment()
        }
        mYRv.addHeaderView(mCreateTeamMomentView)
    }

    /**
     * Asks for a floating window keyed by this fragment's simple class name. A null response hides
     * the window, and a response of any other type leaves it unchanged.
     */
    private fun getFloatWindow() {
        PageFloatWindowHelper.getFloatWindowByClassName(
            this::class.java.simpleName,
            object : OnRespListener {
                override fun onResp(resp: BaseResp?) {
                    if (resp == null) {
                        mPageFloatWindowView.gone()
                        return
                    } else if (resp is PageFloatWindowResp) {
                        mPageFloatWindowView.setData(resp)
                    }

                }

            })
    }

    /**
     * A null response does nothing, and the paging state stays as it is.
     */
    override fun getLikesFansResp(resp: MemberLikeFocusResp?) {
        resp?.let {
            // No team: clears the feed and shows the join and create buttons. It also ends both
            // the refresh and load-more indicators, because no list request will follow to end
            // them.
            if (it.data.memberTeamCount == 0) {
                mCreateTeamMomentView?.layoutParams?.height = 0
                mHaveTeam = false
                mLlBtnBox.visible()
                mEmptyView.visible()
                mTvReleaseTeamProduct.gone()
                mEmptyView.setText("您还没有团队，快去创建或加入吧！")
                mList.clear()
                mAdapter.notifyDataSetChanged()
                mYRv.loadMoreComplete()
                mYRv.refreshComplete()
            } else {
                mHaveTeam = true
                mLlBtnBox.gone()
                // Refresh: newMessage counts items since the previous mUpdateDate as a manual
                // check, then mUpdateDate becomes now and page 1 is requested. Load-more: for
                // example, from page 1 it asks for page 2 with the same mUpdateDate, and
                // newMessage runs as a non-manual check.
                if (mIsRefreshData) {
                    mCurPage = 1
                    mPresenter.newMessage(mUpdateDate, mCurPage, mPageSize, true)
                    mUpdateDate = DateUtils.getDateYMDHMS()
                    mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)
                } else {
                    mCurPage++
                    mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)
                    mPresenter.newMessage(mUpdateDate, mCurPage, mPageSize, false)
                }
            }
        }
    }

    /**
     * Both indicators are ended first, so they stop even when the response is null.
     */
    override fun momentListResp(resp: MomentListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // Rolls back the page increase made for a failed load-more. For example, if page 3 was
        // requested and nothing came back, mCurPage returns to 2, so the next load-more asks for
        // page 3 again.
        if (resp == null && mCurPage > 1) mCurPage--

        if (resp != null && resp.data != null && resp.data.rows != null) {
            // Rows pass through MomentHelper.updatePlayTimes before they are added to mList.
            MomentHelper.updatePlayTimes(resp.data.rows)
            if (mCurPage == 1) {
                mList.clear()
            }
            mList.addAll(resp.data.rows)
            // A short page marks the end of the feed. With mPageSize 10, a page of 7 rows stops
            // further load-more calls.
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }

            // Auto-play is delayed by 1000 ms so the new first page can lay out first. isResumed
            // is checked again when the delayed action runs.
            if (mCurPage == 1 && mList.isNotEmpty()) {
                MyApplication.getInstance().handler.postDelayed({
                    if (isResumed) {
                        AutoPlayUtils.onScrollPlayVideo(
                                mYRv, R.id.videoplayer,
                                mLinearLayoutManager.findFirstVisibleItemPosition(),
                                mLinearLayoutManager.findLastVisibleItemPosition()
                        )
                    }

                }, 1000)
            }
            mAdapter.notifyDataSetChanged()
            // Both scroll calls bring a fresh first page back to the top unless mIsEvent asked to
            // keep the position.
            if (mCurPage == 1 && !mIsEvent) {
                mYRv.scrollToPosition(0)
                mYRv.layoutManager?.scrollToPosition(0)
            }
            mIsEvent = false
        }

        // The empty state follows mList, not the response, so a failed refresh over existing
        // content keeps the list on screen.
        if (mList.isEmpty()) {
            mEmptyView.visible()
            mEmptyView.setText("您的团队还没有发布作品 快去发布吧！")
            mCreateTeamMomentView?.layoutParams?.height = 0
            // The release button is offered only when the member has a team.
            if (mHaveTeam) {
                mTvReleaseTeamProduct.visible()
            } else {
                mTvReleaseTeamProduct.gone()
            }

        } else {

            // Content is present, so the create-moment header row is shown at its natural height.
            mCreateTeamMomentView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mEmptyView.gone()
            mTvReleaseTeamProduct.gone()
        }
    }

    /**
     * On success, removes the row at the position captured when delete was tapped. If that empties
     * the list, a full refresh follows, which also brings back the empty or no-team state.
     */
    override fun deleteMomentResp(resp: BaseResp?, position: Int) {
        resp?.let {
            if (it.code == BaseHR.HTTP_OK) {
                showToast(it.message)
                mList.removeAt(position)
                mAdapter.notifyDataSetChanged()
                if (mList.isEmpty() && UserHelper.isLogin()) {
                    mIsRefreshData = true
                    mPresenter.getLikesFans(UserHelper.getMemberId().toString())
                }
            }
        }

    }

    /**
     * On success, marks the author as followed in this row and posts a MemberEvent with the new
     * follow id, so other screens can update.
     */
    override fun addFocusResp(resp: DataResp?, position: Int) {
        resp?.let {
            if (it.code == BaseHR.HTTP_OK) {
                showToast(resp.message)
                mList[position].member.isFocus = 1
                mAdapter.notifyDataSetChanged()

                // The event carries the follow id from resp.data so subscribers can match this
                // follow.
                val event = MemberEvent()
                event.memberId = mList[position].member.memberId
                event.isFocus = 1
                event.memberFocusId = resp.data
                RxBus.getInstance().post(event)
            }
        }
    }

    /**
     * Adds one like to the nested object chosen by type (same codes as the MomentEvent handler)
     * and marks it liked. It then posts a MomentEvent built from the updated bean.
     */
    override fun addVideoLikeVersionTwoResp(
            resp: BaseResp?,
            type: Int,
            position: Int
    ) {
        resp?.let {
            if (it.code == BaseHR.HTTP_OK) {
                when (type) {
                    1 -> {
                        mList[position].text.textLikeCount += 1
                        mList[position].text.isLike = 1
                    }
                    2 -> {
                        mList[position].image.imageLikeCount += 1
                        mList[position].image.isLike = 1
                    }
                    3 -> {
                        mList[position].video.videoLikeCount += 1
                        mList[position].video.isLike = 1
                    }
                }
                mAdapter.notifyDataSetChanged()

                // The event is built after the local change, so subscribers receive the new count
                // and like state.
                val event = MomentHelper.createMomentEventByBean(mList[position])
                RxBus.getInstance().post(event)
            }
        }
    }

    /**
     * Mirrors the like response: removes one like, clears the liked flag and posts the updated
     * state.
     */
    override fun delVideoLikeVersionTwoResp(
            resp: BaseResp?,
            type: Int,
            position: Int
    ) {
        resp?.let {
            if (it.code == BaseHR.HTTP_OK) {
                when (type) {
                    1 -> {
                        mList[position].text.textLikeCount -= 1
                        mList[position].text.isLike = 0
                    }
                    2 -> {
                        mList[position].image.imageLikeCount -= 1
                        mList[position].image.isLike = 0
                    }
                    3 -> {
                        mList[position].video.videoLikeCount -= 1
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
     * Only a positive count shows anything. A count of 0 hides both the update bar and the refresh
     * count.
     */
    override fun newMessageResp(resp: MomentUpdateResp?, isManualRefresh: Boolean) {
        resp?.let {
            if (it.code == BaseHR.HTTP_OK) {
                val data = resp.data
                if (data > 0) {
                    // A manual refresh has already loaded the new items, so it only shows how many
                    // there were. A background check shows the tap-to-refresh bar instead.
                    if (isManualRefresh) {
                        // 手动触发刷新列表，只需要显示信息头部
                        mTvRefreshSize.text = "为您更新了" + resp.data + "条内容"
                        mTvRefreshSize.visibility = View.VISIBLE
                        // This Handler is created on the calling thread's Looper, and it hides the
                        // count after 3000 ms.
                        Handler().postDelayed(Runnable { mTvRefreshSize.visibility = View.GONE }, 3000)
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
     * Exits early on an empty path, then splits the path on "/" and joins the segments back with
     * "/" into buildPath. For example, "a/b" splits into ["a", "b"] and joins back to "a/b".
     */
    fun router(path: String, parameters: HashMap<String, String>) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        val routers = path.split("/")
        if (routers.isEmpty()) {
            return
        }

        val buildPath = StringBuilder()
        routers.forEachIndexed { index, string ->
            if (index == routers.size - 1) {
                buildPath.append(string)
            } else {
                buildPath.append(string)
                buildPath.append("/")
            }
        }

        if (routers.size == 1) {

        } else if (routers[0] == "lastMoment") {

        }

    }
}

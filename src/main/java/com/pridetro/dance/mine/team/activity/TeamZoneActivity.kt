/*
 * Shows one team's moment feed as a paged list with inline video autoplay and a floating create
 * button. setUpView reads the team id and name from the intent, wires the list and three RxBus
 * subscriptions, then asks TeamHelper whether the user leads the team. Only a successful answer
 * triggers the first page request. The presenter answers through the *Resp methods, which edit
 * mList in place and refresh the adapter. mCurPage, mUpdateDate and mList are shared by
 * pull-to-refresh, load-more, bus events and those responses. Like, focus and delete actions
 * change local items only after an HTTP_OK reply.
 */
package com.pridetro.dance.mine.team.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.DateUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.aldelin.framework.views.recyclerview.refresh.BaseLoadingFooter
import com.aldelin.framework.views.recyclerview.refresh.BaseRefreshHeader
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.bean.CreateMomentEvent
import com.pridetro.dance.create.dialog.CreateDialog
import com.pridetro.dance.create.dialog.TakeDialog
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.dialog.NotificationAlertDialog
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.bean.resp.MomentUpdateResp
import com.pridetro.dance.index.lookaround.bean.MomentImgItemBean
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.mine.team.adapter.TeamZoneAdapter
import com.pridetro.dance.mine.team.bean.ReleaseTeamZoneEvent
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.mine.team.mvp.contract.TeamZoneContract
import com.pridetro.dance.mine.team.mvp.presenters.TeamZonePresenterImpl
import com.pridetro.dance.utils.AutoPlayUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.NotificationHelper
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.views.FloatView
import com.pridetro.dance.views.NotifyCreateMomentMsgView
import com.pridetro.dance.views.notify.Layer
import com.pridetro.dance.views.notify.NotificationLayer
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class TeamZoneActivity : BaseSwipeBackActivity<TeamZonePresenterImpl>(), TeamZoneContract.View {
    /**
     * Set only when the screen is opened with isFromTeamDetails true; it is the moment announced
     * in a banner one second after setup.
     */
    private var momentBean: MomentBean? = null
    private var isFromTeamDetails = false
    private lateinit var mAdapter: TeamZoneAdapter
    /**
     * Backing list handed to TeamZoneAdapter by reference, so every change here is followed by
     * notifyDataSetChanged rather than a new list.
     */
    private val mList = ArrayList<MomentBean>()
    private lateinit var mYRv: YRecyclerView
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mIvCreateTeam: FloatView
    private lateinit var mEmptyView: EmptyView
    /**
     * One-based page index: reset to 1 by pull-to-refresh and by ReleaseTeamZoneEvent, raised by
     * load-more; a page-1 response replaces mList instead of appending.
     */
    private var mCurPage = 1
    /**
     * A response carrying fewer rows than this ends paging, e.g. 7 rows on any page calls
     * noMoreLoading.
     */
    private val mPageSize = 10
    var mTeamId: String? = ""
    var mTeamName: String? = ""

    /**
     * 时间用来刷新上拉 接口 拉取的也最新的 时间之后的数据
     */
    private var mUpdateDate = ""

    /**
     * 是否是队长，为 2 时隐藏发布按钮
     */
    private var mIsLeader = 2
    override fun createPresenter() = TeamZonePresenterImpl()

    @SuppressLint("SetTextI18n")
    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "团队动态"
        mTeamId = intent.getStringExtra("teamId")
        mTeamName = intent.getStringExtra("teamName")
        isFromTeamDetails = intent.getBooleanExtra("isFromTeamDetails", false)
        // findView must run before initRv and setClickListener, because both use the lateinit
        // views it assigns.
        findView()
        initRv()
        setClickListener()
        registerRxBus()
        // The first list request is made only inside the leader callback, so an empty team id, or
        // a reply whose code is not HTTP_OK, leaves the feed unloaded until the user pulls to
        // refresh.
        if (!TextUtils.isEmpty(mTeamId)) {
            // 检测是不是队长
            TeamHelper.getTeamIsLeader(mTeamId!!, object : TeamHelper.GetTeamIsLeaderListener {
                override fun onDisposableCreate(disposable: Disposable) {
                    // The request's Disposable goes through addDisposable, the same call used for
                    // the bus subscriptions.
                    disposable?.also {
                        addDisposable(it)
                    }
                }

                override fun getTeamIsLeaderResp(resp: DataResp) {
                    if (resp.code == BaseHR.HTTP_OK) {
                        // Any value other than 2 shows the create button, so the reply decides
                        // visibility in both directions.
                        mIsLeader = resp.data
                        if (mIsLeader == 2) {
                            gone(mIvCreateTeam)
                        } else {
                            visible(mIvCreateTeam)
                        }
                        if (mTeamId != null) {
                            if (mPresenter != null) {
                                mPresenter?.momentList(mTeamId!!, mUpdateDate, mCurPage, mPageSize)
                            }
                        }
                    }
                }
            })
        }
        if (isFromTeamDetails) {
            momentBean = intent.getSerializableExtra("momentBean") as MomentBean?
            if (momentBean != null) {
                // Posted 1000 ms later on the current thread's looper rather than shown at once;
                // bus-triggered banners use the same delay.
                Handler(Looper.myLooper()!!).postDelayed({
                    showCreateMomentShareDialog(momentBean)
                }, 1000)
            }
        }
    }

    /**
     * Registers three subscriptions, all passed to addDisposable, so each lives as long as the
     * other disposables this activity adds.
     */
    private fun registerRxBus() {
        val registerReleaseTeamZoneEvent =
            RxBus.getInstance().register(ReleaseTeamZoneEvent::class.java, object : Consumer<ReleaseTeamZoneEvent> {
                override fun accept(t: ReleaseTeamZoneEvent) {
                    Logger.e("LHF", "发布团队成功了")
                    // A released team moment resets paging exactly as pull-to-refresh does: page
                    // 1, hasMore, and a new timestamp so the reload includes the new entry.
                    mCurPage = 1
                    mYRv.hasMore()
                    mUpdateDate = DateUtils.getDateYMDHMS()
                    // 刷新
                    if (mTeamId != null) {
                        if (mPresenter != null) {
                            mPresenter?.momentList(mTeamId!!, mUpdateDate, mCurPage, mPageSize)
                        }
                    }
                }
            })
        val registerMomentStatusEvent =
            RxBus.getInstance().register(MomentEvent::class.java, object : Consumer<MomentEvent?> {
                override fun accept(t: MomentEvent?) {
                    if (t != null) {
                        // Every item whose productId matches gets the event's like, collect,
                        // like-count, comment-count and share-count copied into the sub-bean
                        // chosen by type: 1 text, 2 image, 3 video. Other types are left as they
                        // are. The adapter is refreshed for any non-null event, even when no item
                        // matches.
                        mList.forEach {
                            if (it.productId == (t.productId)) {
                                when (it.type) {
                                    1 -> {
                                        it.text.isLike = t.isLike
                                        it.text.isCollect = t.isCollect
                                        it.text.textLikeCount = t.isLikeCount
                                        it.text.textCommentCount = t.commentCount
                                        it.text.textShareCount = t.shareCount
                                    }
                                    2 -> {
                                        it.image.isLike = t.isLike
                                        it.image.isCollect = t.isCollect
                                        it.image.imageLikeCount = t.isLikeCount
                                        it.image.imageCommentCount = t.commentCount
                                        it.image.imageShareCount = t.shareCount
                                    }
                                    3 -> {
                                        it.video.isLike = t.isLike
                                        it.video.isCollect = t.isCollect
                                        it.video.videoLikeCount = t.isLikeCount
                                        it.video.videoCommentCount = t.commentCount
                                        it.video.videoShareCount = t.shareCount
                                    }

                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
        val registerCreateMomentEvent =
            RxBus.getInstance().register(CreateMomentEvent::class.java, object : Consumer<CreateMomentEvent> {
                override fun accept(t: CreateMomentEvent) {
                    // Only events flagged isTeamZoneCreate show the share banner, but the
                    // notification check runs for every CreateMomentEvent.
                    if (t.isTeamZoneCreate) {
                        Handler(Looper.myLooper()!!).postDelayed({
                            showCreateMomentShareDialog(t.momentBean)
                        }, 1000)
                    }
                    checkNotification()
                }
            })
        addDisposable(registerReleaseTeamZoneEvent)
        addDisposable(registerMomentStatusEvent)
        addDisposable(registerCreateMomentEvent)
    }

    /**
     * 检测通知权限
     */
    private fun checkNotification() {
        // 没有开启通知权限
        if (!AppUtils.areNotificationsEnabled(getThisContext())) {
            // Runs only while notifications are disabled. It requests POST_NOTIFICATIONS, and when
            // not all permissions are granted it shows the alert dialog, but only if
            // NotificationHelper.areShowDialog allows it.
            PermissionX.init(this@TeamZoneActivity)
                .permissions(
                    Manifest.permission.POST_NOTIFICATIONS)
                .request(object : RequestCallback {
                    override fun onResult(
                        allGranted: Boolean,
                        grantedList: MutableList<String>,
                        deniedList: MutableList<String>
                    ) {
                        if (!allGranted) {
                            // 不能显示 则显示弹框
                            if (NotificationHelper.areShowDialog(getThisContext())) {
                                NotificationAlertDialog.newInstance()
                                    .setContent("允许通知后不会错过朋友们的点赞评论")
                                    .show(this@TeamZoneActivity.supportFragmentManager)
                            }
                        }
                    }
                })
        }
    }

    private fun findView() {
        mYRv = findViewById(R.id.yrv)
        mEmptyView = findViewById(R.id.empty_view)
        mIvCreateTeam = findViewById(R.id.iv_create_team)
    }

    private fun setClickListener() {
        // The create dialog is pinned to this team with setShowTeam(false). Its take callback
        // opens TakeDialog with the activity's own mTeamId and mTeamName, not the values passed to
        // onClickTake.
        mIvCreateTeam.setOnClickListener {
            CreateDialog.newInstance()
                .setTeamName(mTeamName?:"")
                .setTeamId(mTeamId!!)
                .setShowTeam(false)
                .setClickTeamListener(object : CreateDialog.ClickTeamListener {
                    override fun onClickTake(teamId: String, teamName: String) {
                        TakeDialog.newInstance()
                            .setTeamName(mTeamName?:"")
                            .setTeamId(mTeamId!!)
                            .setShowTeam(false)
                            .show(this@TeamZoneActivity.supportFragmentManager)
                    }

                }).show(supportFragmentManager)
        }
    }

    private fun initRv() {
        mLinearLayoutManager = LinearLayoutManager(getThisContext())
        mYRv.layoutManager = mLinearLayoutManager
        mAdapter = TeamZoneAdapter(getThisContext(), mList, false)
        mAdapter.setIsMe(false)
        mYRv.adapter = mAdapter
        // This first cutoff timestamp is sent with every page request. Load-more keeps it
        // unchanged, so pages 2, 3… are read against the same cutoff until the next refresh or
        // release event renews it.
        mUpdateDate = DateUtils.getDateYMDHMS()

        // Releases the playing video when the row that holds it scrolls off screen.
        mYRv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            override fun onChildViewDetachedFromWindow(view: View) {
                // Refresh header and loading footer rows carry no player, so they are skipped
                // before the lookup.
                if (view is BaseLoadingFooter || view is BaseRefreshHeader) {
                    return
                }
                var jzvd: Jzvd? = null
                try {
                    // A row without a stand_id view yields null and returns below. The catch only
                    // logs, so a failing lookup also ends in the null return.
                    jzvd = view.findViewById(R.id.stand_id)
                } catch (e: Exception) {
                    Logger.e("LHF", "错误 = " + e.message)
                }
                if (jzvd == null) {
                    return
                }
                // 划出屏幕的正是当前播放的视频且不在全屏时释放
                if (Jzvd.CURRENT_JZVD != null
                    && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)
                ) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos()
                    }
                }
            }
        })
        mYRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Playback is only started once scrolling stops, within the visible range.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger.e("LHF", "滑动播放")
                    val firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition()
                    // Passes the first and last visible positions and the player view id; choosing
                    // which video starts is left to AutoPlayUtils.
                    AutoPlayUtils.onScrollPlayVideo(
                        recyclerView,
                        R.id.stand_id,
                        firstVisibleItemPosition,
                        mLinearLayoutManager.findLastVisibleItemPosition()
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any non-zero vertical movement hands the visible range and 0.2f to
                // onScrollReleaseAllVideos. Horizontal-only movement (dy 0) does nothing.
                if (dy != 0) {
                    Logger.e("LHF", "滑动不播放 = $dy")
                    val firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition()
                    AutoPlayUtils.onScrollReleaseAllVideos(
                        firstVisibleItemPosition,
                        mLinearLayoutManager.findLastVisibleItemPosition(),
                        0.2f
                    )
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Pull-to-refresh: back to page 1, re-enable load-more, renew the cutoff, then
                // request. momentListResp clears mList when the page-1 reply arrives.
                mCurPage = 1
                mYRv.hasMore()
                mUpdateDate = DateUtils.getDateYMDHMS()
                mPresenter.momentList(mTeamId!!, mUpdateDate, mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page is raised before the request, with the cutoff left unchanged, so page 2
                // asks for the next 10 rows before the same timestamp as page 1.
                mCurPage++
                mPresenter.momentList(mTeamId!!, mUpdateDate, mCurPage, mPageSize)
            }
        })
        // Each callback adds 1 to one counter on mDataActionBean and does nothing when that is
        // null. These counters are separate from the server requests made through the
        // MomentChangeListener below.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                Logger.e("LHF", "onAddFocus")
                mDataActionBean?.also {
                    it.addFocus += 1
                }
            }

            override fun onAddLike() {
                Logger.e("LHF", "onAddLike")
                mDataActionBean?.also {
                    it.addLike += 1
                }
            }

            override fun onRemoveLike() {
                Logger.e("LHF", "onRemoveLike")
                mDataActionBean?.also {
                    it.removeLike += 1
                }
            }

            override fun onSharedMoment() {
                Logger.e("LHF", "onSharedMoment")
                mDataActionBean?.also {
                    it.shareMoment += 1
                }
            }
        })
        mAdapter.setListener(object : MomentChangeListener {
            override fun onDelete(momentId: Int, position: Int) {
                // Nothing is sent until the 删除 button is pressed; cancel just closes the dialog.
                // The position travels through the presenter back to deleteMomentResp.
                CommonDialog.newInstance()
                    .setTitle("是否删除此动态？")
                    .setContent("删除后的动态不可恢复")
                    .setCanCel("取消", null)
                    .setFinish("删除", object : CommonDialog.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            dialog.dismiss()
                            mPresenter.deleteMoment(momentId, position)
                        }
                    }).show(supportFragmentManager)
            }

            override fun onAddFocus(memberId: Int, position: Int) {
                // The row position is carried through the presenter so addFocusResp can update
                // that same item.
                mPresenter.addFocus(memberId, position)
            }

            override fun onAddLike(productId: Int, type: Int, position: Int) {
                // type selects text, image or video in addVideoLikeVersionTwoResp; position
                // selects the row.
                mPresenter.addVideoLikeVersionTwo(productId, type, position)
            }

            override fun onRemoveLike(productId: Int, type: Int, position: Int) {
                mPresenter.delVideoLikeVersionTwo(productId, type, position)
            }
        })
    }

    /**
     * Both loading indicators are stopped first, whatever the reply. Example: page 1 with 10 rows
     * clears mList, adds 10, scrolls to the top and starts autoplay after one second; page 2 with
     * 4 rows appends to make 14, and 4 < 10 calls noMoreLoading. A null reply or null rows leaves
     * mList untouched and ends paging.
     */
    override fun momentListResp(resp: MomentListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp != null) {
            if (resp.data != null && resp.data.rows != null) {
                // Play times are updated on the new rows before they join mList, so the adapter
                // only ever sees updated rows.
                MomentHelper.updatePlayTimes(resp.data.rows);
                if (mCurPage == 1) {
                    // hasMore re-enables loading on page 1, so a later short page can switch it
                    // off again.
                    mYRv.hasMore()
                    mList.clear()
                }
                mList.addAll(resp.data.rows)
                if (mList.isEmpty()) {
                    visible(mEmptyView)
                } else {
                    gone(mEmptyView)
                }

                mAdapter.notifyDataSetChanged()
                if (mCurPage == 1 && mList.isNotEmpty()) {
                    // 刷新完成后 滚动到顶部
                    mYRv.smoothScrollToPosition(0)
                    // Run 1000 ms later on the application handler, after the smooth scroll to
                    // position 0 has started, so the visible range it reads is taken after that
                    // scroll begins.
                    MyApplication.getInstance().handler.postDelayed({
                        AutoPlayUtils.onScrollPlayVideo(
                            mYRv,
                            R.id.stand_id,
                            mLinearLayoutManager.findFirstVisibleItemPosition(),
                            mLinearLayoutManager.findLastVisibleItemPosition()
                        );
                    }, 1000)
                }

                if (resp.data.rows.size < mPageSize) {
                    noMoreLoading()
                }
            } else {
                noMoreLoading()
            }
        } else {
            noMoreLoading()
        }
    }

    /**
     * Ends paging and picks the footer: with an empty list only the empty view shows, and the
     * no-more footer is hidden; with items the footer is shown and the empty view hidden.
     */
    private fun noMoreLoading() {
        if (mList.isEmpty()) {
            visible(mEmptyView)
        } else {
            gone(mEmptyView)
        }
        if (mEmptyView.visibility == View.VISIBLE) {
            mYRv.setNoMoreFooterViewVisable(false)
        } else {
            mYRv.setNoMoreFooterViewVisable(true)
        }
        mYRv.noMoreLoading()
    }

    override fun newMessageResp(resp: MomentUpdateResp?, isManualRefresh: Boolean) {

    }

    /**
     * position is the index sent with the delete request; the matching item is removed from mList
     * only on HTTP_OK, and the reply's message is shown as a toast.
     */
    override fun deleteMomentResp(resp: BaseResp?, position: Int) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            showToast(resp.message)
            mList.removeAt(position)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun addFocusResp(resp: BaseResp?, position: Int) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            showToast(resp.message)
            // Only the item at this position gets isFocus = 1; other rows by the same member keep
            // their old value until the next reload.
            mList[position].member.isFocus = 1
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * On HTTP_OK the sub-bean chosen by type (1 text, 2 image, 3 video) gets its like count raised
     * by 1 and isLike set to 1, e.g. 5 becomes 6. Other types change nothing, but the adapter is
     * still refreshed.
     */
    override fun addVideoLikeVersionTwoResp(resp: BaseResp?, type: Int, position: Int) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            // 针对MomentBean里面的点赞处理
            when (type) {
                1 -> {
                    mList[position].text.textLikeCount++
                    mList[position].text.isLike = 1
                }

                2 -> {
                    mList[position].image.imageLikeCount++
                    mList[position].image.isLike = 1
                }

                3 -> {
                    mList[position].video.videoLikeCount++
                    mList[position].video.isLike = 1
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Mirror of the like response: the chosen sub-bean's like count drops by 1, e.g. 6 becomes 5,
     * and isLike becomes 0.
     */
    override fun delVideoLikeVersionTwoResp(resp: BaseResp?, type: Int, position: Int) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            when (type) {
                1 -> {
                    mList[position].text.textLikeCount--
                    mList[position].text.isLike = 0
                }

                2 -> {
                    mList[position].image.imageLikeCount--
                    mList[position].image.isLike = 0
                }

                3 -> {
                    mList[position].video.videoLikeCount--
                    mList[position].video.isLike = 0
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows a NotificationLayer banner built from the moment; tapping it opens the share dialog,
     * but only when the bean is non-null.
     */
    private fun showCreateMomentShareDialog(bean: MomentBean?) {
        val view = NotifyCreateMomentMsgView(this)
        view.setData(bean)
        NotificationLayer(this)
            .setContentView(view)
            .addOnNotificationClickListener(object : Layer.OnClickListener {
                override fun onClick(layer: Layer, view: View) {
                    if (bean != null) {
                        showShareDialog(bean)
                    }
                }
            }).show()
    }

    /**
     * Fills a ShareBean from the sub-bean chosen by type. Text sets title, desc and ids but no
     * url. Image parses imageJson with Gson into a list and uses the first item's imageUrl. Video
     * uses the cover URL. Any other type leaves the ShareBean as constructed and isCollect at 0.
     */
    fun showShareDialog(bean: MomentBean) {
        val shareBean = ShareBean()
        var isCollect = 0

        when (bean.type) {
            1 -> {
                shareBean.title = bean.text.textCont
                shareBean.desc = bean.text.textCont
                shareBean.id = bean.text.textId
                shareBean.shareModuleId = bean.text.textId
                isCollect = bean.text.isCollect
            }

            2 -> {
                val type = object : TypeToken<List<MomentImgItemBean?>?>() {}.type
                val listItemBean: List<MomentImgItemBean>? =
                    Gson().fromJson(bean.image.imageJson, type)
                shareBean.title = bean.image.imageCont
                shareBean.desc = bean.image.imageCont
                shareBean.id = bean.image.imageId
                shareBean.url = listItemBean!![0].imageUrl
                shareBean.shareModuleId = bean.image.imageId
                isCollect = bean.image.isCollect
            }

            3 -> {
                shareBean.title = bean.video.videoTitle
                shareBean.desc = bean.video.videoTitle
                shareBean.id = bean.video.videoId
                shareBean.url = bean.video.videoCoverUrl
                shareBean.shareModuleId = bean.video.videoId
                isCollect = bean.video.isCollect
            }
        }
        // The dialog gets position 0 and a null share-size view. Its callbacks only bump
        // mDataActionBean counters: a share adds to shareMoment, and a collect result of 0 adds to
        // removeCollect while any other value adds to addCollect.
        SharedMomentDialog.newInstance(bean.productId, bean.type)
            .setIsCollect(isCollect)
            .setPosition(0)
            .setShareBean(shareBean)
            .setTvShareSize(null)
            .setMomentImageUrl(shareBean.url)
            .setMomentTextContent(shareBean.title)
            .setListener(object : SharedMomentDialog.Listener {
                override fun onSharedSuccess(tv: TextView?) {
                    mDataActionBean?.also {
                        it.shareMoment += 1
                    }
                }

                override fun onCollectSuccess(isCollect: Int) {
                    mDataActionBean?.also {
                        if (isCollect == 0) {
                            it.removeCollect += 1
                        } else {
                            it.addCollect += 1
                        }
                    }
                }
            }).show(supportFragmentManager)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_team_zone
    }

    override fun onBackPressed() {
        // When Jzvd handles the back press, the activity stays open; only otherwise does the
        // normal back handling run.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Stops every player when the screen loses the foreground; nothing here restarts playback
        // on resume, so a video plays again only after a new scroll or reload.
        Jzvd.releaseAllVideos()
    }
}

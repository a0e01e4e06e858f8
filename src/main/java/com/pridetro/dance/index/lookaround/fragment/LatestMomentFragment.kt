/*
 * Shows a paged, pull-to-refresh feed of moments (text, image or video posts) under a banner
 * header, with a floating window view and a video that auto-plays as the list scrolls. setUpView
 * wires the list, its listeners and the RxBus subscriptions, then issues the first list, banner
 * and float-window requests. The presenter answers through the LatestMomentContract.View
 * callbacks, which fill mList and notify the adapter. Paging runs on mCurPage and mUpdateDate:
 * page 1 clears the list and takes a fresh timestamp, while later pages reuse it. Like, focus and
 * delete results edit mList in place by adapter position and post events, and incoming events
 * patch matching items here.
 */
package com.pridetro.dance.index.lookaround.fragment

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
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
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.aldelin.framework.views.recyclerview.refresh.BaseLoadingFooter
import com.aldelin.framework.views.recyclerview.refresh.BaseRefreshHeader
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.bean.PublicH5ParamsBean
import com.pridetro.dance.bean.resp.PageFloatWindowResp
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.domain.home.BannerDomain
import com.pridetro.dance.glide.GlideBannerImageLoader
import com.pridetro.dance.index.bean.LatestMomentEvent
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.bean.resp.MomentUpdateResp
import com.pridetro.dance.index.lookaround.adapter.LatestMomentAdapter
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.index.mvp.contract.LatestMomentContract
import com.pridetro.dance.index.mvp.presenters.LatestMomentPresenterImpl
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.match.matchcenter.bean.resp.BannerListResp
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.utils.AutoPlayUtils
import com.pridetro.dance.utils.DispatchHelper
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.PageFloatWindowHelper
import com.pridetro.dance.views.PageFloatWindowView
import com.pridetro.dance.domain.base.BaseHR
import com.youth.banner.Banner

import io.reactivex.functions.Consumer

import kotlin.jvm.JvmStatic

/**
 * View half of the MVP pair: mPresenter comes from createPresenter, and every request result comes
 * back through one of the override ...Resp methods below.
 */
class LatestMomentFragment : BaseFragment<LatestMomentPresenterImpl>(), LatestMomentContract.View {

    companion object {

        /**
         * Takes no arguments and sets no bundle; all state lives in this fragment's fields.
         */
        @JvmStatic
        fun newInstance(): LatestMomentFragment {
            return LatestMomentFragment()
        }
    }

    fun router(path: String, parameters: HashMap<String, String>) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        val split = path.split("/")
        if (split.isEmpty()) {
            return
        }
        val buffer = StringBuilder()
        var index = 0;

        for (p in split) {
            if (index == split.size - 1) {
                buffer.append(p)
            } else {
                buffer.append(p).append("/")
            }
            index++;
        }
        // A path without any slash splits into a single element, so "lastMoment" alone returns
        // here while "lastMoment/detail" goes on to the prefix check.
        if (split.size == 1) {
            return
        }
        if (split[0] == "lastMoment") {

        }
    }

    private lateinit var mAdapter: LatestMomentAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mYRv: YRecyclerView
    /**
     * Backing data handed to the adapter; responses and events change it and then call
     * notifyDataSetChanged, and positions echoed back by the presenter index straight into it.
     */
    private val mList = arrayListOf<MomentBean>()
    private lateinit var mTvHaveUpdate: TextView
    private lateinit var mTvRefreshSize: TextView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mPageFloatWindowView: PageFloatWindowView
    /**
     * Banner items in display order; the banner click handler indexes this list by the clicked
     * position, so it has to match the images last given to setImages.
     */
    private val mBannerList = arrayListOf<BannerDomain>()
    /**
     * 1-based page number; a value of 1 makes momentListResp clear the list, reset hasMore and
     * scroll to the top.
     */
    private var mCurPage = 1
    /**
     * Also the last-page threshold: a response with fewer than 10 rows ends loading.
     */
    private val mPageSize = 10
    private lateinit var mBannerView: Banner
    /**
     * Timestamp sent with every list request. It is set in setUpView and renewed on each refresh,
     * while load-more keeps it, so later pages stay anchored to the same moment.
     */
    private var mUpdateDate = ""
    override fun getLayoutResId(): Int = R.layout.fragment_latest_moment

    private lateinit var mBannerViewBox: View

    /**
     * When the fragment is no longer visible to the user, any playing video is released.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            Jzvd.releaseAllVideos()
        }
    }

    /**
     * Hiding always releases playback, but showing only restarts it when resumed, and it picks a
     * video among the rows currently visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.e("LHF", "最新 onHiddenChanged")
        if (hidden) {
            Jzvd.releaseAllVideos()
        } else if (isResumed) {
            AutoPlayUtils.onScrollPlayVideo(
                mYRv,
                R.id.jz_video,
                mLinearLayoutManager.findFirstVisibleItemPosition(),
                mLinearLayoutManager.findLastVisibleItemPosition()
            )
        }
    }

    /**
     * Stopping always releases playback; it is restarted by scroll, show or list-load paths, never
     * here.
     */
    override fun onStop() {
        super.onStop()
        Jzvd.releaseAllVideos()
    }

    /**
     * 控制视频暂停播放
     * */
    fun pauseVideo(hidden: Boolean) {
        // Releasing needs no views, but the play branch reads mYRv, so the isInitialized guard
        // lets callers invoke this before setUpView has run.
        if (hidden) {
            Jzvd.releaseAllVideos()
        } else if (::mYRv.isInitialized) {
            if (isResumed) {
                AutoPlayUtils.onScrollPlayVideo(
                    mYRv,
                    R.id.jz_video,
                    mLinearLayoutManager.findFirstVisibleItemPosition(),
                    mLinearLayoutManager.findLastVisibleItemPosition()
                )
            }
        }
    }

    override fun createPresenter(): LatestMomentPresenterImpl {
        return LatestMomentPresenterImpl()
    }

    /**
     * Order matters here: mYRv must be assigned before initHeadView adds the header to it and
     * before the first momentList request, whose callback touches mYRv. The update-hint click
     * reads mYRv only when tapped, so registering it earlier is fine.
     */
    override fun setUpView(rootView: View?) {
        if (rootView == null) return
        registerRxBus()
        Jzvd.releaseAllVideos()
        mTvHaveUpdate = rootView.findViewById(R.id.tv_have_update)
        mTvRefreshSize = rootView.findViewById(R.id.tv_refresh_size)
        mEmptyView = rootView.findViewById(R.id.empty_view)
        mPageFloatWindowView = rootView.findViewById(R.id.page_float_window_view)
        // Tapping the update hint starts the list's refresh, which runs onRefresh below, and hides
        // the hint.
        mTvHaveUpdate.click {
            mYRv.startRefresh()
            mTvHaveUpdate.visibility = View.GONE
        }
        mYRv = rootView.findViewById(R.id.rv)
        mLinearLayoutManager = LinearLayoutManager(thisContext)
        mYRv.layoutManager = mLinearLayoutManager
        // The adapter is built on mList; the fragment changes that list and then notifies the
        // adapter.
        mAdapter = LatestMomentAdapter(
            thisContext,
            mList,
            true,
            LatestMomentAdapter.TARGET_LATEST
        )
        mAdapter.setIsMe(false)
        mYRv.adapter = mAdapter
        // First anchor timestamp, taken before the initial momentList call at the end of this
        // method.
        mUpdateDate = DateUtils.getDateYMDHMS()

        mYRv.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            // Releases playback when the row being detached holds the video that is playing, so it
            // does not keep playing off screen. Refresh header and load footer rows are skipped,
            // and a failed lookup is logged and the row ignored.
            override fun onChildViewDetachedFromWindow(view: View) {
                //刷新头和加载尾不处理
                if (view is BaseLoadingFooter || view is BaseRefreshHeader) {
                    return
                }
                var jzvd: Jzvd? = null
                try {
                    jzvd = view.findViewById(R.id.jz_video)
                } catch (e: Exception) {
                    Logger.e("LHF", "错误 = ${e.message}")
                }
                jzvd ?: return
                // containsTheUrl matches the row's data source against the current player's URL;
                // for example, a row scrolled out while its video plays is released, but a
                // fullscreen player is left running.
                if (Jzvd.CURRENT_JZVD != null &&
                    jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)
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
                // Playback is picked again only once scrolling settles to idle and the fragment is
                // resumed, among the first to last visible positions.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isResumed) {
                    AutoPlayUtils.onScrollPlayVideo(
                        recyclerView,
                        R.id.jz_video,
                        mLinearLayoutManager.findFirstVisibleItemPosition(),
                        mLinearLayoutManager.findLastVisibleItemPosition()
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any vertical motion hands the visible range to AutoPlayUtils to release videos;
                // 0.2f is passed through to it unchanged.
                if (dy != 0) {
                    AutoPlayUtils.onScrollReleaseAllVideos(
                        mLinearLayoutManager.findFirstVisibleItemPosition(),
                        mLinearLayoutManager.findLastVisibleItemPosition(),
                        (0.2f)
                    )
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            // newMessage is asked with the old mUpdateDate before it is renewed, so it counts
            // content since the previous refresh; the list is then requested with the new
            // timestamp. true marks a manual refresh, which newMessageResp shows as an update
            // count.
            override fun onRefresh() {
                mCurPage = 1
                mPresenter.newMessage(mUpdateDate, mCurPage, mPageSize, true)
                mUpdateDate = DateUtils.getDateYMDHMS()
                mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)
                mPresenter.getBannerImageListByBannerId()
            }

            // The page is incremented before the request and the timestamp is kept. newMessage
            // with false makes newMessageResp show the tap-to-refresh hint instead of a count.
            override fun onLoadMore() {
                mCurPage++
                mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)
                mPresenter.newMessage(mUpdateDate, mCurPage, mPageSize, false)
            }

        })
        // Counts user actions on mDataActionBean; each handler adds one, starting from 0 when the
        // field is unset. The safe call skips the update when mDataActionBean is null.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                mDataActionBean?.addFocus = (mDataActionBean?.addFocus ?: 0) + 1
            }

            override fun onAddLike() {
                mDataActionBean?.addLike = (mDataActionBean?.addLike ?: 0) + 1
            }

            override fun onRemoveLike() {
                mDataActionBean?.removeLike = (mDataActionBean?.removeLike ?: 0) + 1
            }

            override fun onSharedMoment() {
                mDataActionBean?.shareMoment = (mDataActionBean?.shareMoment ?: 0) + 1
            }

            override fun onAddCollect() {
                mDataActionBean?.addCollect = (mDataActionBean?.addCollect ?: 0) + 1
            }

            override fun onRemoveCollect() {
                mDataActionBean?.removeCollect = (mDataActionBean?.removeCollect ?: 0) + 1
            }

            override fun onAddComment() {
                mDataActionBean?.addComment = (mDataActionBean?.addComment ?: 0) + 1
            }

            override fun onRemoveComment() {
                mDataActionBean?.removeComment = (mDataActionBean?.removeComment ?: 0) + 1
            }
        })

        // Each callback carries the adapter position, and the presenter echoes it back in the
        // matching ...Resp, which updates that same mList index.
        mAdapter.setListener(object : MomentChangeListener {
            // Deletion is gated by a confirmation dialog; the cancel button has no listener, and
            // only the confirm button dismisses the dialog and calls deleteMoment.
            override fun onDelete(momentId: Int, position: Int) {
                //删除动态
                CommonDialog.newInstance()
                    .setTitle("是否删除此动态？")
                    .setContent("删除后的动态不可恢复")
                    .setCanCel("取消", null)
                    .setFinish("删除", object : CommonDialog.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            dialog.dismiss()
                            mPresenter.deleteMoment(momentId, position)
                        }
                    }).show(childFragmentManager)
            }

            override fun onAddFocus(mid: Int, position: Int) {
                //关注他
                mPresenter.addFocus(mid, position)
            }

            override fun onAddLike(productId: Int, type: Int, position: Int) {
                //点赞
                mPresenter.addVideoLikeVersionTwo(productId, type, position)
            }

            override fun onRemoveLike(productId: Int, type: Int, position: Int) {
                //取消点赞
                mPresenter.delVideoLikeVersionTwo(productId, type, position)
            }

        })

        initHeadView()

        mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)

        getFloatWindow()

        mPresenter.getBannerImageListByBannerId()

    }

    private fun initHeadView() {
        mBannerViewBox = View.inflate(thisContext, R.layout.item_latest_moment_head_view, null)
        mBannerView = mBannerViewBox.findViewById(R.id.banner_view)
        // Banner width is the screen width less 30dp, and the height is that width divided by 2.5;
        // for example, a 1080 px screen at density 3 gives (1080 - 90) / 2.5 = 396 px.
        val dp2px = SizeUtils.dp2px(thisContext, 30f)
        val screenWidth = SizeUtils.getScreenWidth(thisContext) - dp2px
        val bannerHeight = screenWidth / 2.5f
        mBannerView.layoutParams.height = bannerHeight.toInt()
        // A click copies the clicked item's routing fields into a PublicH5ParamsBean and hands
        // that to DispatchHelper for navigation.
        mBannerView.setOnBannerListener { position ->
            val domain = mBannerList[position]
            val bean = PublicH5ParamsBean()
            bean.actionParams = domain.actionParams
            bean.action = domain.action
            bean.setIsClose(domain.isClose)
            bean.openType = domain.openType
            bean.router = domain.route
            DispatchHelper.startDispatch(
                this@LatestMomentFragment,
                bean
            )
        }
        //设置属性
        mBannerView.isAutoPlay(true)
        // Default of 3000 ms until a banner response supplies its own interval.
        mBannerView.setDelayTime(3000)

        //设置自定义的图片加载器
        mBannerView.setImageLoader(GlideBannerImageLoader())
        // The banner is a list header, so it scrolls with the rows;
        // getBannerImageListByBannerIdResp collapses it when there are no banners.
        mYRv.addHeaderView(mBannerViewBox)
    }


    /**
     * Same steps as onRefresh, in the same order, for callers outside the list; it does not run
     * the pull-to-refresh header.
     */
    fun refreshData() {
        mCurPage = 1
        mPresenter.newMessage(mUpdateDate, mCurPage, mPageSize, true)
        mUpdateDate = DateUtils.getDateYMDHMS()
        mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)
        mPresenter.getBannerImageListByBannerId()
    }


    /**
     * A null response hides the float view, and a PageFloatWindowResp fills it; any other non-null
     * response leaves the view as it is.
     */
    private fun getFloatWindow() {
        PageFloatWindowHelper.getLatestMomentFloatWindow(object : OnRespListener {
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

    private fun registerRxBus() {
        // All three subscriptions are passed to addDisposable at the end of this method.
        val disposable = RxBus.getInstance().register(LatestMomentEvent::class.java,
            Consumer<LatestMomentEvent> {
                //有更新动态的通知
                mCurPage = 1
                mUpdateDate = DateUtils.getDateYMDHMS()
                mPresenter.momentList(mUpdateDate, mCurPage, mPageSize)
            })

        //用户关注的事件处理
        val memberEventDisposable = RxBus.getInstance()
            .register(MemberEvent::class.java, Consumer<MemberEvent> { event ->
                mList.forEach {
                    // Every moment by that member is patched, so several posts by the same author
                    // all change their focus state together.
                    if (it.member != null) {
                        if (it.member.memberId == event.memberId) {
                            it.member.isFocus = event.isFocus
                        }
                    }
                }
                mAdapter.notifyDataSetChanged()
            })

        //动态点赞的事件处理
        val momentEventDisposable = RxBus.getInstance()
            .register(MomentEvent::class.java, Consumer<MomentEvent> {
                // For each moment with a matching productId, the counts and flags are copied into
                // the sub-object for its type (1 text, 2 image, 3 video); other types are left
                // unchanged.
                it ?: return@Consumer
                for (bean in mList) {
                    if (bean.productId == it.productId) {
                        when (bean.type) {
                            1 -> {
                                //文本
                                bean.text.isLike = it.isLike
                                bean.text.isCollect = it.isCollect
                                bean.text.textLikeCount = it.isLikeCount
                                bean.text.textCommentCount = it.commentCount
                                bean.text.textShareCount = it.shareCount
                            }
                            2 -> {
                                //图片
                                bean.image.isLike = it.isLike
                                bean.image.isCollect = it.isCollect
                                bean.image.imageLikeCount = it.isLikeCount
                                bean.image.imageCommentCount = it.commentCount
                                bean.image.imageShareCount = it.shareCount
                            }
                            3 -> {
                                //视频
                                bean.video.isLike = it.isLike
                                bean.video.isCollect = it.isCollect
                                bean.video.videoLikeCount = it.isLikeCount
                                bean.video.videoCommentCount = it.commentCount
                                bean.video.videoShareCount = it.shareCount
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged()
            })
        addDisposable(disposable)
        addDisposable(momentEventDisposable)
        addDisposable(memberEventDisposable)
    }

    override fun momentListResp(resp: MomentListResp?) {
        // Both the header and the footer are stopped first, so the loading indicators end whatever
        // the response holds.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp != null) {
            if (resp.data != null && resp.data.rows != null) {
                //更新视频的观看数量
                val rows = resp.data.rows
                // Rows pass through MomentHelper.updatePlayTimes before they are stored.
                MomentHelper.updatePlayTimes(rows)
                // Page 1 replaces the content and re-enables loading more; later pages append.
                if (mCurPage == 1) {
                    mYRv.hasMore()
                    mList.clear()
                }
                mList.addAll(resp.data.rows)
                if (mList.isEmpty()) {
                    mEmptyView.visible()
                } else {
                    mEmptyView.gone()
                }
                mAdapter.notifyDataSetChanged()
                if (mCurPage == 1) {
                    mYRv.scrollToPosition(0)
                }
                // Visible positions are read one second later, once the refreshed rows have been
                // laid out, and playback starts only if the fragment is still resumed.
                if (mCurPage == 1 && mList.isNotEmpty()) {
                    MyApplication.getInstance().handler.postDelayed({
                        if (isResumed) {
                            AutoPlayUtils.onScrollPlayVideo(
                                mYRv,
                                R.id.jz_video,
                                mLinearLayoutManager.findFirstVisibleItemPosition(),
                                mLinearLayoutManager.findLastVisibleItemPosition()
                            )
                        }
                    }, 1000L)
                }
                // With a page size of 10, a page of 7 rows ends loading. A full page of 10 leaves
                // loading on, and the next, shorter or empty page ends it.
                if (resp.data.rows.size < mPageSize) {
                    noMoreLoading()
                }
            } else {
                // Missing data or rows, like a null response, are treated as the end of the list.
                noMoreLoading()
            }
        } else {
            noMoreLoading()
        }
    }

    /**
     * 无更多数据加载中
     * */
    private fun noMoreLoading() {
        // The no-more footer is shown only when the list has content, so an empty list shows just
        // the empty view.
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
        if (mEmptyView.visibility == View.VISIBLE) {
            mYRv.setNoMoreFooterViewVisable(false)
        } else {
            mYRv.setNoMoreFooterViewVisable(true)
        }
        mYRv.noMoreLoading()
    }

    /**
     * Only a successful response removes the item, at the position captured in onDelete, and the
     * whole list is then redrawn.
     */
    override fun deleteMomentResp(resp: BaseResp?, position: Int) {
        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK) {
                showToast(resp.message)
                //删除某一条
                mList.removeAt(position)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun addFocusResp(resp: DataResp?, position: Int) {
        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK) {
                showToast(resp.message)
                //1已关注，0取消关注
                mList[position].member.isFocus = 1
                mAdapter.notifyDataSetChanged()

                val event = MemberEvent()
                event.memberId = mList[position].member.memberId
                event.isFocus = mList[position].member.isFocus
                event.memberFocusId = resp.data
                RxBus.getInstance().post(event)
            }
        }
    }

    /**
     * On success, the like count for the moment's type goes up by one (for example, textLikeCount
     * 4 becomes 5) and isLike is set to 1. A MomentEvent built from the updated bean is then
     * posted; types outside 1 to 3 change nothing but are still redrawn and posted.
     */
    override fun addVideoLikeVersionTwoResp(resp: BaseResp?, type: Int, position: Int) {
        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK) {
                when (type) {
                    1 -> {
                        //文本
                        mList[position].text.textLikeCount++
                        mList[position].text.isLike = 1
                    }
                    2 -> {
                        //图片
                        mList[position].image.imageLikeCount++
                        mList[position].image.isLike = 1
                    }
                    3 -> {
                        //视频
                        mList[position].video.videoLikeCount++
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
     * Mirror of addVideoLikeVersionTwoResp: the count goes down by one and isLike is set to 0
     * before the list is redrawn and the MomentEvent is posted.
     */
    override fun delVideoLikeVersionTwoResp(resp: BaseResp?, type: Int, position: Int) {
        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK) {
                when (type) {
                    1 -> {
                        //文本
                        mList[position].text.textLikeCount--
                        mList[position].text.isLike = 0
                    }
                    2 -> {
                        //图片
                        mList[position].image.imageLikeCount--
                        mList[position].image.isLike = 0
                    }
                    3 -> {
                        //视频
                        mList[position].video.videoLikeCount--
                        mList[position].video.isLike = 0
                    }
                }
                mAdapter.notifyDataSetChanged()
                val event = MomentHelper.createMomentEventByBean(mList[position])
                RxBus.getInstance().post(event)
            }
        }
    }

    override fun newMessageResp(resp: MomentUpdateResp?, isManualRefresh: Boolean) {
        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK) {
                // resp.data is the number of new items. A manual refresh shows that number for
                // 3000 ms; otherwise the tap-to-refresh hint appears. A count of 0 hides both.
                if (resp.data > 0) {
                    if (isManualRefresh) {
                        mTvRefreshSize.text = "为您更新了${resp.data}条内容"
                        mTvRefreshSize.visibility = View.VISIBLE
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                mTvRefreshSize.visibility = View.GONE
                            }
                        }, 3000L)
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
     * Set to true after the first delayed banner apply finishes.
     */
    var bannerLoaded: Boolean = false
    override fun getBannerImageListByBannerIdResp(resp: BannerListResp) {
        if (resp.code == BaseHR.HTTP_OK) {
            if (resp.data != null && resp.data.rows != null) {
                mBannerList.clear()
                // The list is replaced at once, but the images are applied 500 ms later on the
                // current looper, along with the display interval.
                mBannerList.addAll(resp.data.rows)
                Handler(Looper.myLooper()!!).postDelayed({
                    // The interval comes from the first banner's showTime times 1000; for example,
                    // a showTime of 5 gives 5000 ms. An empty list or an exception falls back to
                    // 3000 ms.
                    val delayTime = if (mBannerList.isNotEmpty()) {
                        try {
                            mBannerList[0].showTime * 1000
                        } catch (e: Exception) {
                            3000
                        }
                    } else 3000
                    Logger.e("LHF", "轮播图间隔时间：$delayTime")
                    mBannerView.setDelayTime(delayTime)
                    if (bannerLoaded) {
                        if (mBannerList.isNotEmpty()) {
                            mBannerView.setImages(mBannerList)
                            mBannerView.start()
                        }
                    } else {
                        if (mBannerList.isNotEmpty()) {
                            mBannerView.setImages(mBannerList)
                            mBannerView.start()
                        }
                    }
                    bannerLoaded = true
                }, 500L)
            }
        }
        // Runs right away on whatever mBannerList now holds, so a non-OK response keeps the header
        // in the state set by the last banners received.
        if (mBannerList.isEmpty()) {
            mBannerViewBox.gone()
            if (mBannerViewBox.layoutParams != null) {
                // Height 0 together with gone keeps the empty header from taking space in the
                // list; WRAP_CONTENT below is for when banners exist.
                mBannerViewBox.layoutParams.height = 0
            }
        } else {
            mBannerViewBox.visible()
            if (mBannerViewBox.layoutParams != null) {
                // WRAP_CONTENT restores the height that an earlier empty response set to zero.
                mBannerViewBox.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }


        // The adapter is notified so the list picks up the header's changed visibility and height.
        mAdapter.notifyDataSetChanged()
    }
}

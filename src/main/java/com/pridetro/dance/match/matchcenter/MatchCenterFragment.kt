/*
 * Builds a match-center screen whose single RecyclerView shows four sections (header shortcuts,
 * hot activity data, category tabs and a paged product feed), all held in mBaseList and rendered
 * by MatchCenterItemAdapter. The presenter answers through the View callbacks: the tab response
 * picks the first tab and requests page one of products, and later pages append to the shared
 * product list. RxBus events patch follow, like, collect and count fields in place so cards stay
 * in sync with changes made on other screens. Scroll, detach and visibility callbacks start
 * autoplay for visible videos and release playback that leaves view.
 */
package com.pridetro.dance.match.matchcenter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.aldelin.framework.views.recyclerview.refresh.BaseLoadingFooter
import com.aldelin.framework.views.recyclerview.refresh.BaseRefreshHeader
import com.pridetro.dance.R
import com.pridetro.dance.bean.DictBean
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.bean.resp.DictListResp
import com.pridetro.dance.bean.resp.PageFloatWindowResp
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.index.bean.req.ReqUpdatePlayTimesBean
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.listener.MatchListener
import com.pridetro.dance.listener.MatchTabListener
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.match.matchcenter.adapter.MatchCenterItemAdapter
import com.pridetro.dance.match.matchcenter.bean.MatchCenterHeaderBean
import com.pridetro.dance.match.matchcenter.bean.resp.BannerListResp
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.MatchContract
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchPresenterImpl
import com.pridetro.dance.utils.AutoPlayUtils
import com.pridetro.dance.utils.H5Helper
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.PageFloatWindowHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.PageFloatWindowView

import kotlin.jvm.JvmStatic

class MatchCenterFragment : BaseFragment<MatchPresenterImpl>(), MatchContract.View {


    private lateinit var mYRv: YRecyclerView
    private lateinit var mPageFloatWindowView: PageFloatWindowView
    /**
     * Shortcut entries shown in the header section; position 1 must stay the live-streaming entry
     * because getLiveRouteByBannerIdResp writes its URL by index.
     */
    private var mHeaderList: ArrayList<MatchCenterHeaderBean> = arrayListOf()

    //比赛区域
    private var mMatchDataBean = MatchListResp.DataBean()
    private val mMatchProductList: ArrayList<MatchProductBean> = ArrayList()

    /**
     * Section container read by the adapter by position: 0 header list, 1 activity data, 2 tab
     * list, 3 product list. The lists are stored by reference, so clearing or filling them is
     * visible to the adapter after notifyDataSetChanged.
     */
    private val mBaseList: ArrayList<Any> = ArrayList()
    private val mMatchTabList: ArrayList<DictBean> = ArrayList()

    private lateinit var mAdapter: MatchCenterItemAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * One-based page of the product feed; reset to 1 on refresh or tab change, raised on load more
     * and lowered again when a later page comes back empty.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    private var liveUrl = ""
    /**
     * dictValue of the selected tab; load more and the tab response request products for this id.
     */
    private var mMatchId = ""

    override fun createPresenter(): MatchPresenterImpl {
        return MatchPresenterImpl()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_match_center

    override fun setUpView(rootView: View?) {
        // The four sections must be added before initRv, because the adapter is built from this
        // list and indexes it by position.
        mBaseList.add(mHeaderList)
        mBaseList.add(mMatchDataBean)
        mBaseList.add(mMatchTabList)
        mBaseList.add(mMatchProductList)
        mYRv = rootView!!.findViewById(R.id.rv)
        mPageFloatWindowView = rootView.findViewById(R.id.page_float_window_view)

        // Registered before initRv although the handlers use the lateinit mAdapter; this works
        // because events are only handled after setUpView has finished.
        registerRxBus()
        initRv()
        // Runs after initRv because it calls mAdapter.notifyDataSetChanged on the header list.
        getMatchCenterHeaderList()

        // Activity data, tabs and the float window load independently; products are only requested
        // once the tab response names a tab.
        mPresenter.getHotActivityInfo(1, 3, 1)
        mPresenter.getVideoLabelByDictType()
        getFloatWindow()
    }

    private fun registerRxBus() {
        // A MemberEvent copies the new follow state onto every product whose member has the same
        // memberId, so several cards by one author all update together.
        val memberEventDisposable = RxBus.getInstance()
            .register(
                MemberEvent::class.java
            ) { event ->
                for (bean in mMatchProductList) {
                    if (bean.member != null && bean.member.memberId == event.memberId) {
                        bean.member.isFocus = event.isFocus
                    }
                }
                mAdapter.notifyDataSetChanged()
            }

        val momentEventDisposable = RxBus.getInstance()
            .register(MomentEvent::class.java) { event ->
                if (event != null) {
                    for (bean in mMatchProductList) {
                        if (bean.productId == event.productId) {
                            when (bean.productType) {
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
            }
        // Both subscriptions are kept through addDisposable, so they are not lost when setUpView
        // returns.
        addDisposable(memberEventDisposable)
        addDisposable(momentEventDisposable)
    }

    private fun initRv() {
        mLinearLayoutManager = LinearLayoutManager(thisContext)
        mYRv.layoutManager = mLinearLayoutManager
        mAdapter = MatchCenterItemAdapter(thisContext, mBaseList)
        mYRv.adapter = mAdapter
        // Each callback raises the matching counter by one. When mDataActionBean is null nothing
        // happens, because the right side of a safe-call assignment is only evaluated for a
        // non-null receiver.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                mDataActionBean?.addFocus = mDataActionBean!!.getAddFocus() + 1
            }

            override fun onAddLike() {
                mDataActionBean?.addLike = mDataActionBean!!.getAddLike() + 1
            }

            override fun onRemoveLike() {
                mDataActionBean?.removeLike = mDataActionBean!!.getRemoveLike() + 1
            }

            override fun onSharedMoment() {
                mDataActionBean?.shareMoment = mDataActionBean!!.getShareMoment() + 1
            }

            override fun onSharedMatch() {
                mDataActionBean?.shareMatch = mDataActionBean!!.getShareMatch() + 1
            }

            override fun onGivingGifts() {
                mDataActionBean?.givingGifts = mDataActionBean!!.getGivingGifts() + 1
            }
        })
        // Sets page 1 and the new tab id without clearing, so the old products stay visible until
        // the page-one response replaces them.
        mAdapter.setListener(object : MatchListener {
            override fun onTabChange(bean: DictBean) {
                mCurPage = 1
                mMatchId = bean.dictValue
                mPresenter.activityProWithAdvert(
                    bean.dictValue,
                    "",
                    1,
                    "",
                    "",
                    mCurPage,
                    mPageSize
                )
            }

        })
        // Unlike the listener above, this clears the products first, so the feed is empty while
        // the new tab loads.
        mAdapter.setMatchTabListener(object : MatchTabListener {
            override fun onTabChange(bean: DictBean) {
                mCurPage = 1
                mMatchProductList.clear()
                mMatchId = bean.dictValue
                mPresenter.activityProWithAdvert(
                    bean.dictValue,
                    "",
                    1,
                    "",
                    "",
                    mCurPage,
                    mPageSize
                )
            }

        })

        // Headers, footers and rows without the video view id return early. A row holding a player
        // is released only when its data source contains the current URL and that player is not
        // fullscreen, so fullscreen playback survives scrolling.
        mYRv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            override fun onChildViewDetachedFromWindow(view: View) {
                if (view is BaseLoadingFooter || view is BaseRefreshHeader) {
                    return
                }
                val jzvdStd: Jzvd? =
                    try {
                        view.findViewById(R.id.my_jz_video_view)
                    }catch ( e: Exception) {
                        // Logs and skips this detach when the view lookup throws.
                        Logger.e("LHF", "错误 = "+e.message)
                        return
                    }
                if (jzvdStd == null) {
                    return;
                }
                // Release playback when the detached item holds the current non-fullscreen video
                try {
                    // Exceptions from the global player state are swallowed so a detach callback
                    // never crashes scrolling.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        if (Jzvd.CURRENT_JZVD != null && jzvdStd != null && jzvdStd.jzDataSource != null && jzvdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
                            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                Jzvd.releaseAllVideos()
                            }
                        }
                    }
                }catch (e: Exception) {

                }
            }
        })
        mYRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Autoplay is only picked when scrolling stops, so flinging past videos does not
                // start each one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItem: Int =
                        mLinearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem: Int =
                        mLinearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollPlayVideo(
                        recyclerView,
                        R.id.my_jz_video_view,
                        firstVisibleItem,
                        lastVisibleItem
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Loading more is enabled only once the list cannot scroll further down, that is,
                // at the bottom.
                if (mYRv.canScrollVertically(1)) {
                    mYRv.isLoadingMoreEnabled = false
                } else {
                    mYRv.isLoadingMoreEnabled = true
                }
                // Horizontal-only or layout-only scroll events bring no new rows, so release is
                // skipped.
                if (dy == 0) {
                    return
                }
                val firstVisibleItem: Int = mLinearLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItem: Int = mLinearLayoutManager.findLastVisibleItemPosition()
                // The visible range and the 0.2f ratio are passed to AutoPlayUtils, which decides
                // which playing videos to release.
                AutoPlayUtils.onScrollReleaseAllVideos(
                    firstVisibleItem,
                    lastVisibleItem,
                    0.2f
                )
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            // Only activity data and tabs are requested again; the tab response then fetches page
            // 1 of products, and that response clears the old list.
            override fun onRefresh() {
                mCurPage = 1
                mPresenter.getHotActivityInfo(1, 3, 1)
                mPresenter.getVideoLabelByDictType()
            }

            override fun onLoadMore() {
                // Example: on page 2 this asks for page 3 with 10 rows; if it returns nothing,
                // activityProWithAdvertResp lowers mCurPage back to 2.
                mCurPage += 1
                mPresenter.activityProWithAdvert(
                    mMatchId,
                    "",
                    1,
                    "",
                    "",
                    mCurPage,
                    mPageSize
                )
            }

        })
    }

    private fun getMatchCenterHeaderList() {
        try {
            // With no init config the header list stays empty; any exception is swallowed and the
            // header stays as it is.
            val init = Config.getInit()
            if (init != null) {
                val shoudShowNewYearTheme = init.shoudShowNewYearTheme
                // A flag of 1 picks the themed drawables; any other value uses the plain icons.
                // The titles, keys and order are the same in both branches.
                if (shoudShowNewYearTheme == 1) {
                    val bean1 =
                        MatchCenterHeaderBean("myMatch", "我的活动", R.drawable.mymatch_year)
                    val bean2 =
                        MatchCenterHeaderBean(
                            "liveStreaming",
                            "活动直播",
                            R.drawable.livestreaming_year,
                            liveUrl
                        )
                    val bean3 =
                        MatchCenterHeaderBean(
                            "matchWelfare",
                            "活动福利",
                            R.drawable.matchwelfare_year,
                            H5Helper.getMatchWelfare()
                        )
                    val bean4 =
                        MatchCenterHeaderBean(
                            "vote",
                            "投票",
                            R.drawable.icon_vote_year,
                            H5Helper.getMatchWelfare()
                        )

                    mHeaderList.add(bean1)
                    mHeaderList.add(bean2)
                    mHeaderList.add(bean3)
                    mHeaderList.add(bean4)
                    mAdapter.notifyDataSetChanged()
                } else {
                    val bean1 = MatchCenterHeaderBean("myMatch", "我的活动", R.drawable.mymatch)
                    val bean2 =
                        MatchCenterHeaderBean(
                            "liveStreaming",
                            "活动直播",
                            R.drawable.livestreaming,
                            liveUrl
                        )
                    val bean3 =
                        MatchCenterHeaderBean(
                            "matchWelfare",
                            "活动福利",
                            R.drawable.matchwelfare,
                            H5Helper.getMatchWelfare()
                        )
                    val bean4 =
                        MatchCenterHeaderBean(
                            "vote",
                            "投票",
                            R.drawable.img_match_icon,
                            H5Helper.getMatchWelfare()
                        )

                    mHeaderList.add(bean1)
                    mHeaderList.add(bean2)
                    mHeaderList.add(bean3)
                    mHeaderList.add(bean4)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }catch (e: Exception){

        }
    }

    /*接口
    * */
    override fun getHotActivityInfoResp(resp: MatchListResp?) {
        // Completes both the refresh and the load-more indicators, since this request runs on
        // first load and on pull-to-refresh.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp?.data != null) {
            // Replaces section 1 in place; the header, tab and product sections keep their
            // positions.
            mBaseList[1] = resp.data
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun getLiveRouteByBannerIdResp(resp: BannerListResp?) {
        if (resp?.data != null && resp.data.rows != null && resp.data.rows.isNotEmpty()) {
            // Only the first banner row's route is used as the live URL.
            liveUrl = resp.data.rows[0].route
            mHeaderList[1].url = liveUrl
        }
    }

    override fun getVideoLabelByDictTypeResp(resp: DictListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp?.data != null) {
            mMatchTabList.clear()
            mMatchTabList.addAll(resp.data)
            if (mMatchTabList.isNotEmpty()) {
                // The first tab is marked selected and its products are requested using the
                // current page, which is 1 on first load and after refresh.
                mMatchTabList[0].isSelected = true
                mMatchId = mMatchTabList[0].dictValue
                mPresenter.activityProWithAdvert(mMatchId, "", 1, "", "", mCurPage, mPageSize)
            }

            mAdapter.notifyDataSetChanged()
        }
    }

    override fun activityProWithAdvertResp(resp: MySignedUpProductListResp?) {
        // Only the load-more indicator is finished here; the refresh indicator is completed by the
        // other two responses.
        mYRv.loadMoreComplete()
        if (resp?.data != null && resp.data.rows != null) {
            // Every row returned is reported for logged-in users, before paging is applied.
            if (UserHelper.isLogin()) {
                dataCollection(resp.data.rows)
            }
            // Page 1 replaces the list and later pages append. A null response or null rows on a
            // later page moves mCurPage back, so the next load more asks for the same page again.
            if (mCurPage == 1) {
                mMatchProductList.clear()
            }
            mMatchProductList.addAll(resp.data.rows)
        } else if (mCurPage > 1) {
            mCurPage--
        }
        // Notified in every case, so the feed redraws even after a failed page.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Builds one item per product holding the user's memberId, productId and productType, and
     * sends them all in a single MomentHelper.updatePlayTimesOfItems call; an empty list sends
     * nothing.
     */
    private fun dataCollection(list: List<MatchProductBean>) {

        if (list.size == 0) {
            return
        }
        val productionItems: MutableList<ReqUpdatePlayTimesBean.ProductionItemsBean> =
            ArrayList()
        for (bean in list) {
            val productionItem = ReqUpdatePlayTimesBean.ProductionItemsBean()
            productionItem.memberId = UserHelper.getMemberId()
            productionItem.productId = bean.productId
            productionItem.type = bean.productType
            productionItems.add(productionItem)
        }
        MomentHelper.updatePlayTimesOfItems(productionItems)
    }

    /**
     * Hiding releases all players; showing again restarts autoplay among the rows visible right
     * now.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            Jzvd.releaseAllVideos()
        } else {
            AutoPlayUtils.onScrollPlayVideo(
                mYRv, R.id.my_jz_video_view, mLinearLayoutManager.findFirstVisibleItemPosition(),
                mLinearLayoutManager.findLastVisibleItemPosition()
            )
        }
    }

    private fun getFloatWindow() {
        // A null response hides the float window and a PageFloatWindowResp fills it; any other
        // response type is ignored.
        PageFloatWindowHelper.getMatchCenterMomentFloatWindow(object : OnRespListener {
            override fun onResp(resp: BaseResp?) {
                if (resp == null) {
                    gone(mPageFloatWindowView)
                } else {
                    if (resp is PageFloatWindowResp) {
                        mPageFloatWindowView.setData(resp)
                    }

                }
            }

        })
    }


    /**
     * Called from outside with the same meaning as onHiddenChanged. The isInitialized check avoids
     * an error when it is called before setUpView has found the RecyclerView.
     */
    fun pauseVideo(hidden: Boolean) {
        if (hidden) {
            Jzvd.releaseAllVideos()
        } else {
            if (::mYRv.isInitialized) {
                AutoPlayUtils.onScrollPlayVideo(
                    mYRv, R.id.my_jz_video_view, mLinearLayoutManager.findFirstVisibleItemPosition(),
                    mLinearLayoutManager.findLastVisibleItemPosition()
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): MatchCenterFragment {
            return MatchCenterFragment()
        }
    }
}

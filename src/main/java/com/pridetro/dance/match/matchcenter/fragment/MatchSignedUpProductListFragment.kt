/*
 * Loads a paged list of match products for one match into a YRecyclerView whose rows can hold
 * inline video players. Every load calls the presenter's activityPro with the stored match id,
 * turns id, sort rule, video category id, page and page size, and the answer comes back through
 * activityProResp. The page counter mCurPage is shared state: the first load, load-more, a
 * MatchSignUpDetailsEvent on RxBus and setOrderByInfo each set or advance it before requesting.
 * Scroll and detach listeners start and release players as rows move.
 */
package com.pridetro.dance.match.matchcenter.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.aldelin.framework.views.recyclerview.refresh.BaseLoadingFooter
import com.aldelin.framework.views.recyclerview.refresh.BaseRefreshHeader
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.index.bean.req.ReqUpdatePlayTimesBean
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.match.matchcenter.adapter.MatchProductGeneralAdapter
import com.pridetro.dance.match.matchcenter.bean.MatchSignUpDetailsEvent
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.MatchSignedUpProductListContract
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignedUpProductListPresenterImpl
import com.pridetro.dance.utils.AutoPlayUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper
import io.reactivex.functions.Consumer

class MatchSignedUpProductListFragment : BaseFragment<MatchSignedUpProductListPresenterImpl>(), MatchSignedUpProductListContract.View {

    /**
     * Set once in onCreate from the Int argument as a string, and stays empty if the fragment has
     * no arguments.
     */
    private var mMatchId: String = ""

    private val mList = ArrayList<MatchProductBean>()

    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mAdapter: MatchProductGeneralAdapter

    private lateinit var mLinearLayoutManager: LinearLayoutManager

    /**
     * Filter values sent with every request; they start empty, may be null, and are changed only
     * by setOrderByInfo.
     */
    private var mMatchTurnsId: String? = ""
    private var mVideoCategoryId: String? = ""
    private var mOrderById: String = ""
    private var mSortRule: String? = ""
    /**
     * One-based page number; activityProResp reads it to decide between replacing and appending
     * rows.
     */
    private var mCurPage = 1
    private var mPageSize = 10

    override fun getLayoutResId(): Int {
        return R.layout.public_yrecycler_view_only
    }

    override fun createPresenter(): MatchSignedUpProductListPresenterImpl {
        return MatchSignedUpProductListPresenterImpl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, so a bundle without the id yields "0".
            mMatchId = it.getInt(ARG_PARAM_MATCH_ID).toString()
        }
    }

    override fun setUpView(rootView: View?) {
        if (rootView == null) {
            return
        }
        registerRxBus()

        mEmptyView = rootView.findViewById(R.id.empty_view)
        // Hidden until the first response shows whether any rows exist.
        mEmptyView.visibility = View.GONE

        mYRv = rootView.findViewById(R.id.yrv)
        // With pull refresh off, a fresh first page comes only from the RxBus event or
        // setOrderByInfo.
        mYRv.setPullRefreshEnabled(false)
        mYRv.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {

            }


            override fun onChildViewDetachedFromWindow(view: View) {
                // Header and footer rows hold no player, so they are skipped.
                if (view is BaseLoadingFooter || view is BaseRefreshHeader) {
                    return
                }
                var jzvd: Jzvd? = null
                try {
                    jzvd = view.findViewById(R.id.jz_video_widget)
                } catch (throwable: Exception) {
                    // A failed lookup leaves jzvd null, and the method then returns.
                    Logger.e("LHF", "错误 = " + throwable.message)
                }
                if (jzvd == null) {
                    return
                }
                // Acts only when the detached row holds the URL now playing; a full-screen player
                // keeps playing after its row leaves the list.
                if (Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(
                        Jzvd.CURRENT_JZVD.jzDataSource.currentUrl
                    )
                ) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN
                    ) {
                        Jzvd.releaseAllVideos()
                    }
                }
            }
        })
        mYRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, the visible range is handed to AutoPlayUtils, which looks
                // for a jz_video_widget among those rows to play.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition()
                    AutoPlayUtils.onScrollPlayVideo(
                        recyclerView,
                        R.id.jz_video_widget,
                        firstPosition,
                        mLinearLayoutManager.findLastVisibleItemPosition()
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //滑动暂停
                if (dy != 0) {
                    // Any vertical movement passes the visible range and 0.2f to AutoPlayUtils to
                    // release players.
                    val firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition()
                    AutoPlayUtils.onScrollReleaseAllVideos(
                        firstPosition,
                        mLinearLayoutManager.findLastVisibleItemPosition(), 0.2f
                    )
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mPresenter.activityPro(
                    mMatchId,
                    mMatchTurnsId,
                    2,
                    mSortRule,
                    mVideoCategoryId,
                    mCurPage,
                    mPageSize
                )
            }

            override fun onLoadMore() {
                // The page advances before the request, so after page 1 this asks for page 2.
                mCurPage++
                mPresenter.activityPro(
                    mMatchId,
                    mMatchTurnsId,
                    2,
                    mSortRule,
                    mVideoCategoryId,
                    mCurPage,
                    mPageSize
                )
            }

        })
        // Built after the listeners were added; they read mLinearLayoutManager only when
        // scrolling, so this order works.
        mLinearLayoutManager = LinearLayoutManager(thisContext)
        mYRv.setLayoutManager(mLinearLayoutManager)
        // The adapter shares mList, so changes made in activityProResp appear after
        // notifyDataSetChanged.
        mAdapter = MatchProductGeneralAdapter(thisContext, mList, MatchProductGeneralAdapter.SIMPLE_MATCH_EXAMPLES)
        mYRv.setAdapter(mAdapter)
        // Each callback bumps a counter on mDataActionBean only when it is non-null.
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
        })
        // First load, using page 1 and whatever filters are already stored.
        mPresenter.activityPro(
            mMatchId,
            mMatchTurnsId,
            2,
            mSortRule,
            mVideoCategoryId,
            mCurPage,
            mPageSize
        )
    }

    private fun registerRxBus() {
        val disposable = RxBus.getInstance().register(
            MatchSignUpDetailsEvent::class.java,
            Consumer { t ->
                mCurPage = 1
                // The event restarts from page 1 with the current filters, so activityProResp
                // clears the old rows.
                mPresenter.activityPro(
                    mMatchId,
                    mMatchTurnsId,
                    2,
                    mSortRule,
                    mVideoCategoryId,
                    mCurPage,
                    mPageSize
                )
            })
        // Handing the subscription to addDisposable ties it to the fragment's own disposal.
        addDisposable(disposable)
    }

    /**
     * Stores new filters and restarts at page 1; the stored values are used by later loads even
     * when no request goes out here.
     */
    fun setOrderByInfo(turnsId: String?, sortRule: String?, videoCategoryId: String?) {
        mMatchTurnsId = turnsId
        mSortRule = sortRule
        mVideoCategoryId = videoCategoryId
        mCurPage = 1
        if (mPresenter != null) {
            try {
                mPresenter.activityPro(
                    mMatchId,
                    mMatchTurnsId,
                    2,
                    mSortRule,
                    mVideoCategoryId,
                    mCurPage,
                    mPageSize
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun activityProResp(resp: MySignedUpProductListResp?) {
        // Both completion calls run, since the response may answer either a first-page load or a
        // load-more.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp != null && resp.data != null && resp.data.rows != null) {
            if (UserHelper.isLogin()) {
                // Play counts are reported only for logged-in users, once per received page.
                resp.data.rows?.let { dataCollection(it) }
            }
            // Page 1 replaces the list and later pages append to it.
            if (mCurPage == 1) {
                mList.clear()
            }
            resp.data.rows?.let { mList.addAll(it) }
            mAdapter.notifyDataSetChanged()
            // The empty view follows the whole list, not the current page, so an empty later page
            // keeps earlier rows visible.
            if (mList.isNotEmpty()) {
                mEmptyView.gone()
            } else {
                mEmptyView.visible()
            }
            // A short page ends paging: with page size 10, a page of 7 rows stops load-more, while
            // exactly 10 leaves it on until a shorter page comes.
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }
        } else {
            // A null response or missing rows also stops paging and leaves the current list as it
            // is.
            mYRv.noMoreLoading()
        }
    }

    /**
     * Builds one item per product, holding the current member id, the product id and the product
     * type, and skips the call when the page is empty.
     */
    private fun dataCollection(datas: List<MatchProductBean>) {
        if (datas.size == 0) {
            return
        }
        val list = ArrayList<ReqUpdatePlayTimesBean.ProductionItemsBean>()
        datas.forEach {
            val item = ReqUpdatePlayTimesBean.ProductionItemsBean()
            item.memberId = UserHelper.getMemberId()
            item.productId = it.productId
            item.type = it.productType
            list.add(item)
        }
        MomentHelper.updatePlayTimesOfItems(list)
    }


    companion object {
        private const val ARG_PARAM_MATCH_ID = "matchId"
        @JvmStatic
        fun newInstance(matchId: Int): MatchSignedUpProductListFragment {
            return MatchSignedUpProductListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM_MATCH_ID, matchId)
                }
            }
        }
    }
}

/*
 * Shows a paged list of match products for one match id inside a parent HomeMatchFragment, and
 * keeps video playback tied to what is on screen. setUpView binds the RecyclerView, wires its
 * listeners in initRv and requests page 1. Refresh and load-more send further requests, and
 * activityProWithAdvertResp merges each answer into mList and, for logged-in users, reports the
 * received products through MomentHelper. Adapter actions only bump counters on the parent's
 * mDataActionBean, while videos are released on row detach, scrolling, hiding or losing
 * visibility, and auto-play is requested when scrolling stops or the fragment is shown.
 */
package com.pridetro.dance.index.match

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.aldelin.framework.views.recyclerview.refresh.BaseLoadingFooter
import com.aldelin.framework.views.recyclerview.refresh.BaseRefreshHeader
import com.pridetro.dance.R
import com.pridetro.dance.index.bean.req.ReqUpdatePlayTimesBean.ProductionItemsBean
import com.pridetro.dance.index.mvp.contract.HomeMatchListContract
import com.pridetro.dance.index.mvp.presenters.HomeMatchListPresenterImpl
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.match.matchcenter.adapter.MatchProductGeneralAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.utils.AutoPlayUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper

class HomeMatchListFragment : BaseFragment<HomeMatchListPresenterImpl>(), HomeMatchListContract.View {

    private lateinit var mYRv: YRecyclerView

    /**
     * Instance-level key, so newInstance reads it through the new fragment object; onCreate must
     * use the same key to get the id back.
     */
    private val ARG_MATCH_ID = "matchId"
    /**
     * Stays null when no arguments were set, and is then passed as null to every request.
     */
    private var mMatchId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mMatchId = it.getString(ARG_MATCH_ID)
        }
    }

    override fun setUpView(rootView: View?) {
        rootView ?: return
        mYRv = rootView.findViewById(R.id.yrv)
        // initRv must run before the first request: it sets mLinearLayoutManager and mAdapter,
        // which the response handler and the scroll listeners use.
        initRv()
        // The first load always asks for page 1 with the shared page size; the answer arrives in
        // activityProWithAdvertResp.
        mPresenter.activityProWithAdvert(mMatchId, "", 1, "", "", mCurPage, mPageSize)
    }

    private fun initRv() {
        mLinearLayoutManager = LinearLayoutManager(thisContext)
        mYRv.layoutManager = mLinearLayoutManager
        mAdapter = MatchProductGeneralAdapter(thisContext, mList, MatchProductGeneralAdapter.MATCH_STYLE)
        mYRv.adapter = mAdapter
        // Every callback follows one pattern: cast the parent fragment, then increment one counter
        // on its mDataActionBean if that bean is non-null. With no parent or a parent of another
        // type the cast throws and the empty catch drops that count.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                try {
                    val parentFragment = parentFragment as HomeMatchFragment
                    parentFragment.mDataActionBean?.apply {
                        addFocus++
                    }
                } catch (e: Exception) {
                }
            }

            override fun onAddLike() {
                try {
                    val parentFragment = parentFragment as HomeMatchFragment
                    parentFragment.mDataActionBean?.apply {
                        addLike++
                    }
                } catch (e: Exception) {
                }
            }

            override fun onRemoveLike() {
                try {
                    val parentFragment = parentFragment as HomeMatchFragment
                    parentFragment.mDataActionBean?.apply {
                        removeLike++
                    }
                } catch (e: Exception) {
                }
            }

            override fun onSharedMoment() {
                try {
                    val parentFragment = parentFragment as HomeMatchFragment
                    parentFragment.mDataActionBean?.apply {
                        shareMoment++
                    }
                } catch (e: Exception) {
                }
            }

            override fun onAddCollect() {
                try {
                    val parentFragment = parentFragment as HomeMatchFragment
                    parentFragment.mDataActionBean?.apply {
                        addCollect++
                    }
                } catch (e: Exception) {
                }
            }

            override fun onRemoveCollect() {
                try {
                    val parentFragment = parentFragment as HomeMatchFragment
                    parentFragment.mDataActionBean?.apply {
                        removeCollect++
                    }
                } catch (e: Exception) {
                }
            }

            override fun onAddComment() {
                try {
                    val parentFragment = parentFragment as HomeMatchFragment
                    parentFragment.mDataActionBean?.apply {
                        addComment++
                    }
                } catch (e: Exception) {
                }
            }

            override fun onRemoveComment() {
                try {
                    val parentFragment = parentFragment as HomeMatchFragment
                    parentFragment.mDataActionBean?.apply {
                        removeComment++
                    }
                } catch (e: Exception) {
                }
            }

            override fun onGivingGifts() {
                try {
                    val parentFragment = parentFragment as HomeMatchFragment
                    parentFragment.mDataActionBean?.apply {
                        givingGifts++
                    }
                } catch (e: Exception) {
                }
            }
        })
        mYRv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            override fun onChildViewDetachedFromWindow(view: View) {
                // Footer and header rows hold no player, so they are skipped before the lookup.
                if (view is BaseLoadingFooter) return
                if (view is BaseRefreshHeader) return
                var jzvd: Jzvd? = null
                try {
                    jzvd = view.findViewById<Jzvd?>(R.id.video)
                } catch (e: Exception) {
                    Logger.e("LHF", "错误 = " + e.message)
                }
                jzvd ?: return
                try {
                    // True only when a player is active and the detached row's data source holds
                    // the URL that player is showing, so rows with other videos leave playback
                    // alone.
                    val jzvdCurrent = Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)
                    if (jzvdCurrent) {
                        // A full-screen player keeps playing even when its row scrolls off; only
                        // non-full-screen playback is released.
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
        mYRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load-more is switched on only once the list cannot scroll further down, so it
                // stays off while more rows lie below.
                if (mYRv.canScrollVertically(1)) {
                    //第一个参数为-1，表示能否向上滑动；1表示能否向下滑动。如果不能，返回false。
                    mYRv.setLoadingMoreEnabled(false)
                } else {
                    mYRv.setLoadingMoreEnabled(true)
                }
                // RecyclerView also calls onScrolled with zero deltas after layout changes;
                // skipping those keeps a relayout from releasing videos.
                if (dy != 0) {
                    AutoPlayUtils.onScrollReleaseAllVideos(mLinearLayoutManager.findFirstVisibleItemPosition(), mLinearLayoutManager.findLastVisibleItemPosition(), 0.2f)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Auto-play is tried only once scrolling has settled, over the rows visible at
                // that moment, so playback does not start mid-fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.video, firstVisibleItem, lastVisibleItem)
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener{
            override fun onRefresh() {
                // Resets paging so the response replaces the list instead of appending to it.
                mCurPage = 1
                mPresenter.activityProWithAdvert(mMatchId, "", 1, "", "", mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The counter moves forward before the request, so the response is read as that
                // next page. A failed request puts it back by one, and a refresh puts it back to 1.
                mCurPage++
                mPresenter.activityProWithAdvert(mMatchId, "", 1, "", "", mCurPage, mPageSize)
            }

        })
    }

    private lateinit var mAdapter: MatchProductGeneralAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Handed to the adapter; the fragment changes it in place, never reassigns it, and follows
     * each change with notifyDataSetChanged.
     */
    private val mList = ArrayList<MatchProductBean>()

    /**
     * 分页参数
     */
    private var mCurPage = 1
    private val mPageSize = 10

    override fun activityProWithAdvertResp(resp: MySignedUpProductListResp?) {
        // Both indicators are stopped on every answer, whichever kind of request it was.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // Only a null response rolls the page back; e.g. a failed load-more for page 3 returns the
        // counter to 2, so the next load-more asks for 3 again. A non-null response without data
        // or rows keeps the counter and adds nothing.
        if (resp == null && mCurPage > 1) mCurPage--
        if (resp?.data != null) {
            if (resp.data.rows != null) {
                if (UserHelper.isLogin()) {
                    // Runs before the rows are added and only for logged-in users, since each
                    // report carries the member id.
                    dataCollection(resp.data.rows)
                }
                // Page 1 replaces the list and any later page appends, so a refresh drops old rows
                // while load-more keeps them.
                if (mCurPage == 1) mList.clear()
                mList.addAll(resp.data.rows)
            }
        }
        // Called even when nothing was added, so the list also redraws after a failed request.
        mAdapter.notifyDataSetChanged()
    }

    private fun dataCollection(list: MutableList<MatchProductBean>) {
        // An empty page returns early, so no empty batch is sent.
        if (list.size==0)return
        val updateList = ArrayList<ProductionItemsBean>()
        // One item per product, each with the current member id and the product's id and type; a
        // page of 10 rows yields a batch of 10.
        list.forEach {
            updateList.add(ProductionItemsBean().apply {
                memberId = UserHelper.getMemberId()
                productId = it.productId
                type = it.productType
            })
        }
        MomentHelper.updatePlayTimesOfItems(updateList)
    }

    override fun createPresenter(): HomeMatchListPresenterImpl = HomeMatchListPresenterImpl()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_match_list
    }

    /**
     * Losing visibility, as when a pager moves to another page, stops all videos; becoming visible
     * does not restart them here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) Jzvd.releaseAllVideos()
    }

    /**
     * For show and hide transactions: hiding stops all videos, showing resumes auto-play over the
     * visible rows.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            Jzvd.releaseAllVideos()
        } else {
            AutoPlayUtils.onScrollPlayVideo(mYRv, R.id.video, mLinearLayoutManager.findFirstVisibleItemPosition(), mLinearLayoutManager.findLastVisibleItemPosition())
        }
    }

    /**
     * Lets the parent drive playback directly, with the same effect as onHiddenChanged.
     */
    fun pauseVideo(hidden:Boolean){
        if (hidden) {
            Jzvd.releaseAllVideos()
        } else if (this::mYRv.isInitialized) {
            AutoPlayUtils.onScrollPlayVideo(mYRv, R.id.video, mLinearLayoutManager.findFirstVisibleItemPosition(), mLinearLayoutManager.findLastVisibleItemPosition())
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param matchId
         * @return A new instance of fragment HomeMatchListFragment.
         */
        @JvmStatic
        fun newInstance(matchId: String): HomeMatchListFragment {
            // The id goes into the arguments bundle, which the fragment framework keeps across
            // recreation, and onCreate reads it back from there.
            val fragment = HomeMatchListFragment()
            val args = Bundle()
            args.putString(fragment.ARG_MATCH_ID, matchId)
            fragment.arguments = args
            return fragment
        }
    }
}

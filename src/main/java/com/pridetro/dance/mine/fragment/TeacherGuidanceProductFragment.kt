/*
 * Shows one member's guided products as a paged, video-playing list. The member id travels from
 * newInstance through the arguments to onCreate. setUpView binds the views, builds the list and
 * asks the presenter for page 1. Each request sends mMemberId, mCurPage and mPageSize.
 * myGuideProductListResp merges the returned rows into mList, which the adapter reads directly,
 * and steps mCurPage back when a later page brings nothing. Whether the viewer is that member
 * picks both the adapter display type and the data-collection page name, and scroll and detach
 * listeners start and release videos as rows move.
 */
package com.pridetro.dance.mine.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.aldelin.framework.fragment.BaseFragment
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
import com.pridetro.dance.mine.mvp.contract.TeacherGuidanceProductContract
import com.pridetro.dance.mine.mvp.presenters.TeacherGuidanceProductPresenterImpl
import com.pridetro.dance.utils.AutoPlayUtils
import com.pridetro.dance.utils.UserHelper

class TeacherGuidanceProductFragment : BaseFragment<TeacherGuidanceProductPresenterImpl>(), TeacherGuidanceProductContract.View {
    companion object {
        private const val ARG_PARAM_MEMBER_ID = "memberId"

        @JvmStatic
        fun newInstance(memberId: Int) =
            TeacherGuidanceProductFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM_MEMBER_ID, memberId)
                }
            }
    }

    /**
     * 当前页的会员Id
     */
    private var mMemberId = 0
    private lateinit var mEmptyView: EmptyView
    private lateinit var mYRv: YRecyclerView
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Backing list shared by reference with mAdapter, so changes here must be followed by a notify
     * call on the adapter.
     */
    private val mList = arrayListOf<MatchProductBean>()
    private lateinit var mAdapter: MatchProductGeneralAdapter
    /**
     * One-based page number of the last request; it is reset to 1 by every full reload.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If no arguments were set, mMemberId stays 0; getInt also yields 0 when the key is
            // missing.
            mMemberId = it.getInt(ARG_PARAM_MEMBER_ID)
        }
    }


    override fun setUpView(rootView: View?) {
        if (rootView != null) {
            mYRv = rootView.findViewById(R.id.yrv)
            mEmptyView = rootView.findViewById(R.id.empty_view)
            initRv()
            // The page name must be chosen before data collection runs, and it depends on the same
            // own-versus-other check used in initRv.
            setOnInitDataCollectListener {
                //区分是自己的还是他人的个人中心
                if (UserHelper.memberId == mMemberId) {
                    mDataCollectBean.pageName = "mine/directedProduct"
                } else {
                    mDataCollectBean.pageName = "otherPeopleCenter/StuWork"
                }
            }
            mPresenter.myGuideProductList(mMemberId, mCurPage, mPageSize)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming visible reloads the list from page 1; becoming hidden stops all video
        // playback.
        if (isVisibleToUser) {
            mCurPage = 1
            // The guard is needed because this hint can arrive before setUpView has bound mYRv.
            if (::mYRv.isInitialized) {
                // Re-enables load-more, which may have been switched off by noMoreLoading on an
                // earlier short page.
                mYRv.hasMore()
            }
            mPresenter.myGuideProductList(mMemberId, mCurPage, mPageSize)
        } else {
            Jzvd.releaseAllVideos()
        }
    }

    private fun initRv() {
        mYRv.setPullRefreshEnabled(false)
        mLinearLayoutManager = LinearLayoutManager(thisContext)
        mYRv.layoutManager = mLinearLayoutManager
        //自己查看与他人查看使用不同的展示类型
        val biType = if (UserHelper.memberId == mMemberId) {
            MatchProductGeneralAdapter.MY_USER_PRODUCT
        } else {
            MatchProductGeneralAdapter.OTHER_USER_PRODUCT
        }
        // Passes mList itself, not a copy, which is why the response handler mutates mList and
        // then calls notifyDataSetChanged.
        mAdapter = MatchProductGeneralAdapter(thisContext, mList, biType)
        mYRv.adapter = mAdapter
        // Each callback adds one to the matching counter in mDataActionBean, recording the user's
        // actions for data collection.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                mDataActionBean?.addFocus = mDataActionBean?.addFocus!! + 1
            }

            override fun onAddLike() {
                mDataActionBean?.addLike = mDataActionBean?.addLike!! + 1
            }

            override fun onRemoveLike() {
                mDataActionBean?.removeLike = mDataActionBean?.removeLike!! + 1
            }

            override fun onSharedMoment() {
                mDataActionBean?.shareMoment = mDataActionBean?.shareMoment!! + 1
            }

            override fun onSharedMatch() {
                mDataActionBean?.shareMatch = mDataActionBean?.shareMatch!! + 1
            }
        })
        mYRv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {

            }

            override fun onChildViewDetachedFromWindow(view: View) {
                /**释放掉视频*/
                if (view !is BaseLoadingFooter && view !is BaseRefreshHeader) {
                    var jzvdStd: Jzvd? = null
                    try {
                        // A row without R.id.jz_video gives null, and any exception is logged and
                        // treated the same way, so the method returns at the null check.
                        jzvdStd = view.findViewById(R.id.jz_video)
                    } catch (e: Exception) {
                        Logger.e("LHF", "错误 = ${e.message}")
                    }
                    if (jzvdStd == null) {
                        return
                    }
                    // Release only when the detached row holds the video now playing, and only if
                    // that player is not full screen; rows showing other videos leave playback
                    // alone.
                    if (Jzvd.CURRENT_JZVD != null && jzvdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
                        // The full-screen check keeps a full-screen player running even after its
                        // list row scrolls out of view.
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
                // Only when scrolling settles does AutoPlayUtils receive the visible position
                // range, so no video starts while the list is still moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停止时播放视频
                    val firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.jz_video, firstVisibleItem, lastVisibleItem)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //纵向滑动时释放视频
                if (dy != 0) {
                    val firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollReleaseAllVideos(firstVisibleItem, lastVisibleItem, 0.2f)
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.myGuideProductList(mMemberId, mCurPage, mPageSize)
            }

            // The page is advanced before the request. If that page comes back without rows, the
            // response handler undoes the increment; for example, a failed page 3 leaves mCurPage
            // at 2, so the next load-more asks for 3 again.
            override fun onLoadMore() {
                ++mCurPage
                mPresenter.myGuideProductList(mMemberId, mCurPage, mPageSize)
            }
        })
    }

    override fun myGuideProductListResp(resp: MySignedUpProductListResp?) {
        // Both loading states are ended first, so the spinners stop even when the response is
        // null.
        mYRv.refreshComplete()
        mYRv.loadMoreComplete()
        if (resp?.data != null && resp.data?.rows != null) {
            // Page 1 replaces the list (initial load, becoming visible, refresh), while later
            // pages append to it.
            if (mCurPage == 1) {
                mList.clear()
            }
            mList.addAll(resp.data?.rows!!)
            // A short page ends paging; for example, 7 rows against a page size of 10 calls
            // noMoreLoading, while exactly 10 rows leaves load-more on.
            if (resp.data?.rows!!.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mAdapter.notifyDataSetChanged()
            // The empty view reflects the merged list, not just this page. A null response on page
            // 1 changes neither the list nor the empty view.
            if (mList.isNotEmpty()) {
                gone(mEmptyView)
            } else {
                visible(mEmptyView)
            }
        } else if (mCurPage > 1) {
            --mCurPage
        }
    }

    override fun createPresenter(): TeacherGuidanceProductPresenterImpl {
        return TeacherGuidanceProductPresenterImpl()
    }

    /**
     * The layout must contain R.id.yrv and R.id.empty_view, which setUpView looks up.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_teacher_guidance_product
    }
}

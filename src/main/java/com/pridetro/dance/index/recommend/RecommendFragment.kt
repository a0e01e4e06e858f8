/*
 * Shows a vertical, one-page-at-a-time feed of TikTokVideoBean rows and plays the video of the
 * page that snaps into view. Rows come from the presenter in pages into mList, which
 * RecommendVideoAdapter renders inside a ViewPagerLayoutManager. mCurPage and mIsLoadingMore are
 * shared between the page-selected callback, which asks for the next page, and
 * recommendVideoListResp, which replaces or appends rows and rolls the page back on an empty
 * answer. Lifecycle and visibility callbacks release every player when the fragment is hidden,
 * restart playback over the visible range when it is shown, and dismiss open comment dialogs.
 * setUpView must run before the others, since mRv and the layout manager are lateinit.
 */
package com.pridetro.dance.index.recommend

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.dialog.RecommendVideoCommentDialog
import com.pridetro.dance.index.layoutmanager.OnViewPagerListener
import com.pridetro.dance.index.layoutmanager.ViewPagerLayoutManager
import com.pridetro.dance.index.mvp.contract.RecommendContract
import com.pridetro.dance.index.mvp.presenters.RecommendPresenterImpl
import com.pridetro.dance.index.recommend.adapter.RecommendVideoAdapter
import com.pridetro.dance.index.recommend.bean.req.ReqUpdateVideoPlayCountBean
import com.pridetro.dance.index.recommend.bean.resp.RecommendVideoResp
import com.pridetro.dance.index.recommend.bean.resp.TikTokVideoBean
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.listener.OnVideoPlayListener
import com.pridetro.dance.utils.AutoPlayUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.JzvdStdTikTok

class RecommendFragment : BaseFragment<RecommendPresenterImpl>(), RecommendContract.View {

    private val mList: MutableList<TikTokVideoBean> = mutableListOf() // 首页页面的列表
    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: RecommendVideoAdapter
    private lateinit var mViewPagerLayoutManager: ViewPagerLayoutManager

    /**
     * 1-based index of the last page requested; it goes up before a load-more request and back
     * down if that request returns no rows.
     */
    private var mCurPage = 1 // 默认是第一页
    private val mPageSize = 10 // 每页数量
    /**
     * Blocks repeat load-more requests while one is pending; recommendVideoListResp clears it
     * whatever the outcome.
     */
    private var mIsLoadingMore = false

    /**
     * Starts at -1 so the first onPageSelected for position 0 is not treated as a reselection.
     */
    private var mCurrentPosition = -1
    private var mCurVideoClassify = ""

    companion object {
        @JvmStatic
        fun newInstance(): RecommendFragment {
            return RecommendFragment()
        }
    }

    /**
     * Going back to page 1 makes the response replace mList instead of appending to it.
     */
    fun setVideoClassify(videoClassify: String) {
        mCurPage = 1 // 默认是第一页
        mCurVideoClassify = videoClassify
        showLoading()
        mPresenter.recommendVideoList(mCurVideoClassify, mCurPage, mPageSize)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recommend
    }

    override fun setUpView(rootView: View?) {
        if (rootView != null) {
            mRv = rootView.findViewById(R.id.rv)

            initRv()

            showLoading()
            mPresenter.recommendVideoList(mCurVideoClassify, mCurPage, mPageSize)
        }
    }

    private fun initRv() {
        mViewPagerLayoutManager = ViewPagerLayoutManager(getThisContext() as Context, RecyclerView.VERTICAL)
        mRv.layoutManager = (mViewPagerLayoutManager)
        mAdapter = RecommendVideoAdapter(getThisContext() as Context, mList)
        mRv.adapter = (mAdapter)
        // Each action callback adds one to the matching counter in mDataActionBean.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                // 关注或取消数量
                mDataActionBean?.addFocus = mDataActionBean!!.addFocus + 1
            }

            override fun onAddLike() {
                // 点赞或取消数量
                mDataActionBean?.addLike = mDataActionBean!!.addLike + 1
            }

            override fun onRemoveLike() {
                // 点赞或取消数量
                mDataActionBean?.removeLike = mDataActionBean!!.removeLike + 1
            }

            override fun onSharedMoment() {
                // 转发数量
                mDataActionBean?.shareMoment = mDataActionBean!!.shareMoment + 1
            }

            override fun onAddCollect() {
                // 收藏或取消数量
                mDataActionBean?.addCollect = mDataActionBean!!.addCollect + 1
            }

            override fun onRemoveCollect() {
                // 收藏或取消数量
                mDataActionBean?.removeCollect = mDataActionBean!!.removeCollect + 1
            }

            override fun onAddComment() {
                // 评论或取消数量
                mDataActionBean?.addComment = mDataActionBean!!.addComment + 1
            }

            override fun onRemoveComment() {
                // 评论或取消数量
                mDataActionBean?.removeComment = mDataActionBean!!.removeComment + 1
            }
        })

        mAdapter.setOnVideoPlayListener(object : OnVideoPlayListener {
            override fun onStateNormal(videoId: Int, playPosition: Long, duration: Long) {

            }

            override fun onPlayEnd(videoId: Int, playPosition: Long, duration: Long) {
                // A videoId of 0 is not reported.
                if (videoId == 0) return

                val req = ReqUpdateVideoPlayCountBean()
                req.videoId = videoId
                req.memberId = UserHelper.getMemberId()
                req.versionApp = AppUtils.getAppVersionName(getThisContext() as Context)
                // Positions arrive in milliseconds and integer division gives whole seconds, e.g.
                // 65400 ms becomes 65.
                req.duration = duration / 1000
                req.playDuration = playPosition / 1000
                req.enterTime = System.currentTimeMillis()
                // Exit time is taken as now plus the played milliseconds, so enter and exit span
                // the played length.
                req.exitTime = req.enterTime + playPosition
                MomentHelper.updateVideoPlayTimesVtpt(req)
            }

        })

        mViewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            // Once the layout manager has laid out its first page, playback starts without waiting
            // for a selection.
            override fun onInitComplete() {
                // 自动播放第一条
                autoPlayVideo(0)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Logger.e("LHF", "onPageRelease, isNext = $isNext; position = $position")
                // Players are released only when the page leaving is the one recorded as playing.
                if (mCurrentPosition == position)
                    Jzvd.releaseAllVideos()
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                Logger.e("LHF", "onPageSelected, isBottom = $isBottom; position = $position")
                // An open comment dialog for the newly selected row is dismissed and dropped from
                // the bean.
                if (mList[position].commentDialog != null) {
                    (mList[position].commentDialog as RecommendVideoCommentDialog).dismissAllowingStateLoss()
                    mList[position].commentDialog = null
                }

                // With 10 rows loaded, selecting position 7 (7 >= 10 - 3) asks for page 2, and
                // positions 8 and 9 send nothing more until the response clears the flag.
                if (!mIsLoadingMore && position >= mList.size - 3) { // 倒数第三条的时候需要加载数据
                    mIsLoadingMore = true
                    mCurPage++
                    mPresenter.recommendVideoList(mCurVideoClassify, mCurPage, mPageSize)
                }
                // The paging check runs before this return, so selecting the current page again
                // can still trigger a load.
                if (mCurrentPosition == position) return

                autoPlayVideo(position)
                mCurrentPosition = position


            }

        })


        mRv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                val mJzTikTok: JzvdStdTikTok = view.findViewById(R.id.jz_video_player)
            }

        })


    }

    override fun onStart() {
        super.onStart()
        // Playback over the visible range resumes only when rows exist, and any exception from the
        // lookup or start is logged rather than thrown.
        if (mList.size > 0) {
            try {
                val firstVisibleItemPosition = mViewPagerLayoutManager.findFirstVisibleItemPosition()
                AutoPlayUtils.onScrollPlayVideo(
                    mRv, R.id.jz_video_player, firstVisibleItemPosition, mViewPagerLayoutManager.findLastVisibleItemPosition()
                )
            } catch (e: Exception) {
                Logger.e("LHF", "Exception = " + e.message)
            }
        }
    }


    /**
     * Dialogs are dismissed allowing state loss because instance state may already be saved by
     * now; each bean's reference is cleared so it is not dismissed twice.
     */
    override fun onPause() {
        super.onPause()
        addDataCollect()
        for (mBean in mList) {
            if (mBean.commentDialog != null) {
                (mBean.commentDialog as RecommendVideoCommentDialog).dismissAllowingStateLoss()
                mBean.commentDialog = null
            }
        }

    }

    /**
     * Starts the player found in the RecyclerView's first attached child; it returns when no child
     * is attached and swallows any exception from starting.
     */
    private fun autoPlayVideo(position: Int) {
        if (mRv.getChildAt(0) == null) return
        val mJzTikTok: JzvdStdTikTok = mRv.getChildAt(0).findViewById(R.id.jz_video_player)
        try {
            mJzTikTok.startVideoAfterPreloading()
        } catch (e: Exception) {

        }
    }


    /**
     * 首页内容列表的应答
     */
    override fun recommendVideoListResp(resp: RecommendVideoResp?) {
        // A response is used only when it carries rows; page 1 replaces the list and later pages
        // append.
        if (resp != null && resp.getData() != null && resp.getData()!!.rows != null) {
            if (mCurPage == 1) {

                // Dialogs tied to the old rows are dismissed before those rows are cleared.
                if (mList.isNotEmpty()) {
                    for (mBean in mList) {
                        if (mBean.commentDialog != null) {
                            (mBean.commentDialog as RecommendVideoCommentDialog).dismissAllowingStateLoss()
                            mBean.commentDialog = null
                        }
                    }
                }
                mList.clear()

            }
            mList.addAll(resp.getData()?.rows!!)
            mAdapter.notifyDataSetChanged()
        } else if (mIsLoadingMore && mCurPage > 1) {
            // An empty answer to a load-more request steps the page back, e.g. a failed page 3
            // returns mCurPage to 2 so the next trigger asks for page 3 again.
            mCurPage--
        }
        // Cleared on every path so a failure cannot block later load-more requests.
        mIsLoadingMore = false

    }

    /**
     * Becoming invisible calls addDataCollect and becoming visible calls initDataCollect.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            addDataCollect()
        } else {
            initDataCollect()
        }
    }

    /**
     * When hidden, every player is released; when shown again, playback restarts over the first to
     * last visible positions.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            addDataCollect()
            Jzvd.releaseAllVideos()
        } else {
            initDataCollect()
            val firstVisibleItemPosition = mViewPagerLayoutManager.findFirstVisibleItemPosition()
            AutoPlayUtils.onScrollPlayVideo(
                mRv,
                R.id.jz_video_player,
                firstVisibleItemPosition,
                mViewPagerLayoutManager.findLastVisibleItemPosition()
            )
        }
    }

    /**
     * Does the same playback handling as onHiddenChanged for a caller that passes visibility in,
     * without the data-collection calls.
     */
    fun pauseVideo(hidden: Boolean) {

        if (hidden) { // 不可见的时候
            Jzvd.releaseAllVideos()
        } else { // 可见的时候
            val firstVisibleItemPosition = mViewPagerLayoutManager.findFirstVisibleItemPosition()
            AutoPlayUtils.onScrollPlayVideo(
                mRv,
                R.id.jz_video_player,
                firstVisibleItemPosition,
                mViewPagerLayoutManager.findLastVisibleItemPosition()
            )
        }

    }

    override fun createPresenter(): RecommendPresenterImpl {
        return RecommendPresenterImpl()
    }

}

/*
 * Shows one member's moments as a paged RecyclerView list and keeps inline video playback and
 * like, collect and follow state in step with the rest of the app. onCreate reads the member id
 * from the arguments, and setUpView subscribes to RxBus, builds the list and asks the presenter
 * for page 1. Results come back through the DynamicZoneContract.View callbacks, which change mList
 * and then notify the adapter. mList is the same list the adapter draws from. The fragment posts
 * MemberEvent and MomentEvent after its own successful requests and also consumes them, so state
 * changed on other screens shows up here too.
 */
package com.pridetro.dance.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.listener.OnInitDataCollectListener
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.aldelin.framework.views.recyclerview.refresh.BaseLoadingFooter
import com.aldelin.framework.views.recyclerview.refresh.BaseRefreshHeader
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.bean.VideoPlayerEvent
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.index.bean.LatestMomentEvent
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.mine.activity.UserDetailsActivity
import com.pridetro.dance.mine.adapter.DynamicZoneAdapter
import com.pridetro.dance.mine.mvp.contract.DynamicZoneContract
import com.pridetro.dance.mine.mvp.presenters.DynamicZonePresenterImpl
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.utils.AutoPlayUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.functions.Consumer

/**
 * 动态专区
 */
class DynamicZoneFragment : BaseFragment<DynamicZonePresenterImpl>(), DynamicZoneContract.View {

    /**
     * These are assigned in setUpView and initRv, so no callback that touches them may run before
     * setUpView.
     */
    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mAdapter: DynamicZoneAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager

    /**
     * The adapter holds this same instance, and the list is never reassigned, so every change must
     * be followed by a notify call for the rows to update.
     */
    private val mList = ArrayList<MomentBean>()
    /**
     * Pages start at 1. The first-page paths reset it to 1 and onLoadMore raises it, and
     * dynamicPageResp reads it to decide between replacing and appending rows.
     */
    private var mCurPage = 1
    /**
     * A response with fewer rows than this is taken as the last page.
     */
    private val mPageSize = 10

    /**
     * Stays 0 when no arguments were given.
     */
    private var mMemberId = 0

    companion object {
        private const val ARG_PARAM_MEMBER_ID = "memberId"

        @JvmStatic
        fun newInstance(memberId: Int): DynamicZoneFragment {
            val fragment = DynamicZoneFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM_MEMBER_ID, memberId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reloads from the first page, so the next response replaces the list instead of appending to
     * it.
     */
    fun load() {
        mCurPage = 1
        mPresenter.dynamicPage(mCurPage, mPageSize, mMemberId)
    }

    /**
     * Posts a pause event so any player that listens on the bus stops when this screen is no
     * longer shown.
     */
    override fun onStop() {
        super.onStop()
        //通知暂停
        RxBus.getInstance().post(VideoPlayerEvent(false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mMemberId = it.getInt(ARG_PARAM_MEMBER_ID)
        }
        lifecycle.addObserver(object : LifecycleObserver {
        })
    }

    /**
     * When shown, reloads page 1, and the null check skips this if the presenter does not exist
     * yet. When hidden, all Jzvd players are released.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (mPresenter != null) {
                mCurPage = 1
                mPresenter.dynamicPage(mCurPage, mPageSize, mMemberId)
            }
        } else {
            Jzvd.releaseAllVideos()
        }
    }

    override fun getLayoutResId() = R.layout.fragment_dynamic_zone

    override fun createPresenter() = DynamicZonePresenterImpl()

    /**
     * The bus is registered before the first request, so events that arrive while page 1 is
     * loading still update mList.
     */
    override fun setUpView(rootView: View) {
        registerRxBus()
        mYRv = rootView.findViewById(R.id.yrv)
        mEmptyView = rootView.findViewById(R.id.empty_view)

        initRv()
        //数据收集
        setOnInitDataCollectListener(object : OnInitDataCollectListener {
            override fun onInitDataCollect() {
                // Tags collected data with one page name when the shown member is the logged-in
                // user and another for anyone else.
                if (UserHelper.getMemberId() == mMemberId) {
                    mDataCollectBean.pageName = "mine/dytmic"
                } else {
                    mDataCollectBean.pageName = "otherPeopleCenter/Dytmic"
                }
            }

        })
        mPresenter.dynamicPage(mCurPage, mPageSize, mMemberId)
    }

    /**
     * The adapter gets mList itself, not a copy, which is why the response handlers can edit mList
     * and simply notify.
     */
    private fun initRv() {
        mLinearLayoutManager = LinearLayoutManager(thisContext)
        mYRv.layoutManager = mLinearLayoutManager
        mAdapter = DynamicZoneAdapter(thisContext, mList, true)
        // isMe is true if the logged-in member matches, or if the host is a UserDetailsActivity
        // whose mMemberId matches this fragment's member.
        var isMe = UserHelper.getMemberId() == mMemberId
        if (requireActivity() is UserDetailsActivity) {
            if ((requireActivity() as UserDetailsActivity).mMemberId == mMemberId) {
                isMe = true
            }
        }
        mAdapter.setIsMe(isMe)
        mYRv.adapter = mAdapter

        mYRv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // Loading footers and refresh headers hold no player, so only item rows are checked.
            override fun onChildViewDetachedFromWindow(view: View) {
                if (view is BaseLoadingFooter) {
                } else if (view is BaseRefreshHeader) {
                } else {
                    var jzvd: Jzvd? = null
                    try {
                        // A lookup failure is only logged, and a row without a video view makes
                        // the method return early.
                        jzvd = view.findViewById(R.id.jz_video)
                    } catch (e: Exception) {
                        Logger.e("LHF", "错误 = " + e.message)
                    }
                    if (jzvd == null) {
                        return
                    }
                    // If the detached row holds the player that is playing now, found by its data
                    // source containing the current URL, all videos are released. A player in
                    // fullscreen is left running.
                    if (Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {//如果不是全屏
                            Jzvd.releaseAllVideos()//在列表页面时释放全部视频
                        }
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {

            }
        })
        mYRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Once scrolling stops, the visible position range goes to AutoPlayUtils to start a
            // video within it.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.jz_video, firstVisibleItem, lastVisibleItem)
                }
            }

            // Runs only when dy is non-zero, that is while the list moves vertically, and hands
            // the visible range and 0.2f to AutoPlayUtils to release videos.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    val firstVisibleItem: Int = mLinearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem: Int = mLinearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollReleaseAllVideos(firstVisibleItem, lastVisibleItem, 0.2f)
                }
            }
        })
        // With pull-to-refresh off, onLoadMore is the paging path. It raises mCurPage before the
        // request, so the response is appended.
        mYRv.setPullRefreshEnabled(false)
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mPresenter.dynamicPage(mCurPage, mPageSize, mMemberId)
            }

            override fun onLoadMore() {
                mCurPage += 1
                mPresenter.dynamicPage(mCurPage, mPageSize, mMemberId)
            }
        })
        //事件监听
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                mDataActionBean?.let {
                    it.addFocus++
                }
            }

            override fun onAddLike() {
                mDataActionBean?.let {
                    it.addLike++
                }
            }

            override fun onRemoveLike() {
                mDataActionBean?.let {
                    it.removeLike++
                }
            }

            override fun onAddCollect() {
                mDataActionBean?.let {
                    it.addCollect++
                }
            }

            override fun onRemoveCollect() {
                mDataActionBean?.let {
                    it.removeCollect++
                }
            }

            override fun onSharedMoment() {
                mDataActionBean?.let {
                    it.shareMoment++
                }
            }

            override fun onSharedMatch() {
                mDataActionBean?.let {
                    it.shareMatch++
                }
            }

            override fun onGivingGifts() {
                mDataActionBean?.let {
                    it.givingGifts++
                }
            }
        })
        // Every callback passes the adapter position to the presenter. The matching response
        // callback gets it back and uses it as an index into mList.
        mAdapter.setListener(object : MomentChangeListener {
            override fun onDelete(momentId: Int, position: Int) {
                // Deletion is requested only after the user confirms. Cancelling closes the dialog
                // and sends nothing.
                CommonDialog.newInstance()
                        .setTitle("是否删除此动态？")
                        .setContent("删除后的动态不可恢复")
                        .setCanCel("取消", null)
                        .setFinish("删除", object : CommonDialog.OnClickListener {
                            override fun onClick(dialog: BaseDialogFragment) {
                                dialog.dismiss()
                                mPresenter.deleteMoment(momentId, position)
                            }
                        })
                        .show(childFragmentManager)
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
     * Makes three subscriptions, each handed to addDisposable, so the base fragment holds them.
     */
    private fun registerRxBus() {
        // Another screen's LatestMomentEvent reloads page 1 here.
        val disposable = RxBus.getInstance().register(LatestMomentEvent::class.java, object : Consumer<LatestMomentEvent> {
            override fun accept(t: LatestMomentEvent?) {
                mCurPage = 1
                mPresenter.dynamicPage(mCurPage, mPageSize, mMemberId)
            }
        })
        // Sets isFocus on every moment written by the event's member and skips moments that have
        // no member. addFocusResp also posts this event, so this fragment receives its own update
        // too.
        val memberEventDisposable = RxBus.getInstance().register(MemberEvent::class.java, object : Consumer<MemberEvent> {
            override fun accept(t: MemberEvent) {
                for (bean in mList) {
                    if (bean.member != null) {
                        if (bean.member.memberId == t.memberId) {
                            bean.member.isFocus = t.isFocus
                        }
                    }
                }
                mAdapter .notifyDataSetChanged()
            }
        })
        // 添加点赞，取消点赞
        val momentEventDisposable = RxBus.getInstance().register(MomentEvent::class.java, object : Consumer<MomentEvent> {
            // Copies like, collect and the three counts into the sub-object that matches the
            // bean's type: 1 for text, 2 for image, 3 for video. Any other type changes nothing.
            // For example, an event for product 42 that matches a type 3 bean updates only
            // bean.video.
            override fun accept(t: MomentEvent?) {
                t?.let { event ->
                    for (bean in mList) {
                        if (bean.productId == event.productId) {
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
            }
        })
        addDisposable(disposable)
        addDisposable(momentEventDisposable)
        addDisposable(memberEventDisposable)
    }

    /**
     * Both loading indicators are closed first. When the response has no rows, no more pages are
     * loaded and mList stays as it was.
     */
    override fun dynamicPageResp(resp: MomentListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp?.data?.rows == null) {
            noMoreLoading()
            return
        }
        // On page 1, paging is re-enabled with hasMore and the old rows are dropped before the new
        // ones are added.
        if (mCurPage == 1) {
            mYRv.hasMore()
            mList.clear()
        }
        mList.addAll(resp.data.rows.asIterable())
        mAdapter.notifyDataSetChanged()
        // The empty view is set before the noMoreLoading call below, which reads its visibility.
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
        // Only a non-empty first page schedules autoplay. After 1000 ms the application handler
        // reads whatever range is visible then and starts a video in it.
        if (mCurPage == 1 && mList.isNotEmpty()) {
            MyApplication.getInstance().handler.postDelayed({
                val firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition()
                //延迟1秒后自动播放
                AutoPlayUtils.onScrollPlayVideo(mYRv, R.id.jz_video, firstVisibleItem, lastVisibleItem)
            }, 1000)
        }
        // For example, a page 2 with 7 rows is less than 10, so loading stops. An empty page 1
        // shows the empty view and also stops.
        if (resp.data.rows.size < mPageSize) {
            noMoreLoading()
        }
    }

    /**
     * Shows the no-more footer only while the empty view is hidden, so an empty list shows just
     * the empty view. When rows were null, the empty view keeps its state from the previous
     * response.
     */
    private fun noMoreLoading() {
        if (mEmptyView.visibility == View.VISIBLE) {
            mYRv.setNoMoreFooterViewVisable(false)
        } else {
            mYRv.setNoMoreFooterViewVisable(true)
        }
        mYRv.noMoreLoading()
    }

    /**
     * On HTTP_OK, removes the row at the position that onDelete passed through the presenter and
     * shows the server message.
     */
    override fun deleteMomentResp(resp: BaseResp?, position: Int) {
        resp?.let {
            if (it.code == BaseHR.HTTP_OK) {
                showToast(it.message)
                mList.removeAt(position)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The host activity, if it is a UserDetailsActivity, gets changeFocus(1) before the response
     * is checked, so this happens whatever the result code is.
     */
    override fun addFocusResp(resp: DataResp?, position: Int) {
        if (thisContext is UserDetailsActivity) {
            (thisContext as UserDetailsActivity).changeFocus(1)
        }
        // On HTTP_OK, marks the row's member as followed and posts a MemberEvent that carries
        // resp.data as memberFocusId. This fragment's own MemberEvent consumer then marks every
        // other moment by that member too.
        resp?.let {
            if (it.code == BaseHR.HTTP_OK) {
                showToast(it.message)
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
     * The type picks the sub-object to change. For example, a video with videoLikeCount 5 becomes
     * 6 with isLike 1. A MomentEvent built from the changed bean is then posted, and this
     * fragment's own consumer applies the same values again.
     */
    override fun addVideoLikeVersionTwoResp(resp: BaseResp?, type: Int, position: Int) {
        resp?.let {
            if (it.code == BaseHR.HTTP_OK) {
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
                val momentEvent = MomentHelper.createMomentEventByBean(mList[position])
                //发送通知
                RxBus.getInstance().post(momentEvent)
            }
        }

    }

    /**
     * Mirrors the add-like handler: the type's count goes down by one, so 6 becomes 5, isLike is
     * set to 0, and the rebuilt MomentEvent is posted to the bus.
     */
    override fun delVideoLikeVersionTwoResp(resp: BaseResp?, type: Int, position: Int) {
        resp?.let {
            if (it.code == BaseHR.HTTP_OK) {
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
                val momentEvent = MomentHelper.createMomentEventByBean(mList[position])
                //发送通知
                RxBus.getInstance().post(momentEvent)
            }
        }

    }

}

/*
 * Shows one topic: a header with its title, counts, a description that gets shortened, and a
 * darkened blurred background, with a paged, refreshable list of that topic's moments below it.
 * setUpView reads the topic id and origin flag from the intent and wires up the views and
 * listeners. It then asks mPresenter for the topic and for the first page. The presenter answers
 * through the TopicDetailsContract.View callbacks, which change mList in place and call
 * notifyDataSetChanged on the adapter that wraps the same list. mCurPage is shared by
 * pull-to-refresh, load-more, the RxBus event and momentListResp, and momentListResp rolls it back
 * when a page fails. Jzvd video playback is released on pause and gets first claim on the back
 * press.
 */
package com.pridetro.dance.index.activity

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.ConvertUtils
import com.aldelin.framework.utils.Logger
import com.mob.MobSDK
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.dialog.CreateDialog
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.index.bean.LatestMomentEvent
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.bean.resp.MomentImageBean
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.bean.resp.MomentTextBean
import com.pridetro.dance.index.bean.resp.MomentVideoBean
import com.pridetro.dance.index.bean.resp.TopicDetailsResp
import com.pridetro.dance.index.lookaround.adapter.LatestMomentAdapter
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.index.mvp.contract.TopicDetailsContract
import com.pridetro.dance.index.mvp.presenters.TopicDetailsPresenterImpl
import com.pridetro.dance.listener.AppBarStateChangeListener
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.TopicSharedHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.reactivex.functions.Consumer

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlin.math.abs

/**
 * Serves as the View side of TopicDetailsContract. Requests go out through mPresenter, and each
 * result comes back through one of the overridden Resp methods below.
 */
class TopicDetailsActivity : BaseActivity<TopicDetailsPresenterImpl>(), TopicDetailsContract.View {
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mTvTopicTitle: TextView
    private lateinit var mRlToolbar: ViewGroup
    /**
     * Internal rather than private, so code elsewhere in the module can reach it. getTopicByIdResp
     * sets the darkened background bitmap on it.
     */
    internal lateinit var mLlTopBox: ViewGroup
    private lateinit var mTvListCount: TextView
    private lateinit var mTvLookCount: TextView
    private lateinit var mTvTopicDetails: TextView
    private lateinit var mLlContentBox: ViewGroup
    private lateinit var mTvCome: TextView
    private lateinit var mRv: RecyclerView
    /**
     * Wraps mList itself rather than a copy, so every change to mList appears only after
     * notifyDataSetChanged.
     */
    private lateinit var mAdapter: LatestMomentAdapter

    private var mTopicId = 0//话题id

    /**
     * Single backing list for the adapter. Positions passed back from adapter callbacks and
     * presenter responses index straight into it.
     */
    private val mList = ArrayList<MomentBean>()

    /**
     * One-based page number. Refresh and the RxBus event set it to 1, load-more increments it, and
     * a failed response to a later page decrements it again.
     */
    private var mCurPage = 1

    /**
     * A page returning fewer rows than this, for example 4 of 10, marks the list as having no more
     * data.
     */
    private val mPageSize = 10

    private var mTopicTitle = ""//话题标题

    private var mTopicDetails = ""//话题详细

    private var mShareImage = ""//分享图片

    private var mFromList = false//是否从列表详情跳转过来 是:关闭当前页面 否:打开列表页面

    //内容是否展示开关
    private var contentIsOpen = false

    //是否是第一次加载内容
    private var isDetailsMeasured = false

    /**
     * Copied from the topic response and passed to CreateDialog. It stays 0 until the topic has
     * loaded.
     */
    internal var isTeamTopic = 0

    override fun createPresenter(): TopicDetailsPresenterImpl {
        return TopicDetailsPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_topic_details
    }

    /**
     * findView must run before any step that touches the lateinit views. The two presenter
     * requests go last so their responses find every view and listener ready.
     */
    override fun setUpView() {
        mTopicId = CommonUtils.getIntExtra("topicId", intent)
        mFromList = intent.getBooleanExtra("fromList", false)

        findView()
        setTitle()
        setClickListener()
        initRv()
        initRefreshLayout()
        initAppBarLayout()
        registerRxBus()
        // The topic request and the first-page request are independent, and either response may
        // arrive first.
        mPresenter.getTopicById(mTopicId)
        mPresenter.momentList(mTopicId, mCurPage, mPageSize)
    }

    override fun onResume() {
        super.onResume()
        // Tags the base class's collection bean with the current topic on every resume. If the
        // bean is null, nothing is tagged.
        mDataCollectBean?.objOptions = "topicId=$mTopicId"
    }

    private fun findView() {
        mRefreshLayout = findViewById(R.id.refresh_layout)
        mAppBarLayout = findViewById(R.id.app_bar_layout)
        mTvTopicTitle = findViewById(R.id.tv_title)
        mRlToolbar = findViewById(R.id.toolbar)
        mLlTopBox = findViewById(R.id.ll_top_box)
        mTvListCount = findViewById(R.id.tv_list_count)
        mTvLookCount = findViewById(R.id.tv_look_count)
        mTvTopicDetails = findViewById(R.id.tv_topic_details)
        mLlContentBox = findViewById(R.id.ll_open_content_box)
        mTvCome = findViewById(R.id.tv_come)
        mRv = findViewById(R.id.rv)
    }

    /**
     * Starts with the toolbar title hidden. The app bar offset listener shows it later, and the
     * LayoutTransition animates that change inside the toolbar.
     */
    private fun setTitle() {
        setLeft(true, "返回")
        tvToolbarTitle.textSize = 22F
        tvToolbarTitle.visibility = View.GONE

        val transition = LayoutTransition()
        mRlToolbar.layoutTransition = transition

        ivRightMenu.setImageDrawable(getCompatDrawable(R.drawable.img_topic_share_wx))
        // WRAP_CONTENT lets the share icon take its drawable's own size instead of the menu slot's
        // preset size.
        ivRightMenu.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        ivRightMenu.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT

        ivRightMenu.visible()
    }

    private fun setClickListener() {
        // Requires login first. The dialog is filled from mTopicTitle and isTeamTopic, so a tap
        // before the topic loads passes an empty title and 0.
        findViewById<TextView>(R.id.tv_come).click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(getThisContext(), true)
                return@click
            }

            CreateDialog.newInstance()
                .setTopicId(mTopicId)
                .setTopicTitle(mTopicTitle)
                .setShowTeam(true)
                .setIsTeamTopic(isTeamTopic)
                .setListener(CreateListener(true, this))
                .show(supportFragmentManager)
        }

        // When the page was opened from the topic list, finishing it returns there. Otherwise the
        // list is opened as a new screen.
        findViewById<TextView>(R.id.tv_all_topic).setOnClickListener {
            if (mFromList) {
                finish()
            } else {
                CommonUtils.openTopicListActivity(getThisContext(), true)
            }
        }

        // Requires login. The share uses the fields filled by getTopicByIdResp, so before that
        // response arrives they are empty strings.
        ivRightMenu.setOnClickListener {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(getThisContext(), true)
                return@setOnClickListener
            }

            // Reports policy consent to MobSDK before TopicSharedHelper starts the share.
            MobSDK.submitPolicyGrantResult(true)
            TopicSharedHelper.startTopicShared(
                mTopicId,
                mTopicTitle,
                mTopicDetails,
                mShareImage
            )
        }
    }

    private fun initAppBarLayout() {
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {

            }

            // As the bar scrolls up, its top goes negative. For example, with the big title's top
            // at 120, a bar top of -151 gives 151 > 150 and the toolbar title appears, while -150
            // keeps it hidden.
            override fun onOffsetChanged(appBarLayout: AppBarLayout) {
                if (abs(mAppBarLayout.top) > mTvTopicTitle.top + 30) {
                    tvToolbarTitle.visibility = View.VISIBLE
                } else {
                    tvToolbarTitle.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Goes through addDisposable so the subscription is held with the base activity's other
     * disposables.
     */
    private fun registerRxBus() {
        addDisposable(RxBus.getInstance()
            .register(
                LatestMomentEvent::class.java,
                Consumer { //刷新最新数据
                    // Any LatestMomentEvent reloads from page 1, so momentListResp replaces the
                    // list instead of appending to it.
                    mCurPage = 1
                    mPresenter.momentList(mTopicId, mCurPage, mPageSize)
                })
        )
    }

    private fun initRv() {
        val layoutManager = LinearLayoutManager(getThisContext())
        mRv.layoutManager = layoutManager
        mAdapter = LatestMomentAdapter(getThisContext(), mList, true)
        mRv.adapter = mAdapter

        // These callbacks only bump counters on the base class's mDataActionBean. If the bean is
        // null, the action is not counted.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                mDataActionBean?.let {
                    it.addFocus = it.addFocus + 1
                }
            }

            override fun onAddLike() {
                mDataActionBean?.let {
                    it.addLike = it.addLike + 1
                }
            }

            override fun onRemoveLike() {
                mDataActionBean?.let {
                    it.removeLike = it.removeLike + 1
                }
            }

            override fun onSharedMoment() {
                mDataActionBean?.let {
                    it.shareMoment = it.shareMoment + 1
                }
            }

            override fun onAddCollect() {
                mDataActionBean?.let {
                    it.addCollect = it.addCollect + 1
                }
            }

            override fun onRemoveCollect() {
                mDataActionBean?.let {
                    it.removeCollect = it.removeCollect + 1
                }
            }

            override fun onAddComment() {
                mDataActionBean?.let {
                    it.addComment = it.addComment + 1
                }
            }

            override fun onRemoveComment() {
                mDataActionBean?.let {
                    it.removeComment = it.removeComment + 1
                }
            }
        })

        // Routes row actions to the presenter along with the row position, so the matching Resp
        // method can update that same entry in mList.
        mAdapter.setListener(object : MomentChangeListener {
            override fun onDelete(momentId: Int, position: Int) {
                // Deleting needs confirmation first. Cancel has no listener, and the confirm
                // button gets a DeleteClickListener carrying the activity, moment id and position.
                CommonDialog.newInstance()
                    .setTitle("是否删除此动态？")
                    .setContent("删除后的动态不可恢复")
                    .setCanCel("取消", null)
                    .setFinish(
                        "删除",
                        DeleteClickListener(
                            this@TopicDetailsActivity,
                            momentId,
                            position
                        )
                    )
                    .show(supportFragmentManager)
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

        mRv.addOnChildAttachStateChangeListener(RvChildAttachListener())

        mRv.addOnScrollListener(RvScrollListener(layoutManager))
    }

    private fun initRefreshLayout() {
        val context: Context = this
        val header = ClassicsHeader(context)
        header.setArrowBitmap(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.ic_pulltorefresh_arrow
            )
        )
        header.setDrawableArrowSize(38F)
        header.setEnableLastTime(false)
        mRefreshLayout.apply {
            setRefreshHeader(header)
            setRefreshFooter(ClassicsFooter(context))
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting the no-more-data flag lets load-more work again after an earlier
                    // short page had ended the list.
                    mCurPage = 1
                    mRefreshLayout.setNoMoreData(false)
                    mPresenter.momentList(mTopicId, mCurPage, mPageSize)
                }
            })
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request, and momentListResp undoes the step
                    // if that page fails.
                    mCurPage += 1
                    mPresenter.momentList(mTopicId, mCurPage, mPageSize)
                }
            })
        }
    }

    /**
     * The same callback answers both refresh and load-more, so both indicators are finished
     * without checking which one is pending.
     */
    override fun momentListResp(resp: MomentListResp?) {
        //取消刷新中显示
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore();

        if (resp == null || resp.code != BaseHR.HTTP_OK || resp.data == null || resp.data.rows == null) {
            // On failure the list stays as it was. A failed page 3 moves mCurPage back to 2, so
            // the next load-more asks for page 3 again, and a failed page 1 stays at 1.
            if (mCurPage > 1) {
                mCurPage -= 1
            }
            return
        }

        // Page 1 replaces the list and later pages append. Ten rows on page 1 and then four on
        // page 2 give 14 entries and end loading.
        if (mCurPage == 1) {
            mList.clear()
        }
        mList.addAll(resp.data.rows)
        if (resp.data.rows.size < mPageSize) {
            mRefreshLayout.setNoMoreData(true)
        }
        mAdapter.notifyDataSetChanged()

        if (resp.data?.rows?.isNotEmpty() == true) {
            val momentBean = resp.data!!.rows[0]
            val topicModel = momentBean.topicModel
        }
    }

    private fun openOrCloseContent() {
        if (contentIsOpen) {
            mTvTopicDetails.maxLines = 5
            mTvTopicDetails.ellipsize = TextUtils.TruncateAt.END
            findViewById<TextView>(R.id.tv_open_content).text = "展开"
            Glide.with(getThisContext())
                .load(R.drawable.img_xia)
                .into(findViewById<ImageView>(R.id.iv_open_content))
        } else {
            mTvTopicDetails.maxLines = Int.MAX_VALUE
            findViewById<TextView>(R.id.tv_open_content).text = "收起"
            Glide.with(getThisContext())
                .load(R.drawable.img_shang)
                .into(findViewById<ImageView>(R.id.iv_open_content))
        }
        contentIsOpen = !contentIsOpen
    }

    /**
     * Only a success removes anything. The position is the one captured when delete was tapped,
     * and the whole list is redrawn afterward.
     */
    override fun deleteMomentResp(resp: BaseResp?, position: Int) {
        if (resp?.code == BaseHR.HTTP_OK) {
            showToast(resp.message)
            mList.removeAt(position)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Marks that row's author as followed locally instead of reloading the page.
     */
    override fun addFocusResp(resp: BaseResp?, position: Int) {
        if (resp?.code == BaseHR.HTTP_OK) {
            showToast(resp.message)
            mList[position].member.isFocus = 1
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only the sub-bean for the given type changes. For example, an image moment with 7 likes goes
     * to 8 with isLike 1. Any other type changes nothing, but the adapter is still notified.
     */
    override fun addVideoLikeVersionTwoResp(resp: BaseResp?, type: Int, position: Int) {
        if (resp?.code == BaseHR.HTTP_OK) {
            //动态类型 1文字 2图片 3视频
            when (type) {
                1 -> {
                    mList[position].text.textLikeCount = mList[position].text.textLikeCount + 1
                    mList[position].text.isLike = 1
                }
                2 -> {
                    mList[position].image.imageLikeCount = mList[position].image.imageLikeCount + 1
                    mList[position].image.isLike = 1
                }
                3 -> {
                    mList[position].video.videoLikeCount = mList[position].video.videoLikeCount + 1
                    mList[position].video.isLike = 1
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Mirrors the like handler: a video moment with 8 likes goes to 7 and isLike becomes 0.
     */
    override fun delVideoLikeVersionTwoResp(resp: BaseResp?, type: Int, position: Int) {
        if (resp?.code == BaseHR.HTTP_OK) {
            //动态类型 1文字 2图片 3视频
            when (type) {
                1 -> {
                    mList[position].text.textLikeCount = mList[position].text.textLikeCount - 1
                    mList[position].text.isLike = 0
                }
                2 -> {
                    mList[position].image.imageLikeCount = mList[position].image.imageLikeCount - 1
                    mList[position].image.isLike = 0
                }
                3 -> {
                    mList[position].video.videoLikeCount = mList[position].video.videoLikeCount - 1
                    mList[position].video.isLike = 0
                }
            }

            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Builds a StaticLayout with the TextView's current paint and width to count how many lines
     * the full text would need, whatever maxLines the view has. The width is only meaningful once
     * the view is laid out, which is why the caller runs this inside post.
     */
    private fun getTextViewAllLines(text: String, tv: TextView): Int {
        var layout: StaticLayout? = null
        val resultLineCount: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val builder = StaticLayout.Builder.obtain(
                text, 0, text.length, tv.paint, tv.width
            )
            layout = builder.build()
            resultLineCount = layout.getLineCount()
        } else {
            // The older constructor uses line spacing multiplier 1, extra spacing 0 and no font
            // padding.
            layout = StaticLayout(
                text, tv.paint, tv.width,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false
            )
            resultLineCount = layout.getLineCount()
        }
        return resultLineCount
    }

    /**
     * Any null part or non-OK code returns early and leaves the header untouched. The full
     * description is set first, and any shortening happens later inside post.
     */
    override fun getTopicByIdResp(resp: TopicDetailsResp?) {
        if (resp == null || resp.code != BaseHR.HTTP_OK || resp.data == null) {
            return
        }

        isTeamTopic = resp.data.isTeamTopic
        mTvTopicDetails.text = resp.data.topicDetail
        // Runs after the TextView is laid out, so its width and layout are known for measuring.
        // isDetailsMeasured makes the truncation happen only on the first response, even if the
        // topic is loaded again.
        mTvTopicDetails.post(Runnable {
            if (isDetailsMeasured) return@Runnable

            isDetailsMeasured = true
            // Shortening applies only when the full text needs three lines or more at the view's
            // width.
            val textViewAllLines = getTextViewAllLines(resp.data.topicDetail, mTvTopicDetails)
            if (textViewAllLines >= 3) {
                val layout = mTvTopicDetails.layout
                // Reads how many characters the TextView's own layout hid on its last shown line.
                // If that line is not ellipsized, the count is 0.
                val ellipsisCount = layout.getEllipsisCount(mTvTopicDetails.lineCount - 1)
                // Worked example: text of 120 characters with 40 hidden leaves 80 visible. The
                // code keeps the first 78, then appends three dots and the two-character link
                // text, giving length 83 with start at 81.
                val topicDetailsAllCount = resp.data.topicDetail.length - ellipsisCount
                var str = resp.data.topicDetail.substring(0, topicDetailsAllCount - 2)
                Logger.e("LHF", "三行：${mTvTopicDetails.text.toString().substring(0, topicDetailsAllCount)}")
                str += "...\u5168\u90e8"
                val start = str.length - 2

                val spannableString = SpannableString(str)
                // The color span and the click span share the range start to start+2, which covers
                // exactly the two appended characters.
                spannableString.setSpan(
                    ForegroundColorSpan(getCompatColor(R.color.colorMain)),
                    start,
                    start + 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                //给"全部"添加点击事件
                spannableString.setSpan(
                    TopicDetailsSpan(resp, this@TopicDetailsActivity),
                    start, start + 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )

                // LinkMovementMethod is what routes taps on the text to its click spans. The
                // transparent highlight stops the tapped range from flashing a selection color.
                mTvTopicDetails.highlightColor = Color.TRANSPARENT
                mTvTopicDetails.movementMethod = LinkMovementMethod.getInstance()
                mTvTopicDetails.text = spannableString
            }
        })
        mTopicDetails = resp.data.topicDetail
        // A null share image is stored as an empty string.
        mShareImage = resp.data.shareImage ?: ""
        tvToolbarTitle.text = resp.data.topicTitle
        mTvTopicTitle.text = resp.data.topicTitle
        mTvListCount.text = "${resp.data.topicConNum}篇内容"
        mTopicTitle = resp.data.topicTitle
        // Status 0 hides the button that opens CreateDialog, and any other status shows it.
        if (resp.data.status == 0) {
            mTvCome.gone()
        } else {
            mTvCome.visible()
        }
        // The background is blurred with radius 1 and sampling 2. onResourceReady then copies it
        // into a new ARGB_8888 bitmap at the drawable's intrinsic size and lays black at alpha 115
        // of 255, about 45 percent, over it before setting it on mLlTopBox.
        Glide.with(getThisContext())
            .load(resp.data.backGroundImage)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(1, 2)))
            .placeholder(R.drawable.img_topic_error)
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    val output = Bitmap.createBitmap(
                        resource.intrinsicWidth, resource.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )

                    // The blurred drawable is turned into a bitmap so it can be drawn onto the new
                    // canvas at the origin.
                    val bitmap = ConvertUtils.drawable2Bitmap(resource)
                    val canvas = Canvas(output)

                    canvas.drawBitmap(bitmap, 0f, 0f, Paint())

                    canvas.drawARGB(115, 0, 0, 0)
                    mLlTopBox.background = BitmapDrawable(output)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)

                    // On failure, the fallback image is loaded with a stronger sampling of 5 and
                    // handed to FailedTarget along with this activity.
                    Glide.with(getThisContext())
                        .load(R.drawable.img_topic_error)
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(1, 5)))
                        .into(FailedTarget(this@TopicDetailsActivity))
                }

                // Left empty, so a background already set on mLlTopBox stays when Glide clears the
                // request.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    override fun onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every Jzvd player when the page leaves the foreground.
        Jzvd.releaseAllVideos()
    }
}

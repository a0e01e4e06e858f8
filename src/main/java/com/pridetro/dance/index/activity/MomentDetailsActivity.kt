/*
 * Shows one moment or contest work with its author header, text or image content,
 * like/comment/share counters and a paged comment list with a reply box. setUpView reads the
 * intent, binds views and listeners, then asks the presenter for details: actProInfo for works,
 * getMomentByProId otherwise. getMomentByProIdResp stores the MomentBean, fills the UI and
 * requests the first comment page. getOneCommentListResp appends pages and highlights a comment
 * named by the intent. The reply target (mParentId, mSecondCommentId, mCommentStatus,
 * mCommentPosition, mParentCommentBean) is set by adapter callbacks or by highlighting, read when
 * sending, and cleared whenever the keyboard closes. Like, follow and comment changes update the
 * bean locally and post MomentEvent or MemberEvent on RxBus.
 */
package com.pridetro.dance.index.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.listener.SimpleTextWatcher
import com.aldelin.framework.utils.GetTimeAgo
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.utils.SoftInputUtil
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.bean.req.ReqAddVisitShareBean
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.bean.resp.LocationListResp
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.im.dialog.TeacherInviteAuthDialog
import com.pridetro.dance.index.adapter.MomentCommentFirstAdapter
import com.pridetro.dance.index.adapter.MomentCommentSecondAdapter
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.index.bean.resp.CommentBean
import com.pridetro.dance.index.bean.resp.CommentListResp
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.bean.resp.MomentDetailsBean
import com.pridetro.dance.index.bean.resp.MomentImageBean
import com.pridetro.dance.index.lookaround.adapter.MomentImageAdapter
import com.pridetro.dance.index.lookaround.bean.MomentImgItemBean
import com.pridetro.dance.index.mvp.contract.MomentDetailsContract
import com.pridetro.dance.index.mvp.presenters.MomentDetailsPresenterImpl
import com.pridetro.dance.mine.listener.KeyboardHeightObserver
import com.pridetro.dance.mine.listener.KeyboardHeightProvider
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.utils.CommentHelper
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.TeamModuleView
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.functions.Consumer

/**
 * Implements the presenter's view callbacks and receives keyboard height changes from a
 * KeyboardHeightProvider. The provider is started after the root view is laid out and closed in
 * onDestroy.
 */
class MomentDetailsActivity : BaseSwipeBackActivity<MomentDetailsPresenterImpl>(), MomentDetailsContract.View, KeyboardHeightObserver {

    /**
     * Id of the moment or work. It is passed to the presenter and the adapter, and sent as
     * "videoId" when posting a comment.
     */
    private var mProductId = 0
    /**
     * Content kind as used by refreshUiByType: 1 is text, 2 is images, 3 is video. initIntentData
     * replaces it with the "productType" extra when that extra is non-zero.
     */
    var mType = 0
    private var mIsProduct = false                      //是否是作品id
    private var mOpenComment = false                    //是否打开评论框
    private var mMatchVideoId = 0                       //非 0 时向非作者弹出老师认证邀请
    /**
     * Set at the very start of setUpView. It is sent with every comment page request and stamped
     * on every loaded CommentBean.
     */
    var mPageEntryTime: Long = 0

    private lateinit var mIvImg: ImageView
    private lateinit var mTvNickName: TextView
    private lateinit var mTvReleaseTime: TextView
    private lateinit var mTvFocus: TextView
    private lateinit var mTvDelete: TextView
    private lateinit var mLlTopicBox: LinearLayout
    private lateinit var mLlTopicInnerBox: LinearLayout
    private lateinit var mTvTopic: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mLlOpenContentBox: LinearLayout
    private lateinit var mLlLocationBox: LinearLayout
    private lateinit var mTvLocation: TextView
    private lateinit var mLlLikeBox: LinearLayout
    private lateinit var mIvLike: ImageView
    private lateinit var mTvLikeSize: TextView
    private lateinit var mLlCommentBox: LinearLayout
    private lateinit var mTvCommentSize: TextView
    private lateinit var mLlSharedBox: LinearLayout
    lateinit var mTvSharedSize: TextView
    private lateinit var mLlImgVideoBox: LinearLayout
    private lateinit var mRvImg: RecyclerView
    private lateinit var mJZVideo: JzvdStd
    lateinit var mEtComment: EditText
    private lateinit var mTvSendComment: TextView
    lateinit var mEmptyView: EmptyView
    private lateinit var mRvComment: YRecyclerView
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mTvAllCommentCount: TextView
    lateinit var mCommentFirstAdapter: MomentCommentFirstAdapter
    /**
     * Assigned only in getMomentByProIdResp. Click handlers check isInitialized first, but the
     * response handlers and adapter callbacks assume it is already loaded.
     */
    lateinit var mMomentDetailsBean: MomentBean
    /**
     * The adapter is built over this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the comment list on screen.
     */
    val mCommentList = ArrayList<CommentBean>()

    /**
     * One-based page index. It is raised before each load-more request and lowered again if that
     * page fails.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    /**
     * Last height reported by the keyboard provider; 0 or less means the keyboard is hidden. Reply
     * callbacks only call showSoftInput while it is 0 or less.
     */
    private var mKeyboardHeight = 0
    /**
     * Cleared by openInput, so the automatic open requested by the "openComment" extra only
     * happens while the input has not been opened yet.
     */
    private var mIsFirstOpen = true
    private lateinit var mIvTopicImg: ImageView                             // 作品时显示奖杯图标
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private lateinit var mTeamModuleView: TeamModuleView

    /**
     * Id of the first-level comment being replied to, sent as "parentId"; 0 makes the next send a
     * top-level comment.
     */
    var mParentId = 0
    /**
     * Id of the second-level reply being answered, sent as "videoCommentId"; 0 when replying to a
     * first-level comment or to the moment itself.
     */
    var mSecondCommentId = 0
    var mCommentPosition = 0
    var mCommentStatus = 0                                  //0:无回复 1:一级评论回复 2:二级评论回复
    var mParentCommentBean: CommentBean? = null
    private var mIntentFirstCommentId = 0                   //需要定位并高亮的评论 id
    /**
     * When mIntentFirstCommentId is 0, this id names a first-level comment. Otherwise it names a
     * reply under that first-level comment. Both ids are set back to 0 once the matching comment
     * is found.
     */
    private var mIntentSecondCommentId = 0
    /**
     * Read from the intent, and "" when the extra is absent. It must be set by initIntentData
     * before recordVisitShare reads it.
     */
    private lateinit var memberShareDataId: String

    override fun getLayoutResId(): Int {
        return R.layout.activity_moment_details
    }

    override fun createPresenter(): MomentDetailsPresenterImpl {
        return MomentDetailsPresenterImpl()
    }

    /**
     * Order matters here: findView must run before any view is touched. initIntentData must run
     * before refreshUiByType, initCommentRv and recordVisitShare, because they read mType,
     * mProductId and memberShareDataId. The detail request goes out last, once the listeners that
     * handle its reply are in place.
     */
    override fun setUpView() {
        mPageEntryTime = System.currentTimeMillis()

        setToolbarBackgroundColor(getCompatColor(R.color.colorFF))
        setLeft(true, "返回")
        findView()
        keyboardHeightProvider = KeyboardHeightProvider(this)
        val rootView: View = findViewById(R.id.root_view)
        // start() is posted so it runs after the root view is attached and laid out.
        rootView.post(Runnable { keyboardHeightProvider!!.start() })
        setClickListener()
        initInputListener()
        initIntentData()
        refreshUiByType(mType)
        initCommentRv()
        recordVisitShare()
        registerRxBus()

        // Works never show the delete button. Moments show it until refreshPublicUiByResp decides
        // by the author id.
        if (mIsProduct) {
            gone(mTvDelete)
            mPresenter.actProInfo(mProductId, mType)
        } else {
            visible(mTvDelete)
            mPresenter.getMomentByProId(mProductId, mType)
        }
    }

    /**
     * Reports a visit only when the page was opened from a share link id; an empty id skips the
     * call. It passes the current member id and no callback.
     */
    private fun recordVisitShare() {
        if (!TextUtils.isEmpty(memberShareDataId)) {
            val bean = ReqAddVisitShareBean(memberShareDataId, UserHelper.getMemberId())
            SharedHelper.addVisitShare(bean, null)
        }
    }

    /**
     * Keeps the follow button in sync when another screen follows this author. The try/catch also
     * swallows the lateinit access error raised if an event arrives before the details have
     * loaded.
     */
    private fun registerRxBus() {
        addDisposable(RxBus.getInstance().register(MemberEvent::class.java, Consumer {
            try {
                if (it.memberId == mMomentDetailsBean.member.memberId) {
                    mMomentDetailsBean.member.isFocus = it.isFocus
                    refreshPublicUiByResp(mMomentDetailsBean)
                }
            } catch (e: Exception) {}
        }))
    }

    /**
     * The keyboard observer is set again on every resume. The analytics page name depends on
     * whether a work or a moment is shown.
     */
    override fun onResume() {
        super.onResume()
        keyboardHeightProvider!!.setKeyboardHeightObserver(this)
        if (mDataCollectBean != null) {
            if (mIsProduct) {
                mDataCollectBean.pageName = "matchDetails"
            } else {
                mDataCollectBean.pageName = "momentDetails"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider!!.close()
    }

    /**
     * The send button is shown only while the box holds text. Whitespace alone still shows it, and
     * the send handler then trims the text and shows a toast instead.
     */
    private fun initInputListener() {
        mEtComment.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isEmpty()) {
                    gone(mTvSendComment)
                } else {
                    visible(mTvSendComment)
                }
            }
        })
    }

    /**
     * A non-zero "productType" switches a moment request into work mode. For example, isProduct
     * false with productType 3 gives mType 3 and mIsProduct true. When "isProduct" is already
     * true, productType is not read.
     */
    private fun initIntentData() {
        mProductId = CommonUtils.getIntExtra("productId", intent)
        mType = CommonUtils.getIntExtra("type", intent)
        mIsProduct = intent.getBooleanExtra("isProduct", false)
        mOpenComment = intent.getBooleanExtra("openComment", false)
        mMatchVideoId = intent.getIntExtra("matchVideoId", 0)
        memberShareDataId = intent.getStringExtra("memberShareDataId") ?: ""
        mIntentFirstCommentId = CommonUtils.getIntExtra("firstCommentId", intent, 0)
        mIntentSecondCommentId = CommonUtils.getIntExtra("secondLevelCommentId", intent, 0)

        if (!mIsProduct) {
            val productType = CommonUtils.getIntExtra("productType", intent)
            if (productType == 0) {
                mIsProduct = false
            } else {
                mType = productType
                mIsProduct = true
            }
        }
    }

    /**
     * Pull-to-refresh is disabled, so only load-more adds pages. The adapter receives the product
     * id and type so it can act on comments by itself.
     */
    private fun initCommentRv() {
        mRvComment.layoutManager = LinearLayoutManager(getThisContext())
        mCommentFirstAdapter = MomentCommentFirstAdapter(getThisContext(), mCommentList)
        mRvComment.adapter = mCommentFirstAdapter
        mCommentFirstAdapter.setProductId(mProductId)
        mCommentFirstAdapter.setProductType(mType)
        mRvComment.setPullRefreshEnabled(false)
        mRvComment.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {}
            override fun onLoadMore() {
                // Referencing the lateinit bean here throws if it was never assigned; a page
                // request is only meaningful after getMomentByProIdResp.
                if (mMomentDetailsBean == null) return
                mCurPage++
                var firstCommentId = 0
                var secondCommentId = 0
                // Maps the intent ids onto the request the same way getMomentByProIdResp does.
                // First 0 and second 42 gives (42, 0). First 7 and second 42 gives (7, 42).
                // Anything else gives (0, 0). After highlighting, both ids are 0, so later pages
                // send (0, 0).
                if (mIntentFirstCommentId == 0 && mIntentSecondCommentId > 0)
                    firstCommentId = mIntentSecondCommentId
                if (mIntentFirstCommentId > 0 && mIntentSecondCommentId > 0) {
                    firstCommentId = mIntentFirstCommentId
                    secondCommentId = mIntentSecondCommentId
                }

                // Works are queried by productType, moments by type.
                val type: Int = if (mIsProduct) mMomentDetailsBean.productType else mMomentDetailsBean.type
                mPresenter.getOneCommentList(type, mMomentDetailsBean.productId, mMomentDetailsBean.memberId,
                        mCurPage, mPageSize, mPageEntryTime, firstCommentId, secondCommentId)
            }
        })

        mCommentFirstAdapter.setOnFoldListener(object : MomentCommentFirstAdapter.OnFoldListener {
            override fun onFold(position: Int, top: Int) {
                // Scrolls the outer NestedScrollView to the folded item: the item's top inside the
                // list, offset by the bottom edge of the "all comments" label above the list.
                mScrollView.smoothScrollTo(0, mTvAllCommentCount.bottom + top)
            }
        })

        mCommentFirstAdapter.setListener(object : MomentCommentFirstAdapter.Listener {
            // The adapter reports how many comments were removed, a parent plus its replies. Only
            // text (1) and image (2) counts are lowered and redrawn. A MomentEvent then lets other
            // screens update their copy.
            override fun onDelete(count: Int) {
                Logger.e("LHF", "要删除的评论条数 = $count")
                if (mType == 1) {
                    mMomentDetailsBean.text.textCommentCount -= count
                    mTvCommentSize.text = CommonUtils.formatCount(mMomentDetailsBean.text.textCommentCount)
                    mTvAllCommentCount.text = "全部评论（" + CommonUtils.formatCount(mMomentDetailsBean.text.textCommentCount) + "）"
                } else if (mType == 2) {
                    mMomentDetailsBean.image.imageCommentCount -= count
                    mTvCommentSize.text = CommonUtils.formatCount(mMomentDetailsBean.image.imageCommentCount)
                    mTvAllCommentCount.text = "全部评论（" + CommonUtils.formatCount(mMomentDetailsBean.image.imageCommentCount) + "）"
                }
                if (mCommentList.isEmpty()) {
                    mEmptyView.visibility = View.VISIBLE
                } else {
                    mEmptyView.visibility = View.GONE
                }

                val event: MomentEvent = MomentHelper.createMomentEventByBean(mMomentDetailsBean)
                RxBus.getInstance().post(event)
            }

            // Only sets the parent id; hint, status and position are left as they were.
            override fun onAnswer(bean: CommentBean, position: Int) {
                Logger.e("LHF", "onAnswer")
                mEtComment.isFocusable = true
                mEtComment.isFocusableInTouchMode = true
                mEtComment.requestFocus()
                SoftInputUtil.showSoftInput(getThisContext())
                mParentId = bean.videoCommentId
            }
        })

        // A first-level reply. All reply state is cleared first so nothing from an earlier reply
        // leaks in. Status 1 and the row position are then set, and the tapped comment's id
        // becomes mParentId.
        mCommentFirstAdapter.setOnAnswerListener(object : MomentCommentFirstAdapter.OnAnswerListener {
            override fun onAnswer(bean: CommentBean, position: Int) {
                mParentId = 0
                mSecondCommentId = 0
                mCommentPosition = 0
                mCommentStatus = 0
                mParentCommentBean = null
                mEtComment.setText("")
                mEtComment.setHint("回复" + bean?.nickName)
                mCommentStatus = 1
                mCommentPosition = position

                mEtComment.isFocusable = true
                mEtComment.isFocusableInTouchMode = true
                mEtComment.requestFocus()
                // Showing the keyboard only while it is closed avoids a second show call while the
                // user switches between reply targets.
                if (mKeyboardHeight <= 0)
                    SoftInputUtil.showSoftInput(getThisContext())

                mParentId = bean?.videoCommentId ?: 0
                Logger.e("LHF", "一级级评论回调： parentId = ${bean?.parentId}；videoCommentId = ${bean?.videoCommentId}")
            }
        })

        // A second-level reply. mParentId takes the parent thread's id and mSecondCommentId the
        // tapped reply's id, so the server can place the new reply under the right thread.
        mCommentFirstAdapter.setOnSubAnswerListener(object : MomentCommentSecondAdapter.OnSubAnswerListener {
            override fun onAnswer(parentCommentBean: CommentBean?, bean: CommentBean, position: Int) {
                mParentId = 0
                mSecondCommentId = 0
                mCommentPosition = 0
                mCommentStatus = 0
                mParentCommentBean = null
                mEtComment.setText("")
                mEtComment.setHint("回复" + bean?.nickName)
                mCommentStatus = 2
                mCommentPosition = position
                mParentCommentBean = parentCommentBean

                mEtComment.isFocusable = true
                mEtComment.isFocusableInTouchMode = true
                mEtComment.requestFocus()
                if (mKeyboardHeight <= 0)
                    SoftInputUtil.showSoftInput(getThisContext())
                mParentId = parentCommentBean?.videoCommentId ?: 0
                mSecondCommentId = bean?.videoCommentId ?: 0
                Logger.e("LHF", "二级评论回调: parentId = ${bean?.parentId}; videoCommentId = ${bean?.videoCommentId}")
            }
        })
    }

    private fun findView() {
        mIvImg = findViewById(R.id.iv_img)
        mTvNickName = findViewById(R.id.tv_nick_name)
        mTvReleaseTime = findViewById(R.id.tv_release_time)
        mTvFocus = findViewById(R.id.tv_follow)
        mTvDelete = findViewById(R.id.tv_delete)
        mLlTopicBox = findViewById(R.id.ll_topic_box)
        mLlTopicInnerBox = findViewById(R.id.ll_topic_inner_box)
        mTvTopic = findViewById(R.id.tv_topic)
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)
        mLlOpenContentBox = findViewById(R.id.ll_open_content_box)
        mLlLocationBox = findViewById(R.id.ll_location_box)
        mLlLikeBox = findViewById(R.id.ll_like_box)
        mLlCommentBox = findViewById(R.id.ll_comment_box)
        mLlSharedBox = findViewById(R.id.ll_shared_box)
        mLlImgVideoBox = findViewById(R.id.ll_img_video_box)
        mIvLike = findViewById(R.id.iv_like)
        mTvLikeSize = findViewById(R.id.tv_like_size)
        mTvCommentSize = findViewById(R.id.tv_comment_size)
        mTvLocation = findViewById(R.id.tv_location)
        mTvSharedSize = findViewById(R.id.tv_shared_size)
        mTvAllCommentCount = findViewById(R.id.tv_all_comment)
        mRvImg = findViewById(R.id.rv_img)
        mJZVideo = findViewById(R.id.jz_video)
        mEtComment = findViewById(R.id.et_comment)
        mEmptyView = findViewById(R.id.empty_view)
        mRvComment = findViewById(R.id.rv_comment)
        mScrollView = findViewById(R.id.scroll_view)
        mTvSendComment = findViewById(R.id.tv_send_comment)
        mIvTopicImg = findViewById(R.id.iv_topic_img)
        mTeamModuleView = findViewById(R.id.team_module_view)
    }

    /**
     * Avatar, follow, delete, like and share all send a logged-out user to login first. The
     * actions also need the details to be loaded.
     */
    private fun setClickListener() {
        mIvImg.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(this@MomentDetailsActivity, true)
            } else {
                if (::mMomentDetailsBean.isInitialized) {
                    CommonUtils.openUserDetails(getThisContext(), mMomentDetailsBean.memberId, mMomentDetailsBean.member.isFocus)
                }
            }
        }

        mTvFocus.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(this@MomentDetailsActivity, true)
            } else {
                if (!::mMomentDetailsBean.isInitialized) return@click
                // When not following, the tap follows the author and addFocusResp flips the
                // button. When already following, the same button opens a chat with the author.
                if (mMomentDetailsBean.member.isFocus == 0) {
                    if (mMomentDetailsBean != null) {
                        if (mDataCollectBean != null)
                            mDataCollectBean.action.addFocus++
                        mPresenter.addFocus(mMomentDetailsBean.memberId)
                    }
                } else {
                    try {
                        CommonUtils.openChatActivity(getThisContext(), mMomentDetailsBean.memberId.toString())
                    } catch (e: Exception) {}
                }
            }
        }

        // Deletion goes through a confirmation dialog; deleteMomentResp closes the page when the
        // server accepts it.
        mTvDelete.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(this@MomentDetailsActivity, true)
            } else {
                if (::mMomentDetailsBean.isInitialized) {
                    CommonDialog.newInstance()
                            .setTitle("是否删除此动态？")
                            .setContent("删除后的动态不可恢复")
                            .setCanCel("取消", null)
                            .setFinish("删除", DeleteMomentClickListener(this@MomentDetailsActivity))
                            .show(supportFragmentManager)
                }
            }
        }

        mLlLikeBox.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(this@MomentDetailsActivity, true)
            } else {
                if (::mMomentDetailsBean.isInitialized) {
                    // Reads the like flag for the current type. A flag of 1 sends an unlike,
                    // anything else sends a like. The response handler changes the local count;
                    // the tap itself does not.
                    var isLike = 0
                    if (mType ==1)
                        isLike = mMomentDetailsBean.text.isLike
                    else if (mType == 2)
                        isLike =mMomentDetailsBean.image.isLike
                    else if (mType == 3)
                        isLike =mMomentDetailsBean.video.isLike

                    if (isLike == 1) {
                        if (mDataCollectBean != null)
                            mDataCollectBean.action.removeLike++
                        mPresenter.delVideoLikeVersionTwo(mMomentDetailsBean.productId, mType)
                    } else {
                        if (mDataCollectBean != null)
                            mDataCollectBean.action.addLike++
                        mPresenter.addVideoLikeVersionTwo(mMomentDetailsBean.productId, mType)
                    }
                }
            }
        }

        // Builds the ShareBean from the part of the bean that matches mType, then picks the
        // dialog. Works use SharedMatchDialog with style "0". Moments use SharedMomentDialog with
        // style "2" and the collect flag. Both dialogs get mTvSharedSize to show the share count.
        mLlSharedBox.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(this@MomentDetailsActivity, true)
                return@click
            }
            if (!::mMomentDetailsBean.isInitialized) return@click
            var isCollect = 0
            val bean = ShareBean()
            if (mType == 1) {
                if (mMomentDetailsBean == null) return@click
                isCollect = mMomentDetailsBean.text.isCollect
                bean.title = mMomentDetailsBean.text.textCont
                bean.desc = mMomentDetailsBean.text.textCont
                bean.id = mMomentDetailsBean.text.textId
                bean.shareModuleId = mMomentDetailsBean.text.textId
            } else if (mType == 2) {    //图片
                if (mMomentDetailsBean == null) return@click
                isCollect = mMomentDetailsBean.image.isCollect
                val gson = Gson()
                // imageJson is a JSON array of image items; the first item's URL becomes the share
                // thumbnail when the array is not empty.
                val list = gson.fromJson<List<MomentImgItemBean>>(mMomentDetailsBean.image.imageJson, ImgItemListTypeToken().type)
                bean.title = mMomentDetailsBean.image.imageCont
                bean.desc = mMomentDetailsBean.image.imageCont

                bean.id = mMomentDetailsBean.image.imageId
                if (list != null && !list.isEmpty())
                    bean.url = list[0].imageUrl
                bean.shareModuleId = mMomentDetailsBean.image.imageId
            } else if (mType == 3) {
                if (mMomentDetailsBean == null) return@click
                isCollect = mMomentDetailsBean.video.isCollect
                bean.title = mMomentDetailsBean.video.videoTitle
                bean.desc = mMomentDetailsBean.video.videoTitle
                bean.id = mMomentDetailsBean.video.videoId
                bean.url = mMomentDetailsBean.video.videoCoverUrl
                bean.shareModuleId = mMomentDetailsBean.video.videoId
            }

            var momentTextTitle = ""
            var momentTextContent = ""
            var momentImageUrl = ""

            // These preview fields are chosen by the bean's own type, unlike the ShareBean above,
            // which follows mType.
            if (mIsProduct) {   //作品分享
                if (mMomentDetailsBean.type == 1) {
                    momentTextContent = mMomentDetailsBean.text.textCont
                } else if (mMomentDetailsBean.type == 2) {
                    momentTextContent = mMomentDetailsBean.image.brief
                    momentImageUrl = mMomentDetailsBean.image.fileUrl
                    momentTextTitle = mMomentDetailsBean.image.imageCont
                } else if (mMomentDetailsBean.type == 3) {
                    momentTextContent = mMomentDetailsBean.video.brief
                    momentImageUrl = mMomentDetailsBean.video.videoCoverUrl
                    momentTextTitle = mMomentDetailsBean.video.videoTitle
                }
                SharedMatchDialog.newInstance(mProductId, mType)
                        .setPosition(0)
                        .setProductStyle("0")
                        .setShareBean(bean)
                        .setTvShareSize(mTvSharedSize)
                        .setMomentImageUrl(momentImageUrl)
                        .setMomentTextTitle(momentTextTitle)
                        .setMomentTextContent(momentTextContent)
                        .setListener(SharedMatchClickListener(this@MomentDetailsActivity))
                        .show(supportFragmentManager)
            } else {
                if (mMomentDetailsBean.type == 1)
                    momentTextTitle = mMomentDetailsBean.text.textCont
                else if (mMomentDetailsBean.type == 2) {
                    momentImageUrl = mMomentDetailsBean.image.fileUrl
                    momentTextTitle = mMomentDetailsBean.image.imageCont
                } else if (mMomentDetailsBean.type == 3) {
                    momentImageUrl = mMomentDetailsBean.video.videoCoverUrl
                    momentTextTitle = mMomentDetailsBean.video.videoTitle
                }
                SharedMomentDialog.newInstance(mProductId, mType)
                        .setIsCollect(isCollect)
                        .setShareBean(bean)
                        .setIsProduct(mIsProduct)
                        .setProductStyle("2")
                        .setMomentTextContent(momentTextTitle)
                        .setMomentImageUrl(momentImageUrl)
                        .setListener(SharedMomentClickListener(this@MomentDetailsActivity))
                        .show(supportFragmentManager)
            }
        }

        // Sends the trimmed text with the current reply target. parentId 0 makes a top-level
        // comment. A parent id with videoCommentId 0 replies to a first-level comment, and both
        // set reply to a second-level reply.
        mTvSendComment.click {
            val content = getViewText(mEtComment).trim()
            if (TextUtils.isEmpty(content)) {
                showToast("评论内容不能为空")
                return@click
            }

            val map = LinkedHashMap<String, String>()
            map["videoId"] = mProductId.toString()
            map["text"] = content
            map["type"] = mType.toString()
            map["parentId"] = mParentId.toString()
            map["videoCommentId"] = mSecondCommentId.toString()

            CommentHelper.addComment(map, MomentCommentResponseListener(this@MomentDetailsActivity))
        }

        // Only moments open their topic page; works show a contest label in the same box.
        mLlTopicInnerBox.click {
            if (!mIsProduct) {
                val intent = Intent(getThisContext(), TopicDetailsActivity::class.java)
                intent.putExtra("topicId", mMomentDetailsBean.topicId)
                startActivity(intent)
            }
        }

        // Clears the parent id so that text typed after tapping the comment counter becomes a
        // top-level comment.
        mLlCommentBox.click {
            mParentId = 0
            openInput()
        }
    }

    /**
     * Raises the comment count by one for text and image types only, updates both count labels and
     * broadcasts the new state.
     */
    fun commentCountAdd() {
        if (mType == 1) {
            mMomentDetailsBean.text.textCommentCount++
            mTvCommentSize.text = CommonUtils.formatCount(mMomentDetailsBean.text.textCommentCount)
            mTvAllCommentCount.text = "全部评论（" + CommonUtils.formatCount(mMomentDetailsBean.text.textCommentCount) + "）"
        } else if (mType == 2) {
            mMomentDetailsBean.image.imageCommentCount++
            mTvCommentSize.text = CommonUtils.formatCount(mMomentDetailsBean.image.imageCommentCount)
            mTvAllCommentCount.text = "全部评论（" + CommonUtils.formatCount(mMomentDetailsBean.image.imageCommentCount) + "）"
        }

        val event: MomentEvent = MomentHelper.createMomentEventByBean(mMomentDetailsBean)
        RxBus.getInstance().post(event)
    }

    /**
     * Type 1 hides the media area entirely. Type 2 shows the image grid and type 3 the video
     * player. Other values leave the layout as inflated.
     */
    private fun refreshUiByType(type: Int) {
        if (type == 1) {
            mLlImgVideoBox.visibility = View.GONE
        } else if (type == 2) {
            mLlImgVideoBox.visibility = View.VISIBLE
            mRvImg.visibility = View.VISIBLE
            mJZVideo.visibility = View.GONE
        } else if (type == 3) {
            mLlImgVideoBox.visibility = View.VISIBLE
            mRvImg.visibility = View.GONE
            mJZVideo.visibility = View.VISIBLE
        }
    }

    /**
     * Non-OK or null responses are ignored, leaving the page empty. The bean is stored before any
     * refresh because later calls and click handlers read the field. Only text and image content
     * is drawn here.
     */
    override fun getMomentByProIdResp(resp: MomentDetailsBean?) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            mMomentDetailsBean = resp.data
            refreshPublicUiByResp(resp.data)
            mCommentFirstAdapter.setAuthorMemberId(mMomentDetailsBean.memberId)
            if (mType == 1) {
                refreshTextUiByResp(resp.data)
            } else if (mType == 2) {
                refreshImgUiByResp(resp.data)
            }

            val type: Int = if (mIsProduct) mMomentDetailsBean.productType else mMomentDetailsBean.type
            var firstCommentId = if (mIntentFirstCommentId == 0 && mIntentSecondCommentId > 0) mIntentSecondCommentId else 0

            var secondCommentId = 0
            if (mIntentFirstCommentId > 0 && mIntentSecondCommentId > 0) {
                firstCommentId = mIntentFirstCommentId
                secondCommentId = mIntentSecondCommentId
            }
            mPresenter.getOneCommentList(type, mMomentDetailsBean.productId, mMomentDetailsBean.memberId,
                    mCurPage, mPageSize, mPageEntryTime, firstCommentId, secondCommentId)

            // The 500 ms delay gives the content time to lay out before the input takes focus and
            // the keyboard opens.
            if (mOpenComment && mIsFirstOpen) {
                mParentId = 0
                Handler(Looper.getMainLooper()).postDelayed({ openInput() }, 500L)
            }

            if (mMomentDetailsBean.teamDetailVO != null) {
                visible(mTeamModuleView)
                mTeamModuleView.setData(mMomentDetailsBean.teamDetailVO)
            }

            // The teacher-authentication invite appears only for a work opened with a
            // matchVideoId, and only when the viewer is not its author. Confirming sends that id
            // and closes the dialog.
            if (mMatchVideoId != 0 && mIsProduct) {
                val memberId = UserHelper.getMemberId()
                if (memberId != mMomentDetailsBean.member.memberId) {
                    TeacherInviteAuthDialog.newInstance()
                            .setRightClickListener(object : TeacherInviteAuthDialog.OnClickListener {
                                override fun onClick(dialog: BaseDialogFragment) {
                                    val map = HashMap<String, Any>()
                                    map["matchVideoId"] = mMatchVideoId
                                    Logger.e("LHF", "详情页 matchVideoId = $mMatchVideoId")
                                    mPresenter.applyMatchTeacher(map)
                                    dialog.dismissAllowingStateLoss()
                                }
                            })
                            .show(supportFragmentManager)
                }
            }
        }
    }

    /**
     * Focusing the box and showing the keyboard also marks the first automatic open as done.
     */
    private fun openInput() {
        mIsFirstOpen = false
        mEtComment.isFocusable = true
        mEtComment.isFocusableInTouchMode = true
        mEtComment.requestFocus()
        SoftInputUtil.showSoftInput(getThisContext())
    }

    /**
     * After the server accepts, sets the flag and adds one to the count for text or image. It then
     * redraws that section and broadcasts the change.
     */
    override fun addVideoLikeVersionTwoResp(resp: BaseResp?) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            if (mType == 1) {
                mMomentDetailsBean.text.isLike = 1
                mMomentDetailsBean.text.textLikeCount++
                refreshTextUiByResp(mMomentDetailsBean)
            } else if (mType == 2) {
                mMomentDetailsBean.image.isLike = 1
                mMomentDetailsBean.image.imageLikeCount++
                refreshImgUiByResp(mMomentDetailsBean)
            }

            val event: MomentEvent = MomentHelper.createMomentEventByBean(mMomentDetailsBean)
            RxBus.getInstance().post(event)
        }
    }

    /**
     * Mirrors addVideoLikeVersionTwoResp: clears the flag and subtracts one, for text or image
     * only.
     */
    override fun delVideoLikeVersionTwoResp(resp: BaseResp?) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            if (mType == 1) {
                mMomentDetailsBean.text.isLike = 0
                mMomentDetailsBean.text.textLikeCount--
                refreshTextUiByResp(mMomentDetailsBean)
            } else if (mType == 2) {
                mMomentDetailsBean.image.isLike = 0
                mMomentDetailsBean.image.imageLikeCount--
                refreshImgUiByResp(mMomentDetailsBean)
            }

            val event: MomentEvent = MomentHelper.createMomentEventByBean(mMomentDetailsBean)
            RxBus.getInstance().post(event)
        }
    }


    override fun deleteMomentResp(resp: BaseResp?) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            finish()
        }
    }

    /**
     * Marks the author as followed and redraws the header. The MemberEvent carries the new follow
     * id, and this activity's own subscriber receives it too.
     */
    override fun addFocusResp(resp: DataResp?) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            mMomentDetailsBean.member.isFocus = 1
            refreshPublicUiByResp(mMomentDetailsBean)

            val event = MemberEvent()
            event.memberId = mMomentDetailsBean.member.memberId
            event.isFocus = 1
            event.memberFocusId = resp.data
            RxBus.getInstance().post(event)
        }
    }

    /**
     * Shows the server message for any response, whatever its code; a fixed failure text is shown
     * only when the response is null.
     */
    override fun applyMatchTeacherResp(resp: BaseResp?) {
        if (resp != null) {
            showToast(resp.message)
        } else {
            showToast("认证失败")
        }
    }

    /**
     * Ends both loading indicators first so the list never stays spinning. A failed page after the
     * first undoes the mCurPage increment. Page 1 clears old rows and re-enables load-more.
     */
    override fun getOneCommentListResp(resp: CommentListResp?) {
        mRvComment.loadMoreComplete()
        mRvComment.refreshComplete()
        if ((resp == null || resp.code != BaseHR.HTTP_OK) && mCurPage > 1) mCurPage--
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            if (mCurPage == 1) {
                mRvComment.hasMore()
                mCommentList.clear()
            }
            if (resp.data.rows != null)
                mCommentList.addAll(resp.data.rows)
        }

        if (mCommentList.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE

            // Every loaded comment gets the page entry time, including rows from earlier pages,
            // which are stamped again.
            for ((commentPosition, bean) in mCommentList.withIndex()) {
                bean.pageEntryTime = mPageEntryTime

                // With no first-level id, the second id names a top-level comment. For example,
                // second id 42 matches the row whose videoCommentId is 42. That row is highlighted
                // and becomes the reply target with status 1, and the id is cleared so later pages
                // do not match again.
                if (mIntentFirstCommentId == 0) {
                    if (bean.videoCommentId == mIntentSecondCommentId) {
                        bean.isHighlight = true
                        mIntentSecondCommentId = 0
                        mEtComment.setHint("回复" + bean.nickName)
                        mCommentStatus = 1
                        mCommentPosition = commentPosition

                        mEtComment.isFocusable = true
                        mEtComment.isFocusableInTouchMode = true
                        mEtComment.requestFocus()
                        mParentId = bean.videoCommentId
                    }
                } else {
                    // Otherwise the target is a reply inside a thread. The matching child is
                    // highlighted and the thread is marked so the adapter can show it. Status 2 is
                    // set with both ids as the reply target, and both intent ids are cleared.
                    if (bean.childVideoCommentItems != null) {
                        for ((subPosition, subBean) in bean.childVideoCommentItems.withIndex()) {
                            if (subBean.videoCommentId == mIntentSecondCommentId) {
                                subBean.isHighlight = true
                                bean.childTopCommentId = mIntentSecondCommentId
                                mIntentFirstCommentId = 0
                                mIntentSecondCommentId = 0
                                bean.isChildHaveHighlight = true

                                mEtComment.setHint("回复" + subBean?.nickName)
                                mCommentStatus = 2
                                mCommentPosition = subPosition
                                mParentCommentBean = bean

                                mEtComment.isFocusable = true
                                mEtComment.isFocusableInTouchMode = true
                                mEtComment.requestFocus()
                                mParentId = bean.videoCommentId
                                mSecondCommentId = subBean?.videoCommentId ?: 0
                            }
                        }
                    }
                }
            }
        }

        // A page shorter than mPageSize ends paging. For example, 7 rows with a page size of 10
        // turns off load-more and shows the "no more replies" text.
        if (resp != null && resp.data != null && resp.data.rows != null) {
            if (resp.data.rows.size < mPageSize) {
                mRvComment.noMoreLoading()
                if (mRvComment.noMoreLoadingTextView != null) {
                    mRvComment.noMoreLoadingTextView.text = "暂时没有更多回复了"
                }
            }
        }
        mCommentFirstAdapter.notifyDataSetChanged()
    }

    /**
     * Draws the author header. Follow and delete visibility is decided only when a logged-in
     * member id exists, by comparing it to the author's id. Authors see no follow button, and see
     * delete only on moments. Other viewers see "+关注" or "去聊天" depending on isFocus.
     */
    private fun refreshPublicUiByResp(bean: MomentBean) {
        Glide.with(getThisContext()).load(bean.member.image)
                .placeholder(R.drawable.default_head)
                .apply(RequestOptions().circleCrop().transform()).into(mIvImg)
        mTvNickName.text = bean.member.nickName
        mTvReleaseTime.text = GetTimeAgo.getTimeAgo(bean.createTime)

        val userDomain = MyViewTool.getUserDomain()
        if (userDomain != null) {
            val memberId = userDomain.memberId
            if (!memberId.isNullOrEmpty()) {
                if (memberId.toInt() == bean.memberId) {
                    mTvFocus.visibility = View.GONE
                    if (mIsProduct) {
                        mTvDelete.visibility = View.GONE
                    } else {
                        mTvDelete.visibility = View.VISIBLE
                    }
                } else {
                    mTvFocus.visibility = View.VISIBLE
                    mTvDelete.visibility = View.GONE
                    if (bean.member.isFocus == 0) {
                        mTvFocus.setTextColor(getCompatColor(R.color.colorMain))
                        mTvFocus.text = "+关注"
                        mTvFocus.background = ContextCompat.getDrawable(getThisContext(), R.drawable.shape_follow_bg)
                    } else {
                        mTvFocus.text = "去聊天"
                        mTvFocus.background = getCompatDrawable(R.drawable.shape_topic_bg)
                        mTvFocus.setTextColor(getCompatColor(R.color.colorMain))
                    }
                }
            }
        }

        // Works always show the trophy icon and a contest label. With videoCategoryId -1 the label
        // is just the alias name. Otherwise it is alias, round and category joined by "-". Moments
        // show the topic title only when a topic is attached.
        if (mIsProduct) {
            mIvTopicImg.setImageDrawable(ContextCompat.getDrawable(getThisContext(), R.drawable.img_trophy))
            visible(mLlTopicBox)
            mTvTopic.text = ""
            if (bean.videoCategoryId == -1) {
                mTvTopic.text = bean.aliasName.toString()
            } else {
                mTvTopic.text = bean.aliasName + "-" + bean.matchTurnsName + "-" + bean.categoryName
            }

        } else if (bean.topicModel != null && bean.topicId > 0) {
            mLlTopicBox.visibility = View.VISIBLE
            mTvTopic.text = bean.topicModel.topicTitle
        } else {
            mLlTopicBox.visibility = View.GONE
        }
    }

    /**
     * Fills the text layout and its counters. A count of 0 shows the action word instead of a
     * number.
     */
    private fun refreshTextUiByResp(bean: MomentBean) {
        if (mIsProduct) {
            mTvTitle.text = ("作品名称：" + bean.text.textCont)
        } else {
            gone(mTvTitle)
        }
        mTvContent.text = bean.text.textCont
        mTvAllCommentCount.text = "全部评论（" + CommonUtils.formatCount(bean.text.textCommentCount) + "）"
        // location holds a JSON object whose title field is shown; an empty value hides the
        // location row.
        val location = bean.text.location
        if (location.isNullOrEmpty()) {
            mLlLocationBox.visibility = View.GONE
        } else {
            try {
                mLlLocationBox.visibility = View.VISIBLE
                val dataBean = Gson().fromJson(bean.text.location, LocationListResp.DataBean::class.java)
                mTvLocation.text = dataBean.title
            } catch (e: Exception) {
            }
        }

        if (bean.text.isLike == 1) {
            mIvLike.setImageDrawable(ContextCompat.getDrawable(getThisContext(), R.drawable.img_like))
        } else {
            mIvLike.setImageDrawable(ContextCompat.getDrawable(getThisContext(), R.drawable.img_no_like))
        }

        if (bean.text.textLikeCount == 0) {
            mTvLikeSize.text = "点赞"
        } else {
            mTvLikeSize.text = CommonUtils.formatCount(bean.text.textLikeCount)
        }
        if (bean.text.textCommentCount == 0) {
            mTvCommentSize.text = "评论"
        } else {
            mTvCommentSize.text = CommonUtils.formatCount(bean.text.textCommentCount)
        }
        if (bean.text.textShareCount == 0) {
            mTvSharedSize.text = "分享"
        } else {
            mTvSharedSize.text = CommonUtils.formatCount(bean.text.textShareCount)
        }
    }

    /**
     * Works show the work name as the title and the brief as the body. Moments hide the title and
     * show imageCont. An empty body hides the content view.
     */
    private fun refreshImgUiByResp(bean: MomentBean) {
        if (mIsProduct) {
            mTvTitle.text = ("作品名称：" + bean.image.imageCont)
            if (TextUtils.isEmpty(bean.image.brief)) {
                gone(mTvContent)
            } else {
                mTvContent.text = bean.image.brief
            }
        } else {
            gone(mTvTitle)
            if (TextUtils.isEmpty(bean.image.imageCont)) {
                gone(mTvContent)
            } else {
                mTvContent.text = bean.image.imageCont
            }
        }
        mTvAllCommentCount.text = "全部评论（" + CommonUtils.formatCount(bean.image.imageCommentCount) + "）"
        val location = bean.image.location
        if (location.isNullOrEmpty()) {
            mLlLocationBox.visibility = View.GONE
        } else {
            try {
                mLlLocationBox.visibility = View.VISIBLE
                val dataBean = Gson().fromJson(bean.image.location, LocationListResp.DataBean::class.java)
                mTvLocation.text = dataBean.title
            } catch (e: Exception) {

            }
        }
        initImgRv(bean.image, bean.isAdvert)

        if (bean.image.isLike == 1) {
            mIvLike.setImageDrawable(ContextCompat.getDrawable(getThisContext(), R.drawable.img_like))
        } else {
            mIvLike.setImageDrawable(ContextCompat.getDrawable(getThisContext(), R.drawable.img_no_like))
        }

        if (bean.image.imageLikeCount == 0) {
            mTvLikeSize.text = "点赞"
        } else {
            mTvLikeSize.text = CommonUtils.formatCount(bean.image.imageLikeCount)
        }
        if (bean.image.imageCommentCount == 0) {
            mTvCommentSize.text = "评论"
        } else {
            mTvCommentSize.text = CommonUtils.formatCount(bean.image.imageCommentCount)
        }
        if (bean.image.imageShareCount == 0) {
            mTvSharedSize.text = "分享"
        } else {
            mTvSharedSize.text = CommonUtils.formatCount(bean.image.imageShareCount)
        }
    }

    /**
     * The image count decides the grid. 2 or 4 images use 2 columns, 1080 / 3.1 * 2 = 696 px wide
     * on a 1080 px screen. 1 image uses the full width with 3 columns. Any other count uses 3
     * columns at 1080 / 2.2 * 2 = 981 px.
     */
    private fun initImgRv(image: MomentImageBean?, isAdvert: Int) {
        if (image != null && !image.imageJson.isNullOrEmpty()) {
            val gson = Gson()
            val list = gson.fromJson<List<MomentImgItemBean>>(image.imageJson, ImgItemListTypeToken().type)
            var lineCount = 3
            if (list.size == 2 || list.size == 4) {
                lineCount = 2
            }

            if (lineCount == 2) {
                val width = (SizeUtils.getScreenWidth(getThisContext()) / 3.1f * 2).toInt()
                mRvImg.layoutParams.width = width
            } else {
                if (list.size == 1) {
                    mRvImg.layoutParams.width = SizeUtils.getScreenWidth(getThisContext())
                } else {
                    val width = (SizeUtils.getScreenWidth(getThisContext()) / 2.2f * 2).toInt()
                    mRvImg.layoutParams.width = width
                }
            }

            mRvImg.layoutManager = GridLayoutManager(getThisContext(), lineCount)
            val adapter = MomentImageAdapter(getThisContext(), list, isAdvert)
            mRvImg.adapter = adapter
        }
    }

    /**
     * The menu key opens the keyboard, and the event still goes on to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            SoftInputUtil.showSoftInput(this)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A height of 0 or less means the keyboard closed. The typed text, the hint and the whole
     * reply target are then reset, so a reply is only kept while the keyboard stays open.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        mKeyboardHeight = height

        if (height <= 0) {
            mEtComment.setText("")
            mEtComment.hint = "动动手指，给老友点评一下吧～"
            mParentId = 0
            mSecondCommentId = 0
            mCommentPosition = 0
            mCommentStatus = 0
            mParentCommentBean = null
        }
    }
}

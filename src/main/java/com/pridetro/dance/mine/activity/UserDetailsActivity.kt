/*
 * Shows a member's profile screen. The header holds the avatar, the name and remark, the counts
 * and a follow button, and a tabbed pager below it holds that member's fragments. setUpView reads
 * the member id and the follow flag from the intent, wires the views and clicks, then asks the
 * presenter for member info and counts. The presenter answers through selectMemberByIdResp and
 * getLikesFansResp, which fill the header and set the shared fields mBlacklist, mMemberFocusId,
 * mNickName and mMemberRemarks. Follow and blacklist actions go through MomentHelper and
 * UserHelper callbacks, change those fields, and post events on RxBus. The pager is built only
 * after the teacher check succeeds.
 */
package com.pridetro.dance.mine.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.dialog.AccusationUserDialog
import com.pridetro.dance.dialog.img.ShowImagesDialog
import com.pridetro.dance.domain.home.InitDomain
import com.pridetro.dance.im.bean.BlacklistEvent
import com.pridetro.dance.im.bean.UserRemarkChangeEvent
import com.pridetro.dance.im.dialog.BlackListDialog
import com.pridetro.dance.im.dialog.EditUserRemarksDialog
import com.pridetro.dance.index.bean.LatestMomentEvent
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.mine.bean.resp.MemberLikeFocusResp
import com.pridetro.dance.mine.bean.resp.OtherUserInfoResp
import com.pridetro.dance.mine.fragment.DynamicZoneFragment
import com.pridetro.dance.mine.fragment.HonorFragment
import com.pridetro.dance.mine.fragment.TeacherGuidanceProductFragment
import com.pridetro.dance.mine.mvp.contract.UserDetailsContract
import com.pridetro.dance.mine.mvp.presenters.UserDetailsPresenterImpl
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.mine.team.fragment.UserTeamListFragment
import com.pridetro.dance.ui.dialog.DialogHelperK
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.IMHelper
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.TeacherHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Acts as the View of UserDetailsContract: the presenter created in createPresenter sends its
 * results back through getLikesFansResp and selectMemberByIdResp.
 */
class UserDetailsActivity : BaseSwipeBackActivity<UserDetailsPresenterImpl>(), UserDetailsContract.View {
    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    private lateinit var mIvImg: ImageView
    private lateinit var mIvBg: ImageView
    private lateinit var mTvNickName: TextView
    private lateinit var mTvRemarkName: TextView
    private lateinit var mTvLikeSize: TextView
    private lateinit var mTvFansSize: TextView
    private lateinit var mTvFollowSize: TextView

    private lateinit var mTvTeamSize: TextView
    private lateinit var mTvFocusStatus: TextView
    private lateinit var mTvSendMsg: TextView


    private lateinit var mLlLikeBox: LinearLayout
    private lateinit var mLlFansBox: LinearLayout
    private lateinit var mLlFollowBox: LinearLayout
    private lateinit var mLlTeamBox: LinearLayout

    /**
     * Kept in step with mTitleList: initVp appends to both in the same order, so index i in each
     * list is the same tab. Both lists are handed to the pager adapter.
     */
    private val mFragmentList: MutableList<Fragment> = ArrayList()
    private val mTitleList: MutableList<String> = ArrayList()

    /**
     * The profile's member, taken from the intent. It is compared with the logged-in id to hide
     * the send-message button and the "more" menu on one's own profile.
     */
    var mMemberId = 0
    /**
     * 0 means not followed; any other value shows the followed style in refreshIsFocus.
     */
    var mIsFocus = 0
    /**
     * Id of the follow record, needed to unfollow. 0 means no id is known yet, and an unfollow tap
     * then does nothing.
     */
    var mMemberFocusId = 0
    /**
     * 0 means not blacklisted. It picks both the action-sheet label and whether the dialog adds or
     * removes the member.
     */
    var mBlacklist = 0
    /**
     * Stays empty until selectMemberByIdResp fills it; avatar taps are ignored while it is empty.
     */
    private var mUserHeadImgUrl = ""
    var mMemberRemarks: String? = ""
    /**
     * Kept so the remark-change handler can still show the real nickname under a remark.
     */
    private var mNickName: String? = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_details
    }

    override fun createPresenter(): UserDetailsPresenterImpl {
        return UserDetailsPresenterImpl()
    }

    override fun setUpView() {
        val decorView: View = window.decorView
        // Lets the layout draw behind the status bar with stable insets, so the header background
        // shows through the transparent bar set next.
        val uiOptions: Int = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = uiOptions
        // 设置页面状态栏为全透明
        window.statusBarColor = Color.TRANSPARENT
        // Read before initTitle, which compares the id with the logged-in member. findView must
        // run before refreshIsFocus, initHeadBg and setClickListener, because those touch lateinit
        // views and would throw if they were still unassigned.
        mMemberId = CommonUtils.getIntExtra("memberId", intent)
        mIsFocus = intent.getIntExtra("isFocus", 0)
        initTitle()
        findView()
        setClickListener()
        refreshIsFocus()
        checkIsTeacher()
        registerRxBus()
        initHeadBg()
        // One's own profile gets no send-message button.
        if (mMemberId == UserHelper.getMemberId()) {
            gone(mTvSendMsg)
        } else {
            visible(mTvSendMsg)
        }
        //初始化获取用户信息
        mPresenter.selectMemberById(mMemberId)
        //获取点赞 和 粉丝数
        mPresenter.getLikesFans(mMemberId)
    }

    private fun initHeadBg() {
        val init: InitDomain? = Config.getInit()
        // A null init config, or a flag other than 1, keeps the layout's default background.
        if (init != null && init.shoudShowNewYearTheme == 1) {
            mIvBg.setImageDrawable(getCompatDrawable(R.drawable.img_top_mine_bg_year))
        }
    }

    private fun registerRxBus() {
        // Registered through addDisposable so the subscription is tied to the activity's
        // disposables.
        addDisposable(RxBus.getInstance().register(UserRemarkChangeEvent::class.java, Consumer<UserRemarkChangeEvent> {
            mMemberRemarks = it?.remarkName
            // Same display rule as selectMemberByIdResp. An empty or null remark shows the plain
            // nickname and hides the second line. Otherwise the remark becomes the main name and
            // the nickname moves to the "昵称：" line.
            if (TextUtils.isEmpty(it?.remarkName)) {
                gone(mTvRemarkName)
                mTvNickName.text = mNickName
            } else {
                mTvNickName.text = it?.remarkName
                mTvRemarkName.text = ("昵称：$mNickName")
                visible(mTvRemarkName)
            }
        }))
    }

    private fun initTitle() {
        setLeft(true, "返回")
        ivLeftBack.imageTintList = ColorStateList.valueOf(getCompatColor(R.color.colorFF))
        tvLeft.setTextColor(getCompatColor(R.color.colorFF))
        // The "more" menu (remark, blacklist, report) only makes sense for other members, so it
        // stays hidden on one's own profile.
        if (mMemberId != UserHelper.getMemberId()) {
            tvRightMenu.text = "更多"
            visible(tvRightMenu)
            tvRightMenu.setTextColor(getCompatColor(R.color.colorFF))
            tvRightMenu.background = getCompatDrawable(R.drawable.shape_user_details_more_bg)
            tvRightMenu.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tvRightMenu.textSize = 18F
            // 11dp horizontal and 3dp vertical padding, converted to pixels for the current
            // density.
            val hPadding = SizeUtils.dp2px(getThisContext(), 11f)
            val bPadding = SizeUtils.dp2px(getThisContext(), 3f)
            tvRightMenu.setPadding(hPadding, bPadding, hPadding, bPadding)
        }
    }

    override fun onResume() {
        super.onResume()
        mDataCollectBean?.let {
            // Statistics get the member as an option string, e.g. member 42 gives "memberId=42";
            // it is skipped while the id is 0.
            if (mMemberId != 0) {
                //设置统计上传内容
                mDataCollectBean.objOptions = ("memberId=" + mMemberId)
            }
        }
    }

    private fun checkIsTeacher() {
        // Decides how many tabs to build: data 1 gives 4 tabs with the guidance tab, any other
        // value gives 3. A response code other than HTTP_OK builds no pager at all. The request's
        // disposable is handed to addDisposable.
        TeacherHelper.isProductTeacher(mMemberId.toString(), object : TeacherHelper.IsProductTeacherListener {
            override fun onDisposableCreate(disposable: Disposable) {
                addDisposable(disposable)
            }

            override fun isProductTeacherResp(resp: DataResp) {
                if (resp.code == BaseHR.HTTP_OK) {
                    if (resp.data == 1) {//指导老师
                        initVp(4)
                    } else {
                        initVp(3)
                    }
                }
            }
        })
    }

    fun refreshIsFocus() {
        // Two states share one background drawable and differ by tint and text color: the main
        // color with "+关注", or a light tint with "取消关注".
        if (mIsFocus == 0) {
            mTvFocusStatus.setTextColor(getCompatColor(R.color.colorFF))
            mTvFocusStatus.text = "+关注"
            mTvFocusStatus.backgroundTintList = ColorStateList.valueOf(getCompatColor(R.color.colorMain))
            mTvFocusStatus.background = ContextCompat.getDrawable(getThisContext(), R.drawable.shape_user_details_focus_bg)
        } else {
            mTvFocusStatus.setTextColor(getCompatColor(R.color.color22))
            mTvFocusStatus.text = "取消关注"
            mTvFocusStatus.backgroundTintList = ColorStateList.valueOf(getCompatColor(R.color.colorEF))
            mTvFocusStatus.background = ContextCompat.getDrawable(getThisContext(), R.drawable.shape_user_details_focus_bg)
        }
    }

    private fun findView() {
        // Assigns every lateinit view field; nothing else in the class assigns them.
        mViewPager = findViewById(R.id.viewPager_mine)
        mTabLayout = findViewById(R.id.mTab_mine)
        mIvImg = findViewById(R.id.iv_img)
        mIvBg = findViewById(R.id.iv_bg)
        mTvNickName = findViewById(R.id.tv_nick_name)
        mTvRemarkName = findViewById(R.id.tv_remark_name)
        mTvLikeSize = findViewById(R.id.tv_like_size)
        mTvFansSize = findViewById(R.id.tv_fans_size)
        mTvFollowSize = findViewById(R.id.tv_follow_size)

        mTvTeamSize = findViewById(R.id.tv_team_size)
        mTvFocusStatus = findViewById(R.id.tv_agree)
        mTvSendMsg = findViewById(R.id.tv_send_msg)
        mLlLikeBox = findViewById(R.id.ll_like_box)
        mLlFansBox = findViewById(R.id.ll_fans_box)
        mLlFollowBox = findViewById(R.id.ll_follow_box)
        mLlTeamBox = findViewById(R.id.ll_team_box)
    }

    private fun setClickListener() {
        click(mIvImg) {
            // Ignored until the member info has loaded. Each opening of the image viewer adds one
            // to the showHeaderImage statistic.
            if (!TextUtils.isEmpty(mUserHeadImgUrl)) {
                mDataActionBean?.showHeaderImage = mDataActionBean.showHeaderImage.plus(1)
                val list = mutableListOf<String>()
                list.add(mUserHeadImgUrl)
                ShowImagesDialog(getThisContext(), list).show()
            }
        }
        click(tvRightMenu) {
            // The label is fixed when the sheet opens, so it reflects mBlacklist at the moment of
            // the tap.
            val s = if (mBlacklist == 0) {
                "加入黑名单"
            } else {
                "移除黑名单"
            }
            //更多
            ActionSheetDialog.newInstance()
                .setCancelColor(getCompatColor(R.color.color_EE4848))
                .addSheetItem("修改备注名", getCompatColor(R.color.color22), R.style.styleTeamMemberMoreText,
                    object : ActionSheetDialog.OnItemClickListener {
                        // Opens the remark editor with the current remark and this member's id.
                        override fun onItemClick() {
                            //修改备注
                            EditUserRemarksDialog.newInstance()
                                    .setMemberId(mMemberId)
                                    .setMemberRemarks(mMemberRemarks)
                                    .show(supportFragmentManager)
                        }
                    }).addSheetItem(s, getCompatColor(R.color.color22), R.style.styleTeamMemberMoreText,
                    object : ActionSheetDialog.OnItemClickListener {
                        override fun onItemClick() {
                            //    弹出提示弹窗
                            showBlacklistDialog()
                        }
                    }).addSheetItem("举报", getCompatColor(R.color.color22), R.style.styleTeamMemberMoreText,
                    object : ActionSheetDialog.OnItemClickListener {
                        // Confirming the report only shows a toast and dismisses the dialog.
                        override fun onItemClick() {
                            //举报
                            AccusationUserDialog.newInstance()
                                    .setRightClickListener(object : AccusationUserDialog.OnClickListener {
                                        override fun onClick(dialog: BaseDialogFragment) {
                                            showToast("举报成功")
                                            dialog.dismissAllowingStateLoss()
                                        }
                                    }).show(supportFragmentManager)
                        }
                    }).show(supportFragmentManager)
        }
        click(mTvSendMsg) {
            // A 0 id, for example a missing intent extra, opens no chat.
            if (mMemberId != 0) {
                //发消息
                CommonUtils.openChatActivity(getThisContext(), mMemberId.toString())
            }
        }
        click(mLlLikeBox) {
            // Reuses the already formatted text of the like counter instead of the raw number.
            DialogHelperK.showCommonDialog(getThisContext(), "共获赞\"${mTvLikeSize.text}\"个", "", null)
        }
        click(mTvFocusStatus) {
            // A guest is sent to login; a logged-in user toggles between follow and unfollow based
            // on mIsFocus.
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(getThisContext(), true)
            } else {
                if (mIsFocus == 0) {
                    // On success the button switches to the followed state and the member info is
                    // fetched again. When the response is a DataResp, its data is stored as the
                    // follow id for a later unfollow. A null response changes nothing.
                    MomentHelper.addFocus(mMemberId, 0,
                            object : MomentHelper.ListenerImpl() {
                                override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                                    resp?.let {
                                        mIsFocus = 1
                                        refreshIsFocus()
                                        mPresenter.selectMemberById(mMemberId)
                                        if (it is DataResp) {
                                            mMemberFocusId = it.data
                                        }
                                        sendEvent()
                                    }
                                }
                            })
                    // The statistic is counted on the tap, before and whether or not the request
                    // succeeds.
                    mDataCollectBean?.let {
                        it.action.addFocus++
                    }
                } else {
                    // Without a follow id, from either addFocus or selectMemberByIdResp, there is
                    // nothing to remove, so the tap is ignored.
                    if (mMemberFocusId == 0) {
                        return@click
                    }
                    // Removal uses the follow record id, not the member id. On success both the
                    // flag and the id are reset to 0.
                    MomentHelper.removeFocus(mMemberFocusId, 0,
                            object : MomentHelper.ListenerImpl() {
                                override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                                    resp?.let {
                                        mIsFocus = 0
                                        mMemberFocusId = 0
                                        refreshIsFocus()
                                        sendEvent()
                                    }
                                }
                            })
                    mDataCollectBean?.let {
                        it.action.removeFocus++
                    }
                }
            }
        }
        click(mLlTeamBox) {
            try {
                // The team tab is always added last: with 3 tabs it is index 2, with 4 it is index
                // 3. Any exception, such as a tap before the pager exists, is swallowed.
                mViewPager.currentItem = mFragmentList.size - 1
            } catch (ignored: Exception) {
            }
        }
    }

    fun showBlacklistDialog() {
        // The dialog is given the current state. Its confirm adds or removes based on mBlacklist,
        // then dismisses right away without waiting for the server.
        BlackListDialog.newInstance().setType(mBlacklist)
                .setRightClickListener(object : BlackListDialog.Listener {
                    override fun onClick(dialog: BaseDialogFragment) {
                        if (mBlacklist == 0) {
                            //加入黑名单
                            UserHelper.addBlacklist(mMemberId,
                                    object : OnRespListener {
                                        override fun onResp(resp: BaseResp?) {
                                            resp?.let {
                                                // The server message is shown in every case, but the
                                                // state flips only on HTTP_OK.
                                                showToast(resp.message)
                                                if (resp.code == BaseHR.HTTP_OK) {
                                                    mBlacklist = 1
                                                }
                                            }
                                        }
                                    })
                            // Counted on confirm, independent of the request result.
                            mDataActionBean?.addBlacklist = mDataActionBean.addBlacklist.plus(1)
                        } else {
                            //移除黑名单
                            UserHelper.removeBlacklist(mMemberId,
                                    object : OnRespListener {
                                        override fun onResp(resp: BaseResp?) {
                                            resp?.let {
                                                showToast(resp.message)
                                                if (resp.code == BaseHR.HTTP_OK) {
                                                    mBlacklist = 0
                                                    // Only removal posts a BlacklistEvent, carrying the
                                                    // member id as a string and the new state 0.
                                                    RxBus.getInstance().post(BlacklistEvent(mMemberId.toString(), mBlacklist))
                                                }
                                            }
                                        }
                                    })
                            mDataActionBean?.removeBlacklist = mDataActionBean.removeBlacklist.plus(1)
                        }
                        dialog?.dismissAllowingStateLoss()
                    }
                }).show(supportFragmentManager)
    }

    fun sendEvent() {
        // Called after each successful follow change. A MemberEvent carries the member id, the
        // follow flag and the follow id, e.g. 42, 1, 7 after a follow or 42, 0, 0 after an
        // unfollow.
        RxBus.getInstance().post(LatestMomentEvent())
        val event = MemberEvent()
        event.memberId = mMemberId
        event.isFocus = mIsFocus
        event.memberFocusId = mMemberFocusId
        RxBus.getInstance().post(event)
    }

    private fun initVp(tag: Int) {
        // Appends without clearing, so it is meant to run once per teacher check. With tag 4 the
        // guidance entry goes in at index 2, giving 动态, 荣誉墙, 指导作品, 团队. Otherwise there are three
        // tabs.
        mTitleList.add("动态")
        mTitleList.add("荣誉墙")
        if (tag == 4) {
            mTitleList.add(2, "指导作品")
        }
        mTitleList.add("团队")
        mFragmentList.add(DynamicZoneFragment.newInstance(mMemberId))
        mFragmentList.add(HonorFragment.newInstance(mMemberId))
        if (tag == 4) {
            mFragmentList.add(2, TeacherGuidanceProductFragment.newInstance(mMemberId))
        }
        mFragmentList.add(UserTeamListFragment.newInstance(mMemberId))
        val adapter: PagerAdapter? = BaseFragmentPagerAdapter(supportFragmentManager, mFragmentList, mTitleList)
        mViewPager.adapter = adapter
        // Keeps up to two pages on each side of the current one alive.
        mViewPager.offscreenPageLimit = 2
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun getLikesFansResp(resp: MemberLikeFocusResp?) {
        // Only an HTTP_OK response with data updates the four counters; anything else leaves the
        // previous text.
        resp?.let {
            if (resp.code == BaseHR.HTTP_OK) {
                resp.data?.let {
                    mTvLikeSize.text = CommonUtils.formatCount(it.memberFansLike)
                    mTvFansSize.text = CommonUtils.formatCount(it.memberFansCount)
                    mTvFollowSize.text = CommonUtils.formatCount(it.memberFocusCount)
                    mTvTeamSize.text = CommonUtils.formatCount(it.memberTeamCount)
                }
            }
        }
    }

    override fun selectMemberByIdResp(resp: OtherUserInfoResp?) {
        resp?.data?.let {
            // Saves the blacklist state read later by the action sheet and the blacklist dialog.
            mBlacklist = it.blackList
            val options = RequestOptions().circleCrop().transform()
            // If the IM user cache already holds this member, its avatar is replaced with the
            // fresh image before the cache is updated.
            val bean = IMHelper.getUserInfoMap()[mMemberId.toString()]
            bean?.image = it.image
            IMHelper.updateUserInfo()
            Glide.with(getThisContext()).load(it.image).apply(options).placeholder(R.drawable.default_head).into(mIvImg)
            mNickName = it.nickName
            mMemberRemarks = it.remarkName
            if (TextUtils.isEmpty(it.remarkName)) {
                mTvNickName.text = it.nickName
                gone(mTvRemarkName)
            } else {
                mTvNickName.text = it.remarkName
                mTvRemarkName.text = ("昵称：${it.nickName}")
                visible(mTvRemarkName)
            }
            // A non-null memberFocus means the logged-in user follows this member, and its id is
            // kept for unfollowing.
            if (it.memberFocus != null) {
                mMemberFocusId = it.memberFocus.memberFocusId
            }
            mUserHeadImgUrl = it.image

            // For a guest, the follow button keeps its layout visibility. The logged-in user's own
            // profile hides it.
            if (UserHelper.isLogin()) {
                if (UserHelper.getMemberId() == it.memberId) {
                    gone(mTvFocusStatus)
                } else {
                    // Only marks the member as followed. A null memberFocus does not reset
                    // mIsFocus, so the intent value stays in place.
                    if (it.memberFocus != null) {
                        mIsFocus = 1
                        mMemberFocusId = it.memberFocus.memberFocusId
                        refreshIsFocus()
                    }
                    visible(mTvFocusStatus)
                }
            }
        }
    }


    /**
     * 关注与取消关注时的界面调整
     * @param isFocus
     */
    fun changeFocus(isFocus: Int) {
        // Sets the flag and redraws the button; it sends no request.
        mIsFocus = isFocus
        refreshIsFocus()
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
        //释放视频播放
        Jzvd.releaseAllVideos()
        try {
            // Reports statistics for the visible tab's fragment. Any failure, such as an empty
            // list before the pager is built or a fragment of another type, is swallowed.
            val fragment: BaseFragment<*> = mFragmentList[mViewPager.currentItem] as BaseFragment<*>
            fragment.addDataCollect()
        } catch (ignored: Exception) {

        }
    }
}

/*
 * Drives a profile screen: the signed-in user's name and avatar, a seven-day sign-in strip, a menu
 * of entries, three tabs, and counters for likes, fans and follows, with clicks that open other
 * screens. initUI builds the views once and asks the presenter for sign data. The presenter
 * answers through resultGetSign and resultAddSign, which set countDay and rebuild the strip, and
 * through resultLikesFans, which fills the counters. Counters are requested again when the
 * fragment becomes visible, is unhidden or resumes, but only while a user domain exists. The
 * ButterKnife binding made in onCreateView is released in onDestroyView.
 */
package com.pridetro.dance.ui.activity.frame.profile

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import butterknife.Unbinder
import com.example.cj.videoeditor.utils.LuckDrawUiUtils
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.ActionTool
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.profile.MemberLikesFansDomain
import com.pridetro.dance.domain.home.profile.MemberSignDomain
import com.pridetro.dance.domain.profile.ProfileMenuDomain
import com.pridetro.dance.domain.profile.ProfileSignMenuDomain
import com.pridetro.dance.mine.activity.MyFansListActivity
import com.pridetro.dance.mine.fragment.ServiceFragment
import com.pridetro.dance.ui.activity.setting.SettingActivityAccount
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelperK
import com.pridetro.dance.ui.present.frame.profile.ProfileContract
import com.pridetro.dance.ui.present.frame.profile.ProfileNetModel
import com.pridetro.dance.ui.present.frame.profile.ProfilePresent
import com.pridetro.dance.utils.CommonUtils

/**
 * Implements the presenter's NetView callbacks. mPresenter and viewRoot are not declared in this
 * class and are inherited from BaseFragment.
 */
@Deprecated("")
class FrameProfileFragment : BaseFragment<ProfilePresent, ProfileNetModel>(), ProfileContract.NetView {

    /**
     * 连续签到天数
     */
    var countDay: Int = 0

    /**
     * Assigned in onCreateView and unbound in onDestroyView. Reading it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var unbinder: Unbinder

    private lateinit var mTabLayout: TabLayout

    private lateinit var mViewPager: ViewPager

    /**
     * Filled in step with mTitleList by setTabUI: the fragment and title at the same index make
     * one tab.
     */
    private val mFragmentList = ArrayList<Fragment>()

    private val mTitleList = ArrayList<String>()

    //消息红点
    var profileMenuMsgRemindTv: TextView? = null

    /**
     * Inflates with a null parent, so the root's layout params are not resolved against a
     * container.
     */
    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.frame_fragment_profile, null)
    }

    /**
     * The sign request goes out first, then the tabs, user header and menu are built, then click
     * handlers are wired. Every view!! here requires the fragment's view to exist already.
     */
    override fun initUI() {
        setLoadProgressView(true)
        loadInitData()
        setTabUI()
        setUserUI()
        initMenu()
        //签到
        val mTvSignBtn = view!!.findViewById<TextView>(R.id.mTvSignBtn)
        click(mTvSignBtn) { mPresenter.requestAddSign() }
        //编辑个人信息
        val mIvGoEdit = view!!.findViewById<LinearLayout>(R.id.mIvGoEdit)
        click(mIvGoEdit) { SettingActivityAccount.goActivity() }
        //隐私协议
        val mLlYs = view!!.findViewById<LinearLayout>(R.id.mLlYs)
        click(mLlYs) { WebBaseActivity.goActivity(Config.SERVICE_PRIVATE) }
        //用户协议
        val mLlUserXy = view!!.findViewById<LinearLayout>(R.id.mLlUserXy)
        click(mLlUserXy) { WebBaseActivity.goActivity(Config.SERVICE_SERVICE) }
        //个人抽奖图
        val luckDrawIv = view!!.findViewById<ImageView>(R.id.luckDrawIv)
        // The activity is handed to the draw helper only while the fragment is attached. The
        // returned disposable joins the presenter's disposables, so it is cleared along with them.
        click(luckDrawIv) {
            activity?.let {
                LuckDrawUiUtils.getInstance().setValue(it)
            }
            mPresenter.disposables.add(LuckDrawUiUtils.getInstance().personalDraw(null))
        }
        //点赞数点击
        val profileLikesLl = view!!.findViewById<LinearLayout>(R.id.profile_likes_ll)
        click(profileLikesLl) {
            // Reads the counter's current text, so the dialog shows the string resultLikesFans
            // last wrote, or the layout default if no result has arrived yet.
            DialogHelperK.showCommonDialog(context, "共获赞\"${view!!.findViewById<TextView>(R.id.profile_likes_tv).text}\"个", "", null)
        }
        //粉丝
        val profileFansLl = view!!.findViewById<LinearLayout>(R.id.profile_fans_ll)
        click(profileFansLl) { startActivity(Intent(activity, MyFansListActivity::class.java)) }
        //关注
        val profileFollowLl = view!!.findViewById<LinearLayout>(R.id.profile_follow_ll)
        click(profileFollowLl) { CommonUtils.openMyFocusActivity(requireActivity()) }
    }

    private fun setTabUI() {
        mViewPager = viewRoot.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager_mine)
        mTabLayout = viewRoot.findViewById<TabLayout>(R.id.mTab_mine)

        // Three titles are paired with three ServiceFragment instances, so every tab hosts the
        // same fragment class.
        mTitleList.add("动态")
        mTitleList.add("荣誉墙")
        mTitleList.add("服务")

        mFragmentList.add(ServiceFragment.newInstance())
        mFragmentList.add(ServiceFragment.newInstance())
        mFragmentList.add(ServiceFragment.newInstance())

        val adapter = BaseFragmentPagerAdapter(childFragmentManager, mFragmentList, mTitleList)
        mViewPager.adapter = adapter
        // With three pages, a limit of 3 keeps every page alive instead of recreating it on swipe.
        mViewPager.offscreenPageLimit = 3
        // The tab labels come from the adapter's page titles, which are built from mTitleList.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    private fun setUserUI() {
        // With no user, the method returns and the name and avatar keep whatever they showed
        // before.
        val user = MyViewTool.getUserDomain() ?: return
        val mTvName = view!!.findViewById<TextView>(R.id.mTvName)
        // TextUtils.isEmpty treats null as empty, so a null or blank nickname falls back to name.
        val txtName = if (!TextUtils.isEmpty(user.nickName)) user.nickName else user.name
        mTvName.text = txtName
        val mIvImg = view!!.findViewById<ImageView>(R.id.iv_img)
        GlideUtil.displayCircle(mIvImg, user.image, R.drawable.default_head)
    }


    /**
     * Clears and rebuilds the seven-day strip from countDay. Day i shows orange when i <=
     * countDay. For example, countDay = 3 colours days 1–3 orange and days 4–7 gray. A count of 0
     * leaves all seven gray, and 7 or more turns all seven orange.
     */
    private fun initSign() {
        val mLlSignGroup = view!!.findViewById<LinearLayout>(R.id.ll_sign_group)
        mLlSignGroup.removeAllViews()
        val mList = ArrayList<ProfileSignMenuDomain>()

        for (i in 1..7) {
            // Day 7 is worth 7 points and days 1–6 are worth 3 each. The label reads like "4 天".
            mList.add(ProfileSignMenuDomain(if (i == 7) 7 else 3, "$i 天", i <= countDay))
        }
        for (item in mList) {
            val itemView = View.inflate(UiUtil.getContext(), R.layout.item_profile_sign, null)
            val mTvIntegral = itemView.findViewById<TextView>(R.id.tv_integral)
            mTvIntegral.text = "+${item.intergral}"
            val mTvDaynName = itemView.findViewById<TextView>(R.id.tv_dayname)
            mTvDaynName.text = item.dayName
            mTvIntegral.setBackgroundResource(if (item.isSign) R.drawable.shape_round_profile_orange_sign else R.drawable.shape_round_profile_gray_sign)
            mLlSignGroup.addView(itemView)
        }
    }

    /**
     * Builds ten menu rows. Each row's actionRel string is passed to ActionTool.gotoMenu together
     * with the presenter when the row is tapped.
     */
    private fun initMenu() {
        val mList = ArrayList<ProfileMenuDomain>()
        mList.add(ProfileMenuDomain(R.drawable.my_money, "我的钱包", "PROFILE_MENU_MY_MONEY"))
        mList.add(ProfileMenuDomain(R.drawable.my_msg, "我的消息", "PROFILE_MENU_MY_MSG"))
        mList.add(ProfileMenuDomain(R.drawable.my_jifen, "我的积分", "PROFILE_MENU_INTERGRAL"))

        mList.add(ProfileMenuDomain(R.drawable.my_shoucang, "我的收藏", "PROFILE_MENU_COLLECT"))
        mList.add(ProfileMenuDomain(R.drawable.my_pinglun, "我的评论", "PROFILE_MENU_COMMENT"))
        mList.add(ProfileMenuDomain(R.drawable.my_guanzhu, "我的关注", "PROFILE_MENU_ATTENTION"))
        mList.add(ProfileMenuDomain(R.drawable.my_guankan, "观看历史", "PROFILE_MENU_HISTORY"))
        mList.add(ProfileMenuDomain(R.drawable.my_down, "我的下载", "PROFILE_MENU_DOWNLOAD"))
        mList.add(ProfileMenuDomain(R.drawable.ic_my_system_version, "系统版本", "PROFILE_MENU_MY_VERSION"))

        mList.add(ProfileMenuDomain(com.pridetro.dance.R.drawable.ic_profile_logout, "注销", "PROFILE_MENU_MY_LOGOUT"))
        val mLlCenterGroup = view!!.findViewById<LinearLayout>(R.id.ll_center_group)
        mLlCenterGroup.removeAllViews()

        for (item in mList) {
            val itemView = View.inflate(UiUtil.getContext(), R.layout.item_profile_menu, null)
            val iv_icon = itemView.findViewById<ImageView>(R.id.iv_icon)
            val mTvMenuName = itemView.findViewById<TextView>(R.id.tv_menu)
            // Only the message row keeps its red-dot view. Each rebuild replaces that reference
            // with the new row's view.
            if("PROFILE_MENU_MY_MSG" == item.actionRel){
                profileMenuMsgRemindTv = itemView.findViewById(R.id.profileMenuMsgRemindTv)
            }
            iv_icon!!.setImageResource(item.iconResId)
            mTvMenuName!!.text = item.text

            itemView.setOnClickListener {
                // requireActivity throws if the fragment is detached at the moment of the tap.
                val activity = requireActivity()
                ActionTool.gotoMenu(activity, item.actionRel, mPresenter)
            }
            mLlCenterGroup.addView(itemView)
        }
    }

    /**
     * Fires when a pager or host toggles visibility. Becoming visible triggers a counter refresh.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) refreshInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refreshInfo()
    }

    /**
     * Re-reads the user on resume, so changes made in the account screen show up when returning.
     */
    override fun onResume() {
        super.onResume()
        setUserUI()
        refreshInfo()
    }

    private fun refreshInfo() {
        // Skips the request when no user is signed in, so the counters keep their previous text.
        if (MyViewTool.getUserDomain() == null) return
        mPresenter.requestGetLikesFans()
    }

    /**
     * Requests only the sign data. An EVENT_REFRESH message runs this again.
     */
    override fun loadInitData() {
        mPresenter.requestGetSign()
    }

    override fun error() {}


    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        if ("EVENT_REFRESH" == message.method) loadInitData()
    }

    override fun showProgress() {}

    override fun hideProgress() {
        dismissProgressDialog()
    }

    /**
     * Advances the count locally instead of refetching. For example, 2 becomes 3 and the third
     * pill turns orange.
     */
    override fun resultAddSign() {
        countDay++
        initSign()
        showToast("签到成功")
    }

    override fun resultGetSign(domain: MemberSignDomain) {
        // Replaces the local count with the value from the result, then redraws.
        countDay = domain.countDay
        initSign()
    }

    override fun resultLikesFans(data: MemberLikesFansDomain) {
        // Each raw count is formatted by MyViewTool.getWatchNumCourse before it is shown.
        view!!.findViewById<TextView>(R.id.profile_likes_tv).text = MyViewTool.getWatchNumCourse(data.memberFansLike)
        view!!.findViewById<TextView>(R.id.profile_fans_tv).text = MyViewTool.getWatchNumCourse(data.memberFansCount)
        view!!.findViewById<TextView>(R.id.profile_follow_tv).text = MyViewTool.getWatchNumCourse(data.memberFocusCount)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class creates the root view, and ButterKnife binds to it. The !! throws if the
        // base returns null.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        unbinder = ButterKnife.bind(this, rootView!!)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding happens after the base teardown.
        unbinder.unbind()
    }

}

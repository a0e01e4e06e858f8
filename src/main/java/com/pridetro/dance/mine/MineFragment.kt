/*
 * Builds the signed-in user's own profile screen: a header with avatar, nickname and like, fan,
 * follow and team counts, above a tabbed ViewPager of child fragments. setUpView binds views and
 * click handlers, then asks TeacherHelper whether the user is a product teacher, and the answer
 * decides whether initVp builds three tabs or four. onStart and onHiddenChanged trigger presenter
 * requests, whose results come back through selectMemberByIdResp and getLikesFansResp to fill the
 * header. Visibility changes also stop all Jzvd players and tell the current tab either to reload
 * or to record data collection. Request subscriptions are handed to addDisposable.
 */
package com.pridetro.dance.mine

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.img.ShowImagesDialog
import com.pridetro.dance.mine.activity.MyFansListActivity
import com.pridetro.dance.mine.bean.resp.MemberLikeFocusResp
import com.pridetro.dance.mine.bean.resp.OtherUserInfoResp
import com.pridetro.dance.mine.fragment.DynamicZoneFragment
import com.pridetro.dance.mine.fragment.HonorFragment
import com.pridetro.dance.mine.fragment.ServiceFragment
import com.pridetro.dance.mine.fragment.TeacherGuidanceProductFragment
import com.pridetro.dance.mine.mvp.contract.MineContract
import com.pridetro.dance.mine.mvp.presenters.MinePresenterImpl
import com.pridetro.dance.mine.team.activity.CreateTeamActivity
import com.pridetro.dance.mine.team.activity.MyTeamListActivity
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.ui.activity.setting.SettingActivityAccount
import com.pridetro.dance.ui.dialog.DialogHelperK
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.TeacherHelper
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.canDrag
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.disposables.Disposable

class MineFragment : BaseFragment<MinePresenterImpl>(), MineContract.View {

    var exitTime = 0L

    //VP
    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    private lateinit var mFragmentAdapter: BaseFragmentPagerAdapter
    //用户头像
    private lateinit var mIvImg: ImageView
    //用户昵称
    private lateinit var mTvNickName: TextView
    //如果调整到其他界面时 杀掉播放器
    override fun onPause() {
        // Releasing players on pause covers the whole activity leaving the foreground, while
        // onHiddenChanged covers this fragment being hidden inside the same activity.
        super.onPause()
        Jzvd.releaseAllVideos()
    }
    //LikeNum FansNum
    private lateinit var mTvLikeSize: TextView
    private lateinit var mTvFansSize: TextView
    private lateinit var mTvFollowSize: TextView
    private lateinit var mTvTeamSize: TextView

    private lateinit var mTvEditUserInfo: TextView
    private lateinit var mIvCreateTeam: ImageView
    private lateinit var mLlLikeBox: LinearLayout
    private lateinit var mLlFansBox: LinearLayout
    private lateinit var mLlFollowBox: LinearLayout
    private lateinit var mLlTeamBox: LinearLayout

    private lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mIvBg: ImageView

    /**
     * Parallel to mTitleList: index i in both lists describes the same tab, so every insert must
     * happen at the same index in both.
     */
    private val mFragmentList = ArrayList<Fragment>()
    private val mTitleList = ArrayList<String>()

    /**
     * findView must run first because every later step reads the lateinit views; the pager stays
     * empty until the teacher check answers asynchronously.
     */
    override fun setUpView(rootView: View?) {
        findView(rootView)
        setClickListener()
        canDrag(mAppBarLayout)
        checkIsTeacher()
        initHeadBg()
    }

    private fun initHeadBg() {
        // Any failure from the config or the drawable is swallowed, leaving the background set in
        // the layout.
        try {
            val init = Config.getInit()
            if (init != null && init.shoudShowNewYearTheme == 1){
                mIvBg.setImageDrawable(getCompatDrawable(R.drawable.img_top_mine_bg_year))
            }
        } catch (e: Exception) {
        }
    }


    private fun checkIsTeacher() {
       TeacherHelper.isProductTeacher(null,object :TeacherHelper.IsProductTeacherListener{
           override fun onDisposableCreate(disposable: Disposable) {
               addDisposable(disposable)
           }

           // On a non-OK code initVp is never called, so the pager gets no adapter and the tab bar
           // shows no tabs; initVp appends to the lists, so it relies on this answer arriving once
           // per view.
           override fun isProductTeacherResp(resp: DataResp) {
                if (resp.code == BaseHR.HTTP_OK){
                    // A data value of 1 gives four tabs; any other value, for example 0, gives the
                    // three-tab layout.
                    if (resp.data == 1){
                        initVp(4)
                    }else{
                        //普通用户
                        initVp(3)
                    }
                }
           }
       })
    }

    override fun onStart() {
        super.onStart()
        Logger.e("DEV","MineFragment onStart")
        val userDomain = MyViewTool.getUserDomain()
        if (userDomain != null) {
            // A memberId of "123" parses to 123 and loads the profile; "0" or a non-numeric string
            // maps to 0 and skips it, yet the counts request still goes out with the raw string.
            if (!userDomain.memberId.isNullOrEmpty()) {
                //读取自己数据
                if ((userDomain.memberId.toIntOrNull() ?: 0) != 0) {
                    mPresenter.selectMemberById(userDomain.memberId)
                }
                //请求关注 喜欢 粉丝接口
                mPresenter.getLikesFans(userDomain.memberId)
            }
        }
    }

    /**
     * Runs when a transaction shows or hides this fragment, not on its first add, so onStart does
     * the first load.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // A member id of 0 is treated as no logged-in user, so the counts request is skipped.
            if (UserHelper.getMemberId() != 0) {
                mPresenter.getLikesFans(UserHelper.getMemberId().toString())
            }
            //如果大于版本 5.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Window flags belong to the activity, so the under-status-bar layout and
                // transparent bar are set again each time this fragment becomes visible.
                val decorView = requireActivity().window.decorView
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                requireActivity().window.statusBarColor = Color.TRANSPARENT
            }
            // If the teacher check has not answered yet, mFragmentList is empty and index 0
            // throws; the catch ignores it.
            try {
                // Only the dynamic and honor tabs reload on show; the teacher and service tabs are
                // left as they are.
                if (mFragmentList[mViewPager.currentItem] is DynamicZoneFragment){
                    (mFragmentList[mViewPager.currentItem] as DynamicZoneFragment).load()
                }
                if (mFragmentList[mViewPager.currentItem] is HonorFragment){
                    (mFragmentList[mViewPager.currentItem] as HonorFragment).load()
                }
            } catch (e: Exception) {
            }
        } else {
            //如果其他界面跳入时 杀掉播放器
            Jzvd.releaseAllVideos()
            // On hide, only the tab currently shown records its data collection; each of the four
            // tab types is checked in turn.
            try {
                if (mFragmentList[mViewPager.currentItem] is DynamicZoneFragment){
                    (mFragmentList[mViewPager.currentItem] as DynamicZoneFragment).addDataCollect()
                }
                if (mFragmentList[mViewPager.currentItem] is HonorFragment){
                    (mFragmentList[mViewPager.currentItem] as HonorFragment).addDataCollect()
                }
                if (mFragmentList[mViewPager.currentItem] is TeacherGuidanceProductFragment){
                    (mFragmentList[mViewPager.currentItem] as TeacherGuidanceProductFragment).addDataCollect()
                }
                if (mFragmentList[mViewPager.currentItem] is ServiceFragment){
                    (mFragmentList[mViewPager.currentItem] as ServiceFragment).addDataCollect()
                }
            } catch (e: Exception) {
            }
        }
    }


    private fun findView(rootView: View?) {
        // A null rootView throws here, before any view is bound.
        mViewPager = rootView!!.findViewById(R.id.viewPager_mine)
        mTabLayout = rootView.findViewById(R.id.mTab_mine)
        mIvImg = rootView.findViewById(R.id.iv_img)
        mIvBg = rootView.findViewById(R.id.iv_bg)
        mTvNickName = rootView.findViewById(R.id.tv_nick_name)
        mTvLikeSize = rootView.findViewById(R.id.tv_like_size)
        mTvFansSize = rootView.findViewById(R.id.tv_fans_size)
        mTvFollowSize = rootView.findViewById(R.id.tv_follow_size)
        mTvTeamSize = rootView.findViewById(R.id.tv_team_size)
        mTvEditUserInfo = rootView.findViewById(R.id.tv_edit_user_info)
        mIvCreateTeam = rootView.findViewById(R.id.iv_create_team)
        mLlLikeBox = rootView.findViewById(R.id.ll_like_box)
        mLlFansBox = rootView.findViewById(R.id.ll_fans_box)
        mLlFollowBox = rootView.findViewById(R.id.ll_follow_box)
        mLlTeamBox = rootView.findViewById(R.id.ll_team_box)
        mAppBarLayout = rootView.findViewById(R.id.app_bar_layout)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_mine
    }

    private fun setClickListener() {
        //头像
        mIvImg.click {
            // The dialog opens only when a head image URL exists, and the showHeaderImage counter
            // is bumped only if mDataActionBean is non-null.
            if (!TextUtils.isEmpty(UserHelper.getMemberHeadImg())){
                mDataActionBean?.let { it.showHeaderImage ++ }
                val list = ArrayList<String>()
                list.add(UserHelper.getMemberHeadImg()!!)
                ShowImagesDialog(getThisContext(),list).show()
            }
        }
        //喜欢
        mLlLikeBox.click {
            // Shows the already formatted text from mTvLikeSize, not the raw count from the
            // response.
            DialogHelperK.showCommonDialog(context,"共获赞\"${mTvLikeSize.text}\"个", "", null)
        }
        //粉丝
        mLlFansBox.click {
            startActivity(Intent(getThisContext(),MyFansListActivity::class.java))
        }
        //关注
        mLlFollowBox.click {
            CommonUtils.openMyFocusActivity(getThisContext())
        }
        //编辑
        mTvEditUserInfo.click {
            SettingActivityAccount.goActivity()
        }
        //进入队伍列表
        mLlTeamBox.click {
            startActivity(Intent(getThisContext(), MyTeamListActivity::class.java))
        }
        //创建队伍
        mIvCreateTeam.click {
            // The loading indicator is hidden inside the callback on both the success and error
            // branches.
            showLoading()
            TeamHelper.checkTeamIsCreatable(object :TeamHelper.CheckTeamIsCreatableListener{
                override fun onDisposableCreate(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun checkTeamIsCreatable(resp: DataResp) {
                    hideLoading()
                    if (resp.code == BaseHR.HTTP_OK){
                        // A data value of 0 means a team may be created; any other value shows the
                        // server's message instead.
                        if (resp.data == 0){
                            startActivity(Intent(getThisContext(), CreateTeamActivity::class.java))
                        }else{
                            showToast(resp.message)
                        }
                    }else{
                        showToast(resp.message)
                    }
                }
            })
        }

        //点击头部背景 不做处理
        mIvBg.click {

        }
    }

    /**
     * 初始化本人的VP
     */
    private fun initVp(tag:Int) {
        mTitleList.add("动态")
        mTitleList.add("荣誉墙")
        // Adding at index 2 before "服务" is appended puts the teacher tab third, giving 动态, 荣誉墙,
        // 指导作品, 服务 for tag 4.
        if (tag == 4)  mTitleList.add(2,"指导作品")
        mTitleList.add("服务")
        mFragmentList.add(DynamicZoneFragment.newInstance(UserHelper.getMemberId()))
        mFragmentList.add(HonorFragment.newInstance(UserHelper.getMemberId()))
        // Inserted at the same index as its title so that tabs and pages stay aligned.
        if (tag == 4)  mFragmentList.add(2,TeacherGuidanceProductFragment.newInstance(UserHelper.getMemberId()))
        mFragmentList.add(ServiceFragment.newInstance())
        //菜单适配器
        mFragmentAdapter = BaseFragmentPagerAdapter(childFragmentManager, mFragmentList, mTitleList)
        mViewPager.adapter = mFragmentAdapter
        // Keeping every page offscreen (four for a teacher, three otherwise) means switching tabs
        // never destroys and recreates them.
        mViewPager.offscreenPageLimit = mFragmentList.size
        // Tabs are built from the adapter's pages, so the tab count follows mFragmentList.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * 更新点赞 粉丝 关注等接口
     */
    override fun getLikesFansResp(resp: MemberLikeFocusResp?) {
        // A null, non-OK or data-less response leaves the counts already on screen unchanged.
        if (resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null) {
            mTvLikeSize.text = CommonUtils.formatCount(resp.data.memberFansLike)
            mTvFansSize.text = CommonUtils.formatCount(resp.data.memberFansCount)
            mTvFollowSize.text = CommonUtils.formatCount(resp.data.memberFocusCount)
            mTvTeamSize.text = CommonUtils.formatCount(resp.data.memberTeamCount)
            // With zero teams the create-team button replaces the team box; with one or more teams
            // the box shows instead.
            if (resp.data.memberTeamCount == 0){
                visible(mIvCreateTeam)
                gone(mLlTeamBox)
            }else{
                gone(mIvCreateTeam)
                visible(mLlTeamBox)
            }
        }
    }

    /**
     * 注册登录时 更新数据
     */
    override fun selectMemberByIdResp(resp: OtherUserInfoResp?) {
        // Only the data field is checked, not the response code, so any response carrying data
        // updates the avatar and name.
        if (resp != null && resp.data != null) {
            // The avatar is cropped to a circle, and default_head is shown while loading or if
            // nothing loads.
            val options: RequestOptions = RequestOptions()
                    .circleCrop().transform()
            Glide.with(getThisContext())
                    .load(resp.data.image)
                    .apply(options)
                    .placeholder(R.drawable.default_head)
                    .into(mIvImg)
            mTvNickName.text = resp.data.nickName
        }
    }

    override fun createPresenter(): MinePresenterImpl? {
        return MinePresenterImpl()
    }


    /**
     * Takes no arguments; the member shown is always the signed-in user read from helpers at
     * runtime.
     */
    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
}

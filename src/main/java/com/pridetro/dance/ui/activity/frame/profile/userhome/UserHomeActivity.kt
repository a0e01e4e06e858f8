/*
 * Shows a profile screen for either one member or one team, with a header above a two-column grid
 * of that owner's videos. The companion launchers put a team id, a member id and a mode flag into
 * the intent, and intentData reads them back. loadInitData then asks the presenter for the owner's
 * info and video list, and the presenter answers through the result callbacks, which fill the
 * header, replace the grid data or start a video. mMemberFocusId is state shared by the follow
 * button and those callbacks: null or empty means not followed, and any other value is the id sent
 * when removing the follow.
 */
package com.pridetro.dance.ui.activity.frame.profile.userhome

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import butterknife.ButterKnife

import cn.jzvd.Jzvd

import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.apply.TeamInfoDomain
import com.pridetro.dance.domain.home.apply.VideoMngDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.domain.vote.VoteDetVideoDomain
import com.pridetro.dance.ui.adapter.video.VideoUserHomeGridAdapter
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.empty.domain.EmptyDomain
import com.pridetro.dance.ui.present.frame.home.userhome.UserHomeContract
import com.pridetro.dance.ui.present.frame.home.userhome.UserHomeNetModel
import com.pridetro.dance.ui.present.frame.home.userhome.UserHomePresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView
import com.pridetro.dance.views.JzvdStdDefault

class UserHomeActivity : BaseListFragmentActivity<UserHomePresent, UserHomeNetModel>(),
    UserHomeContract.NetView {
    internal var dataList: List<EmptyDomain>? = null
    var mHeadView: View? = null
    private var mNiceVideoPlayer: JzvdStdDefault? = null
    private var nowSelectType = 0

    // 团队主页:false  个人主页:true
    var mUserHomeFlag = true
    var mTeamId = ""
    var mMemberId = ""
    /**
     * Holds the follow record id from the last info or follow result; null and "" both count as
     * not followed, because every check goes through TextUtils.isEmpty.
     */
    var mMemberFocusId: String? = ""
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Built with the context from UiUtil when the activity object is created; initUI attaches its
     * header later.
     */
    private val mMyAdapter = VideoUserHomeGridAdapter(UiUtil.getContext())
    /**
     * Missing id extras become "", and a missing flag defaults to false, which selects team mode.
     * The return value is whatever MyViewTool.checkLogin() reports.
     */
    override fun intentData(): Boolean {
        mTeamId = intent.getStringExtra("EXTRA_ID") ?: ""
        mMemberId = intent.getStringExtra("EXTRA_ID2") ?: ""
        mUserHomeFlag = intent.getBooleanExtra("EXTRA_FLAG", false)
        return MyViewTool.checkLogin()
    }

    override fun onBackPressed() {
        // Jzvd.backPress() returns true when the player handles the press itself, for example by
        // leaving fullscreen, so the screen only closes when it returns false.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every Jzvd player so playback stops whenever this screen is no longer in front.
        Jzvd.releaseAllVideos()
    }

    override fun initView() {
        setContentView(R.layout.base_view_notitle_list)
    }

    override fun initUI() {
        super.initUI()
        // Both pull gestures are turned off, so data is reloaded only by the EVENT_REFRESH message
        // in getEventMessage.
        closePullDownRefresh()
        closePullUpRefresh()
        // 这里对recyclerview 添加view
        val headView = mMyAdapter.setHeaderView(R.layout.header_userhome, recycler)
        // 对header的view设置值
        setHeader(headView)
        setLoadProgressView(true)
        loadInitData()
    }

    override fun setMyAdapter() {
        // Two columns in total. Position 0 is the header and takes both spans, so for example grid
        // positions 1 and 2 share the second row.
        gridLayoutManager = GridLayoutManager(ct, 2)
        // 第一个占满
        gridLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) 2 else 1
            }
        }
        setMyListBacgroud(Color.parseColor("#ffffff"))
        mMyAdapter.setCustomLoadMoreView(NoMoreDataFooterView(this))
        recycler.layoutManager = gridLayoutManager
        recycler.adapter = mMyAdapter
    }

    private fun setHeader(headView: View) {
        mHeadView = headView
        // The video area stays hidden until resultVideoAli shows it, and that only happens on a
        // team page whose info includes a video.
        headView.findViewById<View>(R.id.mRlVideo).visible(false)
        // Member mode hides the team-only block and the team introduction. Team mode keeps them
        // visible.
        if (mUserHomeFlag) {
            headView.findViewById<View>(R.id.mLlTeamPart).visible(false)
            headView.findViewById<View>(R.id.mTvTeamInfo).visible(false)
            (headView.findViewById<View>(R.id.mTvListTitle) as TextView).text = "个人作品"
        } else {
            (headView.findViewById<View>(R.id.mTvListTitle) as TextView).text = "团队作品"
        }
        headView.findViewById<View>(R.id.iv_left).click {
            finish()
        }
        // Works as a toggle. An empty mMemberFocusId sends an add request, and anything else sends
        // a remove request with that id. The first argument to requestAddFou is different for a
        // member than for a team.
        headView.findViewById<View>(R.id.mTvBtnFocus).click {
            if (mUserHomeFlag) {
                // 个人的
                if (TextUtils.isEmpty(mMemberFocusId)) {
                    // 添加关注,不能关注自己
                    val userDomain = MyViewTool.getUserDomain()
                    // Following yourself is blocked: if the logged-in member's id equals the
                    // viewed mMemberId, no request is sent.
                    if (userDomain.memberId == mMemberId) {
                        return@click
                    }
                    mPresenter.requestAddFou("1", mMemberId)
                } else {
                    // 执行取消
                    mPresenter.requestRemoveFou(mMemberFocusId)
                }
            } else
            // 团队的
            {
                if (TextUtils.isEmpty(mMemberFocusId)) {
                    // 添加关注
                    mPresenter.requestAddFou("2", mTeamId)
                } else {
                    // 执行取消
                    mPresenter.requestRemoveFou(mMemberFocusId)
                }
            }
        }
    }

    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        if ("EVENT_REFRESH" == message.method) {
            loadInitData()
        }
    }

    override fun loadInitData() {
        // Each mode issues two independent requests, and this code does not depend on the order in
        // which their callbacks arrive.
        if (mUserHomeFlag) {
            mPresenter.requestPersonList(mMemberId)
            mPresenter.requestPersonInfo(mMemberId)
        } else {
            mPresenter.requestTeamInfo(mTeamId)
            mPresenter.requestTeamList(mTeamId)
        }
    }

    // 用户信息
    override fun resultMemberInfo(user: UserDomain) {
        GlideUtil.displayCircle(
            mHeadView!!.findViewById<View>(R.id.mIvIcon) as ImageView?,
            user.image, R.drawable.default_head
        )
        (mHeadView!!.findViewById<View>(R.id.mTvName) as TextView).text =
            if (!TextUtils.isEmpty(user.nickName)) user.nickName else user.name
        // A missing memberFocus gives null here, which setFocusUI's check treats the same as not
        // followed.
        mMemberFocusId = if (user.memberFocus != null) user.memberFocus.memberFocusId else null
        setFocusUI(!TextUtils.isEmpty(mMemberFocusId))
    }

    private fun setFocusUI(focus: Boolean) {
        // ""已关注""   "关注"
        val mTvBtnFocus = mHeadView!!.findViewById<View>(R.id.mTvBtnFocus) as TextView
        if (focus) {
            mTvBtnFocus.text = "已关注"
        } else {
            mTvBtnFocus.text = "关注"
        }
    }

    // 团队信息
    override fun resultTeamInfo(team: TeamInfoDomain) {
        // The video request is only sent when the team has a video.
        if (team.video != null) {
            mPresenter.requestVideoInfo(team.video.videoId)
        }
        GlideUtil.displayCircle(
            mHeadView!!.findViewById<View>(R.id.mIvIcon) as ImageView?,
            team.team.icon, R.drawable.default_head
        )
        (mHeadView!!.findViewById<View>(R.id.mTvName) as TextView).text = team.team.teamName
        (mHeadView!!.findViewById<View>(R.id.mTvTeamInfo) as TextView).text =
            "团队介绍:" + team.team.introduce

        // The follow state is reset first and then overridden when the team info carries a focus
        // record, so stale state from an earlier load never remains.
        mMemberFocusId = ""
        setFocusUI(false)
        if (team.memberFocus != null) {
            mMemberFocusId = team.memberFocus?.memberFocusId
            setFocusUI(true)
        }
    }

    // 本次投票的  视频
    override fun resultVideoAli(videoDomain: VoteDetVideoDomain) {
        mHeadView!!.findViewById<View>(R.id.mRlVideo).visible(true)
        mNiceVideoPlayer =
            mHeadView!!.findViewById<View>(R.id.niceVideoPlayer) as JzvdStdDefault
        // Only the first stream's fileUrl is played. With a null or empty stream list the area is
        // shown but the player is never set up.
        if (videoDomain.aliYunVideoStreamsList != null && !videoDomain.aliYunVideoStreamsList.isEmpty()) {
            mNiceVideoPlayer!!.setUp((videoDomain.aliYunVideoStreamsList[0]).fileUrl, null)
            mNiceVideoPlayer!!.startPreloading()
            mNiceVideoPlayer!!.startVideoAfterPreloading()
        }
    }

    override fun resultRemoveFocus() {
        // Clearing the id to "" puts the button back into add mode.
        mMemberFocusId = ""
        setFocusUI(false)
    }

    override fun error() {}
    override fun resultAddFocus(focusId: String) {
        // Stores the id from the server so the next tap can remove the follow with it.
        mMemberFocusId = focusId
        setFocusUI(true)
        showToast("关注成功")
    }


    override fun resultPersonList(dataList: List<VideoMngDomain>) {
        // Replaces the whole list rather than appending, since loadMoreData does nothing and there
        // is no paging.
        mMyAdapter.dataList = dataList
        mMyAdapter.notifyDataSetChanged()
    }

    override fun loadMoreData() {}
    override fun setUI() {}
    override fun resultTeamList(dataList: List<VideoMngDomain>) {
        mMyAdapter.dataList = dataList
        mMyAdapter.notifyDataSetChanged()
    }

    override fun showProgress() {}
    /**
     * Clears every loading indicator together: the dialog, the list's load view and both
     * refresh-layout states.
     */
    override fun hideProgress() {
        dismissProgressDialog()
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    companion object {
        /**
         * Team mode: the member id is sent as "" and the flag as false.
         */
        fun goActivityByTeam(teamId: String?) {
            val intent = Intent(UiUtil.getContext(), UserHomeActivity::class.java)
            intent.putExtra("EXTRA_ID", teamId)
            intent.putExtra("EXTRA_ID2", "")
            intent.putExtra("EXTRA_FLAG", false)
            UiUtil.startActivity(intent)
        }

        /**
         * Member mode: the team id is sent as "" and the flag as true.
         */
        fun goActivityByUser(memberId: String?) {
            val intent = Intent(UiUtil.getContext(), UserHomeActivity::class.java)
            intent.putExtra("EXTRA_ID", "")
            intent.putExtra("EXTRA_ID2", memberId)
            intent.putExtra("EXTRA_FLAG", true)
            UiUtil.startActivity(intent)
        }

        // 如果有team 就传 没有就传memberId
        fun goActivity(teamId: String?, memberId: String) {
            // The team page is chosen only when teamId is non-empty and parses to a value above
            // zero. For example, "0" or null opens the member page for memberId, while "12" opens
            // the team page.
            if (!TextUtils.isEmpty(teamId) && Integer.parseInt(teamId!!) > 0) {
                goActivityByTeam(teamId)
            } else {
                goActivityByUser(memberId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds ButterKnife views after super.onCreate has run.
        ButterKnife.bind(this)
    }
}

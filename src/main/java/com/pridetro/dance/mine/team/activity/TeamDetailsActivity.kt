/*
 * Shows one team's profile and adapts it to the viewer's role. setUpView reads intent extras,
 * binds views and wires click handlers. onResume requests the team details each time the screen
 * resumes, and getTeamDetailResp stores the returned TeamBean in mTeamBean and re-renders through
 * refreshUiByResp, which fills texts, pads the member grid and shows or hides role-specific boxes.
 * Most click handlers return early until mTeamBean is set, and the action button, follow toggle,
 * join requests and exit all branch on that bean's isLeader, joinStatus and isFocus values. After
 * an apply or exit succeeds, the matching response callback either reloads the details or posts a
 * refresh event and closes the screen.
 */
package com.pridetro.dance.mine.team.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.bean.TeamEvent
import com.pridetro.dance.bean.req.ReqAddVisitShareBean
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.dialog.CreateDialog
import com.pridetro.dance.create.dialog.TakeDialog
import com.pridetro.dance.dialog.CommonDialog3
import com.pridetro.dance.dialog.InputRealNameDialog
import com.pridetro.dance.dialog.SharedTeamDialog
import com.pridetro.dance.dialog.img.ShowImagesDialog
import com.pridetro.dance.mine.team.adapter.TeamDetailsMemberListAdapter
import com.pridetro.dance.mine.team.bean.RefreshAllTeamListEvent
import com.pridetro.dance.mine.team.bean.ReleaseTeamZoneEvent
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import com.pridetro.dance.mine.team.bean.resp.TeamDetailsResp
import com.pridetro.dance.mine.team.bean.resp.TeamMemberBean
import com.pridetro.dance.mine.team.mvp.contract.TeamDetailsContract
import com.pridetro.dance.mine.team.mvp.presenters.TeamDetailsPresenterImpl
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.functions.Consumer

/**
 * Implements TeamDetailsContract.View, so results come back through getTeamDetailResp,
 * applyJoinResp and kickOutResp. Roles are read as isLeader 0 for member, 1 for leader and 2 for
 * non-member, as the branch comments below label them.
 */
class TeamDetailsActivity :
    BaseSwipeBackActivity<TeamDetailsPresenterImpl>(), TeamDetailsContract.View {

    private lateinit var mIvTeamImg: ImageView
    private lateinit var mTvEditTeamInfo: TextView
    private lateinit var mTvTeamName: TextView
    private lateinit var mTvTeamRemarks: TextView
    private lateinit var mTvPersonNum1: TextView
    private lateinit var mTvPersonNum2: TextView
    lateinit var mTvFocus: TextView
    private lateinit var mTvFansNum: TextView
    private lateinit var mTvLikesNum: TextView
    private lateinit var mRvMember: RecyclerView


    private lateinit var mLlReqMsgBox: LinearLayout
    private lateinit var mLlTeamManagerBox: LinearLayout
    private lateinit var mLlTeamExitBox: LinearLayout
    private lateinit var mTvAction: TextView
    private lateinit var mTvReqMsgNews: TextView
    private lateinit var mViewReqMsgNews: View
    private lateinit var mTvZoneNewsNum: TextView
    private lateinit var mViewZoneNews: View
    private lateinit var mTvTeamHonorNews: TextView
    private lateinit var mLlTeamMatchBox: LinearLayout
    /**
     * Captured in findView before any status styling, so showOrHideViewByStatus can put the button
     * back to its layout look. It is nullable because a view may carry no tint list.
     */
    private var mActionDefaultTint: ColorStateList? = null
    private lateinit var mActionDefaultTextColors: ColorStateList


    /**
     * Read from the intent. If it is absent or empty, onResume loads nothing, mTeamBean stays null
     * and every guarded click does nothing.
     */
    var mTeamId: String? = null
    /**
     * Filled from each details response. It is passed to the management screen and must be
     * non-empty, together with mTeamId, before the exit dialog opens.
     */
    var mTeamMemberId: String? = null
    /**
     * Null until the first OK response with data, and replaced by each later one. Most click
     * handlers return early while it is null.
     */
    var mTeamBean: TeamBean? = null

    /**
     * Intent flag. 0 takes the plain application path, and any other value makes the join logic
     * consult the intent's isLeader value.
     */
    var invite = 0
    /**
     * Comes from the intent, not from the server, and is separate from mTeamBean.isLeader. Only
     * the join logic for non-members with a non-zero invite reads it.
     */
    private var isLeader = 0
    private var isCreateTeamMomentAction = false
    /**
     * Passed unchanged as the third argument of every applyJoin call.
     */
    var teamMessage = ""
    /**
     * Non-empty only when the intent carries it, and then it triggers one visit record in
     * recordVisitShare.
     */
    private var memberShareDataId = ""
    /**
     * Backs the member grid. refreshUiByResp refills it and appends extra tiles, and each adapter
     * built in initRv is handed this same list.
     */
    private val mTeamMemberList = ArrayList<TeamMemberBean>()
    private lateinit var mTeamMemberListAdapter: TeamDetailsMemberListAdapter

    /**
     * Extras are read before the helpers run because recordVisitShare needs memberShareDataId.
     * findView must run before setClickListener because the listeners touch lateinit views, which
     * would otherwise throw UninitializedPropertyAccessException.
     */
    override fun setUpView() {
        mTeamId = intent.getStringExtra("teamId")
        isLeader = CommonUtils.getIntExtra("isLeader", intent)
        invite = CommonUtils.getIntExtra("invite", intent)
        // Missing string extras fall back to empty strings, so later emptiness checks and
        // applyJoin arguments do not receive null.
        teamMessage = intent.getStringExtra("teamMessage") ?: ""
        memberShareDataId = intent.getStringExtra("memberShareDataId") ?: ""
        initTitle()
        findView()
        setClickListener()
        recordVisitShare()
        registerRxBus()

    }

    private fun registerRxBus() {
        //团队动态发布事件，暂不处理
        RxBus.getInstance().register(ReleaseTeamZoneEvent::class.java, Consumer<ReleaseTeamZoneEvent> { })
    }

    /**
     * 被访问分享记录
     */
    private fun recordVisitShare() {
        // Runs once per setUpView. No listener is passed, so this screen does not react to the
        // outcome.
        if (!TextUtils.isEmpty(memberShareDataId)) {
            //被访问记录
            val req = ReqAddVisitShareBean(memberShareDataId, UserHelper.getMemberId())
            SharedHelper.addVisitShare(req, null)
        }
    }

    /**
     * Reloading on every resume means changes made in screens opened from here, such as
     * CreateTeamActivity in edit mode, show when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(mTeamId)) {
            // Details are only requested with a non-empty mTeamId, here and in applyJoinResp. So a
            // non-null mTeamBean implies mTeamId is set, which the !! uses in the dialog helpers
            // rely on.
            mPresenter.getTeamDetail(mTeamId!!)
            if (mDataCollectBean != null) {
                // Tags the collected data with the team id, for example teamId=12. This is skipped
                // when mDataCollectBean is null.
                mDataCollectBean!!.setObjOptions("teamId=$mTeamId")
            }
        }
    }

    private fun findView() {
        mIvTeamImg = findViewById(R.id.iv_team_img)
        mTvEditTeamInfo = findViewById(R.id.tv_edit_team_info)
        mTvTeamName = findViewById(R.id.tv_team_name)
        mTvTeamRemarks = findViewById(R.id.tv_team_remarks)
        mTvFansNum = findViewById(R.id.tv_fans_size)
        mTvLikesNum = findViewById(R.id.tv_like_num)
        mTvFocus = findViewById(R.id.tv_focus)
        mTvPersonNum1 = findViewById(R.id.tv_person_num1)
        mTvPersonNum2 = findViewById(R.id.tv_person_num2)
        mRvMember = findViewById(R.id.rv_member)

        mRvMember = findViewById(R.id.rv_member)
        mLlReqMsgBox = findViewById(R.id.ll_team_req_msg_box)
        mLlTeamManagerBox = findViewById(R.id.ll_team_manager_box)
        mLlTeamExitBox = findViewById(R.id.ll_team_exit_box)
        mTvAction = findViewById(R.id.tv_action)
        // Read right after binding, before any refresh recolors the button, so these values are
        // the layout's own defaults.
        mActionDefaultTint = mTvAction.backgroundTintList
        mActionDefaultTextColors = mTvAction.textColors
        mTvReqMsgNews = findViewById(R.id.tv_req_msg_news)
        mViewReqMsgNews = findViewById(R.id.view_req_msg_news)
        mTvZoneNewsNum = findViewById(R.id.tv_dynamic_zone_news)
        mViewZoneNews = findViewById(R.id.view_zone_news)
        mTvTeamHonorNews = findViewById(R.id.tv_team_honor_news)
        mLlTeamMatchBox = findViewById(R.id.ll_team_match_box)
    }

    private fun initTitle() {
        setStatusBar(getCompatColor(R.color.color2A))
        setLeft(true, "返回")
        leftBackView.leftBackImageView.imageTintList = getCompatColorStateList(R.color.colorFF)
        leftBackView.leftBackTextView.setTextColor(getCompatColor(R.color.colorFF))
        ivRightMenu.setImageDrawable(
            ContextCompat.getDrawable(
                thisContext,
                R.drawable.img_shared_team
            )
        )
        // Shows the share icon. Its click does nothing until the details have loaded.
        visible(ivRightMenu)
    }

    private fun setClickListener() {
        ivRightMenu.click {
            if (mTeamBean == null) return@click
            //分享
            showShareDialog(true)

        }
        //头部
        mIvTeamImg.click {
            if (mTeamBean == null) return@click
            if (!TextUtils.isEmpty(mTeamBean?.icon)) {
                // Counts the header image view in mDataActionBean when present, but only when
                // there is an icon to show.
                mDataActionBean?.let { it.showHeaderImage = it.showHeaderImage + 1 }
                val list: java.util.ArrayList<String> = java.util.ArrayList()
                // The dialog takes a list, and here it holds just the team icon.
                list.add(mTeamBean?.icon ?: "")
                ShowImagesDialog(thisContext, list).show()
            }

        }
        //添加关注
        mTvFocus.click {
            if (mTeamBean == null) return@click
            // isFocus 0 means not followed, so this branch adds a follow. Any other value goes to
            // the removal branch.
            if (mTeamBean?.isFocus == 0) {
                mTeamId?.let {
                    TeamHelper.addFocus(it, 0, object : MomentHelper.ListenerImpl() {
                        override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                            // The button and the bean change only inside onSuccess, so a request
                            // that never succeeds leaves them as they were.
                            mTvFocus.backgroundTintList = getCompatColorStateList(R.color.color99)
                            mTvFocus.text = "取消关注"
                            mTeamBean?.isFocus = 1
                            if (resp is DataResp) {
                                // The id returned by the add call is kept on the bean. The removal
                                // branch passes it back, so unfollowing right after following
                                // works without a reload.
                                mTeamBean?.memberFocusId = resp.data
                            }
                            mDataCollectBean?.let { collect ->
                                val action = collect.action
                                action.addFocus = action.addFocus + 1
                            }

                        }
                    })
                }

            } else {
                mTeamBean?.run {
                    // Uses the follow id from the last details load, or from a successful add
                    // above.
                    val memberFocusId = memberFocusId
                    //取消关注
                    TeamHelper.removeFocus(memberFocusId, 0, object : MomentHelper.ListenerImpl() {
                        override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                            mTvFocus.backgroundTintList =
                                getCompatColorStateList(R.color.colorMain)
                            mTvFocus.text = "+关注"
                            mTeamBean?.isFocus = 0

                            //通知关注状态变化
                            mTeamBean?.let {
                                // The posted isFocus is already 0, because it is cleared just
                                // above.
                                RxBus.getInstance()
                                    .post(TeamEvent(it.teamId.toString(), it.isFocus))
                            }
                            mDataCollectBean?.let { collect ->
                                val action = collect.action
                                action.removeFocus = action.removeFocus + 1
                            }

                        }
                    })
                }

            }
        }
        //编辑团队信息
        mTvEditTeamInfo.click {
            if (mTeamBean == null) return@click
            // Reuses the team creation screen in edit mode. The reload in onResume picks up the
            // saved changes.
            val intent = Intent(thisContext, CreateTeamActivity::class.java)
            intent.putExtra("isEdit", true)
            intent.putExtra("teamId", mTeamId)
            startActivity(intent)
        }
        //粉丝列表
        findViewById<LinearLayout>(R.id.ll_fans_box).click {
            if (mTeamBean == null) return@click
            val intent = Intent(thisContext, TeamFansListActivity::class.java)
            intent.putExtra("teamId", mTeamId)
            startActivity(intent)
        }
        //更多成员
        findViewById<LinearLayout>(R.id.ll_more).click {
            if (mTeamBean == null) return@click
            val intent = Intent(thisContext, TeamMemberListActivity::class.java)
            intent.putExtra("teamId", mTeamId)
            startActivity(intent)

        }
        //进入荣誉会场
        findViewById<LinearLayout>(R.id.ll_team_honor_box).click {
            if (mTeamBean == null) return@click
            val intent = Intent(thisContext, TeamHonorActivity::class.java)
            intent.putExtra("teamId", mTeamId)
            startActivity(intent)
        }
        //进入团队动态
        findViewById<LinearLayout>(R.id.ll_team_zone_box).click {
            if (mTeamBean == null) return@click
            val intent = Intent(thisContext, TeamZoneActivity::class.java)
            intent.putExtra("teamId", mTeamId)
            intent.putExtra("teamName", mTeamBean?.teamName)
            startActivity(intent)
        }

        //进入赛事会场
        mLlTeamMatchBox.click {
            // Unlike the neighbouring entries, this one has no mTeamBean guard. It opens with
            // mTeamId from the intent even before the details load.
            val intent = Intent(thisContext, TeamMatchProductActivity::class.java)
            intent.putExtra("teamId", mTeamId)
            startActivity(intent)

        }
        //等待审核
        findViewById<LinearLayout>(R.id.ll_team_req_msg_box).click {
            if (mTeamBean == null) return@click
            val intent = Intent(thisContext, ReqJoinTeamListActivity::class.java)
            intent.putExtra("teamId", mTeamId)
            startActivity(intent)
        }
        //团队管理
        findViewById<LinearLayout>(R.id.ll_team_manager_box).click {
            if (mTeamBean == null) return@click
            val intent = Intent(thisContext, TeamManagerActivity::class.java)
            intent.putExtra("teamId", mTeamId)
            // mTeamMemberId comes from the last details response.
            intent.putExtra("teamMemberId", mTeamMemberId)
            startActivity(intent)
        }
        //退出团队：普通成员
        findViewById<LinearLayout>(R.id.ll_team_exit_box).click {
            if (mTeamBean == null) return@click
            // Returns when either id is empty.
            if (TextUtils.isEmpty(mTeamMemberId) || TextUtils.isEmpty(mTeamId)) return@click
            CommonDialog3.newInstance().setTitle("确定要退出该团队吗？")
                .setCanCel("退出", object : CommonDialog3.OnClickListener {
                    override fun onClick(dialog: BaseDialogFragment) {
                        // The confirming button runs kickOut for the viewer's own membership. On
                        // success, kickOutResp posts the list refresh and closes this screen.
                        mPresenter.kickOut(mTeamMemberId!!, "1", mTeamId!!)
                    }
                }).setFinish("取消", null).show(supportFragmentManager)
        }
        //发布动态或申请入队
        mTvAction.click {
            if (mTeamBean == null) return@click
            // Mirrors the label logic in showOrHideViewByStatus, so the button does what its text
            // says. For example, joinStatus 0 shows the pending label and does nothing here.
            when (mTeamBean?.isLeader) {
                //当前团队成员
                0 -> createTeamMoment()
                //当前团队队长
                1 -> createTeamMoment()
                //不是当前团队成员
                2 -> {
                    when (mTeamBean?.joinStatus) {
                        0 -> {

                        }
                        1 -> {
                            createTeamMoment()
                        }
                        2 -> {
                            // With invite 0 the viewer applies as themselves. Otherwise the
                            // intent's isLeader picks the path, and only value 1 sends invite
                            // instead of the viewer's member id as the second applyJoin argument.
                            if (invite == 0) {
                                reqEnterTeam()
                            } else {
                                when (isLeader) {
                                    0 -> reqEnterTeam()
                                    1 -> {
                                        //输入实名
                                        InputRealNameDialog.newInstance()
                                            .setRightClickListener(object :
                                                InputRealNameDialog.OnClickListener {
                                                override fun onClick(dialog: BaseDialogFragment) {
                                                    dialog.dismiss()
                                                    mPresenter.applyJoin(
                                                        "" + mTeamId,
                                                        "" + invite,
                                                        teamMessage
                                                    )
                                                }
                                            }).show(supportFragmentManager)
                                        // The apply counter rises when the dialog opens, not when
                                        // the request is sent.
                                        mDataActionBean?.let { it.applyJoinTeam = it.applyJoinTeam + 1 }
                                    }
                                    2 -> reqEnterTeam()
                                }
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Opens the create dialog bound to this team with the team picker hidden, and its take
     * callback opens TakeDialog for the same team. mTeamId!! holds because this is reached only
     * after mTeamBean has loaded.
     */
    private fun createTeamMoment() {
        CreateDialog.newInstance().setTeamName(mTeamBean?.teamName.orEmpty()).setTeamId(mTeamId!!)
            .setShowTeam(false).setIsFromTeamDetails(true)
            .setClickTeamListener(object : CreateDialog.ClickTeamListener {
                override fun onClickTake(teamId: String, teamName: String) {
                    TakeDialog.newInstance().setTeamName(mTeamBean?.teamName ?: "")
                        .setTeamId(mTeamId!!).setShowTeam(false).setIsFromTeamDetails(true)
                        .show(supportFragmentManager)
                }
            }).show(supportFragmentManager)
    }

    /**
     * Applies for the viewer personally, with the viewer's member id as the second applyJoin
     * argument. applyJoinResp reloads details on success, so the button label follows the new
     * joinStatus.
     */
    private fun reqEnterTeam() {
        //直接输入实名申请入队
        InputRealNameDialog.newInstance()
            .setRightClickListener(object : InputRealNameDialog.OnClickListener {
                override fun onClick(dialog: BaseDialogFragment) {
                    dialog.dismiss()
                    mPresenter.applyJoin(
                        "" + mTeamId,
                        UserHelper.getMemberId().toString(),
                        teamMessage
                    ) //是个人申请入队
                }
            }).show(supportFragmentManager)
        mDataActionBean?.let { it.applyJoinTeam = it.applyJoinTeam + 1 }
    }

    /**
     * A null bean sends role 2 to the dialog. This is reached from the share icon and from the
     * grid's invite tile.
     */
    private fun showShareDialog(isAddTeamZone: Boolean = true) {
        SharedTeamDialog.newInstance(
            mTeamId!!,
            UserHelper.getMemberId().toString(),
            mTeamBean?.teamName ?: ""
        ).setIsLeader(
            mTeamBean?.isLeader ?: 2
        ).show(supportFragmentManager)
        mDataActionBean?.let { it.shareTeam = it.shareTeam + 1 }
    }

    /**
     * Only an OK response with data replaces mTeamBean and re-renders. Code 5000 shows the server
     * message and closes the screen. A null response or any other code leaves the current display
     * as it was.
     */
    override fun getTeamDetailResp(resp: TeamDetailsResp?) {
        resp?.let {
            if (it.code == BaseHR.HTTP_OK) {
                if (resp.data != null) {
                    mTeamBean = resp.data
                    // Kept for the management and exit actions, and overwritten on every
                    // successful load.
                    mTeamMemberId = resp.data.teamMemberId
                    refreshUiByResp()
                }
            } else if (it.code == 5000) {
                showToast(resp.message)
                finish()
            }

        }


    }

    override fun applyJoinResp(resp: BaseResp?) {
        // Reloading the details makes the button reflect whatever joinStatus the server now
        // reports.
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            if (!TextUtils.isEmpty(mTeamId)) {
                mPresenter.getTeamDetail(mTeamId!!)
            }
        }
    }

    override fun kickOutResp(resp: BaseResp?) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            // A null team id becomes 0 in the event.
            val event = RefreshAllTeamListEvent(mTeamId?.toInt() ?: 0)
            RxBus.getInstance().post(event) //通知刷新我的团队列表
            finish()
        }
    }

    /**
     * 渲染界面
     */
    private fun refreshUiByResp() {
        // Reads everything from mTeamBean, so it must run after the bean is set. Each call
        // rewrites every field it touches, so repeated loads leave no stale text in them.
        mTvTeamName.text = mTeamBean?.teamName ?: ""
        // An empty introduction gets a placeholder. The leader sees a prompt to write one, while
        // members and non-members see the same waiting text.
        if (TextUtils.isEmpty(mTeamBean?.introduce)) {
            if (mTeamBean?.isLeader == 0) {//团队成员
                mTvTeamRemarks.text = "团长还没想好怎样介绍自己的团队..."
            } else if (mTeamBean?.isLeader == 1) {//团队队长
                mTvTeamRemarks.text = "用简单的话语介绍一下自己的团队吧~"
            } else {//不是该团队的成员
                mTvTeamRemarks.text = "团长还没想好怎样介绍自己的团队..."
            }
        } else {
            mTvTeamRemarks.text = mTeamBean?.introduce ?: ""
        }
        mTvFansNum.text = CommonUtils.formatCount(mTeamBean?.fansNum ?: 0)
        mTvLikesNum.text = CommonUtils.formatCount(mTeamBean?.likesNum ?: 0)
        // peopleNum falls back to 1 when missing, both here and in the total below.
        mTvPersonNum1.text = "团队人数 " + CommonUtils.formatCount(mTeamBean?.peopleNum ?: 1)
        mTvPersonNum2.text = "共" + CommonUtils.formatCount(mTeamBean?.peopleNum ?: 1) + "人"
        mTvZoneNewsNum.text = CommonUtils.formatCount(mTeamBean?.movingNum ?: 0) + "条新动态"
        // A movingNum of 0 hides the count and its dot. A null value fails this comparison and
        // keeps them visible with a formatted 0.
        if (0 == mTeamBean?.movingNum) {//没有新动态
            gone(mTvZoneNewsNum)
            gone(mViewZoneNews)
        } else {
            visible(mTvZoneNewsNum)
            visible(mViewZoneNews)
        }
        // A null teamCertificateNum fails this check, so it takes the else branch and shows a
        // formatted 0 with the unit.
        if (0 == mTeamBean?.teamCertificateNum) {
            mTvTeamHonorNews.text = "暂无"
        } else {
            mTvTeamHonorNews.text =
                CommonUtils.formatCount(mTeamBean?.teamCertificateNum ?: 0) + '个'
        }


        //团队头像
        val requestOptions: RequestOptions = RequestOptions().transform(
            RoundCenterCropTransform(
                SizeUtils.dp2px(thisContext, 6f),
                RoundCenterCropTransform.CornerType.ALL
            )
        )
        // Rounded 6dp corners on all sides. If loading fails, img_team_default is shown.
        Glide.with(thisContext).load(mTeamBean?.icon ?: "").apply(requestOptions)
            .error(R.drawable.img_team_default).into(mIvTeamImg)

        //是不是团队队长
        if (mTeamBean?.isLeader == 1) {
            visible(mTvEditTeamInfo)
        } else {
            gone(mTvEditTeamInfo)
        }
        // The list is rebuilt on each refresh. A null member list leaves it empty before the tiles
        // below are added.
        mTeamMemberList.clear()
        if (mTeamBean?.teamMemberList != null) {
            mTeamMemberList.addAll(mTeamBean?.teamMemberList!!)
        }

        //成员头像处理
        if (mTeamMemberList.size == 1) {
            for (i in 0..2) {
                val teamMemberBean = TeamMemberBean()
                teamMemberBean.name = "虚位以待"
                teamMemberBean.isIdle = 1
                mTeamMemberList.add(teamMemberBean)
            }
        } else if (mTeamMemberList.size < 4) {
            // Starting at size - 1 makes the loop add 4 - size tiles. For example, 3 members give
            // the range 2..2, so one placeholder.
            for (i in mTeamMemberList.size - 1..2) {
                val teamMemberBean = TeamMemberBean()
                teamMemberBean.name = "虚位以待"
                teamMemberBean.isIdle = 1
                mTeamMemberList.add(teamMemberBean)
            }
        }
        //团队队长和团队成员需要邀请
        if (mTeamBean?.isLeader == 1 || mTeamBean?.isLeader == 0) {
            val teamMemberBean = TeamMemberBean()
            teamMemberBean.name = "邀请"
            teamMemberBean.isIdle = 2
            mTeamMemberList.add(teamMemberBean)
        }




        // Any role other than 0 or 1, including null, counts as a non-member here and shows the
        // follow button.
        if (mTeamBean?.isLeader != 0 && mTeamBean?.isLeader != 1) {
            //非团队成员 显示关注状态
            visible(mTvFocus)
            // Follow state 0 gets the main-color follow label. Any other value shows the grey
            // unfollow label.
            if (mTeamBean != null && mTeamBean?.isFocus == 0) {
                mTvFocus.backgroundTintList = getCompatColorStateList(R.color.colorMain)
                mTvFocus.text = "+关注"
                initRv(mTeamMemberList.size)

            } else {
                mTvFocus.backgroundTintList = getCompatColorStateList(R.color.color99)
                mTvFocus.text = "取消关注"
                initRv(mTeamMemberList.size)
            }
            showOrHideViewByStatus(mTeamBean)
        } else {
            //团队队长或团队成员
            gone(mTvFocus)
            initRv(mTeamMemberList.size)
            showOrHideViewByStatus(mTeamBean)

        }
    }

    /**
     * The span count equals the tile count, so all tiles sit in one row; five tiles give five
     * columns. A new layout manager and adapter are built on each refresh because the count can
     * change between loads.
     */
    private fun initRv(spanCount: Int) {
        val gridLayoutManager = GridLayoutManager(thisContext, spanCount)
        mRvMember.layoutManager = gridLayoutManager
        mTeamMemberListAdapter = TeamDetailsMemberListAdapter(thisContext, mTeamMemberList)
        mRvMember.adapter = mTeamMemberListAdapter

        // The adapter's invite callback opens the same share dialog as the title icon.
        mTeamMemberListAdapter.setListener(object : TeamDetailsMemberListAdapter.Listener {
            override fun onInvite() {
                showShareDialog(true)
            }
        })

    }

    private fun showOrHideViewByStatus(bean: TeamBean?) {
        // Resetting to the defaults captured in findView first keeps the pending-review colors
        // from lingering once the status changes.
        if (bean == null) return
        mTvAction.backgroundTintList = mActionDefaultTint
        mTvAction.setTextColor(mActionDefaultTextColors)
        // Each role shows its own boxes and hides the rest. Members keep the exit box, the leader
        // keeps the review and management boxes, and non-members lose all three.
        when (bean.isLeader) {
            //当前团队成员
            0 -> {
                gone(mLlReqMsgBox) //等待审核的成员
                gone(mLlTeamManagerBox) //团队管理
                visible(mLlTeamExitBox)
                mTvAction.text = "发布团队动态"
            }
            //当前是队长
            1 -> {
                mTvAction.text = "发布团队动态"
                visible(mLlReqMsgBox)
                visible(mLlTeamManagerBox)
                gone(mLlTeamExitBox)
                // A positive reviewedNum shows the badge dot and the count, so 3 gives 3 followed
                // by the pending text. Zero or less hides the dot and shows the empty label.
                if (bean.reviewedNum > 0) {
                    visible(mViewReqMsgNews)
                    mTvReqMsgNews.text = bean.reviewedNum.toString() + "个待审核"
                } else {
                    gone(mViewReqMsgNews)
                    mTvReqMsgNews.text = "暂无"
                }
            }
            //不是当前团队成员
            2 -> {
                gone(mLlReqMsgBox) //等待审核的成员
                gone(mLlTeamManagerBox) //团队管理
                gone(mLlTeamExitBox) //退出队伍
                //入团申请状态
                when (bean.joinStatus) {
                    // joinStatus 0 is the pending state. It gets a light background with
                    // main-color text, and the action click does nothing for it.
                    0 -> {
                        mTvAction.text = "审核中"
                        mTvAction.backgroundTintList =
                            getCompatColorStateList(R.color.color_FCEEE0)
                        mTvAction.setTextColor(getCompatColor(R.color.colorMain))
                    }
                    1 -> {
                        mTvAction.text = "发布团队动态"
                    }
                    2 -> {
                        // Same invite and intent isLeader split as the click handler. Only intent
                        // isLeader 1 with a non-zero invite shows the join-now label, and the
                        // other values show the apply label.
                        if (invite == 0) {
                            mTvAction.text = "申请入团"
                        } else {
                            when (isLeader) {
                                0 -> {
                                    mTvAction.text = "申请入团"
                                }
                                1 -> {
                                    mTvAction.text = "立即入团"
                                }
                                2 -> {
                                    mTvAction.text = "申请入团"
                                }
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * Returns a new TeamDetailsPresenterImpl, the type the base activity is parameterized with.
     */
    override fun createPresenter(): TeamDetailsPresenterImpl {
        return TeamDetailsPresenterImpl()
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_team_details
    }


}

/*
 * Shows the invitation screen after a team is created and shares the invitation to Wechat friends
 * as a mini program, to Wechat Moments as a web page, or to an in-app chat friend. setUpView reads
 * teamId, teamName and isLeader from the intent before any click can happen. Each Wechat click
 * fetches share settings through SharedHelper.startShare and copies them into mShareBean. It then
 * calls startShare(name), which builds the ShareSDK parameters and routes them to shareWxMini or
 * shareWxMoments. Next it records the share through SharedHelper.addShareData, and finally it
 * shares. mShareBean and reqBean are shared state, and they are filled partly by the click handler
 * and partly by startShare.
 */
package com.pridetro.dance.mine.team.activity

import android.text.TextUtils
import android.widget.LinearLayout
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.utils.Logger
import com.mob.MobSDK
import com.pridetro.dance.R
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.invisible
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper

class CreateTeamResultActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>() {
    private var mTeamId: String? = null
    private var mTeamName: String? = null
    /**
     * The default of 2 matches the intent fallback, and the value is always sent as text in links
     * and chat parameters.
     */
    private var mIsLeader: Int? = 2
    /**
     * Starts non-null, so every let block runs; shareWxMini and shareWxMoments read its shareLink
     * with !!, which relies on a click handler having set it first.
     */
    private var mShareBean: ShareBean? = ShareBean()
    /**
     * Reused across taps: the click handler sets shareForm, startShare fills the remaining fields,
     * then sends it.
     */
    val reqBean: ReqAddShareDataBean = ReqAddShareDataBean()
    override fun setUpView() {
        initTitle()
        setClickListener()
        // Reports the policy grant as accepted to MobSDK before any share can start.
        MobSDK.submitPolicyGrantResult(true);
    }

    private fun initTitle() {
        //toolbar上的view初始化
        tvToolbarTitle.text = "分享"
        leftBackView.invisible()
        tvRightMenu.visible()
        tvRightMenu.text = "完成"

        mTeamId = intent.getStringExtra("teamId")
        mTeamName = intent.getStringExtra("teamName")
        mIsLeader = intent.getIntExtra("isLeader", 2)
    }

    private fun setClickListener() {
        tvRightMenu.click {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_wx_friend_box).click {
            // The count rises on the tap itself, before the settings request, so it rises even
            // when the callback later gets a null bean.
            mDataActionBean?.let {
                it.shareTeam = it.shareTeam + 1
            }
            reqBean.shareForm = "xcx"
            SharedHelper.startShare("team-details", object : SharedHelper.Listener {
                override fun onSuccess(bean: ShareWxProgramDomain?) {
                    // A null settings bean ends the flow silently, leaving the shareForm already
                    // written to reqBean.
                    if (bean == null) return
                    mShareBean?.let {
                        it.originalID = bean.miniProgramGh
                    }
                    mShareBean?.let {
                        // With a miniProgramPath of "pages/team", teamId 12, member 7 and isLeader
                        // 1, this yields "pages/team?teamId=12&invite=7&isFromApp=1&isLeader=1".
                        // Because the link already contains "?", buildUrl later appends its
                        // parameters with "&".
                        it.shareLink = bean.miniProgramPath + "?teamId=" +
                                "${mTeamId}&invite=${UserHelper.getMemberId()}&isFromApp=1&isLeader=${mIsLeader.toString()}"
                    }
                    mShareBean?.let {
                        it.pyqLink = bean.miniProgramPath + "?teamId=" +
                                "${mTeamId}&invite=${UserHelper.getMemberId()}&isFromApp=1&isLeader=${mIsLeader.toString()}"
                    }
                    mShareBean?.let {
                        // Inside let, mShareBean is non-null, so the result is always the current
                        // shareType plus 8.
                        it.shareType = if (mShareBean != null) mShareBean!!.shareType + 8 else 4
                    }
                    mShareBean?.let {
                        it.wxMiniProgramType = bean.miniProgramType
                    }
                    mShareBean?.let {
                        // A null teamId gives 0, and a non-numeric one makes toInt throw
                        // NumberFormatException.
                        it.shareModuleId = mTeamId?.toInt() ?: 0
                    }
                    mShareBean?.let {
                        it.shareContentType = CodeUtil.getShareContentType(bean.shareWay)
                    }
                    startShare(Wechat.NAME)
                }
            })
        }
        findViewById<LinearLayout>(R.id.ll_wx_moment_box).click {
            mDataActionBean?.let {
                it.shareTeam = it.shareTeam + 1
            }
            // The Moments path links to the team details web page, not to the mini program path
            // from the settings.
            reqBean.shareForm = "web"
            SharedHelper.startShare("team-details", object : SharedHelper.Listener {
                override fun onSuccess(bean: ShareWxProgramDomain?) {
                    if (bean == null) return
                    mShareBean?.let {
                        it.originalID = bean.miniProgramGh
                    }
                    mShareBean?.let {
                        it.shareLink = "https://webapp.teamshare.example/webapp/dist/teamDetails?teamId=" +
                                "${mTeamId}&invite=${UserHelper.getMemberId()}&isFromApp=1&isLeader=${mIsLeader.toString()}"
                    }
                    mShareBean?.let {
                        it.pyqLink = "https://webapp.teamshare.example/webapp/dist/teamDetails?teamId=" +
                                "${mTeamId}&invite=${UserHelper.getMemberId()}&isFromApp=1&isLeader=${mIsLeader.toString()}"
                    }
                    mShareBean?.let {
                        it.shareType = if (mShareBean != null) mShareBean!!.shareType + 8 else 8
                    }
                    mShareBean?.let {
                        it.wxMiniProgramType = bean.miniProgramType
                    }
                    mShareBean?.let {
                        it.shareModuleId = mTeamId?.toInt() ?: 0
                    }
                    mShareBean?.let {
                        it.shareContentType = CodeUtil.getShareContentType(bean.shareWay)
                    }
                    startShare(WechatMoments.NAME)

                }

            })


        }
        // The chat-friend path bypasses ShareSDK and the share record, and a null team id or name
        // is sent as an empty string.
        findViewById<LinearLayout>(R.id.ll_friend_box).setOnClickListener {
            val paramsMap = HashMap<String, String>()
            paramsMap["msgEvent"] = "event_team_invite"
            paramsMap["teamId"] = mTeamId ?: ""
            paramsMap["teamName"] = mTeamName ?: ""
            paramsMap["isLeader"] = mIsLeader.toString()
            paramsMap["invite"] = "${UserHelper.getMemberId()}"
            CommonUtils.openChooseChatFriendActivity(getThisContext(), paramsMap)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_create_team_result

    override fun createPresenter(): BasePresenter<BaseView>? = null

    /**
     * Called only after a click handler has filled mShareBean; any name other than the two Wechat
     * names gets no link parameters but is still recorded and shared.
     */
    fun startShare(name: String) {
        val params = Platform.ShareParams()
        val platform = ShareSDK.getPlatform(name)
        params.apply {
            title = "邀请你加入$mTeamName"
            text = "邀请你加入$mTeamName"
            if (mShareBean?.url.isNullOrEmpty()) {
                // A fixed invitation image is used whenever the bean carries no url.
                imageUrl = "https://files.teamshare.example/prod/miniProgram/invitation.png"
            } else {

                imageUrl = mShareBean?.url
            }
            site = "邀请你加入$mTeamName"
        }
        // The same hash goes into the link parameters and into reqBean.memberShareDataId, which
        // ties the recorded share to the shared link.
        val shareId = MD5Util.md5("${UserHelper.getMemberId()}${System.currentTimeMillis()}")
        val urlBaseParams = hashMapOf<String, Any>(
            "shareId" to shareId
        )
        if (name == Wechat.NAME) {
            shareWxMini(params, urlBaseParams)
        } else if (name == WechatMoments.NAME) {
            shareWxMoments(params, urlBaseParams)
        }
        reqBean.apply {
            shareType = "team"
            shareObjId = mTeamId?.toInt() ?: 0
            memberId = UserHelper.getMemberId()
            memberShareDataId = shareId
            os = MyViewTool.getOS()
        }
        // The record call is not awaited, so platform.share runs right after it; only success is
        // logged.
        SharedHelper.addShareData(reqBean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("ShareData", "分享addSharedData成功")
            }
        })
        platform.share(params)

    }

    /**
     * 微信小程序分享设置
     */
    private fun shareWxMini(sp: Platform.ShareParams, urlBaseParams: HashMap<String, Any>) {
        Logger.e("Share", "share 小程序")
        // The link already carries isFromApp=1, so the built url holds it twice: for example
        // "...&isLeader=1&shareId=<hash>&isFromApp=1", with the order of the appended pairs
        // following HashMap iteration.
        urlBaseParams["isFromApp"] = 1
        sp.url = this.buildUrl(mShareBean!!.shareLink!!, urlBaseParams)
        // A value of -1 means the settings gave no type, so 0 is used instead.
        if (mShareBean!!.wxMiniProgramType != -1) {
            sp.wxMiniProgramType = mShareBean!!.wxMiniProgramType
        } else {
            sp.wxMiniProgramType = 0
        }
        // wxPath receives the same string as url.
        sp.wxPath = this.buildUrl(mShareBean!!.shareLink!!, urlBaseParams)
        if (!TextUtils.isEmpty(mShareBean!!.originalID)) {
            sp.wxUserName = mShareBean!!.originalID
        } else {
            // When originalID is empty, the fixed user name string is used instead.
            sp.wxUserName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"
        }
        sp.setWxWithShareTicket(true)
        sp.shareType = Platform.SHARE_WXMINIPROGRAM
    }

    /**
     * 分享朋友圈
     */
    private fun shareWxMoments(sp: Platform.ShareParams, map: HashMap<String, Any>) {
        // The wayType pair is added to the same map that already holds shareId, so both are
        // appended to the web link.
        map.put("wayType", "match")
        sp.url = this.buildUrl(mShareBean!!.shareLink!!, map)
        sp.siteUrl = "http://teamshare.example/"
        sp.titleUrl = this.buildUrl(mShareBean!!.shareLink!!, map)
        sp.shareType = Platform.SHARE_WEBPAGE
    }

    /**
     * 根据原始路径，拼接参数
     */
    private fun buildUrl(link: String, urlBaseParams: HashMap<String, Any>?): String {
        // Worked example: "a?b=1" with {x=2} becomes "a?b=1&", then "a?b=1&x=2&", and the trim
        // gives "a?b=1&x=2". A null or empty map returns the link unchanged.
        var sp: String = link
        if (urlBaseParams != null && !urlBaseParams.isEmpty()) {
            if (!sp.contains("?")) {
                sp += "?"
            } else {
                sp += "&"
            }
            val keys = urlBaseParams.keys.iterator()
            while (keys.hasNext()) {
                val key = keys.next()
                sp += key + "=" + urlBaseParams.get(key) + "&"
            }
            // lastIndexOf finds the "&" added after the final pair, so only that trailing
            // separator is removed.
            sp = sp.substring(0, sp.lastIndexOf("&"))
        }
        return sp
    }
}

/*
 * Shows a bottom share sheet for a team invitation and can send it to WeChat friends as a mini
 * program, to WeChat Moments as a web page, or to an in-app friend chat, posting a share record
 * through SharedHelper.addShareData each time. A caller builds it with newInstance, may chain
 * setShow and setIsLeader, and then convertView binds the views and click handlers. Both WeChat
 * paths first fetch mini program settings with SharedHelper.startShare, fill mShareBean in the
 * callback, then call startShare. That builds the ShareParams, lets shareWxMini or shareWxMoments
 * add the platform-specific fields, records the share, shares and dismisses. reqBean is shared by
 * every path, so each path overwrites the fields it needs before posting.
 */
package com.pridetro.dance.dialog

import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.Logger
import com.mob.MobSDK
import com.pridetro.dance.R
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper

/**
 * description ：拼团分享弹窗（微信好友，微信朋友圈，好友私信，取消）
 */
class SharedTeamDialog : BaseDialogFragment() {
    /*微信好友分享*/
    private lateinit var mLlWxFriendBox: LinearLayout

    /*微信朋友圈分享*/
    private lateinit var mLlWxMomentBox: LinearLayout

    /*关注*/
    private lateinit var mLlFollowBox: LinearLayout

    /*好友*/
    private lateinit var mLlFriendBox: LinearLayout

    /*取消*/
    private lateinit var mTvCancel: TextView

    /* 分享数据 */
    private var mShareBean: ShareBean? = ShareBean()

    /**
     * These are set only by newInstance; mTeamId is parsed with toInt() for the record and module
     * id, so it is expected to hold a numeric string.
     */
    private var mTeamId: String? = ""
    private var mInvite: String? = ""
    private var mTeamName: String? = ""

    /*是否领队*/
    private var mIsLeader: Int? = 2

    /* 添加分享记录请求 */
    val reqBean = ReqAddShareDataBean()
    /**
     * An MD5 of the member id plus the current millis, regenerated each time convertView runs; it
     * is used only on the friend-chat path, while WeChat shares make their own id in startShare.
     */
    private var memberShareDataId: String? = null

    // 是否显示弹窗，否则直接分享微信好友
    private var mShow = true

    /**
     * Returns this so it can be chained after newInstance; it must be called before the view is
     * built, because convertView reads mShow.
     */
    fun setShow(show: Boolean): SharedTeamDialog {
        mShow = show
        return this
    }
    /**
     * The value is written into every share link and the friend-chat params through toString(); it
     * stays 2 if this is never called.
     */
    fun setIsLeader(isLeader: Int): SharedTeamDialog {
        mIsLeader = isLeader
        return this
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_shared
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        this.setShowBottom(true)
        // A new id is made per view build, so reopening the dialog gives a fresh friend-share
        // code.
        memberShareDataId = MD5Util.md5(UserHelper.getMemberId().toString() + System.currentTimeMillis())
        // 同意mob的用户协议
        MobSDK.submitPolicyGrantResult(true)

        if (null != holder) {
            // With mShow false the root is hidden and the WeChat friend share starts at once; the
            // views below are still bound, and the async callback later calls startShare, which
            // dismisses the dialog.
            if (!mShow) {
                holder.getView<ConstraintLayout?>(R.id.root_view)?.let { it.gone() }
                shareWxFriend()  // 跳过对话框，直接微信分享好友
            }
            mLlWxFriendBox = holder.getView(R.id.ll_wx_friend_box)
            mLlWxMomentBox = holder.getView(R.id.ll_wx_moment_box)
            mLlFollowBox = holder.getView(R.id.ll_follow_box)
            mLlFriendBox = holder.getView(R.id.ll_friend_box)
            mTvCancel = holder.getView(R.id.tv_cancel)
            mLlFollowBox.gone() // 隐藏关注
            mLlFriendBox.visible() // 显示好友
            mTvCancel.click {
                dismiss()
            }
        }

        // 分享微信小程序
        mLlWxFriendBox.click {
            shareWxFriend()
        }
        // 分享朋友圈
        mLlWxMomentBox.click {
            shareWxMoment()
        }
        // 好友
        mLlFriendBox.click {
            // Null team fields become empty strings, because the map takes only non-null String
            // values.
            val param: HashMap<String, String> = HashMap()
            param["msgEvent"] = "event_team_invite"
            param["teamId"] = mTeamId ?: "" // 拼团ID
            param["teamName"] = mTeamName ?: "" // 拼团名称
            param["isLeader"] = mIsLeader.toString()
            param["invite"] = mInvite ?: ""
            param["memberShareDataId"] = memberShareDataId ?: ""
            CommonUtils.openChooseChatFriendActivity(requireActivity(), param)
            // The record is posted before dismissing; dismissAllowingStateLoss avoids an exception
            // if the state was already saved once the chooser activity started.
            addShareDataByFriend()
            dismissAllowingStateLoss()
        }
    }

    /*添加分享记录(好友)*/
    private fun addShareDataByFriend() {
        // "app" marks the in-app friend path, as against "xcx" and "web" on the WeChat paths.
        reqBean.shareForm = "app"
        reqBean.shareType = "friend_team" // 分享类型（好友拼团分享）
        reqBean.shareObjId = mTeamId?.toInt() ?: 0 // 拼团id
        reqBean.memberId = UserHelper.getMemberId() // 用户id
        reqBean.memberShareDataId = memberShareDataId // 分享码
        reqBean.os = MyViewTool.getOS() // 来源

        SharedHelper.addShareData(reqBean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(bean: BaseResp?) {
                Logger.e("ShareDev", "分享addSharedData成功")
            }
        })
    }

    /*分享微信好友（小程序）*/
    private fun shareWxFriend() {
        // Only shareForm is set here; the rest of reqBean is filled in startShare once the async
        // callback arrives.
        reqBean.shareForm = "xcx"

        SharedHelper.startShare("team-details", object : SharedHelper.Listener {
            override fun onSuccess(bean: ShareWxProgramDomain?) {
                // With a null result nothing is shared and the dialog stays open.
                if (bean == null) return
                mShareBean?.originalID = bean.miniProgramGh
                mShareBean?.shareLink =
                    "${bean.miniProgramPath}?teamId=${mTeamId}&invite=${mInvite}&isFromApp=1&isLeader=${mIsLeader}"
                mShareBean?.pyqLink = "${bean.miniProgramPath}?teamId=${mTeamId}&invite=${mInvite}&isFromApp=1&isLeader=${mIsLeader}"
                mShareBean?.shareType =
                    mShareBean?.shareType?.let { it + 8 }!!
                mShareBean?.wxMiniProgramType = bean.miniProgramType
                mShareBean?.shareModuleId = mTeamId?.toInt() ?: 0 // 拼团ID
                mShareBean?.shareContentType = CodeUtil.getShareContentType(bean.shareWay)

                startShare(Wechat.NAME)
            }
        })
    }

    /*分享微信朋友圈（网页）*/
    private fun shareWxMoment() {
        reqBean.shareForm = "web"
        SharedHelper.startShare("team-details", object : SharedHelper.Listener {
            override fun onSuccess(bean: ShareWxProgramDomain?) {
                if (bean == null) return
                mShareBean?.originalID = bean.miniProgramGh
                mShareBean?.shareLink =
                    "https://webapp.share-host.example/webapp/dist/teamDetails?teamId=${mTeamId}&invite=${mInvite}&isLeader=${mIsLeader}&mIsLeader=${mIsLeader}"
                mShareBean?.pyqLink =
                    "https://webapp.share-host.example/webapp/dist/teamDetails?teamId=${mTeamId}&invite=${mInvite}&isLeader=${mIsLeader}&mIsLeader=${mIsLeader}"
                mShareBean?.shareType =
                    mShareBean?.shareType?.let { it + 8 }!!
                mShareBean?.wxMiniProgramType = bean.miniProgramType
                mShareBean?.shareModuleId = mTeamId?.toInt() ?: 0 // 拼团ID
                mShareBean?.shareContentType = CodeUtil.getShareContentType(bean.shareWay)

                startShare(WechatMoments.NAME)
            }
        })
    }

    /* 微信、微信朋友圈分享 */
    private fun startShare(name: String) {
        val sp = Platform.ShareParams()
        // 获取平台
        val plat = ShareSDK.getPlatform(name)
        sp.title = "邀请你加入$mTeamName"
        sp.text = "邀请你加入$mTeamName"
        // A fixed invitation image is used when mShareBean has no url.
        if (mShareBean?.url.isNullOrEmpty()) {
            sp.imageUrl = "https://file.share-host.example/prod/miniProgram/invitation.png"
        } else {
            sp.imageUrl = mShareBean?.url
        }
        sp.site = "邀请你加入$mTeamName"
        // This id is added to the shared link through map and is also stored as the record's share
        // code, which ties the two together.
        val shareId =
            MD5Util.md5(UserHelper.getMemberId().toString() + System.currentTimeMillis())
        val map: HashMap<String, Any> = HashMap()
        map["shareId"] = shareId
        // 判断平台类型
        if (name == Wechat.NAME) {
            // 微信好友
            shareWxMini(sp, map)
        } else if (name == WechatMoments.NAME) {
            // 微信朋友圈
            shareWxMoments(sp, map)
        }

        // "team" replaces the "friend_team" type that the friend path may have left in the shared
        // reqBean.
        reqBean.shareType = "team" // 分享类型（拼团分享）
        reqBean.shareObjId = mTeamId?.toInt() ?: 0 // 拼团id
        reqBean.memberId = UserHelper.getMemberId() // 用户id
        reqBean.memberShareDataId = shareId // 分享码
        reqBean.os = MyViewTool.getOS() // 来源

        SharedHelper.addShareData(reqBean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(bean: BaseResp?) {
                Logger.e("ShareDev", "分享addSharedData成功")
            }
        })

        // The share record is sent before plat.share and is not awaited; only a success is logged.
        plat.share(sp)

        // dismiss() can throw if the fragment state is already saved, so the exception is
        // swallowed.
        try {
            dismiss() // 分享完再关闭分享弹窗
        } catch (e: Exception) {
        }
    }

    /**
     * 以小程序形式分享给微信好友
     *
     * @param sp               分享属性实体类
     * @param urlBaseParams 链接参数
     */
    private fun shareWxMini(sp: Platform.ShareParams, urlBaseParams: HashMap<String, Any>) {
        Logger.e("ShareMini", "share 小程序")
        // Putting the flag in the shared map makes both url and wxPath carry it after buildUrl.
        urlBaseParams["isFromApp"] = 1 // 标记来自APP的分享
        // 设置链接地址
        sp.url = buildUrl(mShareBean!!.shareLink!!, urlBaseParams)
        // 小程序类型，未设置时使用0
        if (mShareBean!!.wxMiniProgramType != -1) {
            sp.wxMiniProgramType = mShareBean!!.wxMiniProgramType
        } else {
            sp.wxMiniProgramType = 0
        }

        // 微信小程序路径
        sp.wxPath = buildUrl(mShareBean!!.shareLink!!, urlBaseParams)
        // 微信小程序userName
        if (!TextUtils.isEmpty(mShareBean!!.originalID)) {
            sp.wxUserName = mShareBean!!.originalID
        } else {
            sp.wxUserName = "YOUR_WX_ORIGINAL_ID"
        }
        // 分享时带上ShareTicket
        sp.wxWithShareTicket = true

        // This type makes WeChat send the card as a mini program, not as a link.
        sp.shareType = Platform.SHARE_WXMINIPROGRAM
    }

    /**
     * 以网页形式分享到微信朋友圈
     *
     * @param sp    分享属性实体类
     * @param map 链接参数
     */
    private fun shareWxMoments(sp: Platform.ShareParams, map: HashMap<String, Any>) {
        // 设置链接地址
        sp.url = buildUrl(mShareBean!!.shareLink!!, map)
        // siteUrl is fixed, while titleUrl repeats the same built link as url.
        sp.siteUrl = "http://share-host.example/"
        sp.titleUrl = buildUrl(mShareBean!!.shareLink!!, map)

        sp.shareType = Platform.SHARE_WEBPAGE
    }


    /**
     * 构建链接地址
     *
     * @param url          地址
     * @param urlBaseParams 参数
     */
    private fun buildUrl(url: String, urlBaseParams: HashMap<String, Any>?): String {
        // For example, "a?x=1" with {shareId=h} becomes "a?x=1&", then "a?x=1&shareId=h&", and the
        // last "&" is cut; a null or empty map returns the url unchanged, and HashMap order
        // decides the order of the keys.
        var real_url: String = url
        if (urlBaseParams != null && urlBaseParams.isNotEmpty()) {
            if (!real_url.contains("?")) {
                real_url = "$real_url?"
            } else {
                real_url = "$real_url&"
            }

            for (key in urlBaseParams.keys) {
                real_url += (key + "=" + urlBaseParams[key] + "&")
            }
            // This removes the trailing "&" that the loop always adds after the last pair.
            real_url = real_url.substring(0, real_url.lastIndexOf("&"))
        }
        return real_url
    }

    companion object {
        /**
         * Sets the team fields directly on the new instance; it is the only place they get
         * non-empty values.
         */
        @JvmStatic
        fun newInstance(teamId: String, invite: String, teamName: String): SharedTeamDialog {
            val sharedDialog = SharedTeamDialog()
            sharedDialog.mTeamId = teamId
            sharedDialog.mInvite = invite
            sharedDialog.mTeamName = teamName
            return sharedDialog
        }
    }
}

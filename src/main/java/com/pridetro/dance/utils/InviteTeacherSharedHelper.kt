/*
 * Shares an invitation for a teacher to confirm their role on a video or image entry, sent through
 * ShareSDK as a WeChat mini-program card. Each entry method records the object id in the shared
 * reqBean and asks SharedHelper for the mini-program settings. On success, the callback fills the
 * shared mShareBean and calls startShare. startShare builds the card text from mProductName,
 * generates a shareId, lets shareWxMini set the link, path and id, sends reqBean to
 * SharedHelper.addShareData and then shares. All state lives in this singleton and is overwritten
 * by each call rather than kept per share.
 */
package com.pridetro.dance.utils

import android.text.TextUtils

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.mob.MobSDK
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.index.bean.ShareBean

import kotlin.jvm.JvmStatic

object InviteTeacherSharedHelper {

    /**
     * Request body reused by every share: the entry methods set shareForm and shareObjId, and
     * startShare fills the rest just before sending it.
     */
    val reqBean = ReqAddShareDataBean()
    /**
     * Created once and never replaced, so values such as shareType carry over from one share to
     * the next.
     */
    private var mShareBean: ShareBean? = ShareBean()
    /**
     * Truncated name placed in the card title, text and site; it is set before
     * SharedHelper.startShare, so the later callback reads the right name.
     */
    var mProductName = ""


    @JvmStatic
    fun startVideoShared(videoId: Int, productName: String) {
        MobSDK.submitPolicyGrantResult(true)
        mProductName = formatProductName(productName)
        reqBean.shareForm = "xcx"
        reqBean.shareObjId =
            videoId
        SharedHelper.startShare("videoTeacher", object : SharedHelper.Listener {
            override fun onSuccess(bean: ShareWxProgramDomain?) {
                // A null settings bean ends the flow quietly, so nothing is shared and no share
                // data is sent.
                bean ?: return
                mShareBean?.originalID = bean.miniProgramGh
                mShareBean?.shareLink =
                    bean.miniProgramPath + "?videoId=" + videoId + "&invite=1" + "&isFromApp=1"
                mShareBean?.pyqLink =
                    bean.miniProgramPath + "?videoId=" + videoId + "&invite=1" + "&isFromApp=1"
                // Adds 4 to the current value on each success, so a second share starts from the
                // earlier total; the !! throws if shareType is null.
                mShareBean?.shareType = mShareBean?.shareType!! + 4
                mShareBean?.wxMiniProgramType = bean.miniProgramType
                mShareBean?.shareModuleId =
                    0
                mShareBean?.shareContentType =
                    CodeUtil.getShareContentType(bean.shareWay)
                startShare(Wechat.NAME)
            }
        })

    }

    @JvmStatic
    fun startImageShared(productId: Int, productName: String, type: Int) {
        MobSDK.submitPolicyGrantResult(true)
        mProductName = formatProductName(productName)
        reqBean.shareForm = "xcx"
        reqBean.shareObjId =
            productId
        SharedHelper.startShare("imageTeacher", object : SharedHelper.Listener {
            override fun onSuccess(bean: ShareWxProgramDomain?) {
                bean ?: return
                mShareBean?.originalID = bean.miniProgramGh
                mShareBean?.shareLink =
                    bean.miniProgramPath + "?productId=" + productId + "&type=" + type + "&isImage=0" + "&invite=1" + "&isFromApp=1"
                mShareBean?.pyqLink =
                    bean.miniProgramPath + "?productId=" + productId + "&type=" + type + "&isImage=0" + "&invite=1" + "&isFromApp=1"
                mShareBean?.shareType = mShareBean?.shareType!! + 4
                mShareBean?.wxMiniProgramType = bean.miniProgramType
                mShareBean?.shareModuleId =
                    0
                mShareBean?.shareContentType =
                    CodeUtil.getShareContentType(bean.shareWay)
                startShare(Wechat.NAME)
            }
        })

    }

    @JvmStatic
    private fun startShare(name: String) {
        val sp = Platform.ShareParams()
        val platform: Platform =
            ShareSDK.getPlatform(name)
        sp.setTitle("您指导的《" + mProductName + "》正在参加评选，快来认证导师身份~")
        sp.setText("您指导的《" + mProductName + "》正在参加评选，快来认证导师身份~")
        sp.setSite("您指导的《" + mProductName + "》正在参加评选，快来认证导师身份~")
        sp.imageUrl = "https://cdn.example/prod/miniProgram/inviteTeacher.png"
        // Hash of the member id plus the current millis, used both as a link parameter and as
        // memberShareDataId, so the recorded data matches the shared link.
        val shareId =
            MD5Util.md5(UserHelper.getMemberId().toString() + System.currentTimeMillis())
        val params = HashMap<String, Any>()
        params["shareId"] = shareId
        // Only a WeChat platform gets a url, path and mini-program type; both callers pass
        // Wechat.NAME.
        if (Wechat.NAME == name) { //微信小程序
            shareWxMini(sp, params)
        }

        reqBean.shareType = "teacher"
        reqBean.memberId = UserHelper.getMemberId()
        reqBean.memberShareDataId = shareId
        reqBean.os = (MyViewTool.getOS())
        // The record request is fired without waiting, so platform.share below runs whether it
        // succeeds or not; only success is logged.
        SharedHelper.addShareData(reqBean,object : SharedHelper.UpdateShareListener{
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("LHF", "分享addSharedData成功")
            }

        })
        platform.share(sp)
    }

    private fun shareWxMini(
        sp: Platform.ShareParams,
        urlBaseParams: HashMap<String, Any>
    ) {
        Logger.e("ShareDebug", "share 小程序")
        urlBaseParams["isFromApp"] = 1
        // The two !! operators throw unless a success callback has already set shareLink, so this
        // must run after onSuccess.
        sp.url = buildUrl(mShareBean!!.shareLink!!, urlBaseParams)
        // -1 is treated as unset and falls back to type 0.
        if (mShareBean!!.wxMiniProgramType != -1) {
            sp.wxMiniProgramType = mShareBean!!.wxMiniProgramType
        } else {
            sp.wxMiniProgramType = 0
        }
        sp.wxPath =
            buildUrl(mShareBean!!.shareLink!!, urlBaseParams) //小程序页面访问路径
        // A null or empty original id falls back to the fixed id string below.
        if (!TextUtils.isEmpty(mShareBean!!.originalID)) {
            sp.wxUserName = mShareBean!!.originalID //IOS的小程序原始id,微信分享必填
        } else {
            sp.wxUserName = "YOUR_MINI_PROGRAM_ORIGINAL_ID" //小程序原始id
        }
        sp.wxWithShareTicket = true //使用带有shareTicket的分享，使用分享接口之后，分享的消息卡片将变成小程序的消息卡片，同时会返回shareTicket。
        sp.shareType = Platform.SHARE_WXMINIPROGRAM // 微信小程序分享类型
    }

    /**
     * 构造url
     *
     * @param baseLink 需要分享的Url
     * @param urlBaseParams 参数集合
     * @return 拼接参数后的Url
     */
    private fun buildUrl(baseLink: String, urlBaseParams: HashMap<String, Any>?): String {
        var baseLink = baseLink
        // Example: "p?videoId=5&invite=1&isFromApp=1" with {shareId=abc, isFromApp=1} gains "&",
        // then each "key=value&", then loses the trailing "&". That gives
        // "p?videoId=5&invite=1&isFromApp=1&shareId=abc&isFromApp=1", with the pair order
        // following HashMap iteration. A null or empty map returns the link as given.
        if (null != urlBaseParams && !urlBaseParams.isEmpty()) {
            if (!baseLink.contains("?")) {
                baseLink += "?"
            } else {
                baseLink += "&"
            }
            for (key: String in urlBaseParams.keys) {
                val value = urlBaseParams[key]
                baseLink = baseLink + key + "=" + value + "&"
            }
            // Removes the final separator; values are appended through string conversion and are
            // not URL-encoded.
            baseLink = baseLink.substring(0, baseLink.lastIndexOf("&"))
        }
        return baseLink
    }

    private fun formatProductName(productName: String): String {
        var productName = productName
        // Names longer than 7 characters keep their first 6 plus "...", so "ABCDEFGH" becomes
        // "ABCDEF..."; a 7-character name is kept whole.
        if (productName.length > 7) {
            productName = productName.substring(0, 6)
            productName += "..."
        }
        return productName
    }

}

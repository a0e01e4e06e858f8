/*
 * Starts a WeChat mini-program share of a topic and reports it to the server. startTopicShared
 * stores the topic's fields in this singleton, then asks SharedHelper for mini-program settings.
 * Its callback fills mShareBean and calls startShare. startShare builds the share parameters from
 * the stored fields and makes a share id. shareWxMini adds the mini-program fields, the share is
 * reported through addShareData and platform.share runs last. All of this state lives in the
 * object, so each new call overwrites the fields of the one before.
 */
package com.pridetro.dance.utils

import android.text.TextUtils

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.index.bean.ShareBean

import kotlin.jvm.JvmStatic

object TopicSharedHelper {

    var mTopicId: Int = 0 //话题id

    var mTopicName = "" //话题名称

    var mTopicDetails = "" // 话题介绍

    var mShareImage = ""  //话题背景封面

    /**
     * Kept across calls and filled in only by the startShare callback, so shareWxMini reads
     * whatever the latest callback wrote.
     */
    private var mShareBean: ShareBean? = ShareBean()

    /**
     * One request object is shared by every share. Fields set here and in startShare stay in place
     * for later calls.
     */
    val reqBean = ReqAddShareDataBean()

    @JvmStatic
    fun startTopicShared(
        topicId: Int, topicName: String, topicDetails: String, shareImage: String
    ) {
        mTopicId = topicId
        // formatName returns the name as it is given.
        mTopicName = formatName(topicName)
        mTopicDetails = topicDetails
        mShareImage = shareImage

        reqBean.shareForm = "app"
        //分享打点的对象id
        reqBean.shareObjId = mTopicId

        //获取分享参数
        SharedHelper.startShare("topic_details", object : SharedHelper.Listener {
            override fun onSuccess(bean: ShareWxProgramDomain?) {
                // If the settings come back null, nothing is shared or reported.
                bean?.let {
                    mShareBean?.originalID = it.miniProgramGh
                    mShareBean?.shareLink = it.miniProgramPath + "?topicId=${topicId}&isFromApp=1"
                    mShareBean?.pyqLink = it.miniProgramPath + "?topicId=${topicId}&isFromApp=1"

                    mShareBean?.shareType = mShareBean?.shareType?.plus(4)!!
                    mShareBean?.wxMiniProgramType = it.miniProgramType
                    mShareBean?.shareModuleId = 0
                    mShareBean?.shareContentType = CodeUtil.getShareContentType(it.shareWay)
                    startShare("${Wechat.NAME}")
                }
            }
        })
    }

    @JvmStatic
    private fun startShare(name: String) {
        val sp = Platform.ShareParams()

        //获得分享平台的示例
        val platform = ShareSDK.getPlatform(name)

        sp.title = mTopicName

        sp.text = mTopicDetails

        sp.site = mTopicDetails

        sp.imageUrl = mShareImage

        // This is the MD5 of the member id joined to the current milliseconds. The same value goes
        // into the share URL and into memberShareDataId, which ties the report to the link.
        var shareId = MD5Util.md5("${UserHelper.getMemberId()}${System.currentTimeMillis()}")
        val urlBaseParams = HashMap<String, Any>()
        urlBaseParams.put("shareId", shareId)

        if (name == Wechat.NAME) {
            shareWxMini(sp, urlBaseParams)
        }

        reqBean.apply {
            //分享话题：topic
            shareType = "topic"
            memberId = UserHelper.getMemberId()
            memberShareDataId = shareId
            os = MyViewTool.getOS()
        }
        // The report is sent before platform.share, and its result does not affect the share.
        SharedHelper.addShareData(reqBean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("LHF", "分享addSharedData成功")
            }
        })

        platform.share(sp)
    }

    private fun shareWxMini(sp: Platform.ShareParams, urlBaseParams: HashMap<String, Any>) {
        Logger.e("LHF", "share 小程序")
        urlBaseParams["isFromApp"] = 1

        sp.url = buildUrl(mShareBean!!.shareLink!!, urlBaseParams)

        // A value of -1 means the callback gave no type, so it falls back to type 0.
        if (mShareBean!!.wxMiniProgramType != -1) {
            sp.wxMiniProgramType = mShareBean!!.wxMiniProgramType
        } else {
            sp.wxMiniProgramType = 0
        }
        sp.wxPath = buildUrl(mShareBean!!.shareLink!!, urlBaseParams)
        // If originalID is empty, the fixed mini-program username is used instead.
        if (!TextUtils.isEmpty(mShareBean!!.originalID)) {
            sp.wxUserName = mShareBean!!.originalID
        } else {
            sp.wxUserName = "gh_6dde68edd2fb"
        }
        sp.wxWithShareTicket = true
        sp.shareType = Platform.SHARE_WXMINIPROGRAM
    }


    /**
     * Example: the link "p" with {shareId=abc, isFromApp=1} gives "p?shareId=abc&isFromApp=1". The
     * pair order follows HashMap iteration, which is not fixed.
     */
    private fun buildUrl(link: String, urlBaseParams: HashMap<String, Any>?): String {
        var shareLink = link
        // A null or empty map returns the link as it is, with no "?" added.
        if (urlBaseParams == null || urlBaseParams.isEmpty()) return shareLink

        if (!shareLink.contains("?")) {
            shareLink += "?"
        } else {
            shareLink += "&"
        }

        val paramsKey = urlBaseParams.keys
        for (key in paramsKey) {
            shareLink += key + "=" + urlBaseParams[key] + "&"
        }
        // The map is not empty, so the last "&" is always the one added after the final pair.
        shareLink = shareLink.substring(0, shareLink.lastIndexOf("&"))

        return shareLink
    }

    private fun formatName(name: String): String {
        return name
    }


}

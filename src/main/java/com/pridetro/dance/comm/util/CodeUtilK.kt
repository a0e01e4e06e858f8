/*
 * Helpers for other screens. One hands a request to the WeChat SDK to open a mini program at a
 * given page. The other builds an event parameter map from the current user and an optional
 * banner.
 */
package com.pridetro.dance.comm.util

import android.content.Context
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.domain.home.BannerDomain
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class CodeUtilK {
    companion object {

        /**
         * 启动小程序
         * @param context
         * @param originalID
         * @param path
         */
        @JvmOverloads
        @JvmStatic
        fun launchMiniProgram(context: Context?, originalID: String, path: String) {
            // With a null context the method returns before any SDK call, so nothing is launched
            // and no error is raised.
            context ?: return
            val appId = "YOUR_WECHAT_APP_ID"
            var api: IWXAPI = WXAPIFactory.createWXAPI(context, appId)
            val req = WXLaunchMiniProgram.Req()
            req.userName = originalID // 填小程序原始id
            req.path = path //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 0 // 正式版
            api.sendReq(req)
        }

        fun getUMEventParamsMap(banner: BannerDomain?): Map<String, Any> {
            val map: MutableMap<String, Any> = HashMap()
            if (MyViewTool.getUserDomain() != null) {
                // Each value carries a text prefix, so member 42 becomes "memberId_42". The key is
                // left out when no user domain is returned.
                map["memberId"] = "memberId_" + MyViewTool.getUserDomain()!!.memberId
            }
            // time is the only key that is always present. bannerId uses the same prefix rule and
            // is skipped for a null banner.
            map["time"] = TimeTool.getTimeYMD()
            if (banner != null) {
                map["bannerId"] = "bannerId_" + banner.bannerImageId
            }
            return map
        }
    }
}

/*
 * Opens an advert product's link and records the share with the server. The product's link JSON is
 * parsed into an AdvertJsonBean and dispatched through CommonUtils. If parsing or dispatching
 * throws, the exception is caught, and the share record is still built and sent through
 * SharedHelper.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.google.gson.Gson
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.index.bean.AdvertJsonBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper

internal class ShareAdvertAction : () -> Unit {
    private val bean: MatchProductBean
    private val holder: MatchProductGeneralImageViewHolder

    override fun invoke() {
        try {
            val linkBean = Gson().fromJson(bean.link, AdvertJsonBean::class.java)
            CommonUtils.dispatchLink(holder.mContext, linkBean)
        } catch (e: Exception) {
        }
        // This local bean is the share request and shadows the product property, which is reached
        // as this.bean below.
        val bean = ReqAddShareDataBean()
        // Product type 0 is recorded as advert_3; any other type keeps its own number, so type 2
        // gives advert_2.
        if (this.bean.productType == 0) {
            bean.shareType = "advert_" + 3
        } else {
            bean.shareType = "advert_" + this.bean.productType
        }
        bean.shareForm = "app"
        bean.shareObjId = this.bean.productId
        bean.memberId = UserHelper.getMemberId()
        // The id is an MD5 hash of the member id combined with the current time in milliseconds,
        // so it varies with the time of the share.
        bean.memberShareDataId = MD5Util.md5(
            (UserHelper.getMemberId() + System.currentTimeMillis()).toString()
        )
        bean.os = MyViewTool.getOS()
        SharedHelper.addShareData(bean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("LHF", "广告 分享addSharedData成功")
            }
        })
    }

    constructor(bean: MatchProductBean, holder: MatchProductGeneralImageViewHolder) {
        this.bean = bean
        this.holder = holder
    }
}

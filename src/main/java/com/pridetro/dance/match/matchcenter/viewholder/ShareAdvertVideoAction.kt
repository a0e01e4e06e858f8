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

internal class ShareAdvertVideoAction(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) : () -> Unit {
    override fun invoke() {
        // A null or malformed link is ignored; the share record below is still sent.
        try {
            val linkBean = Gson().fromJson(bean.link, AdvertJsonBean::class.java)
            CommonUtils.dispatchLink(holder.mContext, linkBean)
        } catch (e: Exception) {
        }
        // This local shadows the property; this.bean below still means the product.
        val bean = ReqAddShareDataBean()
        // Type 0 is reported as advert_3; any other type n as advert_n, e.g. 5 gives advert_5.
        if (this.bean.productType == 0) {
            bean.shareType = "advert_3"
        } else {
            bean.shareType = "advert_" + this.bean.productType
        }
        bean.shareForm = "app"
        bean.shareObjId = this.bean.productId
        bean.memberId = UserHelper.getMemberId()
        // The id includes the current time, so repeated shares by one member get different ids.
        bean.memberShareDataId = MD5Util.md5((UserHelper.getMemberId() + System.currentTimeMillis()).toString())
        bean.os = MyViewTool.getOS()
        SharedHelper.addShareData(bean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("LHF", "广告 分享addSharedData成功")
            }
        })
    }
}

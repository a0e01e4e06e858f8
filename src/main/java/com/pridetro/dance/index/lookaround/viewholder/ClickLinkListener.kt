/*
 * Handles SharedHelper's share-report callback by writing a log line on success; the response
 * itself is never inspected.
 */
package com.pridetro.dance.index.lookaround.viewholder

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.utils.SharedHelper

/**
 * 点击链接 分享上报回调
 */
class ClickLinkListener : SharedHelper.UpdateShareListener {

    override fun onSuccess(resp: BaseResp?) {
        Logger.e("LHF", "广告 分享addSharedData成功")
    }

}

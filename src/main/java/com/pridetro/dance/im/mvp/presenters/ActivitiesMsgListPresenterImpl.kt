package com.pridetro.dance.im.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.mvp.contract.ActivitiesMsgListContract
import com.pridetro.dance.mine.team.bean.resp.MsgListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 活动消息列表。第一个参数按接口的 messageType 发送（活动消息页传 "2"）。
 */
class ActivitiesMsgListPresenterImpl : ActivitiesMsgListContract.Presenter() {

    override fun getUserMessagesByMemberId(messageType: String, pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getUserMessagesByMemberId(messageType, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MsgListResp>() {
                override fun onSuccess(resp: MsgListResp) {
                    mView?.getUserMessagesByMemberIdResp(resp)
                }

                // A failed request reaches the view as null; the view treats that as a failed load.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getUserMessagesByMemberIdResp(null)
                }
            }))
    }
}

package com.pridetro.dance.im.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.bean.resp.NotifyMsgListResp
import com.pridetro.dance.im.mvp.contract.SystemNotifyMsgListContract
import com.pridetro.dance.mine.team.bean.resp.DataResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 系统通知列表：分页加载，以及一键已读。
 */
class SystemNotifyMsgListPresenterImpl : SystemNotifyMsgListContract.Presenter() {

    override fun getMemberMessageListByMemberId(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getMemberMessageListByMemberId(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<NotifyMsgListResp>() {
                override fun onSuccess(resp: NotifyMsgListResp) {
                    mView?.getMemberMessageListByMemberIdResp(resp)
                }

                // A failed request reaches the view as null; the view treats that as a failed load.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getMemberMessageListByMemberIdResp(null)
                }
            }))
    }

    override fun readOneClick() {
        addDisposable(ApiHelper.getInstance().readOneClick()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<DataResp>() {
                override fun onSuccess(resp: DataResp) {
                    mView?.readOneClickResp(resp)
                }

                // The view shows the message of whatever it gets, so a failure is wrapped in a
                // DataResp carrying errCode and msg.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.readOneClickResp(DataResp().apply {
                        code = errCode
                        message = msg
                    })
                }
            }))
    }
}

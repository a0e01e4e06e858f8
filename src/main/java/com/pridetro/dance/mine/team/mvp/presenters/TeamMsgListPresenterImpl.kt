/*
 * Loads one page of the user's messages of a given messageType. The request runs on the io
 * scheduler, the response is delivered to the view on the Android main thread, and the
 * subscription goes to addDisposable.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.MsgListResp
import com.pridetro.dance.mine.team.mvp.contract.TeamMsgListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamMsgListPresenterImpl : TeamMsgListContract.Presenter() {

    override fun getUserMessagesByMemberId(messageType: String, pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getUserMessagesByMemberId(messageType, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MsgListResp>() {
                override fun onSuccess(resp: MsgListResp) {
                    if (mView != null) {
                        mView.getUserMessagesByMemberIdResp(resp)
                    }
                }

                // Errors are reported only as a null response, without errCode or msg. Since mView
                // is checked only here, the request starts even with no view attached.
                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.getUserMessagesByMemberIdResp(null)
                    }
                }
            })
        )
    }

}

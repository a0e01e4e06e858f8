/*
 * Loads a paged list of user messages filtered by messageType and passes it to the contract's
 * view. The request runs on the IO scheduler, the result is delivered on the Android main thread,
 * and the subscription is registered through addDisposable.
 */
package com.pridetro.dance.live.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.live.mvp.contract.LiveMsgListContract
import com.pridetro.dance.mine.team.bean.resp.MsgListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LiveMsgListPresenterImpl : LiveMsgListContract.Presenter(){

    override fun getUserMessagesByMemberId(messageType: String, pageNum: Int, pageSize: Int) {
        class UserMessagesByMemberIdObserver : SimpleObserver<MsgListResp>(){
            override fun onSuccess(resp: MsgListResp) {
                mView?.getUserMessagesByMemberIdResp(resp)
            }

            override fun onFailed(errCode: Int, msg: String?) {
                // Unlike the other presenters' failure paths, the view receives null here, so the
                // error code and message are not passed on and the view must treat null as a
                // failure.
                mView?.getUserMessagesByMemberIdResp(null)
            }
        }
        addDisposable(ApiHelper.getInstance()
            .getUserMessagesByMemberId(messageType, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(UserMessagesByMemberIdObserver())
        )
    }
}

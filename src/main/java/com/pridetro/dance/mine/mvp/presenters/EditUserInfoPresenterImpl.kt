/*
 * Fetches the current member's full record and submits profile edits for the edit-user-info view.
 * Each call is one RxJava request that runs on the IO scheduler and delivers its result on the
 * Android main thread. Both methods report failure through the same view callback as success, by
 * building a response that carries the error code and message, so the view tells the outcomes
 * apart by the code.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.WholeMemberResp
import com.pridetro.dance.mine.mvp.contract.EditUserInfoContract
import com.pridetro.dance.utils.UserHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditUserInfoPresenterImpl : EditUserInfoContract.Presenter() {
    override fun getWholeCurrentMember() {
        addDisposable(ApiHelper.getInstanceSecret()!!.getWholeCurrentMember2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<WholeMemberResp?>() {
                override fun onSuccess(resp: WholeMemberResp?) {
                    mView?.getWholeCurrentMemberResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    // A failed call is turned into a response object whose code and message come
                    // from the failure, so the view gets that object instead of null.
                    val resp = WholeMemberResp()
                    resp.code = errCode
                    resp.message = msg

                    mView.getWholeCurrentMemberResp(resp)
                }
            }))
    }

    override fun updateUserInfo(params: HashMap<String, String?>) {
        // Any nickName the caller put in params is replaced with the stored nickname, or with an
        // empty string when none is stored, and the caller's own map is changed in place.
        params["nickName"] = UserHelper.getMemberNickName() ?: ""
        addDisposable(ApiHelper.getInstanceSecret()!!.updateUserInfo2(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    mView.updateUserInfoResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = BaseResp()
                    resp.code = errCode
                    resp.message = msg
                    mView.updateUserInfoResp(resp)
                }
            }))
    }

}

/*
 * Fetches a member's profile and the member's likes/fans data through ApiHelper, each on the IO
 * scheduler with results delivered on the Android main thread. Each subscription is registered
 * through addDisposable. Success and failure both go to the same view callback, and failure is
 * passed as null, so the view must treat a null response as an error.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.bean.resp.MemberLikeFocusResp
import com.pridetro.dance.mine.bean.resp.OtherUserInfoResp
import com.pridetro.dance.mine.mvp.contract.UserDetailsContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserDetailsPresenterImpl : UserDetailsContract.Presenter() {
    override fun selectMemberById(memberId: Int) {
        // The chain uses ?., so null is what reaches addDisposable when the API returns no
        // observable.
        addDisposable(ApiHelper.getInstance().selectMemberById(memberId)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : SimpleObserver<OtherUserInfoResp>() {
                override fun onSuccess(resp: OtherUserInfoResp?) {
                    // The mView check skips delivery when no view is attached at the moment the
                    // result arrives.
                    if (mView != null) mView.selectMemberByIdResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    // The error code and message are dropped here.
                    if (mView != null) mView.selectMemberByIdResp(null)
                }

            }))
    }

    override fun getLikesFans(memberId: Int) {
        val map = HashMap<String, String>()
        // The id is sent as a string inside a parameter map, unlike selectMemberById, which passes
        // the int directly.
        map["memberId"] = memberId.toString()
        addDisposable(ApiHelper.getInstance().getLikesFans2(map)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : SimpleObserver<MemberLikeFocusResp>() {
                override fun onSuccess(resp: MemberLikeFocusResp?) {
                    if (mView != null) mView.getLikesFansResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) mView.getLikesFansResp(null)
                }
            }))
    }
}

/*
 * Backs the mine screen with two lookups for a member given as a string id: the like and fan
 * counts, and the member's profile. Each request runs on the IO scheduler and delivers its result
 * to the view on the Android main thread, and each failure reaches the view as null.
 */
package com.pridetro.dance.mine.mvp.presenters

import android.text.TextUtils
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.bean.resp.MemberLikeFocusResp
import com.pridetro.dance.mine.bean.resp.OtherUserInfoResp
import com.pridetro.dance.mine.mvp.contract.MineContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MinePresenterImpl : MineContract.Presenter() {
    override fun getLikesFans(memberId: String) {
        // The id is sent as the single "memberId" entry of a parameter map.
        val params = HashMap<String, String?>()
        params["memberId"] = memberId
        addDisposable(ApiHelper.getInstance().getLikesFans2(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MemberLikeFocusResp>() {
                override fun onSuccess(resp: MemberLikeFocusResp) {
                    mView?.getLikesFansResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getLikesFansResp(null)
                }
            }))
    }

    override fun selectMemberById(memberId: String) {
        // An empty id ends the call with no request and no view callback.
        if (TextUtils.isEmpty(memberId)){
            return
        }
        // The string id is parsed here, so a non-numeric value such as "12a" throws
        // NumberFormatException before any request starts.
        addDisposable(ApiHelper.getInstance().selectMemberById(memberId.toInt())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object :SimpleObserver<OtherUserInfoResp?>(){
                override fun onSuccess(resp: OtherUserInfoResp?) {
                    mView?.selectMemberByIdResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.selectMemberByIdResp(null)
                }

            }))
    }

}

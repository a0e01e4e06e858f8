/*
 * Sends the logout request on the IO scheduler and reports the outcome to the settings view on the
 * Android main thread.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.mvp.contract.SettingContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingPresenterImpl : SettingContract.Presenter() {
    override fun upGradeLogout() {
        addDisposable(ApiHelper.getInstance().upGradeLogout()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : SimpleObserver<BaseResp?>() {
                override fun onSuccess(resp: BaseResp?) {
                    mView?.upGradeLogoutResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    // On failure the message from the failure is shown as a toast first, and only
                    // then does the view receive null so it can handle the failed logout.
                    mView?.showToast(msg)
                    mView?.upGradeLogoutResp(null)
                }
            }))
    }

}

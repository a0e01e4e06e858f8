/*
 * Loads one page of certificate entries for the given member, querying on the IO scheduler and
 * delivering the list to the view on the Android main thread.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.bean.resp.HonorListResp
import com.pridetro.dance.mine.mvp.contract.HonorContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HonorPresenterImpl : HonorContract.Presenter() {
    /**
     * memberId, pageNum and pageSize go to the API call unchanged, with no range check made here.
     */
    override fun getCertificateList(memberId: Int, pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getCeritificateList(memberId, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<HonorListResp>() {
                override fun onSuccess(resp: HonorListResp) {
                    mView?.getCertificateListResp(resp)
                }

                // A failure is reported as a null list with no error detail.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getCertificateListResp(null)
                }
            })
        )
    }

}

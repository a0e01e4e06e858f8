package com.pridetro.dance.im.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.mvp.contract.MsgFragmentContract
import com.pridetro.dance.im.bean.resp.ImNewbieGuideResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 消息页的新手引导信息。
 */
class MsgFragmentPresenterImpl : MsgFragmentContract.Presenter() {

    override fun getImGuideMsg() {
        addDisposable(ApiHelper.getInstance().getImGuideMsg()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<ImNewbieGuideResp>() {
                override fun onSuccess(resp: ImNewbieGuideResp) {
                    mView?.getImGuideMsgResp(resp)
                }

                // A failed request reaches the view as null; the view treats that as a failed load.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getImGuideMsgResp(null)
                }
            }))
    }
}

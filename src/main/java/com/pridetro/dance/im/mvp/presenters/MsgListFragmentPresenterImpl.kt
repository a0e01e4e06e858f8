package com.pridetro.dance.im.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.bean.resp.UnReadMassageNumResp
import com.pridetro.dance.im.mvp.contract.MsgListFragmentContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 消息列表页：未读消息数量。
 */
class MsgListFragmentPresenterImpl : MsgListFragmentContract.Presenter() {

    override fun getMsgUnReadNum2() {
        addDisposable(ApiHelper.getInstance().getMsgUnReadNum2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<UnReadMassageNumResp>() {
                override fun onSuccess(resp: UnReadMassageNumResp) {
                    mView?.getMsgUnReadNum2Resp(resp)
                }

                // A failed request reaches the view as null, which leaves the badge as it was.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getMsgUnReadNum2Resp(null)
                }
            }))
    }
}

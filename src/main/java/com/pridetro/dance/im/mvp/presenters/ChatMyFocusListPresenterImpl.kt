package com.pridetro.dance.im.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.mvp.contract.ChatMyFocusListContract
import com.pridetro.dance.mine.bean.resp.FocusPersonReap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 我关注的人列表，分页加载。
 */
class ChatMyFocusListPresenterImpl : ChatMyFocusListContract.Presenter() {

    override fun getFocusMembers(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getFocusMembers(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<FocusPersonReap>() {
                override fun onSuccess(resp: FocusPersonReap) {
                    mView?.getFocusMembersResp(resp)
                }

                // A failed request reaches the view as null; the view treats that as a failed load.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getFocusMembersResp(null)
                }
            }))
    }
}

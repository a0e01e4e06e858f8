package com.pridetro.dance.im.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.mvp.contract.ChatMyFansListContract
import com.pridetro.dance.mine.bean.resp.UserFansListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 我的粉丝列表，分页加载。
 */
class ChatMyFansListPresenterImpl : ChatMyFansListContract.Presenter() {

    override fun getUserFocusMessListsByMemberId(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getUserFocusMessListsByMemberId(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<UserFansListResp>() {
                override fun onSuccess(resp: UserFansListResp) {
                    mView?.getUserFocusMessListsByMemberIdResp(resp)
                }

                // A failed request reaches the view as null; the view treats that as a failed load.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getUserFocusMessListsByMemberIdResp(null)
                }
            }))
    }
}

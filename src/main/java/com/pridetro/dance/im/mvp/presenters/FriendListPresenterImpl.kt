package com.pridetro.dance.im.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.mvp.contract.FriendListContract
import com.pridetro.dance.im.bean.resp.FriendTabResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 好友页签上的互关、关注、粉丝数量。
 */
class FriendListPresenterImpl : FriendListContract.Presenter() {

    override fun getMemberLikeFriendById() {
        addDisposable(ApiHelper.getInstance().getMemberLikeFriendById()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<FriendTabResp>() {
                override fun onSuccess(resp: FriendTabResp) {
                    mView?.getMemberLikeFriendByIdResp(resp)
                }

                // A failed request reaches the view as null; the view treats that as a failed load.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getMemberLikeFriendByIdResp(null)
                }
            }))
    }
}

package com.pridetro.dance.im.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.mvp.contract.LastChatListContract
import com.pridetro.dance.im.bean.resp.LastChatListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 最近聊天的好友列表，分页加载。
 */
class LastChatListPresenterImpl : LastChatListContract.Presenter() {

    override fun selectRecentChatFriend(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().selectRecentChatFriend(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<LastChatListResp>() {
                override fun onSuccess(resp: LastChatListResp) {
                    mView?.selectRecentChatFriendResp(resp)
                }

                // A failed request reaches the view as null; the view treats that as a failed load.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.selectRecentChatFriendResp(null)
                }
            }))
    }
}

package com.pridetro.dance.im.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.mvp.contract.ChatMutualFriendListContract
import com.pridetro.dance.im.bean.resp.PublicChatFriendListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 互相关注的好友列表，分页加载。
 */
class ChatMutualFriendListPresenterImpl : ChatMutualFriendListContract.Presenter() {

    override fun getMutualAttentionFriend(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getMutualAttentionFriend(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<PublicChatFriendListResp>() {
                override fun onSuccess(resp: PublicChatFriendListResp) {
                    mView?.getMutualAttentionFriendResp(resp)
                }

                // A failed request reaches the view as null; the view treats that as a failed load.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getMutualAttentionFriendResp(null)
                }
            }))
    }
}

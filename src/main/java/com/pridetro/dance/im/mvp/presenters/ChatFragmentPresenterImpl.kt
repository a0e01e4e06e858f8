package com.pridetro.dance.im.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.fragment.ChatFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 聊天页：上报首条消息、上报发送失败。结果交给 ChatFragment。
 */
class ChatFragmentPresenterImpl(private val mView: ChatFragment) {

    /**
     * 保存首条消息（from、to、chatType、msgId、timestamp）
     */
    fun saveMemberFirstSendMsg(params: Map<String, Any>) {
        ApiHelper.getInstance().saveMemberFirstSendMsg(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    mView.saveMemberFirstSendMsgResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    mView.saveMemberFirstSendMsgResp(BaseResp().apply {
                        code = errCode
                        message = msg
                    })
                }
            })
    }

    /**
     * 消息发送失败回调：from 为自己的 id，to 为聊天对象
     */
    fun sendMsgFailCallback(from: String, to: String?) {
        ApiHelper.getInstance().sendMsgFailCallback(from, to)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    mView.sendMsgFailCallbackResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    mView.sendMsgFailCallbackResp(BaseResp().apply {
                        code = errCode
                        message = msg
                    })
                }
            })
    }
}

package com.pridetro.dance.im.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.bean.resp.QuickInputResp
import com.pridetro.dance.views.QuickInputView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 聊天快捷短语：分页获取短语列表交给 QuickInputView。
 */
class QuickInputViewPresenter(private val mView: QuickInputView) {

    fun getQuickMessageList(pageNum: Int, pageSize: Int) {
        ApiHelper.getInstance().getQuickMessageList(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<QuickInputResp>() {
                override fun onSuccess(resp: QuickInputResp) {
                    mView.getQuickMessageListResp(resp)
                }

                // The view ignores every non-200 response, so a failure is not passed on.
                override fun onFailed(errCode: Int, msg: String?) {
                }
            })
    }
}

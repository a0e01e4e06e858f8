/*
 * Sends one member vote for a vote video and hands the result to one listener on the main thread.
 * The request runs on the IO scheduler, and both outcomes reach the listener as an AddVoteResp, so
 * callers check its code and message.
 */
package com.pridetro.dance.utils

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.match.vote.bean.resp.AddVoteResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

/**
 * 投票助手类
 */
object VoteHelper {
    @JvmStatic
    fun addMemberVoteVtpt(
            voteId: String? = "",
            voteVideoId: String? = "",
            listener: OnRespListener?,
    ) {
        val map = HashMap<String, String>()
        // A null id becomes an empty string, so both keys are always sent.
        map["voteId"] = voteId ?: ""
        map["voteVideoId"] = voteVideoId ?: ""
        // If getInstanceSecret() yields null, the safe-call chain ends and the listener never
        // hears back.
        ApiHelper
                .getInstanceSecret()
                ?.addMemberVoteVtpt(map)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeWith(object : SimpleObserver<AddVoteResp>() {
                    override fun onSuccess(t: AddVoteResp) {
                        listener?.onResp(t)
                    }

                    override fun onFailed(errCode: Int, erorMsg: String?) {
                        // 用 AddVoteResp 告知外面投票失败
                        val resp = AddVoteResp()
                        resp.code = errCode
                        resp.message = erorMsg
                        listener?.onResp(resp)
                    }
                })
    }
}

/*
 * Wraps the share-related server calls: fetching share parameters, bumping a share count,
 * recording shared content, and recording a visitor opening a share. Each method builds its
 * request and runs it on an RxJava IO thread. The result comes back on the Android main thread to
 * an optional listener. Failures are logged and never reach the listener; only startShare also
 * shows the message as a toast.
 */
package com.pridetro.dance.utils

import com.google.gson.Gson
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.bean.req.ReqAddVisitShareBean
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.SharedParamResp
import com.pridetro.dance.listener.OnRespListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 封装分享
 */
object SharedHelper {

    /**
     * Receives the share parameters from startShare; the argument is nullable, so implementations
     * must handle a response without data.
     */
    interface Listener {
        fun onSuccess(bean: ShareWxProgramDomain?)
    }

    /**
     * String keys naming the kinds of shared content, as their comments label them.
     */
    const val MATCH_IMAGE = "competitionWorks"  //比赛作品
    const val TOPIC = "topic_details"           //话题
    const val TEAM_DETAILS = "team-details"     //战队
    const val MOMENT_IMAGE_AND_TEXT = "friendCircle"    //动态图文
    const val VOTE = "vote"                         //投票
    const val MOMENT_AND_MATCH_VIDEO = "douyinVideo"    //赛事/动态视频
    const val INVITE_TEACHER_VIDEO = "videoTeacher"    //邀请老师视频
    const val INVITE_TEACHER_IMAGE = "imageTeacher"    //邀请老师图文

    /**
     * Sends shareFlag to getWxProgram2 under the key "id" and passes the response's data to
     * listener. On failure the listener is not called, the user sees msg as a toast, and errCode
     * is logged.
     */
    fun startShare(shareFlag: String, listener: Listener?) {
        val map = hashMapOf(
            "id" to shareFlag
        )
        ApiHelper.getInstance()
            .getWxProgram2(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<SharedParamResp>() {
                override fun onSuccess(resp: SharedParamResp) {
                    listener?.onSuccess(resp.data)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * Used by updateShareCount and addShareData; onSuccess gets the raw BaseResp, so the caller
     * reads its fields for the server's verdict.
     */
    interface UpdateShareListener {
        fun onSuccess(resp: BaseResp?)
    }

    /**
     * productId and type go to the server unchanged. A failed request is only logged, so listener
     * hears nothing and the caller cannot learn that the count was not updated.
     */
    fun updateShareCount(
        productId: Int,
        type: Int,
        listener: UpdateShareListener?
    ) {
        ApiHelper.getInstance()
            .updateShareCount(productId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    //添加分享的内容
    fun addShareData(reqBean: ReqAddShareDataBean, listener: UpdateShareListener?) {
        // Logs the request as JSON before it is sent, showing exactly what was submitted.
        Logger.e("LHF", "添加分享数据 = " + Gson().toJson(reqBean))
        ApiHelper.getInstance()
            .addShareData(reqBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    //添加访客打开分享的数据
    fun addVisitShare(reqBean: ReqAddVisitShareBean, listener: OnRespListener?) {
        // Follows the addShareData pattern but answers through OnRespListener.onResp; failures are
        // only logged.
        Logger.e("LHF", "访客打开分享 = " + Gson().toJson(reqBean))
        ApiHelper.getInstance()
            .addVisitShare(reqBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }
}

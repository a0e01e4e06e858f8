/*
 * Wraps the team server calls: whether a team can be created, leadership of a team, the user's
 * team list, removing a work from a team, and following or unfollowing a team. Each call runs on
 * an RxJava IO thread and reports on the Android main thread. The JvmStatic methods route failures
 * to the same callback as success through a locally built response, and they give the subscription
 * to onDisposableCreate so the caller can cancel it. The focus methods instead call onError, show
 * a toast, log, and keep the subscription to themselves.
 */
package com.pridetro.dance.utils

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

object TeamHelper {

    /**
     * onDisposableCreate runs right after subscribing. When called on the main thread it comes
     * before checkTeamIsCreatable, because the result is delivered on the main thread only after
     * the IO work.
     */
    interface CheckTeamIsCreatableListener {
        fun checkTeamIsCreatable(resp: DataResp)
        fun onDisposableCreate(disposable: Disposable)
    }

    /**
     * JvmStatic lets Java callers write TeamHelper.checkTeamIsCreatable without INSTANCE.
     */
    @JvmStatic
    fun checkTeamIsCreatable(listener: CheckTeamIsCreatableListener?) {
        val observer = ApiHelper.getInstance()
            .createTeamable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                object : SimpleObserver<DataResp>() {
                    override fun onSuccess(resp: DataResp) {
                        listener?.checkTeamIsCreatable(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // Here the error code goes into data, as in TeacherHelper, while
                        // getTeamIsLeader, getMyTeamList and removeWork put it in code, so each
                        // listener must read the matching field.
                        val resp = DataResp()
                        resp.data = errCode
                        resp.message = msg
                        listener?.checkTeamIsCreatable(resp)
                    }
                }
            )
        listener?.onDisposableCreate(observer)
    }

    interface GetTeamIsLeaderListener {
        fun getTeamIsLeaderResp(resp: DataResp)
        fun onDisposableCreate(disposable: Disposable)
    }

    @JvmStatic
    fun getTeamIsLeader(teamId: String, listener: GetTeamIsLeaderListener?) {
        val observer = ApiHelper.getInstance()
            .getTeamIsLeader(teamId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<DataResp>() {
                override fun onSuccess(resp: DataResp) {
                    listener?.getTeamIsLeaderResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = DataResp()
                    // The error code is stored in code, so a caller tells this locally built
                    // response apart from a server answer by inspecting code.
                    resp.code = errCode
                    resp.message = msg
                    listener?.getTeamIsLeaderResp(resp)
                }
            })
        listener?.onDisposableCreate(observer)
    }

    interface GetMyTeamListListener {
        fun onDisposableCreate(disposable: Disposable)
        fun getMyTeamListResp(resp: MyTeamListResp)
    }

    @JvmStatic
    fun getMyTeamList(pageNum: Int, pageSize: Int, listener: GetMyTeamListListener?) {
        val observer = ApiHelper.getInstance()
            .getMyTeamList(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MyTeamListResp>() {
                override fun onSuccess(resp: MyTeamListResp) {
                    listener?.getMyTeamListResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = MyTeamListResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.getMyTeamListResp(resp)
                }
            })
        listener?.onDisposableCreate(observer)
    }

    interface RemoveWorkListener {
        fun onDisposableCreate(disposable: Disposable)
        fun removeWorkResp(resp: BaseResp)
    }

    @JvmStatic
    fun removeWork(teamId: String, momentId: Int, listener: RemoveWorkListener?) {
        val observer = ApiHelper.getInstance()
            .removeWork(teamId, momentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.removeWorkResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = BaseResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.removeWorkResp(resp)
                }
            })
        listener?.onDisposableCreate(observer)
    }

    //获取添加关注
    fun addFocus(teamId: String, position: Int, listener: MomentHelper.ListenerImpl?) {
        val map = hashMapOf(
            "focusType" to "2",
            "objectId" to teamId
        )
        ApiHelper.getInstance()
            .addFocus2(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp, position)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    // onError runs before the toast and the log, so the listener is told first.
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    //删除关注信息
    fun removeFocus(memberFocusId: Int, position: Int, listener: MomentHelper.ListenerImpl?) {
        ApiHelper.getInstance()
            .removeFocus2(memberFocusId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp, position)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }
}

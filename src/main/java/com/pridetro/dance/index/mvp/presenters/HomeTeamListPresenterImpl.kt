/*
 * Drives the home team list by loading getLikesFans data for a member, the moment list and
 * new-message updates, and by deleting moments, following users and adding or removing video
 * likes. Each method sends one ApiHelper request on the io scheduler, observes on the Android main
 * thread and registers the subscription with addDisposable. Results reach the matching mView
 * callback. Failures mostly pass null, with any position, type or refresh flag unchanged. Several
 * methods match FollowPresenterImpl but pass different fixed arguments to the server.
 */
package com.pridetro.dance.index.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.bean.resp.MomentUpdateResp
import com.pridetro.dance.index.mvp.contract.HomeTeamListContract
import com.pridetro.dance.mine.bean.resp.MemberLikeFocusResp
import com.pridetro.dance.mine.team.bean.resp.DataResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class HomeTeamListPresenterImpl : HomeTeamListContract.Presenter() {
    /**
     * The member id goes into a one-entry map under memberId. On failure the view gets null and
     * nothing is shown.
     */
    override fun getLikesFans(memberId: String) {
        val map = HashMap<String, String>()
        map["memberId"] = memberId
        addDisposable(ApiHelper.getInstance().getLikesFans2(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<MemberLikeFocusResp>() {
            override fun onSuccess(resp: MemberLikeFocusResp) {
                if (mView != null){
                    mView.getLikesFansResp(resp)
                }
            }

            override fun onFailed(errCode: Int, msg: String?) {
                if (mView != null){
                    mView.getLikesFansResp(null)
                }
            }
        }))
    }

    //用户type=1,团队type=4
    override fun momentList(updateDate: String, pageNum: Int, pageSize: Int) {
        // Uses "4" where FollowPresenterImpl uses "1" for the same call. On failure the view gets
        // null without a toast.
        addDisposable(ApiHelper.getInstance().momentList(updateDate,"4", pageNum, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<MomentListResp>() {
            override fun onSuccess(resp: MomentListResp) {
                if (mView != null){
                    mView.momentListResp(resp)
                }
            }
            override fun onFailed(errCode: Int, msg: String?) {
                if (mView != null){
                    mView.momentListResp(null)
                }
            }
        }))
    }

    /**
     * position is not sent; it comes back with the result so the view knows which item the result
     * belongs to. On failure the view gets null first, and the toast comes from MyViewTool
     * afterwards.
     */
    override fun deleteMoment(momentId: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().deleteMoment(momentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<BaseResp>() {
            override fun onSuccess(resp: BaseResp) {
                if (mView != null){
                    mView.deleteMomentResp(resp,position)
                }
            }

            override fun onFailed(errCode: Int, msg: String?) {
                if (mView != null){
                    mView.deleteMomentResp(null,position)
                    MyViewTool.showToast(msg)
                }
            }
        }))
    }

    /**
     * Sends the same request as FollowPresenterImpl.addFocus, with focusType "1" and the member id
     * as objectId, but success shows no toast here. Failure passes null and shows the toast
     * through MyViewTool.
     */
    override fun addFocus(memberId: Int, position: Int) {
        val map =  HashMap<String, String>()
        map["focusType"] = "1"
        map["objectId"] = memberId.toString()
        addDisposable(ApiHelper.getInstance().addFocus2(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<DataResp>() {
            override fun onSuccess(resp: DataResp) {
                if (mView != null){
                    mView.addFocusResp(resp, position)
                }
            }

            override fun onFailed(errCode: Int, msg: String?) {
                if (mView != null){
                    mView.addFocusResp(null, position)
                    MyViewTool.showToast(msg)
                }
            }
        }))
    }

    /**
     * type is sent and is also returned with position. On failure a toast is shown before null is
     * handed to the view.
     */
    override fun addVideoLikeVersionTwo(productId: Int, type: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().addVideoLikeVersionTwo(productId,  type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<BaseResp>(){
            override fun onSuccess(resp: BaseResp) {
                if (mView != null){
                    mView.addVideoLikeVersionTwoResp(resp,type,position)
                }
            }
            override fun onFailed(errCode: Int, msg: String?) {
                if (mView != null){
                    mView.showToast(msg)
                    mView.addVideoLikeVersionTwoResp(null,type,position)
                }
            }
        }))
    }

    /**
     * Follows the same flow as addVideoLikeVersionTwo, for removing a like.
     */
    override fun delVideoLikeVersionTwo(productId: Int, type: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().delVideoLikeVersionTwo(productId,  type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<BaseResp>(){
            override fun onSuccess(resp: BaseResp) {
                if (mView != null){
                    mView.delVideoLikeVersionTwoResp(resp,type,position)
                }
            }

            override fun onFailed(errCode: Int, msg: String?) {
                if (mView != null){
                    mView.showToast(msg)
                    mView.delVideoLikeVersionTwoResp(null,type,position)
                }
            }
        }))
    }

    /**
     * Passes null as the second argument where FollowPresenterImpl passes "1". isManualRefresh
     * stays local and is only returned to the view with the result, or with null on failure.
     */
    override fun newMessage(createTime:String,pageNum: Int, pageSize: Int, isManualRefresh: Boolean) {
        addDisposable(ApiHelper.getInstance().newMessage(createTime,null, pageNum, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<MomentUpdateResp>() {
            override fun onSuccess(resp: MomentUpdateResp) {
                if (mView != null){
                    mView.newMessageResp(resp,isManualRefresh)
                }
            }

            override fun onFailed(errCode: Int, msg: String?) {
                if (mView != null){
                    mView.newMessageResp(null,isManualRefresh)
                }
            }
        }))
    }

}

/*
 * Backs the follow feed by loading friend recommendations, the moment list and new-message
 * updates, and by following users or adding and removing video likes. Each method builds an
 * ApiHelper request, runs it on the io scheduler, observes on the Android main thread and
 * registers the subscription through addDisposable from the contract's Presenter. Results go to
 * the matching mView callback. When a request fails, most callbacks receive null in place of the
 * response, and the position, type or refresh flag comes back unchanged so the view can tell which
 * request failed.
 */
package com.pridetro.dance.index.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.FriendRecommendResp
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.bean.resp.MomentUpdateResp
import com.pridetro.dance.index.mvp.contract.FollowContract
import com.pridetro.dance.mine.team.bean.resp.DataResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class FollowPresenterImpl : FollowContract.Presenter() {
    /**
     * On failure this only shows a toast and makes no recommendFriendResp call.
     */
    override fun recommendFriend(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().recommendFriend(pageNum,pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<FriendRecommendResp>() {
            override fun onSuccess(resp: FriendRecommendResp) {
                if (mView != null){
                    mView.recommendFriendResp(resp)
                }
            }

            override fun onFailed(errCode: Int, msg: String?) {
                if (mView != null){
                    mView.showToast(msg)
                }
            }
        }))
    }

    /**
     * Sends focusType "1" and the member id as a string under objectId, so memberId 42 becomes
     * objectId "42". position is not sent; it only comes back to the view with the result.
     */
    override fun addFocus(memberId: Int, position: Int) {
       val map =  HashMap<String, String>()
        map["focusType"] = "1"
        map["objectId"] = memberId.toString()
        addDisposable(ApiHelper.getInstance().addFocus2(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<DataResp>() {
            override fun onSuccess(resp: DataResp) {
                if (mView != null){
                    mView.showToast(resp.message)
                    mView.addFocusResp(resp, position)
                }
            }

            // Failure reports null for the same position and shows the toast through MyViewTool
            // rather than through the view.
            override fun onFailed(errCode: Int, msg: String?) {
                if (mView != null){
                    mView.addFocusResp(null, position)
                    MyViewTool.showToast(msg)
                }
            }
        }))
    }

    //用户type=1,团队type=4
    override fun momentList(updateDate: String, pageNum:Int ,pageSize:Int) {
        // The fixed second argument picks the feed kind. On any failure the view gets null and no
        // message is shown.
        addDisposable(ApiHelper.getInstance().momentList(updateDate,"1", pageNum, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<MomentListResp>() {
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
     * type is sent to the server and is also returned with position, so the view can update the
     * right item. On failure it first shows a toast, then passes null for that item.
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
     * Mirrors addVideoLikeVersionTwo for removing a like, with the same toast-then-null failure
     * path.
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
     * isManualRefresh is not sent to the server. It is only handed back with the result, or with
     * null on failure, so the view can tell a user refresh apart from an automatic check.
     */
    override fun newMessage(createTime:String,pageNum: Int, pageSize: Int, isManualRefresh: Boolean) {
        addDisposable(ApiHelper.getInstance().newMessage(createTime,"1", pageNum, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<MomentUpdateResp>() {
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

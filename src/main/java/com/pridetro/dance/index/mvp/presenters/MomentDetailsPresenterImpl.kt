/*
 * Drives a moment details screen: loading the moment, liking and unliking, deleting, following the
 * author, submitting applyMatchTeacher parameters and paging comments. Every request follows the
 * same pattern: an ApiHelper call, the IO scheduler for the work, the main thread for callbacks
 * and registration through addDisposable. Results go to mView. Only the two loading methods check
 * for a view before starting and wrap the request in showLoading and hideLoading. The rest start
 * regardless and rely on mView?. inside their callbacks. In every method a null argument to a view
 * callback means the request failed.
 */
package com.pridetro.dance.index.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.CommentListResp
import com.pridetro.dance.index.bean.resp.MomentDetailsBean
import com.pridetro.dance.index.mvp.contract.MomentDetailsContract
import com.pridetro.dance.mine.team.bean.resp.DataResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MomentDetailsPresenterImpl : MomentDetailsContract.Presenter() {

    /**
     * Returns before making any request or showing the loading indicator if no view is attached.
     * Both callbacks hide the indicator first, so it is cleared whichever way the call ends.
     */
    override fun getMomentByProId(productId: Int, type: Int) {
        mView ?: return
        mView?.showLoading()
        addDisposable(ApiHelper.getInstance().getMomentByProId(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MomentDetailsBean>() {
                    override fun onSuccess(resp: MomentDetailsBean) {
                        mView?.hideLoading()
                        mView?.getMomentByProIdResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.hideLoading()
                        mView?.showToast(msg)
                        mView?.getMomentByProIdResp(null)
                    }
                }))
    }

    /**
     * Follows the same flow as getMomentByProId against a different endpoint. Its result also goes
     * to getMomentByProIdResp, so the view handles both sources with one callback.
     */
    override fun actProInfo(productId: Int, type: Int) {
        mView ?: return
        mView?.showLoading()
        addDisposable(ApiHelper.getInstance().actProInfo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MomentDetailsBean>() {
                    override fun onSuccess(resp: MomentDetailsBean) {
                        mView?.hideLoading()
                        mView?.getMomentByProIdResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.hideLoading()
                        mView?.showToast(msg)
                        mView?.getMomentByProIdResp(null)
                    }
                }))
    }

    /**
     * No position or type is echoed back here. The view gets only the response, or a toast
     * followed by null on failure.
     */
    override fun addVideoLikeVersionTwo(productId: Int, type: Int) {
        addDisposable(ApiHelper.getInstance().addVideoLikeVersionTwo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        mView?.addVideoLikeVersionTwoResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.showToast(msg)
                        mView?.addVideoLikeVersionTwoResp(null)
                    }
                }))
    }

    /**
     * Reverses addVideoLikeVersionTwo, with the same failure order: toast first, then null.
     */
    override fun delVideoLikeVersionTwo(productId: Int, type: Int) {
        addDisposable(ApiHelper.getInstance().delVideoLikeVersionTwo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        mView?.delVideoLikeVersionTwoResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.showToast(msg)
                        mView?.delVideoLikeVersionTwoResp(null)
                    }
                }))
    }

    override fun deleteMoment(momentId: Int) {
        addDisposable(ApiHelper.getInstance().deleteMoment(momentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        mView?.deleteMomentResp(resp)
                    }

                    // The null result and the MyViewTool toast both happen only while a view is
                    // attached.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView?.deleteMomentResp(null)
                            MyViewTool.showToast(msg)
                        }
                    }
                }))
    }

    /**
     * Sends the same body as the list presenter's follow request: memberId 7 becomes
     * {focusType="1", objectId="7"}.
     */
    override fun addFocus(memberId: Int) {
        val map = HashMap<String, String>()
        map["focusType"] = "1"
        map["objectId"] = memberId.toString()
        addDisposable(ApiHelper.getInstance().addFocus2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<DataResp>() {
                    override fun onSuccess(resp: DataResp) {
                        mView?.addFocusResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView?.addFocusResp(null)
                            MyViewTool.showToast(msg)
                        }
                    }
                }))
    }

    /**
     * The params map is handed to ApiHelper without any checks in this method.
     */
    override fun applyMatchTeacher(params: Map<String, Any>?) {
        addDisposable(ApiHelper.getInstance().applyMatchTeacher(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        mView?.applyMatchTeacherResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView?.applyMatchTeacherResp(null)
                            MyViewTool.showToast(msg)
                        }
                    }
                }))
    }

    /**
     * All eight arguments go to getVideoCommentsAndReplyCount2 in the same order, so any change to
     * that signature must be mirrored here. pageEntryTime is a Long, while the other arguments are
     * Ints.
     */
    override fun getOneCommentList(type: Int, videoId: Int, memberId: Int, pageNum: Int, pageSize: Int, pageEntryTime: Long, videoCommentId: Int, secondLevelCommentId: Int) {
        addDisposable(ApiHelper.getInstance().getVideoCommentsAndReplyCount2(type, videoId, memberId, pageNum, pageSize, pageEntryTime, videoCommentId, secondLevelCommentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<CommentListResp>() {
                    override fun onSuccess(resp: CommentListResp) {
                        mView?.getOneCommentListResp(resp)
                    }

                    // On failure, getOneCommentListResp receives null and then the message is
                    // shown, both only while a view is attached.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView?.getOneCommentListResp(null)
                            MyViewTool.showToast(msg)
                        }
                    }
                }))
    }
}

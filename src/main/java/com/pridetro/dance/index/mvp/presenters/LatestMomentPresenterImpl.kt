/*
 * Issues the network calls behind a moment feed screen and reports each outcome to the attached
 * view through mView. Each method builds a request from ApiHelper, runs it on the RxJava IO
 * scheduler, delivers callbacks on the Android main thread and registers the subscription with
 * addDisposable. On success the server response is passed straight through. On failure most
 * methods pass null instead, so the view callbacks must treat null as a failed request. Methods
 * that act on a list row echo their position argument back, so the view can update the right item.
 */
package com.pridetro.dance.index.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.bean.resp.MomentUpdateResp
import com.pridetro.dance.index.mvp.contract.LatestMomentContract
import com.pridetro.dance.match.matchcenter.bean.resp.BannerListResp
import com.pridetro.dance.mine.team.bean.resp.DataResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LatestMomentPresenterImpl : LatestMomentContract.Presenter() {

    /**
     * Fetches one page of moments; the second ApiHelper argument is always null from this
     * presenter. A failure produces momentListResp(null) with no toast, unlike the delete and
     * focus paths.
     */
    override fun momentList(updateDate: String, pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().momentList(updateDate, null, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MomentListResp>() {
                    override fun onSuccess(resp: MomentListResp) {
                        mView?.momentListResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.momentListResp(null)
                    }
                }))
    }

    override fun deleteMoment(momentId: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().deleteMoment(momentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        mView?.deleteMomentResp(resp, position)
                    }

                    // The failure work runs only while a view is attached: the view gets null for
                    // the same position, and then the server message is shown through MyViewTool
                    // rather than through the view's own toast.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView?.deleteMomentResp(null, position)
                            MyViewTool.showToast(msg)
                        }
                    }
                }))
    }

    /**
     * Follows a member: for memberId 42 the body sent is {focusType="1", objectId="42"}, with the
     * id converted to its decimal string.
     */
    override fun addFocus(memberId: Int, position: Int) {
        val map = HashMap<String, String>()
        map["focusType"] = "1"
        map["objectId"] = memberId.toString()
        addDisposable(ApiHelper.getInstance().addFocus2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<DataResp>() {
                    override fun onSuccess(resp: DataResp) {
                        mView?.addFocusResp(resp, position)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView?.addFocusResp(null, position)
                            MyViewTool.showToast(msg)
                        }
                    }
                }))
    }

    /**
     * Both type and position come back unchanged with the result, so the view can tell which item
     * and which type the reply belongs to.
     */
    override fun addVideoLikeVersionTwo(productId: Int, type: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().addVideoLikeVersionTwo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        mView?.addVideoLikeVersionTwoResp(resp, type, position)
                    }

                    // Here the toast goes through the view and comes before the null result, the
                    // reverse of the order in deleteMoment's failure path.
                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.showToast(msg)
                        mView?.addVideoLikeVersionTwoResp(null, type, position)
                    }
                }))
    }

    /**
     * Removes the like, using the same callback shape and the same failure order as
     * addVideoLikeVersionTwo.
     */
    override fun delVideoLikeVersionTwo(productId: Int, type: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().delVideoLikeVersionTwo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        mView?.delVideoLikeVersionTwoResp(resp, type, position)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.showToast(msg)
                        mView?.delVideoLikeVersionTwoResp(null, type, position)
                    }
                }))
    }

    /**
     * isManualRefresh is not sent to the server; it is only passed through to newMessageResp on
     * both outcomes. A failure sends null without a toast.
     */
    override fun newMessage(createTime: String, pageNum: Int, pageSize: Int, isManualRefresh: Boolean) {
        addDisposable(ApiHelper.getInstance().newMessage(createTime, null, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MomentUpdateResp>() {
                    override fun onSuccess(resp: MomentUpdateResp) {
                        mView?.newMessageResp(resp, isManualRefresh)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.newMessageResp(null, isManualRefresh)
                    }
                }))
    }

    /**
     * Loads banner images for a fixed bannerId of 5, which is sent as the string "5".
     */
    override fun getBannerImageListByBannerId() {
        val map = HashMap<String, String>()
        map["bannerId"] = 5.toString()
        addDisposable(ApiHelper.getInstance().getBannerImageListByBannerId2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BannerListResp>() {
                    override fun onSuccess(resp: BannerListResp) {
                        mView?.getBannerImageListByBannerIdResp(resp)
                    }

                    // This failure path passes a built object rather than null. With errCode -1
                    // and msg "timeout", the view receives a BannerListResp with code -1 and
                    // message "timeout", so it must inspect code rather than test for null.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            val resp = BannerListResp()
                            resp.code = errCode
                            resp.message = msg
                            mView?.getBannerImageListByBannerIdResp(resp)
                        }
                    }
                }))
    }
}

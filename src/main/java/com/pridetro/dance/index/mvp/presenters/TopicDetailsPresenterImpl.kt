/*
 * Drives the topic details screen: each method starts one request through ApiHelper, runs it on
 * the RxJava IO scheduler and delivers the result on the Android main thread to the matching
 * callback on mView. Every subscription is handed to addDisposable. Each callback first checks
 * that a view is still attached, so results that arrive after the view is gone are dropped. On
 * failure the view receives a null response, which it must treat as the error case. The position
 * and type arguments pass through untouched, so the view can update the right list item when the
 * response arrives.
 */
package com.pridetro.dance.index.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.DateUtils
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.bean.resp.TopicDetailsResp
import com.pridetro.dance.index.mvp.contract.TopicDetailsContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TopicDetailsPresenterImpl : TopicDetailsContract.Presenter() {

    /**
     * Loads one page of moments for a topic. The request carries a time string from DateUtils,
     * read afresh on each call, plus a fixed "5" argument, so two page requests made at different
     * times send different time values.
     */
    override fun momentList(topicId: Int, pageNum: Int, pageSize: Int) {
        val eptTime = DateUtils.getDateYMDHMS()
        addDisposable(ApiHelper.getInstance().momentList(topicId,eptTime,"5",pageNum, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<MomentListResp>() {
            override fun onSuccess(resp: MomentListResp) {
                mView?.let {
                    it.momentListResp(resp)
                }
            }

            // Failure shows no toast here. The view gets null and decides what to show, and
            // errCode and msg are not used.
            override fun onFailed(errCode: Int, msg: String) {
                mView?.let {
                    it.momentListResp(null)
                }
            }
        }))
    }

    override fun deleteMoment(momentId: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().deleteMoment(momentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<BaseResp>() {
            override fun onSuccess(resp: BaseResp) {
                mView?.let {
                    it.deleteMomentResp(resp,position)
                }
            }

            // The view hears null before the toast appears. The toast sits inside the let block,
            // so it is shown only while a view is attached.
            override fun onFailed(errCode: Int, msg: String) {
                mView?.let {
                    it.deleteMomentResp(null,position)
                    MyViewTool.showToast(msg)
                }
            }

        }))
    }

    override fun addFocus(memberId: Int, position: Int) {
        // Builds the form map for addFocus2. For example, memberId 42 gives focusType "1" and
        // objectId "42".
        val map = java.util.HashMap<String, String>()
        map["focusType"] = "1"
        map["objectId"] = memberId.toString()
        addDisposable(ApiHelper.getInstance().addFocus2(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<BaseResp>() {
            override fun onSuccess(resp: BaseResp) {
                mView?.let {
                    it.addFocusResp(resp,position)
                }
            }

            override fun onFailed(errCode: Int, msg: String) {
                mView?.let {
                    it.addFocusResp(null,position)
                    MyViewTool.showToast(msg)
                }

            }

        }))
    }

    override fun addVideoLikeVersionTwo(productId: Int, type: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().addVideoLikeVersionTwo(productId,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<BaseResp>() {
            override fun onSuccess(resp: BaseResp) {
                mView?.let {
                    it.addVideoLikeVersionTwoResp(resp,type,position)
                }
            }

            // Unlike deleteMoment, the toast here goes through the view and comes before the null
            // response. type and position are echoed back unchanged with the result.
            override fun onFailed(errCode: Int, msg: String) {
                mView?.let {
                    it.showToast(msg)
                    it.addVideoLikeVersionTwoResp(null,type,position)
                }
            }

        }))
    }

    override fun delVideoLikeVersionTwo(productId: Int, type: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().delVideoLikeVersionTwo(productId,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<BaseResp>() {
            override fun onSuccess(resp: BaseResp) {
                mView?.let {
                    it.delVideoLikeVersionTwoResp(resp,type,position)
                }
            }

            // Mirrors the like path: the toast goes through the view first, then the view gets
            // null along with the original type and position.
            override fun onFailed(errCode: Int, msg: String) {
                mView?.let {
                    it.showToast(msg)
                    it.delVideoLikeVersionTwoResp(null,type,position)
                }

            }

        }))
    }

    /**
     * Fetches the topic itself rather than its moments. As in momentList, failure yields null with
     * no toast.
     */
    override fun getTopicById(topicId: Int) {

        addDisposable(ApiHelper.getInstance().getTopicById(topicId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<TopicDetailsResp>() {
                override fun onSuccess(resp: TopicDetailsResp) {
                    mView?.getTopicByIdResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String) {
                    mView?.getTopicByIdResp(null)
                }

            })
        )
    }
}

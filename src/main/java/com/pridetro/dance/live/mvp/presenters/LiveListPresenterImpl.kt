/*
 * Fetches the recent live course categories and a paged list of live courses for the contract's
 * view. Each method defines a local observer, runs the request on the IO scheduler, delivers the
 * result on the Android main thread and registers the subscription with addDisposable. On failure
 * the observer wraps the error code and message in a fresh response, so the view handles both
 * outcomes in the same callback.
 */
package com.pridetro.dance.live.mvp.presenters

import com.pridetro.dance.bean.resp.DictListResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.live.bean.resp.LiveListResp
import com.pridetro.dance.live.mvp.contract.LiveListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * description: 直播列表逻辑实现
 */
class LiveListPresenterImpl : LiveListContract.Presenter() {

    override fun getRecentLiveCourseTypeList() {
        class RecentLiveCourseTypeListObserver : SimpleObserver<DictListResp>(){
            override fun onSuccess(resp: DictListResp) {
                mView?.getRecentLiveCourseTypeListResp(resp)
            }

            override fun onFailed(errCode: Int, msg: String?) {
                mView?.getRecentLiveCourseTypeListResp(DictListResp().apply {
                    code = errCode
                    message = msg
                })
            }
        }
        // subscribeWith returns the observer itself, and that observer is what addDisposable
        // receives; observeOn comes after subscribeOn, so the request runs on IO while the
        // callbacks run on the main thread.
        addDisposable(ApiHelper.getInstance()
            .getRecentLiveCourseTypeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(RecentLiveCourseTypeListObserver())
        )
    }

    override fun getLiveCourseList(courseType: String?, pageNum: Int, pageSize: Int) {
        class LiveCourseListObserver : SimpleObserver<LiveListResp>(){
            override fun onSuccess(resp: LiveListResp) {
                mView?.getLiveCourseListResp(resp)
            }

            override fun onFailed(errCode: Int, msg: String?) {
                mView?.getLiveCourseListResp(LiveListResp().apply {
                    code = errCode
                    message = msg
                })
            }
        }
        addDisposable(ApiHelper.getInstance()
            .getLiveCourseList(courseType, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(LiveCourseListObserver())
        )
    }
}

/*
 * Fetches the playback course categories and a paged list of playback courses, and passes each
 * result to the contract's view. Both requests take the same path: the call is subscribed on the
 * IO scheduler, observed on the Android main thread, and its observer is registered through
 * addDisposable from the base presenter. A failure is turned into an empty response object holding
 * the error code and message, so the view receives a response object in both cases and checks its
 * code.
 */
package com.pridetro.dance.live.mvp.presenters

import com.pridetro.dance.bean.resp.DictListResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.live.bean.resp.LiveListResp
import com.pridetro.dance.live.mvp.contract.CoursePlaybackListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * description: 课程回放列表逻辑实现
 */
class CoursePlaybackListPresenterImpl : CoursePlaybackListContract.Presenter(){

    override fun getPlaybackCourseTypeList() {
        class PlaybackCourseTypeListObserver : SimpleObserver<DictListResp>(){
            override fun onSuccess(resp: DictListResp) {
                // mView is read with a safe call, so if it is null when the callback fires the
                // result is dropped.
                mView?.getPlaybackCourseTypeListResp(resp)
            }

            override fun onFailed(errCode: Int, msg: String?) {
                mView?.getPlaybackCourseTypeListResp(DictListResp().apply {
                    code = errCode
                    message = msg
                })
            }
        }
        addDisposable(ApiHelper.getInstance()
            .getPlaybackCourseTypeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(PlaybackCourseTypeListObserver())
        )
    }

    /**
     * courseType is passed to the API as given, null included, and pageNum with pageSize selects
     * the page.
     */
    override fun getPlaybackCourseList(courseType: String?, pageNum: Int, pageSize: Int) {
        class PlaybackCourseListObserver : SimpleObserver<LiveListResp>(){
            override fun onSuccess(resp: LiveListResp) {
                mView?.getPlaybackCourseListResp(resp)
            }

            override fun onFailed(errCode: Int, msg: String?) {
                mView?.getPlaybackCourseListResp(LiveListResp().apply {
                    code = errCode
                    message = msg
                })
            }
        }
        addDisposable(ApiHelper.getInstance()
            .getPlaybackCourseList(courseType, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(PlaybackCourseListObserver())
        )
    }
}

/*
 * Loads the recent live course list for the course fragment and hands the result back to that
 * fragment. The request runs on the IO scheduler and its result is delivered on the Android main
 * thread, where success and failure both arrive through the single view method
 * getRecentLiveCourseListResp.
 */
package com.pridetro.dance.live.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.live.bean.resp.LiveListLatelyResp
import com.pridetro.dance.ui.activity.frame.home.CourseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * description: 课程Fragment逻辑实现层
 */
class CourseFragmentPresenterImpl(private var mView: CourseFragment) {

    /**
     * 获取最近直播课程列表
     * @param pageNum 页码
     * @param pageSize 每页条数
     */
    fun getRecentLiveCourseList(pageNum: Int, pageSize: Int) {
        class RecentLiveCourseListObserver : SimpleObserver<LiveListLatelyResp>(){
            override fun onSuccess(resp: LiveListLatelyResp) {
                mView?.getRecentLiveCourseListResp(resp)
            }

            override fun onFailed(errCode: Int, msg: String?) {
                // On failure a blank response is built that carries only the error code and
                // message, so the fragment reads both outcomes through one callback and tells them
                // apart by code.
                mView?.getRecentLiveCourseListResp(LiveListLatelyResp().apply {
                    code = errCode
                    message = msg
                })
            }
        }
        ApiHelper.getInstance()
            .getRecentLiveCourseList(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(RecentLiveCourseListObserver())
    }

}

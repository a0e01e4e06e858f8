/*
 * Fetches course comments from the API on an IO thread and hands each result to the attached view
 * on the main thread. One request loads the first-level comment page and the other loads
 * second-level replies. Each subscription is passed to addDisposable. On failure, each callback
 * builds an empty response that carries the error code and message, so the view always gets its
 * result through one callback. Results are dropped when no view is attached.
 */
package com.pridetro.dance.course.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.course.bean.resp.CourseCommentResp
import com.pridetro.dance.course.bean.resp.CourseCommentSonListResp
import com.pridetro.dance.course.mvp.contract.CourseCommentContract
import com.pridetro.dance.http.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseCommentPresenterImpl : CourseCommentContract.Presenter() {
    override fun getOneCourseCommentList(
        courseContentId: Int,
        secondLevelCourseCommentId: Int,
        courseCommentId: Int,
        pageEntryTime: Long,
        pageNum: Int,
        pageSize: Int
    ) {
        // Passing the subscription to addDisposable lets the base presenter hold the request, so
        // it can be tied to the presenter's lifetime instead of left running on its own.
        addDisposable(
            ApiHelper.getInstance()
                .getOneCourseCommentList(
                    courseContentId,
                    secondLevelCourseCommentId,
                    courseCommentId,
                    pageEntryTime,
                    pageNum,
                    pageSize
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<CourseCommentResp?>() {
                    override fun onSuccess(resp: CourseCommentResp?) {
                        if (mView != null) mView!!.getOneCourseCommentListResp(resp)
                    }

                    // The failure path shows the message as a toast and also hands the view a
                    // response. The view can check resp.code against its success code to tell
                    // failure apart, rather than waiting on a callback that never arrives.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            val resp = CourseCommentResp()
                            resp.code = errCode
                            resp.message = msg
                            mView!!.showToast(msg)
                            mView!!.getOneCourseCommentListResp(resp)
                        }
                    }
                })
        )
    }

    override fun getTwoCourseComment(
        secondLevelCourseCommentId: Int,
        courseCommentId: Int,
        pageEntryTime: Long,
        pageNum: Int,
        pageSize: Int
    ) {
        addDisposable(
            ApiHelper.getInstance()
                .getTwoCourseComment(
                    secondLevelCourseCommentId,
                    courseCommentId,
                    pageEntryTime,
                    pageNum,
                    pageSize
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<CourseCommentSonListResp?>() {
                    override fun onSuccess(resp: CourseCommentSonListResp?) {
                        if (mView != null) mView!!.getTwoCourseCommentResp(resp)
                    }

                    // This mirrors the first-level failure path. A failed reply page reaches
                    // getTwoCourseCommentResp with errCode in code and msg in message.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            val resp = CourseCommentSonListResp()
                            resp.code = errCode
                            resp.message = msg
                            mView!!.showToast(msg)
                            mView!!.getTwoCourseCommentResp(resp)
                        }
                    }
                })
        )

    }
}

/*
 * Runs a paged course search through the shared API helper and hands the result to the attached
 * view. The request runs on the RxJava io scheduler and its result arrives on the Android main
 * thread. Success passes the course list and any failure passes null, so null is the only failure
 * signal the view gets.
 */
package com.pridetro.dance.index.search.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.domain.home.course.CourseListResp
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.search.mvp.contract.SearchCourseContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchCoursePresenterImpl : SearchCourseContract.Presenter() {
    override fun searchCourse(pageNum: Int, pageSize: Int, searchWord: String) {
        // An empty query returns before any request is made, and the view gets no callback at all,
        // not even null.
        if (searchWord.isEmpty()||searchWord == ""){
            return
        }
        // The API takes the query first, then page number and page size, which is a different
        // order from this method's parameters.
        this.addDisposable(
            ApiHelper.getInstance()
                .searchCourse(searchWord, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<CourseListResp>() {
                    override fun onSuccess(resp: CourseListResp) {
                        // Each callback checks for a view before calling it, so a result that
                        // arrives with no view attached is dropped.
                        if (mView != null) {
                            mView.searchCourseResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView.searchCourseResp(null)
                        }
                    }
                })
        )
    }
}

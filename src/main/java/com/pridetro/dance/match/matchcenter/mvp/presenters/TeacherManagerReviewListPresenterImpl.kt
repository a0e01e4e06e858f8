/*
 * Loads a page of the teacher's review list and updates the status of one review record. Both
 * calls go through ApiHelper on the io scheduler, with callbacks on the main thread, and are
 * registered with addDisposable. auditList reports failure as null. updateMatchTeacherRecord
 * builds a DataResp from the error code and message. It also echoes back the caller's position and
 * status, so the view knows which row the result belongs to.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.TeacherManagerReviewListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.TeacherManagerReviewListContract
import com.pridetro.dance.mine.team.bean.resp.DataResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeacherManagerReviewListPresenterImpl : TeacherManagerReviewListContract.Presenter() {
    /**
     * On failure the view gets null and no error details; on success it gets the response as is.
     */
    override fun auditList(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance()
                .auditList(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<TeacherManagerReviewListResp>() {
                    override fun onSuccess(resp: TeacherManagerReviewListResp) {
                        if (null != mView) {
                            mView.auditListResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (null != mView) {
                            mView.auditListResp(null)
                        }
                    }
                }))
    }

    /**
     * position is never sent to the server; it travels only through the callbacks so the view can
     * find the list item to update.
     */
    override fun updateMatchTeacherRecord(matchVideoId: Int, status: Int, matchTeacherRecordId: Int, position: Int) {
        addDisposable(ApiHelper.getInstance()
                .updateMatchTeacherRecord(matchVideoId, status, matchTeacherRecordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<DataResp>() {
                    override fun onSuccess(resp: DataResp) {
                        if (null != mView) {
                            mView.updateMatchTeacherRecordResp(resp, position, status)
                        }
                    }

                    // Failure uses the same callback with the same position and status, so the
                    // view must check code before applying the new status to that row.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (null != mView) {
                            val mResp = DataResp()
                            mResp.code = errCode
                            mResp.message = msg
                            mView.updateMatchTeacherRecordResp(mResp, position, status)
                        }
                    }
                }))
    }
}

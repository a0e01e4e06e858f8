/*
 * Uploads a team icon and submits a team-creation request for a CreateTeamDialog, reporting each
 * result back to that dialog. The icon upload goes through UpdateFileHelper and team creation
 * through ApiHelper. The view is fixed at construction, and every callback talks to it directly.
 */
package com.pridetro.dance.index.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.match.matchcenter.dialog.CreateTeamDialog
import com.pridetro.dance.mine.team.bean.req.ReqCreateTeam
import com.pridetro.dance.mine.team.bean.resp.CreateTeamResp
import com.pridetro.dance.utils.UpdateFileHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File

class CreateTeamDialogPresenter(val mView: CreateTeamDialog) {

    /**
     * Shows loading, then uploads the file under the "head_image/team" path and hands the returned
     * network URL to the dialog; an upload error hides loading and shows the message.
     */
    fun updateTeamIcon(file: File?) {
        if (mView == null) return
        mView.showLoading()
        UpdateFileHelper.updateFileByPath(file, "head_image/team", object : UpdateFileHelper.UpdateFileListener {
            // Only the URL is passed to the view; localFile is not used here.
            override fun onUpdateSuccess(fileNetUrl: String, localFile: File) {
                if (mView != null) {
                    mView.updateTeamIconResp(fileNetUrl)
                }
            }

            override fun onUpdateError(errCode: Int, msg: String?) {
                if (mView == null) return
                mView.hideLoading()
                mView.showToast(msg)
            }
        })

    }

    fun addTeam(reqBean: ReqCreateTeam?) {
        // Runs on io threads and delivers on the main thread. Failure hides loading and shows the
        // error message.
        ApiHelper.getInstance().addTeam(reqBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableObserver<CreateTeamResp>() {

            // Shows the server message first, then passes the whole response on.
            override fun onNext(resp: CreateTeamResp) {
                mView.hideLoading()
                if (mView != null) {
                    mView.showToast(resp.message)
                    mView.addTeamResp(resp)
                }
            }

            override fun onError(e: Throwable) {
                mView.hideLoading()
                mView.showToast(e.message)
            }

            override fun onComplete() {

            }
        })
    }


}

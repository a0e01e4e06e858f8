/*
 * Backs the create/edit team screen: it uploads a team icon file, creates a team, edits a team and
 * loads an existing team's details. The icon upload goes through UpdateFileHelper with a listener,
 * while the other three calls use ApiHelper RxJava streams run on the IO scheduler and observed on
 * the main thread, each registered with addDisposable. Loading state is shared across calls:
 * updateTeamIcon shows it and leaves it showing after a successful upload, while addTeam, editTeam
 * and selectTeamInfo never show it themselves and only hide it when their request ends.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.req.ReqCreateTeam
import com.pridetro.dance.mine.team.bean.resp.CreateTeamResp
import com.pridetro.dance.mine.team.bean.resp.TeamDetailsResp
import com.pridetro.dance.mine.team.mvp.contract.CreateTeamContract
import com.pridetro.dance.utils.UpdateFileHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class CreateTeamPresenterImpl : CreateTeamContract.Presenter() {
    /**
     * Returns before showing loading if no view is attached; the upload target is the fixed path
     * string "head_image/team".
     */
    override fun updateTeamIcon(file: File?) {
        if (mView == null) return
        mView.showLoading()
        UpdateFileHelper.updateFileByPath(
            file,
            "head_image/team",
            object : UpdateFileHelper.UpdateFileListener {
                // Only the uploaded file's URL goes to the view, and the loading indicator stays
                // up for whichever request follows.
                override fun onUpdateSuccess(fileNetUrl: String, localFile: File) {
                    if (mView != null) {
                        mView.updateTeamIconResp(fileNetUrl)
                    }
                }

                // On upload failure the loading state is cleared and the error message is toasted;
                // no result callback reaches the view.
                override fun onUpdateError(errCode: Int, msg: String?) {
                    if (mView == null) return
                    mView.hideLoading()
                    mView.showToast(msg)
                }
            })
    }

    override fun addTeam(reqBean: ReqCreateTeam?) {
        // reqBean is forwarded as is, null included; on success the server message is toasted
        // before addTeamResp, while on failure addTeamResp(null) comes before the toast.
        addDisposable(ApiHelper.getInstance().addTeam(reqBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<CreateTeamResp>() {
                override fun onSuccess(resp: CreateTeamResp) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.showToast(resp.message)
                        mView.addTeamResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.addTeamResp(null)
                        mView.showToast(msg)
                    }
                }
            }))
    }

    override fun editTeam(reqBean: ReqCreateTeam?) {
        // Same flow as addTeam, but the view receives the plain BaseResp through editTeamResp.
        addDisposable(ApiHelper.getInstance().editTeam(reqBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.showToast(resp.message)
                        mView.editTeamResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.editTeamResp(null)
                        mView.showToast(msg)
                    }
                }
            }))
    }

    override fun selectTeamInfo(teamId: String) {
        // Unlike addTeam and editTeam, the success path shows no toast; only a failure toasts msg,
        // after selectTeamInfoResp(null).
        addDisposable(ApiHelper.getInstance().selectTeamInfo(teamId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<TeamDetailsResp>() {
                override fun onSuccess(resp: TeamDetailsResp) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.selectTeamInfoResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.selectTeamInfoResp(null)
                        mView.showToast(msg)
                    }
                }
            }))
    }
}

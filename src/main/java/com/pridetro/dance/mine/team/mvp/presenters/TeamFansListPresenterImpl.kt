/*
 * Loads team follower lists page by page and marks follow messages as read. Each request runs on
 * the io scheduler, with callbacks on the Android main thread and the subscription handed to
 * addDisposable. No loading indicator is shown. mView is not checked before a request starts, only
 * inside the callbacks, so a request goes out even when no view is attached.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.TeamFansListResp
import com.pridetro.dance.mine.team.mvp.contract.TeamFansListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamFansListPresenterImpl : TeamFansListContract.Presenter() {

    /**
     * teamId, pageNum and pageSize go to the server unchanged. A failure reaches the view as null
     * with errCode and msg dropped, so getTeamFocusByTeamIdResp must handle a null response.
     */
    override fun getTeamFocusByTeamId(teamId: String, pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getTeamFocusByTeamId(teamId, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<TeamFansListResp>() {
                override fun onSuccess(resp: TeamFansListResp) {
                    if (mView != null) {
                        mView.getTeamFocusByTeamIdResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.getTeamFocusByTeamIdResp(null)
                    }
                }
            })
        )
    }

    /**
     * Results go to the same getTeamFocusByTeamIdResp callback as the team-based query. The view
     * therefore receives both kinds of list through one method, and the call alone does not show
     * which request produced it.
     */
    override fun getTeamFocusByMember(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getTeamFocusByMember(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<TeamFansListResp>() {
                override fun onSuccess(resp: TeamFansListResp) {
                    if (mView != null) {
                        mView.getTeamFocusByTeamIdResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.getTeamFocusByTeamIdResp(null)
                    }
                }
            })
        )
    }

    /**
     * This method never checks mView, so the request is sent and completed whether or not a view
     * is attached.
     */
    override fun getAllMsgReadFocus2() {
        addDisposable(ApiHelper.getInstance().getAllMsgReadFocus2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                // The result of marking messages as read is not shown to the view.
                override fun onSuccess(resp: BaseResp) {
                }

                override fun onFailed(errCode: Int, msg: String?) {
                }
            })
        )
    }

}

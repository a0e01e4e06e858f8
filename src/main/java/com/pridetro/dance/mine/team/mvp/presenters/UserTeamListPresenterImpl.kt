/*
 * Loads one page of a member's teams through ApiHelper on the IO scheduler and delivers it to the
 * view on the main thread. A failed request reaches the view as a null response, so it can end
 * loading and treat null as failure.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp
import com.pridetro.dance.mine.team.mvp.contract.UserTeamListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

public class UserTeamListPresenterImpl(
) : UserTeamListContract.Presenter() {
    /**
     * memberId and the paging values go to the API unchanged, and the subscription is kept with
     * addDisposable.
     */
    override fun getMemberTeamList(memberId: String, pageNum: Int, pageSize: Int) {
        addDisposable(
            ApiHelper.getInstance().getMemberTeamList(memberId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MyTeamListResp>() {
                override fun onSuccess(resp: MyTeamListResp) {
                    if (mView != null) {
                        mView!!.getMemberTeamListResp(resp)
                    }
                }
                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView!!.getMemberTeamListResp(null)
                    }
                }
            })
        )
    }
}

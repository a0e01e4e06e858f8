/*
 * Loads the whole organization list for a zone and reports it through a listener instead of a view
 * contract. Because it is an object with a @JvmStatic method, Java code can call it without an
 * instance.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSchoolListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object EditUserDataPresenterImpl {
    @JvmStatic
    fun getOrganizationList(zoneId: String, listener: OnRespListener?) {
        // zoneId must parse as an Int, or toInt throws NumberFormatException before any request is
        // sent. Asking for page 1 with size 10000 fetches the list in one request.
        ApiHelper.getInstance().getOrganizationList2(zoneId.toInt(), 1, 10000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MatchSchoolListResp>() {
                    override fun onSuccess(resp: MatchSchoolListResp) {
                        listener?.onResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String) {
                        // A failure is wrapped in a new MatchSchoolListResp carrying errCode and
                        // msg, so the listener receives one type for both outcomes and must check
                        // code.
                        val errResp = MatchSchoolListResp()
                        errResp.code = errCode
                        errResp.message = msg
                        listener?.onResp(errResp)
                    }
                })
    }
}

/*
 * Keeps an in-memory list of page-visit records and uploads them in batches. Callers add one
 * record per page visit and may later attach an action to the records for that page. saveData then
 * sends a snapshot of the list, and only a success code removes the sent records, so records from
 * a failed upload are sent again on the next call. The list is a plain ArrayList shared by all
 * callers and by the main-thread callback, with no locking.
 */
package com.pridetro.dance.utils

import com.google.gson.GsonBuilder
import com.aldelin.framework.bean.DataActionBean
import com.aldelin.framework.bean.DataCollectBean
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.SharedPreferencesTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object DataCollectHelper {
    private val mList = ArrayList<DataCollectBean>()

    fun addData(data: DataCollectBean) {
        mList.add(data)
    }

    override fun toString(): String {
        // Serializes the whole pending list with HTML escaping turned off, so characters such as <
        // and & stay as they are in the JSON.
        return GsonBuilder().disableHtmlEscaping().create().toJson(mList)
    }

    fun addDataCollect(pageName: String) {
        val bean = DataCollectBean()
        val actionBean = DataActionBean()
        bean.action = actionBean
        bean.pageName = pageName
        bean.enterTime = System.currentTimeMillis()
        bean.outTime = System.currentTimeMillis()
        addData(bean)
    }

    fun setDataCollect(pageName: String, actionBean: DataActionBean) {
        // Every record with this page name gets the same action object, not just the newest
        // record.
        for (bean in mList) {
            if (pageName == bean.pageName) {
                bean.action = actionBean
            }
        }
    }

    fun getLastDataCollectByPageName(pageName: String): DataCollectBean? {
        val list = ArrayList<DataCollectBean>()
        for (bean in mList) {
            if (pageName == bean.pageName) {
                list.add(bean)
            }
        }
        if (list.isEmpty()) {
            return null
        }
        var last: DataCollectBean? = null
        for (dataCollectBean in list) {
            // The strict comparison keeps the earlier list entry on ties: for enterTimes 100, 300,
            // 300, the first record with 300 is returned.
            if (last == null || last.enterTime < dataCollectBean.enterTime) {
                last = dataCollectBean
            }
        }
        return last
    }

    fun saveData() {
        if (mList.isEmpty()) {
            return
        }
        // The default is false, so an unset key also stops the upload.
        val allowTips = SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)
        if (allowTips == false) {
            return
        }
        // This snapshot is what gets sent. Records added while the request runs are not in it, so
        // they stay in mList.
        val sent = ArrayList(mList)
        ApiHelper.getInstance()
            .bathSave(sent)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    // The sent records are removed only on code 200. Other codes and failures keep the
                    // records for the next saveData.
                    if (resp.code == BaseHR.HTTP_OK) {
                        // Removes by identity (===), so only the exact objects that were sent are
                        // dropped, whatever equals would say.
                        mList.removeAll { bean -> sent.any { it === bean } }
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    Logger.e("LHF", "数据采集失败 $errCode,$msg")
                }
            })
    }
}

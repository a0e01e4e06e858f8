/*
 * Requests the dynamic floating window for a page, which is identified by a page key string. Most
 * methods differ only in how they get that key. Fragment screens map their simple class name
 * through DataCollectionConfig.getPageFlag, while the match pages use fixed path constants. Every
 * method ends in getFloatWindow, which runs the request on the IO scheduler and answers the
 * listener on the main thread.
 */
package com.pridetro.dance.utils

import com.pridetro.dance.bean.resp.PageFloatWindowResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.collection.DataCollectionConfig
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.lookaround.fragment.FollowFragment
import com.pridetro.dance.index.lookaround.fragment.HomeTeamListFragment
import com.pridetro.dance.index.lookaround.fragment.LatestMomentFragment
import com.pridetro.dance.listener.OnRespListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

object PageFloatWindowHelper {

    /**
     * Sent to the server as the page key as it stands, without going through getPageFlag.
     */
    const val PAGE_MATCH_CENTER = "match/matchCenter"//赛事中心

    const val PAGE_HOME_MATCH = "home/guangguang/match"//光光首页-比赛

    @JvmStatic
    fun getLatestMomentFloatWindow(listener: OnRespListener?) {
        getFloatWindow(
            DataCollectionConfig.getPageFlag(LatestMomentFragment::class.java.simpleName),
            listener
        )
    }

    @JvmStatic
    fun getFocusMomentFloatWindow(listener: OnRespListener?) {
        getFloatWindow(
            DataCollectionConfig.getPageFlag(FollowFragment::class.java.simpleName),
            listener
        )
    }

    @JvmStatic
    fun getTeamMomentFloatWindow(listener: OnRespListener?) {
        getFloatWindow(
            DataCollectionConfig.getPageFlag(HomeTeamListFragment::class.java.simpleName),
            listener
        )
    }

    /**
     * 获取赛事中心动态浮窗
     */
    @JvmStatic
    fun getMatchCenterMomentFloatWindow(listener: OnRespListener?) {
        getFloatWindow(
            PAGE_MATCH_CENTER,
            listener
        )
    }

    /**
     * 获光光首页-比赛动态浮窗
     */
    @JvmStatic
    fun getHomeMatchFloatWindow(listener: OnRespListener?) {
        getFloatWindow(
            PAGE_HOME_MATCH,
            listener
        )
    }

    /**
     * 获取浮窗
     */
    @JvmStatic
    fun getFloatWindowByClassName(classSimpleName: String, listener: OnRespListener?) {
        // Lets any screen request its window by its own simple class name, using the same mapping
        // as the fragment-specific methods above.
        getFloatWindow(
            DataCollectionConfig.getPageFlag(classSimpleName),
            listener
        )
    }

    @JvmStatic
    fun getFloatWindow(pageName: String, listener: OnRespListener?) {
        // No Disposable is returned, so the caller cannot cancel the request.
        ApiHelper.getInstance().getDynamicFloatWindow(pageName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    SimpleObserver<PageFloatWindowResp>() {
                    override fun onSuccess(resp: PageFloatWindowResp) {
                        listener?.onResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // A failure yields an empty PageFloatWindowResp holding only the code and
                        // message, so listeners receive the same type either way and tell the
                        // cases apart by those fields.
                        val resp = PageFloatWindowResp()
                        resp.code = errCode
                        resp.message = msg
                        listener?.onResp(resp)
                    }
                })
    }


}

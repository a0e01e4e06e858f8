/*
 * Builds the addresses of the app's web pages and asks the server whether a web popup should be
 * shown. Most getters return a fixed constant. The match getters append an id and .html to a fixed
 * prefix. getPopupStatus runs its request on an IO thread and reports back on the main thread
 * through OnGetPopStatusListener.
 */
package com.pridetro.dance.utils

import com.aldelin.framework.utils.Logger
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.ShowH5PopBean
import com.pridetro.dance.index.bean.resp.ShowH5PopResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object H5Helper {

    private const val URL_GAME = "https://webapp.app-host.example/game/"
    private const val URL_LIVE_STREAMING = "https://webapp.app-host.example/webapp/dist/mScoreMarket/home"
    private const val URL_CONTENT_RECOMMEND_SETTING = "http://app-host.example/content-recommend-setting.html"
    private const val URL_MATCH_WELFARE = "https://webapp.app-host.example/webapp/dist/mScoreMarket/home"
    private const val URL_MATCH_RULES = "https://webapp.app-host.example/webapp/activitionDetail/matchRule/matchRule_"
    private const val URL_MATCH_BRAND_STORY = "https://webapp.app-host.example/webapp/activitionDetail/BrandStory/brand_"
    private const val URL_MATCH_SIGN_UP_DETAILS = "https://webapp.app-host.example/webapp/activitionDetail/activtion_"

    @JvmStatic
    fun getGameUrl(): String {
        // Places the game address, unencoded, as the urlStr query value of an in-app scheme link.
        // isNeedLogin=1 and hideHeader=false are passed along to the receiving page.
        return "lafengdance://selfWebCommon?isNeedLogin=1&hideHeader=false&urlStr=$URL_GAME"
    }

    @JvmStatic
    fun getContentRecommendSetting(): String {
        return URL_CONTENT_RECOMMEND_SETTING
    }

    @JvmStatic
    fun getMatchWelfare(): String {
        return URL_MATCH_WELFARE
    }

    @JvmStatic
    fun getMatchRulesById(matchId: Int): String {
        // For matchId 12 the result is the rules prefix followed by 12.html. The id is not
        // checked, so zero or negative ids are appended as they are.
        return "$URL_MATCH_RULES${matchId}.html"
    }

    @JvmStatic
    fun getMatchSignUpDetailsById(matchId: Int): String {
        return "$URL_MATCH_SIGN_UP_DETAILS${matchId}.html"
    }

    @JvmStatic
    fun getMatchBrandStoryById(matchId: Int): String {
        return "$URL_MATCH_BRAND_STORY${matchId}.html"
    }

    @JvmStatic
    fun getPopupStatus(listener: OnGetPopStatusListener?) {
        ApiHelper.getInstance().getPopupStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<ShowH5PopResp>() {
                override fun onSuccess(resp: ShowH5PopResp) {
                    // A response without data is ignored, so the listener may never be called.
                    if (resp.data != null) {
                        listener?.onGetPopStatus(resp.data)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    // Failures are only logged and the listener is not told.
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }


    /**
     * Receives the non-null popup data on the main thread.
     */
    interface OnGetPopStatusListener {
        fun onGetPopStatus(bean: ShowH5PopBean)
    }
}

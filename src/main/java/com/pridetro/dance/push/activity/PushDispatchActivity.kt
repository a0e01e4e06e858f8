/*
 * Opens the page a push notification or link points to, then closes itself. It reads a JSON
 * payload from the "JMessageExtra" extra, or else the launching intent's data URI as a string, and
 * parses it with Gson into PushDispatchBean. A non-empty n_extras.routeUrl is passed to
 * UrlScheme.actionUrl, and an absent payload opens FrameActivityMain instead. Any exception is
 * logged and swallowed, and the activity finishes in every case.
 */
package com.pridetro.dance.push.activity

import android.content.Intent
import android.text.TextUtils

import com.google.gson.Gson
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.push.bean.PushDispatchBean
import com.pridetro.dance.ui.activity.frame.FrameActivityMain

/**
 * 推送分发 Activity
 * 目的：根据 n_extras -》 routeUrl 分发到 具体需要去的页面
 * */
class PushDispatchActivity : BaseActivity<BasePresenter<BaseView>>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_push_dispatch
    }

    /**
     * No presenter is used; this screen only routes and finishes.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun setUpView() {
        try {
            // The elvis operator turns a missing extras bundle or key into "", so the emptiness
            // checks below cover both cases.
            var dataString = intent.extras?.getString("JMessageExtra") ?: ""
            Logger.e("LHF", "分发 extraString === $dataString")
            Logger.e("LHF", "分发 data === ${intent.data}")
            // The data URI is used only when the extra gave nothing, so the extra wins when both
            // are present.
            if (TextUtils.isEmpty(dataString) && intent.data != null) {
                dataString = intent.data.toString()
            }
            if (!TextUtils.isEmpty(dataString)) {

                // A string that is not a JSON object makes fromJson throw; the catch below absorbs
                // it and the activity still finishes.
                val dispatchBean = Gson().fromJson(dataString, PushDispatchBean::class.java)

                // If the payload parses but lacks n_extras or a routeUrl, nothing is opened and
                // the activity just finishes.
                if (dispatchBean != null && dispatchBean.n_extras != null && !TextUtils.isEmpty(dispatchBean.n_extras.routeUrl)) {

                    UrlScheme.actionUrl(dispatchBean.n_extras.routeUrl, true)

                }
            } else {
                // Reached only when both the extra and the data URI were empty.
                startActivity(Intent(thisContext, FrameActivityMain::class.java))
            }
        } catch (e: Exception) {
            Logger.e("LHF", "分发 = ${e.message}")
        }
        // Placed after the try/catch, so the activity closes after routing, after opening the main
        // frame, or after an error.
        finish()
    }

}

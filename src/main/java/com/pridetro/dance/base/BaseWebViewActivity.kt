/*
 * Base for screens that show a bridge web view. The subclass must assign mWebView; until then both
 * load helpers silently do nothing. Both helpers load an empty string when given null.
 */
package com.pridetro.dance.base

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView

abstract class BaseWebViewActivity : BaseActivity<BasePresenter<BaseView>>() {

    protected var mWebView: BridgeWebView? = null

    protected fun loadUrl(url: String?) {
        mWebView?.loadUrl(if (url == null) "" else url)
    }

    protected fun loadHtmlData(htmlData: String?) {
        mWebView?.loadData(if (htmlData == null) "" else htmlData, "text/html; charset=UTF-8", null)
    }
}

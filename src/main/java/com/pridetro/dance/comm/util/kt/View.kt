/*
 * Shorthand for view visibility, click handling, HTML text and hiding the soft keyboard. The
 * extension forms act on a non-null receiver. The top-level forms take a nullable view, do nothing
 * for null and otherwise pass on to the extensions.
 */
package com.pridetro.dance.comm.util.kt

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView


/**
 * 修改拓展函数 设置可视状态
 * @param visible Boolean 是否可视
 */
fun View.visible(visible: Boolean) {
    // false maps to GONE, not INVISIBLE, so the view also gives up its layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 设置为可见
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * 设置为不可见且不占位
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * 设置为不可见但保留占位
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}


/**
 * 点击时执行 method
 */
fun View.click(method: () -> Unit) {

    this@click.setOnClickListener {
        // A view holds one click listener, so each call replaces any listener set earlier.
        method.invoke()
    }
}


/**
 * The same as the extensions above, called with the view as the argument: gone(view), click(view) { }
 */
@JvmName("visibleView")
fun visible(view: View?) {
    view?.visible()
}

/**
 * Both visible overloads share the Java name visibleView and differ only by parameters. The
 * renaming keeps them from clashing with the extensions, which compile to the same static
 * signatures.
 */
@JvmName("visibleView")
fun visible(view: View?, visible: Boolean) {
    view?.visible(visible)
}

@JvmName("goneView")
fun gone(view: View?) {
    view?.gone()
}

@JvmName("invisibleView")
fun invisible(view: View?) {
    view?.invisible()
}

@JvmName("clickView")
fun click(view: View?, method: () -> Unit) {
    view?.click(method)
}


/**
 * 以 HTML 解析后设置文本
 */
fun TextView.setHtmlText(str: String) {
    // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the one-argument
    // overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        setText(Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT))
    } else {
        setText(Html.fromHtml(str))
    }
}

/**
 * 隐藏键盘
 */
fun Activity.closeKeyBoard() {
    val view = window.peekDecorView()
    // peekDecorView returns null while the window has no decor view yet, and then there is no
    // window token, so nothing is done.
    if (view != null) {
        val inputmanger = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/*
 * Converts between dp and pixels for fragments and activities, each reading the screen density
 * from resources. Also formats a timestamp through TimeTool.
 */
package com.pridetro.dance.comm.util.kt

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pridetro.dance.comm.util.TimeTool


fun Fragment.dip2px(dpValue: Int): Int {
    // A fragment reaches resources through its context, so this throws when the fragment is not
    // attached.
    val metrics = resources.displayMetrics
    val scale = metrics.density
    // Adding 0.5 before truncating rounds to the nearest value: at density 2.75, 10 dp gives 27.5
    // + 0.5 = 28 px.
    return (dpValue * scale + 0.5f).toInt()
}

fun Fragment.px2dip(pxValue: Int): Int {
    val metrics = resources.displayMetrics
    val scale = metrics.density
    // This is the same rounding in reverse: 100 px at density 2.75 is about 36.36, plus 0.5
    // truncates to 36 dp.
    return (pxValue / scale + 0.5f).toInt()
}


fun FragmentActivity.dip2px(dpValue: Int): Int {
    val metrics = resources.displayMetrics
    val scale = metrics.density
    return (dpValue * scale + 0.5f).toInt()
}

fun FragmentActivity.px2dip(pxValue: Int): Int {
    val metrics = resources.displayMetrics
    val scale = metrics.density
    return (pxValue / scale + 0.5f).toInt()
}


fun Long.timeByYmd(): String {
    return TimeTool.getTimeYMD(this)
}

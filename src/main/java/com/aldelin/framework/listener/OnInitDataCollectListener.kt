/*
 * Single-method callback with no arguments and no result, invoked through onInitDataCollect.
 */
package com.aldelin.framework.listener

fun interface OnInitDataCollectListener {
    fun onInitDataCollect()
}

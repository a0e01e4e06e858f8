package com.aldelin.framework.listener

/**
 * Single callback with no arguments, fired through onInitDataCollect.
 */
interface OnInitDataCollectListener {
    fun onInitDataCollect()
}

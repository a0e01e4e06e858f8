/*
 * Runs on each Timer tick and adds the batch item at the shared counter. Past the end of the
 * batch, it requests the next batch, and getMessageList cancels this timer, so that request
 * happens once per batch.
 */
package com.pridetro.dance.utils

import java.util.TimerTask

import kotlin.jvm.internal.Ref

class DanmuTimerTask(private val mCounter: Ref.IntRef) : TimerTask() {
    override fun run() {
        if (mCounter.element >= DanmuHelper.mList.size) {
            DanmuHelper.getMessageList(DanmuHelper.getMinTime(), DanmuHelper.getMaxTime(),
                    null)
        } else {
            val item = DanmuHelper.mList[mCounter.element]
            DanmuHelper.addDanmaku(item, 10000L)
            mCounter.element += 1
        }
    }
}

package com.pridetro.dance.create.activity

import android.content.Intent
import com.aldelin.framework.ActivityManager
import com.aldelin.framework.eventbus.RxBus
import com.example.cj.videoeditor.activity.RecordedActivity
import com.pridetro.dance.create.bean.RecordVideoEvent
import com.pridetro.dance.ui.base.UiUtil

/**
 * The recorder of the create flow (TakeDialog, ReleaseVideoActivity). It records like
 * RecordedActivity; the finished path goes out as RecordVideoEvent on RxBus, which TakeDialog
 * (opens ReleaseVideoActivity with it) and ReleaseVideoActivity (shows it) listen for.
 */
class RecordActivity : RecordedActivity() {

    override fun onVideoRecorded(path: String) {
        RxBus.getInstance().post(RecordVideoEvent(path))
    }

    companion object {
        /**
         * Opens the recorder from the screen on top; without one, from the application.
         */
        @JvmStatic
        fun goActivity() {
            val current = ActivityManager.getInstance().currentActivity()
            if (current != null && !current.isFinishing) {
                current.startActivity(Intent(current, RecordActivity::class.java))
            } else {
                UiUtil.startActivity(Intent(UiUtil.getContext(), RecordActivity::class.java))
            }
        }
    }
}

/*
 * Runs a repeating timer that calls DataCollectHelper.saveData once a minute after the service
 * starts. Each start command cancels the previous timer and task before building new ones, so
 * repeated starts leave a single schedule. stopService and onDestroy cancel both.
 */
package com.pridetro.dance.collection

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.aldelin.framework.bean.DataActionBean
import com.aldelin.framework.bean.DataCollectBean
import com.pridetro.dance.utils.DataCollectHelper
import java.util.Timer
import java.util.TimerTask

class DataCollectionService : Service() {
    private var timer: Timer? = null
    private var task: TimerTask? = null
    /**
     * 60,000 ms, used as both the first delay and the period.
     */
    private val mDelay = (1000 * 60).toLong()

    private var baseData: DataCollectBean? = null
    private var actionData: DataActionBean? = null


    override fun onBind(intent: Intent): IBinder? = null
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A cancelled Timer cannot take new tasks, which is why a fresh Timer is built below.
        timer?.cancel()
        task?.cancel()

        baseData = DataCollectBean()
        actionData = DataActionBean()
        baseData?.action = actionData
        timer = Timer()

        task = object : TimerTask() {
            override fun run() {
                DataCollectHelper.saveData()
            }
        }
        timer?.schedule(task, mDelay, mDelay)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun stopService(name: Intent?): Boolean {
        timer?.cancel()
        task?.cancel()

        return super.stopService(name)
    }

    override fun onDestroy() {
        timer?.cancel()
        task?.cancel()
        super.onDestroy()
    }


}

/*
 * Receives Xiaomi push callbacks and passes each one on to a PluginXiaomiPlatformsReceiver, but
 * only while the boolean preference SP_TIPS is true. That preference defaults to false, so nothing
 * is forwarded until it has been written as true. The flag is read again in each callback, so a
 * change takes effect with the next event. A notification click also opens SplashLogoActivity,
 * tagged with the MSG action, when the message content parses into a MiEMPushBean.
 */
package com.pridetro.dance.im

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.service.PluginXiaomiPlatformsReceiver
import com.google.gson.Gson
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.comm.util.SharedPreferencesTool
import com.pridetro.dance.im.bean.MiEMPushBean
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class MiReceiver : PushMessageReceiver() {

    /**
     * Created together with this receiver and shared by all five callbacks, so every forwarded
     * event goes to this one instance.
     */
    val receiver: PluginXiaomiPlatformsReceiver = PluginXiaomiPlatformsReceiver()

    override fun onNotificationMessageClicked(
        context: Context?,
        message: MiPushMessage
    ) {
        Logger.e("LHF", "MiReceiver onNotificationMessageClicked 消息点击")
        val tips = SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)
        // When SP_TIPS is false or was never written, the click is dropped entirely: no activity
        // is started and nothing is forwarded.
        if (tips) {
            if (!TextUtils.isEmpty(message.content)) {
                // Only the parsed bean's nullness is checked and none of its fields are read, so
                // any content Gson can map to MiEMPushBean starts the launch.
                val fromJson = Gson().fromJson(message.content, MiEMPushBean::class.java)
                if (fromJson != null) {
                    try {
                        // The launch is posted to the application's handler instead of running
                        // inline. The try covers only the posting, so an error inside the posted
                        // block is not caught here.
                        MyApplication.getInstance().handler.post {
                            val intent = Intent(context, SplashLogoActivity::class.java)
                            // NEW_TASK is needed because the context given to a push receiver may
                            // not be an Activity, and starting an activity from such a context
                            // without this flag fails.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.putExtra("action", "MSG")
                            context?.startActivity(intent)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            // Forwarding happens whenever SP_TIPS is true, even if the content was empty or did
            // not parse.
            receiver.onNotificationMessageClicked(context, message)
        }
    }

    override fun onNotificationMessageArrived(
        context: Context?,
        message: MiPushMessage
    ) {
        Logger.e("LHF", "通知消息到达时")
        val tips = SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)
        if (tips) {
            receiver.onNotificationMessageArrived(context, message)
        }
    }

    override fun onReceiveRegisterResult(
        context: Context?,
        message: MiPushCommandMessage?
    ) {
        Logger.e("LHF", "onReceiveRegisterResult")
        val tips = SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)
        if (tips) {
            receiver.onReceiveRegisterResult(context, message)
        }
    }

    override fun onReceivePassThroughMessage(
        context: Context?,
        message: MiPushMessage?
    ) {
        Logger.e("LHF", "onReceivePassThroughMessage")
        val tips = SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)
        if (tips) {
            receiver.onReceivePassThroughMessage(context, message)
        }
    }

    override fun onCommandResult(
        context: Context?,
        message: MiPushCommandMessage?
    ) {
        val tips = SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)
        Logger.e("LHF", "onCommandResult = tips = $tips")
        if (tips) {
            receiver.onCommandResult(context, message)
        }

    }
}

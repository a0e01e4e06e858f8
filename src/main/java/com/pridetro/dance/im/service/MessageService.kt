/*
 * Keeps one chat SDK message listener registered while the service runs, and turns each incoming
 * batch of messages into an alert for the user. Starting the service registers the listener. If
 * the SDK has not been initialised yet, it calls initChat and tries again after one second,
 * repeating until the SDK is ready. When the app is in the foreground, arriving messages show an
 * in-app NotificationLayer, unless the chat screen or tab index 3 of FrameActivityMain is on top.
 * When the app is in the background, a system notification is posted through EaseIM's notifier.
 * The layer is stored on the application object and shared between calls, and onDestroy removes
 * the listener kept in messageListener.
 */
package com.pridetro.dance.im.service

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.EaseIM
import com.hyphenate.util.EasyUtils
import com.aldelin.framework.ActivityManager
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.im.activity.ChatActivity
import com.pridetro.dance.im.bean.MessageReceivedEvent
import com.pridetro.dance.listener.SimpleEMMessageListener
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.utils.IMHelper
import com.pridetro.dance.views.notify.Layer
import com.pridetro.dance.views.notify.NotificationLayer

class MessageService : Service() {

    /**
     * Activity the shared layer was last set up over; a different top activity makes the layer be
     * rebuilt.
     */
    private var currentActivity: Activity? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    var messageListener: SimpleEMMessageListener? = null

    /**
     * Every start call replaces the listener: the one registered before is removed first, so only
     * one stays registered. It is kept in messageListener so onDestroy can remove that same object.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        addMessageListener()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun addMessageListener() {
        if (EMClient.getInstance().isSdkInited) {
            messageListener?.let { EMClient.getInstance().chatManager().removeMessageListener(it) }
            // 实例化类
            messageListener = object : SimpleEMMessageListener() {
                override fun onMessageReceived(messages: MutableList<EMMessage>?) {
                    Logger.e(
                        "LHF",
                        "MessageService onMessageReceived= 执行了 = ${messages!![0].conversationId()}"
                    )
                    if (messages.isNotEmpty()) {
                        val conversationId = messages[0].conversationId()
                        // Only the first message's conversation is checked; if its user is not
                        // known locally, member info for that one conversation is requested.
                        val user = IMHelper.getUserByConversationId(conversationId)
                        if (null == user) {
                            IMHelper.getMessageListMemberInfo(arrayListOf(conversationId))
                        }
                    }

                    val isForeground =
                        EasyUtils.isAppRunningForeground(MyApplication.getInstance());
                    if (isForeground) {
                        val activity = ActivityManager.getInstance().currentActivity()

                        // Returning here skips both the RxBus event and the in-app layer.
                        if (activity is ChatActivity) {
                            return
                        }

                        if (activity is FrameActivityMain) {
                            if (activity.currentTabIndex == 3) {
                                return
                            }
                        }

                        // The cached layer was built for another activity, so it is dropped and
                        // rebuilt below against the current one.
                        if (currentActivity != activity) {
                            MyApplication.getInstance().mNotificationLayer = null
                        }

                        RxBus.getInstance().post(MessageReceivedEvent())

                        currentActivity = ActivityManager.getInstance().currentActivity()

                        // The view is inflated on every message but is only used when a new layer
                        // has to be built.
                        val notifyView = View.inflate(activity, R.layout.notify_chat_msg, null)

                        if (MyApplication.getInstance().mNotificationLayer == null) {
                            MyApplication.getInstance().mNotificationLayer =
                                NotificationLayer(activity).setContentView(notifyView)
                                    .addOnNotificationClickListener { layer: Layer, view: View ->
                                        val mainLooper = Looper.myLooper()!!
                                        // The click work is posted to the clicking thread's
                                        // looper; it opens the main screen, dismisses the layer
                                        // and clears the shared field so the next message builds a
                                        // fresh layer.
                                        Handler(mainLooper).post {
                                            try {
                                                val intent = Intent(
                                                    this@MessageService,
                                                    FrameActivityMain::class.java
                                                )
                                                intent.putExtra("action", "MSG")
                                                // FLAG_ACTIVITY_NEW_TASK is needed because the
                                                // activity is started from a Service context, not
                                                // from an activity.
                                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                this@MessageService.startActivity(intent)
                                                layer.dismiss()
                                                MyApplication.getInstance().mNotificationLayer =
                                                    null
                                            } catch (e: Exception) {
                                                Logger.e("LHF", "Service线程错误 = ${e.message}")
                                            }
                                        }
                                    }


                        } else {
                            Logger.e(
                                "LHF",
                                "显示隐藏 = ${MyApplication.getInstance().mNotificationLayer.isShown()}"
                            )
                            // A layer that is already visible is left alone, so a burst of
                            // messages does not show it again.
                            if (MyApplication.getInstance().mNotificationLayer.isShown()) {
                                return
                            }
                        }

                        MyApplication.getInstance().mNotificationLayer?.show()
                    } else {
                        try {
                            Logger.e("LHF", "大学")
                            val intent = Intent(
                                MyApplication.getInstance(),
                                FrameActivityMain::class.java
                            )
                            intent.putExtra("action", "MSG")
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                            // In the background, the same main-screen intent with action "MSG" is
                            // attached to a system notification.
                            EaseIM.getInstance().notifier.notify(
                                intent,
                                "您收到一条新消息",
                                "您收到一条新消息"
                            )
                        } catch (e: Exception) {
                            Logger.e("LHF", "Service线程错误 = ${e.message}")
                        }
                    }
                }
            }
            // 调用addMessageListener()方法注册消息监听
            EMClient.getInstance().chatManager().addMessageListener(messageListener)
        } else {
            Logger.e("LHF", "没有初始化完成")
            MyApplication.getInstance().initChat()
            // The retry recurses, so it keeps running every 1000 ms until isSdkInited is true.
            Handler().postDelayed({
                addMessageListener()
            }, 1000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.e("LHF", "MessageService = onDestroy了")
        // Removal needs the same object that was registered, which is why the listener is kept in
        // a field.
        if (null != messageListener) {
            //onDestroy方法里移除消息监听。移除监听器时别忘了传入相同的监听器对象。
            EMClient.getInstance().chatManager().removeMessageListener(messageListener)
        }
    }
}

/*
 * Receives JPush callbacks. Tag, alias and mobile-number operation results are only logged, a
 * custom message whose type is draw can trigger a draw check, and opening a notification routes to
 * the URL in its extras. showNotifyChatMsg shows an in-app notification layer over the current
 * activity.
 */
package com.pridetro.dance.jpush;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.example.cj.videoeditor.utils.LuckDrawUiUtils;
import com.aldelin.framework.ActivityManager;
import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.R;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.comm.util.GsonUtil;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.jpush.bean.CustomMessageBean;
import com.pridetro.dance.listener.ForegroundCallbacks;
import com.pridetro.dance.utils.UserHelper;
import com.pridetro.dance.views.notify.Layer;
import com.pridetro.dance.views.notify.NotificationLayer;

import java.util.Map;

public class MyNewReceiver extends JPushMessageReceiver {
    private static final String TAG = "LHF";

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.e(TAG, "onTagOperatorResult" + jPushMessage.toString());
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.e(TAG, "onCheckTagOperatorResult" + jPushMessage.toString());
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.e(TAG, "onAliasOperatorResult" + jPushMessage.toString());
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.e(TAG, "onMobileNumberOperatorResult" + jPushMessage.toString());
    }

    /*
     * 自定义消息
     * */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Logger.e(TAG, "onMessage 消息收到了 = " + customMessage);
        // The payload is parsed with Gson into CustomMessageBean, and a null bean skips all
        // handling.
        CustomMessageBean bean = GsonUtil.toDomain(customMessage.message, CustomMessageBean.class);
        if (bean != null) {
            // Only the draw type is handled, and any other type does nothing.
            switch (bean.getMsgType()) {
                case "draw":
                    // In the background this only sets a static flag on ForegroundCallbacks. In
                    // the foreground the draw check runs at once, and only for a logged-in user.
                    if (ForegroundCallbacks.get(context).isBackground()) {
                        ForegroundCallbacks.receivedDrawCmdMsg = true;
                    } else {
                        if (UserHelper.isLogin()) {
                            LuckDrawUiUtils.Companion.getInstance().checkDraw();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Logger.e(TAG, "onNotifyMessageArrived 消息收到了 = " + message.notificationExtras);
        try {
            // The posted log runs on the thread of that handler's looper. The try block catches
            // any exception from getting the instance or handler, so the superclass call below
            // still runs.
            MyApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Logger.e(TAG, "收到了通知 = " + Thread.currentThread().getName());
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        super.onNotifyMessageArrived(context, message);

    }

    public void showNotifyChatMsg(Context context) {
        // Inflates the layout against the current activity from ActivityManager, and the click
        // listener only dismisses the layer.
        Activity activity = ActivityManager.getInstance().currentActivity();
        View view = View.inflate(activity, R.layout.notify_chat_msg, null);
        NotificationLayer layer = new NotificationLayer(activity);
        layer.setContentView(view).addOnNotificationClickListener(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Logger.e(TAG, "onNotifyMessageOpened");
        // Notifications without extras are ignored. Otherwise the extras are parsed as a string
        // map, and its routeUrl value goes to UrlScheme.actionUrl with true.
        if (!TextUtils.isEmpty(message.notificationExtras)) {
            Map<String, String> map = GsonUtil.toMap(message.notificationExtras, String.class);
            String url = map.get("routeUrl");
            UrlScheme.actionUrl(url, true);
        }
    }
}

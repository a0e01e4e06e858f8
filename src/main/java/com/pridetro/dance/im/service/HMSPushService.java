/*
 * Receives Huawei HMS push callbacks, logs each one and passes it on to HmsMessageService. A new
 * token is forwarded to the Hyphenate chat client so its server can push to this device, while a
 * null or empty token is only logged as a failure. Incoming messages reach the superclass after a
 * check for a notification part.
 */
package com.pridetro.dance.im.service;

import android.content.Intent;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.aldelin.framework.utils.Logger;

public class HMSPushService extends HmsMessageService {
    @Override
    public void onTokenError(Exception e) {
        Logger.e("LHF","收到了华为的消息onTokenError");
        super.onTokenError(e);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e("LHF","收到了华为的消息oonStartCommand");
        // Returns the superclass's start mode unchanged, so the service's restart behaviour stays
        // the SDK's.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onNewToken(String token) {
        Logger.e("LHF","收到了华为的消息token");
        // Both null and the empty string count as no token; only a non-empty token is reported.
        if (token != null && !token.equals("")) {
            // 上报 token 注册推送
            EMLog.d("HWHMSPush", "service register huawei hms push token success token:" + token);
            EMClient.getInstance().sendHMSPushTokenToServer(token);
        } else {
            // 没有获取到 token 请检查配置。
            EMLog.e("HWHMSPush", "service register huawei hms push token fail!");
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.e("LHF","收到了华为的消息");
        // 纯数据消息没有 notification
        if (remoteMessage.getNotification() != null) {
            remoteMessage.getNotification().getClickAction();
        }
        // The message is handed to the superclass whether or not it has a notification part.
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onMessageDelivered(String s, Exception e) {
        Logger.e("LHF","收到了华为的消息22");
        super.onMessageDelivered(s, e);
    }
}

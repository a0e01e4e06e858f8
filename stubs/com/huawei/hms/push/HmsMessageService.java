// Stand-in for com.huawei.hms.push.HmsMessageService (Huawei HMS push, not served by any registry): the service the
// app subclasses to receive tokens and messages. No HMS core runs here: a start intent carrying EXTRA_TOKEN plays a
// new token, one carrying EXTRA_DATA (and EXTRA_CLICK_ACTION) a received message.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public static final String EXTRA_TOKEN = "push_token";
    public static final String EXTRA_DATA = "message_data";
    public static final String EXTRA_CLICK_ACTION = "click_action";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_TOKEN)) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        } else if (intent != null && intent.hasExtra(EXTRA_DATA)) {
            String action = intent.getStringExtra(EXTRA_CLICK_ACTION);
            onMessageReceived(new RemoteMessage(intent.getStringExtra(EXTRA_DATA),
                    action == null ? null : new RemoteMessage.Notification(action)));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageDelivered(String msgId, Exception exception) {
    }
}

// Stand-in for cn.jpush.android.service.JPushMessageReceiver (JPush SDK, not served by any registry): the receiver
// the app subclasses. A broadcast with ACTION_RECEIVER_MESSAGE (sent by JPushInterface and by the vendor-channel
// receivers, or by a test playing the push service) is turned into the matching callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRAS = "extras";

    public static final String TYPE_ALIAS = "alias";
    public static final String TYPE_TAGS = "tags";
    public static final String TYPE_CHECK_TAG = "checkTag";
    public static final String TYPE_MOBILE = "mobile";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFY_ARRIVED = "notifyArrived";
    public static final String TYPE_NOTIFY_OPENED = "notifyOpened";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVER_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (type == null) {
            return;
        }
        switch (type) {
            case TYPE_ALIAS:
                onAliasOperatorResult(context, operation(intent));
                break;
            case TYPE_TAGS:
                onTagOperatorResult(context, operation(intent));
                break;
            case TYPE_CHECK_TAG:
                onCheckTagOperatorResult(context, operation(intent));
                break;
            case TYPE_MOBILE:
                onMobileNumberOperatorResult(context, operation(intent));
                break;
            case TYPE_MESSAGE: {
                CustomMessage m = new CustomMessage();
                m.message = intent.getStringExtra(EXTRA_MESSAGE);
                m.extra = intent.getStringExtra(EXTRA_EXTRAS);
                onMessage(context, m);
                break;
            }
            case TYPE_NOTIFY_ARRIVED:
                onNotifyMessageArrived(context, notification(intent));
                break;
            case TYPE_NOTIFY_OPENED:
                onNotifyMessageOpened(context, notification(intent));
                break;
            default:
                break;
        }
    }

    private static JPushMessage operation(Intent intent) {
        String[] tags = intent.getStringArrayExtra(EXTRA_TAGS);
        // A missing sequence or error code reads as 0, so an intent without an errorCode counts as
        // a success. Tags become a set, or null when the extra is absent.
        return new JPushMessage(intent.getIntExtra(EXTRA_SEQUENCE, 0), intent.getIntExtra(EXTRA_ERROR_CODE, 0),
                intent.getStringExtra(EXTRA_ALIAS), tags == null ? null : new HashSet<>(Arrays.asList(tags)));
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage n = new NotificationMessage();
        n.notificationTitle = intent.getStringExtra(EXTRA_TITLE);
        n.notificationContent = intent.getStringExtra(EXTRA_CONTENT);
        n.notificationExtras = intent.getStringExtra(EXTRA_EXTRAS);
        return n;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}

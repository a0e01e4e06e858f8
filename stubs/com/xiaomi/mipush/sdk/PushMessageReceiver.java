// Stand-in for com.xiaomi.mipush.sdk.PushMessageReceiver (MiPush SDK, not served by any registry): the receiver the
// app subclasses. With no MiPush service, a broadcast carrying EXTRA_TYPE (and content / title / description) can
// play the push service and is turned into the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Only pass-through, clicked and arrived broadcasts reach a callback; onCommandResult and
 * onReceiveRegisterResult are never called here, whereas MiPush calls them when a command such as
 * register completes.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_TYPE = "mipush_type";
    public static final String EXTRA_CONTENT = "mipush_content";
    public static final String EXTRA_TITLE = "mipush_title";
    public static final String EXTRA_DESCRIPTION = "mipush_description";
    public static final String TYPE_PASS_THROUGH = "passThrough";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_ARRIVED = "arrived";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
        if (type == null) {
            return;
        }
        MiPushMessage message = new MiPushMessage();
        message.setContent(intent.getStringExtra(EXTRA_CONTENT));
        message.setTitle(intent.getStringExtra(EXTRA_TITLE));
        message.setDescription(intent.getStringExtra(EXTRA_DESCRIPTION));
        switch (type) {
            case TYPE_PASS_THROUGH:
                onReceivePassThroughMessage(context, message);
                break;
            case TYPE_CLICKED:
                onNotificationMessageClicked(context, message);
                break;
            case TYPE_ARRIVED:
                onNotificationMessageArrived(context, message);
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}

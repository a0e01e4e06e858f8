// Stand-in for com.vivo.push.sdk.OpenClientPushMessageReceiver (vivo push SDK, not served by any registry): the
// receiver vivo push clients (e.g. the IM SDK's vivo receiver) subclass. No vivo push service sends to it here: a
// broadcast carrying EXTRA_TYPE plays one (TYPE_CLICKED a tapped notification, TYPE_REG_ID with EXTRA_REG_ID a
// registration).
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_TYPE = "vivo_push_type";
    public static final String EXTRA_REG_ID = "vivo_reg_id";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_REG_ID = "regId";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_CLICKED.equals(type)) {
            onNotificationMessageClicked(context, new UPSNotificationMessage());
        } else if (TYPE_REG_ID.equals(type)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}

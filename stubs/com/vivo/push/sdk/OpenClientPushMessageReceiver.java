// Stand-in for com.vivo.push.sdk.OpenClientPushMessageReceiver (vivo push SDK, not served by any registry): the
// receiver vivo push clients (e.g. the IM SDK's vivo receiver) subclass. No vivo push service sends to it here.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // only the vivo push service sends to this receiver, and it does not exist here
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}

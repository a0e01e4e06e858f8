/*
 * Hooks clicks on Vivo push notifications on top of the Hyphenate Vivo receiver; the superclass
 * handles each click first, and a log line follows it.
 */
package com.pridetro.dance.im.receiver;

import android.content.Context;

import com.hyphenate.push.platform.vivo.EMVivoMsgReceiver;
import com.aldelin.framework.utils.Logger;
import com.vivo.push.model.UPSNotificationMessage;

public class VivoPushReceiver extends EMVivoMsgReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        super.onNotificationMessageClicked(context, upsNotificationMessage);
        Logger.e("LHF","VIVO 被点击了");
    }
}

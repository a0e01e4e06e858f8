// Stand-in for the IM SDK's com.hyphenate.push.platform.vivo.EMVivoMsgReceiver (hyphenate-chat is not on the
// class path; see com/hyphenate/chat/EMClient). The vivo push service that would call it can't exist here.
package com.hyphenate.push.platform.vivo;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/** The IM's vivo push receiver: a tapped IM notification opens the app. */
public class EMVivoMsgReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "EMVivoMsgReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        EMLog.d(TAG, "notification clicked: " + message);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) return;
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}

// Stand-in for com.heytap.msp.push.service.DataMessageCallbackService (OPPO/Heytap push SDK, not served by any
// registry): the service Heytap push hands data messages to; no Heytap push service runs here, so a
// start intent carrying EXTRA_TITLE / EXTRA_CONTENT plays a data message.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    public void processMessage(Context context, DataMessage dataMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_CONTENT)) {
            DataMessage message = new DataMessage();
            message.setTitle(intent.getStringExtra(EXTRA_TITLE));
            message.setContent(intent.getStringExtra(EXTRA_CONTENT));
            processMessage(this, message);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for com.heytap.msp.push.service.DataMessageCallbackService (OPPO/Heytap push SDK, not served by any
// registry): the service Heytap push hands data messages to; no Heytap push service runs here.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {

    public void processMessage(Context context, DataMessage dataMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

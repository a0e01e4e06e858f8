// Stand-in for com.heytap.msp.push.service.CompatibleDataMessageCallbackService (OPPO/Heytap push SDK, not served
// by any registry): the older-protocol variant of DataMessageCallbackService; no Heytap push service runs here.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class CompatibleDataMessageCallbackService extends Service {

    public void processMessage(Context context, DataMessage dataMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

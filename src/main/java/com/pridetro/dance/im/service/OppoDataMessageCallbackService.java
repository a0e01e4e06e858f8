/*
 * Receives OPPO push data messages through DataMessageCallbackService, lets the superclass process
 * each one first, then logs it.
 */
package com.pridetro.dance.im.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.aldelin.framework.utils.Logger;

public class OppoDataMessageCallbackService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        Logger.e("LHF","OPPO推送 = "+dataMessage);
    }
}

/*
 * Receives OPPO push data messages through the compatible callback service, lets the superclass
 * process each one, then logs the message.
 */
package com.pridetro.dance.im.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.aldelin.framework.utils.Logger;

public class OppoCompatibleDataMessageCallbackService extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context,dataMessage);
        Logger.e("LHF","OPPO推送 长 = "+dataMessage);
    }
}

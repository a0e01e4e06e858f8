// Stand-in for com.vivo.push.PushClient (vivo push SDK, not served by any registry). No vivo push service exists
// here: initialize() succeeds, turnOnPush answers STATE_NOT_SUPPORTED and no registration id is ever issued.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

public class PushClient {

    /** "The system does not support vivo push." */
    public static final int STATE_NOT_SUPPORTED = 101;

    private static volatile PushClient instance;
    private boolean initialized;

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
        initialized = true;
    }

    public void turnOnPush(final IPushActionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(STATE_NOT_SUPPORTED));
        }
    }
}

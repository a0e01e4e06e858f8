// Stand-in for com.heytap.msp.push.HeytapPushManager (OPPO/Heytap push SDK, not served by any registry).
// No Heytap push service exists here: init only records that it was called.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {

    private static volatile boolean initialized;
    private static volatile boolean debug;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean needLog) {
        initialized = true;
        debug = needLog;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

// Stand-in for the IM SDK's com.hyphenate.util.EMLog (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate.util;

import android.util.Log;

/** The IM's log, written to logcat. */
public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

// Stand-in for the IM SDK's com.hyphenate.util.VersionUtils (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate.util;

import android.content.Context;
import android.os.Build;

public class VersionUtils {

    /** Whether scoped storage applies: running on Android 10+ with the app targeting 10+. */
    public static boolean isTargetQ(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
    }
}

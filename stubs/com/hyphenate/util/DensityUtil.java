// Stand-in for the IM SDK's com.hyphenate.util.DensityUtil (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

package com.pridetro.dance.ui.widget.pullload;

import android.content.Context;

/**
 * dp → px conversion for layout code, rounded to the nearest pixel.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * For example 10dp at density 3 gives 30px, and 0.5dp at density 3 gives 2px (1.5 rounded).
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }
}

/*
 * Decides whether an image request for a context should go ahead. It returns false only for a
 * context that is, or directly wraps, a finishing or destroyed Activity.
 */
package com.pridetro.dance.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 图片加载配置助手
 */

public class ImageLoaderUtils {

    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            // Only one level of wrapping is unwrapped. A context wrapped twice, or any
            // non-activity context such as the application, returns true.
            if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                Activity activity = (Activity) ((ContextWrapper) context).getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    /**
     * A null activity counts as destroyed.
     */
    private static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        } else if(activity.isFinishing() || activity.isDestroyed()){
            return true;
        }
        return false;
    }
}

package com.aldelin.framework.listener;

import android.app.Activity;

/**
 * Result of a runtime permission request.
 */
public abstract class PermissionHandler {
    /**
     * Every requested permission is held.
     */
    public abstract void onGranted();

    /**
     * At least one permission was refused, or the request was cancelled; permissions holds only
     * the refused ones (empty when cancelled).
     */
    public abstract void onDenied(Activity activity, String[] permissions);

    /**
     * A permission was refused with "don't ask again", so the system will not prompt any more.
     * Treated as a plain denial unless overridden.
     */
    public void onNeverAsk(Activity activity, String[] permissions) {
        onDenied(activity, permissions);
    }
}

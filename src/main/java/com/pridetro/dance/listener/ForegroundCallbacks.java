package com.pridetro.dance.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.example.cj.videoeditor.utils.LuckDrawUiUtils;
import com.pridetro.dance.utils.UserHelper;

/**
 * Tracks whether the app is in the foreground (some activity started) or background. A lucky-draw
 * push that arrived in the background is kept in receivedDrawCmdMsg and checked when the app comes
 * back to the foreground.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    private static ForegroundCallbacks instance;

    /** Set by the push receiver when a "draw" message arrives while in the background. */
    public static boolean receivedDrawCmdMsg = false;

    private int startedCount = 0;

    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
        }
        return instance;
    }

    public static ForegroundCallbacks get(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            if (app instanceof Application) {
                ((Application) app).registerActivityLifecycleCallbacks(init((Application) app));
            } else {
                instance = new ForegroundCallbacks();
            }
        }
        return instance;
    }

    private boolean isForeground() {
        return startedCount > 0;
    }

    public boolean isBackground() {
        return !isForeground();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean wasBackground = isBackground();
        startedCount++;
        if (wasBackground && receivedDrawCmdMsg) {
            receivedDrawCmdMsg = false;
            if (UserHelper.isLogin()) {
                LuckDrawUiUtils.Companion.getInstance().checkDraw();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

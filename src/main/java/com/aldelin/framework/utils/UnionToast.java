/*
 * Shows a message in an activity-bound dialog that stands in for a system toast, and hides it 1.5
 * seconds after the latest call. One lazily created singleton holds the current dialog. showToast
 * reuses that dialog for the same context and replaces it for a different one. A handler message
 * dismisses the dialog on timeout. On the first call, a lifecycle callback is registered so that
 * the dialog of a destroyed activity is dismissed. The handler is built with the no-argument
 * Handler constructor, so it binds to the looper of the thread that first calls getInstance.
 */
package com.aldelin.framework.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldelin.framework.R;

import java.lang.ref.WeakReference;

public class UnionToast {
    private ToastDialog dialog;
    /**
     * Guards the one-time registration of the lifecycle callbacks.
     */
    private boolean mIsFirst = true;
    private ToastHandler mHandler;

    private static UnionToast instance;

    /**
     * Creation is double-checked under the class lock; after the first call, every caller gets the
     * same object.
     */
    public static UnionToast getInstance() {
        if (instance == null) {
            synchronized (UnionToast.class) {
                if (instance == null) {
                    instance = new UnionToast();
                }
            }
        }
        return instance;
    }

    private UnionToast() {
        mHandler = new ToastHandler(this);
    }

    public void showToast(final Context context, String msg) {
        // Any exception while registering, building or showing is swallowed, and nothing is shown.
        try {
            if (mIsFirst) {
                // Registration happens only when the application context is an Application.
                // mIsFirst is cleared either way, so a failed check is never retried.
                if (context.getApplicationContext() instanceof Application) {
                    register(context);
                }
                mIsFirst = false;
            }
            // The dialog is reused while it belongs to the calling context. A dialog made for
            // another context is dismissed, and a new one is built for this one.
            if (dialog != null && dialog.getRealContext() != context) {
                cancel();
            }
            if (dialog == null) {
                dialog = new ToastDialog(context);
            }
            dialog.setText(msg);
            // Showing only when the dialog is hidden lets repeated messages update the text in
            // place.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // Removing the pending cancel before posting a new one restarts the 1500 ms timer:
            // calls at 0 ms and 1000 ms hide the dialog at 2500 ms.
            mHandler.removeMessages(TOAST_CANCEL);
            mHandler.sendEmptyMessageDelayed(TOAST_CANCEL, 1500);
        } catch (Exception e) {
        }

    }

    /**
     * Dismisses the dialog and drops the reference, so the next showToast builds a new dialog.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Dismisses only a dialog that belongs to the destroyed activity and drops its reference, so
     * the next call builds a new dialog.
     */
    public void cancel(Activity activity) {
        if (dialog != null) {
            if (dialog.getRealContext() == activity) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    private static final int TOAST_CANCEL = 1;
    /**
     * Holds UnionToast only weakly. Every message, whatever its what value, dismisses the current
     * dialog.
     */
    private static class ToastHandler extends Handler {
        private final WeakReference<UnionToast> weakReference;

        public ToastHandler(UnionToast toast) {
            this.weakReference = new WeakReference<>(toast);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get is not null-checked; the static instance field keeps the singleton reachable.
            weakReference.get().cancel();
        }
    }

    private void register(Context context) {
        Application application = (Application) context.getApplicationContext();
        // Only onActivityDestroyed acts; the other callbacks are empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // The activity is compared by identity with the context the dialog was built on.
                UnionToast.this.cancel(activity);
            }
        });
    }

    /**
     * Keeps the context it was built with, so UnionToast can tell by identity whether the dialog
     * belongs to the calling or destroyed activity.
     */
    private static class ToastDialog extends Dialog {
        private Context mContext;
        private TextView tvToast;

        public Context getRealContext() {
            return mContext;
        }

        ToastDialog(@NonNull Context context) {
            super(context, R.style.XToastDialogStyle);
            this.mContext = context;
            initViews();
        }


        private void initViews() {
            setContentView(R.layout.unionlib_toast_layout);
            tvToast = findViewById(R.id.tv_toast);
            setWindow();
        }


        /**
         * The window wraps its content and uses a translucent format. Its flags keep the screen on
         * while it shows, and make it take neither touches nor focus, so the activity below keeps
         * both.
         */
        private void setWindow() {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params;
                params = window.getAttributes();
                if (params == null) {
                    params = new WindowManager.LayoutParams();
                    window.setAttributes(params);
                }

                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.format = PixelFormat.TRANSLUCENT;


                // Assigning the flags replaces any flags already set instead of adding to them.
                params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
        }

        public void setText(String msg) {
            tvToast.setText(msg);
        }

    }
}

/*
 * Shows short and long messages as centered system toasts, and falls back to a dialog-based toast
 * when notifications are off. One static Toast is shared by show, showLong and cancleToast. show
 * and showLong reuse it by changing its text and duration, and cancleToast cancels it and clears
 * it. show also clears the field when the toast view detaches, so the next call builds a new
 * toast. isNotificationEnabled decides which path show takes.
 */
package com.aldelin.framework.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.aldelin.framework.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastUtils {
    private static Toast mToast;

    public static void show(Context context, String string) {
        if (TextUtils.isEmpty(string)) return;
        // With notifications off, the message goes to UnionToast only when the context is an
        // Activity, because UnionToast builds a dialog on that context; any other context shows
        // nothing.
        if (!isNotificationEnabled(context)) {
            if (context instanceof Activity) {
                UnionToast.getInstance().showToast(context, string);
            }
        } else {
            // The shared toast is reused only while it still has a view; a toast whose getView
            // returns null is replaced by a new one from makeText.
            if (mToast != null && mToast.getView() != null) {
                mToast.setText(string);
                mToast.setDuration(Toast.LENGTH_SHORT);
            } else {
                mToast = Toast.makeText(context, string, Toast.LENGTH_SHORT);

            }
            View rootView = mToast.getView();
            if (rootView != null) {
                try {
                    // The cast and child lookup assume the default toast layout, a ViewGroup whose
                    // first child is the TextView; any other layout throws, and the styling is
                    // skipped without notice.
                    final ViewGroup v = (ViewGroup) mToast.getView();
                    TextView textView = (TextView) v.getChildAt(0);
                    v.setBackgroundTintList(ContextCompat.getColorStateList(v.getContext(), R.color.transparent_five));
                    textView.setTextSize(18);
                    textView.setTextColor(Color.WHITE);
                } catch (Exception exception) {
                }
                // Each call adds one listener. When the view detaches, the listener clears the
                // shared field and then removes itself.
                rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Clearing the field here makes the next show build a new toast instead of
                        // reusing one whose window is gone.
                        mToast = null;
                        v.removeOnAttachStateChangeListener(this);
                        Logger.d("YCTest", "toast onViewDetachedFromWindow");
                    }
                });
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            } else {
                // With no view to style, a separate plain short toast is shown, and any exception
                // from it is ignored.
                try {
                    Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {
                }
            }
        }
    }

    public static void showLong(Context context, String string) {
        // Builds the shared toast on the application context when none exists; otherwise it
        // retargets the existing toast to the long duration.
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), string, Toast.LENGTH_LONG);
        } else {
            mToast.setText(string);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }


    /**
     * Cancels and drops the shared toast, so the next show or showLong creates a new one.
     */
    public static void cancleToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    /**
     * 通知是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        // From API 24 (N), NotificationManager answers directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return manager.areNotificationsEnabled();
        }
        boolean isOpened = true;

        // Below API 19 the method returns true. Between 19 and 23, checkOpNoThrow and
        // OP_POST_NOTIFICATION are looked up by name, and any reflection failure leaves isOpened
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the object passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                int mode = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
                // Only MODE_ALLOWED counts as enabled; every other mode returns false.
                isOpened = (mode == AppOpsManager.MODE_ALLOWED);

            } catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException | ClassNotFoundException e) {

            }
        }
        return isOpened;
    }
}

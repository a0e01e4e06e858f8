/*
 * Maps Android permission strings to short display names and builds the refusal hint from them.
 * getPermissionTips passes the array to getPermissionDescription, which names each entry through
 * getPermissionName and joins the distinct names. hasPermission is a separate check of one
 * permission against the given context.
 */
package com.aldelin.framework.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.aldelin.framework.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Runtime-permission checks and the user-facing names of permissions.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * Returns true only when the check gives PERMISSION_GRANTED; a denied permission gives false.
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The hint for refused permissions: permission_tips with the app's label and the permissions'
     * names, as getPermissionDescription gives them.
     */
    public static String getPermissionTips(Context context, String[] permissions) {
        // The app label is read from the application info on every call, not cached.
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return context.getString(R.string.permission_tips, appName, getPermissionDescription(permissions));
    }

    /**
     * Names of the permissions joined with "、", each name once, in request order:
     * {CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE} gives "相机、存储".
     */
    public static String getPermissionDescription(String[] permissions) {
        // The LinkedHashSet drops repeated names but keeps the order in which each name first
        // appears, so READ and WRITE storage together yield a single storage name.
        Set<String> names = new LinkedHashSet<>();
        // A null array gives an empty string.
        if (permissions != null) {
            for (String permission : permissions) {
                names.add(getPermissionName(permission));
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            // The separator goes before every name except the first, so the result never starts or
            // ends with one.
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(name);
        }
        return builder.toString();
    }

    private static String getPermissionName(String permission) {
        // A null entry maps to an empty name. Permissions that share a display name fall through
        // to the same return.
        if (permission == null) {
            return "";
        }
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
            case Manifest.permission.READ_MEDIA_AUDIO:
                return "存储";
            case Manifest.permission.RECORD_AUDIO:
            case Manifest.permission.MODIFY_AUDIO_SETTINGS:
                return "麦克风";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                return "通讯录";
            case Manifest.permission.POST_NOTIFICATIONS:
                return "通知";
            default:
                // Unknown permissions show the text after the last dot, so
                // android.permission.BLUETOOTH_SCAN gives BLUETOOTH_SCAN. A string with no dot is
                // returned whole, because lastIndexOf gives -1 and the substring starts at 0.
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}

/*
 * Reads and writes string and boolean settings in the one private SharedPreferences file named by
 * SHARE_NAME. Each call looks the file up again through the given context.
 */
package com.aldelin.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value settings kept by the framework in one private preferences file.
 */
public final class SharePreferenceUtils {
    private static final String SHARE_NAME = "framework_preferences";

    private SharePreferenceUtils() {
    }

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // getString right after this sees the new value.
        getSP(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getSP(context).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSP(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSP(context).getBoolean(key, defaultValue);
    }
}

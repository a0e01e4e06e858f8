/*
 * Reads and writes typed values in the private "SP_CONFIG" preferences through overloads chosen by
 * the Java type of the default or value argument. The file is looked up through the context from
 * UiUtil on every call, so that context has to be available before any of these methods runs.
 * Getters catch ClassCastException and return the default, and setters write with apply.
 */
package com.pridetro.dance.comm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridetro.dance.ui.base.UiUtil;

/**
 * App settings kept in one private SharedPreferences file. Each type has a getter with a default
 * and a setter (setEditor); a value stored under another type reads back as the default.
 */
public class SharedPreferencesTool {

    private static final String SP_NAME = "SP_CONFIG";

    /**
     * Android caches a SharedPreferences instance per name, so looking the file up on each call
     * reopens nothing.
     */
    private static SharedPreferences getSP() {
        return UiUtil.INSTANCE.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferences(String key, String defValue) {
        try {
            return getSP().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean getSharedPreferences(String key, boolean defValue) {
        try {
            return getSP().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static int getSharedPreferences(String key, int defValue) {
        try {
            return getSP().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * Overloads are chosen at compile time, so a long read needs a long default. After
     * setEditor(key, 5L), the call getSharedPreferences(key, 0) picks the int overload and returns
     * 0.
     */
    public static long getSharedPreferences(String key, long defValue) {
        try {
            return getSP().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static float getSharedPreferences(String key, float defValue) {
        try {
            return getSP().getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background. It reports
     * no failure, so a failed write goes unnoticed.
     */
    public static void setEditor(String key, String value) {
        getSP().edit().putString(key, value).apply();
    }

    public static void setEditor(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }

    public static void setEditor(String key, int value) {
        getSP().edit().putInt(key, value).apply();
    }

    public static void setEditor(String key, long value) {
        getSP().edit().putLong(key, value).apply();
    }

    public static void setEditor(String key, float value) {
        getSP().edit().putFloat(key, value).apply();
    }
}

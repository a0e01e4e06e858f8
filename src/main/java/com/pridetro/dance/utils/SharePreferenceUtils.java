/*
 * Reads and writes typed values in one private SharedPreferences file named "preferences", looked
 * up from the given Context on every call. The put methods write with commit(), which blocks until
 * the value is saved. remove and clear go through SharedPreferencesCompat's apply, which returns
 * before saving finishes. Getters without a default fall back to -1 for ints, "" for strings,
 * false for booleans and null for sets.
 */
package com.pridetro.dance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.SharedPreferencesCompat;

import java.util.Set;

public class SharePreferenceUtils {
    private static final String SHARE_NAME = "preferences";

    private SharePreferenceUtils() {
    }




    public static void putInt(Context context, String key, int value){
        // Each put opens a fresh editor and commits just this key. commit's boolean result is
        // dropped, so a failed write is not reported.
        getEditor(context).putInt(key, value).commit();
    }
    public static void putBoolean(Context context, String key, boolean value){
        getEditor(context).putBoolean(key, value).commit();
    }
    public static void putString(Context context, String key, String value){
        getEditor(context).putString(key, value).commit();
    }
    public static void putSet(Context context, String key, Set<String> value){
        getEditor(context).putStringSet(key, value).commit();
    }

    public static int getInt(Context context, String key){
        // A missing key returns -1, which cannot be told apart from a stored -1; contains can
        // settle that.
        return getInt(context, key, -1);
    }
    public static int getInt(Context context, String key, int defaultValue){
        return getSP(context).getInt(key, defaultValue);
    }
    public static String getString(Context context, String key){
        return getSP(context).getString(key, "");
    }
    public static String getString(Context context, String key, String defaultValue){
        return getSP(context).getString(key, defaultValue);
    }
    public static boolean getBoolean(Context context, String key){
        return getSP(context).getBoolean(key, false);
    }
    public static boolean getBoolean(Context context, String key, boolean defaultValue){
        return getSP(context).getBoolean(key, defaultValue);
    }
    public static Set<String> getSet(Context context, String key){
        // Returns null when the key is absent.
        return getSP(context).getStringSet(key, null);
    }




    private static SharedPreferences getSP(Context context){
        // MODE_PRIVATE limits the file to this app, and the platform caches the instance, so
        // repeated lookups are cheap.
        return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context){
        return getSP(context).edit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.remove(key);
        // apply updates memory at once and writes to disk later, so a read right after this sees
        // the change.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
    }

    public static void clear(Context context) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.clear();
        SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
    }

    public static boolean contains(Context context, String key) {
        return getSP(context).contains(key);
    }
}

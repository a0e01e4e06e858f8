/*
 * Wraps the JPush alias, tag and registration-id calls so that each runs only when the SP_TIPS
 * shared-preference flag is true, with false as the default when the flag is unset. With the flag
 * off, the setters do nothing and getRegistrationID returns an empty string.
 */
package com.pridetro.dance.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pridetro.dance.comm.util.SharedPreferencesTool;

import java.util.Set;

public class JPushUtils {
    public static void setAlias(Context context, int sequence, String alias) {
        if(SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)){
            JPushInterface.setAlias(context,sequence,alias);
            Log.e("LHF"," bieming "+JPushInterface.getRegistrationID(context));
        }
    }
    public static void setTags(Context context, int sequence, Set<String> tags) {
        if(SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)){
            JPushInterface.setTags(context, sequence,  tags);
        }
    }

    public static void cleanTags(Context context) {
        if (SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)) {
            // Passes a fixed sequence number, 10003 here and 10004 for alias deletion, where
            // setAlias and setTags let the caller choose it. JPush returns this sequence in the
            // matching operation result.
            JPushInterface.cleanTags(context.getApplicationContext(), 10003);
        }
    }

    public static void deleteAlias(Context context) {
        if (SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)) {
            JPushInterface.deleteAlias(context.getApplicationContext(), 10004);
        }
    }

    public static String getRegistrationID(Context context){
        if(SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)){
            return JPushInterface.getRegistrationID(context);
        }
        return "";
    }
}

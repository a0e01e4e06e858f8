// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK, not served by any registry). No push server exists:
// init creates a registration id that stays the same for the install (SharedPreferences); alias and tags are kept
// there too, and each operation's result is delivered to the app's JPushMessageReceiver as a broadcast within the
// app's package (JPushMessageReceiver.ACTION_RECEIVER_MESSAGE).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final String KEY_RID = "registration_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static volatile boolean debugMode;

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * In this stub, init only makes sure a registration id exists and connects to nothing, whereas
     * JPush's init registers the device with its push service.
     */
    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String rid = sp.getString(KEY_RID, null);
        if (rid == null) {
            // The id is the first 19 hex characters of a random UUID, made on the device rather
            // than assigned by the JPush server. It stays the same until the app's data is
            // cleared.
            rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString(KEY_RID, rid).apply();
        }
        return rid;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        deliver(context, JPushMessageReceiver.TYPE_ALIAS, sequence, alias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        deliver(context, JPushMessageReceiver.TYPE_ALIAS, sequence, null, null);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> copy = tags != null ? new HashSet<>(tags) : new HashSet<>();
        prefs(context).edit().putStringSet(KEY_TAGS, copy).apply();
        deliver(context, JPushMessageReceiver.TYPE_TAGS, sequence, null, copy);
    }

    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().remove(KEY_TAGS).apply();
        deliver(context, JPushMessageReceiver.TYPE_TAGS, sequence, null, new HashSet<>());
    }

    private static void deliver(Context context, String type, int sequence, String alias, Set<String> tags) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVER_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_TYPE, type);
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        // Every operation here reports error code 0, whereas the real service can report a failed
        // alias or tag operation.
        intent.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0);
        if (alias != null) {
            intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias);
        }
        if (tags != null) {
            intent.putExtra(JPushMessageReceiver.EXTRA_TAGS, tags.toArray(new String[0]));
        }
        context.sendBroadcast(intent);
    }
}

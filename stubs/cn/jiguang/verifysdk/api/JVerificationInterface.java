// Stand-in for cn.jiguang.verifysdk.api.JVerificationInterface (JVerification one-click sign-in SDK, not served by
// any registry). The carrier's number lookup is the device's own: with a line number (TelephonyManager) one-click
// sign-in is available and loginAuth answers 6000 with a login token that carries the number ("jv:" + number,
// Base64) for the app's server to exchange; with none, checkVerifyEnable is false and loginAuth answers 2016, so
// the app falls back to its own sign-in. No auth page is shown: the sign-in is taken as agreed.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class JVerificationInterface {

    /** "Network environment does not support one-click sign-in." */
    public static final int CODE_NOT_SUPPORTED = 2016;
    public static final int CODE_DISMISSED = 6000;
    /** A login token was got. */
    public static final int CODE_TOKEN = 6000;

    private static volatile boolean initialized;
    private static volatile boolean debugMode;
    private static volatile JVerifyUIConfig uiConfig;

    private JVerificationInterface() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean checkVerifyEnable(Context context) {
        return number(context) != null;
    }

    /** The device's line number, or null when it has none (or may not be read). */
    private static String number(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephony == null ? null : telephony.getLine1Number();
            return number == null || number.isEmpty() ? null : number.replaceFirst("^\\+86", "");
        } catch (SecurityException e) {
            return null;
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        if (listener == null) {
            return;
        }
        final String number = number(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (number == null) {
                listener.onResult(CODE_NOT_SUPPORTED, "one-click sign-in is not available in this environment", null);
            } else {
                String token = Base64.encodeToString(("jv:" + number).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                listener.onResult(CODE_TOKEN, token, operator(context));
            }
        });
    }

    private static String operator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephony == null ? null : telephony.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, final RequestCallback<String> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(CODE_DISMISSED, "no sign-in page is open"));
    }
}

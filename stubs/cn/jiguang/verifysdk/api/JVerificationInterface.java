// Stand-in for cn.jiguang.verifysdk.api.JVerificationInterface (JVerification one-click sign-in SDK, not served by
// any registry). One-click sign-in needs the carrier's service, which does not exist here: checkVerifyEnable is
// false and loginAuth answers code 2016 so the app falls back to its own sign-in.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {

    /** "Network environment does not support one-click sign-in." */
    public static final int CODE_NOT_SUPPORTED = 2016;
    public static final int CODE_DISMISSED = 6000;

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
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onResult(CODE_NOT_SUPPORTED, "one-click sign-in is not available in this environment", null));
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, final RequestCallback<String> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(CODE_DISMISSED, "no sign-in page is open"));
    }
}

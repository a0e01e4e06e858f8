// Stand-in for the IM SDK's com.hyphenate.chat.EMClient. The real SDK (io.hyphenate:hyphenate-chat) is
// native code built for Android ABIs only, and its IM server can't be reached here, so the com.hyphenate
// classes in stubs/ make a small IM that works inside the app's process: members log in with the id and
// IM token the app's backend hands out, and messages go between members' in-memory conversations.
// EaseIMKit (io.hyphenate:ease-im-kit) is compiled against these classes, so names and signatures
// follow what it and the app call.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.util.EMLog;

/** Entry point of the IM: init, login/logout, and the managers. */
public class EMClient {
    private static final String TAG = "EMClient";
    private static final String PREFS = "hyphenate_im";
    private static final String KEY_USER = "current_user";

    private static final EMClient instance = new EMClient();

    private volatile Context context;
    private volatile EMOptions options = new EMOptions();
    private volatile boolean sdkInited;
    private volatile String currentUser = "";
    private volatile String pushToken;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMTranslationManager translationManager = new EMTranslationManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Starts the IM. A member who logged in and did not log out is logged in again, as the SDK
     * does after a restart.
     */
    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options == null ? new EMOptions() : options;
        String saved = prefs().getString(KEY_USER, "");
        if (TextUtils.isEmpty(currentUser) && !TextUtils.isEmpty(saved)) {
            currentUser = saved;
            EMLog.d(TAG, "auto login of " + saved);
        }
        sdkInited = true;
    }

    public boolean isSdkInited() {
        return sdkInited;
    }

    /**
     * Logs the member in with the IM token the app's backend issued for it. Any non-empty token is
     * accepted; the member id becomes the current user. Messages that arrived while the member was
     * logged out are handed to the message listeners after onSuccess.
     */
    public void loginWithToken(String username, String token, EMCallBack callback) {
        int code;
        String error;
        synchronized (this) {
            if (!sdkInited) {
                code = EMError.GENERAL_ERROR;
                error = "the IM is not initialised";
            } else if (TextUtils.isEmpty(username)) {
                code = EMError.INVALID_USER_NAME;
                error = "empty member id";
            } else if (TextUtils.isEmpty(token)) {
                code = EMError.INVALID_TOKEN;
                error = "empty token";
            } else if (!TextUtils.isEmpty(currentUser)) {
                code = EMError.USER_ALREADY_LOGIN;
                error = "member " + currentUser + " is already logged in";
            } else {
                currentUser = username;
                prefs().edit().putString(KEY_USER, username).apply();
                code = 0;
                error = null;
            }
        }
        if (code != 0) {
            EMLog.e(TAG, "login of " + username + " failed: " + error);
            if (callback != null) callback.onError(code, error);
            return;
        }
        EMLog.d(TAG, "logged in: " + username);
        if (callback != null) callback.onSuccess();
        chatManager.deliverOffline(username);
    }

    /**
     * Logs the current member out; the member's conversations stay in memory for the next login.
     * unbindToken also drops the push token registered for the member.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        String was;
        synchronized (this) {
            was = currentUser;
            currentUser = "";
            if (unbindToken) pushToken = null;
            if (context != null) prefs().edit().remove(KEY_USER).apply();
        }
        EMLog.d(TAG, "logged out: " + was);
        if (callback != null) callback.onSuccess();
    }

    /** Whether a member is logged in (also after a restart, until logout). */
    public boolean isLoggedInBefore() {
        return !TextUtils.isEmpty(currentUser);
    }

    /** The logged-in member's id, or "" when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMTranslationManager translationManager() {
        return translationManager;
    }

    public Context getContext() {
        return context;
    }

    public EMOptions getOptions() {
        return options;
    }

    /**
     * Registers the device's Huawei push token for offline notifications. The push server can't be
     * reached here, so the token is only kept until logout with unbindToken.
     */
    public void sendHMSPushTokenToServer(String token) {
        if (TextUtils.isEmpty(token)) return;
        pushToken = token;
        EMLog.d(TAG, "HMS push token registered for " + currentUser);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

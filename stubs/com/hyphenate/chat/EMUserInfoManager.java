// Stand-in for the IM SDK's com.hyphenate.chat.EMUserInfoManager (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Members' profiles: each member sets its own, anyone reads them back. Kept in memory. */
public class EMUserInfoManager {
    private final EMClient client;
    private final Map<String, EMUserInfo> infos = new HashMap<>();

    EMUserInfoManager(EMClient client) {
        this.client = client;
    }

    /**
     * Replaces the logged-in member's profile with userInfo (its userId is the logged-in member's
     * whatever it says). onSuccess gets the stored profile as JSON.
     */
    public void updateOwnInfo(EMUserInfo userInfo, EMValueCallBack<String> callBack) {
        String me = client.getCurrentUser();
        if (TextUtils.isEmpty(me)) {
            if (callBack != null) callBack.onError(EMError.USER_NOT_LOGIN, "no member is logged in");
            return;
        }
        if (userInfo == null) {
            if (callBack != null) callBack.onError(EMError.GENERAL_ERROR, "no user info");
            return;
        }
        EMUserInfo stored = new EMUserInfo(userInfo);
        stored.setUserId(me);
        synchronized (infos) {
            infos.put(me, stored);
        }
        if (callBack != null) callBack.onSuccess(toJson(stored));
    }

    /** The stored profiles of the members that have one, by member id. */
    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callBack) {
        if (callBack == null) return;
        Map<String, EMUserInfo> found = new HashMap<>();
        if (userIds != null) {
            synchronized (infos) {
                for (String id : userIds) {
                    EMUserInfo info = infos.get(id);
                    if (info != null) found.put(id, new EMUserInfo(info));
                }
            }
        }
        callBack.onSuccess(found);
    }

    private static String toJson(EMUserInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", info.getUserId());
            if (info.getNickName() != null) json.put("nickName", info.getNickName());
            if (info.getAvatarUrl() != null) json.put("avatarUrl", info.getAvatarUrl());
            if (info.getEmail() != null) json.put("email", info.getEmail());
            json.put("gender", info.getGender());
            if (info.getSignature() != null) json.put("signature", info.getSignature());
            if (info.getBirth() != null) json.put("birth", info.getBirth());
            if (info.getExt() != null) json.put("ext", info.getExt());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}

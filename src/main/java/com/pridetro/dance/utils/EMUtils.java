/*
 * Wraps the Hyphenate EMClient singleton for IM login and logout. loginWithToken proceeds only
 * when both name and token are non-empty and the SDK reports it is initialised. On success it
 * loads the local conversations, keeps the ids that parse as ints and hands that list to IMHelper
 * to fetch member info. Both logout overloads pass true to EMClient.logout: one forwards the
 * caller's callback, and the other uses a callback that only logs the outcome.
 */
package com.pridetro.dance.utils;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.aldelin.framework.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EMUtils {

    public static void loginWithToken(String imUserName, String imToken) {
        if(TextUtils.isEmpty(imToken) || TextUtils.isEmpty(imUserName))
            return;

        // A name containing a dot is read as a number, so "123.0" parses to 123.0 and is cast to
        // int, giving "123". A non-numeric name with a dot throws NumberFormatException here.
        if (imUserName.contains(".")) imUserName = "" + (int)Double.parseDouble(imUserName);
        Logger.e("LHF", "环信IM登录 imUserName = " + imUserName);
        // When the SDK is not initialised the method returns silently, with no callback and no
        // retry.
        if(EMClient.getInstance().isSdkInited()) {
            EMClient.getInstance().loginWithToken(imUserName, imToken, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Conversations are loaded first so that getAllConversations reflects what is
                    // stored locally.
                    EMClient.getInstance().chatManager().loadAllConversations();
                    List<String> memberIds = new ArrayList<>();
                    Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
                    for(String key : allConversations.keySet()){
                        EMConversation conversation = allConversations.get(key);
                        String id = conversation.conversationId();
                        try {
                            // Only ids that parse as int are kept, in normalised form ("007"
                            // becomes "7"). Ids with non-digit characters, or outside int range,
                            // are dropped by the empty catch.
                            id = Integer.parseInt(id) + "";
                            memberIds.add(id);
                        }catch (Exception e){}
                    }

                    // IMHelper is called only when at least one numeric id was found, and null is
                    // passed as its second argument.
                    if (!memberIds.isEmpty()){
                        IMHelper.INSTANCE.getMessageListMemberInfo(memberIds, null);
                    }
                    Logger.e("LHF", "环信IM 使用Token登录成功");
                }

                @Override
                public void onError(int i, String s) {
                    Logger.e("LHF", "环信IM 使用Token登录失败 code = " + i + "; error = " + s);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    public static void logout(EMCallBack callback) {
        EMClient.getInstance().logout(true, callback);
    }

    public static void logout() {
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e("LHF", "环信IM 退出登录成功");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.e("LHF", "环信IM 退出登录失败 code = " + code + "; message = " + message);
            }
        });
    }

    public static boolean isLoggedInBefore(){
        return EMClient.getInstance().isLoggedInBefore();
    }
}

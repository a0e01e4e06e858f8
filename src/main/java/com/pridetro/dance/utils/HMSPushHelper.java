/*
 * Fetches a Huawei HMS push token and registers it with the Hyphenate EMClient. getHMSToken first
 * checks by reflection that the HuaweiApiClient class exists and that the system property
 * ro.build.version.emui is non-empty. It then reads the app id from the AGConnect config and
 * requests the token on a new thread, off the calling thread. Any exception during the checks,
 * including a missing class, ends in a debug log and no token.
 */
package com.pridetro.dance.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.hyphenate.chat.EMClient;
import com.aldelin.framework.utils.Logger;

import java.lang.reflect.Method;

public class HMSPushHelper {
    /**
     * Created lazily in getInstance without synchronisation; the helper holds no other state.
     */
    private static HMSPushHelper instance;

    private HMSPushHelper(){}

    public static HMSPushHelper getInstance(){
        if (instance==null){
            instance = new HMSPushHelper();
        }
        return instance;
    }

    public void getHMSToken(final Activity activity) {
        try {
            Class<?> hmsClass = Class.forName("com.huawei.hms.api.HuaweiApiClient");
            // When the class is absent, Class.forName throws ClassNotFoundException, which the
            // outer catch logs.
            if (hmsClass != null){
                Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                // android.os.SystemProperties is a hidden platform class, so its static
                // get(String) is reached by reflection. invoke takes null as the receiver because
                // the method is static.
                Method get = SystemProperties.getDeclaredMethod("get",new Class<?>[] {String.class});
                String prop = (String) get.invoke(null, new Object[]{"ro.build.version.emui"});
                if (!TextUtils.isEmpty(prop)) {
                    Logger.d("LHF", "huawei hms push is available!");
                }else {
                    Logger.d("LHF", "huawei hms push is unavailable!");
                    return;
                }
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The thread captures activity and uses it as the context for both the
                            // config lookup and HmsInstanceId.
                            String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
                            String token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM");
                            Logger.d("LHF", "get huawei hms push token:" + token);
                            // A null or empty token is logged and not sent. A failure inside
                            // getToken surfaces as ApiException and is only logged.
                            if(token != null && ! token.equals("")) {
                                Logger.d("LHF", "register huawei hms push token success token:" + token);
                                EMClient.getInstance().sendHMSPushTokenToServer(token);
                            } else {
                                Logger.e("LHF", "register huawei hms push token fail!");
                            }
                        } catch (ApiException e) {
                            Logger.e("LHF", "get huawei hms push token failed, " + e);
                        }
                    }
                }.start();
            } else {
                Logger.d("LHF", "no huawei hms push sdk or mobile is not a huawei phone");
            }
        } catch (Exception e) {
            Logger.d("LHF", "no huawei hms push sdk or mobile is not a huawei phone");
        }
    }
}

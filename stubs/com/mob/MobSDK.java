// Stand-in for com.mob.MobSDK (Mob's SDK core for ShareSDK, served only by Mob's own repository): keeps the
// context and whether the user granted the privacy policy; ShareSDK platforms refuse to share until it is granted.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static volatile Context context;
    private static volatile boolean policyGranted;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}

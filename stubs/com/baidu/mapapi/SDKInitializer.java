// Stand-in for the Baidu map / location SDK (com.baidu.mapapi.SDKInitializer; not served by any registry):
// the map needs no engine here, so initialising only keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }
}

/*
 * Stand-in for Umeng's MobclickAgent (analytics events). The served jar can't load on the JVM and
 * its servers can't be had here: events and page visits are kept in memory, nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static PageMode pageMode = PageMode.AUTO;
    /** Events in the order they were reported: "id" then its params. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public static volatile String resumedPage;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        resumedPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        if (context.getClass().getName().equals(resumedPage)) resumedPage = null;
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        events.add(eventId + " " + params);
    }
}

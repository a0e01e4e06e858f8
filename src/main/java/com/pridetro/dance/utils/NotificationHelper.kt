/*
 * Keeps a counter and a timestamp in shared preferences to decide whether to prompt the user to
 * enable notifications. areShowDialog reads both values, and the counter and time setters update
 * them after a prompt.
 */
package com.pridetro.dance.utils

import android.content.Context
import android.text.TextUtils

import com.aldelin.framework.utils.AppUtils

import kotlin.jvm.JvmStatic

object NotificationHelper {

    const val MAX_ALERT_COUNT = 3

    const val KEY_AVAILABLE_OPEN_NOTIFICATION_COUNT = "available_open_notification_count"
    const val KEY_LAST_OPEN_NOTIFICATION_TIME = "last_open_notification_time"

    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean {
        return AppUtils.areNotificationsEnabled(context)
    }

    @JvmStatic
    fun getAvailableOpenNotificationCount(context: Context): Int {
        return SharePreferenceUtils.getInt(
            context,
            KEY_AVAILABLE_OPEN_NOTIFICATION_COUNT,
            0
        )
    }

    @JvmStatic
    fun availableOpenNotificationCountDecrease(context: Context) {
        // Despite the name, this adds 1, and a result above 5 is stored as 3. Starting from 0, the
        // stored values run 1, 2, 3, 4, 5 and then back to 3.
        val count = getAvailableOpenNotificationCount(context) + 1
        SharePreferenceUtils.putInt(
            context,
            KEY_AVAILABLE_OPEN_NOTIFICATION_COUNT, if (count > 5) 3 else count
        )
    }

    @JvmStatic
    fun getLastOpenNotificationTime(context: Context): Long {
        // The time is stored as a millisecond string; a missing or empty value yields 0, so the
        // first check always counts as more than a week ago.
        val lastShowTime = SharePreferenceUtils.getString(context, KEY_LAST_OPEN_NOTIFICATION_TIME, "")
        return if (TextUtils.isEmpty(lastShowTime)) {
            0
        } else {
            lastShowTime.toLong()
        }
    }

    @JvmStatic
    fun setLastOpenNotificationTime(context: Context) {
        SharePreferenceUtils.putString(
            context, KEY_LAST_OPEN_NOTIFICATION_TIME,
            System.currentTimeMillis().toString()
        )
    }

    @JvmStatic
    fun areShowDialog(context: Context): Boolean {
        // Returns true only while fewer than 3 prompts are counted and more than 7 days
        // (604,800,000 ms) have passed since the stored time; for example, count 2 with a last
        // time 8 days ago gives true.
        if (getAvailableOpenNotificationCount(context) < MAX_ALERT_COUNT) {
            val lastOpenNotificationTime = getLastOpenNotificationTime(context)
            if (System.currentTimeMillis() - lastOpenNotificationTime > 7 * 24 * 60 * 60 * 1000) {
                return true
            }
        }
        return false
    }
}

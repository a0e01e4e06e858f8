/*
 * Keeps one random id in shared preferences: setRandomId logs both values and writes only while
 * the stored value is empty, and getRandomId reads it back.
 */
package com.pridetro.dance.collection

import android.text.TextUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SharePreferenceUtils
import com.pridetro.dance.android.application.MyApplication

object DataCollectionHelper {
    const val KEY_RANDOM_ID = "randomId"
    @JvmStatic
    fun setRandomId(randomId: String? = "") {
        Logger.e("LHF", "randomId 接口返回的是：" + randomId)
        val localRandomId = getRandomId()
        Logger.e("LHF", "randomId 本地存储的是：" + localRandomId)
        // Only the first id received is kept
        if (TextUtils.isEmpty(localRandomId)) {
            SharePreferenceUtils.putString(MyApplication.getInstance(), KEY_RANDOM_ID, randomId)
        }
    }

    @JvmStatic
    fun getRandomId(): String {
        // Falls back to an empty string when nothing is saved, which is the case setRandomId
        // treats as unset.
        return SharePreferenceUtils.getString(MyApplication.getInstance(), KEY_RANDOM_ID, "")
    }
}

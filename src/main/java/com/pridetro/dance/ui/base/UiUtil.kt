/*
 * A singleton of UI helpers. The context-based helpers read the application instance from
 * MyApplication, and the property forms (context, versionName, width) just call the matching
 * getters. Version and brightness lookups fall back to an empty string, 0 or 255 instead of
 * throwing. The keyboard helpers act through the passed view's own context.
 */
package com.pridetro.dance.ui.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.pm.PackageInfoCompat
import com.pridetro.dance.android.application.MyApplication

/**
 * App-wide UI helpers: the application context, starting pages from anywhere, screen width,
 * version and device info, system brightness and the soft keyboard.
 */
object UiUtil {

    fun getContext(): Context = MyApplication.getInstance()

    val context: Context
        @JvmName("context") get() = getContext()

    /**
     * Starts from the current activity when there is one, so the page joins its task; otherwise
     * from the application context in a new task.
     */
    fun startActivity(intent: Intent) {
        // The safe call covers a missing application instance, and isFinishing and isDestroyed
        // rule out an activity that can no longer start pages.
        val current = MyApplication.getInstance()?.activity
        if (current != null && !current.isFinishing && !current.isDestroyed) {
            current.startActivity(intent)
        } else {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            getContext().startActivity(intent)
        }
    }

    fun getVersionName(): String {
        return try {
            val ctx = getContext()
            // versionName can be null, hence the empty-string fallback.
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    val versionName: String
        @JvmName("versionName") get() = getVersionName()

    fun getVersionNumber(): Long {
        return try {
            val ctx = getContext()
            // PackageInfoCompat reads the long version code on every API level; 0 is returned only
            // when the package lookup fails.
            PackageInfoCompat.getLongVersionCode(ctx.packageManager.getPackageInfo(ctx.packageName, 0))
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }
    }

    /** Screen width in pixels. */
    fun getWidth(): Int = getContext().resources.displayMetrics.widthPixels

    val width: Int
        @JvmName("width") get() = getWidth()

    fun getDeviceBrand(): String = Build.BRAND ?: ""

    fun getDeviceModel(): String = Build.MODEL ?: ""

    /** System screen brightness, 0..255. */
    fun getSystemBrightness(): Int {
        return try {
            // 255 is returned both when the setting is absent and when reading it throws.
            Settings.System.getInt(getContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
        } catch (e: Exception) {
            255
        }
    }

    fun onHideInputSoftKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun onShowSoftInput(view: View) {
        // The view is made focusable and focused first, because showSoftInput acts on the focused
        // view.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT is a request that the system may decline.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

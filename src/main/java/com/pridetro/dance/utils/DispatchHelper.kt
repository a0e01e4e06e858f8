/*
 * Routes a web-page request described by PublicH5ParamsBean to one of several targets: a scheme
 * link, an in-app web page, an outside browser or app, or a named action such as download or
 * close. The public startDispatch overloads store the calling screen in shared fields, run the
 * request and then clear every field. As a result, the fields hold a screen only for the length of
 * one call. The later permission callback uses a local copy of the activity instead of the fields.
 * Calling dispatch or startAction directly uses whatever the fields hold, which is null after any
 * startDispatch returns.
 */
package com.pridetro.dance.utils

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.aldelin.framework.utils.PermissionUtils
import com.aldelin.framework.utils.ToastUtils
import com.permissionx.guolindev.PermissionX
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.bean.PublicH5ActionParamsBean
import com.pridetro.dance.bean.PublicH5ParamsBean
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.ui.activity.web.WebBaseActivity

object DispatchHelper {

    /**
     * Set only by the AppCompatActivity overload; close finishes this activity.
     */
    var mActivity: AppCompatActivity? = null
    var mFragment: Fragment? = null
    var mDialogFragment: DialogFragment? = null
    /**
     * Set by every startDispatch overload. Browser, outer-app, toast and permission calls use this
     * activity.
     */
    var mFragmentActivity: FragmentActivity? = null

    @JvmStatic
    fun startDispatch(activity: AppCompatActivity, param: PublicH5ParamsBean) {
        mActivity = activity
        mFragmentActivity = activity
        startDispatch(param)
    }

    @JvmStatic
    fun startDispatch(fragment: Fragment, param: PublicH5ParamsBean) {
        mFragment = fragment
        mFragmentActivity = fragment.requireActivity()
        startDispatch(param)
    }

    @JvmStatic
    fun startDispatch(dialogFragment: DialogFragment, param: PublicH5ParamsBean) {
        mDialogFragment = dialogFragment
        mFragmentActivity = dialogFragment.requireActivity()
        startDispatch(param)
    }

    private fun startDispatch(param: PublicH5ParamsBean) {
        // Type 4 goes straight to the action. dispatch handles type 4 the same way.
        if (param.openType == 4) {
            startAction(param.action, param.actionParams)
        } else {
            dispatch(param)
        }
        // Clears the fields even though the download permission request may still be pending. That
        // path keeps its own reference to the activity.
        finish()
    }

    @JvmStatic
    fun dispatch(param: PublicH5ParamsBean) {
        // Type 1 hands router to UrlScheme, 2 opens it in WebBaseActivity, 3 opens it in a browser
        // and 5 opens it in an outside app. Other values do nothing. Types 3 and 5 are skipped
        // when no activity is stored.
        when (param.openType) {
            1 -> {
                UrlScheme.actionUrl(param.router)
            }

            2 -> {
                WebBaseActivity.goActivity(param.router)
            }

            3 -> {
                mFragmentActivity?.run {
                    CommonUtils.goBrowser(this, param.router)
                }
            }

            4 -> {
                startAction(param.action, param.actionParams)
            }

            5 -> {
                mFragmentActivity?.run {
                    // A null router becomes an empty string before the app is opened.
                    val url = param.router ?: ""
                    CommonUtils.openOuterApp(this, url)
                }
            }
        }
    }

    @JvmStatic
    fun startAction(action: String?, actionParams: PublicH5ActionParamsBean?) {
        // An unknown or null action does nothing.
        when (action) {
            "download" -> {
                startDownload(actionParams)
            }

            "close" -> {
                close()
            }

            "openWxScan" -> {

            }
        }
    }

    private fun close() {
        // Finishes the activity and dismisses the dialog fragment if they were stored; a plain
        // Fragment caller is left open. The dismissal allows state loss, so it does not throw
        // after state has been saved.
        mActivity?.finish()
        mDialogFragment?.dismissAllowingStateLoss()
    }

    private fun startDownload(actionParams: PublicH5ActionParamsBean?) {
        // Null params mean no download and no message. An empty downloadUrl shows a failure toast
        // instead.
        actionParams ?: return
        if (TextUtils.isEmpty(actionParams.downloadUrl)) {
            ToastUtils.show(mFragmentActivity, "下载失败")
            return
        }
        // Taken before finish clears the field, because the permission callback runs later.
        val activity = mFragmentActivity!!
        PermissionX.init(activity)
            .permissions(
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // The file is saved only when neither backgroundDownload nor
                    // showDownloadProgress is "1". If either flag is set, granting permission
                    // starts nothing here.
                    if (actionParams.backgroundDownload != "1" && actionParams.showDownloadProgress != "1") {
                        download(actionParams)
                    }
                } else {
                    // Builds a tip text from the denied permissions and offers a way to the app
                    // settings.
                    showPermissionGuideDialog(activity, deniedList.toTypedArray())
                }
            }
    }

    private fun download(actionParams: PublicH5ActionParamsBean) {
        DownloadPictureUtil.downloadPicture(
            MyApplication.getInstance(),
            actionParams.downloadUrl
        )
    }

    private fun showPermissionGuideDialog(activity: FragmentActivity, permissions: Array<String>) {
        val message = PermissionUtils.getPermissionTips(activity, permissions)
        val dialog = AlertDialog.Builder(activity).create()
        dialog.setTitle("授权帮助")
        dialog.setMessage(message)
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定") { dialog, _ ->
            dialog.dismiss()
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "设置") { dialog, _ ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:${activity.packageName}")
            // Opens this app's details page in system settings. The result comes back to the
            // activity with request code 88.
            activity.startActivityForResult(intent, 88)
            dialog.dismiss()
        }
        // The dialog can only be closed with one of its two buttons.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun finish() {
        mActivity = null
        mFragment = null
        mDialogFragment = null
        mFragmentActivity = null
    }
}

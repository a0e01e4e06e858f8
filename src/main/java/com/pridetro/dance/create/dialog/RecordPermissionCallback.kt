/*
 * Answers TakeDialog's video permission request. A full grant opens the recording screen through
 * RecordActivity.goActivity, and any denial shows a toast built from the denied permissions.
 */
package com.pridetro.dance.create.dialog

import com.aldelin.framework.utils.PermissionUtils
import com.aldelin.framework.utils.ToastUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.create.activity.RecordActivity

class RecordPermissionCallback(private val takeDialog: TakeDialog) : RequestCallback {
    override fun onResult(
        allGranted: Boolean,
        grantedList: MutableList<String>,
        deniedList: MutableList<String>
    ) {
        if (allGranted) {
            // The dialog stays open here and is dismissed only after a RecordVideoEvent arrives on
            // RxBus.
            RecordActivity.goActivity()
        } else {
            ToastUtils.show(
                takeDialog.requireActivity(),
                PermissionUtils.getPermissionTips(takeDialog.requireContext(), deniedList.toTypedArray())
            )
        }
    }
}

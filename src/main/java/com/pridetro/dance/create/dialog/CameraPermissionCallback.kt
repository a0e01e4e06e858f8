/*
 * Answers the photo permission request from TakeDialog. A full grant starts the dialog's camera,
 * and any denial shows a toast with tips for the denied permissions.
 */
package com.pridetro.dance.create.dialog

import com.aldelin.framework.utils.PermissionUtils
import com.aldelin.framework.utils.ToastUtils
import com.permissionx.guolindev.callback.RequestCallback

class CameraPermissionCallback(private val takeDialog: TakeDialog) : RequestCallback {
    override fun onResult(
        allGranted: Boolean,
        grantedList: MutableList<String>,
        deniedList: MutableList<String>
    ) {
        if (allGranted) {
            takeDialog.startCamera(12, 300)
        } else {
            // Both the activity and the context come from the host dialog, so it must still be
            // attached when the result arrives.
            ToastUtils.show(
                takeDialog.requireActivity(),
                PermissionUtils.getPermissionTips(takeDialog.requireContext(), deniedList.toTypedArray())
            )
        }
    }
}

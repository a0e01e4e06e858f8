/*
 * A dialog fragment that shows a group image loaded from a URL, lets the user save that image to
 * the device after a file write permission check, and closes from its close button. newInstance
 * returns an empty dialog, so the URL has to be given through setGroupImgUrl, which returns the
 * dialog for chaining. This must happen before the view is built, because convertView loads the
 * image from mGroupImgUrl at that point.
 */
package com.pridetro.dance.live.dialog

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.ToastUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.DownloadPictureUtil
import com.pridetro.dance.utils.PermissionHelper
import kotlin.jvm.JvmStatic

/**
 * desc   : 进入群聊
 */
class LiveEnterGroupDialog : BaseDialogFragment() {

    private lateinit var mIvImg : ImageView
    private lateinit var mIvSave : ImageView
    private lateinit var mLlClose : LinearLayout

    /**
     * An empty string means no image; setGroupImgUrl turns null into it.
     */
    private var mGroupImgUrl = ""

    override fun intLayoutId(): Int {
        return R.layout.dialog_live_enter_group
    }

    /**
     * Runs while the dialog content is built; the lateinit view fields can only be used after
     * this.
     */
    override fun convertView(holder: ViewHolder, dialog: BaseDialogFragment) {
        mIvImg = holder.getView(R.id.iv_img)
        mIvSave = holder.getView(R.id.iv_save)
        mLlClose = holder.getView(R.id.ll_close)
        mLlClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // mGroupImgUrl is read at tap time, so a URL set after the view was built is still used
        // for saving, though not for the image already loaded.
        mIvSave.setOnClickListener {
            // An empty URL ends here with a toast, before any permission request.
            if (TextUtils.isEmpty(mGroupImgUrl)) {
                showToast("文件路径不存在")
                return@setOnClickListener
            }
            PermissionHelper.checkFileWritePermission(requireActivity(), object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    if (allGranted) {
                        // The download is given the application instance rather than the activity.
                        val myApp: MyApplication = MyApplication.getInstance()
                        DownloadPictureUtil.downloadPicture(myApp, mGroupImgUrl)
                    } else {
                        ToastUtils.show(requireActivity(), "请同意权限后继续")
                    }
                }

            })
        }

        // Glide is bound to the hosting activity, so the load follows that activity's lifecycle.
        Glide.with(requireActivity()).load(mGroupImgUrl).into(mIvImg)
    }

    private fun openWxScan() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("提示:")
        builder.setMessage("打开微信扫一扫添加好友")
        builder.setPositiveButton("确定") { _, _ ->
            CommonUtils.openWxScan(requireActivity())
        }
        builder.setNegativeButton("取消", null)
        builder.create().show()
    }

    /**
     * Null becomes the empty string, which the save button treats as having no file.
     */
    fun setGroupImgUrl(groupImgUrl: String?): LiveEnterGroupDialog {
        mGroupImgUrl = groupImgUrl ?: ""
        return this
    }

    companion object {
        @JvmStatic
        fun newInstance() : LiveEnterGroupDialog {
            return LiveEnterGroupDialog()
        }
    }
}

/*
 * Lets subclasses open a gallery picker for images and passes the picked file paths to a
 * registered callback. The chooseImg overloads default to nine images and no crop, preselect
 * whatever mPaths already holds, and start the picker for PictureConfig.CHOOSE_REQUEST.
 * onActivityResult matches that code, replaces mPaths with the new picks, and turns each pick into
 * a single path for CameraCallback.
 */
package com.pridetro.dance.dialog

import android.content.Intent
import android.text.TextUtils
import com.aldelin.framework.dialog.BasePermissionDialogFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.pridetro.dance.support.ImageFileCompressEngine
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.views.GlideEngine
import java.io.File
import java.util.ArrayList

/**
 * 类描述: 拍照，选取图片的dialog
 */
abstract class BasePictureSelectorDialog : BasePermissionDialogFragment() {

    /**
     * Holds the last accepted selection and is passed back to the picker as the preselected items,
     * so reopening the picker shows the earlier picks.
     */
    protected var mPaths: ArrayList<LocalMedia> = ArrayList()
    private var mCameraCallback: CameraCallback? = null

    protected open fun chooseImg() {
        chooseImg(9)
    }

    protected open fun chooseImg(maxSelectNum: Int) {
        chooseImg(maxSelectNum, false)
    }

    protected open fun chooseImg(maxSelectNum: Int, isEnableCrop: Boolean) {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(maxSelectNum)
            .setMinSelectNum(1)
            .setImageSpanCount(4)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(CommonUtils.createSelectMainStyle())
            .isPreviewImage(true)
            .setCameraImageFormat(".png")
            .setCompressEngine(ImageFileCompressEngine())
            .isGif(true)
            .setSelectedData(mPaths)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // A null or empty result leaves mPaths unchanged and skips the callback.
            if (PictureSelector.obtainSelectorList(data) != null && PictureSelector.obtainSelectorList(
                    data
                ).size != 0
            ) {
                mPaths.clear()
                mPaths.addAll(PictureSelector.obtainSelectorList(data))

                // Each item yields one path: the compressed file when compressPath is non-empty,
                // otherwise path when a file exists there, otherwise realPath.
                var list = mutableListOf<String>()
                mPaths.forEach { localMedia ->
                    if (TextUtils.isEmpty(localMedia.compressPath)) {
                        if (File(localMedia.path).exists()) {
                            list.add(localMedia.path)
                        }else{
                            list.add(localMedia.realPath)
                        }
                    } else {
                        list.add(localMedia.compressPath)
                    }
                }
                // Nothing is reported if no callback was set.
                mCameraCallback?.onCameraCallback(list)
            }
        }
    }

    fun setCameraCallback(cameraCallback: CameraCallback?) {
        mCameraCallback = cameraCallback
    }

    interface CameraCallback {
        fun onCameraCallback(paths: MutableList<String>?)
    }

}

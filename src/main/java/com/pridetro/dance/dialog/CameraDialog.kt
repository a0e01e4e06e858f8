/*
 * Offers a choice between camera and gallery through CommonCameraDialog, passing on a request
 * code, a crop flag and a size limit that are set with chained setters.
 */
package com.pridetro.dance.dialog

import com.aldelin.framework.listener.CameraCallback
import com.pridetro.dance.comm.util.kt.click

class CameraDialog : CommonCameraDialog() {
    /**
     * Used when newInstance is called without a request code.
     */
    private var mReqCode = 10
    private var mEnableCrop = false
    private var mMaxZipSize = 0

    companion object {
        @JvmStatic
        fun newInstance() = CameraDialog()

        @JvmStatic
        fun newInstance(reqCode: Int): CameraDialog {
            val fragment = CameraDialog()
            fragment.mReqCode = reqCode
            return fragment
        }
    }

    override fun setUpView() {
        // These options are read at tap time, so setters called after setUpView still apply.
        mTvTop.click {
            startCamera(mReqCode, mEnableCrop, mMaxZipSize)
        }
        mTvBottom.click {
            startGallery(mReqCode, mEnableCrop, mMaxZipSize)
        }
    }

    fun setCameraListener(listener: CameraCallback): CameraDialog {
        setCameraCallback(listener)
        return this
    }

    fun enableCrop(enableCrop: Boolean): CameraDialog {
        mEnableCrop = enableCrop
        return this
    }

    /**
     * 设置返回图片大小的限制
     */
    fun setMaxZipSize(maxZipSize: Int): CameraDialog {
        // 0 is passed when this is never called.
        mMaxZipSize = maxZipSize
        return this
    }
}

package com.pridetro.dance.match.matchcenter.mvp.presenters

import android.graphics.Bitmap
import android.os.SystemClock

import com.aldelin.framework.utils.SDCardUtils
import com.pridetro.dance.match.matchcenter.mvp.contract.SignUpUpdateProductContract
import com.pridetro.dance.utils.CommonUtils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SignUpUpdateProductPresenterImpl : SignUpUpdateProductContract.Presenter() {

    override fun saveBitmapFile(bitmap: Bitmap) {
        // The name is the current thread's CPU time in milliseconds plus ".png". Two saves with
        // the same value write to the same file.
        val filePath = "/" + SystemClock.currentThreadTimeMillis() + ".png"
        val file = File(SDCardUtils.getAppImageCacheDir(CommonUtils.getContext()),
                filePath)
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
            bos.flush()
            bos.close()
            if (null != mView) {
                mView.saveBitmapFileResp(file.absolutePath)
            }
        } catch (e: IOException) {
            // On IOException the error is only printed, and saveBitmapFileResp is not called.
            e.printStackTrace()
        }
    }

    private fun zipImg(sourceFile: File) {

    }
}

/*
 * Writes a bitmap as a PNG into the app image cache directory, named from the current time in
 * milliseconds. After the stream is closed, it reports the file's absolute path to the view. Any
 * IOException is caught, so the view is not notified of failure.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import android.graphics.Bitmap

import com.aldelin.framework.utils.SDCardUtils
import com.pridetro.dance.match.matchcenter.mvp.contract.SignUpUpdateProductContract
import com.pridetro.dance.utils.CommonUtils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SignUpUpdateProductPresenterImpl : SignUpUpdateProductContract.Presenter() {

    override fun saveBitmapFile(bitmap: Bitmap) {
        // The name is the current wall-clock time in milliseconds plus ".png".
        val filePath = "/" + System.currentTimeMillis() + ".png"
        val file = File(SDCardUtils.getAppImageCacheDir(CommonUtils.getContext()),
                filePath)
        try {
            // use closes the stream even when an exception is thrown. When compress returns false,
            // the IOException skips the path report.
            BufferedOutputStream(FileOutputStream(file)).use { bos ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                    throw IOException("Bitmap compression failed")
                }
                bos.flush()
            }
            // Runs only after the use block has closed the stream, so the reported file is
            // complete.
            if (null != mView) {
                mView.saveBitmapFileResp(file.absolutePath)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun zipImg(sourceFile: File) {

    }
}

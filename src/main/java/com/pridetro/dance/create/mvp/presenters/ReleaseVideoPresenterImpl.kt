/*
 * Runs the release-video screen's work and reports each result back to the view: it uploads a
 * video to the VOD service, saves a cover bitmap as a PNG file and publishes a moment through the
 * API. The upload has two stages: first fetch credentials with getOssUpdateAuth, then upload with
 * those credentials. The credential callback stores its data in mOssAuthResp before the upload
 * starts, and the upload's success callback reads the video id back from that field. Most
 * callbacks return early when mView is null.
 */
package com.pridetro.dance.create.mvp.presenters

import android.content.Context
import android.graphics.Bitmap
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.aldelin.framework.utils.SDCardUtils
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.create.bean.req.ReleaseReqBean
import com.pridetro.dance.create.bean.resp.OssAuthResp
import com.pridetro.dance.create.bean.resp.ReleaseMomentResp
import com.pridetro.dance.create.mvp.contract.ReleaseVideoContract
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UpdateFileHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ReleaseVideoPresenterImpl : ReleaseVideoContract.Presenter() {
    /**
     * This is lateinit and is only assigned in onOssAuth, so reading it before a credential
     * response with data arrives throws UninitializedPropertyAccessException.
     */
    lateinit var mOssAuthResp: OssAuthResp.DataBean
    override fun updateFile2Oss(context: Context?, path: String?, fileTitle: String) {
        if (null == mView) {
            return
        }
        // The loading dialog stays up through both the credential and upload stages; each failure
        // or success path that still has a view hides it.
        mView?.showLoading("正在上传视频...", false)
        UpdateFileHelper.getOssUpdateAuth(path, fileTitle, object : UpdateFileHelper.OssAuthListener {
            override fun onOssAuth(ossAuthResp: OssAuthResp?) {
                if (null == mView) {
                    return
                }
                // A null response and a response with null data are treated the same: the user
                // sees a failure toast and the upload never starts.
                if (null == ossAuthResp || null == ossAuthResp.data) {
                    mView?.showToast("上传失败，请稍后重试")
                    mView?.hideLoading()
                    return
                }
                // This must be stored before the upload call, because onUpdateFile2Oss reads
                // videoId from this field.
                mOssAuthResp = ossAuthResp.data
                UpdateFileHelper.updateFile2Oss(context,path, ossAuthResp.data, object :
                    UpdateFileHelper.updateFile2OssListener {
                    override fun onUpdateFile2Oss(info: UploadFileInfo?) {
                        if (null == mView) {
                            return
                        }
                        mView?.hideLoading()
                        val map: HashMap<String, String> = HashMap()
                        val videoId: String = mOssAuthResp.videoId
                        map["aliVideoId"] = videoId
                        map["teamId"] = "0"
                        map["type"] = "1"
                        map["status"] = "1"
                        // The view gets the video id from the credential response, not from the
                        // UploadFileInfo passed to this callback.
                        mView?.addVideoResp(mOssAuthResp.videoId)
                    }

                    // Unlike the other callbacks, there is no explicit view check here; the ?.
                    // call does nothing once the view is gone.
                    override fun onUploadProgress(progress: Float) {
                        mView?.onUploadProgress(progress)
                    }

                    // An upload failure only hides loading and forwards the message; there is no
                    // toast, unlike a credential failure.
                    override fun onError(code: String?, message: String?) {
                        mView?.hideLoading()
                        mView?.onUpdateVideoError(message)
                    }

                })
            }

            // A credential failure is both shown as a toast and passed to onUpdateVideoError.
            override fun onError( msg: String?) {
                if (null == mView) {
                    return
                }
                mView?.hideLoading()
                mView?.showToast(msg)
                mView?.onUpdateVideoError(msg)
            }
        })
    }

    override fun saveBitmapFile(bitmap: Bitmap) {
        val appImgDirPath = SDCardUtils.getAppImageCacheDir(CommonUtils.getContext())
        // The name comes from the current wall-clock time in milliseconds, e.g. "/1700000000000.png"
        // inside the image cache directory.
        val threadFileName = "/" + System.currentTimeMillis() + ".png"
        val file = File(appImgDirPath, threadFileName)
        try {
            // use closes the stream on every path. A false return from compress becomes an
            // IOException, so the view is never given the path of a file that failed to write.
            BufferedOutputStream(FileOutputStream(file)).use { os ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                    throw IOException("Bitmap compression failed")
                }
                os.flush()
            }
            if (null != mView) {
                mView?.saveBitmapFileResp(file.absolutePath)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    override fun publishMoment(reqBean: ReleaseReqBean) {
        if (null == mView) {
            return
        }
        mView?.showLoading("正在发布...", false)
        // The request runs on the IO scheduler, and its result is observed on the main thread, so
        // the view methods are called on the UI thread.
        ApiHelper.getInstance().publishMoment(reqBean)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : SimpleObserver<ReleaseMomentResp>() {
                    override fun onSuccess(resp: ReleaseMomentResp?) {
                        if (null != mView){
                            mView?.hideLoading()
                            mView?.publishMomentResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (null != mView){
                            mView?.hideLoading()
                            mView?.showToast(msg)
                            // Failures are wrapped in a ReleaseMomentResp carrying errCode and
                            // msg, so the view handles both outcomes through publishMomentResp.
                            val resp = ReleaseMomentResp()
                            resp.code = errCode
                            resp.message = msg
                            mView?.publishMomentResp(resp)
                        }
                    }

                })
    }
}

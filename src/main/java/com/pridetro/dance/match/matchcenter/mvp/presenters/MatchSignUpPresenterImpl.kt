/*
 * Runs the match sign-up screen's background work: every method starts a network call, upload or
 * file write and passes the outcome to mView, which is null-checked before use. Network results
 * come back on the main thread via RxJava schedulers. Most failures are turned into a response
 * object carrying errCode and message, so the view handles success and failure through one
 * callback. Image uploads run strictly one file at a time. Video upload first fetches an
 * authorization, stores it in mOssAuthResp, and only then uploads with it.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.google.gson.Gson
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SDCardUtils
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.create.bean.ReqImgJsonBean
import com.pridetro.dance.create.bean.resp.OssAuthResp
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.MomentDetailsBean
import com.pridetro.dance.match.matchcenter.bean.req.MatchSignUpReqBean
import com.pridetro.dance.match.matchcenter.bean.resp.ApplyActivityResp
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSignUpDetailsResp
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpProductCategoriesListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.MatchSignUpContract
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UpdateFileHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class MatchSignUpPresenterImpl : MatchSignUpContract.Presenter() {

    /**
     * Set only inside updateFile2Oss once authorization succeeds, and read by that call's
     * upload-complete callback; reading it before any successful authorization throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOssAuthResp: OssAuthResp.DataBean

    /**
     * Returns before sending anything when no view is attached. The loading indicator is hidden on
     * both outcomes before the view gets the response.
     */
    fun applyUpdate(reqBean: MatchSignUpReqBean?) {
        if (mView == null) return
        mView!!.showLoading()
        ApiHelper.getInstance().applyUpdate(reqBean)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : SimpleObserver<ApplyActivityResp>() {
            override fun onSuccess(resp: ApplyActivityResp?) {
                mView?.let {
                    it.hideLoading()
                    it.applyActivityResp(resp)
                }
            }

            override fun onFailed(errCode: Int, msg: String?) {
                mView?.let {
                    it.hideLoading()
                    it.showToast(msg)
                    // A locally built ApplyActivityResp carries the error code and message, so the
                    // view's applyActivityResp handles failures the same way it handles server
                    // replies.
                    val resp = ApplyActivityResp()
                    resp.code = errCode
                    resp.message = msg
                    it.applyActivityResp(resp)
                }
            }
        })
    }

    /**
     * No loading indicator is shown for this check. A failure shows a toast and is also reported
     * through judgeJoinResp as a synthesized response.
     */
    override fun judgeJoin(matchId: Int) {
        val judgeJoinObserver = object : SimpleObserver<SignUpProductCategoriesListResp>() {
            override fun onSuccess(resp: SignUpProductCategoriesListResp?) {
                mView?.judgeJoinResp(resp)
            }

            override fun onFailed(errCode: Int, msg: String?) {
                mView?.let {
                    it.showToast(msg)

                    val resp = SignUpProductCategoriesListResp()
                    resp.code = errCode
                    resp.message = msg
                    it.judgeJoinResp(resp)
                }
            }
        }

        addDisposable(ApiHelper.getInstance().judgeJoin(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(judgeJoinObserver))
    }

    /**
     * An empty list starts nothing and the view gets no callback. Each call starts with a fresh
     * result list, so separate calls never mix entries.
     */
    override fun updateFile(fileList: MutableList<File>) {
        val jsonList = mutableListOf<ReqImgJsonBean>()
        if (fileList.isNotEmpty()) {
            sequentialUpdateFile(0, fileList, jsonList)
        }
    }

    // Uploads the files one after another and reports the collected image JSON once all are done
    private fun sequentialUpdateFile(position: Int, fileList: MutableList<File>, imgJsonList: MutableList<ReqImgJsonBean>) {
        // The next file starts only from the success callback, so uploads never overlap and
        // entries follow the order of fileList.
        UpdateFileHelper.updateFileByPath(fileList[position], "match_image", object : UpdateFileHelper.UpdateFileListener {
            override fun onUpdateSuccess(fileNetUrl: String, localFile: File) {
                // The whole local image is decoded just to read its pixel height and width for the
                // request entry.
                val options = FileInputStream(localFile).use { BitmapFactory.decodeStream(it) }
                val imgJson = ReqImgJsonBean(options.height, options.width, fileNetUrl)
                imgJsonList.add(imgJson)
                // Each success adds one entry, so the sizes match after the last file. With 3
                // files, sizes go 1, 2 and then 3, which triggers the report instead of uploading
                // index 3.
                if (fileList.size == imgJsonList.size) {
                    val gson = Gson()
                    val netPaths = gson.toJson(imgJsonList)
                    Logger.e("LHF", "图片Json= $netPaths")
                    // The view receives the whole list as a JSON string, plus the first entry on
                    // its own.
                    mView?.updateFileResp(netPaths, imgJsonList[0])
                } else {
                    sequentialUpdateFile(position + 1, fileList, imgJsonList)
                }
            }

            // An error ends the chain: later files are not uploaded and updateFileResp is never
            // called, so entries already collected are dropped.
            override fun onUpdateError(errCode: Int, msg: String?) {
                mView?.let {
                    it.hideLoading()
                    it.showToast(msg)
                }
            }
        })
    }

    /**
     * Writes the bitmap as a PNG into the app image cache and reports the absolute path only after
     * the write succeeds.
     */
    override fun saveBitmapFile(bitmap: Bitmap) {
        // The name is the current wall-clock time in milliseconds plus ".png". The leading "/"
        // is joined under the cache directory by File(parent, child).
        val fileName = "/" + System.currentTimeMillis() + ".png"
        val file = File(SDCardUtils.getAppImageCacheDir(CommonUtils.getContext()), fileName)
        try {
            val stream = BufferedOutputStream(FileOutputStream(file))
            // A false return from compress is turned into an IOException, so it goes down the same
            // path as stream errors.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                throw IOException("Bitmap compression failed")
            }
            stream.flush()
            stream.close()
            mView?.saveBitmapFileResp(file.absolutePath)
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
    }

    /**
     * Same loading and response handling as applyUpdate, but the request bean is sent through
     * ApiHelper's applyActivity call.
     */
    override fun applyActivity(reqBean: MatchSignUpReqBean?) {
        if (mView == null) return
        mView!!.showLoading()
        ApiHelper.getInstance().applyActivity(reqBean)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : SimpleObserver<ApplyActivityResp>() {
                    override fun onSuccess(resp: ApplyActivityResp?) {
                        mView?.let {
                            it.hideLoading()
                            it.applyActivityResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.let {
                            it.hideLoading()
                            it.showToast(msg)
                            val resp = ApplyActivityResp()
                            resp.code = errCode
                            resp.message = msg
                            it.applyActivityResp(resp)
                        }
                    }
                })
    }

    /**
     * Runs in two stages: the authorization callback starts the actual upload, so progress and
     * completion arrive only after authorization succeeds.
     */
    override fun updateFile2Oss(context: Context?, path: String?, fileTitle: String) {
        if (mView == null) return
        mView!!.showLoading("正在上传视频...", false)
        UpdateFileHelper.getOssUpdateAuth(path, fileTitle, object : UpdateFileHelper.OssAuthListener {
            override fun onOssAuth(ossAuthResp: OssAuthResp?) {
                // A missing response or missing data just hides the loading indicator, with no
                // toast or error callback.
                if (ossAuthResp == null || ossAuthResp.data == null) {
                    mView?.hideLoading()
                    return
                }

                // Stored before the upload starts, so the completion callback can read videoId
                // from it.
                mOssAuthResp = ossAuthResp.data!!
                UpdateFileHelper.updateFile2Oss(context, path, ossAuthResp.data, object : UpdateFileHelper.updateFile2OssListener {
                    override fun onUpdateFile2Oss(info: UploadFileInfo?) {
                        if (mView == null) return
                        Logger.e("LHF", "onUpdateFile2Oss 完成")
                        mView!!.hideLoading()
                        val params = hashMapOf<String, String>()
                        params["aliVideoId"] = mOssAuthResp.videoId!!
                        params["teamId"] = "0"
                        params["type"] = "1"
                        params["status"] = "1"
                        // The view gets only the video id from the stored authorization.
                        mView!!.addVideoResp(mOssAuthResp.videoId)
                    }

                    override fun onUploadProgress(progress: Float) {
                        if (mView == null) return
                        // The logged value is a percentage, while the view receives the raw
                        // progress value.
                        Logger.e("LHF", "onUploadProgress ${(progress * 100).toInt()}")
                        mView!!.onUploadProgress(progress)
                    }

                    // Only the message reaches the view; the error code is ignored.
                    override fun onError(code: String?, message: String?) {
                        if (mView == null) return
                        mView!!.onUpdateVideoError(message)
                    }
                })
            }

            override fun onError(msg: String?) {
                mView?.let {
                    it.hideLoading()
                    it.showToast(msg)
                }
            }
        })
    }

    /**
     * Neither success nor failure shows a toast or loading state. Both are delivered through
     * registeredResp.
     */
    override fun registered(matchId: Int, matchTurnsId: Int, videoCategoryId: Int) {
        val registeredObserver = object : SimpleObserver<MatchSignUpDetailsResp>() {
            override fun onSuccess(resp: MatchSignUpDetailsResp?) {
                mView?.let {
                    it.registeredResp(resp)
                }
            }

            override fun onFailed(errCode: Int, msg: String?) {
                mView?.let {
                    val resp = MatchSignUpDetailsResp()
                    resp.code = errCode
                    resp.message = msg
                    it.registeredResp(resp)
                }
            }
        }

        addDisposable(ApiHelper.getInstance().registered(matchId, matchTurnsId, videoCategoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(registeredObserver))
    }

    /**
     * Unlike the other failure paths, this one passes null to getMomentByProIdResp instead of a
     * synthesized response.
     */
    override fun actProInfo(productId: Int, type: Int) {
        if (mView == null) return
        mView!!.showLoading()
        val actProInfoObserver = object : SimpleObserver<MomentDetailsBean>() {
            override fun onSuccess(resp: MomentDetailsBean) {
                mView?.let {
                    it.hideLoading()
                    it.getMomentByProIdResp(resp)
                }

            }

            override fun onFailed(errCode: Int, msg: String?) {
                mView?.let {
                    it.hideLoading()
                    it.showToast(msg)
                    it.getMomentByProIdResp(null)
                }
            }
        }

        addDisposable(ApiHelper.getInstance().actProInfo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(actProInfoObserver))
    }
}

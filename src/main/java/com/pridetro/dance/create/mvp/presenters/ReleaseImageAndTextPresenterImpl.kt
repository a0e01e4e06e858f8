/*
 * Publishes a moment and uploads its images one file at a time. publishMoment shows a loading
 * state, sends the request and, on either outcome, hides the loading state before passing the
 * response to the view. updateFile starts a chain in which each successful upload reads the local
 * image's pixel size, records it with the returned URL, and then starts the next file. When every
 * file has an entry, the list is converted to JSON with Gson and handed to the view together with
 * the first entry.
 */
package com.pridetro.dance.create.mvp.presenters

import android.graphics.BitmapFactory
import com.google.gson.Gson
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.create.bean.ReqImgJsonBean
import com.pridetro.dance.create.bean.req.ReleaseReqBean
import com.pridetro.dance.create.bean.resp.ReleaseMomentResp
import com.pridetro.dance.create.mvp.contract.ReleaseImageAndTextContract
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.utils.UpdateFileHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream

class ReleaseImageAndTextPresenterImpl : ReleaseImageAndTextContract.Presenter() {

    override fun publishMoment(reqBean: ReleaseReqBean) {
        if (mView == null) {
            return
        }
        // showLoading is matched by hideLoading in both onSuccess and onFailed, but those calls
        // run only if mView is still non-null.
        mView.showLoading()
        val observable = ApiHelper.getInstance().publishMoment(reqBean)
        // Safe calls are used, so a null observable sends no request and no callback reaches the
        // view.
        observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : SimpleObserver<ReleaseMomentResp?>() {
                    override fun onSuccess(resp: ReleaseMomentResp?) {
                        if (mView != null) {
                            mView.hideLoading()
                            mView.publishMomentResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView.hideLoading()
                            mView.showToast(msg)
                            // On failure the view gets a toast first, then a built response with
                            // the error code and message through the same publishMomentResp used
                            // for success.
                            val resp = ReleaseMomentResp()
                            resp.code = errCode
                            resp.message = msg
                            mView.publishMomentResp(resp)
                        }
                    }
                })
    }

    override fun updateFile(fileList: List<File>) {
        val imgJsonList: MutableList<ReqImgJsonBean> = ArrayList()
        // An empty list returns before the chain starts, because sequentialUpdateFile reads
        // fileList[position] without a bounds check.
        if (fileList.isEmpty()) return
        sequentialUpdateFile(0, fileList, imgJsonList)
    }

    // Uploads the files one after another; once all are uploaded, the collected image info is sent to the view as JSON.
    fun sequentialUpdateFile(position: Int, fileList: List<File>, imgJsonList: MutableList<ReqImgJsonBean>) {
        // Only the file at position is uploaded. The next upload starts from the success callback,
        // so entries are added in file order.
        UpdateFileHelper.updateFileByPath(fileList[position], "moment_image", object : UpdateFileHelper.UpdateFileListener {
            override fun onUpdateSuccess(fileNetUrl: String, localFile: File) {
                val inputStream = FileInputStream(localFile)
                // If decoding returns null, height and width both become 0. Note that the
                // constructor takes height before width.
                val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                val imgJson = ReqImgJsonBean(bitmap?.height?:0, bitmap?.width?:0, fileNetUrl)
                imgJsonList.add(imgJson)
                // Completion is detected by count. With 3 files, the first and second successes
                // move on to positions 1 and 2, and the third success makes both sizes 3 and sends
                // the JSON.
                if (fileList.size == imgJsonList.size) {
                    val strJson = Gson().toJson(imgJsonList)
                    Logger.e("LHF", "图片Json= $strJson")
                    if (mView != null) {
                        // The first image's entry is passed separately, in addition to the full
                        // JSON array.
                        mView.updateFileResp(strJson, imgJsonList[0])
                    }
                } else {
                    sequentialUpdateFile(position + 1, fileList, imgJsonList)
                }
            }

            // An error ends the chain. Later files are not uploaded and updateFileResp is never
            // called, so the view learns of it only through hideLoading and the toast.
            override fun onUpdateError(errCode: Int, msg: String?) {
                if (mView == null) {
                    return
                }
                mView.hideLoading()
                mView.showToast(msg)
            }
        })
    }

}

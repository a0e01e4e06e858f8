/*
 * Shows an advert image in a dialog that opens a router link when tapped and records that the
 * popup was shown. Callers set the image URL, router and popup id with the chained setters before
 * showing it. convertView then binds the close and image taps, sizes the image, loads it with
 * Glide and sends the record. The router is read at tap time, while the URL and popup id are read
 * once in convertView.
 */
package com.pridetro.dance.dialog

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.BasePermissionDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.DataResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * 广告弹出框
 */
class AdvertImageDialog : BasePermissionDialogFragment() {

    private var mImageUrl: String? = null

    private var mWidth = 0

    private var mHeight = 0

    private lateinit var mIvImg: AppCompatImageView

    private lateinit var mIvClose: AppCompatImageView

    private var mRouter: String? = null

    private var mHtmlPopupsId = 0

    companion object {
        @JvmStatic
        fun newInstance() = AdvertImageDialog()
    }

    fun setImageUrl(imageUrl: String? = ""): AdvertImageDialog {
        mImageUrl = imageUrl
        return this
    }

    fun setRouter(router: String? = ""): AdvertImageDialog {
        mRouter = router
        return this
    }

    fun setHtmlPopupsId(htmlPopupsId: Int?): AdvertImageDialog {
        // A null id is stored as 0, and 0 is also what the record request sends if this is never
        // called.
        mHtmlPopupsId = htmlPopupsId ?: 0
        return this
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_advert_image
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialogFragment?) {
        mIvImg = holder.getView(R.id.iv_img)
        mIvClose = holder.getView(R.id.iv_close)

        mIvClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        mIvImg.setOnClickListener {
            // mRouter is read at tap time, so a later setRouter call still takes effect.
            UrlScheme.actionUrl(mRouter)
        }

        val w = SizeUtils.getScreenWidth(requireActivity())
        val px = SizeUtils.dp2px(requireActivity(), 20f)

        // While mWidth is 0, the image spans the screen width less 20dp; on a 1080px screen where
        // 20dp is 60px, that gives 1020px.
        if (mWidth == 0) {
            mIvImg.layoutParams.width = w - px
        }

        if (mHeight == 0) {
            mIvImg.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        Glide.with(requireActivity())
            .load(mImageUrl)
            .into(mIvImg)

        // This runs every time the views are bound, so a rebind posts another record.
        addHtmlPopupsRecord()
    }

    /**
     * 添加记录
     */
    private fun addHtmlPopupsRecord() {
        val params = HashMap<String, Int>()
        params["htmlPopupsId"] = mHtmlPopupsId

        // The request runs on the io scheduler and reports on the main thread; success and failure
        // are only logged, so the dialog never waits on or reacts to the outcome.
        ApiHelper.getInstance()
            .addHtmlPopupsRecord(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<DataResp>() {
                override fun onSuccess(resp: DataResp) {
                    Logger.e("LHF", "添加打开记录 = ${resp.code}")
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    Logger.e("LHF", "添加打开记录: $errCode,$msg")
                }
            })
    }
}

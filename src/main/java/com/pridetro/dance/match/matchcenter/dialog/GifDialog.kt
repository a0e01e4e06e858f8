package com.pridetro.dance.match.matchcenter.dialog

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R
import kotlin.jvm.JvmStatic
import pl.droidsonroids.gif.GifImageView

/**
 * 描述：播放gif
 */
class GifDialog : BaseDialogFragment() {

    private lateinit var mIvImg: GifImageView
    private var mGifUrl: String? = ""
    private var mDrawableId = 0
    private var mGifListener: GifListener? = null

    fun setDrawableId(drawableId: Int): GifDialog {
        mDrawableId = drawableId
        return this
    }

    fun setGifUrl(gifUrl: String?): GifDialog {
        mGifUrl = gifUrl
        return this
    }

    override fun intLayoutId(): Int {
        // Back and outside touches cannot close this dialog. Only the timer below closes it.
        isCancelable = false
        return R.layout.dialog_gif
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        if (holder == null) {
            return
        }
        mIvImg = holder.getView(R.id.iv_img)

        if (TextUtils.isEmpty(mGifUrl)) {
            dismiss()
        }

        //展示动态图
        val fitCenter = FitCenter()
        // Wrapping FitCenter lets animated WebP frames scale too. optionalTransform lets other
        // image types load without this transform.
        val webpTransformation = WebpDrawableTransformation(fitCenter)
        Glide.with(requireActivity()).load(mGifUrl)
            .optionalTransform(WebpDrawable::class.java, webpTransformation)
            .into(mIvImg)

        // Closes after 2000 ms whether or not the animation has finished. The handler uses the
        // current thread's looper. By then the app may be in the background or the dialog already
        // dismissed, so it closes without a state check; a second dismiss does nothing.
        Handler(Looper.myLooper()!!)
            .postDelayed({
                dismissAllowingStateLoss()
            }, 2000)
    }

    interface GifListener {
        fun gifPlayComplete()
    }

    fun setGifListener(l: GifListener) {
        mGifListener = l
    }

    companion object {
        @JvmStatic
        fun newInstance(): GifDialog {
            return GifDialog()
        }
    }
}

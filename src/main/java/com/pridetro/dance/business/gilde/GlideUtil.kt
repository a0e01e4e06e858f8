package com.pridetro.dance.business.gilde

import android.widget.ImageView
import com.aldelin.framework.utils.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import android.graphics.drawable.Drawable

/**
 * Image loading through Glide. model may be a URL, a file path or a drawable resource id.
 * A null view is skipped; a placeholder of 0 means none; load errors are logged and leave the view as it was.
 */
object GlideUtil {

    private const val TAG = "GlideUtil"

    private fun load(imageView: ImageView?, model: Any?, options: RequestOptions) {
        if (imageView == null) return
        try {
            val builder: RequestBuilder<Drawable> = Glide.with(imageView).load(model)
            builder.apply(options).into(imageView)
        } catch (e: Exception) {
            // Glide refuses to start a load for a destroyed activity
            Logger.e(TAG, "load failed: ${e.message}")
        }
    }

    private fun placeholders(options: RequestOptions, placeholder: Int, error: Int): RequestOptions {
        var o = options
        if (placeholder != 0) o = o.placeholder(placeholder)
        if (error != 0) o = o.error(error) else if (placeholder != 0) o = o.error(placeholder)
        return o
    }

    /**
     * Centre-cropped image (crop = false keeps the whole image, fitted into the view).
     */
    fun display(imageView: ImageView?, model: Any?, placeholder: Int = 0) {
        display(imageView, model, true, placeholder)
    }

    fun display(imageView: ImageView?, model: Any?, crop: Boolean, placeholder: Int) {
        val options = if (crop) RequestOptions().centerCrop() else RequestOptions().fitCenter()
        load(imageView, model, placeholders(options, placeholder, 0))
    }

    /**
     * Round image, e.g. avatars.
     */
    fun displayCircle(imageView: ImageView?, model: Any?, placeholder: Int = 0, error: Int = 0) {
        load(imageView, model, placeholders(RequestOptions().circleCrop(), placeholder, error))
    }

    /**
     * Image as loaded, scaled only by the view's own scaleType.
     */
    fun displayBasic(imageView: ImageView?, model: Any?, placeholder: Int = 0) {
        load(imageView, model, placeholders(RequestOptions().dontTransform(), placeholder, 0))
    }

    /**
     * Whole image without cropping, fitted into the view.
     */
    fun displayNoCrop(imageView: ImageView?, model: Any?, placeholder: Int = 0) {
        load(imageView, model, placeholders(RequestOptions().fitCenter(), placeholder, 0))
    }
}

package com.pridetro.dance.business.ad

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pridetro.dance.R
import com.youth.banner.loader.ImageLoader

/**
 * Banner image loader: each banner item (an image URL) is loaded centre-cropped into the view
 * the Banner made for it.
 */
class GlideImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        try {
            Glide.with(context.applicationContext)
                .load(path)
                .apply(RequestOptions().centerCrop().placeholder(R.drawable.default_img).error(R.drawable.default_img))
                .into(imageView)
        } catch (e: Exception) {
        }
    }
}

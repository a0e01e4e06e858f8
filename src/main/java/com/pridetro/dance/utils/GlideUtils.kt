/*
 * Loads images from a URL into an ImageView with Glide, either cropped to a circle or
 * center-cropped with rounded corners. A placeholder is applied only when a non-zero resource id
 * is given. In the rounded crop, that same path also shows the default team image when loading
 * fails.
 */
package com.pridetro.dance.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform

object GlideUtils {
    /**
     * Used as the error image only by roundCrop, and only when a placeholder is set.
     */
    @JvmField
    val ERR_DEFAULT_RESOURCE = R.drawable.img_team_default

    @JvmStatic
    fun circleCrop(imageView: ImageView, url: String? = "", placeholderResourceId: Int = 0) {
        val options = RequestOptions().circleCrop().transform()
        // Any exception from starting the load is logged and swallowed; roundCrop has no such
        // guard.
        try {
            if (placeholderResourceId != 0) {
                Glide.with(imageView).load(url).apply(options).placeholder(placeholderResourceId).into(imageView)
            } else {
                Glide.with(imageView).load(url).apply(options).into(imageView)
            }
        } catch (e: Exception) {
            Logger.e("LHF", "错误：GlideUtils = ${e.message}")
        }
    }


    /**
     * 圆角
     */
    @JvmStatic
    fun roundCrop(
        imageView: ImageView,
        url: String? = "",
        radius: Float, cornerType: RoundCenterCropTransform.CornerType,
        placeholderResourceId: Int = 0
    ) {
        // The radius is passed through SizeUtils.dp2px with the view's context before it reaches
        // the transform.
        val options = RequestOptions().transform(RoundCenterCropTransform(SizeUtils.dp2px(imageView.context, radius), cornerType))
        if (placeholderResourceId != 0) {
            Glide.with(imageView).load(url).apply(options).placeholder(placeholderResourceId).error(ERR_DEFAULT_RESOURCE).into(imageView)
        } else {
            // Without a placeholder, no error image is set either.
            Glide.with(imageView).load(url).apply(options).into(imageView)
        }
    }

    /**
     * 圆角
     */
    @JvmStatic
    fun roundCrop(imageView: ImageView, url: String? = "", radius: Float, placeholderResourceId: Int = 0) {
        // Rounds all four corners.
        roundCrop(imageView, url, radius, RoundCenterCropTransform.CornerType.ALL, placeholderResourceId)
    }
}

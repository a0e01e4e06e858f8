package com.pridetro.dance.index.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.aldelin.framework.utils.ConvertUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 话题背景图加载失败后，模糊处理过的默认图同样压暗后设为顶部背景
 */
class FailedTarget(private val activity: TopicDetailsActivity) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val output = Bitmap.createBitmap(
            resource.intrinsicWidth, resource.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val bitmap = ConvertUtils.drawable2Bitmap(resource)
        val canvas = Canvas(output)
        canvas.drawBitmap(bitmap, 0f, 0f, Paint())
        // Same dark overlay as the normal background: black at alpha 115 of 255.
        canvas.drawARGB(115, 0, 0, 0)
        activity.mLlTopBox.background = BitmapDrawable(activity.resources, output)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}

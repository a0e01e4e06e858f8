/*
 * Draws the centre-cropped bitmap through a clamped BitmapShader along a rounded-rect Path onto a
 * pooled ARGB_8888 bitmap of the same size, so pixels outside the path stay transparent. equals,
 * hashCode and updateDiskCacheKey are all built from the radius and the corner type. Glide
 * therefore treats two instances with the same pair as one transformation when it looks up its
 * memory and disk caches.
 */
package com.pridetro.dance.business.gilde

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide transformation: centre-crops the image to the target size, then rounds the corners given
 * by cornerType with the radius in pixels.
 */
class RoundCenterCropTransform(private val radius: Int, private val cornerType: CornerType) : BitmapTransformation() {

    /**
     * The disk cache key and hashCode use the ordinal, so reordering these constants changes the
     * keys of images already cached.
     */
    enum class CornerType {
        /** all four corners */
        ALL,
        /** the two top corners */
        TOP
    }

    /**
     * The output takes the size of the cropped bitmap, and radius is applied in those pixels.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val width = cropped.width
        val height = cropped.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Alpha must be on, or the corners left outside the path would not be transparent.
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val r = radius.toFloat()
        // Path.addRoundRect takes an x,y radius pair per corner in the order top-left, top-right,
        // bottom-right, bottom-left. With radius 12, TOP gives 12,12,12,12,0,0,0,0, so only the
        // upper corners are rounded.
        val radii = when (cornerType) {
            CornerType.ALL -> floatArrayOf(r, r, r, r, r, r, r, r)
            CornerType.TOP -> floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
        }
        val path = Path()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
        val canvas = Canvas(result)
        canvas.drawPath(path, paint)
        canvas.setBitmap(null)
        return result
    }

    override fun equals(other: Any?): Boolean =
        other is RoundCenterCropTransform && other.radius == radius && other.cornerType == cornerType

    /**
     * Example: radius 12 with TOP (ordinal 1) gives ID.hashCode() * 31 + 120 + 1. Instances that
     * are equal therefore hash alike.
     */
    override fun hashCode(): Int = ID.hashCode() * 31 + radius * 10 + cornerType.ordinal

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
        // Writes eight bytes: radius as a big-endian int, then the ordinal. Radius 12 with TOP
        // gives 00 00 00 0C 00 00 00 01.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(cornerType.ordinal).array())
    }

    companion object {
        private const val ID = "com.pridetro.dance.business.gilde.RoundCenterCropTransform"
    }
}

/*
 * Renders each danmaku as an inflated view with a round avatar and its text. prepare starts an
 * avatar load for each danmaku tagged with a DanmuBean; when Glide finishes, the bitmap is stored
 * on the bean and that danmaku is invalidated, so onBindViewHolder runs again and swaps the
 * default head for the loaded one. The member's own danmaku get a different background and text
 * color.
 */
package com.pridetro.dance.views.danmu

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.aldelin.framework.utils.ConvertUtils
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.index.bean.resp.DanmuBean
import com.pridetro.dance.utils.UserHelper

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * Keeps the context for inflating and resolving resources, and the DanmakuView so a finished
 * avatar load can redraw its danmaku.
 */
class LatestViewStuffer(private val mContext: Context, private val danmakuView: DanmakuView) : ViewCacheStuffer<LatestViewStuffer.ViewHolder>() {

    inner class ViewHolder(var itemView: View?) : ViewCacheStuffer.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder; each is null if itemView is null or lacks that id.
         */
        val tvContent: TextView? = itemView?.findViewById<View>(com.aldelin.framework.R.id.tv_content) as TextView?
        val llBox: LinearLayout? = itemView?.findViewById<View>(R.id.ll_box) as LinearLayout?
        val ivImg: ImageView? = itemView?.findViewById<View>(R.id.iv_img_head) as ImageView?
    }

    override fun onCreateViewHolder(viewType: Int): ViewHolder {
        // Inflated without a parent, so explicit wrap-content params are set on the root.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_latest_view_stuffer, null)
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewType: Int, holder: ViewHolder?, danmaku: BaseDanmaku?, config: AndroidDisplayer.DisplayerConfig?, payloads: TextPaint?) {
        // Only a DanmuBean tag sets the avatar; other danmaku leave the image view untouched.
        if (!(danmaku?.tag == null || danmaku.tag !is DanmuBean)) {
            val bean = danmaku?.tag as DanmuBean
            if (holder != null) {
                val bitmap = bean.imageWare?.bitmap
                // 头像未加载好时显示默认头像
                if (bitmap != null) {
                    holder.ivImg?.setImageBitmap(bitmap)
                } else {
                    holder.ivImg?.setImageResource(R.drawable.default_head)
                }
            }
        }
        // A danmaku is the member's own when its userHash equals memberId as a string; both
        // branches set background and color, so a reused holder does not keep the previous style.
        if (UserHelper.memberId.toString() == danmaku?.userHash) {
            holder?.llBox?.background = ContextCompat.getDrawable(mContext, R.drawable.shape_item_danmu)
            holder?.tvContent?.setTextColor(ContextCompat.getColor(mContext, R.color.colorFF))
        } else {
            holder?.llBox?.background = ContextCompat.getDrawable(mContext, R.drawable.shape_item_danmu_normal)
            holder?.tvContent?.setTextColor(ContextCompat.getColor(mContext, R.color.color22))
        }
        // Null text becomes an empty string before formatting.
        holder?.tvContent?.text = formatText(danmaku?.text ?: "", danmaku)
        val rl: ViewGroup.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        holder?.itemView?.layoutParams = rl
    }

    /**
     * For text ending in 展开, tints just that two-character suffix: for "abc展开" of length 5, the
     * span covers indices 3 to 5. Own danmaku use colorFF, others colorMain; any other text is
     * returned unchanged.
     */
    private fun formatText(charSequence: CharSequence, danmaku: BaseDanmaku?): CharSequence {
        return if (charSequence.endsWith("展开")) {
            if (UserHelper.memberId.toString() == danmaku?.userHash) {
                val span = SpannableStringBuilder(charSequence)
                span.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorFF)), charSequence.length - 2, charSequence.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                span
            } else {
                val span = SpannableStringBuilder(charSequence)
                span.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorMain)), charSequence.length - 2, charSequence.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                span
            }
        } else {
            charSequence
        }
    }

    /**
     * Glide is started with the application instance, so the load is not tied to an activity; the
     * !! throws if that instance is null.
     */
    override fun prepare(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
        if (!(danmaku.tag == null || danmaku.tag !is DanmuBean)) {
            val bean = danmaku.tag as DanmuBean
            val options = RequestOptions()
            options.circleCrop().transform()
            Glide.with((MyApplication.getInstance())!!).load(bean.imageWare.imageUri).apply(options).into(object : SimpleTarget<Drawable?>() {

                // The bitmap is cached on the bean, where onBindViewHolder reads it; invalidating
                // redraws only this danmaku.
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                    // 保存加载好的头像bitmap
                    bean.imageWare.bitmap = ConvertUtils.drawable2Bitmap(resource)
                    // 刷新该条弹幕
                    danmakuView.invalidateDanmaku(danmaku, false)
                }

                // On failure nothing is stored, so the bitmap stays null and the default head
                // keeps showing.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)

                }
            })
        }
    }
}

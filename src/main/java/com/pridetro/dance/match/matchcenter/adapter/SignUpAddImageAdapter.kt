/*
 * Shows picked LocalMedia images as square thumbnails with rounded corners. Item size is set once,
 * when a holder is created. Each bind loads the compressed file and hides the delete icon. A tap
 * on any thumbnail opens ShowImagesDialog with every image in the list.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.dialog.img.ShowImagesDialog

class SignUpAddImageAdapter(private val mContext: Context, private val mList: ArrayList<LocalMedia>) :
        RecyclerView.Adapter<SignUpAddImageAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_release_add_image, parent, false)
        // Width is two sevenths of the screen width, truncated: a 1080 px screen gives 1080 / 7.0
        // * 2 = 308.57, so 308 px.
        val width = (SizeUtils.getScreenWidth(mContext) / 7.0 * 2).toInt()
        calcItemView(width, view)
        return ViewHolder(view)
    }

    /**
     * Uses w for both width and height so the item is square. Inflating with a parent but without
     * attaching normally yields parent-made params, which are changed in place; if there are none,
     * plain ViewGroup params are created.
     */
    private fun calcItemView(w: Int, view: View) {
        Logger.e("LHF","width = $w")
        val layoutParams = view.layoutParams
        if (layoutParams != null) {
            layoutParams.width = w
            layoutParams.height = w
        } else {
            view.layoutParams = ViewGroup.LayoutParams(w, w)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        private val ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)
        fun setData(position: Int) {
            val item = mList[position]
            // The delete icon is hidden on every bind, so this list only displays images and
            // cannot remove them.
            ivDelete.visibility = View.GONE
            ivImg.scaleType = ImageView.ScaleType.CENTER_CROP
            // Corners are rounded by 8 dp, converted to pixels, on all sides. Decoding is capped
            // at 300x300 whatever the measured item width is.
            val requestOptions = RequestOptions()
                    .transform(RoundCenterCropTransform(SizeUtils.dp2px(mContext, 8f), RoundCenterCropTransform.CornerType.ALL))
                    .override(300, 300)
            Glide.with(mContext).load(item.compressPath).apply(requestOptions).into(ivImg)
            // The dialog gets every image, not just the tapped one, and the tapped position is not
            // passed. Each entry uses path and falls back to compressPath when path is empty.
            ivImg.click {
                val list = ArrayList<String>()
                for (localMedia in mList) {
                    if (!TextUtils.isEmpty(localMedia.path)) {
                        list.add(localMedia.path)
                    } else {
                        list.add(localMedia.compressPath)
                    }
                }
                ShowImagesDialog(mContext, list).show()
            }
        }
    }
}

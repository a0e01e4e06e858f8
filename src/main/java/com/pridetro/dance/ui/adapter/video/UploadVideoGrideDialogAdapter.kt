/*
 * Binds each ApplyCompVideoDomain in the list into a grid item that shows its title and a duration
 * formatted by MyViewTool.getWatchTime, and reports taps through Callback with the tapped
 * position. The item at position 0 is handled apart from the rest: it shows the uploadVideoAddFl
 * overlay and loads no cover. Every other position loads a cover chosen by CodeUtil.getVideCover
 * from videoCoverUrl and coverUrl.
 */
package com.pridetro.dance.ui.adapter.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.apply.applycomp.ApplyCompVideoDomain
import com.pridetro.dance.ui.base.adapter.BaseRecyclerViewAdapterNewPosition

class UploadVideoGrideDialogAdapter(val context: Context, var callBack: Callback?) : BaseRecyclerViewAdapterNewPosition<ApplyCompVideoDomain, UploadVideoGrideDialogAdapter.ViewHolder>(context) {
    override fun getViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, isItem: Boolean): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dialog_item_upload_video_gride,parent,false))
    }

    override fun onMyBindViewHolder(holder: ViewHolder, bean: ApplyCompVideoDomain, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.upload_video_gride_title_tv).text = bean.videoTitle
        holder.itemView.findViewById<TextView>(R.id.uploadVideoTvDuration).text = MyViewTool.getWatchTime(bean.duration)


        // The overlay is reset to GONE on every bind because holders are reused, so an item bound
        // after position 0 does not keep the overlay.
        holder.itemView.findViewById<FrameLayout>(R.id.uploadVideoAddFl).visibility = View.GONE
        if (position==0) {
            holder.itemView.findViewById<FrameLayout>(R.id.uploadVideoAddFl).visibility = View.VISIBLE
        } else {
            // Cover scaling and loading happen only for positions other than 0.
            holder.itemView.findViewById<ImageView>(R.id.uploadVideoIv).scaleType = ImageView.ScaleType.CENTER_CROP
            GlideUtil.display(holder.itemView.findViewById<ImageView>(R.id.uploadVideoIv), CodeUtil.getVideCover(bean.videoCoverUrl,bean.coverUrl))
        }


        // The position is captured when the item is bound, so onItemClick gets the index the item
        // had at its last bind. With a null callBack the tap does nothing.
        holder.itemView.click {
            callBack?.onItemClick(position)
        }
    }


    interface Callback {

        fun onItemClick(position: Int)
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

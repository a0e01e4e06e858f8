/*
 * Binds VideoDomain items into recommend grid cells showing the cover, circular avatar, title,
 * name and play count; tapping a cell opens the video detail screen. Holders are created by
 * inflating one layout, and binding shows one of two side spacers depending on whether the
 * position is odd or even.
 */
package com.pridetro.dance.ui.adapter.home

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity
import com.pridetro.dance.ui.base.adapter.MyBaseRecyclerViewAdapterNew

class CommGridAdapter(val context: Context):MyBaseRecyclerViewAdapterNew<VideoDomain, CommGridAdapter.ViewHolder>(context){

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The holder is a bare wrapper; views are looked up by id on each bind.
     */
    override fun getViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * The layout is inflated against the parent without attaching, so RecyclerView adds it and the
     * parent's layout params apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, isItem: Boolean): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_hot_recomment, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: ViewHolder, bean: VideoDomain, position: Int) {
        // Odd layout positions show mVLeft and even ones show mVRight; e.g. position 0 shows only
        // mVRight, position 1 only mVLeft. layoutPosition can differ from the position argument
        // while adapter updates are pending.
        holder.itemView.findViewById<TextView>(R.id.mVLeft).visible(holder.layoutPosition % 2 == 1)
        holder.itemView.findViewById<TextView>(R.id.mVRight).visible(holder.layoutPosition % 2 == 0)
        // The cover prefers videoCoverUrl and falls back to coverUrl.
        GlideUtil.display(holder.itemView.findViewById<ImageView>(R.id.mIvBg),
            if (TextUtils.isEmpty(bean.videoCoverUrl)) bean.coverUrl else bean.videoCoverUrl)
        // The avatar prefers icon over image and uses default_head as its placeholder.
        GlideUtil.displayCircle(holder.itemView.findViewById<ImageView>(R.id.iv_img),
            if (TextUtils.isEmpty(bean.icon)) bean.image else bean.icon,R.drawable.default_head)
        holder.itemView.findViewById<TextView>(R.id.mTvInfo).text = bean.videoTitle

        // Only name is shown here, with no team or nickname fallback.
        holder.itemView.findViewById<TextView>(R.id.mTvTeamName).text = bean.name
        // The play count is shown as returned by getWatchNum, without the plays format string.
        holder.itemView.findViewById<TextView>(R.id.mTvNumber).text = MyViewTool.getWatchNum(bean.playTimes)
        // The handler captures this bind's videoId.
        holder.itemView.click {
            VideoDetailActivity.goActivity(bean.videoId)
        }
    }
}

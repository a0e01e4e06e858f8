/*
 * Binds VideoMngDomain items into grid cells for a user's home page, showing the cover, title,
 * duration and play count. Any tap opens VideoDetailActivity with the item's videoId. Unlike
 * VideoMngGridAdapter, it has no callback, tag, team name, buttons or status check.
 */
package com.pridetro.dance.ui.adapter.video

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
import com.pridetro.dance.domain.home.apply.VideoMngDomain
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity
import com.pridetro.dance.ui.base.adapter.MyBaseRecyclerViewAdapterNew
import com.pridetro.dance.ui.widget.pullload.DensityUtil

/**
 * @描述 用户主页视频Adapter
 */
class VideoUserHomeGridAdapter(val context: Context) : MyBaseRecyclerViewAdapterNew<VideoMngDomain, VideoUserHomeGridAdapter.ViewHolder>(context) {
    override fun getViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, isItem: Boolean): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_video_userhome,parent,false))
    }

    /**
     * Every view in the cell is looked up by id and written on every bind, so a recycled holder
     * keeps nothing from its previous item.
     */
    override fun onMyBindViewHolder(holder: ViewHolder, bean: VideoMngDomain, position:Int) {
        // 控制 左右间距
        if (holder.layoutPosition%2==0){
            // The parity is the reverse of VideoMngGridAdapter: an even layoutPosition gets right
            // 10dp and left 5dp, and an odd one gets right 5dp and left 10dp.
            holder.itemView.findViewById<TextView>(R.id.mVRight).layoutParams.width=DensityUtil.dip2px(context, 10f)
            holder.itemView.findViewById<TextView>(R.id.mVLeft).layoutParams.width=DensityUtil.dip2px(context, 5f)
        }
        else{
            holder.itemView.findViewById<TextView>(R.id.mVRight).layoutParams.width=DensityUtil.dip2px(context, 5f)
            holder.itemView.findViewById<TextView>(R.id.mVLeft).layoutParams.width=DensityUtil.dip2px(context, 10f)
        }

        // 设置背景图 若视频封面存在，显示视频封面，不存在显示默认封面
        if (!TextUtils.isEmpty(bean.videoCoverUrl)){
                // Falls back to coverUrl when videoCoverUrl is null or empty.
                GlideUtil.display(holder.itemView.findViewById<ImageView>(R.id.mIvBg),bean.videoCoverUrl)
        }else{
            GlideUtil.display(holder.itemView.findViewById<ImageView>(R.id.mIvBg),bean.coverUrl)
        }
        holder.itemView.findViewById<TextView>(R.id.mTvInfo).text=bean.videoTitle
        // Duration is formatted for every item, including zero, and is never hidden as it is in
        // VideoMngGridAdapter. The play count goes through MyViewTool.getWatchNum.
        holder.itemView.findViewById<TextView>(R.id.mTvDuration).text=MyViewTool.getWatchTime(bean.duration)
        holder.itemView.findViewById<TextView>(R.id.mTvPlayNumber).text= MyViewTool.getWatchNum(bean.playTimes)
        // Opens the detail page whatever bean.status is.
        holder.itemView.click {
            VideoDetailActivity.goActivity(bean.videoId)
        }
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

/*
 * Binds each course episode row of a catalogue with its title, its duration in minutes and a
 * study-state label with matching colour and icon. The state comes first from comparing the
 * externally set playingId with the episode's courseContentId, then from the episode's finish
 * flag. Taps go to the base adapter's itemListener with the position and the episode.
 */
package com.pridetro.dance.ui.adapter.home

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.domain.home.course.CourseEpisodeDomain
import com.pridetro.dance.ui.adapter.msg.BaseSimpleAdapter
import com.pridetro.dance.utils.CommonUtils
import kotlinx.android.synthetic.main.adapter_item_course_catalogue.view.*

/**
 * 课程 目录
 */
class CourseCatalogueAdapter(val context: Context) : BaseSimpleAdapter<CourseEpisodeDomain>() {

    // A row whose courseContentId equals this value shows "正在学" whatever its finish value is. The
    // value is read at bind time, so a change appears only on rows bound afterwards.
    var playingId: Int? = 0

    override fun getLayoutResourceID(viewType: Int): Int {
        return R.layout.adapter_item_course_catalogue
    }

    override fun setUIData(holder: SimpleAdapterViewHolder, position: Int, bean: CourseEpisodeDomain?) {
        holder.itemView.tv_title.text = bean?.title
        // The minutes come from duration divided by 60. For an integer duration of 150 this gives
        // 2, because the remainder is dropped.
        holder.itemView.tv_video_duration.text = "视频时长：${bean?.duration?.div(60)}分钟"
        if (playingId == bean?.courseContentId) {
            holder.itemView.state_tv.text = "正在学"
            holder.itemView.state_tv.setTextColor(CommonUtils.getCompatColor(context, R.color.color_course_playing))
            GlideUtil.displayBasic(holder.itemView.state_iv, R.drawable.ic_course_detail_catalogue_playing,
                    R.drawable.ic_course_detail_catalogue_playing)
        } else if (bean?.finish == null) {
            holder.itemView.state_tv.text = "未开始"
            holder.itemView.state_tv.setTextColor(CommonUtils.getCompatColor(context, R.color.color22))
            Glide.with(context).load(R.drawable.img_course_play22).into(holder.itemView.state_iv)
        } else if (bean?.finish!! == 1) {
            holder.itemView.state_tv.text = "已学完"
            holder.itemView.state_tv.setTextColor(CommonUtils.getCompatColor(context, R.color.color85))
            Glide.with(context).load(R.drawable.img_course_play85).into(holder.itemView.state_iv)
        } else {
            holder.itemView.state_tv.text = "继续学"
            holder.itemView.state_tv.setTextColor(CommonUtils.getCompatColor(context, R.color.color22))
            Glide.with(context).load(R.drawable.img_course_play22).into(holder.itemView.state_iv)
        }

        holder.itemView.setOnClickListener {
            itemListener?.onItemClick(position, bean)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

/*
 * Renders each VideoDomain as a video card with cover, round avatar, title, duration, author line
 * and three counters. Tapping the card opens the video detail screen, and tapping the author area
 * opens a team or user home. Items flagged empty stay as blank placeholders, and all binding goes
 * through onMyBindViewHolder.
 */
package com.pridetro.dance.ui.adapter.home

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity
import com.pridetro.dance.ui.activity.frame.profile.userhome.UserHomeActivity
import com.pridetro.dance.ui.base.adapter.MyBaseRecyclerViewAdapterNew
import kotlinx.android.synthetic.main.adapter_item_video_comm.view.*

class CommVideoAdapter(val context: Context) : MyBaseRecyclerViewAdapterNew<VideoDomain, CommVideoAdapter.ViewHolder>(context) {

    override fun getViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, isItem: Boolean): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_video_comm, parent, false)
        return ViewHolder(itemView)
    }

    override fun onMyBindViewHolder(holder: ViewHolder, bean: VideoDomain, position: Int) {
        // Placeholders use INVISIBLE, which keeps their layout space but hides content. The else
        // branch restores visibility because a recycled holder may arrive still hidden from an
        // earlier placeholder.
        if (bean.empty) {
            holder.itemView.visibility = View.INVISIBLE
            return
        } else {
            holder.itemView.visible(true)
        }
        // Prefers videoCoverUrl and falls back to coverUrl when it is null or empty.
        if (!TextUtils.isEmpty(bean.videoCoverUrl)) {
            GlideUtil.display(holder.itemView.mIvBg, bean.videoCoverUrl)
        } else {
            GlideUtil.display(holder.itemView.mIvBg, bean.coverUrl)
        }
        GlideUtil.displayCircle(holder.itemView.iv_img, if (!TextUtils.isEmpty(bean.icon)) bean.icon else bean.image, R.drawable.default_head,
                R.drawable.default_head)
        holder.itemView.mTvInfo.text = bean.videoTitle
        holder.itemView.mTvDuration.text = MyViewTool.getWatchTime(bean.duration)
        // The organisation suffix is optional: organizationName "Stars" gives " 【Stars】", and an
        // empty value gives "".
        val organizationName = if (!TextUtils.isEmpty(bean.organizationName)) " 【${bean.organizationName}】" else ""
        // A positive teamId shows teamName. Otherwise nickName is used, or name when nickName is
        // empty, so teamId 0, nickName "" and name "A" give "A 【Stars】".
        holder.itemView.mTvTeamName.text = if (bean.teamId > 0) {
            bean.teamName + organizationName
        } else {
            (if (!TextUtils.isEmpty(bean.nickName)) bean.nickName else bean.name) + organizationName
        }
        holder.itemView.mTvComment.text = MyViewTool.getWatchNum(bean.videoCommentCount)
        holder.itemView.mTvNumber.text = MyViewTool.getWatchNum(bean.playTimes)
        holder.itemView.mTvZanNumber.text = MyViewTool.getWatchNum(bean.videoLikeCount)
        holder.itemView.click {
            VideoDetailActivity.goActivity(bean.videoId)
        }
        // Uses the same teamId test as the author line, so the tap opens the home of whoever is
        // shown.
        holder.itemView.mLlGoUserHome.click {
            if (bean.teamId > 0) {
                UserHomeActivity.goActivityByTeam(bean.teamId.toString())
            } else {
                UserHomeActivity.goActivityByUser(bean.memberId.toString())
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}

/*
 * Binds VideoDomain search results into rows of the shared video layout. Items flagged empty stay
 * as invisible placeholders that keep their space. The rest get a cover, avatar, title, duration,
 * owner name and counts, plus clicks that open the video player or the owner's team or user page.
 */
package com.pridetro.dance.index.search.adapter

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
import com.pridetro.dance.utils.CommonUtils

import kotlinx.android.synthetic.main.adapter_item_video_comm.view.*

import java.util.ArrayList

class SearchVideoAdapter(private val mContext: Context, private val mList: ArrayList<VideoDomain>): RecyclerView.Adapter<SearchVideoAdapter.VideoItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItemViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.adapter_item_video_comm, parent, false)
        return VideoItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: VideoItemViewHolder, position: Int) {
        val domain = mList[position]
        // Invisible rather than gone, so the placeholder still takes up its cell; the return skips
        // all the bindings below.
        if (domain.empty) {
            holder.itemView.visibility = View.INVISIBLE
            return
        }
        // A recycled holder may come from an empty item, so visibility is restored before the row
        // is filled.
        holder.itemView.visible(true)
        // Prefers videoCoverUrl and falls back to coverUrl when it is null or empty.
        if (!TextUtils.isEmpty(domain.videoCoverUrl)) {
            // 设置视频缩略图
            GlideUtil.display(holder.itemView.mIvBg, domain.videoCoverUrl)
        } else {
            GlideUtil.display(holder.itemView.mIvBg, domain.coverUrl)
        }
        //头像
        GlideUtil.displayCircle(
            holder.itemView.iv_img, if (!TextUtils.isEmpty(domain.icon)) domain.icon else domain.image,
            R.drawable.default_head, R.drawable.default_head
        )
        //名称
        holder.itemView.mTvInfo.text = domain.videoTitle
        //时间
        holder.itemView.mTvDuration.text = MyViewTool.getWatchTime(domain.duration)
        //战队名
        var teamName: String = if (!TextUtils.isEmpty(domain.organizationName)) " 【" + domain.organizationName + "】" else ""
        // When teamId is above 0, the team name is shown; otherwise nickName, or name if nickName
        // is empty. The organization suffix follows in both cases; for example, teamName "A" with
        // organizationName "B" gives "A 【B】".
        holder.itemView.mTvTeamName.text = if (domain.teamId > 0) domain.teamName + teamName else (if (!TextUtils.isEmpty(domain.nickName)) domain.nickName else domain.name) + teamName
        //评论数
        holder.itemView.mTvComment.text = MyViewTool.getWatchNum(domain.videoCommentCount)
        //播放量
        holder.itemView.mTvNumber.text = MyViewTool.getWatchNum(domain.playTimes)
        //点赞量
        holder.itemView.mTvZanNumber.text = MyViewTool.getWatchNum(domain.videoLikeCount)
        //播放视频
        holder.itemView.click {
            // videoId is converted with toInt(), and source equal to 1 is passed as the boolean
            // flag.
            CommonUtils.openVideoPlay(
                    mContext,
                    domain.videoId.toInt(),
                    domain.source == 1
            )
        }
        //进入个人中心
        holder.itemView.mLlGoUserHome.click {
            // A teamId above 0 makes the avatar area open the team page instead of the member
            // page.
            if(domain.teamId > 0) CommonUtils.openTeamDetailsActivity(mContext, domain.teamId.toString())
            else CommonUtils.openUserDetails(mContext, domain.memberId)
        }
    }

    class VideoItemViewHolder(view: View): RecyclerView.ViewHolder(view) {

    }
}

/*
 * Binds VideoMngDomain items into grid cells with a cover, title, team name, optional category tag
 * and duration, plus delete and edit buttons. The constructor flags decide what shows: isShowTag
 * shows the tag, myVideo hides the team name, and a non-null callBack shows the delete button. A
 * tap on the cell opens VideoDetailActivity only for videos whose status is above zero. Delete and
 * edit taps hand the videoId to Callback.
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
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.apply.VideoMngDomain
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.adapter.MyBaseRecyclerViewAdapterNew
import com.pridetro.dance.ui.widget.pullload.DensityUtil

/**
 * @描述 视频管理Adapter
 */
class VideoMngGridAdapter(val context: Context, val myVideo: Boolean, val isShowTag: Boolean, var callBack:Callback?) : MyBaseRecyclerViewAdapterNew<VideoMngDomain, VideoMngGridAdapter.ViewHolder>(context) {
    override fun getViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, isItem: Boolean): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_video_mng,parent,false))
    }

    override fun onMyBindViewHolder(holder: ViewHolder, bean: VideoMngDomain, position:Int) {
        // 控制 左右间距
        if (holder.layoutPosition%2==0){
            // Spacer widths follow layoutPosition parity. Position 0 gets left 10dp and right 5dp,
            // and position 1 gets left 5dp and right 10dp, so each of two neighbouring cells gives
            // 5dp to the gap between them.
            holder.itemView.findViewById<TextView>(R.id.mVRight).layoutParams.width= DensityUtil.dip2px(context, 5f)
            holder.itemView.findViewById<TextView>(R.id.mVLeft).layoutParams.width= DensityUtil.dip2px(context, 10f)
        }else{
            holder.itemView.findViewById<TextView>(R.id.mVRight).layoutParams.width= DensityUtil.dip2px(context, 10f)
            holder.itemView.findViewById<TextView>(R.id.mVLeft).layoutParams.width= DensityUtil.dip2px(context, 5f)
        }
        //设置 类型标签 显示/隐藏
        visible(holder.itemView.findViewById<TextView>(R.id.mTvTag), isShowTag)
        // 设置 团队信息
        visible(holder.itemView.findViewById<TextView>(R.id.mTvTeamName), !myVideo)
        // 设置  编辑
        visible(holder.itemView.findViewById<TextView>(R.id.mTvEditBtn), true)
        // The tag text is also set when myVideo is false and isShowTag is false, and in that case
        // the tag stays hidden.
        if (!myVideo||isShowTag){
            holder.itemView.findViewById<TextView>(R.id.mTvTag).text=bean.categoryName
        }
        // 设置背景图 若视频封面存在，显示视频封面，不存在显示默认封面
        if (!TextUtils.isEmpty(bean.videoCoverUrl)){
            // A non-empty videoCoverUrl is used. Otherwise coverUrl is passed as it is, even when
            // it is empty.
            GlideUtil.display(holder.itemView.findViewById<ImageView>(R.id.mIvBg),bean.videoCoverUrl)
        }else{
            GlideUtil.display(holder.itemView.findViewById<ImageView>(R.id.mIvBg),bean.coverUrl)
        }
        // A duration of zero or less hides the label instead of formatting it.
        if (bean.duration>0){// 设置 视频时长
            holder.itemView.findViewById<TextView>(R.id.mTvDuration).text=MyViewTool.getWatchTime(bean.duration)
            holder.itemView.findViewById<TextView>(R.id.mTvDuration).visibility= View.VISIBLE
        }else{
            holder.itemView.findViewById<TextView>(R.id.mTvDuration).visibility= View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.mTvInfo).text=bean.videoTitle
        holder.itemView.findViewById<TextView>(R.id.mTvTeamName).text=bean.teamName
        holder.itemView.click {
            // A status of zero or less shows the in-review toast and does not open the detail
            // page.
            if (bean.status>0){
                VideoDetailActivity.goActivity(bean.videoId)
            }else{
                BaseFragmentActivity.activity.showToast("正在审核中，请稍后")
            }
        }
        // 设置 删除按钮
        visible(holder.itemView.findViewById<TextView>(R.id.mTvDelBtn), callBack!=null)
        // Delete and edit both pass bean.videoId. The edit button is always shown, so with a null
        // callBack a tap on it does nothing.
        holder.itemView.findViewById<TextView>(R.id.mTvDelBtn).click {
            callBack?.onDelClick(bean.videoId)
        }
        holder.itemView.findViewById<TextView>(R.id.mTvEditBtn).click {
            callBack?.onUpdateClick(bean.videoId)
        }
    }


    interface Callback {

        fun onDelClick(videoId : String)

        fun onUpdateClick(videoId : String)
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

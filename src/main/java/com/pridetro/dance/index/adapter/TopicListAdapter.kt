/*
 * Shows a fixed list of topics in a RecyclerView, one row per entry. Each row is inflated from
 * item_topic_list, and its inner ViewHolder looks up its views once. On every bind, setData fills
 * those views from the list entry at the bound position. Tapping a row opens the details of that
 * topic.
 */
package com.pridetro.dance.index.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.R.id.tv_content
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.index.bean.resp.TopicBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.GlideUtils

/**
 * The adapter keeps the list it is given and reads it on every count and bind, so getItemCount and
 * setData always see the same entries.
 */
class TopicListAdapter(val mContext: Context, private val mList: List<TopicBean>) : RecyclerView.Adapter<TopicListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row its layout params while leaving it
        // to RecyclerView to attach the view.
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.item_topic_list,parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * It is an inner class so setData can read the outer mList and mContext.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivImg: ImageView
        private val tvTitle: TextView
        private val tvContent: TextView
        private val tvCount: TextView
        private val tvRecommendFlag: TextView

        /**
         * The views are found once per holder and reused for every position that holder is later
         * bound to.
         */
        init {
            ivImg = itemView.findViewById(R.id.iv_img)
            tvTitle = itemView.findViewById(R.id.tv_title)
            // This id comes from the framework module's R class, not com.pridetro.dance.R, so the
            // item layout must use that id.
            tvContent = itemView.findViewById(tv_content)
            tvCount = itemView.findViewById(R.id.tv_count)
            tvRecommendFlag = itemView.findViewById(R.id.tv_recommend_flag)
        }

        fun setData(position: Int) {
            // RecyclerView supplies the position, which lies in 0 until mList.size.
            val bean = mList[position]

            GlideUtils.roundCrop(
                ivImg,
                bean.shareImage,
                6.0f,
                R.drawable.img_team_default
            )

            // The title is wrapped in hash marks, so a title "dance" is shown as "#dance#".
            tvTitle.text = "#" + bean.topicTitle + "#"
            tvContent.text = bean.topicDetail
            tvCount.text = bean.topicConNum.toString()
            // Only 0 hides the badge and any other value shows it. Both branches are needed
            // because holders are recycled, and a reused row would otherwise keep the previous
            // row's visibility.
            if (bean.isRecommend == 0){
                tvRecommendFlag.gone()
            }else{
                tvRecommendFlag.visible()
            }

            // The listener is set again on each bind so it captures the current bean, not one from
            // an earlier bind.
            itemView.click { CommonUtils.openTopicDetailsActivity(mContext,bean.topicId,true) }
        }
    }


}

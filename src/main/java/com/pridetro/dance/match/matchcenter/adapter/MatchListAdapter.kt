/*
 * Shows matches as cards with a title, intro, date range, participant count, a coloured status tag
 * and an optional rounded cover. onCreateViewHolder inflates one card layout, and onBindViewHolder
 * passes the position to the holder's setData, which reads the bean from mList and fills every
 * view. A tap first requires login. After that, the match's category picks the next screen:
 * category 1 opens the sign-up details screen with the whole bean, and any other category opens a
 * further match list, passing ids as strings. The adapter never changes mList, so whoever changes
 * that list must notify the adapter.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.activity.MatchListActivity
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpDetailsActivity
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.GlideUtils
import com.pridetro.dance.utils.UserHelper

class MatchListAdapter(private val mContext: Context, private val mList: List<MatchBean>) :
    RecyclerView.Adapter<MatchListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.item_match_list, parent, false)

        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Inner, so setData can reach mList and mContext. The six views are looked up once, when the
     * holder is created, and are reused on every later bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvMatchTitle: TextView = itemView.findViewById(R.id.tv_match_title)
        private val tvDesc: TextView = itemView.findViewById(R.id.tv_desc)
        private val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        private val ivMatchCover: ImageView = itemView.findViewById(R.id.iv_match_cover)
        private val tvMatchTime: TextView = itemView.findViewById(R.id.tv_match_time)
        private val tvMemberCount: TextView = itemView.findViewById(R.id.tv_member_count)

        fun setData(position: Int) {

            val bean = mList[position]

            // Both ends go through CommonUtils.formatDate and are joined by a hyphen after the
            // label, so the row reads label, start, "-", end.
            tvMatchTime.text =
                "时间：" + CommonUtils.formatDate(bean.startDate) + "-" + CommonUtils.formatDate(
                    bean.endDate
                )

            // The count is formatted before the suffix is appended, so the label shows whatever
            // form formatCount returns rather than the raw number.
            val joinPeopleCount = CommonUtils.formatCount(bean.joinPeopleCount)
            tvMemberCount.text = "${joinPeopleCount}人参与"

            tvMatchTitle.text = bean.name
            tvDesc.text = bean.introduce

            // Only the values 0, 1 and -1 change the tag. Statuses 0 and -1 share black text on
            // the grey shape, while 1 uses white text on the other shape.
            if (bean.status == 0) {
                tvStatus.text = "未开始"
                tvStatus.setTextColor(CommonUtils.getCompatColor(mContext, R.color.black))
                tvStatus.setBackgroundResource(R.drawable.shape_round_d8d8d8_6)

            } else if (bean.status == 1) {
                tvStatus.text = "进行中"
                tvStatus.setTextColor(CommonUtils.getCompatColor(mContext, R.color.white))
                tvStatus.setBackgroundResource(R.drawable.shape_round_917025_6)

            } else if (bean.status == -1) {
                tvStatus.text = "已结束"
                tvStatus.setTextColor(CommonUtils.getCompatColor(mContext, R.color.black))
                tvStatus.setBackgroundResource(R.drawable.shape_round_d8d8d8_6)
            }

            // With an image, the cover is centre-cropped and loaded with 6f rounding through
            // GlideUtils.
            if (bean.image != null) {
                ivMatchCover.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtils.roundCrop(ivMatchCover, bean.image, 6f)

            } else {
                // With no image, any pending Glide load into this view is cancelled and the
                // drawable is removed. This stops a recycled card from showing, or later
                // receiving, the previous match's cover.
                Glide.with(mContext).clear(ivMatchCover)
                ivMatchCover.setImageDrawable(null)
            }

            // The lambda captures this bind's bean, so a tap always acts on the match currently
            // shown in the row.
            itemView.click {

                // When the user is not logged in, only the login screen opens, and the tap is
                // consumed without navigating anywhere else.
                if (!UserHelper.isLogin()) {
                    CommonUtils.openLoginActivity(mContext, true)
                    return@click
                }

                // Category 1 passes matchId with its own type plus the bean itself. Every other
                // category sends matchId and category as strings, so the receiving screen must
                // read them as strings.
                if (bean.category == 1) {
                    val intent = Intent(mContext, MatchSignUpDetailsActivity::class.java)
                    intent.putExtra("matchId", bean.matchId)
                    intent.putExtra("title", bean.name)
                    intent.putExtra("bean", bean)
                    mContext.startActivity(intent)

                } else {
                    val intent = Intent(mContext, MatchListActivity::class.java)
                    intent.putExtra("matchId", bean.matchId.toString())
                    intent.putExtra("title", bean.name)
                    intent.putExtra("category", bean.category.toString())
                    mContext.startActivity(intent)

                }
            }
        }
    }
}

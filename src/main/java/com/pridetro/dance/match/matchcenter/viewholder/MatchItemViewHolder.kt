/*
 * Binds a match row from a MatchBean: it shows the schedule, participant count, title,
 * introduction, a status label, an enroll button and a cover image with rounded corners. Status 1
 * gets the in-progress label with a sign-up button, and any other status is styled as ended with a
 * review button. A tap on the row opens the sign-up details with the match id, the title and the
 * bean itself, without a login check.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpDetailsActivity
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.utils.CommonUtils

class MatchItemViewHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
    private var mContext: Context

    init {
        this.mContext = mContext
    }

    /**
     * These views are looked up once per holder; property initializers run in declaration order
     * after the init block, and they read the constructor's itemView, so they are ready before
     * setData.
     */
    private val tvMatchTitle = itemView.findViewById<TextView>(R.id.tv_match_title)
    private val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)
    private val tvStatus = itemView.findViewById<TextView>(R.id.tv_status)
    private val ivMatchCover = itemView.findViewById<ImageView>(R.id.iv_match_cover)
    private val tvMatchTime = itemView.findViewById<TextView>(R.id.tv_match_time)
    private val tvMemberCount = itemView.findViewById<TextView>(R.id.tv_member_count)
    private val tvEnroll = itemView.findViewById<TextView>(R.id.tv_enroll)

    fun setData(bean: MatchBean, position: Int) {
        tvMatchTime.text =
            "时间：" + CommonUtils.formatDate(bean.startDate) + "-" + CommonUtils.formatDate(bean.endDate)
        tvMemberCount.text = CommonUtils.formatCount(bean.joinPeopleCount) + "人参与"
        tvMatchTitle.text = bean.name
        tvDesc.text = bean.introduce
        // Both branches set every color and background on both labels, so a reused holder never
        // keeps the previous bean's styling.
        if (bean.status == 1) {
            tvStatus.text = "进行中"
            tvEnroll.text = "去报名"
            tvEnroll.setBackgroundResource(R.drawable.shape_round_e67300_5)
            tvEnroll.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            tvStatus.setBackgroundResource(R.drawable.shape_round_917025_6)
        } else {
            tvStatus.text = "已结束"
            tvEnroll.text = "回顾"
            tvEnroll.setBackgroundResource(R.drawable.shape_round_fceee0_5)
            tvEnroll.setTextColor(ContextCompat.getColor(mContext, R.color.color_67300))
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_757575))
            tvStatus.setBackgroundResource(R.drawable.shape_round_d8d8d8_6)
        }
        if (bean.image != null) {
            ivMatchCover.scaleType = ImageView.ScaleType.CENTER_CROP
            // The corner radius is given as 6 dp and turned into pixels for the current screen
            // density before the transform is built.
            val options = RequestOptions()
                .transform(
                    RoundCenterCropTransform(
                        SizeUtils.dp2px(mContext, 6.0f),
                        RoundCenterCropTransform.CornerType.ALL
                    )
                )
            Glide.with(mContext).load(bean.image).apply(options).into(ivMatchCover)
        } else {
            // Clearing the request keeps a cover that is still loading for an earlier bean from
            // landing in this reused view.
            Glide.with(mContext).clear(ivMatchCover)
            ivMatchCover.setImageDrawable(null)
        }
        itemView.click {
            val intent = Intent(mContext, MatchSignUpDetailsActivity::class.java)
            intent.putExtra("matchId", bean.matchId)
            intent.putExtra("title", bean.name)
            // Putting the whole bean as an extra compiles only because MatchBean is Serializable
            // or Parcelable, so the details screen gets the full bean along with the id and title.
            intent.putExtra("bean", bean)
            mContext.startActivity(intent)
        }
    }
}

/*
 * Binds one match card: it shows the schedule, participant count, title, introduction, a status
 * label and a rounded cover image from a MatchBean. Tapping the card sends guests to login; for
 * logged-in users it opens sign-up details when the category is 1, otherwise the match list.
 * Because RecyclerView reuses the holder, each bind resets the label colors and the cover so
 * values from the previous bean do not remain.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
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

class HotMatchViewHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
    private var mContext: Context
    /**
     * Read once at construction, before any bind recolors the label, so this keeps the layout's
     * own color state list and the in-progress branch can put it back on a reused view.
     */
    private val defaultStatusColors = itemView.findViewById<TextView>(R.id.tv_status).textColors

    init {
        this.mContext = mContext
    }

    fun setData(bean: MatchBean, position: Int) {
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_match_title)
        val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)
        val tvStatus = itemView.findViewById<TextView>(R.id.tv_status)
        val ivMatchCover = itemView.findViewById<ImageView>(R.id.iv_match_cover)
        val tvMatchTime = itemView.findViewById<TextView>(R.id.tv_match_time)
        val tvMemberCount = itemView.findViewById<TextView>(R.id.tv_member_count)
        // Each date goes through CommonUtils.formatDate on its own and the two are joined with a
        // hyphen after the "时间：" prefix.
        tvMatchTime.text =
            "时间：" + "" + CommonUtils.formatDate(bean.startDate) + "-" + CommonUtils.formatDate(bean.endDate)
        tvMemberCount.text = CommonUtils.formatCount(bean.joinPeopleCount) + "人参与"
        tvTitle.text = bean.name
        tvDesc.text = bean.introduce
        // Status 0 (not started) and -1 (ended) share black text on the grey shape, and 1 (in
        // progress) gets the captured default colors on the other shape. Status values other than
        // these change nothing here, so the label keeps whatever an earlier bind set.
        if (bean.status == 0) {
            tvStatus.text = "未开始"
            tvStatus.setTextColor(CommonUtils.getCompatColor(mContext, R.color.black))
            tvStatus.setBackgroundResource(R.drawable.shape_round_d8d8d8_6)
        } else if (bean.status == 1) {
            tvStatus.text = "进行中"
            tvStatus.setTextColor(defaultStatusColors)
            tvStatus.setBackgroundResource(R.drawable.shape_round_917025_6)
        } else if (bean.status == -1) {
            tvStatus.text = "已结束"
            tvStatus.setTextColor(CommonUtils.getCompatColor(mContext, R.color.black))
            tvStatus.setBackgroundResource(R.drawable.shape_round_d8d8d8_6)
        }
        if (bean.image != null) {
            ivMatchCover.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideUtils.roundCrop(ivMatchCover, bean.image, 6.0f)
        } else {
            // Clearing the Glide request stops an earlier cover that is still loading from
            // arriving in this reused view after the drawable is nulled.
            Glide.with(mContext).clear(ivMatchCover)
            ivMatchCover.setImageDrawable(null)
        }
        itemView.click {
            // The login check runs on each tap rather than at bind time, so a user who logs in
            // after the card is shown is not sent to login again.
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.category == 1) {
                //赛事报名
                val intent = Intent(mContext, MatchSignUpDetailsActivity::class.java)
                intent.putExtra("matchId", bean.matchId)
                intent.putExtra("title", bean.name)
                intent.putExtra("bean", bean)
                mContext.startActivity(intent)
            } else {
                val intent = Intent(mContext, MatchListActivity::class.java)
                // Here matchId is put as a String, while the sign-up branch puts the raw value, so
                // each target activity must read it with the matching getter.
                intent.putExtra("matchId", bean.matchId.toString())
                intent.putExtra("title", bean.name)
                mContext.startActivity(intent)
            }
        }
    }
}

/*
 * Fills one match row from a MatchBean and handles taps on it. The constructor looks up the row's
 * child views once; setData then writes the time range, member count, title, description, status
 * styling and cover, and attaches the click action. Because holders are recycled, setData sets
 * each view from the current bean and does not rely on what an earlier bind left behind. A tap
 * either follows a route taken from the bean's extraParam JSON or opens MatchSignUpDetailsActivity
 * for the match.
 */
package com.pridetro.dance.match.pastmatch.viewholder

import android.content.Context
import android.content.Intent
import android.text.TextUtils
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
import com.pridetro.dance.comm.util.GsonUtil
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpDetailsActivity
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.utils.CommonUtils

class PastMatchItemViewHolder(itemView: View, var mContext: Context): RecyclerView.ViewHolder(itemView) {
    private val tvMatchTitle: TextView
    private val tvDesc: TextView
    private val tvStatus: TextView
    private val ivMatchCover: ImageView
    private val tvMatchTime: TextView
    private val tvMemberCount: TextView
    private val tvEnroll: TextView

    init {
        tvMatchTitle = itemView.findViewById(R.id.tv_match_title)
        tvDesc = itemView.findViewById(R.id.tv_desc)
        tvStatus = itemView.findViewById(R.id.tv_status)
        ivMatchCover = itemView.findViewById(R.id.iv_match_cover)
        tvMatchTime = itemView.findViewById(R.id.tv_match_time)
        tvMemberCount = itemView.findViewById(R.id.tv_member_count)
        tvEnroll = itemView.findViewById(R.id.tv_enroll)
    }

    fun setData(bean: MatchBean, position: Int) {

        // Start and end dates both go through CommonUtils.formatDate and are joined with a hyphen
        // behind the fixed prefix.
        tvMatchTime.text = "时间：" + CommonUtils.formatDate(bean.startDate) + "-" + CommonUtils.formatDate(bean.endDate)
        tvMemberCount.text = CommonUtils.formatCount(bean.joinPeopleCount)+"人参与"

        tvMatchTitle.text = bean.name
        tvDesc.text = bean.introduce
        // Status codes 1, -1 and 0 each set the status label, the action button text, and both
        // views' background and text colour. Statuses -1 and 0 share the same styling and differ
        // only in their text.
        if (bean.status == 1) {
            tvStatus.text = "进行中"
            tvEnroll.text = "去报名"
            tvEnroll.setBackgroundResource(R.drawable.shape_round_e67300_5)
            tvEnroll.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            tvStatus.setBackgroundResource(R.drawable.shape_round_917025_6)

        } else if (bean.status == -1) {
            tvStatus.text = "已结束"
            tvEnroll.text = "回顾"
            tvEnroll.setBackgroundResource(R.drawable.shape_round_fceee0_5)
            tvEnroll.setTextColor(ContextCompat.getColor(mContext, R.color.color_67300))
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_757575))
            tvStatus.setBackgroundResource(R.drawable.shape_round_d8d8d8_6)
        } else if (bean.status == 0) {
            tvStatus.text = "未开始"
            tvEnroll.text = "查看"
            tvEnroll.setBackgroundResource(R.drawable.shape_round_fceee0_5)
            tvEnroll.setTextColor(ContextCompat.getColor(mContext, R.color.color_67300))
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_757575))
            tvStatus.setBackgroundResource(R.drawable.shape_round_d8d8d8_6)
        }

        // A null image clears the cover. Otherwise the cover is centre-cropped with all corners
        // rounded at 6dp.
        if (bean.image != null) {
            ivMatchCover.scaleType = ImageView.ScaleType.CENTER_CROP
            val options = RequestOptions().transform(
                RoundCenterCropTransform(
                    SizeUtils.dp2px(mContext, 6f),
                    RoundCenterCropTransform.CornerType.ALL
                )
            )
            Glide.with(mContext)

                .load(bean.image)
                .apply(options)
                .into(ivMatchCover)
        } else {
            // Clearing the Glide request and the drawable stops a recycled row from showing, or
            // later receiving, the cover of the match it showed before.
            Glide.with(mContext).clear(ivMatchCover)
            ivMatchCover.setImageDrawable(null)
        }
        // The handler is attached again on every bind and captures this bean, so a tap always acts
        // on the match currently shown in the row.
        itemView.click {
            if (!TextUtils.isEmpty(bean.extraParam)) {
                // extraParam is a JSON object carrying the route to open under "routeUrl"
                val eventMap: Map<String, String> = GsonUtil.toMap(bean.extraParam,String::class.java)
                // If the JSON has no routeUrl key, the lookup yields null and that null is passed
                // to actionUrl.
                val routeUrl = eventMap["routeUrl"]
                UrlScheme.actionUrl(routeUrl)
            } else {
                // Without extraParam, the details screen receives the match id and name as the
                // "matchId" and "title" extras.
                val intent = Intent(mContext, MatchSignUpDetailsActivity::class.java)
                intent.putExtra("matchId", bean.matchId)
                intent.putExtra("title", bean.name)
                mContext.startActivity(intent)
            }
        }
    }
}

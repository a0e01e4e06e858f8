/*
 * Shows a list of received gifts in a RecyclerView. Each row is inflated from item_gifts_received,
 * and ViewHolder.setData fills it from the bean at its position. The sender's avatar is loaded
 * circle-cropped with Glide, and createTime is formatted for display. Tapping the avatar or the
 * nickname opens that sender's details. The adapter only reads mList, and the item count follows
 * its size.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.utils.DateUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.bean.resp.ReceiveGiftsBean
import com.pridetro.dance.utils.CommonUtils

class GiftsReceivedAdapter(
    internal val mContext: Context,
    private val mList: List<ReceiveGiftsBean>
) : RecyclerView.Adapter<GiftsReceivedAdapter.ViewHolder>() {

       inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val ivGiftImg: ImageView = itemView.findViewById(R.id.iv_gift_img)
        private val tvNickName: TextView = itemView.findViewById(R.id.tv_nick_name)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvGiftType: TextView = itemView.findViewById(R.id.tv_gift_type)
        private val tvGiftCount: TextView = itemView.findViewById(R.id.tv_gift_count)

        /**
         * The bean is looked up in mList by position on every bind, so position must be within the
         * list's range. Click listeners are set again on each bind, so a recycled row opens the
         * member of its current bean, not the previous one.
         */
        fun setData(position: Int) {
            val bean = mList[position]
            Glide.with(mContext).load(bean.image)
                .apply(RequestOptions().circleCrop().transform()).into(ivImg)
            tvNickName.text = bean.nickName
            tvTime.text = DateUtils.formatDate2(bean.createTime)
            tvGiftType.text = bean.prizeName
            // The count is prefixed with "x", so a prizeNum of 3 shows as "x3".
            tvGiftCount.text = "x${bean.prizeNum}"
            Glide.with(mContext).load(bean.litImg).into(ivGiftImg)
            // The avatar and the nickname lead to the same details call with the same memberId.
            ivImg.click {
                CommonUtils.openUserDetails(mContext, bean.memberId, 0)
            }
            tvNickName.click {
                CommonUtils.openUserDetails(mContext, bean.memberId, 0)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // without adding it to the parent here.
        val rootView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_gifts_received, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}

/*
 * Shows requests to join a team, one row per JoinTeamMemberBean, with avatar, name and either deny
 * and grant buttons or a result label. Each ViewHolder reads its bean from the shared mList by
 * position. Taps on the avatar or name open that member's details through CommonUtils. Deny and
 * grant taps go to the Listener from setListener, with the teamMemberId as a string and the row
 * position.
 */
package com.pridetro.dance.mine.team.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.mine.team.bean.resp.JoinTeamMemberBean
import com.pridetro.dance.utils.CommonUtils

class ReqJoinTeamListAdapter(val mContext: Context, private val mList: ArrayList<JoinTeamMemberBean>) :
    RecyclerView.Adapter<ReqJoinTeamListAdapter.ViewHolder>() {
    /**
     * Receives deny and grant taps; while it is null those taps do nothing.
     */
    internal var mListener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_req_join_team_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        private val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        private val tvDenied = itemView.findViewById<TextView>(R.id.tv_denied)
        private val tvGranted = itemView.findViewById<TextView>(R.id.tv_granted)
        private val tvStatus = itemView.findViewById<TextView>(R.id.tv_status)
        /**
         * Sets every view on each bind because the holder may be reused for another bean; the
         * click lambdas capture this bean and the position given at bind time.
         */
        fun setData(position: Int) {
            val bean = mList[position]

            // Crops the avatar to a circle, and default_head shows until the image loads.
            val options = RequestOptions().circleCrop().transform()
            Glide.with(mContext)
                .load(bean.image)
                .apply(options)
                .placeholder(R.drawable.default_head)
                .into(ivImg)

            tvName.text = bean.name

            // Status 0 is a pending request and shows both action buttons. Any other value hides
            // them and shows the status label instead, with 1 shown as approved and 2 as refused.
            if (bean.status == 0) {//待审核
                tvDenied.visible()
                tvGranted.visible()
                tvStatus.gone()
            } else {//已审核
                tvDenied.gone()
                tvGranted.gone()
                tvStatus.visible()
                if (bean.status == 1) {
                    tvStatus.text = "已同意"
                } else if (bean.status == 2) {
                    tvStatus.text = "已拒绝"
                }
            }

            ivImg.click {
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }

            tvName.click {
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }

            tvDenied.click {
                mListener?.onDenied(bean.teamMemberId.toString(), position)
            }

            tvGranted.click {
                mListener?.onGranted(bean.teamMemberId.toString(), position)
            }
        }
    }

    fun setListener(l: Listener) {
        this.mListener = l
    }

    interface Listener {
        fun onDenied(teamMemberId: String, position: Int)
        fun onGranted(teamMemberId: String, position: Int)
    }
}

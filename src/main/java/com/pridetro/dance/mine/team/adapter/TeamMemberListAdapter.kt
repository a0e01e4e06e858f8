/*
 * Binds team members to RecyclerView rows, each with an avatar, a name, a badge for team leaders,
 * a follow button and, when the viewer leads the team, a more-actions button. The mIsLeader flag
 * given at construction decides which buttons each row shows, and the viewer's own row, matched
 * against UserHelper.memberId, hides both buttons in leader mode. A follow tap calls
 * MomentHelper.addFocus; on success the row's bean is marked as followed and the button is
 * restyled. Kick-out taps are only reported to Listener, with the row's ids and position.
 */
package com.pridetro.dance.mine.team.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.mine.team.bean.resp.TeamMemberBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper

/**
 * mList is read by position on every bind, and its beans are changed when a follow succeeds, so
 * the caller's list and this adapter share state. The caller must notify the adapter after
 * changing the list.
 */
class TeamMemberListAdapter(private val mContext: Context,
                            private val mList: ArrayList<TeamMemberBean>, private val mIsLeader: Boolean): RecyclerView.Adapter<TeamMemberListAdapter.ViewHolder>() {

    /**
     * Both listeners are optional. Until setListener is called, kick-out taps do nothing.
     */
    private var mListener: Listener? = null
    private var mOnActionListener: OnActionListener? = null
    fun setListener(l: Listener) {
        mListener = l
    }

    fun setOnActionListener(listener: OnActionListener){
        mOnActionListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_team_member_list, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        private val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        private val tvManagerFlag = itemView.findViewById<TextView>(R.id.tv_manager_flag)
        private val tvActionMore = itemView.findViewById<TextView>(R.id.tv_action_more)
        val tvFocus = itemView.findViewById<TextView>(R.id.tv_agree)
        /**
         * Visibility and style are set on every path because holders are reused, and a recycled
         * row would otherwise keep the previous member's state.
         */
        fun setData(position: Int) {
            val bean = mList[position]
            Glide.with(mContext).load(bean.image).apply(RequestOptions().circleCrop().transform()).placeholder(R.drawable.default_head).into(ivImg)

            tvName.text = bean.name
            // Only the value 1 shows the badge. Any other value, including 0, hides it.
            if (bean.isLeader == 1) {
                tvManagerFlag.visible()
            } else {
                tvManagerFlag.gone()
            }

            if (mIsLeader) {
                tvActionMore.visible()
                // Recycled holders may have hidden the follow button for the leader's own row
                tvFocus.visible()
                // In leader mode the viewer's own row shows neither button, so the leader can
                // neither follow nor kick out themselves.
                if (bean.memberId == UserHelper.memberId) {
                    tvFocus.gone()
                    tvActionMore.gone()
                } else {
                    // 0 shows the main-colour "follow" label. Any other value shows the grey
                    // "followed" label.
                    if (bean.isFocus == 0) {
                        tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                        tvFocus.text = "关注"
                        tvFocus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg)
                    } else {
                        tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.color99))
                        tvFocus.text = "已关注"
                        tvFocus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_like_bg)
                    }
                }
            } else {
                // Non-leader viewers always see the follow button, even on their own row, and
                // never see the more button.
                tvFocus.visible()
                tvActionMore.gone()
                if (bean.isFocus == 0) {
                    tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                    tvFocus.text = "关注"
                    tvFocus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg)
                } else {
                    tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.color99))
                    tvFocus.text = "已关注"
                    tvFocus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_like_bg)
                }
            }

            // Click handlers are set again on each bind, so the lambdas capture this row's bean
            // and position.
            ivImg.click {
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }
            tvName.click {
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }

            tvFocus.click {
                //关注
                if (bean.isFocus == 1){
                    return@click
                }
                // The success callback writes isFocus = 1 into the shared bean, so a later rebind
                // keeps the followed style. It also restyles the button directly, because no
                // notify call is made.
                MomentHelper.addFocus(bean.memberId, position, object : MomentHelper.ListenerImpl() {
                    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                        bean.isFocus = 1
                        tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.color99))
                        tvFocus.text = "已关注"
                        tvFocus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_like_bg)
                    }
                })

                // This runs as soon as addFocus returns, independent of its success callback.
                if (mOnActionListener != null){
                    mOnActionListener?.onAddFocus()
                }
            }

            // The adapter only reports the kick-out. Removing the row and notifying the adapter
            // are left to the Listener. The position passed is the one from the last bind.
            tvActionMore.click {
                mListener?.onKickOut(bean.name, bean.teamMemberId, bean.teamId, position)
            }
        }
    }


    /**
     * Implemented by the host screen, which receives the member's name and ids so it can confirm
     * and carry out the removal.
     */
    interface Listener {
        fun onKickOut(name: String, teamMemberId: String, teamId: Int, position: Int)
    }
}

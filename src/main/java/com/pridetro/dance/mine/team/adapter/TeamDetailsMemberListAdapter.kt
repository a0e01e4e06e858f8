/*
 * Shows a team's members as fixed-width cards in a RecyclerView, each with a circular avatar, a
 * shortened name and, for the first entry only, a manager badge. onCreateViewHolder sizes each
 * inflated row from the screen width, and the holder reads the shared list at the bound position.
 * The bean's isIdle value picks both the avatar and what a tap does: 1 is an empty seat that
 * ignores taps, 2 is an invite slot that calls the Listener, and any other value opens that
 * member's details.
 */
package com.pridetro.dance.mine.team.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.mine.team.bean.resp.TeamMemberBean
import com.pridetro.dance.utils.CommonUtils

class TeamDetailsMemberListAdapter(val mContext: Context, private val mList: ArrayList<TeamMemberBean>) : RecyclerView.Adapter<TeamDetailsMemberListAdapter.ViewHolder>() {

    var mListener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_team_details_member_list, parent, false)
        // Width is screen width / 9.2 * 2, truncated; a 1080px screen gives about 234.8, so 234px,
        // letting roughly 4.6 cards fit across.
        val width = (SizeUtils.getScreenWidth(mContext) / 9.2 * 2).toInt()
        calcItemView(width, view)
        return ViewHolder(view)
    }

    private fun calcItemView(width: Int, view: View) {
        val layoutParams = view.layoutParams
        // Params are reused when the inflated root already has them; otherwise new ones are built
        // with the same width and wrap-content height.
        if (layoutParams != null) {
            layoutParams.width = width
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            view.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setListener(l: Listener) {
        mListener = l
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val ivManagerFlag: ImageView = itemView.findViewById(R.id.iv_manager_flag)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)

        fun setData(position: Int) {
            val bean = mList[position]!!
            if (TextUtils.isEmpty(bean.name)) {
                tvName.text = "${bean.name}"
            } else {
                // Names over four characters keep only their first three plus "...", so a
                // five-character name shows three characters and the ellipsis.
                if (bean.name.length > 4) {
                    tvName.text = bean.name.substring(0, 3) + "..."
                } else {
                    tvName.text = "${bean.name}"
                }
            }
            val options = RequestOptions().circleCrop().transform()
            if (bean.isIdle == 1) {
                Glide.with(mContext).load(R.drawable.img_empty_head_img).apply(options).placeholder(R.drawable.img_empty_head_img).into(ivImg)
            } else if (bean.isIdle == 2) {
                Glide.with(mContext).load(R.drawable.img_team_add).apply(options).placeholder(R.drawable.img_team_add).into(ivImg)
            } else {
                Glide.with(mContext).load(bean.image).apply(options).placeholder(R.drawable.img_team_add).into(ivImg)
            }
            // The badge depends on list order: only position 0 shows it, and the else branch hides
            // it again on recycled holders.
            if (position == 0) {
                visible(ivManagerFlag)
            } else {
                gone(ivManagerFlag)
            }
            // The handler captures this bean and reads mListener at tap time, so a listener set
            // after binding still receives onInvite.
            itemView.click {
                if (bean.isIdle == 1) {
                    return@click
                } else if (bean.isIdle == 2) {
                    mListener?.onInvite()
                } else {
                    CommonUtils.openUserDetails(mContext, bean.memberId, 0)
                }
            }
        }
    }

    interface Listener {
        fun onInvite()
    }
}

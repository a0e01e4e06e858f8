/*
 * Shows a list of fans, each with an avatar, name, relative time and a follow button whose look
 * depends on whether the follow is mutual. Each bind gives a row its FansInfoDomain and sets fresh
 * click handlers that capture that domain and position. Tapping the button when the follow is not
 * yet mutual sends a follow request through MomentHelper. A successful DataResp reply writes into
 * the domain and redraws the whole list. Tapping the row opens the user's details.
 */
package com.pridetro.dance.mine.adapter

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
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.GetTimeAgo
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.msg.FansInfoDomain
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * The list is only read here, and its elements are changed in place after a follow succeeds.
 */
class FansListAdapter(private val mContext: Context, private val mList: List<FansInfoDomain>) :
    RecyclerView.Adapter<FansListAdapter.ViewHolder>() {
    /**
     * Told through onAddFocus once a follow request has been sent.
     */
    internal var mOnActionListener: OnActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_fans_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setOnActionListener(listener: OnActionListener) {
        this.mOnActionListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvFocus: TextView = itemView.findViewById(R.id.tv_focus)

        /**
         * Reads mList[position] on each bind, so the position must still be valid for the list at
         * bind time.
         */
        fun setData(position: Int) {
            val domain = mList[position]
            tvName.text = domain.nickName
            tvTime.text = GetTimeAgo.getTimeAgo(domain.createTime)
            // An empty or null focusEach means the follow is not mutual: the button shows 关注 in
            // the main color. Any non-empty value gives the 互相关注 style.
            if (TextUtils.isEmpty(domain.focusEach)) {
                tvFocus.text = "关注"
                tvFocus.setTextColor(CommonUtils.getCompatColor(mContext, R.color.colorMain))
                tvFocus.background =
                    CommonUtils.getCompatDrawable(mContext, R.drawable.shape_follow_bg)
            } else {
                tvFocus.text = "互相关注"
                tvFocus.setTextColor(CommonUtils.getCompatColor(mContext, R.color.color33))
                tvFocus.background =
                    CommonUtils.getCompatDrawable(mContext, R.drawable.shape_follow_like_bg)
            }
            // Glide crops the avatar to a circle and shows img_team_default if loading fails.
            Glide.with(mContext).load(domain.image).apply(RequestOptions().circleCrop().transform())
                .error(R.drawable.img_team_default).into(ivImg)
            // The handler is replaced on each bind, so it always acts on the domain bound most
            // recently.
            tvFocus.click {
                // Without a target id the tap does nothing.
                if (TextUtils.isEmpty(domain.focusMemberId)) {
                    return@click
                }
                // 尚未互相关注时才去关注对方
                if (TextUtils.isEmpty(domain.focusEach)) {
                    try {
                        // The id is a String; a non-numeric value throws here, the catch ends the
                        // tap silently, and no request is sent.
                        val id = domain.focusMemberId.toInt()
                        MomentHelper.addFocus(id, position, object : MomentHelper.ListenerImpl() {
                            override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                                // Only a reply with code HTTP_OK that is a DataResp changes the
                                // row.
                                if (resp != null && resp.code == BaseHR.HTTP_OK) {
                                    if (resp is DataResp) {
                                        // Storing any non-empty text makes the next bind take the
                                        // mutual branch, and notifyDataSetChanged redraws every
                                        // row.
                                        domain.focusEach = "${resp.data}"
                                        notifyDataSetChanged()
                                    }
                                }
                            }
                        })
                        // Runs right after the request is sent, before its reply arrives.
                        mOnActionListener?.onAddFocus()
                    } catch (e: Exception) {
                    }
                }
            }
            // Opening details has the same rules as following: it needs a non-empty, numeric
            // focusMemberId, and otherwise the tap does nothing.
            itemView.click {
                when {
                    TextUtils.isEmpty(domain.focusMemberId) -> {
                        return@click
                    }
                    else -> {
                        try {
                            CommonUtils.openUserDetails(mContext, domain.focusMemberId.toInt())
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }
}

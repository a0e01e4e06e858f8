/*
 * Binds a list of blacklisted users to rows built from the chat friend list layout, each with a
 * circular avatar, the nickname and a remove action. Tapping remove passes the row position and
 * memberId to the OnRemoveListener, while tapping the avatar or name opens that member's profile
 * via CommonUtils. The adapter never changes mList itself, so the listener's owner must update the
 * data and notify the adapter.
 */
package com.pridetro.dance.mine.adapter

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
import com.pridetro.dance.mine.bean.resp.BlacklistBean
import com.pridetro.dance.utils.CommonUtils

/**
 * 黑名单列表
 */
class BlacklistAdapter(val mContext: Context, private val mList: List<BlacklistBean>) :
    RecyclerView.Adapter<BlacklistAdapter.ViewHolder>() {

    /**
     * Public and also set through setListener; while null, remove taps do nothing.
     */
    var mListener: OnRemoveListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(
            R.layout.item_public_chat_friend_list, parent, false
        )
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setListener(listener: OnRemoveListener?) {
        mListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivImg: ImageView
        private val tvName: TextView
        private val tvAction: TextView

        init {
            ivImg = itemView.findViewById(R.id.iv_img)
            tvName = itemView.findViewById(R.id.tv_name)
            tvAction = itemView.findViewById(R.id.tv_action)
        }

        fun setData(position: Int) {
            // Position is the binding position, so the click handlers below capture the index as
            // it was at bind time.
            val bean = mList[position]

            // Avatar is circle-cropped, with default_head shown while it loads.
            val options = RequestOptions().circleCrop().transform()
            Glide.with(mContext)
                .load(bean.image)
                .apply(options)
                .placeholder(R.drawable.default_head)
                .into(ivImg)

            tvName.text = bean.nickName
            tvAction.text = "移出"

            tvAction.click {
                mListener?.onRemove(position, bean.memberId)
            }

            ivImg.click {
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }

            tvName.click {
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }
        }
    }

    /**
     * Callback for the remove action; receives the row index and the member to remove.
     */
    interface OnRemoveListener {
        fun onRemove(position: Int, memberId: Int)
    }
}

/*
 * Shows the people the user follows, each with an avatar, a name and an unfollow button. Tapping
 * the button sends a request through MomentHelper.removeFocus. When it succeeds, the bean is
 * removed from the shared mutable list, the list is redrawn, and two listeners are told. Tapping
 * the row opens that user's details unless its objectId is 0.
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
import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.mine.bean.FocusPersonBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper

/**
 * The list must be mutable because successful unfollows remove rows from it directly.
 */
class FocusListAdapter(private val mContext: Context, private val mList: MutableList<FocusPersonBean>) :
    RecyclerView.Adapter<FocusListAdapter.ViewHolder>() {
    /**
     * Told with no arguments after a row is removed.
     */
    internal var mOnActionListener: OnActionListener? = null
    /**
     * Told with the removed row's objectId as a String.
     */
    internal var mOnRemoveListener: OnRemoveListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_item_profile_focus, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setOnActionListener(listener: OnActionListener?) {
        this.mOnActionListener = listener
    }
    /**
     * Calls go through the interface below, which passes the id of the person who was unfollowed.
     */
    fun setOnRemoveListener(listener: OnRemoveListener?) {
        this.mOnRemoveListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val tvName: TextView = itemView.findViewById(R.id.mTvName)
        private val tvBtn: TextView = itemView.findViewById(R.id.mTvCancelBtn)

        fun setData(position: Int) {
            // Click handlers set in this bind capture this bean, which a later removal looks up by
            // identity.
            val bean = mList[position]
            tvName.text = bean.nickName
            // Glide crops the avatar to a circle, falling back to img_team_default if loading
            // fails.
            Glide.with(mContext).load(bean.image).apply(RequestOptions().circleCrop().transform()).error(R.drawable.img_team_default).into(ivImg)
            tvBtn.click {
                // Inside onSuccess, position is the callback's parameter, which shadows the bound
                // one. The row is looked up by its bean instead, since earlier removals shift
                // positions and a second response for the same row finds nothing to remove.
                MomentHelper.removeFocus(bean.memberFocusId, position, object : MomentHelper.ListenerImpl() {
                    // Any reply reaching onSuccess removes the row; resp itself is not checked.
                    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                        // Compares by reference (===), not equals, so only this exact bound bean
                        // matches.
                        val index = mList.indexOfFirst { it === bean }
                        if (index < 0) return
                        mList.removeAt(index)
                        notifyDataSetChanged()
                        mOnActionListener?.onRemoveFocus()
                        try {
                            // The id is formatted into a String, so an objectId of 42 arrives as
                            // "42".
                            mOnRemoveListener?.onRemoveFocus("${bean.objectId}")
                        } catch (e: Exception) {
                        }
                    }
                })
            }
            itemView.click {
                // An objectId of 0 counts as no user, so the tap does nothing.
                if (bean.objectId == 0) {
                    return@click
                }
                try {
                    CommonUtils.openUserDetails(mContext, bean.objectId)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Lets the host learn which member was unfollowed without reading the list.
     */
    interface OnRemoveListener {
        fun onRemoveFocus(memberId: String)
    }
}

/*
 * Binds a list of friend beans to rows showing an avatar, a nickname and a send button. Tapping
 * the avatar opens that member's user details. Tapping the button or the row hands the member id,
 * as a string, to the listener registered through setOnClickOpenListener; until one is set, those
 * taps do nothing. Every tap on a row whose memberId is 0 is ignored.
 */
package com.pridetro.dance.im.adapter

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
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.im.bean.resp.PublicChatFriendBean
import com.pridetro.dance.utils.CommonUtils

/**选择好友列表
 * */
class ChooseMyFriendListAdapter(
    private val mContext: Context,
    private val mList: ArrayList<PublicChatFriendBean>
) : RecyclerView.Adapter<ChooseMyFriendListAdapter.MemberItemViewHolder>() {

    /**
     * Stays null until setOnClickOpenListener is called, and both the button and the row reach it
     * by safe call, so earlier taps are silently dropped.
     */
    private var mOnClickOpenListener :OnClickOpenListener ?=null

    interface OnClickOpenListener{
        fun onClickOpen(memberId:String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberItemViewHolder {

        return MemberItemViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_public_chat_friend_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MemberItemViewHolder, position: Int) {
        holder.setData(position)
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    fun setOnClickOpenListener(listener: OnClickOpenListener){
        mOnClickOpenListener = listener
    }


    inner class MemberItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvAction: TextView = itemView.findViewById(R.id.tv_action)

        fun setData(position: Int) {
            // The click lambdas below capture this bean, so each tap acts on the item that was
            // bound here until the holder is rebound to another position.
            val bean = mList[position]
            Glide.with(mContext)
                .load(bean.image)
                .apply(RequestOptions().circleCrop().transform())
                .placeholder(R.drawable.default_head)
                .into(ivImg)
            tvName.text = bean.nickName
            // The label, background and colour do not depend on the bean, so every row shows the
            // same send button.
            tvAction.text = "发送"
            tvAction.background = ContextCompat.getDrawable(mContext, R.drawable.shape_topic_bg)
            tvAction.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))

            ivImg.click {
                // A memberId of 0 means there is no member to act on, so the tap returns without
                // doing anything.
                if (bean.memberId == 0){
                    return@click
                }
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }

            tvAction.click {
                if (bean.memberId == 0){
                    return@click
                }
                //消息
                mOnClickOpenListener?.onClickOpen(bean.memberId.toString())
            }

            // The whole row does the same as the button, so either tap passes the same id to the
            // listener.
            itemView.click {
                if (bean.memberId == 0){
                    return@click
                }
                //消息
                mOnClickOpenListener?.onClickOpen(bean.memberId.toString())
            }
        }

    }
}

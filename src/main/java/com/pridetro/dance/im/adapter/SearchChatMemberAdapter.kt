/*
 * Shows searched members as rows with an avatar, nickname and one action button whose label and
 * effect depend on the search type given at construction. In friend search (type 0), a member not
 * yet followed gets a follow button. A successful follow sets the row's flag, notifies the action
 * listener, posts a member event on RxBus and redraws the list. Followed members in friend search,
 * and every member in forward search, get a button that hands the member id to the send-message
 * listener. Both listeners are optional and set after construction; while one is unset, its clicks
 * do nothing.
 */
package com.pridetro.dance.im.adapter

import android.content.Context
import android.text.TextUtils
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
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.ToastUtils
import com.pridetro.dance.R
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.apply.MemberBean
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.listener.OnClickSendMessageListener
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * 好友搜索、转发搜索适配器
 */
class SearchChatMemberAdapter(
    private val mContext: Context,
    private val mList: ArrayList<MemberBean>,
    private val mType: Int = 0 // 搜索类型 0 好友搜索 1 转发搜索
) : RecyclerView.Adapter<SearchChatMemberAdapter.MemberItemViewHolder>() {

    /**
     * Notified after a follow succeeds; it may stay null.
     */
    private var mOnActionListener: OnActionListener? = null
    /**
     * Receives the member id when the send or chat button is pressed; it may stay null.
     */
    private var mOnClickSendMessageListener: OnClickSendMessageListener? = null

    /**
     * Values accepted by the constructor's type argument, which defaults to friend search.
     */
    companion object {
        const val TYPE_FRIEND_SEARCH = 0
        const val TYPE_FORWARD_SEARCH = 1
    }


    inner class MemberItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        private val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        private val tvAction = itemView.findViewById<TextView>(R.id.tv_action)

        /**
         * Binds the row at position; the follow callback and sendEvent later work on the same bean
         * captured here.
         */
        fun setData(position: Int) {
            val bean = mList[position]
            Glide.with(mContext)
                .load(bean.image)
                .apply(RequestOptions().circleCrop().transform())
                .placeholder(R.drawable.default_head)
                .into(ivImg)

            tvName.text = bean.nickName

            // Forward search always shows the send button. Friend search shows follow only while
            // isFocus is 0, so isFocus 1 gives the chat button.
            if (mType == TYPE_FORWARD_SEARCH) {
                setButtonIsSendMessageStyle()
            } else {
                if (bean.isFocus == 0) setButtonIsFocusStyle()
                else setButtonIsSendMessageStyle()
            }

            ivImg.click {
                // Rows without a member id open no details page.
                if (TextUtils.isEmpty(bean.memberId)) return@click
                CommonUtils.openUserDetails(mContext, bean.memberId.toInt())
            }

            tvName.click {
                if (TextUtils.isEmpty(bean.memberId)) return@click
                CommonUtils.openUserDetails(mContext, bean.memberId.toInt())
            }

            // The action matches the label chosen above: forward search sends, and friend search
            // follows when isFocus is 0 and otherwise opens chat through the listener.
            tvAction.click {
                if (TextUtils.isEmpty(bean.memberId)) return@click
                if (mType == TYPE_FORWARD_SEARCH) {
                    mOnClickSendMessageListener?.onClickSendMessage(bean.memberId)
                } else {
                    if (bean.isFocus == 0) {
                        MomentHelper.addFocus(
                            bean.memberId.toInt(),
                            position,
                            object : MomentHelper.ListenerImpl() {
                                override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                                    // Only a response whose code equals BaseHR.HTTP_OK changes
                                    // state; another code or a null response leaves the row as a
                                    // follow button.
                                    if (resp != null && resp.code == BaseHR.HTTP_OK) {
                                        ToastUtils.show(mContext, resp.message)
                                        // The flag is set before sendEvent because sendEvent reads
                                        // bean.isFocus. For the bound position, bean is this same
                                        // element, so the event carries 1.
                                        mList[position].isFocus = 1
                                        mOnActionListener?.onAddFocus()
                                        sendEvent(bean)
                                        // Redraws all rows, so this row's button switches to the
                                        // chat style.
                                        notifyDataSetChanged()
                                    }
                                }
                            })
                    } else {
                        mOnClickSendMessageListener?.onClickSendMessage(bean.memberId)
                    }
                }
            }
        }

        private fun setButtonIsSendMessageStyle() {
            if (mType == TYPE_FRIEND_SEARCH) tvAction.text = "去聊天"
            else if (mType == TYPE_FORWARD_SEARCH) tvAction.text = "发送"
            // Both modes share this background and text color; only the label differs.
            tvAction.background =
                ContextCompat.getDrawable(mContext, R.drawable.shape_topic_bg)
            tvAction.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
        }

        private fun setButtonIsFocusStyle() {
            tvAction.text = "+关注"
            tvAction.background =
                ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg)
            tvAction.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
        }

        /**
         * Posts the member's id and current follow flag on RxBus so other subscribers can update.
         * A memberId that is not a number makes toInt throw, and the empty catch then drops the
         * event.
         */
        fun sendEvent(bean: MemberBean) {
            try {
                val event = MemberEvent()
                event.memberId = bean.memberId.toInt()
                event.setIsFocus(bean.isFocus)
                RxBus.getInstance().post(event)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Every row inflates the same layout, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberItemViewHolder {
        return MemberItemViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_public_chat_friend_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MemberItemViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int = mList.size

    fun setOnActionListener(listener: OnActionListener?) {
        mOnActionListener = listener
    }

    fun setOnClickSendMessageListener(listener: OnClickSendMessageListener?) {
        mOnClickSendMessageListener = listener
    }
}

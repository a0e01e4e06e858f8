/*
 * Lists system notification threads, each row showing an avatar, title, formatted time, unread
 * badge and a preview of the last message chosen by its message type. Tapping a row passes the
 * thread's jump route to UrlScheme.actionUrl. Rows are read from the given list at bind time, so
 * they show whatever that list holds when each row is drawn.
 */
package com.pridetro.dance.im.adapter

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
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.bean.resp.ChooseTopicResp
import com.pridetro.dance.domain.msg.MsgTabDomain
import com.pridetro.dance.ui.activity.frame.msg.OnlineServiceActivity

class SystemNotifyMsgListAdapter(private val mContext: Context, private val mList: List<MsgTabDomain>) :
    RecyclerView.Adapter<SystemNotifyMsgListAdapter.ViewHolder>() {

    private var mListener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_system_noify_msg_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int = mList.size

    inner class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        /**
         * The content view's id comes from the framework library's R class, not the app's.
         */
        private val tvContent = itemView.findViewById<TextView>(com.aldelin.framework.R.id.tv_content)
        private val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
        private val tvUnreadMsgCount = itemView.findViewById<TextView>(R.id.tv_unread_msg_count)

        fun setData(position: Int) {
            val domain = mList[position]
            // The avatar is circle-cropped, and a failed load shows the default team image.
            Glide.with(mContext)
                .load(domain.headerImage)
                .apply(RequestOptions().circleCrop().transform())
                .error(R.drawable.img_team_default)
                .into(ivImg)
            tvTitle.text = domain.titleName
            tvDate.text = CodeUtil.getCommentTime(domain.createTime)
            // The badge appears only for a count above zero, so 3 shows "3". Zero or a negative
            // count hides it, and the text is reset so a recycled row keeps no old count.
            if (domain.unReadNum > 0) {
                tvUnreadMsgCount.text = domain.unReadNum.toString()
                tvUnreadMsgCount.visible()
            } else {
                tvUnreadMsgCount.text = "0"
                tvUnreadMsgCount.gone()
            }
            // Text messages and unknown types show postMessage. Picture, voice and video types
            // show a fixed bracketed placeholder instead.
            when (domain.messageType) {
                OnlineServiceActivity.MSG_TYPE_WZ -> {
                    tvContent.text = domain.postMessage
                }
                OnlineServiceActivity.MSG_TYPE_TP -> {
                    tvContent.text = "[图片]"
                }
                OnlineServiceActivity.MSG_TYPE_YY -> {
                    tvContent.text = "[语音]"
                }
                OnlineServiceActivity.MSG_TYPE_SP -> {
                    tvContent.text = "[视频]"
                }
                else -> {
                    tvContent.text = domain.postMessage
                }
            }

            // The route string goes to UrlScheme unchanged, so what opens depends on that route.
            itemView.setOnClickListener {
               UrlScheme.actionUrl(domain.jumpRouter)
            }
        }

    }

    /**
     * Callback shape taking a topic bean; setListener stores one in mListener.
     */
    interface Listener {
        fun onClick(bean: ChooseTopicResp.DataBean)
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }
}

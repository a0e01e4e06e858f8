/*
 * Renders one of three relationship lists (mutual follows, my follows, my fans), chosen by mTarget
 * when the adapter is built; each row has an avatar, a nickname and an action button. In the
 * mutual and follow lists the button always opens a chat with the member. In the fans list, a fan
 * with isFocus 0 gets a follow button that calls MomentHelper.addFocus. A success response then
 * marks the bean followed, redraws the list and notifies mOnActionListener, so the same row next
 * shows the chat button. Taps on the avatar or name open user details, and any tap on a row whose
 * memberId is 0 is ignored.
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
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.ToastUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.im.bean.resp.PublicChatFriendBean
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

/**互相关注，我的关注，我的粉丝 列表
 * */
class PublicChatFriendListAdapter(
    private val mContext: Context,
    private val mList: List<PublicChatFriendBean>,
    private val mTarget:Int
) : RecyclerView.Adapter<PublicChatFriendListAdapter.ViewHolder>() {

    /**
     * These are the accepted mTarget values, matched both when styling a row and when its button
     * is tapped, so a new list type must be added to both when blocks.
     */
    companion object{
        //互相关注
        const val TYPE_MUTUAL_FRIEND_LIST = 0
        //我的关注
        const val TYPE_MY_FOCUS_LIST = 1
        //我的粉丝
        const val TYPE_MY_FANS_LIST = 2
    }

    /**
     * Optional: it is invoked by safe call, and only after a follow request succeeds.
     */
    private var mOnActionListener: OnActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_public_chat_friend_list, parent, false)
        )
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

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvAction: TextView = itemView.findViewById(R.id.tv_action)

        fun setData(position:Int){
            val bean = mList[position]
            Glide.with(mContext)
                .load(bean.image)
                .apply(RequestOptions().circleCrop().transform())
                .placeholder(R.drawable.default_head)
                .into(ivImg)
            tvName.text = bean.nickName
            // There is no else branch, so an mTarget other than 0, 1 or 2 leaves tvAction showing
            // whatever the layout or the previous row bound to this recycled holder set.
            when(mTarget){
                //对应互相关注
                TYPE_MUTUAL_FRIEND_LIST->{
                    setButtonIsSendMessageStyle()
                }
                //我的关注
                TYPE_MY_FOCUS_LIST->{
                    setButtonIsSendMessageStyle()
                }
                //我的粉丝
                TYPE_MY_FANS_LIST->{
                    // Only isFocus 0 counts as not yet followed; any other value, such as the 1
                    // written after a successful follow, gets the chat style.
                    if (bean.isFocus == 0){
                        //未关注
                        setButtonIsFocusStyle()
                    }else{
                        //已关注
                        setButtonIsSendMessageStyle()
                    }
                }
            }

            ivImg.click {
                if (bean.memberId == 0){
                    return@click
                }
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }
            // The name opens the same details page as the avatar.
            tvName.click {
                if (bean.memberId == 0){
                    return@click
                }
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }
            tvAction.click {
                if (bean.memberId == 0){
                    return@click
                }
                // This branch mirrors the styling in setData, so the action taken matches the
                // label shown on the button.
                when(mTarget){
                    TYPE_MUTUAL_FRIEND_LIST->{
                        //消息
                        CommonUtils.openChatActivity(mContext,bean.memberId.toString())
                    }
                    TYPE_MY_FOCUS_LIST ->{
                        //消息
                        CommonUtils.openChatActivity(mContext,bean.memberId.toString())
                    }
                    TYPE_MY_FANS_LIST ->{
                        if (bean.isFocus == 0){
                            //关注
                            MomentHelper.addFocus(bean.memberId,position,object :MomentHelper.ListenerImpl(){
                                override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                                    // Only a non-null response with code HTTP_OK counts as
                                    // success; otherwise nothing changes and no toast is shown.
                                    if (resp != null && resp.code == BaseHR.HTTP_OK){
                                        ToastUtils.show(mContext, resp.message)
                                        // Setting the flag and then calling notifyDataSetChanged
                                        // rebinds every row, so this one takes the followed
                                        // branch, shows the chat button, and its next tap opens a
                                        // chat.
                                        mList[position].isFocus = 1
                                        notifyDataSetChanged()
                                        mOnActionListener?.onAddFocus()
                                    }
                                }
                            })
                        }else{
                            //消息
                            CommonUtils.openChatActivity(mContext,bean.memberId.toString())
                        }
                    }
                }
            }
        }

        /**
         * This style is shared by mutual-follow rows, my-follow rows and fans who are already
         * followed back.
         */
        private fun setButtonIsSendMessageStyle(){
            tvAction.text = "去聊天"
            tvAction.background = ContextCompat.getDrawable(mContext, R.drawable.shape_topic_bg)
            tvAction.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
        }

        /**
         * This style is used only for fans with isFocus 0; it differs from the chat style in label
         * and background, while the text colour is the same.
         */
        private fun setButtonIsFocusStyle(){
            tvAction.text = "+关注"
            tvAction.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg)
            tvAction.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
        }
    }
}

/*
 * Shows recommended members as fixed-width cards, each with a circular avatar, a nickname and a
 * follow button. Each bind reads mList by position. A member with isFocus == 0 gets the active
 * follow style and a click handler. That handler sends logged-out users to login; otherwise it
 * calls MomentHelper.addFocus, and on HTTP_OK marks the item followed, redraws and notifies
 * Listener. Followed members get the muted style and no follow click, and tapping an avatar opens
 * that member's details.
 */
package com.pridetro.dance.index.lookaround.adapter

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
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.index.bean.resp.FriendRecommendResp
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

class FriendRecommendAdapter(private val mContext: Context, private val mList: List<FriendRecommendResp.DataBean>) :
    RecyclerView.Adapter<FriendRecommendAdapter.ViewHolder>() {

    interface Listener {
        fun onClickFollow(memberId: Int, position: Int)
    }

    /**
     * Checked with isInitialized before any follow request, so if setListener was never called, a
     * logged-in tap on follow does nothing.
     */
    private lateinit var mListener: Listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_friend_recommend_item, parent, false)
        // Each card is 2/6.6 of the screen width, so about 3.3 cards fit; a 1080 px screen gives
        // 1080 / 6.6 * 2 = 327.27, truncated to 327 px.
        val width = (SizeUtils.getScreenWidth(mContext) / 6.6 * 2).toInt()
        calcItemView(width, itemView)
        return ViewHolder(itemView)
    }

    /**
     * Keeps any layout params from inflation and only overrides the size; if there are none, new
     * params with the same width and WRAP_CONTENT height are created.
     */
    private fun calcItemView(width: Int, itemView: View) {
        val lp = itemView.layoutParams
        lp?.let {
            itemView.layoutParams.width = width
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } ?: run {
            itemView.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }


    fun setListener(listener: Listener) {
        mListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val tvNickName: TextView = itemView.findViewById(R.id.tv_nick_name)
        private val tvFollow: TextView = itemView.findViewById(R.id.tv_follow)

        /**
         * Both branches set text, colour and background every time, because a recycled holder may
         * still show another row's follow state.
         */
        fun setData(position: Int) {
            val bean = mList[position]
            Glide.with(mContext).load(bean.image)
                .apply(RequestOptions().circleCrop().transform())
                .into(ivImg)

            tvNickName.text = bean.nickName
            if (bean.isFocus == 0) {//关注 未关注
                tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.colorFF))
                tvFollow.text = "+关注"
                tvFollow.background =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg2)

                click(tvFollow) {
                    if (!UserHelper.isLogin()) {//未登录
                        CommonUtils.openLoginActivity(mContext, true)
                    } else {
                        if (this@FriendRecommendAdapter::mListener.isInitialized) {
                            MomentHelper.addFocus(
                                bean.memberId,
                                position,
                                object : MomentHelper.ListenerImpl() {

                                    override fun onSuccess(
                                        resp: BaseResp?,
                                        type: Int,
                                        position: Int
                                    ) {
                                        // This position is the callback's parameter, which shadows
                                        // the bound one. On success the item is set to followed,
                                        // and notifyDataSetChanged rebinds every row, switching
                                        // this one to the followed style.
                                        if (resp!!.code == BaseHR.HTTP_OK) {
                                            mList[position].isFocus = 1
                                            notifyDataSetChanged();
                                            mListener.onClickFollow(bean.memberId, position)
                                        }
                                    }
                                })
                        }
                    }

                }
            } else {//关注 已关注
                tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color99))
                tvFollow.text = "已关注"
                tvFollow.background =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_follow_like_bg)
                // Removes any click listener the recycled view still carries, so a followed row
                // cannot trigger another follow request.
                tvFollow.setOnClickListener(null)
            }

            click(ivImg){//打开用户详情
                // Passes the member id along with a fixed 0 as the third argument.
                CommonUtils.openUserDetails(mContext, bean.memberId, 0)
            }

        }
    }


}

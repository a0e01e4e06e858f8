/*
 * Binds one collected-moment row from a CollectMomentBean: author name and avatar, text, cover,
 * play mark, delete icon and follow button. Follow and delete taps go to the
 * CollectMomentChangeListener, while avatar, name and row taps open screens through CommonUtils.
 * The click lambdas read mListener only when tapped, so setListener may be called before or after
 * setData.
 */
package com.pridetro.dance.mine.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.mine.bean.CollectMomentBean
import com.pridetro.dance.mine.lookaround.listener.CollectMomentChangeListener
import com.pridetro.dance.utils.CommonUtils

/**
 * mContext serves Glide loads, color and drawable lookups, and the screens opened on tap.
 */
class CollectMomentViewHolder(
    itemView: View,
    var mContext: Context
) :
    RecyclerView.ViewHolder(itemView) {
    private val ivHeadPortrait: ImageView =
        itemView.findViewById(R.id.iv_head_portrait)
    private val tvNickName: TextView =
        itemView.findViewById(R.id.tv_nick_name)
    private val ivCover: ImageView =
        itemView.findViewById(R.id.iv_cover)
    private val tvFocus: TextView = itemView.findViewById(R.id.tv_agree)
    private val ivDelete: ImageView =
        itemView.findViewById(R.id.iv_delete)
    /**
     * This id comes from the framework's R class, not the app's R.
     */
    private val tvContent: TextView =
        itemView.findViewById(com.aldelin.framework.R.id.tv_content)
    private val ivPlay: ImageView = itemView.findViewById(R.id.iv_play)
    private var mListener: CollectMomentChangeListener? = null

    /**
     * Called again each time the holder is reused, so each visibility is set in both branches and
     * every click handler is replaced. Each handler captures this bean and position, which avoids
     * stale data from an earlier bind.
     */
    fun setData(
        bean: CollectMomentBean, position: Int) {
        tvNickName.setText(bean.nickName)
        tvContent.setText(bean.textContent)
        if (bean.isEdit) {
            ivDelete.visibility = View.VISIBLE
        } else {
            ivDelete.visibility = View.GONE
        }

        // Example: type 3 shows the play mark and the cover, type 1 shows neither, and any other
        // type shows the cover only.
        if (bean.type==3){
            ivPlay.visibility = View.VISIBLE
        }else{
            ivPlay.visibility = View.GONE
        }

        if (bean.type==1){
            ivCover.visibility = View.GONE
        }else{
            ivCover.visibility = View.VISIBLE
        }
        // Clearing the Glide target before setting the default image cancels any load still
        // pending from an earlier bind of this recycled view.
        if (bean.image != null) {
            val options: RequestOptions =
                RequestOptions().circleCrop().transform()
            Glide.with(mContext).load(bean.image)
                .apply(options).placeholder(R.drawable.default_head).into(ivHeadPortrait)
        } else {
            Glide.with(mContext).clear(ivHeadPortrait)
            ivHeadPortrait.setImageResource(R.drawable.default_head)
        }


        // The cover is cropped with 8dp rounded corners on all sides and loaded at 300x300. With
        // no URL, the view is cleared and left empty.
        if (bean.coverUrl !=null){
            val options = RequestOptions()
                .transform(
                    RoundCenterCropTransform(SizeUtils.dp2px(mContext,8f),RoundCenterCropTransform.CornerType.ALL))
                .override(300,300)
            Glide.with(mContext).load(bean.coverUrl).apply(options).into(ivCover)
        } else {
            Glide.with(mContext).clear(ivCover)
            ivCover.setImageDrawable(null)
        }

        // The follow button is hidden when the logged-in member id, parsed to Int, equals
        // bean.memberId. Otherwise isFocus 0 gets the main-color style and any other value gets
        // the followed style.
        if (MyViewTool.getUserDomain() != null) {
            if (!MyViewTool.getUserDomain().memberId.isNullOrEmpty()) {
                if (MyViewTool.getUserDomain().memberId
                        .toInt() == bean.memberId
                ) {
                    tvFocus.visibility = View.GONE
                } else {
                    tvFocus.visibility = View.VISIBLE
                    if (bean.isFocus == 0) {
                        tvFocus.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.colorMain
                            )
                        )
                        tvFocus.text = "+关注"
                        tvFocus.background = ContextCompat.getDrawable(
                            mContext,
                            R.drawable.shape_follow_bg
                        )
                    } else {
                        tvFocus.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.color99
                            )
                        )
                        tvFocus.text = "已关注"
                        tvFocus.background = ContextCompat.getDrawable(
                            mContext,
                            R.drawable.shape_follow_like_bg
                        )
                    }
                }
            }
        }
        // Taps on an already-followed row do nothing. The bean's isFocus is not changed here.
        tvFocus.click {
            if (bean.isFocus == 0) {
                mListener?.onAddFocus(bean.memberId, position)

            }
        }
        // Passes productId, type and position to the listener.
        ivDelete.click {
            mListener?.onDelete(bean.productId,bean.type,position)
        }
        // The avatar and the nickname both open the author's details.
        ivHeadPortrait.click {
            CommonUtils.openUserDetails(mContext, bean.memberId)
        }

        tvNickName.click {
            CommonUtils.openUserDetails(mContext, bean.memberId)
        }

        // Type 3 rows open the video player, and every other type opens the moment details with
        // its type.
        itemView.click {
            if (bean.type==3){
                CommonUtils.openVideoPlay(mContext, bean.productId, true, false, true)
            }else{
                CommonUtils.openMomentDetails(mContext,bean.productId,bean.type,false)
            }
        }
    }

    /**
     * May be null, in which case follow and delete taps do nothing.
     */
    fun setListener(listener: CollectMomentChangeListener?) {
        mListener = listener
    }
}

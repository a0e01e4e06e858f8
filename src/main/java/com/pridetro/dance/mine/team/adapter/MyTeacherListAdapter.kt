/*
 * Shows a list of members the user follows, one item_team_fans_list row per MyTeacherBean, with a
 * shortened name, a circular avatar and a follow button whose look depends on focusEach. The
 * adapter reads the caller's mList directly, so the caller must call a notify method after
 * changing it. Tapping the button on an unfollowed row calls MomentHelper.addFocus. An OK reply
 * that is a DataResp writes its data into that bean and redraws every row, and any OK reply then
 * tells mOnActionListener through onAddFocus. Tapping anywhere else on the row opens that member's
 * details through CommonUtils.
 */
package com.pridetro.dance.mine.team.adapter

import android.annotation.SuppressLint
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
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.mine.team.bean.resp.MyTeacherBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 *  关注老师列表
 */
class MyTeacherListAdapter(private val mContext: Context, private val mList: ArrayList<MyTeacherBean>) : RecyclerView.Adapter<MyTeacherListAdapter.ViewHolder>() {

    interface Listener {
        fun onClick(teamName:String)
    }
    private var mListener:Listener? =null
    private var mOnActionListener: OnActionListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        val view = layoutInflater.inflate(R.layout.item_team_fans_list, parent, false)
        return ViewHolder(view)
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

    fun setOnActionListener(listener: OnActionListener) {
        mOnActionListener = listener
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvFocus: TextView = itemView.findViewById(R.id.tv_focus)

        @SuppressLint("SetTextI18n")
        fun setData(position: Int) {
            // The bean is looked up by the bound position each time, so it reflects the list as it
            // is at bind time.
            val bean = mList[position]
            // data
            if (bean.nickName.length > 4) {
                // Names longer than four characters are cut to their first four plus "...", so a
                // six-character name shows four characters and the ellipsis, while a name of
                // exactly four is shown whole.
                tvName.text = bean.nickName.substring(0, 4) + "..."
            } else {
                tvName.text = "${bean.nickName}"
            }
            // Only 0 counts as not followed, and any other value shows the followed style. Both
            // branches set colour, text and background so a recycled row never keeps the previous
            // row's button style.
            if (bean.focusEach == 0) {
                tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                tvFocus.text = "+关注"
                tvFocus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg)
            } else {
                tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.color99))
                tvFocus.text = "已关注"
                tvFocus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_like_bg)
            }
            val options = RequestOptions().circleCrop().transform()
            // If the avatar load fails, default_head is shown in its place.
            Glide.with(mContext)
                .load(bean.image)
                .apply(options)
                .error(R.drawable.default_head)
                .into(ivImg)

            // The handler is set again on every bind, replacing the old one, so it always acts on
            // this bind's bean and position.
            tvFocus.click {
                // A memberId of 0 makes the button do nothing. A row that is already followed also
                // ignores taps, so this button can only follow and never unfollow.
                if (bean.memberId == 0)
                    return@click
                if (bean.focusEach != 0)
                    return@click
                //关注
                try {
                    MomentHelper.addFocus(bean.memberId, position, object : MomentHelper.ListenerImpl() {
                        override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                            // 成功后更新数据
                            if (resp == null || resp.code != BaseHR.HTTP_OK) {
                                return
                            }
                            // Only a DataResp carries the new focus value, but onAddFocus below
                            // still fires for any reply whose code is HTTP_OK.
                            if (resp is DataResp) {
                                // The bean is changed in place inside mList, and
                                // notifyDataSetChanged rebinds all rows, so this button redraws in
                                // the followed style.
                                bean.focusEach = resp.data
                                notifyDataSetChanged()
                            }
                            //通知业务关注数据改变
                            mOnActionListener?.onAddFocus()
                        }
                    })
                } catch (e: Exception) {
                }
            }
            itemView.click {
                // Rows with memberId 0 cannot be opened.
                if (bean.memberId == 0) {
                    return@click
                }
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }
        }

    }
}

/*
 * Shows a list of followed teams, each row with a name, a circular icon, an unfollow button and a
 * tap target that opens the team's details. Rows bind straight from mList by position. An unfollow
 * sends a removeFocus request through MomentHelper. On success the adapter drops that team from
 * mList, redraws the list and tells the optional OnActionListener. The adapter keeps the caller's
 * list reference, so these removals also change the caller's list.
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
import com.pridetro.dance.mine.bean.FocusTeamBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper

class FocusTeamListAdapter(val mContext: Context, val mList: MutableList<FocusTeamBean>) :
    RecyclerView.Adapter<FocusTeamListAdapter.ViewHolder>() {

    /**
     * Optional; when null, rows are still removed but nobody is told.
     */
    private var mOnActionListener: OnActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.adapter_item_profile_focus, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int = mList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val tvName: TextView = itemView.findViewById(R.id.mTvName)
        private val tvBtn: TextView = itemView.findViewById(R.id.mTvCancelBtn)

        fun setData(position: Int) {
            val bean = mList[position]

            //昵称
            tvName.text = bean.teamName

            //头像
            val options = RequestOptions().circleCrop().transform()
            // The icon is cropped to a circle; if loading fails, img_team_default is shown
            // instead.
            Glide.with(mContext).load(bean.icon).apply(options)
                .error(R.drawable.img_team_default)
                .into(ivImg)

            //取消关注
            tvBtn.click {
                // Each click handler keeps the position from its last bind. The row removed is the
                // row holding this bean when the response arrives.
                MomentHelper.removeFocus(bean.memberFocusId, position, object : MomentHelper.ListenerImpl() {
                    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                        // Looks the bean up by identity rather than by position, so earlier
                        // removals that shifted rows cannot make this drop a different team.
                        val index = mList.indexOfFirst { it === bean }
                        // The bean is already gone, for example when two taps both got a success
                        // reply, so nothing more is done.
                        if (index < 0) return
                        mList.removeAt(index)
                        // Redraws every row, which also rebinds each click handler with its
                        // current position.
                        notifyDataSetChanged()
                        mOnActionListener?.onRemoveFocus()
                    }
                })
            }
            itemView.click {
                // With an objectId of 0, the tap does nothing.
                if (bean.objectId == 0){
                    return@click
                }
                // Any exception while opening the details screen is caught and ignored, so the tap
                // then has no visible effect.
                try {
                    CommonUtils.openTeamDetailsActivity(mContext, bean.objectId.toString())
                }catch (e:Exception){

                }
            }
        }
    }

    /**
     * 设置事件监听
     */
    fun setOnActionListener(listener: OnActionListener?) {
        this.mOnActionListener = listener
    }
}

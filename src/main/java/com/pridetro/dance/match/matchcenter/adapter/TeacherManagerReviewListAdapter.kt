/*
 * Lists teacher review requests, each with an avatar, a name, a message built from the product
 * name and a status area driven by bean.status. Status 0 shows the deny and grant buttons.
 * Statuses 1, 2 and 3 show a fixed status text instead, and any other value hides all three. The
 * buttons only pass matchVideoId, matchTeacherRecordId and the position to the optional listener.
 * The adapter never changes a bean, so a row's look changes only after the caller updates the data
 * and rebinds.
 */
package com.pridetro.dance.match.matchcenter.adapter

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
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.match.matchcenter.bean.resp.TeacherManagerReviewBean
import com.pridetro.dance.utils.CommonUtils

/**
 * 老师管理列表适配器
 */
class TeacherManagerReviewListAdapter(internal val mContext: Context, private val mList: List<TeacherManagerReviewBean>):
    RecyclerView.Adapter<TeacherManagerReviewListAdapter.ViewHolder>() {

    /**
     * Nullable, and calls go through ?., so button taps before setListener do nothing.
     */
    internal var mListener: Listener? = null

    interface Listener {
        fun onDenied(matchVideoId: Int, matchTeacherRecordId: Int, position: Int)
        fun onGranted(matchVideoId: Int, matchTeacherRecordId: Int, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_manager_review_list, parent, false)
        return ViewHolder(inflate)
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


    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        private val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        private val tvDenied = itemView.findViewById<TextView>(R.id.tv_denied)
        private val tvGranted = itemView.findViewById<TextView>(R.id.tv_granted)
        private val tvMsg = itemView.findViewById<TextView>(R.id.tv_msg)
        private val tvStatus = itemView.findViewById<TextView>(R.id.tv_status)

        /**
         * Sets every view of the row in every case, because views are reused across positions.
         */
        fun setData(position: Int) {
            val bean = mList[position]

            val options: RequestOptions = RequestOptions()
                .circleCrop().transform()
            // Loads bean.icon into the avatar, showing default_head until the image is ready.
            Glide.with(mContext)
                .load(bean.icon)
                .apply(options)
                .placeholder(R.drawable.default_head)
                .into(ivImg)

            tvName.text = bean.name
                // A name longer than 7 characters keeps its first 6 and adds "...". A 7-character
                // name is shown whole, and an 8-character one becomes 6 characters plus "...". A
                // null or empty name clears the text, so a recycled row does not keep an old
                // message.
                if (!TextUtils.isEmpty(bean.productName)) {
                    if (bean.productName.length > 7) {
                        tvMsg.text = "认证《${bean.productName.substring(0, 6)}...》作品导师"
                    }else{
                        tvMsg.text = "认证《${bean.productName}》作品导师"
                    }
                } else {
                    tvMsg.text = ""
                }

            // Only status 0 uses colorMain for the message. Every branch sets both buttons, the
            // status label and the color, so nothing carries over from a previously bound status.
            if (bean.status == 0) {
                tvDenied.visible()
                tvGranted.visible()
                tvStatus.gone()
                tvMsg.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
            } else if (bean.status == 1) {
                tvDenied.gone()
                tvGranted.gone()
                tvStatus.visible()
                tvStatus.text = "已同意"
                tvMsg.setTextColor(ContextCompat.getColor(mContext, R.color.color33))
            } else if (bean.status == 2) {
                tvDenied.gone()
                tvGranted.gone()
                tvStatus.visible()
                tvStatus.text = "已拒绝"
                tvMsg.setTextColor(ContextCompat.getColor(mContext, R.color.color33))
            } else if (bean.status == 3) {
                tvDenied.gone()
                tvGranted.gone()
                tvStatus.visible()
                tvStatus.text = "已超时"
                tvMsg.setTextColor(ContextCompat.getColor(mContext, R.color.color33))
            } else {
                tvDenied.gone()
                tvGranted.gone()
                tvStatus.gone()
                tvMsg.setTextColor(ContextCompat.getColor(mContext, R.color.color33))
            }

            // The avatar and the name both open the same user details for bean.memberId.
            ivImg.click {
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }

            tvName.click {
                CommonUtils.openUserDetails(mContext, bean.memberId)
            }

            // position is the value captured when this row was bound, and it is passed to the
            // listener unchanged.
            tvDenied.click {
                mListener?.onDenied(bean.matchVideoId, bean.matchTeacherRecordId, position)
            }

            tvGranted.click {
                mListener?.onGranted(bean.matchVideoId, bean.matchTeacherRecordId, position)
            }
        }
    }
}

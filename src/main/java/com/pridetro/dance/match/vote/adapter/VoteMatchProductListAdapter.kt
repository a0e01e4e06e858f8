/*
 * Binds vote products into display-only cards that show a rounded cover, a title, a vote count and
 * a number, with no click handling. It inflates the same item layout as the details adapter but
 * loads images through GlideUtils without resizing the view. It reads each item's image or video
 * fields directly, so the matching one must be non-null for its product type.
 */
package com.pridetro.dance.match.vote.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.match.vote.bean.resp.VoteProductBean
import com.pridetro.dance.utils.GlideUtils

class VoteMatchProductListAdapter(
    private val mContext: Context,
    mList: List<VoteProductBean>
) : RecyclerView.Adapter<VoteMatchProductListAdapter.ViewHolder>() {
    /**
     * Keeps the caller's list; later changes show only after the caller notifies the adapter.
     */
    private val mList = mList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.item_product_vote_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)

    }

    override fun getItemCount(): Int {
        return mList.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        private val tvNo = itemView.findViewById<TextView>(R.id.tv_no)
        private val tvVoteNum = itemView.findViewById<TextView>(R.id.tv_vote_num)
        private val tvProductName = itemView.findViewById<TextView>(R.id.tv_product_name)
        private val tvStartVote = itemView.findViewById<TextView>(R.id.tv_start_vote)
        fun setData(position: Int) {
            val bean = mList[position]
            var imageUrl = ""
            // productType 2 takes the image's file URL and title, and any other type takes the
            // video's cover URL and title. Either URL falls back to coverUrl when empty, then to
            // an empty string.
            if (bean.productType == 2) {
                imageUrl =
                    if (TextUtils.isEmpty(bean.image.fileUrl)) bean.coverUrl ?: "" else bean.image.fileUrl
                        ?: ""
                // Rounds only the top corners, with a radius of 6 passed to GlideUtils.
                GlideUtils.roundCrop(
                    ivImg,
                    imageUrl,
                    6f,
                    RoundCenterCropTransform.CornerType.TOP
                )
                tvProductName.text = bean.image.imageCont

            } else {
                imageUrl =
                    if (TextUtils.isEmpty(bean.video.videoCoverUrl)) bean.coverUrl ?: "" else bean.video.videoCoverUrl
                        ?: ""
                GlideUtils.roundCrop(
                    ivImg,
                    imageUrl,
                    6f,
                    RoundCenterCropTransform.CornerType.TOP
                )
                tvProductName.text = bean.video.videoTitle

            }
            // The count and number are shown as stored on the item; nothing in this adapter
            // changes them.
            tvVoteNum.text = "${bean.voteNum}票"
            tvNo.text = "编号:${bean.videoNumber}"

        }

    }
}

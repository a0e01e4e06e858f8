/*
 * Shows the entries of a vote as a list of cards built from DefultVoteVideoListDomain items.
 * setData fills each card with a cover rounded only at the top corners, the title, the vote count
 * and the entry number, the last two read from the nested voteVideo. Tapping a card opens
 * VoteProductDetailsActivity with the entry's vote and vote-video ids.
 */
package com.pridetro.dance.match.vote.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.vote.DefultVoteVideoListDomain
import com.pridetro.dance.match.vote.activity.VoteProductDetailsActivity
import com.pridetro.dance.utils.GlideUtils

class ProductVoteListAdapter(
    private val mContext: Context,
    private val mList: MutableList<DefultVoteVideoListDomain>
) :
    RecyclerView.Adapter<ProductVoteListAdapter.ViewHolder>() {

    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val tvNo: TextView = itemView.findViewById(R.id.tv_no)
        private val tvVoteNum: TextView = itemView.findViewById(R.id.tv_vote_num)
        private val tvProductName: TextView = itemView.findViewById(R.id.tv_product_name)
        private val tvStartVote: TextView = itemView.findViewById(R.id.tv_start_vote)

        fun setData(position: Int) {
            val info = mList[position]
            GlideUtils.roundCrop(
                ivImg,
                info.coverUrl,
                6f,
                RoundCenterCropTransform.CornerType.TOP
            )
            tvProductName.text = info.videoTitle
            tvVoteNum.text = "${info.voteVideo.voteNum}票"
            tvNo.text = "编号:${info.voteVideo.videoNumber}"

            click(tvStartVote.findViewById<TextView>(R.id.mTvBtnVote)) {


            }
            // The handler is registered anew on each bind, so the intent uses the info of the item
            // this holder shows now, not one it showed before it was recycled.
            click(itemView) {
                var intent = Intent(mContext, VoteProductDetailsActivity::class.java)
                // voteId is put with its own type while voteVideoId is converted to a String, so a
                // receiving screen has to read each one with the matching getter.
                intent.putExtra("voteId", info.voteVideo.voteId)
                intent.putExtra("voteVideoId", info.voteVideo.voteVideoId.toString())
                // NEW_TASK lets startActivity work when mContext is not an Activity, such as an
                // application context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intent)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_product_vote_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}

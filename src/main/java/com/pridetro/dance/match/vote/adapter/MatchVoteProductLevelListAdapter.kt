/*
 * Shows a vote ranking list built from VoteProductBean items, taken in the order given, so the
 * list index decides the rank. Each bind in setData picks a medal icon or a rank number, a title
 * that depends on the product type, and the vote count. It then sets a tap to open
 * VoteProductDetailsActivity with the item's match, vote and vote-video ids, all passed as
 * strings.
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
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.match.vote.activity.VoteProductDetailsActivity
import com.pridetro.dance.match.vote.bean.resp.VoteProductBean

class MatchVoteProductLevelListAdapter(
    private val mContext: Context,
    private val mList: List<VoteProductBean>
) :
    RecyclerView.Adapter<MatchVoteProductLevelListAdapter.ViewHolder>() {

    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mIvTopIcon: ImageView
        private val mTvTopNum: TextView
        private val mTvName: TextView
        private val mTvVoteNum: TextView


        init {
            mIvTopIcon = itemView.findViewById(R.id.mIvTopIcon)
            mTvTopNum = itemView.findViewById(R.id.mTvTopNum)
            mTvName = itemView.findViewById(R.id.mTvName)
            mTvVoteNum = itemView.findViewById(R.id.mTvVoteNum)

        }

        fun setData(position: Int) {
            val bean = mList[position]
            // The first three ranks show a medal icon, the rest show their number
            visible(mIvTopIcon, position <= 2)
            visible(mTvTopNum, position >= 3)
            // Positions above 2 match no branch, so no image is set for them. Their icon is hidden
            // above, so any drawable a recycled holder kept stays out of sight.
            when (position) {
                0 -> mIvTopIcon.setImageResource(R.drawable.first)
                1 -> mIvTopIcon.setImageResource(R.drawable.second)
                2 -> mIvTopIcon.setImageResource(R.drawable.third)

            }

            // The number text is set for every row but is only visible from rank 4 on. For
            // example, position 3 shows "4".
            mTvTopNum.text = (position + 1).toString()
            // Type 2 takes its title from image.imageCont and any other type takes it from
            // video.videoTitle. If that sub-object is null, the title becomes null and the
            // TextView shows no text.
            val titleName = if (bean.productType == 2) {
                bean.image?.imageCont
            } else {
                bean.video?.videoTitle
            }
            mTvName.setText(titleName)
            mTvVoteNum.setText(bean.voteNum.toString()+"票")
            itemView.setOnClickListener {
                val intent = Intent(mContext, VoteProductDetailsActivity::class.java)
                intent.putExtra("matchId", bean.matchId.toString())
                intent.putExtra("voteId", bean.voteId.toString())
                intent.putExtra("voteVideoId", bean.voteVideoId.toString())
                mContext.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_vote_rank, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

}

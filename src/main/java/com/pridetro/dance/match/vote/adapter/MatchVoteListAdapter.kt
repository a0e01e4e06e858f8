/*
 * Shows vote events as a scrolling list. onCreateViewHolder inflates item_vote for each row
 * holder, and onBindViewHolder passes the row position to ViewHolder.setData, which reads the
 * matching VoteDomain from mList and fills in the image, name and date range. Tapping a row opens
 * VoteMatchDetailsActivity with that vote's voteId.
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
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.util.TimeTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.vote.VoteDomain
import com.pridetro.dance.match.vote.activity.VoteMatchDetailsActivity

class MatchVoteListAdapter(
    private val mContext: Context,
    private val mList: MutableList<VoteDomain>
) :
    RecyclerView.Adapter<MatchVoteListAdapter.ViewHolder>() {

    /**
     * Looks up its three views once, when it is created, so a recycled row reuses them and each
     * bind only changes their contents.
     */
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivImg: ImageView = itemView.findViewById(R.id.iv_head)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_info)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)

        fun setData(position: Int) {
            val info = mList[position]
            GlideUtil.display(ivImg, info.voteImage)
            tvTitle.text = info.voteName
            // Both dates go through TimeTool.getYMDStr and are joined into one label, start date
            // first and end date second.
            tvTime.setText("时间: " + TimeTool.getYMDStr(info.startDate) + "至" + TimeTool.getYMDStr(info.endDate))
            // The handler is set again on every bind and captures this row's info, so a recycled
            // holder opens the item it shows now.
            click(itemView) {
                val intent = Intent(mContext, VoteMatchDetailsActivity::class.java)
                intent.putExtra("voteId", info.voteId)
                mContext.startActivity(intent)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_vote, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}

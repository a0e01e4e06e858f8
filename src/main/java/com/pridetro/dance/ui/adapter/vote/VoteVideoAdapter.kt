/*
 * Binds vote video entries in one of two layouts chosen by adapterType: 0 gives a grid card and
 * any other value gives a rank row. Every position reports adapterType as its view type,
 * onCreateViewHolder inflates the matching layout, and onMyBindViewHolder takes the same branch.
 * Grid cards open VoteProductDetailsActivity on tap and pass vote button taps to the ClickListener
 * stored by setClickListener, while rank rows open VoteDetailActivity.
 */
package com.pridetro.dance.ui.adapter.vote

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.vote.DefultVoteVideoListDomain
import com.pridetro.dance.match.vote.activity.VoteProductDetailsActivity
import com.pridetro.dance.ui.activity.frame.third.VoteDetailActivity
import com.pridetro.dance.ui.base.adapter.MyBaseRecyclerViewAdapterNew
import com.pridetro.dance.utils.GlideUtils

/**
 * Inflation and binding both read adapterType, so existing holders match the bind branch only
 * while it keeps the value it had when they were created.
 */
class VoteVideoAdapter(val context: Context, var adapterType: Int) :
    MyBaseRecyclerViewAdapterNew<DefultVoteVideoListDomain, VoteVideoAdapter.ViewHolder>(context) {

    /**
     * While this is null, vote button taps do nothing.
     */
    private var listener:ClickListener?=null

    /**
     * The layout depends only on adapterType; viewType and isItem are not read here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, isItem: Boolean): ViewHolder {
        return if (adapterType==0) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_grid_votevideo, parent, false)
            ViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_vote_rank, parent, false)
            ViewHolder(view)
        }
    }

    override fun onMyBindViewHolder(holder: ViewHolder, bean: DefultVoteVideoListDomain, position: Int) {

        if (adapterType==0){
            // Both spacers are set visible on every bind because holders are recycled between
            // positions.
            holder.itemView.findViewById<TextView>(R.id.mVLeft).visible(true)
            holder.itemView.findViewById<TextView>(R.id.mVRight).visible(true)
            // Even positions get 15dp on the left and 3dp on the right, and odd positions get the
            // reverse. When items fill two columns in order, the outer edges get 15dp and the
            // middle gap gets 3 + 3 = 6dp.
            val outerGap = SizeUtils.dp2px(mContext, 15f)
            val innerGap = SizeUtils.dp2px(mContext, 3f)
            if (position % 2 == 0) {
                holder.itemView.findViewById<TextView>(R.id.mVLeft).layoutParams.width = outerGap
                holder.itemView.findViewById<TextView>(R.id.mVRight).layoutParams.width = innerGap
            } else {
                holder.itemView.findViewById<TextView>(R.id.mVLeft).layoutParams.width = innerGap
                holder.itemView.findViewById<TextView>(R.id.mVRight).layoutParams.width = outerGap

            }

            val coverIv = holder.itemView.findViewById<ImageView>(R.id.mIvBg)
            // Only the top corners are rounded, with radius 6.
            GlideUtils.roundCrop(
                coverIv,
                bean.coverUrl,
                6f,
                RoundCenterCropTransform.CornerType.TOP
            )
            holder.itemView.findViewById<TextView>(R.id.mTvInfo).text = bean.videoTitle
            holder.itemView.findViewById<TextView>(R.id.mTvValue).text =
                "${bean.voteVideo.voteNum}票"
            holder.itemView.findViewById<TextView>(R.id.mTvNo).text = "编号:" + bean.voteVideo.videoNumber
            holder.itemView.click {
                val intent = Intent(
                    mContext,
                    VoteProductDetailsActivity::class.java
                )
                // voteVideoId is sent as a String, and the receiving screen must read it that way.
                intent.putExtra("voteId", bean.voteVideo.voteId)
                intent.putExtra("voteVideoId", bean.voteVideo.voteVideoId.toString())
                // This flag lets startActivity work when mContext is not an Activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intent)
            }
            // The vote button has its own handler, so tapping it calls the listener instead of
            // opening the details screen.
            holder.itemView.findViewById<TextView>(R.id.mTvBtnVote).click {
                listener?.voteClick(bean)
            }
        }else{
                // The first three ranks show a medal icon, the rest show the rank number
                holder.itemView.findViewById<ImageView>(R.id.mIvTopIcon).visible(holder.layoutPosition < 4)
                holder.itemView.findViewById<TextView>(R.id.mTvTopNum).visible(holder.layoutPosition > 3)

                // Only positions 1 to 3 set a medal drawable; at other positions the icon keeps
                // whatever image it already had.
                when (holder.layoutPosition) {
                    1 -> {
                        holder.itemView.findViewById<ImageView>(R.id.mIvTopIcon)
                            .setImageResource(R.drawable.first)
                    }
                    2 -> {
                        holder.itemView.findViewById<ImageView>(R.id.mIvTopIcon)
                            .setImageResource(R.drawable.second)
                    }
                    3 -> {
                        holder.itemView.findViewById<ImageView>(R.id.mIvTopIcon)
                            .setImageResource(R.drawable.third)
                    }
                }
                // The rank text is the raw layout position, so position 5 shows "5". It is set
                // even when the view is hidden.
                holder.itemView.findViewById<TextView>(R.id.mTvTopNum).text =
                    holder.layoutPosition.toString()
                holder.itemView.findViewById<TextView>(R.id.mTvName).text = bean.videoTitle
                holder.itemView.findViewById<TextView>(R.id.mTvValue).text =
                    "${bean.voteVideo.voteNum}票"
                // Unlike the grid card, this passes videoId as well as the vote ids.
                holder.itemView.click {
                    VoteDetailActivity.goActivity(
                        bean.voteVideo.videoId,
                        bean.voteVideo.voteId,
                        bean.voteVideo.voteVideoId.toString()
                    )
                }


        }


    }

    /**
     * Every position returns the same type, so one adapter never mixes the two layouts.
     */
    override fun getAdapterItemViewType(position: Int): Int {
        return adapterType
    }

    override fun getViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }


    /**
     * The holder caches no views, so each bind looks up its views by id.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)


    interface ClickListener{
        fun voteClick(domain: DefultVoteVideoListDomain)
    }

    /**
     * Passing null removes the current listener.
     */
    fun setClickListener(listener:ClickListener?){
        this.listener = listener
    }

}

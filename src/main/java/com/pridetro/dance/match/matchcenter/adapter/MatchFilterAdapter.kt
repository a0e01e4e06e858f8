/*
 * Builds a filter panel where each row is a titled three-column grid of one filter kind, and
 * forwards taps in any grid to one MatchFilterListener. A row's position is its view type, so
 * mList index 0 must hold MatchTurnsBean items, index 1 VideoCategoryBean items, and every later
 * index MatchOrderByBean items. Each bind creates a fresh child adapter for the grid and attaches
 * a callback that relays its onClick, with the selection flag, to the matching listener method.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.listener.MatchFilterListener
import com.pridetro.dance.match.matchcenter.bean.MatchOrderByBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchTurnsBean
import com.pridetro.dance.match.matchcenter.bean.resp.VideoCategoryBean

class MatchFilterAdapter(private val mContext: Context, private val mList: List<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read at click time, not bind time, so a listener set after binding still receives clicks;
     * while it is null, clicks are dropped. setListener and direct assignment have the same
     * effect.
     */
    var mListener: MatchFilterListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // All row kinds share one outer layout holding tv_title and rv; only the title and the
        // child adapter differ.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_filter_outer, parent, false)
        return when (viewType) {
            // Position 0 is the match-turns row, 1 the video-category row, and any other position
            // an order-by row.
            0 -> TurnsViewHolder(view)
            1 -> VideoCategoryViewHolder(view)
            else -> OrderByViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TurnsViewHolder -> {
                holder.setData(position)
            }
            is VideoCategoryViewHolder -> {
                holder.setData(position)
            }
            is OrderByViewHolder -> {
                holder.setData(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Using the position as view type gives each row its own type, so RecyclerView never
        // reuses a holder built for one row at another position.
        return position
    }

    inner class TurnsViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val rv = itemView.findViewById<RecyclerView>(R.id.rv)

        fun setData(position: Int) {
            // Unchecked cast: only the List itself is checked here, not the type of its elements.
            val list = mList[position] as List<MatchTurnsBean>
            tvTitle.text = "比赛进程"
            rv.layoutManager = GridLayoutManager(mContext, 3)
            // A new child adapter and layout manager are set on every bind, replacing any from an
            // earlier bind of this holder.
            val adapter = TurnsAdapter(mContext, list)
            rv.adapter = adapter
            adapter.setListener(object : TurnsAdapter.Listener {
                override fun onClick(turnsBean: MatchTurnsBean, isSelected: Boolean) {
                    // Relays the tapped turn and the selection flag the child adapter reports.
                    mListener?.onTurns(turnsBean, isSelected)
                }
            })
        }
    }

    inner class VideoCategoryViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val rv = itemView.findViewById<RecyclerView>(R.id.rv)

        fun setData(position: Int) {
            val list = mList[position] as List<VideoCategoryBean>
            tvTitle.text = "比赛项目"
            rv.layoutManager = GridLayoutManager(mContext, 3)
            val adapter = VideoCategoryAdapter(mContext, list)
            rv.adapter = adapter
            adapter.setListener(object : VideoCategoryAdapter.Listener {
                override fun onClick(videoCategoryBean: VideoCategoryBean, isSelected: Boolean) {
                    // Same relay as the turns row, for the tapped video category.
                    mListener?.onVideoCategory(videoCategoryBean, isSelected)
                }
            })
        }
    }

    inner class OrderByViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val rv = itemView.findViewById<RecyclerView>(R.id.rv)

        fun setData(position: Int) {
            val list = mList[position] as List<MatchOrderByBean>
            tvTitle.text = "排序"
            rv.layoutManager = GridLayoutManager(mContext, 3)
            val adapter = MatchOrderByAdapter(mContext, list)
            rv.adapter = adapter
            adapter.setListener(object : MatchOrderByAdapter.Listener {
                override fun onClick(orderByBean: MatchOrderByBean, isSelected: Boolean) {
                    // Same relay, for the tapped sort option.
                    mListener?.onOrderBy(orderByBean, isSelected)
                }
            })
        }
    }

    fun setListener(listener: MatchFilterListener) {
        mListener = listener
    }

}

/*
 * Shows match rounds as a single-choice filter list in which the selected round's title uses
 * colorMain and the others use color22. Selection lives in each bean's isSelected flag. A tap
 * clears every flag, toggles the tapped bean's flag, reports the bean and its new state to the
 * listener, then rebinds all rows.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.bean.resp.MatchTurnsBean

/**
 * 赛事中心轮次展示
 */
class TurnsAdapter(private val mContext: Context, internal val mList: List<MatchTurnsBean>):
    RecyclerView.Adapter<TurnsAdapter.ViewHolder>() {

    /**
     * lateinit: taps before setListener still toggle selection, but the isInitialized check skips
     * the callback.
     */
    internal lateinit var mListener: Listener

    fun setListener(listener: Listener) {
        mListener = listener
    }

    interface Listener {
        fun onClick(turnsBean: MatchTurnsBean, isSelected: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_filter, parent, false)
        SizeUtils.getScreenWidth(mContext)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)

        fun setData(position: Int) {
            val bean = mList[position]
            tvTitle.text = bean.matchTurnsName

            // The row's selected state and the title color both follow the bean, and both branches
            // set the color so recycled rows are correct.
            itemView.isSelected = bean.isSelected

            if (bean.isSelected) {
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color22))
            }

            itemView.click {
                // Captured before the reset, which also clears this bean. Tapping an already
                // selected round therefore leaves no round selected.
                val selected = bean.isSelected
                mList.forEach {
                    it.apply {
                        isSelected = false
                    }
                }
                bean.apply { isSelected = !selected }

                if (::mListener.isInitialized) {
                    // isSelected is false when the user deselected the round, so the listener can
                    // tell "no round" apart from a new choice.
                    mListener.onClick(bean, bean.isSelected)
                }

                // Rebinds all rows because the previously selected round's flag was cleared too.
                notifyDataSetChanged()
            }
        }
    }


}

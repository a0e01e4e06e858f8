/*
 * Lists past team searches followed by one extra row that clears the history. The ViewHolder
 * compares its position with mList.size to choose both the row's look and its click: onClick with
 * the stored term, or onClearAll for the last row.
 */
package com.pridetro.dance.mine.team.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible

class SearchTeamHistoryAdapter(private val mContext: Context, val mList: ArrayList<String>) :
    RecyclerView.Adapter<SearchTeamHistoryAdapter.ViewHolder>() {
    internal var mListener:Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_search_team_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        // The extra row is the clear entry. With 3 terms there are 4 rows, positions 0 to 2
        // holding terms and position 3 clearing, and an empty list still yields the single clear
        // row.
        return mList.size + 1
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val viewLine = itemView.findViewById<View>(R.id.viewLine)
        @SuppressLint("SetTextI18n")
        fun setData(position: Int) {
            // Gravity, text size and divider are set in both branches because a recycled holder
            // may last have shown the other kind of row.
            if(position < mList.size){
                tvTitle.text = mList[position]
                tvTitle.gravity = Gravity.START
                tvTitle.textSize = 20f
                viewLine.visible()
            }else{
                tvTitle.text = "清空历史记录"
                tvTitle.gravity = Gravity.CENTER
                tvTitle.textSize = 17f
                viewLine.gone()
            }

            itemView.click {
                if(position < mList.size){
                    mListener?.onClick(mList[position])
                }else{
                    mListener?.onClearAll()
                }
            }

        }
    }

    fun setListener(l:Listener){
        this.mListener = l
    }

    interface Listener{
        fun onClick(teamName:String)
        fun onClearAll()
    }
}

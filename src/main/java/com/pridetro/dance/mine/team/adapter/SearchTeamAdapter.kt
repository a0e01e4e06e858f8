/*
 * Lists team names as tappable rows, one item_search_team row per string in mList. Tapping
 * anywhere on a row passes that string to the Listener set through setListener.
 */
package com.pridetro.dance.mine.team.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click

class SearchTeamAdapter(private val mContext: Context, val mList: ArrayList<String>) : RecyclerView.Adapter<SearchTeamAdapter.ViewHolder>() {
    /**
     * Read only when a row is tapped, so a listener set after binding still gets clicks, and a
     * null one makes taps do nothing.
     */
    internal var mListener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_search_team, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivTeamImg = itemView.findViewById<ImageView>(R.id.iv_team_img)
        private val tvTeamName = itemView.findViewById<TextView>(R.id.tv_team_name)
        private val tvTeamManager = itemView.findViewById<TextView>(R.id.tv_team_manager)
        private val tvPersonCount = itemView.findViewById<TextView>(R.id.tv_person_count)
        private val tvAction = itemView.findViewById<TextView>(R.id.tv_action)
        /**
         * Only installs the row click. The position is captured at bind time, so the listener gets
         * the name that was at that index when the row was bound.
         */
        fun setData(position: Int) {
            itemView.click {
                mListener?.onClick(mList[position])
            }
        }
    }

    fun setListener(l: Listener) {
        this.mListener = l
    }

    interface Listener {
        fun onClick(teamName: String)
    }
}

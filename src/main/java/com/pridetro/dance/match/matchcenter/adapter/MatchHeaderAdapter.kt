/*
 * Shows the whole MatchCenterHeaderBean list as a single header row, or no row when the list is
 * empty.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.match.matchcenter.bean.MatchCenterHeaderBean
import com.pridetro.dance.match.matchcenter.viewholder.MatchCenterHeaderViewHolder

class MatchHeaderAdapter(
    private val mContext: Context,
    private val mList: ArrayList<MatchCenterHeaderBean>
) : RecyclerView.Adapter<MatchCenterHeaderViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchCenterHeaderViewHolder {
        return MatchCenterHeaderViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_common_linearlayout, parent, false), mContext
        )
    }

    override fun onBindViewHolder(
        holder: MatchCenterHeaderViewHolder,
        position: Int
    ) {
        // Position is always 0 since getItemCount is at most 1; the holder receives the entire
        // list, not one bean.
        holder.setData(mList, position)
    }

    override fun getItemCount(): Int {
        // Returns 1 rather than mList.size because one holder takes the whole list; an empty list
        // hides the row.
        if (mList.isEmpty()) {
            return 0
        } else {
            return 1
        }
    }
}

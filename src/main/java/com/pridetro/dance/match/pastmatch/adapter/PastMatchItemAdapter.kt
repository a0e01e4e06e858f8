/*
 * Binds a list of MatchBean items to PastMatchItemViewHolder rows, each inflated from the same
 * match-list layout. The adapter reads the list it was given directly, so the caller must change
 * that list and then notify the adapter.
 */
package com.pridetro.dance.match.pastmatch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.match.pastmatch.viewholder.PastMatchItemViewHolder

class PastMatchItemAdapter(private val mContext: Context, private val matchList: ArrayList<MatchBean>) :
    RecyclerView.Adapter<PastMatchItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PastMatchItemViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_match_list, parent, false)
        return PastMatchItemViewHolder(view, mContext)
    }

    override fun onBindViewHolder(holder: PastMatchItemViewHolder, position: Int) {
        holder.setData(matchList[position], position)
    }

    override fun getItemCount(): Int {
        return matchList.size
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position, even though every type inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}

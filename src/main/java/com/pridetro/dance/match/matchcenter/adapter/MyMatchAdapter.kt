/*
 * Binds each MatchBean in matchList to a MatchItemViewHolder inflated from item_match_list, and
 * hands the holder both the item and its position.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.match.matchcenter.viewholder.MatchItemViewHolder

import java.util.ArrayList

class MyMatchAdapter(private val mContext: Context, private val matchList: ArrayList<MatchBean>) : RecyclerView.Adapter<MatchItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchItemViewHolder {
        val inflate = LayoutInflater.from(mContext).inflate(
                R.layout.item_match_list, parent, false)
        return MatchItemViewHolder(inflate, mContext)
    }

    override fun onBindViewHolder(holder: MatchItemViewHolder, position: Int) {
        val item = matchList[position]
        holder.setData(item, position)
    }

    override fun getItemCount(): Int {
        return matchList.size
    }

    /**
     * Each position gets its own view type, so a holder is only reused at the same position;
     * onCreateViewHolder ignores viewType, so every type still inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}

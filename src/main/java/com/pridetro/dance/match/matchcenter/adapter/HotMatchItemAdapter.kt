/*
 * Lists matches in a RecyclerView. Each row is inflated from item_match_list, and
 * HotMatchViewHolder.setData receives the MatchBean and its position.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.match.matchcenter.viewholder.HotMatchViewHolder

import java.util.ArrayList

class HotMatchItemAdapter(private val mContext: Context, private val matchList: ArrayList<MatchBean>) :
    RecyclerView.Adapter<HotMatchViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotMatchViewHolder {
        return HotMatchViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_match_list, parent, false),
            mContext
        )

    }


    override fun getItemCount(): Int {
        return matchList.size
    }

    override fun onBindViewHolder(holder: HotMatchViewHolder, position: Int) {
        holder.setData(matchList[position],position)
    }


    /**
     * Returning the position as the view type makes every row its own type. RecyclerView then only
     * reuses a holder for the same position: row 5's holder only ever binds row 5 again.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}

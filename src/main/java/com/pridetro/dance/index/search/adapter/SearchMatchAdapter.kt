/*
 * Shows MatchBean search results in a RecyclerView, reusing the match-center row layout and
 * MatchItemViewHolder; binding passes each item and its position to setData.
 */
package com.pridetro.dance.index.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.match.matchcenter.viewholder.MatchItemViewHolder

import java.util.ArrayList

/**
 * mList is kept by reference, so callers must notify the adapter after changing it.
 */
class SearchMatchAdapter(private val mContext: Context, private val mList: ArrayList<MatchBean>): RecyclerView.Adapter<MatchItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchItemViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_matchcenter_match, parent, false)
        // The holder gets the adapter's context, not the parent's.
        return MatchItemViewHolder(view, mContext)
    }

    override fun onBindViewHolder(holder: MatchItemViewHolder, position: Int) {
        holder.setData(mList[position], position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}

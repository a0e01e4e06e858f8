/*
 * Shows a list of strings, one per row, in the choose-topic item layout, with no click handling.
 * The adapter only reads mList by position. Callers that change the list must notify the adapter
 * so the rows match the new contents.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R

class MatchSignedUpProductListAdapter(private val mContext: Context, private val mList: MutableList<String>) :
    RecyclerView.Adapter<MatchSignedUpProductListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.item_choose_topic, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)

        fun setData(position: Int) {
            // Each row shows the string at its position exactly as stored, with no formatting.
            tvTitle.text = mList[position]
        }

    }
}

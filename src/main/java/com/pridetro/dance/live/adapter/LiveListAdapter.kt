/*
 * Lists CourseDomain items with the shared LiveViewHolder, choosing a compact or a full-size item
 * layout once for the whole adapter from mTarget. Binding is handed to the holder together with
 * the whole list, and each new holder gets a reference back to this adapter.
 */
package com.pridetro.dance.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.live.viewholder.LiveViewHolder

class LiveListAdapter constructor(private val mContext : Context, private val mList: List<CourseDomain>, private val mTarget : Int) :
    RecyclerView.Adapter<LiveViewHolder>() {
    companion object {
        const val TARGET_SMALL = 0

        const val TARGET_BIG = 1

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveViewHolder {
        // Any mTarget other than TARGET_SMALL, not only TARGET_BIG, inflates the full-size
        // item_live layout; the holder receives the same mTarget either way.
        return if (mTarget == TARGET_SMALL) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_live_small, parent, false)
            LiveViewHolder(view, mContext, mTarget).also { it.setAdapter(this@LiveListAdapter) }
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_live, parent, false)
            LiveViewHolder(view, mContext, mTarget).also { it.setAdapter(this@LiveListAdapter) }
        }
    }

    override fun onBindViewHolder(holder: LiveViewHolder, position: Int) {
        // The holder picks its own item out of mList by position.
        holder.setData(position, mList)
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}

/*
 * Shows collected moments, inflating item_mine_service_collect for each row and leaving all
 * binding to CollectMomentViewHolder, which receives the bean, its position and the current change
 * listener. The listener is handed over on every bind, so one set later reaches only rows bound
 * afterwards.
 */
package com.pridetro.dance.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.mine.bean.CollectMomentBean
import com.pridetro.dance.mine.lookaround.listener.CollectMomentChangeListener
import com.pridetro.dance.mine.viewholder.CollectMomentViewHolder

class CollectMomentAdapter(
    private val mContext: Context,
    private val mList: ArrayList<CollectMomentBean>
) : RecyclerView.Adapter<CollectMomentViewHolder>() {

    /**
     * Passed into each holder at bind time; may be null.
     */
    private var mListener : CollectMomentChangeListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CollectMomentViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.item_mine_service_collect, parent, false)
        return CollectMomentViewHolder(itemView, mContext)
    }

    override fun onBindViewHolder(holder: CollectMomentViewHolder, position: Int) {
        val collectMomentBean = mList[position]
        holder.setData(collectMomentBean, position)
        // Reassigned on each bind, so recycled holders always carry the latest listener.
        holder.setListener(mListener)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Rows already on screen keep the old listener until they are rebound.
     */
    fun setListener(listener: CollectMomentChangeListener?) {
        this.mListener = listener
    }
}

/*
 * Lists order-by option names for a popup, one row per bean, using the recommend-video classify
 * item layout. It keeps no selection state: a tap only hands the row's bean to the listener, which
 * decides what happens next.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.bean.MatchOrderByBean

class MatchOrderByPopAdapter(
    private val mContext: Context,
    private val mList: List<MatchOrderByBean>
) : RecyclerView.Adapter<MatchOrderByPopAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.item_recommend_video_classify, parent, false)

        return ViewHolder(inflate)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)

        fun setData(position: Int) {

            val bean = mList[position]

            tvTitle.text = bean.orderByName


            // The bean is captured at bind time. When no listener has been set, a tap does
            // nothing.
            itemView.click {

                mListener?.onClick(bean)
            }
        }
    }

    /**
     * Set through setListener and read on each tap, so replacing it affects rows that are already
     * bound.
     */
    private var mListener: Listener? = null

    fun setListener(listener: Listener) {

        this.mListener = listener
    }

    interface Listener {
        fun onClick(bean: MatchOrderByBean)
    }
}

/*
 * Lists location results by title and passes the tapped LocationListResp.DataBean to Listener. It
 * keeps no selection state, so each row is just text plus a click handler. Taps do nothing until a
 * listener is set, either through setListener or by assigning mListener inside the module.
 */
package com.pridetro.dance.create.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.create.bean.resp.LocationListResp

class ChooseLocationAdapter(
    private val mContext: Context,
    private val mList: List<LocationListResp.DataBean>,
) : RecyclerView.Adapter<ChooseLocationAdapter.ViewHolder>() {

    internal var mListener: Listener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)


        fun setData(position: Int) {
            val bean = mList[position]
            tvTitle.text = bean.title


            // The bean is captured when the row is bound, so a click reports the item this row
            // showed at its last bind.
            itemView.click {
                mListener?.onClick(bean)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_location, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }



    /**
     * Replaces any earlier listener, so only the latest one gets clicks.
     */
    fun setListener(listener: Listener) {
        this.mListener = listener
    }

    interface Listener{
        fun onClick(bean: LocationListResp.DataBean)
    }
}

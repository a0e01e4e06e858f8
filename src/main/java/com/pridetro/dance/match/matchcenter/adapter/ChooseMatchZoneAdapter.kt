/*
 * Renders a list of MatchZoneBean entries as one-line name rows in a RecyclerView and hands the
 * tapped bean to a Listener. Binding goes from onBindViewHolder to ViewHolder.setData, which
 * indexes mList and attaches the tap handler; a listener can be given through setListener or by
 * assigning mListener.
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
import com.pridetro.dance.match.matchcenter.bean.resp.MatchZoneBean

class ChooseMatchZoneAdapter(private val mContext: Context, mList: List<MatchZoneBean>) : RecyclerView.Adapter<ChooseMatchZoneAdapter.ViewHolder>() {

    private val mList: List<MatchZoneBean> = mList
    /**
     * A lateinit listener; taps made before it is assigned are dropped by the isInitialized check
     * rather than raising an error.
     */
    lateinit var mListener:Listener
     inner class ViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {
         private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)

         /**
          * The bean is looked up by adapter position and captured by the tap closure, so each tap
          * reports the zone shown in that row at its latest bind.
          */
         fun setData(position: Int) {
             val bean = mList[position]
             tvTitle.text = bean.name

             itemView.click {
                 if (::mListener.isInitialized) {
                     mListener.onClick(bean)
                 }
             }
         }
     }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row layout must contain R.id.tv_title, which ViewHolder looks up once when it is
        // created.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_match_zone, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
         return mList.size
    }

    fun setListener(listener: Listener){
        mListener = listener
    }

    interface Listener{
        fun onClick(bean: MatchZoneBean)
    }
}

/*
 * Shows a list of MatchSchoolBean entries in a RecyclerView with one name row each, and reports a
 * tapped entry to a Listener. onCreateViewHolder inflates the row and onBindViewHolder passes the
 * position to ViewHolder.setData, which reads the bean from mList and wires the tap.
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
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSchoolBean

class ChooseMatchSchoolAdapter(private val mContext: Context, mList: List<MatchSchoolBean>) : RecyclerView.Adapter<ChooseMatchSchoolAdapter.ViewHolder>() {

    private val mList: List<MatchSchoolBean> = mList
    /**
     * Stays uninitialized until setListener is called; the tap handler checks isInitialized, so a
     * tap before then is ignored instead of throwing.
     */
    lateinit var mListener:Listener
     inner class ViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {
         private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)

         /**
          * Position must be below getItemCount; the tap handler captures this bean, so a recycled
          * row reports the bean it was last bound to.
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
        // Uses the same row layout as ChooseMatchZoneAdapter; ViewHolder needs R.id.tv_title in
        // it.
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
        fun onClick(bean: MatchSchoolBean)
    }
}

/*
 * Shows dictionary entries as tappable titles and hands the tapped entry to a listener. The host
 * supplies the listener through setListener after construction, and any tap before that does
 * nothing.
 */
package com.pridetro.dance.index.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.bean.DictBean
import com.pridetro.dance.comm.util.kt.click

class RecommendVideoClassifyAdapter(private val mContext: Context, private val mList: List<DictBean>) :
    RecyclerView.Adapter<RecommendVideoClassifyAdapter.ViewHolder>() {

    /**
     * Stays uninitialized until setListener runs, which is why the click handler checks
     * isInitialized before calling it.
     */
    private lateinit var mListener: Listener

    interface Listener {
        fun onClick(bean: DictBean)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
                LayoutInflater.from(mContext).inflate(R.layout.item_recommend_video_classify, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView
        /**
         * Shows the entry's dictLabel, and the click handler is replaced on each bind so it
         * reports the entry currently bound to this row.
         */
        fun setData(position: Int) {
            val bean = mList.get(position)
            tvTitle.text = bean.dictLabel
            itemView.click {
                if (::mListener.isInitialized) {
                    mListener.onClick(bean)
                }
            }
        }

        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
        }
    }
}

/*
 * Shows video categories as a single-choice list in which tapping a row selects it and tapping the
 * selected row clears the selection. The selection lives in each bean's isSelected flag inside
 * mList, so the adapter and its caller share that state. Every tap rewrites the flags, tells the
 * optional listener and rebinds all rows.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.bean.resp.VideoCategoryBean

class VideoCategoryAdapter(private val mContext: Context, private val mList: List<VideoCategoryBean>) :
    RecyclerView.Adapter<VideoCategoryAdapter.ViewHolder>() {

    /**
     * Callback for taps; isSelected is the tapped bean's state after the tap, so false means the
     * selection was just cleared.
     */
    interface Listener {
        fun onClick(videoCategoryBean: VideoCategoryBean, isSelected: Boolean)
    }

    private var mListener: Listener? = null

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val tvTitle: TextView

        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
        }

        fun setData(position: Int) {
            // The click lambda below captures this bean and is set again on every bind, so a
            // recycled view acts on its current row.
            val bean = mList[position]
            tvTitle.text = bean.categoryName
            itemView.isSelected = bean.isSelected
            if (bean.isSelected) {
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color22))
            }
            itemView.click {
                // Example: with A selected, tapping B leaves only B selected and reports (B,
                // true), and tapping B again leaves none selected and reports (B, false).
                val isSelected = bean.isSelected
                if (!isSelected) {
                    for (item in mList) {
                        item.isSelected = false
                    }
                    bean.isSelected = true
                } else {
                    for (item in mList) {
                        item.isSelected = false
                    }
                    bean.isSelected = false
                }
                // 监听
                mListener?.onClick(bean, bean.isSelected)
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_choose_filter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount() = mList.size

    fun setListener(listener: Listener) {
        this.mListener = listener
    }
}

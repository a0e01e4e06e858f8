/*
 * Shows DictBean labels as a single-choice row where at most one item is selected, and the
 * selection state lives in each bean's isSelected flag, so the caller's list reflects the choice.
 * Each click clears every flag in the shared list, flips the tapped bean, reports it to the
 * listener and redraws every row.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.bean.DictBean
import com.pridetro.dance.comm.util.kt.click

class MatchStyleTitleAdapter(private val mContext: Context, private val mList: List<DictBean>) :
        RecyclerView.Adapter<MatchStyleTitleAdapter.ViewHolder>() {

    interface Listener {
        fun onClick(bean: DictBean)
    }
    private var mListener: Listener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(mContext).inflate(
                R.layout.item_match_style_title, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)

        fun setData(position: Int) {
            val bean = mList[position]
            tvTitle.text = bean.dictLabel
            // The TextView's selected state lets state-list drawables or colours in the layout
            // show the choice.
            tvTitle.isSelected = bean.isSelected
            itemView.click {
                // The old flag is read before the loop because the loop also clears this bean;
                // without it every tap would select, and tapping the selected item could never
                // clear it.
                val selected = bean.isSelected
                for (dictBean in mList) {
                    dictBean.isSelected = false
                }
                bean.isSelected = !selected
                // Called after the flip, so the listener can read bean.isSelected to tell a
                // selection from a deselection.
                mListener?.onClick(bean)
                // A full refresh is needed because the row that was selected before may be
                // anywhere in the list.
                notifyDataSetChanged()
            }
        }
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }
}

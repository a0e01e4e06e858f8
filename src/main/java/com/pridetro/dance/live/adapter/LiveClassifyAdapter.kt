/*
 * Shows DictBean labels as a single-select row: the selected entry's title takes the main color
 * and its block view is shown, while the others use color33 with the block gone. Selection lives
 * only in each bean's isSelected flag inside the shared list. Tapping an unselected row clears
 * every flag, sets its own, redraws all rows and then reports the bean to the listener given to
 * setListener.
 */
package com.pridetro.dance.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.bean.DictBean
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.utils.CommonUtils

/**
 * mList is read by reference, so isSelected flags changed on its beans elsewhere show on the next
 * bind.
 */
class LiveClassifyAdapter constructor(private val mContext: Context, private val mList: List<DictBean>) : RecyclerView.Adapter<LiveClassifyAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_live_classify, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvTitle: TextView
        private var viewBlock: View

        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
            viewBlock = itemView.findViewById(R.id.view_block)
        }

        fun setData(position: Int) {
            var bean = mList[position]
            tvTitle.text = bean.dictLabel
            // Setting itemView.isSelected lets selector resources in the item layout follow the
            // same flag.
            itemView.isSelected = bean.isSelected
            if (bean.isSelected) {
                tvTitle.setTextColor(CommonUtils.getCompatColor(mContext, R.color.colorMain))
                viewBlock.visible()
            } else {
                tvTitle.setTextColor(CommonUtils.getCompatColor(mContext, R.color.color33))
                viewBlock.gone()
            }

            // A fresh click handler is attached on every bind, so a recycled row acts on the bean
            // of its latest position.
            itemView.click {
                // Tapping the row that is already selected changes nothing and fires no callback.
                if (bean.isSelected) return@click
                for (item in mList) {
                    item.isSelected = false
                }
                bean.isSelected = true
                // A full refresh is used because the previously selected row, wherever it sits,
                // must be redrawn as unselected too.
                notifyDataSetChanged()
                mListener?.onClick(bean)
            }
        }
    }

    /**
     * Stays null until setListener is called; taps still move the selection but report nothing.
     */
    private var mListener : Listener?= null

    fun setListener(listener : Listener) {
        this.mListener = listener
    }

    interface Listener {
        fun onClick(bean : DictBean)
    }
}

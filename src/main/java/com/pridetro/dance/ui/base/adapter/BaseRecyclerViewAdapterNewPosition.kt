/*
 * Generic adapter over the refresh library's BaseRecyclerAdapter. setData swaps in a new list and
 * redraws everything, and the item count follows that list. Each bind hands the row to the
 * subclass's onMyBindViewHolder before attaching the optional click listener.
 */
package com.pridetro.dance.ui.base.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter

abstract class BaseRecyclerViewAdapterNewPosition <T, VH : RecyclerView.ViewHolder>(var mContext: Context) : BaseRecyclerAdapter<VH>() {
    var dataList: List<T> = ArrayList()

    //定义接口
    interface OnItemClickListener<in T> {
        fun onItemClick(item: T, position: Int)
    }

    // 声明一个自定义点击接口的对象
    var mItemClickListener: OnItemClickListener<T>? = null

    fun setData(sources: List<T>) {
        dataList = sources
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: VH, position: Int, isItem: Boolean) {
        onMyBindViewHolder(holder, dataList[position], position)
        if (mItemClickListener != null) {
            // Rows bound while no listener is set get no click handler until they are bound again.
            // The click reads the current listener and dataList at the position captured at bind
            // time.
            holder.itemView.setOnClickListener { mItemClickListener!!.onItemClick(dataList[position], position) }
        }

    }

    abstract fun onMyBindViewHolder(holder: VH, model: T, position: Int)
    override fun getAdapterItemCount(): Int {
        return dataList.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        mItemClickListener = listener
    }
}

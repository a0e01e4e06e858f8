/*
 * A base ListView adapter. getCount and getItem read mData, and getView reuses the ViewHolder
 * stored in a recycled row's tag or inflates layoutId into a new one, then passes holder and item
 * to convert. setData swaps in the given list without copying it and redraws.
 */
package com.pridetro.dance.ui.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * ListView adapter for one row layout. Rows are inflated once and reused through ViewHolder;
 * subclasses fill a row in convert.
 */
abstract class CommonAdapter<T>(@JvmField protected val mContext: Context, private val layoutId: Int) : BaseAdapter() {

    @JvmField
    protected var mData: MutableList<T> = ArrayList()

    open fun setData(mData: MutableList<T>) {
        this.mData = mData
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mData.size

    override fun getItem(position: Int): T = mData[position]

    /**
     * The row id is just its position, so ids do not stay stable when the data changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder = (convertView?.tag as? ViewHolder)
            ?: ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
        convert(holder, getItem(position))
        return holder.itemView
    }

    abstract fun convert(holder: ViewHolder, value: T)
}

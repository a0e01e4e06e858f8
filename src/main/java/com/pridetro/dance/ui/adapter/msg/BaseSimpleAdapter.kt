/*
 * A generic base adapter for the refresh-view recycler list. Subclasses supply a layout per view
 * type and fill rows in setUIData, while the base class does the item count, inflation and click
 * wiring from dataList. The view holder caches child view lookups in a SparseArray kept in each
 * item view's tag.
 */
package com.pridetro.dance.ui.adapter.msg

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter

abstract class BaseSimpleAdapter<T> : BaseRecyclerAdapter<BaseSimpleAdapter<T>.SimpleAdapterViewHolder>() {
    var dataList: List<T>? = null
    protected var currentBean: T? = null
    /**
     * The click lambda reads this when the row is clicked, so a listener set after binding still
     * reaches rows already shown.
     */
    var itemListener: OnItemClickListener<T>? = null

    override fun onBindViewHolder(
        holder: SimpleAdapterViewHolder,
        position: Int,
        isItem: Boolean
    ) {
        // A null dataList throws here. When position is past the end, currentBean keeps the
        // previous bind's value.
        if (position < dataList!!.size) {
            currentBean = dataList!![position]
        }

        // The item is captured at bind, along with its position.
        val boundBean = dataList!!.getOrNull(position)
        // The lambda captures this bind's position and bean; boundBean is null for an out-of-range
        // position.
        holder.itemView.setOnClickListener {
            itemListener?.onItemClick(
                position,
                boundBean
            )
        }
        setUIData(holder, position, currentBean)
    }

    //绑定UI数据
    abstract fun setUIData(holder: SimpleAdapterViewHolder, position: Int, bean: T?)

    //获取布局ID
    abstract fun getLayoutResourceID(viewType: Int): Int

    fun setItemClickListener(listener: OnItemClickListener<T>) {
        itemListener = listener
    }

    override fun getAdapterItemCount(): Int {
        // A null list counts as zero items.
        return if (dataList == null) 0 else dataList!!.size
    }

    override fun getViewHolder(view: View): SimpleAdapterViewHolder {
        return SimpleAdapterViewHolder(view, false)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        isItem: Boolean
    ): SimpleAdapterViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(getLayoutResourceID(viewType), parent, false)
        return SimpleAdapterViewHolder(v, true)
    }

    interface OnItemClickListener<T> {
        fun onItemClick(position: Int, currentBean: T?)
    }

    inner class SimpleAdapterViewHolder(val myItemView: View, isItem: Boolean) :
        RecyclerView.ViewHolder(
            myItemView
        ) {

        /**
         * view的扩展方法
         */
        fun <T : View> View.findViewOften(viewId: Int): T {
            val tag = this.tag
            // Any tag that is not a SparseArray is replaced by the cache, so row views cannot
            // carry another tag.
            var viewHolder = if (tag is SparseArray<*>) {
                tag as SparseArray<View>
            } else {
                null
            }
            if (viewHolder == null) {
                viewHolder = SparseArray()
            }
            this.tag = viewHolder
            var childView = viewHolder[viewId]
            // For example, the first findView(id) walks the view tree and stores the result, and
            // later calls return it from the array. A null result is stored too, so the search
            // repeats on each call.
            if (childView == null) {
                childView = this.findViewById(viewId)
                viewHolder.put(viewId, childView)
            }
            // Unchecked cast, so asking for the wrong view type fails where the result is used.
            return childView as T
        }

        /**
         * 简化findViewById
         */
        fun <T : View> findView(viewId: Int): T {
            return myItemView.findViewOften(viewId)
        }

    }

}

package com.pridetro.dance.ui.base.adapter

import android.util.SparseArray
import android.view.View

/**
 * Row holder for list adapters such as CommonAdapter: keeps the row view and caches the child
 * views looked up by id.
 */
open class ViewHolder(@JvmField val itemView: View) {

    private val views = SparseArray<View>()

    init {
        itemView.tag = this
    }

    /**
     * Finds a child of the row by id, once; later calls return the cached view.
     */
    fun findView(id: Int): View? {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            if (view != null) {
                views.put(id, view)
            }
        }
        return view
    }
}

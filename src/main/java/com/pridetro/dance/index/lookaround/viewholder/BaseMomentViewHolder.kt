/*
 * Base for RecyclerView holders that bind a MomentBean at its list position and report changes
 * through a MomentChangeListener, which is supplied by setListener after construction rather than
 * in the constructor.
 */
package com.pridetro.dance.index.lookaround.viewholder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener

abstract class BaseMomentViewHolder(itemView: View, private val mContext: Context) :
    RecyclerView.ViewHolder(itemView) {

    protected lateinit var mListener: MomentChangeListener

    /**
     * Reading mListener before setListener has run throws, so subclasses can check this first.
     */
    protected fun listenerIsInitialized(): Boolean = ::mListener.isInitialized


    fun setListener(listener: MomentChangeListener) {
        mListener = listener
    }

    abstract fun setData(bean: MomentBean, position: Int)

}

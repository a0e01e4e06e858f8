/*
 * Adapts a shared list of MomentBean to RecyclerView rows, picking a text, image-and-text or video
 * holder from each bean's type field. onCreateViewHolder builds a holder once, handing it the
 * context and the mIsMe, mShowTeam and mTarget values current at that moment. onBindViewHolder
 * then reapplies the moment and action listeners and the row's data on every bind. Each holder
 * receives only its own bean and position, never the list or the adapter.
 */
package com.pridetro.dance.index.lookaround.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.index.lookaround.viewholder.MomentImageAndTextViewHolder
import com.pridetro.dance.index.lookaround.viewholder.MomentTextViewHolder
import com.pridetro.dance.index.lookaround.viewholder.MomentVideoViewHolder
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.listener.OnVideoPlayListener

class MomentFollowAdapter(private val mContext: Context
                          , private val mList: java.util.ArrayList<MomentBean>
                          , private var mShowTeam: Boolean = false
                          , private val mTarget: Int = 0)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only when a holder is built, so setIsMe must come before the RecyclerView creates its
     * rows for the value to affect them.
     */
    private var mIsMe: Boolean = false

    /**
     * Starts null; whatever value is held when a row binds, null included, is passed on to that
     * row's holder along with mOnActionListener.
     */
    private var mListener: MomentChangeListener? = null
    private var mOnVideoPlayListener: OnVideoPlayListener? = null
    private var mOnActionListener: OnActionListener? = null

    /**
     * Uses the bean's type as the view type; values 1 to 3 select a typed holder, for example 2
     * gives MomentImageAndTextViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return mList[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TEXT -> {
                MomentTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment_text, parent, false)
                        , mContext, mIsMe, mShowTeam, mTarget)
            }
            TYPE_TEXT_AND_IMAGE -> {
                MomentImageAndTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment_image_and_text, parent, false)
                        , mContext, mIsMe, mShowTeam, mTarget)
            }
            TYPE_VIDEO -> {
                MomentVideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment_video, parent, false)
                        , mContext, mIsMe, mShowTeam, mTarget)
            }
            else -> {
                // Any type outside 1 to 3 gets the bare item_latest_moment layout, which
                // onBindViewHolder skips, so that row stays as inflated.
                ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment, parent, false))
            }
        }
    }

    fun setIsMe(isMe: Boolean) {
        this.mIsMe = isMe
    }

    /**
     * Listeners are set before setData on every bind, so a recycled holder picks up the listeners
     * current at bind time rather than those from when it was created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MomentTextViewHolder) {
            holder.setListener(mListener)
            holder.setOnActionListener(mOnActionListener)
            holder.setData(mList[position], position)
        } else if (holder is MomentImageAndTextViewHolder) {
            holder.setListener(mListener)
            holder.setOnActionListener(mOnActionListener)
            holder.setData(mList[position], position)
        } else if (holder is MomentVideoViewHolder) {
            holder.setListener(mListener)
            holder.setOnActionListener(mOnActionListener)
            holder.setData(mList[position], position)
        }
    }

    /**
     * Reads the shared list live; after changing it the caller must notify the adapter so the
     * count and the rows stay in step.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    fun setListener(listener: MomentChangeListener?) {
        this.mListener = listener
    }

    fun setOnVideoPlayListener(listener: OnVideoPlayListener?) {
        this.mOnVideoPlayListener = listener
    }

    fun setOnActionListener(listener: OnActionListener?) {
        this.mOnActionListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * These values must match the type field of MomentBean for a row to get a typed holder.
         */
        const val TYPE_TEXT = 1
        const val TYPE_TEXT_AND_IMAGE = 2
        const val TYPE_VIDEO = 3
    }

}

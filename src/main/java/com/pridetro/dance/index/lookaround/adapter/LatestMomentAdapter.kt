/*
 * Feeds a RecyclerView with moment rows, choosing a row layout and holder class from each
 * MomentBean's type field. The list is held by reference, so the item count follows whatever the
 * caller adds or removes. The caller must notify the adapter itself after such changes. mIsMe,
 * mShowTeam and mTarget reach a holder only when it is created, while the listeners are pushed
 * again on every bind. So listener changes reach recycled rows, but flag changes do not.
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

class LatestMomentAdapter(private val mContext: Context
                          , private val mList: java.util.ArrayList<MomentBean>
                          , private var mShowTeam: Boolean = false
                          , private val mTarget: Int = 0)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copied into each typed holder when it is created, so setIsMe must be called before the first
     * layout pass; holders built earlier keep the old value.
     */
    private var mIsMe: Boolean = false

    /**
     * Null until a setter is called; this and mOnActionListener are handed to a holder each time
     * it is bound, null included.
     */
    private var mListener: MomentChangeListener? = null
    private var mOnVideoPlayListener: OnVideoPlayListener? = null
    private var mOnActionListener: OnActionListener? = null

    /**
     * The bean's type doubles as the view type, so it must equal one of the TYPE_ constants below
     * to get a typed holder; for example type 3 leads to MomentVideoViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return mList[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_TEXT -> {
                return MomentTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment_text, parent, false)
                        , mContext, mIsMe, mShowTeam, mTarget)
            }
            TYPE_TEXT_AND_IMAGE -> {
                return MomentImageAndTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment_image_and_text, parent, false)
                        , mContext, mIsMe, mShowTeam, mTarget)
            }
            TYPE_VIDEO -> {
                return MomentVideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment_video, parent, false)
                        , mContext, mIsMe, mShowTeam, mTarget)
            }
        }
        // Reached for any other type value, such as 0: the row shows the plain item_latest_moment
        // layout and onBindViewHolder leaves it unbound.
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment, parent, false))
    }

    fun setIsMe(isMe: Boolean) {
        this.mIsMe = isMe
    }

    /**
     * Each typed holder gets both listeners before setData, then the whole list and this adapter,
     * so it holds more than just its own row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MomentTextViewHolder) {
            holder.setListener(mListener)
            holder.setOnActionListener(mOnActionListener)
            holder.setData(mList[position], position)
            holder.setList(mList)
            holder.setAdapter(this@LatestMomentAdapter)
        } else if (holder is MomentImageAndTextViewHolder) {
            holder.setListener(mListener)
            holder.setOnActionListener(mOnActionListener)
            holder.setData(mList[position], position)
            holder.setList(mList)
            holder.setAdapter(this@LatestMomentAdapter)
        } else if (holder is MomentVideoViewHolder) {
            holder.setListener(mListener)
            holder.setOnActionListener(mOnActionListener)
            holder.setData(mList[position], position)
            holder.setList(mList)
            holder.setAdapter(this@LatestMomentAdapter)
        }
    }

    /**
     * Read live from the shared list, so the count changes as soon as the caller edits the list.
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
        const val TARGET_LATEST = 1
        const val TARGET_TEAM = 2
        const val TARGET_FOCUS = 3

        /**
         * Must match the type values carried by MomentBean; each maps to exactly one holder class
         * in onCreateViewHolder.
         */
        const val TYPE_TEXT = 1
        const val TYPE_TEXT_AND_IMAGE = 2
        const val TYPE_VIDEO = 3
    }

}

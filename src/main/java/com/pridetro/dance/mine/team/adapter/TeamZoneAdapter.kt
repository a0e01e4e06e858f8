/*
 * Shows a list of moments in a RecyclerView, picking a layout and view holder from each item's
 * type field: text, text with images, or video. Any other type gets a bare holder on a generic
 * layout, and that holder is never bound. The flags mIsMe and mShowTeam are given to each holder
 * when it is created. Listeners are handed over again on every bind, together with the shared list
 * and this adapter, so listener changes reach rows as they are rebound.
 */
package com.pridetro.dance.mine.team.adapter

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

class TeamZoneAdapter(
    private val mContext: Context,
    private val mList: ArrayList<MomentBean>,
    private var mShowTeam: Boolean = false //是否显示团队名字
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mListener: MomentChangeListener? = null
    private var mOnActionListener: OnActionListener? = null
    private var mOnVideoPlayListener: OnVideoPlayListener? = null

    /**
     * Read only in onCreateViewHolder, so call setIsMe before rows are created; holders that
     * already exist, including recycled ones, keep the value they were built with.
     */
    private var mIsMe = false

    companion object {
        const val TYPE_TEXT: Int = 1            //文本
        const val TYPE_TEXT_AND_IMAGE = 2       //文本加图片
        const val TYPE_VIDEO = 3                //视频
    }

    fun setIsMe(isMe: Boolean) {
        mIsMe = isMe
    }

    /**
     * The viewType comes from getItemViewType, which returns the item's own type. For example, an
     * item with type 3 inflates the video layout and gets a MomentVideoViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TEXT -> {
                val textView =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_latest_moment_text, parent, false)
                MomentTextViewHolder(textView, mContext, mIsMe, mShowTeam)
            }
            TYPE_TEXT_AND_IMAGE -> {
                val textAndImageView =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_latest_moment_image_and_text, parent, false)
                MomentImageAndTextViewHolder(textAndImageView, mContext, mIsMe, mShowTeam)
            }
            TYPE_VIDEO -> {
                val videoView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_latest_moment_video, parent, false)
                MomentVideoViewHolder(videoView, mContext, mIsMe, mShowTeam)
            }
            else -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_latest_moment, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type values must match the TYPE_ constants for a row to get a real holder.
        return mList[position].type
    }

    /**
     * All three branches do the same steps: attach the listeners, bind the item with its position,
     * then pass the whole list and this adapter. A listener swapped through the setters reaches a
     * row only when that row is bound again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MomentTextViewHolder) {
            val data = mList[position]
            holder.setListener(mListener)
            holder.setOnActionListener(mOnActionListener)
            holder.setData(data, position)
            holder.setList(mList)
            holder.setAdapter(this)
        } else if (holder is MomentImageAndTextViewHolder) {
            val data = mList[position]
            holder.setListener(mListener)
            holder.setOnActionListener(mOnActionListener)
            holder.setData(data, position)
            holder.setList(mList)
            holder.setAdapter(this)
        } else if (holder is MomentVideoViewHolder) {
            val data = mList[position]
            holder.setListener(mListener)
            holder.setOnActionListener(mOnActionListener)
            holder.setData(data, position)
            holder.setList(mList)
            holder.setAdapter(this)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * A fallback holder with no views of its own, used only for unknown types.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setListener(listener: MomentChangeListener?) {
        mListener = listener
    }

    fun setOnVideoPlayListener(l: OnVideoPlayListener?) {
        mOnVideoPlayListener = l
    }

    fun setOnActionListener(l: OnActionListener?) {
        mOnActionListener = l
    }
}

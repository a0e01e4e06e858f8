/*
 * Shows moment search results in a RecyclerView, with one row layout per moment type.
 * getItemViewType returns each MomentBean's type, and onCreateViewHolder maps 1, 2 and 3 to text,
 * image-and-text and video view holders; any other value gets a plain-layout holder that is never
 * bound. On bind, each typed holder receives the change listener, its item and position, the whole
 * list and this adapter. setIsMe and setListener must be called before rows are created or bound,
 * because holders read the flag when they are created and the listener when they are bound.
 */
package com.pridetro.dance.index.search.adapter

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
import com.pridetro.dance.listener.OnVideoPlayListener

import java.util.ArrayList

class SearchMomentAdapter(private val mContext: Context, private val mList: ArrayList<MomentBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mListener: MomentChangeListener? = null
    private var mIsMe = false //用于判断是不是自己的moment
    private var mOnVideoPlayListener: OnVideoPlayListener? = null

    companion object {
        internal const val TYPE_TEXT = 1 //文字动态
        internal const val TYPE_TEXT_AND_IMAGE = 2 //图文动态
        internal const val TYPE_VIDEO = 3 //视频动态
    }

    /**
     * mIsMe is passed to holders only when they are created, so changing it later does not affect
     * rows that already exist and get recycled.
     */
    fun setIsMe(isMe: Boolean) {
        mIsMe = isMe
    }

    /**
     * Fallback holder for unknown types; onBindViewHolder has no branch for it, so its layout is
     * shown without data.
     */
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TEXT -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment_text, parent, false)
                MomentTextViewHolder(view, mContext, mIsMe)
            }
            TYPE_TEXT_AND_IMAGE -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment_image_and_text, parent, false)
                MomentImageAndTextViewHolder(view, mContext, mIsMe)
            }
            TYPE_VIDEO -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment_video, parent, false)
                MomentVideoViewHolder(view, mContext, mIsMe)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_latest_moment, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The bean's type is used directly as the view type; for example, type 2 yields
        // TYPE_TEXT_AND_IMAGE and an image-and-text holder.
        return mList[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is MomentTextViewHolder -> {
                val bean = mList[position]
                holder.setListener(mListener)
                //为viewHolder设置数据
                holder.setData(bean, position)
                holder.setList(mList)
                holder.setAdapter(this@SearchMomentAdapter)
            }
            is MomentImageAndTextViewHolder -> {
                val bean = mList[position]
                holder.setListener(mListener)
                //为viewHolder设置数据
                holder.setData(bean, position)
                holder.setList(mList)
                holder.setAdapter(this@SearchMomentAdapter)
            }
            is MomentVideoViewHolder -> {
                val bean = mList[position]
                holder.setListener(mListener)
                //为viewHolder设置数据
                holder.setData(bean, position)
                holder.setList(mList)
                holder.setAdapter(this@SearchMomentAdapter)
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Takes effect at each row's next bind; rows already bound keep the listener they were given.
     */
    fun setListener(listener: MomentChangeListener?) {
        this.mListener = listener
    }

    fun setOnVideoPlayListener(listener: OnVideoPlayListener?) {
        this.mOnVideoPlayListener = listener
    }
}

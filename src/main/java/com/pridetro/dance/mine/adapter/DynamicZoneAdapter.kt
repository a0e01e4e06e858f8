/*
 * Shows a list of moments in a RecyclerView, using a different row layout and holder for each
 * moment type. getItemViewType reads each bean's type, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder gives it the bean, the shared list, this adapter and the listeners.
 * Listeners and the me flag are plain fields, so they must be set before the rows they should
 * affect are created or bound. Types other than 1, 2 and 3 get a placeholder row that is never
 * filled.
 */
package com.pridetro.dance.mine.adapter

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

/**
 * @describe： 动态专区适配器
 */
class DynamicZoneAdapter(
    private val mContext: Context,
    private val mList: ArrayList<MomentBean>, private var mShowTeam: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes, compared directly with MomentBean.type in getItemViewType.
     */
    companion object {
        const val TYPE_TEXT = 1
        const val TYPE_TEXT_AND_IMAGE = 2

        // 视频
        const val TYPE_VIDEO = 3
    }

    /**
     * Stored by the setters below; each is handed to a holder on every bind, so a listener set
     * later reaches rows as they are rebound.
     */
    private var mListener: MomentChangeListener? = null
    private var mOnVideoPlayListener: OnVideoPlayListener? = null
    private var mOnActionListener: OnActionListener? = null
    private var mIsMe: Boolean = false

    /**
     * The flag is copied into each holder's constructor, so it only reaches holders created after
     * this call, not ones already recycled and reused.
     */
    fun setIsMe(mIsMe: Boolean) {
        this.mIsMe = mIsMe
    }

    /**
     * Each branch inflates its own layout with attachToRoot false, leaving RecyclerView to add the
     * view. For example, a bean of type 2 gets item_latest_moment_image_and_text and a
     * MomentImageAndTextViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TEXT -> {
                val inflate = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_latest_moment_text, parent, false)
                MomentTextViewHolder(inflate, mContext, mIsMe, mShowTeam)
            }
            TYPE_TEXT_AND_IMAGE -> {
                val inflate = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_latest_moment_image_and_text, parent, false)
                MomentImageAndTextViewHolder(inflate, mContext, mIsMe, mShowTeam)
            }
            TYPE_VIDEO -> {
                val inflate = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_latest_moment_video, parent, false)
                MomentVideoViewHolder(inflate, mContext, mIsMe, mShowTeam)
            }
            else -> {
                val inflate = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_latest_moment, parent, false)
                ViewHolder(inflate)
            }
        }
    }

    /**
     * The bean's type is returned unchanged, so the type codes above must match the values the
     * data carries.
     */
    override fun getItemViewType(position: Int): Int {
        val momentBean = mList[position]
        return momentBean.type
    }

    /**
     * Holders share the whole list and this adapter, not just one bean, so they can read other
     * rows and refresh the adapter.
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
            holder.setAdapter(this)
            holder.setData(data, position)
            holder.setList(mList)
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


    fun setListener(mListener: MomentChangeListener?) {
        this.mListener = mListener
    }

    fun setOnVideoPlayListener(listener: OnVideoPlayListener?) {
        mOnVideoPlayListener = listener
    }

    fun setOnActionListener(listener: OnActionListener?) {
        mOnActionListener = listener
    }

    /**
     * Holds no views of its own, so it can only show the inflated layout as it is.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

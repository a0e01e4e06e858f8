/*
 * A tab strip for image-frame categories. After any tap exactly one tab is highlighted: its title
 * uses color22 and its underline shows, while every other tab uses color75 and has no line. The
 * state lives in the isSelected flag of each ImageFrameTabBean in the public mList. After each tap
 * the whole list is rebound, and then OnClickItemListener is told which tab was picked.
 */
package com.pridetro.dance.create.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.bean.resp.ImageFrameTabBean
import com.pridetro.dance.utils.CommonUtils

class ChooseImageFrameTabAdapter(
    private val mContext: Context,
    val mList: List<ImageFrameTabBean>,
) : RecyclerView.Adapter<ChooseImageFrameTabAdapter.ViewHolder>() {

    internal var mOnClickItemListener: OnClickItemListener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val viewLine: View = itemView.findViewById(R.id.view_line)



        fun setData(position: Int) {
            val bean = mList[position]


            tvTitle.text = bean.name
            // Rows are drawn only from isSelected. Until the first tap, whatever flags the caller
            // puts in mList are shown as given, whether several tabs are flagged or none.
            if (bean.isSelected) {
                tvTitle.setTextColor(CommonUtils.getCompatColor(mContext, R.color.color22))
                viewLine.visible()
            } else {
                tvTitle.setTextColor(CommonUtils.getCompatColor(mContext, R.color.color75))
                viewLine.gone()
            }

            itemView.click {

                // Every flag is cleared before the tapped one is set, so a single tab stays
                // selected. Tapping the tab that is already selected keeps it on and still calls
                // the listener.
                mList.forEach {
                    it.isSelected = false
                }
                bean.isSelected = true
                notifyDataSetChanged()
                // The listener runs after the list is refreshed, and only if one has been set.
                mOnClickItemListener?.onClickItem(bean)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_image_frame_tab, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int = mList.size



    /**
     * A new listener replaces any earlier one.
     */
    fun setOnClickItemListener(listener: OnClickItemListener) {
        this.mOnClickItemListener = listener
    }

    interface OnClickItemListener{
        fun onClickItem(bean: ImageFrameTabBean)
    }
}

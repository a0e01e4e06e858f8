/*
 * Binds each CourseTypeDomain element to an item with a rounded cover image and its dictLabel, and
 * reports taps on the whole item through the base adapter's itemListener with the bound position
 * and bean.
 */
package com.pridetro.dance.ui.adapter.home

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.domain.home.course.CourseTypeDomain
import com.pridetro.dance.ui.adapter.msg.BaseSimpleAdapter
import com.pridetro.dance.utils.GlideUtils

class CourseSortAdapter(val context: Context): BaseSimpleAdapter<CourseTypeDomain>() {


    override fun getLayoutResourceID(viewType: Int): Int {
        return R.layout.adapter_item_course_sort
    }

    override fun setUIData(holder: SimpleAdapterViewHolder, position: Int, bean: CourseTypeDomain?) {
        // A null bean or a null img both fall back to an empty string for the image; the corner
        // radius passed is 5f.
        GlideUtils.roundCrop(holder.itemView.findViewById(R.id.item_course_sort_cover_iv), bean?.img?: "", 5f)
        holder.itemView.findViewById<TextView>(R.id.item_course_sort_title_tv).text = bean?.dictLabel
        holder.itemView.setOnClickListener {
            // The position is captured at bind time, so the listener gets the index this holder
            // was last bound at.
            itemListener?.onItemClick(position, bean)
        }
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view)
}

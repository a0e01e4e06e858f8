/*
 * Shows a list of CourseDomain items in a RecyclerView: each row inflates the course video layout,
 * and binding hands the item and its position to CourseItemViewHolder.setData.
 */
package com.pridetro.dance.index.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.index.search.viewholder.CourseItemViewHolder

import java.util.ArrayList

/**
 * The list is held by reference, so changes made to it by the caller show up only after the
 * matching notify call on this adapter.
 */
class SearchCourseAdapter(private val mContext: Context, private val mList: ArrayList<CourseDomain>): RecyclerView.Adapter<CourseItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseItemViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.adapter_item_course_video, parent, false)
        return CourseItemViewHolder(view, mContext)
    }

    override fun onBindViewHolder(holder: CourseItemViewHolder, position: Int) {
        holder.setData(mList[position], position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}

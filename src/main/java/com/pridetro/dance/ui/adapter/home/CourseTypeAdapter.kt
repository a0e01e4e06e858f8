/*
 * Renders course types as a checkable list that allows at most three selections and keeps an
 * external TextView in sync with the count. checkedIds maps a tapped adapter position to that
 * item's dictValue and is the only selection state; binding reads it to restore each checkbox.
 * Each tap toggles the entry for its position, then rewrites selectedTv's text, colours,
 * background and clickability from the new map size.
 */
package com.pridetro.dance.ui.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.domain.home.course.CourseTypeDomain
import com.pridetro.dance.ui.base.adapter.MyBaseRecyclerViewAdapterNew
import com.pridetro.dance.utils.GlideUtils

class CourseTypeAdapter(val context: Context, val selectedTv: TextView): MyBaseRecyclerViewAdapterNew<CourseTypeDomain, CourseTypeAdapter.ViewHolder>(context) {


    /**
     * Keys are adapter positions captured at bind time and values are dictValue strings, so the
     * map size is the selection count and stays at or below 3.
     */
    var checkedIds = HashMap<Int, String>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, isItem: Boolean): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_course_type, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: ViewHolder, bean: CourseTypeDomain, position: Int) {
        // This local shadows the position parameter, and the click handler below captures it.
        val position = holder.adapterPosition
        GlideUtils.roundCrop(holder.itemView.findViewById(R.id.item_course_type_cover_iv), bean.img, 5f)
        holder.itemView.findViewById<CheckBox>(R.id.item_course_type_cb).text = bean.dictLabel
        // Checked state is restored by value, so an item is shown checked whenever its dictValue
        // appears anywhere in the map.
        holder.itemView.findViewById<CheckBox>(R.id.item_course_type_cb).isChecked = checkedIds.values.contains(bean.dictValue)
        holder.itemView.setOnClickListener {
            // A missing key means this tap selects the item, and an existing key means it
            // deselects it.
            val isChecked = checkedIds[position] == null
            // The cap is checked only when adding, so with three selected a fourth tap shows a
            // toast and changes nothing, while deselecting still works.
            if(isChecked && checkedIds.size >= 3){
                MyViewTool.showToast("最多选3个")
                return@setOnClickListener
            }
            holder.itemView.findViewById<CheckBox>(R.id.item_course_type_cb).isChecked = isChecked
            if (isChecked) {
                checkedIds.put(position, bean.dictValue)
            } else {
                checkedIds.remove(position)
            }
            // The count shown is out of 3, for example "(2/3)" after two picks.
            val selectedSize = checkedIds.size
            selectedTv.text = "选好了($selectedSize/3)"
            // With zero selections selectedTv goes back to black text on the default background
            // and stops taking clicks; any other count makes it white, selected and clickable.
            if(selectedSize == 0){
                selectedTv.setTextColor(ContextCompat.getColor(context, R.color.black))
                selectedTv.background = ContextCompat.getDrawable(context, R.drawable.bg_green_course_default)
                selectedTv.isClickable = false
            }else{
                selectedTv.setTextColor(ContextCompat.getColor(context, R.color.white))
                selectedTv.background = ContextCompat.getDrawable(context, R.drawable.bg_green_course_select)
                selectedTv.isClickable = true
            }
        }
    }

    override fun getViewHolder(itemView: View): ViewHolder {
        return ViewHolder(itemView)
    }


    class ViewHolder(view: View): RecyclerView.ViewHolder(view)


}

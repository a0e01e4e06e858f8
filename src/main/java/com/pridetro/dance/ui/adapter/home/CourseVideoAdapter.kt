/*
 * Shows a mixed list whose row type is chosen by each element's class: a CourseTypeDomain becomes
 * a title row, a CourseDomain becomes a video card, and any other object becomes a bottom row.
 * Title rows open CourseListActivity, video cards open CourseDetailActivity, and the bottom row's
 * two actions are forwarded to the optional Listener. The same getAdapterItemViewType result picks
 * both the layout and the binding branch, so the two stay matched.
 */
package com.pridetro.dance.ui.adapter.home

import android.content.Context
import android.widget.TextView

import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.domain.home.course.CourseTypeDomain
import com.pridetro.dance.ui.activity.frame.course.CourseDetailActivity
import com.pridetro.dance.ui.activity.frame.course.CourseListActivity
import com.pridetro.dance.ui.adapter.msg.BaseSimpleAdapter
import com.pridetro.dance.utils.GlideUtils

class CourseVideoAdapter(val context: Context) : BaseSimpleAdapter<Any>() {

    /**
     * This is optional; when it is null, taps on the bottom row's actions do nothing.
     */
    var listener : Listener? = null

    interface Listener{
        fun lookMore()
        fun updateSelectTag()
    }

    override fun getLayoutResourceID(viewType: Int): Int {
        return when (viewType) {
            ITEM_TYPE.TITLE.ordinal -> R.layout.adapter_item_course_video_title
            ITEM_TYPE.VIDEO.ordinal -> R.layout.adapter_item_course_video
            else -> R.layout.adapter_item_course_bottom
        }
    }

    /**
     * Ordinals double as view type ids, so reordering these constants changes which layout each id
     * maps to.
     */
    enum class ITEM_TYPE {
        TITLE,
        VIDEO,
        BOTTOM
    }

    override fun getAdapterItemViewType(position: Int): Int {
        return if (null != dataList) {
            // For example, a list of [CourseTypeDomain, CourseDomain, CourseDomain, a String]
            // yields types 0, 1, 1, 2.
            if (dataList!![position] is CourseTypeDomain) ITEM_TYPE.TITLE.ordinal else if (dataList!![position] is CourseDomain) ITEM_TYPE.VIDEO.ordinal else ITEM_TYPE.BOTTOM.ordinal
        } else {
            // The class-based rule applies only when dataList is set; otherwise the choice is left
            // to the inherited getItemViewType.
            super.getItemViewType(position)
        }
    }

    override fun setUIData(holder: SimpleAdapterViewHolder, position: Int, bean: Any?) {
        // The view type is recomputed from position, so each cast below matches the element's
        // actual class.
        when (getAdapterItemViewType(position)) {
            ITEM_TYPE.TITLE.ordinal -> {
                val bean = bean as CourseTypeDomain
                holder.itemView.findViewById<TextView>(R.id.item_course_video_type_title_tv).text = bean.dictNick
                holder.itemView.findViewById<TextView>(R.id.item_course_video_title_look_more_tv).click {

                    // A dictType of "CLASS" passes dictValue as the first argument to goActivity,
                    // and any other type passes it as the second; dictNick is passed in both
                    // cases.
                    if ("CLASS" == bean.dictType) {
                        CourseListActivity.goActivity(bean.dictValue, null, bean.dictNick)
                    } else {
                        CourseListActivity.goActivity(null, bean.dictValue, bean.dictNick)
                    }

                }
            }
            ITEM_TYPE.VIDEO.ordinal -> {
                val bean = bean as CourseDomain
                holder.itemView.findViewById<TextView>(R.id.item_course_video_title_tv).text = bean.title
                holder.itemView.findViewById<TextView>(R.id.item_course_video_desc_tv).text = bean.detail
                // This shows the lesson count from contentCount inside the label text.
                holder.itemView.findViewById<TextView>(R.id.item_course_video_section_number_tv).text = "共${bean.contentCount}节课"
                GlideUtils.roundCrop(holder.itemView.findViewById(R.id.item_course_video_cover_iv), bean.img, 2.5f)

                holder.itemView.click {
                    // courseId is converted to a string before it is passed to the detail screen.
                    CourseDetailActivity.goActivity(bean.courseId.toString())
                }

            }
            else -> {
                // Each action only calls the listener, so whatever the listener implements decides
                // what happens.
                holder.itemView.findViewById<TextView>(R.id.item_course_bottom_look_more_tv).click {
                    listener?.lookMore()
                }

                holder.itemView.findViewById<TextView>(R.id.item_course_bottom_update_select_course_tv).click {
                    listener?.updateSelectTag()
                }
            }
        }
    }
}

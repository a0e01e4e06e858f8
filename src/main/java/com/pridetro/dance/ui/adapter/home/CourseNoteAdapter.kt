/*
 * Shows a mixed list of section titles, course cards, look-more links and plain-text empty
 * messages in one adapter. getAdapterItemViewType picks a type from each element's class, and
 * getLayoutResourceID maps that type to a layout. setUIData then casts the element to the matching
 * class and fills in the row. On course cards the owner sets courseType, which decides whether
 * remove and start-learning actions appear. Remove taps are passed to the owner through
 * clickListener.
 */
package com.pridetro.dance.ui.adapter.home

import android.content.Context
import android.graphics.Paint
import android.view.View

import com.pridetro.dance.R
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.course.ClickTxtDomain
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.domain.home.course.CourseTypeDomain
import com.pridetro.dance.ui.activity.frame.course.CourseDetailActivity
import com.pridetro.dance.ui.activity.frame.course.CourseListStudyActivity
import com.pridetro.dance.ui.adapter.msg.BaseSimpleAdapter
import com.pridetro.dance.utils.GlideUtils
import kotlinx.android.synthetic.main.adapter_item_course_note_empty.view.item_course_note_empty_tv
import kotlinx.android.synthetic.main.adapter_item_course_note_look_more.view.item_course_note_look_more_click_tv
import kotlinx.android.synthetic.main.adapter_item_course_note_video.view.item_course_video_cover_iv
import kotlinx.android.synthetic.main.adapter_item_course_note_video.view.item_course_video_desc_tv
import kotlinx.android.synthetic.main.adapter_item_course_note_video.view.item_course_video_free_ll
import kotlinx.android.synthetic.main.adapter_item_course_note_video.view.item_course_video_look_tv
import kotlinx.android.synthetic.main.adapter_item_course_note_video.view.item_course_video_remove_tv
import kotlinx.android.synthetic.main.adapter_item_course_note_video.view.item_course_video_section_number_tv
import kotlinx.android.synthetic.main.adapter_item_course_note_video.view.item_course_video_start_learning_tv
import kotlinx.android.synthetic.main.adapter_item_course_note_video.view.item_course_video_title_tv
import kotlinx.android.synthetic.main.adapter_item_course_video_title.view.item_course_video_title_look_more_tv
import kotlinx.android.synthetic.main.adapter_item_course_video_title.view.item_course_video_type_title_tv

/**
 * 笔记适配器
 */
class CourseNoteAdapter(val context: Context) : BaseSimpleAdapter<Any>() {

    /**
     * When this equals CourseListStudyActivity.TYPE_LEARNED, every course card shows the look and
     * free views instead of remove and start-learning.
     */
    var courseType: String? = ""

    var positionHiddenLine = mutableListOf<Int>()

    /**
     * View types are these ordinals, and both the type lookup and the layout lookup use them.
     * Reordering the entries changes the numbers but keeps the two lookups in agreement.
     */
    enum class ITEM_TYPE {
        TITLE,
        VIDEO,
        EMPTY,
        LOOK_MORE
    }

    /**
     * While dataList is non-null, the element's class alone decides the type, and the return
     * inside let leaves the function. Any class other than the three domain types becomes EMPTY.
     */
    override fun getAdapterItemViewType(position: Int): Int {
        dataList?.let {
            return when (it[position]) {
                is CourseTypeDomain -> ITEM_TYPE.TITLE.ordinal
                is CourseDomain -> ITEM_TYPE.VIDEO.ordinal
                is ClickTxtDomain -> ITEM_TYPE.LOOK_MORE.ordinal
                else -> ITEM_TYPE.EMPTY.ordinal
            }
        }
        // Reached only when dataList is null.
        return super.getItemViewType(position)
    }

    /**
     * Any unmatched viewType, including EMPTY and the super fallback, gets the empty-message
     * layout.
     */
    override fun getLayoutResourceID(viewType: Int): Int {
        return when (viewType) {
            ITEM_TYPE.TITLE.ordinal -> R.layout.adapter_item_course_video_title
            ITEM_TYPE.VIDEO.ordinal -> R.layout.adapter_item_course_note_video
            ITEM_TYPE.LOOK_MORE.ordinal -> R.layout.adapter_item_course_note_look_more
            else -> R.layout.adapter_item_course_note_empty
        }
    }

    /**
     * Each branch asks getAdapterItemViewType again, so the cast it applies matches the layout
     * already chosen for that position.
     */
    override fun setUIData(holder: SimpleAdapterViewHolder, position: Int, bean: Any?) {
        if (getAdapterItemViewType(position) == ITEM_TYPE.TITLE.ordinal) {
            (bean as CourseTypeDomain).apply {
                holder.itemView.item_course_video_type_title_tv.text = dictNick
                // The title layout's look-more label is always hidden in this list.
                holder.itemView.item_course_video_title_look_more_tv.visibility = View.GONE
            }
        } else if (getAdapterItemViewType(position) == ITEM_TYPE.VIDEO.ordinal) {
            (bean as CourseDomain).apply {
                holder.itemView.item_course_video_title_tv.text = title
                holder.itemView.item_course_video_desc_tv.text = detail
                // For example, contentCount 12 gives "共12节课".
                holder.itemView.item_course_video_section_number_tv.text = "共${contentCount}节课"
                GlideUtils.roundCrop(holder.itemView.item_course_video_cover_iv, img, 2.5f)

                holder.itemView.click {
                    CourseDetailActivity.goActivity("$courseId")
                }

                // Remove and start-learning show only when the course is not finished (finish is
                // not 1, which includes null) and the list is not the learned list. For example,
                // finish 0 with courseType "" shows them. Both branches set all four views,
                // because recycled holders may carry the other state.
                if (this.finish != 1 && this@CourseNoteAdapter.courseType != CourseListStudyActivity.TYPE_LEARNED) {
                    holder.itemView.item_course_video_remove_tv.visibility = View.VISIBLE
                    holder.itemView.item_course_video_start_learning_tv.visibility = View.VISIBLE
                    holder.itemView.item_course_video_look_tv.visibility = View.GONE
                    holder.itemView.item_course_video_free_ll.visibility = View.GONE

                    holder.itemView.item_course_video_remove_tv.click {
                        // Passes this course, not the list element, to the owner together with its
                        // position.
                        clickListener?.onRemoveClick(position, this)
                    }
                } else {
                    holder.itemView.item_course_video_remove_tv.visibility = View.GONE
                    holder.itemView.item_course_video_start_learning_tv.visibility = View.GONE
                    holder.itemView.item_course_video_look_tv.visibility = View.VISIBLE
                    holder.itemView.item_course_video_free_ll.visibility = View.VISIBLE
                }
            }

        } else if (getAdapterItemViewType(position) == ITEM_TYPE.LOOK_MORE.ordinal) {
            (bean as ClickTxtDomain).apply {
                // Assigning flags replaces every paint flag with the underline flag alone, so
                // anti-aliasing is switched back on in the next line.
                holder.itemView.item_course_note_look_more_click_tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                holder.itemView.item_course_note_look_more_click_tv.paint.isAntiAlias = true
                holder.itemView.item_course_note_look_more_click_tv.text = txt

                holder.itemView.click {
                    UrlScheme.actionUrl(route)
                }
            }
        } else {
            // Elements that fall into the EMPTY type are expected to be String messages.
            holder.itemView.item_course_note_empty_tv.text = bean as String
        }
    }

    /**
     * While this is null, remove taps do nothing because the call uses a safe call.
     */
    var clickListener: Listener? = null

    interface Listener {
        fun onRemoveClick(position: Int, currentBean: CourseDomain)
    }
}

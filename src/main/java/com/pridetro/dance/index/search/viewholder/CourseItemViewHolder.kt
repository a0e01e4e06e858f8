/*
 * Binds one course entry of a search result list to a row view. setData fills the title,
 * description, lesson-count label and cover image from a CourseDomain, and makes the whole row
 * open the course detail screen. The four views are looked up once in the constructor and reused
 * each time the holder is bound again.
 */
package com.pridetro.dance.index.search.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.ui.activity.frame.course.CourseDetailActivity

class CourseItemViewHolder(itemView: View, private var mContext: Context) :
    RecyclerView.ViewHolder(itemView) {

    private val item_course_video_title_tv: TextView =
        itemView.findViewById(R.id.item_course_video_title_tv)
    private val item_course_video_desc_tv: TextView =
        itemView.findViewById(R.id.item_course_video_desc_tv)
    private val item_course_video_section_number_tv: TextView =
        itemView.findViewById(R.id.item_course_video_section_number_tv)
    private val item_course_video_cover_iv: ImageView =
        itemView.findViewById<ImageView>(R.id.item_course_video_cover_iv)

    /**
     * The lesson-count label is built by string concatenation, which is why the SetTextI18n lint
     * check is suppressed; a contentCount of 12 gives 共12节课. The position argument is not read.
     */
    @SuppressLint("SetTextI18n")
    fun setData(bean: CourseDomain, position: Int) {

        //课程标题
        item_course_video_title_tv.text = bean.title
        //课程介绍
        item_course_video_desc_tv.text = bean.detail
        //课程的总小节数量
        item_course_video_section_number_tv.text = "共" + bean.contentCount + "节课"
        //课程大图
        GlideUtil.display(item_course_video_cover_iv, bean.img)

        itemView.click {

            // The detail screen receives the course id converted to text.
            CourseDetailActivity.goActivity(bean.courseId.toString())
        }

    }
}

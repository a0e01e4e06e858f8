/*
 * Shows the user's courses as a header of learning figures above one list that mixes section
 * titles, course rows, link items and placeholder text. loadInitData sends two independent
 * requests. resultCourseRecord fills the header's text views, and resultCourseAllNote rebuilds the
 * whole list, so either reply can arrive first. Removal runs through the adapter listener:
 * onRemoveClick opens a confirm dialog, the right button asks the presenter to remove the course,
 * and resultCourseRemoveApply shows a toast and reloads only the list. The header is added in
 * initUI, so its text views exist when the record result looks them up through the fragment's
 * view.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.andview.refreshview.XRefreshView
import com.aldelin.framework.listener.OnInitDataCollectListener
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.course.activity.ClassRoomActivity
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.course.ClickTxtDomain
import com.pridetro.dance.domain.home.course.CourseAllNoteDomain
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.domain.home.course.CourseRecordDomain
import com.pridetro.dance.domain.home.course.CourseTypeDomain
import com.pridetro.dance.ui.adapter.home.CourseNoteAdapter
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelperK
import com.pridetro.dance.ui.present.frame.home.course.CourseNoteContract
import com.pridetro.dance.ui.present.frame.home.course.CourseNoteNetModel
import com.pridetro.dance.ui.present.frame.home.course.CourseNotePresent

import kotlinx.android.synthetic.main.base_list_white.*

import java.util.ArrayList

/**
 * 我的课程
 */
class CourseNoteFragment : BaseFragment<CourseNotePresent, CourseNoteNetModel>(), CourseNoteContract.NetView, CourseNoteAdapter.Listener {
    /**
     * Holds the enrolled total reported by the server, which can differ from the number of rows
     * shown. It is 0 when that section is absent.
     */
    private var allLearningCount = 0
    private var headView: View? = null
    internal var adapter: CourseNoteAdapter
    override fun showProgress() {}
    override fun error() {}
    override fun hideProgress() {
        dismissProgressDialog()
        if (refresh_layout != null) {
            refresh_layout!!.stopRefresh()
        }
    }

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.base_list_white, null)
    }

    var dataList: MutableList<Any> = ArrayList()
    override fun initUI() {
        initRefresh()
        recycler.setHasFixedSize(true)
        recycler.setLayoutManager(LinearLayoutManager(activity))
        recycler.setAdapter(adapter)
        // Registers this fragment as the listener, so the adapter's remove taps reach
        // onRemoveClick.
        adapter.clickListener = this
        setHeader()
        // Sets the page name by host: inside ClassRoomActivity it is "classroom/note", anywhere
        // else "home/classroom/note".
        setOnInitDataCollectListener(object : OnInitDataCollectListener {
            override fun onInitDataCollect() {
                Logger.e("LHF", "NoteFragment")
                if (requireActivity() is ClassRoomActivity) {
                    mDataCollectBean.setPageName("classroom/note")
                    Logger.e("LHF", "ClassRoomActivity")
                } else {
                    Logger.e("LHF", "Not ClassRoomActivity")
                    mDataCollectBean.setPageName("home/classroom/note")
                }
            }
        })
    }

    private fun initRefresh() {
        refresh_layout.setPullLoadEnable(true)
        refresh_layout.setPullRefreshEnable(true)
        refresh_layout.setPinnedTime(1000)
        refresh_layout.setMoveForHorizontal(true)
        refresh_layout.enableReleaseToLoadMore(false)
        refresh_layout.enableRecyclerViewPullUp(true)
        refresh_layout.enablePullUpWhenLoadCompleted(true)
        refresh_layout.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                loadInitData()
            }

            override fun onLoadMore(isSilence: Boolean) {
                refresh_layout.setLoadComplete(true)
            }
        })
        loadInitData()
    }

    private fun setHeader() {
        headView = adapter.setHeaderView(R.layout.layout_course_note_headview, recycler)
    }

    /**
     * The two calls update separate parts of the screen, so the header and the list refresh
     * independently.
     */
    override fun loadInitData() {
        mPresenter.requestCourseRecord()
        mPresenter.requestCourseAllNote()
    }

    /**
     * Each value is integer-divided by 60, so the remainder is dropped; a raw value of 150 shows
     * as 2.
     */
    override fun resultCourseRecord(record: CourseRecordDomain) {
        (requireView().findViewById(R.id.item_head_course_note_tody_study_time) as TextView).text =
                java.lang.String.valueOf((record.currentLearnTime / 60))
        (requireView().findViewById(R.id.item_head_course_note_days_time) as TextView).text = java.lang.String.valueOf(record.learnDays)
        (requireView().findViewById(R.id.item_head_course_note_minute_time) as TextView).text = java.lang.String.valueOf((record.watchContentAllTime / 60))
    }

    override fun resultCourseAllNote(data: CourseAllNoteDomain) {
        dataList.clear()
        // Cleared together with dataList, so the recorded indices from a previous build cannot
        // point into the new list.
        adapter.positionHiddenLine.clear()
        allLearningCount = data.learningCourse?.total ?: 0
        // Section title item, with -1 in its second argument. It is always the first entry, even
        // when the section has no rows.
        dataList.add(CourseTypeDomain("", -1, "我报名的课程（" + allLearningCount + "）", "", "", ""))
        if (data.learningCourse != null && data.learningCourse.rows != null && !data.learningCourse.rows.isEmpty()) {
            dataList.addAll(data.learningCourse.rows)
            // Records the index of the last enrolled course, the row just before the link item.
            // With the title at 0 and three courses at 1 to 3, it stores 3 and the link lands at
            // 4.
            adapter.positionHiddenLine.add(dataList.size - 1)
            dataList.add(ClickTxtDomain("查看所有报名的课程", "lafengdance://MyEnrollCourseList?title=我报名的课程&isNeedLogin=1"))
        } else {
            // A plain String becomes the list item when there are no enrolled courses, and no link
            // or index is added.
            dataList.add("暂无报名的课程")
        }
        dataList.add(CourseTypeDomain("", -1, "我学完的课程（" + (data.learnedCourse?.total ?: 0) + "）", "", "", ""))
        if (data.learnedCourse != null && data.learnedCourse.rows != null && !data.learnedCourse.rows.isEmpty()) {
            var j = 0
            while (j < data.learnedCourse.rows.size) {
                val domain = data.learnedCourse.rows[j]
                // Marks every learned course as finished on the returned object before it joins
                // the list.
                domain.finish = 1
                dataList.add(domain)
                j++
            }
            // Same rule as the enrolled section. With six earlier entries, the title sits at 6,
            // two learned rows at 7 and 8, so 8 is stored.
            adapter.positionHiddenLine.add(dataList.size - 1)
            dataList.add(ClickTxtDomain("查看所有学完的课程", "lafengdance://MyFinishCourseList?isNeedLogin=1"))
        } else {
            dataList.add("暂无学完的课程")
        }
        adapter.dataList = dataList
        adapter.notifyDataSetChanged()
    }

    override fun resultCourseRemoveApply(data: BaseHR<*>?) {
        MyViewTool.showToast("移除成功")
        // Reloads only the course list; the header's learning figures are not requested again.
        mPresenter.requestCourseAllNote()
    }

    private var removePosition = -1
    override fun onRemoveClick(position: Int, currentBean: CourseDomain) {
        DialogHelperK.showDeleteMsgDialog(ct, object : DialogHelperK.Callback {
            override fun onRightClick() {
                removePosition = position
                // Sends the course id as a string once the user confirms with the right button.
                mPresenter.requestCourseRemoveApply(currentBean.courseId.toString())
            }

            override fun onLeftClick() {}
        }, "是否确定移除该课程", "移除后不影响课程的学习\n您也可以在课程播放页重新报名该课程")
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        // A null message throws here. EVENT_REFRESH reloads both the header record and the course
        // list.
        if ("EVENT_REFRESH" == message!!.method) {
            loadInitData()
        }
    }

    init {
        adapter = CourseNoteAdapter(UiUtil.getContext())
    }
}

/*
 * Lists the user's enrolled or finished courses, chosen by the courseType extra, with paging and a
 * remove action on each row. setUI attaches the adapter and loads page 1. Pull-down and load-more
 * set requestPage and call loadInitData, and resultCourseAll commits requestPage as pageIndex only
 * when data arrives. A removal goes through a confirmation dialog and queues the course id;
 * resultCourseRemoveApply takes ids off that queue in order, drops the matching rows and posts a
 * refresh event for CourseNoteFragment. Either error callback empties the removal queue.
 */
package com.pridetro.dance.ui.activity.frame.course

import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.andview.refreshview.XRefreshView
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.ui.activity.frame.home.CourseNoteFragment
import com.pridetro.dance.ui.adapter.home.CourseNoteAdapter
import com.pridetro.dance.ui.adapter.msg.BaseSimpleAdapter
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelperK
import com.pridetro.dance.ui.present.frame.home.course.CourseListStudyContract
import com.pridetro.dance.ui.present.frame.home.course.CourseListStudyNetModel
import com.pridetro.dance.ui.present.frame.home.course.CourseListStudyPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView
import kotlinx.android.synthetic.main.base_view_list.*

import java.util.ArrayList

/**学习记录 我的课程全部列表*/
class CourseListStudyActivity : BaseFragmentActivity<CourseListStudyPresent, CourseListStudyNetModel>(),
        CourseListStudyContract.NetView, CourseNoteAdapter.Listener {
    companion object {
        /**
         * The courseType values. initUI compares against TYPE_LEARNING to pick the title, and the
         * adapter is given the same value.
         */
        @JvmStatic
        val TYPE_LEARNING = "1"
        @JvmStatic
        val TYPE_LEARNED = "2"

        /**
         * Puts only courseType and no "title" extra, so a launch through here always shows the
         * fallback title from initUI.
         */
        fun goActivity(courseType: String) {
            val intent = Intent(UiUtil.getContext(), CourseListStudyActivity::class.java)
            intent.putExtra("courseType", courseType)
            UiUtil.startActivity(intent)
        }
    }

    private var titleStr: String? = ""
    private var courseType: String? = ""

    override fun intentData(): Boolean {
        titleStr = intent.getStringExtra("title")
        courseType = intent.getStringExtra("courseType")
        return MyViewTool.checkLogin()
    }

    override fun initView() {
        setContentView(R.layout.base_view_list)
    }

    override fun initUI() {
        initRefresh()
        setUI()
        if (TextUtils.isEmpty(titleStr)) {
            // With no title extra, TYPE_LEARNING gets the enrolled-courses title, and any other
            // value, null included, gets the finished-courses title.
            titleStr = if (courseType == TYPE_LEARNING) {
                "所有报名的课程"
            } else {
                "所有学完的课程"
            }
        }
        // This runs after setUI has already sent the first request.
        setMyTitle(titleStr)
    }

    override fun setUI() {
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        adapter.clickListener = this
        adapter.customLoadMoreView = NoMoreDataFooterView(this)
        adapter.courseType = courseType
        loadInitData()
    }

    /**
     * Pages are 1-based. pageIndex is the last page received; refresh requests page 1 and
     * load-more requests the page after pageIndex.
     */
    private var pageIndex = 1
    /**
     * The page of the request last sent. It is kept apart from pageIndex so that a failed
     * load-more leaves pageIndex unchanged: with pageIndex 2, load-more sends 3, and after a
     * failure the next load-more sends 3 again.
     */
    private var requestPage = 1
    private fun initRefresh() {
        refresh_layout.setPullLoadEnable(true)
        refresh_layout.setAutoLoadMore(true)
        refresh_layout.setPinnedTime(1000)
        refresh_layout.setMoveForHorizontal(true)
        refresh_layout.enableReleaseToLoadMore(false)
        refresh_layout.enableRecyclerViewPullUp(true)
        refresh_layout.enablePullUpWhenLoadCompleted(true)
        refresh_layout.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                requestPage = 1
                loadInitData()
            }

            override fun onLoadMore(isSilence: Boolean) {
                requestPage = pageIndex + 1
                loadInitData()
            }
        })
    }

    override fun loadInitData() {
        // Refresh and load-more arrive here with requestPage already set; the first call from
        // setUI uses the initial value of 1.
        mPresenter.requestCourseAll(courseType, requestPage)
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
        refresh_layout.stopRefresh()
        refresh_layout.stopLoadMore()
    }

    override fun error() {
        // Runs for any failed request, page loads included, so a failed page load also drops
        // pending removals.
        removingCourseIds.clear()
    }

    override fun apiError(baseHR: BaseHR<*>?) {
        super.apiError(baseHR)
        removingCourseIds.clear()
    }

    internal var adapter = CourseNoteAdapter(UiUtil.getContext())
    var dataList: MutableList<CourseDomain> = ArrayList<CourseDomain>()
    override fun resultCourseAll(data: MutableList<CourseDomain>) {
        // Page 1 clears the list so that a refresh replaces the rows; any other page appends.
        pageIndex = requestPage
        if (pageIndex == 1) dataList.clear()
        dataList.addAll(data)

        // The layout manager and adapter are assigned here only if setUI has not attached them.
        if (recycler.adapter !== adapter) {
            recycler.layoutManager = LinearLayoutManager(activity)
            recycler.adapter = adapter
        }
        // The adapter holds this same list object, so rows that resultCourseRemoveApply takes out
        // of dataList disappear after notifyDataSetChanged.
        adapter.dataList = dataList
        adapter?.notifyDataSetChanged()
        // The listener is set again on every result; a tap only shows a toast with the row
        // position.
        adapter.setItemClickListener(object : BaseSimpleAdapter.OnItemClickListener<Any> {
            override
            fun onItemClick(position: Int, bean: Any?) {
                MyViewTool.showToast("=====$position")
            }
        })
    }

    /**
     * The courses whose removal the server has not answered yet, in the order they were asked
     * for. A refresh meanwhile replaces the rows, so the answer removes the row by its course. A
     * failure cannot tell which request failed, so it forgets them all and their rows stay.
     */
    private val removingCourseIds = ArrayList<Long>()
    override fun resultCourseRemoveApply(data: BaseHR<*>?) {
        MyViewTool.showToast("移除成功")
        // Answers are matched to requests first-in, first-out. If a failure has already emptied
        // the queue, removed is null, no row with a course id matches, and the toast and event
        // still go out.
        val removed = removingCourseIds.removeFirstOrNull()
        dataList.removeAll { it.courseId == removed }
        adapter.notifyDataSetChanged()
        // Tells CourseNoteFragment to reload, so its view reflects the removal.
        sendEventBus(EventMessage(CourseNoteFragment::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
    }

    /**
     * Cancelling does nothing. Confirming queues the id before sending the request, so the answer
     * finds it waiting in the queue.
     */
    override fun onRemoveClick(position: Int, currentBean: CourseDomain) {
        DialogHelperK.showDeleteMsgDialog(ct, object : DialogHelperK.Callback {
            override fun onRightClick() {
                removingCourseIds.add(currentBean.courseId)
                mPresenter.requestCourseRemoveApply(currentBean.courseId.toString())
            }

            override fun onLeftClick() {
            }
        }, "是否确定移除该课程", "移除后不影响课程的学习\n您也可以在课程播放页重新报名该课程")
    }
}

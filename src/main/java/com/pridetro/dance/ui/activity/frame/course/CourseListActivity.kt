/*
 * Shows a paged course list, either filtered by course type and tags or matched against a search
 * keyword, depending on whether a search text came in the launch intent. The two companion
 * launchers fill the intent extras that intentData reads back, and setUI then attaches the adapter
 * and asks for page 1. Pull-down and load-more both go through loadInitData with the shared
 * pageIndex. The presenter answers through resultCourseAll or the error callbacks, and
 * hideProgress stops both refresh animations.
 */
package com.pridetro.dance.ui.activity.frame.course

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.andview.refreshview.XRefreshView
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.ui.adapter.home.CourseVideoAdapter
import com.pridetro.dance.ui.adapter.msg.BaseSimpleAdapter
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.frame.CourseListContract
import com.pridetro.dance.ui.present.frame.home.frame.CourseListNetModel
import com.pridetro.dance.ui.present.frame.home.frame.CourseListPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView
import kotlinx.android.synthetic.main.activity_course_list.*

import java.util.ArrayList

class CourseListActivity : BaseFragmentActivity<CourseListPresent, CourseListNetModel>(), CourseListContract.NetView {
    companion object {
        /**
         * Launches the filtered listing; no searchTxt extra is put, so loadInitData takes the type
         * and tag request.
         */
        fun goActivity(courseType: String?, tags: String?, courseTitle: String) {
            val intent = Intent(UiUtil.getContext(), CourseListActivity::class.java)
            intent.putExtra("courseType", courseType)
            intent.putExtra("tags", tags)
            intent.putExtra("courseTitle", courseTitle)
            UiUtil.startActivity(intent)
        }

        /**
         * Launches the keyword listing; courseType and tags stay unset, so they are read back as
         * null.
         */
        fun goActivitySearch(searchTxt: String, courseTitle: String) {
            val intent = Intent(UiUtil.getContext(), CourseListActivity::class.java)
            //用于 搜索的 参数判断
            intent.putExtra("searchTxt", searchTxt)
            intent.putExtra("courseTitle", courseTitle)
            UiUtil.startActivity(intent)
        }
    }

    private var courseType: String? = ""
    private var courseTags: String? = ""
    private var title: String? = ""

    /**用于 搜索的 参数判断*/
    private var searchTxt: String? = ""

    /**
     * Each missing extra becomes null; the method returns the result of MyViewTool.checkLogin to
     * the base class.
     */
    override fun intentData(): Boolean {
        courseType = intent.getStringExtra("courseType")
        courseTags = intent.getStringExtra("tags")
        title = intent.getStringExtra("courseTitle")

        /**用于 搜索的 参数判断*/
        searchTxt = intent.getStringExtra("searchTxt")

        return MyViewTool.checkLogin()
    }

    override fun initView() {
        setContentView(R.layout.activity_course_list)
    }

    override fun initUI() {
        initRefresh()
        setUI()
    }

    override fun setUI() {
        // A null or empty title falls back to the fixed default title.
        if (!TextUtils.isEmpty(title)) {
            setMyTitle(title)
        } else {
            setMyTitle("示例精品课")
        }

        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        adapter.customLoadMoreView = NoMoreDataFooterView(this)
        // pageIndex still holds its initial 1 here, so the first request is for page 1.
        loadInitData()
    }

    private var pageIndex = 1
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
                pageIndex = 1
                loadInitData()
            }

            // pageIndex is raised before the request, so it holds the page being asked for; error
            // and apiError undo this step.
            override fun onLoadMore(isSilence: Boolean) {
                pageIndex++
                loadInitData()
            }
        })
    }

    /**
     * A null or empty searchTxt selects the type and tag request; otherwise the keyword request is
     * sent and type and tags are ignored.
     */
    override fun loadInitData() {
        /**用于 搜索的 参数判断*/
        if (TextUtils.isEmpty(searchTxt)) {
            mPresenter.requestCourseAllFromSort(courseType, courseTags, pageIndex)
        } else {
            mPresenter.requestCourseAllFromKeyWord(searchTxt, pageIndex)
        }
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
        refresh_layout.stopRefresh()
        refresh_layout.stopLoadMore()
    }

    override fun error() {
        // Rolls back the load-more increment so the next load-more asks for the same page: if page
        // 3 fails, pageIndex drops to 2 and the next load-more requests 3 again. Page 1 is never
        // lowered.
        if (pageIndex > 1) pageIndex--
    }

    override fun apiError(baseHR: BaseHR<*>?) {
        // Same rollback as error, done before the base class handles the API error.
        if (pageIndex > 1) pageIndex--
        super.apiError(baseHR)
    }

    internal var adapter = CourseVideoAdapter(UiUtil.getContext())
    var dataList: MutableList<CourseDomain> = ArrayList<CourseDomain>()
    override fun resultCourseAll(data: MutableList<CourseDomain>) {
        // Page 1 (a first load or a refresh) replaces the rows; any later page appends to them.
        if (pageIndex == 1) dataList.clear()
        dataList.addAll(data)
        // The empty message is set only when the first page comes back empty.
        if (pageIndex == 1 && dataList.isEmpty()) {
            setEmptyMessage(true)
        }

        adapter?.dataList = dataList
        adapter?.notifyDataSetChanged()
        // The listener is set again on every result; a tap only shows a toast with the row
        // position.
        adapter.setItemClickListener(object : BaseSimpleAdapter.OnItemClickListener<Any> {
            override
            fun onItemClick(position: Int, bean: Any?) {
                MyViewTool.showToast("=====$position")
            }
        })

        /**用于 搜索的 参数判断 显示顶部文字*/
        if (dataList.size > 0 && pageIndex == 1 && !TextUtils.isEmpty(searchTxt)) {
            // Shown only for a non-empty first page of a keyword search, with the keyword wrapped
            // in Chinese quotation marks.
            course_list_search_ll.visibility = View.VISIBLE
            course_list_search_keyword_tv.text = "“$searchTxt”"
        }
    }
}

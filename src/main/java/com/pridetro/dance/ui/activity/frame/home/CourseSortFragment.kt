/*
 * Shows course categories in a three-column grid and a search panel with hot-search chips, asking
 * its presenter for data and receiving results through the NetView callbacks. initUI wires the
 * list, the refresh view and the search toggles, then calls loadInitData, which requests all
 * categories; resultCourseAllSort then fills the shared adapter. Tapping a category, submitting
 * the search field or tapping a hot-search chip each opens CourseListActivity. showToUser and
 * hideToUser reset the search field and keyboard, using safe calls where views may not exist yet.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.andview.refreshview.XRefreshView
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.course.activity.ClassRoomActivity
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.home.course.CourseTypeDomain
import com.pridetro.dance.ui.activity.frame.course.CourseListActivity
import com.pridetro.dance.ui.adapter.home.CourseSortAdapter
import com.pridetro.dance.ui.adapter.msg.BaseSimpleAdapter
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.frame.CourseSortContract
import com.pridetro.dance.ui.present.frame.home.frame.CourseSortNetModel
import com.pridetro.dance.ui.present.frame.home.frame.CourseSortPresent
import kotlinx.android.synthetic.main.fragment_course_sort.*

class CourseSortFragment : BaseFragment<CourseSortPresent, CourseSortNetModel>(), CourseSortContract.NetView {

    private var pageIndex = 1
    // One adapter instance lives for the fragment's lifetime and is re-attached and refilled on
    // every category result.
    internal var adapter: CourseSortAdapter = CourseSortAdapter(UiUtil.context)

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_course_sort, null)
    }

    override fun fragmentHiddenToUser() {
        Logger.e("LHF","CourseSortFragment hidden")
    }

    override fun fragmentVisibleToUser() {
        Logger.e("LHF","CourseSortFragment show")
    }

    override fun initUI() {
        initRefresh()
        recycler.setHasFixedSize(true)
        // This linear layout is temporary; resultCourseAllSort replaces it with a three-column
        // grid once categories arrive.
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter

        // Opening search swaps the category panel for the search panel and requests hot terms,
        // which come back through resultCourseHostSearch.
        video_sort_search_rl.click {
            course_sort_sort_ll.visibility = View.GONE
            course_sort_search_ll.visibility = View.VISIBLE
            mPresenter.requestCourseHotSearch()
        }
        course_sort_cancel_search.click {
            course_sort_sort_ll.visibility = View.VISIBLE
            course_sort_search_ll.visibility = View.GONE
        }
        loadInitData()

        adapter.setItemClickListener(object : BaseSimpleAdapter.OnItemClickListener<CourseTypeDomain> {
            override fun onItemClick(position: Int, bean: CourseTypeDomain?) {
                if (bean == null) {
                    return
                }
                // A "CLASS" category passes its value as the first argument, any other type as the
                // second; dictNick is always passed as the title.
                if ("CLASS" == bean.dictType) {
                    CourseListActivity.goActivity(bean.dictValue, null, bean.dictNick)
                } else {
                    CourseListActivity.goActivity(null, bean.dictValue, bean.dictNick)
                }
            }
        })

        course_sort_et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CourseListActivity.goActivitySearch(course_sort_et_search.text.toString(), "搜索结果")
            }
            // Returning false leaves the editor's default handling of the action in place as well.
            return@setOnEditorActionListener false
        }
        setOnInitDataCollectListener {
            Logger.e("LHF","SortFragment")
            // The data-collection page name depends on the host: "classroom/classify" inside
            // ClassRoomActivity, "home/classroom/classify" anywhere else.
            if (requireActivity() is ClassRoomActivity){
                mDataCollectBean.pageName = "classroom/classify"
                Logger.e("LHF","ClassRoomActivity")
            }else{
                Logger.e("LHF","Not ClassRoomActivity")
                mDataCollectBean.pageName = "home/classroom/classify"
            }

        }
    }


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
                // Pull-down refresh re-requests the whole category list; the spinner stops when
                // the presenter calls hideProgress.
                loadInitData()
            }

            // Load-more requests no further page and only marks loading complete, because
            // categories arrive in one response.
            override fun onLoadMore(isSilence: Boolean) {
                refresh_layout.setLoadComplete(true)
            }
        })
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
        refresh_layout.stopRefresh()
    }

    override fun error() {}
    override fun apiError(baseHR: BaseHR<*>?) {
        super.apiError(baseHR)
    }

    override fun loadInitData() {
        mPresenter.requestCourseAllSort()
    }

    override fun resultCourseAllSort(data: MutableList<CourseTypeDomain>) {
        // Every result replaces the whole list and notifyDataSetChanged redraws all items.
        recycler.layoutManager = GridLayoutManager(activity, 3)
        recycler.adapter = adapter
        adapter.dataList = data
        adapter.notifyDataSetChanged()
    }

    override fun resultCourseHostSearch(data: String) {
        // Old chips are removed first so repeated searches don't stack them; an empty string
        // leaves the panel empty. For example, "a,b" yields two chips, each opening a search for
        // its own term.
        mShowBtnLayout.removeAllViews()
        if (TextUtils.isEmpty(data)) {
            return
        }
        data.split(",").forEach {
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_hot_search_tv, mShowBtnLayout, false) as TextView
            view.text = it
            view.setOnClickListener { _ ->
                CourseListActivity.goActivitySearch(it, "搜索结果")
            }
            mShowBtnLayout.addView(view)
        }
    }

    fun showToUser() {
        // The synthetic view properties may be null before the view is created, so the safe calls
        // make this a no-op then.
        course_sort_sort_ll?.visibility = View.VISIBLE
        course_sort_search_ll?.visibility = View.GONE
        course_sort_et_search?.text?.clear()
        UiUtil.onHideInputSoftKeyboard(course_sort_et_search)
    }

    // Unlike showToUser, this clears the text and hides the keyboard but leaves panel visibility
    // unchanged.
    fun hideToUser() {
        course_sort_et_search?.text?.clear()
        UiUtil.onHideInputSoftKeyboard(course_sort_et_search)
    }

}

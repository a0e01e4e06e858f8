package com.pridetro.dance.ui.activity.frame.home

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.andview.refreshview.XRefreshView
import com.pridetro.dance.R
import com.pridetro.dance.domain.home.BannerDomain
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.domain.home.course.CourseHomeDomain
import com.pridetro.dance.domain.home.course.CourseTypeDomain
import com.pridetro.dance.live.bean.resp.LiveListLatelyResp
import com.pridetro.dance.live.mvp.presenters.CourseFragmentPresenterImpl
import com.pridetro.dance.ui.adapter.home.CourseVideoAdapter
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.course.CourseContract
import com.pridetro.dance.ui.present.frame.home.course.CourseNetModel
import com.pridetro.dance.ui.present.frame.home.course.CoursePresent
import com.pridetro.dance.domain.base.BaseHR
import kotlinx.android.synthetic.main.base_list_white.*

/**
 * 教室-课程：最近直播的课程，再按分类列出课程，最后是“查看更多 / 修改选课”一行。
 */
class CourseFragment : BaseFragment<CoursePresent, CourseNetModel>(), CourseContract.NetView {

    /**
     * Created at construction so the host can register its listener before the view exists.
     */
    val adapter: CourseVideoAdapter = CourseVideoAdapter(UiUtil.getContext())

    private val mCourseFragmentPresenter = CourseFragmentPresenterImpl(this)
    private val dataList: MutableList<Any> = ArrayList()
    private var mRecentLiveList: List<CourseDomain> = ArrayList()
    private var mCourseHomeList: List<CourseHomeDomain> = ArrayList()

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

    override fun initUI() {
        refresh_layout.setPullLoadEnable(false)
        refresh_layout.setPullRefreshEnable(true)
        refresh_layout.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                loadInitData()
            }

            override fun onLoadMore(isSilence: Boolean) {}
        })
        recycler.setHasFixedSize(true)
        recycler.setLayoutManager(LinearLayoutManager(activity))
        recycler.setAdapter(adapter)
        loadInitData()
    }

    override fun loadInitData() {
        // Two independent requests; whichever arrives first is shown, the other is merged in.
        mPresenter.requestCourseHome()
        mCourseFragmentPresenter.getRecentLiveCourseList(1, RECENT_LIVE_PAGE_SIZE)
    }

    override fun resultCourseHome(list: List<CourseHomeDomain>?) {
        mCourseHomeList = list ?: ArrayList()
        refreshList()
    }

    /**
     * This page does not request the banner; the callback exists for the contract only.
     */
    override fun resultCourseBanner(bannerList: List<BannerDomain>?) {
    }

    /**
     * Failures arrive as a response carrying the error code, and leave the list as it was.
     */
    fun getRecentLiveCourseListResp(resp: LiveListLatelyResp) {
        if (resp.code == BaseHR.HTTP_OK && resp.data != null) {
            mRecentLiveList = resp.data
            refreshList()
        }
    }

    /**
     * Rows: an optional "最近直播" section, then each category title followed by its courses, then
     * the bottom row (any non-course object) with "look more" and "update selected tags".
     */
    private fun refreshList() {
        dataList.clear()
        if (mRecentLiveList.isNotEmpty()) {
            dataList.add(CourseTypeDomain(dictNick = "最近直播"))
            dataList.addAll(mRecentLiveList)
        }
        for (home in mCourseHomeList) {
            dataList.add(home)
            dataList.addAll(home.courseList)
        }
        dataList.add(BOTTOM_ROW)
        adapter.dataList = dataList
        adapter.notifyDataSetChanged()
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        if ("EVENT_REFRESH" == message!!.method) {
            loadInitData()
        }
    }

    companion object {
        private const val RECENT_LIVE_PAGE_SIZE = 10
        private const val BOTTOM_ROW = "bottom"
    }
}

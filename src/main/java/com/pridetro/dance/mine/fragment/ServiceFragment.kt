/*
 * Shows a fixed grid of service shortcuts, three per row; each entry is an icon, a localized title
 * and a URI string, and the fragment loads no data. `setUpView` calls `initMenu` to fill `mList`
 * before it builds `ServiceItemAdapter` over that same list. When the app's init config turns on
 * the themed variant, `initMenu` swaps in the themed icons and keeps the titles, URIs and order
 * unchanged.
 */
package com.pridetro.dance.mine.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.mine.adapter.ServiceItemAdapter
import com.pridetro.dance.mine.bean.ServiceItemBean
import java.util.ArrayList

/**
 * Use the [ServiceFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ServiceFragment: BaseFragment<BasePresenter<BaseView>>() {

    /**
     * The factory takes no arguments; the fragment needs no Bundle.
     */
    companion object
    {
        @JvmStatic
        fun newInstance(): ServiceFragment {
            return ServiceFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_service
    }

    /**
     * No presenter is created, since this screen makes no requests.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    private lateinit var mAdapter: ServiceItemAdapter
    private lateinit var mRv: RecyclerView
    /**
     * The menu entries, in grid order. `initMenu` adds to this list without clearing it first,
     * except on the themed path.
     */
    private val mList: ArrayList<ServiceItemBean> = ArrayList()

    override fun setUpView(rootView: View?) {
        // `initMenu` has to run before the adapter is created. It calls `getString`, so the
        // fragment must already be attached.
        initMenu()
        mRv = rootView!!.findViewById(R.id.rv)

        // With 3 columns, the nine entries fill three rows.
        val manager = GridLayoutManager(thisContext, 3)
        mRv.layoutManager = manager

        mAdapter = ServiceItemAdapter(thisContext, mList)
        mRv.adapter = mAdapter
    }


    private fun initMenu() {
        // Default menu of nine entries. Their position in this list is their position in the grid,
        // left to right and top to bottom.
        mList.add(ServiceItemBean(R.drawable.user_service_customer, getString(R.string.string_service_customer), "lafengdance://OnlineService"))
        mList.add(ServiceItemBean(R.drawable.img_user_service_team, getString(R.string.string_team), "lafengdance://MyTeamList"))
        mList.add(ServiceItemBean(R.drawable.user_service_wallet, getString(R.string.string_wallet), "lafengdance://Wallet"))
        mList.add(ServiceItemBean(R.drawable.user_service_intergtal, getString(R.string.string_accumulate_points), "lafengdance://AccumulatePoints"))
        mList.add(ServiceItemBean(R.drawable.user_service_collection, getString(R.string.string_collection), "lafengdance://Collection"))
        mList.add(ServiceItemBean(R.drawable.user_service_course, getString(R.string.string_course), "lafengdance://MyEnrollCourseList?title=我报名的课程"))
        mList.add(ServiceItemBean(R.drawable.user_service_setting, getString(R.string.string_setting), "lafengdance://MySetter"))
        mList.add(ServiceItemBean(R.drawable.img_auth, getString(R.string.string_auth), "lafengdance://JudgesAuth"))
        mList.add(ServiceItemBean(R.drawable.img_ser_service_teacher, getString(R.string.string_teacher_student_relational), "lafengdance://TeacherStudentShip"))

        // The default icons stay when `Config.getInit()` returns null or `shoudShowNewYearTheme`
        // has any value other than 1.
        Config.getInit()?.let { initBean ->
            if (initBean.shoudShowNewYearTheme == 1) {
                // The list is cleared first so the themed entries replace the default nine instead
                // of being added after them, which would give eighteen.
                mList.clear()
                mList.add(ServiceItemBean(R.drawable.img_user_service_customer_year, getString(R.string.string_service_customer), "lafengdance://OnlineService"))
                mList.add(ServiceItemBean(R.drawable.img_user_service_team_year, getString(R.string.string_team), "lafengdance://MyTeamList"))
                mList.add(ServiceItemBean(R.drawable.img_user_service_wallet_year, getString(R.string.string_wallet), "lafengdance://Wallet"))
                mList.add(ServiceItemBean(R.drawable.img_user_service_intergtal_year, getString(R.string.string_accumulate_points), "lafengdance://AccumulatePoints"))
                mList.add(ServiceItemBean(R.drawable.img_user_service_collection_year, getString(R.string.string_collection), "lafengdance://Collection"))
                mList.add(ServiceItemBean(R.drawable.img_user_service_course_year, getString(R.string.string_course), "lafengdance://MyEnrollCourseList?title=我报名的课程"))
                mList.add(ServiceItemBean(R.drawable.img_user_service_setting_year, getString(R.string.string_setting), "lafengdance://MySetter"))
                mList.add(ServiceItemBean(R.drawable.img_user_service_auth_year, getString(R.string.string_auth), "lafengdance://JudgesAuth"))
                mList.add(ServiceItemBean(R.drawable.img_user_service_teacher_year, getString(R.string.string_teacher_student_relational), "lafengdance://TeacherStudentShip"))

            }
        }
    }
}

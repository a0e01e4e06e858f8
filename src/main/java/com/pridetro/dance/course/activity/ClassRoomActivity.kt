/*
 * Sets up a toolbar with a back button and a classroom title, then fills fl_frame with an
 * ExcellentCourseFragment. There is no presenter.
 */
package com.pridetro.dance.course.activity

import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.ui.activity.frame.home.ExcellentCourseFragment

class ClassRoomActivity : BaseActivity<BasePresenter<BaseView>>() {

    val TAG_COURSE_FRAGMENT = "CourseFragment"
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_class_room
    }

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "课堂"
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        createCourseFragment()
    }


    private fun createCourseFragment() {
        // If a fragment with this tag is already in the manager, such as one restored after
        // recreation, nothing is added, so fl_frame keeps a single copy.
        if (supportFragmentManager.findFragmentByTag(TAG_COURSE_FRAGMENT) != null) return
        val fragmentManager = supportFragmentManager.beginTransaction()
        fragmentManager.add(R.id.fl_frame, ExcellentCourseFragment(), TAG_COURSE_FRAGMENT)
        // commit only schedules the transaction, so the fragment is attached later on the main
        // thread, not before this method returns.
        fragmentManager.commit()
    }
}

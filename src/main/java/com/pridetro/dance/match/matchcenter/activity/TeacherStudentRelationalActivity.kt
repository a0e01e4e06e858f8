/*
 * Hosts two tabbed pages, the user's teachers and the user's students, in a ViewPager, with a
 * toolbar button that opens the application list. setUpView sets the toolbar, finds the views,
 * attaches the button listener and builds the pages. Only then does it jump to the page named by
 * the "position" intent extra. onPause asks the page on screen to run its data collection.
 */
package com.pridetro.dance.match.matchcenter.activity

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.mine.team.fragment.MyStudentListFragment
import com.pridetro.dance.mine.team.fragment.MyTeacherListFragment

/**
 * 老师、学生功能模块
 */
class TeacherStudentRelationalActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>() {
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager

    private val mTitleList: ArrayList<String> = arrayListOf()//标题
    private val mFragmentList: ArrayList<Fragment> = arrayListOf()//Fragment

    /**
     * This screen has no presenter.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_teacher_student_relational
    }

    /**
     * findView must run before initVp, which uses the tab layout and pager. The jump to a page
     * needs the adapter and mTitleList that initVp fills.
     */
    override fun setUpView() {
        //标题
        initTitle()

        findView()

        //监听
        setClickListener()

        initVp()

        //动态跳转到指定页面
        val position = intent.getStringExtra("position")
        if (!TextUtils.isEmpty(position)) {
            try {
                val index = Integer.parseInt(position)
                if (index < mTitleList.size) {
                    mViewPager.currentItem = index

                }
            } catch (ignored: Exception) {
            }
        }

    }

    //初始化ViewPager
    private fun initVp() {
        // The titles and fragments are added in the same order, so title i labels fragment i.
        mTitleList.add("我的导师")
        mTitleList.add("我的学员")


        mFragmentList.add(MyTeacherListFragment.newInstance())
        mFragmentList.add(MyStudentListFragment.newInstance())

        val adapter =
            BaseFragmentPagerAdapter(supportFragmentManager, mFragmentList, mTitleList)
        mViewPager.adapter = adapter

        // The tabs are created from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    private fun findView() {
        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.view_pager)
    }

    private fun setClickListener() {
        //申请列表
        tvRightMenu.click {
            startActivity(Intent(getThisContext(), TeacherManagerReviewListActivity::class.java))
        }
    }

    //标题栏
    private fun initTitle() {
        setStatusBar(getCompatColor(R.color.colorF7))
        setLeft(true, "返回")
        tvToolbarTitle.text = "师生关系"
        tvToolbarTitle.textSize = 22f
        tvRightMenu.visible()
        tvRightMenu.text = "申请列表"
        tvRightMenu.textSize = 17f
        tvRightMenu.setTextColor(getCompatColor(R.color.colorMain))
    }

    override fun onPause() {
        super.onPause()
        try {
            // The cast and the index lookup can throw, and any exception is ignored, so pausing
            // never fails on this step.
            val fragment = mFragmentList[mViewPager.currentItem] as BaseFragment<*>
            fragment.addDataCollect()
        } catch (ignored: Exception) {
        }
    }
}

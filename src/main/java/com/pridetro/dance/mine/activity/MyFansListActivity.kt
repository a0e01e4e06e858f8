/*
 * Shows the user's fans on two swipeable tabs, one for personal fans and one for team fans. The
 * screen has no presenter of its own. setUpView binds the views, styles the toolbar and then
 * builds the pager. Titles and fragments are added to two parallel lists, so tab, title and
 * fragment share the same index. On pause, the fragment on the visible page is told to collect its
 * data.
 */
package com.pridetro.dance.mine.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.mine.fragment.FansListFragment
import com.pridetro.dance.mine.fragment.TeamFansListFragment

/**
 * 粉丝
 */
class MyFansListActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>() {

    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager

    private val mTitleList = ArrayList<String>()
    private val mFragmentList = ArrayList<Fragment>()

    /**
     * No presenter is created; the two page fragments supply all of the content.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_fans_list;
    }

    override fun setUpView() {
        findView()
        initTitle()
        initVp()
    }

    private fun findView() {
        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.view_pager)
    }

    private fun initTitle() {
        setToolbarBackgroundColor(getCompatColor(R.color.colorFF))
        setStatusBar(getCompatColor(R.color.colorFF))
        setLeft(true, "返回")
        tvToolbarTitle.text = "我的粉丝"
        // TextView.setTextSize with a bare float is measured in sp.
        tvToolbarTitle.textSize = 22F;
    }


    /**
     * 初始化ViewPager
     */
    private fun initVp() {
        // The title list and fragment list must stay the same length and order; adding a tab means
        // adding to both at the same position.
        mTitleList.add("个人粉丝")
        mTitleList.add("团队粉丝")

        mFragmentList.add(FansListFragment.newInstance())
        mFragmentList.add(TeamFansListFragment.newInstance())

        val fragmentPagerAdapter =
            BaseFragmentPagerAdapter(supportFragmentManager, mFragmentList, mTitleList)
        mViewPager.adapter = fragmentPagerAdapter
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set on the pager first.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * 收集数据
     */
    override fun onPause() {
        super.onPause()
        try {
            val currentItem = mViewPager.currentItem
            // The pager index selects the matching fragment, for example index 1 gives
            // TeamFansListFragment. Each entry must be a BaseFragment for the cast to work, and
            // any exception from this step is swallowed so that pausing continues.
            val fragment = mFragmentList[currentItem] as BaseFragment<*>
            fragment.addDataCollect()
        } catch (e: Exception) {

        }

    }
}

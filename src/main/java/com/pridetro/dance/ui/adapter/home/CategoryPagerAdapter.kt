/*
 * Serves a fixed list of prebuilt HomeVideoChildRecyclerView pages to a ViewPager and supplies tab
 * titles and tab beans from a parallel list of tab domains. Pages are never detached in
 * destroyItem; instantiateItem re-adds them when needed. setPrimaryItem tracks the current page
 * and tells pages when they become shown or hidden. getCount follows viewList, so tabTitleList
 * must be at least as long, or title lookups throw.
 */
package com.pridetro.dance.ui.adapter.home

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.pridetro.dance.domain.home.HomeVideoTabDomain
import com.pridetro.dance.ui.widget.home.HomeVideoChildRecyclerView
import com.pridetro.dance.ui.widget.home.tab.DynamicTabBean
import com.pridetro.dance.ui.widget.home.tab.DynamicTabLayout

class CategoryPagerAdapter(
    private val viewList: ArrayList<HomeVideoChildRecyclerView>,
    private val tabTitleList: ArrayList<HomeVideoTabDomain>
) : PagerAdapter(), DynamicTabLayout.DynamicTabProvider {
    /**
     * This is the page last told it is visible; it stays null until the first setPrimaryItem call.
     */
    private var mCurrentPrimaryItem: HomeVideoChildRecyclerView? = null
    override fun getCount(): Int {
        return viewList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view === obj
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        val view = viewList[position]
        // A page still attached to this container is removed first, because addView fails for a
        // child that already has a parent.
        if (container == view.parent) {
            container.removeView(view)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // 页面视图保留在容器中，由 instantiateItem 重新挂载
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        //过滤相同页面
        val childRecyclerView = obj as HomeVideoChildRecyclerView
        // The old page is told it is hidden only when the primary page changes; the new page is
        // told it is visible on every call, including repeats.
        if (childRecyclerView != mCurrentPrimaryItem) {
            mCurrentPrimaryItem?.onUserVisibleChange(false)
        }
        childRecyclerView.onUserVisibleChange(true)
        mCurrentPrimaryItem = childRecyclerView
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitleList[position].dictLabel
    }

    /**
     * This returns dictValue, whereas getPageTitle returns dictLabel.
     */
    fun getPageLabel(position: Int): CharSequence {
        return tabTitleList[position].dictValue
    }

    /**
     * A new DynamicTabBean is built on each call from the tab's label and value.
     */
    override fun getPageTitleItem(position: Int): DynamicTabBean {
        return DynamicTabBean(
            tabTitleList[position].dictLabel,
            tabTitleList[position].dictValue
        )
    }
}

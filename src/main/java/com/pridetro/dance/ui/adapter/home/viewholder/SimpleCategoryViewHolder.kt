package com.pridetro.dance.ui.adapter.home.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pridetro.dance.R
import com.pridetro.dance.domain.home.CategoryBean
import com.pridetro.dance.domain.home.HomeVideoTabDomain
import com.pridetro.dance.ui.adapter.home.CategoryPagerAdapter
import com.pridetro.dance.ui.adapter.home.HomeAdapter
import com.pridetro.dance.ui.widget.home.ChildRecyclerView
import com.pridetro.dance.ui.widget.home.HomeVideoChildRecyclerView
import com.pridetro.dance.ui.widget.home.tab.DynamicTabLayout

/**
 * 首页视频分类：一排分类标签，每个标签一页视频列表（HomeVideoChildRecyclerView）。
 * 每页在第一次可见时才加载（CategoryPagerAdapter.setPrimaryItem）。
 */
class SimpleCategoryViewHolder(itemView: View, private val listener: HomeAdapter.ClickListener?) :
    RecyclerView.ViewHolder(itemView) {

    private val mTabLayout: DynamicTabLayout = itemView.findViewById(R.id.category_tab_layout)
    private val mViewPager: ViewPager = itemView.findViewById(R.id.category_view_pager)

    /** One video list per tab, in tab order. */
    val viewList = ArrayList<HomeVideoChildRecyclerView>()
    private val mTabTitleList = ArrayList<HomeVideoTabDomain>()

    /**
     * Pages are rebuilt only when the tabs differ from the ones already shown, so a rebind during
     * scrolling keeps the loaded lists.
     */
    fun bindData(bean: CategoryBean) {
        if (viewList.isNotEmpty() && mTabTitleList == bean.tabTitleList) {
            return
        }
        mTabTitleList.clear()
        mTabTitleList.addAll(bean.tabTitleList)
        viewList.clear()
        for (tab in mTabTitleList) {
            val childRecyclerView = HomeVideoChildRecyclerView(itemView.context, listener)
            childRecyclerView.tabType = tab.dictValue
            viewList.add(childRecyclerView)
        }
        mViewPager.adapter = CategoryPagerAdapter(viewList, mTabTitleList)
        mTabLayout.setViewPager(mViewPager)
        // The tab marked isDefault "Y" is shown first; otherwise the first tab.
        val defaultIndex = mTabTitleList.indexOfFirst { it.isDefault == "Y" }
        if (defaultIndex > 0) {
            mViewPager.currentItem = defaultIndex
        }
    }

    /**
     * The list of the tab now shown, or null before any tab exists.
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        return viewList.getOrNull(mViewPager.currentItem)
    }

    /**
     * Drops the pages, e.g. when the home list is torn down.
     */
    fun destroy() {
        mViewPager.adapter = null
        mTabLayout.setViewPager(null)
        viewList.clear()
        mTabTitleList.clear()
    }
}

package com.pridetro.dance.ui.widget.home.tab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A scrollable row of DynamicTabView tabs kept in step with a ViewPager: tapping a tab selects its
 * page, and swiping pages selects (and scrolls to) the tab. Tab titles come from the adapter's
 * DynamicTabProvider items when it is one, otherwise from getPageTitle.
 */
class DynamicTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /** Implemented by pager adapters that supply a title and value per page. */
    interface DynamicTabProvider {
        fun getPageTitleItem(position: Int): DynamicTabBean
    }

    private val tabsContainer = LinearLayout(context)
    private val tabViews = ArrayList<DynamicTabView>()
    private var viewPager: ViewPager? = null

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selectTab(position)
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        tabsContainer.orientation = LinearLayout.HORIZONTAL
        tabsContainer.gravity = Gravity.CENTER_VERTICAL
        addView(tabsContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Binds to the pager (replacing any earlier one) and builds one tab per page.
     */
    fun setViewPager(pager: ViewPager?) {
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager = pager
        pager?.addOnPageChangeListener(pageChangeListener)
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the tabs from the bound pager's adapter.
     */
    fun notifyDataSetChanged() {
        tabsContainer.removeAllViews()
        tabViews.clear()
        val pager = viewPager ?: return
        val adapter: PagerAdapter = pager.adapter ?: return
        for (i in 0 until adapter.count) {
            val bean = if (adapter is DynamicTabProvider) {
                adapter.getPageTitleItem(i)
            } else {
                val title = adapter.getPageTitle(i)?.toString() ?: ""
                DynamicTabBean(title, title)
            }
            val tab = DynamicTabView(context)
            tab.bind(bean)
            tab.setOnClickListener {
                pager.currentItem = i
                selectTab(i)
            }
            tabsContainer.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
            tabViews.add(tab)
        }
        selectTab(pager.currentItem)
    }

    private fun selectTab(position: Int) {
        if (position < 0 || position >= tabViews.size) return
        tabViews.forEachIndexed { index, tab -> tab.setTabSelected(index == position) }
        val tab = tabViews[position]
        post {
            // Centre the selected tab when the row is wider than the screen.
            val target = tab.left + tab.width / 2 - width / 2
            smoothScrollTo(Math.max(0, target), 0)
        }
    }
}

/*
 * Builds the home screen's video tabs from a tab list that the presenter fetches. initUI wires the
 * search button and calls loadInitData, which asks HomePresent for the list; the presenter answers
 * through resultTabList, which rebuilds the titles, the child fragments and the pager. The tabs
 * field keeps the last list, so an EVENT_HOME_SELECT_TAB event can find a tab by its dictValue and
 * switch to it. An EVENT_REFRESH event reruns initUI and so fetches and rebuilds everything.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.HomeVideoTabDomain
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.ui.adapter.home.CourseTypeAdapter
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.adapter.ViewPagerFragmentAdapter
import com.pridetro.dance.ui.present.frame.home.activity.HomeContract
import com.pridetro.dance.ui.present.frame.home.activity.HomeNetModel
import com.pridetro.dance.ui.present.frame.home.activity.HomePresent
import com.pridetro.dance.utils.CommonUtils
import kotlinx.android.synthetic.main.fragment_home_video.*

class HomeVideoFragment : BaseFragment<HomePresent, HomeNetModel>(), HomeContract.NetView {
    // Titles and fragments are parallel lists: index i in both is the same tab, and both are
    // filled in the order of the server's tab list.
    private val listTitle: MutableList<String> = ArrayList()
    private val fragments: MutableList<Fragment> = ArrayList()
    var adapter: CourseTypeAdapter? = null
    private var viewPagerFragmentAdapter: ViewPagerFragmentAdapter? = null
    var showTitle: Boolean? = false
    // Holds the last tab list received; until the first result it is null and a select-tab event
    // does nothing.
    private var tabs: List<HomeVideoTabDomain>? = null
    override fun initView(inflater: LayoutInflater): View? {
        return inflater.inflate(R.layout.fragment_home_video, null)
    }

    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        if ("EVENT_REFRESH" == message.method) {
            initUI()
        } else if ("EVENT_HOME_SELECT_TAB" == message.method) {
            // Matches message.text against each tab's dictValue; the return leaves getEventMessage
            // at the first match, so with duplicate values the earliest tab wins, and with no
            // match the current page stays.
            tabs?.forEachIndexed { index, item ->
                if (item.dictValue == message.text) {
                    homeVideoViewPager.currentItem = index
                    return
                }
            }
        }
    }

    override fun initUI() {
        if (arguments?.getBoolean("showTitle") != null) {
            this.showTitle = arguments?.getBoolean("showTitle")
        }
        home_search_fl.click {
            activity?.let { CommonUtils.openSearchActivity(it) }
        }
        loadInitData()
    }

    fun getVideoSum() {
    }

    override fun resultTabList(data: List<HomeVideoTabDomain>) {
        initTabLayout(data)
    }

    private fun initTabLayout(data: List<HomeVideoTabDomain>) {
        tabs = data
        listTitle.clear()
        fragments.clear()
        // defaultIndex takes listTitle.size before the title is added, which is the tab's
        // position; with tabs [Selected, appreciate marked Y, friend] it becomes 1. With several Y
        // tabs the last wins, and with none page 0 shows.
        var defaultIndex = 0
        // Old tabs and pages are cleared first so a refresh rebuilds the layout without stacking
        // duplicates.
        homeVideoTabLayout.tabLayout.removeAllTabs()
        homeVideoViewPager.removeAllViews()
        data.forEach {
            if ("Y" == it.isDefault) {
                //设置当前默认页  从0开始
                defaultIndex = listTitle.size
            }
            listTitle.add(it.dictLabel)
            // Any dictValue other than the three known ones gets an ActivityFragment, so every
            // server tab yields a page.
            when (it.dictValue) {
                "Selected" -> { //精选页面
                    fragments.add(HomeCarefullyChosenFragment())
                }
                "appreciate" -> { //赛事赏页面
                    // The appreciate tab reuses HomeAllVideoFragment with isRecommend set to "1",
                    // while the friend tab gets it with no arguments.
                    fragments.add(HomeAllVideoFragment().also { fragment ->
                        fragment.arguments = Bundle().also { it.putString("isRecommend", "1") }
                    })
                }
                "friend" -> { //好友页
                    fragments.add(HomeAllVideoFragment())
                }
                else -> { //活动页
                    fragments.add(ActivityFragment())
                }
            }
        }
        homeVideoTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        listTitle.forEach {
            homeVideoTabLayout.addTab(it)
        }
        homeVideoTabLayout.setupWithViewPager(homeVideoViewPager)
        // The adapter uses childFragmentManager and the same two lists, so page titles line up
        // with the tabs.
        viewPagerFragmentAdapter = ViewPagerFragmentAdapter(childFragmentManager, fragments, listTitle)
        homeVideoViewPager.apply {
            adapter = viewPagerFragmentAdapter
            // The listener moves the tab indicator as the pages scroll.
            addOnPageChangeListener(object : TabLayout.TabLayoutOnPageChangeListener(homeVideoTabLayout.tabLayout) {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })
            // Set after the adapter is attached so the index points into the new pages.
            currentItem = defaultIndex
        }
        homeVideoTabLayout.setupWithViewPager(homeVideoViewPager)
        // Keeps up to three pages on each side alive, so with four or fewer tabs no page fragment
        // is recreated when switching.
        homeVideoViewPager.offscreenPageLimit = 3
    }

    override fun error() {
    }

    override fun loadInitData() {
        refresh()
    }

    private fun refresh() {
        // The presenter's reply arrives in resultTabList.
        mPresenter.requestTabList("ACTIVITIONPAGE")
    }

    override fun fragmentVisibleToUser() {
        super.fragmentVisibleToUser()
        // The unread count is refreshed only when the host is FrameActivityMain.
        if (activity is FrameActivityMain)
            (activity as FrameActivityMain).getAllMsgUnreadNum()
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

}

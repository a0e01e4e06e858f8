/*
 * Hosts two child pages, a match center and a past-match list, in a ViewPager tied to a TabLayout,
 * and passes visibility changes to whichever child page is current. setUpView must run first,
 * because it binds the views and fills the parallel title and fragment lists that the adapter and
 * every later currentItem lookup rely on. When the hidden state toggles, the current child is
 * notified and starts or submits its data collection. onPause submits only when the hosting
 * FrameActivityMain reports tab index 1.
 */
package com.pridetro.dance.match

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.match.matchcenter.MatchCenterFragment
import com.pridetro.dance.match.pastmatch.PastMatchFragment
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import kotlin.jvm.JvmStatic

class NewMatchFragment : BaseFragment<BasePresenter<BaseView>>() {
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    /**
     * Titles and fragments are parallel lists: index i of each describes page i, so the pager's
     * currentItem indexes mFragmentList directly.
     */
    private val mTitleList = ArrayList<String>()
    private val mFragmentList = ArrayList<Fragment>()

    companion object {
        @JvmStatic
        fun newInstance(): NewMatchFragment {
            return NewMatchFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_match
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun setUpView(rootView: View?) {
        // With a null root the lateinit views stay unset, and later accesses throw inside the
        // handlers' try blocks, where the exception is swallowed.
        if (rootView == null) return
        mTabLayout = rootView.findViewById(R.id.tab_layout)
        mViewPager = rootView.findViewById(R.id.view_pager)
        setTabUI()
    }

    private fun setTabUI() {
        mTitleList.add("活动中心")
        mTitleList.add("往期活动")
        mFragmentList.add(MatchCenterFragment.newInstance())
        mFragmentList.add(PastMatchFragment.newInstance())
        // Using childFragmentManager scopes the page fragments to this fragment rather than to the
        // activity.
        val adapter =
            BaseFragmentPagerAdapter(
                childFragmentManager,
                mFragmentList,
                mTitleList
            )
        mViewPager.adapter = adapter
        mTabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * 将显示/隐藏状态转发给当前页的子Fragment，
     * 显示时开始数据收集，隐藏时提交数据收集
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the current page is notified, and the other page gets nothing. Any exception is
        // swallowed, so a failure here still lets the data-collection block below run.
        try {
            // MatchCenterFragment gets pauseVideo(hidden) before its own onHiddenChanged, and
            // PastMatchFragment gets only the latter.
            if (mFragmentList[mViewPager.currentItem] is MatchCenterFragment) {
                (mFragmentList[mViewPager.currentItem] as MatchCenterFragment).pauseVideo(hidden)
                (mFragmentList[mViewPager.currentItem] as MatchCenterFragment).onHiddenChanged(
                    hidden
                )
            }
            if (mFragmentList[mViewPager.currentItem] is PastMatchFragment){
                (mFragmentList[mViewPager.currentItem] as PastMatchFragment).onHiddenChanged(
                    hidden
                )
            }
        } catch (e: Exception) {
        }
        try {
            // For example, with page 1 current, hidden=false calls
            // PastMatchFragment.initDataCollect and hidden=true calls its addDataCollect.
            if (!hidden) {
                // 显示时开始数据收集
                if (mFragmentList[mViewPager.currentItem] is MatchCenterFragment) {
                    (mFragmentList[mViewPager.currentItem] as MatchCenterFragment).initDataCollect()
                }
                if (mFragmentList[mViewPager.currentItem] is PastMatchFragment) {
                    (mFragmentList[mViewPager.currentItem] as PastMatchFragment).initDataCollect()
                }
            } else {
                // 隐藏时提交数据收集
                if (mFragmentList[mViewPager.currentItem] is MatchCenterFragment) {
                    (mFragmentList[mViewPager.currentItem] as MatchCenterFragment).addDataCollect()
                }
                if (mFragmentList[mViewPager.currentItem] is PastMatchFragment) {
                    (mFragmentList[mViewPager.currentItem] as PastMatchFragment).addDataCollect()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 当前处于本标签页时，提交当前页的数据收集
     */
    override fun onPause() {
        super.onPause()
        // If the activity is another type or reports any tab index other than 1, pausing submits
        // nothing.
        if (requireActivity() is FrameActivityMain) {
            if ((requireActivity() as FrameActivityMain).currentTabIndex == 1) {
                try {
                    if (mFragmentList[mViewPager.currentItem] is MatchCenterFragment) {
                        (mFragmentList[mViewPager.currentItem] as MatchCenterFragment).addDataCollect()
                    }
                    if (mFragmentList[mViewPager.currentItem] is PastMatchFragment) {
                        (mFragmentList[mViewPager.currentItem] as PastMatchFragment).addDataCollect()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}

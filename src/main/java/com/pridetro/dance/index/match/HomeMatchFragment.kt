/*
 * Shows a tab strip and a pager with one HomeMatchListFragment page per DictBean label that the
 * presenter fetches. setUpView binds the views and requests the float window and the labels. The
 * response callback refills mMatchTabList and rebuilds the pager through initVp. Because
 * mFragmentList keeps the same order as the pager pages, visibility changes can reach the current
 * page's video. Hide and show changes also switch between addDataCollect and initDataCollect.
 */
package com.pridetro.dance.index.match

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.fragment.BaseFragment
import com.pridetro.dance.R
import com.pridetro.dance.bean.DictBean
import com.pridetro.dance.bean.resp.DictListResp
import com.pridetro.dance.bean.resp.PageFloatWindowResp
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.index.mvp.contract.HomeMatchContract
import com.pridetro.dance.index.mvp.presenters.HomeMatchPresenterImpl
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.utils.PageFloatWindowHelper
import com.pridetro.dance.views.PageFloatWindowView

class HomeMatchFragment : BaseFragment<HomeMatchPresenterImpl>(), HomeMatchContract.View {

    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mPageFloatWindowView: PageFloatWindowView

    /**
     * mTitleList and mFragmentList are parallel lists: entry i of each is the title and page of
     * tab i.
     */
    private val mTitleList: ArrayList<String> = arrayListOf()
    private val mFragmentList: ArrayList<Fragment> = arrayListOf()
    private val mMatchTabList: ArrayList<DictBean> = arrayListOf()

    companion object {

        @JvmStatic
        fun newInstance() = HomeMatchFragment()

    }

    override fun createPresenter(): HomeMatchPresenterImpl {
        return HomeMatchPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_match
    }

    override fun setUpView(rootView: View?) {
        rootView?.let {
            findView(it)
            // mMatchTabList is still empty here, so initVp returns at once. Pages appear only
            // after getVideoLabelByDictTypeResp.
            initVp(mMatchTabList)
            getFloatWindow()
            mPresenter.getVideoLabelByDictType()
        }
    }

    private fun findView(rootView: View) {
        mTabLayout = rootView.findViewById(R.id.tab_layout)
        mViewPager = rootView.findViewById(R.id.view_pager)
        mPageFloatWindowView = rootView.findViewById(R.id.page_float_window_view)
    }

    /**
     * Clears both lists before refilling them, so a repeated response replaces the pages instead
     * of appending duplicates. Null or empty input leaves the current pager untouched.
     */
    private fun initVp(tabList: ArrayList<DictBean>?) {
        if (tabList.isNullOrEmpty()) return
        mTitleList.clear()
        mFragmentList.clear()
        tabList.forEach { tab ->
            mTitleList.add(tab.dictLabel)
            mFragmentList.add(HomeMatchListFragment.newInstance(tab.dictValue))
        }
        // Uses childFragmentManager because the pages are nested inside this fragment.
        val adapter = BaseFragmentPagerAdapter(childFragmentManager, mFragmentList, mTitleList)
        mViewPager.adapter = adapter
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.currentItem = 0
    }

    /**
     * A null response or null data is ignored. An empty list clears mMatchTabList but keeps the
     * old pages, because initVp is skipped.
     */
    override fun getVideoLabelByDictTypeResp(resp: DictListResp?) {
        resp?.data?.let {
            mMatchTabList.clear()
            mMatchTabList.addAll(it)
            if (mMatchTabList.isNotEmpty()) {
                // Marks only the first label as selected, which matches initVp resetting
                // currentItem to 0.
                mMatchTabList[0].isSelected = true

                initVp(mMatchTabList)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //停止播放
        if (!isVisibleToUser) {
            // Stops every Jzvd player once this fragment is no longer visible to the user.
            Jzvd.releaseAllVideos()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Any exception is swallowed. For example, with no pages yet, currentItem 0 indexes an
        // empty mFragmentList and throws.
        try {
            if (mFragmentList[mViewPager.currentItem] is HomeMatchListFragment) {
                (mFragmentList[mViewPager.currentItem] as HomeMatchListFragment).pauseVideo(hidden)
            }
        } catch (e: Exception) {

        }

        if (!hidden) {
            initDataCollect()
        } else {
            addDataCollect()
        }
    }

    /**
     * Forwards a hidden flag to the current page without the data-collection calls that
     * onHiddenChanged makes.
     */
    fun pauseVideo(hidden: Boolean) {
        try {
            if (mFragmentList[mViewPager.currentItem] is HomeMatchListFragment)
                (mFragmentList[mViewPager.currentItem] as HomeMatchListFragment).pauseVideo(hidden)
        } catch (e: Exception) {
        }
    }

    private fun getFloatWindow() {
        PageFloatWindowHelper.getHomeMatchFloatWindow(object : OnRespListener {
            override fun onResp(resp: BaseResp?) {
                // A null response hides the window. Non-null responses of any other type leave it
                // unchanged.
                if (resp == null) {
                    mPageFloatWindowView.gone()
                } else {
                    if (resp is PageFloatWindowResp) {
                        mPageFloatWindowView.setData(resp)
                    }
                }
            }
        })
    }

}

package com.pridetro.dance.index

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.index.lookaround.fragment.FollowFragment
import com.pridetro.dance.index.lookaround.fragment.HomeTeamListFragment
import com.pridetro.dance.index.lookaround.fragment.LatestMomentFragment
import com.pridetro.dance.index.match.HomeMatchFragment
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper
import java.util.ArrayList
import java.util.HashMap

class LookAroundFragment : BaseFragment<BasePresenter<BaseView>>() {
    /**
     * Both views are set in findView; if setUpView gets a null root they stay unset, and any later
     * access to them throws.
     */
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager

    /**
     * Tab titles, paired by index with mFragmentList, so the two lists must stay the same length
     * and in the same order.
     */
    private val mTitleList = ArrayList<String>()
    /**
     * Every page lookup in this class is mFragmentList[mViewPager.currentItem], so a pager index
     * maps directly to this list's order.
     */
    private val mFragmentList = ArrayList<Fragment>()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_look_around
    }

    /**
     * findView must run before initVp, because initVp uses both views.
     */
    override fun setUpView(rootView: View?) {
        findView(rootView)
        initVp()
    }

    private fun findView(rootView: View?) {
        if (null == rootView) {
            return
        }
        mTabLayout = rootView.findViewById(R.id.tab_layout)
        mViewPager = rootView.findViewById(R.id.view_pager)
    }

    /**
     * No presenter is created; this fragment only hosts the pager and passes calls on to its
     * pages.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    private fun initVp() {
        mTitleList.add("团队")
        mTitleList.add("关注")
        mTitleList.add("最新")
        mTitleList.add("活动风采")
        mFragmentList.add(HomeTeamListFragment.newInstance())
        mFragmentList.add(FollowFragment.newInstance())
        mFragmentList.add(LatestMomentFragment.newInstance())
        mFragmentList.add(HomeMatchFragment.newInstance())
        // The adapter uses childFragmentManager, so the four pages are children of this fragment
        // and share its lifecycle.
        val adapter = BaseFragmentPagerAdapter(
            childFragmentManager,
            mFragmentList,
            mTitleList
        )
        mViewPager.adapter = adapter
        // A limit of 10 is larger than the three neighbours any page among four can have, so all
        // pages stay alive once created and keep their state across tab switches.
        mViewPager.offscreenPageLimit = 10
        mTabLayout.setupWithViewPager(mViewPager)
        // Set before the listener is added, so opening on index 2 runs no login check; index 2 is
        // not a login-gated page anyway.
        mViewPager.currentItem = 2

        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                try {
                    // Pages 0 and 1 require login. Without it the login screen opens and the pager
                    // is moved to index 2. Any exception here is swallowed.
                    if ((position == 0 || position == 1) && !UserHelper.isLogin()) {
                        CommonUtils.openLoginActivity(this@LookAroundFragment.getThisContext(), true)
                        mViewPager.currentItem = 2
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * The first block is outside the try, so an exception from a page's pauseVideo propagates,
     * while the data collection calls below are guarded.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The else-if chain makes exactly one pauseVideo call, on the visible page only; the other
        // pages are not touched.
        if (mFragmentList[mViewPager.currentItem] is LatestMomentFragment) {
            (mFragmentList[mViewPager.currentItem] as LatestMomentFragment).pauseVideo(hidden)
        } else if (mFragmentList[mViewPager.currentItem] is HomeMatchFragment) {
            (mFragmentList[mViewPager.currentItem] as HomeMatchFragment).pauseVideo(hidden)
        } else if (mFragmentList[mViewPager.currentItem] is FollowFragment) {
            (mFragmentList[mViewPager.currentItem] as FollowFragment).pauseVideo(hidden)
        } else if (mFragmentList[mViewPager.currentItem] is HomeTeamListFragment) {
            (mFragmentList[mViewPager.currentItem] as HomeTeamListFragment).pauseVideo(hidden)
        }

        try {

            // On showing, the visible page starts collection with initDataCollect; on hiding, it
            // records with addDataCollect. Only the current page takes part.
            if (!hidden) {
                if (mFragmentList[mViewPager.currentItem] is HomeTeamListFragment) {
                    (mFragmentList[mViewPager.currentItem] as HomeTeamListFragment).initDataCollect()
                }

                if (mFragmentList[mViewPager.currentItem] is FollowFragment) {
                    (mFragmentList[mViewPager.currentItem] as FollowFragment).initDataCollect()
                }

                if (mFragmentList[mViewPager.currentItem] is LatestMomentFragment) {
                    (mFragmentList[mViewPager.currentItem] as LatestMomentFragment).initDataCollect()
                }
                if (mFragmentList[mViewPager.currentItem] is HomeMatchFragment) {
                    (mFragmentList[mViewPager.currentItem] as HomeMatchFragment).initDataCollect()
                }
            } else {
                if (mFragmentList[mViewPager.currentItem] is HomeTeamListFragment) {
                    (mFragmentList[mViewPager.currentItem] as HomeTeamListFragment).addDataCollect()
                }

                if (mFragmentList[mViewPager.currentItem] is FollowFragment) {
                    (mFragmentList[mViewPager.currentItem] as FollowFragment).addDataCollect()
                }

                if (mFragmentList[mViewPager.currentItem] is LatestMomentFragment) {
                    (mFragmentList[mViewPager.currentItem] as LatestMomentFragment).addDataCollect()
                }
                if (mFragmentList[mViewPager.currentItem] is HomeMatchFragment) {
                    (mFragmentList[mViewPager.currentItem] as HomeMatchFragment).addDataCollect()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Recording on pause runs only when the host is FrameActivityMain and its currentTabIndex is
     * 0, so pausing while the host shows another tab records nothing here.
     */
    override fun onPause() {
        super.onPause()
        // requireActivity throws if the fragment is detached, and this check sits outside the try.
        if (requireActivity() is FrameActivityMain) {
            if ((requireActivity() as FrameActivityMain).currentTabIndex == 0) {
                try {


                    if (mFragmentList[mViewPager.currentItem] is HomeTeamListFragment) {
                        (mFragmentList[mViewPager.currentItem] as HomeTeamListFragment).addDataCollect()
                    }

                    if (mFragmentList[mViewPager.currentItem] is FollowFragment) {
                        (mFragmentList[mViewPager.currentItem] as FollowFragment).addDataCollect()
                    }

                    if (mFragmentList[mViewPager.currentItem] is LatestMomentFragment) {
                        (mFragmentList[mViewPager.currentItem] as LatestMomentFragment).addDataCollect()
                    }
                    if (mFragmentList[mViewPager.currentItem] is HomeMatchFragment) {
                        (mFragmentList[mViewPager.currentItem] as HomeMatchFragment).addDataCollect()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Public entry for the host, with the same dispatch as the first block of onHiddenChanged, so
     * the host can pause or resume the visible page's video without hiding this fragment.
     */
    fun pauseVideo(hidden: Boolean) {
        if (mFragmentList[mViewPager.currentItem] is LatestMomentFragment) {
            (mFragmentList[mViewPager.currentItem] as LatestMomentFragment).pauseVideo(hidden)
        } else if (mFragmentList[mViewPager.currentItem] is HomeMatchFragment) {
            (mFragmentList[mViewPager.currentItem] as HomeMatchFragment).pauseVideo(hidden)
        } else if (mFragmentList[mViewPager.currentItem] is FollowFragment) {
            (mFragmentList[mViewPager.currentItem] as FollowFragment).pauseVideo(hidden)
        } else if (mFragmentList[mViewPager.currentItem] is HomeTeamListFragment) {
            (mFragmentList[mViewPager.currentItem] as HomeTeamListFragment).pauseVideo(hidden)
        }

    }


    /**
     * Jumps straight to index 2, the LatestMomentFragment slot. That page is not login-gated, so
     * the page listener does not redirect.
     */
    fun showLatestMomentFragment() {
        mViewPager.currentItem = 2
        // The check is against the current page after the jump, so the refresh reaches index 2
        // only if that slot still holds a LatestMomentFragment.
        if (mFragmentList[mViewPager.currentItem] is LatestMomentFragment) {
            (mFragmentList[mViewPager.currentItem] as LatestMomentFragment).refreshData()
        }

    }

    /**
     * For example, with path "lastMoment/detail", the split gives ["lastMoment", "detail"]. The
     * loop joins them back into subPath "lastMoment/detail", and the first segment picks the
     * branch. A single segment such as "lastMoment" returns before dispatch.
     */
    fun router(path: String, parameters: HashMap<String, String>) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        val paths = path.split("/")
        if (paths.isEmpty()) {
            return
        }

        val sb = StringBuilder()
        // A "/" goes after every segment except the last, so no separator trails the result.
        for ((index, path) in paths.withIndex()) {
            if (index != paths.size - 1) {
                // 不是最后一个元素
                sb.append(path).append("/")
            } else {
                sb.append(path)
            }
        }
        val subPath = sb.toString()
        // This check comes after subPath is built, so a single-segment path does that work and
        // then does nothing.
        if (paths.size == 1) {
            return
        }
        // Only the first segment chooses the target; every value other than "lastMoment" falls
        // into the empty else branch.
        val execute = paths[0]
        when (execute) {
            "lastMoment" -> {
                // Forwarding happens only when the pager is already on a LatestMomentFragment. The
                // router does not switch pages, so from any other tab the call does nothing.
                if (mFragmentList[mViewPager.currentItem] is LatestMomentFragment) {
                    (mFragmentList[mViewPager.currentItem] as LatestMomentFragment).router(
                        subPath,
                        parameters
                    )
                }
                when (mViewPager.currentItem) {//0.团队 1.关注 2.最新 3.活动风采

                }

            }

            else -> {


            }
        }

    }

    companion object {
        @JvmStatic
        fun newInstance() = LookAroundFragment()
    }

}

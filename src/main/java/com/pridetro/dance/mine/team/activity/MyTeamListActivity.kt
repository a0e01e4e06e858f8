/*
 * Shows the team screen as two pager tabs, each backed by a fragment, under a toolbar whose right
 * button checks whether a team may be created and a search row that opens team search. setUpView
 * sets up the toolbar, binds the views, wires the clicks and fills the pager, then picks a
 * starting tab from the intent. Titles and fragments sit in parallel lists, so one pager position
 * indexes both.
 */
package com.pridetro.dance.mine.team.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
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
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.mine.team.fragment.AllTeamListFragment
import com.pridetro.dance.mine.team.fragment.MyTeamListFragment
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.disposables.Disposable

class MyTeamListActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>() {
    /**
     * Entry i is the tab title for fragment i in mFragmentList; both lists stay empty until initVp
     * runs.
     */
    private val mTitleList = ArrayList<String>()
    private val mFragmentList = ArrayList<Fragment>()

    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager

    override fun createPresenter(): BasePresenter<BaseView>? = null
    override fun getLayoutResId() = R.layout.activity_my_team_list

    override fun setUpView() {
        initTitle()
        findView()
        setClickListener()
        // findView has to run before this, because initVp reads the lateinit mViewPager.
        initVp()

        // Optional starting tab given as a string, e.g. "1" selects the second tab. An index at or
        // past the tab count is ignored. A non-numeric value throws, and the exception is
        // swallowed, which leaves the first tab showing. The size check depends on initVp having
        // already filled mTitleList.
        val pos = intent.getStringExtra("position")
        if (!TextUtils.isEmpty(pos)) {
            try {
                val index = pos!!.toInt()
                if (index < mTitleList.size) {
                    mViewPager.currentItem = index
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reads a routerPath extra such as "/all/x". It drops the leading slash, splits the rest on
     * "/", and a route type of "all" moves the pager to the second tab.
     */
    private fun router() {
        var routerPath = intent.getStringExtra("routerPath") ?: ""
        if (routerPath.startsWith("/")) {
            routerPath = routerPath.substring(1, routerPath.length)
        }
        val split = routerPath?.split("/")
        if (split.isNullOrEmpty()) return

        // route type: the first path segment, or the second if the first is empty
        val type = if (!TextUtils.isEmpty(split[0])) {
            split[0]
        } else {
            split[1]
        }

        if (type == "all") {
            mViewPager.currentItem = 1
        }
    }

    private fun initVp() {
        mTitleList.add("我的团队")
        mTitleList.add("全部团队")

        mFragmentList.add(MyTeamListFragment.newInstance())
        mFragmentList.add(AllTeamListFragment.newInstance())

        val adapter = BaseFragmentPagerAdapter(supportFragmentManager, mFragmentList, mTitleList)
        mViewPager.adapter = adapter
        mTabLayout.setupWithViewPager(mViewPager)
    }

    private fun findView() {
        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.view_pager)
    }

    private fun setClickListener() {
        // Shows loading, asks TeamHelper whether a team can be created, and passes the request's
        // Disposable to addDisposable. When the result arrives, loading is hidden. Only an HTTP_OK
        // response whose data is 0 opens CreateTeamActivity; any other result shows the server
        // message as a toast.
        tvRightMenu.click {
            showLoading()
            TeamHelper.checkTeamIsCreatable(object :
                TeamHelper.CheckTeamIsCreatableListener {
                override fun onDisposableCreate(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun checkTeamIsCreatable(resp: DataResp) {
                    hideLoading()
                    if (resp.code == BaseHR.HTTP_OK) {
                        if (resp.data == 0) {
                            startActivity(Intent(thisContext, CreateTeamActivity::class.java))
                        } else {
                            showToast(resp.message)
                        }
                    } else {
                        showToast(resp.message)
                    }
                }
            })
        }

        findViewById<TextView>(R.id.rl_search).click {
            startActivity(Intent(thisContext, SearchTeamActivity::class.java))
        }
    }

    private fun initTitle() {
        setStatusBar(getCompatColor(R.color.colorF7))
        setLeft(true, "返回")
        tvToolbarTitle.text = "团队"
        tvToolbarTitle.textSize = 22.0F
        tvRightMenu.visible()
        tvRightMenu.text = "创建团队"
        tvRightMenu.textSize = 17.0F
        tvRightMenu.setTextColor(getCompatColor(R.color.colorMain))
    }

    /**
     * On each pause, the fragment on the current page is cast to BaseFragment and told to
     * addDataCollect. Any exception, such as a failed cast, is swallowed.
     */
    override fun onPause() {
        super.onPause()
        try {
            (mFragmentList[mViewPager.currentItem] as BaseFragment<*>).addDataCollect()
        } catch (e: Exception) {
        }
    }
}

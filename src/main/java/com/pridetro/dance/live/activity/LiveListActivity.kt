/*
 * Shows two tabs, live streams and course playbacks, in one container and switches between them
 * with a radio group. Each fragment is created once, found again by its tag, and after that only
 * shown or hidden, so switching tabs keeps both fragment instances.
 */
package com.pridetro.dance.live.activity

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.live.fragment.CoursePlaybackListFragment
import com.pridetro.dance.live.fragment.LiveListFragment

/**
 * 直播列表
 */
class LiveListActivity : BaseActivity<BasePresenter<BaseView>>() {

    /**
     * The tags let showFragment find a fragment that was already added instead of creating a
     * second one.
     */
    private val TAG_LIVE_LIST = "tag_live_list"
    private val TAG_COURSE_PLAYBACK_LIST = "tag_course_playback_list"

    private lateinit var mRgBox: RadioGroup
    private lateinit var mRbLive: RadioButton
    private lateinit var mRbPlayback: RadioButton
    /**
     * Index of the visible tab, 0 for live and 1 for playback. It starts at 0 to match the first
     * showFragment call.
     */
    private var currentTabIndex = 0
    private var currentFragment: Fragment? = null

    override fun setUpView() {
        tvToolbarTitle.text = "直播列表"
        setLeft(true, "返回")

        findView()
        showFragment(0)
        // Checking the live button after showFragment(0) fires the change listener with index 0.
        // showTab drops it because currentTabIndex is already 0.
        mRgBox.check(mRbLive.id)

    }

    private fun findView() {
        mRgBox = findViewById(R.id.rg_box)
        mRbLive = findViewById(R.id.rb_live)
        mRbPlayback = findViewById(R.id.rb_playback)
        mRgBox.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                // Any unknown id falls back to the live tab.
                val index = when (checkedId) {
                    R.id.rb_live -> 0
                    R.id.rb_playback -> 1
                    else -> 0
                }
                showTab(index)
            }
        })
    }

    private fun showTab(index: Int) {
        if (index == currentTabIndex) return
        showFragment(index)
        currentTabIndex = index
    }

    private fun showFragment(index: Int) {
        val currentManager = supportFragmentManager
        val currentTransaction = currentManager.beginTransaction()
        var tag: String = ""
        var fragment: Fragment? = null

        when (index) {
            0 -> {
                tag = TAG_LIVE_LIST
                // Reuses the fragment already held under this tag and creates one only when none
                // exists.
                fragment = currentManager.findFragmentByTag(tag) ?: LiveListFragment.newInstance()
            }

            1 -> {
                tag = TAG_COURSE_PLAYBACK_LIST
                fragment = currentManager.findFragmentByTag(tag) ?: CoursePlaybackListFragment.newInstance()

            }
            else -> return
        }
        // A fragment is added only the first time; later calls just show it.
        if (!fragment.isAdded) {
            currentTransaction.add(R.id.fl_main_content, fragment, tag)
        }
        currentTransaction.show(fragment)
        // Hides the fragment shown before; on the first call currentFragment is null, so nothing
        // is hidden.
        if (currentFragment != null) {
            currentTransaction.hide(currentFragment!!)
        }
        currentFragment = fragment
        currentTransaction.commit()
    }

    override fun createPresenter(): BasePresenter<BaseView>? {

        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_live_list
    }

}

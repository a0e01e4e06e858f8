/*
 * Lets the user pick a chat partner from two tabs, one for friends and one for recent chats. Each
 * tab is a fragment that gets the same optional map from the launching intent. The search bar
 * opens SearchChatFriendActivity with that map as well. On pause, the fragment on the current page
 * is asked to record its data collection.
 */
package com.pridetro.dance.im.activity

import android.content.Intent
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.im.fragment.ChooseLastChatListFragment
import com.pridetro.dance.im.fragment.ChooseMyFriendListFragment
import androidx.viewpager.widget.ViewPager

class ChooseChatFriendActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>() {
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    /**
     * Read from the "map" extra and may be null; it is passed on unchanged to both fragments and
     * to the search screen.
     */
    private var map:HashMap<String,String>? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_choose_chat_friend
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun setUpView() {
        setLeft(true,"返回")
        tvToolbarTitle.text = "选择好友"
        // A missing extra gives null, but an extra of another type would throw ClassCastException
        // here.
        map = intent.getSerializableExtra("map") as HashMap<String,String>?
        findView()
        setClickListener()
        initVp()
    }

    private fun findView(){
        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.view_pager)
    }

    private fun setClickListener(){
        val view:RelativeLayout = findViewById(R.id.rl_search)
        view.click {
            val intent = Intent(getThisContext(), SearchChatFriendActivity::class.java)
            intent.putExtra("map",map)
            startActivity(intent)
        }
    }

    /**
     * Titles and fragments are added in the same order, so mTitleList[i] labels the tab for
     * mFragmentList[i].
     */
    private fun initVp(){
        mTitleList.add("我的好友")
        mTitleList.add("最近聊天")
        mFragmentList.add(ChooseMyFriendListFragment.newInstance(map))
        mFragmentList.add(ChooseLastChatListFragment.newInstance(map))
        val adapter = BaseFragmentPagerAdapter(supportFragmentManager, mFragmentList, mTitleList)
        mViewPager.adapter = adapter
        mTabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * Declared below their use, but property initializers run when the object is built, so both
     * lists exist before setUpView.
     */
    private val mTitleList = ArrayList<String>()
    private val mFragmentList = ArrayList<Fragment>()

    override fun onPause() {
        super.onPause()
        try {
            // Any exception is dropped, for example an index or lateinit error if this runs before
            // initVp has filled the lists.
            val fragment = mFragmentList[mViewPager.currentItem]
            (fragment as BaseFragment<*>).addDataCollect()
        }catch (e:Exception){
        }
    }
}

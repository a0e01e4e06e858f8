/*
 * Implements a keyword search screen that switches between three panels: saved search history,
 * nothing, or tabbed result pages. Setup loads up to ten recent keywords from shared preferences
 * as a JSON list and focuses the input after a short delay. Submitting a keyword builds the tab
 * pager on the first search only, then hands the text to the fragment on the current tab. Every
 * dispatch moves the keyword to the front of the stored history. Video playback is released on tab
 * change, on pause and through the back key.
 */
package com.pridetro.dance.index.activity

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.listener.SimpleTextWatcher
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.SoftInputUtil
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.GsonUtil
import com.pridetro.dance.comm.util.SharedPreferencesTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.index.search.fragment.SearchCourseFragment
import com.pridetro.dance.index.search.fragment.SearchMatchFragment
import com.pridetro.dance.index.search.fragment.SearchMemberFragment
import com.pridetro.dance.index.search.fragment.SearchMomentFragment
import com.pridetro.dance.index.search.fragment.SearchTeamFragment
import com.pridetro.dance.index.search.fragment.SearchVideoFragment
import com.pridetro.dance.ui.base.UiUtil

class SearchActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>() {


    private val mSearchTypeList = ArrayList<String>()
    private val mFragmentList = ArrayList<Fragment>()
    /**
     * Index into mFragmentList of the tab that receives the keyword; it is updated only by the
     * pager's page-change listener.
     */
    private var mCurPosition: Int = 0
    /**
     * Most recent keyword first; null until loaded, and rebuilt as a new list when history is
     * cleared.
     */
    private var historyList: ArrayList<String>? = null
    /**
     * Guards initVp so the tabs and fragments are added once; a second call would append duplicate
     * titles and fragments.
     */
    private var mIsFirstSearch: Boolean = true

    //搜索
    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    private lateinit var mEtSearch: EditText
    private lateinit var llHistorySearchGroup: LinearLayout
    private lateinit var svHistorySearch: ScrollView
    private lateinit var mIvClear: ImageView

    override fun getLayoutResId(): Int {
        return R.layout.activity_search
    }

    /**
     * findView must run first, since the listeners and the history rendering read the lateinit
     * views it assigns.
     */
    override fun setUpView() {
        findView()
        initEditText()
        setClickListener()
        historyList =
            GsonUtil.toList(
                SharedPreferencesTool.getSharedPreferences(
                    "SP_HISTORYSEARCH_ARCTILE",
                    ""
                ), String::class.java
            )
        initHistorySearchView()
        // Focus and the soft keyboard are requested 300 ms later, after setup returns, rather than
        // during setup.
        Handler(Looper.myLooper()!!).postDelayed({
            mEtSearch.isFocusable = true
            mEtSearch.isFocusableInTouchMode = true
            mEtSearch.requestFocus()
            SoftInputUtil.showSoftInput(thisContext)
        }, 300)
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    private fun findView() {
        mViewPager = findViewById(R.id.viewpager_search)
        mTabLayout = findViewById(R.id.tab_category)
        mEtSearch = findViewById(R.id.et_search)
        llHistorySearchGroup = findViewById(R.id.ll_historysearch_group)
        svHistorySearch = findViewById(R.id.sv_historysearch)
        mIvClear = findViewById(R.id.iv_clear)
    }

    private fun setClickListener() {
        findViewById<ImageView>(R.id.iv_clear).click {
            mEtSearch.setText("")
        }
        // Clearing empties both the stored JSON and the in-memory list, so initHistorySearchView
        // falls into the hide-everything state.
        findViewById<TextView>(R.id.tv_clear).click {
            SharedPreferencesTool.setEditor("SP_HISTORYSEARCH_ARCTILE", "")
            historyList = arrayListOf()
            initHistorySearchView()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            finish()
        }
    }

    private fun initEditText() {


        // Only the IME search action is handled; returning false for blank input or other actions
        // leaves the event to default handling.
        mEtSearch.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(getViewText(mEtSearch))) {
                    showToast("请输入关键字")
                    return@setOnEditorActionListener false
                }
                startSearch(textView)
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        mEtSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // Emptying the field, whether typed or by the clear icon, brings back the history
                // panel (or no panel), hiding any results.
                val empty = TextUtils.isEmpty(charSequence)
                if (empty) {
                    mIvClear.gone()
                    initHistorySearchView()
                } else {
                    mIvClear.visible()
                }
            }
        })

    }

    /**
     * Titles and fragments are paired by index, so both lists must keep the same order and length.
     */
    private fun initVp() {

        mSearchTypeList.add("动态")
        mSearchTypeList.add("课程")
        mSearchTypeList.add("视频")
        mSearchTypeList.add("团队")
        mSearchTypeList.add("用户")

        mFragmentList.add(SearchMomentFragment.newInstance())
        mFragmentList.add(SearchCourseFragment.newInstance())
        mFragmentList.add(SearchVideoFragment.newInstance())
        mFragmentList.add(SearchTeamFragment.newInstance())
        mFragmentList.add(SearchMemberFragment.newInstance())

        val adapter = BaseFragmentPagerAdapter(
            supportFragmentManager,
            mFragmentList,
            mSearchTypeList
        )
        mViewPager.adapter = adapter
        // A limit of 6 exceeds the five pages, so every fragment stays alive and keeps its results
        // when tabs change.
        mViewPager.offscreenPageLimit = 6
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(postion: Int) {
                // Switching tabs stops any playing video and then re-sends the current keyword to
                // the newly selected fragment.
                Jzvd.releaseAllVideos()
                mCurPosition = postion;
                guideFragment()
            }
        })


    }

    /**
     * 1 shows history, 2 hides every panel, 3 shows tabs and results; any other value changes
     * nothing.
     */
    private fun setViewVisibility(tag: Int) {
        when (tag) {
            1 -> {
                svHistorySearch.visibility = View.VISIBLE
                mTabLayout.visibility = View.GONE
                mViewPager.visibility = View.GONE
            }
            2 -> {
                svHistorySearch.visibility = View.GONE
                mTabLayout.visibility = View.GONE
                mViewPager.visibility = View.GONE
            }
            3 -> {
                svHistorySearch.visibility = View.GONE
                mTabLayout.visibility = View.VISIBLE
                mViewPager.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The view is nullable so a caller without a focused view can skip hiding the keyboard.
     */
    private fun startSearch(view: View?) {

        if (view != null) {
            SoftInputUtil.hideSoftInput(this, view)
        }
        setViewVisibility(3);
        if (mIsFirstSearch) {
            initVp()
        }
        mIsFirstSearch = false;
        guideFragment()
    }


    /**
     * Sends the field's current text to whichever fragment sits at mCurPosition, matched by its
     * concrete type.
     */
    private fun guideFragment() {
        if (mFragmentList.size < mCurPosition) {
            return
        }
        val viewText = getViewText(mEtSearch)
        when (val fragment = mFragmentList[mCurPosition]) {
            is SearchMomentFragment -> {
                fragment.startSearch(viewText)
            }
            is SearchMatchFragment -> {
                fragment.startSearch(viewText)
            }
            is SearchCourseFragment -> {
                fragment.startSearch(viewText)
            }
            is SearchVideoFragment -> {
                fragment.startSearch(viewText)
            }
            is SearchTeamFragment -> {
                fragment.startSearch(viewText)
            }
            is SearchMemberFragment -> {
                fragment.startSearch(viewText)
            }
        }
        //更新搜索记录
        updateHistoryData(viewText)
    }

    /**
     * Rebuilds every history row from scratch, so it can be called again after the list changes
     * without leaving duplicate rows.
     */
    private fun initHistorySearchView() {
        if (this.historyList == null || historyList!!.size == 0) {
            setViewVisibility(2);
            return
        }
        //刷新本地记录
        llHistorySearchGroup.removeAllViews()
        for (str in this.historyList!!) {
            val view = View.inflate(UiUtil.getContext(), R.layout.item_search_history_word, null)
            val textView = view.findViewById<TextView>(R.id.tv_menu)
            textView.text = str
            // Tapping a row fills the field, which also shows the clear icon through the text
            // watcher, and then searches as if the keyboard's search key had been pressed.
            view.setOnClickListener {
                mEtSearch.setText(str)
                startSearch(mEtSearch)
            }
            llHistorySearchGroup.addView(view)
        }
        setViewVisibility(1)
    }

    /**
     * Keeps at most ten unique keywords, newest first. Example: with ten saved entries and a new
     * word "x", inserting at 0 makes eleven and removeAt(10) drops the oldest. If "x" is already
     * saved, it is removed first, so it simply moves to the front.
     */
    private fun updateHistoryData(search: String) {
        if (historyList == null) {
            historyList = ArrayList()
        }
        historyList!!.remove(search)
        historyList!!.add(0, search)
        if (historyList!!.size > 10) {
            historyList!!.removeAt(10)
        }
        // The whole list is written back as JSON under the same key that setUpView reads.
        SharedPreferencesTool.setEditor(
            "SP_HISTORYSEARCH_ARCTILE",
            GsonUtil.toJson(historyList)
        )
    }

    override fun onBackPressed() {
        // When the video player consumes the back press, such as to leave its own playback state,
        // the activity is not finished.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }
}

/*
 * Shows course search results as a paged list with pull-to-refresh and load-more. startSearch
 * sends one page request to the presenter. searchCourseResp takes the reply: page 1 replaces the
 * list and later pages add to it, then it sets the list and empty-text visibility. mCurPage and
 * searchWord link the two steps, because the refresh and load-more callbacks set the page and then
 * call startSearch again with the stored word. setUpView must run before a reply arrives, since
 * the handler uses the views it binds.
 */
package com.pridetro.dance.index.search.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.domain.home.course.CourseListResp
import com.pridetro.dance.index.search.adapter.SearchCourseAdapter
import com.pridetro.dance.index.search.mvp.contract.SearchCourseContract
import com.pridetro.dance.index.search.mvp.presenters.SearchCoursePresenterImpl

/**
 * 搜索结果：课程。startSearch 收到非空搜索词之前不加载。
 */
class SearchCourseFragment : BaseFragment<SearchCoursePresenterImpl>(), SearchCourseContract.View {

    private lateinit var mYRv: YRecyclerView
    private val mList = ArrayList<CourseDomain>()
    private lateinit var mAdapter: SearchCourseAdapter
    /**
     * Page of the request in flight or last loaded, starting at 1. It drops back by one when a
     * later page comes back null.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    private lateinit var mEmptyView: TextView
    private var searchWord: String = ""

    override fun setUpView(rootView: View?) {
        mYRv = rootView!!.findViewById(R.id.rv)
        mEmptyView = rootView.findViewById(R.id.tv_nodata)
        initRv()
    }

    private fun initRv() {
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = SearchCourseAdapter(thisContext, mList)
        mYRv.adapter = mAdapter
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                startSearch(searchWord)
            }

            override fun onLoadMore() {
                mCurPage += 1
                startSearch(searchWord)
            }
        })
    }

    override fun createPresenter(): SearchCoursePresenterImpl {
        return SearchCoursePresenterImpl()
    }

    override fun searchCourseResp(resp: CourseListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // A null reply on a later page undoes the load-more step, so the next load-more asks for
        // the same page again. For example, if page 3 fails, mCurPage returns to 2 and the next
        // load-more requests 3.
        if (resp == null && mCurPage > 1) {
            mCurPage -= 1
        }
        resp?.let {
            // A reply without rows clears the list only on page 1, and hides the recycler view in
            // both cases.
            if (it.data == null || it.data.rows == null) {
                if (mCurPage == 1) {
                    mList.clear()
                    mAdapter.notifyDataSetChanged()
                }
                mYRv.visibility = View.GONE
            } else {
                // Page 1 replaces the list and later pages append to it.
                if (mCurPage == 1) {
                    mList.clear()
                }
                mList.addAll(it.data.rows)
                mYRv.visibility = View.VISIBLE
                mAdapter.notifyDataSetChanged()
            }
        }
        // Runs after every reply, even a null one, so the empty text always follows what the list
        // now holds.
        if (mList.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
    }

    /**
     * Stores the word even when empty; an empty word requests nothing.
     */
    fun startSearch(searchWord: String) {
        // A new word restarts at page 1. The same word keeps the page that onRefresh or onLoadMore
        // just set, so page 2 plus a load-more requests page 3.
        if (searchWord != this.searchWord) {
            mCurPage = 1
        }
        this.searchWord = searchWord
        if (TextUtils.isEmpty(searchWord)) {
            return
        }
        mPresenter.searchCourse(mCurPage, mPageSize, searchWord)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_course
    }

    companion object {
        @JvmStatic
        fun newInstance(): SearchCourseFragment {
            return SearchCourseFragment()
        }
    }
}

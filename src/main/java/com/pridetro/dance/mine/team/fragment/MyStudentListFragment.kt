/*
 * Shows a paged list of students. setUpView looks up the views, wires the list and asks the
 * presenter for page one, and each pull-to-refresh or load-more asks for another page. The
 * presenter answers through getStudentListResp, which merges the rows into mList (the list the
 * adapter draws) and shows or hides the empty view. mCurPage is the only paging state: it moves
 * before each request and rolls back when a later page fails.
 */
package com.pridetro.dance.mine.team.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.mine.team.adapter.MyTeacherListAdapter
import com.pridetro.dance.mine.team.bean.resp.MyTeacherBean
import com.pridetro.dance.mine.team.bean.resp.MyTeacherListResp
import com.pridetro.dance.mine.team.mvp.contract.MyStudentContract
import com.pridetro.dance.mine.team.mvp.presenters.MyStudentPresenterImpl
import com.pridetro.dance.domain.base.BaseHR
import java.util.ArrayList

/**
 * 团队(我的学生)
 */
class MyStudentListFragment : BaseFragment<MyStudentPresenterImpl>(), MyStudentContract.View {
    /**
     * Page last requested. Refresh resets it to 1, load-more raises it, and a failed later page
     * lowers it again.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView

    /**
     * The adapter holds this same list, so it is changed in place and the adapter notified; it is
     * never replaced.
     */
    private val mList = ArrayList<MyTeacherBean>()
    private lateinit var mAdapter: MyTeacherListAdapter

    companion object {
        @JvmStatic
        fun newInstance(): MyStudentListFragment {
            return MyStudentListFragment()
        }
    }

    override fun setUpView(rootView: View?) {
        if (rootView == null) return
        findView(rootView)
        initRv()

        mPresenter.getStudentList(mCurPage, mPageSize)
    }

    private fun findView(rootView: View) {
        mYRv = rootView.findViewById(R.id.yrv)
        mEmptyView = rootView.findViewById(R.id.empty_view)
    }

    private fun initRv() {
        mYRv.setLayoutManager(LinearLayoutManager(thisContext))
        mAdapter = MyTeacherListAdapter(thisContext, mList)
        mYRv.setAdapter(mAdapter)

        //点击事件的回调
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                mDataActionBean?.let { it.addFocus += 1 } //点击加关注，关注数+1
            }
        })

        //刷新加载更多回调
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore() //重置 防止之前的时候没数据了，底部一直显示没有数据
                mPresenter.getStudentList(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                mCurPage += 1
                mPresenter.getStudentList(mCurPage, mPageSize)
            }
        })
    }

    /**
     * 我的学生
     */
    override fun getStudentListResp(resp: MyTeacherListResp?) {
        // Both loading indicators stop first, so neither stays on whatever the response holds.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()

        if (resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            // Page 1 comes from the first load or a refresh, so it replaces the old rows; later
            // pages append.
            if (mCurPage == 1) {
                mList.clear()
            }
            // A short page, such as 7 rows with size 10, ends paging. A full page of exactly 10
            // leaves load-more on, so the next request may bring back an empty page.
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mList.addAll(resp.data.rows)
            mAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage -= 1
        }

        //根据数据源有无 显示/隐藏空布局
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
    }

    override fun createPresenter(): MyStudentPresenterImpl {
        return MyStudentPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_student
    }
}

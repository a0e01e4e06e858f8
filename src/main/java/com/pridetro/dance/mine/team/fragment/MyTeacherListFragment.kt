/*
 * Shows a paged list of teachers with an invite button. setUpView looks up the views, binds the
 * invite click, wires the list and requests page one; refresh and load-more then ask the presenter
 * for more pages. getTeacherListResp merges the returned rows into mList, the list the adapter
 * draws, and keeps mCurPage in step. After each response it shows the empty view and the invite
 * button together when the list is empty, and hides both otherwise.
 */
package com.pridetro.dance.mine.team.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.match.matchcenter.activity.MySignedUpProductActivity
import com.pridetro.dance.mine.team.adapter.MyTeacherListAdapter
import com.pridetro.dance.mine.team.bean.resp.MyTeacherBean
import com.pridetro.dance.mine.team.bean.resp.MyTeacherListResp
import com.pridetro.dance.mine.team.mvp.contract.MyTeacherContract
import com.pridetro.dance.mine.team.mvp.presenters.MyTeacherPresenterImpl
import com.pridetro.dance.domain.base.BaseHR
import java.util.ArrayList

/**
 * 舞团（我的老师）
 */
class MyTeacherListFragment : BaseFragment<MyTeacherPresenterImpl>(), MyTeacherContract.View {
    /**
     * Page last requested. Refresh resets it to 1, load-more raises it, and a failed later page
     * lowers it again.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    /**
     * Shown or hidden together with the empty view in getTeacherListResp.
     */
    private lateinit var mTvInviteTeacher: TextView //邀请老师

    /**
     * The adapter holds this same list, so it is changed in place and the adapter notified.
     */
    private val mList = ArrayList<MyTeacherBean>()
    private lateinit var mAdapter: MyTeacherListAdapter

    companion object {
        @JvmStatic
        fun newInstance(): MyTeacherListFragment {
            return MyTeacherListFragment()
        }
    }

    override fun setUpView(rootView: View?) {
        if (rootView == null) return
        findView(rootView)
        // This has to run after findView, because it uses the lateinit view that findView assigns.
        setClickListener()
        initRv()

        mPresenter.getTeacherList(mCurPage, mPageSize)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun findView(rootView: View) {
        mYRv = rootView.findViewById(R.id.yrv)
        mEmptyView = rootView.findViewById(R.id.empty_view)
        mTvInviteTeacher = rootView.findViewById(R.id.tv_invite_teacher)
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
                // Restarts at page 1; the response handler clears the list when page 1 arrives.
                mCurPage = 1
                mYRv.hasMore() //重置 防止之前的时候没数据了，底部一直显示没有数据
                mPresenter.getTeacherList(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The counter moves before the request, and the response handler undoes the move
                // if the page fails.
                mCurPage += 1

                mPresenter.getTeacherList(mCurPage, mPageSize)
            }
        })

    }

    //设置点击
    private fun setClickListener() {
        // Opens MySignedUpProductActivity with no extras.
        mTvInviteTeacher.click {
            //邀请老师现跳转 学生已报名的产品
            startActivity(Intent(thisContext, MySignedUpProductActivity::class.java))
        }
    }

    /**
     * 我的老师
     */
    override fun getTeacherListResp(resp: MyTeacherListResp?) {
        // Both loading indicators stop first, whether the response succeeded or not.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()

        if (resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            if (mCurPage == 1) {
                mList.clear()
            }
            // A short page, such as 4 rows with size 10, turns load-more off. Exactly 10 rows
            // leaves it on.
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mList.addAll(resp.data.rows)
            mAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            // A failed page 2 sets the counter back to 1, so the next load-more retries page 2. A
            // failed page 1 leaves the existing rows untouched.
            mCurPage -= 1
        }

        //根据数据源有无 显示/隐藏空布局
        if (mList.isEmpty()) {
            mEmptyView.visible()
            mTvInviteTeacher.visible()
        } else {
            mEmptyView.gone()
            mTvInviteTeacher.gone()
        }
    }

    override fun createPresenter(): MyTeacherPresenterImpl {
        return MyTeacherPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_teacher
    }

}

/*
 * Shows a paged list of applications waiting for review and lets the user grant or deny each one.
 * setUpView builds the list and asks the presenter for page 1. Pull-to-refresh resets to page 1,
 * and load-more moves to the next page. auditListResp merges the returned rows into mList, which
 * the adapter also reads. The adapter's grant and deny callbacks send status 1 or 2 to the
 * presenter. updateMatchTeacherRecordResp then writes that status back into the row at the given
 * position.
 */
package com.pridetro.dance.match.matchcenter.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.match.matchcenter.adapter.TeacherManagerReviewListAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.TeacherManagerReviewBean
import com.pridetro.dance.match.matchcenter.bean.resp.TeacherManagerReviewListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.TeacherManagerReviewListContract
import com.pridetro.dance.match.matchcenter.mvp.presenters.TeacherManagerReviewListPresenterImpl
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.domain.base.BaseHR

class TeacherManagerReviewListActivity :
    BaseSwipeBackActivity<TeacherManagerReviewListPresenterImpl>(),
    TeacherManagerReviewListContract.View {
    private lateinit var mEmptyView: EmptyView
    private lateinit var mYRv: YRecyclerView

    /**
     * The adapter holds this same list object, so every change here must be followed by
     * notifyDataSetChanged before the rows on screen update.
     */
    private val mList = ArrayList<TeacherManagerReviewBean>()

    /**
     * One-based page number that is raised before a load-more request and lowered again in
     * auditListResp if no rows come back.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    private lateinit var mAdapter: TeacherManagerReviewListAdapter

    override fun createPresenter(): TeacherManagerReviewListPresenterImpl {
        return TeacherManagerReviewListPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_teacher_manager_review_list
    }

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "申请列表"
        mEmptyView = findViewById(R.id.empty_view)
        mYRv = findViewById(R.id.yrv)

        initRv()

        // Runs after initRv, so the adapter exists before the first response arrives.
        mPresenter.auditList(mCurPage, mPageSize)

    }

    //初始化Recycleview
    private fun initRv() {
        val mContext = getThisContext()
        val manager = LinearLayoutManager(mContext)
        mYRv.layoutManager = manager
        mAdapter = TeacherManagerReviewListAdapter(mContext, mList)
        mYRv.adapter = mAdapter
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                // Turns load-more back on, since an earlier short page may have switched it off
                // with noMoreLoading.
                mYRv.hasMore()
                mPresenter.auditList(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                mCurPage++
                mPresenter.auditList(mCurPage, mPageSize)
            }

        })
        mAdapter.setListener(object : TeacherManagerReviewListAdapter.Listener {
            //授权
            override fun onGranted(matchVideoId: Int, matchTeacherRecordId: Int, position: Int) {
                // The position is passed through so that the response can update the matching row
                // in mList.
                mPresenter.updateMatchTeacherRecord(
                    matchVideoId,
                    1,
                    matchTeacherRecordId,
                    position
                )
            }

            //拒绝
            override fun onDenied(matchVideoId: Int, matchTeacherRecordId: Int, position: Int) {
                mPresenter.updateMatchTeacherRecord(
                    matchVideoId,
                    2,
                    matchTeacherRecordId,
                    position
                )
            }

        })


    }

    //审核列表返回
    override fun auditListResp(resp: TeacherManagerReviewListResp?) {
        // Both loading indicators are stopped before any null check, so they also stop when the
        // response or its rows are null.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // If page 3 returns no rows, the page goes back to 2 and the next load-more asks for page
        // 3 again; on page 1 the list keeps its old content.
        if (resp?.data?.rows == null && mCurPage > 1) mCurPage--
        resp?.data?.rows?.let {
            // Page 1 replaces the list, and later pages are appended to it.
            if (mCurPage == 1) {
                mYRv.hasMore()
                mList.clear()
            }

            mList.addAll(resp.data.rows)
            // A page with 7 rows against a size of 10 marks the end of the list; a full final page
            // leaves load-more on until a later, shorter page comes back.
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mAdapter.notifyDataSetChanged()

            // The empty view only changes when rows arrive, so a failed first load leaves it as it
            // was.
            if (mList.isEmpty()) mEmptyView.visible() else mEmptyView.gone()

        }
    }

    //更新申请状态返回
    override fun updateMatchTeacherRecordResp(resp: DataResp?, position: Int,status:Int) {
        resp?.let {
            showToast(it.message)
            if(it.code == BaseHR.HTTP_OK){
                // Assumes position still points at the same row as when the request was made.
                mList[position].status = status//刷新列表
                mAdapter.notifyDataSetChanged()
            }


        }
    }
}

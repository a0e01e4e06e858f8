/*
 * Shows a paged list of system notification messages and offers a one-tap action to mark all of
 * them read. The first page is fetched in onResume and on pull-to-refresh, and load-more fetches
 * the next page. getMemberMessageListByMemberIdResp replaces or extends the shared list, stops
 * load-more after a short page and undoes the page step on failure. After a successful mark-read
 * reply the first page is fetched again.
 */
package com.pridetro.dance.im.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.msg.MsgTabDomain
import com.pridetro.dance.im.adapter.SystemNotifyMsgListAdapter
import com.pridetro.dance.im.bean.resp.NotifyMsgListResp
import com.pridetro.dance.im.mvp.contract.SystemNotifyMsgListContract
import com.pridetro.dance.im.mvp.presenters.SystemNotifyMsgListPresenterImpl
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.domain.base.BaseHR

class SystemNotifyMsgListActivity :
    BaseSwipeBackActivity<SystemNotifyMsgListPresenterImpl>(), SystemNotifyMsgListContract.View {
    private lateinit var mYRv: YRecyclerView
    private lateinit var mAdapter: SystemNotifyMsgListAdapter
    private lateinit var mEmptyView: EmptyView
    private var mCurPage = 1
    private val mPageSize = 10
    /**
     * Shared with the adapter and changed in place, then announced with notifyDataSetChanged.
     */
    private val mList = ArrayList<MsgTabDomain>()
    override fun getLayoutResId(): Int {
        return R.layout.activity_public_yrecycler_view_only
    }

    override fun setUpView() {
        initTitle()
        findView()
        setClickListener()
        initRv()
    }

    /**
     * This also makes the first load, since onResume follows setUpView; mYRv is already set by
     * then, so setUpView itself does not fetch.
     */
    override fun onResume() {
        super.onResume()
        mCurPage = 1
        mYRv.hasMore()
        mPresenter.getMemberMessageListByMemberId(mCurPage, mPageSize)
    }

    private fun initTitle() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "消息通知"
        tvRightMenu.visible()
        tvRightMenu.text = "一键已读"
        // The plain float overload of setTextSize uses sp units.
        tvRightMenu.textSize = 20F
        tvRightMenu.setTextColor(getCompatColor(R.color.colorMain))
    }

    private fun findView() {
        mYRv = findViewById(R.id.yrv)
        mEmptyView = findViewById(R.id.empty_view)
    }

    private fun setClickListener() {
        tvRightMenu.setOnClickListener {
            // The reply comes back in readOneClickResp.
            mPresenter.readOneClick()
        }
    }

    private fun initRv() {
        mYRv.layoutManager = LinearLayoutManager(getThisContext())
        mAdapter = SystemNotifyMsgListAdapter(getThisContext(), mList)
        mYRv.setAdapter(mAdapter)
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getMemberMessageListByMemberId(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                mCurPage += 1
                mPresenter.getMemberMessageListByMemberId(mCurPage, mPageSize)
            }
        })
    }

    override fun getMemberMessageListByMemberIdResp(resp: NotifyMsgListResp?) {
        // Both are ended because the handler cannot tell which gesture sent the request.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null) {
            if (mCurPage == 1) {
                mList.clear()
            }
            mList.addAll(resp.data)
            // With mPageSize 10, a reply of 7 rows turns load-more off. A full 10 leaves it on, so
            // the next page may come back with 0 rows and turn it off then.
            if (resp.data.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage -= 1
        }
        // The empty view also shows when the first page fails and nothing was loaded before.
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
    }

    override fun readOneClickResp(resp: DataResp) {
        // The server message is shown whatever the result code is.
        showToast(resp.message)
        if (resp.code == BaseHR.HTTP_OK) {
            // A success reloads from page 1, so the list shows the new read states.
            mCurPage = 1
            mPresenter.getMemberMessageListByMemberId(mCurPage, mPageSize)
        }
    }

    override fun createPresenter(): SystemNotifyMsgListPresenterImpl {
        return SystemNotifyMsgListPresenterImpl()
    }
}

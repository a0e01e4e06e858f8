/*
 * Lists live-start notices with pull-to-refresh and paging. Refresh and load-more both send a page
 * request, and every reply arrives in getUserMessagesByMemberIdResp. That method replaces the list
 * for page 1, appends for later pages, and shows the empty view only when no items are held.
 */
package com.pridetro.dance.live.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.live.adapter.LiveMsgListAdapter
import com.pridetro.dance.live.mvp.presenters.LiveMsgListPresenterImpl
import com.pridetro.dance.mine.team.bean.resp.MsgBean
import com.pridetro.dance.mine.team.bean.resp.MsgListResp
import com.pridetro.dance.mine.team.mvp.contract.TeamMsgListContract
import com.pridetro.dance.live.mvp.contract.LiveMsgListContract
import com.pridetro.dance.domain.base.BaseHR

/**
 * 直播通知列表
 */
class LiveMsgListActivity : BaseSwipeBackActivity<LiveMsgListPresenterImpl>(), TeamMsgListContract.View, LiveMsgListContract.View {

    private lateinit var mEmptyView: EmptyView
    private lateinit var mYRv: YRecyclerView
    private val mList = ArrayList<MsgBean>()
    private lateinit var mAdapter: LiveMsgListAdapter
    private var mCurPage = 1
    private val mPageSize = 10

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "开播通知"
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        mEmptyView = findViewById(R.id.empty_view)
        mYRv = findViewById(R.id.yrv)

        initRv()
        mPresenter.getUserMessagesByMemberId("2", mCurPage, mPageSize)
    }

    private fun initRv() {
        mYRv.setLayoutManager(LinearLayoutManager(getThisContext()))
        mAdapter = LiveMsgListAdapter(this, mList)
        mYRv.setAdapter(mAdapter)
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getUserMessagesByMemberId("2", mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page is raised before the request is sent; if that request fails, the
                // response handler lowers it again.
                mCurPage++
                mPresenter.getUserMessagesByMemberId("2", mCurPage, mPageSize)
            }

        })
    }

    override fun createPresenter(): LiveMsgListPresenterImpl {
        return LiveMsgListPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_team_msg_list
    }

    override fun getUserMessagesByMemberIdResp(resp: MsgListResp?) {
        // Ends both the refresh state and the load-more state on every response, whether it
        // succeeded or failed.
        mYRv.refreshComplete()
        mYRv.loadMoreComplete()

        val rows = resp?.data?.rows
        // A reply is used only when its code equals BaseHR.HTTP_OK and it carries rows.
        if (resp?.code == BaseHR.HTTP_OK && rows != null) {
            // Page 1 replaces the held items, so a refresh does not duplicate them. After pages 1
            // and 2 (20 items), a refresh reply of 10 rows leaves 10.
            if (mCurPage == 1) mList.clear()
            mList.addAll(rows)
            mAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage--
        }
        // Depends on the held list, so a failed refresh keeps showing the earlier items.
        if (mList.isEmpty()) visible(mEmptyView) else gone(mEmptyView)
    }

}

/*
 * Shows past matches as a paged list. setUpView wires pull-to-refresh and load-more to presenter
 * requests with the current page, a page size of 10 and match type 2, then starts a refresh. The
 * presenter's answer arrives in getPastActivityInfoResp, which stops both loading indicators and
 * rolls the page back on a missing reply. Otherwise it replaces the list on page 1 and appends on
 * later pages. Hiding and showing the fragment switch its data collection.
 */
package com.pridetro.dance.match.pastmatch

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import com.pridetro.dance.match.pastmatch.adapter.PastMatchItemAdapter
import com.pridetro.dance.match.pastmatch.mvp.contract.PastMatchContract
import com.pridetro.dance.match.pastmatch.mvp.presenters.PastMatchPresenterImpl

class PastMatchFragment: BaseFragment<PastMatchPresenterImpl>(), PastMatchContract.View {
    companion object {
        @JvmStatic
        fun newInstance(): PastMatchFragment {
            return PastMatchFragment()
        }
    }

    /**
     * This starts empty; the first page-1 response fills the list.
     */
    private val mMatchList = arrayListOf<MatchBean>()
    private lateinit var mYRv: YRecyclerView
    private lateinit var mAdapter: PastMatchItemAdapter

    private var mCurPage = 1
    private val mPageSize = 10
    private val matchType = 2

    override fun getLayoutResId(): Int {
        return R.layout.fragment_past_match
    }

    override fun createPresenter(): PastMatchPresenterImpl {
        return PastMatchPresenterImpl()
    }

    override fun setUpView(rootView: View) {
    mYRv = rootView.findViewById<YRecyclerView>(R.id.yrv)
        val manager = LinearLayoutManager(getThisContext())
        manager.orientation = LinearLayoutManager.VERTICAL
        mYRv.layoutManager = manager
        mAdapter = PastMatchItemAdapter(getThisContext(), mMatchList)
        mYRv.adapter = mAdapter
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mPresenter.getPastActivityInfo(mCurPage, mPageSize, matchType)
            }

            override fun onLoadMore() {
                mCurPage += 1
                mPresenter.getPastActivityInfo(mCurPage, mPageSize, matchType)
            }
        })

        mYRv.startRefresh()
    }

    override fun getPastActivityInfoResp(resp: MatchListResp?) {
        // Both indicators are ended before any check, so every reply, empty or not, ends them.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp == null || resp.data == null) {
            // Example: load-more raised the page from 3 to 4; a null reply sets it back to 3, so
            // the next load-more asks for 4 again. Page 1 is never lowered.
            if (mCurPage > 1) {
                mCurPage -= 1
            }
            return
        }

        // Page 1 replaces the list, so a refresh does not duplicate rows.
        if (mCurPage == 1) {
            mMatchList.clear()
        }

        // Null rows add nothing; on page 1 the list stays cleared, and the adapter is notified in
        // either case.
        if (resp.data.rows != null) {
            mMatchList.addAll(resp.data.rows)
        }

        mAdapter.notifyDataSetChanged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.e("LHF", "往期活动 onHiddenChanged")
        if (hidden) {
            //添加相关数据统计

            addDataCollect()
        } else {
            initDataCollect()

        }
    }

    override fun onPause() {
        super.onPause()

        Logger.e("LHF", "往期活动 onPause")
    }
}

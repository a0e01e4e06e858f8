/*
 * Fragment that shows a paged list of fans. setUpView binds the views, sets up the adapter over
 * mList and asks the presenter for page 1, and the presenter answers through getUserFocusListResp.
 * Refresh resets mCurPage to 1 and reloads. Load-more increments mCurPage before requesting, and
 * the response handler steps it back when that page fails. mList is shared with FansListAdapter,
 * so it is changed in place and the adapter is notified.
 */
package com.pridetro.dance.mine.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.domain.msg.FansInfoDomain
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.mine.adapter.FansListAdapter
import com.pridetro.dance.mine.bean.resp.UserFansListResp
import com.pridetro.dance.mine.mvp.contract.FansListContract
import com.pridetro.dance.mine.mvp.presenters.FansListPresenterImpl
import com.pridetro.dance.domain.base.BaseHR

class FansListFragment  :
    BaseFragment<FansListPresenterImpl>(),FansListContract.View{

    private lateinit var mYRv : YRecyclerView
    private lateinit var mAdapter: FansListAdapter
    /**
     * This same list instance is handed to the adapter, so it must be cleared and filled, never
     * reassigned.
     */
    private val mList = ArrayList<FansInfoDomain>()

    private lateinit var mEmptyView : EmptyView

    companion object {
        @JvmStatic
        fun newInstance(): FansListFragment {
            return FansListFragment()
        }
    }

    private var mShimmerViewContainer: ShimmerFrameLayout? = null
    private var mTvCreateTeam: TextView? = null


    override fun setUpView(rootView: View?) {
        rootView ?: return
        findView(rootView)
        initRv()
        mPresenter.getUserFocusMessListsByMemberId(mCurPage,mPageSize)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_fans_list
    }

    override fun createPresenter(): FansListPresenterImpl {
        return FansListPresenterImpl()
    }

    /**
     * 1-based page number. It is changed before each request, so the response handler reads it as
     * the page that was just asked for.
     */
    private var mCurPage: Int = 1
    private val mPageSize: Int = 10

    private fun findView(rootView: View) {
        mYRv = rootView.findViewById(R.id.yrv)
        mEmptyView = rootView.findViewById(R.id.empty_view)
    }

    private fun initRv(){
        val context = getThisContext()
        mYRv.layoutManager = LinearLayoutManager(context)
        mAdapter = FansListAdapter(context, mList)
        mYRv.adapter = mAdapter
        mAdapter.setOnActionListener(object:DefaultOnActionListener(){
            override fun onAddFocus() {
                mDataActionBean?.apply {
                    ++addFocus
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getUserFocusMessListsByMemberId(mCurPage,mPageSize)
            }

            override fun onLoadMore() {
                // Incremented before the request. A failed response steps it back, so the next
                // load-more asks for the same page again.
                mCurPage++
                mPresenter.getUserFocusMessListsByMemberId(mCurPage,mPageSize)
            }
        })
    }


    override fun getUserFocusListResp(resp: UserFansListResp?) {
        // Both loading indicators are stopped first, whatever the response holds.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // Example: load-more moves mCurPage from 2 to 3, and the request fails or returns no rows.
        // mCurPage drops back to 2. Page 1 is never stepped below 1.
        if ((resp == null || resp.code != BaseHR.HTTP_OK || resp.data?.rows == null) && mCurPage > 1) mCurPage--
        resp?.apply {
            if(code==BaseHR.HTTP_OK){
                data?.rows?.apply {
                    // Page 1 replaces the list contents; later pages are appended.
                    if(mCurPage==1){
                        mList.clear()
                    }
                    mList.addAll(this)
                    // A short page ends paging: 7 rows against a page size of 10 calls
                    // noMoreLoading. A full last page takes one more request to find the end.
                    if(size < mPageSize){
                        mYRv.noMoreLoading()
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        // This runs after every response, failures included, so the empty view reflects whatever
        // mList holds.
        mEmptyView.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
    }

}

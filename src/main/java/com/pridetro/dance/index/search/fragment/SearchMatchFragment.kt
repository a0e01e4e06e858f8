/*
 * Shows match search results in a vertical list backed by mList. setUpView must run first: it
 * builds the adapter over mList and at once requests page one with the current search word, which
 * starts out empty. startSearch later stores a new word and requests again. Each answer reaches
 * searchMatchResp, which stops the list's loading indicators and either refills the list or swaps
 * it for the empty-state text. mCurPage is never changed here, so every response with rows
 * replaces the list rather than adding to it.
 */
package com.pridetro.dance.index.search.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.index.search.adapter.SearchMatchAdapter
import com.pridetro.dance.index.search.mvp.contract.SearchMatchContract
import com.pridetro.dance.index.search.mvp.presenters.SearchMatchPresenterImpl
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp

class SearchMatchFragment : BaseFragment<SearchMatchPresenterImpl>(), SearchMatchContract.View {

    companion object {
        @JvmStatic
        fun newInstance() = SearchMatchFragment()
    }

    private var searchWord: String = ""
    private lateinit var mAdapter: SearchMatchAdapter
    private lateinit var mYRv: YRecyclerView
    private val mList = java.util.ArrayList<MatchBean>()
    private lateinit var tv_nodata: TextView
    private var mCurPage = 1
    private val mPageSize = 10

    override fun createPresenter() = SearchMatchPresenterImpl()

    override fun setUpView(rootView: View?) {
        mYRv = rootView!!.findViewById(R.id.rv)
        tv_nodata = rootView!!.findViewById(R.id.tv_nodata)
        // 创建布局管理器
        val mNewsLayoutManager = LinearLayoutManager(getThisContext())
        mYRv.layoutManager = mNewsLayoutManager

        // The adapter holds this same mList instance, so results are written into the list in
        // place and the adapter is only told to redraw.
        mAdapter = SearchMatchAdapter(thisContext, mList)
        mYRv.adapter = mAdapter

        mPresenter.searchMatch(mCurPage, mPageSize, searchWord)
    }

    override fun searchMatchResp(resp: MatchListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // A null response only ends the loading indicators; the list and the empty text keep
        // whatever visibility they had.
        resp?.let {
            if (it.data?.rows != null) {
                if (mCurPage == 1) {
                    mList.clear()
                }
                mList.addAll(it.data.rows)
                mYRv.visibility = View.VISIBLE
                tv_nodata.visibility = View.GONE
                mAdapter.notifyDataSetChanged()
            } else {
                // With no rows the list is hidden, but mList still keeps the items from the
                // previous response.
                mYRv.visibility = View.GONE
                tv_nodata.visibility = View.VISIBLE
            }
        }
    }

    fun startSearch(searchWord:String){
        this.searchWord =searchWord
        mPresenter.searchMatch(mCurPage,mPageSize,searchWord)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_match
    }
}

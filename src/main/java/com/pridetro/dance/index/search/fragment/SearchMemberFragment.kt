/*
 * Shows member search results in a paged list backed by mList. setUpView wires the adapter and a
 * loading listener but sends no request, so nothing appears until startSearch runs or the user
 * pulls to refresh. Refresh, load-more and startSearch each set mCurPage and ask the presenter for
 * that page with the stored word. The answer arrives in searchMemberResp, which replaces the list
 * on page one, appends on later pages, and then sets visibility from what mList holds.
 */
package com.pridetro.dance.index.search.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.domain.home.apply.MemberBean
import com.pridetro.dance.domain.home.apply.MemberListResp
import com.pridetro.dance.index.search.adapter.SearchMemberAdapter
import com.pridetro.dance.index.search.mvp.contract.SearchMemberContract
import com.pridetro.dance.index.search.mvp.presenters.SearchMemberPresenterImpl

class SearchMemberFragment : BaseFragment<SearchMemberPresenterImpl>(), SearchMemberContract.View {

    companion object {
        @JvmStatic
        fun newInstance() = SearchMemberFragment()
    }

    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: TextView
    private lateinit var mAdapter: SearchMemberAdapter
    private val mList = java.util.ArrayList<MemberBean>()
    private var searchWord: String = ""

    private var mCurPage = 1
    private val mPageSize = 10

    override fun setUpView(rootView: View) {
        mYRv = rootView.findViewById(R.id.rv)
        mEmptyView = rootView.findViewById(R.id.tv_nodata)
        // 创建布局管理器
        val mNewsLayoutManager = LinearLayoutManager(getThisContext())
        mYRv.layoutManager = mNewsLayoutManager
        mAdapter = SearchMemberAdapter(thisContext, mList)
        mYRv.adapter = mAdapter
        // 设置监听事件
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Resetting to page one makes the response clear the old rows before adding new
                // ones.
                mCurPage = 1
                mPresenter.searchMember(mCurPage, mPageSize, searchWord)
            }

            override fun onLoadMore() {
                // The page counter moves before the request is sent; if the answer comes back
                // null, searchMemberResp moves it back.
                mCurPage++
                mPresenter.searchMember(mCurPage, mPageSize, searchWord)
            }
        })
    }

    override fun searchMemberResp(resp: MemberListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // Undoes a load-more that got no answer: for example, a null reply for page 3 sets
        // mCurPage back to 2, so the next load-more asks for page 3 again. The counter is never
        // lowered below 1.
        if (resp == null && mCurPage > 1) {
            mCurPage -= 1
        }
        resp?.let {
            if (it.data?.rows != null) {
                if (mCurPage == 1) {
                    mList.clear()
                }
                mList.addAll(it.data.rows)
                mYRv.visibility = View.VISIBLE
                mEmptyView.visibility = View.GONE
                mAdapter.notifyDataSetChanged()
            } else {
                // When the first page has no rows, old results from an earlier search are dropped,
                // so the check below ends up showing the empty text.
                if (mCurPage == 1) {
                    mList.clear()
                    mAdapter.notifyDataSetChanged()
                }
                mYRv.visibility = View.GONE
                mEmptyView.visibility = View.VISIBLE
            }
        }

        // Decided from mList alone, so this overrides the empty text set in the branch above; the
        // list is shown again whenever it still has items.
        if (mList.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mYRv.visibility = View.VISIBLE
            mEmptyView.visibility = View.GONE
        }
    }

    fun startSearch(searchWord: String) {
        this.searchWord = searchWord
        // a new search starts again from the first page
        mCurPage = 1
        mPresenter.searchMember(mCurPage, mPageSize, searchWord)
    }

    override fun createPresenter() = SearchMemberPresenterImpl()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_member
    }
}

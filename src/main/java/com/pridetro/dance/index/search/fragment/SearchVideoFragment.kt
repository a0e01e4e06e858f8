/*
 * Shows paged video search results for a word set through startSearch, and requests nothing until
 * that word is non-empty. Refresh and load-more both call startSearch again. When the word is
 * unchanged, startSearch resends with the current mCurPage. searchVideoResp merges each reply into
 * mList, which the adapter shares. A null reply for a later page rolls mCurPage back by one. The
 * list and the empty text are shown or hidden after each reply.
 */
package com.pridetro.dance.index.search.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.domain.home.video.VideoListResp
import com.pridetro.dance.index.search.adapter.SearchVideoAdapter
import com.pridetro.dance.index.search.mvp.contract.SearchVideoContract
import com.pridetro.dance.index.search.mvp.presenters.SearchVideoPresenterImpl

class SearchVideoFragment : BaseFragment<SearchVideoPresenterImpl>(), SearchVideoContract.View {

    private lateinit var mYRv: YRecyclerView
    /**
     * Shared by reference with mAdapter, so it is changed in place before notifyDataSetChanged.
     */
    private val mList = ArrayList<VideoDomain>()
    private lateinit var mAdapter: SearchVideoAdapter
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
        val manager = LinearLayoutManager(thisContext)
        mYRv.layoutManager = manager
        mAdapter = SearchVideoAdapter(thisContext, mList)
        mYRv.adapter = mAdapter
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Set before startSearch, which keeps the page when the word is unchanged, so this
                // is what makes refresh load page 1.
                mCurPage = 1
                if (TextUtils.isEmpty(searchWord)) {
                    mYRv.refreshComplete()
                    return
                }
                startSearch(searchWord)
            }

            override fun onLoadMore() {
                // With no word yet, the spinner is stopped and mCurPage is left as it is.
                if (TextUtils.isEmpty(searchWord)) {
                    mYRv.loadMoreComplete()
                    return
                }
                // startSearch with the same word keeps this page; for example, the first load-more
                // asks for page 2.
                mCurPage += 1
                startSearch(searchWord)
            }
        })
    }

    override fun createPresenter(): SearchVideoPresenterImpl {
        return SearchVideoPresenterImpl()
    }

    override fun searchVideoResp(resp: VideoListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // A null reply for page 3 puts mCurPage back to 2, so the next load-more retries page 3.
        if (resp == null && mCurPage > 1) {
            mCurPage -= 1
        }
        resp?.let {
            if (it.data == null || it.data.rows == null) {
                // The list is hidden; a first page drops earlier rows so the empty-text check
                // below can show.
                if (mCurPage == 1) {
                    mList.clear()
                    mAdapter.notifyDataSetChanged()
                }
                // On a later page the earlier rows stay in mList but the list view is hidden.
                mYRv.visibility = View.GONE
            } else {
                // Page 1 replaces the earlier rows; later pages are appended.
                if (mCurPage == 1) {
                    mList.clear()
                }
                mList.addAll(it.data.rows)
                mYRv.visibility = View.VISIBLE
                mAdapter.notifyDataSetChanged()
            }
        }
        // This also runs on a null reply, which leaves mList unchanged.
        if (mList.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
    }

    /**
     * The word is stored even when empty. A different word resets mCurPage to 1; otherwise the
     * request uses whatever page the caller set.
     */
    fun startSearch(searchWord: String) {
        if (searchWord != this.searchWord) {
            mCurPage = 1
        }
        this.searchWord = searchWord
        // An empty word sends no request, so the list keeps whatever it showed before.
        if (TextUtils.isEmpty(searchWord)) {
            return
        }
        mPresenter.searchVideo(mCurPage, mPageSize, searchWord)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_video
    }

    companion object {
        @JvmStatic
        fun newInstance(): SearchVideoFragment {
            return SearchVideoFragment()
        }
    }
}

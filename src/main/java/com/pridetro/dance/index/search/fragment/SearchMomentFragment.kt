/*
 * Shows moment search results as a paged list and passes row actions to the presenter. Paging
 * works through mCurPage and searchWord: refresh and load-more set the page and call startSearch,
 * and searchMomentResp replaces the rows on page 1 and adds to them on later pages. Delete,
 * follow, like and unlike come from the adapter's listener together with the row position. The
 * delete and follow replies then edit mList at that same position, so they expect the list to keep
 * its order until the reply arrives. A child-detach listener stops playback for video rows that
 * leave the screen.
 */
package com.pridetro.dance.index.search.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.index.search.adapter.SearchMomentAdapter
import com.pridetro.dance.index.search.mvp.contract.SearchMomentContract
import com.pridetro.dance.index.search.mvp.presenters.SearchMomentPresenterImpl
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.domain.base.BaseHR

/**
 * 搜索结果：动态。startSearch 收到非空搜索词之前不加载。
 */
class SearchMomentFragment : BaseFragment<SearchMomentPresenterImpl>(), SearchMomentContract.View {

    private lateinit var mYRv: YRecyclerView
    private val mList = ArrayList<MomentBean>()
    private lateinit var mAdapter: SearchMomentAdapter
    /**
     * Page of the request in flight or last loaded, starting at 1. It is rolled back by one when a
     * later page comes back null.
     */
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
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = SearchMomentAdapter(thisContext, mList)
        mYRv.adapter = mAdapter
        mAdapter.setListener(object : MomentChangeListener {
            override fun onDelete(momentId: Int, position: Int) {
                // Deletion asks for confirmation first. Only the confirm button dismisses the
                // dialog and sends the delete request, using the position the adapter reported.
                CommonDialog.newInstance()
                    .setTitle("是否删除此动态？")
                    .setContent("删除后的动态不可恢复")
                    .setCanCel("取消", null)
                    .setFinish("删除", object : CommonDialog.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            dialog.dismiss()
                            mPresenter.deleteMoment(momentId, position)
                        }
                    })
                    .show(childFragmentManager)
            }

            override fun onAddFocus(memberId: Int, position: Int) {
                mPresenter.addFocus(memberId, position)
            }

            // Like and unlike pass the product id, type and position straight to the presenter.
            // This fragment keeps no like state of its own.
            override fun onAddLike(productId: Int, type: Int, position: Int) {
                mPresenter.addVideoLikeVersionTwo(productId, type, position)
            }

            override fun onRemoveLike(productId: Int, type: Int, position: Int) {
                mPresenter.delVideoLikeVersionTwo(productId, type, position)
            }
        })
        // A row holding the playing video releases it when scrolled off screen (unless full screen).
        mYRv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // Rows without a jz_video view make findViewById return null, and the listener
                // returns early for them.
                val jzvd: Jzvd = view.findViewById<Jzvd>(R.id.jz_video) ?: return
                // The match is by URL: the detached row's data source must contain the current URL
                // of Jzvd.CURRENT_JZVD.
                if (Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null
                    && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)
                    && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN
                ) {
                    Jzvd.releaseAllVideos()
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                startSearch(searchWord)
            }

            override fun onLoadMore() {
                mCurPage += 1
                startSearch(searchWord)
            }
        })
    }

    override fun createPresenter(): SearchMomentPresenterImpl {
        return SearchMomentPresenterImpl()
    }

    override fun searchMomentResp(resp: MomentListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // A null reply on a later page undoes the load-more step, so the next load-more retries
        // that page. For example, a failed page 3 sets mCurPage back to 2.
        if (resp == null && mCurPage > 1) {
            mCurPage -= 1
        }
        resp?.let {
            // A reply without rows clears the list only on page 1, and hides the recycler view in
            // both cases.
            if (it.data == null || it.data.rows == null) {
                if (mCurPage == 1) {
                    mList.clear()
                    mAdapter.notifyDataSetChanged()
                }
                mYRv.visibility = View.GONE
            } else {
                // Page 1 replaces the list and later pages append to it.
                if (mCurPage == 1) {
                    mList.clear()
                }
                mList.addAll(it.data.rows)
                mYRv.visibility = View.VISIBLE
                mAdapter.notifyDataSetChanged()
            }
        }
        if (mList.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
    }

    override fun deleteMomentResp(resp: BaseResp?, position: Int) {
        // Only an HTTP_OK reply removes the row; any other code or a null reply leaves the list as
        // it is. The empty text is shown when the last row goes. It is never hidden here, because
        // removing a row cannot make the list non-empty.
        if (resp?.code == BaseHR.HTTP_OK) {
            showToast(resp.message)
            mList.removeAt(position)
            mAdapter.notifyDataSetChanged()
            if (mList.isEmpty()) {
                mEmptyView.visibility = View.VISIBLE
            }
        }
    }

    override fun addFocusResp(resp: DataResp?, position: Int) {
        if (resp?.code == BaseHR.HTTP_OK) {
            showToast(resp.message)
            // Marks the member of the row at that position as followed (isFocus = 1) and redraws,
            // without reloading the page.
            mList[position].member.isFocus = 1
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Stores the word even when empty; an empty word requests nothing.
     */
    fun startSearch(searchWord: String) {
        // A new word restarts at page 1. The same word keeps the page that the refresh or
        // load-more callback just set.
        if (searchWord != this.searchWord) {
            mCurPage = 1
        }
        this.searchWord = searchWord
        if (TextUtils.isEmpty(searchWord)) {
            return
        }
        mPresenter.searchMoment(mCurPage, mPageSize, searchWord)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_moment
    }

    companion object {
        @JvmStatic
        fun newInstance(): SearchMomentFragment {
            return SearchMomentFragment()
        }
    }
}

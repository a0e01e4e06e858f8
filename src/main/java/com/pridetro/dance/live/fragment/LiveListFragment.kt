/*
 * Shows live course categories in one list and a paged list of live courses for the selected
 * category in another, loading both through the presenter. setUpView binds both lists, starts a
 * shimmer placeholder and requests the categories. The category response selects the first entry
 * and requests its first page of courses. After that, category taps, pull-to-refresh and load-more
 * all call getLiveCourseList with the selected category's dictValue and mCurPage. mCurPage is
 * state shared with the course response, which replaces the list on page 1, appends on later pages
 * and rolls the page back when a later page fails.
 */
package com.pridetro.dance.live.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.bean.DictBean
import com.pridetro.dance.bean.resp.DictListResp
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.live.adapter.LiveClassifyAdapter
import com.pridetro.dance.live.adapter.LiveListAdapter
import com.pridetro.dance.live.bean.resp.LiveListResp
import com.pridetro.dance.live.mvp.contract.LiveListContract
import com.pridetro.dance.live.mvp.presenters.LiveListPresenterImpl
import com.pridetro.dance.domain.base.BaseHR

class LiveListFragment : BaseFragment<LiveListPresenterImpl>(), LiveListContract.View {

    private lateinit var mRvClassify: RecyclerView
    private lateinit var mRvList: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mShimmerViewContainer: ShimmerFrameLayout
    private var mLiveClassifyAdapter: LiveClassifyAdapter? = null
    private var mLiveAdapter: LiveListAdapter? = null
    private val mClassifyList: ArrayList<DictBean> = ArrayList<DictBean>()
    private val mLiveList: ArrayList<CourseDomain> = ArrayList<CourseDomain>()
    /**
     * Page number for the next course request: it is reset to 1 on a category change or refresh
     * and incremented by load-more.
     */
    private var mCurPage = 1
    /**
     * A response with fewer rows than this tells the list that there are no further pages.
     */
    private val mPageSize = 10
    /**
     * Stays null until categories arrive, so refresh and load-more send no request before then.
     */
    private var mCurClassifyBean: DictBean? = null
    /**
     * The views must be bound before initRvClassify and initRvList use them.
     */
    override fun setUpView(rootView: View) {
        mRvClassify = rootView.findViewById(R.id.rv_classify);
        mRvList = rootView.findViewById(R.id.rv_list);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container)
        initRvClassify()
        initRvList()
        mShimmerViewContainer.startShimmer()
        visible(mShimmerViewContainer)
        mPresenter.getRecentLiveCourseTypeList()
    }

    private fun initRvClassify() {
        mRvClassify.layoutManager = LinearLayoutManager(thisContext)
        mLiveClassifyAdapter = LiveClassifyAdapter(thisContext, mClassifyList)
        mRvClassify.adapter = mLiveClassifyAdapter
        mLiveClassifyAdapter?.setListener(object : LiveClassifyAdapter.Listener {
            override fun onClick(bean: DictBean) {
                mCurClassifyBean = bean
                // Turns load-more back on, since a short page from the previous category may have
                // turned it off. Resetting the page to 1 makes the response replace the list
                // instead of appending to it.
                mRvList.hasMore()
                mCurPage = 1
                // The list stays hidden behind the shimmer until getLiveCourseListResp makes it
                // visible again.
                gone(mRvList)
                mShimmerViewContainer.startShimmer()
                visible(mShimmerViewContainer)
                mPresenter.getLiveCourseList(bean.dictValue, mCurPage, mPageSize)
            }
        })
    }

    private fun initRvList() {
        mRvList.layoutManager = LinearLayoutManager(thisContext)
        mLiveAdapter = LiveListAdapter(thisContext, mLiveList, LiveListAdapter.TARGET_SMALL)
        mRvList.adapter = mLiveAdapter
        mRvList.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mRvList.hasMore()
                mCurClassifyBean?.let {
                    mPresenter.getLiveCourseList(it.dictValue, mCurPage, mPageSize)
                }
            }

            override fun onLoadMore() {
                // The page is incremented before the request is sent. If that page fails,
                // getLiveCourseListResp decrements it, so a failed page 3 leaves mCurPage at 2 and
                // the next load-more asks for page 3 again.
                mCurPage++
                mCurClassifyBean?.let {
                    mPresenter.getLiveCourseList(it.dictValue, mCurPage, mPageSize)
                }
            }
        })
    }

    override fun getRecentLiveCourseTypeListResp(resp: DictListResp) {
        // A failed response or missing data stops the shimmer and shows the empty view, and no
        // course request follows.
        if (resp.code != BaseHR.HTTP_OK || resp.data == null) {
            mShimmerViewContainer.stopShimmer()
            gone(mShimmerViewContainer)
            mEmptyView.show()
            return
        }
        for (bean in resp.data) {
            bean?.let {
                mClassifyList.add(it)
            }
        }
        // The first category is marked selected and its courses are requested with mCurPage, which
        // is still 1 here.
        if (!mClassifyList.isEmpty()) {
            mClassifyList[0].isSelected = true
            mPresenter.getLiveCourseList(
                mClassifyList[0].dictValue,
                mCurPage,
                mPageSize
            )
            mCurClassifyBean = mClassifyList[0]
        } else {
            mShimmerViewContainer.stopShimmer()
            gone(mShimmerViewContainer)
            mEmptyView.show()
        }
        mLiveClassifyAdapter?.notifyDataSetChanged()
    }

    /**
     * This handles responses for all three request sources. Both loadMoreComplete and
     * refreshComplete are called because the response does not record which one triggered it.
     */
    override fun getLiveCourseListResp(resp: LiveListResp) {
        mShimmerViewContainer.stopShimmer()
        gone(mShimmerViewContainer)
        visible(mRvList)
        mRvList.loadMoreComplete()
        mRvList.refreshComplete()
        if (resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            if (mCurPage == 1) {
                mLiveList.clear()
            }
            mLiveList.addAll(resp.data.rows)
            // With a page size of 10, a page of 10 rows keeps load-more on, while a page of 7 rows
            // calls noMoreLoading.
            if (resp.data.rows.size >= mPageSize) {
                mRvList.hasMore()
            } else {
                mRvList.noMoreLoading()
            }
            mLiveAdapter?.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage--
        }
        // The empty view reflects the whole accumulated list, so a failed load-more with items
        // already shown keeps it hidden.
        if (mLiveList.isEmpty()) {
            mEmptyView.show()
        } else {
            mEmptyView.hide()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_live_list
    }

    override fun createPresenter(): LiveListPresenterImpl {
        return LiveListPresenterImpl()
    }

    companion object {

        @JvmStatic
        fun newInstance(): LiveListFragment {
            return LiveListFragment()
        }
    }
}

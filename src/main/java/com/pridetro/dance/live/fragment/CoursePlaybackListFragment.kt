/*
 * Shows replay courses grouped by category, with a category list above a paged course list. Setup
 * shows a shimmer placeholder and asks the presenter for categories. The first category returned
 * is selected and its first page requested. Category taps, pull-to-refresh and load-more all
 * request pages through getPlaybackCourseList using the shared mCurPage and mPageSize. The two
 * response callbacks fill the shared lists and switch between shimmer, list and empty view.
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
import com.pridetro.dance.live.mvp.contract.CoursePlaybackListContract
import com.pridetro.dance.live.mvp.presenters.CoursePlaybackListPresenterImpl
import com.pridetro.dance.domain.base.BaseHR

/**
 * 直播回看
 */
class CoursePlaybackListFragment : BaseFragment<CoursePlaybackListPresenterImpl>(), CoursePlaybackListContract.View {

    companion object {
        @JvmStatic
        fun newInstance(): CoursePlaybackListFragment {
            return CoursePlaybackListFragment()
        }
    }

    //界面控件
    private lateinit var mRvClassify: RecyclerView  //分类
    private lateinit var mRvList: YRecyclerView     //列表
    private lateinit var mEmptyView: EmptyView  //空布局
    /**
     * Shown while the first page of a category loads; hidden only by the response callbacks.
     */
    private lateinit var mShimmerViewContainer: ShimmerFrameLayout

    private var mLiveClassifyAdapter: LiveClassifyAdapter? = null
    /**
     * The adapter holds this same list instance, so entries added here appear after
     * notifyDataSetChanged.
     */
    private val mClassifyList: MutableList<DictBean> = mutableListOf() //分类数据
    /**
     * Stays null until categories arrive; refresh and load-more send no request while it is null.
     */
    private var mCurClassifyBean: DictBean? = null  //当前分类

    private var mLiveAdapter: LiveListAdapter? = null   //直播列表
    /**
     * A page 1 response replaces the contents; later pages append.
     */
    private val mLiveList: MutableList<CourseDomain> = mutableListOf() //列表数据

    //当前请求页码
    private var mCurPage = 1

    //每页大小
    private val mPageSize = 10

    override fun createPresenter(): CoursePlaybackListPresenterImpl {
        return CoursePlaybackListPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_live_list
    }

    override fun setUpView(rootView: View) {
        mRvClassify = rootView.findViewById(R.id.rv_classify)
        mRvList = rootView.findViewById(R.id.rv_list)
        mEmptyView = rootView.findViewById(R.id.empty_view)
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container)

        initRvClassify()
        initRvList()

        // The list stays hidden until a course response arrives or the category response turns out
        // empty.
        mRvList.gone()
        mShimmerViewContainer.startShimmer()    //开始加载动画
        mShimmerViewContainer.visible()
        mPresenter.getPlaybackCourseTypeList()
    }

    /**
     * 初始化直播回看分类
     */
    private fun initRvClassify() {
        mRvClassify.layoutManager = LinearLayoutManager(getThisContext())
        mLiveClassifyAdapter = LiveClassifyAdapter(getThisContext(), mClassifyList)
        mRvClassify.adapter = mLiveClassifyAdapter
        mLiveClassifyAdapter?.setListener(object : LiveClassifyAdapter.Listener {
            override fun onClick(bean: DictBean) {
                mCurClassifyBean = bean
                // Re-enables load-more, which a short page from the previous category may have
                // switched off through noMoreLoading.
                mRvList.hasMore()

                mCurPage = 1

                //显示加载动画
                mRvList.gone()
                mShimmerViewContainer.startShimmer()
                mShimmerViewContainer.visible()

                mPresenter.getPlaybackCourseList(bean.dictValue, mCurPage, mPageSize)
            }
        })
    }

    /**
     * 初始化直播列表
     */
    private fun initRvList() {
        mRvList.layoutManager = LinearLayoutManager(getThisContext())
        mLiveAdapter = LiveListAdapter(getThisContext(), mLiveList, LiveListAdapter.TARGET_SMALL)
        mRvList.adapter = mLiveAdapter
        mRvList.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mRvList.hasMore()
                mCurClassifyBean?.let { mPresenter.getPlaybackCourseList(it.dictValue, mCurPage, mPageSize) }
            }

            override fun onLoadMore() {
                // Advanced before the request is sent; a failed response steps it back, e.g. page
                // 3 fails, mCurPage returns to 2, and the next load-more asks for page 3 again.
                mCurPage++
                mCurClassifyBean?.let { mPresenter.getPlaybackCourseList(it.dictValue, mCurPage, mPageSize) }
            }
        })
    }



    override fun getPlaybackCourseTypeListResp(resp: DictListResp) {
        if (resp.code == BaseHR.HTTP_OK && resp.data != null) {
            // Null entries are skipped.
            resp.data.forEach {
                it?.let { it1 ->
                    mClassifyList.add(it1)
                }
            }
            if (mClassifyList.isNotEmpty()) {
                // Preselects the first category; mCurPage is still 1 at this point, so its first
                // page is requested.
                mClassifyList[0].setSelected(true)
                //刷新当前分类列表
                mPresenter.getPlaybackCourseList(mClassifyList[0].dictValue, mCurPage, mPageSize)
                mCurClassifyBean = mClassifyList[0]
            }
            mLiveClassifyAdapter?.notifyDataSetChanged()
        }
        // Also runs when the request failed, since then no course request goes out and the shimmer
        // would otherwise never stop.
        if (mClassifyList.isEmpty()) {
            mShimmerViewContainer.stopShimmer()
            mShimmerViewContainer.gone()
            mRvList.visible()
            mEmptyView.show()
        }
    }

    override fun getPlaybackCourseListResp(resp: LiveListResp) {
        mShimmerViewContainer.stopShimmer()
        mShimmerViewContainer.gone()
        mRvList.visible()
        // Both completions are called whichever gesture started the request.
        mRvList.loadMoreComplete()
        mRvList.refreshComplete()
        if (resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            if (mCurPage == 1) {
                mLiveList.clear()
            }
            mLiveList.addAll(resp.data.rows)
            // A full page, e.g. 10 rows with mPageSize 10, means more rows may exist; 7 rows means
            // the end was reached.
            if (resp.data.rows.size >= mPageSize) {
                //有可能有更多数据
                mRvList.hasMore()
            } else {
                //全部记载完成
                mRvList.noMoreLoading()
            }
            mLiveAdapter?.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage--
        }
        // The empty view follows the list contents, not the response, so a failed refresh over
        // existing rows keeps them visible.
        if (mLiveList.isEmpty()) {
            mEmptyView.show()
        } else {
            mEmptyView.hide()
        }
    }
}

/*
 * Shows a paged list of MatchBean rows in a RecyclerView wrapped in a SmartRefreshLayout, with
 * each page requested through HotMatchPresenterImpl. setUpView reads the intent extras, sets up
 * the list and the refresh layout, then asks for the first page. Pulling down resets the page to
 * 1, and pulling up moves to the next page before calling loadData. The presenter answers through
 * one of two callbacks, chosen by category. Both callbacks stop the refresh animations, roll the
 * page back on failure, then replace or append rows in the shared mMatchList.
 */
package com.pridetro.dance.match.matchcenter.activity

import android.graphics.BitmapFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.pridetro.dance.R
import com.pridetro.dance.match.matchcenter.adapter.HotMatchItemAdapter
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.HotMatchContract
import com.pridetro.dance.match.matchcenter.mvp.presenters.HotMatchPresenterImpl
import com.pridetro.dance.domain.base.BaseHR
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class HotMatchActivity : BaseSwipeBackActivity<HotMatchPresenterImpl>(), HotMatchContract.View {

    // 赛事列表
    private val mMatchList = ArrayList<MatchBean>()
    // 刷新组件
    private lateinit var mRefreshLayout: SmartRefreshLayout
    // 展示列表
    private lateinit var mRv: RecyclerView
    // 展示列表的适配器
    private lateinit var mAdapter: HotMatchItemAdapter
    // 当前页码
    private var mCurPage = 1
    // 每页的条数
    private val mPageSize = 10
    // 查询赛事列表的type
    private val matchType = 1
    // 是否进入子页面
    private var category = ""
    // 进入子页面对应的赛事id
    private var matchId = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_hot_match
    }

    override fun setUpView() {
        // 获取传递过来的参数
        with(intent) {
            // A missing extra becomes an empty string, so without category the default list
            // request is used.
            matchId = getStringExtra("matchId") ?: ""
            category = getStringExtra("category") ?: ""
        }

        // 标题栏
        setLeft(true, "返回")
        tvToolbarTitle.text = "热门活动"

        // refresh layout
        mRefreshLayout = findViewById(R.id.refresh_layout)

        // rv
        mRv = findViewById(R.id.rv)

        // This order matters: loadData touches mRefreshLayout, and the callbacks notify mAdapter,
        // so both lateinit fields must be set before the first request.
        initRv()
        initRefreshLayout()
        loadData()
    }

    private fun initRv() {
        // 初始化布管器
        val mLayoutManager = LinearLayoutManager(getThisContext())
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRv.layoutManager = mLayoutManager

        // 初始化适配器
        mAdapter = HotMatchItemAdapter(getThisContext(), mMatchList)
        mRv.adapter = mAdapter
    }

    private fun initRefreshLayout() {
        // 初始化下拉刷新顶部控件
        val mRefreshHeader = ClassicsHeader(this)
        mRefreshHeader.setArrowBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_pulltorefresh_arrow))
        mRefreshHeader.setDrawableArrowSize(38f)
        mRefreshHeader.setEnableLastTime(false)
        mRefreshLayout.setRefreshHeader(mRefreshHeader)

        // 初始化下拉刷新底部空间
        val mRefreshFooter = ClassicsFooter(this)
        mRefreshLayout.setRefreshFooter(mRefreshFooter)

        // 设置下拉刷新回调
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Returning to page 1 makes the response callback clear the old rows instead of
                // appending to them.
                mCurPage = 1
                loadData()
            }
        })

        // 设置上拉加载回调
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, and the callbacks undo this if the
                // response fails.
                mCurPage++
                loadData()
            }
        })
    }

    private fun loadData() {

        // 解绑“没有更多数据”状态
        mRefreshLayout.setNoMoreData(false)

        // Only the exact value "1" uses the child request keyed by matchId; any other value,
        // including empty, uses matchType.
        if ("1" == category) { // 进入子页面,对应的接口变化
            mPresenter.hotActivityChildInfo( matchId, mCurPage, mPageSize)
        } else {
            mPresenter.getHotActivityInfo(mCurPage, mPageSize, matchType)
        }
    }

    override fun getHotActivityInfoResp(resp: MatchListResp?) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        if (resp == null || resp.data == null || resp.data.rows == null) {
            // Rolling back lets a failed load be retried for the same page, e.g. a failed page 3
            // sets mCurPage to 2, so the next pull-up asks for 3 again; page 1 is never
            // decremented.
            if (mCurPage > 1) mCurPage--
            return
        }

        // 如果是第一页，清空集合
        if (mCurPage == 1) {
            mMatchList.clear()
        }

        // 加载数据
        if (resp.data.rows != null) {
            mMatchList.addAll(resp.data.rows)
        }

        // 判断“没有更多”的状态
        if (mPageSize > resp.data.rows.size) {
            mRefreshLayout.finishLoadMoreWithNoMoreData()
        }

        // 刷新适配器
        mAdapter.notifyDataSetChanged()
    }

    override fun hotActivityChildInfoResp(resp: MatchListResp) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // Unlike the other callback, this one also rejects a response whose code is not
        // BaseHR.HTTP_OK, and it takes a non-null response.
        if (resp.code != BaseHR.HTTP_OK || resp.data == null || resp.data.rows == null) {
            if (mCurPage > 1) mCurPage--
            return
        }

        // 如果是第一页，清空集合
        if (mCurPage == 1) {
            mMatchList.clear()
        }


        // 加载数据
        mMatchList.addAll(resp.data.rows)

        // 判断“没有更多”的状态
        if (mPageSize > resp.data.rows.size) {
            mRefreshLayout.finishLoadMoreWithNoMoreData()
        }

        // 刷新适配器
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Each call builds a new presenter.
     */
    override fun createPresenter(): HotMatchPresenterImpl? {
        return HotMatchPresenterImpl()
    }

}

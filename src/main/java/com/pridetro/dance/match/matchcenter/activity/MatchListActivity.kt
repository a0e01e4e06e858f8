/*
 * Shows a fixed row of header shortcuts, a short list of matches for the matchId passed in the
 * intent, and a tabbed, paged product list inside a pull-to-refresh layout. setUpView binds the
 * views, attaches each adapter to its activity-owned list, then asks the presenter for the match
 * list and the tab dictionary. Presenter callbacks fill the lists and notify the adapters. The tab
 * result builds the tabs and requests page 1 for the first tab. mCurPage and mCurDictBean are
 * shared by the tab listener, the refresh and load-more listeners and the product callback, which
 * uses mCurPage to decide between replacing and appending.
 */
package com.pridetro.dance.match.matchcenter.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.activity.BaseActivity
import com.pridetro.dance.R
import com.pridetro.dance.bean.DictBean
import com.pridetro.dance.bean.resp.DictListResp
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.InitDomain
import com.pridetro.dance.listener.SimpleOnTabSelectedListener
import com.pridetro.dance.match.matchcenter.adapter.MatchHeaderAdapter
import com.pridetro.dance.match.matchcenter.adapter.MatchListAdapter
import com.pridetro.dance.match.matchcenter.adapter.MatchProductGeneralAdapter
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.match.matchcenter.bean.MatchCenterHeaderBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.MatchListContract
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchListPresenterImpl
import com.pridetro.dance.utils.H5Helper
import com.pridetro.dance.domain.base.BaseHR
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class MatchListActivity : BaseActivity<MatchListPresenterImpl>(), MatchListContract.View {

    /**
     * These lists are handed to the adapters by reference, so every change to them must be
     * followed by a notify call on the matching adapter.
     */
    private val mHeaderList = ArrayList<MatchCenterHeaderBean>()
    private val mMatchList = ArrayList<MatchBean>()
    private val mMatchTabList = ArrayList<DictBean>()
    private val mProductList = ArrayList<MatchProductBean>()

    /**
     * The product list page is 1-based. It is reset to 1 on refresh or tab change, raised before a
     * load-more request, and lowered again when a later page fails.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    /**
     * matchId and category come from intent extras and fall back to an empty string when absent.
     */
    private var matchId = ""
    private var category = ""

    private var mHeaderAdapter: MatchHeaderAdapter? = null
    private var mMatchAdapter: MatchListAdapter? = null
    private var mProductAdapter: MatchProductGeneralAdapter? = null
    /**
     * The selected tab's dictionary entry stays null until the tab list arrives. While it is null,
     * refresh and load-more only stop their indicators.
     */
    private var mCurDictBean: DictBean? = null

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvHeader: RecyclerView
    private lateinit var mRvMatch: RecyclerView
    private lateinit var mRvProduct: RecyclerView
    private lateinit var mLlMatchBox: LinearLayout
    private lateinit var mTabLayout: TabLayout
    private lateinit var mTvMoreMatch: TextView


    override fun getLayoutResId(): Int {
        return R.layout.activity_match_list
    }

    override fun setUpView() {
        matchId = intent.getStringExtra("matchId") ?: ""
        category = intent.getStringExtra("category") ?: ""
        setLeft(true, "返回")
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        // findView must run before the init methods because they touch lateinit views, which would
        // throw UninitializedPropertyAccessException if still unset.
        findView()
        setClickListener()
        initRvHeader()
        initRvMatch()
        initRvProduct()

        initRefreshLayout()
        // Asks for page 1 with size 4 of matches for matchId. The answer arrives in
        // hotActivityChildInfoResp.
        mPresenter.hotActivityChildInfo(matchId, 1, 4)

        // The answer arrives in getVideoLabelByDictTypeResp, which builds the tabs and starts the
        // first product load.
        mPresenter.getVideoLabelByDictType(matchId)
    }

    private fun setClickListener() {
        mTvMoreMatch.setOnClickListener {
            // Only category is forwarded to the next screen; matchId is not.
            val intent = Intent(this, HotMatchActivity::class.java)
            intent.putExtra("category", category)
            startActivity(intent)
        }
    }

    private fun findView() {
        mRefreshLayout = findViewById(R.id.refresh_layout)
        mTabLayout = findViewById(R.id.tab_layout)
        mRvHeader = findViewById(R.id.rv_header)
        mRvMatch = findViewById(R.id.rv_match)
        mRvProduct = findViewById(R.id.rv_product)
        mTvMoreMatch = findViewById(R.id.tv_more_match)
        mLlMatchBox = findViewById(R.id.ll_match_box)
    }

    /*---------------------------顶部分类Adapter-----------------------------*/

    private fun initRvHeader() {
        mRvHeader.layoutManager = LinearLayoutManager(getThisContext())
        mHeaderAdapter = MatchHeaderAdapter(getThisContext(), mHeaderList)
        mRvHeader.adapter = mHeaderAdapter

        // The header list is built synchronously from cached init config, not from a network call.
        getMatchCenterHeaderList()
    }

    /**
     * Adds four entries with the same keys and labels in both branches. The shoudShowNewYearTheme
     * flag equal to 1 only switches the drawables of the first three. If Config.getInit() returns
     * null, nothing is added and the header stays empty. Any exception is swallowed, keeping
     * whatever entries were already added.
     */
    private fun getMatchCenterHeaderList() {
        try {
            val init: InitDomain? = Config.getInit()
            if (init != null) {
                if (init.shoudShowNewYearTheme == 1) {  ///是否是展示新年主题之类的
                    val bean1 =
                        MatchCenterHeaderBean("myMatch", "我的活动", R.drawable.mymatch_year)
                    val bean2 = MatchCenterHeaderBean(
                        "liveStreaming",
                        "活动直播",
                        R.drawable.livestreaming_year
                    )
                    val bean3 = MatchCenterHeaderBean(
                        "matchWelfare",
                        "活动福利",
                        R.drawable.matchwelfare_year,
                        H5Helper.getMatchWelfare()
                    )
                    val bean4 = MatchCenterHeaderBean(
                        "vote",
                        "投票",
                        R.drawable.img_match_icon,
                        H5Helper.getMatchWelfare()
                    )

                    // Entries are appended without clearing, which relies on initRvHeader calling
                    // this once per setUpView.
                    mHeaderList.add(bean1)
                    mHeaderList.add(bean2)
                    mHeaderList.add(bean3)
                    mHeaderList.add(bean4)
                    mHeaderAdapter?.notifyDataSetChanged()
                } else {  ///原始的ui
                    val bean1 = MatchCenterHeaderBean("myMatch", "我的活动", R.drawable.mymatch)
                    val bean2 = MatchCenterHeaderBean(
                        "liveStreaming",
                        "活动直播",
                        R.drawable.livestreaming
                    )
                    val bean3 = MatchCenterHeaderBean(
                        "matchWelfare",
                        "活动福利",
                        R.drawable.matchwelfare,
                        H5Helper.getMatchWelfare()
                    )
                    val bean4 = MatchCenterHeaderBean(
                        "vote",
                        "投票",
                        R.drawable.img_match_icon,
                        H5Helper.getMatchWelfare()
                    )

                    mHeaderList.add(bean1)
                    mHeaderList.add(bean2)
                    mHeaderList.add(bean3)
                    mHeaderList.add(bean4)
                    mHeaderAdapter?.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {  }
    }

    /*---------------------------正在进行中的比赛Adapter-----------------------------*/

    private fun initRvMatch() {
        mRvMatch.layoutManager = LinearLayoutManager(getThisContext())
        mMatchAdapter = MatchListAdapter(getThisContext(), mMatchList)
        mRvMatch.adapter = mMatchAdapter
    }

    /*---------------------------正在热卖Adapter-----------------------------*/

    private fun initRvProduct() {
        mRvProduct.layoutManager = LinearLayoutManager(getThisContext())
        mProductAdapter = MatchProductGeneralAdapter(getThisContext(), mProductList, MatchProductGeneralAdapter.MATCH_STYLE)
        mRvProduct.adapter = mProductAdapter
    }

    /*---------------------------刷新Layout-----------------------------*/

    @Suppress("DEPRECATION")
    private fun initRefreshLayout() {
        val header = ClassicsHeader(this)
        // The decoded resource bitmap replaces the header's arrow, drawn at size 38.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_pulltorefresh_arrow)
        header.setArrowBitmap(bitmap)
        header.setDrawableArrowSize(38f)
        header.setEnableLastTime(false)//不显示刷新时间
        mRefreshLayout.setRefreshHeader(header)

        val footer = ClassicsFooter(this)
        mRefreshLayout.setRefreshFooter(footer)
        // With no tab selected yet, the refresh is finished at once so the spinner does not hang.
        // Otherwise page 1 of the current tab is requested, and activityProWithAdvertResp clears
        // the list because mCurPage is 1.
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (mCurDictBean == null) {
                    mRefreshLayout.finishRefresh()
                    return
                }
                mCurPage = 1
                mRefreshLayout.setNoMoreData(true)
                mPresenter.activityProWithAdvert(
                    mCurDictBean?.dictValue,
                    "",
                    1,
                    "",
                    "",
                    mCurPage,
                    mPageSize
                )
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (mCurDictBean == null) {
                    mRefreshLayout.finishLoadMore()
                    return
                }

                // The page is raised before the request. If the response fails,
                // activityProWithAdvertResp lowers it again: a failed page 3 returns mCurPage to
                // 2, so the next load-more asks for page 3 again.
                mCurPage++
                mPresenter.activityProWithAdvert(
                    mCurDictBean?.dictValue,
                    "",
                    1,
                    "",
                    "",
                    mCurPage,
                    mPageSize
                )
            }
        })
    }


    /**
     *  获取近期热门活动
     * */
    override fun hotActivityChildInfoResp(resp: MatchListResp) {
        // The "more" link depends on the server's total, not on rows received: a total of 5 shows
        // it, and a total of 3 hides it.
        if (resp.code == BaseHR.HTTP_OK && resp.data != null) {
            if (resp.data.total > 3) {
                mTvMoreMatch.visibility = View.VISIBLE
            } else {
                mTvMoreMatch.visibility = View.GONE
            }

            // Rows replace the list. Null rows, a failed code or null data keep the previous
            // matches.
            if (resp.data.rows != null) {
                mMatchList.clear()
                mMatchList.addAll(resp.data.rows)
                mMatchAdapter?.notifyDataSetChanged()
            }
        }

        // Visibility is decided from the list after the update, so the box also stays hidden when
        // a failed response follows an empty list.
        if (mMatchList.isEmpty()) {
            gone(mLlMatchBox)
        } else {
            visible(mLlMatchBox)
        }
    }


    /**
     *  获取比赛Tab
     * */
    override fun getVideoLabelByDictTypeResp(resp: DictListResp) {
        // On a failed code or null data, existing tabs and products are left untouched.
        if (resp.code == BaseHR.HTTP_OK && resp.data != null) {
            mMatchTabList.clear()
            mMatchTabList.addAll(resp.data)
            initTabLayout(mMatchTabList)
        }
    }


    /*---------------------------比赛Tab-----------------------------*/

    private fun initTabLayout(matchTabList: ArrayList<DictBean>) {
        // An empty dictionary hides the tabs and sends no product request. mCurDictBean stays
        // null, so pull gestures just finish.
        if (matchTabList.isEmpty()) {
            gone(mTabLayout)
            return
        }

        //添加Tab
        for (tabBean in matchTabList) {
            val newTab = mTabLayout.newTab()
            newTab.text = tabBean.dictLabel
            mTabLayout.addTab(newTab)
        }

        //监听tab的切换
        mTabLayout.addOnTabSelectedListener(object : SimpleOnTabSelectedListener() {
            // Products are cleared and the adapter notified before the request, so the previous
            // tab's items disappear right away. The page is reset so the response replaces rather
            // than appends.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                mCurPage = 1
                mProductList.clear()
                mProductAdapter?.notifyDataSetChanged()
                mCurDictBean = mMatchTabList[tab.position]
                mPresenter.activityProWithAdvert(
                    mCurDictBean?.dictValue,
                    "",
                    1,
                    "",
                    "",
                    mCurPage,
                    mPageSize
                )
            }
        })

        //默认展示第一个Tab
        mCurPage = 1
        // TabLayout selects its first added tab automatically, and that happened before the
        // listener was attached, so onTabSelected never fires for it. The first tab's products are
        // therefore requested here by hand.
        mProductList.clear()
        mCurDictBean = mMatchTabList[0]
        mPresenter.activityProWithAdvert(
            mCurDictBean?.dictValue,
            "",
            1,
            "",
            "",
            mCurPage,
            mPageSize
        )
    }

    /**
     * 当前正签名的活动商品
     * 根据比赛类型获取活动
     * */
    override fun activityProWithAdvertResp(resp: MySignedUpProductListResp) {
        // Both indicators are stopped on every response, success or failure, whichever gesture
        // made the request.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()

        if (resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            // Page 1 replaces the list and later pages append. After a refresh the list is rebuilt
            // from the new rows, and page 3 of a load-more is added after pages 1 and 2.
            if (mCurPage == 1) mProductList.clear()

            mProductList.addAll(resp.data.rows)
            // The adapter is told right after the list changes.
            mProductAdapter?.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            // Only pages after the first are rolled back. A failed page 1 leaves the list as it
            // was; after a tab switch it is already empty.
            mCurPage--
        }
    }

    /**
     * A new presenter is created for each activity instance. Its results come back through the
     * MatchListContract.View overrides in this class.
     */
    override fun createPresenter(): MatchListPresenterImpl {
        return MatchListPresenterImpl()
    }

}

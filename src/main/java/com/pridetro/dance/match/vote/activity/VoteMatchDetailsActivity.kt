/*
 * Shows one vote's details and its product list in two tabs, a searchable two-column default grid
 * and a one-column ranking list, both paged 20 rows at a time through the presenter. setUpView
 * wires the views and listeners, then asks for the details and page 1 of the default list. Each
 * tab keeps its own rows, saved page counter and no-more-data flag, while mCurPage always tracks
 * the visible tab. Vote events from the grid adapter and from RxBus bump the total vote count
 * shown in the header.
 */
package com.pridetro.dance.match.vote.activity

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.listener.SimpleTextWatcher
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.utils.SoftInputUtil
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.SimpleOnTabSelectedListener
import com.pridetro.dance.match.vote.adapter.MatchVoteProductLevelListAdapter
import com.pridetro.dance.match.vote.adapter.VoteMatchDetailsAdapter
import com.pridetro.dance.match.vote.bean.event.VoteResultEvent
import com.pridetro.dance.match.vote.bean.resp.VoteMatchDetailsResp
import com.pridetro.dance.match.vote.bean.resp.VoteProductBean
import com.pridetro.dance.match.vote.bean.resp.VoteProductListResp
import com.pridetro.dance.match.vote.mvp.contract.VoteMatchDetailsContract
import com.pridetro.dance.match.vote.mvp.presenters.VoteMatchDetailsPresenterImpl
import com.pridetro.dance.domain.base.BaseHR
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.functions.Consumer

class VoteMatchDetailsActivity : BaseActivity<VoteMatchDetailsPresenterImpl>(),
    VoteMatchDetailsContract.View {
    /**
     * Sort codes sent with each list request; the response hands the same code back to choose
     * which list it fills.
     */
    companion object {
        const val SORT_DEFAULT = 0
        const val SORT_LEVEL = 1
    }

    /**
     * Follows the selected tab, so load-more asks for the list that is on screen.
     */
    private var sort = SORT_DEFAULT
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRv: RecyclerView
    private lateinit var mTabLayout: TabLayout
    private lateinit var mTvVoteName: TextView
    private lateinit var mEtSearch: TextView
    private lateinit var mTvEndTime: TextView
    private lateinit var mTvJoinNum: TextView
    private lateinit var mTvVoteInfo: TextView
    private lateinit var mTvTotalVoteNum: TextView
    private lateinit var mIvVideoBg: ImageView
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mViewLine: View
    private lateinit var mIvClear: ImageView
    private var mAdapter: VoteMatchDetailsAdapter? = null
    /**
     * Rows of the default tab, shared by reference with VoteMatchDetailsAdapter.
     */
    private val mList: ArrayList<VoteProductBean> = ArrayList()
    val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    private var mLevelAdapter: MatchVoteProductLevelListAdapter? = null
    /**
     * Rows of the ranking tab, shared by reference with MatchVoteProductLevelListAdapter.
     */
    private val mLevelList: ArrayList<VoteProductBean> = ArrayList()
    val levelLayoutManager = LinearLayoutManager(thisContext)
    private var voteId = ""
    /**
     * Search text for the default tab only; the ranking list is always requested with an empty
     * keyword.
     */
    private var mSearchContent: String = ""
    private var mCurPage = 1
    /**
     * Page counter of the default tab, saved when the ranking tab is selected and restored when
     * the default tab comes back.
     */
    private var mDefaultPage = 1
    private var mLevelPage = 1
    /**
     * Per-tab end-of-list flags, set from each response so the footer state can be restored on a
     * tab switch.
     */
    private var mDefaultNoMore = false
    private var mLevelNoMore = false
    private val mPageSize = 20
    override fun getLayoutResId(): Int {
        return R.layout.activity_vote_match_details
    }

    override fun setUpView() {
        // A missing extra leaves an empty id, which is still sent to the presenter.
        voteId = intent.getStringExtra("voteId") ?: ""
        tvToolbarTitle.text = "投票详情"
        setLeft(true, "返回")
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        findView()
        setClickListener()
        initSearch()
        initRv()
        initRefreshLayout()
        initTabLayout()
        registerRxBus()
        // Both requests start at once; their responses may arrive in either order, since each one
        // finishes the refresh and load-more states itself.
        mPresenter.getVoteDetails(voteId)
        mPresenter.getVoteProductListByVoteId(voteId, "", sort, mCurPage, mPageSize)
    }

    private fun setClickListener() {
        // Clearing resets the search and reloads page 1 for the current sort.
        mIvClear.setOnClickListener {
            mEtSearch.text = ""
            mCurPage = 1
            mSearchContent = ""
            startSearch("")
        }
    }

    private fun findView() {
        mRefreshLayout = findViewById(R.id.refresh_layout)
        mRv = findViewById(R.id.rv)
        mTabLayout = findViewById(R.id.tab_layout)
        mTvVoteName = findViewById(R.id.mTvVoteName)
        mEtSearch = findViewById(R.id.mEtSearch)
        mTvEndTime = findViewById(R.id.mTvEndTime)
        mTvJoinNum = findViewById(R.id.mTvJoinNum)
        mTvVoteInfo = findViewById(R.id.tv_vote_info)
        mTvTotalVoteNum = findViewById(R.id.mTvTotalVoteNum)
        mIvVideoBg = findViewById(R.id.mIvVideoBg)
        mScrollView = findViewById(R.id.scroll_view)
        mViewLine = findViewById(R.id.view_line)
        mIvClear = findViewById(R.id.iv_clear)
    }

    private fun initSearch() {
        mEtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                //搜索功能
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keywords = getViewText(mEtSearch)
                    if (TextUtils.isEmpty(keywords)) {
                        showToast("请输入关键字")
                        return false
                    }
                    // Tab 0 exists because initTabLayout adds it first. Selecting it runs the tab
                    // listener, which swaps the adapter and saves the ranking page, before this
                    // search starts.
                    if (!mTabLayout.getTabAt(0)?.isSelected!!)
                        mTabLayout.getTabAt(0)?.select()
                    // smoothScrollBy takes an offset, not a position, so the current scrollY is
                    // subtracted. Example: line top 1200px, 98dp = 294px at 3x density, scrollY
                    // 100, so the view scrolls by 806px.
                    val top = mViewLine.top - SizeUtils.dp2px(thisContext, 98f)
                    mScrollView.smoothScrollBy(0, top - mScrollView.scrollY)
                    SoftInputUtil.hideSoftInput(thisContext, mEtSearch)
                    mCurPage = 1
                    mSearchContent = keywords ?: ""
                    startSearch(mSearchContent)
                    return true
                }
                return false
            }
        })
        // The clear icon shows only while the field holds text.
        mEtSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s.toString())) {
                    mIvClear.gone()
                } else
                    mIvClear.visible()
            }
        })
    }

    private fun initRefreshLayout() {
        // Pull-to-refresh is off. If it is enabled, the listener below drops the search and
        // reloads both the details and page 1.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setRefreshFooter(ClassicsFooter(this))
        mRefreshLayout.setOnRefreshListener {
            mCurPage = 1
            mRefreshLayout.setNoMoreData(true)
            mSearchContent = ""
            mEtSearch.text = ""
            mPresenter.getVoteProductListByVoteId(voteId, "", sort, mCurPage, mPageSize)
            mPresenter.getVoteDetails(voteId)
        }
        // The page is raised before the request. A failed response lowers it again, so a failed
        // page 3 leaves mCurPage at 2.
        mRefreshLayout.setOnLoadMoreListener {
            // Load-more keeps the sort, and the default tab's search text, so later pages extend
            // the same query.
            mCurPage++
            mPresenter.getVoteProductListByVoteId(voteId, if (sort == SORT_DEFAULT) mSearchContent else "", sort, mCurPage, mPageSize)
        }
    }

    private fun initTabLayout() {
        // Tabs are added before the listener is attached, so the initial selection of tab 0 fires
        // no callback and the grid set in initRv stays.
        mTabLayout.removeAllTabs()
        mTabLayout.addTab(mTabLayout.newTab().setText("默认"), 0, true)
        mTabLayout.addTab(mTabLayout.newTab().setText("排行榜"), 1, false)
        mTabLayout.addOnTabSelectedListener(object : SimpleOnTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // On a switch, mCurPage still holds the page of the tab being left, so it is saved
                // under that tab before the new tab's counter is restored.
                if (tab.position == 0) {
                    mLevelPage = mCurPage
                    sort = SORT_DEFAULT
                    mRv.layoutManager = staggeredGridLayoutManager
                    mRv.adapter = mAdapter
                    // An empty grid is reloaded from page 1 without search. Otherwise its saved
                    // page and footer state come back with no request.
                    if (mList.isEmpty()) {
                        mCurPage = 1
                        mSearchContent = ""
                        mPresenter.getVoteProductListByVoteId(voteId, mSearchContent, sort, mCurPage, mPageSize)
                    } else {
                        mCurPage = mDefaultPage
                        mRefreshLayout.setNoMoreData(mDefaultNoMore)
                    }
                } else {
                    mDefaultPage = mCurPage
                    sort = SORT_LEVEL
                    mRv.layoutManager = levelLayoutManager
                    mRv.adapter = mLevelAdapter
                    // The ranking list loads once, on first selection. After that the cached rows
                    // and saved page are reused.
                    if (mLevelList.isEmpty()) {
                        mCurPage = 1
                        mPresenter.getVoteProductListByVoteId(voteId, "", sort, mCurPage, mPageSize)
                    } else {
                        mCurPage = mLevelPage
                        mRefreshLayout.setNoMoreData(mLevelNoMore)
                    }
                }
            }
        })
    }

    private fun initRv() {
        mRv.layoutManager = staggeredGridLayoutManager
        mAdapter = VoteMatchDetailsAdapter(thisContext, mList)
        mRv.adapter = mAdapter
        mAdapter?.setListener(object : VoteMatchDetailsAdapter.Listener {
            // A vote made in the grid adds one to the header total. Example: "15" becomes "16";
            // text that is not a number falls back to 0, so it shows "0".
            override fun onVoteNumChange(voteNum: Int) {
                mDataActionBean?.let { it.addVote = it.addVote + 1 }
                var num = 0
                try {
                    num = (Integer.parseInt(mTvTotalVoteNum.text.toString()) + 1)
                } catch (e: Exception) {
                }
                mTvTotalVoteNum.text = num.toString()
            }
        })
        mLevelAdapter = MatchVoteProductLevelListAdapter(thisContext, mLevelList)
    }

    private fun registerRxBus() {
        // The subscription goes to addDisposable and is tied to the activity's disposables.
        addDisposable(
            RxBus.getInstance().register(VoteResultEvent::class.java, object : Consumer<VoteResultEvent> {
                @Throws(Exception::class)
                override fun accept(t: VoteResultEvent) {
                    // Same counting as the adapter callback: one vote adds one to the total, and
                    // unparsable text gives 0.
                    var num = 0
                    try {
                        num = (Integer.parseInt(mTvTotalVoteNum.text.toString()) + 1)
                    } catch (e: Exception) {
                    }
                    mTvTotalVoteNum.text = num.toString()
                    // Only the default grid rows are matched, by comparing videoId as strings.
                    // Each match adds one vote and redraws the whole grid.
                    for (bean in mList) {
                        if (t.videoId == bean.videoId.toString()) {
                            bean.voteNum = bean.voteNum + 1
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            })
        )
    }

    /**
     * Always starts at page 1 for the current sort, so page 1 of the response clears that list.
     */
    private fun startSearch(searchContent: String) {
        mCurPage = 1
        mPresenter.getVoteProductListByVoteId(voteId, searchContent, sort, mCurPage, mPageSize)
    }

    override fun getVoteDetailsResp(resp: VoteMatchDetailsResp) {
        // Ends both spinners, as the list response also does, since a refresh sends both requests.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // Any failed or empty response leaves the header as it was.
        if (resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.vote != null) {
            val vote = resp.data.vote
            mTvVoteName.text = vote?.voteName
            mTvJoinNum.text = resp.data?.voteVideoCount.toString()
            mTvTotalVoteNum.text = resp.data?.voteTotalNum.toString()
            // Html.fromHtml with flags exists only from API 24; older devices show the raw copy
            // text, tags included.
            mTvVoteInfo.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(resp.data.vote?.voteCopyText ?: "", Html.FROM_HTML_MODE_COMPACT)
            } else {
                resp.data.vote?.voteCopyText ?: ""
            }
            GlideUtil.display(mIvVideoBg, vote.voteImage)
            // The adapter gets the vote limit, the remaining votes and matchId from this response,
            // so voting in the grid depends on the details having loaded.
            mAdapter?.setLimitNum(vote.limitNum)
            mAdapter?.setRemainingVote(resp.data.remainingVote)
            mAdapter?.matchId = vote.matchId
        }
    }

    /**
     * The sort passed back with the response picks which list gets the rows, not the current
     * field. mCurPage is the active tab's counter, saved per tab on switch: page 1 clears that
     * list and resets the no-more-data footer, and later pages append.
     */
    override fun getVoteProductListByVoteIdResp(resp: VoteProductListResp, sort: Int) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        if (resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            when(sort){
                SORT_DEFAULT -> {
                    if (mCurPage == 1) {
                        mRefreshLayout.setNoMoreData(false)
                        mList.clear()
                    }
                    mList.addAll(resp.data.rows)
                    // A short page marks the end. Example: 13 rows against a page size of 20 sets
                    // mDefaultNoMore to true.
                    mDefaultNoMore = resp.data.rows.size < mPageSize
                    mAdapter?.notifyDataSetChanged()
                }
                SORT_LEVEL -> {
                    if (mCurPage == 1) {
                        mRefreshLayout.setNoMoreData(false)
                        mLevelList.clear()
                    }
                    mLevelList.addAll(resp.data.rows)
                    mLevelNoMore = resp.data.rows.size < mPageSize
                    mLevelAdapter?.notifyDataSetChanged()
                }
            }
            // The footer is ended for whichever list was filled, even if the user has since moved
            // to the other tab.
            if (resp.data.rows.size < mPageSize) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else if (mCurPage > 1) {
            mCurPage--
        }
    }

    override fun createPresenter(): VoteMatchDetailsPresenterImpl {
        return VoteMatchDetailsPresenterImpl()
    }

}

/*
 * Shows one vote's detail screen. A header view, taken from the adapter, holds the vote info, two
 * tabs and a search box, and a list of vote videos sits below it. intentData reads the vote id,
 * and initUI builds the header and loads the detail. Tab changes and search text go through
 * updateAdapter, which swaps the layout manager and adapter type and asks the presenter for the
 * default list or the ranking. NetView callbacks then fill the header or replace or extend the
 * list, and a successful vote posts EVENT_REFRESH back to this screen so it reloads.
 */
package com.pridetro.dance.ui.activity.frame.third

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.ButterKnife

import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.listener.SimpleTextWatcher
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.TimeTool
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.vote.DefultVoteVideoListDomain
import com.pridetro.dance.domain.vote.VoteDetailDomain
import com.pridetro.dance.ui.adapter.vote.VoteVideoAdapter
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.vote.detail.VoteDetailContract
import com.pridetro.dance.ui.present.frame.home.vote.detail.VoteDetailNetModel
import com.pridetro.dance.ui.present.frame.home.vote.detail.VoteDetailPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

class VoteInfoActivity :
    BaseListFragmentActivity<VoteDetailPresent, VoteDetailNetModel>(),
    VoteDetailContract.NetView {
    private var linearLayoutManager: LinearLayoutManager? = null
    private var gridLayoutManager: GridLayoutManager? = null

    /**
     * True means the default tab, shown as a grid. False means the ranking tab, shown as a linear
     * list.
     */
    private var mVideoMode = true
    /**
     * Starts as type 0, the grid type, to match mVideoMode's starting value.
     */
    private val mAdapterVideo = VoteVideoAdapter(UiUtil.getContext(), 0)
    var voteId = ""

    var mHeaderView: View? = null

    override fun intentData(): Boolean {
        // A missing extra becomes an empty id. The return value is the login check, not anything
        // about the id.
        intent.getStringExtra("voteId").let { voteId = it ?: "" }
        return MyViewTool.checkLogin()
    }

    override fun setUI() {}

    override fun initView() {
        setContentView(R.layout.base_view_list)
    }

    override fun initUI() {
        super.initUI()
        setMyTitle("投票详情")
        CodeUtil.hideSoftKeyboard(this)
        closePullDownRefresh()
        // The header must be stored before loadInitData, because resultDetail and updateAdapter
        // read mHeaderView with !!.
        setHeader(mAdapterVideo.setHeaderView(R.layout.header_vote_info, recycler))
        setLoadProgressView(true)
        loadInitData()
    }

    override fun setMyAdapter() {
        mVideoMode = true
        gridLayoutManager =
            GridLayoutManager(ct, 2).apply {
                // Position 0 is the header and spans both columns, and every other item takes one.
                // For example, positions 1 and 2 share the first row under the header.
                spanSizeLookup =
                    object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // 根据item位置返回占用的列数
                            return if (position == 0) 2 else 1
                        }
                    }
            }
        // Created only once and reused each time the ranking tab is chosen.
        if (linearLayoutManager == null) {
            linearLayoutManager = LinearLayoutManager(ct)
        }
        mAdapterVideo.setCustomLoadMoreView(NoMoreDataFooterView(this))
        // The grid is the starting layout, matching mVideoMode = true.
        recycler.setLayoutManager(gridLayoutManager)
        setMyListBacgroud(getCompatColor(R.color.colorFF))

        mAdapterVideo.setClickListener(object : VoteVideoAdapter.ClickListener {
            override fun voteClick(bean: DefultVoteVideoListDomain) {
                // The video id is sent as a string, and success comes back through
                // resultVoteSuccess.
                mPresenter.requestAddVote(bean.voteVideo.voteId, bean.voteVideo.voteVideoId.toString())
            }
        })

        recycler.setAdapter(mAdapterVideo)
    }

    /**
     * The ranking tab uses type 1, the linear layout and requestRank. The default tab uses type 0,
     * the grid and requestDefult with the current search text.
     */
    private fun updateAdapter() {
        if (!mVideoMode) {
            mAdapterVideo.adapterType = 1
            recycler.setLayoutManager(linearLayoutManager)
            mPresenter.requestRank()
        } else {
            mAdapterVideo.adapterType = 0
            recycler.setLayoutManager(gridLayoutManager)
            val keyWord =
                mHeaderView!!
                    .findViewById<EditText>(R.id.mEtSearch)
                    .text.toString()
            mPresenter.requestDefult(keyWord)
        }
    }

    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        // Reloading the detail refreshes the header counts after a vote, and updateAdapter reloads
        // whichever tab is active.
        if (message.method == "EVENT_REFRESH") {
            loadInitData()
            updateAdapter()
        }
    }

    private fun setHeader(headerView: View) {
        mHeaderView = headerView
        val tabLayout = headerView.findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.addTab(tabLayout.newTab().setText("默认"))
        tabLayout.addTab(tabLayout.newTab().setText("排行榜"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab 0 is the default list, and any other position means ranking.
                mVideoMode = tab.position == 0
                updateAdapter()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // After 200 ms, focus is requested on the search row container.
        tabLayout.postDelayed({ headerView.findViewById<View>(R.id.mRlSearch).requestFocus() }, 200)
        headerView.findViewById<EditText>(R.id.mEtSearch)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Each text change reloads the default list with the new keyword. While
                    // ranking is shown, typing triggers no request.
                    if (mVideoMode) updateAdapter()
                }
            })
        headerView.findViewById<EditText>(R.id.mEtSearch)
            .setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search action switches to the default tab. If that tab is already
                    // selected, this fires onTabReselected, which does nothing, so the text
                    // watcher's reload is the one that applies. Returning false leaves the IME's
                    // own handling in place.
                    tabLayout.getTabAt(0)?.select()
                }
                false
            }
    }

    override fun loadMoreData() {
        // Loading more goes through requestMore, and the override below is where further pages are
        // handled.
        mPresenter.requestMore()
    }

    override fun loadInitData() {
        // The initial load asks only for the vote detail, not the video list.
        mPresenter.requestDetail(voteId)
    }

    override fun resultListNew(
        data: MutableList<DefultVoteVideoListDomain>,
        hasMore: Boolean,
    ) {
        setAdapter(data, true)
        // When hasMore is false, the footer is marked as done so no further load-more starts.
        refreshLayout.setLoadComplete(!hasMore)
    }

    override fun resultListMore(
        data: MutableList<DefultVoteVideoListDomain>,
        hasMore: Boolean,
    ) {
        setAdapter(data, false)
        // On the last page the list is marked complete. Otherwise only this load-more ends, so the
        // next one can begin.
        if (!hasMore) {
            refreshLayout.setLoadComplete(true)
        } else {
            refreshLayout.stopLoadMore()
        }
    }

    override fun resultDetail(voteDetailDomain: VoteDetailDomain) {
        val tvVoteName = mHeaderView!!.findViewById<TextView>(R.id.mTvVoteName)
        val tvEndTime = mHeaderView!!.findViewById<TextView>(R.id.mTvEndTime)
        val tvJoinNum = mHeaderView!!.findViewById<TextView>(R.id.mTvJoinNum)
        val tvTotalVoteNum = mHeaderView!!.findViewById<TextView>(R.id.mTvTotalVoteNum)
        val ivBg = mHeaderView!!.findViewById<ImageView>(R.id.mIvVideoBg)

        tvVoteName.text = voteDetailDomain.vote.voteName
        // Reads as start date, then 至, then end date, both formatted by getYMDStr.
        tvEndTime.text =
            "投票时间：" + TimeTool.getYMDStr(voteDetailDomain.vote.startDate) + "至" +
            TimeTool.getYMDStr(voteDetailDomain.vote.endDate)

        // The join count is the number of videos in the vote. The total is the sum of votes cast.
        tvJoinNum.text = voteDetailDomain.voteVideoCount.toString()
        tvTotalVoteNum.text = voteDetailDomain.voteTotalNum.toString()

        GlideUtil.display(ivBg, voteDetailDomain.vote.voteImage)
    }

    override fun resultVoteSuccess() {
        showToast("投票成功")
        // Sent to this class's own handler, getEventMessage, which reloads the detail and the
        // current list.
        sendEventBus(EventMessage(VoteInfoActivity::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
    }

    override fun showProgress() {}

    /**
     * Ends every indicator at once, whichever request finished: the dialog, the load view, refresh
     * and load-more.
     */
    override fun hideProgress() {
        dismissProgressDialog()
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    override fun error() {}

    private fun setAdapter(
        list: MutableList<DefultVoteVideoListDomain>,
        isNew: Boolean,
    ) {
        // A new result replaces the list reference. More results are appended in place, so
        // dataList must still hold a mutable list. For example, 10 items followed by 10 more gives
        // 20.
        if (isNew) {
            mAdapterVideo.dataList = list
        } else {
            (mAdapterVideo.dataList as MutableList).addAll(list)
        }
        mAdapterVideo.notifyDataSetChanged()
    }

    companion object {
        /**
         * Opens the screen from the app context. intentData reads the voteId extra back.
         */
        fun goActivity(voteId: String) {
            val intent = Intent(UiUtil.getContext(), VoteInfoActivity::class.java)
            intent.putExtra("voteId", voteId)
            UiUtil.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding runs after super.onCreate.
        ButterKnife.bind(this)
    }
}

/*
 * Shows one match's detail page as a single RecyclerView whose header holds the cover, the info,
 * the sign-up button, the tabs and the filter rows; the rows below the header change with the
 * selected tab. intentData reads the match id, and initUI builds the header before loadInitData
 * asks the presenter for details. resultDetail fills the header, fires the video and join-status
 * requests, picks a default category and turn, and then calls updateAdapter. Each tab switch or
 * filter tap goes through updateAdapter or loadOtherList, and the presenter callbacks apply a list
 * only while the tab that asked for it is still selected. The current turn comes from the shared
 * Config.MATCHTURNSLIST.
 */
package com.pridetro.dance.ui.activity.frame.competition

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.ButterKnife

import cn.jzvd.Jzvd

import com.google.android.material.tabs.TabLayout
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.business.share.ShareDomain
import com.pridetro.dance.business.share.ShareTool
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.TimeTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.match.MatchBsdwDomain
import com.pridetro.dance.domain.match.MatchDetailFullDomain
import com.pridetro.dance.domain.match.MatchInfoDomain
import com.pridetro.dance.domain.match.MatchToCategoryDto
import com.pridetro.dance.domain.match.MatchTurnsDomain
import com.pridetro.dance.domain.match.MatchVideoListDomain
import com.pridetro.dance.domain.vote.VoteDetVideoDomain
import com.pridetro.dance.ui.adapter.competition.CompetitionDetailAdapter
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.empty.domain.EmptyDomain
import com.pridetro.dance.ui.present.frame.home.match.detail.MatchDetailContract
import com.pridetro.dance.ui.present.frame.home.match.detail.MatchDetailNetModel
import com.pridetro.dance.ui.present.frame.home.match.detail.MatchDetailPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView
import com.pridetro.dance.views.JzvdStdDefault

/**
 * Presenter callbacks come in through MatchDetailContract.NetView, and list, refresh and progress
 * handling come from BaseListFragmentActivity.
 */
class CompetitionDetailActivity : BaseListFragmentActivity<MatchDetailPresent,
        MatchDetailNetModel?>(), MatchDetailContract.NetView {

    companion object {
        /**
         * Puts the id under "EXTRA_ID", which intentData reads back, and starts the activity
         * through UiUtil's context.
         */
        fun goActivity(matchId: String) {
            val intent = Intent(UiUtil.context, CompetitionDetailActivity::class.java)
            intent.putExtra("EXTRA_ID", matchId)
            UiUtil.startActivity(intent)
        }
    }

    /**
     * Nullable because getStringExtra returns null when the extra is missing.
     */
    var matchId: String? = ""
    var mContent = ""
    /**
     * The selected turn and video category are sent with every tab list request; both stay empty
     * until resultDetail sets them.
     */
    var mMatchTurnsId = ""
    var mVideoCategoryId = ""
    internal var dataList: List<EmptyDomain>? = null

    var mTvBtnVote: TextView? = null

    /**
     * Tab index: 0 details, 1 videos, 2 results, 3 registered units, matching the order in
     * setHeader. It chooses the layout manager, the adapter type and which result callbacks take
     * effect.
     */
    private var nowSelectType = 0

    /**
     * Built while nowSelectType is still 0; updateAdapter later sets adapterType for the other
     * tabs.
     */
    private val mAdapter = CompetitionDetailAdapter(UiUtil.context, nowSelectType)

    var mHeadView: View? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Tag text views whose tag holds a turn id (matchListView) or a category id (videoListView);
     * updateTagUI compares these tags to pick the highlight.
     */
    val matchListView = mutableListOf<TextView>()
    val videoListView = mutableListOf<TextView>()
    private var mNiceVideoPlayer: JzvdStdDefault? = null

    /**
     * The click handler on the sign-up button compares the button text with this to choose where
     * to go.
     */
    val ENROLLED_TXT = "已报名-查看报名信息"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    /**
     * Returns the login check result to the base class after storing the id passed by goActivity.
     */
    override fun intentData(): Boolean {
        matchId = intent.getStringExtra("EXTRA_ID")

        return MyViewTool.checkLogin()
    }

    override fun initView() {
        setContentView(R.layout.base_view_list)
    }

    override fun setUI() {

    }

    /**
     * The header must exist before loadInitData, because resultDetail dereferences mHeadView with
     * !!.
     */
    override fun initUI() {
        super.initUI()
        setMyTitle("赛事详情")
        closePullDownRefresh()
        closePullUpRefresh()

        // The adapter inflates the header, so it sits at position 0 under both layout managers.
        val headerView = mAdapter.setHeaderView(R.layout.header_competition_detail, recycler)
        setHeader(headerView)

        setLoadProgressView(true)
        loadInitData()
    }

    /**
     * In the two-column grid, position 0 (the header) spans both columns and every later row takes
     * one column, so tab 1 shows videos two per row. The linear manager is made once and is the
     * starting layout.
     */
    override fun setMyAdapter() {
        gridLayoutManager = GridLayoutManager(ct, 2)
        gridLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (position == 0) 2 else 1
        }

        if (linearLayoutManager == null)
            linearLayoutManager = LinearLayoutManager(ct)

        setMyListBacgroud(Color.parseColor("#ffffff"))
        mAdapter.setCustomLoadMoreView(NoMoreDataFooterView(this))
        recycler.layoutManager = linearLayoutManager
        recycler.adapter = mAdapter
    }

    /**
     * Tab positions 0 to 3 follow the add order below, and onTabSelected stores that position as
     * nowSelectType.
     */
    private fun setHeader(headerView: View) {
        mHeadView = headerView
        val mTabLayout = headerView.findViewById<TabLayout>(R.id.mTabLayout)
        mTabLayout.addTab(mTabLayout.newTab().setText("赛事详情"))
        mTabLayout.addTab(mTabLayout.newTab().setText("赛事视频"))
        mTabLayout.addTab(mTabLayout.newTab().setText("赛事结果"))
        mTabLayout.addTab(mTabLayout.newTab().setText("报名信息"))

        //添加tab选中切换监听
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                nowSelectType = tab.position

                val mLlTurn = findViewById<LinearLayout>(R.id.mLlTurn)
                // The turn and category row shows only for videos and results; the unit row shows
                // only on tab 3.
                mLlTurn.visible(nowSelectType == 1 || nowSelectType == 2)

                val mLlBsdw = findViewById<LinearLayout>(R.id.mLlBsdw)
                mLlBsdw.visible(nowSelectType == 3)

                updateAdapter()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * A refresh reloads the details, which ends in updateAdapter, so the current tab's list is
     * requested again.
     */
    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        when (message.method) {
            "EVENT_REFRESH" -> {
                loadInitData()
            }
        }
    }

    /**
     * Sets adapterType before swapping the layout manager and loading data, so the new rows are
     * bound with the matching type.
     */
    private fun updateAdapter() {
        //刷新视频列表和赛事结果列表
        mAdapter.adapterType = nowSelectType

        if(nowSelectType == 1)
            recycler.layoutManager = gridLayoutManager
        else
            recycler.layoutManager = linearLayoutManager

        // The details tab needs no request: setAdapter builds its single row from matchId alone.
        if (nowSelectType == 0)
            setAdapter(null, null)
        else
            loadOtherList()
    }

    /**
     * Tabs 1 and 2 both filter by turn and category, tab 3 by turn only, and tab 0 sends nothing.
     */
    private fun loadOtherList() {
        if(nowSelectType == 1) {
            mPresenter.requestMatchVideos(mMatchTurnsId, mVideoCategoryId)
        } else if (nowSelectType == 2) {
            //赛事结果
            mPresenter.requestMatchResults(mMatchTurnsId, mVideoCategoryId)
        } else if (nowSelectType == 3) {
            //报名单位
            mPresenter.requestMatchBsdw(mMatchTurnsId)
        }
    }

    /**
     * 加载初始数据
     */
    override fun loadInitData() {
       mPresenter.requestDetail(matchId)
    }

    override fun loadMoreData() {}

    /**
     * Videos and results both arrive as MatchVideoListDomain and are routed by the current tab. A
     * reply that lands after the user has moved to tab 0 or 3 is dropped.
     */
    override fun resultMatchVideos(datalist: MutableList<MatchVideoListDomain>) {
       if(nowSelectType == 1)
           setAdapter(datalist, null)
       else if(nowSelectType == 2)
            setAdapter(null, datalist)
    }

    /**
     * Applied only if tab 3 is still selected when the reply arrives.
     */
    override fun resultMatchBsdw(datalist: MutableList<MatchBsdwDomain>) {
        if (nowSelectType == 3)
            setAdapter(null, null, datalist)
    }


    /**
     * Plays the first stream of the list with preloading; a null or empty list leaves the player
     * untouched.
     */
    override fun resultVideo(videoDomain: VoteDetVideoDomain) {
        mNiceVideoPlayer = mHeadView!!.findViewById(R.id.niceVideoPlayer)
        if(!videoDomain.aliYunVideoStreamsList.isNullOrEmpty()) {
            mNiceVideoPlayer!!.setUp( videoDomain.aliYunVideoStreamsList[0].fileUrl, null)
            mNiceVideoPlayer!!.startPreloading()
            mNiceVideoPlayer!!.startVideoAfterPreloading()
        }

    }

    /**
     * Fills the header from the match data and the global Config.MATCHTURNSLIST, which must
     * already hold the current turn.
     */
    override fun resultDetail(data: MatchInfoDomain) {
        val headView = mHeadView!!

        //赛事封面
        val mIvAvatar: ImageView = headView.findViewById(R.id.mIvAvatar)

        //赛事类型（个人、团队）
        val mTvType: TextView = headView.findViewById(R.id.mTvType)

        //赛事名字
        val mTvTitle: TextView = headView.findViewById(R.id.mTvTitle)

        //赛事时间
        val mTvTime: TextView = headView.findViewById(R.id.mTvTime)
        val mLlGroupItems: LinearLayout = headView.findViewById(R.id.mLlGroupItems)
        // 报名按钮
        mTvBtnVote = headView.findViewById(R.id.mTvBtnVote)

        val mViewVoteClose: TextView = headView.findViewById(R.id.mViewVoteClose)

        GlideUtil.display(mIvAvatar, data.match.image)
        mTvTitle.text = data.match.name
        // Renders as "<start> 至 <end>", with each date formatted by TimeTool.getYMDStr.
        mTvTime.text = "${TimeTool.getYMDStr(data.match.startDate)} 至 ${TimeTool.getYMDStr(data.match.endDate)}"

        if (!TextUtils.isEmpty(data.match.content))
            mContent = data.match.content

        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.share_d)
        findViewById<ImageView>(R.id.iv_right).click {
            val match = data.match
            val share = ShareDomain()
            share.apply {
                ShareTitle = match.name
                ShareDesc = match.name
                ShareImgUrl = match.image

                pyqLink = "https://share.example/webapp/match-share.html?matchId=" + matchId
                ShareType = ShareDomain.SHARETYPE_PYQ
            }
            ShareTool.share(this@CompetitionDetailActivity, share)
        }

        // Type 2 is shown as individual; every other value is shown as team.
        mTvType.text = if (data.match.type == 2) "报名类型: 个人" else "报名类型: 团队"

        TimeTool.getCurrentTime()
        TimeTool.getLongFromYMDHMS(data.match.endDate)

        // Any status other than 1 shows the closed label with the turn's status name. Status 1
        // hides it with INVISIBLE, which keeps its space, and turns the button text white.
        if( Config.MATCHTURNSLIST.status != 1) {
            //赛程已结束， 没报名的不能报名
            mViewVoteClose.visibility = View.VISIBLE
            mViewVoteClose.text = Config.MATCHTURNSLIST.matchTurnsStatusName
        } else {
            mViewVoteClose.visibility = View.INVISIBLE
            mTvBtnVote?.setTextColor(Color.parseColor("#ffffff"))
        }

        // Only individual matches ask for join status; the answer arrives in resultIsJoinMatch.
        if (data.match.type == 2) { // 个人，判断是否报名过
            mPresenter.requestIsJoinMatch(matchId, "2", MyViewTool.getUserDomain().memberId, Config.MATCHTURNSLIST.turnsId, Config.MATCHTURNSLIST.matchTurnsId)
        }

        mTvBtnVote?.click {
            // When the button shows ENROLLED_TXT it opens the result page with the turn status.
            // Otherwise it opens the application page, but only if the user is logged in.
            if(ENROLLED_TXT.equals(mTvBtnVote?.text)) {
                CompetitionResultActivity.goActivity(matchId!!, "competition_detail", Config.MATCHTURNSLIST.status)
            } else if(MyViewTool.checkLogin()) {
                ApplyCompActivity.goActivity(data.match.matchId, data.match.type == 2)
            }
        }

        addItems(mLlGroupItems, data.matchToCategoryList)

        mPresenter.requestVideo(data.match.videoId.toString())

        setTurnLayout(data.matchToCategoryList, Config.MATCHTURNSLIST)

        //默认第一个分类和赛程
        if (data.matchToCategoryList.isNotEmpty())
            mVideoCategoryId = data.matchToCategoryList[0].videoCategoryId
        mMatchTurnsId = Config.MATCHTURNSLIST.matchTurnsId

        // Runs after both ids are set, so the default category and turn are the ones highlighted.
        updateTagUI()

        // Shows the details content. If another tab is still selected, its list is requested
        // again.
        updateAdapter()
    }

    /**
     * Tags are compared with ==, which calls equals. For example, a category view tagged "5" gets
     * the orange background when mVideoCategoryId is "5", and every other category view gets gray.
     */
    private fun updateTagUI() {
        for(item in videoListView) {
            if(item.tag == mVideoCategoryId)
                item.setBackgroundResource(R.drawable.shape_round_orange_btn_50)
            else
                item.setBackgroundResource(R.drawable.shape_round_gray_btn_50)
        }
        for(item in matchListView) {
            if(item.tag == mMatchTurnsId)
                item.setTextColor(Color.parseColor("#FCC800"))
            else
                item.setTextColor(Color.parseColor("#333333"))

        }
    }

    /**
     * 更新报名按钮状态
     */
    override fun resultIsJoinMatch(isJoin: Boolean) {
        if (!isJoin) {
            val view = mHeadView!!.findViewById<TextView>(R.id.mTvBtnVote)

            if (view != null)
                view.setText(ENROLLED_TXT)

        } else {
            if( Config.MATCHTURNSLIST.status != 1) {
                mTvBtnVote?.setVisibility(View.GONE)
            }
        }

        // The closed label's visibility, set in resultDetail, decides whether the button color
        // changes here: white when isJoin is false, gray when it is true.
        val mViewVoteClose = findViewById<TextView>(R.id.mViewVoteClose)

        if(mViewVoteClose.visibility == View.VISIBLE) {
            if(!isJoin) {
                mTvBtnVote?.setTextColor(Color.parseColor("#ffffff"))
            } else {
                mTvBtnVote?.setTextColor(Color.parseColor("#999999"))
            }
        }
    }

    /**
     * Builds one tag per category but only a single tag for the current turn; both rows are
     * cleared first.
     */
    private fun setTurnLayout(
        videoList: List<MatchToCategoryDto>,
        matchturns: MatchTurnsDomain
    ) {
        val mLlVideoGroup = findViewById<LinearLayout>(R.id.mLlVideoGroup)
        mLlVideoGroup.removeAllViews()

        for (mMatchToCategoryDto in videoList) {
            val view = View.inflate(ct, R.layout.item_home_tag, null)
            val mTvTitle = view.findViewById<TextView>(R.id.mCbName)
            mTvTitle.text = mMatchToCategoryDto.categoryName
            mTvTitle.tag = mMatchToCategoryDto.videoCategoryId
            videoListView.add(mTvTitle)

            mLlVideoGroup.addView(view)

            view.click {
                // Tapping the category that is already selected sends no new request.
                if (mVideoCategoryId != mMatchToCategoryDto.videoCategoryId) {
                    mVideoCategoryId = mMatchToCategoryDto.videoCategoryId
                    mMatchTurnsId = matchturns.matchTurnsId

                    updateTagUI()
                    loadOtherList()
                }
            }
        }

        val mLlMatchGroup = findViewById<LinearLayout>(R.id.mLlMatchGroup)
        mLlMatchGroup.removeAllViews()

        val view = View.inflate(ct, R.layout.item_round_tag, null)
        val mTvTitle = view.findViewById<TextView>(R.id.mCbName)
        mTvTitle.text = matchturns.matchTurnsName
        mTvTitle.tag = matchturns.matchTurnsId

        mLlMatchGroup.addView(view)
        matchListView.add(mTvTitle)

        // The turn tag reloads on every tap, even when that turn is already selected.
        view.click {
            mMatchTurnsId = matchturns.matchTurnsId
            updateTagUI()
            loadOtherList()
        }
    }

    /**
     * Joins the names with three spaces after each one: categories "A" and "B" give "A   B   ".
     */
    private fun addItems(mLlGroupItems: LinearLayout, matchToCategoryList: List<MatchToCategoryDto>) {
        var contentStr = StringBuilder()
        for (item in matchToCategoryList) {
            contentStr.append(item.categoryName + "   ")
        }
        findViewById<TextView>(R.id.mTvTags).text = contentStr.toString()
    }

    override fun showProgress() {

    }

    /**
     * Clears the dialog, the load view and both refresh animations.
     */
    override fun hideProgress() {
        dismissProgressDialog()
        setLoadProgressView(false)

        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    override fun error() {

    }

    /**
     * Wraps each item in MatchDetailFullDomain for the adapter. The branch depends on
     * nowSelectType, so callers pass the list that matches the current tab. Tab 0 becomes a single
     * row carrying only matchId.
     */
    private fun setAdapter(videoList: List<MatchVideoListDomain>?,
                           matchResultList: List<MatchVideoListDomain>?,
                           matchBsdw: List<MatchBsdwDomain>? = null) {
        when(nowSelectType) {
            0 -> {
                val matchDetailFullDomain = mutableListOf<MatchDetailFullDomain>(MatchDetailFullDomain(matchId))
                mAdapter.dataList = matchDetailFullDomain
            }
            1 -> {
                val matchDetailFullDomain = mutableListOf<MatchDetailFullDomain>()
                videoList!!.forEach{
                    matchDetailFullDomain.add(MatchDetailFullDomain("", it))
                }
                mAdapter.dataList = matchDetailFullDomain
            }
            2 -> {
                val matchDetailFullDomain = mutableListOf<MatchDetailFullDomain>()
                matchResultList!!.forEach{
                    matchDetailFullDomain.add(MatchDetailFullDomain("", it))
                }
                mAdapter.dataList = matchDetailFullDomain
            }
            3 -> {
                val matchDetailFullDomain = mutableListOf<MatchDetailFullDomain>()
                matchBsdw!!.forEach{
                    matchDetailFullDomain.add(MatchDetailFullDomain("", null, it))
                }
                mAdapter.dataList = matchDetailFullDomain
            }
        }

        // The whole list is replaced, so a full data-set notify is used.
        mAdapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // When the player handles the back press (such as leaving full screen), the activity stays
        // open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every player on pause so playback does not go on off screen.
        Jzvd.releaseAllVideos()
    }
}

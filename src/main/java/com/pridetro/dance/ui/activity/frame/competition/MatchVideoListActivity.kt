/*
 * Shows one match's category tags and turn tags in a list header, and a list of entries that
 * depends on the selected category and turn. intentData reads the extras. initUI then adds the
 * header and requests the match detail. resultDetail builds both tag rows, picks the starting
 * category and turn, and requests the list. List results come back through resultMatchVideos or
 * resultMatchBsdw and pass through setAdapter, which wraps each item in MatchDetailFullDomain.
 * nowSelectType decides the layout manager, which header sections show and which result list feeds
 * the adapter.
 */
package com.pridetro.dance.ui.activity.frame.competition

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.ButterKnife
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.match.MatchBsdwDomain
import com.pridetro.dance.domain.match.MatchDetailFullDomain
import com.pridetro.dance.domain.match.MatchInfoDomain
import com.pridetro.dance.domain.match.MatchToCategoryDto
import com.pridetro.dance.domain.match.MatchTurnsDomain
import com.pridetro.dance.domain.match.MatchVideoListDomain
import com.pridetro.dance.ui.adapter.competition.CompetitionDetailAdapter
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.empty.domain.EmptyDomain
import com.pridetro.dance.ui.present.frame.home.match.MatchVideoListContract
import com.pridetro.dance.ui.present.frame.home.match.MatchVideoListNetModel
import com.pridetro.dance.ui.present.frame.home.match.MatchVideoListPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

class MatchVideoListActivity : BaseListFragmentActivity<MatchVideoListPresent, MatchVideoListNetModel>(), MatchVideoListContract.NetView {

    var matchId: String? = ""
    var matchTurnsId: String? = ""
    /**
     * matchTurnsId holds the turn id passed in the intent, which may be empty. mMatchTurnsId is
     * the turn actually sent to the presenter; resultDetail sets it and turn tag clicks change it.
     */
    var mMatchTurnsId: String? = ""
    var mContent = ""
    /**
     * Selected category id; starts as the first category's id and is compared with each category
     * TextView's tag to choose its highlight.
     */
    var mVideoCategoryId = ""
    /**
     * Read from the extra, defaulting to 1. The value 1 uses the two-column grid and any other
     * value a linear list; values 0 to 3 each pick a branch in setAdapter.
     */
    private var nowSelectType = 1
    private var turnsName: String? = ""
    private var gridLayoutManager: GridLayoutManager? = null
    private var linearLayoutManager: LinearLayoutManager? = null


    private var mAdapter: CompetitionDetailAdapter? = null
    internal var dataList: List<EmptyDomain>? = null

    /**
     * Accumulates wrapped items for the adapter. Only loadOtherList resets it, so results from
     * loadMoreData are appended after the earlier pages.
     */
    private var newList: MutableList<MatchDetailFullDomain> = arrayListOf()

    /**
     * These hold the tag TextViews made in setTurnLayout so that updateTagUI can restyle them when
     * the selection changes.
     */
    val matchListView = mutableListOf<TextView>()
    val videoListView = mutableListOf<TextView>()

    companion object {
        // The extra keys written here are the ones intentData reads back.
        fun goActivity(matchId: String?, matchTurnsId: String?, nowSelectType: Int, currentTurnsName: String?) {
            val intent = Intent(UiUtil.context, MatchVideoListActivity::class.java)
            intent.putExtra("matchTurnsId", matchTurnsId)
            intent.putExtra("nowSelectType", nowSelectType)
            intent.putExtra("currentTurnsName", currentTurnsName)
            intent.putExtra("matchId", matchId)
            UiUtil.startActivity(intent)
        }
    }


    override fun showProgress() {

    }

    override fun intentData(): Boolean {
        matchId = intent.getStringExtra("matchId")

        // The turns id may arrive either as a string or as an int extra
        try {
            matchTurnsId = intent.getStringExtra("matchTurnsId")
        } catch (ex: Exception) {
            // Reached only if the string read throws. An int value of 0 counts as absent, so
            // matchTurnsId keeps its earlier value in that case.
            val iTurnsId = intent.getIntExtra("matchTurnsId", 0)
            if (iTurnsId != 0) {
                matchTurnsId = iTurnsId.toString()
            }
        }
        nowSelectType = intent.getIntExtra("nowSelectType", 1)
        turnsName = intent.getStringExtra("currentTurnsName")

        // The login check result is returned to the base class instead of a fixed true.
        return MyViewTool.checkLogin()
    }

    /**
     * Ends every loading indicator at once: the dialog, the load view, pull-to-refresh and
     * load-more.
     */
    override fun hideProgress() {
        dismissProgressDialog()
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    override fun initView() {
        setContentView(R.layout.base_view_list)
    }

    override fun initUI() {
        super.initUI()
        // Without a match id in the intent, the id from CodeUtil is used, so requestDetail still
        // gets a value.
        if (TextUtils.isEmpty(matchId)) {
            matchId = CodeUtil.getMatchId()
        }

        if (nowSelectType == 3) {
            this.setMyTitle(turnsName + "各学校报名人数排名")
        }

        // If mAdapter is null here, setHeader receives null and mHeadView stays null.
        setHeader(mAdapter?.setHeaderView(R.layout.header_match_video_list, recycler))

        setLoadProgressView(true)
        // Only the detail is requested here; the list request waits for resultDetail, because it
        // needs the category and turn ids.
        mPresenter.requestDetail(matchId)
    }

    override fun setMyAdapter() {
        mAdapter = CompetitionDetailAdapter(UiUtil.context, nowSelectType)

        gridLayoutManager = GridLayoutManager(ct, 2)
        // The header spans the full row, the items take one column each
        gridLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, position 0 (the header) takes both spans and fills the row, while
            // positions 1 and 2 take one span each and share a row.
            override fun getSpanSize(position: Int): Int {
                return if (position == 0)
                    2
                else
                    1
            }
        }

        // Created only once and reused on later calls.
        if (linearLayoutManager == null) {
            linearLayoutManager = LinearLayoutManager(ct)
        }

        setMyListBacgroud(Color.parseColor("#ffffff"))
        mAdapter
                ?.setCustomLoadMoreView(NoMoreDataFooterView(this))
        if (nowSelectType == 1) {
            recycler.layoutManager = gridLayoutManager
        } else {
            recycler.layoutManager = linearLayoutManager
        }
        recycler.adapter = mAdapter
    }

    var mHeadView: View? = null

    /**
     * Type 1 or 2 shows the video title section; only type 3 shows the mLlSignurl section.
     */
    private fun setHeader(headerView: View?) {
        mHeadView = headerView
        if (headerView != null) {
            val line = headerView.findViewById(R.id.ll_video_title) as LinearLayout?

            line?.visible(nowSelectType == 1 || nowSelectType == 2)

        }

        mHeadView?.apply { 
            val line = findViewById(R.id.mLlSignurl) as LinearLayout?
            line?.visible(nowSelectType == 3)
        }
    }


    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        // A refresh event reloads from the first page, because loadOtherList clears newList.
        if (message.method == "EVENT_REFRESH") {
            loadInitData()
        }
    }

    private fun loadOtherList() {
        newList = arrayListOf()
        mPresenter.requestMatchVideos(mMatchTurnsId, mVideoCategoryId, nowSelectType)
    }

    override fun loadMoreData() {
        mPresenter.requestListMore(mMatchTurnsId, mVideoCategoryId, nowSelectType)
    }

    override fun loadInitData() {
        loadOtherList()
    }

    override fun error() {

    }

    override fun setUI() {

    }

    /**
     * The same result goes to different setAdapter parameters: videoList for type 1,
     * matchResultList for type 2. Other types ignore it.
     */
    override fun resultMatchVideos(datalist: List<MatchVideoListDomain>) {
        if (nowSelectType == 1) {
            setAdapter(datalist, null)
        } else if (nowSelectType == 2) {
            setAdapter(null, datalist)
        }

    }

    override fun resultDetail(data: MatchInfoDomain) {
        this.setMyTitle(data.match.name)
        if (!TextUtils.isEmpty(data.match.content)) {
            mContent = data.match.content
        }
        // The turn tags come from Config.MATCH_TURNS_LIST, not from data.
        setTurnLayout(data.matchToCategoryList, Config.MATCH_TURNS_LIST)
        // At least one category is needed; an empty matchToCategoryList makes the [0] read throw.
        mVideoCategoryId = data.matchToCategoryList[0].videoCategoryId
        // For example, an empty matchTurnsId selects the first configured turn, while "12" stays
        // "12".
        mMatchTurnsId = if (TextUtils.isEmpty(matchTurnsId)) {
            Config.MATCH_TURNS_LIST[0].matchTurnsId
        } else {
            matchTurnsId!!
        }

        loadOtherList()
        updateTagUI()
        // Type 0 does not depend on list results; it shows one entry built from matchId.
        if (nowSelectType == 0) setAdapter(null, null)
    }

    /**
     * Passed as the third parameter, which setAdapter reads only for type 3.
     */
    override fun resultMatchBsdw(datalist: List<MatchBsdwDomain>?) {
        setAdapter(null, null, datalist)
    }

    private fun updateTagUI() {

        videoListView.forEach {
            // Tags are compared with ==, which uses equals on the stored id strings.
            if (it.tag == mVideoCategoryId) {
                it.setBackgroundResource(R.drawable.shape_round_orange_btn_50)
            } else {
                it.setBackgroundResource(R.drawable.shape_round_gray_btn_50)
            }
        }

        matchListView.forEach {
            if (it.tag == mMatchTurnsId) {
                it.setTextColor(ContextCompat.getColor(this, R.color.black))
                it.textSize = 18f
                it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                it.setTextColor(Color.parseColor("#333333"))
                it.textSize = 15f
                it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }


    /**
     * Empties both tag containers, then inflates one tag view per category and one per turn,
     * storing each id in its TextView's tag.
     */
    private fun setTurnLayout(videoList: List<MatchToCategoryDto>, matchturns: List<MatchTurnsDomain>) {
        findViewById<LinearLayout>(R.id.mLlVideoGroup).removeAllViews()
        videoList.forEach {
            val tagView = View.inflate(ct, R.layout.item_home_tag, null)
            val textView = tagView.findViewById<TextView>(R.id.tag)
            textView.text = it.categoryName
            textView.tag = it.videoCategoryId
            videoListView.add(textView)
            findViewById<LinearLayout>(R.id.mLlVideoGroup).addView(tagView)
            tagView.click {
                if (mVideoCategoryId !== it.videoCategoryId) {
                    mVideoCategoryId = it.videoCategoryId
                    updateTagUI()
                    loadOtherList()
                }
            }
        }

        findViewById<LinearLayout>(R.id.mLlMatchGroup).removeAllViews()
        matchturns.forEach {
            val tagView = View.inflate(ct, R.layout.item_round_tag, null)
            val textView = tagView.findViewById<TextView>(R.id.tag)
            textView.text = it.matchTurnsName
            textView.tag = it.matchTurnsId
            findViewById<LinearLayout>(R.id.mLlMatchGroup).addView(tagView)
            matchListView.add(textView)
            // Unlike a category click, a turn click reloads every time, even when the same turn is
            // tapped again.
            tagView.click {
                mMatchTurnsId = it.matchTurnsId
                updateTagUI()
                loadOtherList()
            }
        }
    }


    /**
     * The list matching nowSelectType must be non-null, because types 1 to 3 dereference it with
     * !!. Those types append to newList, while type 0 replaces the adapter data with a single
     * entry.
     */
    private fun setAdapter(videoList: List<MatchVideoListDomain>?, matchResultList: List<MatchVideoListDomain>?, matchBsdw: List<MatchBsdwDomain>? = null) {
        when (nowSelectType) {
            0 -> mAdapter?.dataList = mutableListOf<MatchDetailFullDomain>(MatchDetailFullDomain(matchId))
            1 -> {
                for (domain in videoList!!) {
                    newList.add(MatchDetailFullDomain("", domain))
                }
                mAdapter?.dataList = newList
            }
            2 -> {
                for (domain in matchResultList!!) {
                    newList.add(MatchDetailFullDomain("", domain))
                }
                mAdapter?.dataList = newList
            }

            3 -> {
                for (domain in matchBsdw!!) {
                    newList.add(MatchDetailFullDomain("", null, domain))
                }
                mAdapter?.dataList = newList
            }
        }

        // Rebinds the whole list, since setAdapter either appended items or replaced the data.
        mAdapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding happens after super.onCreate so the base setup runs first.
        ButterKnife.bind(this)
    }
}

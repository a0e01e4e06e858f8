/*
 * Lets the user pick a round, a video category and a sort order for one match, then returns the
 * picks to the calling screen. setUpView restores the earlier picks from intent extras, builds the
 * two fixed sort options, binds the adapter to three shared lists and asks the server for the
 * round and category options of the match. Adapter callbacks write ids and "/"-ended names into
 * fields. The finish button joins the names into one label and returns the ids and label with
 * result code 11. Reset clears the fields and lists, rebuilds the sort options and reloads.
 */
package com.pridetro.dance.match.matchcenter.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.listener.MatchFilterListener
import com.pridetro.dance.match.matchcenter.adapter.MatchFilterAdapter
import com.pridetro.dance.match.matchcenter.bean.MatchOrderByBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchFilterResp
import com.pridetro.dance.match.matchcenter.bean.resp.MatchTurnsBean
import com.pridetro.dance.match.matchcenter.bean.resp.VideoCategoryBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MatchFilterActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>() {

    private lateinit var mYRv: YRecyclerView
    private lateinit var mTvReset: TextView
    private lateinit var mTvFinish: TextView
    private lateinit var mAdapter: MatchFilterAdapter
    /**
     * Stays 0 when the launching intent has no "matchId" extra, and is sent to the server as it
     * is.
     */
    private var mMatchId = 0
    /**
     * These three lists are put into mList by reference, so clearing or refilling them changes
     * what the adapter shows without replacing mList; a notifyDataSetChanged call is still needed
     * afterwards.
     */
    private val mTurnsList = ArrayList<MatchTurnsBean>()
    private val mVideoCategoryList = ArrayList<VideoCategoryBean>()
    private val mOrderByList = ArrayList<MatchOrderByBean>()

    /**
     * An empty id means no filter for that part; a picked bean whose id is 0 is also turned into
     * an empty id.
     */
    private var mMatchTurnsId = "" //轮次id
    private var mVideoCategoryId = "" //视频分组id
    private var mOrderById = "" //排序方式id

    /**
     * Each name keeps a trailing "/" so the finish button can join them directly; an empty name
     * leaves that part out of the label.
     */
    private var mMatchTurnsName = "" //轮次名称
    private var mVideoCategoryName = "" //视频分组名称
    private var mOrderByName = "" //排序方式名称

    override fun getLayoutResId(): Int {
        return R.layout.activity_match_filter
    }

    override fun setUpView() {
        mMatchId = intent.getIntExtra("matchId", 0)
        // A missing string extra becomes "", which means no earlier pick for that part.
        mMatchTurnsId = intent.getStringExtra("turnsId") ?: ""
        mVideoCategoryId = intent.getStringExtra("videoCategoryId") ?: ""
        mOrderById = intent.getStringExtra("orderById") ?: ""
        // initOrderBy needs mOrderById already read, and initRv must run before the listeners and
        // the request because both use views and mAdapter, which are lateinit.
        initOrderBy()
        initRv()
        setClickListener()
        soleActPageParam()
    }

    /**
     * Holds the three lists themselves, not their items, in the order rounds, categories, sort
     * order, and this list is what the adapter receives.
     */
    private val mList = ArrayList<Any>()

    private fun initRv() {
        mList.add(mTurnsList)
        mList.add(mVideoCategoryList)
        mList.add(mOrderByList)

        mYRv = findViewById(R.id.yrv)
        mTvReset = findViewById(R.id.tv_reset)
        mTvFinish = findViewById(R.id.tv_finish)
        mYRv.setPullRefreshEnabled(false)
        mYRv.setLoadingMoreEnabled(false)
        mYRv.setLayoutManager(LinearLayoutManager(thisContext))
        // The !! throws if thisContext is null at this point.
        mAdapter = MatchFilterAdapter(thisContext!!, mList)
        mYRv.setAdapter(mAdapter)
        mAdapter.setListener(object : MatchFilterListener {
            override fun onVideoCategory(videoCategoryBean: VideoCategoryBean, isSelected: Boolean) {
                if (isSelected) {
                    // Example: picking a category bean with id 0 gives an empty id, so no category
                    // filter is sent, while its name still goes into the label.
                    mVideoCategoryId = if (videoCategoryBean.videoCategoryId == 0) {
                        ""
                    } else {
                        videoCategoryBean.videoCategoryId.toString()
                    }
                    mVideoCategoryName = videoCategoryBean.categoryName + "/"
                } else {
                    mVideoCategoryId = ""
                    mVideoCategoryName = ""
                }
            }

            override fun onTurns(matchTurnsBean: MatchTurnsBean, isSelected: Boolean) {
                if (isSelected) {
                    // Same rule as categories: an id of 0 becomes an empty id.
                    mMatchTurnsId = if (matchTurnsBean.matchTurnsId == 0) {
                        ""
                    } else {
                        matchTurnsBean.matchTurnsId.toString()
                    }
                    mMatchTurnsName = matchTurnsBean.matchTurnsName + "/"
                } else {
                    mMatchTurnsId = ""
                    mMatchTurnsName = ""
                }
            }

            override fun onOrderBy(orderByBean: MatchOrderByBean, isSelected: Boolean) {
                if (isSelected) {
                    // The fixed sort entries use ids 1 and 2, so a selected sort option always
                    // yields a non-empty id here.
                    mOrderById = if (orderByBean.orderById == 0) {
                        ""
                    } else {
                        orderByBean.orderById.toString()
                    }
                    mOrderByName = orderByBean.orderByName + "/"
                } else {
                    mOrderById = ""
                    mOrderByName = ""
                }
            }
        })

    }

    /**
     * Appends the two fixed entries, so the caller must clear mOrderByList first; reset does, and
     * the first call starts from an empty list.
     */
    private fun initOrderBy() {
        val one = MatchOrderByBean("最新发布", 1)
        mOrderByList.add(one)

        mOrderByList.add(MatchOrderByBean("点赞最多", 2))

        // Example: mOrderById "2" marks the second entry and sets the name to "点赞最多/". An id
        // matching neither entry leaves nothing selected and the name unchanged.
        if (mOrderById.isNotEmpty()) {
            for (bean in mOrderByList) {
                if (mOrderById == bean.orderById.toString()) {
                    bean.isSelected = true
                    mOrderByName = bean.orderByName + "/"
                    break
                }
            }
        } else {
            // With no earlier pick the first entry is marked but mOrderById stays empty. The name
            // has no "/", which is harmless because the sort name comes last in the label.
            one.isSelected = true
            mOrderByName = "最新发布"
        }
    }

    private fun setClickListener() {
        // After reset the empty ids make the reload select "全部" for rounds and categories. The
        // adapter is only notified when the request ends, either in onSuccess or in onFailed.
        mTvReset.click {
            mMatchTurnsId = "" //轮次id
            mVideoCategoryId = "" //视频分组id
            mOrderById = "" //排序方式id

            mMatchTurnsName = "" //轮次名称
            mVideoCategoryName = "" //视频分组名称
            mOrderByName = "" //排序方式名称
            mOrderByList.clear()
            initOrderBy()
            mVideoCategoryList.clear()
            mTurnsList.clear()
            soleActPageParam()
        }
        mTvFinish.click {
            // Example: "R1/" + "" + "最新发布" gives "R1/最新发布", and "R1/全部/点赞最多/" loses only its last
            // "/".
            var name = mMatchTurnsName + mVideoCategoryName + mOrderByName
            if (name.isNotEmpty()) {
                val lastChar = name.substring(name.length - 1, name.length)
                if (lastChar == ("/")) {
                    name = name.substring(0, name.length - 1)
                }
            } else {
                name = ""
            }
            // Calls the private overload below, which also closes the screen.
            setResult(mMatchTurnsId, mVideoCategoryId, mOrderById, name)
        }
    }

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread; the
     * subscription is passed to addDisposable.
     */
    private fun soleActPageParam() {
        addDisposable(ApiHelper.getInstance()
            .soleActPageParam(mMatchId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MatchFilterResp>() {
                override fun onSuccess(resp: MatchFilterResp?) {
                    val data = resp?.data
                    if (data != null) {
                        // Only a non-empty server list replaces the rounds. A null or empty one
                        // keeps the current list, which is empty after a reset.
                        data.matchTurns?.let { turns ->
                            if (turns.isNotEmpty()) {
                                mTurnsList.clear()
                                //全部数据
                                val trunsAll = MatchTurnsBean()
                                trunsAll.matchTurnsName = "全部"
                                trunsAll.isAll = true
                                mTurnsList.add(trunsAll)

                                //新数据
                                mTurnsList.addAll(turns)
                                //更新选中值，未找到时选中“全部”
                                var isAdd = false
                                if (mMatchTurnsId.isNotEmpty()) {
                                    // Example: with mMatchTurnsId "5", the first entry whose id is
                                    // 5 is marked and its name plus "/" is kept. find stops at
                                    // that entry, so only one is marked.
                                    val selected = mTurnsList.find {
                                        if (mMatchTurnsId == it.matchTurnsId.toString()) {
                                            it.isSelected = true
                                            mMatchTurnsName = it.matchTurnsName + "/"
                                            return@find true
                                        } else {
                                            return@find false
                                        }
                                    }
                                    // An id that is not in the new list falls back to "全部" and
                                    // clears mMatchTurnsId, so the id sent matches the "全部/" name
                                    // that is shown.
                                    if (selected == null) {
                                        mMatchTurnsId = ""
                                        isAdd = true
                                    }
                                } else {
                                    // With no earlier round pick, the "全部" entry is selected.
                                    isAdd = true
                                }
                                if (isAdd) {
                                    trunsAll.isSelected = true
                                    mMatchTurnsName = "全部/"
                                }
                            }
                        }

                        // Categories follow the same steps as rounds: a leading "全部" entry,
                        // restoring the earlier pick, and falling back to "全部" when it is not
                        // found.
                        data.videoCategory?.let { categories ->
                            if (categories.isNotEmpty()) {
                                mVideoCategoryList.clear()
                                //全部
                                val videoCategory = VideoCategoryBean()
                                videoCategory.categoryName = "全部"
                                videoCategory.isAll = true
                                mVideoCategoryList.add(videoCategory)

                                //新数据
                                mVideoCategoryList.addAll(categories)

                                //更新选中值，未找到时选中“全部”
                                var isAdd = false
                                if (mVideoCategoryId.isNotEmpty()) {
                                    val selected = mVideoCategoryList.find {
                                        if (mVideoCategoryId == it.videoCategoryId.toString()) {
                                            it.isSelected = true
                                            mVideoCategoryName = it.categoryName + "/"
                                            return@find true
                                        } else {
                                            return@find false
                                        }
                                    }
                                    if (selected == null) {
                                        mVideoCategoryId = ""
                                        isAdd = true
                                    }
                                } else {
                                    isAdd = true
                                }
                                if (isAdd) {
                                    videoCategory.isSelected = true
                                    mVideoCategoryName = "全部/"
                                }
                            }
                        }

                        // A single refresh covers both lists. When data is null nothing is
                        // refreshed.
                        mAdapter.notifyDataSetChanged()
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    // Refreshing on failure shows whatever the lists hold now, for example the
                    // emptied round and category lists after a reset.
                    mAdapter.notifyDataSetChanged()
                }
            }))
    }

    private fun setResult(turnsId: String, videoCategoryId: String, orderById: String, name: String) {
        val intent = Intent()
        // These extra keys match the ones setUpView reads, so the caller can pass the result
        // straight back the next time it opens this screen.
        intent.putExtra("turnsId", turnsId) //轮次id
        intent.putExtra("videoCategoryId", videoCategoryId) //视频分组id
        intent.putExtra("orderById", orderById) //排序方式id
        intent.putExtra("name", name)
        // The caller gets 11 as the result code and reads the extras from this intent.
        setResult(11, intent)
        finish()
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        // No presenter is used; the network call goes straight through ApiHelper.
        return null
    }

}

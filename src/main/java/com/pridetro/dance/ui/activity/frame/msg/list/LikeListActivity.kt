/*
 * Shows the list of likes the current user has received, driven by a presenter and net model
 * through the base list activity. The screen stops early when no user domain is stored; otherwise
 * initUI sets the texts and progress view and starts loadInitData. The presenter answers through
 * resultNew, which stores the first page and hands it to the adapter, and resultMore, which
 * appends later pages to that stored list. An EVENT_REFRESH event repeats the initial load.
 */
package com.pridetro.dance.ui.activity.frame.msg.list

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.msg.LikeInfoDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.ui.adapter.msg.MsgLikeListAdapter
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.msg.LikeListContract
import com.pridetro.dance.ui.present.frame.msg.LikeListNetModel
import com.pridetro.dance.ui.present.frame.msg.LikeListPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

/**
 * 赞了我的消息列表
 */
class LikeListActivity : BaseListFragmentActivity<LikeListPresent, LikeListNetModel>(), LikeListContract.NetView {
    internal var dataList: MutableList<LikeInfoDomain>? = null
    internal var userDomain: UserDomain? = null
    internal var adapter = MsgLikeListAdapter(this)
    var isSingLe = true


    /**
     * With no user domain the activity finishes itself and returns false; true means setup may
     * continue.
     */
    override fun intentData(): Boolean {
        userDomain = MyViewTool.getUserDomain()
        if (userDomain == null) {
            finish()
            return false
        }
        return true
    }

    override fun initView() {
        setContentView(R.layout.base_view_list_white)
    }

    /**
     * Marks all likes as read before fetching the first page; both the first open and a refresh
     * event come through here.
     */
    override fun loadInitData() {
        mPresenter.requestAllRead()
        mPresenter.requestNew()
    }

    override fun initUI() {
        super.initUI()
        setEmptyTxt("您暂时还没有获赞哦\n快多发些作品让更多人认识你吧")
        line.visibility = View.VISIBLE
        setMyTitle("赞了我的")
        setLoadProgressView(true)
        loadInitData()
    }

    override fun setMyAdapter() {
        adapter.setCustomLoadMoreView(NoMoreDataFooterView(this))
        recycler.layoutManager = LinearLayoutManager(ct)
        recycler.adapter = adapter
    }


    override fun loadMoreData() {
        mPresenter.requestCollectMore()
    }

    /**
     * An empty page appends nothing but still refreshes the adapter and footer; before any first
     * page arrives dataList is null, so the append is skipped. hasMore false gives
     * setLoadComplete(true), showing the end of the list.
     */
    override fun resultMore(resultList: List<LikeInfoDomain>, hasMore: Boolean) {
        if (resultList.size > 0) {
            dataList?.addAll(resultList)
        }
        adapter.notifyDataSetChanged()
        refreshLayout.setLoadComplete(!hasMore)
    }

    /**
     * Offers the reload view only when no first page has been received yet.
     */
    override fun reload() {
        if (dataList == null) {
            setLoadProgressViewReload()
        }
    }

    override fun hideProgress() {
        setLoadProgressView(false)
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    /**
     * Replaces the stored list rather than appending, so a refresh starts over from the first
     * page.
     */
    override fun resultNew(dataList: MutableList<LikeInfoDomain>?, hasMore: Boolean) {
        this.dataList = dataList
        adapter.dataList = dataList
        setEmptyMessage(dataList!!.size == 0)
        setAdapter()
        refreshLayout.setLoadComplete(!hasMore)
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        // Only the EVENT_REFRESH method triggers a reload here; any other event is left to the
        // base handler.
        if ("EVENT_REFRESH" == message!!.method) {
            loadInitData()
        }
    }

    private fun setAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun showProgress() {

    }

    override fun setUI() {

    }

    override fun error() {}

    companion object {

        /**
         * Uses the UiUtil context, so callers can open this screen without an activity reference.
         */
        fun goActivity() {
            val intent = Intent(UiUtil.context, LikeListActivity::class.java)
            UiUtil.startActivity(intent)
        }
    }

}

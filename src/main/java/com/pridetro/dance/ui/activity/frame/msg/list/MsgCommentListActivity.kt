/*
 * Shows the list of comments and replies addressed to the current user, built on the same base
 * list activity with a comment presenter and net model. The screen finishes early without a stored
 * user domain; otherwise initUI sets the empty text and title, shows progress and runs
 * loadInitData. resultNew stores the first page and gives it to the adapter, and resultMore adds
 * later pages to that stored list. An EVENT_REFRESH event reloads from the start.
 */
package com.pridetro.dance.ui.activity.frame.msg.list

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.msg.MsgCommentInfoDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.ui.adapter.msg.MsgCommentListAdapter
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.msg.CommentListContract
import com.pridetro.dance.ui.present.frame.msg.CommentListNetModel
import com.pridetro.dance.ui.present.frame.msg.CommentListPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

/**
 * 评论回复列表
 */
class MsgCommentListActivity : BaseListFragmentActivity<CommentListPresent, CommentListNetModel>(), CommentListContract.NetView {
    internal var dataList: MutableList<MsgCommentInfoDomain>? = null
    internal var userDomain: UserDomain? = null
    internal var adapter = MsgCommentListAdapter(this)


    /**
     * Without a user domain the activity finishes and returns false so setup goes no further.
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
     * Marks every comment as read first, then requests the first page; used on open and on refresh
     * events.
     */
    override fun loadInitData() {
        mPresenter.requestAllRead()
        mPresenter.requestNew()
    }

    override fun initUI() {
        super.initUI()
        setEmptyTxt("您暂时还没有获得评论哦\n快多发些作品让更多人认识你吧")
        setMyTitle("评论回复")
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
     * A null or empty page adds nothing, and appending is skipped while no first page exists, but
     * the adapter and footer still update. For example hasMore false passes true to
     * setLoadComplete.
     */
    override fun resultMore(resultList: MutableList<MsgCommentInfoDomain>?, hasMore: Boolean) {
        if (resultList != null && resultList.size > 0) {
            dataList?.addAll(resultList)
        }
        adapter.notifyDataSetChanged()
        refreshLayout.setLoadComplete(!hasMore)
    }

    /**
     * The reload view appears only while no first page has been received.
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
     * The first page replaces the stored list; with a null list the empty message is left
     * unchanged.
     */
    override fun resultNew(dataList: MutableList<MsgCommentInfoDomain>?, hasMore: Boolean) {
        this.dataList = dataList
        adapter.dataList = dataList
        if (dataList != null) {
            setEmptyMessage(dataList.size == 0)
        }
        adapter.notifyDataSetChanged()
        refreshLayout.setLoadComplete(!hasMore)
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        // Refresh events rerun the read-mark and first-page request; other methods are ignored
        // here.
        if ("EVENT_REFRESH" == message!!.method) {
            loadInitData()
        }
    }

    override fun setUI() {

    }

    override fun showProgress() {

    }

    override fun error() {}

    companion object {

        /**
         * Starts this screen from the UiUtil context, needing no calling activity.
         */
        fun goActivity() {
            val intent = Intent(UiUtil.context, MsgCommentListActivity::class.java)
            UiUtil.startActivity(intent)
        }
    }

}

/*
 * Shows the signed-in user's point total above a paged list of point entries. Loading runs as a
 * chain: loadInitData asks for the total, and resultDetail writes it before it requests the first
 * page of entries. resultCollectNew stores that page in dataList, and resultCollectMore appends
 * later pages. The inner adapter reads the same dataList for its count and its rows. EVENT_REFRESH
 * restarts the whole chain.
 */
package com.pridetro.dance.ui.activity.setting.list

import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.profile.MyScoreDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.profile.score.ScoreContract
import com.pridetro.dance.ui.present.frame.profile.score.ScoreNetModel
import com.pridetro.dance.ui.present.frame.profile.score.ScorePresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

/**
 * 我的积分
 */
class ProfileActivityListScore :
    BaseListFragmentActivity<ScorePresent, ScoreNetModel>(), ScoreContract.NetView {
    internal var userDomain: UserDomain? = null
    /**
     * Created together with the activity, so it is never null; setMyAdapter only configures and
     * attaches it.
     */
    internal var adapter: SimpleAdapter = SimpleAdapter()
    /**
     * Null until the first page of entries arrives; reload and the adapter treat null as nothing
     * loaded.
     */
    internal var dataList: MutableList<MyScoreDomain>? = null

    companion object {

        fun goActivity() {
            val intent = Intent(UiUtil.context, ProfileActivityListScore::class.java)
            UiUtil.startActivity(intent)
        }
    }

    /**
     * The message is forced non-null after the base class has handled it; only EVENT_REFRESH
     * reloads, starting again from the total.
     */
    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        if ("EVENT_REFRESH" == message!!.method) {
            loadInitData()
        }
    }

    override fun setUI() {

    }

    /**
     * Uses its own layout, which must contain mTvScore for the total written by resultDetail.
     */
    override fun initView() {
        setContentView(R.layout.profile_activity_my_score)
    }

    override fun initUI() {
        super.initUI()
        setMyTitle("我的积分")
        setLoadProgressView(true)
        loadInitData()
    }

    /**
     * Offers reload only when no page was ever stored.
     */
    override fun reload() {
        if (dataList == null)
            setLoadProgressViewReload()
    }

    /**
     * Returns false and finishes when no user is stored; true lets setup continue.
     */
    override fun intentData(): Boolean {
        userDomain = MyViewTool.getUserDomain()
        // 没登陆，有这个用户信息么？
        if (userDomain == null) {
            this.finish()
            return false
        }
        return true
    }

    override fun setMyAdapter() {
        adapter.setCustomLoadMoreView(NoMoreDataFooterView(this))
        recycler.adapter = adapter
    }

    /**
     * Fetches the next page of entries only; the total is not requested again.
     */
    override fun loadMoreData() {
        mPresenter.requestCollectMore()
    }

    /**
     * Starts with the total rather than the list; the first page follows from resultDetail.
     */
    override fun loadInitData() {
        mPresenter.requestDetail()
    }

    override fun showProgress() {

    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one was running.
     */
    override fun hideProgress() {
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    override fun error() {

    }

    /**
     * Replaces any earlier pages. If hasMore is false, the layout is marked complete, and an empty
     * list also shows the empty message.
     */
    override fun resultCollectNew(dataList: MutableList<MyScoreDomain>, hasMore: Boolean) {
        this.dataList = dataList
        setEmptyMessage(dataList.size == 0) // 展示提示信息
        setAdapter()
        refreshLayout.setLoadComplete(!hasMore)
    }

    /**
     * Appends to the list stored by resultCollectNew, which must have run first; hasMore true
     * leaves paging open.
     */
    override fun resultCollectMore(dataList: MutableList<MyScoreDomain>, hasMore: Boolean) {
        this.dataList!!.addAll(dataList)
        setAdapter()
        refreshLayout.setLoadComplete(!hasMore)
    }

    /**
     * A null or empty score shows "0" (null gives "0", while "120" stays "120"); the entry list is
     * requested only after the total is on screen.
     */
    override fun resultDetail(score: String?) {
        findViewById<TextView>(R.id.mTvScore).text = if (TextUtils.isEmpty(score)) 0.toString() else score
        mPresenter.requestCollectNew()
    }

    private fun setAdapter() {
        adapter.notifyDataSetChanged()
    }

    internal inner class SimpleAdapter :
        BaseRecyclerAdapter<SimpleAdapter.SimpleAdapterViewHolder>() {

        override fun getAdapterItemViewType(position: Int): Int {

            return 0
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
            isItem: Boolean
        ): SimpleAdapterViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_item_core, parent, false)
            return SimpleAdapterViewHolder(itemView, true)
        }

        override fun getAdapterItemCount(): Int {
            // Reports 0 rows while nothing has been loaded.
            return dataList?.size ?: 0
        }

        override fun getViewHolder(view: View): SimpleAdapterViewHolder {
            return SimpleAdapterViewHolder(view, false)
        }

        override fun onBindViewHolder(holder: SimpleAdapterViewHolder, position: Int, isItem: Boolean) {
            // Indexes dataList directly, so position must stay below getAdapterItemCount.
            val data = dataList!![position]
            holder.itemView.findViewById<TextView>(R.id.mTvInfo).text = data.description
            holder.itemView.findViewById<TextView>(R.id.mTvTime).text = data.createTime
            // Each entry is shown as a gain: points 5 is written as +5.
            holder.itemView.findViewById<TextView>(R.id.mTvScore).text = "+" + data.points
        }


        inner class SimpleAdapterViewHolder(val myItemView: View, isItem: Boolean) :
            RecyclerView.ViewHolder(myItemView) {

            /**
             * Caches child views in a SparseArray kept in the view's tag, so repeated lookups of
             * one id skip findViewById. A tag of any other type is replaced.
             */
            fun <T : View> View.findViewOften(viewId: Int): T {
                val viewHolder = tag as? SparseArray<View> ?: SparseArray()
                tag = viewHolder
                var childView = viewHolder.get(viewId)
                if (null == childView) {
                    childView = findViewById(viewId)
                    viewHolder.put(viewId, childView)
                }
                return childView as T
            }

            fun <T : View> findView(viewId: Int): T {
                return myItemView.findViewOften(viewId)
            }


        }

    }

}

/*
 * Shows one of two video lists in a two-column grid, picked by the boolean "EXTRA_FLAG" extra:
 * collected videos when true, watch history when false. intentData sets isCollect, and that flag
 * then decides which presenter request runs, which adapter is attached and which list grows. The
 * presenter answers through the resultXNew and resultXMore callbacks, which fill dataList or
 * dataHistoryList. The two inner adapters read those same fields on every count and bind, so each
 * list must be replaced or appended before its adapter is notified.
 */
package com.pridetro.dance.ui.activity.setting.list

import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.CollectVideoDomain
import com.pridetro.dance.domain.home.HistoryVideoDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.profile.collect.CollectContract
import com.pridetro.dance.ui.present.frame.profile.collect.CollectNetModel
import com.pridetro.dance.ui.present.frame.profile.collect.CollectPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

class ProfileActivityListCollect : BaseListFragmentActivity<CollectPresent, CollectNetModel>(),
    CollectContract.NetView {
    internal var dataList: MutableList<CollectVideoDomain>? = null
    internal var dataHistoryList: MutableList<HistoryVideoDomain>? = null
    internal var userDomain: UserDomain? = null
    internal var adapter = SimpleAdapter()
    internal var historyadapter = HistoryAdapter()

    /**
     * Returns false and closes the screen when MyViewTool gives no user, so the mode is only read
     * once a user exists. A missing extra leaves the mode as collect, because the default passed
     * is true.
     */
    override fun intentData(): Boolean {
        userDomain = MyViewTool.getUserDomain()
        if (userDomain == null) {
            finish()
            return false
        }
        isCollect = intent.getBooleanExtra("EXTRA_FLAG", true)
        return true
    }

    override fun initView() {
        setContentView(R.layout.base_view_list_profile)
    }

    override fun initUI() {
        super.initUI()
        // The first title is for the collect list and the second is for watch history.
        setMyTitle(if (isCollect)"我的收藏" else "观看历史")
        setLoadProgressView(true)
        loadInitData()
    }

    /**
     * Both adapters get their own footer, but only the one for the current mode is attached to the
     * two-column grid. The other adapter stays built but never shows.
     */
    override fun setMyAdapter() {
        adapter.customLoadMoreView = NoMoreDataFooterView(this)
        historyadapter.customLoadMoreView = NoMoreDataFooterView(this)
        recycler.layoutManager = GridLayoutManager(ct, 2)
        recycler.adapter = if (isCollect) adapter  else historyadapter
    }

    override fun loadMoreData() {
        if (isCollect) {
        mPresenter.requestCollectMore()
        } else {
            mPresenter.requestHistoryMore()
        }
    }

    /**
     * The Elvis branch runs only while the current mode's list is still null, meaning no first
     * page has arrived yet. Only then is the reload state shown; a loaded list, even an empty one,
     * shows nothing here.
     */
    override fun reload() {
        // Checks the list that belongs to the current mode.
        (if (isCollect) dataList else dataHistoryList) ?: setLoadProgressViewReload()
    }

    override fun error() {
    }

    override fun showProgress() {}
    /**
     * Ends both the pull-to-refresh and the load-more animations, so whichever request just
     * finished, neither spinner keeps running.
     */
    override fun hideProgress() {
        setLoadProgressView(false)
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    override fun setUI() {}
    /**
     * Fetches the first page for the current mode. It also runs on the refresh event, so it must
     * route by isCollect the same way loadMoreData does.
     */
    override fun loadInitData() {
        if (isCollect) {
        mPresenter.requestCollectNew()
        } else {
            mPresenter.requestHistoryNew()
        }
    }

    /**
     * 接收到消息
     */
    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        // An "EVENT_REFRESH" message reloads the first page for whichever mode is open; other
        // messages are left to the base class.
        if ("EVENT_REFRESH" == message!!.method) {// 刷新
            loadInitData()
        }
    }

    /**
     * Replaces the whole list rather than merging, then shows the empty message when the size is
     * zero. setLoadComplete gets the inverse of hasMore, so hasMore=false marks loading as
     * finished.
     */
    override fun resultCollectNew(dataList: MutableList<CollectVideoDomain>, hasMore: Boolean) {
        this.dataList = dataList
        setEmptyMessage(dataList.size == 0)
        setAdapter()
        refreshLayout.setLoadComplete(!hasMore)
    }
    /**
     * Same steps as the collect result, but it fills dataHistoryList, which HistoryAdapter reads.
     */
    override fun resultHistoryNew(dataList: MutableList<HistoryVideoDomain>, hasMore: Boolean) {
        dataHistoryList = dataList
        setEmptyMessage(dataList.size == 0)
        setAdapter()
        refreshLayout.setLoadComplete(!hasMore)
    }

    /**
     * Appends only a non-null, non-empty page. If dataList is still null because no first page
     * arrived, the safe call skips the append, yet the adapter is notified and the load-more state
     * is still updated.
     */
    override fun resultCollectMore(resultList: MutableList<CollectVideoDomain>?, hasMore: Boolean) {
        if (null != resultList && resultList.size > 0) dataList?.addAll(resultList)
        adapter.notifyDataSetChanged()
        refreshLayout.setLoadComplete(!hasMore)
    }
    /**
     * History counterpart of resultCollectMore: it appends to dataHistoryList and notifies
     * historyadapter.
     */
    override fun resultHistoryMore(resultList: MutableList<HistoryVideoDomain>?, hasMore: Boolean) {
        if (null != resultList && resultList.size > 0) dataHistoryList?.addAll(resultList)
        historyadapter.notifyDataSetChanged()
        refreshLayout.setLoadComplete(!hasMore)
    }

    /**
     * Notifies whichever adapter is attached at the time, which is the one matching isCollect.
     */
    private fun setAdapter() {
        recycler.adapter?.notifyDataSetChanged()
    }

    /**
     * Binds dataList into grid cells. The item count is zero while the list is null, so a bind
     * cannot be asked for before the first page arrives.
     */
    inner class SimpleAdapter : BaseRecyclerAdapter<SimpleAdapter.SimpleAdapterViewHolder>() {
        override fun getAdapterItemCount(): Int {
            return if (dataList == null) 0 else dataList!!.size
        }

        override fun getAdapterItemViewType(position: Int): Int {
            return 0
        }

        /**
         * The holder built here passes false for isItem, while onCreateViewHolder passes true for
         * inflated cells.
         */
        override fun getViewHolder(view: View): SimpleAdapterViewHolder {
            return SimpleAdapterViewHolder(view, false)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
            isItem: Boolean,
        ): SimpleAdapterViewHolder {
            val itemView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_hot_recomment,
                    parent, false)
            return SimpleAdapterViewHolder(itemView, true)
        }

        override fun onBindViewHolder(
            holder: SimpleAdapterViewHolder,
            position: Int,
            isItem: Boolean,
        ) {
            // Position indexes dataList directly, so the count from getAdapterItemCount must match
            // this list.
            val domain  =   dataList!![position]

            //设置信息
            holder.itemView.findViewById<TextView>(R.id.mVLeft).visible(holder.layoutPosition % 2 == 1)
            // Parity of layoutPosition decides the side view: position 0 shows mVRight and hides
            // mVLeft, and position 1 does the reverse.
            holder.itemView.findViewById<TextView>(R.id.mVRight).visible(holder.layoutPosition % 2 == 0)
            GlideUtil.display(holder.itemView.findViewById<ImageView>(R.id.mIvBg),
                domain.coverUrl,
                R.drawable.default_img
            )
            // Uses domain.image when icon is null or empty, and icon otherwise.
            GlideUtil.displayCircle(holder.itemView.findViewById<ImageView>(R.id.iv_img),
                if (TextUtils.isEmpty(domain.icon)) domain.image else domain.icon
            )
            holder.itemView.findViewById<TextView>(R.id.mTvInfo).text =   domain.videoTitle
            holder.itemView.findViewById<TextView>(R.id.mTvTeamName).text =   domain.name
            holder.itemView.findViewById<TextView>(R.id.mTvNumber).text = MyViewTool.getWatchNum(domain.playTimes)
            holder.itemView.findViewById<LinearLayout>(R.id.mLLBottom).visible(false)
            // Each bind sets a new click listener, so a recycled cell opens the videoId of the
            // item it currently holds.
            holder.itemView.click {
                VideoDetailActivity.goActivity(domain.videoId)
            }
        }

        /**
         * isItem is accepted but not stored.
         */
        inner class SimpleAdapterViewHolder(val myItemView: View, isItem: Boolean) :
            RecyclerView.ViewHolder(
                myItemView
            ) {
            // Caches looked-up child views in the view's tag
            @Suppress("UNCHECKED_CAST")
            fun <T : View> View.findViewOften(viewId: Int): T {
                // Reuses a SparseArray already in the tag; any other tag value is replaced by a
                // new, empty array.
                val array = tag as? SparseArray<View> ?: SparseArray<View>()
                tag = array
                var view = array.get(viewId)
                // A miss is looked up once and cached, so later calls with the same id skip
                // findViewById.
                if (view == null) {
                    view = findViewById(viewId)
                    array.put(viewId, view)
                }
                return view as T
            }

            fun <T : View> findView(viewId: Int): T {
                return myItemView.findViewOften(viewId)
            }
        }
    }

    /**
     * Same layout and binding as SimpleAdapter, but it reads dataHistoryList, so its count and
     * positions follow the history list.
     */
    inner class HistoryAdapter : BaseRecyclerAdapter<HistoryAdapter.SimpleAdapterViewHolder>() {
        override fun getAdapterItemCount(): Int {
            return if (dataHistoryList == null) 0 else dataHistoryList!!.size
        }

        override fun getAdapterItemViewType(position: Int): Int {
            return 0
        }

        override fun getViewHolder(view: View): SimpleAdapterViewHolder {
            return SimpleAdapterViewHolder(view, false)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
            isItem: Boolean,
        ): SimpleAdapterViewHolder {
            val itemView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_hot_recomment,
                    parent, false)
            return SimpleAdapterViewHolder(itemView, true)
        }

        override fun onBindViewHolder(
            holder: SimpleAdapterViewHolder,
            position: Int,
            isItem: Boolean,
        ) {
            // Position indexes dataHistoryList directly, so it must match getAdapterItemCount.
            val domain  =   dataHistoryList!![position]

            //设置信息
            holder.itemView.findViewById<TextView>(R.id.mVLeft).visible(holder.layoutPosition % 2 == 1)
            holder.itemView.findViewById<TextView>(R.id.mVRight).visible(holder.layoutPosition % 2 == 0)
            GlideUtil.display(holder.itemView.findViewById<ImageView>(R.id.mIvBg),
                domain.coverUrl,
                R.drawable.default_img
            )
            GlideUtil.displayCircle(holder.itemView.findViewById<ImageView>(R.id.iv_img),
                if (TextUtils.isEmpty(domain.icon)) domain.image else domain.icon
            )
            holder.itemView.findViewById<TextView>(R.id.mTvInfo).text =   domain.videoTitle
            holder.itemView.findViewById<TextView>(R.id.mTvTeamName).text =   domain.name
            holder.itemView.findViewById<TextView>(R.id.mTvNumber).text = MyViewTool.getWatchNum(domain.playTimes)
            holder.itemView.findViewById<LinearLayout>(R.id.mLLBottom).visible(false)
            holder.itemView.click {
                VideoDetailActivity.goActivity(domain.videoId)
            }
        }

        inner class SimpleAdapterViewHolder(val myItemView: View, isItem: Boolean) :
            RecyclerView.ViewHolder(
                myItemView
            ) {
            // Caches looked-up child views in the view's tag
            @Suppress("UNCHECKED_CAST")
            fun <T : View> View.findViewOften(viewId: Int): T {
                // Same tag cache as in SimpleAdapter's holder.
                val array = tag as? SparseArray<View> ?: SparseArray<View>()
                tag = array
                var view = array.get(viewId)
                if (view == null) {
                    view = findViewById(viewId)
                    array.put(viewId, view)
                }
                return view as T
            }

            fun <T : View> findView(viewId: Int): T {
                return myItemView.findViewOften(viewId)
            }
        }
    }

    companion object {
        /**
         * Starts this screen through UiUtil. Passing true opens the collect list and false opens
         * watch history.
         */
        fun goActivity(
            isColeect: Boolean,
        ) {
            val intent = Intent(UiUtil.getContext(), ProfileActivityListCollect::class.java)
            intent.putExtra("EXTRA_FLAG", isColeect)
            UiUtil.startActivity(intent)
        }
    }
    /**
     * Stays true until intentData reads the extra. Every mode branch in this class reads this
     * flag.
     */
    var isCollect: Boolean = true
}

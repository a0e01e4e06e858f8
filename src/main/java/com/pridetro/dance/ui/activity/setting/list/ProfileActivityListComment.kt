/*
 * Shows the signed-in user's own comments as a paged list with pull-to-refresh. The activity asks
 * its presenter for the first page or the next page. Results arrive through resultCommentNew,
 * which replaces dataList, and resultCommentMore, which appends to it. The inner adapter reads
 * that same dataList for its count and its rows, so every change is followed by
 * notifyDataSetChanged. An EVENT_REFRESH event message reloads from the first page.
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

import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.profile.MyReviewsDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.profile.comment.CommentContract
import com.pridetro.dance.ui.present.frame.profile.comment.CommentNetModel
import com.pridetro.dance.ui.present.frame.profile.comment.CommentPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

/**
 * 我评论的
 */
class ProfileActivityListComment :
    BaseListFragmentActivity<CommentPresent, CommentNetModel>(), CommentContract.NetView {
    /**
     * Filled by intentData from the stored login; a null value makes the activity finish.
     */
    var userDomain: UserDomain? = null
    var adapter: SimpleAdapter? = null
    /**
     * Null until the first page arrives. reload and the adapter both treat null as nothing loaded,
     * and resultCommentMore appends into this same list.
     */
    var dataList: MutableList<MyReviewsDomain>? = null

    companion object {

        /**
         * Builds the intent from UiUtil's context rather than from a caller's Activity.
         */
        fun goActivity() {
            val intent = Intent(UiUtil.context, ProfileActivityListComment::class.java)
            UiUtil.startActivity(intent)
        }
    }

    /**
     * Other event methods are left to the base class; only EVENT_REFRESH restarts loading from the
     * first page.
     */
    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        if ("EVENT_REFRESH" == message.method) {
            loadInitData()
        }
    }

    override fun setUI() {

    }

    /**
     * Turns the progress view on before the first request; hideProgress turns it off again.
     */
    override fun initUI() {
        super.initUI()
        setMyTitle("我评论的")
        setLoadProgressView(true)
        loadInitData()
    }

    /**
     * Shows the reload state only when no page was ever stored; once dataList exists, the current
     * rows stay on screen.
     */
    override fun reload() {
        if (dataList == null) {
            setLoadProgressViewReload()
        }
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

    /**
     * adapter is null until this runs, and later code uses adapter!!, so this must come before any
     * result arrives.
     */
    override fun setMyAdapter() {
        adapter = SimpleAdapter()
        adapter!!.setCustomLoadMoreView(NoMoreDataFooterView(this))
        recycler.adapter = adapter
    }

    override fun loadMoreData() {
        mPresenter.requestCommentMore()
    }

    override fun loadInitData() {
        mPresenter.requestCommentNew()
    }

    override fun showProgress() {

    }

    /**
     * Stops every loading indicator together, pull-to-refresh and load-more alike, whichever one
     * was running.
     */
    override fun hideProgress() {
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    override fun error() {

    }

    override fun apiError(baseHR: BaseHR<*>) {

    }

    private fun setAdapter() {
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Replaces the whole list, so a refresh drops earlier pages. If hasMore is false,
     * setLoadComplete(true) ends paging, and an empty list also shows the empty message.
     */
    override fun resultCommentNew(dataList: MutableList<MyReviewsDomain>, hasMore: Boolean) {
        this.dataList = dataList
        setEmptyMessage(dataList.size == 0) // 展示提示信息
        setAdapter()
        refreshLayout.setLoadComplete(!hasMore)
    }

    /**
     * Appends to the list stored by resultCommentNew, so that must have run first. If hasMore is
     * false, the layout is marked complete; otherwise only the load-more indicator stops and
     * paging stays open.
     */
    override fun resultCommentMore(dataList: MutableList<MyReviewsDomain>, hasMore: Boolean) {
        if (dataList.isNotEmpty()) {
            this.dataList!!.addAll(dataList)
        }
        if (!hasMore) {
            adapter!!.notifyDataSetChanged()
            refreshLayout.setLoadComplete(true)
        } else {
            adapter!!.notifyDataSetChanged()
            refreshLayout.stopLoadMore()
        }
    }


    inner class SimpleAdapter :
        BaseRecyclerAdapter<SimpleAdapter.SimpleAdapterViewHolder>() {

        /**
         * Every position uses the same single row type and layout.
         */
        override fun getAdapterItemViewType(position: Int): Int {

            return 0
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
            isItem: Boolean
        ): SimpleAdapterViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_profile_comment, parent, false)
            return SimpleAdapterViewHolder(itemView, true)
        }

        override fun getAdapterItemCount(): Int {
            // Reports 0 rows while nothing has been loaded.
            return dataList?.size ?: 0
        }

        override fun getViewHolder(view: View): SimpleAdapterViewHolder {
            return SimpleAdapterViewHolder(view, false)
        }

        override fun onBindViewHolder(
            holder: SimpleAdapterViewHolder,
            position: Int,
            isItem: Boolean
        ) {

            // Indexes dataList directly, so position must stay below getAdapterItemCount.
            val data = dataList!![position]
            GlideUtil.displayCircle(holder.itemView.findViewById<ImageView>(R.id.iv_head), data.image)

            // Falls back to nickName when name is null or empty.
            holder.itemView.findViewById<TextView>(R.id.tv_name).text =
                if (!TextUtils.isEmpty(data.name)) data.name else data.nickName
            val v_content = holder.itemView.findViewById<TextView>(R.id.tv_content)
            v_content.text = data.text
            val mLLGoVideoDetail = holder.itemView.findViewById<LinearLayout>(R.id.mLLGoVideoDetail)
            // The click handler captures this row's data, so rebinding a recycled view also
            // replaces the video it opens.
            mLLGoVideoDetail.click { VideoDetailActivity.goActivity(data.videoId) }
            holder.itemView.findViewById<TextView>(R.id.tv_detail).text = "原文: ${data.videoTitle}"
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = data.createTime
        }


        inner class SimpleAdapterViewHolder(val myItemView: View, isItem: Boolean) :
            RecyclerView.ViewHolder(myItemView) {

            /**
             * Caches child views in a SparseArray kept in the view's tag, so a second lookup of
             * the same id skips findViewById. A tag that is not a SparseArray is replaced.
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

            /**
             * Delegates to findViewOften on this holder's item view.
             */
            fun <T : View> findView(viewId: Int): T {
                return myItemView.findViewOften(viewId)
            }


        }

    }

}

/*
 * Shows matches as a paged, pull-to-refresh list of cards. Each card has an image, name, entry
 * type, dates and category tags, and tapping a card opens its detail screen. initUI shows the
 * loading view and calls loadInitData, which asks the presenter for the first page. The presenter
 * answers through resultListNew, which replaces dataList, or resultListMore, which appends to it.
 * The inner adapter reads dataList directly, so every change to the list is followed by
 * notifyDataSetChanged. The ButterKnife binding made in onCreateView is released in onDestroyView.
 */
package com.pridetro.dance.ui.activity.frame.competition

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife
import butterknife.Unbinder

import com.andview.refreshview.XRefreshView
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.match.HomeMatchDomain
import com.pridetro.dance.domain.match.Match
import com.pridetro.dance.domain.match.MatchToCategory
import com.pridetro.dance.ui.activity.frame.CommonFrameActivity
import com.pridetro.dance.ui.base.BaseListFragment
import com.pridetro.dance.ui.present.frame.home.match.MatchContract
import com.pridetro.dance.ui.present.frame.home.match.MatchNetModel
import com.pridetro.dance.ui.present.frame.home.match.MatchPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

class FrameCompetitionFragment : BaseListFragment<MatchPresent, MatchNetModel>(), MatchContract.NetView {
    /**
     * Stays null until the first page arrives. While it is null the adapter reports zero rows and
     * reload() shows the reload view.
     */
    var dataList: MutableList<HomeMatchDomain>? = null
    lateinit var unbinder: Unbinder
    var adapter: SimpleAdapter? = null

    inner class SimpleAdapter : BaseRecyclerAdapter<SimpleAdapter.SimpleAdapterViewHolder>() {
        override fun getAdapterItemCount(): Int {
            return if (dataList == null) {
                0
            } else {
                dataList!!.size
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, isItem: Boolean): SimpleAdapterViewHolder {
            val view: View = LayoutInflater
                .from(parent.context).inflate(R.layout.item_competition, parent, false)
            return SimpleAdapterViewHolder(view, true)
        }

        override fun onBindViewHolder(holder: SimpleAdapterViewHolder, position: Int, isItem: Boolean) {
            // Position comes from getAdapterItemCount, so it is in range as long as each change to
            // dataList is followed by a notify.
            val domain = dataList!![position]
            val match: Match = domain.match
            //头像
            GlideUtil.display(holder.itemView.findViewById<ImageView>(R.id.iv_head), match.image)
            holder.itemView.findViewById<TextView>(R.id.tv_info).text = (match.name)
            holder.itemView.findViewById<TextView>(R.id.mTvTypeName).also {
                // Type 2 is labelled as an individual entry. Every other value, including
                // unexpected ones, is labelled as a team entry.
                it.text = when (match.type) {
                    2 -> {
                        "报名类型: 个人"
                    }
                    else -> {
                        "报名类型: 团队"
                    }
                }
            }
            holder.itemView.findViewById<TextView>(R.id.tv_time_start).text =(match.startDate)
            holder.itemView.findViewById<TextView>(R.id.tv_time_end).text =(match.endDate)

            //添加标签
            val mTvTags: TextView = holder.itemView.findViewById(R.id.mTvTags)
            addItems(mTvTags, domain.matchToCategoryList)

            // The listener is set again on every bind and captures this row's domain, so a
            // recycled view opens the match it now shows.
            holder.itemView.click {
                CommonFrameActivity.goActivity(CommonFrameActivity.TYPE.MATCH_DETAIL.ordinal,
                    domain.match.matchId.toString()
                )
            }
        }

        /**
         * Appends each category name plus three spaces; for example, Jazz and Ballet give "Jazz
         * Ballet   " with the trailing spaces kept. An empty list clears the text.
         */
        private fun addItems(mTvTags: TextView, itemsArray: List<MatchToCategory?>) {
            val builder = StringBuilder()
            val iterator: Iterator<*> = itemsArray.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next() as MatchToCategory
                builder.append(item.categoryName + "   ")
            }
            mTvTags.text = builder.toString()
        }

        inner class SimpleAdapterViewHolder(val myItemView: View, isItem: Boolean) :
            RecyclerView.ViewHolder(myItemView) {
            // Caches child views in the view's tag to avoid repeated lookups
            fun <T : View> View.findViewOften(viewId: Int): T {
                // The id-to-view map lives in the row view's tag and is created on the first call.
                var viewHolder = tag as? SparseArray<View>
                if (viewHolder == null) viewHolder = SparseArray()
                tag = viewHolder
                var childView = viewHolder[viewId]
                // Only a null entry triggers findViewById, so a missing id is looked up again on
                // every call instead of being cached.
                if (childView == null) {
                    childView = findViewById(viewId)
                    viewHolder.put(viewId, childView)
                }
                return childView as T
            }

        }

        override fun getViewHolder(view: View): SimpleAdapterViewHolder {
            return SimpleAdapterViewHolder(view, false)
        }

        /**
         * Every row uses the same view type.
         */
        override fun getAdapterItemViewType(position: Int): Int {
            return 0
        }

    }

    override fun initView(inflater: LayoutInflater): View {
         return inflater.inflate(R.layout.base_view_notitle_list, null)
    }

    override fun initUI() {
        super.initUI()
        ll_root.setBackgroundColor(Color.parseColor("#F1EFF2"))
        setLoadProgressView(true)
        loadInitData()
    }

    override fun loadMoreData() {
        mPresenter!!.getListMore()
    }

    override fun setMyAdapter() {
        adapter = SimpleAdapter()
        // Sets the footer that the list shows for its load-more state.
        adapter!!.setCustomLoadMoreView(NoMoreDataFooterView(getContext()))
        recycler!!.adapter = adapter
    }

    override fun error() {

    }

    override fun loadInitData() {
        Log.i(TAG, "loadInitData: ")
        // Re-enables loading more before the fetch, since the result callbacks mark loading
        // complete once the last page has arrived.
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).setLoadComplete(false)
        mPresenter!!.getListNew("")
    }

    override fun hideProgress() {
        setLoadProgressView(false)
        // Both indicators are stopped because this callback does not say whether a refresh or a
        // load-more finished.
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).stopRefresh()
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).stopLoadMore()
    }

    override fun reload() {
        // The reload view appears only when nothing has loaded yet; an existing list stays on
        // screen.
        if (dataList == null) setLoadProgressViewReload()
    }

    override fun showProgress() {

    }

    private fun setAdapter() {
        adapter!!.notifyDataSetChanged()
    }

    override fun resultListNew(result: MutableList<HomeMatchDomain>, hasMore: Boolean) {
        dataList = result
        // Shows the empty message exactly when the first page has no items.
        setEmptyMessage(result?.size == 0)
        setAdapter()
        // When hasMore is false, loading is marked complete so no further pages are requested.
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).setLoadComplete(!hasMore)
    }

    override fun resultListMore(resultList: MutableList<HomeMatchDomain>, hasMore: Boolean) {
        // A page that arrives before any first page is dropped, because there is no list to append
        // it to.
        if (resultList.size > 0 && dataList != null) {
            dataList!!.addAll(resultList)
        }
        // Both branches refresh the rows. The last page marks loading complete; otherwise only the
        // spinner stops, so the next pull can fetch again.
        if (!hasMore) {
            adapter!!.notifyDataSetChanged()
            requireView().findViewById<XRefreshView>(R.id.refresh_layout).setLoadComplete(true);
        } else {
            adapter!!.notifyDataSetChanged()
            requireView().findViewById<XRefreshView>(R.id.refresh_layout).stopLoadMore()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Binds to the view that the base class inflated; the unbinder is kept so onDestroyView
        // can release it.
        unbinder = ButterKnife.bind(this, view!!)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }
}

/*
 * Lays out the match center as one RecyclerView: three fixed rows (header, hot match, tab bar)
 * followed by one row per product, with the view type computed from the position and each
 * product's productType. mBaseList is read by fixed slot: 0 the header list, 1 the
 * MatchListResp.DataBean, 2 the DictBean tab list, 3 the MatchProductBean list, and each product
 * row maps back to slot 3 by subtracting 3 from its position. Listeners come in through the
 * setters and are handed to holders on each bind, so setMatchTabListener must run before a
 * non-empty tab row binds.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.bean.DictBean
import com.pridetro.dance.listener.MatchListener
import com.pridetro.dance.listener.MatchTabListener
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.match.matchcenter.bean.MatchCenterHeaderBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.viewholder.MatchCenterHeaderViewHolder
import com.pridetro.dance.match.matchcenter.viewholder.MatchCenterMatchViewHolder
import com.pridetro.dance.match.matchcenter.viewholder.MatchProductGeneralImageViewHolder
import com.pridetro.dance.match.matchcenter.viewholder.MatchProductGeneralVideoViewHolder
import com.pridetro.dance.match.matchcenter.viewholder.MatchTabViewHolder

/**
 * 头部、热门赛事、赛事列表、tablayout、图文、视频
 */
class MatchCenterItemAdapter(private val mContext: Context, private val mBaseList: ArrayList<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The first three types equal the adapter positions of the fixed rows; the last two equal a
     * product's productType plus one.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_HOT_MATCH = 1
        const val TYPE_MATCH_LIST = 2
        const val TYPE_MATCH_Image = 3
        const val TYPE_MATCH_Video = 4
    }

    private var mListener: MatchListener? = null

    /**
     * Lateinit: reading it in onBindViewHolder before setMatchTabListener throws
     * UninitializedPropertyAccessException, though an empty tab list returns before the read.
     */
    private lateinit var mMatchTabListener:MatchTabListener

    private var mOnActionListener:OnActionListener? = null

    override fun getItemViewType(position: Int): Int {
        // Positions 0 to 2 are their own view type. After that, the product at index position-3
        // decides: position 5 with list[2].productType 2 gives 3, an image row, and productType 3
        // gives 4, a video row; any other productType falls to the else branch of
        // onCreateViewHolder.
        if (position <= TYPE_MATCH_LIST) {
            return position
        } else {
            val list = mBaseList[3] as  ArrayList<MatchProductBean>
            if (list.isEmpty()) {
                // 10 matches none of the type constants, so onCreateViewHolder gives such a
                // position the plain ViewHolder.
                return 10
            } else {
                return list[position - TYPE_MATCH_LIST - 1].productType + 1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> MatchCenterHeaderViewHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.item_common_linearlayout, parent, false), mContext
            )

            TYPE_HOT_MATCH -> MatchCenterMatchViewHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.item_matchcenter_match, parent, false), mContext
            )

            TYPE_MATCH_LIST -> MatchTabViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_match_tab, parent, false),
                mContext
            )

            TYPE_MATCH_Image -> MatchProductGeneralImageViewHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.item_match_product_general_image, parent, false),
                mContext,false,MatchProductGeneralAdapter.MATCH_STYLE,this
            )

            TYPE_MATCH_Video -> MatchProductGeneralVideoViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_match_product_general_video, parent, false),mContext,false,MatchProductGeneralAdapter.MATCH_STYLE,this)

            else -> {
                // Fallback for unknown types: onBindViewHolder has no branch for this holder, so
                // it is shown without data.
                ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_choose_topic, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class rather than the view type; each branch casts its
        // mBaseList slot unchecked, so a slot of another type throws ClassCastException.
        when (holder) {
            is MatchCenterHeaderViewHolder -> {//头部
                // Header holders only occur at position 0, so this reads slot 0.
                val list = mBaseList[position] as ArrayList<MatchCenterHeaderBean>
                holder.setData(list, position)
            }

            is MatchCenterMatchViewHolder -> {//赛事
                val bean = mBaseList[1] as MatchListResp.DataBean
                holder.setData(bean, position)
            }

            is MatchTabViewHolder -> {
                val list = mBaseList[2] as ArrayList<DictBean>
                if (list.isEmpty()){
                    // Returning early skips setting the listener, so the lateinit field is not
                    // read when there are no tabs.
                    return
                }
                holder.setListener(mMatchTabListener)
                holder.setData(list,position)
            }

            is MatchProductGeneralImageViewHolder -> {//图文
                val list = mBaseList[3] as ArrayList<MatchProductBean>
                // Passed on every bind, so a listener set later reaches holders as they rebind;
                // null is accepted.
                holder.setOnActionListener(mOnActionListener)
                // Product index is the position minus the three fixed rows, e.g. position 3 is
                // product 0.
                holder.setData(list[position-3],position-3)
            }

            is MatchProductGeneralVideoViewHolder -> {
                val list = mBaseList[3] as ArrayList<MatchProductBean>
                holder.setOnActionListener(mOnActionListener)
                holder.setData(list[position-3],position-3)
            }
        }
    }

    override fun getItemCount(): Int {
        // Slot 3 is replaced by its products, hence the minus one: with four slots and five
        // products this gives 4 + 5 - 1 = 8 rows.
        val list = mBaseList[3] as ArrayList<MatchProductBean>
        return mBaseList.size + list.size - 1
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    fun setListener(listener: MatchListener) {
        this.mListener = listener
    }

    fun setMatchTabListener(listener: MatchTabListener) {
        this.mMatchTabListener = listener
    }

    fun setOnActionListener(listener: OnActionListener?) {
        this.mOnActionListener = listener
    }
}

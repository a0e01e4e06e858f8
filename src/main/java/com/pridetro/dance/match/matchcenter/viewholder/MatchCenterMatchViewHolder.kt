/*
 * Binds the hot-match section of the match center: a nested vertical RecyclerView fed by
 * HotMatchItemAdapter with the response rows, plus a "more" link to HotMatchActivity. A total of
 * zero collapses the whole item to zero height, and the link is shown only when the total is above
 * three.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.activity.HotMatchActivity
import com.pridetro.dance.match.matchcenter.adapter.HotMatchItemAdapter
import com.pridetro.dance.match.matchcenter.bean.MatchBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp

class MatchCenterMatchViewHolder(itemView: View, mContext: Context) :
    RecyclerView.ViewHolder(itemView) {
    private var mContext: Context
    private val tvMoreMatch: TextView
    private val mYRv: RecyclerView
    private var mMatchList: ArrayList<MatchBean>
    private lateinit var mAdapter: HotMatchItemAdapter

    init {
        this.mContext = mContext
        tvMoreMatch = itemView.findViewById(R.id.tv_more_match)
        mYRv = itemView.findViewById(R.id.rv)
        // Holds a single empty MatchBean until a bind with non-null rows replaces the list with
        // the response rows.
        mMatchList = arrayListOf<MatchBean>(
            MatchBean()
        )
    }

    fun setData(matchDataBean: MatchListResp.DataBean, position: Int) {
        if (matchDataBean.total == 0) {
            // Setting the height to 0 hides the section without removing the item from the outer
            // list; the else branch restores WRAP_CONTENT, which a reused holder needs.
            itemView.layoutParams.height = 0
        } else {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // For example, a total of 5 shows the link and a total of 3 hides it.
            if (matchDataBean.total > 3) {
                tvMoreMatch.visibility = View.VISIBLE
                tvMoreMatch.click {
                    //热门赛事
                    val intent = Intent(mContext, HotMatchActivity::class.java)
                    mContext.startActivity(intent)
                }
            } else {
                tvMoreMatch.visibility = View.GONE
            }
            // Returning here keeps the nested list's old adapter, so on a reused holder the
            // previous rows stay visible.
            if (matchDataBean.rows == null) return
            mYRv.layoutManager = LinearLayoutManager(mContext)
            mMatchList = matchDataBean.rows as ArrayList<MatchBean>
            // A new adapter is built on each bind rather than updating the old one, so the nested
            // list always shows exactly the current rows.
            mAdapter = HotMatchItemAdapter(mContext, mMatchList)
            mYRv.adapter = mAdapter
        }
    }
}

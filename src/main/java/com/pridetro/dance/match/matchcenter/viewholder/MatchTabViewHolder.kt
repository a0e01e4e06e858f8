/*
 * Holds a horizontal row of match-style tabs built from a DictBean list. The first setData call
 * creates the layout manager and a MatchStyleTitleAdapter with that list. Later calls only notify
 * the existing adapter, so the list passed then is not handed to it. A tab click stores the bean's
 * dictValue and forwards the bean to the listener given by setListener.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.bean.DictBean
import com.pridetro.dance.listener.MatchTabListener
import com.pridetro.dance.match.matchcenter.adapter.MatchStyleTitleAdapter

class MatchTabViewHolder(itemView: View, private var mContext: Context) :
    RecyclerView.ViewHolder(itemView) {

    private val rvMatchTitle = itemView.findViewById<RecyclerView>(R.id.rv_match_title)
    private lateinit var mListener: MatchTabListener

    private var mMatchId = ""
    fun setData(matchList: List<DictBean>, position: Int) {
        initTitleRv(matchList)
    }

    //初始化标题
    private var mTitleAdapter: MatchStyleTitleAdapter? = null

    private fun initTitleRv(matchList: List<DictBean>) {
        if (mTitleAdapter == null) {
            val manager = LinearLayoutManager(mContext)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            rvMatchTitle.layoutManager = manager
            mTitleAdapter = MatchStyleTitleAdapter(mContext, matchList)
            rvMatchTitle.adapter = mTitleAdapter
            mTitleAdapter?.setListener(object : MatchStyleTitleAdapter.Listener {
                override fun onClick(bean: DictBean) {
                    mMatchId = bean.dictValue
                    // setListener must run before any tab is tapped, or reading the lateinit
                    // mListener throws UninitializedPropertyAccessException.
                    mListener.onTabChange(bean)
                }

            })
        } else {
            mTitleAdapter?.notifyDataSetChanged()
        }

    }

    fun setListener(listener: MatchTabListener) {
        mListener = listener
    }
}

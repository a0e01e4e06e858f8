/*
 * Shows a popup that lists two fixed sort options, coded 1 and 2, and reports the tapped option to
 * an optional listener before closing itself. Everything is built in the constructor, so the
 * caller only has to set the listener and show the popup.
 */
package com.pridetro.dance.match.matchcenter.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.match.matchcenter.adapter.MatchOrderByPopAdapter
import com.pridetro.dance.match.matchcenter.bean.MatchOrderByBean

class MatchOrderByPop(private var mContext: Context) : PopupWindow() {

    private lateinit var mRv: RecyclerView

    private val mList = ArrayList<MatchOrderByBean>()

    private lateinit var mAdapter: MatchOrderByPopAdapter

    private var mListener: Listener? = null


    init {
        val view = (LayoutInflater.from(mContext)).inflate(
            R.layout.pop_match_order_by, null
        )
        contentView = view

        // The width is a third of the screen width, truncated: a screen 1080 px wide gives 356 px.
        width = (SizeUtils.getScreenWidth(mContext) * 0.33).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Because the popup is focusable and outside-touchable, a tap outside it dismisses it.
        isFocusable = true
        isOutsideTouchable = true

        initView(view)
    }

    private fun initView(view: View) {
        mRv = view.findViewById(R.id.rv)

        mRv.layoutManager = LinearLayoutManager(mContext)
        mList.add(MatchOrderByBean("最新发布", 1))
        mList.add(MatchOrderByBean("点赞最多", 2))

        mAdapter = MatchOrderByPopAdapter(mContext, mList)
        mRv.adapter = mAdapter
        mAdapter.setListener(object : MatchOrderByPopAdapter.Listener {
            override fun onClick(bean: MatchOrderByBean) {
                if (mListener != null) {
                    mListener!!.onClick(bean)
                }
                // The popup closes on every tap, whether or not a listener is set.
                dismiss()
            }
        })
    }

    fun setListener(listener: Listener?) {
        mListener = listener
    }

    interface Listener {
        fun onClick(bean: MatchOrderByBean)
    }
}

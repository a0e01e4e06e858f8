/*
 * Shows a pull-to-refresh list of activity groups that is fetched in one request. initUI
 * configures the refresh layout and attaches the adapter, and initRefresh starts the first load.
 * loadInitData asks the presenter for every activity, and the presenter answers through
 * resultActivityAll, which flattens the groups into dataList and hands it to the adapter.
 * hideProgress stops the refresh animation when a request ends, and an EVENT_REFRESH message
 * reloads the same data.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.andview.refreshview.XRefreshView
import com.pridetro.dance.R
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.activity.TabActivityDomain
import com.pridetro.dance.ui.adapter.home.ActivityAdapter
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.frame.HomeActivityContract
import com.pridetro.dance.ui.present.frame.home.frame.HomeActivityNetModel
import com.pridetro.dance.ui.present.frame.home.frame.HomeActivityPresent

import kotlinx.android.synthetic.main.base_list_white.*

import java.util.ArrayList

/**
 * 活动列表
 */
class ActivityFragment : BaseFragment<HomeActivityPresent, HomeActivityNetModel>(), HomeActivityContract.NetView {
    /**
     * Built in the init block with the application context, so it already exists when initUI
     * attaches it to the recycler.
     */
    internal var adapter: ActivityAdapter
    override fun showProgress() {}
    override fun error() {}
    override fun hideProgress() {
        dismissProgressDialog()
        // refresh_layout is a synthetic view lookup and can be null when the fragment has no view,
        // so stopRefresh is only called on a present layout.
        if (refresh_layout != null) {
            refresh_layout!!.stopRefresh()
        }
    }

    private var headView: View? = null
    var dataList: MutableList<Any> = ArrayList()
    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.base_list_white, null)
    }

    override fun initUI() {
        refresh_layout.setBackgroundColor(Color.parseColor("#F6F9FD"))
        initRefresh()
        recycler.setHasFixedSize(true)
        recycler.setLayoutManager(LinearLayoutManager(activity))
        recycler.setAdapter(adapter)
    }

    private fun initRefresh() {
        refresh_layout.setPullLoadEnable(true)
        refresh_layout.setPullRefreshEnable(true)
        refresh_layout.setPinnedTime(1000)
        refresh_layout.setMoveForHorizontal(true)
        refresh_layout.enableReleaseToLoadMore(false)
        refresh_layout.enableRecyclerViewPullUp(true)
        refresh_layout.enablePullUpWhenLoadCompleted(true)
        refresh_layout.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                loadInitData()
            }

            // The whole list comes back from one request on pull-down, so load-more only ends itself.
            override fun onLoadMore(isSilence: Boolean) {
                refresh_layout.setLoadComplete(true)
            }
        })
        // Fetches the list as soon as the refresh layout is set up, so the first data arrives
        // without any pull gesture.
        loadInitData()
    }

    override fun loadInitData() {
        mPresenter.requestActivityAll()
    }

    /**
     * Flattens each group into its header followed by its items. For example, A(single,[a1,a2]),
     * B(other,[b1]) and C(no list) become [A, a1, a2, B, [b1]], and C is dropped. A null group
     * throws at the non-null assertion.
     */
    override fun resultActivityAll(data: List<TabActivityDomain?>) {
        dataList.clear()
        var i = 0
        while (i < data.size) {
            val domain = data[i]
            if (domain!!.activityList == null) {
                i++
                continue
            }
            dataList.add(domain)
            // "single" 类型把活动逐条展开，其余类型整组作为一项
            if (domain.listClass == "single") {
                dataList.addAll(domain.activityList!!)
            } else {
                dataList.add(domain.activityList!!)
            }
            i++
        }
        adapter.dataList = dataList
        adapter.notifyDataSetChanged()
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        // Only the EVENT_REFRESH method triggers a reload; other messages go to the base class
        // alone. A null message throws here.
        if ("EVENT_REFRESH" == message!!.method) {
            loadInitData()
        }
    }

    init {
        adapter = ActivityAdapter(UiUtil.getContext())
    }
}

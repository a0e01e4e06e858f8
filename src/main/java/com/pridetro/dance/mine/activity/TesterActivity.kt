/*
 * Debug screen that shows the logged-in member's id and phone number as label/value rows in a
 * RecyclerView. It has no presenter. setUpView builds the list once and then hands the same list
 * to the adapter, so the rows are fixed for the life of the screen.
 */
package com.pridetro.dance.mine.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.mine.adapter.TesterAdapter
import com.pridetro.dance.mine.bean.TesterDataBean
import com.pridetro.dance.utils.UserHelper

class TesterActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>() {

    private lateinit var mRv: RecyclerView

    private val mList: ArrayList<TesterDataBean> = ArrayList()
    private lateinit var mAdapter: TesterAdapter

    override fun getLayoutResId(): Int = R.layout.activity_tester

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun setUpView() {
        tvToolbarTitle.text = "测试信息"
        mRv = findViewById(R.id.rv)
        // initData runs before initRv so that the list is already filled when the adapter receives
        // it.
        initData()
        initRv()
    }

    // 初始化数据
    private fun initData() {
        // The member id is converted with toString so it fits the same string value slot as the
        // phone number.
        val bean = TesterDataBean("memberId", UserHelper.getMemberId().toString())
        mList.add(bean)
        val bean1 = TesterDataBean("手机号", UserHelper.getTel())
        mList.add(bean1)
    }

    private fun initRv() {
        mRv.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = TesterAdapter(thisContext, mList)
        mRv.adapter = mAdapter
    }

}

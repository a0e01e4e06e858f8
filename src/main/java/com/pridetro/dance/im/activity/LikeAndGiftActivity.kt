/*
 * Inflates the shared recycler-view layout with no presenter, and setUpView leaves the inflated
 * view unchanged.
 */
package com.pridetro.dance.im.activity

import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.im.adapter.LikeAndGiftAdapter

class LikeAndGiftActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>() {
    private lateinit var mAdapter: LikeAndGiftAdapter
    override fun getLayoutResId(): Int {
        return R.layout.activity_public_yrecycler_view_only
    }

    /**
     * Returning null means this screen creates no presenter.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun setUpView() {
    }
    private val mList = ArrayList<String>()
}

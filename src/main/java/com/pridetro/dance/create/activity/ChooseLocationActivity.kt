/*
 * Shows a one-shot list of locations from the presenter and returns the one the user taps to the
 * calling activity. setUpView finds the views, binds the adapter to a shared list and then
 * requests the data. The response callback refills that same list in place and toggles the empty
 * view.
 */
package com.pridetro.dance.create.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.adapter.ChooseLocationAdapter
import com.pridetro.dance.create.bean.resp.LocationListResp
import com.pridetro.dance.create.mvp.contract.ChooseLocationContract
import com.pridetro.dance.create.mvp.presenters.ChooseLocationPresenterImpl
import com.pridetro.dance.domain.base.BaseHR
import java.util.ArrayList

class ChooseLocationActivity : BaseActivity<ChooseLocationPresenterImpl>(),
    ChooseLocationContract.View {
    private lateinit var mRv: YRecyclerView
    /**
     * The adapter holds this same list instance. It is therefore cleared and refilled in place,
     * never replaced.
     */
    private val mList: ArrayList<LocationListResp.DataBean> = ArrayList()
    private lateinit var mAdapter: ChooseLocationAdapter
    private lateinit var mEmptyView: EmptyView

    override fun getLayoutResId(): Int {
        return R.layout.activity_choose_location
    }

    override fun createPresenter(): ChooseLocationPresenterImpl {
        return ChooseLocationPresenterImpl()
    }

    override fun setUpView() {
        initTitle()
        mRv = findViewById<YRecyclerView>(R.id.rv)
        mEmptyView = findViewById<EmptyView>(R.id.empty_view)
        // The adapter must be bound before getLocation runs, because the response writes into
        // mList and notifies mAdapter.
        initRv()
        mPresenter.getLocation()
    }

    private fun initTitle() {
        setLeft("返回")
        tvToolbarTitle.setText("选择位置")
    }

    private fun initRv() {
        mRv.setLayoutManager(LinearLayoutManager(getThisContext()))
        mAdapter = ChooseLocationAdapter(getThisContext(), mList)
        mRv.setAdapter(mAdapter)
        // The presenter loads all locations in one request, so pull-to-refresh and load-more are
        // both turned off.
        mRv.setLoadingMoreEnabled(false)
        mRv.setPullRefreshEnabled(false)
        mAdapter.setListener(object : ChooseLocationAdapter.Listener {
            // The tapped item goes back under the extra key "bean" with RESULT_OK, and then the
            // screen closes. The caller reads it in its activity-result handler.
            override fun onClick(bean: LocationListResp.DataBean) {
                val intent = Intent()
                intent.putExtra("bean", bean)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    /**
     * When the code is not HTTP_OK, or the response or its data is null, nothing changes: the
     * list, adapter and empty view keep their current state.
     */
    override fun getLocationListResp(resp: LocationListResp?) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            if (resp.data != null) {
                mList.clear()
                mList.addAll(resp.data)
                if (mList.isEmpty()) {
                    mEmptyView.visible()
                } else {
                    mEmptyView.gone()
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}

package com.pridetro.dance.ui.activity.frame.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.Unbinder
import com.pridetro.dance.R
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.msg.MsgTabDomain
import com.pridetro.dance.im.adapter.SystemNotifyMsgListAdapter
import com.pridetro.dance.ui.base.BaseListFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.msg.MsgTabContract
import com.pridetro.dance.ui.present.frame.msg.MsgTabNetModel
import com.pridetro.dance.ui.present.frame.msg.MsgTabPresent

/**
 * 消息页（旧版 CommonFrameActivity 的消息标签）：消息分类列表，每行显示标题、最近一条内容和未读数，
 * 点击按 jumpRouter 跳转。列表只有一页，下拉刷新重新加载。
 */
class FrameMsgFragment : BaseListFragment<MsgTabPresent?, MsgTabNetModel?>(), MsgTabContract.NetView {

    private val dataList = ArrayList<MsgTabDomain>()
    private var adapter: SystemNotifyMsgListAdapter? = null
    private lateinit var unbinder: Unbinder

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.base_view_notitle_list, null)
    }

    override fun initUI() {
        super.initUI()
        // The presenter serves a single page, so load-more stays off.
        closePullUpRefresh()
        setLoadProgressView(true)
        loadInitData()
    }

    override fun setMyAdapter() {
        adapter = SystemNotifyMsgListAdapter(UiUtil.getContext(), dataList)
        recycler!!.adapter = adapter
    }

    override fun loadInitData() {
        mPresenter!!.getListNew()
    }

    override fun loadMoreData() {
        mPresenter!!.getListMore()
    }

    override fun resultListNew(list: List<MsgTabDomain>?) {
        dataList.clear()
        if (list != null) {
            dataList.addAll(list)
        }
        setEmptyMessage(dataList.isEmpty())
        adapter?.notifyDataSetChanged()
    }

    /**
     * A failed load shows the server message; rows already shown stay.
     */
    override fun resultListNewError(baseHR: BaseHR<*>?) {
        apiError(baseHR)
        setEmptyMessage(dataList.isEmpty())
        hideProgress()
    }

    override fun resultListMore(list: List<MsgTabDomain>?, loadAll: Boolean) {
        if (list != null) {
            dataList.addAll(list)
        }
        adapter?.notifyDataSetChanged()
        if (loadAll) {
            closePullUpRefresh()
        }
    }

    /**
     * After all messages are marked read, the list is reloaded so the unread counts clear.
     */
    override fun resultAllReadMsg(msg: String?) {
        if (msg != null) {
            showToastCustom(msg)
        }
        loadInitData()
    }

    override fun showProgress() {}

    override fun hideProgress() {
        setLoadProgressView(false)
        refreshLayout?.stopRefresh()
        refreshLayout?.stopLoadMore()
    }

    override fun error() {}

    override fun reload() {
        // The reload view shows only while nothing has been loaded.
        if (dataList.isEmpty()) setLoadProgressViewReload()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Binding needs the view that super has just inflated; it is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view!!)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }
}

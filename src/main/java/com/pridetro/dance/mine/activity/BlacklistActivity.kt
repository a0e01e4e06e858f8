/*
 * Shows a member blacklist as a paged list with pull-to-refresh and load-more, and lets rows be
 * removed. setUpView wires the views, the adapter and an RxBus subscription, then asks the
 * presenter for page 1. getMemberBlacklistResp merges each page reply into mList, which the
 * adapter renders. mList has three writers: page replies, the remove callback and BlacklistEvent
 * messages. Each of them updates the empty view from whether the list is empty.
 */
package com.pridetro.dance.mine.activity

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.im.bean.BlacklistEvent
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.mine.adapter.BlacklistAdapter
import com.pridetro.dance.mine.bean.resp.BlacklistBean
import com.pridetro.dance.mine.bean.resp.BlacklistResp
import com.pridetro.dance.mine.mvp.contract.BlacklistContract
import com.pridetro.dance.mine.mvp.presenters.BlacklistPresenterImpl
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

class BlacklistActivity : BaseSwipeBackActivity<BlacklistPresenterImpl>(), BlacklistContract.View {

    /**
     * Page of the latest request, starting at 1. Load-more increments it before asking, and a
     * failed reply for a page above 1 rolls it back.
     */
    private var mCurPage: Int = 1
    /**
     * Rows per page. A reply with fewer rows than this turns load-more off.
     */
    private val mPageSize = 10
    private lateinit var mYRv: YRecyclerView
    lateinit var mEmptyView: EmptyView
    lateinit var mAdapter: BlacklistAdapter
    /**
     * The same instance is given to BlacklistAdapter in initYRv, so each change to it below is
     * followed by notifyDataSetChanged.
     */
    val mList = ArrayList<BlacklistBean>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_public_yrecycler_view_only
    }

    override fun createPresenter(): BlacklistPresenterImpl {
        return BlacklistPresenterImpl()
    }

    @SuppressLint("SetTextI18n")
    override fun setUpView() {
        // The order is required. The views must be found before initYRv configures them, and
        // mAdapter must be assigned before a page reply or an RxBus event uses it, otherwise the
        // lateinit access throws.
        initTitle()
        findView()
        initYRv()
        registerRxBus()
        mPresenter.getMemberBlacklist(mCurPage, mPageSize)
    }

    private fun initTitle() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "黑名单"
    }

    private fun findView() {
        mYRv = findViewById(R.id.yrv)
        mEmptyView = findViewById(R.id.empty_view)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initYRv() {
        mEmptyView.setText("空空如也~")
        mEmptyView.setDrawableWidth(SizeUtils.dp2px(thisContext, 152f))
        mEmptyView.setDrawableHeight(SizeUtils.dp2px(thisContext, 108f))
        mEmptyView.drawable = getCompatDrawable(R.drawable.img_blacklist_empty)
        findViewById<ViewGroup>(R.id.root_view)
            .setBackgroundColor(getCompatColor(R.color.colorFF))
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = BlacklistAdapter(thisContext, mList)
        mAdapter.setListener(object : BlacklistAdapter.OnRemoveListener {
            override fun onRemove(position: Int, memberId: Int) {
                // The row is looked up by memberId when the asynchronous reply arrives.
                UserHelper.removeBlacklist(memberId, object : OnRespListener {
                    override fun onResp(resp: BaseResp?) {
                        if (resp == null) {
                            return
                        }
                        val index = mList.indexOfFirst { item -> item.memberId == memberId }
                        // The row is removed only when the reply is HTTP_OK and the member is
                        // still in the list. The index is -1 if a refresh or an RxBus event
                        // already dropped that member, and then nothing changes.
                        if (resp.code == BaseHR.HTTP_OK && index >= 0) {
                            mList.removeAt(index)
                            mAdapter.notifyDataSetChanged()
                            if (mList.isEmpty()) {
                                mEmptyView.visible()
                            } else {
                                mEmptyView.gone()
                            }
                        }
                    }
                })
                // The counter is incremented when removal is requested, before the reply arrives
                // and regardless of its result. It is skipped while mDataActionBean is null.
                mDataActionBean?.let {
                    it.removeBlacklist += 1
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Restarting at page 1 makes the reply clear mList before adding rows.
                mCurPage = 1
                mPresenter.getMemberBlacklist(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                mCurPage++
                mPresenter.getMemberBlacklist(mCurPage, mPageSize)
            }
        })
        mYRv.adapter = mAdapter
    }

    @SuppressLint("CheckResult")
    private fun registerRxBus() {
        addDisposable(RxBus.getInstance()
            .register(BlacklistEvent::class.java) {
                Logger.e("Blacklist", "黑名单移除了 = " + it.memberId + " ; " + it.blacklist)
                // removeIf needs API 24
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The event carries memberId as a string while rows hold an Int, so each row
                    // parses it. If it cannot be parsed, parseInt throws, the exception is
                    // swallowed and every row stays. For the id "42", all rows with memberId 42
                    // are removed, not just the first.
                    if (!TextUtils.isEmpty(it.memberId)) {
                        mList.removeIf { item ->
                            var flag = false
                            try {
                                if (item.memberId == Integer.parseInt(it.memberId)) {
                                    flag = true
                                }
                            } catch (e: Exception) {
                            }
                            flag
                        }
                    }
                }
                // This runs even when nothing was removed, including below API 24, where no
                // removal is attempted at all.
                mAdapter.notifyDataSetChanged()
                if (mList.isEmpty()) {
                    mEmptyView.visible()
                } else {
                    mEmptyView.gone()
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getMemberBlacklistResp(resp: BlacklistResp?) {
        // Both loading indicators stop first, whichever gesture started the request and whatever
        // the outcome.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // A page is accepted only when the code is HTTP_OK and both data and rows are non-null.
        if (resp?.code == BaseHR.HTTP_OK
            && resp.data != null
            && resp.data.rows != null
        ) {
            if (mCurPage == 1) {
                mList.clear()
            }
            mList.addAll(resp.data.rows)
            // With mPageSize 10, a page of 7 rows ends load-more. A full page of 10 keeps it on,
            // so an exact multiple of 10 stops only after the next page comes back empty.
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            // For example, a failed page 3 sets mCurPage back to 2, so the next load-more asks for
            // page 3 again. A failed page 1 stays at 1.
            mCurPage--
        }
        // On failure the list stays as it was, the page number steps back, and the empty view is
        // re-evaluated.
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
    }
}

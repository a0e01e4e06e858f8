/*
 * Shows a paged list of collected moments in which the user can switch an edit mode, delete
 * entries after a confirmation dialog and follow members. Refresh and load-more requests go
 * through the presenter. Its replies come back to getCollectMomentListResp,
 * deleteCollectMomentResp and addFocusResp, which change mList and redraw the shared adapter.
 * mCurPage must still hold the page last requested, because the list reply uses it to decide
 * between replacing and appending rows. The empty view and the right menu follow whether mList
 * holds any rows.
 */
package com.pridetro.dance.mine.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.mine.adapter.CollectMomentAdapter
import com.pridetro.dance.mine.bean.CollectMomentBean
import com.pridetro.dance.mine.bean.resp.CollectMomentListResp
import com.pridetro.dance.mine.lookaround.listener.CollectMomentChangeListener
import com.pridetro.dance.mine.mvp.contract.CollectMomentContract
import com.pridetro.dance.mine.mvp.presenters.CollectMomentPresenterImpl

class ServiceCollectActivity : BaseSwipeBackActivity<CollectMomentPresenterImpl>(), CollectMomentContract.View {


    private lateinit var mAdapter: CollectMomentAdapter
    private val mList = arrayListOf<CollectMomentBean>()
    /**
     * Rows waiting for a delete reply, keyed by productId. A second delete with the same productId
     * overwrites the first entry.
     */
    private val mPendingDelete = hashMapOf<Int, CollectMomentBean>()

    /**
     * One-based page counter. Refresh resets it to 1, and load more increments it before the
     * request, so page 2 is the first one appended.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    /**
     * Edit mode flag. The right menu toggles it, and it is copied onto every row's isEdit.
     */
    private var tag = false

    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView

    override fun createPresenter()= CollectMomentPresenterImpl()

    override fun getLayoutResId()= R.layout.activity_service_collect


    override fun setUpView() {
        setLeft(true, "返回")

        setRightMenu("编辑")
        tvRightMenu.setTextColor(ContextCompat.getColor(this,R.color.colorMain ))
        tvToolbarTitle.text = "我的收藏"


        mYRv = findViewById(R.id.yrv)
        mEmptyView = findViewById(R.id.empty_view)

        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mPresenter.getCollectMomentList(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                ++mCurPage
                mPresenter.getCollectMomentList(mCurPage, mPageSize)
            }
        })
        val context = getThisContext()
        mYRv.layoutManager = LinearLayoutManager(context)
        mAdapter = CollectMomentAdapter(context, mList)
        mYRv.adapter = mAdapter

        // The label is set to the mode that the next tap switches to. The flag is flipped after
        // that, and the new value is pushed to all rows.
        tvRightMenu.click {
            if (tag) {
                setRightMenu("编辑")
            } else {
                setRightMenu("完成")
            }
            tag = !tag
            updateEditTag(tag)
        }
        mAdapter.setListener(object : CollectMomentChangeListener {
            override fun onDelete(productId: Int, type: Int, position: Int) {
                // The row is captured before the dialog opens, so the reply can remove it by
                // productId and type instead of by a position that a refresh may have shifted.
                val item = mList[position]
                CommonDialog.newInstance()
                    .setTitle("是否删除此收藏？")
                    .setContent("删除后的收藏不可恢复")
                    .setCanCel("取消", null)
                    .setFinish("删除",object : CommonDialog.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            dialog.dismiss()
                            // Stored before the request so that deleteCollectMomentResp can find
                            // the row when the reply arrives.
                            mPendingDelete[productId] = item
                            mPresenter.deleteCollectMoment(productId, type, position)
                            mDataActionBean?.apply {
                                removeCollect += 1
                            }
                        }
                    }).show(supportFragmentManager)

            }

            override fun onAddFocus(memberId: Int, position: Int) {
                mPresenter.addFocus(memberId, position)
                mDataActionBean?.apply {
                    addFocus += 1
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Starts a refresh each time the activity becomes visible again, including on return from
        // another screen.
        mYRv.startRefresh()
    }

    override fun getCollectMomentListResp(resp: CollectMomentListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()

        // A null reply stops paging and leaves the list as it was.
        if (resp == null) {
            noMoreLoading()
        } else {
            // Missing rows on page 1 clear the list so that stale rows are not shown. On later
            // pages the existing rows stay and paging stops.
            if (resp.data == null || resp.data.rows == null) {
                if (mCurPage == 1) {
                    mList.clear()
                    mYRv.hasMore()
                    mAdapter.notifyDataSetChanged()
                    setEmptyViewVisibility()
                }
                noMoreLoading()
            } else {
                if (mCurPage == 1) {
                    mYRv.hasMore()
                    mList.clear()
                }
                mList.addAll(resp.data.rows)
                mAdapter.notifyDataSetChanged()
                // The current edit flag is reapplied to all rows, new ones included, so appended
                // rows match the mode.
                updateEditTag(tag)
                setEmptyViewVisibility()

                // A short page means there is no next page. For example, 7 rows with mPageSize 10
                // triggers noMoreLoading, while exactly 10 rows allows one more request.
                if (resp.data.rows.size < mPageSize) {
                    noMoreLoading()
                }
            }
        }

        if (mList.isEmpty()) {
            tvRightMenu.gone()
        } else {
            tvRightMenu.visible()
        }
    }

    private fun noMoreLoading() {
        // The no-more footer is hidden while the empty view shows, so the two never appear
        // together.
        if (mEmptyView.visibility == View.VISIBLE) {
            mYRv.setNoMoreFooterViewVisable(false)
        } else{
            mYRv.setNoMoreFooterViewVisable(true)
        }
        mYRv.noMoreLoading()
    }

    private fun updateEditTag(tag: Boolean) {
        mList.forEach {
            it.isEdit = tag
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun deleteCollectMomentResp(resp: BaseResp?, productId: Int, position: Int) {
        // The pending entry is cleared whatever the outcome. Only a non-null reply removes every
        // row matching both productId and type.
        val item = mPendingDelete.remove(productId)
        if (resp != null) {
            if (item != null) {
                mList.removeAll { it.productId == item.productId && it.type == item.type }
            }
            setEmptyViewVisibility()
            mAdapter.notifyDataSetChanged()
        }

        if (mList.isEmpty()) {
            tvRightMenu.gone()
        } else {
            tvRightMenu.visible()
        }
    }


    override fun addFocusResp(resp: BaseResp?, position: Int) {
        if (resp != null) {
            // position is the index captured when the follow was requested. Any non-null reply
            // marks that row as followed with 1.
            mList[position].isFocus = 1
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun setEmptyViewVisibility() {
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
    }

}

/*
 * Shows a paged list of mutual-follow friends in a YRecyclerView, with an empty placeholder
 * whenever the list has no rows. setUpView binds the views, wires the adapter and the refresh and
 * load-more listeners, subscribes to MemberEvent on RxBus, then requests page 1. Every request
 * goes through the presenter, and its reply arrives in getMutualAttentionFriendResp. mList is the
 * one list shared by the adapter, the RxBus handler and the response callback, while mCurPage
 * holds the page last requested.
 */
package com.pridetro.dance.im.fragment

import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.im.adapter.PublicChatFriendListAdapter
import com.pridetro.dance.im.bean.resp.PublicChatFriendBean
import com.pridetro.dance.im.bean.resp.PublicChatFriendListResp
import com.pridetro.dance.im.mvp.contract.ChatMutualFriendListContract
import com.pridetro.dance.im.mvp.presenters.ChatMutualFriendListPresenterImpl
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.utils.IMHelper
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.functions.Consumer

class ChatMutualFriendListFragment : BaseFragment<ChatMutualFriendListPresenterImpl>(),
    ChatMutualFriendListContract.View {

    private lateinit var mYRv: YRecyclerView
    private lateinit var mAdapter: PublicChatFriendListAdapter
    private lateinit var mEmptyView: EmptyView

    override fun setUpView(rootView: View?) {
        if (rootView == null) return
        mYRv = rootView.findViewById(R.id.yrv)
        mEmptyView = rootView.findViewById(R.id.empty_view)
        // initYRv runs first because the RxBus handler and the response callback both use
        // mAdapter, a lateinit that is only assigned there.
        initYRv()
        registerRxBus()
        //获取互关好友
        mPresenter.getMutualAttentionFriend(mCurPage, mPageSize)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden){
            addDataCollect()
        }else{
            initDataCollect()
        }
    }

    private fun initYRv() {
        mEmptyView.setText("暂无好友，互关即可成为好友~")
        mEmptyView.setDrawableWidth(SizeUtils.dp2px(thisContext, 195f))
        mEmptyView.setDrawableHeight(SizeUtils.dp2px(thisContext, 141f))
        mEmptyView.setDrawable(getCompatDrawable(R.drawable.img_friend_empty))
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        // The adapter is given the mList instance itself, so later changes to mList only need
        // notifyDataSetChanged.
        mAdapter = PublicChatFriendListAdapter(thisContext, mList, PublicChatFriendListAdapter.TYPE_MUTUAL_FRIEND_LIST)
        mYRv.adapter = mAdapter
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                // The follow count on mDataActionBean only goes up when that bean is non-null.
                mDataActionBean?.let { bean ->
                    bean.addFocus++
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                // Re-enables load-more, which noMoreLoading may have turned off after an earlier
                // short page.
                mYRv.hasMore()
                mPresenter.getMutualAttentionFriend(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page is advanced before the request, and getMutualAttentionFriendResp steps
                // it back if the request fails.
                mCurPage++
                mPresenter.getMutualAttentionFriend(mCurPage, mPageSize)
            }

        })
    }

    private fun registerRxBus() {
        addDisposable(RxBus.getInstance().register(MemberEvent::class.java, Consumer {
            // removeIf needs API 24 or higher. On older devices nothing is removed, but the
            // adapter is still refreshed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A row is dropped only for an unfollow event (isFocus 0) with a matching
                // memberId. Follow events leave the list as it is.
                mList.removeIf { bean -> bean.memberId == it.memberId && it.isFocus == 0 }
            }
            mAdapter.notifyDataSetChanged()
            if (mList.isEmpty()) visible(mEmptyView) else gone(mEmptyView)
        }))
    }

    private val mList = ArrayList<PublicChatFriendBean>()
    private var mCurPage = 1
    private val mPageSize = 10

    override fun getMutualAttentionFriendResp(resp: PublicChatFriendListResp?) {
        // Both completions are called because the reply may answer either a refresh or a
        // load-more.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        resp?.let {
            if (it.code == BaseHR.HTTP_OK) {
                it.data.rows?.let { data ->
                    if (mCurPage == 1) mList.clear()
                    mList.addAll(data)
                    // A page shorter than mPageSize ends paging, so 7 rows with a size of 10 calls
                    // noMoreLoading. A full page of 10 keeps paging on, and the next request may
                    // come back empty.
                    if (mPageSize > data.size) mYRv.noMoreLoading()
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        // On a null or failed reply, this undoes the onLoadMore increment so a retry asks for the
        // same page; a failed page 3 goes back to 2. Page 1 is never lowered.
        if ((resp == null || resp.code != BaseHR.HTTP_OK) && mCurPage > 1) mCurPage--
        if (mList.isEmpty()) visible(mEmptyView) else gone(mEmptyView)
        //添加数据
        IMHelper.addData(mList)
    }

    fun refreshDataList() {
        // Repeats the pull-to-refresh steps for outside callers. If this runs before setUpView,
        // the lateinit access throws and the empty catch discards it.
        try {
            mCurPage = 1
            mYRv.hasMore()
            mPresenter.getMutualAttentionFriend(mCurPage, mPageSize)
        } catch (e: Exception) {

        }
    }

    override fun createPresenter(): ChatMutualFriendListPresenterImpl = ChatMutualFriendListPresenterImpl()

    override fun getLayoutResId(): Int = R.layout.public_yrecycler_view_only

    companion object {
        @JvmStatic
        fun newInstance() = ChatMutualFriendListFragment()
    }
}

/*
 * Shows a paged list of the current member's fans in a RecyclerView and rebuilds its rows from
 * each server response. setUpView binds the views, installs the adapter and listeners, subscribes
 * to member events and requests page 1. Pull-to-refresh, load-more and refreshDataList all make
 * the same presenter call, and its answer arrives in getUserFocusMessListsByMemberIdResp. mCurPage
 * and mList are shared by these paths: mList is handed to the adapter once, then changed in place
 * and followed by notifyDataSetChanged. An empty list shows the empty view and a button that posts
 * ShowReleaseDialogEvent.
 */
package com.pridetro.dance.im.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.bean.ShowReleaseDialogEvent
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.im.adapter.PublicChatFriendListAdapter
import com.pridetro.dance.im.bean.resp.PublicChatFriendBean
import com.pridetro.dance.im.mvp.contract.ChatMyFansListContract
import com.pridetro.dance.im.mvp.presenters.ChatMyFansListPresenterImpl
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.mine.bean.resp.UserFansListResp
import com.pridetro.dance.utils.IMHelper
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic

class ChatMyFansListFragment : BaseFragment<ChatMyFansListPresenterImpl>(),
    ChatMyFansListContract.View {
    private lateinit var mYRv: YRecyclerView
    private lateinit var mAdapter: PublicChatFriendListAdapter
    private lateinit var mEmptyView: EmptyView
    /**
     * One-based page number: it goes up before a load-more request and back down in the response
     * handler when that request fails.
     */
    private var mCurPage: Int = 1
    private val mPageSize = 10
    /**
     * Never reassigned; the adapter gets this same instance, so every update clears or appends
     * here.
     */
    private val mList: MutableList<PublicChatFriendBean> = mutableListOf()
    private lateinit var mTvReleaseProduct: TextView

    override fun createPresenter(): ChatMyFansListPresenterImpl {
        return ChatMyFansListPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_chat_my_fans_list
    }

    override fun setUpView(rootView: View?) {
        rootView?.let {
            mYRv = it.findViewById(R.id.yrv)
            mEmptyView = it.findViewById(R.id.empty_view)
            mTvReleaseProduct = it.findViewById(R.id.tv_action)

            initYRv()
            setClickListener()
            registerRxBus()
            mPresenter.getUserFocusMessListsByMemberId(mCurPage, mPageSize)
        }
    }

    /**
     * Hiding calls addDataCollect and showing calls initDataCollect, so each visible period is
     * bracketed by these two calls.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            addDataCollect()
        } else {
            initDataCollect()
        }
    }

    private fun setClickListener() {
        mTvReleaseProduct.setOnClickListener {
            RxBus.getInstance().post(ShowReleaseDialogEvent())
        }
    }

    private fun initYRv() {
        mEmptyView.setText("还没有艺友关注你，快去多发布新作品\n让更多艺友看到你吧~")
        mEmptyView.drawableWidth = SizeUtils.dp2px(thisContext, 195f)
        mEmptyView.drawableHeight = SizeUtils.dp2px(thisContext, 141f)
        mEmptyView.drawable = getCompatDrawable(R.drawable.img_friend_empty)

        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = PublicChatFriendListAdapter(
            thisContext,
            mList,
            PublicChatFriendListAdapter.TYPE_MY_FANS_LIST
        )
        mYRv.setAdapter(mAdapter)

        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onAddFocus() {
                // The addFocus counter is bumped only when mDataActionBean is non-null; the parent
                // is told to refresh only when it is a FriendListFragment.
                mDataActionBean?.let ({it.addFocus = it.addFocus + 1})
                if(parentFragment is FriendListFragment) {
                    (parentFragment as FriendListFragment).refreshMemberLikeFriend()
                }
            }
        })

        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                // hasMore re-enables load-more after a short page has called noMoreLoading.
                mYRv.hasMore()
                mPresenter.getUserFocusMessListsByMemberId(
                    mCurPage,
                    mPageSize
                )
            }

            override fun onLoadMore() {
                // If this request fails, the handler decrements the page again, so a failed page 3
                // leaves mCurPage at 2.
                mCurPage++
                mPresenter.getUserFocusMessListsByMemberId(
                    mCurPage,
                    mPageSize
                )
            }
        })
    }

    private fun registerRxBus() {
        addDisposable(
            RxBus.getInstance()
                .register(MemberEvent::class.java, object : Consumer<MemberEvent> {
                    override fun accept(event: MemberEvent) {
                        // Every row whose member id matches the event gets the new isFocus, then
                        // the whole list is redrawn.
                        mList.forEach {
                            if (it.getMemberId() == event.memberId) {
                                it.setIsFocus(event.isFocus)
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                })
        )
    }

    override fun getUserFocusMessListsByMemberIdResp(resp: UserFansListResp?) {
        // Both indicators are stopped before the result is checked, so a failed request also ends
        // the spinner.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp?.code == BaseHR.HTTP_OK && resp.data?.rows != null) {
            // Page 1 replaces the list; later pages append to it.
            if (mCurPage == 1) mList.clear()
            resp.data.rows.forEach {
                val publicChatFriendBean = PublicChatFriendBean()
                publicChatFriendBean.nickName = it.nickName
                publicChatFriendBean.image = it.image
                // focusEach only decides presence: any non-empty value gives 1, and empty or null
                // gives 0.
                publicChatFriendBean.isFocus = if(TextUtils.isEmpty(it.focusEach)) 0 else 1
                // When focusMemberId is empty, the row is still added with the bean's default
                // memberId.
                if(!TextUtils.isEmpty(it.focusMemberId)) {
                    try {
                        publicChatFriendBean.memberId = it.focusMemberId.toInt()
                    } catch (e : Exception) {
                        // skip entries whose member id is not a number
                        return@forEach
                    }
                }
                mList.add(publicChatFriendBean)
            }
            // A short page, such as 7 rows of 10, ends paging; exactly 10 rows keeps load-more on,
            // so the next request may return no rows.
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage--
        }
        mAdapter.notifyDataSetChanged()
        if (mList.isEmpty()) {
            mEmptyView.visible()
            mTvReleaseProduct.visible()
        } else {
            mEmptyView.gone()
            mTvReleaseProduct.gone()
        }
        // The full current list goes to IMHelper after every response, including failed ones.
        IMHelper.addData(mList)
    }

    /**
     * Reloads from page 1 but keeps mList until the response arrives. If mYRv is not yet bound,
     * the lateinit access throws and the catch drops the request.
     */
    fun refreshDataList() {
        try {
            mCurPage = 1
            mYRv.hasMore()
            mPresenter.getUserFocusMessListsByMemberId(mCurPage, mPageSize)
        } catch (e: Exception) {
        }

    }
    companion object {
        @JvmStatic
        fun newInstance(): ChatMyFansListFragment {
            return ChatMyFansListFragment()
        }
    }
}

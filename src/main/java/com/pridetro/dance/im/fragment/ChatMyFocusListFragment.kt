/*
 * Shows a paged, pull-to-refresh list of members the user follows, fetched through the presenter
 * and turned into chat-friend beans kept in one list that backs the adapter. setUpView must run
 * first: it binds the views, builds the adapter and loading listener, subscribes to member events,
 * then requests page 1. Each response replaces or appends rows depending on mCurPage, toggles the
 * empty view and passes the whole list to IMHelper. Member events drop unfollowed entries from
 * that same list.
 */
package com.pridetro.dance.im.fragment

import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.im.adapter.PublicChatFriendListAdapter
import com.pridetro.dance.im.bean.resp.PublicChatFriendBean
import com.pridetro.dance.im.mvp.contract.ChatMyFocusListContract
import com.pridetro.dance.im.mvp.presenters.ChatMyFocusListPresenterImpl
import com.pridetro.dance.mine.bean.resp.FocusPersonReap
import com.pridetro.dance.utils.IMHelper
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.functions.Consumer

class ChatMyFocusListFragment : BaseFragment<ChatMyFocusListPresenterImpl>(), ChatMyFocusListContract.View {
  
  companion object {
    @JvmStatic
    fun newInstance() = ChatMyFocusListFragment()
  }
  
  /**
   * Current page, 1-based; load-more raises it and a failed response lowers it again.
   */
  private var mCurPage = 1
  private val mPageSize = 10
  private lateinit var mYRv: YRecyclerView
  private lateinit var mEmptyView: EmptyView
  private lateinit var mAdapter: PublicChatFriendListAdapter
  /**
   * The adapter receives this same instance, so every change here must be followed by
   * notifyDataSetChanged.
   */
  private val mList: ArrayList<PublicChatFriendBean> = ArrayList<PublicChatFriendBean>()
  
  override fun setUpView(rootView: View?) {
    rootView ?: return
    mYRv = rootView.findViewById<YRecyclerView>(R.id.yrv)
    mEmptyView = rootView.findViewById<EmptyView>(R.id.empty_view)
    initYRv()
    registerRxBus()
    mPresenter.getFocusMembers(mCurPage, mPageSize)
  }
  
  override fun onPause() {
    super.onPause()
    Logger.e("LHF", "我关注的 onPause")
  }
  
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if (hidden) {
      addDataCollect()
    } else {
      initDataCollect()
    }
  }
  
  private fun initYRv() {
    mEmptyView.setText("还没有关注艺友，快去关注吧~")
    mEmptyView.setDrawableWidth(SizeUtils.dp2px(getThisContext(), 195.0f))
    mEmptyView.setDrawableHeight(SizeUtils.dp2px(getThisContext(), 141.0f))
    mEmptyView.setDrawable(getCompatDrawable(R.drawable.img_friend_empty))
    mYRv.layoutManager = LinearLayoutManager(getThisContext())
    mAdapter = PublicChatFriendListAdapter(getThisContext(), mList, PublicChatFriendListAdapter.TYPE_MY_FOCUS_LIST)
    mYRv.setAdapter(mAdapter)
    mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
      override fun onRefresh() {
        // Resets to page 1 and calls hasMore to re-enable load-more after noMoreLoading switched
        // it off.
        mCurPage = 1
        mYRv.hasMore()
        mPresenter.getFocusMembers(mCurPage, mPageSize)
      }
  
      override fun onLoadMore() {
        mCurPage += 1
        mPresenter.getFocusMembers(mCurPage, mPageSize)
      }
    })
  }
  
  private fun registerRxBus() {
    // An event with isFocus 0 removes the row with the same memberId. removeIf needs API 24, so on
    // older devices the list stays unchanged but is still redrawn.
    addDisposable(RxBus.getInstance().register(MemberEvent::class.java, Consumer<MemberEvent> {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        mList.removeIf { pb -> pb.memberId == it.memberId && it.isFocus == 0 }
      }
      mAdapter.notifyDataSetChanged()
      if (mList.isEmpty()) {
        visible(mEmptyView)
      } else {
        gone(mEmptyView)
      }
    }))
  }
  
  override fun getFocusMembersResp(resp: FocusPersonReap?) {
    // Both spinners stop first, whatever the outcome.
    mYRv.loadMoreComplete()
    mYRv.refreshComplete()
    if (resp != null && resp.code == BaseHR.HTTP_OK) {
      val rows = resp.data.rows
      if (rows != null) {
        // Page 1 replaces the contents; later pages append.
        if (mCurPage == 1) mList.clear()
        for (bean in rows) {
          val friendBean = PublicChatFriendBean()
          friendBean.nickName = bean.nickName
          friendBean.image = bean.image
          // Any positive memberFocusId counts as followed, for example 5 gives 1, while 0 or -1
          // gives 0.
          friendBean.isFocus = if (bean.memberFocusId > 0) 1 else 0
          friendBean.memberId = bean.memberId
          mList.add(friendBean)
        }
        // A short page means the end: 7 rows against a page size of 10 disables load-more.
        if (mPageSize > rows.size) {
          mYRv.noMoreLoading()
        }
        mAdapter.notifyDataSetChanged()
      }
    } else if (mCurPage > 1) {
      mCurPage -= 1
    }
    if (mList.isEmpty()) {
      visible(mEmptyView)
    } else {
      gone(mEmptyView)
    }
    // Runs on failure too, passing whatever the list currently holds.
    IMHelper.addData(mList)
  }
  
  fun refreshDataList() {
    // Reloads from page 1. Any exception, such as the lateinit view not yet set when this runs
    // before setUpView, is caught and ignored.
    try {
      mCurPage = 1
      mPresenter.getFocusMembers(mCurPage, mPageSize)
      mYRv.hasMore()
    } catch (e: Exception) {
    }
  }
  
  override fun getLayoutResId(): Int = R.layout.public_yrecycler_view_only
  
  override fun createPresenter(): ChatMyFocusListPresenterImpl = ChatMyFocusListPresenterImpl()
}

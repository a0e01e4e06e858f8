/*
 * Shows a paged list of followed members and keeps it in step with unfollow events. setUpView
 * binds the views, builds the adapter over mList, subscribes to MemberEvent on RxBus and only then
 * requests page 1, because the response handler uses mYRv and mAdapter. Refresh and load-more both
 * call the presenter, whose answer arrives in getFocusMembersResp. That handler fills or extends
 * mList and rolls the page counter back when a request fails. Unfollowing from a row posts a
 * MemberEvent that the fragment's own subscription uses to drop the entry.
 */
package com.pridetro.dance.mine.fragment

import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.mine.adapter.FocusListAdapter
import com.pridetro.dance.mine.bean.FocusPersonBean
import com.pridetro.dance.mine.bean.resp.FocusPersonReap
import com.pridetro.dance.mine.mvp.contract.FocusPersonListContract
import com.pridetro.dance.mine.mvp.presenters.FocusPersonListPresenterImpl
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.functions.Consumer

class FocusPersonFragment: BaseFragment<FocusPersonListPresenterImpl>(), FocusPersonListContract.View {

    companion object{

        @JvmStatic
        fun newInstance(): FocusPersonFragment{
            return FocusPersonFragment()
        }
    }
    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mAdapter: FocusListAdapter
    /**
     * 1-based page of the latest request; load-more raises it before asking, and
     * getFocusMembersResp lowers it again if that page brings no rows.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    /**
     * Backing list the adapter is built from; every change to it is followed by
     * notifyDataSetChanged.
     */
    private val mList = arrayListOf<FocusPersonBean>()

    override fun getLayoutResId(): Int {
        return R.layout.public_yrecycler_view_only
    }

    override fun setUpView(rootView: View?) {
        // Without a root view no field is bound and no request is made.
        if (rootView == null){
            return
        }
        findView(rootView)
        initRv()
        registerRxBus()
        mPresenter.getFocusMembers(mCurPage, mPageSize)
    }

    private fun findView(rootView: View) {
        mYRv = rootView.findViewById(R.id.yrv)
        mEmptyView = rootView.findViewById(R.id.empty_view)
    }

    private fun initRv() {
        mYRv.layoutManager = LinearLayoutManager(getThisContext())
        mAdapter = FocusListAdapter(getThisContext(),mList)
        mYRv.adapter = mAdapter

        mAdapter.setOnRemoveListener(object : FocusListAdapter.OnRemoveListener{
            override fun onRemoveFocus(memberId: String) {
                try {
                    val memberEvent = MemberEvent()
                    // A non-numeric id makes toInt throw; the catch drops it and no event is
                    // posted.
                    memberEvent.memberId = memberId.toInt()
                    memberEvent.isFocus = 0
                    memberEvent.memberFocusId = 0
                    // The subscription in registerRxBus receives this event and removes the member
                    // from mList.
                    RxBus.getInstance().post(memberEvent)
                }catch (e: Exception){
                    // 无效的 memberId，忽略
                }

            }
        })
        mAdapter.setOnActionListener(object : DefaultOnActionListener(){
            override fun onRemoveFocus() {
                // Counts each removal on mDataActionBean, only when that bean is non-null.
                mDataActionBean?.let {
                    it.removeFocus +=1
                }
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener{
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getFocusMembers(mCurPage,mPageSize)
            }
            override fun onLoadMore() {
                // The counter moves first, so a failed load-more must undo it in the response
                // handler.
                mCurPage++
                mPresenter.getFocusMembers(mCurPage,mPageSize)
            }

        })
    }

    private fun registerRxBus(){
        addDisposable(RxBus.getInstance().register(
            MemberEvent::class.java,
            Consumer { t ->
                if (t.isFocus == 0){//取消关注后从列表移除
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        // Every entry with the event's memberId is removed, not just the first.
                        mList.removeIf { it.memberId == t.memberId }
                    }
                }
                // Runs for every MemberEvent, including ones where isFocus is not 0.
                mAdapter.notifyDataSetChanged()
            }))
    }

    override fun getFocusMembersResp(resp: FocusPersonReap?) {
        // Both indicators are stopped because the same handler serves refresh and load-more.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // Example: a load-more raises the page from 2 to 3 and the response has null rows, so the
        // page goes back to 2 and the next load-more asks for 3 again; page 1 is never lowered.
        if ((resp == null || resp.code != BaseHR.HTTP_OK || resp.data?.rows == null) && mCurPage > 1) mCurPage--
        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK){
                resp.data?.let {
                    val data = it.rows
                    data?.let {list->
                        if (mCurPage == 1) mList.clear()
                        mList.addAll(list)
                        // A short page such as 7 of 10 ends paging; a full page of 10 keeps
                        // load-more on even if the next page turns out empty.
                        if (list.size < mPageSize){
                            mYRv.noMoreLoading()
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

        // Checked after every response, failed ones too, so a failed first load with nothing
        // cached shows the empty view.
        if (mList.isEmpty()){
            visible(mEmptyView)
        }else{
            gone(mEmptyView)
        }

    }

    override fun createPresenter(): FocusPersonListPresenterImpl {
        return FocusPersonListPresenterImpl()
    }


}

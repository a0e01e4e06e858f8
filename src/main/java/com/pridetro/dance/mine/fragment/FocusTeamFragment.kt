/*
 * Shows a paged list of followed teams, using the same load, refresh and load-more flow as the
 * member list. setUpView binds the views, builds the adapter over mList, subscribes to TeamEvent
 * and then requests page 1. Responses arrive in getFocusTeamsResp, which either replaces or
 * extends mList, rolls the page counter back on failure and toggles the empty view. Unlike the
 * member list, the adapter gets no remove callback here, so TeamEvent comes only from other
 * senders on the bus.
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
import com.pridetro.dance.bean.TeamEvent
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.mine.adapter.FocusTeamListAdapter
import com.pridetro.dance.mine.bean.FocusTeamBean
import com.pridetro.dance.mine.bean.resp.FocusTeamResp
import com.pridetro.dance.mine.mvp.contract.FocusTeamListContract
import com.pridetro.dance.mine.mvp.presenters.FocusTeamListPresenterImpl
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.functions.Consumer

class FocusTeamFragment: BaseFragment<FocusTeamListPresenterImpl>(), FocusTeamListContract.View {

    companion object{

        @JvmStatic
        fun newInstance(): FocusTeamFragment{
            return FocusTeamFragment()
        }
    }
    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mAdapter: FocusTeamListAdapter
    /**
     * 1-based page of the latest request; it is raised before a load-more and lowered again if
     * that page brings no rows.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    /**
     * Backing list the adapter is built from; changes to it are followed by notifyDataSetChanged.
     */
    private val mList = arrayListOf<FocusTeamBean>()

    override fun getLayoutResId(): Int {
        return R.layout.public_yrecycler_view_only
    }

    override fun setUpView(rootView: View?) {
        // Without a root view nothing is bound and no request is sent.
        if (rootView == null){
            return
        }
        findView(rootView)
        initRv()
        registerRxBus()
        // Sent last, after initRv, because the response handler touches mYRv and mAdapter.
        mPresenter.getFocusTeams(mCurPage, mPageSize)
    }

    private fun findView(rootView: View) {
        mYRv = rootView.findViewById(R.id.yrv)
        mEmptyView = rootView.findViewById(R.id.empty_view)
    }

    private fun initRv() {
        mYRv.layoutManager = LinearLayoutManager(getThisContext())
        mAdapter = FocusTeamListAdapter(getThisContext(),mList)
        mYRv.adapter = mAdapter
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
                mPresenter.getFocusTeams(mCurPage,mPageSize)
            }
            override fun onLoadMore() {
                // The counter moves before the request; getFocusTeamsResp undoes it if the page
                // fails.
                mCurPage++
                mPresenter.getFocusTeams(mCurPage,mPageSize)
            }

        })
    }
    private fun registerRxBus(){
        addDisposable(RxBus.getInstance().register(
            TeamEvent::class.java,
            Consumer { t ->
                if (t.isFocus == 0){//取消关注后从列表移除
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        // Ids are compared as strings: an entry with objectId 42 matches a teamId
                        // of "42", and every matching entry is removed.
                        mList.removeIf { t.teamId.equals(it.objectId.toString()) }
                    }
                }
                // Runs for every TeamEvent, whether or not an entry was removed.
                mAdapter.notifyDataSetChanged()
            }))
    }

    override fun getFocusTeamsResp(resp: FocusTeamResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // Example: a load-more for page 4 fails, so the page goes back to 3 and the next load-more
        // retries 4; page 1 stays as it is.
        if ((resp == null || resp.code != BaseHR.HTTP_OK || resp.data?.rows == null) && mCurPage > 1) mCurPage--
        if (resp != null) {
            if (resp.code == BaseHR.HTTP_OK){
                resp.data?.let {
                    val data = it.rows
                    data?.let {list->
                        if (mCurPage == 1) mList.clear()
                        mList.addAll(list)
                        // Fewer than 10 rows means the last page, so further load-more is switched
                        // off.
                        if (list.size < mPageSize){
                            mYRv.noMoreLoading()
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

        // Evaluated after every response, so the empty view also shows when a first load fails.
        if (mList.isEmpty()){
            visible(mEmptyView)
        }else{
            gone(mEmptyView)
        }

    }

    override fun createPresenter(): FocusTeamListPresenterImpl {
        return FocusTeamListPresenterImpl()
    }


}

/*
 * Shows a paged video list. onViewCreated wires the refresh layout and a HomeAdapter over
 * mDataList, then loadVideoList(1) fetches the first page. Pull-down asks for page 1 and pull-up
 * for mPageNum + 1. The success callback records the page, replaces or extends mDataList, and
 * notifies the adapter. Each request's disposable goes into mDisposables, which is cleared when
 * the view is destroyed.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.pridetro.dance.R
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.domain.base.BaseDataList
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.ui.adapter.home.HomeAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * 首页视频列表页（好友页、赛事赏页）。参数 isRecommend 为 "1" 时只取推荐视频，否则按默认排序取全部视频。
 * 下拉刷新从第一页重新加载，上拉加载下一页。
 */
class HomeAllVideoFragment : Fragment() {

    private lateinit var mRefreshLayout: XRefreshView
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Handed to the adapter by reference, so the adapter sees every clear and addAll made here;
     * only notifyDataSetChanged is needed after them.
     */
    private val mDataList = ArrayList<Any>()
    private var mAdapter: HomeAdapter? = null
    /**
     * Last page that loaded successfully. A failed load-more leaves it unchanged, so the next
     * pull-up asks for the same page again.
     */
    private var mPageNum = 1
    private val mDisposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.base_list_white, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRefreshLayout = view.findViewById(R.id.refresh_layout)
        mRecyclerView = view.findViewById(R.id.recycler)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mAdapter = HomeAdapter(requireContext(), mDataList)
        mRecyclerView.adapter = mAdapter
        mRefreshLayout.setPullRefreshEnable(true)
        mRefreshLayout.setPullLoadEnable(true)
        mRefreshLayout.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                loadVideoList(1)
            }

            override fun onLoadMore(isSilence: Boolean) {
                loadVideoList(mPageNum + 1)
            }
        })
        loadVideoList(1)
    }

    private fun loadVideoList(pageNum: Int) {
        val params = HashMap<String, String>()
        // When arguments are null the default sort is used.
        if ("1" == arguments?.getString("isRecommend")) {
            params["isRecommend"] = "1"
        } else {
            params["sort"] = FrameHomeFragment.getDefaultSort()
        }
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = PAGE_SIZE.toString()
        mDisposables.add(CommonApiUtils.executeVideoList(params, object : CommonApiRequestCallBack<BaseDataList<VideoDomain>>() {
            override fun onSuccess(data: BaseDataList<VideoDomain>) {
                mRefreshLayout.stopRefresh()
                mRefreshLayout.stopLoadMore()
                // Page 1 replaces the list, later pages append; a short page ends loading more.
                mPageNum = pageNum
                if (pageNum == 1) {
                    mDataList.clear()
                }
                // A null rows is treated as an empty page, which also ends loading more.
                val rows = data.rows ?: ArrayList()
                mDataList.addAll(rows)
                // With PAGE_SIZE 10, a page of 7 rows marks loading complete, while a full page of
                // 10 keeps pull-up enabled even if no more rows exist.
                mRefreshLayout.setLoadComplete(rows.size < PAGE_SIZE)
                mAdapter?.notifyDataSetChanged()
            }

            override fun onFailed(baseHR: BaseHR<BaseDataList<VideoDomain>>) {
                // On failure the list and page number stay as they were; only the refresh and
                // load-more spinners stop.
                mRefreshLayout.stopRefresh()
                mRefreshLayout.stopLoadMore()
            }
        }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes pending requests so no callback touches the views after they are gone,
        // and the container stays usable if the view is created again.
        mDisposables.clear()
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}

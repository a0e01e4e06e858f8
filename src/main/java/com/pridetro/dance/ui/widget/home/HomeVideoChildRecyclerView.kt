/*
 * A vertical list of videos for one home tab, filled page by page from
 * CommonApiUtils.executeVideoList into mDataList, which backs its HomeAdapter. The first page
 * comes from initData, or from onUserVisibleChange the first time the view is shown. Later pages
 * come from the scroll listener once the last visible row nears the end. pageNum, isLoadingMore
 * and hasMoreData are shared by that scroll path and the request callbacks. Category and sort
 * clicks restart at page 1, and the same listener also drives AutoPlayTool.
 */
package com.pridetro.dance.ui.widget.home

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.AutoPlayTool
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.domain.base.BaseDataList
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.home.VideoCategoryDomain
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.ui.activity.frame.home.FrameHomeFragment
import com.pridetro.dance.ui.adapter.home.HomeAdapter

class HomeVideoChildRecyclerView : ChildRecyclerView, OnUserVisibleChange {
    /**
     * Becomes true once any load has been started, so becoming visible only triggers initData the
     * first time.
     */
    var hasLoadData = false
    private var swipeRefreshLayout: StoreSwipeRefreshLayout? = null
    private val mDataList = ArrayList<Any>()
    var tabType = ""

    /**
     * Page most recently requested, counted from 1. loadMore raises it before sending, and a
     * failed later page lowers it again.
     */
    var pageNum = 1
    /**
     * Blocks a second loadMore until the pending request's callback clears it. hasMoreData turns
     * false after a page comes back with no rows.
     */
    private var isLoadingMore = false
    private var hasMoreData = true
    var sort = ""
    var videoCategoryId = ""
    var listener: HomeAdapter.ClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Only this constructor runs init(). Views made through the attribute constructors get no
     * layout manager, adapter or scroll listener here.
     */
    constructor(context: Context, listener: HomeAdapter.ClickListener?) : super(context) {
        this.listener = listener
        init()
    }

    private fun init() {
        initRecyclerView()
        initLoadMore()
    }

    private fun initLoadMore() {
        addOnScrollListener(object: OnScrollListener() {
            var autoPlayTool: AutoPlayTool = AutoPlayTool(60, 1)

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked on every scroll-state change, not only when scrolling stops.
                tryLoadMoreIfNeed()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayTool.onActiveWhenNoScrolling(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                autoPlayTool.onScrolledAndDeactivate()
            }
        })
    }

    private fun tryLoadMoreIfNeed() {
        if (adapter == null) {
            return
        }
        layoutManager.apply {
            if (this is LinearLayoutManager) {
                val lastVisiblePosition = findLastVisibleItemPosition()
                // With an adapter count of 10, a load begins once the last visible position is 6
                // or higher.
                if (lastVisiblePosition >= adapter!!.itemCount - 4) {// 提前4个就开始加载数据吧
                    if (loadMore()) {//开始加载数据
                        return
                    }

                }
            }
        }
    }

    private fun loadMore(): Boolean {
        // Returns false while a request is pending or after an empty page, so repeated scroll
        // events send no duplicate requests.
        if (isLoadingMore || !hasMoreData) {
            return false
        }
        isLoadingMore = true
        hasLoadData = true
        pageNum++
        var map: HashMap<String, String> =  HashMap<String, String>()
        if ("HOT_VIDEO".equals(tabType)){
            map.put("isRecommend","1")
            getVideoList(map, pageNum)
        }else {
            map.put("sort",sort)
            getVideoList(map, pageNum)
        }

        return true
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(context)
        val adapter = HomeAdapter(context, mDataList)
        adapter.listener = listener
        setAdapter(adapter)
    }

    /**
     * Reuses whatever refresh layout an earlier initData stored, or null if there was none.
     */
    override fun onUserVisibleChange(isVisibleToUser: Boolean) {
        if (hasLoadData.not() && isVisibleToUser) {
            initData(swipeRefreshLayout)
        }
    }

    fun initData(refreshLayout: StoreSwipeRefreshLayout?) {
        this.swipeRefreshLayout = refreshLayout
        hasLoadData = true
        // Without a chosen category, it takes the first entry of Config's category list. If that
        // list is null or empty, the id stays empty and is left out of the request.
        if (TextUtils.isEmpty(videoCategoryId) && Config.getCATEGORYLIST() != null
            && Config.getCATEGORYLIST().size > 0
        ) {
            videoCategoryId = Config.getCATEGORYLIST()[0].videoCategoryId

        }

        pageNum = 1
        var map: HashMap<String, String> =  HashMap<String, String>()
        if ("HOT_VIDEO".equals(tabType)){
            map.put("isRecommend","1")
        }else {
            // An empty sort on a non-hot tab takes the fragment's default and keeps it for later
            // pages.
            if (TextUtils.isEmpty(sort)){
                sort = FrameHomeFragment.getDefaultSort()
            }
            map.put("sort",sort)
        }

        getVideoList(map, pageNum)
    }

    /**
     * 获取视频列表
     * @param params        请求参数
     * @param pageNum               页码
     */
    fun getVideoList( params: HashMap<String, String>,  pageNum: Int) {
        // Adds to the caller's map. For example, sort "x", page 2 and category "5" give {sort=x,
        // pageNum=2, videoCategoryId=5, pageSize=10}. A category of "0", "-1" or empty omits
        // videoCategoryId.
        params.put("pageNum", "" + pageNum)
        if ("0" != videoCategoryId && "-1" != videoCategoryId && TextUtils.isEmpty(videoCategoryId).not()) {
            params["videoCategoryId"] = videoCategoryId
        }
        params["pageSize"] = "10"
        CommonApiUtils.executeVideoList(params, object : CommonApiRequestCallBack<BaseDataList<VideoDomain>>() {
            override fun onSuccess(videoDomainBaseDataList: BaseDataList<VideoDomain>) {
                isLoadingMore = false
                // A later page-1 success that has rows sets this back to true and lets loading
                // more resume.
                hasMoreData = videoDomainBaseDataList.rows.isNotEmpty()
                //刷新界面数据
                if (pageNum == 1) {
                    swipeRefreshLayout?.isRefreshing = false
                    mDataList.clear()
                    scrollToPosition(0)
                } else {
                    adapter?.notifyItemRangeChanged(mDataList.size - videoDomainBaseDataList.rows.size, mDataList.size)
                }
                mDataList.addAll(videoDomainBaseDataList.rows)
                adapter?.notifyDataSetChanged()
            }

            override fun onFailed(baseHR: BaseHR<BaseDataList<VideoDomain>>) {
                isLoadingMore = false
                // Rolls back only if no newer request has changed the field, and page 1 is never
                // rolled back. For example, if page 3 fails while the field is still 3, the field
                // drops to 2 and the next scroll retries 3.
                if (pageNum > 1 && this@HomeVideoChildRecyclerView.pageNum == pageNum) {
                    this@HomeVideoChildRecyclerView.pageNum--
                }
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }

    /**
     * 注意 布局id合法性判断 以及获取layoutinflater的context问题
     * 注意 布局id合法性判断 以及获取layoutinflater的context问题
     * 注意 布局id合法性判断 以及获取layoutinflater的context问题
     */
    fun setHeaderView(id: Int, recyclerView: RecyclerView?): View? {
        if (recyclerView == null) {
            return null
        } else {
            //校验id的合法性
            val context = recyclerView.getContext()
            val resourceTypeName: String = context.getResources().getResourceTypeName(id)
            // getResourceTypeName throws Resources.NotFoundException for an unknown id before this
            // check runs.
            if (!resourceTypeName.contains("layout")) {
                throw RuntimeException(context.getResources().getResourceName(id) + " is a illegal layoutid , please check your layout id first !")
            }

            //新建一个容器view
            val parentView = FrameLayout(recyclerView.getContext())
            // The temporary FrameLayout only supplies layout params for the inflated root. With
            // attachToRoot false, the returned view has no parent.
            return LayoutInflater.from(context).inflate(id, parentView, false)
        }
    }

    /**
     * 点击切换类别
     * @param position
     * @param categoryDomain
     */
    fun clickCategoryTab(position: Int, categoryDomain: VideoCategoryDomain) {

        pageNum = 1
        videoCategoryId = categoryDomain.videoCategoryId
        var map: HashMap<String, String> =  HashMap<String, String>()
        // Sends the current sort with no isRecommend flag, whatever the tabType.
        map.put("sort",sort)
        getVideoList(map,pageNum)
    }

    /**
     * 点击切换排序方式
     * @param sort
     */
    fun clickSortTab(sort: String) {
        pageNum = 1
        var map: HashMap<String, String> =  HashMap<String, String>()
        // Stored so that later loadMore pages keep the new sort.
        this.sort = sort
        map.put("sort",sort)
        getVideoList(map,pageNum)
    }




}

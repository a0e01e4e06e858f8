/*
 * Shows a course's episode catalogue in a vertical list, requesting one page at a time from the
 * presenter and pushing each reply into the list adapter. Pulling up at the end of the list, or
 * the refresh callback, shifts pageNum and calls loadInitData again. The presenter's reply arrives
 * in resultCourseCatalogue and replaces the shown list rather than adding to it. The host can also
 * call setListData to mark the playing episode, scrollToPosition to move an item to the top, and
 * setGroupImgUrl before the group dialog opens.
 */
package com.pridetro.dance.ui.activity.frame.course

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.domain.home.course.CourseEpisodeDomain
import com.pridetro.dance.live.dialog.LiveEnterGroupDialog
import com.pridetro.dance.ui.adapter.home.CourseCatalogueAdapter
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.course.CourseDetailCatalogueContract
import com.pridetro.dance.ui.present.frame.home.course.CourseDetailCatalogueNetModel
import com.pridetro.dance.ui.present.frame.home.course.CourseDetailCataloguePresent

class CourseDetailCatalogueFragment : BaseFragment<CourseDetailCataloguePresent, CourseDetailCatalogueNetModel>(), CourseDetailCatalogueContract.NetView {

    /**
     * Read from the "courseId" argument in initUI and sent to the presenter as it is, even when
     * null.
     */
    private var courseId: String? = null

    private var layoutManager: LinearLayoutManager? = null

    /**当前播放列表中的ID */
    private var playingCatalogueId: Int? = 0

    /**
     * Page index sent with each request. Each load-more adds 1, so the first load-more moves it
     * from 1 to 2.
     */
    private var pageNum = 1
    /** 课程目录列表适配器 */
    internal var adapter: CourseCatalogueAdapter = CourseCatalogueAdapter(UiUtil.context)
    /** 课程目录列表数据源 */
    var data: MutableList<CourseEpisodeDomain> = mutableListOf()

    /**
     * Empty until setGroupImgUrl is called.
     */
    private var mGroupImgUrl: String = ""

    override fun initView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.fragment_course_catalogue, null)
        view.findViewById<ImageView>(R.id.iv_enter_group).setOnClickListener {
            // Reads mGroupImgUrl at click time, so a URL set after initView still reaches the
            // dialog.
            LiveEnterGroupDialog.newInstance().setGroupImgUrl(mGroupImgUrl).show(childFragmentManager)
        }

        view.findViewById<ImageView>(R.id.iv_share).setOnClickListener {

            val activity = requireActivity()
            // Sharing starts only when the host is CourseDetailActivity; otherwise the tap does
            // nothing.
            if(activity is CourseDetailActivity)
                activity.startShare()
        }
        return view
    }

    override fun initUI() {
        courseId = arguments?.getString("courseId")

        // Must run after the view exists, because initRefresh looks up children through
        // requireView.
        initRefresh()



        requireView().findViewById<RecyclerView>(R.id.recycler).setHasFixedSize(true)

        // Kept in a field so scrollToPosition can find item views by their position.
        layoutManager = LinearLayoutManager(requireActivity())

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    private fun initRefresh(){
        // Only manual pull-up loading is on; auto load-more and pull-down refresh are off.
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).setPullLoadEnable(true)
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).setAutoLoadMore(false)
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).setPullRefreshEnable(false)
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).setPinnedTime(1000)
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).setMoveForHorizontal(true)
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).enableReleaseToLoadMore(false)
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).enableRecyclerViewPullUp(false)
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).enablePullUpWhenLoadCompleted(true)
        requireView().findViewById<XRefreshView>(R.id.refresh_layout).setXRefreshViewListener(object  : XRefreshView.SimpleXRefreshListener() {

            override fun onRefresh(isPullDown: Boolean) {
                // Steps back one page and requests it again.
                pageNum--
                loadInitData()
            }

            override fun onLoadMore(isSilence: Boolean) {
                pageNum++
                loadInitData()
            }
        })
    }

    override fun loadInitData() {
        // The result comes back later through resultCourseCatalogue. The !! throws if no presenter
        // is attached.
        mPresenter!!.requestCourseCatalogue(courseId, pageNum)
    }

    override fun resultCourseCatalogue(domain: MutableList<CourseEpisodeDomain>) {
        // Passes the stored playing id so a new page keeps the current highlight.
        setListData(domain, playingCatalogueId)
    }

    /**
     * Replaces the list instead of appending, so rows from earlier pages disappear and the whole
     * list redraws.
     */
    fun setListData(domain: MutableList<CourseEpisodeDomain>, playingId: Int?) {
        this.playingCatalogueId = playingId
        adapter.playingId = playingCatalogueId
        data = domain
        adapter.dataList = domain
        adapter.notifyDataSetChanged()
    }

    fun scrollToPosition(scrollToPosition: Int) {
        requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(scrollToPosition)

        // After layout, scroll again if the target item is still not at the top
        requireView().findViewById<RecyclerView>(R.id.recycler)?.post {
            // Runs after the next layout pass. If the item's view exists but its top is below the
            // list's top edge, it scrolls once more. A null view, meaning the item was not laid
            // out, skips the retry.
            val childView = layoutManager?.findViewByPosition(scrollToPosition)
            Logger.e("LHF", "${requireView().findViewById<RecyclerView>(R.id.recycler).measuredHeight}========${childView?.measuredHeight}")
            if (childView != null) {
                if (childView.top > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(scrollToPosition)
                }
            }
        }
    }

    fun setGroupImgUrl(groupImgUrl: String?) {
        mGroupImgUrl = groupImgUrl ?: ""
    }

    override fun showProgress() {
    }

    override fun hideProgress() {

    }

    override fun error() {

    }
}

/*
 * Shows the user's own videos and their team's videos in a two-column grid inside a fragment,
 * switching between them with two tabs. The selected tab index lives in nowSelectType, and
 * loadInitData turns it into a list type for the presenter, which answers through resultListNew,
 * failDel, resultDelSuccess and hideProgress. Each tab has its own adapter. Deletes go from an
 * adapter callback through a confirm dialog to the presenter, and a successful delete or an
 * EVENT_REFRESH event reloads the current tab.
 */
package com.pridetro.dance.ui.activity.frame.fourth

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.tabs.TabLayout
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.apply.VideoMngDomain
import com.pridetro.dance.ui.activity.frame.fourth.sub.video.UploadVideoActivity
import com.pridetro.dance.ui.adapter.video.VideoMngGridAdapter
import com.pridetro.dance.ui.base.BaseListFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelper
import com.pridetro.dance.ui.present.empty.domain.EmptyDomain
import com.pridetro.dance.ui.present.frame.home.apply.videoMng.VideoMngContract
import com.pridetro.dance.ui.present.frame.home.apply.videoMng.VideoMngNetModel
import com.pridetro.dance.ui.present.frame.home.apply.videoMng.VideoMngPresent
import kotlinx.android.synthetic.main.activity_video_mng.*

class FrameVideoFragment : BaseListFragment<VideoMngPresent, VideoMngNetModel>(), VideoMngContract.NetView {

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.activity_video_mng, null)
    }

    override fun initUI() {
        super.initUI()

        mTabMain.addTab(mTabMain.newTab().setText("我的创作"))
        mTabMain.addTab(mTabMain.newTab().setText("团队创作"))
        // The listener is added after both tabs, so the first tab's automatic selection by addTab
        // does not fire it; that is why loadInitData is called explicitly below.
        mTabMain.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                nowSelectType = tab.position

                loadInitData()
            }

        })

        closePullUpRefresh()
        setLoadProgressView(true)
        loadInitData()

        // Each adapter gets its own callback with isTeam fixed at creation, so a delete from the
        // team grid always sends isTeam = true, whatever tab is selected.
        mMyAdapter.callBack = getAdapterCallBack(false)
        mTeamAdapter.callBack = getAdapterCallBack(true)

        mTvUploadByFile.click {
            UploadVideoActivity.goActivity()
        }
        mTvUploadByCamera.click {
            UploadVideoActivity.goActivity(true)
        }
    }

    // onUpdateClick opens the editor for that video; onDelClick reaches the presenter only through
    // the dialog's positive button, and the result comes back as resultDelSuccess or failDel.
    fun getAdapterCallBack(isTeam : Boolean) = object : VideoMngGridAdapter.Callback{
        override fun onUpdateClick(videoId: String) {
            UploadVideoActivity.goActivityEdit(videoId)
        }

        override fun onDelClick(videoId: String) {
            DialogHelper.getCommonDialog(ct,"","是否删除?","取消","确定",null,{
                mPresenter.requestDelVideo(isTeam,videoId)
            },true)
        }
    }

    private val mMyAdapter = VideoMngGridAdapter(UiUtil.context, true, true, null)
    private val mTeamAdapter = VideoMngGridAdapter(UiUtil.context, false, true, null)
    private var nowSelectType = 0// 0为我的，1为团队

    internal var dataList: MutableList<EmptyDomain>? = null
    private lateinit var gridLayoutManager: GridLayoutManager


    override fun setMyAdapter() {
        gridLayoutManager = GridLayoutManager(ct, 2)
        recycler.layoutManager = gridLayoutManager
        recycler.setBackgroundColor(Color.parseColor("#ffffff"))
    }

    override fun loadInitData() {
        // Position 0 requests list type "1"; any other position requests "2".
        mPresenter.getListNew(if(nowSelectType == 0) "1" else "2")
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        // A null message or any other method name leaves the list unchanged.
        if(message?.method == "EVENT_REFRESH"){
            loadInitData()
        }
    }

    override fun showProgress() {
    }
    override fun error() {
    }

    override fun loadMoreData() {
    }


    override fun failDel(baseHR: BaseHR<*>?) {
        // apply is inline, so this return leaves failDel itself: a non-empty server message is
        // shown and the generic text is skipped. A null BaseHR, a null message or an empty one
        // falls through to fail_request_str.
        baseHR?.message?.apply {
            if (this.length > 0) {
                showToast(baseHR.message)
                return
            }
        }
        showToast(getString(R.string.fail_request_str))
    }

    override fun resultDelSuccess() {
        loadInitData()
        showToast("删除成功")
    }

    override fun resultListNew(dataList: MutableList<out VideoMngDomain>) {
        // An empty list still goes to the adapter, so the items from the previous load are
        // replaced while the empty message shows.
        setEmptyMessage(dataList.size == 0)
        setAdapter(dataList)
        refreshLayout.setLoadComplete(true)
    }

    override fun hideProgress() {
        dismissProgressDialog()
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    // The adapter is chosen by nowSelectType when the response arrives, and re-attaching it to the
    // recycler swaps the grid's contents after a tab change.
    private fun setAdapter(data: MutableList<out VideoMngDomain>) {

        if (nowSelectType == 0) {//我的视频
            mMyAdapter.dataList = data
            recycler.adapter = mMyAdapter
            mMyAdapter.notifyDataSetChanged()
        } else {//团队视频
            mTeamAdapter.dataList = data
            recycler.adapter = mTeamAdapter
            mTeamAdapter.notifyDataSetChanged()
        }

    }

    lateinit var unbinder: Unbinder
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws if the base class returns no view; the unbinder kept here is released in
        // onDestroyView.
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)!!
        unbinder = ButterKnife.bind(this, onCreateView)
        return onCreateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }
}

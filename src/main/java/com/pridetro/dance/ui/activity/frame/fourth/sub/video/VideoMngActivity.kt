/*
 * Shows the user's own videos and their team's videos in a two-column grid in a full activity,
 * switching between them with two tabs. nowSelectType holds the selected tab, and loadInitData
 * maps it to list type "1" or "2" for the presenter, whose replies arrive in resultListNew,
 * failDel, resultDelSuccess and hideProgress. Each tab keeps its own adapter. Deleting runs from
 * an adapter callback through a confirmation dialog to the presenter, and the current tab is then
 * reloaded.
 */
package com.pridetro.dance.ui.activity.frame.fourth.sub.video

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.ButterKnife
import com.google.android.material.tabs.TabLayout
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.apply.VideoMngDomain
import com.pridetro.dance.ui.adapter.video.VideoMngGridAdapter
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelper
import com.pridetro.dance.ui.present.empty.domain.EmptyDomain
import com.pridetro.dance.ui.present.frame.home.apply.videoMng.VideoMngContract
import com.pridetro.dance.ui.present.frame.home.apply.videoMng.VideoMngNetModel
import com.pridetro.dance.ui.present.frame.home.apply.videoMng.VideoMngPresent
import kotlinx.android.synthetic.main.activity_video_mng.*

class VideoMngActivity : BaseListFragmentActivity<VideoMngPresent, VideoMngNetModel>()
        , VideoMngContract.NetView {


    companion object {
        /**
         * Starts the screen from UiUtil.context with no extras.
         */
        fun goActivity() {
            Intent(UiUtil.context, VideoMngActivity::class.java).run {
                UiUtil.startActivity(this)
            }
        }
    }

    override fun setUI() {
    }

    override fun initView() {
        setContentView(R.layout.activity_video_mng)
    }

    override fun intentData(): Boolean {
        return true
    }

    override fun initUI() {
        super.initUI()
        setMyTitle("视频管理")

        mTabMain.addTab(mTabMain.newTab().setText("我的创作"))
        mTabMain.addTab(mTabMain.newTab().setText("团队创作"))
        // The listener is attached only after both tabs exist, so the first tab's automatic
        // selection does not trigger it, and loadInitData below does the first load.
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

        // Both pull-down and pull-up refresh are turned off. Each load is a single request per tab
        // with no page argument, which is why loadMoreData is empty.
        closePullDownRefresh()
        closePullUpRefresh()
        setLoadProgressView(true)
        loadInitData()

        mMyAdapter.callBack = getAdapterCallBack(false)
        mTeamAdapter.callBack = getAdapterCallBack(true)

        mTvUploadByFile.click {
            UploadVideoActivity.goActivity()
        }
        mTvUploadByCamera.click {
            UploadVideoActivity.goActivity(true)
        }
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        if(message?.method == "EVENT_REFRESH"){
            loadInitData()
        }
    }

    override fun loadMoreData() {
    }

    override fun error() {
    }

    override fun showProgress() {
    }

    private val mMyAdapter = VideoMngGridAdapter(UiUtil.context, true, false, null)
    private val mTeamAdapter = VideoMngGridAdapter(UiUtil.context, false, false, null)
    private var nowSelectType = 0// 0为我的，1为团队

    internal var dataList: MutableList<EmptyDomain>? = null
    private lateinit var gridLayoutManager: GridLayoutManager


    // isTeam is captured per adapter, so the team grid's callback always deletes with isTeam =
    // true. A delete runs only after the dialog's positive button.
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


    override fun setMyAdapter() {
        gridLayoutManager = GridLayoutManager(ct, 2)
        recycler.layoutManager = gridLayoutManager
        recycler.setBackgroundColor(Color.parseColor("#ffffff"))
    }

    override fun loadInitData() {
        // Tab 0 requests "1"; every other position requests "2".
        mPresenter.getListNew(if(nowSelectType == 0) "1" else "2")
    }

    override fun failDel(baseHR: BaseHR<*>?) {
        // Because apply is inline, return exits failDel, so a non-empty server message replaces
        // the generic fail_request_str. Null or empty messages fall through to it.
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
        // The list is passed on even when empty, so the previous tab's items are replaced and only
        // the empty message shows.
        setEmptyMessage(dataList.size == 0)
        setAdapter(dataList)
        refreshLayout.setLoadComplete(true)
    }

    // Stops the progress dialog, the load view and both refresh animations.
    override fun hideProgress() {
        dismissProgressDialog()
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    private fun setAdapter(data: MutableList<out VideoMngDomain>) {

        // The adapter is picked by the tab selected when the response arrives, and setting
        // recycler.adapter swaps the grid to that tab's data.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding happens after super.onCreate returns, and the returned Unbinder is not kept.
        ButterKnife.bind(this)
    }
}

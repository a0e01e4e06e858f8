/*
 * Shows a paged list of a team's honor certificates and lets the user save an honor image. Paging
 * follows a request-and-callback loop: setUpView asks for page 1, the loading listener changes
 * mCurPage and asks again, and getTeamCertificateListResp fills the mList that the adapter shares.
 * A download first requests a permission set that depends on the API level, and only starts
 * DownloadPictureUtil once every permission is granted. noMoreLoading reads the empty view's
 * visibility, so the response handler must update that view before calling it.
 */
package com.pridetro.dance.mine.team.activity

import android.Manifest
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BasePermissionActivity
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.PermissionUtils
import com.aldelin.framework.utils.ToastUtils
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.mine.adapter.HonorAdapter
import com.pridetro.dance.mine.bean.resp.HonorBean
import com.pridetro.dance.mine.bean.resp.HonorListResp
import com.pridetro.dance.mine.team.mvp.contract.TeamHonorContract
import com.pridetro.dance.mine.team.mvp.presenters.TeamHonorPresenterImpl
import com.pridetro.dance.utils.DownloadPictureUtil
import com.pridetro.dance.utils.PermissionHelper

/**
 * Des:团队荣誉
 */
class TeamHonorActivity : BasePermissionActivity<TeamHonorPresenterImpl>(), TeamHonorContract.View {

    private lateinit var mEmptyView: EmptyView
    private lateinit var mYRv: YRecyclerView
    private val mList = ArrayList<HonorBean>()
    private var mTeamId: String = ""
    private var mCurPage = 1
    /**
     * A page with fewer rows than this is treated as the last one.
     */
    private val mPageSize = 10

    private lateinit var mAdapter: HonorAdapter

    override fun getLayoutResId(): Int {
        return R.layout.activity_team_honor
    }

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "团队荣誉"
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        mEmptyView = findViewById<EmptyView>(R.id.empty_view)
        mYRv = findViewById<YRecyclerView>(R.id.yrv)

        mTeamId = intent.getStringExtra("teamId") ?: ""

        initRv()

        // Unlike the refresh path, this runs without checking that mTeamId is non-empty.
        mPresenter.getTeamCertificateList(mTeamId, mCurPage, mPageSize)
    }

    private fun initRv() {
        val manager = LinearLayoutManager(getThisContext())
        mYRv.setLayoutManager(manager)
        mAdapter = HonorAdapter(getThisContext(), mList)
        mYRv.setAdapter(mAdapter)
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getTeamCertificateList(mTeamId, mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                mCurPage++
                mPresenter.getTeamCertificateList(mTeamId, mCurPage, mPageSize)
            }
        })
        // These callbacks only bump counters on mDataActionBean when it exists.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onSharedHonor() {
                mDataActionBean?.run {
                    this.shareHonor += 1
                }
            }

            override fun onDownloadHonor() {
                mDataActionBean?.run {
                    this.downloadHonor += 1
                }
            }
        })
        mAdapter.setListener(object : HonorAdapter.Listener {
            override fun onDownload(imageUrl: String) {
                // CAMERA is always requested. On API 33 (TIRAMISU) and above, the three READ_MEDIA
                // permissions are added; below that, external storage read and write are added.
                val permissions = mutableListOf<String>()
                permissions.add(Manifest.permission.CAMERA)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Logger.e("LHF", ">= 33")
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                    permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                    permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
                } else {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                PermissionHelper.requestPermission(getThisContext(), object : RequestCallback {
                    override fun onResult(
                        allGranted: Boolean,
                        grantedList: List<String>,
                        deniedList: List<String>
                    ) {
                        // The download starts only if every requested permission was granted;
                        // otherwise a toast built from the denied list is shown.
                        if (allGranted) {
                            downloadImage(imageUrl)
                        } else {
                            ToastUtils.show(getThisContext(), PermissionUtils.getPermissionTips(getThisContext(), deniedList.toTypedArray()))
                        }
                    }
                }, permissions)
            }
        })
    }

    /**
     * Passes the application instance, not this activity, to the download utility.
     */
    fun downloadImage(imageUrl: String) {
        DownloadPictureUtil.downloadPicture(MyApplication.getInstance(), imageUrl)
    }

    /**
     * The spinners are cleared first. A null response or null rows takes the else branch: it stops
     * load-more without changing mList, mCurPage or the empty view.
     */
    override fun getTeamCertificateListResp(resp: HonorListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()

        if (resp != null && resp.data != null && resp.data.rows != null) {
            // Page 1 replaces the list; later pages append to it.
            if (mCurPage == 1) {
                mYRv.hasMore()
                mList.clear()
            }
            mList.addAll(resp.data.rows)
            mAdapter.notifyDataSetChanged()

            // This must run before noMoreLoading, which decides whether to show the footer by
            // reading this view's visibility.
            if (mList.isEmpty()) {
                mEmptyView.visible()
            } else {
                mEmptyView.gone()
            }

            // For example, 4 rows when 10 were asked for ends paging.
            if (resp.data.rows.size < mPageSize) {
                noMoreLoading()
            }
        } else {
            noMoreLoading()
        }
    }

    private fun noMoreLoading() {
        // While the empty view is showing, the no-more footer is hidden so the two are not
        // displayed together; otherwise the footer is shown.
        if (mEmptyView.visibility == View.VISIBLE) {
            mYRv.setNoMoreFooterViewVisable(false)
        } else {
            mYRv.setNoMoreFooterViewVisable(true)
        }
        mYRv.noMoreLoading()
    }

    override fun createPresenter(): TeamHonorPresenterImpl {
        return TeamHonorPresenterImpl()
    }
}

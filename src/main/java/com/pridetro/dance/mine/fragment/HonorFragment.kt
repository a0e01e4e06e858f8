/*
 * Shows one member's certificates (honors) in a list whose rows come from the presenter, with a
 * download action that asks for permissions first. `newInstance` puts the member id into the
 * arguments and `onCreate` reads it back. `setUpView` must run before any response arrives,
 * because it sets up the lateinit views and the adapter. `getCertificateListResp` then replaces or
 * extends the shared `mList`, shows or hides the empty view and ends loading. Adapter callbacks
 * add to share and download counters on `mDataActionBean`, and a download request passes a
 * permission check before it reaches `DownloadPictureUtil`.
 */
package com.pridetro.dance.mine.fragment

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.fragment.BasePermissionFragment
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
import com.pridetro.dance.mine.mvp.contract.HonorContract
import com.pridetro.dance.mine.mvp.presenters.HonorPresenterImpl
import com.pridetro.dance.utils.DownloadPictureUtil
import com.pridetro.dance.utils.PermissionHelper
import com.pridetro.dance.utils.UserHelper
import java.util.ArrayList

/**
 * Use the [HonorFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HonorFragment : BasePermissionFragment<HonorPresenterImpl>(), HonorContract.View {

    /**
     * The member whose certificates are requested. It stays 0 when no arguments are set, and it is
     * compared with the signed-in member id to choose the tracking page name.
     */
    private var mMemberId: Int = 0

    /**
     * Bundle key shared by `newInstance` and `onCreate`. It is an instance property, so
     * `newInstance` reads it through the fragment it has just created.
     */
    private val ARG_PARAM_MEMBER_ID = "memberId"

    companion object {
        @JvmStatic
        fun newInstance(memberId: Int): HonorFragment {
            val fragment = HonorFragment()
            // The member id travels in the arguments Bundle, which the framework keeps when it
            // recreates the fragment.
            val args = Bundle()
            args.putInt(fragment.ARG_PARAM_MEMBER_ID, memberId)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mMemberId = it.getInt(ARG_PARAM_MEMBER_ID)
        }
    }

    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mAdapter: HonorAdapter
    /**
     * The adapter holds this same list, so it is changed in place and then `notifyDataSetChanged`
     * is called, never reassigned.
     */
    private val mList: ArrayList<HonorBean> = ArrayList()

    /**
     * While this is 1, a response replaces the list instead of adding to it.
     */
    private var mCurPage: Int = 1
    private val mPageSize: Int = 10

    /**
     * Resets to the first page so the next response clears the old rows before adding new ones.
     */
    fun load() {
        mCurPage = 1
        mPresenter.getCertificateList(mMemberId, mCurPage, mPageSize)
    }

    override fun setUpView(rootView: View?) {
        mYRv = rootView!!.findViewById(R.id.yrv)
        mEmptyView = rootView.findViewById(R.id.empty_view)

        // Own honors and another member's honors are tracked under different page names.
        setOnInitDataCollectListener { if (UserHelper.getMemberId() == mMemberId) { mDataCollectBean.pageName = "mine/honor" } else { mDataCollectBean.pageName = "otherPeopleCenter/Honor" } }

        val manager = LinearLayoutManager(thisContext)
        mYRv.layoutManager = manager
        // Only the load-more footer is used; pull-to-refresh is off.
        mYRv.setPullRefreshEnabled(false)

        mAdapter = HonorAdapter(thisContext, mList)
        mYRv.adapter = mAdapter

        // Share and download counters for data collection. Nothing is counted when
        // `mDataActionBean` is null.
        mAdapter.setOnActionListener(object : DefaultOnActionListener() {
            override fun onSharedHonor() {
                mDataActionBean?.let {
                    it.shareHonor = it.shareHonor + 1
                }
            }

            override fun onDownloadHonor() {
                mDataActionBean?.let {
                    it.downloadHonor = it.downloadHonor + 1
                }
            }
        })

        mAdapter.setListener(object : HonorAdapter.Listener {
            override fun onDownload(imageUrl: String) {
                // The permission set depends on the API level: from 33 (TIRAMISU) the READ_MEDIA_*
                // permissions are requested, and below that the external-storage read/write pair.
                val permissionList: MutableList<String> = ArrayList()
                permissionList.add(Manifest.permission.CAMERA)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Logger.e("LHF", ">= 33")
                    permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
                    permissionList.add(Manifest.permission.READ_MEDIA_VIDEO)
                    permissionList.add(Manifest.permission.READ_MEDIA_AUDIO)
                } else {
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                PermissionHelper.requestPermission(requireActivity(), object : RequestCallback {
                    override fun onResult(
                        allGranted: Boolean,
                        grantedList: List<String>,
                        deniedList: List<String>
                    ) {
                        // The download starts only if every requested permission was granted. On a
                        // partial grant, a toast names the denied ones.
                        if (allGranted) {
                            downloadImage(imageUrl)
                        } else {
                            ToastUtils.show(activity, PermissionUtils.getPermissionTips(requireContext(), deniedList.toTypedArray()))
                        }
                    }
                }, permissionList)
            }
        })
    }

    fun downloadImage(imageUrl: String) {
        DownloadPictureUtil.downloadPicture(MyApplication.getInstance(), imageUrl)

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Requests the list each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            mPresenter.getCertificateList(mMemberId, mCurPage, mPageSize)
        }
    }

    override fun getCertificateListResp(resp: HonorListResp?) {
        // Both loading indicators are stopped first, whatever the response holds.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        if (resp != null && resp.data != null && resp.data.rows != null) {
            if (mCurPage == 1) {
                // On the first page, `hasMore` resets the no-more state and the old rows are
                // dropped.
                mYRv.hasMore()
                mList.clear()
            }
            mList.addAll(resp.data.rows)
            mAdapter.notifyDataSetChanged()

            if (mList.isEmpty()) {
                visible(mEmptyView)
            } else {
                gone(mEmptyView)
            }
            // A page shorter than `mPageSize` is the last one. For example, 7 rows against a size
            // of 10 ends loading; exactly 10 rows leaves it open.
            if (resp.data.rows.size < mPageSize) {
                noMoreLoading()
            }
        } else {
            // A null response, data or rows count as the end of the data. The list and the empty
            // view are left unchanged.
            noMoreLoading()
        }
    }

    private fun noMoreLoading() {
        // The "no more" footer is hidden while the empty view is shown, so the two never appear
        // together.
        if (mEmptyView.visibility == View.VISIBLE) {
            mYRv.setNoMoreFooterViewVisable(false)
        } else {
            mYRv.setNoMoreFooterViewVisable(true)
        }
        mYRv.noMoreLoading()
    }

    override fun createPresenter(): HonorPresenterImpl {
        return HonorPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_honor
    }
}

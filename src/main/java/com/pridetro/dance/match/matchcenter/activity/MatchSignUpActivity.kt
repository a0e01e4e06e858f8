/*
 * Runs a step-by-step activity sign-up wizard in a ViewPager, then uploads the chosen images or
 * video and sends the application. Intent extras say which activity, category and round are meant.
 * The presenter's answer to judgeJoin decides whether three pages (edit work, work info, result)
 * or four (choose category first) are built. Pages and network callbacks share their data through
 * MatchSignUpHelper, and mProgress must stay equal to the pager's current page. A video passes
 * through upload, then addVideoResp, then the cover frame or cover upload, then submitVideo, and
 * finally applyActivityResp, which turns to the result page.
 */
package com.pridetro.dance.match.matchcenter.activity

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.aldelin.framework.utils.PermissionUtils
import com.google.gson.Gson
import com.aldelin.framework.activity.BasePermissionActivity
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.utils.DateUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.ToastUtils
import com.aldelin.framework.utils.VideoUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.*
import com.pridetro.dance.create.bean.ReqImgJsonBean
import com.pridetro.dance.index.bean.resp.MomentDetailsBean
import com.pridetro.dance.match.matchcenter.bean.req.MatchSignUpReqBean
import com.pridetro.dance.match.matchcenter.bean.req.ReqMatchSignUpImageBean
import com.pridetro.dance.match.matchcenter.bean.req.ReqMatchSignUpVideoBean
import com.pridetro.dance.match.matchcenter.bean.resp.ApplyActivityResp
import com.pridetro.dance.match.matchcenter.bean.resp.ExtraParamBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSignUpDetailsResp
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpCategoriesBean
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpProductCategoriesListResp
import com.pridetro.dance.match.matchcenter.fragment.SignUpChooseObjectFragment
import com.pridetro.dance.match.matchcenter.fragment.SignUpProductInfoFragment
import com.pridetro.dance.match.matchcenter.fragment.SignUpSubmitResultFragment
import com.pridetro.dance.match.matchcenter.fragment.SignUpUpdateProductFragment
import com.pridetro.dance.match.matchcenter.mvp.contract.MatchSignUpContract
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpHelper
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpPresenterImpl
import com.pridetro.dance.match.matchcenter.views.MatchSignUpProgress
import com.pridetro.dance.utils.PermissionHelper
import com.pridetro.dance.utils.UpdateFileHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.CustomViewPager
import com.pridetro.dance.domain.base.BaseHR

import java.io.File

/**
 * <pre>
 *     desc   : 参赛报名页面
 * </pre>
 */
class MatchSignUpActivity : BasePermissionActivity<MatchSignUpPresenterImpl>(), MatchSignUpContract.View {
    private lateinit var mSignUpProgress: MatchSignUpProgress //报名进度
    private lateinit var mViewPager: CustomViewPager //ViewPager
    private lateinit var mTvPrevious: TextView //上一步
    lateinit var mTvNext: TextView //下一步
    private lateinit var mLlBtnBox: LinearLayout //按钮盒子

    /**
     * Index of the shown page. It is moved only together with mViewPager.currentItem, and the
     * button labels and back-key handling are derived from it.
     */
    private var mProgress = 0 //进度
    /**
     * Sent with mProductType to actProInfo when the intent names category -1 and a round.
     */
    private var mProductId = 0 //再次报名
    private var mProductType = 0 //产品类型


    /**
     * The adapter holds these same two lists, so pages are added by appending here and calling
     * notifyDataSetChanged. Each page gets an empty title.
     */
    private val mTitleList: ArrayList<String> = ArrayList() //标题列表
    private val mFragmentList: ArrayList<Fragment> = ArrayList() //Fragment列表

    override fun setUpView() {
        tvToolbarTitle.text = "活动报名"
        setLeft(true, "返回")
        findView()
        setClickListener()
        mMatchId = intent.getIntExtra("matchId", 0)
        mVideoCategoryId = intent.getIntExtra("videoCategoryId", -2)
        mProductId = intent.getIntExtra("productId", 0)
        mProductType = intent.getIntExtra("productType", 0);
        MatchSignUpHelper.videoCategoryId = mVideoCategoryId;
        mMatchTurnsId = intent.getIntExtra("matchTurnsId", -2)
        // The adapter starts with no pages, which are filled in later by initVp, registeredResp or
        // getMomentByProIdResp.
        mViewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, mFragmentList, mTitleList)
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The progress bar follows every page change, including the ones made in code
                // through currentItem.
                mSignUpProgress.progress = position
            }
        })
        checkPermission()
        // The wizard has at most four pages, so a limit of 4 keeps every page fragment alive and
        // the input on earlier pages is kept while the user steps back and forth.
        mViewPager.offscreenPageLimit = 4
        // Resets the shared sign-up state so nothing from an earlier sign-up leaks into this one.
        MatchSignUpHelper.clear()
        // No page is built until the join check answers in judgeJoinResp.
        mPresenter.judgeJoin(mMatchId)
    }

    /**
     * 检查权限
     */
    private fun checkPermission() {
        var ss = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
        )
        // Only this list is requested. It always holds CAMERA, and on API 33 and up it uses the
        // per-media read permissions instead of the storage ones.
        val permissionList = ArrayList<String>()
        Logger.e("LHF", "图片权限：${ContextCompat.checkSelfPermission(thisContext, Manifest.permission.READ_MEDIA_IMAGES)}");
        permissionList.add(Manifest.permission.CAMERA)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Logger.e("LHF", ">= 33");
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO)
            permissionList.add(Manifest.permission.READ_MEDIA_AUDIO)
            permissionList.add(Manifest.permission.RECORD_AUDIO)
        } else {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissionList.add(Manifest.permission.RECORD_AUDIO)
            permissionList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        }
        // Denied permissions only produce a hint toast, and the wizard stays usable either way.
        PermissionHelper.requestPermission(thisContext as FragmentActivity, object : RequestCallback {
            override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
                if (!allGranted) {
                    ToastUtils.show(thisContext, PermissionUtils.getPermissionTips(thisContext, deniedList.toTypedArray()))
                }
            }
        }, permissionList)

    }

    /**
     * 找视图
     */
    private fun findView() {
        mSignUpProgress = findViewById(R.id.sign_up_progress)
        mViewPager = findViewById(R.id.view_pager)
        mTvPrevious = findViewById(R.id.tv_previous)
        mTvNext = findViewById(R.id.tv_next)
        mLlBtnBox = findViewById(R.id.ll_btn_box)
    }

    private fun setClickListener() {
        //上一步
        mTvPrevious.click {
            // The label of the next button is reset by previous, and it is re-enabled here in case
            // a failed submit left it disabled. The previous button is hidden again on the first
            // page.
            previous()
            mTvNext.isEnabled = true
            mTvPrevious.visible()
            if (mProgress == 0) {
                mTvPrevious.invisible()
            } else {
                mTvPrevious.visible()
            }
        }
        //下一步
        mTvNext.click {
            next()
        }
    }

    private fun previous() {
        // The first page has nothing before it.
        if (mProgress == 0) return
        mProgress--
        if (mProgress < mFragmentList.size - 2) {
            mTvNext.text = "下一步"
        } else {
            mTvNext.text = "提交作品"
        }
        mViewPager.currentItem = mProgress
    }

    private fun next() {
        // mLength is the step count, so this guard is reached only if the index somehow equals it.
        if (mProgress == mLength) return
        // In the three-step flow, page 1 is the work-info page. Tapping there validates and
        // submits instead of advancing, and the move to the result page happens in
        // applyActivityResp.
        if (mLength == 3) {
            //作品信息页，校验后提交
            if (mProgress == 1) {
                if (mFragmentList[1] is SignUpProductInfoFragment) {
                    if (!(mFragmentList[1] as SignUpProductInfoFragment).checkUserInput()) {
                        return
                    }
                }
                submit()
                return
            }
            when (mProgress) {
                0 -> {
                    // The pages may not exist yet while registered or actProInfo is still pending.
                    if (mFragmentList.isEmpty()) return
                    if (mFragmentList[0] is SignUpUpdateProductFragment) {
                        if (!(mFragmentList[0] as SignUpUpdateProductFragment).checkUserInput()) {
                            return
                        }
                    }
                }
                1 -> {
                    if (mFragmentList.isEmpty()) return
                    if (mFragmentList[1] is SignUpProductInfoFragment) {
                        if (!(mFragmentList[1] as SignUpProductInfoFragment).checkUserInput()) {
                            return
                        }
                    }
                }
            }
        } else {
            //作品信息页，校验后提交
            if (mProgress == 2) {
                if (mFragmentList[2] is SignUpProductInfoFragment) {
                    if (!(mFragmentList[2] as SignUpProductInfoFragment).checkUserInput()) {
                        return
                    }
                }
                submit()
                return
            }
            when (mProgress) {
                // On the choose-category page a category must be chosen, and it is handed to the
                // edit page before that page is shown.
                0 -> if (mFragmentList[0] is SignUpChooseObjectFragment) {
                    if (MatchSignUpHelper.categoriesBean == null) {
                        showToast("请选择项目!")
                        return
                    }
                    if (mFragmentList[1] !is SignUpUpdateProductFragment) return
                    (mFragmentList[1] as SignUpUpdateProductFragment).setBean(MatchSignUpHelper.categoriesBean)
                }
                1 -> if (mFragmentList[1] is SignUpUpdateProductFragment) {
                    if (!(mFragmentList[1] as SignUpUpdateProductFragment).checkUserInput()) {
                        return
                    }
                }
                2 -> if (mFragmentList[2] is SignUpProductInfoFragment) {
                    if (!(mFragmentList[2] as SignUpProductInfoFragment).checkUserInput()) {
                        return
                    }
                }
            }
        }
        // Moving from page 1 to page 2 of four makes 2 equal size - 2, so the button then reads
        // 提交作品.
        mProgress++
        mTvPrevious.visible()
        if (mProgress == mFragmentList.size - 2) {
            mTvNext.text = "提交作品"
        } else {
            mTvNext.text = "下一步"
        }
        mViewPager.currentItem = mProgress
    }

    /**
     * 提交
     */
    private fun submit() {
        // The button stays disabled while the upload and application run. Only the cover-failure
        // path and the 上一步 button enable it again.
        mTvNext.isEnabled = false
        //图片
        if (MatchSignUpHelper.productType == 2) {
            submitImageProduct()
        } else if (MatchSignUpHelper.productType == 3) {
            //视频
            submitVideoProduct()
        } else if (MatchSignUpHelper.productType == 0) {
            if (MatchSignUpHelper.productTypeExt == 2) {
                submitImageProduct()
            } else if (MatchSignUpHelper.productTypeExt == 3) {
                submitVideoProduct()
            }
        }
    }

    /**
     * 提交视频作品
     */
    private fun submitVideoProduct() {
        if (TextUtils.isEmpty(MatchSignUpHelper.videoLocalPath)) {
            showToast("视频加载失败，请重新选择")
            return
        }
        // A path starting with http is a video that was already uploaded, so the stored aliVideoId
        // goes straight into the same step an upload result would reach.
        if (MatchSignUpHelper.videoLocalPath.startsWith("http")) {
            showLoading("上传中...", false)
            addVideoResp(MatchSignUpHelper.aliVideoId)
        } else {
            val file = File(MatchSignUpHelper.videoLocalPath)
            if (!file.exists()) {
                showToast("视频加载失败，请重新选择")
                return
            }
            showLoading("上传中...", false)
            mPresenter.updateFile2Oss(thisContext, MatchSignUpHelper.videoLocalPath, MatchSignUpHelper.productName)
        }
    }

    /**
     * Holds the id from addVideoResp so that saveBitmapFileResp, which runs later, can still
     * attach it.
     */
    var uploadedAliVideoId = ""

    /**
     * 提交图片作品
     */
    private fun submitImageProduct() {
        if (MatchSignUpHelper.imagePathList == null || MatchSignUpHelper.imagePathList.size == 0) {
            showToast("请选择作品")
            return
        }
        showLoading("上传中...", false)
        try {
            // Only the first image is checked. If it already has a remote address, the whole set
            // counts as uploaded, and the stored imageJson and size are sent without a new upload.
            val firstImagePath = MatchSignUpHelper.imagePathList[0].compressPath
            if (firstImagePath.startsWith("http")) {
                //已上传过，直接使用网络图片
                val reqImgJsonBean = ReqImgJsonBean()
                reqImgJsonBean.imageWith = MatchSignUpHelper.imageWith
                reqImgJsonBean.imageHeight = MatchSignUpHelper.imageHeight
                reqImgJsonBean.imageUrl = MatchSignUpHelper.imageUrl
                updateFileResp(MatchSignUpHelper.imageJson, reqImgJsonBean)
            } else {
                val filePaths = ArrayList<File>()
                for (localMedia in MatchSignUpHelper.imagePathList) {
                    // The compressed copies are what get uploaded, not the originals.
                    filePaths.add(File(localMedia.compressPath))
                }
                mPresenter.updateFile(filePaths)
            }
        } catch (e: Exception) {
            // Any failure while reading the paths ends the loading and asks the user to choose
            // again.
            runOnUiThread {
                hideLoading()
                showToast("作品处理失败,请重新选择")
            }
        }
    }

    override fun judgeJoinResp(resp: SignUpProductCategoriesListResp?) {
        when {
            // Nothing happens unless at least one category comes back. An empty list leaves the
            // wizard with no pages.
            resp != null && resp.data != null && resp.data.categories != null && resp.data.categories.size > 0 -> {
                //添加绑定项目
                if (resp.data.categories[0].videoCategoryId == -1) {//不选择项目
                    //第一个项目=-1 不选择项目
                    MatchSignUpHelper.categoriesBean = resp.data.categories[0]
                    MatchSignUpHelper.videoCategoryId = resp.data.categories[0].videoCategoryId;
                    MatchSignUpHelper.matchTurnsId = resp.data.matchTurnsId

                    //限制作品的数量
                    //模板组id
                    val extraParamBean = Gson().fromJson(resp.data.categories[0].extraParam, ExtraParamBean::class.java)
                    if (extraParamBean != null) {
                        MatchSignUpHelper.templateGroupId = extraParamBean.templateGroupId
                        if (extraParamBean.limitWorkNum != 0) {//有限制
                            // When mark equals a nonzero limitWorkNum, registered is called right
                            // away. With a limit of 2 and a mark of 2, for example, the call is
                            // made.
                            if (resp.data.categories[0].mark == extraParamBean.limitWorkNum) {
                                MatchSignUpHelper.matchTurnsId = resp.data.matchTurnsId
                                //达到限制，直接注册
                                mPresenter.registered(mMatchId, MatchSignUpHelper.matchTurnsId, resp.data.categories[0].videoCategoryId)
                            }
                        }
                    }

                    // A category named in the intent overrides the preset first one. If none
                    // matches, the -1 category stays.
                    resp.data.categories.forEach {
                        if (mVideoCategoryId == it.videoCategoryId) {
                            MatchSignUpHelper.categoriesBean = it
                        }
                    };
                    mLength = 3
                    initVp(3, MatchSignUpHelper.categoriesBean!!);
                } else {//选择项目
                    // categoriesBean stays null here when the intent names no matching category,
                    // and the choose page fills it in later.
                    resp.data.categories.forEach {
                        if (mVideoCategoryId == it.videoCategoryId) {
                            MatchSignUpHelper.categoriesBean = it
                        }
                    };
                    mLength = 4
                    initVp(4, MatchSignUpHelper.categoriesBean)
                }
            }
        }
    }

    override fun registeredResp(resp: MatchSignUpDetailsResp?) {
        // Only a response with nested data is used. Anything else is ignored silently.
        if (resp != null && resp.data != null && resp.data.data != null) {
            MatchSignUpHelper.matchProductBean = resp.data.data
            MatchSignUpHelper.setData(resp.data.data)
            // An intent category (anything but -2) means the user edits an existing entry, so its
            // product type fixes both type fields used by submit.
            if (mVideoCategoryId != -2) {
                MatchSignUpHelper.productType = resp.data.data.productType;
                MatchSignUpHelper.productTypeExt = resp.data.data.productType;
            }
            // Pages already built by initVp (turns id missing) are not added a second time.
            if (mVideoCategoryId != -2 && mFragmentList.isEmpty()) {
                mLength = 3
                mTitleList.add("")
                mTitleList.add("")
                mTitleList.add("")
                val signUpUpdateProductFragment =
                    SignUpUpdateProductFragment.newInstance()
                signUpUpdateProductFragment.setBean(MatchSignUpHelper.categoriesBean)
                mFragmentList.add(signUpUpdateProductFragment)
                mFragmentList.add(SignUpProductInfoFragment.newInstance(mMatchId))
                mFragmentList.add(SignUpSubmitResultFragment.newInstance())
                mViewPager.adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun getMomentByProIdResp(resp: MomentDetailsBean?) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            // The three pages are added here with no emptiness check, unlike registeredResp.
            MatchSignUpHelper.setData(resp.data)
            if (mVideoCategoryId != -2) {
                mLength = 3
                mTitleList.add("")
                mTitleList.add("")
                mTitleList.add("")
                MatchSignUpHelper.productType = resp.data.productType;
                MatchSignUpHelper.productTypeExt = resp.data.productType;
                val signUpUpdateProductFragment =
                    SignUpUpdateProductFragment.newInstance()
                signUpUpdateProductFragment.setBean(MatchSignUpHelper.categoriesBean)
                mFragmentList.add(signUpUpdateProductFragment)
                mFragmentList.add(SignUpProductInfoFragment.newInstance(mMatchId))
                mFragmentList.add(SignUpSubmitResultFragment.newInstance())
                mViewPager.adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun updateFileResp(imgJson: String?, firstImgJsonBean: ReqImgJsonBean?) {
        // categoriesBean must be set by now, since the !! throws otherwise. The same request
        // objects are reused, so fields set on one attempt, such as teamId, stay for the next.
        mReqBean.joinType = MatchSignUpHelper.categoriesBean!!.joinType
        mReqBean.matchId = mMatchId.toString()
        mReqBean.matchZoneId = MatchSignUpHelper.matchZoneId
        mReqBean.organizationId = MatchSignUpHelper.organizationId
        mReqBean.productType = 2
        // A team is attached only when joinType is 1.
        if (mReqBean.joinType == 1) {
            mReqBean.teamId = MatchSignUpHelper.teamId
        }
        mReqBean.videoCategoryId = MatchSignUpHelper.videoCategoryId.toString()
        mReqBean.memberId = UserHelper.getMemberId().toString()
        mReqBean.matchTurnsId = MatchSignUpHelper.matchTurnsId.toString()
        mReqBean.setTeacher(MatchSignUpHelper.teacher)
        mReqBean.schoolRemark = MatchSignUpHelper.schoolName
        mReqBean.image = mReqImageBean
        mReqImageBean.imageId = MatchSignUpHelper.imageId

        mReqImageBean.imageJson = imgJson
        // firstImgJsonBean is required here, and its size and address describe the whole entry.
        mReqImageBean.fileUrl = firstImgJsonBean!!.imageUrl
        mReqImageBean.height = firstImgJsonBean.imageHeight
        mReqImageBean.width = firstImgJsonBean.imageWith
        mReqImageBean.source = 2
        mReqImageBean.memberId = UserHelper.getMemberId().toString()
        mReqImageBean.brief = MatchSignUpHelper.productRemarks
        mReqImageBean.imageCont = MatchSignUpHelper.productName
        // An edit sends the existing matchVideoId through applyUpdate. A new entry gets a shared
        // creation time and goes through applyActivity.
        if (MatchSignUpHelper.isEditor) {
            mReqBean.matchVideoId = MatchSignUpHelper.matchVideoId
            mPresenter.applyUpdate(mReqBean)
        } else {
            mReqBean.createTime = DateUtils.getDateYMDHMS()
            mReqImageBean.createTime = mReqBean.createTime
            mPresenter.applyActivity(mReqBean)
        }
    }

    /**
     * The video id is read back from uploadedAliVideoId because this runs in a later callback, after
     * addVideoResp has returned.
     */
    override fun saveBitmapFileResp(videoFramePath: String?) {
        // The cover path is read from MatchSignUpHelper.mVideoFramePath rather than from the
        // parameter. A remote path is used as it is, and a local one is first uploaded under
        // video_cover.
        if (MatchSignUpHelper.mVideoFramePath.startsWith("http")) {
            mReqVideoBean.videoCoverUrl = MatchSignUpHelper.mVideoFramePath
            MatchSignUpHelper.aliVideoId = uploadedAliVideoId
            submitVideo()
        } else {
            //视频封面上传
            UpdateFileHelper.updateFileByPath(
                File(MatchSignUpHelper.mVideoFramePath),
                "video_cover",
                object : UpdateFileHelper.UpdateFileListener {
                    override fun onUpdateSuccess(fileNetUrl: String, localFile: File) {
                        mReqVideoBean.videoCoverUrl = fileNetUrl
                        MatchSignUpHelper.aliVideoId = uploadedAliVideoId
                        submitVideo()
                    }

                    override fun onUpdateError(errCode: Int, msg: String?) {
                        coverUploadFailed(msg)
                    }
                })
        }

    }

    override fun applyActivityResp(resp: ApplyActivityResp?) {
        // The release counter is raised on every response, whether it succeeded or not.
        if (mDataActionBean != null) {
            mDataActionBean!!.release = mDataActionBean!!.release + 1
        }
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            // After a successful submit the wizard moves one page on to the result page: from 1 to
            // 2 in three steps, or from 2 to 3 in four.
            mProgress++
            mViewPager.currentItem = mProgress
            try {
                // An index out of range or a result page of another type is swallowed, so the
                // button row is still hidden.
                if (mFragmentList[mProgress] is SignUpSubmitResultFragment) {
                    (mFragmentList[mProgress] as SignUpSubmitResultFragment)
                        .setBean(resp.data)
                }
            } catch (e: Exception) {

            }
            // The result page is final, so both buttons go away.
            mLlBtnBox.gone()
        }
    }

    override fun addVideoResp(aliVideoId: String?) {
        hideLoading()
        // An empty id ends the chain after the loading is hidden, and nothing is submitted.
        if (!TextUtils.isEmpty(aliVideoId)) {
            uploadedAliVideoId = aliVideoId!!
            // Without a cover, a frame is taken from the local video. Its width and height become
            // the video size, and the saved frame comes back through saveBitmapFileResp.
            if (MatchSignUpHelper.mVideoFramePath.isNullOrEmpty()) {
                //截取视频
                val videoFrameAtTime =
                    VideoUtils.getVideoFrameAtTime(MatchSignUpHelper.videoLocalPath, 1000000)
                mReqVideoBean.realWidth = videoFrameAtTime.width
                mReqVideoBean.realHeight = videoFrameAtTime.height
                mPresenter.saveBitmapFile(videoFrameAtTime)
            } else {
                if (MatchSignUpHelper.mVideoFramePath.startsWith("http")) {
                    mReqVideoBean.videoCoverUrl = MatchSignUpHelper.mVideoFramePath
                    MatchSignUpHelper.aliVideoId = aliVideoId
                    submitVideo()
                } else {
                    //视频封面上传
                    UpdateFileHelper.updateFileByPath(
                        File(MatchSignUpHelper.mVideoFramePath),
                        "video_cover",
                        object : UpdateFileHelper.UpdateFileListener {
                            override fun onUpdateSuccess(fileNetUrl: String, localFile: File) {
                                mReqVideoBean.videoCoverUrl = fileNetUrl
                                MatchSignUpHelper.aliVideoId = aliVideoId
                                submitVideo()
                            }

                            override fun onUpdateError(errCode: Int, msg: String?) {
                                coverUploadFailed(msg)
                            }
                        })
                }
            }
        }
    }

    /** The cover upload failed: the loading ends, its message shows and 下一步 can be tapped again. */
    private fun coverUploadFailed(msg: String?) {
        // This is posted to the UI thread because the upload listener may call it from another
        // thread.
        runOnUiThread {
            hideLoading()
            showToast(msg ?: "封面上传失败，请重试")
            mTvNext.isEnabled = true
        }
    }

    private fun submitVideo() {
        // This mirrors updateFileResp with productType 3, and it also requires categoriesBean to
        // be set.
        mReqBean.joinType = MatchSignUpHelper.categoriesBean!!.joinType
        mReqBean.matchId = mMatchId.toString()
        mReqBean.matchZoneId = MatchSignUpHelper.matchZoneId
        mReqBean.organizationId = MatchSignUpHelper.organizationId
        mReqBean.productType = 3
        if (mReqBean.joinType == 1) {
            mReqBean.teamId = MatchSignUpHelper.teamId
        }
        mReqBean.videoCategoryId = MatchSignUpHelper.videoCategoryId.toString()
        mReqBean.memberId = UserHelper.getMemberId().toString()
        mReqBean.matchTurnsId = MatchSignUpHelper.matchTurnsId.toString()
        mReqBean.setTeacher(MatchSignUpHelper.teacher)
        mReqBean.schoolRemark = MatchSignUpHelper.schoolName
        mReqBean.video = mReqVideoBean

        mReqVideoBean.aliVideoId = MatchSignUpHelper.aliVideoId
        mReqVideoBean.brief = MatchSignUpHelper.productRemarks
        mReqVideoBean.videoTitle = MatchSignUpHelper.productName
        // videoId is sent only when one is known, so a new entry leaves the field as it is.
        if (!MatchSignUpHelper.videoId.isEmpty()) {
            mReqVideoBean.videoId = MatchSignUpHelper.videoId
        }
        if (MatchSignUpHelper.isEditor) {
            mReqBean.matchVideoId = MatchSignUpHelper.matchVideoId
            // When editing with a video that is already remote, aliVideoId is cleared and the
            // stored size is used. A newly chosen local video is measured from a frame instead.
            if (MatchSignUpHelper.videoLocalPath.startsWith("http")) {
                mReqVideoBean.aliVideoId = ""
                mReqVideoBean.realWidth = MatchSignUpHelper.videoRealWidth
                mReqVideoBean.realHeight = MatchSignUpHelper.videoRealHeight
            } else {
                val videoFrameAtTime =
                    VideoUtils.getVideoFrameAtTime(MatchSignUpHelper.videoLocalPath, 1000000)
                mReqVideoBean.realWidth = videoFrameAtTime.width
                mReqVideoBean.realHeight = videoFrameAtTime.height
            }
            mPresenter.applyUpdate(mReqBean)
        } else {
            mReqBean.createTime = DateUtils.getDateYMDHMS()
            mReqVideoBean.createTime = mReqBean.createTime
            // A new entry is always measured from a frame of videoLocalPath, even if the cover
            // step already set the size.
            val videoFrameAtTime =
                VideoUtils.getVideoFrameAtTime(MatchSignUpHelper.videoLocalPath, 1000000)
            mReqVideoBean.realWidth = videoFrameAtTime.width
            mReqVideoBean.realHeight = videoFrameAtTime.height
            mPresenter.applyActivity(mReqBean)
        }
    }

    /**
     * 上传进度
     */
    override fun onUploadProgress(progress: Float) {
        runOnUiThread {
            // 100 or more ends the loading. Below that, the value is shown as a whole percent, so
            // 42.7 shows 42%.
            if (progress >= 100) {
                hideLoading()
            } else {
                try {
                    // Errors while showing the loading are ignored, so progress updates never
                    // crash the upload.
                    showLoading("" + progress.toInt() + "%", false, R.color.colorMain)
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * 上传失败
     */
    override fun onUpdateVideoError(msg: String?) {
        // A null message shows an empty toast.
        runOnUiThread { showToast(msg ?: "") }
    }

    /**
     * The step count is 3 or 4. next compares mProgress against it, and onKeyDown uses mLength - 1
     * as the result page.
     */
    private var mLength: Int = 3 //有三个步骤
    /**
     * -2 means the intent carried no category, and -1 means the activity has no category choice.
     */
    private var mVideoCategoryId: Int = -2 //默认=-2
    private var mMatchId: Int = 0 //活动id
    /**
     * -2 means the intent carried no round id.
     */
    private var mMatchTurnsId = -2

    /**
     * 请求参数
     */
    private val mReqBean = MatchSignUpReqBean()
    private val mReqImageBean = ReqMatchSignUpImageBean()
    private val mReqVideoBean = ReqMatchSignUpVideoBean()

    private fun initVp(length: Int, categoriesBean: SignUpCategoriesBean?) {
        mSignUpProgress.setLength(length)
        if (length == 3) {
            // Without both a category and a round from the intent, the three pages are built at
            // once from the given category. Otherwise the entry is loaded first, and
            // registeredResp or getMomentByProIdResp builds the pages.
            if (mVideoCategoryId == -2 || mMatchTurnsId == -2) {
                mTitleList.add("")
                mTitleList.add("")
                mTitleList.add("")
                val signUpUpdateProductFragment =
                    SignUpUpdateProductFragment.newInstance()
                signUpUpdateProductFragment.setBean(categoriesBean)
                mFragmentList.add(signUpUpdateProductFragment)
                mFragmentList.add(SignUpProductInfoFragment.newInstance(mMatchId))
                mFragmentList.add(SignUpSubmitResultFragment.newInstance())
            } else {
                mSignUpProgress.setLength(3)
                if (mVideoCategoryId == -1) {
                    // A category of -1 loads the product by productId and productType. Any other
                    // category goes through registered.
                    mPresenter.actProInfo(mProductId, mProductType)

                } else {
                    mPresenter.registered(mMatchId, mMatchTurnsId, mVideoCategoryId)
                }

            }
        } else {
            // A four-step activity opened with a category skips the choose page and becomes a
            // three-step flow built in registeredResp.
            if (mVideoCategoryId != -2) {
                mSignUpProgress.setLength(3)
                mLength = 3
                mPresenter.registered(mMatchId, mMatchTurnsId, mVideoCategoryId)
            } else {
                mLength = 4
                mTitleList.add("")
                mTitleList.add("")
                mTitleList.add("")
                mTitleList.add("")
                mFragmentList.add(SignUpChooseObjectFragment.newInstance(mMatchId))
                mFragmentList.add(SignUpUpdateProductFragment.newInstance())
                mFragmentList.add(SignUpProductInfoFragment.newInstance(mMatchId))
                mFragmentList.add(SignUpSubmitResultFragment.newInstance())
            }
        }
        // This runs even when no page was added, which leaves the adapter as it was.
        mViewPager.adapter!!.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 不调用super，不保存Fragment状态
    }

    /**
     * 监听返回键，返回上一步
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back on the first page or on the result page closes the activity normally. On
                // any other page it steps back one page, like 上一步.
                if (mProgress == 0 || mProgress == mLength - 1) {
                    return super.onKeyDown(keyCode, event)
                }
                mProgress--
                if (mProgress == 0) {
                    mTvPrevious.invisible()
                } else {
                    mTvPrevious.visible()
                }
                // The same rule as in previous: with four pages, returning to page 1 shows 下一步.
                if (mProgress < mFragmentList.size - 2) {
                    mTvNext.text = "下一步"
                } else {
                    mTvNext.text = "提交作品"
                }
                mViewPager.currentItem = mProgress
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun createPresenter(): MatchSignUpPresenterImpl {
        return MatchSignUpPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_match_sign_up
    }
}

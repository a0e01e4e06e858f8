/*
 * Lets the user pick the work for a match sign-up entry, either images or a single video, and
 * keeps that choice in the shared MatchSignUpHelper state. setUpView binds the views, wires the
 * clicks and builds the image grid over mPaths, then picks the image or video layout from
 * MatchSignUpHelper.productType, falling back to productTypeExt when productType is 0.
 * setUserVisibleHint repeats that choice each time the page becomes visible. A click on add or
 * change opens the picture selector, either directly or through an action sheet, and
 * onActivityResult stores the picks in mPaths and in the helper's imagePathList or videoLocalPath.
 * For a video, a captured frame sizes the preview box and is passed to the presenter to save, and
 * saveBitmapFileResp records the saved frame's path.
 */
package com.pridetro.dance.match.matchcenter.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.utils.VideoUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.match.matchcenter.adapter.SignUpAddImageAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpCategoriesBean
import com.pridetro.dance.match.matchcenter.mvp.contract.SignUpUpdateProductContract
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpHelper
import com.pridetro.dance.match.matchcenter.mvp.presenters.SignUpUpdateProductPresenterImpl
import com.pridetro.dance.support.ImageFileCompressEngine
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.views.GlideEngine

import kotlin.jvm.JvmStatic

/**
 * Acts as the View side of SignUpUpdateProductContract, with SignUpUpdateProductPresenterImpl as
 * the presenter that saves video frames.
 */
class SignUpUpdateProductFragment : BaseFragment<SignUpUpdateProductPresenterImpl>(),
    SignUpUpdateProductContract.View {

    private lateinit var mIvAddProduct: ImageView
    private lateinit var mIvChangeProduct: ImageView
    private lateinit var mRv: RecyclerView
    private lateinit var mTvMsg: TextView
    /**
     * Set through setBean; only its requirement text is used, shown by refreshUi.
     */
    var mBean: SignUpCategoriesBean? = null
    /**
     * This same list instance is handed to the adapter in initImageRv, so every change is made in
     * place with clear and addAll and then followed by notifyDataSetChanged.
     */
    private val mPaths: ArrayList<LocalMedia> = ArrayList()
    private lateinit var mImageAdapter: SignUpAddImageAdapter
    private lateinit var mIvVideoFrame: ImageView
    private lateinit var mIvPlay: ImageView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mRlVideoBox: RelativeLayout
    private var mIsFirst: Boolean = true

    /**
     * Stores the bean without touching the UI; the text appears on the next refreshUi call, from
     * setUpView or when the page becomes visible.
     */
    fun setBean(bean: SignUpCategoriesBean?) {
        this.mBean = bean
    }

    /**
     * Returns early when no bean has been set, which leaves the message text as the layout defines
     * it.
     */
    private fun refreshUi() {
        if (mBean == null) return
        if (mTvMsg != null) mTvMsg.text = mBean?.requirement
    }


    /**
     * findView must run before anything that touches the lateinit views, and initImageRv must run
     * before refreshImageUi, because initImageRv creates mImageAdapter.
     */
    override fun setUpView(rootView: View) {
        findView(rootView)
        setClickListener()
        initImageRv()
        refreshUi()

        // Sets the default state first: the grid and the add button are shown, and the video box
        // and the change button are hidden.
        if (mRv != null) {
            mRv.visible()
            mRlVideoBox.gone()
            mIvAddProduct.visible()
            mIvChangeProduct.gone()
        }

        // show the works the user has already chosen
        if (MatchSignUpHelper.productType == 2) {
            // A productType of 2 means images and 3 means video; 0 allows either, and
            // productTypeExt, which onActivityResult sets, records which one was picked. For
            // example, productType 0 after an earlier video pick gives productTypeExt 3, so
            // refreshVideoUi runs.
            refreshImageUi()
        } else if (MatchSignUpHelper.productType == 3) {
            refreshVideoUi()
        } else if (MatchSignUpHelper.productType == 0) {
            if (MatchSignUpHelper.productTypeExt == 2) {
                refreshImageUi()
            } else if (MatchSignUpHelper.productTypeExt == 3) {
                refreshVideoUi()
            } else if (MatchSignUpHelper.productTypeExt == 0) {
                if (mRv != null) {
                    mRv.visible()
                    mRlVideoBox.gone()
                    mIvAddProduct.visible()
                    mIvChangeProduct.gone()
                }
            }
        }
        refreshUi()
    }

    /**
     * This callback can arrive before setUpView has bound the views, so the isInitialized check on
     * mRv skips the refresh until then. Repeating the type choice here picks up helper state that
     * changed while the page was hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) return
        if (!::mRv.isInitialized) return

        // show the works the user has already chosen
        if (MatchSignUpHelper.productType == 2) {
            refreshImageUi()
        } else if (MatchSignUpHelper.productType == 3) {
            refreshVideoUi()
        } else if (MatchSignUpHelper.productType == 0) {
            if (MatchSignUpHelper.productTypeExt == 2) {
                refreshImageUi()
            } else if (MatchSignUpHelper.productTypeExt == 3) {
                refreshVideoUi()
            } else if (MatchSignUpHelper.productTypeExt == 0) {
                if (mRv != null) {
                    mRv.visible()
                    mRlVideoBox.gone()
                    mIvAddProduct.visible()
                    mIvChangeProduct.gone()
                }
            }
        }

        refreshUi()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sign_up_update_product
    }

    override fun createPresenter(): SignUpUpdateProductPresenterImpl? =
        SignUpUpdateProductPresenterImpl()


    /**
     * Shows either the video preview or the add button, depending on whether
     * MatchSignUpHelper.videoLocalPath holds a path.
     */
    private fun refreshVideoUi() {
        mRv.gone()

        if (MatchSignUpHelper.videoLocalPath.isNotEmpty()) {
            mIvAddProduct.gone()
            mRlVideoBox.visible()
            mIvPlay.visible()
            mIvVideoFrame.visible()
            mIvChangeProduct.visible()
        } else {
            mIvAddProduct.visible()
            mRlVideoBox.gone()
            mIvPlay.gone()
            mIvVideoFrame.gone()
            mIvChangeProduct.gone()
        }

        MatchSignUpHelper.aliVideoId = MatchSignUpHelper.aliVideoId

        mIvVideoFrame.scaleType = ImageView.ScaleType.CENTER_CROP
        // Loads the frame file saved earlier by the presenter, at mVideoFramePath, with 8dp
        // rounded corners on every side.
        val options =
            RequestOptions().transform(
                RoundCenterCropTransform(
                    SizeUtils.dp2px(thisContext, 8f),
                    RoundCenterCropTransform.CornerType.ALL
                )
            )
        Glide.with(thisContext).load(MatchSignUpHelper.mVideoFramePath)
            .apply(options)
            .into(mIvVideoFrame)
    }

    /**
     * Copies the helper's imagePathList into mPaths, so the grid shows the earlier image choice
     * after the view is rebuilt.
     */
    private fun refreshImageUi() {
        mRv.visible()
        mRlVideoBox.gone()

        if (MatchSignUpHelper.imagePathList.isNotEmpty()) {
            mIvAddProduct.gone()
            mIvChangeProduct.visible()
            mPaths.clear()
            mPaths.addAll(MatchSignUpHelper.imagePathList)
        } else {
            mPaths.clear()
            mIvAddProduct.visible()
            mIvChangeProduct.gone()
        }
        mImageAdapter.notifyDataSetChanged()
    }

    private fun findView(rootView: View) {
        mIvAddProduct = rootView.findViewById(R.id.iv_add_product)
        mIvChangeProduct = rootView.findViewById(R.id.iv_change_product)
        mRv = rootView.findViewById(R.id.rv)
        mTvMsg = rootView.findViewById(R.id.tv_msg)
        mIvVideoFrame = rootView.findViewById(R.id.iv_video_frame)
        mIvPlay = rootView.findViewById(R.id.iv_play)
        mProgressBar = rootView.findViewById(R.id.progress_bar)
        mRlVideoBox = rootView.findViewById(R.id.rl_choose_video_box)
    }

    /**
     * Shows the selected images in three columns.
     */
    private fun initImageRv() {
        mRv.layoutManager = GridLayoutManager(thisContext, 3)
        mImageAdapter = SignUpAddImageAdapter(thisContext, mPaths)
        mRv.adapter = mImageAdapter
    }

    /**
     * Add and change run the same flow, and a new pick replaces the whole selection, because
     * onActivityResult clears mPaths first.
     */
    private fun setClickListener() {
        mIvAddProduct.click { startChooseFile() }
        mIvChangeProduct.click { startChooseFile() }

//preview video
        mIvPlay.click {
            // Does nothing until a video path is stored. It builds a one-item list that uses the
            // local path as both path and compress path and opens the preview at index 0.
            if (MatchSignUpHelper.videoLocalPath.isNotEmpty()) {
                val list: ArrayList<LocalMedia> = ArrayList<LocalMedia>()
                val localMedia = LocalMedia()
                localMedia.path = MatchSignUpHelper.videoLocalPath
                localMedia.setCompressPath(MatchSignUpHelper.videoLocalPath)
                localMedia.setMimeType("video/*")
                localMedia.position = 0
                list.add(localMedia)
                PictureSelector.create(thisContext).openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(0, false, list)
            }
        }
    }

    /**
     * Used only when productType is 0, so the user decides whether to pick images or a video; each
     * sheet item calls chooseFile with the matching mime type.
     */
    private fun showChooseImageDialog() {
        ActionSheetDialog.newInstance()
            .addSheetItem("选择图片作品", getCompatColor(R.color.color22),
                object : ActionSheetDialog.OnItemClickListener {
                    override fun onItemClick() {
                        chooseFile(SelectMimeType.ofImage())
                    }
                })
            .addSheetItem("选择视频作品", getCompatColor(R.color.color22),
                object : ActionSheetDialog.OnItemClickListener {
                    override fun onItemClick() {
                        chooseFile(SelectMimeType.ofVideo())
                    }
                })
            .show(childFragmentManager)
    }

    private fun startChooseFile() {
        if (MatchSignUpHelper.categoriesBean!!.productType == 2) {
            SelectMimeType.ofImage()
        } else if (MatchSignUpHelper.categoriesBean!!.productType == 3) {
            SelectMimeType.ofVideo()
        }

        // A productType of 2 opens the image picker, 3 opens the video picker and 0 shows the
        // choice sheet; any other value does nothing.
        if (MatchSignUpHelper.productType == 2) {
            chooseFile(SelectMimeType.ofImage())
        } else if (MatchSignUpHelper.productType == 3) {
            chooseFile(SelectMimeType.ofVideo())
        } else if (MatchSignUpHelper.productType == 0) {
            showChooseImageDialog()
        }
    }

    /**
     * Up to 9 images can be picked, but only 1 video, so a video result is always a single item.
     * Camera recording is capped at MatchSignUpHelper.videoDuration. Because the selector is
     * created from this fragment, its result returns to onActivityResult with CHOOSE_REQUEST.
     */
    private fun chooseFile(mimeType: Int) {
        val maxSelectNum = if (mimeType == SelectMimeType.ofImage()) 9 else 1
        PictureSelector.create(this)
            .openGallery(mimeType)//图片 视频 音频
            .setMaxSelectNum(maxSelectNum)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(CommonUtils.createSelectMainStyle())
            .setRecordVideoMaxSecond(MatchSignUpHelper.videoDuration)
            .setMinSelectNum(0)
            .setImageSpanCount(4)
            .isPreviewImage(true)
            .setCameraImageFormat(".png")
            .setCameraVideoFormat(".mp4")
            .setCompressEngine(ImageFileCompressEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // A null or empty result changes nothing, so the earlier choice and the layout stay as
            // they were.
            if (PictureSelector.obtainSelectorList(data) != null && PictureSelector.obtainSelectorList(
                    data
                ).size != 0
            ) {
                mPaths.clear()
                val selects = PictureSelector.obtainSelectorList(data)

                // Fills compressPath with realPath wherever no compressed file was produced, so
                // every stored item carries a usable compressPath.
                for (media: LocalMedia in selects) {
                    if (TextUtils.isEmpty(media.compressPath)) {
                        media.compressPath = media.realPath
                    }
                }
                mPaths.addAll(selects)

                if (mPaths.isNotEmpty()) {
                    mIvAddProduct.gone()
                    mIvChangeProduct.visible()

                    // The kind of work is judged by the first item only; this holds because a
                    // video pick returns a single item. The box first gets a fixed size of 162 by
                    // 216 dp, which changeViewSize may then overwrite to match the frame's shape.
                    if (PictureMimeType.isHasVideo(mPaths[0].mimeType)) {
                        val widthPx = SizeUtils.dp2px(thisContext, 162f)
                        val heightPx = SizeUtils.dp2px(thisContext, 216f)

                        mRlVideoBox.layoutParams.width = widthPx
                        mRlVideoBox.layoutParams.height = heightPx

                        mIvVideoFrame.layoutParams.width = widthPx
                        mIvVideoFrame.layoutParams.height = heightPx

                        mRlVideoBox.visible()

                        // The path is stored before the frame is read. Setting productTypeExt to 3
                        // makes the later refreshes and checkUserInput treat the work as a video.
                        MatchSignUpHelper.videoLocalPath = mPaths[0].realPath
                        refreshVideoUiByPath(mPaths[0].realPath)
                        MatchSignUpHelper.productTypeExt = 3

                        mRv.gone()
                    } else {
                        // Clears the video path and the frame path so that no earlier video
                        // remains alongside the images, then stores the picked images in the
                        // helper for refreshImageUi to restore.
                        MatchSignUpHelper.videoLocalPath = ""
                        MatchSignUpHelper.mVideoFramePath = ""
                        MatchSignUpHelper.imagePathList.clear()
                        MatchSignUpHelper.imagePathList.addAll(mPaths)
                        mRv.visible()
                        mRlVideoBox.gone()
                        MatchSignUpHelper.productTypeExt = 2
                    }
                } else {
                    mIvAddProduct.visible()
                    mIvChangeProduct.gone()
                }

                // Runs for both the image and the video branch, so the grid always reflects the
                // new contents of mPaths.
                mImageAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * An empty or null path hides the play icon and the frame view. Otherwise, a frame is read at
     * time 1 * 1000 * 1000, used to size the box and shown with rounded corners.
     */
    private fun refreshVideoUiByPath(videoPath: String?) {
        if (videoPath.isNullOrEmpty()) {
            mIvPlay.visibility = View.GONE
            mIvVideoFrame.visibility = View.GONE
        } else {
            mIvPlay.visibility = View.VISIBLE
            mIvVideoFrame.visibility = View.VISIBLE

            // If the frame cannot be read, the error is only logged. The play icon and frame view
            // stay visible with nothing loaded, and mVideoFramePath is left empty.
            MatchSignUpHelper.mVideoFramePath = ""
            try {
                // mVideoFramePath is cleared above, so it is set again only through
                // saveBitmapFileResp for this video.
                val bitmap = VideoUtils.getVideoFrameAtTime(videoPath, 1 * 1000 * 1000L)

                mPresenter.saveBitmapFile(bitmap)
                // Resizes the box to match the frame's shape before Glide loads the bitmap into
                // it.
                changeViewSize(bitmap.width, bitmap.height)
                mIvVideoFrame.scaleType = ImageView.ScaleType.CENTER_CROP
                val options =
                    RequestOptions().transform(
                        RoundCenterCropTransform(
                            SizeUtils.dp2px(thisContext, 8f),
                            RoundCenterCropTransform.CornerType.ALL
                        )
                    )
                Glide.with(thisContext).load(bitmap)
                    .apply(options)
                    .into(mIvVideoFrame)
            } catch (e: Exception) {
                Logger.e("LHF", "e = ${e.message}")
            }
        }

    }

    /**
     * Wide frames fill the screen width minus 28dp, square frames get 256dp on each side, and tall
     * frames get half of that width. For example, on a 1080px screen at density 3, 28dp is 84px,
     * so a wide frame gets 996px and a tall one gets 498px. In both of those cases, the height
     * comes from CommonUtils.getVideoHeightByScale with the frame's size and the chosen width.
     */
    private fun changeViewSize(bitmapWidth: Int, bitmapHeight: Int) {
        if (bitmapWidth > bitmapHeight) {  //横版视频作品
            val width: Double =
                SizeUtils.getScreenWidth(thisContext).toDouble() - SizeUtils.dp2px(thisContext, 28f)
            val videoHeight = CommonUtils.getVideoHeightByScale(
                bitmapWidth,
                bitmapHeight,
                width
            )
            mRlVideoBox.layoutParams.width = width.toInt()
            mRlVideoBox.layoutParams.height = videoHeight.toInt()
            mIvVideoFrame.layoutParams.width = width.toInt()
            mIvVideoFrame.layoutParams.height = videoHeight.toInt()
        } else if (bitmapWidth == bitmapHeight) {  //正方形视频作品
            val widthHeight: Int = SizeUtils.dp2px(thisContext, 256f)
            mRlVideoBox.layoutParams.width = widthHeight
            mRlVideoBox.layoutParams.height = widthHeight
            mIvVideoFrame.layoutParams.width = widthHeight
            mIvVideoFrame.layoutParams.height = widthHeight
        } else {  //竖版视频作品
            val sizeHalf: Int =
                ((SizeUtils.getScreenWidth(thisContext).toDouble() - SizeUtils.dp2px(thisContext, 28f)) * 0.5).toInt()
            val videoHeight = CommonUtils.getVideoHeightByScale(
                bitmapWidth,
                bitmapHeight,
                sizeHalf.toDouble()
            )
            mRlVideoBox.layoutParams.width = sizeHalf
            mRlVideoBox.layoutParams.height = videoHeight.toInt()
            mIvVideoFrame.layoutParams.width = sizeHalf
            mIvVideoFrame.layoutParams.height = videoHeight.toInt()
        }
    }

    /**
     * The presenter calls this after it saves the frame; refreshVideoUi later loads the stored
     * path. A null path throws at the !!.
     */
    override fun saveBitmapFileResp(videoFramePath: String?) {
        MatchSignUpHelper.mVideoFramePath = videoFramePath!!
    }

    /**
     * Returns false and shows a toast when the active work type has nothing chosen. Image picks
     * are checked in mPaths and video picks in the helper's videoLocalPath. With productType and
     * productTypeExt both 0, either kind of pick is enough. Any other productType returns true.
     */
    fun checkUserInput(): Boolean {
        if (MatchSignUpHelper.productType == 2) {
            if (mPaths.isEmpty()) {
                showToast("请选择作品")
                return false
            }
        } else if (MatchSignUpHelper.productType == 3) {
            if (TextUtils.isEmpty(MatchSignUpHelper.videoLocalPath)) {
                showToast("请选择作品")
                return false
            }
        } else if (MatchSignUpHelper.productType == 0) {
            if (MatchSignUpHelper.productTypeExt == 2) {
                if (mPaths.isEmpty()) {
                    showToast("请选择作品")
                    return false
                }
            } else if (MatchSignUpHelper.productTypeExt == 3) {
                if (TextUtils.isEmpty(MatchSignUpHelper.videoLocalPath)) {
                    showToast("请选择作品")
                    return false
                }
            } else if (MatchSignUpHelper.productTypeExt == 0) {
                if ((TextUtils.isEmpty(
                        MatchSignUpHelper.videoLocalPath
                    ))
                    && mPaths.isEmpty()
                ) {
                    showToast("请选择作品")
                    return false
                }
            }
        }
        return true
    }

    /**
     * newInstance takes no arguments; the bean is supplied afterwards through setBean.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SignUpUpdateProductFragment {
            return SignUpUpdateProductFragment()
        }
    }
}

/*
 * Lets the user put a frame around an image and passes the result on to ImageFrameResultActivity.
 * setUpView shows the image and asks the presenter for frame categories. The category response
 * selects the first tab and requests that category's frames, sized to the image's decoded width
 * and height. The frame response selects a frame: the first row, or the row whose id matches the
 * kept choice. A selected frame's PNG is taken from a cache file named after its URL, or
 * downloaded first, then set as a nine-patch background behind the image. mImgUrl, the two lists
 * backing the adapters and mCurImageFrameBean are the shared state, and a crop result resets all
 * of them.
 */
package com.pridetro.dance.create.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.utils.SDCardUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.create.adapter.ChooseImageFrameAdapter
import com.pridetro.dance.create.adapter.ChooseImageFrameTabAdapter
import com.pridetro.dance.create.bean.req.ReqGetImageFrameBean
import com.pridetro.dance.create.bean.resp.ImageFrameBean
import com.pridetro.dance.create.bean.resp.ImageFrameResp
import com.pridetro.dance.create.bean.resp.ImageFrameTabBean
import com.pridetro.dance.create.bean.resp.ImageFrameTabResp
import com.pridetro.dance.create.mvp.contract.ImageFrameContract
import com.pridetro.dance.create.mvp.presenters.ImageFramePresenterImpl
import com.pridetro.dance.http.download.DownLoadManager
import com.pridetro.dance.http.download.DownloadListener
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.NinePatchUtils
import com.pridetro.dance.views.ninepatch.NinePatchChunk
import com.pridetro.dance.domain.base.BaseHR
import com.yalantis.ucrop.UCrop

import java.io.File

class ImageFrameActivity : BaseActivity<ImageFramePresenterImpl>(), ImageFrameContract.View {

    /**
     * Comes from the "imgUrl" extra or a crop result's output path; BitmapFactory.decodeFile reads
     * it to size the frame requests, so it must be a local file path.
     */
    private var mImgUrl = ""
    private lateinit var mIvImage: ImageView

    private lateinit var mIvClearFrame: ImageView

    private lateinit var mTvCreateFrameImage: TextView

    /**
     * Both lists are handed to their adapters by reference, so they are cleared and refilled in
     * place and then notified, never replaced.
     */
    private val mTabList = arrayListOf<ImageFrameTabBean>()
    private val mList = arrayListOf<ImageFrameBean>()

    private lateinit var mRvTab: RecyclerView
    private lateinit var mTabAdapter: ChooseImageFrameTabAdapter
    private lateinit var mRvFrame: RecyclerView
    private lateinit var mAdapter: ChooseImageFrameAdapter

    /**
     * Null, or a bean whose isSelected is false, means no frame is applied; the create button uses
     * this to choose between the plain path and a snapshot.
     */
    private var mCurImageFrameBean: ImageFrameBean? = null
    /**
     * findView has to run before the listener and adapter setup because they use the lateinit
     * views. The adapters have to exist before the presenter request, because its responses notify
     * them.
     */
    override fun setUpView() {
        tvToolbarTitle.text = "加画框"
        setLeft(true, "返回")
        findView()
        setClickListener()
        initRvTab()
        initRvFrame()
        mImgUrl = intent.getStringExtra("imgUrl") ?: ""
        Glide.with(thisContext)
            .load(mImgUrl)
            .into(mIvImage)
        mPresenter.getImageFrameTabList()
    }

    /**
     * Holds both the image and its frame background, so a snapshot of this box captures the framed
     * picture.
     */
    private lateinit var mRlFrameBox: RelativeLayout
    private fun findView() {
        mRlFrameBox = findViewById(R.id.rl_frame_box)
        mRvFrame = findViewById(R.id.rv_frame)
        mRvTab = findViewById(R.id.rv_tab)
        mIvImage = findViewById(R.id.iv_img)
        mIvClearFrame = findViewById(R.id.iv_clear_frame)
        mTvCreateFrameImage = findViewById(R.id.tv_create_frame_image)
    }

    /**
     * Setting a NinePatchDrawable as a background applies the drawable's padding to the view, and
     * setting null does not undo it. That is why the padding is zeroed by hand before the image is
     * reloaded.
     */
    private fun clearImageFrame() {
        mAdapter.clearImageFrame()
        mIvImage.background = null
        mIvImage.setPadding(0, 0, 0, 0)
        Glide.with(thisContext)
            .load(mImgUrl)
            .into(mIvImage)
        mCurImageFrameBean = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful crop is handled, and data!! assumes the result carries an intent.
        // Clearing mCurImageFrameBean makes the next frame response auto-select the first frame
        // for the new image.
        if (Activity.RESULT_OK == resultCode && UCrop.REQUEST_CROP == requestCode) {
            val resultUri = UCrop.getOutput(data!!)
            mImgUrl = resultUri?.path ?: ""
            mCurImageFrameBean = null
            mTabList.clear()
            mList.clear()
            mTabAdapter.notifyDataSetChanged()
            mAdapter.notifyDataSetChanged()
            Glide.with(thisContext)
                .load(mImgUrl)
                .into(mIvImage)
            mPresenter.getImageFrameTabList()
        }
    }

    private fun setClickListener() {
        mIvClearFrame.click {
            clearImageFrame()
        }
        // With no selected frame, the original image path is forwarded. Otherwise the framed box
        // is rendered to a PNG named by the current millisecond in the app image cache and that
        // path is forwarded. The topic and team extras are passed through unchanged in both cases.
        mTvCreateFrameImage.click {
            if (mCurImageFrameBean == null || !mCurImageFrameBean!!.isSelected) {
                //没有加画框
                startActivity(Intent(thisContext, ImageFrameResultActivity::class.java).apply {
                    putExtra("imgPath", mImgUrl)
                    putExtra("topicId", intent.getIntExtra("topicId", 0))
                    putExtra("topicTitle", intent.getStringExtra("topicTitle"))
                    putExtra("teamId", intent.getStringExtra("teamId"))
                    putExtra("teamName", intent.getStringExtra("teamName"))
                    putExtra("showTeam", intent.getBooleanExtra("showTeam", false))
                })
            } else {
                //已加画框
                val bitmap = CommonUtils.view2Bitmap(mRlFrameBox)
                // If view2Bitmap returns null, nothing happens and no message is shown.
                bitmap?.let {
                    val saveFileName = "${System.currentTimeMillis()}.png"
                    val savePath = SDCardUtils.getAppImageCacheDir(thisContext) + "/" + saveFileName
                    // If saving fails, the user sees a toast and stays on this screen.
                    if (!CommonUtils.saveBitmapToFile(it, savePath)) {
                        showToast("图片保存失败")
                        return@let
                    }

                    // This local intent shadows the activity's intent, so the launching extras
                    // below are read with getIntent().
                    val intent = Intent(thisContext, ImageFrameResultActivity::class.java)
                    intent.putExtra("imgPath", savePath)
                    intent.putExtra("topicId", getIntent().getIntExtra("topicId", 0))
                    intent.putExtra("topicTitle", getIntent().getStringExtra("topicTitle"))
                    intent.putExtra("teamId", getIntent().getStringExtra("teamId"))
                    intent.putExtra("teamName", getIntent().getStringExtra("teamName"))
                    intent.putExtra("showTeam", getIntent().getBooleanExtra("showTeam", false))

                    startActivity(intent)
                }
            }

        }
    }

    private fun initRvTab() {
        mRvTab.layoutManager = LinearLayoutManager(thisContext, LinearLayoutManager.HORIZONTAL, false)
        mTabAdapter = ChooseImageFrameTabAdapter(thisContext, mTabList)
        mRvTab.adapter = mTabAdapter
        mTabAdapter.setOnClickItemListener(object : ChooseImageFrameTabAdapter.OnClickItemListener {
            override fun onClickItem(bean: ImageFrameTabBean) {
                // Frames are requested only when the clicked tab reports isSelected; the request
                // carries the image's pixel size and the tab's category id.
                if (bean.isSelected) {
                    val bitmap = BitmapFactory.decodeFile(mImgUrl)
                    mPresenter.getImageFrameList(
                        ReqGetImageFrameBean(
                            bitmap.width,
                            bitmap.height,
                            bean.imagePhotoFrameCategoryId
                        )
                    )
                }
            }
        })
    }

    private fun initRvFrame() {
        mRvFrame.layoutManager = LinearLayoutManager(thisContext, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = ChooseImageFrameAdapter(thisContext, mList)
        mRvFrame.adapter = mAdapter
        mAdapter.setOnImageFrameListener(object : ChooseImageFrameAdapter.OnImageFrameListener {
            override fun onImageFrameClick(bean: ImageFrameBean) {
                // The bean is stored even when it was deselected. clearImageFrame then sets it
                // back to null.
                mCurImageFrameBean = bean
                if (bean.isSelected) {
                    checkFileExists(bean)
                } else {
                    clearImageFrame()
                }
            }
        })
    }


    private fun checkFileExists(bean: ImageFrameBean) {
        // The cache file name is the MD5 of the frame URL plus ".png". downloadImage uses the same
        // name and folder, so a finished download is found here next time.
        val fileName = MD5Util.md5(bean.adaptImagePhotoFrame.imageUrl) + ".png"
        val savePath = SDCardUtils.getAppImgFrameCacheDir(thisContext)
        val file = File("$savePath/$fileName")
        if (file.exists()) {
            initImageFrame(file.absolutePath, bean)
        } else {
            downloadImage(bean)
        }
    }

    private fun downloadImage(bean: ImageFrameBean) {
        val fileName = MD5Util.md5(bean.adaptImagePhotoFrame.imageUrl) + ".png"
        val savePath = SDCardUtils.getAppImgFrameCacheDir(thisContext)
        DownLoadManager.getInstance().download(
            bean.adaptImagePhotoFrame.imageUrl,
            fileName,
            savePath,
            object : DownloadListener {
                override fun onStart() {
                }

                override fun onProgress(progress: Int) {
                }

                // An empty path counts as failure; the toast is posted to the UI thread because
                // this callback may run on another thread.
                override fun onSuccess(filePath: String?) {
                    if (TextUtils.isEmpty(filePath)) {
                        runOnUiThread {
                            showToast("加载失败！")
                        }
                    } else {
                        try {
                            // The post uses the looper of whichever thread calls onSuccess. If
                            // that thread has none, the !! throws, the catch swallows it and no
                            // frame is drawn.
                            Handler(Looper.myLooper()!!).postDelayed({
                                initImageFrame(filePath ?: "", bean)
                            }, 100)
                        } catch (_: Exception) {
                        }
                    }
                }

                override fun onFailed(message: String?) {
                    try {
                        // Any exception from showing the toast is swallowed, so a failed download
                        // changes nothing on screen.
                        showToast("下载失败")
                    } catch (_: Exception) {
                    }
                }
            }
        )
    }

    internal fun initImageFrame(filePath: String, bean: ImageFrameBean) {
        val file = File(filePath)

        // inScaled=false keeps the decoded size equal to the file's pixel size, which the stretch
        // insets are measured in. Setting density to the screen's density makes the drawable draw
        // one bitmap pixel per screen pixel.
        val options = BitmapFactory.Options().apply {
            inScaled = false
        }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, options) ?: return
        bitmap.density = resources.displayMetrics.densityDpi

        val adaptImagePhotoFrameBean = bean.adaptImagePhotoFrame
        // left and right mark the stretchable column range, and right simplifies to width minus
        // horizontalRightValue. For example, width 300, left value 40 and right value 60 give left
        // 40 and right 240. top and bottom work the same way on the height.
        val left =
            adaptImagePhotoFrameBean.horizontalLeftValue
        val right =
            (bitmap.width - adaptImagePhotoFrameBean.horizontalLeftValue - adaptImagePhotoFrameBean.horizontalRightValue) + adaptImagePhotoFrameBean.horizontalLeftValue
        val top =
            adaptImagePhotoFrameBean.verticalTopValue
        val bottom =
            (bitmap.height - adaptImagePhotoFrameBean.verticalTopValue - adaptImagePhotoFrameBean.verticalBottomValue) + adaptImagePhotoFrameBean.verticalTopValue

        // NinePatchUtils reads the file again rather than the bitmap decoded above; that bitmap
        // only supplies the width and height.
        val ninePatchBitmap =
            NinePatchUtils.draw9PatchByFile(File(filePath), left, right, top, bottom, resources.displayMetrics.densityDpi)

        val ninePatchDrawable = NinePatchChunk.create9PatchDrawable(thisContext, ninePatchBitmap, null)
        mIvImage.background = ninePatchDrawable
    }

    /**
     * On a failed or empty response nothing changes. On success the tab list is replaced, and if
     * it is not empty the first tab is selected and its frames are requested at once.
     */
    override fun getImageFrameTabListResp(resp: ImageFrameTabResp?) {
        if (resp?.code == BaseHR.HTTP_OK && resp.data != null) {
            mTabList.clear()
            mTabList.addAll(resp.data)
            if (mTabList.isNotEmpty()) {
                mTabList[0].isSelected = true
                val bitmap = BitmapFactory.decodeFile(mImgUrl)
                mPresenter.getImageFrameList(
                    ReqGetImageFrameBean(
                        bitmap.width,
                        bitmap.height,
                        mTabList[0].imagePhotoFrameCategoryId
                    )
                )
            }
            mTabAdapter.notifyDataSetChanged()
        }
    }

    /**
     * When no frame is selected, the first row is chosen and loaded. Otherwise the rows are fresh
     * objects from the server, so the selection is moved to the row with the same
     * imagePhotoFrameId and its flag is set again.
     */
    override fun getImageFrameListResp(resp: ImageFrameResp) {
        if (resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            mList.clear()
            mList.addAll(resp.data.rows)
            if (mCurImageFrameBean == null || !mCurImageFrameBean!!.isSelected) {
                if (mList.isNotEmpty()) {
                    mCurImageFrameBean = mList[0]
                    mList[0].isSelected = true
                    checkFileExists(mList[0])
                }
            } else {
                for (bean in mList) {
                    if (bean.imagePhotoFrameId == mCurImageFrameBean!!.imagePhotoFrameId) {
                        mCurImageFrameBean = bean
                        bean.isSelected = true
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }


    override fun createPresenter(): ImageFramePresenterImpl {
        return ImageFramePresenterImpl()
    }

    /**
     * This layout must contain every id that findView looks up.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_image_frame
    }


}

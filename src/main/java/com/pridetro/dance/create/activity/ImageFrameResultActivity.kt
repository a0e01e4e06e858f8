/*
 * Shows a framed image whose file path arrives in the "imgPath" extra, and lets the user either
 * save it to the gallery or carry it on to the release screen. setUpView binds the views, wires
 * both click handlers, reads the path and loads it with Glide. The save handler builds a
 * permission list that depends on the SDK level and copies the file to the gallery only when every
 * permission is granted. The finish handler forwards the path and the incoming topic and team
 * extras, then closes the framing screens.
 */
package com.pridetro.dance.create.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.aldelin.framework.ActivityManager
import com.aldelin.framework.activity.BasePermissionActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SDCardUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.create.ImageFileUtils
import com.pridetro.dance.utils.PermissionHelper
import java.io.File

class ImageFrameResultActivity : BasePermissionActivity<BasePresenter<BaseView>>() {
    private lateinit var mIvImg: ImageView
    private lateinit var mTvSave: TextView
    private lateinit var mTvFinish: TextView
    /**
     * Set once in setUpView and read by both click handlers; it stays null when the intent has no
     * "imgPath" extra.
     */
    var mImgPath: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_image_frame_result
    }

    override fun setUpView() {
        mIvImg = findViewById<View>(R.id.iv_img) as ImageView
        mTvSave = findViewById<View>(R.id.tv_save) as TextView
        mTvFinish = findViewById<View>(R.id.tv_finish) as TextView
        // Listeners are attached before mImgPath is assigned, which works because the handlers
        // read it only when clicked.
        setClickListener()
        mImgPath = intent.getStringExtra("imgPath")
        Glide.with(thisContext).load(mImgPath).into(mIvImg)
    }

    private fun setClickListener() {
        mTvSave.click {
            val permissions: MutableList<String> = ArrayList()
            permissions.add(Manifest.permission.CAMERA)
            // On API 33 and above, granular media permissions are requested; below that, external
            // storage read and write are requested instead. CAMERA is requested in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger.e("LHF", ">= 33")
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
            } else {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            PermissionHelper.requestPermission(thisContext, object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    // A partial grant is handled like a denial: nothing is saved, and only the
                    // denied permissions go to the guide dialog.
                    if (allGranted) {
                        val index = mImgPath?.lastIndexOf('/') ?: 0
                        SDCardUtils.getSysCameraDir()
                        mImgPath?.substring(index)

                        ImageFileUtils.saveToGallery(thisContext, File(mImgPath!!))
                        // The save counter is incremented only when the inherited mDataActionBean
                        // is non-null.
                        mDataActionBean?.let {
                            it.saveImageToGallery = it.saveImageToGallery + 1
                        }
                        showToast("已保存到相册")
                    } else {
                        showPermissionGuideDialog(deniedList.toTypedArray())
                    }
                }
            }, permissions)
        }
        mTvFinish.click {
            val intent = Intent(thisContext, ReleaseImageTextActivity::class.java)
            intent.putExtra("imgFrameUrl", mImgPath)
            // A missing topicId becomes 0 and a missing showTeam becomes false, while missing
            // string extras pass through as null.
            intent.putExtra("topicId", getIntent().getIntExtra("topicId", 0))
            intent.putExtra("topicTitle", getIntent().getStringExtra("topicTitle"))
            intent.putExtra("teamId", getIntent().getStringExtra("teamId"))
            intent.putExtra("teamName", getIntent().getStringExtra("teamName"))
            intent.putExtra("showTeam", getIntent().getBooleanExtra("showTeam", false))
            startActivity(intent)
            // The release screen is started first, then ImageFrameActivity is dropped through
            // ActivityManager and this screen finishes.
            ActivityManager.getInstance().removeActivity(ImageFrameActivity::class.java)
            finish()
        }
    }

    /**
     * This screen has no presenter.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }
}

/*
 * Runs one screen that either creates a new team or edits an existing one, chosen once from the
 * "isEdit" intent extra. setUpView binds the views and installs the listeners and a camera
 * callback that records a picked image path. It then either asks the presenter for the team's
 * current data (edit) or prefills the leader name from the current member (create). On submit,
 * createTeam validates the fields, fills the shared mReqBean, and either uploads a newly picked
 * image first or, in edit mode with no new image, sends the edit at once. The upload callback
 * stores the returned URL in mReqBean.icon before calling editTeam or addTeam, so that bean
 * carries the data across the asynchronous steps, and a successful response closes the screen.
 */
package com.pridetro.dance.mine.team.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.aldelin.framework.utils.PermissionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.listener.SimpleTextWatcher
import com.aldelin.framework.utils.CheckUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.utils.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.base.BasePictureSelectorActivity
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.mine.team.bean.CreateTeamEvent
import com.pridetro.dance.mine.team.bean.req.ReqCreateTeam
import com.pridetro.dance.mine.team.bean.resp.CreateTeamResp
import com.pridetro.dance.mine.team.bean.resp.TeamDetailsResp
import com.pridetro.dance.mine.team.mvp.contract.CreateTeamContract
import com.pridetro.dance.mine.team.mvp.presenters.CreateTeamPresenterImpl
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.PermissionHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR
import java.io.File

/**
 * 创建/编辑团队
 */
class CreateTeamActivity : BasePictureSelectorActivity<CreateTeamPresenterImpl>(),
    CreateTeamContract.View {

    private lateinit var mEtTeamName: EditText
    private lateinit var mEtUserRealName: EditText
    private lateinit var mEtRemarks: EditText
    private lateinit var mTvRemarksCurCount: TextView
    private lateinit var mTvRemarksMark: TextView
    private lateinit var mTvRemarksMaxCount: TextView
    private lateinit var mTvAction: TextView
    private lateinit var mIvTeamImg: ImageView
    private lateinit var mIvChooseTeamImg: ImageView
    /**
     * Set once in setUpView from the intent and read by every later branch; it is never changed
     * afterwards.
     */
    private var mIsEdit = false
    /**
     * Local path of an image picked in this session; empty means nothing new was picked, even when
     * the team already has a server icon.
     */
    private var mTeamImgPath: String = ""
    /**
     * Comes from the "teamId" extra in edit mode, or from the addTeam response after a creation.
     */
    private var mTeamId: String = ""
    /**
     * The single request reused for every call: selectTeamInfoResp copies teamId and icon into it,
     * createTeam adds the text fields, and updateTeamIconResp replaces the icon.
     */
    private val mReqBean = ReqCreateTeam()

    override fun setUpView() {
        mIsEdit = intent.getBooleanExtra("isEdit", false)
        setLeft(true, "返回")
        findView()
        if (mIsEdit) {
            tvToolbarTitle.text = "编辑资料"
            mTvAction.text = "点击提交"
            // A missing extra becomes an empty id, which makes the check below skip loading the
            // team entirely.
            mTeamId = intent.getStringExtra("teamId") ?: ""
        } else {
            tvToolbarTitle.text = "创建团队"
            mTvAction.text = "点击创建"
        }
        tvToolbarTitle.textSize = 22f
        setClickListener()
        setInputListener()
        setCameraCallback(object : CameraCallback {
            override fun onCameraCallback(path: MutableList<String>?) {
                // Only the first returned path is kept, and it replaces any earlier pick; the
                // preview uses 6dp rounded corners on all sides.
                if (!path.isNullOrEmpty() && path.size > 0) {
                    mTeamImgPath = path[0]
                    Glide.with(thisContext)
                        .load(mTeamImgPath)
                        .apply(
                            RequestOptions().transform(
                                RoundCenterCropTransform(
                                    SizeUtils.dp2px(thisContext, 6f),
                                    RoundCenterCropTransform.CornerType.ALL
                                )
                            )
                        )
                        .into(mIvTeamImg)
                    mIvTeamImg.visible()
                }
            }
        })
        // Edit mode loads the stored team into the form; create mode only prefills the leader name
        // from the current member.
        if (mIsEdit) {
            if (!TextUtils.isEmpty(mTeamId)) {
                mPresenter.selectTeamInfo(mTeamId)
            }
        } else {
            loadUserInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mIsEdit) {
            // Only edit mode renames the page for data collection; the safe call leaves nothing
            // done when mDataCollectBean is null.
            mDataCollectBean?.pageName = "EditTeam"
        }
    }

    /**
     * Fetches the current member asynchronously and writes the name only when it is non-empty, so
     * a blank result leaves whatever is already typed.
     */
    private fun loadUserInfo() {
        UserHelper.getWholeCurrentMember(object : UserHelper.GetWholeCurrentMemberListener {
            override fun onSuccess(userDomain: UserDomain?) {
                if (userDomain != null && !TextUtils.isEmpty(userDomain.name)) {
                    mEtUserRealName.setText(userDomain.name)
                }
            }
        })
    }

    private fun setClickListener() {
        mIvChooseTeamImg.click {
            // mPaths is emptied before every new permission request and pick.
            mPaths.clear()
            val permissions = arrayListOf<String>()
            permissions.add(Manifest.permission.CAMERA)
            // From API 33 the storage permissions are replaced by the granular media permissions;
            // the camera permission is requested in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger.e("LHF", ">= 33")
                // 13.0 之上重新获取权限
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
            } else {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            PermissionHelper.requestPermission(
                thisContext,
                object : RequestCallback {
                    override fun onResult(
                        allGranted: Boolean,
                        grantedList: List<String>,
                        deniedList: List<String>
                    ) {
                        // The picker opens only when every requested permission is granted;
                        // otherwise the toast text is built from the denied list alone.
                        if (allGranted) {
                            chooseImg(1, true)
                        } else {
                            ToastUtils.show(thisContext, PermissionUtils.getPermissionTips(thisContext, deniedList.toTypedArray()))
                        }
                    }
                },
                permissions
            )
        }
        mIvTeamImg.click {
            // Preview works only for a locally picked image; an icon loaded from the server sets
            // mReqBean.icon but not mTeamImgPath, so tapping it does nothing.
            if (TextUtils.isEmpty(mTeamImgPath)) {
                return@click
            }
            val selectData = arrayListOf<LocalMedia>()
            val media = LocalMedia()
            media.path = mTeamImgPath
            selectData.add(media)
            CommonUtils.openImgPreview(thisContext, selectData)
        }
        mTvAction.click {
            createTeam()
        }
    }

    /**
     * Validates in order and stops at the first failure: both names must be non-empty after
     * trimming, the real name needs at least two characters, then it must pass the
     * Chinese-character check. For example, "张" fails the length rule, and "张三" goes on to the
     * Chinese check.
     */
    private fun createTeam() {
        val teamName = getViewText(mEtTeamName).trim()
        val userRealName = getViewText(mEtUserRealName).trim()
        if (TextUtils.isEmpty(teamName) || TextUtils.isEmpty(userRealName)) {
            showToast("请完整填写创建团队的必填项")
            return
        }
        if (userRealName.length <= 1) {
            showToast("名字最少输入2个中文字符")
            return
        }
        if (!CheckUtils.checkChinese(userRealName)) {
            showToast("真实姓名请输入中文字符")
            return
        }
        mReqBean.teamName = teamName
        mReqBean.leaderName = userRealName
        // Unlike the two names, the introduction is sent untrimmed.
        val remark = getViewText(mEtRemarks)
        mReqBean.introduce = remark
            // In edit mode without a new image, the existing server icon is reused and editTeam is
            // sent directly. With a new image, the file must exist and be non-empty, and the
            // request continues in updateTeamIconResp after the upload.
            if (mIsEdit) {
                if (TextUtils.isEmpty(mTeamImgPath)) {
                    if (TextUtils.isEmpty(mReqBean.icon)) {
                        showToast("请上传头像")
                        return
                    }
                    mPresenter.editTeam(mReqBean)
                } else {
                    val photoFile = File(mTeamImgPath)
                    if (photoFile.exists() && photoFile.length() > 0) {
                        mPresenter.updateTeamIcon(photoFile)
                    } else {
                        showToast("头像文件无效，请重新选择")
                        return
                    }
                }
            } else {
                // Creation always needs a locally picked image, because addTeam is only reached
                // through the upload callback.
                if (TextUtils.isEmpty(mTeamImgPath)) {
                    showToast("请上传头像")
                    return
                }
                val photoFile = File(mTeamImgPath)
                if (photoFile.exists() && photoFile.length() > 0) {
                    mPresenter.updateTeamIcon(photoFile)
                } else {
                    showToast("头像文件无效，请重新选择")
                    return
                }
            }
    }

    private fun findView() {
        mEtTeamName = findViewById(R.id.et_team_name)
        mEtUserRealName = findViewById(R.id.et_user_real_name)
        mEtRemarks = findViewById(R.id.et_team_remarks)
        mTvRemarksCurCount = findViewById(R.id.tv_remarks_cur_count)
        mTvRemarksMark = findViewById(R.id.tv_remarks_mark)
        mTvRemarksMaxCount = findViewById(R.id.tv_remarks_max_count)
        mTvAction = findViewById(R.id.tv_action)
        mIvTeamImg = findViewById(R.id.iv_team_img)
        mIvChooseTeamImg = findViewById(R.id.tv_choose_team_img)
    }

    /**
     * Caps are 12 characters for the team name, 6 for the real name and 200 for the introduction.
     * Typing or pasting 15 characters into the team name shows a toast, and 100 ms later the field
     * is reset to the first 12 with the cursor at the end.
     */
    private fun setInputListener() {
        mEtTeamName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    if (s!!.length > 12) {
                        showToast("最多可输入12个字符")
                        Handler().postDelayed({
                            // setText fires this watcher again, but the text is now exactly at the
                            // limit, so no further truncation is posted.
                            mEtTeamName.setText(s.subSequence(0, 12).toString())
                            mEtTeamName.setSelection(getViewText(mEtTeamName).length)
                        }, 100)
                    }
                }
            }
        })
        // 真实姓名
        mEtUserRealName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    if (s!!.length > 6) {
                        showToast("最多可输入6个字符")
                        Handler().postDelayed({
                            mEtUserRealName.setText(s.subSequence(0, 6).toString())
                            mEtUserRealName.setSelection(getViewText(mEtUserRealName).length)
                        }, 100)
                    }
                }
            }
        })
        // 介绍
        mEtRemarks.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Resetting to "0" first makes a cleared field show zero, because the branch below
                // only runs for non-empty text.
                mTvRemarksCurCount.text = "0"
                if (!TextUtils.isEmpty(s)) {
                    mTvRemarksCurCount.text = "${s!!.length}"
                    // Below 200 characters the counter uses the normal colors; at exactly 200 or
                    // more all three labels turn red, and only text over 200 is truncated.
                    if (s.length < 200) {
                        mTvRemarksCurCount.setTextColor(getCompatColor(R.color.color22))
                        mTvRemarksMark.setTextColor(getCompatColor(R.color.color85))
                        mTvRemarksMaxCount.setTextColor(getCompatColor(R.color.color85))
                    } else if (s.length == 200) {
                        mTvRemarksCurCount.setTextColor(getCompatColor(R.color.color_red))
                        mTvRemarksMark.setTextColor(getCompatColor(R.color.color_red))
                        mTvRemarksMaxCount.setTextColor(getCompatColor(R.color.color_red))
                    } else if (s.length > 200) {
                        mTvRemarksCurCount.setTextColor(getCompatColor(R.color.color_red))
                        mTvRemarksMark.setTextColor(getCompatColor(R.color.color_red))
                        mTvRemarksMaxCount.setTextColor(getCompatColor(R.color.color_red))
                        if (s.length > 200) {
                            showToast("最多输入200个字符")
                            Handler().postDelayed({
                                mEtRemarks.setText(s.subSequence(0, 200).toString())
                                mEtRemarks.setSelection(getViewText(mEtRemarks).length)
                            }, 100)
                        }
                    }
                }
            }
        })
    }

    /**
     * Derives the action button's enabled state: it is off when either name is empty (untrimmed,
     * unlike createTeam). In edit mode an existing icon URL is enough to enable it; otherwise, and
     * always in create mode, the picked local file must exist.
     */
    private fun checkInput() {
        val teamName = getViewText(mEtTeamName)
        val userRealName = getViewText(mEtUserRealName)
        if (TextUtils.isEmpty(teamName) || TextUtils.isEmpty(userRealName)) {
            mTvAction.isEnabled = false
            return
        }
        if (mIsEdit) {
            if (TextUtils.isEmpty(mReqBean.icon)) {
                if (TextUtils.isEmpty(mTeamImgPath)) {
                    mTvAction.isEnabled = false
                    return
                } else {
                    val photoFile = File(mTeamImgPath)
                    if (photoFile.exists()) {
                        mTvAction.isEnabled = true
                    } else {
                        mTvAction.isEnabled = false
                        return
                    }
                }
            } else {
                mTvAction.isEnabled = true
                return
            }
        } else {
            if (TextUtils.isEmpty(mTeamImgPath)) {
                mTvAction.isEnabled = false
                return
            } else {
                val photoFile = File(mTeamImgPath)
                if (photoFile.exists()) {
                    mTvAction.isEnabled = true
                } else {
                    mTvAction.isEnabled = false
                    return
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_create_team
    }

    override fun createPresenter(): CreateTeamPresenterImpl {
        return CreateTeamPresenterImpl()
    }

    /**
     * Second step of a submit: the uploaded URL replaces any previous icon, then the same bean
     * goes to editTeam or addTeam depending on the mode.
     */
    override fun updateTeamIconResp(fileNetUrl: String) {
        mReqBean.icon = fileNetUrl
        if (mIsEdit) {
            mPresenter.editTeam(mReqBean)
        } else {
            mPresenter.addTeam(mReqBean)
        }
    }

    /**
     * Acts only on a response with HTTP_OK; a null or failed response leaves the screen open so
     * the user can submit again.
     */
    override fun editTeamResp(resp: BaseResp?) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            if (mIsEdit) {
                finish()
            } else {
                val intent = Intent(thisContext, CreateTeamResultActivity::class.java)
                intent.putExtra("teamId", mTeamId)
                intent.putExtra("teamName", getViewText(mEtTeamName))
                intent.putExtra("isLeader", 1)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun addTeamResp(resp: CreateTeamResp?) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            if (mIsEdit) {
                finish()
            } else {
                // Notifies RxBus subscribers of the new team, then passes the id taken from the
                // response to the result screen, marking the user as leader with the value 1.
                RxBus.getInstance().post(CreateTeamEvent())
                mTeamId = resp.data.teamId.toString()
                val intent = Intent(thisContext, CreateTeamResultActivity::class.java)
                intent.putExtra("teamId", mTeamId)
                intent.putExtra("teamName", getViewText(mEtTeamName))
                intent.putExtra("isLeader", 1)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun selectTeamInfoResp(resp: TeamDetailsResp?) {
        if (resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null) {
            // Setting these texts runs the input watchers, so stored values longer than the caps
            // are truncated like typed ones, and the introduction counter updates.
            mEtTeamName.setText(resp.data.teamName)
            if (TextUtils.isEmpty(resp.data.leaderName)) {
                // With no stored leader name, the field falls back to the current member's name,
                // as in create mode.
                loadUserInfo()
            } else {
                mEtUserRealName.setText(resp.data.leaderName)
            }
            mEtRemarks.setText(resp.data.introduce)
            // teamId is always copied into the request; the icon URL is copied only when the loaded
            // team has an icon, and that URL is what lets an edit skip the upload.
            mReqBean.teamId = resp.data.teamId.toString()
            if (!TextUtils.isEmpty(resp.data.icon)) {
                mReqBean.icon = resp.data.icon
                Glide.with(thisContext)
                    .load(resp.data.icon)
                    .apply(
                        RequestOptions().transform(
                            RoundCenterCropTransform(
                                SizeUtils.dp2px(thisContext, 6f),
                                RoundCenterCropTransform.CornerType.ALL
                            )
                        )
                    )
                    .into(mIvTeamImg)
                mIvTeamImg.visible()
            }
        }
    }

}

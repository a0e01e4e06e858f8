/*
 * A bottom-sheet dialog that collects a team name, the leader's real name, an optional
 * introduction and a team picture, then creates the team in two network steps. convertView sizes
 * the dialog, binds the views and hooks up the clicks, input limits and picture callback, and
 * prefills the leader name from the current member. On submit, createTeam validates the input,
 * fills the shared mReqBean and asks the presenter to upload the picture file. updateTeamIconResp
 * then adds the uploaded URL to that same request and calls addTeam. addTeamResp either reports
 * success and closes, or shows the existing team in TeamExistDialog.
 */
package com.pridetro.dance.match.matchcenter.dialog

import android.os.Handler
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.listener.SimpleTextWatcher
import com.aldelin.framework.utils.CheckUtils
import com.aldelin.framework.utils.SizeUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.BasePictureSelectorDialog
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.index.mvp.presenters.CreateTeamDialogPresenter
import com.pridetro.dance.mine.team.bean.req.ReqCreateTeam
import com.pridetro.dance.mine.team.bean.resp.CreateTeamResp
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

import java.io.File

/**
 * 创建团队
 */
class CreateTeamDialog : BasePictureSelectorDialog() {

    private lateinit var mEtTeamName: EditText
    private lateinit var mEtUserRealName: EditText
    private lateinit var mEtRemarks: EditText
    private lateinit var mTvRemarksCurCount: TextView
    private lateinit var mTvRemarksMark: TextView
    private lateinit var mTvRemarksMaxCount: TextView
    private lateinit var mTvAction: TextView
    private lateinit var mIvTeamImg: ImageView
    private lateinit var mIvChooseTeamImg: ImageView
    private lateinit var mIvClose: ImageView
    /**
     * Created in convertView. Until then it is null, so every ?. call on it does nothing.
     */
    private var mPresenter: CreateTeamDialogPresenter? = null
    private var mListener : Listener? = null
    /**
     * Local path of the chosen picture. Empty means none has been chosen: submitting is refused,
     * and tapping the preview does nothing.
     */
    private var mTeamImgPath : String = ""
    /**
     * One request object is reused for the whole dialog. createTeam fills the text fields and
     * updateTeamIconResp fills the icon, so a second submit overwrites the values from the first.
     */
    private val mReqBean : ReqCreateTeam = ReqCreateTeam()

    companion object {
        @JvmStatic
        fun newInstance(): CreateTeamDialog {
            // Takes no arguments. Callers attach a listener afterwards with setListener.
            return CreateTeamDialog()
        }
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        if (holder == null) {
            return
        }
        mPresenter = CreateTeamDialogPresenter(this)
        // Height works out to screen height minus 50dp. For example, with 2400 from
        // getAllScreenHeight, 2280 from getScreenHeight and 50dp equal to 150px, the padding is
        // 120 + 150 = 270 and the height is 2130.
        val allScreenHeight: Int = SizeUtils.getAllScreenHeight(activity)
        var bottomPadding =
            allScreenHeight - SizeUtils.getScreenHeight(activity)
        bottomPadding += SizeUtils.dp2px(activity, 50f)
        setHeight(allScreenHeight - bottomPadding)
        setShowBottom(true)
        setDimAmount(0.6f)
        // Not cancelable, so the dialog closes only through the close icon, a successful create,
        // or entering an existing team.
        setCancelable(false)
        findView(holder)
        setClickListener()
        setInputListener()
        setCameraCallback(object : CameraCallback{
            override fun onCameraCallback(paths: MutableList<String>?) {
                // Only the first returned path is kept, and it replaces any earlier choice.
                if (paths != null && paths!!.size > 0){
                    mTeamImgPath = paths!![0]
                    // The chosen picture is shown with all corners rounded to 6dp.
                    val options = RequestOptions()
                        .transform(
                            RoundCenterCropTransform(
                                SizeUtils.dp2px(requireActivity(), 6f),
                                RoundCenterCropTransform.CornerType.ALL
                            )
                        )
                    Glide.with(requireActivity())
                        .load(mTeamImgPath)
                        .apply(options)
                        .into(mIvTeamImg)
                    mIvTeamImg.visible()
                }
            }
        })
        loadUserInfo()
    }

    /**
     * Prefills the leader name only when the member has a non-empty name. The field stays
     * editable, and an empty or null result leaves it untouched.
     */
    private fun loadUserInfo() {
        UserHelper.getWholeCurrentMember(object : UserHelper.GetWholeCurrentMemberListener {
            override fun onSuccess(userDomain: UserDomain?) {
                if (userDomain != null && !TextUtils.isEmpty(userDomain?.name)) {
                    mEtUserRealName.setText(userDomain.name)
                }
            }
        })
    }

    private fun setClickListener() {
        mIvChooseTeamImg.click{
            // Clears the base class's selected paths so that each pick starts from an empty
            // selection.
            mPaths.clear()
            chooseImg(1, true)
        }
        mIvTeamImg.click{
            // Preview opens only once a picture exists. It wraps the single local path in a
            // one-item LocalMedia list.
            if (TextUtils.isEmpty(mTeamImgPath)){
                return@click
            }else{
                val localMediaList: java.util.ArrayList<LocalMedia> =
                    ArrayList<LocalMedia>()
                val localMedia = LocalMedia()
                localMedia.setPath(mTeamImgPath)
                localMediaList.add(localMedia)
                CommonUtils.openImgPreview(requireActivity(),localMediaList)
            }
        }
        mTvAction.click {
            createTeam()
        }
        mIvClose.click{
            dismiss()
        }
    }

    /**
     * Checks run in order and stop at the first failure. Both names are trimmed and must be
     * non-empty. The real name needs at least 2 characters, so "张" is rejected, and it must pass
     * checkChinese, so "Tom" is rejected. The introduction is not trimmed.
     */
    private fun createTeam(){
        val teamName = getViewText(mEtTeamName).trim()
        val userRealName = getViewText(mEtUserRealName).trim()

        if (TextUtils.isEmpty(teamName) || TextUtils.isEmpty(userRealName)){
            showToast("请完整填写创建团队的必填项")
            return
        }

        if(userRealName.length <= 1){
            showToast("名字最少输入2个中文字符")
            return
        }

        if(!CheckUtils.checkChinese(userRealName)){
            showToast("真实姓名请输入中文字符")
            return
        }
        // These fields are stored before the picture checks, so they stay in mReqBean even when
        // the picture check fails.
        mReqBean.setTeamName(teamName)
        mReqBean.setLeaderName(userRealName)
        mReqBean.setIntroduce(getViewText(mEtRemarks))
        if (TextUtils.isEmpty(mTeamImgPath)){
            showToast("请上传头像")
            return
        }else{
            val file = File(mTeamImgPath)
            // A missing or zero-length file, for example one deleted after it was picked, is
            // rejected before any upload.
            if(!file.exists() || file.length() <= 0L){
                showToast("头像文件无效，请重新选择")
                return
            }else{
                // Only the upload starts here. The team is created later in updateTeamIconResp,
                // once the picture URL is known.
                mPresenter?.updateTeamIcon(file)
            }
        }




    }

    private fun findView(holder: ViewHolder) {
        mEtTeamName = holder.getView(R.id.et_team_name)
        mEtUserRealName = holder.getView(R.id.et_user_real_name)
        mEtRemarks = holder.getView(R.id.et_team_remarks)
        mTvRemarksCurCount = holder.getView(R.id.tv_remarks_cur_count)
        mTvRemarksMark = holder.getView(R.id.tv_remarks_mark)
        mTvRemarksMaxCount = holder.getView(R.id.tv_remarks_max_count)
        mTvAction = holder.getView(R.id.tv_action)
        mIvTeamImg = holder.getView(R.id.iv_team_img)
        mIvChooseTeamImg = holder.getView(R.id.tv_choose_team_img)
        mIvClose = holder.getView(R.id.iv_close)
    }

    /**
     * Caps the team name at 12 characters, the real name at 6 and the introduction at 200.
     * Over-long text is cut 100ms later, and the cut text is caught by the same watcher again. It
     * is then within the limit, so the cutting stops after one round.
     */
    private fun setInputListener() {
        mEtTeamName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(charSequence))run {
                    if (charSequence!!.length > 12) {
                        showToast("最多可输入12个字符")
                        // For example, pasting 15 characters shows the toast, then after 100ms the
                        // field keeps the first 12 and the cursor moves to the end.
                        Handler().postDelayed(
                            { mEtTeamName.setText(charSequence?.subSequence(0, 12).toString())
                                mEtTeamName.setSelection(getViewText(mEtTeamName).length)
                            }, 100
                        )
                    }
                }
            }
        })

        mEtUserRealName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(charSequence))run {
                    if (charSequence!!.length > 6) {
                        showToast("最多可输入6个字符")
                        // Same delayed cut as for the team name, here to the first 6 characters.
                        Handler().postDelayed(
                            { mEtUserRealName.setText(charSequence?.subSequence(0, 6).toString())
                                mEtUserRealName.setSelection(getViewText(mEtUserRealName).length)
                            }, 100
                        )
                    }
                }
            }
        })

        mEtRemarks.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter updates for any text, including empty text. At 200 characters it turns red, and
                // above 200 it is cut back to 200 in the same delayed way as the other fields.
                if (charSequence != null)run {
                    // Shows the current length, such as "37", next to the fixed mark and maximum
                    // labels.
                    mTvRemarksCurCount.setText(charSequence?.length?.toString())
                    if (charSequence!!.length < 200) {
                        mTvRemarksCurCount.setTextColor(getCompatColor(R.color.color22))
                        mTvRemarksMark.setTextColor(getCompatColor(R.color.color85))
                        mTvRemarksMaxCount.setTextColor(getCompatColor(R.color.color85))
                    } else if (charSequence!!.length == 200){
                        mTvRemarksCurCount.setTextColor(getCompatColor(R.color.color_red))
                        mTvRemarksMark.setTextColor(getCompatColor(R.color.color_red))
                        mTvRemarksMaxCount.setTextColor(getCompatColor(R.color.color_red))
                    } else if (charSequence!!.length > 200) {
                        mTvRemarksCurCount.setTextColor(getCompatColor(R.color.color_red))
                        mTvRemarksMark.setTextColor(getCompatColor(R.color.color_red))
                        mTvRemarksMaxCount.setTextColor(getCompatColor(R.color.color_red))
                        if (charSequence!!.length > 200) {
                            showToast("最多输入200个字符")
                            // After 100ms the field is cut to the first 200 characters. The
                            // resulting change lands in the length == 200 branch, which keeps the
                            // labels red.
                            Handler().postDelayed(
                                {
                                    mEtRemarks.setText(charSequence?.subSequence(0, 200).toString())
                                    mEtRemarks.setSelection(getViewText(mEtRemarks).length)
                                }, 100
                            )
                        }
                    }
                }
            }
        })

    }

    /**
     * Layout whose view ids findView expects.
     */
    override fun intLayoutId(): Int {
        return R.layout.dialog_create_team
    }

    /**
     * 上传头像接口返回结果
     */
    fun updateTeamIconResp(fileNetUrl: String?) {
        // The URL is stored as given, even if null, and the complete request is sent at once.
        mReqBean.setIcon(fileNetUrl)
        mPresenter?.addTeam(mReqBean)
    }

    /**
     * 创建团队接口返回结果
     */
    fun addTeamResp(resp: CreateTeamResp?) {
        // A null response does nothing, and the dialog stays open.
        if (resp != null){
            // On success the listener is notified before the dialog closes.
            if (resp.getCode() == BaseHR.HTTP_OK){
                if (mListener != null){
                    mListener!!.onCreateSuccess()
                }
                dismiss()
            }else if(resp.getCode() == 500 && resp.getData() != null){
                // A 500 code that carries a TeamBean opens TeamExistDialog with that team's id,
                // icon, name, leader and member count, the numbers passed as strings. Any other
                // code leaves this dialog open without a message.
                val teamBean: TeamBean = resp.getData()
                TeamExistDialog.newInstance(
                    teamBean.getTeamId().toString(),
                    teamBean.getIcon(),
                    teamBean.getTeamName(),
                    teamBean.getLeaderName(),
                    teamBean.getPeopleNum().toString())
                    .setListener(object : TeamExistDialog.Listener{
                        override fun onReqEnterTeam() {
                            // Once the user asks to enter the existing team, this dialog closes as
                            // well. dismissAllowingStateLoss lets it close even if its state has
                            // already been saved.
                            dismissAllowingStateLoss()
                        }
                    }).show(childFragmentManager)
            }
        }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setListener(listener: Listener) : CreateTeamDialog {
        this.mListener = listener
        return this
    }

    /**
     * Its single callback is fired only after a successful create, just before dismiss.
     */
    interface Listener{
        fun onCreateSuccess()
    }

}

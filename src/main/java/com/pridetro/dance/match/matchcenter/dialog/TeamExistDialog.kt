/*
 * Shows an existing team's picture, name, leader and member count, and lets the user ask to join
 * that team. newInstance packs five strings into the fragment arguments, onCreate reads them back
 * into fields, and convertView binds them to the views once the layout is inflated. The right
 * button first opens a name-input dialog as a child; confirming it closes that dialog and sends
 * the join request on an IO thread, with the result handled on the main thread. On success this
 * dialog closes and the listener passed to setListener is told; on failure it stays open and shows
 * the error message.
 */
package com.pridetro.dance.match.matchcenter.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.dialog.InputRealNameDialog
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.utils.UserHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamExistDialog : BaseDialogFragment() {

    /**
     * Called only after the server accepts a join request, and only after this dialog has been
     * dismissed.
     */
    interface Listener {
        fun onReqEnterTeam()
    }

    private lateinit var ivTeamImg: ImageView
    private lateinit var tvTeamName: TextView
    private lateinit var tvTeamManager: TextView
    private lateinit var tvPersonCount: TextView
    private lateinit var tvLeft: TextView
    private lateinit var tvRight: TextView

    /**
     * Filled from the arguments in onCreate and read again when the join request is sent.
     */
    var teamId: String = ""
    private var image: String = ""
    private var teamName: String = ""
    private var leaderName: String = ""
    private var personNum: String = ""

    companion object {
        /**
         * newInstance and onCreate must use these same keys, or the fields keep their empty
         * defaults.
         */
        const val ARG_PARAM_TEAM_ID = "TEAM_ID" //团队id
        const val ARG_PARAM_IMAGE = "TEAM_IMAGE" //团队头像
        const val ARG_PARAM_TEAM_NAME = "TEAM_NAME" //团队名字
        const val ARG_PARAM_TEAM_LEADER_NAME = "TEAM_LEADER_NAME" //团长名字
        const val ARG_PARAM_TEAM_PERSON_NUM = "TEAM_PERSON_NUM" //成员数量

        @JvmStatic
        fun newInstance(
            teamId: String, image: String,
            teamName: String, leaderName: String, personNum: String
        ): TeamExistDialog {
            val fragment = TeamExistDialog()
            val args = Bundle()
            args.putString(ARG_PARAM_TEAM_ID, teamId)
            args.putString(ARG_PARAM_IMAGE, image)
            args.putString(ARG_PARAM_TEAM_NAME, teamName)
            args.putString(ARG_PARAM_TEAM_LEADER_NAME, leaderName)
            args.putString(ARG_PARAM_TEAM_PERSON_NUM, personNum)
            fragment.arguments = args
            return fragment
        }
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_team_exist
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments at all, every field stays an empty string and the views show blank
        // text.
        arguments?.let {
            teamId = it.getString(ARG_PARAM_TEAM_ID, "")
            image = it.getString(ARG_PARAM_IMAGE, "")
            teamName = it.getString(ARG_PARAM_TEAM_NAME, "")
            leaderName = it.getString(ARG_PARAM_TEAM_LEADER_NAME, "")
            personNum = it.getString(ARG_PARAM_TEAM_PERSON_NUM, "")
        }
    }

    /**
     * If holder is null this returns before findView, so the lateinit views stay unassigned;
     * listeners are attached after findView because they use tvLeft and tvRight.
     */
    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        holder ?: return
        findView(holder)
        setClickListener()
        // The 6dp corner radius becomes pixels for the screen density, e.g. 18px at density 3, and
        // is applied to all four corners.
        val requestOptions = RequestOptions()
            .transform(
                RoundCenterCropTransform(
                    SizeUtils.dp2px(requireActivity(), 6f),
                    RoundCenterCropTransform.CornerType.ALL
                )
            )
        Glide.with(requireActivity())
            .load(image)
            .apply(requestOptions)
            .error(R.drawable.img_team_default)
            .into(ivTeamImg)
        tvTeamName.text = teamName
        tvPersonCount.text = personNum
        // Prefixes the leader with 团长 and a space, e.g. leader "A" shows "团长 A".
        tvTeamManager.text = "团长 $leaderName"
    }

    private fun findView(holder: ViewHolder) {
        ivTeamImg = holder.getView(R.id.iv_team_img)
        tvTeamName = holder.getView(R.id.tv_team_name)
        tvTeamManager = holder.getView(R.id.tv_team_manager)
        tvPersonCount = holder.getView(R.id.tv_person_count)
        tvLeft = holder.getView(R.id.tv_left)
        tvRight = holder.getView(R.id.tv_right)
    }

    private fun setClickListener() {
        tvRight.setOnClickListener {
            // Shown through childFragmentManager, so it belongs to this dialog; the join request
            // starts only when its right button is clicked.
            InputRealNameDialog.newInstance().setRightClickListener(object :
                InputRealNameDialog.OnClickListener {
                override fun onClick(dialog: BaseDialogFragment) {
                    dialog.dismiss()
                    // Sends this dialog's teamId, with the current member id as text in the invite
                    // argument.
                    applyJoin(teamId, UserHelper.getMemberId().toString())
                }
            }).show(childFragmentManager)
        }
        tvLeft.setOnClickListener {
            // The state-loss variant still closes the dialog after the host has saved its state.
            this@TeamExistDialog.dismissAllowingStateLoss()
        }
    }

    /**
     * 申请加入团队
     */
    fun applyJoin(teamId: String, invite: String) {
        // Both callbacks hide this loading indicator.
        showLoading()
        ApiHelper.getInstance().applyJoin(teamId, invite, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    hideLoading()
                    showToast(resp.message)
                    // Closes this dialog before notifying the listener.
                    dismissAllowingStateLoss()
                    mListener?.onReqEnterTeam()
                }

                override fun onFailed(errCode: Int, msg: String) {
                    hideLoading()
                    hideLoading()
                    showToast(msg)
                }
            })
    }
    private fun applyJoinResp() {
    }

    private var mListener: Listener? = null

    /**
     * Returns this so it can be chained after newInstance; if no listener is set, success closes
     * the dialog without notifying anyone.
     */
    fun setListener(listener: Listener): TeamExistDialog {
        this.mListener = listener
        return this
    }
}

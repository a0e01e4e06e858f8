/*
 * Shows a bottom sheet that shares a work either through InviteTeacherSharedHelper or to an in-app
 * chat friend, and records a share event in the chat case. newInstance puts the product id, type,
 * title and match video id into the arguments, and convertView reads them back before it sets up
 * the clicks. One share id is made each time the view is built, and it ties the chat message to
 * the recorded share event. Both share actions close the sheet with dismissAllowingStateLoss, so a
 * tap that comes after state saving does not throw.
 */
package com.pridetro.dance.dialog

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.Logger
import com.mob.MobSDK
import com.pridetro.dance.R
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.InviteTeacherSharedHelper
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper

class InviteTeacherDialog : BaseDialogFragment() {

    /**
     * 组件
     * */
    private lateinit var mLlWxFriendBox: LinearLayout
    private lateinit var mLlWxMomentBox: LinearLayout
    private lateinit var mLlFollowBox: LinearLayout
    private lateinit var mLlFriendBox: LinearLayout
    private lateinit var mTvCancel: TextView

    /**
     * Both default to 0 and are replaced from the arguments; getInt also gives 0 when a key is
     * missing.
     */
    private var mProductId = 0
    private var mMatchVideoId = 0

    /**
     * Chooses the external share path: 2 shares an image and passes the type on, and any other
     * value shares a video.
     */
    private var mType = 0
    private var mTitle: String? = ""
    /**
     * Goes into the chat message map and into the share record, so the two can be matched.
     */
    private var memberShareDataId: String? = null

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        setShowBottom(true)
        mProductId = requireArguments().getInt("productId")
        mType = requireArguments().getInt("type")
        mTitle = requireArguments().getString("title")
        mMatchVideoId = requireArguments().getInt("matchVideoId")
        // MD5 of the member id text followed by the millisecond time; for example, member 15 at
        // time 1000 hashes the text "151000", so each opening gets a new id.
        memberShareDataId = MD5Util.md5("" + UserHelper.getMemberId() + System.currentTimeMillis())
        // Sends a granted privacy-policy result to MobSDK before either share button can be used.
        MobSDK.submitPolicyGrantResult(true)
        holder?.let {
            mLlWxFriendBox = it.getView(R.id.ll_wx_friend_box)
            mLlWxMomentBox = it.getView(R.id.ll_wx_moment_box)
            mLlFollowBox = it.getView(R.id.ll_follow_box)
            mLlFriendBox = it.getView(R.id.ll_friend_box)
            mTvCancel = it.getView(R.id.tv_cancel)

            // Only the external friend option and the in-app friend option stay visible.
            mLlFollowBox.gone()
            mLlWxMomentBox.gone()
            mLlFriendBox.visible()

            mTvCancel.click {
                dismiss()
            }
        }

        mLlWxFriendBox.click {
            if (mType == 2) {
                InviteTeacherSharedHelper.startImageShared(mProductId, mTitle ?: "", mType)
            } else {
                InviteTeacherSharedHelper.startVideoShared(mProductId, mTitle ?: "")
            }
            dismissAllowingStateLoss()
        }
        // The map goes with the friend picker, so the message it sends carries the event name and
        // every value needed to reopen this work; a null title or id is sent as an empty string.
        mLlFriendBox.click {
            val map = HashMap<String, String>()
            map["msgEvent"] = "event_teacher"
            map["productId"] = "$mProductId"
            map["matchVideoId"] = "$mMatchVideoId"
            map["type"] = "$mType"
            map["title"] = mTitle ?: ""
            map["memberShareDataId"] = memberShareDataId ?: ""
            CommonUtils.openChooseChatFriendActivity(requireActivity(), map)
            // The share record is sent as soon as the picker opens, before any friend is chosen.
            addShareDataByFriend()
            dismissAllowingStateLoss()
        }
    }

    /**
     * 添加分享打点
     */
    private fun addShareDataByFriend() {
        // The dialog has one request object, so each call overwrites these fields before sending;
        // the listener only logs success.
        reqBean!!.shareForm = "app"
        reqBean!!.shareType = "friend_teacher_invite"
        reqBean!!.memberId = UserHelper.getMemberId()
        reqBean!!.memberShareDataId = memberShareDataId
        reqBean!!.os = MyViewTool.getOS()
        SharedHelper.addShareData(
            reqBean,
            object : SharedHelper.UpdateShareListener {
                override fun onSuccess(resp: BaseResp?) {
                    Logger.e("LHF", "分享addSharedData成功")
                }
            })
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_shared
    }

    companion object {
        @JvmStatic
        fun newInstance(
            productId: Int,
            type: Int,
            title: String,
            matchVideoId: Int
        ): InviteTeacherDialog {
            val dialog = InviteTeacherDialog()
            // The values go through the arguments, so a dialog recreated after a rotation or a
            // restored process still shares the same work.
            val bundle = Bundle()
            bundle.putInt("productId", productId)
            bundle.putInt("type", type)
            bundle.putString("title", title)
            bundle.putInt("matchVideoId", matchVideoId)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * The request reused by addShareDataByFriend, which fills it just before each send.
     */
    val reqBean: ReqAddShareDataBean = ReqAddShareDataBean()
}

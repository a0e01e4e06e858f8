/*
 * Shows a dialog for sharing an image from a ShareBean to WeChat friends or WeChat Moments.
 * Callers chain newInstance with setShareBean and, optionally, setAddShareDataBean before showing
 * it. intLayoutId supplies the layout and convertView binds the views. Each share button first
 * fills in and submits the optional ReqAddShareDataBean through SharedHelper.addShareData, then
 * hands a ShareDomain carrying the image URL to CodeUtil.share with the chosen platform, and
 * closes the dialog. Without a ShareBean the share buttons do nothing.
 */
package com.pridetro.dance.mine.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.Logger
import com.mob.MobSDK
import com.pridetro.dance.R
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.business.share.ShareDomain
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper

class HonorShareDialog : BaseDialogFragment() {
    /**
     * Image source for both share buttons. It stays null until setShareBean is called, and while
     * it is null the click handlers return early.
     */
    private var mShareBean: ShareBean? = null
    private lateinit var mLlFollowBox: LinearLayout
    private lateinit var mLlWxFriendBox: LinearLayout
    private lateinit var mLlWxMomentBox: LinearLayout
    private lateinit var mTvCancel: TextView

    /**
     * Optional report payload. When it is null the share still happens, but nothing is passed to
     * SharedHelper.addShareData. Its form, member, id and os fields are overwritten on every
     * click.
     */
    var reqBean: ReqAddShareDataBean? = null

    companion object {
        @JvmStatic
        fun newInstance(): HonorShareDialog {
            return HonorShareDialog()
        }
    }

    /**
     * Returns this so it can be chained after newInstance. It must run before the user taps a
     * share button.
     */
    fun setShareBean(shareBean: ShareBean): HonorShareDialog{
        this.mShareBean = shareBean
        return this
    }
    fun setAddShareDataBean(reqBean: ReqAddShareDataBean): HonorShareDialog{
        this.reqBean = reqBean
        return this
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_shared
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        setShowBottom(true)
        // Reports a granted policy result to MobSDK every time the views are bound, before any
        // share call can be reached.
        MobSDK.submitPolicyGrantResult(true)
        holder?.apply {
            mLlFollowBox = getView(R.id.ll_follow_box)
            mLlWxFriendBox = getView(R.id.ll_wx_friend_box)
            mLlWxMomentBox = getView(R.id.ll_wx_moment_box)
            mTvCancel = getView(R.id.tv_cancel)

            // The follow option in the shared layout is never shown in this dialog.
            mLlFollowBox.visibility = View.GONE
            mTvCancel.click {
                dismiss()
            }
            // One ShareDomain is reused by both buttons. Each handler overwrites its image URL and
            // content type before sharing.
            val domain = ShareDomain()
            mLlWxFriendBox.click {
                if (mShareBean == null) return@click

                reqBean?.apply {
                    shareForm = "xcx"
                    memberId = UserHelper.getMemberId()
                    // A fresh id is made on each click by hashing, with MD5Util.md5, a value built
                    // from the member id and the current time in milliseconds, so taps in
                    // different milliseconds give different ids.
                    memberShareDataId = MD5Util.md5((UserHelper.getMemberId() + System.currentTimeMillis()).toString())
                    os = MyViewTool.getOS()
                    // Only success is logged, and the share below does not wait for this callback.
                    SharedHelper.addShareData(this, object : SharedHelper.UpdateShareListener {
                        override fun onSuccess(resp: BaseResp?) {
                            Logger.e("LHF", "分享addSharedData成功")
                        }
                    })
                }

                domain.ShareImgUrl = mShareBean!!.url
                domain.ShareContentType = Platform.SHARE_IMAGE
                CodeUtil.share(domain, Wechat.NAME, null)
                // The dialog closes right after the share is handed off, whatever the share's
                // outcome.
                dismiss()
            }
            mLlWxMomentBox.click {
                if (mShareBean == null) return@click
                reqBean?.apply {
                    // Same steps as the friend button, except for this form value and the
                    // WechatMoments platform below.
                    shareForm = "web"
                    memberId = UserHelper.getMemberId()
                    memberShareDataId = MD5Util.md5((UserHelper.getMemberId() + System.currentTimeMillis()).toString())
                    os = MyViewTool.getOS()
                    SharedHelper.addShareData(this, object : SharedHelper.UpdateShareListener {
                        override fun onSuccess(resp: BaseResp?) {
                            Logger.e("LHF", "分享addSharedData成功")
                        }
                    })
                }

                domain.ShareImgUrl = mShareBean!!.url
                domain.ShareContentType = Platform.SHARE_IMAGE
                CodeUtil.share(domain, WechatMoments.NAME, null)
                dismiss()
            }
        }
    }

}

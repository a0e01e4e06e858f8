/*
 * Shows a bottom dialog that shares the ShareBean given to setShareBean to WeChat, either as a
 * mini-program card or as a Moments link. When the view is built it reports policy consent to
 * MobSDK and starts the "shopMail" request, whose callback stores the mini-program settings and
 * copies the original ID and type into the bean. The friend button can only share once that
 * callback has arrived, and every share path closes the dialog afterwards.
 */
package com.pridetro.dance.match.matchcenter.activity

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.Logger
import com.mob.MobSDK
import com.pridetro.dance.R
import com.pridetro.dance.business.share.ShareDomain
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper

import java.io.ByteArrayOutputStream

class WelfareShareDialog : BaseDialogFragment() {

    private lateinit var mLlWxFriendBox: LinearLayout
    private lateinit var mLlWxMomentBox: LinearLayout
    private lateinit var mLlFollowBox: LinearLayout
    private lateinit var mTvCancel: TextView
    private var mShareBean: ShareBean? = null
    private lateinit var mShareWxProgramDomain: ShareWxProgramDomain
    override fun intLayoutId(): Int {
        return R.layout.dialog_shared
    }

    /**
     * Returns this so it can follow newInstance() in a chain; both share buttons do nothing while
     * no bean is set.
     */
    fun setShareBean(shareBean: ShareBean): WelfareShareDialog {
        mShareBean = shareBean
        return this
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        setShowBottom(true)
        MobSDK.submitPolicyGrantResult(true)
        // The request starts before the holder check, so it runs even when no view is bound. A
        // null result leaves mShareWxProgramDomain uninitialized, and the friend button then fails
        // with a toast.
        SharedHelper.startShare(
            "shopMail",
            object : SharedHelper.Listener {
                override fun onSuccess(bean: ShareWxProgramDomain?) {
                    if (bean == null) {
                        return
                    }
                    mShareWxProgramDomain = bean
                    mShareBean?.originalID = bean.miniProgramGh
                    mShareBean?.wxMiniProgramType = bean.miniProgramType

                }

            })

        holder ?: return
        mLlFollowBox = holder.getView(R.id.ll_follow_box)
        mLlWxFriendBox = holder.getView(R.id.ll_wx_friend_box)
        mLlWxMomentBox = holder.getView(R.id.ll_wx_moment_box)
        mTvCancel = holder.getView(R.id.tv_cancel)
        mLlFollowBox.visibility = View.GONE
        mTvCancel.click { dismiss() }

        // One ShareDomain is reused across Moments taps; each tap overwrites all of its fields
        // before sharing.
        var shareDomain = ShareDomain()
        mLlWxFriendBox.click {
            mShareBean ?: return@click
            // 小程序配置尚未获取到时无法分享
            if (!::mShareWxProgramDomain.isInitialized) {
                MyViewTool.showCustomToast("分享失败，请重试")
                dismiss()
                return@click
            }
            shareMini()
        }
        mLlWxMomentBox.click {
            mShareBean ?: return@click
            shareDomain.ShareImgUrl = mShareBean!!.url
            shareDomain.ShareTitle = "活动福利"
            shareDomain.ShareDesc = "活动福利"
            shareDomain.ShareLink = mShareBean!!.url
            shareDomain.ShareContentType = 2
            CodeUtil.share(shareDomain, WechatMoments.NAME, null)
            dismiss()
        }
    }

    /**
     * Requires a non-null mShareBean and an initialized mShareWxProgramDomain, both checked by the
     * friend click handler; a null miniProgramPath throws at the !! below.
     */
    private fun shareMini() {
        val shareParams = Platform.ShareParams()
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        shareParams.title = "活动福利"
        shareParams.text = "活动福利"
        shareParams.imageUrl = mShareBean!!.url
        shareParams.site = getString(R.string.app_name)
        // Hashes the member id joined with the current milliseconds, so each tap gets a different
        // shareId.
        var shareId = MD5Util.md5(UserHelper.getMemberId().toString() + System.currentTimeMillis())
        val data = HashMap<String, Any>()
        data["shareId"] = shareId
        Logger.e("YiBai", "share 小程序")
        data["isFromApp"] = System.currentTimeMillis()
        // url and wxPath are built from the same path and map, so both carry shareId and
        // isFromApp.
        shareParams.url = buildUrl(mShareWxProgramDomain.miniProgramPath!!, data)

        // 微信小程序类型配置，未配置时使用 0
        if (mShareBean!!.wxMiniProgramType != -1) {
            shareParams.wxMiniProgramType = mShareBean!!.wxMiniProgramType
        } else {
            shareParams.wxMiniProgramType = 0
        }
        shareParams.wxPath = buildUrl(mShareWxProgramDomain.miniProgramPath!!, data)
        // TextUtils.isEmpty is true for null as well as "", so either case uses the fixed user
        // name.
        shareParams.wxUserName = if (!TextUtils.isEmpty(mShareBean!!.originalID)) {
            mShareBean!!.originalID
        } else {
            "gh_placeholder"
        }
        shareParams.wxWithShareTicket = true
        shareParams.shareType = Platform.SHARE_WXMINIPROGRAM
        platform.share(shareParams)
        dismiss()
    }

    /**
     * Appends each entry as key=value& and then cuts off the last "&". For example, "p?a=1" with
     * {k=v} becomes "p?a=1&k=v&" and then "p?a=1&k=v". A null or empty map returns the link
     * unchanged, and values go in as their toString text.
     */
    private fun buildUrl(link: String, urlBaseParams: HashMap<String, Any>?): String {

        var url: String = link
        if (urlBaseParams != null && !urlBaseParams.isEmpty()) {

            if (!url.contains("?")) {
                url += "?"
            } else {
                url += "&"
            }

            for (key in urlBaseParams.keys) {
                url += key + "=" + urlBaseParams[key] + "&"
            }
            url = url.substring(0, url.lastIndexOf("&"))
        }
        return url
    }

    /**
     * Starts the same "shopMail" request as convertView, but its callback drops the result.
     */
    private fun shareImg() {

        SharedHelper.startShare(
            "shopMail",
            object : SharedHelper.Listener {
                override fun onSuccess(bean: ShareWxProgramDomain?) {

                }

            })


    }

    companion object {
        @JvmStatic
        fun newInstance(): WelfareShareDialog {
            return WelfareShareDialog()
        }
    }

    /**
     * The limit is maxKb × 1024 bytes, so maxKb 32 means 32768. The first try is a PNG, which
     * ignores the quality value of 100.
     */
    fun bmpToByteArray(bitmap: Bitmap, maxKb: Int): ByteArray {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        var options = 100
        // Passes after the PNG one use JPEG at quality 100, 90 … 20. When options reaches 10 the
        // loop stops without trying it, so the result can still be larger than maxKb kilobytes.
        while (baos.toByteArray().size > maxKb * 1024) {
            if (options == 10) {
                break
            }
            // Clears the buffer so it holds only the newest encoding before the size is checked
            // again.
            baos.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }
        return baos.toByteArray()
    }


}

/*
 * A bottom-sheet dialog that lets the user share one moment, image post or video to a WeChat
 * friend as a mini-program card or to WeChat Moments as a web page, toggle whether the item is
 * collected, or send it to an in-app chat friend. Callers create it with newInstance(productId,
 * type) and chain the setters before showing it, because convertView reads those fields when it
 * binds the click handlers. Each WeChat click first asks SharedHelper.startShare for mini-program
 * settings. Its callback then writes links into mShareBean according to mType and calls
 * startShare. startShare builds the ShareSDK parameters, hands the platform-specific fields to
 * shareWxMini or shareWxMoments, reports the share through SharedHelper, and then shares and
 * dismisses. One reqBean is reused by every reporting path, and results reach the host through
 * Listener.
 */
package com.pridetro.dance.dialog

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bumptech.glide.Glide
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
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper

class SharedMomentDialog : BaseDialogFragment() {
    /**
     * Id of the shared item. newInstance sets it, and setShareBean overwrites it with
     * shareBean.id. It goes into every link, every collect request and every share report.
     */
    private var mProductId = 0
    /**
     * Content kind, which only newInstance sets. The handlers treat 1 as text and 2 as image, and
     * treat 3 (or, for reporting, any other value) as video. The link-filling when blocks only
     * cover 1 to 3, so any other value leaves mShareBean's links as they were.
     */
    private var mType = 0
    private lateinit var mLlWxFriendBox: LinearLayout
    private lateinit var mLlWxMomentBox: LinearLayout
    private lateinit var mLlFollowBox: LinearLayout
    private lateinit var mLlFriendBox: LinearLayout
    private lateinit var mIvFollow: ImageView
    private lateinit var mTvFollow: TextView
    private lateinit var mTvCancel: TextView
    /**
     * Appended as the isImage query value, but only for WeChat friend shares where mIsProduct is
     * true and mType is 2.
     */
    private var mProductStyle = ""
    private var mIsProduct = false
    private var mListener: Listener? = null
    private var mShareBean: ShareBean? = null
    /**
     * 0 means not collected. Any other value shows the collected icon and label and makes the
     * follow box send a remove request.
     */
    private var mIsCollect = 0
    /**
     * Never read or changed here. It is only passed back through Listener.onSharedSuccess so the
     * host can update its share count view.
     */
    private var mTvShareSize: TextView? = null

    /**
     * Like the other setters, it returns this for chaining. It must be called before the dialog is
     * shown, since convertView and the click handlers read the field.
     */
    fun setTvShareSize(tv: TextView?): SharedMomentDialog {
        mTvShareSize = tv
        return this
    }

    fun setProductStyle(productStyle: String): SharedMomentDialog {
        mProductStyle = productStyle
        return this
    }

    fun setIsProduct(isProduct: Boolean): SharedMomentDialog {
        mIsProduct = isProduct
        return this
    }

    /**
     * Also replaces mProductId, so a bean whose id differs from the newInstance argument wins if
     * this setter is called later.
     */
    fun setShareBean(shareBean: ShareBean): SharedMomentDialog {
        mShareBean = shareBean
        this.mProductId = shareBean.id
        return this
    }

    fun setIsCollect(isCollect: Int): SharedMomentDialog {
        mIsCollect = isCollect
        return this
    }

    /**
     * Generated in convertView and used only by the chat-friend path. The WeChat paths create
     * their own shareId in startShare.
     */
    private var memberShareDataId: String? = null

    /**
     * One request object shared by all share reports. Each click sets shareForm first, and the
     * reporting code then overwrites shareType, shareObjId, memberId, memberShareDataId and os
     * before sending.
     */
    val reqBean: ReqAddShareDataBean = ReqAddShareDataBean()

    /**
     * Base page for pyqLink on image-text shares to a WeChat friend. The query is added in the
     * type 1 and 2 branches.
     */
    private var mImgTextOutLink: String = "https://webapp.share-site.example/pages/momentDetails/momentDetails"
    private var mVideoOutLink: String = "https://webapp.share-site.example/pages/douyinVideo/douyinVideo"
    private var mProductLink: String = "https://webapp.share-site.example/pages/competitionWorks/competitionWorks"

    private var mMomentImageUrl: String? = null
    private var mMomentTextContent: String? = null

    /**
     * A null argument is stored as "", so the chat-friend map always receives a non-null image
     * value.
     */
    fun setMomentImageUrl(imageUrl: String?): SharedMomentDialog {
        mMomentImageUrl = imageUrl ?: ""
        return this
    }

    fun setMomentTextContent(textContent: String?): SharedMomentDialog {
        mMomentTextContent = textContent ?: ""
        return this
    }

    private var mPosition = -1
    fun setPosition(position: Int): SharedMomentDialog {
        mPosition = position
        return this
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_shared
    }

    /**
     * Called by BaseDialogFragment to bind the views. It sets the bottom-sheet display, creates
     * the chat share id, paints the collect state and attaches all four action handlers.
     */
    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        setShowBottom(true)
        // The id is the MD5 of the member id text plus the current millisecond time. A null member
        // id becomes the text "null" in front of the time, so an id is still produced.
        memberShareDataId = MD5Util.md5(UserHelper.getMemberId()?.toString() + System.currentTimeMillis())
        holder?.let {
            mLlWxFriendBox = it.getView<LinearLayout>(R.id.ll_wx_friend_box)
            mLlWxMomentBox = it.getView<LinearLayout>(R.id.ll_wx_moment_box)
            mLlFollowBox = it.getView<LinearLayout>(R.id.ll_follow_box)
            mLlFriendBox = it.getView<LinearLayout>(R.id.ll_friend_box)
            mTvCancel = it.getView<TextView>(R.id.tv_cancel)
            mIvFollow = it.getView<ImageView>(R.id.iv_follow)
            mTvFollow = it.getView<TextView>(R.id.tv_follow)

            // The chat-friend entry is made visible on every bind.
            mLlFriendBox.visible()
            mTvCancel.click {
                dismiss()
            }
            // Tells MobSDK the privacy policy was accepted, before any ShareSDK platform is used
            // by the handlers below.
            MobSDK.submitPolicyGrantResult(true)

            // Only exactly 0 gets the not-collected icon and label. Every other value, including
            // negatives, shows the collected state.
            if (mIsCollect == 0) {
                Glide.with(mIvFollow).load(R.drawable.img_not_collect).into(mIvFollow)
                mTvFollow.text = "收藏"
            } else {
                Glide.with(mIvFollow).load(R.drawable.img_collected).into(mIvFollow)
                mTvFollow.text = "已收藏"
            }
            // shareForm is set to "xcx" before the null check, so it changes even when no share
            // follows. The flag sent is "douyinVideo" for video, which differs from the "video"
            // value used by getShareFlag on the Moments path.
            mLlWxFriendBox.click {
                reqBean.shareForm = "xcx"
                if (mShareBean == null) return@click
                val shareFlag: String = if (this.mType == 1 || this.mType == 2) "friendCircle" else "douyinVideo"
                SharedHelper.startShare(
                    shareFlag,
                    object : SharedHelper.Listener {
                        override fun onSuccess(bean: ShareWxProgramDomain?) {
                            // If the settings request gives no bean, no share params are built and
                            // the dialog stays open.
                            if (bean == null) return
                            when (mType) {
                                1 -> {
                                    mShareBean?.originalID = bean.miniProgramGh
                                    // Example: a miniProgramPath of "pages/m", mProductId 7 and
                                    // mType 1 give "pages/m?productId=7&type=1". shareWxMini later
                                    // appends shareId and isFromApp.
                                    mShareBean?.shareLink = bean.miniProgramPath + "?productId=" + mProductId + "&type=" + mType
                                    mShareBean?.pyqLink = mImgTextOutLink + "?productId=" + mShareBean?.id + "&type=" + mType
                                    // Adds 8 to the bean's current shareType. The !! makes this
                                    // step require that shareType is non-null.
                                    mShareBean?.shareType = mShareBean?.shareType?.plus(8)!!
                                    mShareBean?.wxMiniProgramType = bean.miniProgramType
                                    mShareBean?.shareModuleId = mShareBean?.id!!
                                    mShareBean?.shareContentType = CodeUtil.getShareContentType(bean.shareWay)
                                }
                                2 -> {
                                    mShareBean?.originalID = bean.miniProgramGh
                                    // Only product items carry the isImage style. Other image
                                    // posts use the same pattern as type 1.
                                    if (mIsProduct) {
                                        mShareBean?.shareLink = bean.miniProgramPath + "?productId=" + mProductId + "&type=2&isImage=" + mProductStyle
                                    } else {
                                        mShareBean?.shareLink = bean.miniProgramPath + "?productId=" + mProductId + "&type=" + mType
                                    }
                                    mShareBean?.pyqLink = mImgTextOutLink + "?productId=" + mShareBean?.id + "&type=" + mType
                                    mShareBean?.shareType = mShareBean?.shareType?.plus(8)!!
                                    mShareBean?.wxMiniProgramType = bean.miniProgramType
                                    mShareBean?.shareModuleId = mShareBean?.id!!
                                    mShareBean?.shareContentType = CodeUtil.getShareContentType(bean.shareWay)
                                }
                                3 -> {
                                    Logger.e("AppLog", "333333333333333")
                                    mShareBean?.originalID = bean.miniProgramGh
                                    // Video shares to a friend ignore bean.miniProgramPath and use
                                    // a fixed mini-program page keyed by videoId.
                                    mShareBean?.shareLink = "pages/douyinVideo/douyinVideo?videoId=" + mShareBean!!.id
                                    mShareBean?.pyqLink = mVideoOutLink + "?videoId=" + mShareBean?.id + "&type=" + mType
                                    mShareBean?.shareType = mShareBean?.shareType?.plus(8)!!
                                    mShareBean?.wxMiniProgramType = bean.miniProgramType
                                    mShareBean?.shareModuleType = ShareDomain.ShareModuleType.VIDEO
                                    mShareBean?.shareModuleId = mShareBean?.id!!
                                    mShareBean?.shareContentType = CodeUtil.getShareContentType(bean.shareWay)
                                }
                            }
                            startShare(Wechat.NAME)
                        }
                    })

            }
            // The Moments path marks the report as "web" and uses getShareFlag, so video is
            // requested as "video" here.
            mLlWxMomentBox.click {
                reqBean.shareForm = "web"
                if (mShareBean == null) return@click
                SharedHelper.startShare(
                    getShareFlag(),
                    object : SharedHelper.Listener {
                        override fun onSuccess(bean: ShareWxProgramDomain?) {
                            if (bean == null) return
                            when (mType) {
                                1 -> {
                                    // Types 1 and 2 both point shareLink and pyqLink at the same
                                    // web detail page, built from mProductId and mType.
                                    mShareBean?.shareLink = "https://webapp.share-site.example/webapp/dynamic-details.html?productId=" + mProductId + "&type=" + mType
                                    mShareBean?.pyqLink = "https://webapp.share-site.example/webapp/dynamic-details.html?productId=" + mProductId + "&type=" + mType
                                    mShareBean?.shareType = mShareBean?.shareType?.plus(8)!!
                                    mShareBean?.shareModuleId = mShareBean?.id!!
                                    mShareBean?.shareContentType = CodeUtil.getShareContentType(bean.shareWay)
                                }
                                2 -> {
                                    mShareBean?.shareLink = "https://webapp.share-site.example/webapp/dynamic-details.html?productId=" + mProductId + "&type=" + mType
                                    mShareBean?.pyqLink = "https://webapp.share-site.example/webapp/dynamic-details.html?productId=" + mProductId + "&type=" + mType
                                    mShareBean?.shareType = mShareBean?.shareType?.plus(8)!!
                                    mShareBean?.wxMiniProgramType = bean.miniProgramType
                                    mShareBean?.shareModuleId = mShareBean?.id!!
                                    mShareBean?.shareContentType = CodeUtil.getShareContentType(bean.shareWay)
                                }
                                3 -> {
                                    // For video, the web link is built the same way as for types 1
                                    // and 2, but pyqLink is left unchanged.
                                    mShareBean?.originalID = bean.miniProgramGh
                                    mShareBean?.shareType = mShareBean?.shareType?.plus(8)!!
                                    mShareBean?.wxMiniProgramType = bean.miniProgramType
                                    mShareBean?.shareModuleType = ShareDomain.ShareModuleType.VIDEO
                                    mShareBean?.shareModuleId = mShareBean?.id!!
                                    mShareBean?.shareContentType = CodeUtil.getShareContentType(bean.shareWay)
                                    val shareLink = "https://webapp.share-site.example/webapp/dynamic-details.html?productId=" + mProductId + "&type=" + mType
                                    mShareBean?.shareLink = shareLink
                                }
                            }
                            startShare(WechatMoments.NAME)
                        }
                    })
            }
            // The request depends on the current mIsCollect, and the dialog closes whether or not
            // a response arrives. mIsCollect itself is not changed here, so the host must learn
            // the new state through onCollectSuccess (1 after add, 0 after remove).
            mLlFollowBox.click {
                if (mIsCollect == 0) {
                    MomentHelper.addCollect(mProductId, mType, 0, object : MomentHelper.ListenerImpl() {
                        override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                            if (resp != null) {
                                mListener?.onCollectSuccess(1)
                                MyViewTool.showToast(resp.message)
                            }
                            dismiss()
                        }
                    })
                } else {
                    MomentHelper.removeCollect(mProductId, mType, 0, object : MomentHelper.ListenerImpl() {
                        override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                            if (resp != null) {
                                mListener?.onCollectSuccess(0)
                                MyViewTool.showToast(resp.message)
                            }
                            dismiss()
                        }
                    })
                }
            }
            // Passes every value as a string to the chat-friend picker, with isProduct fixed at
            // "0". It then records the share and closes with dismissAllowingStateLoss, since the
            // activity may already be moving to the picker.
            mLlFriendBox.click {
                val map = HashMap<String, String>()
                map["isProduct"] = "0"
                map["msgEvent"] = "event_moment"
                map["productId"] = mProductId.toString()
                map["type"] = mType.toString()
                map["imageUrl"] = mMomentImageUrl ?: ""
                map["text"] = mMomentTextContent ?: ""
                map["memberShareDataId"] = memberShareDataId ?: ""
                CommonUtils.openChooseChatFriendActivity(requireActivity(), map)
                addShareDataByFriend()
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Reports a chat-friend share with shareForm "app" and a friend_ prefixed type: 1 gives
     * friend_text, 2 gives friend_image and anything else gives friend_video. The two requests run
     * independently, and only updateShareCount, with a non-null response, triggers
     * onSharedSuccess.
     */
    private fun addShareDataByFriend() {
        reqBean.shareForm = "app"
        when (this.mType) {
            1 -> {
                reqBean.shareType = "friend_text"
            }
            2 -> {
                reqBean.shareType = "friend_image"
            }
            else -> {
                reqBean.shareType = "friend_video"
            }
        }
        reqBean.shareObjId = mProductId
        reqBean.memberId = UserHelper.getMemberId()
        reqBean.memberShareDataId = memberShareDataId
        reqBean.os = MyViewTool.getOS()
        SharedHelper.addShareData(reqBean,
            object : SharedHelper.UpdateShareListener {
                override fun onSuccess(resp: BaseResp?) {
                    Logger.e("AppLog", "分享addSharedData成功")
                }
            }
        )

        SharedHelper.updateShareCount(mProductId, mType, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                resp?.also {
                    mListener?.onSharedSuccess(mTvShareSize)
                }
            }
        })
    }

    /**
     * 分享跳转
     */
    private fun startShare(name: String) {
        // Builds the ShareSDK parameters from mShareBean for the platform name given (Wechat or
        // WechatMoments). It reports the share and then calls platform.share and dismisses,
        // without waiting for the report requests.
        val sp = Platform.ShareParams()
        val platform = ShareSDK.getPlatform(name)
        // 标题
        sp.setTitle(mShareBean?.title)
        // A title longer than 10 characters keeps its first 11 plus "...". For example, a
        // 15-character title becomes 11 characters plus "...", 14 in total. A title of 10 or fewer
        // characters is kept whole.
        if (mShareBean?.title!!.length > 10) {
            sp.setTitle(mShareBean?.title!!.substring(0, 11) + "...")
        } else {
            sp.setTitle(mShareBean?.title)
        }
        // An empty or null title falls back to the app name.
        if (TextUtils.isEmpty(sp.getTitle())) {
            sp.setTitle(CommonUtils.getString(R.string.app_name))
        }
        // 描述
        if ((mShareBean?.desc?.length ?: 0) > 10) {
            sp.setText(mShareBean?.desc!!.substring(0, 11))
        } else {
            sp.setText(mShareBean?.desc)
        }
        // The text that ends up set is the full description, which replaces the value set by the
        // if/else just above.
        sp.setText(mShareBean?.desc)
        // With no image URL, a text moment sent to a WeChat friend gets its title drawn onto the
        // share background as a bitmap, with CR and LF turned into spaces. Every other case uses
        // the member's head image. A non-empty URL is used directly.
        if (mShareBean?.url.isNullOrEmpty()) {
            if (mType == 1) {
                if (name == Wechat.NAME) {
                    var title = mShareBean?.title ?: ""
                    title = title.replace("\r", " ").replace("\n", " ")
                    sp.setImageData(CommonUtils.textToBitmap(title, R.drawable.img_text_share_bg, requireActivity()))
                } else {
                    sp.setImageUrl(UserHelper.getMemberHeadImg())
                }
            } else {
                sp.setImageUrl(UserHelper.getMemberHeadImg())
            }
        } else {
            sp.setImageUrl(mShareBean?.url)
        }
        // For text moments sent to a WeChat friend, the title bitmap is set even when a URL image
        // was chosen above, so both image fields are filled.
        if (mType == 1) {
            // 文字动态分享给微信好友时，把标题绘制成图片
            if (name == Wechat.NAME) {
                val title = mShareBean?.title!!.replace("\r", " ").replace("\n", " ")
                sp.setImageData(CommonUtils.textToBitmap(title, R.drawable.img_text_share_bg, requireActivity()))
            }
        }

        // 分享站点
        sp.setSite(CommonUtils.getString(R.string.app_name))
        // A fresh id for this share. It is sent both as the shareId URL parameter and as
        // reqBean.memberShareDataId, which lets the link and the report be matched.
        val shareId = MD5Util.md5(UserHelper.getMemberId()?.toString() + System.currentTimeMillis())
        val map: HashMap<String, Any> = HashMap()
        map["shareId"] = shareId
        // Names other than the two WeChat platforms get no URL or share type.
        when (name) {
            Wechat.NAME -> {
                shareWxMini(sp, map)
            }
            WechatMoments.NAME -> {
                shareWxMoments(sp, map)
            }
        }

        // Maps 1 to text, 2 to image and any other value to video. shareForm has already been set
        // by the click handler that led here.
        if (mType == 1) {
            reqBean.shareType = "text"
        } else if (mType == 2) {
            reqBean.shareType = "image"
        } else { //视频
            reqBean.shareType = "video"
        }
        reqBean.shareObjId = mProductId
        reqBean.memberId = UserHelper.getMemberId()
        reqBean.memberShareDataId = shareId
        reqBean.os = MyViewTool.getOS()
        SharedHelper.addShareData(reqBean,
            object : SharedHelper.UpdateShareListener {
                override fun onSuccess(resp: BaseResp?) {
                    Logger.e("AppLog", "分享addSharedData成功")
                }
            }
        )
        SharedHelper.updateShareCount(mProductId, mType, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                resp?.also {
                    mListener?.onSharedSuccess(mTvShareSize)
                }
            }
        })
        platform.share(sp)
        dismiss()
    }

    /**
     * 分享小程序 weixin
     */
    private fun shareWxMini(sp: Platform.ShareParams, urlBaseParams: HashMap<String, Any>?) {
        // Adds isFromApp=1 to the caller's map, and then uses the same built link as both the URL
        // and the mini-program path.
        Logger.e("MiniLog", "share 小程序")
        urlBaseParams!!["isFromApp"] = 1
        sp.setUrl(buildUrl(mShareBean?.shareLink ?: "", urlBaseParams))
        // A wxMiniProgramType of -1 is sent as 0. Any other value is passed on unchanged.
        if (mShareBean!!.wxMiniProgramType != -1) {
            sp.setWxMiniProgramType(mShareBean!!.wxMiniProgramType)
        } else {
            sp.setWxMiniProgramType(0)
        }
        sp.setWxPath(buildUrl(mShareBean?.shareLink ?: "", urlBaseParams))

        // The bean's originalID is used as the mini-program user name when it is non-empty.
        if (!TextUtils.isEmpty(mShareBean?.originalID)) {
            sp.setWxUserName(mShareBean?.originalID)
        } else {
            sp.setWxUserName("YOUR_MINI_PROGRAM_ORIGINAL_ID")
        }
        // Asks WeChat to return a share ticket, and marks the share as a mini-program card.
        sp.setWxWithShareTicket(true)
        // 此分享为微信小程序分享
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM)
    }

    /**
     * 分享到微信朋友圈
     */
    private fun shareWxMoments(sp: Platform.ShareParams, map: HashMap<String, Any>) {
        // Adds wayType=work beside shareId, and uses the same built link for both the page URL and
        // the title URL.
        map["wayType"] = "work"
        sp.setUrl(buildUrl(mShareBean?.shareLink ?: "", map))
        sp.setSiteUrl("http://share-site.example/")

        sp.setTitleUrl(buildUrl(mShareBean!!.shareLink ?: "", map))
        // 此分享为网页分享
        sp.setShareType(Platform.SHARE_WEBPAGE)
    }

    /**
     * 把参数拼接到链接后面
     */
    private fun buildUrl(shareLink: String, urlBaseParams: HashMap<String, Any>?): String {
        // Appends each map entry as key=value, with no URL encoding, and drops the trailing "&".
        // Example: "a?x=1" with shareId=abc gives "a?x=1&shareId=abc&" and then
        // "a?x=1&shareId=abc". A null or empty map returns the link unchanged. The key order
        // follows HashMap iteration.
        var shareLink = shareLink
        if (urlBaseParams.isNullOrEmpty()) return shareLink
        if (!shareLink.contains("?")) {
            shareLink += "?"
        } else {
            shareLink += "&"
        }
        for (key in urlBaseParams!!.keys) {
            shareLink += key + "=" + urlBaseParams[key] + "&"
        }
        return shareLink.substring(0, shareLink.lastIndexOf("&"))
    }

    /**
     * Used only by the Moments path. Types 1 and 2 ask for friendCircle settings, and anything
     * else asks for video.
     */
    private fun getShareFlag(): String {
        return if (mType == 1 || mType == 2) "friendCircle" else "video"
    }

    fun setListener(listener: Listener?): SharedMomentDialog {
        mListener = listener
        return this
    }

    /**
     * onSharedSuccess receives the view given to setTvShareSize, which may be null.
     * onCollectSuccess receives the new collect state.
     */
    interface Listener {
        fun onSharedSuccess(tv: TextView?)
        fun onCollectSuccess(isCollect: Int)
    }

    companion object {
        /**
         * 分享动态/图文 或者作品
         */
        @JvmStatic
        fun newInstance(productId: Int, type: Int): SharedMomentDialog {
            // The only place mType is set, so every dialog must be created through this factory
            // for the type-dependent branches to work.
            val dialog = SharedMomentDialog()
            dialog.mProductId = productId
            dialog.mType = type
            return dialog
        }
    }
}

/*
 * A bottom-sheet dialog that shares a match work or video to WeChat chat as a mini program card,
 * to WeChat Moments as a web page, or to an in-app friend, and records each share with the
 * backend. Callers create it with newInstance and chain setters (share bean, text, image,
 * listener) before showing it. convertView binds the views and click handlers. The WeChat handlers
 * rewrite link fields on the shared ShareBean according to mType, then call startShare, which
 * fills the ShareSDK params through shareWxMini or shareWxMoments, sends tracking through
 * SharedHelper, shares and dismisses.
 */
package com.pridetro.dance.dialog

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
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
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.domain.home.ShareWxProgramDomain

/**
 * 关于“赛事详情”的分享工作类
 */
class SharedMatchDialog : BaseDialogFragment() {

    /**
     * Only product id and type are stored here; every other value comes from the chained setters,
     * each of which returns this.
     */
    companion object {
        @JvmStatic
        fun newInstance(productId: Int, type: Int) = SharedMatchDialog()
            .apply {
                this.mProductId = productId
                this.mType = type
            }
    }

    /**
     * Assigned only in convertView, so the click handlers rely on convertView having run with a
     * non-null holder.
     */
    private lateinit var mLlWxFriendBox: LinearLayout
    private lateinit var mLlWxMomentBox: LinearLayout
    private lateinit var mLlFollowBox: LinearLayout
    private lateinit var mLlFriendBox: LinearLayout
    private lateinit var mTvCancel: TextView
    private lateinit var mTvFollow: TextView
    private lateinit var mIvFollow: ImageView

    /**
     * Called with mTvShareSize only when updateShareCount answers with a non-null response.
     */
    private var mListener: Listener? = null

    /**
     * 图文下的视频ID
     */
    private var mMatchVideoId = 0

    /**
     * 朋友圈分享所使用 封面图片的url
     */
    private var mMomentImageUrl: String? = null

    /**
     * Sent as matchVideoId in the in-app friend map.
     */
    fun setMatchVideoId(matchVideoId: Int): SharedMatchDialog {
        this.mMatchVideoId = matchVideoId
        return this
    }

    /**
     * A null argument is stored as an empty string, so the field is non-null after this setter has
     * run.
     */
    fun setMomentImageUrl(momentImageUrl: String?): SharedMatchDialog {
        this.mMomentImageUrl = momentImageUrl ?: ""
        return this
    }

    /**
     * 朋友圈分享所使用 文字分享的标题
     */
    private var mMomentTextTitle: String? = null
    fun setMomentTextTitle(momentTextTitle: String?): SharedMatchDialog {
        this.mMomentTextTitle = momentTextTitle ?: ""
        return this
    }

    /**
     * 朋友圈分享所使用 文字分享的描述
     */
    private var mMomentTextContent: String? = null
    fun setMomentTextContent(momentTextContent: String?): SharedMatchDialog {
        this.mMomentTextContent = momentTextContent ?: ""
        return this
    }

    /**
     * 朋友圈分享所使用 除上面四个参数之外其他参数封装
     */
    private var momentMap = HashMap<String, String>()
    /**
     * Copies the given entries into this dialog's own map, so later edits to the argument are not
     * seen here.
     */
    fun setMomentMap(momentMap: HashMap<String, String>): SharedMatchDialog {
        this.momentMap.clear()
        this.momentMap.putAll(momentMap)
        return this
    }

    /**
     * Chooses the branch in every handler: 2 and 3 rewrite the share links, and for tracking 1
     * maps to text, 2 to image and any other value to video.
     */
    var mProductId: Int = 0

    var mType: Int = 0

    /**
     * Set only through setTvShareSize and handed back to the listener after the share count
     * update.
     */
    private lateinit var mTvShareSize: TextView

    fun setTvShareSize(tvShareSize: TextView): SharedMatchDialog {
        this.mTvShareSize = tvShareSize
        return this
    }

    /**
     * Appended as isImage to the mini program path in the type 2 branch.
     */
    var mProductStyle = ""
    fun setProductStyle(productStyle: String): SharedMatchDialog {
        this.mProductStyle = productStyle
        return this
    }

    /**
     * Changed in place by the click handlers before startShare reads title, desc, url, shareLink,
     * originalID and wxMiniProgramType from it; both WeChat buttons do nothing while it is null.
     */
    var mShareBean: ShareBean? = null

    /**
     * One request object is reused for every share from this dialog: shareForm is set by the click
     * handlers, and the remaining fields are overwritten in startShare or addShareDataByFriend
     * before each send.
     */
    val reqBean = ReqAddShareDataBean()

    fun setShareBean(shareBean: ShareBean): SharedMatchDialog {
        this.mShareBean = shareBean
        return this
    }

    /**
     * Base of pyqLink in the type 2 branches, followed by productId and type.
     */
    var mImgTextOutLink = "https://webapp.dancehub.example/pages/momentDetails/momentDetails"

    /**
     * Base of pyqLink in the type 3 mini program branch, followed by videoId and type.
     */
    var mVideoOutLink = "https://webapp.dancehub.example/pages/douyinVideo/douyinVideo"
    private var mProductLink = "https://webapp.dancehub.example/pages/competitionWorks/competitionWorks"

    private var mIsVideo: Boolean = false
    fun setIsVideo(isVideo: Boolean): SharedMatchDialog {
        this.mIsVideo = isVideo
        // When isVideo is true, this forces the video branch (3) and overrides any type passed to newInstance.
        if (isVideo) mType = 3
        return this
    }

    // 要分享的内容在当前列表的位置
    private var mPosition = -1
    fun setPosition(position: Int): SharedMatchDialog {
        this.mPosition = position
        return this
    }

    /**
     * Made once per convertView and sent with friend shares; WeChat shares use a fresh shareId
     * from startShare instead.
     */
    private var memberShareDataId: String? = null

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        setShowBottom(true)
        // 会员id + 时间戳 的md5码，用于分享的唯一码
        memberShareDataId = MD5Util.md5(UserHelper.getMemberId().toString() + System.currentTimeMillis())
        // The id above is computed before this check, so it exists even when no views are bound.
        if (holder == null) return
        mLlWxFriendBox = holder.getView(R.id.ll_wx_friend_box)
        mLlWxMomentBox = holder.getView(R.id.ll_wx_moment_box)
        mLlFollowBox = holder.getView(R.id.ll_follow_box)
        mLlFriendBox = holder.getView(R.id.ll_friend_box)
        mTvCancel = holder.getView(R.id.tv_cancel)
        mIvFollow = holder.getView(R.id.iv_follow)
        mTvFollow = holder.getView(R.id.tv_follow)
        mLlFollowBox.gone()
        mLlFriendBox.visible()
        mTvCancel.click {
            dismiss()
        }
        // Consent is reported to MobSDK before any button can reach ShareSDK.
        MobSDK.submitPolicyGrantResult(true)
        mLlWxFriendBox.click {
            if (mShareBean == null) return@click
            reqBean.shareForm = "xcx"
            var title: String
            // Key passed to SharedHelper.startShare: type 2 asks for competitionWorks, any other
            // type for douyinVideo.
            title = if (mType == 2) {
                "competitionWorks"
            } else {
                "douyinVideo"
            }
            SharedHelper.startShare(title, object : SharedHelper.Listener {
                override fun onSuccess(shareWxProgramDomain: ShareWxProgramDomain?) {
                    // A null result ends here, so no links change and nothing is shared.
                    if (shareWxProgramDomain == null) return
                    when (mType) {
                        // Example: with miniProgramPath "p", mProductId 5 and mProductStyle "1",
                        // shareLink becomes "p?productId=5&type=2&isImage=1", and shareType gets 8
                        // added.
                        2 -> {
                            mShareBean?.originalID = shareWxProgramDomain.miniProgramGh
                            // 跳转到图文详情
                            mShareBean?.shareLink = shareWxProgramDomain.miniProgramPath + "?productId=" + mProductId + "&type=2&isImage=" + mProductStyle
                            mShareBean?.pyqLink = mImgTextOutLink + "?productId=" + mShareBean?.id + "&type=" + mType
                            mShareBean?.shareType = mShareBean?.shareType?.plus(8)!!
                            mShareBean?.wxMiniProgramType = shareWxProgramDomain.miniProgramType
                            mShareBean?.shareModuleId = mShareBean?.id!!
                            mShareBean?.shareContentType = CodeUtil.getShareContentType(shareWxProgramDomain.shareWay)
                        }
                        // Uses a fixed relative path with the bean id as videoId instead of the
                        // returned miniProgramPath, and tags the module as VIDEO; any type besides
                        // 2 and 3 shares the links the bean already holds.
                        3 -> {
                            mShareBean?.originalID = shareWxProgramDomain.miniProgramGh
                            // 跳转到视频详情
                            mShareBean?.shareLink = "pages/douyinVideo/douyinVideo?videoId=" + mShareBean!!.id
                            mShareBean?.pyqLink = mVideoOutLink + "?videoId=" + mShareBean?.id + "&type=" + mType
                            mShareBean?.shareType = mShareBean?.shareType?.plus(8)!!
                            mShareBean?.wxMiniProgramType = shareWxProgramDomain.miniProgramType
                            mShareBean?.shareModuleType = ShareDomain.ShareModuleType.VIDEO
                            mShareBean?.shareModuleId = mShareBean?.id!!
                            mShareBean?.shareContentType = CodeUtil.getShareContentType(shareWxProgramDomain.shareWay)
                        }
                    }
                    // Runs only inside this callback, so the mini program share waits for the
                    // lookup to succeed.
                    startShare(Wechat.NAME)
                }
            })
        }
        // Types 2 and 3 both point shareLink at the same dynamic-details page built from
        // mProductId and mType; any other type keeps the bean's shareLink, which shareWxMoments
        // requires to be non-null.
        mLlWxMomentBox.click {
            if (mShareBean == null) return@click
            reqBean.shareForm = "web"
            if (mType == 2) {
                mShareBean?.shareLink = "https://webapp.dancehub.example/webapp/dynamic-details.html?productId=$mProductId&type=$mType"
                mShareBean?.pyqLink = mImgTextOutLink + "?productId=" + mShareBean?.id + "&type=" + mType
                mShareBean?.shareType = mShareBean?.shareType?.plus(8)!!
                mShareBean?.shareModuleId = mShareBean?.id!!
            } else if (mType == 3) {
                mShareBean?.shareType = mShareBean?.shareType?.plus(8)!!
                mShareBean?.shareModuleType = ShareDomain.ShareModuleType.VIDEO
                mShareBean?.shareModuleId = mShareBean?.id!!
                val url = "https://webapp.dancehub.example/webapp/dynamic-details.html?productId=$mProductId&type=$mType"
                mShareBean?.shareLink = url
            }
            startShare(WechatMoments.NAME)
        }
        // Passes the map to the friend chooser, records the share and dismisses, allowing state
        // loss.
        mLlFriendBox.click {
            val map = HashMap<String, String>().apply {
                put("isProduct", "1")
                put("msgEvent", "event_moment")
                put("productId", mProductId.toString())
                put("type", mType.toString())
                put("imageUrl", mMomentImageUrl ?: "")
                put("title", mMomentTextTitle ?: "")
                put("text", mMomentTextContent ?: "")
                put("matchVideoId", mMatchVideoId.toString())
                put("memberShareDataId", memberShareDataId ?: "")
            }
            CommonUtils.openChooseChatFriendActivity(requireActivity(), map)
            addShareDataByFriend()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Mirrors the tracking in startShare but with form "app", a "friend_" share type and the
     * dialog-level memberShareDataId; for example mType 1 sends "friend_text".
     */
    private fun addShareDataByFriend() {
        reqBean.shareForm = "app"
        reqBean.shareType = when (mType) {
            1 -> {
                "friend_text"
            }
            2 -> {
                "friend_image"
            }
            else -> {
                "friend_video"
            }
        }
        reqBean.shareObjId = mProductId
        reqBean.memberId = UserHelper.getMemberId()
        reqBean.memberShareDataId = memberShareDataId
        reqBean.os = MyViewTool.getOS()

        // The two requests are sent independently; the add result is only logged.
        SharedHelper.addShareData(reqBean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("LHF", "分享addSharedData成功")
            }
        })
        SharedHelper.updateShareCount(
            mProductId,
            mType,
            object : SharedHelper.UpdateShareListener {
                override fun onSuccess(resp: BaseResp?) {
                    resp?.let {
                        mListener?.onSharedSuccess(mTvShareSize)
                    }
                }
            }
        )
    }

    /**
     * ShareSDK分享
     */
    fun startShare(platformName: String) {
        // Uses the bean's url as image, or the member's head image when that url is null or empty,
        // and makes a new shareId from member id and current time for each call.
        val sp = Platform.ShareParams()
        val platform = ShareSDK.getPlatform(platformName)
        sp.title = mShareBean?.title
        sp.text = mShareBean?.desc
        if (mShareBean?.url.isNullOrEmpty()) {
            sp.imageUrl = UserHelper.getMemberHeadImg()
        } else {
            sp.imageUrl = mShareBean?.url
        }
        sp.site = CommonUtils.getString(R.string.app_name)
        val shareId = MD5Util.md5(UserHelper.getMemberId().toString() +
                System.currentTimeMillis())
        val map = HashMap<String, Any>()
        map["shareId"] = shareId
        // Any other platform name gets only the common fields set above.
        if (platformName == Wechat.NAME) {
            // NAME_WECHATFRIENDS
            shareWxMini(sp, map)
        } else if (platformName == WechatMoments.NAME) {
            // NAME_WECHATMOMENTS
            shareWxMoments(sp, map)
        }

        // For example mType 3 gives "video"; shareForm keeps the value set by the clicked handler.
        reqBean.shareType = when (mType) {
            1 -> {
                "text"
            }
            2 -> {
                "image"
            }
            else -> {
                "video"
            }
        }
        reqBean.shareObjId = mProductId
        reqBean.memberId = UserHelper.getMemberId()
        reqBean.memberShareDataId = shareId
        reqBean.os = MyViewTool.getOS()

        // Tracking goes out before platform.share is called, so it is sent whatever the share's
        // outcome.
        SharedHelper.addShareData(reqBean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("LHF", "分享addSharedData成功")
            }
        })
        SharedHelper.updateShareCount(
            mProductId,
            mType,
            object : SharedHelper.UpdateShareListener {
                override fun onSuccess(resp: BaseResp?) {
                    resp?.let {
                        mListener?.onSharedSuccess(mTvShareSize)
                    }
                }
            }
        )
        // The share is started before the dialog is dismissed, and an exception from dismiss is
        // swallowed.
        platform.share(sp)
        try {
            dismiss()
        } catch (ignored: Exception) {
            // 忽略 dismiss 可能抛出的异常
        }
    }

    /**
     *  分享小程序
     */
    private fun shareWxMini(
        sp: Platform.ShareParams,
        urlBaseParams: HashMap<String, Any>
    ) {
        Logger.e("LHF", "share 小程序")
        // wxPath  此为消息点击后跳转的小程序路径
        urlBaseParams.put("isFromApp", System.currentTimeMillis())
        sp.url = buildUrl(mShareBean?.shareLink ?: "", urlBaseParams)
        // Both -1 and a null bean give type 0; any other value passes through.
        if (mShareBean?.wxMiniProgramType == -1) {
            sp.wxMiniProgramType = 0
        } else {
            sp.wxMiniProgramType = mShareBean?.wxMiniProgramType ?: 0
        }
        sp.wxPath = buildUrl(mShareBean?.shareLink ?: "", urlBaseParams)
        // A null or empty originalID falls back to the fixed user name below.
        if (!TextUtils.isEmpty(mShareBean?.originalID)) {
            sp.wxUserName = mShareBean?.originalID
        } else {
            sp.wxUserName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"
        }
        sp.wxWithShareTicket = true
        sp.shareType = Platform.SHARE_WXMINIPROGRAM
    }

    /**
     * 分享微信朋友圈
     */
    private fun shareWxMoments(sp: Platform.ShareParams, map: HashMap<String, Any>) {
        Logger.e("LHF", "share NAME_WECHATMOMENTS")
        // url and titleUrl get the same link with shareId and wayType appended.
        map["wayType"] = "match"
        sp.url = buildUrl(mShareBean!!.shareLink!!, map)

        sp.siteUrl = "http://dancehub.example/"
        sp.titleUrl = buildUrl(mShareBean!!.shareLink!!, map)
        sp.shareType = Platform.SHARE_WEBPAGE
    }

    /**
     * 拼接发送链接
     */
    private fun buildUrl(url: String, urlBaseParams: HashMap<String, Any>?): String {
        // Example: "a?x=1" with shareId s and wayType match gives "a?x=1&shareId=s&wayType=match";
        // keys follow HashMap order and values are appended as given, without encoding. A null or
        // empty map returns the url unchanged.
        var url = url
        if (urlBaseParams == null || urlBaseParams.isEmpty()) {
            return url
        }
        url = if (!url.contains("?")) {
            "$url?"
        } else {
            "$url&"
        }
        for (key in urlBaseParams.keys) {
            url += key + "=" + urlBaseParams[key] + "&"
        }
        // Drops the trailing "&" left by the loop.
        return url.substring(0, url.lastIndexOf("&"))
    }

    fun setListener(listener: Listener?): SharedMatchDialog {
        mListener = listener
        return this
    }

    override fun intLayoutId() = R.layout.dialog_shared

    /**
     * Implemented by the caller to refresh its share count view after a counted share.
     */
    interface Listener {
        fun onSharedSuccess(tv: TextView?)
    }
}

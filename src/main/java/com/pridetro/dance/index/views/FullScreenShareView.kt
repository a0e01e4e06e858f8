/*
 * Shows a share panel for a video with buttons for WeChat chat, WeChat Moments, collecting, in-app
 * friend sharing and a blank area that closes it. Callers configure it with chained setters and a
 * Listener; the two WeChat buttons do nothing until setShareBean has supplied a bean. Each WeChat
 * tap first fetches mini-program settings through SharedHelper.startShare, writes them into the
 * shared ShareBean, and then calls startShare. startShare builds ShareSDK parameters, posts share
 * records through SharedHelper and hands off to the WeChat platform. The collect button toggles
 * mIsCollect through MomentHelper, and most paths end by asking the listener to dismiss.
 */
package com.pridetro.dance.index.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.bumptech.glide.Glide
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.mob.MobSDK
import com.pridetro.dance.R
import com.pridetro.dance.business.share.ShareDomain
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper

class FullScreenShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Fixed at 3, so every mType switch below takes its else branch: the "douyinVideo" and "video"
     * flags, the "video" and "friend_video" share types, and no text bitmap.
     */
    private val mType: Int = 3
    private var mTvShareSize: TextView? = null
    private var mProductId: Int = 0
    private var mIsCollect: Int = 0
    private var mShareBean: ShareBean? = null
    private var mIsProduct = false
    private var mProductStyle: String = ""
    /**
     * Computed once per view as MD5 of member id plus construction time, so every in-app friend
     * share from this view reuses it, unlike startShare, which makes a fresh id per call.
     */
    private val memberShareDataId: String = MD5Util.md5(UserHelper.getMemberId().toString() + System.currentTimeMillis())

    private var mMomentImageUrl: String? = null
    private var mMomentTextContent: String? = null

    private val mLlWxFriendBox: LinearLayout
    private val mLlWxMomentBox: LinearLayout
    private val mLlFollowBox: LinearLayout
    private val mLlFriendBox: LinearLayout
    private val mTvCancel: TextView
    private val mIvFollow: ImageView
    private val mTvFollow: TextView
    private val mViewBlank: View

    private val mImgTextOutLink = "https://webapp.share-host.example/pages/momentDetails/momentDetails"
    private val mVideoOutLink = "https://webapp.share-host.example/pages/douyinVideo/douyinVideo"

    private var mListener: Listener? = null
    /**
     * One request object is reused by all share paths; each path overwrites shareForm, shareType,
     * shareObjId, memberId, memberShareDataId and os before posting it.
     */
    var reqBean = ReqAddShareDataBean()
    private val mProductLink = "https://webapp.share-host.example/pages/competitionWorks/competitionWorks"

    private var mPosition: Int = -1

    /**
     * Inflating with this as root attaches the layout's children directly to this LinearLayout, so
     * the findViewById calls below resolve against it.
     */
    init {
        LinearLayout.inflate(context, R.layout.view_video_full_screen_share, this)
        mLlWxFriendBox = findViewById(R.id.ll_wx_friend_box)
        mLlWxMomentBox = findViewById(R.id.ll_wx_moment_box)
        mLlFollowBox = findViewById(R.id.ll_follow_box)
        mLlFriendBox = findViewById(R.id.ll_friend_box)
        mTvCancel = findViewById(R.id.tv_cancel_share)
        mIvFollow = findViewById(R.id.iv_follow)
        mTvFollow = findViewById(R.id.tv_follow)
        mViewBlank = findViewById(R.id.view_blank)
        // The in-app friend button starts hidden; its click handler only runs if something makes
        // it visible.
        mLlFriendBox.visibility = View.GONE
        // Reports privacy consent to MobSDK before any ShareSDK platform is used by startShare.
        MobSDK.submitPolicyGrantResult(true)
        setClickListener()
    }

    fun setProductId(mProductId: Int): FullScreenShareView {
        this.mProductId = mProductId
        return this
    }

    fun setMomentImageUrl(mMomentImageUrl: String?): FullScreenShareView {
        this.mMomentImageUrl = mMomentImageUrl
        return this
    }

    fun setMomentTextContent(mMomentTextContent: String?): FullScreenShareView {
        this.mMomentTextContent = mMomentTextContent
        return this
    }

    fun setTvShareSize(mTvShareSize: TextView?): FullScreenShareView {
        this.mTvShareSize = mTvShareSize
        return this
    }

    fun setProductStyle(mProductStyle: String): FullScreenShareView {
        this.mProductStyle = mProductStyle
        return this
    }

    fun setIsProduct(mIsProduct: Boolean): FullScreenShareView {
        this.mIsProduct = mIsProduct
        return this
    }

    /**
     * The bean must be non-null despite the nullable type, because the !! throws otherwise. It
     * also overwrites mProductId with the bean's id, so a later setProductId call wins over it.
     */
    fun setShareBean(mShareBean: ShareBean?): FullScreenShareView {
        this.mShareBean = mShareBean
        mProductId = mShareBean!!.id
        return this
    }

    /**
     * The icon and label are updated at once; any non-zero value counts as collected.
     */
    fun setIsCollect(mIsCollect: Int): FullScreenShareView {
        this.mIsCollect = mIsCollect
        if (this.mIsCollect == 0) {
            //如果未收藏  就显示收藏图片
            Glide.with(mIvFollow).load(R.drawable.img_not_collect).into(mIvFollow)
            mTvFollow.text = "收藏"
        } else {
            //如果已收藏 就显示已收藏图片
            Glide.with(mIvFollow).load(R.drawable.img_collected).into(mIvFollow)
            mTvFollow.text = "已收藏"
        }
        return this
    }

    fun setPosition(position: Int): FullScreenShareView {
        this.mPosition = position
        return this
    }

    private fun setClickListener() {
        mViewBlank.setOnClickListener {
            mListener?.onDismiss()
        }
        // shareForm is set before the null check, so reqBean changes even when no bean was
        // supplied.
        mLlWxFriendBox.setOnClickListener {
            reqBean.shareForm = "xcx"
            mShareBean ?: return@setOnClickListener
            SharedHelper.startShare(when (mType) {
                1, 2 -> {
                    "friendCircle"
                }
                else -> {
                    "douyinVideo"
                }
            }
                , object : SharedHelper.Listener {
                    override fun onSuccess(bean: ShareWxProgramDomain?) {
                        // A null settings response ends the flow silently: no share happens and
                        // the panel stays open.
                        bean ?: return
                        mShareBean!!.originalID = bean.miniProgramGh
                        // A relative mini-program page path; shareWxMini later appends shareId and
                        // isFromApp to it.
                        mShareBean!!.shareLink = "pages/douyinVideo/douyinVideo?videoId=${mShareBean!!.id}"
                        mShareBean!!.pyqLink = "${mVideoOutLink}?videoId=${mShareBean!!.id}&type=${mType}"
                        // Adds 8 to whatever the bean already holds on each successful callback,
                        // so two shares on one bean move it from 0 to 8 to 16.
                        mShareBean!!.shareType = mShareBean!!.shareType + 8
                        mShareBean!!.wxMiniProgramType = bean.miniProgramType
                        mShareBean!!.shareModuleType = ShareDomain.ShareModuleType.VIDEO
                        mShareBean!!.shareModuleId = mShareBean!!.id
                        mShareBean!!.shareContentType = CodeUtil.getShareContentType(bean.shareWay)
                        startShare(Wechat.NAME)
                    }
                })
        }
        // Differs from the chat button in its form ("web") and flag, and it replaces shareLink
        // with a web page URL instead of a mini-program path.
        mLlWxMomentBox.click {
            reqBean.shareForm = "web"
            mShareBean ?: return@click
            SharedHelper.startShare(getShareFlag(), object : SharedHelper.Listener {
                override fun onSuccess(bean: ShareWxProgramDomain?) {
                    bean ?: return
                    mShareBean?.originalID = bean.miniProgramGh
                    // Same +8 step as the chat path; the !! throws if the bean became null between
                    // the tap and the callback.
                    mShareBean?.shareType = mShareBean?.shareType?.plus(8)!!
                    mShareBean?.wxMiniProgramType = bean.miniProgramType
                    mShareBean?.shareModuleType = ShareDomain.ShareModuleType.VIDEO
                    mShareBean?.shareModuleId = mShareBean?.id!!
                    mShareBean?.shareContentType = CodeUtil.getShareContentType(bean.shareWay)

                    //在这个里面把 url更换
                    val url =
                        "https://webapp.share-host.example/webapp/dynamic-details.html?productId=$mProductId&type=$mType"
                    mShareBean?.shareLink = url
                    startShare(WechatMoments.NAME)
                }
            })
        }
        // The state flips only in onSuccess; failures leave mIsCollect, the icon and the panel
        // unchanged.
        mLlFollowBox.click {
            if (mIsCollect == 0) {//  0  未收藏
                MomentHelper.addCollect(mProductId, mType, 0, object : MomentHelper.ListenerImpl() {
                    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                        resp?.let {
                            mListener?.onCollectSuccess(1)
                            MyViewTool.showToast(it.message)
                        }
                        // Set even when resp is null, so the branch below always shows the
                        // collected state; the listener and toast only fire for a non-null resp.
                        mIsCollect = 1

                        //如果  未收藏  就显示收藏的图片
                        if (mIsCollect == 0) {
                            Glide.with(mIvFollow).load(R.drawable.img_not_collect)
                                .into(mIvFollow)
                            mTvFollow.text = "收藏"
                        } else {
                            Glide.with(mIvFollow).load(R.drawable.img_collected)
                                .into(mIvFollow)
                            mTvFollow.text = "已收藏"
                        }
                        mListener?.onDismiss()
                    }
                })
            } else {
                MomentHelper.removeCollect(mProductId, mType, 0, object : MomentHelper.ListenerImpl() {
                    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                        resp?.let {
                            mListener?.onCollectSuccess(0)
                            MyViewTool.showToast(it.message)
                        }
                        // Mirrors the add path: the state is forced to 0, so the uncollected icon
                        // and label are always shown.
                        mIsCollect = 0

                        //如果  未收藏  就显示收藏的图片
                        if (mIsCollect == 0) {
                            Glide.with(mIvFollow).load(R.drawable.img_not_collect)
                                .into(mIvFollow)
                            mTvFollow.text = "收藏"
                        } else {
                            Glide.with(mIvFollow).load(R.drawable.img_collected)
                                .into(mIvFollow)
                            mTvFollow.text = "已收藏"
                        }
                        mListener?.onDismiss()
                    }
                })
            }
        }
        mLlFriendBox.click {
            // Extras for the chat chooser; isProduct is always "0" here regardless of
            // setIsProduct, and null moment image or text become empty strings.
            val map = HashMap<String, String>().also {
                it["isProduct"] = "0"//是否是作品
                it["msgEvent"] = "event_moment"
                it["productId"] = "$mProductId"
                it["type"] = "$mType"//1 表示 文字  2 表示 图片  3 表示视频
                it["imageUrl"] = mMomentImageUrl ?: ""
                it["text"] = mMomentTextContent ?: ""
                it["memberShareDataId"] = memberShareDataId
            }
            CommonUtils.openChooseChatFriendActivity(context, map)
            // The share is recorded as soon as the chooser opens, before any friend is picked.
            addShareDataByFriend()
            mListener?.onDismiss()
        }
    }

    /**
     * Records an in-app friend share. It reuses the view-wide memberShareDataId, the same value
     * passed to the chooser, so the record matches the message sent.
     */
    private fun addShareDataByFriend() {
        reqBean.shareForm = "app"
        when (mType) {
            1 -> reqBean.shareType = "friend_text"
            2 -> reqBean.shareType = "friend_image"
            else -> reqBean.shareType = "friend_video"
        }
        reqBean.shareObjId = mProductId
        reqBean.memberId = UserHelper.getMemberId()
        reqBean.memberShareDataId = memberShareDataId
        reqBean.os = MyViewTool.getOS()
        SharedHelper.addShareData(reqBean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("ShareLog", "分享addSharedData成功")
            }
        })
        // The count TextView is handed back only for a non-null response, so the listener can
        // refresh it.
        SharedHelper.updateShareCount(mProductId, mType, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                resp?.let {
                    mListener?.onSharedSuccess(mTvShareSize)
                }
            }
        })
    }

    /**
     * Needs a non-null mShareBean with a non-null title; the !! on the title throws otherwise.
     */
    private fun startShare(name: String) {
        val sp: Platform.ShareParams = Platform.ShareParams()

        val wechat: Platform = ShareSDK.getPlatform(name)

        sp.title = mShareBean?.title
        // A title of 11 or more characters keeps its first 11 characters plus "...". For example,
        // 15 characters become 14, while exactly 11 characters stay whole and just gain the dots.
        if (mShareBean?.title!!.length > 10) {
            sp.title = mShareBean?.title!!.substring(0, 11) + "..."
        } else {
            sp.title = mShareBean?.title
        }
        // An empty title falls back to the app name.
        if (TextUtils.isEmpty(sp.title)) {
            sp.title = CommonUtils.getString(R.string.app_name)
        }
        if ((mShareBean?.desc?.length ?: 0) > 10) {
            sp.text = mShareBean?.desc!!.substring(0, 11)
        } else {
            sp.text = mShareBean?.desc
        }
        sp.text = mShareBean?.desc
        // The bean's url wins as the thumbnail. Without it, the member's head image is used, since
        // mType 3 never takes the bitmap branch.
        if (mShareBean?.url.isNullOrEmpty()) {
            if (mType == 1 && name == Wechat.NAME) {
                val sb = (mShareBean?.title ?: "").replace("\r", " ").replace("\n", " ")
                sp.imageData =
                    CommonUtils.textToBitmap(sb, R.drawable.img_text_share_bg, context)
            } else {
                sp.imageUrl = UserHelper.getMemberHeadImg()
            }
        } else {
            sp.imageUrl = mShareBean?.url
        }
        if (mType == 1 && name == Wechat.NAME) {
            val sb = mShareBean?.title!!.replace("\r", " ").replace("\n", " ")
            sp.imageData =
                CommonUtils.textToBitmap(sb, R.drawable.img_text_share_bg, context)
        }

        sp.site = CommonUtils.getString(R.string.app_name)

        // A fresh id per share, used both in the shared URL's query and as memberShareDataId,
        // which links the server record to the link that was sent.
        val shareId: String = MD5Util.md5(UserHelper.getMemberId().toString() + System.currentTimeMillis())

        val map = HashMap<String, Any>()
        map["shareId"] = shareId
        // Only the two WeChat names configure the params; any other name reaches wechat.share with
        // just title, text, image and site set.
        when (name) {
            Wechat.NAME -> {
                shareWxMini(sp, map)
            }
            WechatMoments.NAME -> {
                shareWxMoments(sp, map)
            }
        }

        when (mType) {
            1 -> reqBean.shareType = "text"
            2 -> reqBean.shareType = "image"
            else -> reqBean.shareType = "video"
        }
        reqBean.shareObjId = mProductId
        reqBean.memberId = UserHelper.getMemberId()
        reqBean.memberShareDataId = shareId
        reqBean.os = MyViewTool.getOS()
        // Both records are posted before wechat.share runs, and nothing waits for the share
        // result, so a cancelled share is still counted.
        SharedHelper.addShareData(reqBean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("ShareLog", "分享addSharedData成功")
            }
        })
        SharedHelper.updateShareCount(mProductId, mType, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                resp?.let {
                    mListener?.onSharedSuccess(mTvShareSize)
                }
            }
        })
        wechat.share(sp)

        mListener?.onDismiss()
    }

    /**
     * Example: shareLink "pages/douyinVideo/douyinVideo?videoId=5" becomes that path plus
     * "&shareId=…&isFromApp=1", in HashMap order. The same string is used as both url and wxPath.
     */
    private fun shareWxMini(sp: Platform.ShareParams, map: HashMap<String, Any>) {
        Logger.e("ShareMini", "share 小程序")
        map["isFromApp"] = 1
        sp.url = buildUrl(mShareBean?.shareLink ?: "", map)
        // -1 means no type was supplied and is mapped to 0.
        if (mShareBean!!.wxMiniProgramType != -1) {
            sp.wxMiniProgramType = mShareBean!!.wxMiniProgramType
        } else {
            sp.wxMiniProgramType = 0
        }
        sp.wxPath = buildUrl(mShareBean?.shareLink ?: "", map)//小程序页面路径
        // An empty originalID falls back to a fixed user name.
        if (!TextUtils.isEmpty(mShareBean?.originalID)) {
            sp.wxUserName = mShareBean?.originalID ?: null
        } else {
            sp.wxUserName = "YOUR_WX_MINI_PROGRAM_ID"
        }
        sp.setWxWithShareTicket(true)
        sp.shareType = Platform.SHARE_WXMINIPROGRAM
    }

    /**
     * Adds wayType to the same map that already holds shareId, so the web link carries both
     * parameters, and shares it as a web page.
     */
    private fun shareWxMoments(sp: Platform.ShareParams, map: HashMap<String, Any>) {
        map["wayType"] = "work"
        sp.url = buildUrl(mShareBean?.shareLink ?: "", map)
        sp.siteUrl = "http://share-host.example/"
        sp.titleUrl = buildUrl(mShareBean!!.shareLink ?: "", map)
        sp.shareType = Platform.SHARE_WEBPAGE
    }

    /**
     * Joins the parameters with "?" or "&" depending on whether the link already has a query. Each
     * pair is written as key=value&, and the last "&" is then cut. Example: "a?x=1" with {k=v}
     * gives "a?x=1&k=v". A null or empty map returns the link unchanged. Values go in through
     * toString without encoding.
     */
    private fun buildUrl(link: String, urlBaseParams: HashMap<String, Any>?): String {
        var link = link
        if (urlBaseParams == null || urlBaseParams.isEmpty()) {
            return link
        }
        if (!link.contains("?")) {
            link += "?"
        } else {
            link += "&"
        }
        for (key in urlBaseParams.keys) {
            link += key + "=" + urlBaseParams[key] + "&"
        }
        link = link.substring(0, link.lastIndexOf("&"))
        return link
    }

    /**
     * The Moments flag; for video it is "video", whereas the chat button sends "douyinVideo".
     */
    private fun getShareFlag(): String {
        return when (mType) {
            1, 2 -> {
                "friendCircle"
            }
            else -> {
                "video"
            }
        }
    }

    /**
     * onCollectSuccess receives 1 after a successful add and 0 after a remove. onSharedSuccess
     * receives the TextView from setTvShareSize, which may be null.
     */
    interface Listener {
        fun onDismiss()
        fun onSharedSuccess(tv: TextView?)
        fun onCollectSuccess(isCollect: Int)
    }

    /**
     * Passing null silences every callback, including dismissal.
     */
    fun setListener(listener: Listener?): FullScreenShareView {
        this.mListener = listener
        return this
    }
}

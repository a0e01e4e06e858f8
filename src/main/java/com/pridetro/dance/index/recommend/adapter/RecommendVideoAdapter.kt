/*
 * Binds a vertical feed of short videos, either ordinary posts or adverts, to RecyclerView rows.
 * Each row plays its video through a list player, preferring a local cache file when one is
 * usable. The row shows the author, the title and counts for likes, comments and shares. Taps lead
 * to follow, like, share, comment, profile and advert actions, and these edit the shared list
 * entries in place. Results go back to the host through two optional listeners. mPageEntryTime is
 * one adapter-wide timestamp that every bind overwrites, and it is handed to comment dialogs.
 */
package com.pridetro.dance.index.recommend.adapter

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZDataSource

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.UrlSchemeParams
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.dialog.RecommendVideoCommentDialog
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.index.bean.AdvertJsonBean
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.index.recommend.bean.resp.TikTokVideoBean
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.listener.OnVideoPlayListener
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpDetailsActivity
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.JzvdStdTikTok
import com.pridetro.dance.views.JzvdStdTikTokList
import com.pridetro.dance.views.VideoDoubleView

import java.io.File
import java.net.URI

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Adapter over a list it does not own: callbacks change TikTokVideoBean fields in mList directly,
 * so the caller's list and the rows stay in step without reloading. mContext must be an
 * AppCompatActivity, because the share and comment dialogs cast it to reach
 * supportFragmentManager.
 */
class RecommendVideoAdapter(private val mContext: Context, private val mList: List<TikTokVideoBean>) :
    RecyclerView.Adapter<RecommendVideoAdapter.ViewHolder>() {

    /**
     * Holds whichever holder onCreateViewHolder built last. It is overwritten on every creation,
     * so it does not track any particular position.
     */
    private var mViewHolder: RecommendVideoAdapter.ViewHolder? = null
    /**
     * Set only when position 1 is bound, so it points at the player of the row bound most recently
     * at that position. It is never cleared when that row is recycled.
     */
    var mJzVideo: JzvdStdTikTok? = null
    /**
     * One timestamp shared by all rows. Each setData resets it, and so does opening a comment
     * dialog for the first time; the dialog receives the value current at that moment.
     */
    private var mPageEntryTime = 0L

    private var mProductId : Int = 0

    /**
     * 监听
     */
    private var mOnVideoPlayListener: OnVideoPlayListener? = null

    /**
     * 监听
     */
    private var mOnActionListener: OnActionListener? = null

    fun setProductId(productId: Int) {
        mProductId = productId
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_recommend_video, parent, false)
        val viewHolder = ViewHolder(view)
        mViewHolder = viewHolder
        return viewHolder
    }

    /**
     * All binding, including every click listener, is done in setData, so listeners are replaced
     * each time a holder is rebound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Applied to each player during setData, so a listener set after rows are bound only reaches
     * those rows when they are bound again.
     */
    fun setOnVideoPlayListener(listener: OnVideoPlayListener?) {
        mOnVideoPlayListener = listener
    }

    /**
     * Receives follow, like, share, collect and comment events. Most of these fire when the
     * request is sent, not when it succeeds.
     */
    fun setOnActionListener(listener: OnActionListener?) {
        mOnActionListener = listener
    }

    /**
     * Inner class, so its bindings read and write the adapter's mList, mContext, listeners and
     * mPageEntryTime.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reset on each bind. The comment dialog actually reused is the one stored on the bean,
         * not this field.
         */
        var commentDialog: RecommendVideoCommentDialog? = null
        val jzVideo: JzvdStdTikTokList = itemView.findViewById(R.id.jz_video_player)
        val mRootView : ConstraintLayout = itemView.findViewById(R.id.root_view)
        private val ivHeadImg: ImageView = itemView.findViewById(R.id.iv_head_img)
        val tvAction: TextView = itemView.findViewById(R.id.tv_action)
        /**
         * Transparent overlay that reports single and double taps; setData wires it for pausing,
         * advert links and like-by-double-tap.
         */
        private val mViewAlpha : VideoDoubleView = itemView.findViewById(R.id.view_alpha)
        private val tvNickName: TextView = itemView.findViewById(R.id.tv_nick_name)
        /**
         * This id comes from the framework module's R class, not the app's.
         */
        private val tvContent: TextView = itemView.findViewById(com.aldelin.framework.R.id.tv_content)
        val ivLike: ImageView = itemView.findViewById(R.id.iv_like)
        val tvLikeSize: TextView = itemView.findViewById(R.id.tv_like_size)
        val tvCommentSize: TextView = itemView.findViewById(R.id.tv_comment_size)
        val tvShareSize: TextView = itemView.findViewById(R.id.tv_share_size)
        private val llShareBox: LinearLayout = itemView.findViewById(R.id.ll_share_box)
        private val llCommentBox: LinearLayout = itemView.findViewById(R.id.ll_comment_box)
        val videoView: VideoView = itemView.findViewById(R.id.videoView)

        private fun initVideo(bean: TikTokVideoBean?) {
            videoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer?) {
                    mp?.setLooping(true)
                }
            })
            videoView.click {
                if (videoView.isPlaying) {
                    videoView.pause()
                } else {
                    videoView.start()
                }
            }
            if (bean != null) {
                val height = bean.height
                val width = bean.width
                if (width != 0 && height != 0) {
                    val videoHeight = CommonUtils.getVideoHeightByScale(
                        width,
                        height,
                        SizeUtils.getScreenWidth(mContext).toDouble()
                    )
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        videoHeight.toInt()
                    )
                    params.gravity = Gravity.CENTER
                    videoView.layoutParams = params
                } else {
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.gravity = Gravity.CENTER
                    videoView.layoutParams = params
                }
            }
        }


        /**
         * Rebinds the whole row for the given position. The bean and position are captured by
         * every listener set here, so callbacks act on the entry that was bound at that time.
         */
        fun setData(position: Int) {
            commentDialog = null
            // Marks a new entry time on every bind, which also changes the value later given to
            // any comment dialog in the adapter.
            mPageEntryTime = System.currentTimeMillis()
            Logger.e("LHF", "setData = " + position)
            val arr = { itemCount }
            val bean: TikTokVideoBean = mList.get(position)
            // Only position 1 publishes its player through mJzVideo; binding any other position
            // leaves the field unchanged.
            if (position == 1) {
                mJzVideo = jzVideo
            }
            // Tags the player with its position as text, for example "3" for the fourth entry.
            jzVideo.tag = position.toString()
            // Uses the cached file only when the bean says caching succeeded and the file exists
            // and is larger than 1000 bytes. For example, a 500-byte file falls back to streaming
            // fileUrl.
            if (bean.isLocalFileSuccess) {
                val file: File = File(bean.localFileUrl)
                if (file.exists() && file.length() > 1000L) {
                    Logger.e("LHF", "视频缓存 - Adapter 有缓存 缓存可用 " + position)
                    jzVideo.setUp(JZDataSource(bean.localFileUrl), 0)
                    Glide.with(mContext).load(bean.coverUrl).into(jzVideo.posterImageView)
                } else {
                    Logger.e("LHF", "视频缓存 - Adapter 有缓存 缓存不可用 " + position)
                    jzVideo.setUp(JZDataSource(bean.fileUrl), 0)
                    Glide.with(mContext).load(bean.coverUrl).into(jzVideo.posterImageView)
                }
            } else {
                // No cache, so the player streams the remote file. Only this branch passes the
                // video id to the player.
                Logger.e("LHF", "视频缓存 - Adapter 没有缓存 " + position)
                jzVideo.setUp(JZDataSource(bean.fileUrl), 0)
                jzVideo.setVideoId(bean.videoId)
                Glide.with(mContext).load(bean.coverUrl).into(jzVideo.posterImageView)
            }
            // The avatar is circle-cropped, and default_head is shown while it loads.
            Glide.with(mContext).load(bean.image).placeholder(R.drawable.default_head)
                .apply(RequestOptions().circleCrop().transform())
                .into(ivHeadImg)
            tvContent.text = bean.videoTitle
            tvNickName.text = bean.nickName
            // A zero count shows a fixed label in place of a number. For example, 0 likes shows
            // the label, while 1234 likes goes through CommonUtils.formatCount.
            if (bean.videoLikeCount == 0) {
                tvLikeSize.text = "点赞"
            } else {
                tvLikeSize.text = CommonUtils.formatCount(bean.videoLikeCount)
            }
            if (bean.videoCommentCount == 0) {
                tvCommentSize.text = "评论"
            } else {
                tvCommentSize.text = CommonUtils.formatCount(bean.videoCommentCount)
            }
            if (bean.videoShareCount == 0) {
                tvShareSize.text = "分享"
            } else {
                tvShareSize.text = CommonUtils.formatCount(bean.videoShareCount)
            }
            // isLike == 1 picks the filled like icon; any other value shows the empty one.
            if (bean.isLike == 1) {
                ivLike.setImageDrawable(CommonUtils.getCompatDrawable(mContext, R.drawable.img_is_like))
            } else {
                ivLike.setImageDrawable(CommonUtils.getCompatDrawable(mContext, R.drawable.img_tik_like))
            }
            // isAdvert == 0 marks a normal post, where tvAction is the follow button; otherwise it
            // becomes an advert tag that opens the advert link.
            if (bean.isAdvert == 0) {
                tvAction.text = "关注"
                // The follow button is hidden on the viewer's own posts, found by comparing the
                // logged-in member id with the author's.
                if (UserHelper.getMemberId() == bean.memberId) {
                    tvAction.visibility = View.GONE
                } else {
                    tvAction.visibility = View.VISIBLE
                    // Only an author the viewer does not yet follow shows the button. The followed
                    // style is applied but stays hidden.
                    if (bean.isMemberFocus == 0) {
                        tvAction.visibility = View.VISIBLE
                        tvAction.setTextColor(ContextCompat.getColor(mContext, R.color.colorFF))
                        tvAction.text = "关注"
                        tvAction.background =
                            ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg2)
                    } else {
                        tvAction.visibility = View.GONE
                        tvAction.setTextColor(ContextCompat.getColor(mContext, R.color.color99))
                        tvAction.text = "已关注"
                        tvAction.background =
                            ContextCompat.getDrawable(mContext, R.drawable.shape_follow_like_bg)
                    }
                }
            } else {
                // Adverts always show the tag, styled like the follow button.
                tvAction.text = "广告"
                tvAction.visibility = View.VISIBLE
                tvAction.setTextColor(ContextCompat.getColor(mContext, R.color.colorFF))
                tvAction.background =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg2)
            }

            // Passes on the adapter-level play listener as it stands at bind time.
            jzVideo.setOnVideoPlayListener(mOnVideoPlayListener)
            // Pauses playback first, so the video stops before any login, follow or advert
            // navigation. Errors while pausing are swallowed so the click still goes on.
            tvAction.click {
                try {
                    if (jzVideo.mediaInterface != null && jzVideo.mediaInterface.isPlaying()) {
                        jzVideo.mediaInterface.pause()
                    }
                } catch (e: Exception) {
                }
                // Logged-out users are sent to login and nothing else happens.
                if (UserHelper.isLogin() == false) {
                    CommonUtils.openLoginActivity(mContext, true)
                    return@click
                }
                // A normal post follows the author. onAddFocus is reported right away, while the
                // list entry and the button are only updated in the success callback.
                if (bean.isAdvert == 0) {
                    MomentHelper.addFocus(
                        bean.memberId,
                        position,
                        object : MomentHelper.ListenerImpl() {
                            // The position used here is the one MomentHelper hands back, which was
                            // the bound position passed in. A null response leaves the state
                            // unchanged.
                            override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                                if (resp != null) {
                                    mList[position].isMemberFocus = 1
                                    tvAction.visibility = View.GONE
                                }
                            }
                        })
                    mOnActionListener?.onAddFocus()
                } else {
                    // The advert's link field holds JSON, which is parsed into AdvertJsonBean on
                    // each tap.
                    var advert = Gson().fromJson<AdvertJsonBean>(bean.link, AdvertJsonBean::class.java)
                    // openType 2 opens an in-app web page, 1 handles an in-app scheme URL, and 3
                    // opens the system browser. Any other value does nothing.
                    when (advert.openType) {
                        // WView
                        2 -> {
                            WebBaseActivity.goActivity(advert.appUrl)
                        }

                        1 -> {
                            advert?.let {
                                // Only a URL whose host is ActivitionDetails is handled. Its query
                                // must carry a numeric matchId, for example matchId=12, which
                                // becomes the int extra 12 for the match details screen.
                                val uri = URI(advert.appUrl)
                                if(uri.host == "ActivitionDetails"){
                                    val params = UrlSchemeParams.splitStringQuery(uri)
                                    val intent = Intent(mContext, MatchSignUpDetailsActivity::class.java)
                                    val matchId = params["matchId"]
                                    intent.putExtra("matchId", matchId!!.toInt())
                                    mContext.startActivity(intent)
                                }
                            }
                        }

                        // 系统浏览器
                        3 -> {
                            CommonUtils.goBrowser(mContext, advert.appUrl)
                        }
                    }

                }
            }
            // Toggles the like state. Playback is paused only when the user must log in first.
            ivLike.click {
                Logger.e("LHF", "点赞 = " + bean.isLike)
                if (UserHelper.isLogin() == false) {
                    try {
                        if (jzVideo.mediaInterface != null && jzVideo.mediaInterface.isPlaying()) {
                            jzVideo.mediaInterface.pause()
                        }
                    } catch (e: Exception) {
                    }
                    CommonUtils.openLoginActivity(mContext, true)
                    return@click
                }
                // Already liked, so the like is removed; the code passes 3 as the type argument
                // here and when adding.
                if (bean.isLike == 1) {
                    MomentHelper.removeVideoLike(
                        bean.videoId,
                        3,
                        position,
                        ivLike,
                        tvLikeSize,
                        object : MomentHelper.ListenerImplView() {
                            override fun onSuccess(
                                resp: BaseResp?,
                                type: Int,
                                position: Int,
                                iv: ImageView?,
                                tv: TextView?
                            ) {
                                // On success the list entry, the icon and the label are updated
                                // together. For example, 10 likes becomes 9, and the label then
                                // shows the formatted 9.
                                if (resp != null) {
                                    mList[position].isLike = 0
                                    ivLike.setImageDrawable(
                                        CommonUtils.getCompatDrawable(
                                            mContext,
                                            R.drawable.img_tik_like
                                        )
                                    )
                                    mList[position].videoLikeCount--
                                    if (tv != null) {
                                        tv!!.text =
                                            CommonUtils.formatCount(mList[position].videoLikeCount)
                                    }
                                }
                            }
                        })
                    // Reported as soon as the request is sent, before any result.
                    mOnActionListener?.onRemoveLike()
                } else {
                    // Mirror of the removal path: on success isLike becomes 1 and the count goes
                    // up by one.
                    MomentHelper.addVideoLike(
                        bean.videoId,
                        3,
                        position,
                        ivLike,
                        tvLikeSize,
                        object : MomentHelper.ListenerImplView() {
                            override fun onSuccess(
                                resp: BaseResp?,
                                type: Int,
                                position: Int,
                                iv: ImageView?,
                                tv: TextView?
                            ) {
                                if (resp != null) {
                                    mList[position].isLike = 1
                                    ivLike.setImageDrawable(
                                        CommonUtils.getCompatDrawable(
                                            mContext,
                                            R.drawable.img_is_like
                                        )
                                    )
                                    mList[position].videoLikeCount++
                                    if (tv != null) {
                                        tv!!.text =
                                            CommonUtils.formatCount(mList[position].videoLikeCount)
                                    }
                                }
                            }
                        })
                    // Also reported immediately, not in the success callback.
                    mOnActionListener?.onAddLike()
                }
            }
            // Pauses playback and requires login, then opens the share sheet for this video.
            llShareBox.click {
                try {
                    if (jzVideo.mediaInterface != null && jzVideo.mediaInterface.isPlaying()) {
                        jzVideo.mediaInterface.pause()
                    }
                } catch (e: Exception) {
                }
                if (UserHelper.isLogin() == false) {
                    CommonUtils.openLoginActivity(mContext, true)
                    return@click
                }
                // The share card uses the title as both title and description, the cover URL as
                // its url, and the video id as both id and module id.
                val shareBean = ShareBean()
                shareBean.title = bean.videoTitle
                shareBean.desc = bean.videoTitle
                shareBean.id = bean.videoId
                shareBean.url = bean.coverUrl
                shareBean.shareModuleId = bean.videoId
                // The dialog is shown through the activity's fragment manager, which needs
                // mContext to be an AppCompatActivity.
                SharedMomentDialog.newInstance(bean.videoId, 3)
                    .setIsCollect(bean.isCollect)
                    .setPosition(position)
                    .setShareBean(shareBean)
                    .setTvShareSize(tvShareSize)
                    .setMomentTextContent(bean.videoTitle)
                    .setMomentImageUrl(bean.coverUrl)
                    .setListener(object : SharedMomentDialog.Listener {
                        // Success bumps the bean's share count and redraws the label, for example
                        // 0 to 1, so the fixed label gives way to a number.
                        override fun onSharedSuccess(tv: TextView?) {
                            mOnActionListener?.onSharedMoment()
                            bean.videoShareCount += 1
                            tvShareSize.text = CommonUtils.formatCount(bean.videoShareCount)
                        }

                        // isCollect 0 means collection was removed; any other value counts as
                        // added. The new state is stored on the bean.
                        override fun onCollectSuccess(isCollect: Int) {
                            if (isCollect == 0) {
                                mOnActionListener?.onRemoveCollect()
                            } else {
                                mOnActionListener?.onAddCollect()
                            }
                            bean.isCollect = isCollect
                            // Rebinds every row, not just this one, which also resets
                            // mPageEntryTime and reattaches all listeners.
                            notifyDataSetChanged()
                        }
                    })
                    .show((mContext as AppCompatActivity).supportFragmentManager)
            }
            // Opens comments after a login check. The dialog is cached on the bean, so reopening
            // keeps its state.
            llCommentBox.click {
                if (UserHelper.isLogin() == false) {
                    CommonUtils.openLoginActivity(mContext, true)
                    return@click
                }
                // The first open builds the dialog. Later opens only point it at this row's
                // current comment label and show it again.
                if (bean.commentDialog == null) {
                    mPageEntryTime = System.currentTimeMillis()
                    // The video id is passed as both product id and video id, and the author id as
                    // both product member and author member. The three comment ids start at 0.
                    bean.commentDialog = RecommendVideoCommentDialog.newInstance()
                    (bean.commentDialog as RecommendVideoCommentDialog).setProductId(bean.videoId)
                        .setVideoId(bean.videoId)
                        .setCount(bean.videoCommentCount)
                        .setTextView(tvCommentSize)
                        .setPosition(position)
                        .setProductMemberId(bean.memberId)
                        .setPageEntryTime(mPageEntryTime)
                        .setIntentFirstCommentId(0)
                        .setIntentSecondCommentId(0)
                        .setSecondCommentId(0)
                        .setAuthorMemberId(bean.memberId)
                        .setListener(object : RecommendVideoCommentDialog.Listener {

                            // One comment added: increments the entry at the position the dialog
                            // reports and relabels the given TextView.
                            override fun onCommentAdd(tv: TextView, position: Int) {
                                mList[position].videoCommentCount++
                                tv.text =
                                    CommonUtils.formatCount(mList[position].videoCommentCount)
                                mOnActionListener?.onAddComment()
                            }

                            // One comment removed: decrements by one.
                            override fun onCommentSub(tv: TextView, position: Int) {
                                mList[position].videoCommentCount--
                                tv.text =
                                    CommonUtils.formatCount(mList[position].videoCommentCount)
                                mOnActionListener?.onRemoveComment()
                            }

                            // Removes several at once, for example a thread with replies. A count
                            // of 3 turns 10 into 7.
                            override fun onCommentSub(tv: TextView, position: Int, count: Int) {
                                mList[position].videoCommentCount -= count
                                tv.text =
                                    CommonUtils.formatCount(mList[position].videoCommentCount)
                                mOnActionListener?.onRemoveComment()
                            }
                        })
                        .setOnCommentTotalChangeListener(object :
                            RecommendVideoCommentDialog.OnCommentTotalChangeListener {
                            // Replaces the local count with the total the dialog reports, so
                            // earlier increments and decrements are overridden.
                            override fun onCommentTotalChange(commentTotal: Int) {
                                mList[position].videoCommentCount = commentTotal
                                tvCommentSize.text =
                                    CommonUtils.formatCount(mList[position].videoCommentCount)
                            }
                        })
                        .show((mContext as AppCompatActivity).supportFragmentManager)
                } else {
                    (bean.commentDialog as RecommendVideoCommentDialog).setTextView(tvCommentSize)
                    (bean.commentDialog as RecommendVideoCommentDialog).getDialog()?.show()
                }
            }
            // Adverts have no profile, so only normal posts open the author's details.
            ivHeadImg.click {
                if (bean.isAdvert == 0) {
                    CommonUtils.openUserDetails(mContext, bean.memberId, bean.isMemberFocus)
                }
            }

            // The overlay tells single taps from double taps; a single tap arrives only once it is
            // confirmed not to be a double tap.
            mViewAlpha.setListener(object : VideoDoubleView.Listener {
                override fun onSingleTapConfirmed(e: MotionEvent?) {
                    // On an advert a single tap follows the advert link, using the same openType
                    // rules as the advert tag.
                    if (bean.isAdvert == 1) {

                        var advert = Gson().fromJson<AdvertJsonBean>(bean.link, AdvertJsonBean::class.java)
                        when (advert.openType) {
                            // WView
                            2 -> {
                                WebBaseActivity.goActivity(advert.appUrl)
                            }

                            1 -> {
                                advert?.let {
                                    val uri = URI(advert.appUrl)
                                    if(uri.host == "ActivitionDetails"){
                                        val params = UrlSchemeParams.splitStringQuery(uri)
                                        val intent = Intent(mContext, MatchSignUpDetailsActivity::class.java)
                                        val matchId = params["matchId"]
                                        intent.putExtra("matchId", matchId!!.toInt())
                                        mContext.startActivity(intent)
                                    }
                                }
                            }

                            // 系统浏览器
                            3 -> {
                                CommonUtils.goBrowser(mContext, advert.appUrl)
                            }
                        }

                    } else {
                        // On a normal post it toggles playback and the pause button; any error
                        // from the media interface is ignored.
                        try {
                            if (jzVideo.mediaInterface != null) {
                                if (jzVideo.mediaInterface.isPlaying) {
                                    jzVideo.mediaInterface.pause()
                                    jzVideo.showPauseButton()
                                } else {
                                    jzVideo.mediaInterface.start()
                                    jzVideo.hidePauseButton()
                                }
                            }
                        }catch (e : Exception){
                        }
                    }

                }

                // Plays a one-shot heart animation at the touch point and then likes the video. It
                // never unlikes.
                override fun onDoubleTap(e: MotionEvent) {
                    // 创建 GifImageView
                    val gif = GifImageView(mContext)
                    val gifDrawable = GifDrawable(mContext.resources, R.drawable.doubleclick)
                    // Runs at 1.25 times normal speed and plays once, so it ends before the view
                    // is removed.
                    gifDrawable.setSpeed(1.25f)
                    gifDrawable.loopCount = 1
                    gif.let { Glide.with(it).load(gifDrawable).into(gif) }
                    // A square 160 dp view, converted to pixels for the current screen density.
                    val dp160 = SizeUtils.dp2px(mContext, 160f)
                    gif.layoutParams = ConstraintLayout.LayoutParams(dp160, dp160)
                    // Centres the animation on the tap. For example, if 160 dp is 480 px, a tap at
                    // x=500 puts the view's left edge at 500 - 240 = 260.
                    gif.setX(e.x - dp160 / 2)
                    gif.setY(e.y - dp160 / 2)
                    mRootView.addView(gif)
                    // Removes the animation after 1300 ms on the calling thread's looper, which
                    // must exist; tap callbacks run on the main thread.
                    Handler(Looper.myLooper()!!).postDelayed(
                        {
                            mRootView.removeView(gif)
                        }, 1300)

                    // The animation still plays for logged-out users, but the like needs login.
                    if (UserHelper.isLogin() == false) {
                        try {
                            if (jzVideo.mediaInterface != null && jzVideo.mediaInterface.isPlaying()) {
                                jzVideo.mediaInterface.pause()
                            }
                        } catch (e: Exception) {
                        }
                        CommonUtils.openLoginActivity(mContext, true)
                        return
                    }
                    // A double tap on an already liked video only shows the animation.
                    if (bean.isLike == 1) {
                    } else {
                        // Unlike the like button, this passes bean.type as the type argument
                        // instead of 3.
                        MomentHelper.addVideoLike(
                            bean.videoId,
                            bean.type,
                            position,
                            ivLike,
                            tvLikeSize,
                            object : MomentHelper.ListenerImplView() {
                                override fun onSuccess(
                                    resp: BaseResp?,
                                    type: Int,
                                    position: Int,
                                    iv: ImageView?,
                                    tv: TextView?
                                ) {
                                    if (resp != null) {
                                        // Updates the entry and the icon on success; the count
                                        // comes from the bean, as the comment below explains.
                                        mList[position].isLike = 1
                                        ivLike.setImageDrawable(mContext.getDrawable(R.drawable.img_is_like))
                                        // The label may hold placeholder or formatted text, so count from the bean
                                        val textTotal = mList[position].videoLikeCount + 1
                                        mList[position].videoLikeCount =
                                            textTotal
                                        // The callback's TextView is expected to be non-null here,
                                        // as the like label was passed in as tvLikeSize.
                                        tv!!.setText(CommonUtils.formatCount(textTotal))
                                    }
                                }
                            })
                        // Reported immediately, before the request completes.
                        mOnActionListener?.onAddLike()
                    }
                }
            })


            // A click on the player itself opens the advert link for adverts. For normal posts
            // this listener does nothing.
            jzVideo.setClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    // Same openType handling as the advert tag and the overlay's single tap, so
                    // changes to advert routing must be made in all three places.
                    if (bean.isAdvert == 1) {
                        var advert = Gson().fromJson<AdvertJsonBean>(bean.link, AdvertJsonBean::class.java)
                        when (advert.openType) {
                            // WView
                            2 -> {
                                WebBaseActivity.goActivity(advert.appUrl)
                            }

                            1 -> {
                                advert?.let {
                                    val uri = URI(advert.appUrl)
                                    if(uri.host == "ActivitionDetails"){
                                        val params = UrlSchemeParams.splitStringQuery(uri)
                                        val intent = Intent(mContext, MatchSignUpDetailsActivity::class.java)
                                        val matchId = params["matchId"]
                                        intent.putExtra("matchId", matchId!!.toInt())
                                        mContext.startActivity(intent)
                                    }
                                }
                            }

                            // 系统浏览器
                            3 -> {
                                CommonUtils.goBrowser(mContext, advert.appUrl)
                            }
                        }
                    }
                }
            })
        }

    }

}

/*
 * A RecyclerView holder for one home-feed video card. bindData fills the card from a VideoDomain,
 * wires taps to the shared ClickListener or to detail and user-home screens, and sizes the card
 * from the video's aspect ratio. As an AutoPlayItem, setActive shows a player over the cover with
 * a blurred copy of the cover behind it, and deactivate hides the player and reports watch time to
 * the listener. State written in bindData (bean, listener, coverImg) and in setActive (enterTime,
 * playDuration) is read later, so bindData must run before setActive, and setActive before
 * deactivate.
 */
package com.pridetro.dance.ui.adapter.home.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.cj.videoeditor.utils.DensityUtils
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.AutoPlayItem
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.listener.SimpleJzvdStateListener
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity
import com.pridetro.dance.ui.activity.frame.profile.userhome.UserHomeActivity
import com.pridetro.dance.ui.adapter.home.HomeAdapter
import com.pridetro.dance.views.JzvdStdDefault
import jp.wasabeef.blurry.Blurry
import kotlin.math.min

/**
 * 首页的Item
 */
class HomeVideoHolder(
    private val context: Context,
    itemView: View
) : RecyclerView.ViewHolder(itemView), AutoPlayItem {

    /**
     * Kept after binding so the autoplay callbacks, which take no arguments, know which video they
     * are playing.
     */
    var bean: VideoDomain? = null
    var listener: HomeAdapter.ClickListener? = null
    /**
     * enterTime is stamped in setActive and exitTime in deactivate; both go to onVideoAddPlayTimes
     * together.
     */
    private var enterTime: Long = 0
    private var exitTime: Long = 0

    /**
     * Picked in bindData and reused by setActive, both as the player poster and as the source of
     * the blurred backdrop.
     */
    var coverImg: String? = ""
    private var duration: Int? = 0

    /**
     * Seconds watched. setActive resets it to 0, full completion sets it to bean.duration, and
     * deactivate otherwise reads it from the player position.
     */
    private var playDuration: Int? = 0 //播放时长

    @SuppressLint("SetTextI18n")
    fun bindData(bean: VideoDomain, listener: HomeAdapter.ClickListener?) {
        // Hides any player left visible from a previous bind so a recycled card first shows only
        // its cover.
        itemView.findViewById<JzvdStdDefault>(R.id.home_item_video).visibility =
            View.GONE

        this.bean = bean
        this.listener = listener

        // Empty placeholder items stay INVISIBLE rather than GONE, so they keep their layout
        // space; bean and listener are still stored before returning.
        if (bean.empty) {
            itemView.visibility = View.INVISIBLE
            return
        } else {
            itemView.visible(true)
        }

        // Prefers videoCoverUrl and falls back to coverUrl when it is null or empty.
        if (!TextUtils.isEmpty(bean.videoCoverUrl)) {
            coverImg = bean.videoCoverUrl
        } else {
            coverImg = bean.coverUrl
        }

        GlideUtil.displayNoCrop(
            itemView.findViewById<View>(R.id.mIvBg) as ImageView,
            coverImg
        )

        // The avatar uses icon when present, otherwise image; both load with default_head as
        // placeholder and error image.
        val icon: String = if (!TextUtils.isEmpty(bean.icon)) {
            bean.icon
        } else {
            bean.image
        }

        GlideUtil.displayCircle(itemView.findViewById<View>(R.id.iv_img) as ImageView,
            icon, R.drawable.default_head, R.drawable.default_head)
        (itemView.findViewById<View>(R.id.mTvInfo) as TextView).text = bean.videoTitle
        (itemView.findViewById<View>(R.id.mTvDuration) as TextView).text =
            MyViewTool.getWatchTime(bean.duration)
        (itemView.findViewById<View>(R.id.mTvTeamName) as TextView).text =
            if (bean.teamId > 0) {
                // A positive teamId shows the team name; otherwise the nickname is shown, falling
                // back to name.
                bean.teamName
            } else {
                if (!TextUtils.isEmpty(bean.nickName)) {
                    bean.nickName
                } else {
                    bean.name
                }
            }

        // The school line is shown only when organizationName is non-empty, so a recycled card
        // never keeps an old value.
        if (!TextUtils.isEmpty(bean.organizationName)) {
            (itemView.findViewById<View>(R.id.homeVideoItemSchoolName) as TextView).visibility =
                View.VISIBLE
            (itemView.findViewById<View>(R.id.homeVideoItemSchoolName) as TextView).text =
                bean.organizationName
        } else (itemView.findViewById<View>(R.id.homeVideoItemSchoolName) as TextView)
            .visibility = View.GONE

        (itemView.findViewById<View>(R.id.mTvComment) as TextView).text =
            MyViewTool.getLikeNum(bean.videoCommentCount)
        (itemView.findViewById<View>(R.id.mTvShare) as TextView).text =
            MyViewTool.getLikeNum(bean.videoShareCount)
        (itemView.findViewById<View>(R.id.mTvNumber) as TextView).text =
            context.resources?.getString(R.string.str_home_video_item_plays)
                ?.let { String.format(it, MyViewTool.getWatchNum(bean.playTimes)) }

        // Either focus flag counts as followed. The follow button is then hidden, and the name may
        // take 8 ems instead of 6.
        if (bean.isMemberFocus == 1 || bean.isTeamFocus == 1) {
            (itemView.findViewById<View>(R.id.homeVideoItemFollowIv) as ImageView).setImageResource(R.drawable.ic_home_video_item_followed)
            (itemView.findViewById<View>(R.id.homeVideoItemFollowIv) as ImageView).visibility =
                View.GONE
            (itemView.findViewById<View>(R.id.mTvTeamName) as TextView).maxEms = 8
        } else {
            (itemView.findViewById<View>(R.id.homeVideoItemFollowIv) as ImageView).setImageResource(R.drawable.ic_home_video_item_follow)
            (itemView.findViewById<View>(R.id.homeVideoItemFollowIv) as ImageView).visibility =
                View.VISIBLE
            (itemView.findViewById<View>(R.id.mTvTeamName) as TextView).maxEms = 6
        }

        // Icon and text colour are both set in each branch so recycled cards don't keep the other
        // state.
        if (bean.isLike == 1) {
            (itemView.findViewById<View>(R.id.homeVideoItemLikesIv) as ImageView).setImageResource(R.drawable.ic_home_video_item_likes)
            (itemView.findViewById<View>(R.id.homeVideoItemLikesTv) as TextView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_home_video_likes
                )
            )
        } else {
            (itemView.findViewById<View>(R.id.homeVideoItemLikesIv) as ImageView).setImageResource(R.drawable.ic_home_video_item_likes_default)
            (itemView.findViewById<View>(R.id.homeVideoItemLikesTv) as TextView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_home_video_txt_default
                )
            )
        }
        (itemView.findViewById<View>(R.id.homeVideoItemLikesTv) as TextView).text =
            MyViewTool.getLikeNum(bean.videoLikeCount)
        // Each bind replaces the click handlers, so every lambda captures the bean currently
        // shown.
        itemView.click {
            VideoDetailActivity.goActivity(bean.videoId)
        }
        // The button view is passed on so the listener can update it in place after following.
        itemView.findViewById<ImageView>(R.id.homeVideoItemFollowIv).click {
            val followIv = itemView.findViewById<ImageView>(R.id.homeVideoItemFollowIv)
            listener?.onVideoItemFollowClick(bean, followIv)
        }
        // The like icon and count views are handed over for in-place updates.
        itemView.findViewById<LinearLayout>(R.id.homeVideoItemLikesLl).click {
            val likeIv = itemView.findViewById<ImageView>(R.id.homeVideoItemLikesIv)
            val likeTv = itemView.findViewById<TextView>(R.id.homeVideoItemLikesTv)
            listener?.onVideoItemLikesClick(bean, likeIv, likeTv)
        }
        itemView.findViewById<LinearLayout>(R.id.homeVideoItemCommentLl).click {
            listener?.onVideoItemCommentClick(bean)
        }
        itemView.findViewById<LinearLayout>(R.id.homeVideoItemShareLl).click {
            val shareTv = itemView.findViewById<TextView>(R.id.mTvShare)
            listener?.onVideoItemShareClick(bean, shareTv)
        }
        // Opens the team's home when teamId is positive, otherwise the member's home.
        itemView.findViewById<ImageView>(R.id.iv_img).click {
            if (bean.teamId > 0) {
                UserHomeActivity.goActivityByTeam(bean.teamId.toString())
            } else {
                UserHomeActivity.goActivityByUser(bean.memberId.toString())
            }
        }
        //根据比例计算Item的高度
        val height: Float
        // Width follows the screen and height follows the ratio, capped at 70% of screen height.
        // For example, 720x1280 gives a ratio of 0.5625; on a 1080x2340 screen, 1080/0.5625 =
        // 1920, which is capped to 2340*0.7 = 1638.
        if (bean.width > 0 && bean.height > 0) {
            val itemRatio = bean.width.toFloat() / bean.height.toFloat()
            val maxHeight = DensityUtils.getScreenHeight(context) * 0.7
            height = min(
                DensityUtils.getScreenWidth(context) / itemRatio,
                maxHeight.toFloat()
            )
        } else {
            // When the size is unknown or non-positive, a fixed 225dp is used.
            height = DensityUtils.dp2px(context, 225f).toFloat()
        }
        (itemView.findViewById<View>(R.id.item_home_video_rl) as RelativeLayout).layoutParams.height =
            height.toInt()
    }

    /**
     * The cover image is the view offered to the autoplay logic.
     */
    override fun getAutoplayView(): View {
        return itemView.findViewById<View>(R.id.mIvBg) as ImageView
    }

    /**
     * Acts only when the player is visible, that is after a setActive that no bind or earlier
     * deactivate has undone.
     */
    override fun deactivate() {
        if (itemView.findViewById<JzvdStdDefault>(R.id.home_item_video).visibility == View.VISIBLE) {
            itemView.findViewById<JzvdStdDefault>(R.id.home_item_video).visibility =
                View.GONE
            // A non-zero value means the completion callback already set the full duration. At 0,
            // the player position in milliseconds is divided by 1000, so 12500 becomes 12 seconds.
            playDuration =
                if (playDuration == null || playDuration != 0) playDuration else
                    (itemView.findViewById<JzvdStdDefault>(R.id.home_item_video).mediaInterface.currentPosition / 1000).toInt()
            // Plays shorter than the configured afterVideoTime are not reported.
            if (playDuration!! < Config.getInit().afterVideoTime) {
                return
            }
            exitTime = System.currentTimeMillis()
            duration = bean?.duration

            Logger.e("YiBai", "====duration====$duration====playduration===$playDuration")
            listener?.onVideoAddPlayTimes(bean?.videoId, enterTime, exitTime, duration, playDuration)
        }
    }

    /**
     * Holds the blurred cover that setActive places behind the player content.
     */
    private var imag: ImageView? = null
    override fun setActive() {
        Logger.e("YiBai", "==开始播放${bean?.videoTitle}")
        enterTime = System.currentTimeMillis()
        playDuration = 0
        // Tells the listener which adapter position is now playing.
        listener?.onVideoPlayingListener(layoutPosition)
        itemView.findViewById<JzvdStdDefault>(R.id.home_item_video).visibility =
            View.VISIBLE
        itemView.findViewById<JzvdStdDefault>(R.id.home_item_video).setJzvdStateListener(
            object : SimpleJzvdStateListener() {
                // A finished play counts as the whole video duration rather than a position read
                // later.
                override fun onStateAutoComplete() {
                    playDuration = bean?.duration
                }
            }
        )

        // The poster shows the cover until frames arrive.
        if (!TextUtils.isEmpty(coverImg)) {
            Glide.with(itemView.findViewById<JzvdStdDefault>(R.id.home_item_video).posterImageView)
                .load(coverImg).into(itemView.findViewById<JzvdStdDefault>(R.id.home_item_video).posterImageView)
        }
        // The player is set up with the file URL first, then preloaded, then started; setUp must
        // come first so the later calls have a source.
        itemView.findViewById<JzvdStdDefault>(R.id.home_item_video)!!
            .setUp(bean?.fileUrl, null)
        itemView.findViewById<JzvdStdDefault>(R.id.home_item_video)!!.startPreloading()

        itemView.findViewById<JzvdStdDefault>(R.id.home_item_video)!!.startVideoAfterPreloading()
        // Clearing the player's first child (cast to FrameLayout) stops repeated activations from
        // stacking backdrop images.
        val frame = itemView.findViewById<JzvdStdDefault>(R.id.home_item_video)?.getChildAt(0) as FrameLayout
        frame.removeAllViews()
        imag = ImageView(context)
        imag?.setImageBitmap(null)
        // The cover is loaded as a bitmap, then blurred with a sampling factor of 8 (downscaled
        // before blurring) and stretched with FIT_XY to fill the frame.
        Glide.with(context)
            .asBitmap()
            .load(coverImg)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    imag?.scaleType = ImageView.ScaleType.FIT_XY
                    Blurry.with(context).sampling(8).from(resource).into(imag)
                }
            })
        // Index 0 puts the backdrop beneath any other children of the frame.
        frame.addView(imag, 0)
        // The frame is tagged with the file URL it was prepared for.
        frame.tag = bean?.fileUrl
        Logger.e("YiBai", "${frame.childCount}====${bean?.videoTitle}")
    }
}

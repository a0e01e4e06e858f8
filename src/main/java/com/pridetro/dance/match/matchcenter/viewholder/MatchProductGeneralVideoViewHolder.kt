/*
 * Binds one match-product entry, either an advert (isAdvert 1) or a video work (isAdvert 0), into
 * a RecyclerView row: the player, cover, counters, status badges and tap actions. setData drives
 * each bind. It calls refreshUiByTarget, which sets visibility by the screen code mTarget, then
 * refreshUiByStatus, which sets status texts by bean.showWay, and then sets visibility again for
 * many of the same views, so the last write wins. Each bind registers click handlers that capture
 * the current bean and its bind-time position, and passes both, with this holder, to helper
 * listener classes. Cover loads store the video's real size, which initVideoView later reads to
 * size the player.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.GetTimeAgo
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.invisible
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.CommonDialog2
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.index.recommend.bean.req.ReqUpdateVideoPlayCountBean
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.listener.OnVideoPlayListener
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpActivity
import com.pridetro.dance.match.matchcenter.adapter.MatchProductGeneralAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.dialog.GiftsReceivedDialog
import com.pridetro.dance.match.matchcenter.dialog.JudgesScoringDialog
import com.pridetro.dance.match.matchcenter.dialog.MyMuoLuoDanCoinsDialog
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.utils.VideoHelper
import com.pridetro.dance.views.InviteTeacherGroupView
import com.pridetro.dance.views.JzvdStdMoment
import com.pridetro.dance.views.OverlapImageView
import com.pridetro.dance.views.RoundedBackgroundSpan
import com.pridetro.dance.views.TeamModuleView

/**
 * mTarget is compared against the MatchProductGeneralAdapter screen constants to pick which views
 * and actions each screen gets. Every dialog and the rating sheet cast mContext to
 * AppCompatActivity to reach its supportFragmentManager, so mContext must be an AppCompatActivity
 * or those taps throw ClassCastException. mContext, mAdapter and the listener field are internal
 * rather than private, so code in the same module that is handed this holder can read them.
 */
class MatchProductGeneralVideoViewHolder(
    itemView: View,
    internal var mContext: Context,
    internal var mIsMe: Boolean,
    private val mTarget: Int,
    internal val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Every view field below is assigned once in the init block at the end of the class, from ids
     * in the row layout.
     */
    private val ivImg: ImageView
    private val tvNickName: TextView
    private val tvReleaseTime: TextView
    private val tvFollow: TextView
    private val tvProductName: TextView
    /**
     * tvContent and llOpenContentBox are internal, not private, so code outside the class that
     * receives this holder, such as the runnable posted to tvContent during setData, can reach
     * them.
     */
    internal val tvContent: TextView
    internal val llOpenContentBox: LinearLayout
    private val llLocationBox: LinearLayout
    private val llLikeBox: LinearLayout
    private val llCommentBox: LinearLayout
    private val llSharedBox: LinearLayout
    private val ivLike: ImageView
    private val ivWay: ImageView
    private val tvLikeSize: TextView
    private val tvCommentSize: TextView
    private val tvLocation: TextView
    private val tvSharedSize: TextView
    /**
     * The player is internal so code that receives this holder can reach it; initVideoView
     * replaces its layoutParams, and setData hands it a new source, video id and listeners on
     * every bind.
     */
    internal val jzVideo: JzvdStdMoment
    private val tvMatchName: TextView
    private val tvMatchInfo: TextView
    private val tvMatchInfo2: TextView
    private val tvMatchStatus: TextView
    private val tvScore: TextView
    private val tvEditProduct: TextView
    private val tvAdvert: TextView
    private val tvLink: TextView
    private val llLinkBox: LinearLayout
    private val llBottomBox: LinearLayout
    private val rlInfoBox: RelativeLayout
    private val llInfoBox: LinearLayout
    private val llGiftsBox: LinearLayout
    private val ivGiftGiving: ImageView
    private val overlapImageView: OverlapImageView
    private val tvGiftsCount: TextView
    private val ivLookComment: ImageView
    private val tvStatus2: TextView
    private val ivPromotion: ImageView
    private val llTeacherBox: LinearLayout
    private val itvGroupView: InviteTeacherGroupView
    private val teamModuleView: TeamModuleView
    /**
     * Null means no callbacks: every use goes through ?., so follow, like and gift taps still work
     * without a listener.
     */
    internal var mOnActionListener: OnActionListener? = null
    /**
     * Property initializers and init blocks run in declaration order, so this runs before the init
     * block assigns tvMatchStatus. It therefore looks up tv_status itself. It captures the
     * layout's original text colors before any bind recolors them, so showWay 1 and 8 can restore
     * them after 2, 3, 5, 6 or 4 set a fixed color on a recycled row.
     */
    private val statusDefaultColors = itemView.findViewById<TextView>(R.id.tv_status).textColors
    private var mListener: MomentChangeListener? = null
    /**
     * Both stay 0 until the first cover image for this holder finishes loading; initVideoView
     * treats a 0 in either one as unknown size and falls back to a fixed 144x256 dp box.
     */
    var videoTransformationHeight = 0
    var videoTransformationWidth = 0
    /**
     * Holds the Glide target of the last cover request, so the next bind can clear it before
     * starting a new one.
     */
    private var coverTarget: SimpleTarget<Drawable?>? = null
    /**
     * The bean must carry a non-null member, because its image, nickName and memberId are read
     * unconditionally. The position is only passed on to the like, follow and share helpers as
     * captured here, so it is the adapter position at bind time, not at tap time.
     */
    fun setData(bean: MatchProductBean, position: Int) {
        // Order matters: these two set visibility first, and the code below then overrides
        // tvFollow, tvScore text, the gift views, ivLookComment and teamModuleView. Swapping the
        // order would let the status pass undo those later decisions.
        refreshUiByTarget(bean)
        refreshUiByStatus(bean)

        //头像
        Glide.with(mContext).load(bean.member.image)
            .placeholder(R.drawable.default_head)
            .apply(RequestOptions().circleCrop().transform())
            .into(ivImg)
        // Avatar, nickname and release time are set before the video check, so they are the only
        // fields refreshed for a bean without a video.
        tvNickName.text = bean.member.nickName
        //发布时间
        tvReleaseTime.text = GetTimeAgo.getTimeAgo(bean.createTime)
        // For a bean with no video everything below is skipped. Views bound only here (counters,
        // player, gift box, follow button, click handlers) keep whatever the previous bean bound
        // to this recycled holder left in them, and the visibility set by refreshUiByTarget and
        // refreshUiByStatus stands.
        if (bean.video == null) {
            return
        }

        //是否是广告
        if (bean.isAdvert == 0) {
            // Non-advert branch: the four match labels and the location box are first made
            // visible, and the location rules below may hide the box again.
            visible(tvMatchName)
            visible(tvProductName)
            visible(tvMatchInfo2)
            visible(tvMatchInfo)
            visible(llLocationBox)

            //作品名称
            if (TextUtils.isEmpty(bean.video.brief)) {
                // The brief goes into tvContent, and the view is hidden when the brief is empty or
                // null, so no blank line takes space.
                gone(tvContent)
            } else {
                visible(tvContent)
                tvContent.setText(bean.video.brief)
            }
            //赛事名称
            tvMatchName.setText(bean.matchName)

            //是否是推荐作品
            if (bean.video.isRecommend == 0) {
                //作品名称
                tvProductName.setText("作品名称：" + bean.video.videoTitle)
            } else {
                //作品名称
                val builder = SpannableStringBuilder()
                // RoundedBackgroundSpan is built from two colors read through ContextCompat:
                // color_FF3A3A and colorFF.
                val span = RoundedBackgroundSpan(
                    ContextCompat.getColor(mContext, R.color.color_FF3A3A),
                    ContextCompat.getColor(
                        mContext,
                        R.color.colorFF
                    )
                )
                // " 推荐 " is four characters (space, two characters, space), so setSpan(0, 4)
                // covers exactly that badge. The two following spaces sit outside the span as a
                // gap before "作品名称：". SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // out of the span.
                builder.append(" 推荐 ").append("  ").append("作品名称：")
                    .append(bean.video.videoTitle)
                builder.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvProductName.text = builder
            }
            // videoCategoryId -1 picks the short form: alias in tvMatchInfo2 and the match name in
            // tvMatchInfo. Any other value joins with "-": matchTurnsName "Round 1" and
            // categoryName "Solo" with aliasName "Spring" give "Round 1-Solo" and "Spring-Round
            // 1-Solo".
            if (bean.videoCategoryId == -1) {
                tvMatchInfo2.text = bean.aliasName.toString()
                tvMatchInfo.text = bean.matchName.toString()
            } else {
                tvMatchInfo.text = bean.matchTurnsName.toString() + "-" + bean.categoryName
                tvMatchInfo2.text = bean.aliasName
                    .toString() + "-" + bean.matchTurnsName.toString() + "-" + bean.categoryName
            }
            // This text is written after refreshUiByStatus, so it replaces the plain score that
            // showWay 6 and 7 set there. A score of "85.5" shows as "85.5分". Whether tvScore is
            // visible at all is still decided by the status pass.
            tvScore.text = bean.score.toString() + "分"
            // schoolRemark wins over oname. The box shows only when the chosen text is non-empty
            // and videoCategoryId is not -1; with both texts empty, or for a -1 entry, it is
            // hidden.
            if (TextUtils.isEmpty(bean.schoolRemark)) {
                if (TextUtils.isEmpty(bean.oname)) {
                    llLocationBox.visibility = View.GONE
                } else {
                    try {
                        if (bean.videoCategoryId != -1) {
                            llLocationBox.visibility = View.VISIBLE
                            tvLocation.text = bean.oname
                        } else {
                            gone(llLocationBox)
                        }
                    } catch (e: Exception) {
                    }
                }
            } else {
                try {
                    if (bean.videoCategoryId != -1) {
                        llLocationBox.visibility = View.VISIBLE
                        tvLocation.text = bean.schoolRemark
                    } else {
                        gone(llLocationBox)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            // Adverts hide all match labels and the location box and use tvContent for the video
            // title instead of the brief.
            gone(tvMatchName)
            gone(tvProductName)
            gone(tvMatchInfo2)
            gone(tvMatchInfo)
            gone(llLocationBox)
            visible(tvContent)
            // visible(tvContent) just above is undone here when the title is empty, so an advert
            // without a title shows no content line.
            if (TextUtils.isEmpty(bean.video.videoTitle)) {
                gone(tvContent)
            } else {
                visible(tvContent)
                if (bean.video.isRecommend == 0) {
                    tvContent.setText(bean.video.videoTitle)
                } else {
                    val builder = SpannableStringBuilder()
                    val span = RoundedBackgroundSpan(
                        ContextCompat.getColor(
                            mContext,
                            R.color.color_FF3A3A
                        ),
                        ContextCompat.getColor(
                            mContext,
                            R.color.colorFF
                        )
                    )
                    // Same badge layout as the non-advert title: the four-character " 推荐 " gets
                    // the span, then two spaces, then the title, with no "作品名称：" prefix.
                    builder.append(" 推荐 ").append("  ").append(bean.video.videoTitle)
                    builder.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(builder)
                }
            }
        }
        // The gift box and the give-gift icon are first made visible, then narrowed down: the
        // global switch, the -1 category and the screen can each hide them, and adverts never show
        // them.
        if (bean.isAdvert == 0) {
            visible(llGiftsBox)
            visible(ivGiftGiving)
            // openSendGiftStatus from Config.getInit() is an app-wide switch; 0 hides gifting on
            // every row regardless of the bean.
            if (Config.getInit().openSendGiftStatus == 0) {
                gone(llGiftsBox)
                gone(ivGiftGiving)
            } else {
                // Gifting is shown only for videoCategoryId -1 entries, and even then not on the
                // MY_SIGNED_UP_MATCH screen. The count text and avatars below are still filled in
                // there even though the box is hidden.
                if (bean.videoCategoryId == -1) {
                    if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                        gone(llGiftsBox)
                        gone(ivGiftGiving)
                    } else {
                        visible(llGiftsBox)
                        visible(ivGiftGiving)
                    }
                    if (bean.productPrizeDto != null) {
                        // receiveNum 0 keeps the prompt to send a first gift; 3 gives "共3份礼物".
                        if (bean.productPrizeDto.receiveNum == 0) {
                            tvGiftsCount.setText("快为TA送一份礼物吧～")
                        } else {
                            tvGiftsCount.setText("共" + bean.productPrizeDto.receiveNum + "份礼物")
                        }
                        overlapImageView.setData(bean.productPrizeDto.memberImages)
                    } else {
                        tvGiftsCount.setText("快为TA送一份礼物吧～")
                        // A missing productPrizeDto is shown like zero gifts, and setData(null) is
                        // passed so the overlap view does not keep the previous row's avatars.
                        overlapImageView.setData(null)
                    }
                } else {
                    gone(llGiftsBox)
                    gone(ivGiftGiving)
                }
            }
        } else {
            gone(llGiftsBox)
            gone(ivGiftGiving)
        }

        //是否是广告,是否是自己
        if (bean.isAdvert == 0) {
            // The follow button is hidden on your own posts and under MY_USER_PRODUCT. Under
            // TEAM_MATCH_PRODUCT it is shown only when isTeamMember is 0, and it is shown on every
            // other screen. This overrides whatever refreshUiByTarget set, as long as the bean has
            // a video.
            if (UserHelper.getMemberId() == bean.member.memberId) {
                gone(tvFollow)
            } else {
                if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                    gone(tvFollow)
                } else if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    if (bean.isTeamMember == 0) {
                        visible(tvFollow)
                    } else {
                        gone(tvFollow)
                    }
                } else {
                    visible(tvFollow)
                }
                // Style and text are set even when the button was just hidden, so it is already
                // correct if a later pass shows it. isFocus 0 gets the "+关注" follow style;
                // anything else gets the chat style and text.
                if (bean.member.isFocus == 0) {
                    tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                    tvFollow.text = "+关注"
                    tvFollow.background =
                        ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg)
                } else {
                    tvFollow.setText("去聊天")
                    tvFollow.background =
                        ContextCompat.getDrawable(mContext, R.drawable.shape_topic_bg)
                    tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                }
            }
        } else {
            //广告
            gone(tvFollow)
        }

        //等待布局加载完成
        tvContent.post(ContentLinesRunnable(bean, this))

        //判断是否喜欢
        if (bean.video != null) {
            // Only isLike 1 shows the filled icon; any other value shows the empty one.
            if (bean.video.isLike == 1) {
                ivLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_like))
            } else {
                ivLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_no_like))
            }
            // A zero count shows the action label ("点赞", "评论" or "分享") in place of a number.
            // Non-zero counts go through CommonUtils.formatCount.
            if (bean.video.videoLikeCount == 0) {
                tvLikeSize.setText("点赞")
            } else {
                tvLikeSize.setText(CommonUtils.formatCount(bean.video.videoLikeCount))
            }
            if (bean.video.videoCommentCount == 0) {
                tvCommentSize.setText("评论")
            } else {
                tvCommentSize.setText(CommonUtils.formatCount(bean.video.videoCommentCount))
            }
            if (bean.video.videoShareCount == 0) {
                tvSharedSize.setText("分享")
            } else {
                tvSharedSize.setText(CommonUtils.formatCount(bean.video.videoShareCount))
            }
            if (bean.video.aliYunVideoStreams != null && bean.video.aliYunVideoStreams.isNotEmpty()) {
                // Only the first stream is played. With a null or empty list, the source is set
                // to an empty url so the previous one is not kept.
                jzVideo.setUp(bean.video.aliYunVideoStreams[0].fileUrl, "")
            } else {
                jzVideo.setUp("", "")
            }
            // Clearing the previous target cancels a cover request from an earlier bind. Without
            // it, a slow cover for the old bean could land on this recycled row after the new
            // cover, and overwrite both the poster and the stored video size.
            coverTarget?.let { Glide.with(mContext).clear(it) }
            // videoCoverUrl is loaded into a custom target rather than straight into the poster
            // view, so the video's real size can be recorded at the moment the cover arrives.
            coverTarget = Glide.with(mContext).load(bean.video.videoCoverUrl)
                .into(object : SimpleTarget<Drawable?>() {
                    // Runs on the main thread once the cover is ready. It sets the poster, stores
                    // realWidth and realHeight in the holder's fields for initVideoView, and
                    // passes them to VideoHelper.adaptationVideoView in height-then-width order.
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        jzVideo.posterImageView.setImageDrawable(resource)

                        //适配分辨率
                        videoTransformationWidth = bean.video.realWidth
                        videoTransformationHeight = bean.video.realHeight
                        // The argument order is height, then width, matching how the two fields
                        // were just assigned; swapping them would size a portrait video as
                        // landscape.
                        VideoHelper.adaptationVideoView(
                            jzVideo,
                            videoTransformationHeight,
                            videoTransformationWidth,
                            mContext
                        )
                    }

                    // When Glide clears this target (a new bind or the clear above), the poster
                    // gets the placeholder drawable, which may be null, so the old cover does not
                    // stay on screen.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        jzVideo.posterImageView.setImageDrawable(placeholder)
                    }
                })

            //底部内容控制
            //查看评分
            if (bean.isAdvert == 0) {
                //是否赛事
                if (bean.videoCategoryId != -1) {
                    // This block only swaps ivLookComment between the disabled and enabled icon,
                    // depending on whether scoreEntityDtos is non-empty, or calls gone on it. It
                    // never makes it visible, so its visibility comes from refreshUiByStatus
                    // unless a branch here hides it.
                    if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH || mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                        if (bean.scoreEntityDtos == null || bean.scoreEntityDtos.isEmpty()) {
                            ivLookComment.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.img_look_comment_disable
                                )
                            )
                        } else {
                            ivLookComment.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.img_look_comment_enable
                                )
                            )
                        }
                    } else if (mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT) {
                        // On someone else's product screen only your own post gets the icon; for
                        // other members' posts it is hidden whatever the status pass chose.
                        if (UserHelper.getMemberId() == bean.member.memberId) {
                            if (bean.scoreEntityDtos == null || bean.scoreEntityDtos.isEmpty()) {
                                ivLookComment.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.img_look_comment_disable
                                    )
                                )
                            } else {
                                ivLookComment.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.img_look_comment_enable
                                    )
                                )
                            }
                        } else {
                            gone(ivLookComment)
                        }
                    } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                        if (bean.scoreEntityDtos == null || bean.scoreEntityDtos.isEmpty()) {
                            ivLookComment.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.img_look_comment_disable
                                )
                            )
                        } else {
                            ivLookComment.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.img_look_comment_enable
                                )
                            )
                        }
                    } else {
                        // MATCH_STYLE, SIMPLE_MATCH_EXAMPLES and any other screen code end up with
                        // the icon hidden here, even though showWay 5 made it visible for them.
                        gone(ivLookComment)
                    }
                } else {
                    //不是赛事
                    gone(ivLookComment)
                }
            } else {
                //广告
                gone(ivLookComment)
            }
        }

        //商家
        if (bean.isAdvert == 1) {
            // Adverts swap the like/comment/share bar for the advert tag and a link row whose text
            // is bean.describe. The link tap goes to ShareAdvertVideoAction with this bean and
            // holder.
            gone(llBottomBox)
            visible(tvAdvert)
            visible(llLinkBox)
            tvLink.setText(bean.describe)
            click(llLinkBox, ShareAdvertVideoAction(bean, this))
        } else {
            visible(llBottomBox)
            gone(llLinkBox)
            gone(tvAdvert)
        }

        //团队查看团队成员数据
        if (bean.teamDetailVO == null) {
            // With no team data the module is hidden, and setData(null) is passed so it drops the
            // previous row's team.
            gone(teamModuleView)
            teamModuleView.setData(null)
        } else {
            // Team data is still handed over on the two screens that hide the module, so the view
            // always holds the current bean's data.
            if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                gone(teamModuleView)
            } else if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                gone(teamModuleView)
            } else {
                visible(teamModuleView)
            }
            teamModuleView.setData(bean.teamDetailVO)
        }


        //查看评分
        click(ivLookComment) {
            // The rating dialog opens only when scoreEntityDtos is non-empty, on
            // MY_SIGNED_UP_MATCH, TEAM_MATCH_PRODUCT or MY_USER_PRODUCT, or on OTHER_USER_PRODUCT
            // for your own post. On any other screen, or with no scores, the tap does nothing,
            // which matches the disabled icon chosen above.
            if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH || mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT || mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                if (bean.scoreEntityDtos != null && !bean.scoreEntityDtos.isEmpty()) {
                    JudgesScoringDialog.newInstance()
                        .setMemberId(bean.member.memberId)
                        .setIsTeamMember(bean.isTeamMember)
                        .setData(bean.scoreEntityDtos)
                        .show((mContext as AppCompatActivity).supportFragmentManager)
                }
            } else if (mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT) {
                if (UserHelper.getMemberId() == bean.member.memberId) {
                    if (bean.scoreEntityDtos != null && !bean.scoreEntityDtos.isEmpty()) {
                        JudgesScoringDialog.newInstance()
                            .setMemberId(bean.member.memberId)
                            .setIsTeamMember(bean.isTeamMember)
                            .setData(bean.scoreEntityDtos)
                            .show((mContext as AppCompatActivity).supportFragmentManager)
                    }
                }
            }
        }

        // 初始化团队
        if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
            // Teacher data is given only on MY_SIGNED_UP_MATCH; every other screen passes null so
            // a recycled row drops the previous list. The listener is set on every screen.
            itvGroupView.setData(bean.productTeacherVOList)
        } else {
            itvGroupView.setData(null)
        }
        itvGroupView.setListener(InviteTeacherListener(bean, this))

        //头像点击事件
        click(ivImg, OpenMemberDetailsAvatarAction(bean, this))
        //昵称点击事件
        click(tvNickName, OpenMemberDetailsAction(bean, this))
        //关注事件
        click(tvFollow) {
            // Follow, like, share and gift-list taps all share this guard: a logged-out user is
            // sent to the login screen and nothing else happens.
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // isFocus 0 starts a follow through MomentHelper.addFocus with this bind's position,
            // and tells mOnActionListener at once rather than after the request returns. Any other
            // value opens chat. This uses bean.memberId, while the own-post checks elsewhere
            // compare bean.member.memberId.
            if (bean.member.isFocus == 0) {
                //未关注，去关注
                MomentHelper.addFocus(
                    bean.memberId,
                    position,
                    MemberFocusListener(bean, this)
                )
                //事件监听
                mOnActionListener?.onAddFocus()
            } else {
                // The member id is turned into a string for the chat screen; appending "" does not
                // change the value.
                CommonUtils.openChatActivity(mContext, bean.memberId.toString() + "")
            }
        }
        click(llLikeBox) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // The like state is read from the part that matches productType: 3 reads the video, 2
            // reads the image. Any other type, or a missing part, leaves isLike at 0, so the tap
            // always goes to addLike.
            var isLike = 0
            when (bean.productType) {
                3 -> {
                    if (bean.video != null) {
                        isLike = bean.video.isLike
                    }
                }
                2 -> {
                    if (bean.image != null) {
                        isLike = bean.image.isLike
                    }
                }
            }
            // Like and unlike each get their own listener class with this bean and holder, and
            // mOnActionListener is told right after the request is sent, not when it completes.
            if (isLike == 1) {
                //已点赞
                MomentHelper.removeLike(
                    bean.productId,
                    bean.productType,
                    position,
                    MatchProductGeneralVideoUnlikeListener(bean, this)
                )
                //事件监听
                mOnActionListener?.onRemoveLike()
            } else {
                MomentHelper.addLike(
                    bean.productId,
                    bean.productType,
                    position,
                    MatchProductGeneralVideoLikeListener(bean, this)
                )
                //事件监听
                mOnActionListener?.onAddLike()
            }
        }
        click(llSharedBox) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.video == null) {
                return@click
            }
            // The share bean uses the video title for both title and description, the cover URL as
            // url, and videoId for both id and shareModuleId.
            val mShareBean = ShareBean()
            mShareBean.title = bean.video.videoTitle
            mShareBean.desc = bean.video.videoTitle
            mShareBean.id = bean.video.videoId
            mShareBean.url = bean.video.videoCoverUrl
            mShareBean.shareModuleId = bean.video.videoId
            // The screen is folded into a three-value style: MATCH_STYLE is 0, MY_SIGNED_UP_MATCH
            // is 1, and every other screen is 2. The dialog receives it as a string, for example
            // "1".
            val productStatus: Int =
                if (mTarget == MatchProductGeneralAdapter.MATCH_STYLE) {
                    0
                } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                    1
                } else {
                    2
                }
            // tvSharedSize is handed to the dialog itself, so code outside this holder gets a
            // reference to the share counter on this row.
            SharedMatchDialog.newInstance(bean.productId, bean.productType)
                .setPosition(position)
                .setProductStyle(productStatus.toString())
                .setShareBean(mShareBean)
                .setTvShareSize(tvSharedSize)
                .setMomentImageUrl(bean.video.videoCoverUrl)
                .setMomentTextTitle(bean.video.videoTitle)
                .setMomentTextContent(bean.video.brief)
                .setMatchVideoId(bean.matchVideoId)
                .setListener(SharedMatchVideoListener(bean, this))
                .show((mContext as AppCompatActivity).supportFragmentManager)
        }
        // The player's click listener is replaced on every bind so it carries the current bean and
        // this holder.
        jzVideo.setClickListener(VideoClickListener(bean, this))
        //查看礼物
        click(llGiftsBox) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // A logged-in tap with no productPrizeDto does nothing, so the received-gifts dialog
            // opens only when prize data exists.
            if (bean.productPrizeDto == null) {
                return@click
            }
            GiftsReceivedDialog.newInstance()
                .setMatchProductId(bean.productId)
                .setMatchProductType(bean.productType)
                .setListener(GiftsReceivedListener(bean, this))
                .show((mContext as AppCompatActivity).supportFragmentManager)
        }
        //送礼
        click(ivGiftGiving) {
            // openMyMuoLuoDanDialog shows the coin dialog and then calls onGivingGifts.
            openMyMuoLuoDanDialog(bean)
        }
        //评论
        click(llCommentBox, PlayVideoAction(bean, this))
        //播放视频(添加浏览量)
        jzVideo.videoId = bean.video.videoId
        // A new play listener is attached each bind. The video id it receives comes from the
        // player, so the report is tied to whichever video the player last had set up.
        jzVideo.setOnVideoPlayListener(object : OnVideoPlayListener {
            override fun onStateNormal(videoId: Int, position: Long, duration: Long) {
                // A video id of 0 sends no report from either callback.
                if (videoId == 0) {
                    return
                }
                // Only onStateNormal skips a position of 0, so leaving a video that never advanced
                // sends nothing, while onPlayEnd below reports even at position 0.
                if (position == 0.toLong()) {
                    return
                }
                val mBean = ReqUpdateVideoPlayCountBean()
                mBean.videoId = videoId
                mBean.memberId = UserHelper.getMemberId()
                mBean.versionApp = AppUtils.getAppVersionName(mContext)
                // position and duration are treated as milliseconds. Integer division by 1000
                // gives whole seconds, so position 65432 and duration 180000 report 65 and 180.
                // exitTime adds the raw 65432 to the millisecond enterTime.
                mBean.duration = duration / 1000
                mBean.playDuration = position / 1000
                mBean.progressBarDuration = position / 1000
                mBean.enterTime = System.currentTimeMillis()
                mBean.exitTime = mBean.enterTime + position
                MomentHelper.updateVideoPlayTimesVtpt(mBean)
            }

            // Same report as onStateNormal, but without the zero-position check.
            override fun onPlayEnd(videoId: Int, position: Long, duration: Long) {
                if (videoId == 0) {
                    return
                }
                val mBean = ReqUpdateVideoPlayCountBean()
                mBean.videoId = videoId
                mBean.memberId = UserHelper.getMemberId()
                mBean.versionApp = AppUtils.getAppVersionName(mContext)
                mBean.duration = duration / 1000
                mBean.playDuration = position / 1000
                mBean.progressBarDuration = position / 1000
                mBean.enterTime = System.currentTimeMillis()
                mBean.exitTime = mBean.enterTime + position
                MomentHelper.updateVideoPlayTimesVtpt(mBean)
            }
        })
        //item
        click(itemView, PlayVideoIfNotAdvertAction(bean, this))
    }

    /**
     * Sets the first round of visibility from the screen code alone, plus isAdvert, isTeamMember
     * and videoCategoryId. Views not named in a branch keep their state from an earlier bind. An
     * unlisted mTarget changes nothing. setData and refreshUiByStatus run after this and may
     * change the same views again.
     */
    private fun refreshUiByTarget(bean: MatchProductBean) {
        when (mTarget) {
            // Match style hides the status block (rlInfoBox) and shows the info row and follow
            // button only for non-adverts.
            MatchProductGeneralAdapter.MATCH_STYLE -> {
                gone(rlInfoBox)
                if (bean.isAdvert == 0) {
                    visible(tvFollow)
                    visible(llInfoBox)
                } else {
                    gone(tvFollow)
                    gone(llInfoBox)
                }
                gone(tvScore)
                gone(tvEditProduct)
                gone(tvStatus2)
                gone(llTeacherBox)
                visible(teamModuleView)
            }
            // Simple examples hide both info blocks; only the follow button depends on isAdvert.
            MatchProductGeneralAdapter.SIMPLE_MATCH_EXAMPLES -> {
                gone(rlInfoBox)
                gone(llInfoBox)
                //判断是否是广告
                if (bean.isAdvert == 0) {
                    visible(tvFollow)
                } else {
                    gone(tvFollow)
                }
                gone(tvScore)
                gone(tvEditProduct)
                gone(tvStatus2)
                gone(llTeacherBox)
                visible(teamModuleView)
            }
            // On the signed-up screen the status block shows for non-adverts and the teacher box
            // shows only when videoCategoryId is not -1. The follow button is hidden here, though
            // setData may show it again for other members' posts.
            MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH -> {
                if (bean.isAdvert == 0) {
                    visible(rlInfoBox)
                } else {
                    gone(rlInfoBox)
                }
                gone(llInfoBox)
                gone(tvFollow)
                gone(tvScore)
                gone(tvEditProduct)
                gone(tvStatus2)
                if (bean.videoCategoryId == -1) { //不是赛事作品
                    gone(llTeacherBox)
                } else {
                    //是赛事作品
                    visible(llTeacherBox)
                }
                gone(teamModuleView)
            }
            // On the team screen tvStatus2 shows only when isTeamMember is 1.
            MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT -> {
                gone(rlInfoBox)
                visible(llInfoBox)
                gone(tvScore)
                gone(tvEditProduct)
                gone(tvFollow)
                //包括队长
                if (bean.isTeamMember == 1) {
                    visible(tvStatus2)
                } else {
                    gone(tvStatus2)
                }
                gone(llTeacherBox)
                gone(teamModuleView)
            }
            // Other users' products hide the follow button, score and status text but show the
            // team module.
            MatchProductGeneralAdapter.OTHER_USER_PRODUCT -> {
                gone(rlInfoBox)
                visible(llInfoBox)
                gone(tvScore)
                gone(tvEditProduct)
                gone(tvFollow)
                gone(tvStatus2)
                gone(llTeacherBox)
                visible(teamModuleView)
            }
            // Your own product list shows tvStatus2 only for team members (isTeamMember 1).
            MatchProductGeneralAdapter.MY_USER_PRODUCT -> {
                gone(rlInfoBox)
                visible(llInfoBox)
                gone(tvScore)
                gone(tvEditProduct)
                if (bean.isTeamMember == 1) {
                    visible(tvStatus2)
                } else {
                    gone(tvStatus2)
                }
                gone(tvFollow)
                gone(llTeacherBox)
                visible(teamModuleView)
            }
            else -> {}
        }
    }

    /**
     * Maps bean.showWay to status texts, colors and visibility of the status, score, edit,
     * promotion and rating views. Each case sets its own texts, so a recycled row does not keep an
     * older status. Values outside 0 to 8 change nothing. It also registers click handlers on
     * ivWay and tvEditProduct for some statuses.
     */
    private fun refreshUiByStatus(bean: MatchProductBean) {
        when (bean.showWay) {
            // showWay 0 hides every status view. ivWay is made invisible rather than gone, so it
            // still takes its space, and tvStatus2 is cleared.
            0 -> {
                gone(tvScore)
                gone(tvEditProduct)
                gone(tvMatchStatus)
                invisible(ivWay)
                gone(tvStatus2)
                tvStatus2.setText("")
                gone(ivPromotion)
                gone(ivLookComment)
            }
            // showWay 1 shows "审核未通过" (review not passed) with the opinion icon and a "重新上传"
            // (re-upload) button. The button is only visible on MY_SIGNED_UP_MATCH, and tvStatus2
            // only on the team, own-list and own-post screens.
            1 -> {
                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    gone(tvEditProduct)
                    if (bean.isTeamMember == 1) { //包括队长
                        visible(tvStatus2)
                    } else {
                        gone(tvStatus2)
                    }
                } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                    visible(tvEditProduct)
                    gone(tvStatus2)
                } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                    gone(tvEditProduct)
                    visible(tvStatus2)
                } else if (mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT) {
                    if (UserHelper.getMemberId() == bean.member.memberId) { //自己
                        visible(tvStatus2)
                    } else {
                        gone(tvStatus2)
                    }
                } else {
                    gone(tvEditProduct)
                    gone(tvStatus2)
                }
                gone(tvScore)

                //拒绝
                visible(tvMatchStatus)
                visible(ivWay)
                visible(tvMatchStatus)
                // The opinion is read when the tap happens and is declared non-null. A null
                // opinion, or a null video, opens the dialog with an empty message.
                click(ivWay) {
                    val opinion: String = bean.video?.opinion ?: ""
                    showOpinionDialog(opinion)
                }
                // Re-upload keeps the enabled style, the same text color and background as the
                // "+关注" follow button.
                tvEditProduct.setText("重新上传")
                setEnableDrawable(tvEditProduct)
                tvMatchStatus.setText("审核未通过")
                // Restores the layout's original color, captured at construction, because other
                // statuses set a fixed color on this shared view.
                tvMatchStatus.setTextColor(statusDefaultColors)
                tvStatus2.setText("审核未通过")
                // The edit screen gets the match, product, type, category and round ids as intent
                // extras. This status and showWay 3 send the same extras.
                click(tvEditProduct) {
                    val mIntent =
                        Intent(mContext, MatchSignUpActivity::class.java)
                    mIntent.putExtra("matchId", bean.matchId)
                    mIntent.putExtra("productId", bean.productId)
                    mIntent.putExtra("productType", bean.productType)
                    mIntent.putExtra("videoCategoryId", bean.videoCategoryId)
                    mIntent.putExtra("matchTurnsId", bean.matchTurnsId)
                    mContext.startActivity(mIntent)
                }
                gone(ivPromotion)
                gone(ivLookComment)
            }
            // showWay 2 shows "评分中" (being scored). The edit button reads "编辑作品" but gets the
            // disabled grey style.
            2 -> {
                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    gone(tvEditProduct)
                    if (bean.isTeamMember == 1) { //包括队长
                        visible(tvStatus2)
                    } else {
                        gone(tvStatus2)
                    }
                } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                    visible(tvEditProduct)
                    gone(tvStatus2)
                } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                    gone(tvEditProduct)
                    visible(tvStatus2)
                } else if (mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT) {
                    if (UserHelper.getMemberId() == bean.member.memberId) { //自己
                        visible(tvStatus2)
                    } else {
                        gone(tvStatus2)
                    }
                } else {
                    gone(tvStatus2)
                    gone(tvEditProduct)
                }
                gone(tvScore)

                //评分中
                invisible(ivWay)
                visible(tvMatchStatus)
                tvEditProduct.setText("编辑作品")
                setDisableDrawable(tvEditProduct)
                tvMatchStatus.setText("评分中")
                tvStatus2.setText("评分中")
                tvMatchStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_723C07))
                // The handler given for this status is empty, so the disabled-looking button
                // starts no edit screen.
                click(tvEditProduct) {}
                gone(ivPromotion)
                gone(ivLookComment)
            }
            // showWay 3 shows "已报名" (signed up) with an enabled edit button that opens the sign-up
            // screen; the button is only visible on MY_SIGNED_UP_MATCH.
            3 -> {
                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    if (bean.isTeamMember == 0) {
                        gone(tvStatus2)
                    } else {
                        visible(tvStatus2)
                    }
                    gone(tvEditProduct)
                } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                    visible(tvEditProduct)
                    gone(tvStatus2)
                } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                    gone(tvEditProduct)
                    visible(tvStatus2)
                } else if (mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT) {
                    if (UserHelper.getMemberId() == bean.member.memberId) { //自己
                        visible(tvStatus2)
                    } else {
                        gone(tvStatus2)
                    }
                } else {
                    gone(tvStatus2)
                    gone(tvEditProduct)
                }
                gone(tvScore)


                invisible(ivWay)
                visible(tvMatchStatus)
                tvEditProduct.setText("编辑作品")
                setEnableDrawable(tvEditProduct)
                tvMatchStatus.setText("已报名")
                tvStatus2.setText("已报名")
                tvMatchStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_723C07))
                click(tvEditProduct) {
                    val mIntent = Intent(mContext, MatchSignUpActivity::class.java)
                    mIntent.putExtra("matchId", bean.matchId)
                    mIntent.putExtra("productId", bean.productId)
                    mIntent.putExtra("productType", bean.productType)
                    mIntent.putExtra("videoCategoryId", bean.videoCategoryId)
                    mIntent.putExtra("matchTurnsId", bean.matchTurnsId)
                    mContext.startActivity(mIntent)
                }
                gone(ivPromotion)
                gone(ivLookComment)
            }
            // showWay 4 shows the same "审核未通过" text as showWay 1, but in color_DA0404, with no
            // edit button. On TEAM_MATCH_PRODUCT tvStatus2 depends on isTeamMember, on
            // MY_USER_PRODUCT it is always shown, and everywhere else it is hidden.
            4 -> {
                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    if (bean.isTeamMember == 0) {
                        gone(tvStatus2)
                    } else {
                        visible(tvStatus2)
                    }
                } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                    visible(tvStatus2)
                } else {
                    gone(tvStatus2)
                }
                gone(tvScore)
                gone(tvEditProduct)

                //拒绝
                visible(ivWay)
                visible(tvMatchStatus)
                tvMatchStatus.setText("审核未通过")
                tvStatus2.setText("审核未通过")
                // The opinion dialog opened from this icon shares its rules with showWay 1: the
                // opinion is read when tapped, and a missing one becomes empty text.
                tvMatchStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_DA0404))
                click(ivWay) {
                    val opinion: String = bean.video?.opinion ?: ""
                    showOpinionDialog(opinion)
                }
                gone(ivPromotion)
                gone(ivLookComment)
            }
            // showWay 5 shows "晋级" (promoted). The promotion badge uses
            // img_team_match_is_promotion on the team screen (members only), on OTHER_USER_PRODUCT
            // (own post only) and on MY_USER_PRODUCT. The rating icon shows on those same cases
            // and on every other screen. setData can still hide the icon later.
            5 -> {
                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    if (bean.isTeamMember == 0) {
                        gone(ivLookComment)
                        gone(ivPromotion)
                        gone(tvStatus2)
                    } else {
                        visible(ivLookComment)
                        visible(ivPromotion)
                        gone(tvStatus2)
                        ivPromotion.setImageDrawable(mContext.getDrawable(R.drawable.img_team_match_is_promotion))
                    }
                } else if (mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT) {
                    // On mTarget 4, the promotion badge is shown only on your own post.
                    if (UserHelper.getMemberId() == bean.member.memberId) { //自己
                        visible(ivLookComment)
                        visible(ivPromotion)
                        gone(tvStatus2)
                        ivPromotion.setImageDrawable(mContext.getDrawable(R.drawable.img_team_match_is_promotion))
                    } else {
                        gone(ivLookComment)
                        gone(ivPromotion)
                        gone(tvStatus2)
                    }
                } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                    visible(ivLookComment)
                    visible(ivPromotion)
                    gone(tvStatus2)
                    ivPromotion.setImageDrawable(mContext.getDrawable(R.drawable.img_team_match_is_promotion))
                } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                    visible(ivLookComment)
                    gone(ivPromotion)
                    gone(tvStatus2)
                } else {
                    visible(ivLookComment)
                    gone(ivPromotion)
                    gone(tvStatus2)
                }


                //是否是广告
                if (bean.isAdvert == 0) {
                    // The score becomes visible only for non-adverts on the own-post, team-member,
                    // signed-up and own-list screens, and only when it parses to a number above 0.
                    if (mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT) {
                        if (UserHelper.getMemberId() == bean.member.memberId) { //自己
                            visible(tvScore)
                            // Parsing decides the final state: "85.5" stays visible, while "0" or
                            // "-2" are hidden. A value such as "abc" throws NumberFormatException,
                            // which is caught, so tvScore stays visible as set just above. An
                            // empty or null score is hidden.
                            if (!TextUtils.isEmpty(bean.score)) {
                                try {
                                    val aDouble = bean.score.toDouble()
                                    if (aDouble <= 0) {
                                        gone(tvScore)
                                    } else {
                                        visible(tvScore)
                                    }
                                } catch (e: Exception) {
                                }
                            } else {
                                gone(tvScore)
                            }
                        } else {
                            gone(tvScore)
                        }
                    } else if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                        if (bean.isTeamMember == 0) {
                            gone(tvScore)
                        } else {
                            visible(tvScore)
                            if (!TextUtils.isEmpty(bean.score)) {
                                try {
                                    val aDouble = bean.score.toDouble()
                                    if (aDouble <= 0) {
                                        gone(tvScore)
                                    } else {
                                        visible(tvScore)
                                    }
                                } catch (e: Exception) {
                                }
                            } else {
                                gone(tvScore)
                            }
                        }
                    } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                        visible(tvScore)
                        if (!TextUtils.isEmpty(bean.score)) {
                            try {
                                val aDouble = bean.score.toDouble()
                                if (aDouble <= 0) {
                                    gone(tvScore)
                                } else {
                                    visible(tvScore)
                                }
                            } catch (e: Exception) {
                            }
                        } else {
                            gone(tvScore)
                        }
                    } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                        visible(tvScore)
                        if (!TextUtils.isEmpty(bean.score)) {
                            try {
                                val aDouble = bean.score.toDouble()
                                if (aDouble <= 0) {
                                    gone(tvScore)
                                } else {
                                    visible(tvScore)
                                }
                            } catch (e: Exception) {
                            }
                        } else {
                            gone(tvScore)
                        }
                    } else {

                        gone(tvScore)
                    }
                } else {
                    gone(tvScore)
                }
                // Whatever the screen, showWay 5 hides the edit button and shows tvMatchStatus in
                // color_723C07.
                gone(tvEditProduct)
                invisible(ivWay)
                visible(tvMatchStatus)
                tvMatchStatus.setText("晋级")
                tvStatus2.setText("晋级")
                tvMatchStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_723C07))
            }
            // showWay 6 shows "未晋级" (not promoted) with the img_team_match_no_promotion badge
            // under the same screen rules as showWay 5. Screens not listed here hide the rating
            // icon instead of showing it.
            6 -> {
                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    if (bean.isTeamMember == 0) {
                        gone(ivLookComment)
                        gone(ivPromotion)
                        gone(tvStatus2)
                    } else {
                        visible(ivLookComment)
                        visible(ivPromotion)
                        gone(tvStatus2)
                        ivPromotion.setImageDrawable(mContext.getDrawable(R.drawable.img_team_match_no_promotion))
                    }
                } else if (mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT) {
                    if (UserHelper.getMemberId() == bean.member.memberId) { //自己
                        visible(ivLookComment)
                        visible(ivPromotion)
                        gone(tvStatus2)
                        ivPromotion.setImageDrawable(mContext.getDrawable(R.drawable.img_team_match_no_promotion))
                    } else {
                        // For another member's post this branch leaves ivLookComment untouched.
                        // When the bean has a video, setData's own checks later call gone on it on
                        // this screen.
                        gone(ivPromotion)
                        gone(tvStatus2)
                    }
                } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                    visible(ivLookComment)
                    visible(ivPromotion)
                    gone(tvStatus2)
                    ivPromotion.setImageDrawable(mContext.getDrawable(R.drawable.img_team_match_no_promotion))
                } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                    visible(ivLookComment)
                    gone(ivPromotion)
                    gone(tvStatus2)
                } else {
                    gone(ivLookComment)
                    gone(ivPromotion)
                    gone(tvStatus2)
                }

                //是否是广告
                if (bean.isAdvert == 0) {

                    // The score rules are identical to showWay 5: shown for the same screens only
                    // when the value parses to more than 0.
                    if (mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT) {
                        if (UserHelper.getMemberId() == bean.member.memberId) { //自己
                            visible(tvScore)
                            if (!TextUtils.isEmpty(bean.score)) {
                                try {
                                    val aDouble = bean.score.toDouble()
                                    if (aDouble <= 0) {
                                        gone(tvScore)
                                    } else {
                                        visible(tvScore)
                                    }
                                } catch (e: Exception) {
                                }
                            } else {
                                gone(tvScore)
                            }
                        } else {
                            gone(tvScore)
                        }
                    } else if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                        if (bean.isTeamMember == 0) {
                            gone(tvScore)
                        } else {
                            visible(tvScore)
                            if (!TextUtils.isEmpty(bean.score)) {
                                try {
                                    val aDouble = bean.score.toDouble()
                                    if (aDouble <= 0) {
                                        gone(tvScore)
                                    } else {
                                        visible(tvScore)
                                    }
                                } catch (e: Exception) {
                                }
                            } else {
                                gone(tvScore)
                            }
                        }
                    } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                        visible(tvScore)
                        if (!TextUtils.isEmpty(bean.score)) {
                            try {
                                val aDouble = bean.score.toDouble()
                                if (aDouble <= 0) {
                                    gone(tvScore)
                                } else {
                                    visible(tvScore)
                                }
                            } catch (e: Exception) {
                            }
                        } else {
                            gone(tvScore)
                        }
                    } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                        visible(tvScore)
                        if (!TextUtils.isEmpty(bean.score)) {
                            try {
                                val aDouble = bean.score.toDouble()
                                if (aDouble <= 0) {
                                    gone(tvScore)
                                } else {
                                    visible(tvScore)
                                }
                            } catch (e: Exception) {
                            }
                        } else {
                            gone(tvScore)
                        }
                    } else {
                        gone(tvScore)
                    }
                } else {
                    gone(tvScore)
                }
                gone(tvEditProduct)
                invisible(ivWay)
                visible(tvMatchStatus)
                tvMatchStatus.setText("未晋级")
                tvStatus2.setText("未晋级")
                tvMatchStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_723C07))
                // This plain score is overwritten by setData's "分" text whenever the bean has a
                // video. It stays as set here only when setData returns early for a missing video.
                tvScore.setText(bean.score)
            }
            // showWay 7 first hides all status views, including tvMatchStatus, then shows the
            // score and rating icon only for the own-post, team-member, signed-up and own-list
            // screens of non-adverts.
            7 -> {
                gone(tvStatus2)
                gone(tvScore)
                gone(tvEditProduct)
                invisible(ivWay)
                gone(tvMatchStatus)
                gone(ivPromotion)
                gone(ivLookComment)
                // The plain score text is replaced later by setData unless the bean has no video.
                tvScore.setText(bean.score)

                //是否是广告
                if (bean.isAdvert == 0) {

                    if (mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT) {
                        if (UserHelper.getMemberId() != bean.member.memberId) {
                            gone(tvScore)
                            gone(ivLookComment)
                        } else {
                            visible(tvScore)
                            visible(ivLookComment)
                            if (TextUtils.isEmpty(bean.score)) {
                                gone(tvScore)
                                // This return only leaves refreshUiByStatus: setData still goes on
                                // to bind the rest of the row, so the early exit just skips the
                                // parse.
                                return
                            }
                            var aDouble = 0.0
                            try {
                                aDouble = bean.score.toDouble()
                                if (aDouble <= 0) {
                                    gone(tvScore)
                                } else {
                                    visible(tvScore)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    } else if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                        if (bean.isTeamMember == 0) {
                            gone(tvScore)
                            gone(ivLookComment)
                        } else {
                            visible(tvScore)
                            visible(ivLookComment)
                            if (TextUtils.isEmpty(bean.score)) {
                                gone(tvScore)
                                return
                            }
                            var aDouble = 0.0
                            try {
                                aDouble = bean.score.toDouble()
                                if (aDouble <= 0) {
                                    gone(tvScore)
                                } else {
                                    visible(tvScore)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                        visible(tvScore)
                        visible(ivLookComment)
                        if (TextUtils.isEmpty(bean.score)) {
                            gone(tvScore)
                            return
                        }
                        var aDouble = 0.0
                        try {
                            aDouble = bean.score.toDouble()
                            if (aDouble <= 0) {
                                gone(tvScore)
                            } else {
                                visible(tvScore)
                            }
                        } catch (e: Exception) {
                        }
                    } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                        visible(tvScore)
                        visible(ivLookComment)
                        if (TextUtils.isEmpty(bean.score)) {
                            gone(tvScore)
                            return
                        }
                        var aDouble = 0.0
                        try {
                            aDouble = bean.score.toDouble()
                            if (aDouble <= 0) {
                                gone(tvScore)
                            } else {
                                visible(tvScore)
                            }
                        } catch (e: Exception) {
                        }
                    } else {
                        gone(tvScore)
                        gone(ivLookComment)
                    }
                } else {
                    gone(tvScore)
                    gone(ivLookComment)
                }
            }
            // showWay 8 shows "审核中" (under review) in the layout's default color. tvStatus2 is
            // shown only for team members on the team screen and always on MY_USER_PRODUCT.
            8 -> {
                //审核中
                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    if (bean.isTeamMember == 0) {
                        gone(tvStatus2)
                    } else {
                        visible(tvStatus2)
                    }
                } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                    gone(tvStatus2)
                } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                    visible(tvStatus2)
                } else {
                    gone(tvStatus2)
                }
                gone(tvScore)
                gone(tvEditProduct)
                invisible(ivWay)
                visible(tvMatchStatus)
                tvMatchStatus.setText("审核中")
                tvMatchStatus.setTextColor(statusDefaultColors)
                tvStatus2.setText("审核中")
                gone(ivPromotion)
                gone(ivLookComment)
            }
            else -> {}
        }
    }

    /**
     * Shows the review opinion in a two-button dialog titled "审核未通过". Both buttons get null
     * callbacks. An empty opinion still opens the dialog, with an empty body.
     */
    private fun showOpinionDialog(opinion: String) {
        CommonDialog2.newInstance()
            .setContent(opinion)
            .setTitle("审核未通过")
            .setCanCel("取消", null)
            .setFinish("确定", null)
            .show((mContext as AppCompatActivity).supportFragmentManager)
    }

    /**
     * Enabled look for a text button: colorMain text on shape_follow_bg, the same pair the follow
     * button uses when not yet following.
     */
    fun setEnableDrawable(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
        tv.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg)
    }

    /**
     * Disabled look: color99 text on shape_follow_like_bg. It changes only appearance; whether a
     * tap does anything depends on the handler set separately.
     */
    fun setDisableDrawable(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.color99))
        tv.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_like_bg)
    }

    /**
     * Opens the coin dialog for this product's id and type with a listener bound to this bean and
     * holder. onGivingGifts is called right after the dialog is shown, before any gift is actually
     * sent.
     */
    internal fun openMyMuoLuoDanDialog(bean: MatchProductBean) {
        MyMuoLuoDanCoinsDialog.newInstance()
            .setMatchProductId(bean.productId)
            .setMatchProductType(bean.productType)
            .setListener(MyMuoLuoDanCoinsListener(bean, this))
            .show((mContext as AppCompatActivity).supportFragmentManager)
        mOnActionListener?.onGivingGifts()
    }

    /**
     * Sizes the player from the width and height stored by the last cover load on this holder, not
     * from the MomentBean passed in, which is only checked for a non-null video. Call it after a
     * cover has loaded, or it takes the fallback size.
     */
    fun initVideoView(bean: MomentBean) {
        if (bean.video != null) {
            val height: Int = videoTransformationHeight
            val width: Int = videoTransformationWidth
            // A 0 in either stored value, as before any cover load, gives a fixed 144 by 256 dp
            // box.
            if (width == 0 || height == 0) {
                val linearParams = LinearLayout.LayoutParams(
                    SizeUtils.dp2px(mContext, 144f),
                    SizeUtils.dp2px(mContext, 256f)
                )
                jzVideo.layoutParams = linearParams
            } else {
                // Landscape video fills the row width; the height comes from
                // CommonUtils.getVideoHeightByScale with the screen width. For example, 1920 by
                // 1080 takes this branch.
                if (width > height) {
                    val videoHeightByScale =
                        CommonUtils.getVideoHeightByScale(width, height, SizeUtils.getScreenWidth(mContext).toDouble())
                    val linearParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        videoHeightByScale.toInt()
                    )
                    jzVideo.layoutParams = linearParams
                } else if (width > SizeUtils.getScreenWidth(mContext)) {
                    // A portrait or square video wider than the screen is scaled the same way. For
                    // example, 1440 by 2560 on a 1080-pixel-wide screen takes this branch.
                    val videoHeightByScale = CommonUtils.getVideoHeightByScale(
                        width,
                        height,
                        SizeUtils.getScreenWidth(mContext).toDouble()
                    )
                    val linearParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        videoHeightByScale.toInt()
                    )
                    jzVideo.layoutParams = linearParams
                } else {
                    // A portrait or square video no wider than the screen, such as 720 by 1280 on
                    // a 1080-pixel-wide screen, gets the same fixed 144 by 256 dp box as the
                    // unknown-size case.
                    val linearParams = LinearLayout.LayoutParams(
                        SizeUtils.dp2px(mContext, 144f),
                        SizeUtils.dp2px(mContext, 256f)
                    )
                    jzVideo.layoutParams = linearParams
                }
            }
        }
    }

    /**
     * Stores the moment change listener in mListener; a later call replaces the earlier listener.
     */
    fun setListener(listener: MomentChangeListener) {
        mListener = listener
    }

    /**
     * Runs after the property initializers above it, including statusDefaultColors, and assigns
     * every view field from the row layout.
     */
    init {
        ivImg = itemView.findViewById(R.id.ivImg)
        tvNickName = itemView.findViewById(R.id.tv_nick_name)
        tvReleaseTime = itemView.findViewById(R.id.tv_release_time)
        tvFollow = itemView.findViewById(R.id.tv_follow)
        tvProductName = itemView.findViewById(R.id.tv_product_name)
        // This id comes from the framework module's R class, not the app's, so the row layout must
        // use that module's tv_content id.
        tvContent = itemView.findViewById(com.aldelin.framework.R.id.tv_content)
        llOpenContentBox = itemView.findViewById(R.id.ll_open_content_box)
        llLocationBox = itemView.findViewById(R.id.ll_location_box)
        llLikeBox = itemView.findViewById(R.id.ll_like_box)
        llCommentBox = itemView.findViewById(R.id.ll_comment_box)
        llSharedBox = itemView.findViewById(R.id.ll_shared_box)
        ivLike = itemView.findViewById(R.id.iv_like)
        ivWay = itemView.findViewById(R.id.iv_way)
        tvLikeSize = itemView.findViewById(R.id.tv_like_size)
        tvCommentSize = itemView.findViewById(R.id.tv_comment_size)
        tvLocation = itemView.findViewById(R.id.tv_location)
        tvSharedSize = itemView.findViewById(R.id.tv_shared_size)
        jzVideo = itemView.findViewById(R.id.jz_video)
        tvMatchName = itemView.findViewById(R.id.tv_match_name)
        tvMatchInfo = itemView.findViewById(R.id.tv_match_info)
        tvMatchInfo2 = itemView.findViewById(R.id.tv_info2)
        // Same tv_status view that statusDefaultColors read its colors from during construction.
        tvMatchStatus = itemView.findViewById(R.id.tv_status)
        tvScore = itemView.findViewById(R.id.tv_score)
        tvEditProduct = itemView.findViewById(R.id.tv_edit_product)
        tvAdvert = itemView.findViewById(R.id.tvAdvert)
        tvLink = itemView.findViewById(R.id.tv_link)
        llLinkBox = itemView.findViewById(R.id.ll_link_box)
        llBottomBox = itemView.findViewById(R.id.ll_bottom_box)
        rlInfoBox = itemView.findViewById(R.id.rl_info_box)
        llInfoBox = itemView.findViewById(R.id.ll_info_box)
        llGiftsBox = itemView.findViewById(R.id.ll_gifts_box)
        ivGiftGiving = itemView.findViewById(R.id.iv_gift_giving)
        overlapImageView = itemView.findViewById(R.id.overlap_image_view)
        tvGiftsCount = itemView.findViewById(R.id.tv_gifts_count)
        ivLookComment = itemView.findViewById(R.id.iv_look_comment)
        tvStatus2 = itemView.findViewById(R.id.tv_status2)
        ivPromotion = itemView.findViewById(R.id.iv_promotion)
        llTeacherBox = itemView.findViewById(R.id.ll_teacher_box)
        itvGroupView = itemView.findViewById(R.id.itv_group)
        teamModuleView = itemView.findViewById(R.id.team_module_view)
    }

    /**
     * Replaces the action listener; passing null turns off the follow, like and gift callbacks.
     */
    fun setOnActionListener(listener: OnActionListener?) {
        mOnActionListener = listener
    }
}

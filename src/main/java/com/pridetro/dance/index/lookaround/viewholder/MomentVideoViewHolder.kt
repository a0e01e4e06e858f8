/*
 * Binds one MomentBean, which is a video post or an advert, onto a RecyclerView row: the author
 * header, title, team, gift, topic and location rows, the like/comment/share counters, and the
 * Jzvd player with its cover. setData runs on each bind. It first stops every Jzvd player, clears
 * the previous cover load, and wipes the saved progress of each video in the list given to
 * setList. It then sets each block's visibility from isAdvert, showType, dynamicType, mShowTeam
 * and mTarget. Last, it attaches click handlers and a play listener that capture this bean and
 * position. The listeners given to the setters are read only when a tap or callback happens.
 */
package com.pridetro.dance.index.lookaround.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.GetTimeAgo
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.bean.resp.LocationListResp
import com.pridetro.dance.create.dialog.CreateDialog
import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.index.bean.AdvertJsonBean
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.index.recommend.bean.req.ReqUpdateVideoPlayCountBean
import com.pridetro.dance.listener.JZMediaAliyun
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.listener.OnVideoPlayListener
import com.pridetro.dance.match.matchcenter.dialog.GiftsReceivedDialog
import com.pridetro.dance.match.matchcenter.dialog.MyMuoLuoDanCoinsDialog
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.DanmuHelper
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.utils.VideoHelper
import com.pridetro.dance.views.ExpandableTextView
import com.pridetro.dance.views.JzvdStdMoment
import com.pridetro.dance.views.OverlapImageView
import com.pridetro.dance.views.RoundedBackgroundSpan
import com.pridetro.dance.views.TeamModuleView

import master.flame.danmaku.ui.widget.DanmakuView

/**
 * mShowTeam chooses whether the team module is drawn. mTarget is compared against 1, 2 and 3 to
 * choose the team-flag and more-menu rules. mContext is cast to AppCompatActivity whenever a
 * dialog is shown, so it must be an activity of that type.
 */
class MomentVideoViewHolder(itemView: View, internal var mContext: Context, internal var mIsMe: Boolean, private var mShowTeam: Boolean = false, private val mTarget: Int = 0) : RecyclerView.ViewHolder(itemView) {
    private var mOnVideoPlayListener: OnVideoPlayListener? = null
    /**
     * Set from bean.video.realWidth and realHeight once a non-advert cover has loaded; they stay 0
     * until then.
     */
    var videoTransformationHeight = 0
    var videoTransformationWidth = 0
    /**
     * Read only at the start of setData, to clear the saved playback progress of every video entry
     * in the list.
     */
    internal var mList: ArrayList<MomentBean>? = null
    internal var mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var mListener: MomentChangeListener? = null
    internal var mOnActionListener: OnActionListener? = null
    private val clHeadBox : ConstraintLayout = itemView.findViewById(R.id.cl_head_box)
    private val danmakuView: DanmakuView = itemView.findViewById(R.id.sv_danmaku_view)
    private val llDanmakuTitleBox: LinearLayout = itemView.findViewById(R.id.ll_danmaku_title_box)
    private val tvSendDanmu : TextView = itemView.findViewById(R.id.tv_send_danmu)
    private val tvDanmuTitle : TextView = itemView.findViewById(R.id.tv_danmu_title)
    private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
    private val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
    private val tvNickName: TextView = itemView.findViewById(R.id.tv_nick_name)
    private val tvReleaseTime: TextView = itemView.findViewById(R.id.tv_release_time)
    private val tvFollow: TextView = itemView.findViewById(R.id.tv_follow)
    private val tvDelete: TextView = itemView.findViewById(R.id.tv_delete)
    private val llTopicBox: LinearLayout = itemView.findViewById(R.id.ll_topic_box)
    private val llTopicInnerBox: LinearLayout = itemView.findViewById(R.id.ll_topic_inner_box)
    private val llTeamFlagBox: LinearLayout = itemView.findViewById(R.id.ll_team_flag_box)
    private val llTeamFlagInnerBox: LinearLayout = itemView.findViewById(R.id.ll_team_flag_inner_box)
    private val tvTeamFlag: TextView = itemView.findViewById(R.id.tv_team_flag)
    private val tvTopic: TextView = itemView.findViewById(R.id.tv_topic)
    private val tvContent: ExpandableTextView = itemView.findViewById(R.id.tv_content)
    private val llLocationBox: LinearLayout = itemView.findViewById(R.id.ll_location_box)
    private val llLikeBox: LinearLayout = itemView.findViewById(R.id.ll_like_box)
    private val llCommentBox: LinearLayout = itemView.findViewById(R.id.ll_comment_box)
    private val llSharedBox: LinearLayout = itemView.findViewById(R.id.ll_shared_box)
    private val cardView: CardView = itemView.findViewById(R.id.cardview)
    private val llLiveBox: LinearLayout = itemView.findViewById(R.id.ll_live_box)
    private val ivLiveImg: ImageView = itemView.findViewById(R.id.iv_live_img)
    private val tvLiveStatus: TextView = itemView.findViewById(R.id.tv_live_status)
    private val tvLivePersonCount: TextView = itemView.findViewById(R.id.tv_live_person_count)
    private val ivLike: ImageView = itemView.findViewById(R.id.iv_like)
    private val tvLikeSize: TextView = itemView.findViewById(R.id.tv_like_size)
    private val tvCommentSize: TextView = itemView.findViewById(R.id.tv_comment_size)
    private val ivLink: ImageView = itemView.findViewById(R.id.iv_link)
    private val tvLocation: TextView = itemView.findViewById(R.id.tv_location)
    private val tvSharedSize: TextView = itemView.findViewById(R.id.tv_shared_size)
    internal val jzVideo: JzvdStdMoment = itemView.findViewById(R.id.jz_video)
    private val tvLink: TextView = itemView.findViewById(R.id.tv_link)
    private val llLinkBox: LinearLayout = itemView.findViewById(R.id.ll_link_box)
    private val llBottomBox: LinearLayout = itemView.findViewById(R.id.ll_bottom_box)
    private val viewBottomLine: View = itemView.findViewById(R.id.view_bottom_line)
    private val tvAdvert : TextView = itemView.findViewById(R.id.tvAdvert)
    private val llGiftsBox: LinearLayout = itemView.findViewById(R.id.ll_gifts_box)
    private val ivGiftGiving: ImageView = itemView.findViewById(R.id.iv_gift_giving)
    private val overlapImageView: OverlapImageView = itemView.findViewById(R.id.overlap_image_view)
    private val tvGiftsCount: TextView = itemView.findViewById(R.id.tv_gifts_count)
    private val llMoreBox: LinearLayout = itemView.findViewById(R.id.ll_more_box)
    private val teamModuleView: TeamModuleView = itemView.findViewById(R.id.team_module_view)
    /**
     * Holds the Glide target of the last non-advert cover load, so that the next bind can cancel
     * it and an old cover cannot land on the reused poster.
     */
    private var coverTarget: SimpleTarget<Drawable?>? = null


    /**
     * The position passed in is captured by the click handlers and listener calls below as it was
     * at bind time.
     */
    fun setData(bean: MomentBean, position: Int) {
        // The view is being reused for a new bean, so any video still playing, in this row or
        // another, is stopped before rebinding.
        Jzvd.releaseAllVideos()
        coverTarget?.let { Glide.with(mContext).clear(it) }
        mList?.apply {
            forEach {
                // Only type 3 entries with at least one stream are cleared, keyed by the first
                // stream's fileUrl. That is the same URL later passed to setUp, so a rebound video
                // starts from the beginning.
                if (it.type == 3 && it.video.aliYunVideoStreams.isNotEmpty()) {
                    JZUtils.clearSavedProgress(mContext, it.video.aliYunVideoStreams[0].fileUrl)
                }
            }
        }
        // The media interface must be set before setUp further down, so that playback goes through
        // JZMediaAliyun.
        jzVideo.setMediaInterface(JZMediaAliyun::class.java)
        jzVideo.showWifiDialog()

        val options = RequestOptions()
                .circleCrop()
                .transform()

        // The avatar is cropped to a circle, with default_head shown while it loads.
        Glide.with(mContext)
                .load(bean.member.image)
                .placeholder(R.drawable.default_head)
                .apply(options)
                .into(ivImg)
        tvNickName.text = bean.member.nickName
        tvReleaseTime.text = GetTimeAgo.getTimeAgo(bean.createTime)
        // Every later step reads bean.video, so a bean without a video stops here, with only the
        // avatar, nickname and release time bound.
        if (bean.video == null) return
        if (TextUtils.isEmpty(bean.video.videoTitle)) {
            tvContent.gone()
        } else {
            tvContent.visible()
            // When isRecommend is 0 the title is shown as is; any other value prefixes a badge
            // drawn by RoundedBackgroundSpan.
            if (bean.video.isRecommend == 0) {
                tvContent.setText(bean.video.videoTitle, bean.video.isOpen)
            } else {
                val spannableStringBuilder = SpannableStringBuilder()
                val span = RoundedBackgroundSpan(ContextCompat.getColor(mContext, R.color.color_FF3A3A),
                        ContextCompat.getColor(mContext, R.color.colorFF))
                spannableStringBuilder.append("  推荐  ")
                spannableStringBuilder.append("  ")
                spannableStringBuilder.append(bean.video.videoTitle)
                // The span covers indices 0 to 5, which is the first appended piece: two spaces,
                // two characters and two spaces. The next two spaces keep the badge apart from the
                // title, so a 4-character title gives a 14-character text with the badge on its
                // first 6.
                spannableStringBuilder.setSpan(span, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvContent.setText(spannableStringBuilder, bean.video.isOpen)
            }

            // The listener gets both the bean and this holder; what it does on expand or collapse
            // is decided in ExpandableTextListener.
            tvContent.setListener(ExpandableTextListener(bean, this@MomentVideoViewHolder))
        }

        // Adverts hide the header only when isHideMember is nonzero. showType 2 shows the link row
        // when describe is set and the live box when liveFever is above 0. showType 1 shows the
        // message board and hides the link and topic rows. Any other showType behaves like 2 but
        // with no live box.
        if (bean.isAdvert == 1) {
            if (bean.isHideMember == 0) {
                clHeadBox.visible()
            }else {
                clHeadBox.gone()
            }

            if (bean.showType == 2) {
                danmakuView.gone()
                tvSendDanmu.gone()
                llDanmakuTitleBox.gone()
                if (TextUtils.isEmpty(bean.describe)) {
                    llLinkBox.gone()
                } else {
                    llLinkBox.visible()
                }

                llTopicBox.visible()
                if (bean.liveFever > 0) {
                    llLiveBox.visible()
                } else {
                    llLiveBox.gone()
                }
                // The count text is written even when the live box stays hidden, e.g. liveFever 0.
                tvLivePersonCount.text = CommonUtils.formatCount(bean.liveFever).toString()
            }else if (bean.showType == 1) {
                danmakuView.visible()
                tvSendDanmu.visible()
                tvSendDanmu.text = bean.messageBoardButton
                tvDanmuTitle.text = bean.describe
                llDanmakuTitleBox.visible()
                llLinkBox.gone()
                llTopicBox.gone()
                // The danmaku view is initialised again on every bind of a showType 1 advert.
                DanmuHelper.init(danmakuView, mContext)
                llLiveBox.gone()
            }else {
                danmakuView.gone()
                tvSendDanmu.gone()
                llDanmakuTitleBox.gone()
                if (TextUtils.isEmpty(bean.describe)) {
                    llLinkBox.gone()
                } else {
                    llLinkBox.visible()
                }

                llTopicBox.visible()
                llLiveBox.gone()
            }

            // Adverts swap the like/comment/share bar for a bottom divider and never show follow
            // or delete here.
            llBottomBox.gone()
            viewBottomLine.visible()
            tvFollow.gone()
            tvDelete.gone()
            tvAdvert.gone()
            tvLink.text = bean.describe
            // The link icon uses the same empty-describe test as llLinkBox, so both hide together.
            if (TextUtils.isEmpty(bean.describe)) {
                ivLink.gone()
            } else {
                ivLink.visible()
            }
            // The handler is attached even when the box is hidden, so it only fires once describe
            // makes the box visible.
            llLinkBox.click {
                clickLink(bean)
            }
        } else {
            // Non-advert rows get a fixed layout: the header and the bottom bar are shown, and the
            // live, danmaku and link rows are hidden.
            llLiveBox.gone()
            clHeadBox.visible()
            danmakuView.gone()
            tvSendDanmu.gone()
            llDanmakuTitleBox.gone()


            llBottomBox.visible()
            viewBottomLine.gone()
            tvAdvert.gone()
            tvFollow.visible()
            llLinkBox.visibility = View.GONE
            // For the viewer's own post, follow is hidden and delete is shown unless dynamicType
            // is 2. For other authors, follow shows "+关注" when isFocus is 0 and "去聊天" otherwise.
            // Delete visibility is decided again in the dynamicType block further down, and that
            // later setting is the one that stays.
            if (UserHelper.getMemberId() == bean.member.memberId) {
                if (bean.dynamicType == 2) {
                    tvDelete.gone()
                } else if (bean.isAdvert == 1) {
                    tvDelete.gone()
                } else {
                    tvDelete.visible()
                }
                tvFollow.visibility = View.GONE
            } else {
                if (bean.isAdvert == 1) {
                    tvFollow.gone()
                } else {
                    tvFollow.visible()
                }
                tvDelete.visibility = View.GONE
                if (bean.member.isFocus == 0) {
                    tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                    tvFollow.setText("+关注")
                    tvFollow.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg)
                } else {
                    // 可去聊天
                    tvFollow.setText("去聊天")
                    tvFollow.background = ContextCompat.getDrawable(mContext, R.drawable.shape_topic_bg)
                    tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                }
            }
        }

        /** 队伍 */
        if (mShowTeam) {
            // With mShowTeam set, the team module shows teamDetailVO. The more menu appears only
            // when mTarget is 2, the team's isLeader is 1 and the viewer is not the author.
            // setData(null) clears the module's data when there is no team.
            if (bean.teamDetailVO == null) {
                teamModuleView.gone()
                teamModuleView.setData(null)
                llMoreBox.gone()
            } else {
                if (mTarget == 2) {
                    if (bean.teamDetailVO.isLeader == 1) {
                        if (UserHelper.getMemberId() == bean.member.memberId) {
                            llMoreBox.gone()
                        } else {
                            llMoreBox.visible()
                        }
                    } else {
                        llMoreBox.gone()
                    }
                } else {
                    llMoreBox.gone()
                }
                teamModuleView.visible()
                teamModuleView.setData(bean.teamDetailVO)
            }
        } else {
            // Without mShowTeam the module is hidden, but the more menu still follows the leader
            // rule, here regardless of mTarget. For example, mTarget 0, isLeader 1 and another
            // member's post gives a visible menu.
            teamModuleView.gone()
            teamModuleView.setData(null)

            if (bean.teamDetailVO == null) {
                llMoreBox.gone()
            } else {
                if (bean.teamDetailVO.isLeader == 1) {
                    if (UserHelper.getMemberId() == bean.member.memberId) {
                        llMoreBox.gone()
                    } else {
                        llMoreBox.visible()
                    }
                } else {
                    llMoreBox.gone()
                }
            }
        }

        // The team flag row exists only for mTarget 1 or 3. joinStatus 1 is checked first and wins
        // over isFocus 1; if neither holds, or there is no team, the row is hidden.
        if (mTarget == 1 || mTarget == 3) {
            if (bean.teamDetailVO == null) {
                llTeamFlagBox.gone()
            } else {
                if (bean.teamDetailVO.joinStatus == 1) {
                    // 我加入的动态
                    llTeamFlagBox.visible()
                    tvTeamFlag.text = "我的团队发布的动态"
                } else {
                    if (bean.teamDetailVO.isFocus == 1) {
                        llTeamFlagBox.visible()
                        tvTeamFlag.text = "已关注团队发布的动态"
                    } else {
                        llTeamFlagBox.gone()
                    }
                }
            }
        } else {
            llTeamFlagBox.gone()
        }

        /** 打赏 */
        if (Config.getInit().openSendGiftStatus == 0) {
            // Gifts show only when the global config's openSendGiftStatus is nonzero and
            // videoCategoryId is -1.
            llGiftsBox.gone()
            ivGiftGiving.gone()
        }else {
            if (bean.video.videoCategoryId == -1) {
                llGiftsBox.visible()
                ivGiftGiving.visible()
                if (bean.productPrizeDto != null) {
                    // A missing productPrizeDto, or a receiveNum of 0, shows the prompt text.
                    // Otherwise the count is shown, e.g. receiveNum 3 gives "共3份礼物", and the giver
                    // avatars go into overlapImageView.
                    if (bean.productPrizeDto.receiveNum == 0) {
                        tvGiftsCount.text = "快为TA送一份礼物吧～"
                    }else {
                        tvGiftsCount.text = "共${bean.productPrizeDto.receiveNum}份礼物"
                    }
                    overlapImageView.setData(bean.productPrizeDto.memberImages)
                }else {
                    tvGiftsCount.text = "快为TA送一份礼物吧～"
                    overlapImageView.setData(null)
                }
            }else {
                llGiftsBox.gone()
                ivGiftGiving.gone()
            }
        }

        // For dynamicType 2 the topic text is alias-turns-category, with a null aliasName turned
        // into an empty string. For example, aliasName null, matchTurnsName "A" and
        // videoCategoryName "B" give "-A-B". When videoCategoryId is -1, only the alias is shown.
        if (bean.dynamicType == 2) {
            tvDelete.gone()
            llTopicBox.visible()
            ivIcon.setImageDrawable(mContext.getDrawable(R.drawable.img_trophy))
            if (bean.video.videoCategoryId != -1) {
                tvTopic.text = "${bean.video.aliasName ?: ""}-${bean.video.matchTurnsName}-${bean.video.videoCategoryName}"
            }else {
                tvTopic.text = "${bean.video.aliasName ?: ""}"
            }
        } else {
            ivIcon.setImageDrawable(mContext.getDrawable(R.drawable.img_topic2))
            // This second delete decision replaces the one made in the non-advert header branch:
            // only the author of a non-advert post sees delete.
            if (bean.isAdvert == 1) {
                tvDelete.gone()
            }else {
                if (UserHelper.getMemberId() == bean.member.memberId) {
                    tvDelete.visible()
                } else {
                    tvDelete.gone()
                }
            }
            // A topicModel with a topicId above 0 wins over video.topicTitle; if there is neither,
            // the topic row is hidden.
            if (bean.topicModel != null && bean.topicId > 0) {
                llTopicBox.visibility = View.VISIBLE
                tvTopic.text = bean.topicModel.topicTitle
            } else {
                if (bean.video.topicTitle == null || bean.video.topicTitle.isEmpty()) {
                    llTopicBox.gone()
                } else {
                    llTopicBox.visible()
                    tvTopic.text = bean.video.topicTitle
                }
            }
        }

        bean.video?.apply {
            if (location == null || location.isEmpty()) {
                llLocationBox.visibility = View.GONE
            } else {
                // The location is stored as a JSON string for LocationListResp.DataBean, and only
                // its title is shown. A parse failure only logs the adapter position, after the
                // box has already been made visible.
                try {
                    llLocationBox.visibility = View.VISIBLE
                    val locationBean = Gson().fromJson(bean.video.location, LocationListResp.DataBean::class.java)
                    tvLocation.text = locationBean.title
                }catch (e: Exception) {
                    Logger.e("APP", "错误的position = $adapterPosition")
                }
            }
            if (bean.video.isLike == 1) {
                ivLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_like))
            } else {
                ivLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_no_like))
            }

            // A count of 0 shows the label word instead of a number; other counts go through
            // CommonUtils.formatCount.
            if (bean.video.videoLikeCount == 0) {
                tvLikeSize.text = "点赞"
            } else {
                tvLikeSize.text = CommonUtils.formatCount(bean.video.videoLikeCount)
            }
            if (bean.video.videoCommentCount == 0) {
                tvCommentSize.text = "评论"
            } else {
                tvCommentSize.text = CommonUtils.formatCount(bean.video.videoCommentCount)
            }
            if (bean.video.videoShareCount == 0) {
                tvSharedSize.text = "分享"
            } else {
                tvSharedSize.text = CommonUtils.formatCount(bean.video.videoShareCount)
            }

            // Only the first stream is played. A null or empty stream list calls setUp with an
            // empty URL, so the player still gets reset for the new bean.
            if (bean.video.aliYunVideoStreams != null) {
                if (bean.video.aliYunVideoStreams.isNotEmpty()) {
                    jzVideo.setUp(bean.video.aliYunVideoStreams[0].fileUrl, "")
                } else {
                    jzVideo.setUp("", "")
                }
                // Non-advert covers load into a custom target, so the sizing runs only once the
                // image is ready, and the target is kept in coverTarget for cancelling. Advert
                // covers go straight into the poster, and the player is sized at once from
                // realHeight and realWidth.
                if (bean.isAdvert == 0) {
                    coverTarget = Glide.with(mContext)
                            .load(bean.video.videoCoverUrl)
                            .into(object : SimpleTarget<Drawable?>() {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                                    jzVideo.posterImageView.setImageDrawable(resource)
                                    videoTransformationWidth = bean.video.realWidth //原始视频信息中的宽度
                                    videoTransformationHeight = bean.video.realHeight //原始视频信息中的高度
                                    if (bean.video.isAdvert == 0) {
                                        // adaptationVideoView takes the height before the width.
                                        // The first element of its result becomes the card width;
                                        // both branches pass the same real dimensions.
                                        val integers = VideoHelper.adaptationVideoView(jzVideo, videoTransformationHeight, videoTransformationWidth, mContext)
                                        cardView.layoutParams.width = integers[0]
                                    }else {
                                        val integers = VideoHelper.adaptationVideoView(jzVideo, bean.video.realHeight, bean.video.realWidth, mContext)
                                        cardView.layoutParams.width = integers[0]
                                    }
                                }
                            })
                }else {
                    Glide.with(mContext)
                            .load(bean.video.videoCoverUrl)
                            .into(jzVideo.posterImageView)
                    val integers = VideoHelper.adaptationVideoView(jzVideo, bean.video.realHeight, bean.video.realWidth, mContext)
                    cardView.layoutParams.width = integers[0]
                }

            } else {
                jzVideo.setUp("", "")
            }
        }

        // These handlers are attached again on every bind, so each one captures the bean now being
        // shown; their actions live in the named click classes.
        llTeamFlagBox.click(OpenTeamZone(bean, this))

        ivImg.click(OpenUserDetails(bean, this))

        tvNickName.click(OpenUserDetailsAction(bean, this))

        tvFollow.click {
            // Both follow and chat require login. isFocus 0 reports onAddFocus with the member id
            // and bind position; otherwise a chat opens with the member id as a string.
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.member == null) return@click
            if (bean.member.isFocus == 0) {
                mListener?.onAddFocus(bean.member.memberId, position)
            } else {
                CommonUtils.openChatActivity(mContext, bean.member.memberId.toString())
            }
        }
        tvDelete.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // Delete sends momentId when it is nonzero and dynamicId otherwise. For example,
            // momentId 0 and dynamicId 42 sends 42.
            mListener?.onDelete(if (bean.momentId == 0) {
                bean.dynamicId
            } else {
                bean.momentId
            }, position)
        }

        llLikeBox.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // The like state comes from the sub-object that matches the type: 1 text, 2 image, 3
            // video. A missing object or any other type leaves 0, so the tap adds a like.
            var likeStatus = 0
            when (bean.type) {
                1 -> {
                    if (bean.text != null) {
                        likeStatus = bean.text.isLike
                    }
                }
                2 -> {
                    if (bean.image != null) {
                        likeStatus = bean.image.isLike
                    }
                }
                3 -> {
                    if (bean.video != null) {
                        likeStatus = bean.video.isLike
                    }
                }
                else -> {}
            }
            // MomentHelper updates tvLikeSize and ivLike itself. mOnActionListener is notified
            // right after the MomentHelper call returns, whether or not a null listener is set.
            if (likeStatus == 1) {
                MomentHelper.removeLike(bean.productId, bean.type,position, tvLikeSize, ivLike, LikeCancelListener(bean, this))
                mOnActionListener?.onRemoveLike()
            } else {
                MomentHelper.addLike(bean.productId, bean.type, position, tvLikeSize, ivLike, LikeAddListener(bean, this))
                mOnActionListener?.onAddLike()
            }
        }
        llSharedBox.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.video == null) return@click
            // Both branches build the same ShareBean from the video. dynamicType 2 uses the match
            // share dialog with product style "0"; everything else uses the moment share dialog,
            // which also gets the collect flag.
            if (bean.dynamicType == 2) {
                val shareBean = ShareBean()
                shareBean.title = bean.video.videoTitle
                shareBean.desc = bean.video.videoTitle
                shareBean.id = bean.video.videoId
                shareBean.url = bean.video.videoCoverUrl
                shareBean.shareModuleId = bean.video.videoId

                val dialog = SharedMatchDialog.newInstance(bean.productId, bean.type)
                        .setPosition(position)
                        .setProductStyle("0")
                        .setShareBean(shareBean)
                        .setTvShareSize(tvSharedSize)
                        .setMomentImageUrl(bean.video.videoCoverUrl)
                        .setMomentTextContent(bean.video.videoTitle)
                        .setListener(ShareMatchListener(this, bean))

                dialog.show((mContext as AppCompatActivity).supportFragmentManager)
            } else {
                val shareBean = ShareBean()
                shareBean.title = bean.video.videoTitle
                shareBean.desc = bean.video.videoTitle
                shareBean.id = bean.video.videoId
                shareBean.url = bean.video.videoCoverUrl
                shareBean.shareModuleId = bean.video.videoId

                val dialog = SharedMomentDialog.newInstance(bean.productId, bean.type)
                        .setIsCollect(bean.video.isCollect)
                        .setPosition(position)
                        .setShareBean(shareBean)
                        .setTvShareSize(tvSharedSize)
                        .setMomentImageUrl(bean.video.videoCoverUrl)
                        .setMomentTextContent(bean.video.videoTitle)
                        .setListener(ShareMomentListener(this, bean))

                dialog.show((mContext as AppCompatActivity).supportFragmentManager)
            }

        }

        llTopicInnerBox.click(OpenTopicDetails(bean, this))

        // "移除作品" hands the bean and position to RemoveWorkItemClick.
        llMoreBox.click {
            // The sheet has a single item; the bean, the holder and the bind position go to
            // RemoveWorkItemClick.
            val dialog = ActionSheetDialog.newInstance().addSheetItem(
                "移除作品",
                ContextCompat.getColor(mContext, R.color.color22),
                R.style.styleTeamMemberMoreText,
                RemoveWorkItemClick(bean, this, position)
            )
            dialog.show((mContext as AppCompatActivity).supportFragmentManager)
        }

        llGiftsBox.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // The gifts row can be tapped without productPrizeDto, but the tap then does nothing
            // past the login check.
            if (bean.productPrizeDto == null) {
                return@click
            }
            val dialog = GiftsReceivedDialog.newInstance()
                .setMatchProductId(bean.productId)
                .setMatchProductType(bean.type)
                .setListener(OpenGiftsListener(this, bean))
            dialog.show((mContext as AppCompatActivity).supportFragmentManager)
        }

        ivGiftGiving.click {
            // The login check happens inside openMyMuoLuoDanDialog, so no check is needed here.
            openMyMuoLuoDanDialog(bean)
        }

        // The comment box and the whole row each get their own play-opening handler with the bean
        // and this holder.
        llCommentBox.click(PlayVideoClick(bean, this))

        tvSendDanmu.setOnClickListener {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@setOnClickListener
            }

            // The create dialog starts with team selection shown and this bean's topic; a null
            // topicModel gives an empty title.
            val dialog = CreateDialog.newInstance()
                    .setShowTeam(true)
                    .setTopicId(bean.topicId)
                    .setTopicTitle(bean.topicModel?.topicTitle ?: "")
                    .setListener(CreateTakeListener(this))
            dialog.show((mContext as AppCompatActivity).supportFragmentManager)
        }

        itemView.click(PlayVideoClickDefault(bean, this))

        // Taps need a logged-in viewer and a bean with both video and member. A pause is scheduled
        // 1000 ms later, and it runs only if the media interface and its handler still exist then.
        // Non-advert beans open the video page, passing false for dynamicType 2 and true
        // otherwise; adverts go through clickLink. Any exception on this path is caught and
        // dropped.
        jzVideo.setClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!UserHelper.isLogin()) {
                    CommonUtils.openLoginActivity(mContext, true)
                    return
                }
                Logger.e("APP", "广告id = ${bean.productId}")
                if (bean.video == null) return
                if (bean.member == null) return
                try {
                    if (jzVideo != null && jzVideo.mediaInterface != null) {
                        // The pause is posted to the looper of the thread running onClick, so this
                        // code needs a thread that has a looper.
                        Handler(Looper.myLooper()!!).postDelayed({
                            if (jzVideo.mediaInterface != null && jzVideo.mediaInterface.mMediaHandler != null) {
                                jzVideo.mediaInterface.pause()
                            }
                        }, 1000)

                    }
                    if (bean.isAdvert == 0) {
                        if (bean.dynamicType == 2) {
                            CommonUtils.openVideoPlay(mContext, bean.productId, false)
                        }else {
                            CommonUtils.openVideoPlay(mContext, bean.productId, true)
                        }
                    }else {
                        clickLink(bean)
                    }
                } catch (e: Exception) {

                }
            }
        })

        // The player passes this id back to the play listener, and an id of 0 suppresses the
        // play-count reports below.
        jzVideo.videoId = bean.video.videoId
        jzVideo.setOnVideoPlayListener(object : OnVideoPlayListener {
            // Times arrive in milliseconds and are cut to whole seconds by integer division;
            // position 65400 gives 65. exitTime adds the raw milliseconds to enterTime, so
            // enterTime is the moment of reporting and exitTime lies later by the played time.
            override fun onPlayEnd(videoId: Int, position: Long, duration: Long) {
                if (videoId == 0) {
                    return
                }
                val req = ReqUpdateVideoPlayCountBean()
                req.videoId = videoId //视频id
                req.memberId = UserHelper.getMemberId() //登陆用户id
                req.versionApp = AppUtils.getAppVersionName(mContext) //当前版本号
                req.duration = duration / 1000 //单位为：秒
                req.playDuration = position / 1000 //单位为：秒
                req.progressBarDuration = position / 1000 //当前拉动播放,单位为秒
                req.enterTime = System.currentTimeMillis() // 进入时间
                req.exitTime = req.enterTime + (position) //退出时间
                MomentHelper.updateVideoPlayTimesVtpt(req)
            }

            // The same report as onPlayEnd, but it is skipped when position is 0, so a reset
            // before any playback sends nothing.
            override fun onStateNormal(videoId: Int, position: Long, duration: Long) {
                if (videoId == 0) {
                    return
                }
                if (position == 0L) {
                    return
                }
                val req = ReqUpdateVideoPlayCountBean()
                req.videoId = videoId //视频id
                req.memberId = UserHelper.getMemberId() //登陆用户id
                req.versionApp = AppUtils.getAppVersionName(mContext) //当前版本号
                req.duration = duration / 1000 //单位为：秒
                req.playDuration = position / 1000 //单位为：秒
                req.progressBarDuration = position / 1000 //当前拉动播放,单位为秒
                req.enterTime = System.currentTimeMillis() // 进入时间
                req.exitTime = req.enterTime + (position) //退出时间
                MomentHelper.updateVideoPlayTimesVtpt(req)
            }

        })
    }

    /**
     * Gift sending needs login, then opens the coin dialog for this product id and type with a
     * listener bound to the bean and holder.
     */
    internal fun openMyMuoLuoDanDialog(bean: MomentBean) {
        if (!UserHelper.isLogin()) {
            CommonUtils.openLoginActivity(mContext, true)
            return
        }
        val dialog = MyMuoLuoDanCoinsDialog.newInstance()
            .setMatchProductId(bean.productId)
            .setMatchProductType(bean.type)
            .setListener(OpenMyMuoLuoDanDialogListener(bean, this))
        dialog.show((mContext as AppCompatActivity).supportFragmentManager)
    }


    /**
     * The link JSON is parsed into AdvertJsonBean and dispatched; any parse or dispatch error is
     * ignored, and recording the share still runs.
     */
    private fun clickLink(bean: MomentBean) {
        try {
            val linkBean = Gson().fromJson(bean.link, AdvertJsonBean::class.java)
            CommonUtils.dispatchLink(mContext, linkBean)
        } catch (e: Exception) {
        }
        val shareData = ReqAddShareDataBean()
        // Type 0 is reported as 3, so type 0 gives "advert_3" and type 2 gives "advert_2".
        if (bean.type == 0) {
            shareData.shareType = "advert_" + 3
        } else {
            shareData.shareType = "advert_" + bean.type
        }
        shareData.shareForm = "app"
        shareData.shareObjId = bean.productId
        shareData.memberId = (UserHelper.getMemberId())
        // The share record id is an MD5 of the member id combined with the current time in
        // milliseconds, so repeated taps produce different ids.
        shareData.memberShareDataId = MD5Util.md5((UserHelper.getMemberId() + System.currentTimeMillis()).toString())
        shareData.os = MyViewTool.getOS()
        // The success callback is empty; the result of recording the share is not used.
        SharedHelper.addShareData(shareData, object : SharedHelper.UpdateShareListener { override fun onSuccess(resp: BaseResp?) {} })
    }

    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        mAdapter = adapter
    }

    /**
     * The list is only read at the next setData call, so it must be set before binding to have its
     * saved progress cleared.
     */
    fun setList(list: ArrayList<MomentBean>) {
        mList = list
    }

    /**
     * The listener is read when follow or delete is tapped; with null, those taps do nothing
     * beyond the login check.
     */
    fun setListener(listener: MomentChangeListener?) {
        mListener = listener
    }

    fun setOnVideoPlayListener(listener: OnVideoPlayListener?) {
        mOnVideoPlayListener = listener
    }

    /**
     * The listener is read on each like tap, right after the like request is made.
     */
    fun setOnActionListener(listener: OnActionListener?) {
        mOnActionListener = listener
    }
}

/*
 * Binds each VideoDomain into the home video card, filling cover, avatar, title, counts, follow
 * state and like state, then wiring click handlers. Entries flagged empty are hidden but keep
 * their space. Tapping the card opens the video detail screen, and tapping the avatar opens the
 * team or user home page. Follow, like, comment and share taps go to the optional listener with
 * the bean and the views it may update. The fields bean and coverImg are overwritten on every
 * bind, so they describe the most recently bound item rather than any particular visible row.
 */
package com.pridetro.dance.ui.adapter.home

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity
import com.pridetro.dance.ui.activity.frame.profile.userhome.UserHomeActivity
import com.pridetro.dance.ui.adapter.msg.BaseSimpleAdapter

/**
 * Items are held as Any and cast in setUIData, so every item handed to this adapter must be a
 * non-null VideoDomain.
 */
class CarefullyChosenDetailAdapter(val context: Context) : BaseSimpleAdapter<Any>() {
    var bean: VideoDomain? = null
    var coverImg: String? = ""
    var listener: HomeAdapter.ClickListener? = null

    override fun setUIData(holder: SimpleAdapterViewHolder, position: Int, bean: Any?) {
        // The cast throws if the item is null or of another type; after it, bean is smart-cast to
        // VideoDomain for the rest of the method.
        bean as VideoDomain
        this.bean = bean
        val itemView = holder.itemView
        // An empty entry becomes INVISIBLE rather than GONE, so it still takes its slot; nothing
        // else on it is reset and no click handlers are set.
        if (bean.empty) {
            itemView.visibility = View.INVISIBLE
        } else {
            // Recycled views may have been hidden by an earlier empty entry, so visibility must be
            // restored here.
            itemView.visible(true)
            // The cover prefers videoCoverUrl and falls back to coverUrl when that is null or
            // empty; coverImg records whichever URL was shown.
            if (TextUtils.isEmpty(bean.videoCoverUrl)) {
                coverImg = bean.coverUrl
                GlideUtil.display(itemView.findViewById(R.id.mIvBg), bean.coverUrl, false, R.color.white)
            } else {
                coverImg = bean.videoCoverUrl
                GlideUtil.display(itemView.findViewById(R.id.mIvBg), bean.videoCoverUrl, false, R.color.white)
            }
            // The avatar uses icon, falling back to image; default_head is passed as both
            // placeholder and error image.
            var url = if (TextUtils.isEmpty(bean.icon))
                bean.image
            else
                bean.icon
            GlideUtil.displayCircle(
                itemView.findViewById(R.id.iv_img),
                url,
                R.drawable.default_head,
                R.drawable.default_head
            )
            itemView.findViewById<TextView>(R.id.mTvInfo).text = bean.videoTitle
            itemView.findViewById<TextView>(R.id.mTvDuration)
                .text = MyViewTool.getWatchTime(bean.duration)
            // The name shown is teamName when teamId is positive, otherwise nickName, otherwise
            // name; e.g. teamId 0 with an empty nickName shows name.
            itemView.findViewById<TextView>(R.id.mTvTeamName).text =
                if (bean.teamId > 0) bean.teamName else (
                        if (!TextUtils.isEmpty(bean.nickName)) bean.nickName else bean.name)
            // Visibility is set in both branches so a recycled row does not keep a stale school
            // label.
            if (!TextUtils.isEmpty(bean.organizationName)) {
                itemView.findViewById<TextView>(R.id.homeVideoItemSchoolName).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.homeVideoItemSchoolName).text = bean.organizationName
            } else {
                itemView.findViewById<TextView>(R.id.homeVideoItemSchoolName).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.mTvComment)
                .text = MyViewTool.getLikeNum(bean.videoCommentCount)
            itemView.findViewById<TextView>(R.id.mTvShare)
                .text = MyViewTool.getLikeNum(bean.videoShareCount)
            // The play count from getWatchNum is inserted into the format placeholder of the plays
            // string resource.
            itemView.findViewById<TextView>(R.id.mTvNumber)
                .text = context.resources
                ?.getString(R.string.str_home_video_item_plays)?.format(MyViewTool.getWatchNum(bean.playTimes))

            //是否关注
            if (bean.isMemberFocus == 1
                || bean.isTeamFocus == 1
            ) {
                // Either a member follow or a team follow counts as followed; the follow icon is
                // then hidden and the name widens from 6 to 8 ems.
                itemView.findViewById<ImageView>(R.id.homeVideoItemFollowIv)
                    .setImageResource(R.drawable.ic_home_video_item_followed)
                itemView.findViewById<ImageView>(R.id.homeVideoItemFollowIv).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.mTvTeamName).maxEms = 8
            } else {
                itemView.findViewById<ImageView>(R.id.homeVideoItemFollowIv)
                    .setImageResource(R.drawable.ic_home_video_item_follow)
                itemView.findViewById<ImageView>(R.id.homeVideoItemFollowIv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mTvTeamName).maxEms = 6
            }

            //是否点赞
            if (bean.isLike == 1) {
                // A liked video gets the filled icon and the highlight colour on its count;
                // otherwise the default icon and text colour are restored.
                itemView.findViewById<ImageView>(R.id.homeVideoItemLikesIv)
                    .setImageResource(R.drawable.ic_home_video_item_likes)
                itemView.findViewById<TextView>(R.id.homeVideoItemLikesTv).setTextColor(
                    ContextCompat.getColor(context, R.color.color_home_video_likes)
                )
            } else {
                itemView.findViewById<ImageView>(R.id.homeVideoItemLikesIv)
                    .setImageResource(R.drawable.ic_home_video_item_likes_default)
                itemView.findViewById<TextView>(R.id.homeVideoItemLikesTv).setTextColor(
                    ContextCompat.getColor(context, R.color.color_home_video_txt_default)
                )
            }
            itemView.findViewById<TextView>(R.id.homeVideoItemLikesTv)
                .text = MyViewTool.getLikeNum(bean.videoLikeCount)
            // Each handler captures the bean of this bind and is set again every time the row is
            // rebound.
            itemView.click {
                VideoDetailActivity.goActivity(bean.videoId)
            }
            itemView.findViewById<ImageView>(R.id.homeVideoItemFollowIv).click {
                // The listener receives the bean and the follow icon view.
                listener?.onVideoItemFollowClick(
                    bean,
                    itemView.findViewById(R.id.homeVideoItemFollowIv)
                )
            }

            // The like handler passes both the like icon and the like count text.
            itemView.findViewById<LinearLayout>(R.id.homeVideoItemLikesLl).click {
                listener?.onVideoItemLikesClick(
                    bean,
                    itemView.findViewById(R.id.homeVideoItemLikesIv),
                    itemView.findViewById(R.id.homeVideoItemLikesTv)
                )
            }
            itemView.findViewById<LinearLayout>(R.id.homeVideoItemCommentLl).click {
                listener?.onVideoItemCommentClick(
                    bean
                )
            }
            // The share handler passes the share count text along with the bean.
            itemView.findViewById<LinearLayout>(R.id.homeVideoItemShareLl).click {
                listener?.onVideoItemShareClick(
                    bean,
                    itemView.findViewById(R.id.mTvShare)
                )
            }
            // A positive teamId opens the team home; otherwise the user home opens by memberId.
            // Both ids are passed as strings.
            itemView.findViewById<ImageView>(R.id.iv_img).click {
                if (bean.teamId > 0) {
                    UserHomeActivity.goActivityByTeam(
                        bean.teamId.toString(),
                    )
                } else {
                    UserHomeActivity.goActivityByUser(
                        bean.memberId.toString(),
                    )
                }
            }
        }

    }

    /**
     * Every view type uses the same card layout.
     */
    override fun getLayoutResourceID(viewType: Int): Int {
        return R.layout.adapter_item_home_video
    }
}

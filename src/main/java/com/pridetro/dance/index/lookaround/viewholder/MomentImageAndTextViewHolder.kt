/*
 * Binds one image-and-text moment from a feed into a recycled list row and wires every tap on it.
 * setData first fills the header, then, if the bean carries image data, sets up the advert or
 * message-board layout, team, gift, topic, follow/delete, location and counter sections, builds
 * the picture grid through initRv and installs the click handlers. Handlers edit the bound
 * MomentBean in place (open state, share and collect counts, prize data) and refresh through the
 * adapter given to setAdapter, or drop the bean from the list given to setList. Follow, delete and
 * like taps are only forwarded with the bound position to the listener from setListener, while
 * setOnActionListener receives argument-less notices. Most handlers send logged-out users to the
 * login screen first, and every dialog casts mContext to AppCompatActivity, so the holder must
 * live in such an activity.
 */
package com.pridetro.dance.index.lookaround.viewholder

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.GetTimeAgo
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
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
import com.pridetro.dance.create.dialog.TakeDialog
import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.index.activity.TopicDetailsActivity
import com.pridetro.dance.index.bean.AdvertJsonBean
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.bean.resp.MomentImageBean
import com.pridetro.dance.index.lookaround.adapter.MomentImageAdapter
import com.pridetro.dance.index.lookaround.bean.MomentImgItemBean
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.match.matchcenter.bean.PrizeBean
import com.pridetro.dance.match.matchcenter.bean.resp.ProductPrizeDtoBean
import com.pridetro.dance.match.matchcenter.dialog.GifDialog
import com.pridetro.dance.match.matchcenter.dialog.GiftsReceivedDialog
import com.pridetro.dance.match.matchcenter.dialog.MyMuoLuoDanCoinsDialog
import com.pridetro.dance.mine.team.activity.TeamZoneActivity
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.DanmuHelper
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.ExpandableTextView
import com.pridetro.dance.views.OverlapImageView
import com.pridetro.dance.views.TeamModuleView
import io.reactivex.disposables.Disposable
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * mIsMe stops the avatar and nickname from opening user details, mShowTeam shows the team module,
 * and mTarget is read only as a number: 2 allows the more box while mShowTeam is on, and 1 or 3
 * allows the team flag line.
 */
class MomentImageAndTextViewHolder(itemView: View,
                                   // 上下文
                                   var mContext: Context,
                                   // 是否是我
                                   private val mIsMe: Boolean,
                                   private val mShowTeam: Boolean = false,
                                   // 在哪个入口显示
                                   private val mTarget: Int = 0) : RecyclerView.ViewHolder(itemView) {
    private val clHeadBox: ConstraintLayout = itemView.findViewById(R.id.cl_head_box)
    /**
     * Kept visible only for message-board adverts, where DanmuHelper.init sets it up on each bind;
     * getDanmakuView hands it out to the owner.
     */
    private val danmakuView: DanmakuView = itemView.findViewById(R.id.sv_danmaku_view)
    private val llDanmakuTitleBox: LinearLayout = itemView.findViewById(R.id.ll_danmaku_title_box)
    private val tvDanmuTitle: TextView = itemView.findViewById(R.id.tv_danmu_title)
    private val tvSendDanmu: TextView = itemView.findViewById(R.id.tv_send_danmu)
    private val tvAllDanmu: TextView = itemView.findViewById(R.id.tv_all_danmu)
    private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
    private val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
    private val tvNickName = itemView.findViewById<TextView>(R.id.tv_nick_name)
    private val tvReleaseTime = itemView.findViewById<TextView>(R.id.tv_release_time)
    private val tvFollow = itemView.findViewById<TextView>(R.id.tv_follow)
    private val tvDelete = itemView.findViewById<TextView>(R.id.tv_delete)
    private val llTopicBox = itemView.findViewById<LinearLayout>(R.id.ll_topic_box)
    private val llTopicInnerBox = itemView.findViewById<LinearLayout>(R.id.ll_topic_inner_box)
    private val llTeamFlagBox = itemView.findViewById<LinearLayout>(R.id.ll_team_flag_box)
    private val llTeamFlagInnerBox = itemView.findViewById<LinearLayout>(R.id.ll_team_flag_inner_box)
    private val tvTeamFlag = itemView.findViewById<TextView>(R.id.tv_team_flag)
    private val tvTopic = itemView.findViewById<TextView>(R.id.tv_topic)
    private val tvContent = itemView.findViewById<ExpandableTextView>(R.id.tv_content)
    private val llLocationBox = itemView.findViewById<LinearLayout>(R.id.ll_location_box)
    private val llLikeBox = itemView.findViewById<LinearLayout>(R.id.ll_like_box)
    private val llCommentBox = itemView.findViewById<LinearLayout>(R.id.ll_comment_box)
    private val llSharedBox = itemView.findViewById<LinearLayout>(R.id.ll_shared_box)
    private val ivLike = itemView.findViewById<ImageView>(R.id.iv_like)
    private val tvLikeSize = itemView.findViewById<TextView>(R.id.tv_like_size)
    private val tvCommentSize = itemView.findViewById<TextView>(R.id.tv_comment_size)
    private val tvLocation = itemView.findViewById<TextView>(R.id.tv_location)
    private val tvSharedSize = itemView.findViewById<TextView>(R.id.tv_shared_size)
    private val tvLink = itemView.findViewById<TextView>(R.id.tv_link)
    private val ivLink = itemView.findViewById<ImageView>(R.id.iv_link)
    private val llLinkBox = itemView.findViewById<LinearLayout>(R.id.ll_link_box)
    private val llBottomBox = itemView.findViewById<LinearLayout>(R.id.ll_bottom_box)
    private val rvImg = itemView.findViewById<RecyclerView>(R.id.rv_img)
    /**
     * setData hides this view in both the advert and the non-advert branch.
     */
    private val tvAdvert = itemView.findViewById<TextView>(R.id.tvAdvert)
    private val llGiftsBox = itemView.findViewById<LinearLayout>(R.id.ll_gifts_box)
    private val ivGiftGiving = itemView.findViewById<ImageView>(R.id.iv_gift_giving)
    private val overlapImageView = itemView.findViewById<OverlapImageView>(R.id.overlap_image_view)
    private val tvGiftsCount = itemView.findViewById<TextView>(R.id.tv_gifts_count)

    // 更多
    private val llMoreBox = itemView.findViewById<LinearLayout>(R.id.ll_more_box)

    // 团队信息
    private val teamModuleView = itemView.findViewById<TeamModuleView>(R.id.team_module_view)

    /**
     * Separator shown and hidden together with the danmaku controls.
     */
    private val view1 = itemView.findViewById<View>(R.id.view1)

    /**
     * Receives the follow, delete and like requests with the row position; the holder itself does
     * not change the follow label or the like icon after these taps.
     */
    private var mListener: MomentChangeListener? = null
    /**
     * Read only by the remove-work handler, which drops the bound bean from this list.
     */
    var mList: ArrayList<MomentBean>? = null
    /**
     * Refreshed with notifyDataSetChanged after a collect change, a gift success or a removal;
     * when null, those changes stay in the bean until the next bind.
     */
    var mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * Told about follows, likes, shares, collects and gifts after the holder acts on them; every
     * call is skipped while it is null.
     */
    var mOnActionListener: OnActionListener? = null
    /**
     * Gives the owning adapter or screen access to the danmaku view.
     */
    fun getDanmakuView(): DanmakuView {
        return danmakuView
    }

    /**
     * position is captured by the click lambdas, so the listeners get the position at bind time,
     * not the row's current adapter position. Later sections overwrite visibility set by earlier
     * ones (topic box, delete button), so the order of the blocks decides the final state.
     */
    fun setData(bean: MomentBean, position: Int) {
        // 显示头像
        val options: RequestOptions = RequestOptions().circleCrop().transform()
        Glide.with(mContext).load(bean.member.image)
                .placeholder(R.drawable.default_head)
                .apply(options)
                .into(ivImg)
        tvNickName.text = bean.member.nickName
        // GetTimeAgo turns createTime into relative text for the row header.
        tvReleaseTime.text = GetTimeAgo.getTimeAgo(bean.createTime)
        // 显示内容文本
        if (bean.image == null) {
            // With no image data only avatar, nickname and time are written for this bind; no view
            // or click handler below is touched.
            return
        }
        // A null or empty imageCont hides the expandable text entirely.
        if (TextUtils.isEmpty(bean.image.imageCont)) {
            tvContent.gone()
        } else {
            tvContent.visible()
            // Passing the saved isOpen lets a recycled row show the same expanded or collapsed
            // state the user left it in.
            tvContent.setText(bean.image.imageCont, bean.image.isOpen)
            tvContent.setListener(object : ExpandableTextView.Listener {
                override fun onChange(isOpen: Boolean) {
                    // Written back to the bean so the state survives when the row is rebound.
                    bean.image.isOpen = isOpen
                }

                override fun onClickOpen() {
                    // The text collapses before leaving; the detail screen opens only for
                    // non-adverts, and isDynamic is true only for dynamicType 2.
                    bean.image.isOpen = false
                    if (!UserHelper.isLogin()) {
                        CommonUtils.openLoginActivity(mContext, true)
                        return
                    }
                    if (bean.isAdvert == 0) {
                        val isDynamic = bean.dynamicType == 2
                        CommonUtils.openMomentDetails(mContext, bean.productId, bean.type, isDynamic)
                    }
                }
            })
        }

        // Advert rows hide the bottom action bar, follow and delete buttons; isHideMember 0 keeps
        // the header, and isMessageBoard picks between a link layout and a danmaku layout.
        if (bean.isAdvert == 1) {
            if (bean.isHideMember == 0) {
                clHeadBox.visible()
            } else {
                clHeadBox.gone()
            }
            // Link layout: the link box needs a non-empty describe. The topic box is made visible
            // here, but the topic section further down sets its final visibility.
            if (bean.isMessageBoard == 0) {
                danmakuView.gone()
                tvSendDanmu.gone()
                view1.gone()
                llDanmakuTitleBox.gone()
                // 是否内容为空， 如果内容为空, 不显示
                if (TextUtils.isEmpty(bean.describe)) {
                    llLinkBox.gone()
                } else {
                    llLinkBox.visible()
                }
                llTopicBox.visible()
            } else {
                // Danmaku layout: describe becomes the danmaku title and messageBoardButton the
                // send-button text, while the link and topic boxes are hidden.
                danmakuView.visible()
                tvSendDanmu.visible()
                view1.visible()
                tvSendDanmu.text = bean.messageBoardButton
                tvDanmuTitle.text = bean.describe
                llDanmakuTitleBox.visible()
                llLinkBox.gone()
                llTopicBox.gone()
                DanmuHelper.init(danmakuView, mContext)
            }
            llBottomBox.gone()
            // Set in both advert layouts; the arrow icon appears only when describe is non-empty.
            tvLink.text = bean.describe
            if (TextUtils.isEmpty(bean.describe)) {
                ivLink.gone()
            } else {
                ivLink.visible()
            }

            tvAdvert.gone()
            tvFollow.gone()
            tvDelete.gone()
            // This listener is installed only on advert rows; non-advert rows hide the link box.
            llLinkBox.click {
                clickLink(bean)
            }
        } else {
            // Ordinary moments show the header and bottom bar and hide every danmaku and link
            // view.
            clHeadBox.visible()
            danmakuView.gone()
            tvSendDanmu.gone()
            view1.gone()
            llDanmakuTitleBox.gone()
            llBottomBox.visible()
            tvAdvert.gone()
            tvAdvert.gone()
            llLinkBox.visibility = View.GONE
        }
        // 如果显示团队信息
        if (mShowTeam) {
            if (bean.teamDetailVO == null) {
                teamModuleView.gone()
                // The module is cleared with null as well as hidden, so a recycled row never keeps
                // the previous team.
                teamModuleView.setData(null)
                llMoreBox.gone()
            } else {
                if (mTarget == 2) {
                    // 团队显示更多
                    if (bean.teamDetailVO.isLeader == 1) {
                        if (UserHelper.getMemberId() == bean.member.memberId) {
                            // 是我自己发布的不显示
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
            teamModuleView.gone()
            teamModuleView.setData(null)
            if (bean.teamDetailVO == null) {
                llMoreBox.gone()
            } else {
                if (bean.teamDetailVO.isLeader == 1) {
                    if (UserHelper.getMemberId() == bean.member.memberId) {
                        // 是我自己发布的不显示
                        llMoreBox.gone()
                    } else {
                        llMoreBox.visible()
                    }
                } else {
                    llMoreBox.gone()
                }
            }
        }
        // The flag line needs mTarget 1 or 3 and team data; joinStatus 1 wins over isFocus 1, and
        // with neither the line stays hidden.
        if (mTarget == 1 || mTarget == 3) {
            if (bean.teamDetailVO == null) {
                llTeamFlagBox.gone()
            } else {
                if (bean.teamDetailVO.joinStatus == 1) {
                    // 自己加入的团队
                    llTeamFlagBox.visible()
                    tvTeamFlag.text = "我的团队发布的动态"
                } else {
                    // 如果关注了就显示 未关注则隐藏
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
        // A global openSendGiftStatus of 0 hides both gift views. Otherwise they show only when
        // videoCategoryId is -1, and the count reads "共5份礼物" for receiveNum 5 or the prompt text
        // for 0 or missing prize data.
        if (Config.getInit().openSendGiftStatus == 0) {
            llGiftsBox.gone()
            ivGiftGiving.gone()
        } else {
            if (bean.image.videoCategoryId == -1) {
                llGiftsBox.visible()
                ivGiftGiving.visible()
                if (bean.productPrizeDto != null) {
                    if (bean.productPrizeDto.receiveNum == 0) {
                        tvGiftsCount.text = "快为TA送一份礼物吧～"
                    } else {
                        tvGiftsCount.text = "共" + bean.productPrizeDto.receiveNum + "份礼物"
                    }
                    overlapImageView.setData(bean.productPrizeDto.memberImages)
                } else {
                    tvGiftsCount.text = "快为TA送一份礼物吧～"
                    // Clears the avatar stack so a recycled row shows no givers from an earlier
                    // bean.
                    overlapImageView.setData(null)
                }
            } else {
                llGiftsBox.gone()
                ivGiftGiving.gone()
            }
        }
        // dynamicType 2 always hides delete and shows the trophy icon with a topic line built from
        // aliasName, matchTurnsName and videoCategoryName joined by "-", or aliasName alone when
        // videoCategoryId is -1.
        if (bean.dynamicType == 2) {
            tvDelete.gone()
            llTopicBox.visible()
            ivIcon.setImageDrawable(mContext.getDrawable(R.drawable.img_trophy))
            if (bean.image.videoCategoryId != -1) {
                tvTopic.text = bean.image.aliasName + "-" + bean.image.matchTurnsName + "-" + bean.image.videoCategoryName
            } else {
                tvTopic.text = "${bean.image.aliasName}"
            }
        } else {
            // Other types use the topic icon. Message-board rows hide the topic; others prefer
            // topicModel when topicId > 0 and fall back to image.topicTitle, hiding the box when
            // that is null or empty.
            if (bean.isAdvert == 1) {
                tvDelete.gone()
            } else {
                tvDelete.visible()
            }
            ivIcon.setImageDrawable(mContext.getDrawable(R.drawable.img_topic2))
            if (bean.isMessageBoard == 0) {
                if (bean.topicModel != null && bean.topicId > 0) {
                    llTopicBox.visibility = View.VISIBLE
                    // 优先使用接口的
                    tvTopic.text = bean.topicModel.topicTitle
                } else {
                    // 使用json的词条
                    if (null == bean.image.topicTitle || bean.image.topicTitle.isEmpty()) {
                        llTopicBox.gone()
                    } else {
                        llTopicBox.visible()
                        tvTopic.text = bean.image.topicTitle
                    }
                }
            } else {
                llTopicBox.gone()
            }
        }

        // 如果是自己发布的可以删除
        if (UserHelper.getMemberId() == bean.member.memberId) {
            if (bean.dynamicType == 2) {
                tvDelete.gone()
            } else {
                if (bean.isAdvert == 1) {
                    tvDelete.gone()
                } else {
                    tvDelete.visible()
                }
            }
            tvFollow.visibility = View.GONE
        } else {
            // 是广告不显示
            if (bean.isAdvert == 1) {
                tvFollow.gone()
            } else {
                tvFollow.visible()
            }
            tvDelete.visibility = View.GONE
            // isFocus 0 shows the follow prompt on the follow background; any other value turns
            // the button into a chat shortcut, matching the tap handler below.
            if (bean.member.isFocus == 0) {
                tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                tvFollow.text = "+关注"
                tvFollow.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg)
            } else {
                tvFollow.text = "去聊天"
                tvFollow.background = ContextCompat.getDrawable(mContext, R.drawable.shape_topic_bg)
                tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
            }
        }

        // 设置位置
        if (bean.image != null) {
            if (TextUtils.isEmpty(bean.image.location)) {
                llLocationBox.visibility = View.GONE
            } else {
                try {
                    // The box turns visible before parsing, so a parse failure only logs the row
                    // position and leaves tvLocation's text as it was.
                    llLocationBox.visibility = View.VISIBLE
                    val locationBean = Gson().fromJson(bean.image.location, LocationListResp.DataBean::class.java)
                    tvLocation.text = locationBean.title
                } catch (e: Exception) {
                    Logger.e("LHF", "错误的position = $adapterPosition")
                }
            }
        }
        // 点赞、分享、评论功能
        if (bean.image != null) {
            // A count of 0 shows the action word instead of a number; other counts go through
            // CommonUtils.formatCount.
            if (bean.image.isLike == 1) {
                ivLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_like))
            } else {
                ivLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_no_like))
            }
            if (bean.image.imageLikeCount == 0) {
                tvLikeSize.text = "点赞"
            } else {
                tvLikeSize.text = CommonUtils.formatCount(bean.image.imageLikeCount)
            }
            if (bean.image.imageCommentCount == 0) {
                tvCommentSize.text = "评论"
            } else {
                tvCommentSize.text = CommonUtils.formatCount(bean.image.imageCommentCount)
            }
            if (bean.image.imageShareCount == 0) {
                tvSharedSize.text = "分享"
            } else {
                tvSharedSize.text = CommonUtils.formatCount(bean.image.imageShareCount)
            }
        }
        // initRv rebuilds the picture grid and its adapter on every bind.
        initRv(bean, bean.image, bean.getIsAdvert())
        // Opens the team zone with teamId passed as a string extra; a missing team or teamId 0
        // makes the tap do nothing.
        llTeamFlagBox.click {
            val teamDetailVO = bean.teamDetailVO
            if (teamDetailVO == null || teamDetailVO.teamId == 0) {
                return@click
            }
            val intent = Intent(mContext, TeamZoneActivity::class.java)
            intent.putExtra("teamId", teamDetailVO.teamId.toString())
            mContext.startActivity(intent)
        }
        // Avatar and nickname share the same rule: logged in, not the own-profile list, and not an
        // advert.
        ivImg.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (null != bean.member && !mIsMe && bean.isAdvert == 0) {
                CommonUtils.openUserDetails(mContext, bean.member.memberId, bean.member.isFocus)
            }
        }
        tvNickName.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (null != bean.member && !mIsMe && bean.isAdvert == 0) {
                CommonUtils.openUserDetails(mContext, bean.member.memberId, bean.member.isFocus)
            }
        }
        // isFocus 0 forwards a follow request with the row position; the label changes only after
        // the listener's side rebinds the row. Any other value opens a chat with the member id as
        // a string.
        tvFollow.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.member == null) {
                return@click
            }
            if (bean.member.isFocus == 0) {
                if (mListener != null) {
                    mListener!!.onAddFocus(bean.member.memberId, position)
                }
                if (mOnActionListener != null) {
                    mOnActionListener!!.onAddFocus()
                }
            } else {
                CommonUtils.openChatActivity(mContext, bean.member.memberId.toString())
            }
        }
        tvDelete.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (mListener != null) {
                // momentId 0 falls back to dynamicId; for example momentId 0 and dynamicId 57
                // sends 57.
                mListener!!.onDelete(if (bean.momentId == 0) bean.dynamicId else bean.momentId, position)
            }
        }
        llLikeBox.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // bean.type 1, 2 or 3 reads isLike from text, image or video; any other type keeps 0,
            // so the tap is treated as a new like.
            var isLike = 0
            when (bean.type) {
                1 -> isLike = bean.text.isLike
                2 -> isLike = bean.image.isLike
                3 -> isLike = bean.video.isLike
            }
            if (isLike == 1) {
                if (mListener != null) {
                    mListener!!.onRemoveLike(bean.productId, bean.type, position)
                }
                if (null != mOnActionListener) {
                    mOnActionListener!!.onRemoveLike()
                }
            } else {
                if (mListener != null) {
                    mListener!!.onAddLike(bean.productId, bean.type, position)
                }
                if (null != mOnActionListener) {
                    mOnActionListener!!.onAddLike()
                }
            }
        }
        llSharedBox.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // dynamicType 2 shares through SharedMatchDialog using brief as description; other
            // types use SharedMomentDialog with imageCont as both title and description. Both take
            // the first picture URL from imageJson when there is one.
            if (bean.dynamicType == 2) {
                val shareBean = ShareBean()
                shareBean.title = bean.image.imageCont
                shareBean.desc = bean.image.brief
                shareBean.id = bean.image.imageId
                if (bean.image != null && !bean.image.imageJson.isNullOrEmpty()) {
                    // A TypeToken keeps the element type that Gson needs for a generic List, which
                    // erasure would otherwise lose.
                    val list = Gson().fromJson<List<MomentImgItemBean>>(bean.image.imageJson, object : TypeToken<List<MomentImgItemBean?>?>() {}.type)
                    if (!list.isNullOrEmpty()) {
                        shareBean.url = list[0].imageUrl
                    }
                }
                shareBean.shareModuleId = bean.image.imageId
                SharedMatchDialog.newInstance(bean.productId, bean.type)
                        .setPosition(position)
                        .setProductStyle(0.toString())
                        .setShareBean(shareBean)
                        .setTvShareSize(tvSharedSize)
                        .setMomentImageUrl(bean.image.fileUrl)
                        .setMomentTextTitle(bean.image.imageCont)
                        .setMomentTextContent(bean.image.brief)
                        .setListener(object : SharedMatchDialog.Listener {
                            override fun onSharedSuccess(tv: TextView?) {
                                if (mOnActionListener != null) {
                                    mOnActionListener!!.onSharedMatch()
                                }
                                // Only the image share counter is raised here, and tv is the
                                // tvSharedSize handed to the dialog, so the visible count updates
                                // without rebinding.
                                bean.image.imageShareCount = bean.image.imageShareCount + 1
                                if (tv != null) {
                                    tv.text = CommonUtils.formatCount(bean.image.imageShareCount)
                                }
                            }
                        }).show((mContext as AppCompatActivity).supportFragmentManager)
            } else {
                // Gson returns null for null JSON text, which the isNullOrEmpty check below
                // accepts.
                val list = Gson().fromJson<List<MomentImgItemBean>>(bean.image.imageJson, object : TypeToken<List<MomentImgItemBean?>?>() {}.type)
                val shareBean = ShareBean()
                shareBean.title = bean.image.imageCont
                shareBean.desc = bean.image.imageCont
                shareBean.id = bean.image.imageId
                if (!list.isNullOrEmpty()) {
                    shareBean.url = list[0].imageUrl
                }
                shareBean.shareModuleId = bean.image.imageId
                SharedMomentDialog.newInstance(bean.productId, bean.type)
                        .setIsCollect(bean.image.isCollect)
                        .setPosition(position)
                        .setShareBean(shareBean)
                        .setTvShareSize(tvSharedSize)
                        .setMomentImageUrl(bean.image.fileUrl)
                        .setMomentTextContent(bean.image.imageCont)
                        .setListener(object : SharedMomentDialog.Listener {
                            override fun onSharedSuccess(tv: TextView?) {
                                if (mOnActionListener != null) {
                                    mOnActionListener!!.onSharedMoment()
                                }
                                // The counter chosen by bean.type 1, 2 or 3 is raised and written
                                // into tv; other types change nothing, and nothing changes when tv
                                // is null.
                                if (tv != null) {
                                    when (bean.type) {
                                        1 -> {
                                            bean.text.textShareCount = bean.text.textShareCount + 1
                                            tv.text = CommonUtils.formatCount(bean.text.textShareCount)
                                        }
                                        2 -> {
                                            bean.image.imageShareCount = bean.image.imageShareCount + 1
                                            tv.text = CommonUtils.formatCount(bean.image.imageShareCount)
                                        }
                                        3 -> {
                                            bean.video.videoShareCount = bean.video.videoShareCount + 1
                                            tv.text = CommonUtils.formatCount(bean.video.videoShareCount)
                                        }
                                    }
                                }
                            }

                            // isCollect 0 reports a removal and any other value an addition; the
                            // bean is updated before the full refresh so the rebind sees the new
                            // state.
                            override fun onCollectSuccess(isCollect: Int) {
                                if (isCollect == 0) {
                                    if (mOnActionListener != null) {
                                        mOnActionListener!!.onRemoveCollect()
                                    }
                                } else {
                                    if (mOnActionListener != null) {
                                        mOnActionListener!!.onAddCollect()
                                    }
                                }
                                bean.image.isCollect = isCollect
                                // 更新UI
                                if (mAdapter != null) {
                                    mAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }).show((mContext as AppCompatActivity).supportFragmentManager)
            }
        }
        llTopicInnerBox.click {
            // dynamicType 2 rows ignore this tap. dynamicType 0 uses bean.topicId; other types use
            // the topic id stored in the image data.
            if (bean.dynamicType != 2) {
                val intent = Intent(mContext, TopicDetailsActivity::class.java)
                if (bean.dynamicType == 0) {
                    intent.putExtra("topicId", bean.topicId)
                } else {
                    intent.putExtra("topicId", bean.image.topicId)
                }
                mContext.startActivity(intent)
            }
        }
        llMoreBox.click {
            // The sheet has a single entry; teamDetailVO is read without a null check, and the
            // more box is shown only when it is present.
            val dialog = ActionSheetDialog.newInstance()
                    .addSheetItem("移除作品",
                            ContextCompat.getColor(mContext, R.color.color22),
                            R.style.styleTeamMemberMoreText
                    ) {
                        // The row is removed by its bean, not by a position. An exception from
                        // the removal is swallowed without refreshing the list.
                        TeamHelper.removeWork(bean.teamDetailVO.teamId.toString(), bean.momentId, object : TeamHelper.RemoveWorkListener {
                            override fun removeWorkResp(resp: BaseResp) {
                                try {
                                    mList?.remove(bean)
                                    mAdapter?.notifyDataSetChanged()
                                } catch (e: Exception) {

                                }
                            }

                            override fun onDisposableCreate(disposable: Disposable) {
                            }
                        })
                    }
            dialog.show((mContext as AppCompatActivity).supportFragmentManager)
        }
        // Needs login and existing prize data; from the received-gifts dialog the user can go on
        // to the coins dialog for the same bean.
        llGiftsBox.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.productPrizeDto == null) {
                return@click
            }
            GiftsReceivedDialog.newInstance()
                    .setMatchProductId(bean.productId)
                    .setMatchProductType(bean.type)
                    .setListener(object : GiftsReceivedDialog.Listener {
                        override fun onOpen() {
                            openMyMuoLuoDanDialog(bean)
                        }
                    })
                    .show((mContext as AppCompatActivity).supportFragmentManager)
        }
        // The gift icon skips the received list and opens the coins dialog at once; that method
        // does its own login check.
        ivGiftGiving.click { openMyMuoLuoDanDialog(bean) }
        // Same detail screen as a row tap, but with the extra true argument to openMomentDetails.
        llCommentBox.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.isAdvert == 0) {
                val isDynamic = bean.dynamicType == 2
                CommonUtils.openMomentDetails(mContext, bean.productId, bean.type, isDynamic, true)
            }
        }
        // CreateDialog starts on this row's topic, with an empty title when topicModel is null;
        // choosing to take opens TakeDialog with the topic picked in CreateDialog.
        tvSendDanmu.setOnClickListener {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@setOnClickListener
            }
            CreateDialog.newInstance()
                    .setShowTeam(true)
                    .setTopicId(bean.topicId)
                    .setTopicTitle(bean.topicModel?.topicTitle ?: "")
                    .setListener(object : CreateDialog.Listener {
                        override fun onClickTake(topicId: Int, topicTitle: String) {
                            TakeDialog
                                    .newInstance()
                                    .setTopicId(topicId)
                                    .setTopicTitle(topicTitle)
                                    .setShowTeam(true)
                                    .show((mContext as AppCompatActivity).supportFragmentManager)
                        }
                    })
                    .show((mContext as AppCompatActivity).supportFragmentManager)
        }
        // Opens topic details by bean.topicId with no login check.
        tvAllDanmu.setOnClickListener { CommonUtils.openTopicDetailsActivity(mContext, bean.topicId) }
        // Row tap: logged-out users go to login; adverts open nothing.
        itemView.click {
            val isLogin = UserHelper.isLogin()
            if (!isLogin) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.isAdvert == 0) {
                val isDynamic = bean.dynamicType == 2
                CommonUtils.openMomentDetails(mContext, bean.productId, bean.type, isDynamic)
            }
        }
    }

    /**
     * Lays out the image grid from imageJson. One image uses one column, two or four images use
     * two columns, and any other count uses three, including an empty list. The grid's adapter is
     * cleared when imageJson is null or empty.
     */
    private fun initRv(bean: MomentBean, image: MomentImageBean?, isAdvert: Int) {
        if (image != null && !image.imageJson.isNullOrEmpty()) {
            val list = Gson().fromJson<List<MomentImgItemBean>>(image.imageJson, object : TypeToken<List<MomentImgItemBean?>?>() {}.type)
            // Example: 4 images give 2 columns, 1 image gives 1, 3 or 5 images give 3.
            var spanCount = if (list.size == 2 || list.size == 4) {
                2
            } else if (list.size == 1) {
                1
            } else {
                3
            }
            if (spanCount == 2) {
                // Two columns take about two thirds of the screen: a 1080 px screen gives 1080 /
                // 3.1 * 2 = 696.77, truncated to 696.
                val screenWidth = (SizeUtils.getScreenWidth(mContext) / 3.1f * 2).toInt()
                rvImg.layoutParams.width = screenWidth
            } else if (list.size == 1) {
                // A single image wraps its content, keeping its own width instead of stretching
                // across a column.
                rvImg.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                // Three-column grids get screen width / 2.2 * 2: a 1080 px screen gives 981.8,
                // truncated to 981.
                val screenWidth = (SizeUtils.getScreenWidth(mContext) / 2.2f * 2).toInt()
                rvImg.layoutParams.width = screenWidth
            }
            rvImg.layoutManager = GridLayoutManager(mContext, spanCount)
            // A new adapter is made on every bind and also receives the whole bean through
            // setMomentBean.
            val imageAdapter = MomentImageAdapter(mContext, list, isAdvert)
            imageAdapter.setMomentBean(bean)
            rvImg.adapter = imageAdapter
        } else {
            rvImg.adapter = null
        }
    }

    /**
     * Used by the gift icon and by the received-gifts dialog; logged-out users are sent to login
     * instead.
     */
    fun openMyMuoLuoDanDialog(bean: MomentBean) {
        if (!UserHelper.isLogin()) {
            CommonUtils.openLoginActivity(mContext, true)
            return
        }
        MyMuoLuoDanCoinsDialog.newInstance()
                .setMatchProductId(bean.productId)
                .setMatchProductType(bean.type)
                .setListener(object : MyMuoLuoDanCoinsDialog.Listener {
                    override fun onSuccess(prizeBean: PrizeBean, productPrizeDtoBean: ProductPrizeDtoBean) {
                        // The new prize data is stored on the bean and the whole list refreshed,
                        // so the gift count and avatars are redrawn from it.
                        bean.productPrizeDto = productPrizeDtoBean
                        if (mAdapter != null) {
                            mAdapter!!.notifyDataSetChanged()
                        }
                        // setShowBottom is true only when prizeId equals 33; the GIF is shown for
                        // every successful gift.
                        val isFlower = prizeBean.prizeId == 33
                        GifDialog.newInstance().setGifUrl(prizeBean.gifImage).setShowBottom(isFlower)
                                .show((mContext as AppCompatActivity).supportFragmentManager)
                        if (mOnActionListener != null) {
                            mOnActionListener!!.onGivingGifts()
                        }
                    }
                })
                .show((mContext as AppCompatActivity).supportFragmentManager)
    }

    /**
     * A link that fails to parse or dispatch is skipped silently, and the share record below is
     * still sent.
     */
    private fun clickLink(bean: MomentBean) {
        try {
            val linkBean = Gson().fromJson(bean.link, AdvertJsonBean::class.java)
            CommonUtils.dispatchLink(mContext, linkBean)
        } catch (e: Exception) {
        }
        val shareBean = ReqAddShareDataBean()
        // shareType is "advert_" plus bean.type, with type 0 mapped to "advert_3"; for example
        // type 2 gives "advert_2".
        if (bean.type == 0) {
            shareBean.shareType = "advert_3"
        } else {
            shareBean.shareType = "advert_" + bean.type
        }
        shareBean.shareForm = "app"
        shareBean.shareObjId = bean.productId
        shareBean.memberId = UserHelper.getMemberId()
        // MD5 of the member id combined with the current time in milliseconds, so clicks at
        // different milliseconds get different ids.
        shareBean.memberShareDataId = MD5Util.md5((UserHelper.getMemberId() + System.currentTimeMillis()).toString())
        shareBean.os = MyViewTool.getOS()
        SharedHelper.addShareData(shareBean, object : SharedHelper.UpdateShareListener {
            // Only success is logged; no failure path is handled here.
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("LHF", "广告 分享addSharedData成功")
            }
        })
    }

    /**
     * Without an adapter, collect, gift and removal changes are not redrawn.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        mAdapter = adapter
    }

    /**
     * The list that the remove-work action deletes the bound bean from.
     */
    fun setList(list: ArrayList<MomentBean>) {
        mList = list
    }

    /**
     * May be null; follow, delete and like taps then reach no handler.
     */
    fun setListener(listener: MomentChangeListener?) {
        mListener = listener
    }

    /**
     * May be null; every notice call is then skipped.
     */
    fun setOnActionListener(listener: OnActionListener?) {
        mOnActionListener = listener
    }
}

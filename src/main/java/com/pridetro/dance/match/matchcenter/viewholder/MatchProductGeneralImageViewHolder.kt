/*
 * Binds one match entry in a RecyclerView list: poster avatar and name, match and work info, a
 * nested image grid, like, comment and share counts, gifts, and review or result status. The
 * layout depends on two inputs, the list the holder serves (mTarget) and the item's review state
 * (bean.showWay). setData first applies refreshUiByTarget and then refreshUiByStatus, and after
 * that overrides many of the same views for adverts, ownership, gifts and teams, so the last write
 * in setData decides what is visible. Taps open dialogs through the context's
 * supportFragmentManager, start activities, or send MomentHelper requests whose results go to
 * listener objects built with the bean and this holder. mOnActionListener is told about follow and
 * like taps as soon as those requests start.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.aldelin.framework.utils.GetTimeAgo
import com.aldelin.framework.utils.Logger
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
import com.pridetro.dance.index.bean.resp.MomentImageBean
import com.pridetro.dance.index.lookaround.adapter.MomentImageAdapter
import com.pridetro.dance.index.lookaround.bean.MomentImgItemBean
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpActivity
import com.pridetro.dance.match.matchcenter.adapter.MatchProductGeneralAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.dialog.GiftsReceivedDialog
import com.pridetro.dance.match.matchcenter.dialog.JudgesScoringDialog
import com.pridetro.dance.match.matchcenter.dialog.MyMuoLuoDanCoinsDialog
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.InviteTeacherGroupView
import com.pridetro.dance.views.OverlapImageView
import com.pridetro.dance.views.TeamModuleView

/**
 * Holds the views of one item together with the list context it is shown in. mTarget is compared
 * against MatchProductGeneralAdapter constants to choose the layout. When mIsMe is true, tapping
 * the avatar or nickname does not open the poster's profile. mContext must be an AppCompatActivity
 * for any dialog-opening tap to work, because those taps cast it to reach supportFragmentManager.
 */
class MatchProductGeneralImageViewHolder(
    itemView: View, var mContext: Context,
    private var mIsMe: Boolean, private val mTarget: Int,
    val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) :
    RecyclerView.ViewHolder(itemView) {

    private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)

    private val tvNickName: TextView = itemView.findViewById(R.id.tv_nick_name)
    private val tvReleaseTime: TextView = itemView.findViewById(R.id.tv_release_time)
    private val tvFollow: TextView = itemView.findViewById(R.id.tv_follow)
    private val tvProductName: TextView = itemView.findViewById(R.id.tv_product_name)
    /**
     * Public, unlike most views here, so code that is given this holder can read it. Its id comes
     * from the framework library's R class rather than the app's.
     */
    public val tvContent: TextView = itemView.findViewById(com.aldelin.framework.R.id.tv_content)

    public val llOpenContentBox: LinearLayout = itemView.findViewById(R.id.ll_open_content_box)

    private val llLocationBox: LinearLayout = itemView.findViewById(R.id.ll_location_box)
    private val llLikeBox: LinearLayout = itemView.findViewById(R.id.ll_like_box)
    private val llSharedBox: LinearLayout = itemView.findViewById(R.id.ll_shared_box)

    private val ivLike: ImageView = itemView.findViewById(R.id.iv_like)
    private val ivWay: ImageView = itemView.findViewById(R.id.iv_way)
    private val tvLikeSize: TextView = itemView.findViewById(R.id.tv_like_size)
    private val llCommentBox: LinearLayout = itemView.findViewById(R.id.ll_comment_box)
    private val tvCommentSize: TextView = itemView.findViewById(R.id.tv_comment_size)
    private val tvLocation: TextView = itemView.findViewById(R.id.tv_location)
    private val tvSharedSize: TextView = itemView.findViewById(R.id.tv_shared_size)
    private val rvImg: RecyclerView = itemView.findViewById(R.id.rv_img)
    private val tvMatchName: TextView = itemView.findViewById(R.id.tv_match_name)
    private val tvMatchInfo: TextView = itemView.findViewById(R.id.tv_match_info)
    private val tvMatchInfo2: TextView = itemView.findViewById(R.id.tv_info2)
    private val tvMatchStatus: TextView = itemView.findViewById(R.id.tv_status)
    /**
     * Captured once at construction, before any bind changes the color. States 1 and 8 use it to
     * restore the layout's own color after a recycled view was tinted red or brown by another
     * state.
     */
    private val statusDefaultColors = tvMatchStatus.textColors
    private val tvScore: TextView = itemView.findViewById(R.id.tv_score)
    private val tvEditProduct: TextView = itemView.findViewById(R.id.tv_edit_product)
    private val tvAdvert: TextView = itemView.findViewById(R.id.tvAdvert)

    /**
     * Shows bean.describe, and only for adverts.
     */
    private val tvLink: TextView = itemView.findViewById(R.id.tv_link)
    private val llLinkBox: LinearLayout = itemView.findViewById(R.id.ll_link_box)
    /**
     * Holds the like, comment and share row; it is hidden for adverts.
     */
    private val llBottomBox: LinearLayout = itemView.findViewById(R.id.ll_bottom_box)

    private val rlInfoBox: RelativeLayout = itemView.findViewById(R.id.rl_info_box)
    private val llInfoBox: LinearLayout = itemView.findViewById(R.id.ll_info_box)
    private val llGiftsBox: LinearLayout = itemView.findViewById(R.id.ll_gifts_box)//金币收益
    private val ivGiftGiving: ImageView = itemView.findViewById(R.id.iv_gift_giving)//送礼物
    /**
     * Filled with productPrizeDto.memberImages, or with null when the item has no prize data.
     */
    private val overlapImageView: OverlapImageView = itemView.findViewById(R.id.overlap_image_view)
    private val tvGiftsCount: TextView = itemView.findViewById(R.id.tv_gifts_count)
    private val ivLookComment: ImageView = itemView.findViewById(R.id.iv_look_comment)
    /**
     * Repeats the status text set on tvMatchStatus. Whether it shows depends on mTarget and, in
     * the team list, on isTeamMember.
     */
    private val tvStatus2: TextView = itemView.findViewById(R.id.tv_status2)
    /**
     * Shown only in states 5 and 6, with either the promoted or the not-promoted drawable.
     */
    private val ivPromotion: ImageView = itemView.findViewById(R.id.iv_promotion)

    private val llTeacherBox: LinearLayout = itemView.findViewById(R.id.ll_teacher_box)
    /**
     * Receives productTeacherVOList only in the MY_SIGNED_UP_MATCH list; every other list passes
     * null.
     */
    private val itvGroupView: InviteTeacherGroupView = itemView.findViewById(R.id.itv_group)
    /**
     * Its visibility is set twice per bind: first by refreshUiByTarget, then near the end of
     * setData by teamDetailVO and mTarget, and the second write wins.
     */
    private val teamModuleView: TeamModuleView = itemView.findViewById(R.id.team_module_view)

    /**
     * Binds bean to every view and registers every click handler again. Each bind therefore
     * replaces lambdas that captured the previous bean and position. position is the adapter
     * position at bind time; it is passed to MomentHelper and SharedMatchDialog unchanged and is
     * not read again when a tap happens.
     */
    fun setData(bean: MatchProductBean, position: Int) {

        // These two run first and set visibility by list and by review state. Much of the code
        // below writes the same views again (tvFollow, ivLookComment, teamModuleView, tvScore
        // text), and the later write is the one that sticks.
        refreshUiByTarget(bean)
        refreshUiByStatus(bean)

        // circleCrop makes the avatar round, and default_head shows while the image loads.
        val options = RequestOptions().circleCrop().transform()
        Glide.with(mContext)
            .load(bean.member.image)
            .placeholder(R.drawable.default_head).apply(options)
            .into(ivImg)

        // Nickname and release time are set before the image check, so they update even for an
        // item that returns early.
        tvNickName.setText(bean.member.nickName)
        tvReleaseTime.setText(GetTimeAgo.getTimeAgo(bean.createTime))
        // With no image the bind stops here. Nothing below runs, so every other view and every
        // click handler keeps whatever the previous bind of this recycled holder left.
        if(bean.image == null){
            Logger.e("LHF","bean.userid = " + bean.memberId)
            return
        }

        // Regular items (isAdvert 0) show the match name, the work name and both info lines. Any
        // other isAdvert value hides all four.
        if(bean.isAdvert == 0){
            visible(tvMatchName)
            visible(tvProductName)
            visible(tvMatchInfo2)
            visible(tvMatchInfo)

            tvMatchName.setText(bean.matchName)
            tvProductName.setText("作品名称：" + bean.image.imageCont)

            // videoCategoryId -1 shows the alias and the match name as they are. Otherwise the
            // parts are joined with hyphens: matchTurnsName "Final", categoryName "Solo" and alias
            // "A" give "Final-Solo" and "A-Final-Solo".
            if(bean.videoCategoryId == -1){
                tvMatchInfo2.setText(bean.aliasName.toString())
                tvMatchInfo.setText(bean.matchName.toString())
            }else{
                tvMatchInfo.setText(bean.matchTurnsName + "-" + bean.categoryName)
                tvMatchInfo2.setText(bean.aliasName + "-" +bean.matchTurnsName + "-" + bean.categoryName)

                if(bean.productId == 2260){
                    Logger.e("LHF","拼接：" + tvMatchInfo2.getText().toString())
                }

            }

            // For regular items this replaces any text refreshUiByStatus put on tvScore, so score
            // "86" shows as "86分". Adverts keep the earlier text, but the status code hides their
            // score.
            tvScore.setText("${bean.score}分")
        }else{
            gone(tvMatchName)
            gone(tvProductName)
            gone(tvMatchInfo2)
            gone(tvMatchInfo)
        }
        // Any exception in the location logic is swallowed, and llLocationBox stays in whatever
        // state it had reached.
        try {
            if(bean.isAdvert == 0){
                visible(llLocationBox)
                // schoolRemark takes priority over oname. Either one is shown only when
                // videoCategoryId is not -1, and the box is hidden when both are empty.
                if (TextUtils.isEmpty(bean.schoolRemark)) {
                    if (TextUtils.isEmpty(bean.oname)) {
                        llLocationBox.visibility = View.GONE
                    } else {
                        if (bean.videoCategoryId != -1) {
                            llLocationBox.visibility = View.VISIBLE
                            tvLocation.text = bean.oname
                        } else {
                            gone(llLocationBox)
                        }
                    }
                } else {
                    if (bean.videoCategoryId != -1) {
                        llLocationBox.visibility = View.VISIBLE
                        tvLocation.text = bean.schoolRemark
                    } else {
                        gone(llLocationBox)
                    }
                }
            }else{
                gone(llLocationBox)
            }
        } catch (e: Exception) {

        }


        // The follow button is hidden for adverts and for the viewer's own items. For other
        // members' items, MY_USER_PRODUCT hides it and TEAM_MATCH_PRODUCT shows it only when
        // isTeamMember is 0. Every other list keeps the visibility refreshUiByTarget gave it.
        if(bean.isAdvert == 0){
            if(UserHelper.getMemberId() == bean.member.memberId){
                gone(tvFollow)
            }else{
                if(mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT){
                    gone(tvFollow)
                }else if(mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT){
                    if (bean.isTeamMember == 0) {
                        visible(tvFollow)
                    } else {
                        gone(tvFollow)
                    }
                }

                // Label and style are set whatever visibility was chosen above. isFocus 0 gives
                // "+关注" on the follow background; any other value gives "去聊天" on the topic
                // background. The tap handler below branches on the same flag.
                if (bean.member.isFocus == 0) {
                    tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                    tvFollow.setText("+关注")
                    tvFollow.setBackground(
                        ContextCompat.getDrawable(
                            mContext,
                            R.drawable.shape_follow_bg
                        )
                    )
                } else {
                    tvFollow.setText("去聊天")
                    tvFollow.setBackground(
                        ContextCompat.getDrawable(
                            mContext,
                            R.drawable.shape_topic_bg
                        )
                    )
                    tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                }
            }
        }else{
            gone(tvFollow)
        }


        // Gift views appear only when four conditions hold: the global openSendGiftStatus is
        // nonzero, the item is regular, videoCategoryId is -1, and the list is not
        // MY_SIGNED_UP_MATCH. The count text is still filled whenever videoCategoryId is -1.
        if(bean.isAdvert == 0){
            if (Config.getInit().openSendGiftStatus == 0){
                gone(llGiftsBox)
                gone(ivGiftGiving)
            }else{

                if(bean.videoCategoryId == -1){

                    if(mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH){
                        gone(llGiftsBox)
                        gone(ivGiftGiving)
                    }else{
                        visible(llGiftsBox)
                        visible(ivGiftGiving)
                    }



                    // A receiveNum of 0, or missing prize data, gives the prompt text; a
                    // receiveNum of 3 gives "共3份礼物".
                    if(bean.productPrizeDto != null){
                        if(bean.productPrizeDto.receiveNum == 0){
                            tvGiftsCount.setText("快为TA送一份礼物吧～")
                        }else{
                            tvGiftsCount.setText("共${bean.productPrizeDto.receiveNum}份礼物")
                        }
                        overlapImageView.setData(bean.productPrizeDto.memberImages)
                    }else{
                        tvGiftsCount.setText("快为TA送一份礼物吧～")
                        overlapImageView.setData(null)
                    }


                }else{
                    gone(llGiftsBox)
                    gone(ivGiftGiving)
                }
            }
        }else{
            gone(llGiftsBox)
            gone(ivGiftGiving)
        }


        // post queues the runnable on tvContent, so it runs only after this bind returns (and, for
        // a detached view, once the view is attached). By then the brief text below has already
        // been set.
        tvContent.post(SetDataRunnable(bean,this));

        if(bean.image != null){
            // An empty or null brief hides the text view, so the previous item's text is not left
            // showing.
            if (TextUtils.isEmpty(bean.image.brief)) {
                gone(tvContent)
            }else{
                visible(tvContent)
                tvContent.setText(bean.image.brief)
            }

            // isLike 1 is the only value drawn as liked.
            if (bean.image.isLike == 1) {
                ivLike.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.img_like
                    )
                )
            } else {
                ivLike.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.img_no_like
                    )
                )
            }
            // A zero count shows the action's label instead of "0"; any other count goes through
            // CommonUtils.formatCount.
            if (bean.image.imageLikeCount == 0) {
                tvLikeSize.setText("点赞")
            } else {
                tvLikeSize.setText(CommonUtils.formatCount(bean.image.imageLikeCount))
            }
            if (bean.image.imageCommentCount == 0) {
                tvCommentSize.setText("评论")
            } else {
                tvCommentSize.setText(CommonUtils.formatCount(bean.image.imageCommentCount))
            }
            if (bean.image.imageShareCount == 0) {
                tvSharedSize.setText("分享")
            } else {
                tvSharedSize.setText(CommonUtils.formatCount(bean.image.imageShareCount))
            }
        }

        // This block only picks the enabled or disabled icon, or hides the icon; it never makes it
        // visible. Visibility therefore still comes from refreshUiByStatus unless it is hidden
        // here. The enabled icon means scoreEntityDtos is non-empty, which is the same condition
        // the tap handler checks before opening the scoring dialog.
        if(bean.isAdvert == 0){
            if (bean.videoCategoryId != -1) {
                when (mTarget) {
                    MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH -> {
                        if (bean.scoreEntityDtos != null && !bean.scoreEntityDtos.isEmpty()) {
                            ivLookComment.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.img_look_comment_enable
                                )
                            )
                        } else {
                            ivLookComment.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.img_look_comment_disable
                                )
                            )
                        }
                    }
                    MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT -> {
                        if (bean.scoreEntityDtos != null && !bean.scoreEntityDtos.isEmpty()) {
                            ivLookComment.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.img_look_comment_enable
                                )
                            )
                        } else {
                            ivLookComment.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.img_look_comment_disable
                                )
                            )
                        }
                    }
                    // In OTHER_USER_PRODUCT the icon is kept only when the viewer is the item's
                    // member.
                    MatchProductGeneralAdapter.OTHER_USER_PRODUCT -> {
                        if (UserHelper.getMemberId() == bean.member.memberId) {
                            if (bean.scoreEntityDtos != null && !bean.scoreEntityDtos.isEmpty()) {
                                ivLookComment.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.img_look_comment_enable
                                    )
                                )
                            } else {
                                ivLookComment.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.img_look_comment_disable
                                    )
                                )
                            }
                        } else {
                            gone(ivLookComment)
                        }
                    }
                    MatchProductGeneralAdapter.MY_USER_PRODUCT -> {
                        if (bean.scoreEntityDtos != null && !bean.scoreEntityDtos.isEmpty()) {
                            ivLookComment.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.img_look_comment_enable
                                )
                            )
                        } else {
                            ivLookComment.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.img_look_comment_disable
                                )
                            )
                        }
                    }
                    else -> {
                        gone(ivLookComment)
                    }
                }
            } else {
                gone(ivLookComment)
            }
        }else{
            gone(ivLookComment)
        }


        // Adverts replace the bottom action row with the advert tag and the link row. isAdvert 0,
        // or any value other than 1, gets the regular layout.
        if(bean.isAdvert == 1){
            gone(llBottomBox)
            visible(tvAdvert)
            visible(llLinkBox)

            tvLink.setText(bean.describe)
            // The link tap goes to ShareAdvertAction, which is built with the bean and this
            // holder.
            click(llLinkBox, ShareAdvertAction(bean, this))
        }else{
            visible(llBottomBox)
            gone(llLinkBox)
            gone(tvAdvert)
        }

        // Without team data the module is hidden and given null. With team data,
        // MY_SIGNED_UP_MATCH and TEAM_MATCH_PRODUCT hide the module but still pass the data, and
        // all other lists show it, overriding refreshUiByTarget.
        if(bean.teamDetailVO == null){
            gone(teamModuleView)
            teamModuleView.setData(null)
        }else{
            if(mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH){
                gone(teamModuleView)
            }else if(mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT){
                gone(teamModuleView)
            }else{
                visible(teamModuleView)
            }
            teamModuleView.setData(bean.teamDetailVO)
        }



        // Every list makes the call, passing null outside MY_SIGNED_UP_MATCH, so the view is
        // always given this item's value rather than keeping an earlier one.
        if(mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH){
            itvGroupView.setData(bean.productTeacherVOList)
        }else{
            itvGroupView.setData(null)
        }

        // The listener is replaced on every bind, whatever the list, so a tap always refers to the
        // current bean.
        itvGroupView.setListener(InviteTeacherClickListener(bean,this))

        // Opens JudgesScoringDialog only when scores exist. In OTHER_USER_PRODUCT the viewer must
        // also be the item's member, and any other list ignores the tap.
        click(ivLookComment) {
            when (mTarget) {
                MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH,
                MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT,
                MatchProductGeneralAdapter.MY_USER_PRODUCT -> {
                    if (bean.scoreEntityDtos != null && !bean.scoreEntityDtos.isEmpty()) {
                        bean.isTeamMember
                        // The cast requires mContext to be an AppCompatActivity; any other context
                        // throws ClassCastException on tap. The same holds for every dialog this
                        // class opens.
                        JudgesScoringDialog.newInstance().setMemberId(bean.member.memberId)
                                .setIsTeamMember(bean.isTeamMember)
                                .setData(bean.scoreEntityDtos)
                                .show((mContext as AppCompatActivity).supportFragmentManager)
                    }

                }

                MatchProductGeneralAdapter.OTHER_USER_PRODUCT -> {
                    if (UserHelper.getMemberId() == bean.member.memberId && bean.scoreEntityDtos != null && !bean.scoreEntityDtos.isEmpty()) {
                        bean.isTeamMember
                        JudgesScoringDialog.newInstance().setMemberId(bean.member.memberId)
                            .setIsTeamMember(bean.isTeamMember)
                            .setData(bean.scoreEntityDtos)
                            .show((mContext as AppCompatActivity).supportFragmentManager)
                    }
                }
            }

        }

        /**作品*image*/
        initRv(bean, bean.image,bean.isAdvert)

        // Every tap handler below first sends a logged-out user to the login screen and stops
        // there.
        click(ivImg) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // Profiles open only for regular items and only when mIsMe is false; the member's
            // focus flag is passed along.
            if (bean.member != null && !mIsMe && bean.isAdvert == 0) {
                CommonUtils.openUserDetails(mContext, bean.member.memberId, bean.member.isFocus)
            }
        }

        click(tvNickName) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.member != null && !mIsMe && bean.isAdvert == 0) {
                CommonUtils.openUserDetails(mContext, bean.member.memberId, bean.member.isFocus)
            }
        }


        // The tap follows the same split as the label set above: isFocus 0 requests a follow, and
        // any other value opens a chat. Both branches use bean.memberId, while the ownership
        // checks in this class compare bean.member.memberId.
        click(tvFollow) {

            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }

            if (bean.member.isFocus == 0) {
                // position is the adapter position passed at bind time. The action listener is
                // notified as soon as the request is made, not from FocusMemberListener.
                MomentHelper.addFocus(bean.memberId, position, FocusMemberListener(bean, this))
                if (mOnActionListener != null) {
                    mOnActionListener!!.onAddFocus()
                }
            } else {
                CommonUtils.openChatActivity(mContext, bean.memberId.toString())
            }
        }


        click(llLikeBox) {


            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }

            var is_like = 0

            // Only productType 2 and 3 read image.isLike. Any other type leaves is_like at 0, so
            // the tap always sends addLike. For example, type 2 with isLike 1 sends removeLike,
            // while type 5 with isLike 1 sends addLike.
            when (bean.productType) {
                2 -> {
                    if (bean.image != null) {
                        is_like = bean.image.isLike
                    }
                }
                3 -> {
                    if (bean.image != null) {
                        is_like = bean.image.isLike
                    }
                }
            }

            // As with focus, the action listener is told right after the request is made, whatever
            // CancelLikeListener or LikeListener later receive.
            if (is_like == 1) {
                MomentHelper.removeLike(
                    bean.productId,
                    bean.productType,
                    position,
                    CancelLikeListener(bean, this)
                )
                if (mOnActionListener != null) {
                    mOnActionListener!!.onRemoveLike()
                }
            } else {
                MomentHelper.addLike(
                    bean.productId,
                    bean.productType,
                    position,
                    LikeListener(bean, this)
                )
                if (mOnActionListener != null) {
                    mOnActionListener!!.onAddLike()
                }
            }
        }

        click(llSharedBox) {


            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }

            if (bean.image == null) {
                return@click
            }


            // ShareBean takes the image's title, brief and imageId; shareModuleId repeats imageId.
            val shareBean: ShareBean = ShareBean()
            shareBean.title = bean.image.imageCont
            shareBean.desc = bean.image.brief
            shareBean.id = bean.image.imageId

            // The share cover is the first image in imageJson, and an empty list leaves url unset.
            // Gson throws on malformed JSON here, and nothing in the handler catches it.
            if ((bean.image != null && bean.image.imageJson != null) && !bean.image.imageJson.isEmpty()) {
                val imageCoverList: List<MomentImgItemBean>? =
                    Gson().fromJson(bean.image.imageJson, SetDataImageListTypeToken().getType())
                if (imageCoverList != null && !imageCoverList.isEmpty()) {
                    //获取图片信息
                    shareBean.url = imageCoverList[0].imageUrl
                }
            }


            shareBean.shareModuleId = bean.image.imageId


            // The product style sent to the dialog is "0" for MATCH_STYLE, "1" for
            // MY_SIGNED_UP_MATCH and "2" for any other list.
            var styleType = "1"

            if (mTarget == MatchProductGeneralAdapter.MATCH_STYLE) {
                styleType = "0"
            } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                styleType = "1"
            } else {
                styleType = "2"
            }

            // tvSharedSize is handed to the dialog together with the bind-time position. Results
            // come back to SharedMatchListener, which is built with this holder and the bean.
            SharedMatchDialog.newInstance(bean.productId, bean.productType)
                .setPosition(position)
                .setProductStyle(styleType.toString())
                .setShareBean(shareBean)
                .setTvShareSize(tvSharedSize)
                .setMomentImageUrl(bean.image.fileUrl)
                .setMomentTextTitle(bean.image.imageCont)
                .setMomentTextContent(bean.image.brief)
                .setMatchVideoId(bean.matchVideoId)
                .setListener(SharedMatchListener(this, bean))
                .show((mContext as AppCompatActivity).supportFragmentManager)
        }

        // The gift list opens only for logged-in users and only when the item has prize data.
        click(llGiftsBox) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.productPrizeDto == null) {
                return@click
            }
            GiftsReceivedDialog.newInstance()
                .setMatchProductId(bean.productId)
                .setMatchProductType(bean.productType)
                .setListener(GiftsReceivedOpenListener(this, bean))
                .show((mContext as AppCompatActivity).supportFragmentManager)
        }

        // Sending a gift goes through openMyMuoLuoDanDialog, which does its own login check.
        click(ivGiftGiving) {
            openMyMuoLuoDanDialog(bean)
        }


        // The comment row and the whole item both open the detail screen. They differ only in the
        // last flag: true here and false for the item tap.
        click(llCommentBox) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            CommonUtils.openMomentDetails(mContext, bean.productId, bean.productType, true, true)

        }

        //内容click
        click(itemView) {
            // Adverts ignore the item tap only after the login check, so a logged-out user is
            // still sent to login.
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }

            if(bean.isAdvert == 0){
                CommonUtils.openMomentDetails(mContext, bean.productId, bean.productType, true, false) // 跳动态详情
            }
        }
    }


    /**
     * Opens the coin dialog for this product's id and type, after the same login check as the tap
     * handlers. Results go to OpenMyMuoLuoDanDialogListener, built with the bean and this holder.
     * Being internal, the method can also be called from elsewhere in the module.
     */
    internal fun openMyMuoLuoDanDialog(bean: MatchProductBean) {

        if (!UserHelper.isLogin()) {
            CommonUtils.openLoginActivity(mContext, true)
            return
        }

        MyMuoLuoDanCoinsDialog.newInstance()
            .setMatchProductId(bean.productId)
            .setMatchProductType(bean.productType)
            .setListener(OpenMyMuoLuoDanDialogListener(bean,this))
            .show((mContext as AppCompatActivity).supportFragmentManager)
    }

    /***显示Ui*/
    private fun refreshUiByTarget(bean: MatchProductBean) {

        /**入口*/
        when (mTarget) {
            // Sets the per-list baseline for the header, info, score, edit, teacher and team
            // views. Every listed target hides tvScore and tvEditProduct, so only
            // refreshUiByStatus can show them. A target not listed leaves all views as the last
            // bind set them. MATCH_STYLE shows the follow button and the info row only for regular
            // items.
            MatchProductGeneralAdapter.MATCH_STYLE -> {
                gone(rlInfoBox)

                if(bean.isAdvert == 0){
                    visible(tvFollow)
                    visible(llInfoBox)
                }else{
                    gone(tvFollow)
                    gone(llInfoBox)
                }

                gone(tvScore)
                gone(tvEditProduct)
                gone(llTeacherBox)
                visible(teamModuleView)
            }
            // Works like MATCH_STYLE, except that the info row stays hidden even for regular
            // items.
            MatchProductGeneralAdapter.SIMPLE_MATCH_EXAMPLES -> {
                gone(rlInfoBox)
                gone(llInfoBox)
                if(bean.isAdvert == 0){
                    visible(tvFollow)
                }else{
                    gone(tvFollow)
                }
                gone(tvScore)
                gone(tvEditProduct)
                gone(llTeacherBox)
                visible(teamModuleView)
            }
            // The signed-up list uses rlInfoBox instead of llInfoBox and never shows the follow
            // button. Teacher invitations appear only when videoCategoryId is not -1.
            MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH -> {
                if(bean.isAdvert == 0){
                    visible(rlInfoBox)
                }else{
                    gone(rlInfoBox)
                }
                gone(llInfoBox)
                gone(tvFollow)
                gone(tvScore)
                gone(tvEditProduct)
                if (bean.videoCategoryId == -1) {
                    gone(llTeacherBox)
                } else {
                    visible(llTeacherBox)
                }
                gone(teamModuleView)
            }
            // The three remaining lists share the info row and show tvStatus2 only for team
            // members. TEAM_MATCH_PRODUCT is the only one of them that hides the team module.
            MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT -> {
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

                gone(teamModuleView)


            }

            MatchProductGeneralAdapter.OTHER_USER_PRODUCT -> {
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
            else -> {

            }
        }
    }

    /***显示Ui*/
    private fun refreshUiByStatus(bean: MatchProductBean) {


        // Applies the review or result state in showWay on top of the list baseline. Each listed
        // state decides tvScore, tvEditProduct, ivWay, ivPromotion and ivLookComment, and most of
        // them set the text of tvMatchStatus and tvStatus2. An unknown showWay changes nothing and
        // leaves the recycled holder's previous state. Handlers on tvEditProduct and ivWay are
        // registered only in the states that can show those views.
        when (bean.showWay) {
            // State 0 hides every status view. ivWay is made invisible rather than gone, so it
            // keeps its space in the layout.
            0 -> {

                gone(tvScore)
                gone(tvEditProduct)
                gone(tvMatchStatus)
                invisible(ivWay)

                gone(tvMatchStatus)

                gone(ivPromotion)
                gone(tvStatus2)
                gone(ivLookComment)

            }
            // showWay 1 shows "审核未通过". Target 2 gets a "重新上传" button that reopens
            // MatchSignUpActivity with the product's ids, and ivWay is shown with
            // ImageOpinionAction as its tap handler.
            1 -> {

                // The edit button appears only in MY_SIGNED_UP_MATCH. tvStatus2 shows for team
                // members in TEAM_MATCH_PRODUCT and always in MY_USER_PRODUCT. State 2 uses the
                // same matrix, and state 3 adds an own-item case for OTHER_USER_PRODUCT.
                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    gone(tvEditProduct)
                    if (bean.isTeamMember == 1) {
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
                } else {
                    gone(tvEditProduct)
                    gone(tvStatus2)
                }

                gone(tvScore)

                visible(tvMatchStatus)
                visible(ivWay)

                click(ivWay, ImageOpinionAction(bean, this))

                // The extras' keys match the bean field names. State 3 registers an identical
                // handler, so the two must be changed together.
                click(tvEditProduct) {
                    val intent = Intent(
                        mContext,
                        MatchSignUpActivity::class.java
                    )
                    intent.putExtra("matchId", bean.matchId)
                    intent.putExtra("productId", bean.productId)
                    intent.putExtra("productType", bean.productType)
                    intent.putExtra("videoCategoryId", bean.videoCategoryId)
                    intent.putExtra("matchTurnsId", bean.matchTurnsId)
                    mContext.startActivity(intent)
                }

                tvEditProduct.setText("重新上传")
                // setEnableDrawable gives the main-color follow style; state 2 uses
                // setDisableDrawable for its greyed button.
                setEnableDrawable(tvEditProduct)

                // This branch, like showWay 8, gives tvMatchStatus the text color from its layout.
                tvMatchStatus.setText("审核未通过")
                tvMatchStatus.setTextColor(statusDefaultColors)
                tvStatus2.setText("审核未通过")

                gone(ivPromotion)
                gone(ivLookComment)

            }
            // showWay 2 shows "评分中". The edit button appears on target 2 but is styled as
            // disabled, and its tap goes to RefreshUiNoOpAction instead of opening sign-up.
            2 -> {


                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    gone(tvEditProduct)
                    if (bean.isTeamMember == 1) {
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
                } else {
                    gone(tvStatus2)
                    gone(tvEditProduct)
                }
                gone(tvScore)
                invisible(ivWay)
                visible(tvMatchStatus)

                tvEditProduct.setText("编辑作品")
                setDisableDrawable(tvEditProduct)

                tvMatchStatus.setText("评分中")
                tvStatus2.setText("评分中")
                tvMatchStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_723C07
                    )
                )

                click(tvEditProduct, RefreshUiNoOpAction)

                gone(ivPromotion)
                gone(ivLookComment)

            }
            // State 3 ("已报名") keeps the edit button active with the same sign-up handler as state
            // 1. In OTHER_USER_PRODUCT, tvStatus2 shows only for the viewer's own items.
            3 -> {


                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    gone(tvEditProduct)
                    if (bean.isTeamMember == 1) {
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
                } else if(mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT){
                    if(UserHelper.getMemberId() == bean.member.memberId){
                        visible(tvStatus2)
                    }else{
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

                tvMatchStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_723C07
                    )
                )

                click(tvEditProduct) {
                    val intent = Intent(
                        mContext,
                        MatchSignUpActivity::class.java
                    )
                    intent.putExtra("matchId", bean.matchId)
                    intent.putExtra("productId", bean.productId)
                    intent.putExtra("productType", bean.productType)
                    intent.putExtra("videoCategoryId", bean.videoCategoryId)
                    intent.putExtra("matchTurnsId", bean.matchTurnsId)
                    mContext.startActivity(intent)
                }


                gone(ivPromotion)
                gone(ivLookComment)
            }
            // showWay 4 uses the same text as showWay 1 but with a red color, no edit button, and
            // VideoOpinionAction on ivWay.
            4 -> {

                // Unlike states 1 to 3, this state has no MY_SIGNED_UP_MATCH case, so that list
                // falls into the else branch and hides tvStatus2.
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
                visible(ivWay)
                visible(tvMatchStatus)
                gone(ivLookComment)
                tvMatchStatus.setText("审核未通过")
                tvStatus2.setText("审核未通过")
                tvMatchStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_DA0404
                    )
                )
                click(ivWay, VideoOpinionAction(bean, this))

                gone(ivPromotion)
            }
            // States 5 and 6 share one structure: the first block picks ivLookComment, ivPromotion
            // and tvStatus2 per list, and the second decides whether tvScore is visible. In state
            // 5, TEAM_MATCH_PRODUCT shows the badge without checking isTeamMember; state 6 does
            // check it.
            5 -> {
                /**晋级*/

                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    visible(ivLookComment)
                    visible(ivPromotion)
                    gone(tvStatus2)
                    ivPromotion.setImageDrawable(
                        mContext.getDrawable(R.drawable.img_team_match_is_promotion)
                    )
                } else if(mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT){
                    if(UserHelper.getMemberId() == bean.member.memberId){
                        visible(ivLookComment)
                        visible(ivPromotion)
                        gone(tvStatus2)
                        ivPromotion.setImageDrawable(
                            mContext.getDrawable(R.drawable.img_team_match_is_promotion)
                        )
                    }else{
                        gone(ivLookComment)
                        gone(ivPromotion)
                        gone(tvStatus2)
                    }
                }else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                    visible(ivLookComment)
                    visible(ivPromotion)
                    gone(tvStatus2)

                    ivPromotion.setImageDrawable(
                        mContext.getDrawable(R.drawable.img_team_match_is_promotion)
                    )
                } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                    visible(ivLookComment)
                    gone(ivPromotion)
                    gone(tvStatus2)
                } else {
                    gone(ivLookComment)
                    gone(ivPromotion)
                    gone(tvStatus2)
                }

                // tvScore is shown only for regular items in the four personal or team lists, and
                // then only if score is non-empty and parses above zero. "85.5" shows it, "0" and
                // "-1" hide it, and an empty string hides it without being parsed.
                if(bean.isAdvert == 0){
                    when (mTarget) {
                        // In the team list the score is considered only for team members
                        // (isTeamMember not 0).
                        MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT -> {
                            if (bean.isTeamMember == 0) {
                                gone(tvScore)
                            } else {
                                visible(tvScore)

                                if (TextUtils.isEmpty(bean.score)) {
                                    gone(tvScore)
                                } else {
                                    try {
                                        if (bean.score.toDouble() <= 0) {
                                            gone(tvScore)
                                        } else {
                                            visible(tvScore)
                                        }
                                    } catch (e: Exception) {

                                    }


                                }
                            }

                        }
                        // OTHER_USER_PRODUCT applies the score rules only to the viewer's own
                        // items; other members' items hide the score.
                        MatchProductGeneralAdapter.OTHER_USER_PRODUCT -> {
                            if (UserHelper.getMemberId() == bean.member.memberId) {
                                visible(tvScore)
                                if (TextUtils.isEmpty(bean.score)) {
                                    gone(tvScore)
                                } else {
                                    try {
                                        if (bean.score.toDouble() <= 0) {
                                            gone(tvScore)
                                        } else {
                                            visible(tvScore)
                                        }
                                    } catch (e: Exception) {

                                    }
                                }
                            } else {
                                gone(tvScore)
                            }
                        }
                        MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH -> {
                            visible(tvScore)
                            if (TextUtils.isEmpty(bean.score)) {
                                gone(tvScore)
                            } else {
                                try {
                                    if (bean.score.toDouble() <= 0) {
                                        gone(tvScore)
                                    } else {
                                        visible(tvScore)
                                    }
                                } catch (e: Exception) {

                                }
                            }
                        }
                        MatchProductGeneralAdapter.MY_USER_PRODUCT -> {
                            visible(tvScore)
                            if (TextUtils.isEmpty(bean.score)) {
                                gone(tvScore)
                            } else {
                                try {
                                    if (bean.score.toDouble() <= 0) {
                                        gone(tvScore)
                                    } else {
                                        visible(tvScore)
                                    }
                                } catch (e: Exception) {

                                }
                            }
                        }
                        else -> {
                            gone(tvScore)
                        }
                    }
                }else{
                    gone(tvScore)
                }


                // Result states never offer editing, and ivWay stays invisible so its space is
                // kept.
                gone(tvEditProduct)
                invisible(ivWay)
                visible(tvMatchStatus)

                tvMatchStatus.setText("晋级")
                tvStatus2.setText("晋级")
                tvMatchStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_723C07
                    )
                )
            }
            // State 6 ("未晋级") mirrors state 5 but uses the not-promoted badge. For
            // OTHER_USER_PRODUCT items of other members, ivLookComment is left untouched here, and
            // setData hides it afterwards in every branch.
            6 -> {
                //不晋级
                if (mTarget == MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT) {
                    if (bean.isTeamMember == 0) {
                        gone(ivLookComment)
                        gone(ivPromotion)
                        gone(tvStatus2)
                    } else {
                        visible(ivLookComment)
                        visible(ivPromotion)
                        gone(tvStatus2)
                        ivPromotion.setImageDrawable(
                            mContext.getDrawable(R.drawable.img_team_match_no_promotion)
                        )
                    }
                } else if (mTarget == MatchProductGeneralAdapter.OTHER_USER_PRODUCT) {
                    if (UserHelper.getMemberId() == bean.member.memberId) {
                        visible(ivLookComment)
                        visible(ivPromotion)
                        gone(tvStatus2)
                        ivPromotion.setImageDrawable(
                            mContext.getDrawable(R.drawable.img_team_match_no_promotion)
                        )
                    } else {
                        gone(ivPromotion)
                        gone(tvStatus2)
                    }
                } else if (mTarget == MatchProductGeneralAdapter.MY_USER_PRODUCT) {
                    visible(ivLookComment)
                    visible(ivPromotion)
                    gone(tvStatus2)
                    ivPromotion.setImageDrawable(
                        mContext.getDrawable(R.drawable.img_team_match_no_promotion)
                    )
                } else if (mTarget == MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH) {
                    visible(ivLookComment)
                    gone(ivPromotion)
                    gone(tvStatus2)
                } else {
                    gone(ivLookComment)
                    gone(ivPromotion)
                    gone(tvStatus2)
                }


                if(bean.isAdvert == 0){
                    when (mTarget) {
                        MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT -> {
                            if (bean.isTeamMember == 0) {
                                gone(tvScore)
                            } else {
                                visible(tvScore)

                                if (TextUtils.isEmpty(bean.score)) {
                                    gone(tvScore)
                                } else {
                                    try {
                                        if (bean.score.toDouble() <= 0) {
                                            gone(tvScore)
                                        } else {
                                            visible(tvScore)
                                        }
                                    } catch (e: Exception) {

                                    }


                                }
                            }

                        }
                        MatchProductGeneralAdapter.OTHER_USER_PRODUCT -> {
                            if (UserHelper.getMemberId() == bean.member.memberId) {
                                visible(tvScore)

                                if (TextUtils.isEmpty(bean.score)) {
                                    gone(tvScore)
                                } else {
                                    try {
                                        if (bean.score.toDouble() <= 0) {
                                            gone(tvScore)
                                        } else {
                                            visible(tvScore)
                                        }
                                    } catch (e: Exception) {

                                    }
                                }
                            } else {
                                gone(tvScore)
                            }
                        }
                        MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH -> {
                            visible(tvScore)
                            if (TextUtils.isEmpty(bean.score)) {
                                gone(tvScore)
                            } else {
                                try {
                                    if (bean.score.toDouble() <= 0) {
                                        gone(tvScore)
                                    } else {
                                        visible(tvScore)
                                    }
                                } catch (e: Exception) {

                                }
                            }
                        }
                        MatchProductGeneralAdapter.MY_USER_PRODUCT -> {
                            visible(tvScore)
                            if (TextUtils.isEmpty(bean.score)) {
                                gone(tvScore)
                            } else {
                                try {
                                    if (bean.score.toDouble() <= 0) {
                                        gone(tvScore)
                                    } else {
                                        visible(tvScore)
                                    }
                                } catch (e: Exception) {

                                }
                            }
                        }
                        else -> {
                            gone(tvScore)
                        }
                    }
                }else{
                    gone(tvScore)
                }


                gone(tvEditProduct)
                invisible(ivWay)
                visible(tvMatchStatus)

                tvMatchStatus.setText("未晋级")
                tvStatus2.setText("未晋级")

                tvMatchStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_723C07
                    )
                )

                tvScore.setText(bean.score)
            }



            // State 7 first hides all status views. It then shows the score and the comment icon
            // again per list, under the same score rules as states 5 and 6. tvMatchStatus stays
            // hidden, so no status text appears.
            7 -> {

                gone(tvStatus2)
                gone(tvScore)
                gone(tvEditProduct)
                invisible(ivWay)
                gone(tvMatchStatus)
                gone(ivPromotion)
                gone(ivLookComment)

                tvScore.setText(bean.score)


                if(bean.isAdvert == 0){
                    when (mTarget) {
                        MatchProductGeneralAdapter.TEAM_MATCH_PRODUCT -> {
                            // In state 7 the comment icon follows the same list rules as the
                            // score: it is shown for team members and for own items, and hidden
                            // otherwise.
                            if (bean.isTeamMember == 0) {
                                gone(tvScore)
                                gone(ivLookComment)
                            } else {
                                visible(tvScore)
                                visible(ivLookComment)
                                if (TextUtils.isEmpty(bean.score)) {
                                    gone(tvScore)
                                } else {
                                    try {
                                        if (bean.score.toDouble() <= 0) {
                                            gone(tvScore)
                                        } else {
                                            visible(tvScore)
                                        }
                                    } catch (e: Exception) {

                                    }
                                }



                            }
                        }
                        MatchProductGeneralAdapter.OTHER_USER_PRODUCT -> {
                            if (UserHelper.getMemberId() == bean.member.memberId) {
                                visible(tvScore)
                                visible(ivLookComment)
                                if (TextUtils.isEmpty(bean.score)) {
                                    gone(tvScore)
                                } else {
                                    try {
                                        if (bean.score.toDouble() <= 0) {
                                            gone(tvScore)
                                        } else {
                                            visible(tvScore)
                                        }
                                    } catch (e: Exception) {

                                    }
                                }
                            } else {
                                gone(tvScore)
                                gone(ivLookComment)
                            }
                        }
                        MatchProductGeneralAdapter.MY_SIGNED_UP_MATCH -> {
                            visible(tvScore)
                            visible(ivLookComment)

                            if (TextUtils.isEmpty(bean.score)) {
                                gone(tvScore)
                            } else {
                                try {
                                    if (bean.score.toDouble() <= 0) {
                                        gone(tvScore)
                                    } else {
                                        visible(tvScore)
                                    }
                                } catch (e: Exception) {

                                }
                            }
                        }
                        MatchProductGeneralAdapter.MY_USER_PRODUCT -> {
                            visible(tvScore)
                            visible(ivLookComment)

                            if (TextUtils.isEmpty(bean.score)) {
                                gone(tvScore)
                            } else {
                                try {
                                    if (bean.score.toDouble() <= 0) {
                                        gone(tvScore)
                                    } else {
                                        visible(tvScore)
                                    }
                                } catch (e: Exception) {

                                }
                            }
                        }
                        else -> {
                            gone(tvScore)
                            gone(ivLookComment)
                        }
                    }
                }else{
                    //广告不显示分数
                    gone(tvScore)
                    gone(ivLookComment)
                }




            }
            // State 8 ("审核中") shows the status in the layout's own color, like state 1, but offers
            // no edit button and no ivWay handler.
            8 -> {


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
            else -> {

            }
        }
    }

    /**
     * Shows opinion in a dialog titled "审核未通过", with two buttons whose listeners are null. Like
     * the other dialogs, it needs mContext to be an AppCompatActivity.
     */
    internal fun showOpinionDialog(opinion: String) {
        CommonDialog2.newInstance()
            .setContent(opinion)
            .setTitle("审核未通过")
            .setCanCel("取消",null)
            .setFinish("确定",null)
            .show((mContext as AppCompatActivity).supportFragmentManager)
    }


    /**
     * Builds the nested image grid from imageJson. The list size picks both the column count and
     * the grid's width; MomentImageAdapter receives the list, the advert flag and the bean.
     */
    private fun initRv(bean: MatchProductBean, image: MomentImageBean?, isAdvert: Int) {
        // A null image or empty imageJson clears the adapter from the previous bind and returns.
        rvImg.adapter = null
        if(image == null){
            return
        }
        if (image.imageJson == null || image.imageJson.length == 0) {
            return
        }

        // Malformed JSON makes Gson throw here, during the bind, and nothing catches it.
        val list: List<MomentImgItemBean> = Gson().fromJson(
            image.imageJson,
            InitRvImageListTypeToken().getType()
        )

        // One image gives one column, 2 or 4 images give two, and any other count (3, 5 or 0)
        // gives three; for example, 4 images form a 2×2 grid.
        val spanCount = if (list.size == 2 || list.size == 4) {
            2
        } else if (list.size == 1) {
            1
        } else {
            3
        }

        if (spanCount == 2) {
            // Two columns take screen width / 3.1 × 2. On a 1080 px screen that is 1080 / 3.1 =
            // 348.4, doubled to 696.8, truncated to 696 px.
            val imgWidth = (SizeUtils.getScreenWidth(mContext) / 3.1f * 2).toInt()
            rvImg.layoutParams.width = imgWidth
        } else if (list.size == 1) {
            // WRAP_CONTENT lets a single image size the list itself.
            rvImg.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            // Three columns take screen width / 2.2 × 2, so a 1080 px screen gives 981.8,
            // truncated to 981 px.
            val imgWidth = (SizeUtils.getScreenWidth(mContext) / 2.2f * 2).toInt()
            rvImg.layoutParams.width = imgWidth
        }


        // A new layout manager and a new adapter are created on every bind, so no grid state
        // carries over between items.
        rvImg.layoutManager = GridLayoutManager(mContext, spanCount)
        val adapter = MomentImageAdapter(mContext, list,isAdvert)
        adapter.setMatchProductBean(bean)
        rvImg.adapter = adapter
    }

    /**
     * Set through setListener.
     */
    private var mListener: MomentChangeListener? = null
    /**
     * Public, and also settable through setOnActionListener. The follow and like taps call it
     * right after sending their requests, and a null value skips the call.
     */
    var mOnActionListener: OnActionListener? = null

    /**
     * Active button style: main-color text on the follow background, the same style as the
     * unfollowed follow button.
     */
    fun setEnableDrawable(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
        tv.setBackground(
            ContextCompat.getDrawable(
                mContext,
                R.drawable.shape_follow_bg
            )
        )
    }

    /**
     * Greyed style, used for the "编辑作品" button in state 2, where editing is not offered.
     */
    fun setDisableDrawable(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.color99))
        tv.setBackground(
            ContextCompat.getDrawable(
                mContext,
                R.drawable.shape_follow_like_bg
            )
        )
    }



    fun setListener(listener: MomentChangeListener) {
        mListener = listener
    }

    fun setOnActionListener(listener: OnActionListener?) {
        mOnActionListener = listener
    }
}

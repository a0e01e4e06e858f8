/*
 * Binds one moment whose body is a text block into a RecyclerView row and wires every tap on that
 * row. setData does all the work on each bind. It fills the avatar, name, time, expandable text,
 * advert link, follow or delete control, team badge and module, topic, location and counters, then
 * attaches click handlers that capture that bean and position. Requests that change data go out
 * through mListener, and mOnActionListener is told after the action. mList and mAdapter, set by
 * the setters, let a removed row be dropped and let a changed collect state be redrawn.
 */
package com.pridetro.dance.index.lookaround.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.aldelin.framework.utils.GetTimeAgo
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.bean.resp.LocationListResp
import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.index.activity.TopicDetailsActivity
import com.pridetro.dance.index.bean.AdvertJsonBean
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.lookaround.listener.MomentChangeListener
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.ExpandableTextView
import com.pridetro.dance.views.TeamModuleView
import com.pridetro.dance.mine.team.activity.TeamZoneActivity
import com.pridetro.dance.R
import com.aldelin.framework.R as LhfR
import com.aldelin.framework.bean.BaseResp
import io.reactivex.disposables.Disposable

/**
 * mIsMe stops the avatar and name from opening user details, mShowTeam decides whether the team
 * module view is shown, and mTarget selects how the more box and team flag are chosen. Both
 * dialogs cast mContext to AppCompatActivity when shown, so that cast throws if the holder is
 * built with any other Context.
 */
class MomentTextViewHolder(
    itemView: View,
    private val mContext: Context,
    private var mIsMe: Boolean,
    private var mShowTeam: Boolean = false,
    private val mTarget: Int = 0
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Receives follow, delete and like requests with the bound position; this holder never changes
     * the bean's follow or like state itself.
     */
    private var mListener: MomentChangeListener? = null

    private var ivImg: ImageView = itemView.findViewById(R.id.iv_img)
    private var ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
    private var tvNickName: TextView = itemView.findViewById(R.id.tv_nick_name)
    private var tvReleaseTime: TextView = itemView.findViewById(R.id.tv_release_time)
    private var tvFollow: TextView = itemView.findViewById(R.id.tv_follow)
    private var tvDelete: TextView = itemView.findViewById(R.id.tv_delete)

    private var llCommentBox: LinearLayout = itemView.findViewById(R.id.ll_comment_box)
    private var llTopicBox: LinearLayout = itemView.findViewById(R.id.ll_topic_box)
    private var llTopicInnerBox: LinearLayout = itemView.findViewById(R.id.ll_topic_inner_box)
    private var llTeamFlagBox: LinearLayout = itemView.findViewById(R.id.ll_team_flag_box)
    private var llTeamFlagInnerBox: LinearLayout = itemView.findViewById(R.id.ll_team_flag_inner_box)

    private var tvTeamFlag: TextView = itemView.findViewById(R.id.tv_team_flag)
    private var tvTopic: TextView = itemView.findViewById(R.id.tv_topic)
    private var tvContent: ExpandableTextView = itemView.findViewById(LhfR.id.tv_content)
    private var llLocationBox: LinearLayout = itemView.findViewById(R.id.ll_location_box)
    private var llLikeBox: LinearLayout = itemView.findViewById(R.id.ll_like_box)
    private var llSharedBox: LinearLayout = itemView.findViewById(R.id.ll_shared_box)
    private var ivLike: ImageView = itemView.findViewById(R.id.iv_like)
    private var tvLikeSize: TextView = itemView.findViewById(R.id.tv_like_size)
    private var tvCommentSize: TextView = itemView.findViewById(R.id.tv_comment_size)
    private var tvLocation: TextView = itemView.findViewById(R.id.tv_location)
    private var tvSharedSize: TextView = itemView.findViewById(R.id.tv_shared_size)
    private var tvLink: TextView = itemView.findViewById(R.id.tv_link)
    private var llLinkBox: LinearLayout = itemView.findViewById(R.id.ll_link_box)
    private var tvAdvert: TextView = itemView.findViewById(R.id.tvAdvert)

    private var llMoreBox: LinearLayout = itemView.findViewById(R.id.ll_more_box)
    private var teamModuleView: TeamModuleView = itemView.findViewById(R.id.team_module_view)


    /**
     * All three are read when a tap happens, not when setData runs, so they can be set after
     * binding; each use is a safe call, so a null one just skips that step.
     */
    var mOnActionListener: OnActionListener? = null
    var mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    var mList: ArrayList<MomentBean>? = null


    /**
     * Avatar, name and time are set before the null-text check, so a bean without text updates
     * only those three views and gets no click handlers from this bind.
     */
    @SuppressLint("SetTextI18n")
    fun setData(bean: MomentBean, position: Int) {

        // circleCrop gives the round avatar; the placeholder shows while Glide loads the member
        // image.
        val options = RequestOptions().circleCrop().transform()
        if (bean.member != null) {
            Glide.with(mContext).load(bean.member.image)
                .placeholder(R.drawable.default_head)
                .apply(options)
                .into(ivImg)
            tvNickName.text = bean.member.nickName
        }
        tvReleaseTime.text = GetTimeAgo.getTimeAgo(bean.createTime)
        if (bean.text == null) {
            return
        }
        // The expanded state is read from bean.text.isOpen here and written back in onChange, so a
        // recycled row reopens in the state the user left it.
        tvContent.setText(bean.text.textCont, bean.text.isOpen)
        tvContent.setListener(object : ExpandableTextView.Listener {
            override fun onClickOpen() {
                if (!UserHelper.isLogin()) {
                    CommonUtils.openLoginActivity(mContext, true)
                    return
                }
                // Adverts never open details. The id falls back to dynamicId when productId is 0,
                // and the type to dynamicType when type is 0. For example, productId 0, dynamicId
                // 57, type 3 opens item 57 as type 3.
                if (bean.isAdvert == 0) {
                    val id = if (bean.productId == 0) bean.dynamicId else bean.productId
                    val type = if (bean.type == 0) bean.dynamicType else bean.type
                    CommonUtils.openMomentDetails(mContext, id, type, false)
                }
            }

            override fun onChange(isOpen: Boolean) {
                bean.text.isOpen = isOpen
            }

        })

        // The member block below runs after this branch and sets tvFollow and tvDelete again, so
        // for an advert that has a member, that later choice decides what is shown.
        if (bean.isAdvert == 1) {
            visible(llLinkBox)
            tvLink.text = bean.describe
            visible(tvAdvert)
            gone(tvFollow)
            gone(tvDelete)
            click(llLinkBox) {
                // bean.link holds JSON for an AdvertJsonBean; if parsing or dispatch throws, the
                // exception is swallowed and the tap does nothing.
                try {
                    val advertBean =
                        Gson().fromJson(
                            bean.link,
                            AdvertJsonBean::class.java
                        )
                    CommonUtils.dispatchLink(mContext, advertBean)
                } catch (e: Exception) {
                }
            }
        } else {
            gone(tvAdvert)
            gone(llLinkBox)
        }


        // No member hides both controls, the signed-in user's own moment shows delete, and anyone
        // else's shows follow. Its label and background depend on isFocus, where 0 means not yet
        // followed and any other value gives the chat label.
        if (bean.member == null) {
            gone(tvFollow)
            gone(tvDelete)
        } else if (UserHelper.getMemberId() == bean.member.memberId) {
            gone(tvFollow)
            visible(tvDelete)
        } else {
            visible(tvFollow)
            gone(tvDelete)
            if (bean.member.isFocus == 0) {
                //未关注
                tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                tvFollow.text = "+关注"
                tvFollow.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg)
            } else {
                tvFollow.text = "去聊天"
                tvFollow.background = ContextCompat.getDrawable(mContext, R.drawable.shape_topic_bg)

                tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
            }
        }


        // The more box offers team work removal. It is visible only when the team's isLeader is 1
        // and the moment's member is not the current user, and in the mShowTeam branch also only
        // when mTarget is 2. For example, with mShowTeam true, mTarget 0 and a leader, it is gone;
        // with mShowTeam false, a leader and another member's moment, it is visible.
        if (mShowTeam) {
            if (bean.teamDetailVO == null) {
                gone(teamModuleView)
                // Passing null clears the module view, so a recycled row does not keep the
                // previous bean's team.
                teamModuleView.setData(null)
                gone(llMoreBox)
            } else {
                if (mTarget == 2) {
                    if (bean.teamDetailVO.isLeader == 1) {
                        // 队长
                        if (UserHelper.getMemberId() == bean.member?.memberId) {
                            gone(llMoreBox)
                        } else {
                            visible(llMoreBox)
                        }
                    } else {
                        gone(llMoreBox)
                    }
                } else {
                    gone(llMoreBox)
                }
                visible(teamModuleView)
                teamModuleView.setData(bean.teamDetailVO)
            }
        } else {
            gone(teamModuleView)
            teamModuleView.setData(null)
            if (bean.teamDetailVO == null) {

                gone(llMoreBox)
            } else {
                if (bean.teamDetailVO.isLeader == 1) {
                    // 队长
                    if (UserHelper.getMemberId() == bean.member?.memberId) {
                        gone(llMoreBox)
                    } else {
                        visible(llMoreBox)
                    }
                } else {
                    gone(llMoreBox)
                }
            }
        }

        // Only targets 1 and 3 show the flag. joinStatus 1 takes precedence over isFocus 1, so a
        // team that is both joined and followed gets the joined label.
        if (mTarget == 1 || mTarget == 3) {
            if (bean.teamDetailVO == null) {
                gone(llTeamFlagBox)
            } else {
                if (bean.teamDetailVO.joinStatus == 1) {
                    visible(llTeamFlagBox)
                    tvTeamFlag.text = "我的团队发布的动态"
                } else {
                    if (bean.teamDetailVO.isFocus == 1) {
                        visible(llTeamFlagBox)
                        tvTeamFlag.text = "已关注团队发布的动态"
                    } else {
                        gone(llTeamFlagBox)
                    }
                }
            }
        } else {
            gone(llTeamFlagBox)
        }

        // dynamicType 2 only swaps the icon, and the topic box is set the same way for every type.
        if (bean.dynamicType == 2) {
            ivIcon.setImageDrawable(mContext.getDrawable(R.drawable.img_trophy))
        } else {
            ivIcon.setImageDrawable(mContext.getDrawable(R.drawable.img_topic2))
        }
        // A topicModel counts only when topicId is above 0; otherwise the text's own topicTitle is
        // used, and a null or empty title hides the box.
        run {
            //判定是否有话题
            if (bean.topicModel != null && bean.topicId > 0) {
                visible(llTopicBox)
                tvTopic.text = bean.topicModel.topicTitle
            } else {
                val topicTitle = bean.text.topicTitle
                if (TextUtils.isEmpty(topicTitle)) {
                    gone(llTopicBox)
                } else {
                    visible(llTopicBox)
                    tvTopic.text = bean.text.topicTitle
                }
            }
        }
        // The location is a JSON string parsed into LocationListResp.DataBean, and only its title
        // is shown. If parsing throws, the box is already visible but tvLocation keeps its
        // previous text, and the bad adapter position is logged.
        val location = bean.text.location
        if (TextUtils.isEmpty(location)) {
            gone(llLocationBox)
        } else {
            try {
                visible(llLocationBox)
                val dataBean: LocationListResp.DataBean = Gson().fromJson(
                    bean.text.location,
                    LocationListResp.DataBean::class.java
                )
                tvLocation.text = dataBean.title
            } catch (e: java.lang.Exception) {
                Logger.e("LHF", "错误的position = $adapterPosition")
            }
        }
        if (bean.text.isLike == 1) {
            //已点赞
            ivLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_like))
        } else {
            ivLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_no_like))
        }
        // Each counter shows a fixed word at 0 and otherwise the value run through
        // CommonUtils.formatCount.
        if (bean.text.textLikeCount == 0) {
            tvLikeSize.text = "点赞"
        } else {
            tvLikeSize.text = CommonUtils.formatCount(bean.text.textLikeCount)
        }
        if (bean.text.textCommentCount == 0) {
            tvCommentSize.text = "评论"
        } else {
            tvCommentSize.text = CommonUtils.formatCount(bean.text.textCommentCount)
        }
        if (bean.text.textShareCount == 0) {
            tvSharedSize.text = "分享"
        } else {
            tvSharedSize.text = CommonUtils.formatCount(bean.text.textShareCount)
        }

        // A null teamDetailVO or a teamId of 0 makes this tap a no-op; otherwise the team id is
        // passed to TeamZoneActivity as a String extra.
        click(llTeamFlagBox) {
            bean.teamDetailVO?.let {
                if (it.teamId == 0) {
                    return@click
                }
                val intent = Intent(mContext, TeamZoneActivity::class.java)
                intent.putExtra("teamId", it.teamId.toString())
                mContext.startActivity(intent)
            }
        }

        // Avatar and name taps behave the same way: they require login, then open the member's
        // details with their follow state, unless mIsMe is set.
        click(ivImg) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            //如果有本人数据组成成员信息时
            if (bean.member != null && !mIsMe) {
                CommonUtils.openUserDetails(mContext, bean.member.memberId, bean.member.isFocus)
            }
        }

        click(tvNickName) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.member != null && !mIsMe) {
                CommonUtils.openUserDetails(mContext, bean.member.memberId, bean.member.isFocus)
            }
        }

        click(tvFollow) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.member == null) {
                return@click
            }
            // Following goes through the listener with the bound position, and the label is not
            // changed here, so it only updates when the row is bound again. Once followed, the
            // same control opens chat with the member id as a String.
            if (bean.member.isFocus == 0) {
                mListener?.onAddFocus(bean.member.memberId, position)
                mOnActionListener?.onAddFocus()

            } else {
                CommonUtils.openChatActivity(mContext, bean.member.memberId.toString())
            }
        }

        // The action sheet has a single item; choosing it asks TeamHelper to remove this moment
        // from the team by teamId and momentId, and the returned Disposable is ignored.
        click(llMoreBox) {
            ActionSheetDialog.newInstance().addSheetItem(
                "移除作品",
                ContextCompat.getColor(mContext, R.color.color22),
                R.style.styleTeamMemberMoreText,
                object : ActionSheetDialog.OnItemClickListener {
                    override fun onItemClick() {
                        TeamHelper.removeWork(
                            bean.teamDetailVO.teamId.toString(),
                            bean.momentId,
                            object : TeamHelper.RemoveWorkListener {
                                override fun onDisposableCreate(disposable: Disposable) {
                                }

                                override fun removeWorkResp(resp: BaseResp) {
                                    try {
                                        // The row is removed by its bean, not by a position. An
                                        // exception from the removal is swallowed.
                                        mList?.remove(bean)
                                        // notifyDataSetChanged redraws every row, because the
                                        // removed bean's position is not tracked here.
                                        mAdapter?.notifyDataSetChanged()
                                    } catch (e: Exception) {
                                    }
                                }
                            })
                    }

                }
            ).show((mContext as AppCompatActivity).supportFragmentManager)
        }

        click(tvDelete) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // The id sent for deletion is momentId, or dynamicId when momentId is 0; unlike
            // details, productId is not used.
            mListener?.onDelete(if (bean.momentId == 0) bean.dynamicId else bean.momentId, position)
        }
        click(llLikeBox) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // The current isLike decides whether to request removal or addition, sent with
            // productId and type without the fallbacks used for details.
            if (bean.text.isLike == 1) {
                mListener?.onRemoveLike(bean.productId, bean.type, position)
                mOnActionListener?.onRemoveLike()
            } else {
                mListener?.onAddLike(bean.productId, bean.type, position)
                mOnActionListener?.onAddLike()
            }
        }
        click(llSharedBox) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            // Title and description are both the full text content, and textId serves as both the
            // share id and the module id.
            val shareBean = ShareBean()
            shareBean.title = bean.text.textCont
            shareBean.desc = bean.text.textCont
            shareBean.id = bean.text.textId
            shareBean.shareModuleId = bean.text.textId
            SharedMomentDialog.newInstance(bean.productId, bean.type)
                .setIsCollect(bean.text.isCollect)
                .setPosition(position)
                .setShareBean(shareBean)
                .setTvShareSize(tvSharedSize)
                .setMomentTextContent(bean.text.textCont)
                .setListener(object : SharedMomentDialog.Listener {
                    // Only the count on the sub-object matching bean.type is raised and written to
                    // tv. For example, type 1 with textShareCount 9 becomes 10, while any type
                    // other than 1, 2 or 3 changes nothing.
                    override fun onSharedSuccess(tv: TextView?) {
                        mOnActionListener?.onSharedMoment()
                        tv?.let {
                            when (bean.type) {
                                1 -> {
                                    //文字
                                    val bean1 = bean.text
                                    bean1.textShareCount = bean1.textShareCount + 1
                                    tv.text = CommonUtils.formatCount(bean1.textShareCount)
                                }
                                2 -> {
                                    val bean1 = bean.image
                                    bean1.imageShareCount = bean1.imageShareCount + 1
                                    tv.text = CommonUtils.formatCount(bean1.imageShareCount)
                                }
                                3 -> {
                                    val bean1 = bean.video
                                    bean1.videoShareCount = bean1.videoShareCount + 1
                                    tv.text = CommonUtils.formatCount(bean1.videoShareCount)
                                }
                            }
                        }
                    }

                    // The new collect flag is stored on bean.text and the whole adapter is
                    // redrawn, so the next bind passes it to a new dialog.
                    override fun onCollectSuccess(isCollect: Int) {
                        if (isCollect == 0) {
                            mOnActionListener?.onRemoveCollect()
                        } else {
                            mOnActionListener?.onAddCollect()
                        }
                        bean.text.isCollect = isCollect
                        mAdapter?.notifyDataSetChanged()
                    }

                })
                .show((mContext as AppCompatActivity).supportFragmentManager)
        }

        click(llTopicInnerBox) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            val intent = Intent(mContext, TopicDetailsActivity::class.java)
            // A dynamicType of 0 takes the moment's topicId; any other type takes the one stored
            // on the text.
            if (bean.dynamicType == 0) {
                intent.putExtra("topicId", bean.topicId)
            } else {
                intent.putExtra("topicId", bean.text.topicId)
            }
            mContext.startActivity(intent)
        }
        // Same id and type fallback as the expand click, with the extra true argument passed to
        // openMomentDetails for the comment entry.
        click(llCommentBox) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.isAdvert == 0) {
                val id = if (bean.productId == 0) bean.dynamicId else bean.productId
                val type = if (bean.type == 0) bean.dynamicType else bean.type
                CommonUtils.openMomentDetails(mContext, id, type, false, true)
            }
        }
        // A tap anywhere else on the row opens the same details as the expand click and does
        // nothing for adverts.
        click(itemView) {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(mContext, true)
                return@click
            }
            if (bean.isAdvert == 0) {
                val id = if (bean.productId == 0) bean.dynamicId else bean.productId
                val type = if (bean.type == 0) bean.dynamicType else bean.type
                CommonUtils.openMomentDetails(mContext, id, type, false)
            }
        }
    }

    /**
     * Rows are removed from this list before the adapter is notified, so it has to be the same
     * instance the adapter displays for a removal to show.
     */
    fun setList(list: ArrayList<MomentBean>) {
        mList = list
    }

    /**
     * Used only to redraw after a team removal or a collect change.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        this.mAdapter = adapter
    }

    /**
     * Replacing the listener takes effect for taps on rows that are already bound, since handlers
     * read the field when clicked.
     */
    fun setListener(listener: MomentChangeListener?) {
        this.mListener = listener
    }

    /**
     * Receives notifications after follow, like, share and collect actions; it is told nothing
     * about deletes or team removal.
     */
    fun setOnActionListener(listener: OnActionListener?) {
        this.mOnActionListener = listener
    }
}

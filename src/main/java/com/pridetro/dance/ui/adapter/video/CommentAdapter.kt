/*
 * Binds top-level comments on a video or course into RecyclerView rows and builds each row's
 * replies as views inside its reply group. Every row and reply shows an avatar, a name, a time, an
 * author tag and a delete button, and these follow the same visibility rules in both places. Reply
 * dialogs and "show more" clicks call the presenter. Before each of those calls the adapter stores
 * the clicked row's reply group (and, for replies, the typed text) in public fields. Delete taps
 * go to clickListener, and setReplyView and addChildCommentView can also be called directly to
 * fill a reply group later.
 */
package com.pridetro.dance.ui.adapter.video

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.VideoCommentsDomain
import com.pridetro.dance.ui.activity.frame.profile.userhome.UserHomeActivity
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.base.adapter.MyBaseRecyclerViewAdapterNew
import com.pridetro.dance.ui.dialog.DialogHelper
import com.pridetro.dance.ui.dialog.IDialogAddCommentListener
import com.pridetro.dance.ui.present.frame.home.course.CourseCommentPresent
import com.pridetro.dance.ui.present.frame.home.videodetail.CommentContract

/**
 * present may be null; only the first reply dialog guards against that, while the other presenter
 * calls use !!.
 */
class CommentAdapter(val context: Context, var present: CommentContract.Presenter?) :
    MyBaseRecyclerViewAdapterNew<VideoCommentsDomain, CommentAdapter.ViewHolder>(context) {
    var clickListener: CommentOnClickListener? = null
    /**
     * Set to the "show more" icon of the last row whose icon was tapped; it is overwritten on each
     * tap.
     */
    var ivShowMore: ImageView? = null
    /**
     * Set to the reply group of the row most recently used for a reply or a reply load, just
     * before the presenter call.
     */
    var llReplyGroup: LinearLayout? = null
    /**
     * Text of the last reply submitted through any dialog, stored before requestAddComment runs.
     */
    var replyCommentText: String = ""
    /**
     * One draft shared by every row: text left in a dismissed dialog is preloaded into the next
     * dialog, even on a different comment.
     */
    private var commentTxt = ""
    /**
     * Member id of the content's author; while it is empty no author tags show and delete appears
     * only on the user's own comments.
     */
    var authorMember = ""
    override fun getViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
        isItem: Boolean
    ): ViewHolder {
        // Inflated without attaching, because RecyclerView adds the row itself.
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_web_comment, parent,
            false
        )
        return ViewHolder(view)
    }

    /**
     * commentId prefers the video comment id and falls back to the course comment id when the
     * video id is empty, so one layout serves both kinds of content.
     */
    override fun onMyBindViewHolder(holder: ViewHolder, bean: VideoCommentsDomain, position: Int) {

        //获取评论id
        val commentId = if (!TextUtils.isEmpty(bean.videoCommentId)) {
            bean.videoCommentId
        } else {
            bean.courseCommentId
        }

        //作者标签展示
        if (!TextUtils.isEmpty(authorMember) && authorMember == bean.memberId.toString()) {
            // memberId is compared as a string, so authorMember must hold the same text form of
            // the id.
            holder.itemView.findViewById<ImageView>(R.id.iv_author_tag).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_author_tag).visibility = View.GONE
        }
        //头像
        GlideUtil.displayCircle(
            holder.itemView.findViewById(R.id.iv_head), bean.image, R.drawable.default_head, R.drawable.default_head
        )

        //名称
        holder.itemView.findViewById<TextView>(R.id.tv_name).
        setText(if(!TextUtils.isEmpty(bean.nickName))bean.nickName else bean.name)
        //评论内容
        holder.itemView.findViewById<TextView>(R.id.tv_content).setText(bean.text)
        //评论时间
        holder.itemView.findViewById<TextView>(R.id.tv_time).
        setText(CodeUtil.getCommentTime(bean.createTime))
        //跳转用户主页
        holder.itemView.findViewById<ImageView>(R.id.iv_head).click {
            goUserHome(bean)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_name).click {
            goUserHome(bean)
        }
        //评论该评论
        holder.itemView.findViewById<TextView>(R.id.tv_reply).click {
            // The dialog starts from the shared draft; parentId comes back from the dialog rather
            // than from commentId.
            DialogHelper.addCommentDialog(BaseFragmentActivity.activity, bean,commentTxt, object : IDialogAddCommentListener {
                override fun onDataResult(text: String, parentId: String) {
                    replyCommentText = text
                    llReplyGroup = holder.itemView.findViewById(R.id.ll_reply_group)
                    present?.requestAddComment(parentId, text)
                }

                override fun onDismiss(text: String) {
                    commentTxt = text
                }
            })

        }



        //删除评论
        if (!TextUtils.isEmpty(MyViewTool.getUserDomain().memberId) &&
            (MyViewTool.getUserDomain().memberId == authorMember ||
                    MyViewTool.getUserDomain().memberId == bean.memberId.toString())
        ) {
            // Delete shows when a logged-in user is the content author or the commenter. Example:
            // with authorMember "7" and user "7", every row offers delete; with user "9", only
            // rows whose memberId is 9 do.
            holder.itemView.findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_delete).click {
            // commentId is passed separately because the bean may carry either a video or a course
            // id.
            clickListener?.commentDelete(bean,commentId,bean.memberId.toString())
        }

        //展示子评论
        val childList = bean.childVideoCommentItems
        // Holds the id of the first preloaded reply, which is later written to the reply group's
        // tag.
        var lastCommentId = ""
        // True when more replies exist on the server than are shown, which turns the icon into a
        // "load more" button.
        var isAddOnClick = false

        // A course presenter reads the count from commCount; any other presenter uses
        // videoCommentCount.
        val videoCommentCount = if (present is CourseCommentPresent) {
            bean.commCount
        } else {
            bean.videoCommentCount
        }

        // Count 3 with one preloaded reply gives 3-1=2, so there are more to load. Count 1 with
        // one reply gives 0, so there are none. Count 2 with no children also means more to load.
        // Count 0 leaves the flag false.
        if (videoCommentCount > 0) {
            if (childList != null && childList.size > 0) {
                lastCommentId = if (!TextUtils.isEmpty(childList[0].videoCommentId)) childList[0].videoCommentId.toString() else childList[0].courseCommentId.toString()
                if (videoCommentCount - 1 <= 0) {

                } else {
                    isAddOnClick = true
                }
            } else {
                isAddOnClick = true
            }
        }

        if (isAddOnClick) {
            holder.itemView.findViewById<ImageView>(R.id.showMoreComment).setImageResource(R.drawable.ic_comment_reply_more)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.showMoreComment).setImageResource(R.drawable.ic_comment_reply)
        }
        // The plain tag is the next reply page to request and is reset to 1 on every bind; the
        // flag is kept under a separate keyed tag so the two values do not collide.
        holder.itemView.findViewById<ImageView>(R.id.showMoreComment).tag = 1
        holder.itemView.findViewById<ImageView>(R.id.showMoreComment)
            .setTag(R.id.tag_comment_adapter_is_show_more, isAddOnClick)
        holder.itemView.findViewById<ImageView>(R.id.showMoreComment).click {
            ivShowMore = holder.itemView.findViewById(R.id.showMoreComment)
            // The flag is read at click time from the view's tag rather than captured, so a
            // rebind's new value is used.
            val addPage =
                holder.itemView.findViewById<ImageView>(R.id.showMoreComment)
                    .getTag(R.id.tag_comment_adapter_is_show_more) as Boolean
            //该条评论要写新的评论
            if (!addPage) {
                DialogHelper.addCommentDialog(BaseFragmentActivity.activity, bean, commentTxt,object : IDialogAddCommentListener {
                    override fun onDataResult(text: String, parentId: String) {
                        replyCommentText = text
                        llReplyGroup = holder.itemView.findViewById(R.id.ll_reply_group)
                        present!!.requestAddComment(parentId, text)
                    }

                    override fun onDismiss(text: String) {
                        commentTxt = text
                    }
                })
            } else { //展示评论
                llReplyGroup = holder.itemView.findViewById(R.id.ll_reply_group)
                // The current page is requested and then incremented: the first tap asks for page
                // 1, the second for page 2. Scrolling the row away and back restarts from 1.
                present!!.getListCommentReply(commentId, holder.itemView.findViewById<ImageView>(R.id.showMoreComment).tag as Int)
                holder.itemView.findViewById<ImageView>(R.id.showMoreComment)
                    .setTag(holder.itemView.findViewById<ImageView>(R.id.showMoreComment).getTag() as Int + 1)
            }
        }

        //点击条目回复该评论
        holder.itemView.click {
            // Tapping anywhere else on the row opens the same reply dialog with the same
            // callbacks.
            DialogHelper.addCommentDialog(BaseFragmentActivity.activity, bean, commentTxt,object : IDialogAddCommentListener {
                override fun onDataResult(text: String, parentId: String) {
                    replyCommentText = text
                    llReplyGroup = holder.itemView.findViewById(R.id.ll_reply_group)
                    present!!.requestAddComment(parentId, text)
                }

                override fun onDismiss(text: String) {
                    commentTxt = text
                }
            })
        }

        // The tag must be set before setReplyView reads it; later calls with isFilterFirstReply
        // true use it to skip the reply already shown.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_reply_group).setTag(lastCommentId)
        // Recycled rows still hold reply views from their previous comment, so these are cleared
        // before new ones are added.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_reply_group).removeAllViews()

        // false keeps every preloaded child, including the first.
        setReplyView(holder.itemView.findViewById(R.id.ll_reply_group), childList, false)
    }

    private fun goUserHome(domain: VideoCommentsDomain) {
        UserHomeActivity.goActivityByUser(domain.memberId.toString())
    }

    /**
     * A top-level delete receives the domain object, while a reply delete receives the reply's own
     * inflated view.
     */
    interface CommentOnClickListener {
        fun commentDelete(deleteDomain: VideoCommentsDomain,commentId: String,commentOwnerId: String)
        fun replyCommentDelete(replyView: View, commentId: String,commentOwnerId: String)
    }



    class ViewHolder(view: View) : RecyclerView.ViewHolder(
        view
    )

    /**
     * Appends without clearing existing views, so callers that want a fresh list must remove views
     * first. The group is hidden for null or empty lists and shown otherwise.
     */
    fun setReplyView(
        llReplyGroup: LinearLayout,
        reviews: List<VideoCommentsDomain>?,
        isFilterFirstReply: Boolean
    ) {
        /**
         * The id of the preloaded first reply, set as the group's tag in onMyBindViewHolder.
         */
        val firstReplyId = llReplyGroup.getTag()
        llReplyGroup.setVisibility(View.GONE)
        if (reviews == null || reviews.isEmpty()) {
            return
        } else {
            llReplyGroup.setVisibility(View.VISIBLE)
        }
        val size = reviews.size
        var reviewsBean: VideoCommentsDomain? = null
        for (j in 0 until size) {
            reviewsBean = reviews[j]
            val reviewId = if (!TextUtils.isEmpty(reviewsBean.videoCommentId)) {
                reviewsBean.videoCommentId
            } else {
                reviewsBean.courseCommentId
            }
            // The skip applies only when filtering is requested and the tag is a String that
            // equals the reply's id.
            if (firstReplyId != null && firstReplyId is String && reviewId.toString() == firstReplyId.toString() && isFilterFirstReply) {
                continue
            }
            // -1 makes each reply append in list order.
            addChildCommentView(reviewsBean, llReplyGroup, reviewId, -1)
        }
    }

    /**
     * Inflates one reply with the application context and no parent, binds it with the same
     * author-tag and delete rules as a top-level row, and attaches it to the group. The group is
     * made visible first, so a single added reply shows even after setReplyView hid the group.
     */
    fun addChildCommentView(
        reviewsBean: VideoCommentsDomain, llReplyGroup: LinearLayout,
        commentId: String, addViewIndex: Int
    ) {
        if (llReplyGroup.getVisibility() == View.GONE) {
            llReplyGroup.setVisibility(View.VISIBLE)
        }
        val itemView: View = View.inflate(UiUtil.getContext(), R.layout.item_web_comment_reply, null)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvContent: TextView = itemView.findViewById(com.aldelin.framework.R.id.tv_content)
        val ivHead: ImageView = itemView.findViewById(R.id.iv_head)
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val ivAuthor: ImageView = itemView.findViewById(R.id.iv_author_tag)
        val tvDelete: TextView = itemView.findViewById(R.id.tv_delete)
        GlideUtil.displayCircle(
            ivHead, reviewsBean.image, R.drawable.default_head, R.drawable.default_head
        )
        tvTime.setText(CodeUtil.getCommentTime(reviewsBean.createTime))
        tvName.setText(if(!TextUtils.isEmpty(reviewsBean.nickName))reviewsBean.nickName else reviewsBean.name)
        tvContent.setText(reviewsBean.text)
        if (!TextUtils.isEmpty(authorMember) && authorMember == reviewsBean.memberId.toString()) {
            ivAuthor.visibility = View.VISIBLE
        } else {
            ivAuthor.visibility = View.GONE
        }

        //删除二级评论
        if (!TextUtils.isEmpty(MyViewTool.getUserDomain().memberId) &&
            (MyViewTool.getUserDomain().memberId == authorMember
            || MyViewTool.getUserDomain().memberId == reviewsBean.memberId.toString())) {
            tvDelete.visibility = View.VISIBLE
        } else {
            tvDelete.visibility = View.GONE
        }
        tvDelete.click {
            // The reply's own view is passed so the listener can remove just this row from its
            // group.
            clickListener?.replyCommentDelete(itemView,commentId.toString(),reviewsBean.memberId.toString())
        }

        ivHead.click {
            UserHomeActivity.goActivityByUser(reviewsBean.memberId.toString())
        }

        tvName.click {
            UserHomeActivity.goActivityByUser(reviewsBean.memberId.toString())
        }
        // -1 appends; any other value inserts at that position, so 0 places a new reply at the
        // top.
        if (addViewIndex == -1) {
            llReplyGroup.addView(itemView)
        } else {
            llReplyGroup.addView(itemView, addViewIndex)
        }
    }
}

/*
 * A RecyclerView adapter that lists the replies under one parent course comment, with one row per
 * CourseCommentBean in mList. The host sets the parent adapter, listener, product fields, parent
 * comment and author id through the setters; the author id drives both the author badge and delete
 * permission. Each bound row shows avatar, names, relative time and text, and forwards answer taps
 * to OnSubAnswerListener. A confirmed delete calls CommentHelper, removes the bean from mList,
 * lowers the parent's commCount and refreshes this adapter and the parent adapter.
 */
package com.pridetro.dance.course.adapter

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.utils.GetTimeAgo
import com.aldelin.framework.utils.ToastUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.course.bean.resp.CourseCommentBean
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.utils.CommentHelper
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * mList is the list object the caller passes in, so removals made here are seen by every holder of
 * that list.
 */
class CourseCommentSecondAdapter(
    private val mContext: Context,
    private val mList: MutableList<CourseCommentBean>
) : RecyclerView.Adapter<CourseCommentSecondAdapter.ViewHolder>() {
    /**
     * Refreshed after a delete, so the parent row can redraw the lowered reply count.
     */
    private var mParentAdapter: CourseCommentFirstAdapter? = null
    /**
     * Passed back in answer callbacks, and its commCount is lowered on each successful delete.
     */
    private var mParentCommentBean: CourseCommentBean? = null
    private var mProductId = 0
    private var mProductType = 0
    /**
     * Member id of the content's author, 0 until set. A reply by this member gets the author
     * badge, and a current user with this id can delete any reply.
     */
    private var mAuthorMemberId = 0
    /**
     * Only onDelete is called on it, once per successful deletion.
     */
    private var mListener: CourseCommentFirstAdapter.Listener? = null
    private var mOnSubAnswerListener: OnSubAnswerListener? = null

    fun setParentAdapter(adapter: CourseCommentFirstAdapter) {
        mParentAdapter = adapter
    }

    fun setListener(listener: CourseCommentFirstAdapter.Listener) {
        mListener = listener
    }

    fun setProductType(productType: Int) {
        mProductType = productType
    }

    fun setProductId(productId: Int) {
        mProductId = productId
    }

    fun setParentCommentBean(parentCommentBean: CourseCommentBean?) {
        mParentCommentBean = parentCommentBean
    }

    fun setAuthorMemberId(authorMemberId: Int) {
        mAuthorMemberId = authorMemberId
    }

    fun setOnSubAnswerListener(listener: OnSubAnswerListener?) {
        mOnSubAnswerListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_second_moment_comment, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Receives the parent comment, the tapped reply and its adapter position when the answer
     * button is pressed.
     */
    interface OnSubAnswerListener {
        fun onAnswer(parentCommentBean: CourseCommentBean?, bean: CourseCommentBean?, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg: ImageView
        private val tvNickName: TextView
        private val tvToNickName: TextView
        private val tvAuthor: TextView
        private val tvDate: TextView
        private val tvComment: TextView
        private val tvAnswer: TextView
        private val tvDelete: TextView
        private val tvInterval: TextView
        /**
         * Every view and click listener is set on each bind, because recycled holders keep the
         * state of their previous row.
         */
        fun setData(position: Int) {
            val bean = mList[position]
            Glide.with(mContext).load(bean.image).apply(RequestOptions().circleCrop().transform()).into(ivImg)
            // A reply aimed at another member hides the author badge and shortens long nicknames.
            // A 9-character name becomes its first 6 characters plus "...", while a 7-character
            // name is shown whole.
            if (null != bean.toNickName) {
                gone(tvAuthor)
                if (bean.nickName.length > 7) {
                    tvNickName.text = bean.nickName.substring(0, 6) + "..."
                } else {
                    tvNickName.text = bean.nickName
                }
            } else {
                tvNickName.text = bean.nickName
                if (mAuthorMemberId == bean.memberId) {
                    visible(tvAuthor)
                } else {
                    gone(tvAuthor)
                }
            }
            // The separator between the two names shows only when there is a target nickname to
            // put after it.
            if (TextUtils.isEmpty(bean.toNickName)) {
                com.pridetro.dance.comm.util.kt.gone(tvInterval)
            } else {
                visible(tvInterval)
            }
            tvToNickName.text = bean.toNickName
            tvDate.text = GetTimeAgo.getTimeAgo(bean.createTime)
            tvComment.text = bean.text
            // The comment's own author or the content's author may delete it
            if (bean.memberId == UserHelper.getMemberId()) {
                // Ids are compared with plain ==, so the writer's check is tried first and the
                // author check only runs when the current user did not write the reply.
                visible(tvDelete)
            } else if (mAuthorMemberId == UserHelper.getMemberId()) {
                visible(tvDelete)
            } else {
                gone(tvDelete)
            }
            // Highlight once, then fall back to white after five seconds
            if (bean.isHighlight) {
                // The flag is cleared before highlighting, so scrolling away and back rebinds the
                // row white instead of restarting the highlight.
                bean.isHighlight = false
                itemView.setBackgroundColor(CommonUtils.getCompatColor(mContext, R.color.colorEF))
                // Uses the looper of the binding thread, which the non-null assertion requires to
                // exist. In practice that is the main thread.
                Handler(Looper.myLooper()!!).postDelayed(
                    { itemView.setBackgroundColor(Color.WHITE) },
                    5000
                )
            } else {
                itemView.setBackgroundColor(Color.WHITE)
            }
            // Each lambda captures the bean for this bind, so a tap acts on the row's current
            // data.
            tvDelete.setOnClickListener { deleteComment(bean) }
            tvAnswer.setOnClickListener {
                if (null != mOnSubAnswerListener) {
                    // The position passed is the one given to setData at bind time.
                    mOnSubAnswerListener!!.onAnswer(mParentCommentBean, bean, position)
                }
            }
            ivImg.setOnClickListener { CommonUtils.openUserDetails(mContext, bean.memberId) }
            tvNickName.setOnClickListener { CommonUtils.openUserDetails(mContext, bean.memberId) }
            tvToNickName.setOnClickListener { CommonUtils.openUserDetails(mContext, bean.toMemberId) }
        }

        /**
         * Asks for confirmation first. The server call is made only from the confirm button, after
         * the dialog is dismissed. mContext must be an AppCompatActivity, because its fragment
         * manager hosts the dialog.
         */
        private fun deleteComment(bean: CourseCommentBean) {
            CommonDialog.newInstance()
                .setTitle("是否删除此评论？")
                .setContent("删除后的评论不可恢复")
                .setCanCel("取消", null)
                .setFinish("删除", object : CommonDialog.OnClickListener {
                    override fun onClick(dialog: BaseDialogFragment) {
                        dialog.dismissAllowingStateLoss()
                        CommentHelper.delCourseComment(
                            bean.courseCommentId,
                            object : OnRespDefaultListener() {
                                override fun onSuccess(resp: BaseResp) {
                                    // A response with any other code is ignored here, with no list
                                    // change and no toast.
                                    if (resp.code == BaseHR.HTTP_OK) {
                                        // Removes by equality with the bound bean, not by
                                        // position, so a stale adapter position cannot remove the
                                        // wrong reply.
                                        mList.remove(bean)
                                        if (null != mListener) {
                                            mListener!!.onDelete(1)
                                        }
                                        if (null != mParentCommentBean) {
                                            // Keeps the parent's reply count in step with the
                                            // removal, so the parent adapter's refresh shows one
                                            // fewer reply.
                                            mParentCommentBean!!.commCount =
                                                mParentCommentBean!!.commCount - 1
                                        }
                                        notifyDataSetChanged()
                                        if (null != mParentAdapter) {
                                            mParentAdapter!!.notifyDataSetChanged()
                                        }
                                        ToastUtils.show(mContext, resp.message)
                                    }
                                }

                                // Failures only show the server message, and the list stays
                                // unchanged.
                                override fun onError(resp: BaseResp) {
                                    ToastUtils.show(mContext, resp.message)
                                }
                            })
                    }
                }).show((mContext as AppCompatActivity).supportFragmentManager)
        }

        /**
         * View lookups run once per holder, not on every bind.
         */
        init {
            ivImg = itemView.findViewById(R.id.iv_img)
            tvNickName = itemView.findViewById(R.id.tv_nick_name)
            tvToNickName = itemView.findViewById(R.id.tv_to_nick_name)
            tvAuthor = itemView.findViewById(R.id.tv_author)
            tvDate = itemView.findViewById(R.id.tv_date)
            tvComment = itemView.findViewById(R.id.tv_comment)
            tvAnswer = itemView.findViewById(R.id.tv_answer)
            tvDelete = itemView.findViewById(R.id.tv_delete)
            tvInterval = itemView.findViewById(R.id.tv_interval)
        }
    }
}

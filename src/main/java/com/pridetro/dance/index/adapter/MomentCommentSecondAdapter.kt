/*
 * Renders the second-level replies under one moment comment and handles answering and deleting
 * them. The host configures it through the setters (parent comment, product id and type, moment
 * author id, parent adapter and listeners) before rows are bound, because binding and the delete
 * request read those fields. Each row shows the replier, an optional reply target, the comment's
 * age and text, plus an author tag and a delete action chosen by comparing member ids. A confirmed
 * delete goes to CommentHelper, and on success the reply leaves the shared list, the parent's
 * reply count drops by one, and both this adapter and the parent adapter refresh.
 */
package com.pridetro.dance.index.adapter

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
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.index.bean.resp.CommentBean
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.utils.CommentHelper
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * mList is the caller's own list and a delete removes from it directly, so the caller sees the
 * removal too; mContext must be an AppCompatActivity, because deleteComment casts it to show its
 * dialog.
 */
class MomentCommentSecondAdapter(private val mContext: Context, private val mList: MutableList<CommentBean>) :
    RecyclerView.Adapter<MomentCommentSecondAdapter.ViewHolder>() {


    /**
     * Its videoCommentCount is decremented after each successful delete; when null, that step is
     * skipped.
     */
    private var mParentCommentBean: CommentBean? = null
    private var mProductId = 0
    private var mProductType = 0
    /**
     * Member id of the moment's author, 0 until set; it decides both the author tag and whether
     * the author may delete any reply.
     */
    private var mAuthorMemberId = 0

    /**
     * Receives onDelete(1) after each successful reply delete.
     */
    private var mListener: MomentCommentFirstAdapter.Listener? = null

    /**
     * Gets a full notifyDataSetChanged after a delete, together with this adapter.
     */
    private var mParentAdapter: MomentCommentFirstAdapter? = null


    private var mOnSubAnswerListener: OnSubAnswerListener? = null

    /**
     * Called from the answer button with the parent comment, the tapped reply and the position
     * captured when the row was bound.
     */
    fun interface OnSubAnswerListener {
        fun onAnswer(parentCommentBean: CommentBean?, bean: CommentBean, position: Int)
    }

    fun setParentAdapter(adapter: MomentCommentFirstAdapter) {
        mParentAdapter = adapter
    }

    fun setListener(listener: MomentCommentFirstAdapter.Listener) {
        mListener = listener
    }

    fun setProductType(productType: Int) {
        mProductType = productType
    }

    fun setProductId(productId: Int) {
        mProductId = productId
    }

    fun setParentCommentBean(parentCommentBean: CommentBean?) {
        mParentCommentBean = parentCommentBean
    }

    fun setAuthorMemberId(authorMemberId: Int) {
        mAuthorMemberId = authorMemberId
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
                LayoutInflater.from(mContext).inflate(R.layout.item_second_moment_comment, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setOnSubAnswerListener(listener: OnSubAnswerListener?) {
        mOnSubAnswerListener = listener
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
         * Listeners are set again on every bind, so each one captures the bean and position of the
         * row's current data.
         */
        fun setData(position: Int) {
            val bean: CommentBean = mList.get(position)
            Glide.with(mContext).load(bean.image)
                    .apply(RequestOptions().circleCrop().transform())
                    .into(ivImg)
            // With a reply target, the author tag is hidden, and a name longer than 7 characters
            // keeps only its first 6 plus "...": for example, "ABCDEFGH" becomes "ABCDEF...",
            // while a 7-character name is shown whole. Without a target, the full name shows, with
            // the author tag only when the replier wrote the moment.
            if (bean.toNickName != null) {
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
            // The separator shows only for a non-empty target name, so an empty-string target
            // hides both the author tag (it is not null) and the separator.
            if (TextUtils.isEmpty(bean.toNickName)) {
                gone(tvInterval)
            } else {
                visible(tvInterval)
            }
            tvToNickName.text = bean.toNickName
            tvDate.text = GetTimeAgo.getTimeAgo(bean.createTime)
            tvComment.text = bean.text
            // Delete is offered to the reply's own writer and to the moment's author, and is
            // hidden for everyone else.
            if (bean.memberId == UserHelper.getMemberId()) {
                visible(tvDelete)
            } else if (mAuthorMemberId == UserHelper.getMemberId()) {
                visible(tvDelete)
            } else {
                gone(tvDelete)
            }
            // The flag is cleared on the first bind so that a later rebind paints white, and the
            // tint reverts after 5000 ms through a handler on the binding thread's looper.
            if (bean.isHighlight) {
                bean.isHighlight = false
                val blue = CommonUtils.getCompatColor(mContext, R.color.colorEF)
                itemView.setBackgroundColor(blue)
                Handler(Looper.myLooper()!!).postDelayed({ itemView.setBackgroundColor(Color.WHITE) },
                        5000)
            } else {
                itemView.setBackgroundColor(Color.WHITE)
            }
            tvDelete.setOnClickListener(View.OnClickListener { //删除评论
                deleteComment(bean)
            })
            tvAnswer.setOnClickListener(View.OnClickListener { //回复
                if (mOnSubAnswerListener != null) {
                    mOnSubAnswerListener!!.onAnswer(mParentCommentBean, bean, position)
                }
            })
            ivImg.setOnClickListener(View.OnClickListener {
                CommonUtils.openUserDetails(mContext, bean.memberId)
            })
            tvNickName.setOnClickListener(View.OnClickListener {
                CommonUtils.openUserDetails(mContext, bean.memberId)
            })
            tvToNickName.setOnClickListener(View.OnClickListener {
                CommonUtils.openUserDetails(mContext, bean.toMemberId)
            })
        }

        //删除评论
        private fun deleteComment(bean: CommentBean) {
            // Nothing is sent until the user confirms in the dialog, which is dismissed before the
            // request starts.
            CommonDialog.newInstance()
                    .setTitle("是否删除此评论？")
                    .setContent("删除后的评论不可恢复")
                    .setCanCel("取消", null)
                    .setFinish("删除", object : CommonDialog.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            dialog.dismissAllowingStateLoss()
                            CommentHelper.deleteComment(bean.memberId, bean.videoCommentId,
                                    mProductId, mProductType, object : OnRespDefaultListener() {
                                override fun onSuccess(resp: BaseResp) {
                                    // Local state changes only when the code equals
                                    // BaseHR.HTTP_OK; any other code arriving in onSuccess leaves
                                    // the list and count untouched and shows no toast.
                                    if (resp.code == BaseHR.HTTP_OK) {
                                        mList.remove(bean)
                                        if (mListener != null) {
                                            mListener!!.onDelete(1)
                                        }
                                        if (mParentCommentBean != null) {
                                            mParentCommentBean!!.videoCommentCount =
                                                    mParentCommentBean!!.videoCommentCount - 1
                                        }
                                        // A full refresh rebinds every row, so the positions that
                                        // answer listeners capture match the shortened list.
                                        notifyDataSetChanged()
                                        if (mParentAdapter != null) {
                                            mParentAdapter!!.notifyDataSetChanged()
                                        }
                                        ToastUtils.show(mContext, resp.message)
                                    }
                                }

                                // A failed request only shows the server message; the reply stays
                                // in the list.
                                override fun onError(resp: BaseResp) {
                                    ToastUtils.show(mContext, resp.message)
                                }
                            })
                        }
                    })
                    .show((mContext as AppCompatActivity).supportFragmentManager)
        }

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

/*
 * Binds a mutable list of top-level comments into rows, each of which can show a nested list of
 * replies through MomentCommentSecondAdapter. Each CommentBean's moreStatus, isOpen,
 * isChildHaveHighlight and isLocalCreate fields decide what the expand or collapse label reads and
 * whether the replies show. Click handlers change these fields and then rebind. Tapping the label
 * either loads more replies through CommentHelper.getTwoComment, appending them to the bean, or
 * toggles the fold. Deleting goes through a confirm dialog and CommentHelper.deleteComment, then
 * removes the bean from the shared list. Product id and type, author id and listeners are copied
 * into each child adapter at bind time, so they should be set before rows bind.
 */
package com.pridetro.dance.index.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.utils.GetTimeAgo
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.ToastUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.index.bean.resp.CommentBean
import com.pridetro.dance.index.bean.resp.CommentSonListResp
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.utils.CommentHelper
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * mList is the caller's list, held by reference: a successful delete removes from it, and replies
 * load into its beans in place.
 */
class MomentCommentFirstAdapter(val mContext: Context, private val mList: MutableList<CommentBean>) : RecyclerView.Adapter<MomentCommentFirstAdapter.ViewHolder>() {

    /**
     * It is lateinit and read on delete and at every bind that builds a reply adapter, so
     * setListener must run before any row with replies binds.
     */
    private lateinit var mListener: Listener

    /**
     * The product id and type are sent with delete requests and handed to each reply adapter.
     */
    var mProductId:Int = 0
    var mProductType:Int = 0

    private var mOnAnswerListener: OnAnswerListener? = null

    private var mOnSubAnswerListener: MomentCommentSecondAdapter.OnSubAnswerListener? = null

    private var mOnFoldListener: OnFoldListener? = null

    /**
     * The member id of the content's author. A comment from this member shows the author tag, and
     * when the current user is the author, every row shows delete.
     */
    private var mAuthorMemberId: Int = 0

    fun setProductType(productType: Int) {
        mProductType = productType
    }

    fun setProductId(productId: Int) {
        mProductId = productId
    }

    fun setAuthorMemberId(authorMemberId: Int) {
        mAuthorMemberId = authorMemberId
    }

    /**
     * Each holder reads its bean by position from mList on every bind, so all state lives in the
     * beans rather than the holder.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val tvNickName: TextView = itemView.findViewById(R.id.tv_nick_name)
        private val tvAuthor: TextView = itemView.findViewById(R.id.tv_author)
        private val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        private val tvComment: TextView = itemView.findViewById(R.id.tv_comment)
        private val tvAnswer: TextView = itemView.findViewById(R.id.tv_answer)
        private val tvDelete: TextView = itemView.findViewById(R.id.tv_delete)
        private val rvComment: RecyclerView = itemView.findViewById(R.id.rv)
        private val viewBottomBg: View = itemView.findViewById(R.id.view_bottom_bg)
        private val llOpenMoreBox: LinearLayout = itemView.findViewById(R.id.ll_open_more_box)
        private val tvOpenMore: TextView = itemView.findViewById(R.id.tv_open_more)

        @SuppressLint("SetTextI18n")
        fun setData(position: Int) {
            // The click lambdas below capture this bean and position, so they act on the item as
            // it was at bind time.
            val data = mList[position]

            val options = RequestOptions().circleCrop().transform()
            Glide.with(mContext).load(data.image).apply(options).into(ivImg)
            tvNickName.text = data.nickName
            tvDate.text = GetTimeAgo.getTimeAgo(data.createTime)
            tvComment.text = data.text

            // The author tag shows only when the comment's member matches the author id set
            // through setAuthorMemberId.
            if (mAuthorMemberId == data.memberId) {
                tvAuthor.visible()
            } else {
                tvAuthor.gone()
            }

            // Delete shows for the comment's own writer, or for any comment when the current user
            // is the author, and is hidden otherwise.
            if (data.memberId == UserHelper.getMemberId()) {
                tvDelete.visible()
            } else {
                if (mAuthorMemberId == UserHelper.getMemberId()) {
                    tvDelete.visible()
                } else {
                    tvDelete.gone()
                }
            }

            // The flag is cleared before painting, so a later rebind of this item draws it white
            // instead of highlighting it again.
            if (data.isHighlight) {
                data.isHighlight = false
                itemView.setBackgroundColor(CommonUtils.getCompatColor(mContext, R.color.colorEF))
                // After 5000 ms the row goes back to white, on the looper of the thread that
                // binds, which is the main one for RecyclerView binds.
                Handler(Looper.myLooper()!!).postDelayed({
                    itemView.setBackgroundColor(Color.WHITE)
                }, 5000)
            } else {
                itemView.setBackgroundColor(Color.WHITE)
            }

            // Statuses 3 and 9 show a collapse label with the down icon. Statuses 1, 2, 4, 7 and 8
            // show an expand label with the up icon. Statuses 0 and 5 hide the box, and any other
            // value leaves it as the recycled view had it.
            when (data.moreStatus) {
                0 -> llOpenMoreBox.gone()
                1 -> {
                    llOpenMoreBox.visible()
                    tvOpenMore.text = "展开${data.videoCommentCount}条回复"
                    setOpenMoreTextViewUp()
                }
                2 -> {
                    llOpenMoreBox.visible()
                    tvOpenMore.text = "展开更多回复"
                    setOpenMoreTextViewUp()
                }
                3 -> {
                    llOpenMoreBox.visible()
                    tvOpenMore.text = "收起"
                    setOpenMoreTextViewDown()
                }
                4 -> {
                    llOpenMoreBox.visible()
                    tvOpenMore.text = "展开${data.videoCommentCount}条回复"
                    setOpenMoreTextViewUp()
                    data.isChildHaveHighlight
                }
                // Status 5 hides the box but still sets its label and icon.
                5 -> {
                    llOpenMoreBox.gone()
                    tvOpenMore.text = "展开${data.videoCommentCount}条回复"
                    setOpenMoreTextViewUp()
                    data.isChildHaveHighlight
                }
                7 -> {
                    llOpenMoreBox.visible()
                    // The count shown is the replies not yet loaded. For example,
                    // videoCommentCount 10 with 3 loaded child items reads 7.
                    tvOpenMore.text = "展开${data.videoCommentCount - data.childVideoCommentItems.size}条回复"
                    setOpenMoreTextViewUp()
                    data.isChildHaveHighlight
                }
                8 -> {
                    llOpenMoreBox.visible()
                    tvOpenMore.text = "展开${data.videoCommentCount - data.childVideoCommentItems.size}条回复"
                    setOpenMoreTextViewUp()
                }
                9 -> {
                    llOpenMoreBox.visible()
                    tvOpenMore.text = "收起"
                    setOpenMoreTextViewDown()
                }
            }

            // Statuses 1, 2, 7 and 8 fetch more replies. Statuses 3, 4 and 9 flip isOpen and
            // rebind every row so initRv applies the new state.
            tvOpenMore.setOnClickListener {
                when (data.moreStatus) {
                    1 -> {
                        data.isLocalCreate = false
                        loadMore(data, position)
                    }
                    2 -> {
                        loadMore(data, position)
                    }
                    // Closing under status 3 also clears the highlight and local-create flags, so
                    // initRv's else branch no longer forces the replies open.
                    3 -> {
                        if (data.isOpen) {
                            data.isChildHaveHighlight = false
                            data.isLocalCreate = false
                            rvComment.gone()
                        } else {
                            rvComment.visible()
                        }
                        data.isOpen = !data.isOpen
                        notifyDataSetChanged()
                        // Reports the row's position and its current top so the host can adjust
                        // its scroll after the fold.
                        mOnFoldListener?.onFold(position, itemView.top)
                    }
                    4 -> {
                        if (data.isOpen) {
                            rvComment.gone()
                        } else {
                            rvComment.visible()
                        }
                        data.isOpen = !data.isOpen
                        notifyDataSetChanged()
                    }
                    // Clearing the child highlight here means this load no longer forces the
                    // replies open through that flag.
                    7 -> {
                        data.isChildHaveHighlight = false
                        loadMore(data, position)
                    }
                    8 -> {
                        data.isLocalCreate = false
                        loadMore(data, position)
                    }
                    9 -> {
                        if (data.isOpen) {
                            rvComment.gone()
                        } else {
                            rvComment.visible()
                        }
                        data.isOpen = !data.isOpen
                        notifyDataSetChanged()
                    }
                }
            }

            tvDelete.setOnClickListener {
                deleteComment(data)
            }

            tvAnswer.setOnClickListener {
                // The optional answer listener gets the bean and position, and nothing happens
                // when none is set.
                mOnAnswerListener?.onAnswer(data, position)
            }

            // The avatar and the nickname both open the comment writer's profile.
            ivImg.setOnClickListener {
                CommonUtils.openUserDetails(mContext, data.memberId)
            }
            tvNickName.setOnClickListener {
                CommonUtils.openUserDetails(mContext, data.memberId)
            }
            initRv(data)
        }

        /**
         * A confirm dialog shows first. Cancel does nothing, and confirm dismisses the dialog and
         * then sends the delete request.
         */
        private fun deleteComment(data: CommentBean) {
            CommonDialog
                .newInstance()
                .setTitle("是否删除此评论？")
                .setContent("删除后的评论不可恢复")
                .setCanCel("取消", null)
                .setFinish("删除", object : CommonDialog.OnClickListener {
                    override fun onClick(dialog: BaseDialogFragment) {
                        dialog.dismissAllowingStateLoss()
                        // The request carries the writer's member id, the comment id and this
                        // adapter's product id and type.
                        CommentHelper.deleteComment(data.memberId, data.videoCommentId,mProductId,mProductType,object :OnRespDefaultListener(){
                            override fun onSuccess(resp: BaseResp) {
                                if (resp.code == BaseHR.HTTP_OK){
                                    // The bean is removed only when the response code equals
                                    // BaseHR.HTTP_OK, and the row list is then fully rebound.
                                    mList.remove(data)
                                    // Reports the removed total as the comment plus its replies.
                                    // For example, a comment with videoCommentCount 4 reports 5.
                                    mListener.onDelete(data.videoCommentCount + 1)
                                    notifyDataSetChanged()
                                    ToastUtils.show(mContext,resp.message)
                                }
                            }

                            // On error only the server message is shown, and the list stays
                            // unchanged.
                            override fun onError(resp: BaseResp) {
                                ToastUtils.show(mContext,resp.message)
                            }

                        })
                    }

                }).show((mContext as AppCompatActivity).supportFragmentManager)
        }

        /**
         * The down icon goes to the label's right side, with bounds set to the icon's minimum size
         * because setCompoundDrawables needs explicit bounds.
         */
        private fun setOpenMoreTextViewDown() {
            val drawable = mContext.getDrawable(R.drawable.chat_follow2)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvOpenMore.setCompoundDrawables(null, null, drawable, null)
            }
        }

        /**
         * The up icon is placed the same way as the down icon, and is used whenever the label
         * offers to expand.
         */
        private fun setOpenMoreTextViewUp() {
            val drawable = mContext.getDrawable(R.drawable.chat_follow)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvOpenMore.setCompoundDrawables(null, null, drawable, null)
            }
        }

        /**
         * Fetches the next page of replies for this comment and merges it into the bean's child
         * list.
         */
        private fun loadMore(data: CommentBean, position: Int) {
            CommentHelper.getTwoComment(data, object : OnRespDefaultListener() {
                override fun onSuccess(resp: BaseResp?) {
                    // Only a CommentSonListResp with non-null data changes anything, and other
                    // results are ignored.
                    if (resp is CommentSonListResp) {
                        resp.data?.let {
                            // With no child list yet, the bean takes the fetched list itself.
                            // Otherwise the page is appended, so a repeated page would show twice.
                            if (data.childVideoCommentItems == null) {
                                data.childVideoCommentItems = it
                            } else {
                                data.childVideoCommentItems.addAll(it)
                            }
                            // Once loaded replies reach the total, the comment is marked open. For
                            // example, a total of 5 with 3 loaded and then 2 more gives 5 ≥ 5.
                            if (data.childVideoCommentItems.size >= data.videoCommentCount) {
                                data.isOpen = true
                            }
                            // Only this row is rebound, using the position captured when the row
                            // was bound.
                            notifyItemChanged(position)
                        }
                    }
                }

                // A failed load changes nothing, and the label stays as it was.
                override fun onError(resp: BaseResp?) {

                }
            })
        }

        /**
         * Decides whether the nested reply list shows. A null child list always hides it; statuses
         * 0–3 always show it; 9 shows it only while open; any other status shows it only for a
         * highlighted or locally created reply, and then marks the comment open.
         */
        private fun initRv(data: CommentBean) {
            if (data.childVideoCommentItems == null) {
                rvComment.gone()
                return
            }
            // An open status-9 comment is handled as status 3 and shows its replies, while a
            // closed one hits the 9 branch and stays hidden.
            when (if (data.moreStatus == 9 && data.isOpen) 3 else data.moreStatus) {
                0, 1, 2, 3 -> {
                    Logger.e("LHF","走了 true" )
                    rvComment.visible()
                    // Each bind builds a new layout manager and a new reply adapter over the same
                    // child list, so every setting is copied over again.
                    rvComment.layoutManager = LinearLayoutManager(mContext)
                    val adapter = MomentCommentSecondAdapter(mContext, data.childVideoCommentItems)
                    adapter.setAuthorMemberId(mAuthorMemberId)
                    adapter.setParentCommentBean(data)
                    adapter.setOnSubAnswerListener(mOnSubAnswerListener)
                    adapter.setProductId(mProductId)
                    adapter.setProductType(mProductType)
                    adapter.setListener(mListener)
                    // The reply adapter gets this adapter as its parent, along with the parent
                    // bean.
                    adapter.setParentAdapter(this@MomentCommentFirstAdapter)
                    rvComment.adapter = adapter
                }
                9 -> {
                    Logger.e("LHF","走了 else false99999999" )
                    rvComment.gone()
                }
                else -> {
                    if (data.isChildHaveHighlight || data.isLocalCreate) {
                        Logger.e("LHF","走了 else true" )
                        // Marking the comment open here keeps it open on later binds for statuses
                        // 4 and 9, whose clicks read isOpen.
                        data.isOpen = true
                        rvComment.visible()
                        rvComment.layoutManager = LinearLayoutManager(mContext)
                        val adapter = MomentCommentSecondAdapter(mContext, data.childVideoCommentItems)
                        adapter.setAuthorMemberId(mAuthorMemberId)
                        adapter.setParentCommentBean(data)
                        adapter.setOnSubAnswerListener(mOnSubAnswerListener)
                        adapter.setProductId(mProductId)
                        adapter.setProductType(mProductType)
                        adapter.setListener(mListener)
                        adapter.setParentAdapter(this@MomentCommentFirstAdapter)
                        rvComment.adapter = adapter
                    } else {
                        Logger.e("LHF","走了 else false" )
                        rvComment.gone()
                    }
                }
            }
        }
    }

    /**
     * Every row inflates the same layout, and there is a single view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_first_moment_comment, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    /**
     * The item count reads the live list, so removals by delete show on the next notify.
     */
    override fun getItemCount(): Int = mList.size

    /**
     * This listener gets delete counts and is passed on to every reply adapter.
     */
    fun setListener(listener: Listener) {
        mListener = listener
    }

    fun setOnAnswerListener(listener: OnAnswerListener) {
        mOnAnswerListener = listener
    }

    fun setOnSubAnswerListener(listener: MomentCommentSecondAdapter.OnSubAnswerListener) {
        mOnSubAnswerListener = listener
    }

    /**
     * It is optional and is called only when a status-3 comment is folded or unfolded.
     */
    fun setOnFoldListener(listener: OnFoldListener) {
        mOnFoldListener = listener
    }

    /**
     * Reports the folded row's position and its top in pixels within the list.
     */
    fun interface OnFoldListener {
        fun onFold(position: Int, top: Int)
    }

    fun interface OnAnswerListener {
        fun onAnswer(bean: CommentBean, position: Int)
    }

    /**
     * onDelete receives how many comments a delete removed, counting the replies as well.
     */
    interface Listener {
        fun onDelete(count: Int)

        fun onAnswer(bean: CommentBean, position: Int)
    }
}

/*
 * Binds a list of top-level course comments to rows; each row shows the commenter, a relative
 * time, the text, an author badge, delete and reply actions, and a nested list of replies built by
 * a child adapter. Each row's state lives on its CourseCommentBean (moreStatus, isOpen,
 * courseComments and the highlight and local-creation flags). Click handlers change that state and
 * then notify the adapter, so setData and initRv redraw the row from the bean. Reply pages come
 * from CommentHelper.getTwoCourseComment and are appended to the bean, and deletion goes through a
 * confirmation dialog and CommentHelper.delCourseComment. The author id, product id and product
 * type are read during binding, so they must be set before the list is shown.
 */
package com.pridetro.dance.course.adapter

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
import com.pridetro.dance.course.bean.resp.CourseCommentBean
import com.pridetro.dance.course.bean.resp.CourseCommentSonListResp
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.utils.CommentHelper
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * mList is held by reference and changed in place: deleteComment removes entries from it, so the
 * caller's list shrinks as well.
 */
class CourseCommentFirstAdapter(
    private val mContext: Context,
    private val mList: MutableList<CourseCommentBean>
) : RecyclerView.Adapter<CourseCommentFirstAdapter.ViewHolder>() {

    private var mOnAnswerListener: OnAnswerListener? = null
    private var mOnSubAnswerListener: CourseCommentSecondAdapter.OnSubAnswerListener? = null
    private var mOnFoldListener: OnFoldListener? = null
    var mListener: Listener? = null
    /**
     * Compared with each comment's memberId to show the author badge, and with the current user's
     * id to grant delete rights on every comment; it is also passed to each child adapter.
     */
    private var mAuthorMemberId = 0
    /**
     * Only passed through to each child adapter in initRv; nothing in this class reads it
     * otherwise.
     */
    private var mProductType = 0
    private var mProductId: Int = 0

    fun setProductType(productType: Int) {
        mProductType = productType
    }

    fun setProductId(productId: Int) {
        mProductId = productId
    }

    fun setAuthorMemberId(authorMemberId: Int) {
        mAuthorMemberId = authorMemberId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseCommentFirstAdapter.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_first_moment_comment, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: CourseCommentFirstAdapter.ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setListener(listener: Listener?) {
        mListener = listener
    }

    fun setOnAnswerListener(listener: OnAnswerListener) {
        mOnAnswerListener = listener
    }

    fun setOnSubAnswerListener(listener: CourseCommentSecondAdapter.OnSubAnswerListener) {
        mOnSubAnswerListener = listener
    }

    fun setOnFoldListener(listener: OnFoldListener) {
        mOnFoldListener = listener
    }

    /**
     * An inner class, so it can read the adapter's list, listeners and ids directly and call the
     * adapter's notify methods.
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

        /**
         * Listeners are set again on every bind, and each one captures this bean and position, so
         * a click acts on the data that was bound most recently.
         */
        fun setData(position: Int) {
            val bean = mList[position]
            Glide.with(mContext)
                .load(bean.image)
                .apply(RequestOptions().circleCrop().transform())
                .into(ivImg)
            tvNickName.text = bean.nickName
            tvDate.text = GetTimeAgo.getTimeAgo(bean.createTime)
            tvComment.text = bean.text
            if (mAuthorMemberId == bean.memberId) tvAuthor.visible() else tvAuthor.gone()
            // The delete action shows for the comment's own writer, or for any comment when the
            // viewer is the content's author; everyone else does not see it.
            if (bean.memberId == UserHelper.getMemberId()) {
                tvDelete.visible()
            } else if (mAuthorMemberId == UserHelper.getMemberId()) {
                tvDelete.visible()
            } else {
                tvDelete.gone()
            }
            if (bean.isHighlight) {
                // The flag is cleared first so that later rebinds, such as the
                // notifyDataSetChanged calls below, do not start the highlight again.
                bean.isHighlight = false
                itemView.setBackgroundColor(CommonUtils.getCompatColor(mContext, R.color.colorEF))
                // Binding runs on the main thread, so myLooper is non-null here; the tint returns
                // to white 5000 ms after the bind.
                Handler(Looper.myLooper()!!).postDelayed({itemView.setBackgroundColor(Color.WHITE)}, 5000)
            } else {
                itemView.setBackgroundColor(Color.WHITE)
            }
            // moreStatus decides how the expand/fold button is shown
            when (bean.moreStatus) {
                0 -> {
                    llOpenMoreBox.gone()
                }
                1 -> {
                    llOpenMoreBox.visible()
                    // Statuses 1 and 4 show the full reply count; for example, a commCount of 6
                    // gives the label 展开6条回复.
                    tvOpenMore.text = "展开" + bean.commCount + "条回复"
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
                    tvOpenMore.text = "展开" + bean.commCount + "条回复"
                    setOpenMoreTextViewUp()
                }
                5 -> {
                    // Status 5 hides the button but still sets its label and icon, so the text is
                    // ready if the status later changes to one that shows the box.
                    llOpenMoreBox.gone()
                    tvOpenMore.text = "展开" + bean.commCount + "条回复"
                    setOpenMoreTextViewUp()
                }
                7 -> {
                    llOpenMoreBox.visible()
                    tvOpenMore.text =
                        "展开" + (bean.commCount - bean.courseComments!!.size) + "条回复"
                    setOpenMoreTextViewUp()
                }
                8 -> {
                    llOpenMoreBox.visible()
                    tvOpenMore.text =
                        "展开" + (bean.commCount - bean.courseComments!!.size) + "条回复"
                    setOpenMoreTextViewUp()
                }
                9 -> {
                    llOpenMoreBox.visible()
                    tvOpenMore.text = "收起"
                    setOpenMoreTextViewDown()
                }
            }
            // Statuses 1, 2, 7 and 8 fetch more replies, while 3, 4 and 9 toggle the nested list.
            // Any other status does nothing on click.
            tvOpenMore.setOnClickListener {
                when (bean.moreStatus) {
                    1 -> {
                        bean.isLocalCreate = false
                        loadMore(bean, position)
                    }
                    2 -> {
                        loadMore(bean, position)
                    }
                    3 -> {
                        // Folding clears both flags that can force initRv to show the nested list,
                        // then reports the row position and its top offset so the host can scroll
                        // back to it.
                        if (bean.isOpen) {
                            bean.isChildHaveHighlight = false
                            bean.isLocalCreate = false
                            rvComment.gone()
                            if (null != mOnFoldListener) {
                                mOnFoldListener!!.onFold(
                                    position,
                                    itemView.top
                                )
                            }
                        } else {
                            rvComment.visible()
                        }
                        bean.isOpen = !bean.isOpen
                        // A full rebind is needed because initRv chooses visibility from isOpen,
                        // so every row is redrawn from the toggled state.
                        notifyDataSetChanged()
                    }
                    4 -> {
                        if (bean.isOpen) {
                            rvComment.gone()
                            // Unlike status 3, statuses 4 and 9 report the row's height through
                            // mListener instead of its position through mOnFoldListener.
                            if (mListener != null) mListener!!.onFold(itemView.height)
                        } else {
                            rvComment.visible()
                        }
                        bean.isOpen = !bean.isOpen
                        notifyDataSetChanged()
                    }
                    7 -> {
                        bean.isChildHaveHighlight = false
                        loadMore(bean, position)
                    }
                    8 -> {
                        bean.isLocalCreate = false
                        loadMore(bean, position)
                    }
                    9 -> {
                        if (bean.isOpen) {
                            rvComment.gone()
                            if (mListener != null) mListener!!.onFold(itemView.height)
                        } else {
                            rvComment.visible()
                        }
                        bean.isOpen = !bean.isOpen
                        notifyDataSetChanged()
                    }
                }
            }
            // Opens a confirmation dialog first; the request is sent only after the user confirms.
            tvDelete.setOnClickListener { deleteComment(bean) }
            tvAnswer.setOnClickListener {
                if (mOnAnswerListener != null) {
                    mOnAnswerListener!!.onAnswer(bean, position)
                }
            }
            ivImg.setOnClickListener { CommonUtils.openUserDetails(mContext, bean.memberId) }
            tvNickName.setOnClickListener { CommonUtils.openUserDetails(mContext, bean.memberId) }
            initRv(bean)
        }

        /**
         * The dialog needs a FragmentManager, so mContext must be an AppCompatActivity or the cast
         * throws a ClassCastException.
         */
        private fun deleteComment(bean: CourseCommentBean) {
            val dialog = CommonDialog.newInstance()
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
                                    // A success callback with any other code does nothing: no
                                    // removal and no toast.
                                    if (resp.code == BaseHR.HTTP_OK) {
                                        mList.remove(bean)
                                        // Reports the comment plus its replies as removed; for
                                        // example, commCount 4 gives onDelete(5). The bean is
                                        // removed from mList first, and then all rows are redrawn.
                                        if (mListener != null) mListener!!.onDelete(bean.commCount + 1)
                                        notifyDataSetChanged()
                                        ToastUtils.show(mContext, resp.message)
                                    }
                                }

                                override fun onError(resp: BaseResp) {
                                    ToastUtils.show(mContext, resp.message)
                                }
                            })
                    }
                })
            dialog.show((mContext as AppCompatActivity).supportFragmentManager)
        }

        /**
         * setCompoundDrawables does not size the drawable itself, so its bounds are set to its
         * minimum size first; the icon goes on the right. This icon is used with the collapse
         * label.
         */
        private fun setOpenMoreTextViewDown() {
            val drawable = mContext.getDrawable(R.drawable.chat_follow2)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvOpenMore.setCompoundDrawables(null, null, drawable, null)
            }
        }

        /**
         * Same as setOpenMoreTextViewDown but with the other icon; it is used with every expand
         * label.
         */
        private fun setOpenMoreTextViewUp() {
            val drawable = mContext.getDrawable(R.drawable.chat_follow)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvOpenMore.setCompoundDrawables(null, null, drawable, null)
            }
        }

        /**
         * On success, the new page is appended to the bean's replies and this row is redrawn;
         * errors are ignored, so the bean stays unchanged and no message is shown.
         */
        private fun loadMore(bean: CourseCommentBean, position: Int) {
            CommentHelper.getTwoCourseComment(bean, object : OnRespDefaultListener() {
                override fun onSuccess(resp: BaseResp?) {
                    if (resp is CourseCommentSonListResp) {
                       resp.data?.let { data ->
                           if (bean.courseComments == null) {
                               // The first page becomes the bean's reply list itself, and later
                               // pages are added to that same list.
                               bean.courseComments = data
                           } else {
                               bean.courseComments!!.addAll(data)
                           }
                           // Marks the row open once every reply is loaded; for example, 3 loaded
                           // plus 7 new against a commCount of 10 gives 10 >= 10.
                           if (bean.courseComments!!.size >= bean.commCount) {
                               bean.isOpen = true
                           }
                           // Uses the position captured at bind time and redraws only this row, so
                           // initRv runs again with the new replies and isOpen.
                           notifyItemChanged(position)
                       }
                    }
                }

                override fun onError(resp: BaseResp?) {}
            })
        }

        /**
         * Builds the nested reply list in three cases: for statuses 0–3 and an open status 9, or when
         * a child highlight or a local creation forces it open. A folded status 9 and all other
         * cases stay hidden. A null courseComments always hides the list. A fresh child adapter is
         * created on every bind.
         */
        private fun initRv(bean: CourseCommentBean) {
            if (bean.courseComments == null ) {
                rvComment.gone()
            } else if (bean.moreStatus == 0 || bean.moreStatus == 1 || bean.moreStatus == 2 || bean.moreStatus == 3
                || (bean.moreStatus == 9 && bean.isOpen)) {
                Logger.e("LHF", "走了 true")
                rvComment.visible()
                val layoutManager = LinearLayoutManager(mContext)
                rvComment.layoutManager = layoutManager
                // The child adapter gets the bean's own reply list, and a reference back to this
                // adapter so it can trigger redraws of the parent rows.
                val adapter = CourseCommentSecondAdapter(mContext, bean.courseComments)
                adapter.setAuthorMemberId(mAuthorMemberId)
                adapter.setParentCommentBean(bean)
                adapter.setOnSubAnswerListener(mOnSubAnswerListener)
                adapter.setProductId(mProductId)
                adapter.setProductType(mProductType)
                adapter.setParentAdapter(this@CourseCommentFirstAdapter)
                rvComment.adapter = adapter
            } else if (bean.moreStatus == 9) {
                Logger.e("LHF", "走了 else false99999999")
                rvComment.gone()
            } else if (bean.isChildHaveHighlight || bean.isLocalCreate) {
                Logger.e("LHF", "走了 else true")
                // A forced open is recorded on the bean, so a later fold toggle starts from the
                // open state.
                bean.isOpen = true
                rvComment.visible()
                val layoutManager = LinearLayoutManager(mContext)
                rvComment.layoutManager = layoutManager
                val adapter = CourseCommentSecondAdapter(mContext, bean.courseComments)
                adapter.setAuthorMemberId(mAuthorMemberId)
                adapter.setParentCommentBean(bean)
                adapter.setOnSubAnswerListener(mOnSubAnswerListener)
                adapter.setProductId(mProductId)
                adapter.setProductType(mProductType)
                adapter.setParentAdapter(this@CourseCommentFirstAdapter)
                rvComment.adapter = adapter
            } else {
                Logger.e("LHF", "走了 else false")
                rvComment.gone()
            }
        }
    }

    /**
     * Host callbacks: onFold receives the folded row's itemView height, and onDelete receives the
     * number of comments removed.
     */
    interface Listener {
        fun onFold(height: Int)
        fun onDelete(count: Int)
        fun onLoadMore(bean: CourseCommentBean, position: Int)
    }

    /**
     * Called with the bound bean and its position when the reply action of a top-level comment is
     * tapped.
     */
    interface OnAnswerListener {
        fun onAnswer(bean: CourseCommentBean, position: Int)
    }

    /**
     * Receives the row position and the itemView's top offset when a status-3 row folds its
     * replies.
     */
    interface OnFoldListener {
        fun onFold(position: Int, height: Int)
    }
}

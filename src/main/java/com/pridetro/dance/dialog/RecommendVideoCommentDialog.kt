/*
 * Shows a bottom sheet that lists a video's comments one page at a time and lets the user post a
 * new comment or a reply through a separate CommentInputDialog. The host sets ids and counts
 * through the chained setters before showing it. convertView then binds the views, wires the
 * adapter and loads page one. The reply fields (mCommentStatus, mCommentPosition, mParentId,
 * mSecondCommentId, mParentCommentBean) are filled in three ways: by the adapter's answer
 * callbacks, or by the first load when a target comment was requested. startAddComment reads them
 * to decide where to insert, and clearData or a keyboard-hidden callback resets them. Count
 * changes reach the host through Listener and OnCommentTotalChangeListener.
 */
package com.pridetro.dance.dialog

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.index.adapter.MomentCommentFirstAdapter
import com.pridetro.dance.index.bean.resp.AddCommentResp
import com.pridetro.dance.index.bean.resp.CommentBean
import com.pridetro.dance.index.bean.resp.CommentListResp
import com.pridetro.dance.index.dialog.CommentInputDialog
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.mine.listener.KeyboardHeightObserver
import com.pridetro.dance.mine.listener.KeyboardHeightProvider
import com.pridetro.dance.utils.CommentHelper
import com.pridetro.dance.domain.base.BaseHR
import java.util.LinkedHashMap

/**
 * Implements KeyboardHeightObserver so that onKeyboardHeightChanged can track whether the soft
 * keyboard is up. Several click paths only open the input dialog while the stored height is zero
 * or less.
 */
class RecommendVideoCommentDialog : BaseDialogFragment(), KeyboardHeightObserver {
    override fun intLayoutId(): Int {
        // Sets the bottom-display flag as a side effect each time the layout id is requested.
        setShowBottom(true)
        return R.layout.dialog_recommend_video_comment
    }

    private lateinit var mEmptyView: EmptyView
    private lateinit var mRvComment: YRecyclerView
    private lateinit var mLlBottomBox: LinearLayout
    private lateinit var mEtComment: TextView
    private lateinit var mTvCommentSize: TextView
    /**
     * This same list instance is handed to the adapter in initCommentRv. Any add, insert or clear
     * here only shows on screen after mAdapter.notifyDataSetChanged.
     */
    private val mList = ArrayList<CommentBean>()
    /**
     * Starts at 1. It is incremented before each load-more request and decremented when a later
     * page fails, so the next load-more asks for the same page again.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    private lateinit var mAdapter: MomentCommentFirstAdapter
    /**
     * Sent as "parentId" when posting. It stays 0 for a top-level comment.
     */
    private var mParentId = 0
    /**
     * With status 1 this is the index in mList of the comment being replied to. With status 2 it
     * is the index of the replied-to reply inside its parent's child list.
     */
    private var mCommentPosition = 0
    /**
     * The value picks the insert branch in startAddComment and the scroll target after the first
     * load.
     */
    private var mCommentStatus = 0//评论状态 0 一级评论状态、1 一级 2 二级
    /**
     * Used only for status 2, as the comment whose child list receives the new reply.
     * startAddComment sets it back to null after inserting.
     */
    private var mParentCommentBean: CommentBean? = null
    /**
     * Sent as "videoCommentId" when posting. It is nonzero only when replying to a second-level
     * comment.
     */
    private var mSecondCommentId = 0
    /**
     * Both target ids are set back to 0 once a match is found, so later pages are not searched or
     * highlighted again.
     */
    private var mIntentFirstCommentId = 0//第一次打开评论框 指定的一级评论 Id
    private var mIntentSecondCommentId = 0//第一次打开评论框 指定的二级评论 Id
    private var mAuthorMemberId = 0//作者 Id
    /**
     * Copied onto every loaded and newly posted CommentBean, and passed along with each list
     * request.
     */
    private var mPageEntryTime: Long = 0
    /**
     * Zero marks the first opening. Only then are target comments highlighted and scrolled to.
     */
    private var mOpenCommonDialogCount = 0
    /**
     * Read only while placing a requested target after a load. It is cleared when the keyboard
     * height drops to zero or below.
     */
    private var mOpenInput = false
    /**
     * Starts from setCount and is replaced by the server total on each successful page load. It is
     * raised by 1 per post and lowered by the adapter's delete count.
     */
    private var commentCount = 0
    private var mProductId = 0
    private var mProductMemberId = 0
    private var mVideoId = 0
    /**
     * Must be set through setTextView before any count change, because commentCountAdd and
     * onDelete pass it to the listener and a lateinit read before assignment throws.
     */
    private lateinit var mTv: TextView
    private var mPosition = 0
    /**
     * Set to true when a requested first-level or second-level comment is found in a loaded page.
     */
    var mHaveInitComment = false
    /**
     * Replaced with a new instance by each createCommentInputDialog call.
     */
    var commentInputDialog: CommentInputDialog? = null

    private var mKeyboardHeight = 0 //键盘的高度
    /**
     * Defaults to false, and onKeyboardHeightChanged returns early until the host sets it to true.
     * Until then mKeyboardHeight stays 0 and the click paths always open the input dialog.
     */
    var mKeyHeightCallbackAvailable = false //键盘高度回调是否可用

    /**
     * Each setter stores one value and returns this so the calls can be chained. They must run
     * before the dialog is shown, because convertView and the first load read these fields.
     */
    fun setOpenCommonDialogCount(openCommonDialogCount: Int): RecommendVideoCommentDialog {
        mOpenCommonDialogCount = openCommonDialogCount
        return this
    }

    fun setOpenInput(openInput: Boolean): RecommendVideoCommentDialog {
        mOpenInput = openInput
        return this
    }

    fun setPageEntryTime(pageEntryTime: Long): RecommendVideoCommentDialog {
        mPageEntryTime = pageEntryTime
        return this
    }

    fun setSecondCommentId(secondCommentId: Int): RecommendVideoCommentDialog {
        mSecondCommentId = secondCommentId
        return this
    }

    fun setIntentFirstCommentId(intentFirstCommentId: Int): RecommendVideoCommentDialog {
        mIntentFirstCommentId = intentFirstCommentId
        return this
    }

    fun setIntentSecondCommentId(intentSecondCommentId: Int): RecommendVideoCommentDialog {
        mIntentSecondCommentId = intentSecondCommentId
        return this
    }

    fun setAuthorMemberId(authorMemberId: Int): RecommendVideoCommentDialog {
        mAuthorMemberId = authorMemberId
        return this
    }

    /**
     * Shown in the header only until the first successful load replaces it with the server total.
     */
    fun setCount(count: Int): RecommendVideoCommentDialog {
        commentCount = count
        return this
    }

    /**
     * This id is sent both in the list request and as the "videoId" field when posting, and it is
     * also given to the adapter.
     */
    fun setProductId(productId: Int): RecommendVideoCommentDialog {
        mProductId = productId
        return this
    }

    fun setProductMemberId(productMemberId: Int): RecommendVideoCommentDialog {
        mProductMemberId = productMemberId
        return this
    }

    fun setTextView(tv: TextView): RecommendVideoCommentDialog {
        mTv = tv
        return this
    }

    /**
     * Passed as the videoId argument of getVideoComments.
     */
    fun setVideoId(videoId: Int): RecommendVideoCommentDialog {
        mVideoId = videoId
        return this
    }

    /**
     * Relies on convertView having already created keyboardHeightProvider; the non-null assertion
     * throws otherwise.
     */
    override fun onResume() {
        super.onResume()
        keyboardHeightProvider!!.setKeyboardHeightObserver(this)
    }

    /**
     * Closes the provider only if convertView created one.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (keyboardHeightProvider != null) keyboardHeightProvider!!.close()
    }

    /**
     * Returns the input to top-level mode: empties the text, restores the default hint and zeroes
     * all reply fields. The argument is only logged and tells the callers apart: 0 for back key, 1
     * for blank tap, 2 after a post, 3 after the input dialog closes.
     */
    private fun clearData(position: Int) {
        Logger.e("LHF", "clearData了 = $position")
        mEtComment.text = ""
        mEtComment.hint = "动动手指，给老友点评一下吧～"
        mParentId = 0
        mSecondCommentId = 0
        mCommentPosition = 0
        mCommentStatus = 0
        mParentCommentBean = null
        // Passes the default hint to the input dialog through endInput.
        commentInputDialog?.endInput("动动手指，给老友点评一下吧～")
    }

    companion object {
        @JvmStatic
        fun newInstance(): RecommendVideoCommentDialog {
            return RecommendVideoCommentDialog()
        }
    }

    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // On a back key ACTION_DOWN the listener resets the reply state, hides the dialog rather
        // than dismissing it, and consumes the event. Every other key returns false.
        getDialog()?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (event != null) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            clearData(0)
                            getDialog()?.hide()
                            return@OnKeyListener true
                        }
                    }
                }
            }
            false
        })
        // Creates an input dialog up front so that answer callbacks fired before any click find a
        // non-null commentInputDialog.
        createCommentInputDialog()
        holder?.let {
            keyboardHeightProvider = KeyboardHeightProvider(requireActivity())
            // start is posted to the root view so it runs after that view has been laid out and
            // attached.
            it.getView<View>(R.id.root_view).post {
                keyboardHeightProvider!!.start()
            }
            mTvCommentSize = it.getView(R.id.tv_comment_size)
            mEtComment = it.getView(R.id.et_comment)
            mEmptyView = it.getView(R.id.empty_view)
            mRvComment = it.getView(R.id.rv)
            mLlBottomBox = it.getView(R.id.ll_comment_box)
            // Shows the count from setCount until the first page arrives.
            mTvCommentSize.setText("全部评论（$commentCount）")

            initCommentRv()
            mEtComment.setOnClickListener {
                // Only when the keyboard is not up: it builds a fresh input dialog, shows it, and
                // 200 ms later calls startInput with the default hint.
                if (mKeyboardHeight <= 0) {
                    createCommentInputDialog()
                    commentInputDialog?.show(childFragmentManager)
                    Handler(Looper.myLooper()!!).postDelayed({
                        commentInputDialog?.startInput("动动手指，给老友点评一下吧～")
                    }, 200)
                }
            }
            // Only checks for empty text and shows a toast. Comments are posted through the input
            // dialog's listener, which calls startAddComment.
            click(it.getView<View>(R.id.tv_send_comment)) {
                val commentContent = mEtComment.text.toString()
                if(commentContent.isEmpty()){
                    MyViewTool.showToast("评论内容不能为空")
                    return@click
                }

            }
            // Tapping the blank area does the same as the back key: it resets the reply state and
            // hides the dialog.
            click(it.getView<View>(R.id.view_blank)) {
                clearData(1)
                getDialog()?.hide()
            }
            // Loads page one. If the page holds a target comment requested by the setters, it is
            // also located here.
            getVideoComments(3, mVideoId, mCurPage, mPageSize)
        }
    }

    /**
     * Dismisses any previous input dialog, logging any exception, then builds a new one. Its send
     * callback goes to startAddComment. Its dismiss callback posts clearData(3) 400 ms later,
     * which clears the reply state after every close of the input.
     */
    private fun createCommentInputDialog() {
        try {
            commentInputDialog?.dismissAllowingStateLoss()
        } catch (e: java.lang.Exception) {
            Logger.e("LHF", "555 e = " + e.message)
        }
        commentInputDialog = null
        commentInputDialog = CommentInputDialog.newInstance()
        commentInputDialog?.run {
            setListener(object : CommentInputDialog.Listener {
                override fun onClick(comment: String) {
                    startAddComment(comment)
                }
            })
        }
        commentInputDialog?.setOnDismissListener(object : CommentInputDialog.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                // The no-argument Handler binds to the looper of the thread that runs onDismiss.
                Handler().postDelayed({
                    clearData(3)
                }, 400)
            }
        })
    }

    /**
     * Posts the comment with the reply fields as parameters. A parentId of "0" stands for a
     * top-level comment.
     */
    private fun startAddComment(comment: String) {
        val param = LinkedHashMap<String, String>()
        param["videoId"] = mProductId.toString() + ""
        param["text"] = comment
        param["type"] = "3"
        param["parentId"] = mParentId.toString() + ""
        param["videoCommentId"] = mSecondCommentId.toString() + ""
        // Snapshots the reply state before the request, because clearData(3) or a keyboard-hidden
        // callback may zero the fields while the request is in flight. The snapshot is written
        // back at success time so the insert goes to the intended place.
        val sendStatus = mCommentStatus
        val sendPosition = mCommentPosition
        val sendParent = mParentCommentBean
        CommentHelper.addComment(param, object : OnRespDefaultListener() {
            override fun onSuccess(resp: BaseResp) {
                // The server message is shown as a toast whatever the response code.
                showToast(resp.message)
                if (resp is AddCommentResp) {
                    if (resp.code == BaseHR.HTTP_OK) {
                        if (resp.data != null) {
                            resp.data.pageEntryTime = mPageEntryTime
                            mCommentStatus = sendStatus
                            mCommentPosition = sendPosition
                            mParentCommentBean = sendParent
                            Logger.e("LHF", "评论的状态 = $mCommentStatus")
                            Logger.e("LHF", "评论的状态2 的position = $mCommentPosition")
                            // Example: status 1 with position 3 appends the new comment to
                            // mList[3]'s children and adds 1 to its videoCommentCount. Status 2
                            // with position 2 inserts it at child index 3 of the parent, right
                            // after the reply it answers. Status 0 puts it at the top of mList.
                            when (mCommentStatus) {
                                0 -> {
                                    if (mList.isEmpty()) {
                                        mList.add(resp.data)
                                    } else {
                                        mList.add(0, resp.data)
                                    }
                                    commentCountAdd()
                                }
                                1 -> {
                                    // A parent with no child list gets a new one. It is then
                                    // marked as locally created and has its highlight flags
                                    // cleared.
                                    if (mList[mCommentPosition].childVideoCommentItems == null) {
                                        mList[mCommentPosition].childVideoCommentItems = ArrayList()
                                        mList[mCommentPosition].isLocalCreate = true
                                        mList[mCommentPosition].isChildHaveHighlight = false
                                        mList[mCommentPosition].isHighlight = false
                                    }
                                    mList[mCommentPosition].videoCommentCount++
                                    mList[mCommentPosition].childVideoCommentItems.add(resp.data)
                                    commentCountAdd()
                                }
                                2 -> {
                                    // Moves one past the replied-to reply, so the new reply is
                                    // inserted right after it.
                                    mCommentPosition++
                                    mParentCommentBean?.childVideoCommentItems?.add(mCommentPosition, resp.data)
                                    mParentCommentBean?.run {
                                        this.videoCommentCount++
                                    }
                                    mParentCommentBean = null
                                    commentCountAdd()
                                }
                            }
                            if (mList.isEmpty()) {
                                mEmptyView.visibility = View.VISIBLE
                            } else {
                                mEmptyView.visibility = View.GONE
                            }
                            mAdapter.notifyDataSetChanged()
                            // Returns the input to top-level mode once the new comment is in
                            // place.
                            clearData(2)
                        }
                    }
                }
            }

            // Failed posts get no response here.
            override fun onError(resp: BaseResp?) {}
        })
    }

    /**
     * Each successful post adds 1 to the count, refreshes the header and tells the host listener.
     */
    private fun commentCountAdd() {
        commentCount++
        mTvCommentSize.text = "全部评论（$commentCount）"
        mListener?.onCommentAdd(mTv, mPosition)
    }

    /**
     * Sets up the list: a linear layout, the adapter over mList with product type 3, and load-more
     * paging with pull-to-refresh turned off.
     */
    private fun initCommentRv() {
        mRvComment.layoutManager = LinearLayoutManager(activity)
        mAdapter = MomentCommentFirstAdapter(requireActivity(), mList)
        mAdapter.setProductId(mProductId)
        mAdapter.setProductType(3) //视频样式的ID
        mRvComment.adapter = mAdapter
        mRvComment.setPullRefreshEnabled(false)
        mRvComment.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // The counter is raised before the request because getVideoComments reads
                // mCurPage, not its pageNum argument.
                mCurPage++
                getVideoComments(3, mVideoId, mCurPage, mPageSize)
            }

            override fun onRefresh() {}
        })
        // When a thread is folded, the list scrolls to one past the adapter position the adapter
        // reports.
        mAdapter.setOnFoldListener { position, top -> mRvComment.smoothScrollToPosition(position + 1) }
        mAdapter.setListener(object : MomentCommentFirstAdapter.Listener {
            // i is the number of comments the adapter reports as removed. The empty-view check
            // reads mList as the adapter leaves it.
            override fun onDelete(i: Int) {
                Logger.e("LHF", "要删除的评论条数 = $i")
                commentCount -= i
                mTvCommentSize.text = "全部评论（$commentCount）"
                mListener?.onCommentSub(mTv, mPosition, i)
                if (mList.isEmpty()) {
                    mEmptyView.visibility = View.VISIBLE
                } else {
                    mEmptyView.visibility = View.GONE
                }
            }

            // Sets only mParentId and starts input with an empty hint. The status and position
            // stay as they were.
            override fun onAnswer(bean: CommentBean, position: Int) {
                Logger.e("LHF", "onAnswer")
                mParentId = bean.videoCommentId
                commentInputDialog?.startInput("")
            }
        })
        // Reply to a top-level comment: clears the reply fields, then sets status 1 with the row
        // position. mParentId becomes the bean's id, or 0 when the bean is null. The input dialog
        // opens only if the keyboard is down.
        mAdapter.setOnAnswerListener { bean, position ->
            mParentId = 0
            mSecondCommentId = 0
            mCommentPosition = 0
            mCommentStatus = 0
            mParentCommentBean = null
            mEtComment.hint = "回复" + bean?.nickName
            mCommentStatus = 1
            mCommentPosition = position
            if (mKeyboardHeight <= 0) {
                createCommentInputDialog()
                commentInputDialog?.show(childFragmentManager)
                Handler(Looper.myLooper()!!).postDelayed({
                    commentInputDialog?.startInput("回复" + bean?.nickName)
                }, 200)
            }
            mParentId = bean?.videoCommentId ?: 0
            Logger.e("LHF", "一级级评论回调： parentId = " +bean?.parentId + "；videoCommentId = "  + bean?.videoCommentId)

        }
        // Reply to a second-level comment: sets status 2, the child index and the parent bean. The
        // parent's id becomes parentId and the replied-to child's id becomes videoCommentId.
        mAdapter.setOnSubAnswerListener { parentCommentBean, bean, position ->
            mParentId = 0
            mSecondCommentId = 0
            mCommentPosition = 0
            mCommentStatus = 0
            mParentCommentBean = null
            mEtComment.hint = "回复" + bean?.nickName
            mCommentStatus = 2
            mCommentPosition = position
            mParentCommentBean = parentCommentBean
            if (mKeyboardHeight <= 0) {
                createCommentInputDialog()
                commentInputDialog?.show(childFragmentManager)
                Handler(Looper.myLooper()!!).postDelayed({
                    commentInputDialog?.startInput("回复" + bean?.nickName)
                }, 200)
            }
            mParentId = parentCommentBean?.videoCommentId ?: 0
            mSecondCommentId = bean?.videoCommentId ?: 0
            Logger.e("LHF", "二级评论回调: parentId = " + bean?.parentId + "; videoCommentId = " + bean?.videoCommentId)
        }
    }

    /**
     * The target pair sent to the server works like this: first 5 and second 9 gives (5, 9); first
     * 0 and second 9 gives (9, 0); first 5 and second 0 gives (0, 0). The request itself uses the
     * fields mProductId, mCurPage and mPageSize.
     */
    private fun getVideoComments(type: Int, videoId: Int, pageNum: Int, pageSize: Int) {
        // With only a second-level id given, it is sent as the first-level id
        val onlySecond = if (mIntentFirstCommentId == 0 && mIntentSecondCommentId > 0) {
            mIntentSecondCommentId
        } else {
            0
        }
        val tempFirst = if (mIntentFirstCommentId > 0 && mIntentSecondCommentId > 0) {
            mIntentFirstCommentId
        } else {
            onlySecond
        }
        val tempSecond = if (mIntentFirstCommentId > 0 && mIntentSecondCommentId > 0) {
            mIntentSecondCommentId
        } else {
            0
        }
        CommentHelper.getOneCommentList(type, mProductId, mAuthorMemberId, mCurPage, mPageSize, mPageEntryTime, tempFirst, tempSecond, object : OnRespDefaultListener() {
            override fun onSuccess(resp: BaseResp) {
                if (resp is CommentListResp) {
                    // The loading indicators stop for every list response, whether it succeeded or
                    // failed.
                    mRvComment.loadMoreComplete()
                    mRvComment.refreshComplete()
                    if (resp.code == BaseHR.HTTP_OK) {
                        // The server total replaces the local count and is also reported to the
                        // total-change listener.
                        commentCount = resp.data.total
                        mTvCommentSize.text = "全部评论（$commentCount）"
                        mOnCommentTotalChangeListener?.onCommentTotalChange(resp.data.total)
                        mAdapter.setAuthorMemberId(mAuthorMemberId)
                        // Page one starts over: it clears the list and re-enables load-more before
                        // the new rows are added.
                        if (mCurPage == 1) {
                            mRvComment.hasMore()
                            mList.clear()
                        }
                        if (resp.data.rows != null) {
                            mList.addAll(resp.data.rows)
                        }
                    } else if (mCurPage > 1) {
                        // A failed later page rolls the counter back. A failed page one leaves it
                        // at 1.
                        mCurPage--
                    }
                    // out ends up as the mList index of the matched comment, or of its parent.
                    // inner ends up as the matched child index, which is only logged.
                    var out = 0
                    var inner = 0
                    if (mList.isEmpty()) {
                        mEmptyView.visibility = View.VISIBLE
                    } else {

                        mEmptyView.visibility = View.GONE
                        Logger.e("LHF", "循环之前：mIntentFirstCommentId = $mIntentFirstCommentId; mIntentSecondCommentId = $mIntentSecondCommentId")
                        //需要定位 一级评论
                        if (mOpenCommonDialogCount == 0) {
                            // Runs only on the first opening and scans all of mList, including
                            // rows from earlier pages. Every bean gets the page entry time, and
                            // the target ids are checked as it goes.
                            mList.forEachIndexed { index, commentBean ->
                                commentBean.setPageEntryTime(mPageEntryTime)
                                // When no first-level id was given, the second-level id is
                                // compared with top-level comment ids, following the same swap
                                // made when building the request. Example: first 0 and second 9
                                // highlights the top-level comment with id 9 and makes it the
                                // reply target with status 1.
                                if (mIntentFirstCommentId == 0) {
                                    if (commentBean.videoCommentId == mIntentSecondCommentId) {
                                        Logger.e("LHF", "有需要定位的一级评论 position = $index")
                                        if (mOpenCommonDialogCount == 0) {
                                            commentBean.setHighlight(true)
                                        }

                                        // Clearing the ids means a later load-more cannot match
                                        // again.
                                        mIntentFirstCommentId = 0
                                        mIntentSecondCommentId = 0
                                        out = index
                                        mEtComment.hint = "回复" + commentBean.nickName
                                        mCommentStatus = 1
                                        mCommentPosition = index
                                        mHaveInitComment = true
                                        // The reply hint is set again 100 ms later, but only when
                                        // the keyboard is down and mOpenInput is true.
                                        if (mKeyboardHeight <= 0) {
                                            if (mOpenInput) {
                                                try {
                                                    Handler(Looper.myLooper()!!).postDelayed(({
                                                        mEtComment.hint = "回复" + commentBean.nickName
                                                    }), 100)
                                                } catch (e: Exception) {
                                                }
                                            }
                                        }
                                        mParentId = commentBean.videoCommentId
                                    }
                                } else {
                                    //需要定位 二级评论
                                    if (mIntentFirstCommentId != 0 && commentBean.childVideoCommentItems != null) {
                                        // Matches on child id alone, searching the children of
                                        // each top-level comment for mIntentSecondCommentId. A
                                        // match becomes a status-2 reply target whose parent is
                                        // that top-level comment.
                                        commentBean.childVideoCommentItems.forEachIndexed { i, childCommentBean ->
                                            if (childCommentBean.videoCommentId == mIntentSecondCommentId) {
                                                inner = i
                                                childCommentBean.setHighlight(true)
                                                Logger.e("LHF", "有需要定位的二级评论 position = $i")
                                                // Records the matched child's id on its parent bean.
                                                commentBean.childTopCommentId = mIntentSecondCommentId
                                                mIntentFirstCommentId = 0
                                                mIntentSecondCommentId = 0
                                                if (mOpenCommonDialogCount == 0) {
                                                    commentBean.setChildHaveHighlight(true)
                                                }

                                                mEtComment.hint = "回复" + childCommentBean.nickName
                                                mCommentStatus = 2
                                                // The position holds the child index, while out
                                                // holds the parent's index in mList, which is the
                                                // one used for scrolling.
                                                mCommentPosition = i
                                                out = index
                                                mParentCommentBean = commentBean
                                                mHaveInitComment = true
                                                if (mKeyboardHeight <= 0) {
                                                    if (mOpenInput) {
                                                        Handler(Looper.myLooper()!!).postDelayed(({
                                                            mEtComment.hint = "回复" + childCommentBean.nickName
                                                        }), 100)
                                                    }
                                                }
                                                mParentId = commentBean.videoCommentId
                                                mSecondCommentId = childCommentBean.videoCommentId

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A page shorter than the page size ends paging. Example: size 10 and 7 rows
                    // shows the no-more text.
                    if (resp.getData() != null && resp.getData().getRows() != null && resp.getData().getRows().size < mPageSize) {
                        mRvComment.noMoreLoading()
                        if (mRvComment.getNoMoreLoadingTextView() != null) {
                            mRvComment.getNoMoreLoadingTextView().setText("暂时没有更多回复了")
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                    Logger.e("LHF", "out = $out; inner = $inner")
                    // Posted so it runs on a later pass of the message loop, after the change
                    // notification. A target at index 0 is never scrolled to, because the check
                    // needs a list index above 0.
                    Handler(Looper.myLooper()!!).postDelayed({
                        Logger.e("LHF", "mCommentPosition = " + mCommentPosition)
                        // Status 2 scrolls to the parent row out; any other status uses
                        // mCommentPosition. Example: a target at index 4 scrolls to position 6.
                        val target = if (mCommentStatus == 2) out else mCommentPosition
                        if( target> 0 && mOpenCommonDialogCount == 0){
                            mRvComment.smoothScrollToPosition(target + 2)
                        }
                    }, 10)
                }
            }

            // Shows the server message when the list request fails.
            override fun onError(resp: BaseResp) {
                MyViewTool.showToast(resp.message)
            }
        })
    }

    private var mListener: Listener? = null

    fun setListener(listener: Listener?): RecommendVideoCommentDialog {
        mListener = listener
        return this
    }

    fun setPosition(position: Int): RecommendVideoCommentDialog {
        mPosition = position
        return this
    }

    /**
     * This class calls onCommentAdd and the three-argument onCommentSub.
     */
    interface Listener {
        /**
         * 评论数量+1
         *
         */
        fun onCommentAdd(tv: TextView, position: Int)

        /**
         * 评论数量-1
         *
         */
        fun onCommentSub(tv: TextView, position: Int)

        /**
         * 评论数量 - x
         *
         */
        fun onCommentSub(tv: TextView, position: Int, count: Int)
    }

    /**
     * Returns at once unless mKeyHeightCallbackAvailable is true. Any height is stored. A height
     * of zero or below also clears mOpenInput and returns the input to top-level mode, the same
     * way clearData does.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        Logger.e("LHF", "视频对话框 键盘高度 = $height; mKeyHeightCallbackAvailable = $mKeyHeightCallbackAvailable")
        if (!mKeyHeightCallbackAvailable) {
            return
        }
        mKeyboardHeight = height
        if (height > 0) {
        } else {
            Logger.e("LHF", "键盘高度的回调 置空了")
            mOpenInput = false
            mEtComment.text = ""
            mEtComment.hint = "动动手指，给老友点评一下吧～"
            mParentId = 0
            mSecondCommentId = 0
            mCommentPosition = 0
            mCommentStatus = 0
            mParentCommentBean = null
            commentInputDialog?.endInput("动动手指，给老友点评一下吧～")
        }
    }

    /**
     * Called with the server total after each successful page load.
     */
    private var mOnCommentTotalChangeListener: OnCommentTotalChangeListener? = null

    fun setOnCommentTotalChangeListener(listener: OnCommentTotalChangeListener?): RecommendVideoCommentDialog {
        mOnCommentTotalChangeListener = listener
        return this
    }

    interface OnCommentTotalChangeListener {
        fun onCommentTotalChange(commentTotal: Int)
    }
}

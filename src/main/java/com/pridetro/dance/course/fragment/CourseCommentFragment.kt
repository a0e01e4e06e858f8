/*
 * Shows the paged first-level comments of one course video and lets the user post a new comment,
 * reply to a first-level comment, or reply to a reply. Loading starts when setCourseContentId is
 * called, so it must come after setUpView has bound the views. The presenter's
 * getOneCourseCommentListResp then fills mList, which the adapter shares. Adapter reply callbacks,
 * or a match against the comment ids passed in the activity intent, set the reply-target fields.
 * The send button reads those fields and inserts the server's new comment into mList. The target
 * is reset after a successful send, when the keyboard closes, and on a new content id.
 */
package com.pridetro.dance.course.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SoftInputUtil
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.course.adapter.CourseCommentFirstAdapter
import com.pridetro.dance.course.adapter.CourseCommentSecondAdapter
import com.pridetro.dance.course.bean.resp.AddCourseCommentResp
import com.pridetro.dance.course.bean.resp.CourseCommentBean
import com.pridetro.dance.course.bean.resp.CourseCommentResp
import com.pridetro.dance.course.bean.resp.CourseCommentSonListResp
import com.pridetro.dance.course.mvp.contract.CourseCommentContract
import com.pridetro.dance.course.mvp.presenters.CourseCommentPresenterImpl
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.utils.CommentHelper
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.domain.base.BaseHR

class CourseCommentFragment : BaseFragment<CourseCommentPresenterImpl>(), CourseCommentContract.View {

    private var param1: String? = null
    private var param2: String? = null

    /**
     * Built in initCommentRv over mList, so every change to mList must be followed by a notify
     * call on it.
     */
    internal lateinit var mAdapter: CourseCommentFirstAdapter
    /**
     * Holds first-level comments only; replies live in each bean's courseComments list.
     */
    private val mList = ArrayList<CourseCommentBean>()

    /**
     * One-based page index; onLoadMore bumps it before requesting, and a failed response rolls it
     * back.
     */
    private var mCurPage = 1
    private val mPageSize = 10


    /**
     * Replaced by the server total on each list response, then kept in step locally by
     * commentCountAdd and adapter deletions.
     */
    private var mCommentTotal: Int = 0

    private var courseId: Int = 0     //课程id
    private var courseContentId: Int = 0    //视频id
    internal var mParentId: Int = 0   //上级评论id
    internal var mSecondCommentId: Int = 0    //二级评论id
    internal var mCommentPosition: Int = 0    //当前评论位置
    internal var mCommentStatus: Int = 0        // 0：没有上级评论 1: 上级是一级评论 2：上级是二级评论


    /**
     * Set only for a status-2 reply, where the new reply is inserted into this bean's own child
     * list instead of through mList.
     */
    internal var mParentCommentBean: CourseCommentBean? = null

    private var mIntentFirstCommentId: Int = 0     //深入页传入的一级评论id
    private var mIntentSecondCommentId: Int = 0    //深入页传入的二级评论id


    /**
     * Last height from onKeyboardHeightChanged; a value above zero means the keyboard is open, so
     * reply handlers skip reopening it.
     */
    private var mKeyboardHeight = 0   //键盘高度
    internal var mPageEntryTime: Long = 0     //当前页面进入的时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun setUpView(rootView: View) {
        // The same timestamp is sent with every page request and stamped onto every loaded or
        // newly created comment bean.
        mPageEntryTime = System.currentTimeMillis() // 获取当前的Unix时间戳（毫秒）
        val intent: Intent = requireActivity().intent
        // Both ids default to 0 and, when set, pick a comment to highlight and preselect as the
        // reply target once the list loads.
        mIntentFirstCommentId = CommonUtils.getIntExtra("firstCommentId", intent, 0)
        mIntentSecondCommentId = CommonUtils.getIntExtra("secondLevelCommentId", intent, 0)
        Logger.e("LHF", "Fragment mIntentFirstCommentId = $mIntentFirstCommentId")
        Logger.e("LHF", "Fragment mIntentSecondCommentId = $mIntentSecondCommentId")
        // findView must run first, because the listener and list setup below use the bound views.
        findView(rootView)
        setClickListener()
        initCommentRv()
    }

    private lateinit var mTvCommentSize: TextView

    private lateinit var mEtComment: EditText   //输入评论



    private lateinit var mEmptyView: EmptyView

    private lateinit var mRvComment: YRecyclerView


    private lateinit var mLlBottomBox: LinearLayout

    internal lateinit var mTvSendComment: TextView


    private fun findView(rootView: View) {
        mTvCommentSize = rootView.findViewById(R.id.tv_comment_size)
        mEtComment = rootView.findViewById(R.id.et_comment)
        mEmptyView = rootView.findViewById(R.id.empty_view)
        mRvComment = rootView.findViewById(R.id.rv)
        mLlBottomBox = rootView.findViewById(R.id.ll_comment_box)
        mTvSendComment = rootView.findViewById(R.id.tv_send_comment)
    }

    /**
     * 初始化评论rv
     */
    private fun initCommentRv() {
        mRvComment.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = CourseCommentFirstAdapter(thisContext, mList)
        mRvComment.adapter = mAdapter
        // Only load-more paging is used; the refresh callback just resets the page counter.
        mRvComment.setPullRefreshEnabled(false)
        mRvComment.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
            }

            override fun onLoadMore() {
                // Later pages pass 0 for both highlight ids and reuse the entry time from the
                // first page; only setCourseContentId sends the intent ids.
                mCurPage++
                mPresenter.getOneCourseCommentList(
                    courseContentId, 0,
                    0, mPageEntryTime, mCurPage, mPageSize
                )
            }
        })

        mAdapter.setOnFoldListener(object : CourseCommentFirstAdapter.OnFoldListener {
            override fun onFold(position: Int, height: Int) {
                // Scrolls one past the folded item's adapter position.
                mRvComment.smoothScrollToPosition(position + 1)
            }
        })
        mAdapter.setListener(object : CourseCommentFirstAdapter.Listener {
            override fun onFold(height: Int) {

            }

            override fun onDelete(size: Int) {
                // Subtracts the number of comments the adapter reports as removed, then refreshes
                // the header text and the empty view.
                mCommentTotal -= size
                mTvCommentSize.text = "全部评论（${CommonUtils.formatCount(mCommentTotal)}）"
                showOrHideEmptyView()
            }

            override fun onLoadMore(item: CourseCommentBean, position: Int) {

            }
        })
        mAdapter.setOnAnswerListener(object : CourseCommentFirstAdapter.OnAnswerListener {
            override fun onAnswer(bean: CourseCommentBean, index: Int) {
                // Clears any earlier reply target before this reply's values are written, so no
                // stale second-level id or parent bean leaks into the request.
                mSecondCommentId = 0
                mParentId = 0
                mCommentPosition = 0
                mCommentStatus = 0
                mParentCommentBean = null
                mEtComment.hint = "回复${bean?.nickName}"
                mCommentStatus = 1
                mCommentPosition = index
                mEtComment.isFocusable = true
                mEtComment.isFocusableInTouchMode = true
                mEtComment.requestFocus()
                //键盘弹起
                if (mKeyboardHeight <= 0) {
                    SoftInputUtil.showSoftInput(thisContext)
                }
                // A first-level reply sends this comment's id as parentId, and courseCommentId
                // stays 0.
                mParentId = bean?.courseCommentId ?: 0

                Logger.e("LHF", "一级级评论回调： parentId = ${bean?.parentId}；videoCommentId = ${bean?.courseCommentId}")
            }
        })
        mAdapter.setOnSubAnswerListener(object : CourseCommentSecondAdapter.OnSubAnswerListener {
            override fun onAnswer(parentCommentBean: CourseCommentBean?, bean: CourseCommentBean?, index: Int) {
                mSecondCommentId = 0
                mParentId = 0
                mCommentPosition = 0
                mCommentStatus = 0
                mParentCommentBean = null
                mEtComment.hint = "回复${bean?.nickName}"
                mCommentStatus = 2
                mCommentPosition = index
                // Here index is the reply's position inside the parent's courseComments list, not
                // a position in mList.
                mParentCommentBean = parentCommentBean
                mEtComment.isFocusable = true
                mEtComment.isFocusableInTouchMode = true
                mEtComment.requestFocus()
                //键盘弹起
                if (mKeyboardHeight <= 0) {
                    SoftInputUtil.showSoftInput(thisContext)
                }
                // For example, replying to reply 57 under first-level comment 12 sends parentId 12
                // and carries 57 in both courseCommentId and videoCommentId.
                mParentId = parentCommentBean?.courseCommentId ?: 0
                mSecondCommentId = bean?.courseCommentId ?: 0

                Logger.e("LHF", "二级评论回调: parentId = ${bean?.parentId}; videoCommentId = ${bean?.courseCommentId}")
            }
        })

    }


    /**
     * 控制空布局的显示隐藏
     */
    internal fun showOrHideEmptyView() {
        if (mList.isEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }
    }


    private fun setClickListener() {
        //发送评论
        mTvSendComment.setOnClickListener {
            // Empty or whitespace-only input is rejected locally with a toast and no request is
            // made.
            val text = getViewText(mEtComment).trim() // 去掉字符串两端的空格和换行符
            if (TextUtils.isEmpty(text)) {
                showToast("评论内容不能为空")
                return@setOnClickListener
            }
            // Request fields come from the current reply-target state; all zeros means a new
            // first-level comment.
            val map = mutableMapOf<String, String>()
            map["courseId"] = courseId.toString()
            map["courseContentId"] = courseContentId.toString()
            map["courseCommentId"] = mSecondCommentId.toString()
            map["parentId"] = mParentId.toString()
            map["text"] = text
            map["parentId"] = mParentId.toString()
            map["videoCommentId"] = mSecondCommentId.toString()

            // The button stays disabled until either callback runs, which blocks a second send
            // while one is pending.
            mTvSendComment.isEnabled = false
            CommentHelper.addCourseComment(map, object : OnRespDefaultListener() {
                override fun onSuccess(resp: BaseResp) {
                    mTvSendComment.isEnabled = true
                    showToast(resp.message)
                    if (resp is AddCourseCommentResp) {
                        if (resp.code == BaseHR.HTTP_OK) {
                            if (resp.data != null) {
                                //新建评论成功
                                resp.data!!.pageEntryTime = mPageEntryTime
                                Logger.e("LHF", "评论的状态 = $mCommentStatus")
                                // The branch is chosen by mCommentStatus, which the reply
                                // callbacks or the highlight match set before the send.
                                when (mCommentStatus) {
                                    0 -> {//上级是没有评论
                                        // Both paths place the new comment first, so the newest
                                        // own comment shows at the top.
                                        if (mList.isEmpty()) {
                                            mList.add(resp.data!!)
                                        } else {
                                            mList.add(0, resp.data!!)
                                        }
                                        commentCountAdd()
                                    }
                                    1 -> {//上级是一级评论
                                        // For status 1, mCommentPosition indexes mList; a child
                                        // list is created and flagged as local when the comment
                                        // had no replies yet.
                                        if (mList[mCommentPosition].courseComments == null) {
                                            mList[mCommentPosition].courseComments = ArrayList<CourseCommentBean>()
                                            mList[mCommentPosition].isLocalCreate = true
                                        }
                                        mList[mCommentPosition].commCount += 1
                                        mList[mCommentPosition].courseComments!!.add(resp.data!!)
                                        commentCountAdd()
                                    }
                                    2 -> {//上级是二级评论
                                        // Inserts right after the replied-to reply; replying to
                                        // the reply at index 3 puts the new one at index 4. If the
                                        // parent bean or its child list is null, the safe calls
                                        // skip the insert.
                                        mCommentPosition += 1
                                        mParentCommentBean?.courseComments?.add(mCommentPosition, resp.data!!)       //添加新回复
                                        mParentCommentBean?.commCount = (mParentCommentBean?.commCount ?: 0) + 1           //回复总数+1
                                        mParentCommentBean = null
                                        commentCountAdd()
                                    }
                                }
                                // After a successful insert the input, hint and reply target are
                                // all reset, so the next send starts as a plain first-level
                                // comment.
                                showOrHideEmptyView()
                                mAdapter.notifyDataSetChanged()
                                mEtComment.setText("")
                                mEtComment.hint = "写评论与大家交流心得"
                                mParentId = 0 //上级评论id
                                mSecondCommentId = 0
                                mCommentPosition = 0
                                mCommentStatus = 0 // 0：没有上级评论 1: 上级是一级评论 2：上级是二级评论
                                mParentCommentBean = null
                                SoftInputUtil.hideSoftInput(thisContext, mEtComment)
                            }

                        } else {
                            //新建评论失败
                            SoftInputUtil.hideSoftInput(thisContext, mEtComment)
                        }
                    }
                }

                override fun onError(resp: BaseResp) {
                    mTvSendComment.isEnabled = true
                    SoftInputUtil.hideSoftInput(thisContext, mEtComment)
                }
            })


        }

    }


    /**
     * 评论总数+1
     */
    internal fun commentCountAdd() {
        mCommentTotal++
        mTvCommentSize.text = "全部评论（${CommonUtils.formatCount(mCommentTotal)}）"
    }




    /**
     * 获取一级评论的回调
     */
    override fun getOneCourseCommentListResp(resp: CourseCommentResp) {
        // Both loading indicators are stopped whatever the outcome, so the list never stays stuck
        // in a loading state.
        mRvComment.loadMoreComplete() // 加载更多完成
        mRvComment.refreshComplete()
        if (resp.code == BaseHR.HTTP_OK && resp.data != null) {
            mCommentTotal = resp.data!!.total    // 设置全部评论
            mTvCommentSize.text = "全部评论（${CommonUtils.formatCount(mCommentTotal)}）"
            resp.data!!.rows?.let { list ->
                if (mCurPage == 1) {
                    mList.clear()
                }
                mList.addAll(list)
                mAdapter.notifyDataSetChanged()

            }
        } else if (mCurPage > 1) {
            // Undoes the increment from onLoadMore so the next scroll asks for the same page
            // again.
            mCurPage--
        }

        showOrHideEmptyView()
        // This walks every loaded item on each response, stamps the entry time on it, and looks
        // for the intent's target comment.
        if (!mList.isEmpty()) {
            var firstIndex = 0
            for (item in mList) {
                item.pageEntryTime = mPageEntryTime
                // With no first-level id given, the second-level id is matched against first-level
                // comments and treated as a status-1 reply.
                if (mIntentFirstCommentId == 0) {
                    if (item.courseCommentId == mIntentSecondCommentId) {
                        item.isHighlight = true
                        // The intent id is cleared after a match so later pages do not match it
                        // again.
                        mIntentSecondCommentId = 0
                        mEtComment.hint = "回复${item.nickName}"
                        mCommentStatus = 1
                        mCommentPosition = firstIndex
                        mEtComment.isFocusable = true
                        mEtComment.isFocusableInTouchMode = true
                        mEtComment.requestFocus()
                        //键盘弹起
                        if (mKeyboardHeight <= 0) {
                            SoftInputUtil.showSoftInput(thisContext)
                        }
                        mParentId = item.courseCommentId
                    }
                } else {
                    // With a first-level id given, the target is searched among each item's loaded
                    // replies. A match sets a status-2 reply at that child index with this item as
                    // parent. Unlike the first-level branch, this branch does not focus the input
                    // or open the keyboard.
                    item.courseComments?.let {
                        var index = 0
                        for (two in it) {
                            if (two.courseCommentId == mIntentSecondCommentId) {
                                two.isHighlight = true
                                item.childTopCommentId = mIntentSecondCommentId
                                mIntentFirstCommentId = 0
                                mIntentSecondCommentId = 0
                                item.isChildHaveHighlight = true
                                mEtComment.hint = "回复${two.nickName}"
                                mCommentStatus = 2
                                mCommentPosition = index
                                mParentCommentBean = item
                                mParentId = item.courseCommentId
                                mSecondCommentId = two.courseCommentId
                            }
                            index++
                        }
                    }

                }

                firstIndex++
            }

        }


        // A page shorter than mPageSize ends paging; for example 7 rows against 10 stops load-more
        // and blanks its footer text.
        resp.data?.rows?.let { list ->
            if (list.size < mPageSize) {
                mRvComment.noMoreLoading()
                mRvComment.noMoreLoadingTextView?.setText("")
            }
        }


    }

    override fun getTwoCourseCommentResp(resp: CourseCommentSonListResp) {

    }

    /**
     * Resets paging, count, input and reply target for a new video, then requests page 1 with the
     * intent ids. The lateinit views must already be bound.
     */
    fun setCourseContentId(id: Int) {
        this.courseContentId = id
        Logger.e("LHF", "设置课程里某个视频的id成功 开始加载一级评论 courseContentId = $id")
        // 开始加载评论
        mCurPage = 1
        mCommentTotal = 0
        // Re-enables load-more, which an earlier short page may have switched off.
        mRvComment.hasMore()
        mEtComment.setText("")
        mEtComment.hint = "写评论与大家交流心得"
        mParentId = 0 //上级评论id
        mSecondCommentId = 0
        mCommentPosition = 0
        mCommentStatus = 0 // 0：没有上级评论 1: 上级是一级评论 2：上级是二级评论
        mParentCommentBean = null
        mPageEntryTime = System.currentTimeMillis()
        mPresenter.getOneCourseCommentList(
            courseContentId, mIntentSecondCommentId,
            mIntentFirstCommentId, mPageEntryTime, mCurPage, mPageSize
        )
    }

    /**
     * A null, empty or non-numeric id leaves courseId at 0, which is then sent as the courseId
     * field.
     */
    fun setCourseId(id: String?) {
        if (TextUtils.isEmpty(id)) {
            this.courseId = 0
        } else {
            try {
                this.courseId = id?.toInt() ?: 0
            } catch (ex: Exception) {
                this.courseId = 0
            }
        }

    }

    /**
     * 键盘弹出或者收起
     */
    fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        Logger.e("LHF", "键盘高度 = $height")
        mKeyboardHeight = height
        if (height <= 0) {
            mEtComment.setText("")
            mEtComment.hint = "写评论与大家交流心得"
            mParentId = 0 //上级评论id
            mSecondCommentId = 0
            mCommentPosition = 0
            mCommentStatus = 0 // 0：没有上级评论 1: 上级是一级评论 2：上级是二级评论
            mParentCommentBean = null
        }
    }


    override fun createPresenter(): CourseCommentPresenterImpl {
        return CourseCommentPresenterImpl()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_course_comment

    /**
     * The bundle keys match the ones read back in onCreate.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CourseCommentFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}

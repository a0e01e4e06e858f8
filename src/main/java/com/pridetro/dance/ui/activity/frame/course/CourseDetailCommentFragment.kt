/*
 * Shows a course's comments as a paged list and lets the user add, reply to and delete comments,
 * passing presenter results into a CommentAdapter. initUI reads the course id from the arguments,
 * turns off pull-down refresh and wires the add button. The first page is requested only when the
 * host calls loadInitData(authorMemberId); loadMoreData asks for each later page. resultList
 * gathers the pages in dataList and keeps the count header up to date. A pending delete target is
 * kept in delCommentDomain or deleteReplyView until resultDelete uses it and clears it.
 */
package com.pridetro.dance.ui.activity.frame.course

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.Unbinder

import com.andview.refreshview.XRefreshView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.GsonUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.VideoCommentsDomain
import com.pridetro.dance.ui.adapter.video.CommentAdapter
import com.pridetro.dance.ui.base.BaseListFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelper
import com.pridetro.dance.ui.dialog.DialogHelperK
import com.pridetro.dance.ui.dialog.IDialogAddCommentListener
import com.pridetro.dance.ui.present.frame.home.course.CourseCommentContract
import com.pridetro.dance.ui.present.frame.home.course.CourseCommentNetModel
import com.pridetro.dance.ui.present.frame.home.course.CourseCommentPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

/**
 * @Description  课程详情-评论
 */
@Deprecated("不用了，有新的 CourseCommentFragment")
class CourseDetailCommentFragment : BaseListFragment<CourseCommentPresent, CourseCommentNetModel>(),
        CourseCommentContract.NetView<VideoCommentsDomain>, CommentAdapter.CommentOnClickListener {

    /*回复内容*/
    var commentTxt: String = ""

    /**
     * Bound in onCreateView and released in onDestroyView, so it only lives as long as the view.
     */
    lateinit var unbinder: Unbinder

    /**主播id*/
    private var mAuthorMemberId: String = ""
    /**
     * Stays null until setMyAdapter runs; every use goes through ?. so calls made earlier do
     * nothing.
     */
    var adapter: CommentAdapter? = null

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_course_detail_comment, null)
    }

    override fun initUI() {
        super.initUI()
        courseId = arguments?.getString("courseId")
        videoCommentId = arguments?.getString("videoCommentId")
        closePullDownRefresh()
        ll_root.setBackgroundColor(Color.parseColor("#F1EFF2"))
        setLoadProgressView(true)
        // The dialog opens filled with the saved draft. onDismiss stores the text, so an unsent
        // draft is still there next time. onDataResult ignores the dialog's parentId and always
        // posts a top-level comment ("0").
        requireView().findViewById<ImageView>(R.id.comment_add_iv).click {
            DialogHelper
                    .addCommentDialog(activity as Context, null, commentTxt, object : IDialogAddCommentListener {
                        override fun onDismiss(text: String) {
                            commentTxt = text
                        }

                        override fun onDataResult(text: String, parentId: String) {
                            addComment("0", text)
                        }

                    })
        }
    }

    /**课程id*/
    var courseId: String? = null

    var videoCommentId: String? = null

    /**
     * Left empty on purpose: the first page waits for loadInitData(authorMemberId), because the
     * adapter needs the author id.
     */
    override fun loadInitData() {
    }

    override fun loadMoreData() {
        // The counter goes up before the request. For example, once page 1 is loaded, this asks
        // for page 2.
        pageNum++
        mPresenter.getListComment(courseId, pageNum)
    }

    override fun setMyAdapter() {
        adapter = CommentAdapter(UiUtil.getContext(), mPresenter)
        adapter?.setCustomLoadMoreView(NoMoreDataFooterView(context))
        recycler.adapter = adapter
        adapter?.clickListener = this@CourseDetailCommentFragment
        adapter?.setHeaderView(R.layout.layout_course_detail_comment, recycler)
    }


    /**
     * Called by the host once the author id is known. It passes the id to the adapter and requests
     * the current page.
     */
    fun loadInitData(authorMemberId: String) {
        mAuthorMemberId = authorMemberId
        adapter?.authorMember = authorMemberId
        mPresenter?.getListComment(courseId, pageNum)
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
        setLoadProgressView(false)
        view?.findViewById<XRefreshView>(R.id.refresh_layout)?.stopRefresh()
        view?.findViewById<XRefreshView>(R.id.refresh_layout)?.stopLoadMore()
    }

    override fun reload() {
        if (dataList == null) {
            setLoadProgressViewReload()
        }
    }

    private fun setAdapter(data: MutableList<VideoCommentsDomain>) {
        adapter?.dataList = data
        adapter?.notifyDataSetChanged()
    }

    var dataList: MutableList<VideoCommentsDomain> = ArrayList()
    var pageNum = 1

    /**
     * On page 1 the list is cleared and the header shows the server total: total 12 gives "（12）".
     * Later pages are appended. The empty message is only checked on page 1, and pull-up loading
     * is closed once hasMore is false.
     */
    override fun resultList(resultList: MutableList<VideoCommentsDomain>, hasMore: Boolean, total: Int) {
        if (pageNum == 1) {
            dataList.clear()
            commentCounts = total
            requireView().findViewById<TextView>(R.id.course_detail_comment_count_tv).text = "（$commentCounts）"
        }
        GsonUtil.toJson(resultList)

        if (resultList.size > 0) {
            dataList.addAll(resultList)
        }
        if (pageNum == 1) {
            setEmptyMessage(dataList.size == 0)
        }

        if (!hasMore) {
            this.closePullUpRefresh()
        }
        setAdapter(dataList)
        hideProgress()
    }

    override fun error() {
    }


    /**
     * Fills the reply group the adapter currently holds. The has-more flag is stored as a tag on
     * the expand icon so the adapter can read it later, and the icon changes to match.
     */
    override fun resultListReply(rows: MutableList<VideoCommentsDomain>, hasmore: Boolean) {
        adapter?.run {
            if (llReplyGroup != null) {
                llReplyGroup?.let {
                    adapter?.setReplyView(it, rows, true)
                }
                ivShowMore?.let {
                    it.setTag(R.id.tag_comment_adapter_is_show_more, hasmore)
                    if (hasmore) {
                        it.setImageResource(R.drawable.ic_comment_reply_more)
                    } else {
                        it.setImageResource(R.drawable.ic_comment_reply)
                    }
                }
            }
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        unbinder = ButterKnife.bind(this, view!!)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }

    private var commentCounts: Int = 0
    /**
     * parentId "0" means a top-level comment. It goes in at index 0, the count header goes up by
     * one and the list scrolls to the top. Any other parentId is a reply.
     */
    override fun resultComment(comment: VideoCommentsDomain, parentId: String) {
        showToast("评论成功")
        setEmptyMessage(false)
        //  两种情况 一是评论，而是回复，如果是0说明是评论, 否则是回复
        if (parentId == "0") {
            (adapter?.dataList as MutableList?)?.add(0, comment)
            adapter?.notifyDataSetChanged()
            commentCounts++
            requireView().findViewById<TextView>(R.id.course_detail_comment_count_tv).text = "（$commentCounts）"

            // 滚动到 第 0 项（第一项）
            recycler.scrollToPosition(0)
        } else {
            adapter?.run {
                val llReplyGroup = adapter?.llReplyGroup
                // Adds the reply to the reply group the adapter currently holds; the !! throws if
                // no group is set.
                adapter?.addChildCommentView(comment, llReplyGroup!!, comment.courseCommentId, 0)
            }
        }
    }

    override fun resultComment(data: String?, parentId: String?) {
    }

    fun addComment(parentId: String, text: String) {
        // The course id is copied into the presenter before each post, so the comment is sent for
        // this fragment's course.
        mPresenter?.courseId = courseId
        mPresenter?.requestAddComment(parentId, text)
    }

    override fun commentDelete(domain: VideoCommentsDomain, commentId: String, commentOwnerId: String) {
        // The delete is only requested, and the target only remembered, after the right button of
        // the confirm dialog is pressed.
        DialogHelperK.showDeleteMsgDialog(ct,
                object : DialogHelperK.Callback {
                    override fun onRightClick() {
                        delCommentDomain = domain
                        mPresenter?.requestDeleteComment(commentId, "")
                    }

                    override fun onLeftClick() {

                    }
                }, "        是否确定删除该评论        ", "删除后的评论不可恢复")
    }

    override fun replyCommentDelete(replyView: View, commentId: String, commentOwnerId: String) {
        // Replies are deleted without a confirm dialog. The row view is kept so resultDelete can
        // hide it.
        deleteReplyView = replyView
        mPresenter?.requestDeleteComment(commentId, "")
    }

    private var delCommentDomain: VideoCommentsDomain? = null
    private var deleteReplyView: View? = null

    /**
     * Handles both kinds of delete. A pending reply view is hidden and a pending top-level comment
     * is removed from dataList. The count always goes down by one, for example from 5 to 4. Both
     * pending fields are then cleared so the next delete does not use an old target.
     */
    override fun resultDelete(deleteCounts: Int) {
        showToast("删除成功")

        if (deleteReplyView != null && deleteReplyView!!.visibility == View.VISIBLE) {
            deleteReplyView!!.visibility = View.GONE
        }

        delCommentDomain?.let {
            dataList.remove(it)
            adapter?.notifyDataSetChanged()
            setEmptyMessage(dataList.size == 0)
        }
        commentCounts--
        requireView().findViewById<TextView>(R.id.course_detail_comment_count_tv).text = "（$commentCounts）"
        delCommentDomain = null
        deleteReplyView = null
    }
}

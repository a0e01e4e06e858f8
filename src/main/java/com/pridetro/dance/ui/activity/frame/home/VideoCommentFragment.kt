/*
 * Shows a paged list of comments for one video inside VideoDetailActivity. Pages are requested
 * through the presenter, and results come back through the CommentContract.NetView callbacks.
 * Paging state is held in pageNum and dataList: resultList clears the list on page 1, appends the
 * returned rows and hands the whole list to the adapter. Adding and deleting go through the
 * presenter too; the adapter and the delete handlers record which reply group, row or comment was
 * acted on, so the result callbacks can patch the list in place and adjust the activity's comment
 * count tag.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import butterknife.ButterKnife
import butterknife.Unbinder

import com.andview.refreshview.XRefreshView
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.GsonUtil
import com.pridetro.dance.comm.util.TimeTool
import com.pridetro.dance.domain.home.VideoCommentsDomain
import com.pridetro.dance.ui.adapter.video.CommentAdapter
import com.pridetro.dance.ui.base.BaseListFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.videodetail.CommentContract
import com.pridetro.dance.ui.present.frame.home.videodetail.CommentPresent
import com.pridetro.dance.ui.present.frame.home.videodetail.VideoCommentNetModel
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

import java.util.ArrayList

class VideoCommentFragment : BaseListFragment<CommentPresent?, VideoCommentNetModel?>(),
    CommentContract.NetView<VideoCommentsDomain?>, CommentAdapter.CommentOnClickListener {
    var adapter: CommentAdapter? = null
    lateinit var unbinder: Unbinder

    var videoId: String? = null
    var videoCommentId: String? = null
    /**
     * Starts empty, so requests made before loadInitData(authorMemberId) send an empty author id;
     * after that, every page request and post-comment refresh reuses the stored value.
     */
    private var mAuthorMemberId: String = ""
    /**
     * Reply row most recently sent for deletion; resultDelete hides it once the server confirms.
     */
    private var deleteReplyView: View? = null
    protected override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_video_comment, null)
    }

    override fun initUI() {
        super.initUI()
        // The !! requires an arguments Bundle, but either key may be absent and leave the id null.
        videoId = arguments!!.getString("videoId")
        videoCommentId = arguments!!.getString("videoCommentId")
        closePullDownRefresh()
        ll_root.setBackgroundColor(Color.parseColor("#F1EFF2"))
        setLoadProgressView(true)
    }

    override fun loadInitData() {
        // Resetting to 1 makes resultList replace dataList instead of appending to it.
        pageNum = 1
        mPresenter!!.getListComment(videoId, videoCommentId, mAuthorMemberId, pageNum)
    }

    protected override fun loadMoreData() {
        // Incremented before the request, so resultList sees a page above 1 and appends the rows.
        pageNum++
        mPresenter!!.getListComment(videoId, videoCommentId, mAuthorMemberId, pageNum)
    }

    override fun setMyAdapter() {
        adapter = CommentAdapter(UiUtil.getContext(), null)
        adapter!!.setCustomLoadMoreView(NoMoreDataFooterView(context))
        recycler!!.setAdapter(adapter)
        // Passing the presenter and this fragment lets row delete actions come back through
        // commentDelete and replyCommentDelete.
        adapter!!.present = mPresenter
        adapter!!.clickListener = this
    }

    /**
     * The first page is loaded from here, and loadInitData() asks for it again on 重新加载. The
     * author id is stored so later pages send the same value.
     */
    fun loadInitData(authorMemberId: String) {
        mAuthorMemberId = authorMemberId
        // Null-safe because the adapter only exists after setMyAdapter has run.
        adapter?.authorMember = authorMemberId
        mPresenter!!.getListComment(videoId, videoCommentId, authorMemberId, pageNum)
    }

    override fun showProgress() {}
    override fun hideProgress() {
        setLoadProgressView(false)
        // Both refresh and load-more are stopped, since either one may be the request that just
        // finished.
        requireView().findViewById<XRefreshView>(R.id.refresh_layout)?.stopRefresh()
        requireView().findViewById<XRefreshView>(R.id.refresh_layout)?.stopLoadMore()
    }

    override fun reload() {
        // The reload placeholder only replaces an empty list; rows already shown stay as they are.
        if (dataList.isEmpty()) {
            setLoadProgressViewReload()
        }
    }

    var dataList: MutableList<VideoCommentsDomain> = ArrayList()
    var pageNum = 1
    private fun setAdapter(data: MutableList<VideoCommentsDomain>) {
        adapter!!.dataList = data
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Example: page 1 with 10 rows clears the list, adds 10 and hides the empty message; then page
     * 2 with 3 rows and hasMore false gives 13 rows and closes pull-up loading. Emptiness is only
     * checked on page 1, so an empty later page never shows the empty state.
     */
    override fun resultList(resultList: List<VideoCommentsDomain>, hasMore: Boolean, count: Int) {
        if (pageNum == 1) {
            dataList.clear()
        }
        GsonUtil.toJson(resultList)
        if (resultList.size > 0) {
            dataList.addAll(resultList)
        }
        if (pageNum == 1) {
            setEmptyMessage(dataList.size == 0)
        }
        if (!hasMore) {
            closePullUpRefresh()
        }
        setAdapter(dataList)
        hideProgress()
    }

    /**
     * Reply pages go into the reply group the adapter recorded, not into dataList; hasmore is
     * stored on the more icon's tag and also picks which icon it shows.
     */
    override fun resultListReply(rows: MutableList<VideoCommentsDomain>, hasmore: Boolean) {
        if (adapter != null) {
            if (adapter!!.llReplyGroup != null) {
                val viewParent: LinearLayout? = adapter!!.llReplyGroup
                if (viewParent != null) {
                    adapter?.setReplyView(viewParent, rows, true)
                }
                if (adapter!!.ivShowMore != null) {
                    val ivShowMore: ImageView? = adapter!!.ivShowMore
                    ivShowMore?.setTag(R.id.tag_comment_adapter_is_show_more, hasmore)
                    if (hasmore) {
                        ivShowMore?.setImageResource(R.drawable.ic_comment_reply_more)
                    } else {
                        ivShowMore?.setImageResource(R.drawable.ic_comment_reply)
                    }
                }
            }
        }
    }

    override fun error() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Binds to the view built by the base class; onDestroyView releases the binding.
        unbinder = ButterKnife.bind(this, view!!)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }

    override fun resultComment(commentId: String, parentId: String) {
        showToast("评论成功")
        // A parentId of "0" means a top-level comment, which reloads the list from page 1; replies
        // are inserted locally instead.
        if (parentId == "0") {
            //只有是未回复评论 才会调取评论列表
            pageNum = 1
            mPresenter!!.getListComment(videoId, videoCommentId, mAuthorMemberId, pageNum)
        } else {
            //回复的评论
            //将这条评论放进去
            val domain = MyViewTool.getUserDomain()
            val children: MutableList<VideoCommentsDomain> = ArrayList()
            // The reply is built from the signed-in user's profile, the text the adapter kept in
            // replyCommentText and the current time; toInt on memberId and videoId throws
            // NumberFormatException for non-numeric ids.
            val replyDomain = VideoCommentsDomain(
                children,
                domain.image,
                domain.memberId.toInt(),
                domain.name,
                domain.nickName,
                parentId,
                adapter!!.replyCommentText,
                TimeTool.getTimeAllTime(System.currentTimeMillis()),
                commentId,
                "",
                videoId!!.toInt(), -1, -1
            )
            if (adapter != null) {
                val llReplyGroup = adapter!!.llReplyGroup
                adapter!!.addChildCommentView(replyDomain, llReplyGroup!!, commentId, 0)
            }
        }


        //增加评论
        val activity: VideoDetailActivity = getActivity() as VideoDetailActivity
        if (activity.commentCountTagTv != null) {
            if (activity.commentCountTagTv!!.tag != null) {
                activity.setCommentCountTag((activity.commentCountTagTv!!.tag as Int) + 1)
            } else {
                activity.setCommentCountTag(1)
            }
        }
    }

    override fun resultComment(data: VideoCommentsDomain?, parentId: String?) {}

    /**
     * 评论接口调取
     */
    fun addComment(parentId: String, text: String) {
        // The video id is copied to the presenter before each request so the comment is posted on
        // this fragment's video.
        mPresenter?.videoId = videoId
        mPresenter?.requestAddComment(parentId, text)
    }

    /**
     * Set by commentDelete; when non-null, resultDelete removes this domain from dataList.
     */
    private var delCommentDomain: VideoCommentsDomain? = null
    override fun resultDelete(deleteCounts: Int) {
        showToast("删除成功")
        //删除评论
        if (deleteReplyView != null && deleteReplyView?.visibility == View.VISIBLE) {
            deleteReplyView?.visibility = View.GONE
        }
        // The remove uses equality; the empty message reappears if this was the last comment.
        if (delCommentDomain != null) {
            //删除整个
            dataList.remove(delCommentDomain)
            adapter?.notifyDataSetChanged()
            setEmptyMessage(dataList.size == 0)
        }
        val activity = getActivity() as VideoDetailActivity
        // Example: tag 12 and deleteCounts 3 give 9; nothing changes if the tag was never set.
        if (activity.commentCountTagTv != null && activity.commentCountTagTv!!.tag != null) {
            activity.setCommentCountTag((activity.commentCountTagTv!!.tag as Int) - deleteCounts)
        }
    }

    override fun commentDelete(domain: VideoCommentsDomain, commentId: String, commentOwnerId: String) {
        // Stored before the request so resultDelete knows which top-level comment to drop.
        delCommentDomain = domain
        mPresenter?.requestDeleteComment(commentId, commentOwnerId)
    }

    override fun replyCommentDelete(replyView: View, commentId: String, commentOwnerId: String) {
        // The reply row is kept so it can be hidden when the delete succeeds.
        deleteReplyView = replyView
        mPresenter?.requestDeleteComment(commentId, commentOwnerId)
    }
}

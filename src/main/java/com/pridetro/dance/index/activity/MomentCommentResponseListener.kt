/*
 * Handles the add-comment response for MomentDetailsActivity by editing its comment list in place
 * instead of reloading it. On success, the new comment is inserted according to mCommentStatus,
 * the counts are raised and the adapter is refreshed. The input state is then reset so the next
 * send starts as a new top-level comment. Every response shows a toast before its type is checked,
 * and both success and error hide the soft keyboard.
 */
package com.pridetro.dance.index.activity

import android.view.View
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SoftInputUtil
import com.pridetro.dance.index.bean.resp.AddCommentResp
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.domain.base.BaseHR

class MomentCommentResponseListener(private val activity: MomentDetailsActivity) :
    OnRespDefaultListener() {
    override fun onSuccess(resp: BaseResp) {
        activity.showToast(resp.message)

        if (resp is AddCommentResp) {
            resp.apply {
                if (code == BaseHR.HTTP_OK) {
                    data?.apply comment@{
                        // The new comment is stamped with the screen's entry time.
                        pageEntryTime = activity.mPageEntryTime
                        Logger.e("LHF", "评论的状态 = ${activity.mCommentStatus}")
                        // 0 添加新评论。1 回复评论 2 回复回复
                        when (activity.mCommentStatus) {
                            0 -> {
                                // New top-level comments go at the head of the list, newest first;
                                // on an empty list both branches give the same result.
                                if (activity.mCommentList.isEmpty()) {
                                    activity.mCommentList.add(this)
                                } else {
                                    activity.mCommentList.add(0, this)
                                }

                                activity.commentCountAdd()
                            }

                            1 -> {
                                // Status 1 is a reply to the top-level comment at
                                // mCommentPosition; a missing child list is created and marked
                                // isLocalCreate.
                                if (activity.mCommentList[activity.mCommentPosition].childVideoCommentItems == null) {
                                    activity.mCommentList[activity.mCommentPosition].apply {
                                        childVideoCommentItems = mutableListOf()
                                        isLocalCreate = true
                                    }
                                }
                                activity.mCommentList[activity.mCommentPosition].apply {
                                    videoCommentCount += 1
                                    childVideoCommentItems.add(this@comment)
                                }

                                activity.commentCountAdd()
                            }

                            2 -> {
                                // Status 2: mCommentPosition holds the index of the replied-to
                                // reply in the parent's children, so the new one goes right after
                                // it, e.g. replying to child 2 inserts at 3.
                                activity.mCommentPosition += 1
                                activity.mParentCommentBean?.childVideoCommentItems?.add(
                                    activity.mCommentPosition,
                                    this
                                )
                                activity.mParentCommentBean?.apply {
                                    videoCommentCount += 1
                                }
                                activity.mParentCommentBean = null

                                activity.commentCountAdd()
                            }
                        }

                        // The empty placeholder is shown only when there are no top-level
                        // comments.
                        if (activity.mCommentList.isEmpty()) {
                            activity.mEmptyView.visibility = View.VISIBLE
                        } else {
                            activity.mEmptyView.visibility = View.GONE
                        }
                        activity.mCommentFirstAdapter.notifyDataSetChanged()

                        activity.mEtComment.setText("")
                        activity.mEtComment.hint = "动动手指，给老友点评一下吧～"
                        // Resetting status, ids and position to 0 makes the next send a new
                        // top-level comment.
                        activity.mParentId = 0
                        activity.mSecondCommentId = 0
                        activity.mCommentPosition = 0
                        activity.mCommentStatus = 0
                        activity.mParentCommentBean = null

                        activity.thisContext.apply {
                            SoftInputUtil.hideSoftInput(this, activity.mEtComment)
                        }
                    }
                } else {
                    // On a non-OK code, only the keyboard is hidden; the typed text and reply
                    // target are kept.
                    activity.thisContext.apply {
                        SoftInputUtil.hideSoftInput(this, activity.mEtComment)
                    }
                }
            }
        }
    }

    override fun onError(resp: BaseResp?) {
        activity.thisContext.apply {
            SoftInputUtil.hideSoftInput(this, activity.mEtComment)
        }
    }
}

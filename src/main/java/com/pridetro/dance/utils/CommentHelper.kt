/*
 * Wraps the comment endpoints of ApiHelper for video and course content: listing top-level and
 * nested replies, posting, deleting and the comment tip calls. Every method follows one pattern:
 * it subscribes on the io scheduler, observes on the Android main thread and passes the outcome to
 * OnRespDefaultListener.onSuccess. Failures become a fresh response object of the expected type
 * with only code and message set, so listeners tell success from failure by the code. Paging state
 * for nested replies lives in the caller's comment bean, which getTwoComment and
 * getTwoCourseComment advance.
 */
package com.pridetro.dance.utils

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.course.bean.resp.AddCourseCommentResp
import com.pridetro.dance.course.bean.resp.CourseCommentBean
import com.pridetro.dance.course.bean.resp.CourseCommentSonListResp
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.AddCommentResp
import com.pridetro.dance.index.bean.resp.CommentBean
import com.pridetro.dance.index.bean.resp.CommentListResp
import com.pridetro.dance.index.bean.resp.CommentSonListResp
import com.pridetro.dance.listener.OnRespDefaultListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object CommentHelper {

    /**
     * Loads a page of top-level comments with reply counts. All arguments go to
     * getVideoCommentsAndReplyCount2 unchanged and in the same order, including pageEntryTime
     * alongside pageNum and pageSize.
     */
    @JvmStatic
    fun getOneCommentList(
        type:Int,
        videoId: Int,
        memberId: Int,
        pageNum: Int,
        pageSize: Int,
        pageEntryTime: Long,
        videoCommentId:Int,
        secondLevelCommentId:Int,
        listener: OnRespDefaultListener?
    ){
        ApiHelper.getInstance().getVideoCommentsAndReplyCount2(
            type,
            videoId,
            memberId,
            pageNum,
            pageSize,
            pageEntryTime,
            videoCommentId,
            secondLevelCommentId,
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<CommentListResp>(){
                override fun onSuccess(resp: CommentListResp) {
                    listener?.onSuccess(resp)
                }

                // A failed load still reaches onSuccess, with an empty CommentListResp whose code
                // is errCode and whose message is msg.
                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = CommentListResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.onSuccess(resp)
                }
            })
    }

    /**
     * Loads the next page of replies under one comment, using paging fields read from commentBean.
     * commentBean.pageNum++ is a post-increment: the request is sent with the current page, and
     * the bean is advanced at once, before any reply arrives and whatever the outcome. For
     * example, with pageNum 1 the request asks for page 1 and the bean then holds 2, so the next
     * call asks for page 2.
     */
    @JvmStatic
    fun getTwoComment(commentBean: CommentBean, listener: OnRespDefaultListener?) {
        ApiHelper.getInstance().getTwoComment(
            commentBean.videoCommentId,
            commentBean.pageEntryTime,
            commentBean.childTopCommentId.toString(),
            commentBean.pageNum++,
            commentBean.pageSize,
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<CommentSonListResp>(){
                override fun onSuccess(resp: CommentSonListResp) {
                    listener?.onSuccess(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = CommentSonListResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.onSuccess(resp)
                }
            })
    }

    /**
     * Course version of the nested reply load, with the same post-increment of
     * commentBean.pageNum; for example, page 3 is requested and 4 is stored. Here
     * childTopCommentId is passed as is and comes first, ahead of courseCommentId.
     */
    @JvmStatic
    fun getTwoCourseComment(commentBean: CourseCommentBean, listener: OnRespDefaultListener?) {
        ApiHelper.getInstance().getTwoCourseComment(
            commentBean.childTopCommentId,
            commentBean.courseCommentId,
            commentBean.pageEntryTime,
            commentBean.pageNum++,
            commentBean.pageSize,
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<CourseCommentSonListResp>(){
                override fun onSuccess(resp: CourseCommentSonListResp) {
                    listener?.onSuccess(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = CourseCommentSonListResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.onSuccess(resp)
                }
            })
    }

    /**
     * Posts a video comment. The map is sent unchanged to addVideoComment3, so building the field
     * names and values is the caller's job.
     */
    @JvmStatic
    fun addComment(map: Map<String,String>, listener: OnRespDefaultListener?) {
        ApiHelper.getInstance().addVideoComment3(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<AddCommentResp>(){
                override fun onSuccess(resp: AddCommentResp) {
                    listener?.onSuccess(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = AddCommentResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.onSuccess(resp)
                }
            })
    }

    /**
     * Course counterpart of addComment, forwarding the map to addCourseVideoComment. A failure
     * yields an AddCourseCommentResp carrying only the error code and message.
     */
    @JvmStatic
    fun addCourseComment(map: Map<String,String>, listener: OnRespDefaultListener?) {
        ApiHelper.getInstance().addCourseVideoComment(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<AddCourseCommentResp>(){
                override fun onSuccess(resp: AddCourseCommentResp) {
                    listener?.onSuccess(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = AddCourseCommentResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.onSuccess(resp)
                }
            })
    }

    /**
     * Deletes a video comment, passing the ids to delVideoComment in the order commentOwnerId,
     * videoCommentId, videoId, type. The response is a plain BaseResp, so the listener gets only a
     * code and message.
     */
    @JvmStatic
    fun deleteComment(
        commentOwnerId: Int,
        videoCommentId: Int,
        videoId: Int,
        type: Int,
        listener: OnRespDefaultListener?
    ) {
        ApiHelper.getInstance().delVideoComment(
            commentOwnerId, videoCommentId, videoId,type
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<BaseResp>(){
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = BaseResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.onSuccess(resp)
                }
            })
    }

    /**
     * Deletes a course comment by its id alone; the outcome, real or synthesised, arrives as a
     * BaseResp.
     */
    @JvmStatic
    fun delCourseComment(courseCommentId: Int, listener: OnRespDefaultListener?) {
        ApiHelper.getInstance().delCourseComment(courseCommentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<BaseResp>(){
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = BaseResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.onSuccess(resp)
                }
            })
    }

    /**
     * Calls the comment tip endpoint for a video comment, forwarding videoCommentId, videoId and
     * type. Only the BaseResp code and message are available to the listener.
     */
    @JvmStatic
    fun commentToastTips(
        videoCommentId: Int,
        videoId: Int,
        type: Int,
        listener: OnRespDefaultListener?
    ) {
        ApiHelper.getInstance().commentToastTips(
            videoCommentId,videoId,type
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<BaseResp>(){
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = BaseResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.onSuccess(resp)
                }
            })
    }

    /**
     * Course form of commentToastTips. The argument order is courseContentId then courseCommentId,
     * the reverse of the video call, where the comment id comes first.
     */
    @JvmStatic
    fun commentCourseToastTips(
        courseContentId: Int,
        courseCommentId: Int,
        type: Int,
        listener: OnRespDefaultListener?
    ) {
        ApiHelper.getInstance().commentCourseToastTips(
            courseContentId,courseCommentId,type
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<BaseResp>(){
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = BaseResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.onSuccess(resp)
                }
            })
    }
}

/*
 * Sends the four course-comment requests through ApiHelper. Each is subscribed on an IO thread and
 * observed on the main thread, and the Disposable is returned to the caller. The top-level list
 * reports through any LoadTaskCallBack. Replies, adding and deleting instead reach into
 * CourseCommentPresent and call its addview directly on success. In all four, a reply code other
 * than BaseHR.HTTP_OK goes to the presenter's onSysError.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

//课程评论
public class CourseCommentNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack taskCallBack, Map<String, String> params) {
        // OK data goes to onSuccess, where the presenter derives the has-more flag from the number
        // of rows.
        return ApiHelper.INSTANCE.getInstance().getCourseComments(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        taskCallBack.onSysError(hr);
                    } else {
                        taskCallBack.onSuccess(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(taskCallBack),
                        ApiHelper.INSTANCE.FinishConsumer(taskCallBack),
                        ApiHelper.INSTANCE.StartConsumer(taskCallBack));
    }

    //评论回复
    public Disposable executeCommentListReply(CourseCommentPresent present, Map<String, String> params) {
        // Params come from getListCommentReply: courseCommentId, pageNum and a pageSize of 10.
        return ApiHelper.INSTANCE.getInstance().getCourseCommentsReply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        present.onSysError(hr);
                    } else {
                        // The request asks for 10 per page, so a full page is read as a sign that
                        // more replies may follow; for example, 10 items give true and 7 give
                        // false.
                        boolean isMore = hr.data.size() >= 10;
                        present.addview.resultListReply(hr.data, isMore);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present),
                        ApiHelper.INSTANCE.FinishConsumer(present),
                        ApiHelper.INSTANCE.StartConsumer(present));
    }

    //添加评论
    public Disposable executAddComment(CourseCommentPresent present, String parentCommentId, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().addCourseComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netData -> {
                    MyViewTool.checkLoginStatus(netData);
                    if (netData.code != BaseHR.HTTP_OK) {
                        present.onSysError(netData);
                    } else {
                        // The view receives the new comment together with the same parent id that
                        // was sent as parentId.
                        present.addview.resultComment(netData.data, parentCommentId);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present),
                        ApiHelper.INSTANCE.FinishConsumer(present),
                        ApiHelper.INSTANCE.StartConsumer(present));
    }

    //删除评论
    public Disposable executDeleteComment(CourseCommentPresent present, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().deleteCourseComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netData -> {
                    if (netData.code != BaseHR.HTTP_OK) {
                        present.onSysError(netData);
                    } else {
                        // The view always receives 0 here; the reply's data is not used.
                        present.addview.resultDelete(0);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present),
                        ApiHelper.INSTANCE.FinishConsumer(present),
                        ApiHelper.INSTANCE.StartConsumer(present));
    }
}

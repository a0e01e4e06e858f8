/*
 * Runs the comment API calls for CommentPresent with RxJava. Each method subscribes on the io
 * scheduler and delivers on the Android main thread. It checks the login status of the response,
 * then routes a non-OK code to onSysError and a good body to the matching result. The error,
 * finish and start consumers come from ApiHelper, built around the same callback, so failures and
 * progress reach the presenter's LoadTaskCallBack methods.
 */
package com.pridetro.dance.ui.present.frame.home.videodetail;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class VideoCommentNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack callBack, Map<String, String> map) {
        // A generic callback is enough here, because a success goes to onSuccess with the
        // BaseDataList body.
        return ApiHelper.INSTANCE.getInstance().getVideoComments(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultVideoComment -> {
                    MyViewTool.checkLoginStatus(resultVideoComment);
                    if (resultVideoComment.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(resultVideoComment);
                    } else {
                        callBack.onSuccess(resultVideoComment.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }


    /**
     * Takes the concrete CommentPresent because success bypasses the callback interface and
     * reaches its bound view directly.
     */
    public Disposable executeCommentListReply(CommentPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getVideoCommentsReply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultListReply -> {
                    MyViewTool.checkLoginStatus(resultListReply);
                    if (resultListReply.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(resultListReply);
                    } else {
                        // The same rule as CommentPresent.onSuccess: 10 or more replies means
                        // there may be another page.
                        boolean hasMore = resultListReply.data.size() >= 10;
                        callBack.addview.resultListReply(resultListReply.data, hasMore);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    public Disposable executAddComment(CommentPresent callBack, Map<String, String> map, String parentId) {
        return ApiHelper.INSTANCE.getInstance().addVideoComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultComment -> {
                    MyViewTool.checkLoginStatus(resultComment);
                    if (resultComment.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(resultComment);
                    } else {
                        // The parentId captured from the request is handed back with the server's
                        // data.
                        callBack.addview.resultComment(resultComment.data, parentId);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    public Disposable executDeleteComment(CommentPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().deleteVideoComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultRemoveId -> {
                    // Unlike the other three methods, this one does not run checkLoginStatus
                    // before reading the code.
                    if (resultRemoveId.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(resultRemoveId);
                    } else {
                        callBack.addview.resultDelete(resultRemoveId.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

}

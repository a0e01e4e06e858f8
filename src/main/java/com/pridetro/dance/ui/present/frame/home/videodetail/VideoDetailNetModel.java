/*
 * Runs the video detail API calls for VideoDetailPresent with RxJava. Most methods subscribe on
 * io, deliver on the main thread and run checkLoginStatus. They send a non-OK code to onSysError
 * and pass the body to a named success method on the presenter. The history and play-time calls
 * discard their result. The recommendation call skips the login check and ignores non-OK codes.
 * The remaining three ApiHelper consumers get the presenter, so failures and progress show on the
 * screen.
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

public class VideoDetailNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack callBack, Map<String, String> map) {
        // Returns null. VideoDetailPresent reaches the server only through the named methods
        // below.
        return null;
    }

    public Disposable executeVideoAli(VideoDetailPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getVideoById(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(hr);
                    } else {
                        // onSuccessVideo also hides the progress shown by the start consumer.
                        callBack.onSuccessVideo(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    public Disposable executeCommentList(VideoDetailPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getVideoComments(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultVideoComment -> {
                    MyViewTool.checkLoginStatus(resultVideoComment);
                    if (resultVideoComment.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(resultVideoComment);
                    } else {
                        // Only the rows reach the view; the total in the list body is dropped by
                        // onSuccessComments.
                        callBack.onSuccessComments(resultVideoComment.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    /**
     * Records the view in history without waiting on the result. The success consumer is empty,
     * and the helper consumers get null instead of a presenter.
     */
    public Disposable executeAddLookView(Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().addLookVideoHistory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }
    /**
     * Receives the Map of numbers from requestAddPlayTimes as a plain Object. Like the history
     * call, it discards the response.
     */
    public Disposable executeAddPlayTimes(Object arg) {
        return ApiHelper.INSTANCE.getInstance().updateVideoPlayTimes(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    public Disposable executeLike(VideoDetailPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().addVideoLike(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(hr);
                    } else {
                        // Adding a like reports true with the id from the response.
                        callBack.onSuccessLike(true, hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    public Disposable executeLikeDel(VideoDetailPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().removeVideoLike(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(hr);
                    } else {
                        // Removing a like has no new id, so an empty string goes with false.
                        callBack.onSuccessLike(false, "");
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }


    public Disposable executCollect(VideoDetailPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().addVideoCollect(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(hr);
                    } else {
                        // Like executeLike: true plus the returned id for a new favourite.
                        callBack.onSuccessCollect(true, hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    public Disposable executCollectDel(VideoDetailPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().removeVideoCollect(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(hr);
                    } else {
                        // false with an empty id, as in executeLikeDel.
                        callBack.onSuccessCollect(false, "");
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    public Disposable executeMemberInfo(VideoDetailPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().selectMemberById(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultUserDomain -> {
                    MyViewTool.checkLoginStatus(resultUserDomain);
                    if (resultUserDomain.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(resultUserDomain);
                    } else {
                        // The user data goes to onSuccessMember, which forwards to the view
                        // without checking addview for null.
                        callBack.onSuccessMember(resultUserDomain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    public Disposable executeAddFocus(VideoDetailPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().addFocus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultFocusId -> {
                    MyViewTool.checkLoginStatus(resultFocusId);
                    if (resultFocusId.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(resultFocusId);
                    } else {
                        // The id in the response goes to onSuccessFocus, which shows it in the
                        // view and hides progress.
                        callBack.onSuccessFocus(resultFocusId.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    public Disposable executeRemoveFocus(VideoDetailPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().removeFocus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultRemove -> {
                    MyViewTool.checkLoginStatus(resultRemove);
                    if (resultRemove.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(resultRemove);
                    } else {
                        // Removing a follow returns nothing the view needs, only the success
                        // signal.
                        callBack.onSuccessRemoveFocus();
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    public Disposable executeRecommendVideo(VideoDetailPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getListVideoRecommend(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    // A non-OK code is dropped silently, with no onSysError, and the list goes
                    // straight to the view.
                    if (hr.code == BaseHR.HTTP_OK) {
                        callBack.addview.resultListRecommendVideo(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack), ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

}

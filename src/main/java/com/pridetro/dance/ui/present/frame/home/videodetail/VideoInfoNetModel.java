/*
 * Runs the video detail screen's network calls through the shared ApiHelper client and routes each
 * response back to a VideoInfoPresent. Every method builds the same RxJava chain: the work runs on
 * the io scheduler, results arrive on the Android main thread, and ApiHelper's throwable, finish
 * and start consumers are built from the presenter. Most handlers first pass the response to
 * MyViewTool.checkLoginStatus, treat any code other than BaseHR.HTTP_OK as a system error, and
 * otherwise hand hr.data to a presenter callback. Each method returns its Disposable so the caller
 * can keep it and cancel it later.
 */
package com.pridetro.dance.ui.present.frame.home.videodetail;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class VideoInfoNetModel implements NetTaskModel {

    /**
     * Part of the NetTaskModel contract; VideoInfoPresent calls the typed methods below rather
     * than this one.
     */
    @Override
    public Disposable execute(final LoadTaskCallBack back, Map<String, String> params) {
        return null;
    }

    /**
     * 获取视频详情
     */
    public Disposable executeVideoAli(final VideoInfoPresent present, Map<String, String> params) {
        // Fetches one video by the videoId in params. On success the presenter forwards the detail
        // to the view and hides progress.
        return ApiHelper.INSTANCE.getInstance().getVideoById(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    // Every response goes through the login check first, whatever its code, so
                    // this runs before either branch below.
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        present.onSysError(hr);
                    } else {
                        present.onSuccessVideo(hr.data);
                    }
        }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present),
            ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * 添加视频观看历史
     */
    public Disposable executeAddLookView(Map<String, String> params){
        // Records the view in the watch history. The response body is ignored, and the three
        // consumers are built with null in place of a presenter.
        return ApiHelper.INSTANCE.getInstance().addLookVideoHistory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null),
                        ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * 添加视频点赞
     */
    public Disposable executeLike(final VideoInfoPresent present, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().addVideoLike(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                            MyViewTool.checkLoginStatus(hr);
                            if (hr.code != BaseHR.HTTP_OK) {
                                present.onSysError(hr);
                            } else {
                                // Adding a like passes true together with hr.data as the like id.
                                present.onSuccessLike(true, hr.data);
                            }
                        }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present),
                        ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * 取消视频点赞
     */
    public Disposable executeLikeDel(final VideoInfoPresent present, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().removeVideoLike(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                            MyViewTool.checkLoginStatus(hr);
                            if (hr.code != BaseHR.HTTP_OK) {
                                present.onSysError(hr);
                            } else {
                                // A removed like has no id, so an empty string goes with false.
                                present.onSuccessLike(false, "");
                            }
                        }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present),
                        ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * 添加视频收藏
     */
    public Disposable executCollect(final VideoInfoPresent present, Map<String, String> params){
        return ApiHelper.INSTANCE.getInstance().addVideoCollect(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                            MyViewTool.checkLoginStatus(hr);
                            if (hr.code != BaseHR.HTTP_OK) {
                                present.onSysError(hr);
                            } else {
                                // Adding a collect passes true together with hr.data as the
                                // collect id.
                                present.onSuccessCollect(true, hr.data);
                            }
                        }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present),
                        ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * 取消视频收藏
     */
    public Disposable executCollectDel(final VideoInfoPresent present, Map<String, String> params){
        return ApiHelper.INSTANCE.getInstance().removeVideoCollect(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                            MyViewTool.checkLoginStatus(hr);
                            if (hr.code != BaseHR.HTTP_OK) {
                                present.onSysError(hr);
                            } else {
                                // Removal reports false with an empty id.
                                present.onSuccessCollect(false, "");
                            }
                        }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present),
                        ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * 请求用户信息
     */
    public Disposable executeMemberInfo(final VideoInfoPresent present, Map<String, String> params){
        // Looks up a member by the memberId in params. The member data goes to the presenter
        // unchanged.
        return ApiHelper.INSTANCE.getInstance().selectMemberById(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        present.onSysError(hr);
                    } else {
                        present.onSuccessMember(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present),
                        ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * 关注
     */
    public Disposable executeAddFocus(final VideoInfoPresent present, Map<String, String> params) {
        // Follows an object. hr.data is the new focus id the view receives, and the presenter also
        // hides progress on success.
        return ApiHelper.INSTANCE.getInstance().addFocus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        present.onSysError(hr);
                    } else {
                        present.onSuccessFocus(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present),
                        ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * 取消关注
     */
    public Disposable executeRemoveFocus(final VideoInfoPresent present, Map<String, String> params) {
        // Unfollows by the memberFocusId in params; success carries no data.
        return ApiHelper.INSTANCE.getInstance().removeFocus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        present.onSysError(hr);
                    } else {
                        present.onSuccessRemoveFocus();
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present),
                        ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * 获取推荐视频列表
     */
    public Disposable executeRecommendVideo(final VideoInfoPresent present, Map<String, String> params){
        return ApiHelper.INSTANCE.getInstance().getListVideoRecommend(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    // This handler skips the login check. On a non-OK code it only logs and never
                    // calls onSysError, so the view gets no apiError or reload for a failed
                    // recommendation page.
                    if (hr.code != BaseHR.HTTP_OK) {
                        Logger.e("Mirelo","===========失败推荐");
                    } else {
                        // 满一页（10条）时认为还有下一页
                        boolean nextPageAble;
                        // requestListRecommendVideo asks for pageSize 10, so this threshold
                        // matches one full page. For example, 10 rows gives hasMore true and 7
                        // rows gives false.
                        nextPageAble = hr.data.rows.size() >= 10;
                        // Reads the presenter's addview field directly, which works because both
                        // classes share a package, instead of going through a presenter callback.
                        present.addview.resultListRecommendVideo(hr.data.rows, nextPageAble);
                        Logger.e("Mirelo","===========成功推荐");
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present),
                        ApiHelper.INSTANCE.StartConsumer(present));
    }
}

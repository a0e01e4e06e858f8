/*
 * Turns each home-screen request into a server call. Every execute method takes the presenter and
 * a parameter map, gets the matching endpoint from ApiHelper, runs it on the IO scheduler and
 * delivers the reply on the Android main thread. Each reply first goes through
 * MyViewTool.checkLoginStatus; a code other than BaseHR.HTTP_OK then goes to onSysError, and a
 * good one goes to a success hook named for that request. The start, error and finish consumers
 * from ApiHelper cover the rest of the presenter's lifecycle, and the returned Disposable lets the
 * presenter cancel the call.
 */
package com.pridetro.dance.ui.present.frame.home.userhome;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Holds no state, so one instance can serve any number of requests at once. The callback is the
 * concrete presenter rather than LoadTaskCallBack because each reply needs its own success method
 * instead of onSuccess.
 */
public class UserHomeNetModel implements NetTaskModel{

    /**
     * 获取团队参赛列表
     * @param callBack
     * @param param
     * @return
     */
    public Disposable executeTeamList(UserHomePresent callBack, Map<String, String> param){
        // The four-argument subscribe takes onNext, onError, onComplete and onSubscribe in that
        // order. StartConsumer fires as soon as the subscription is made, and FinishConsumer fires
        // after a normal completion. On an error, ThrowableConsumer runs and FinishConsumer is
        // skipped.
        return ApiHelper.INSTANCE.getInstance()
                .getTeamVideoList(param)
                //订阅线程，创建该被观察者所使用的调度器，耗时操作-->IO线程，网络请求-->IO线程
                .subscribeOn(Schedulers.io())
                //观察线程，观察者所运行的调度器，Android 开发主要用于更新 UI，所以选择Android主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr->{
                    // Runs on every reply, failed ones included, before the code is looked at.
                    MyViewTool.checkLoginStatus(hr);
                    // A code other than HTTP_OK skips the success hook, and in the presenter
                    // onSysError passes hr to apiError and then calls onReload. Returning from the
                    // lambda raises no error, so completion still reaches FinishConsumer.
                    if (hr.code != BaseHR.HTTP_OK){
                        callBack.onSysError(hr);
                        return;
                    }
                    // hr.data is the paged wrapper; the presenter forwards only its rows list to
                    // the view.
                    callBack.onSuccessTeamList(hr.data);
                }
                        ,ApiHelper.INSTANCE.ThrowableConsumer(callBack)//"error方法" 出现都是你想不到的类型 自行百度 一弹窗说 自己定义吧。
                        ,ApiHelper.INSTANCE.FinishConsumer(callBack)
                        ,ApiHelper.INSTANCE.StartConsumer(callBack)
                );
    }
    /**
     * 获取个人参赛列表
     * @param callBack
     * @param param
     * @return
     */
    public Disposable executePersonList(UserHomePresent callBack, Map<String, String> param){
        // Same flow as the team list against the person endpoint; param carries memberId together
        // with pageNum and pageSize.
        return ApiHelper.INSTANCE.getInstance()
                .getPersonVideoList(param)
                //订阅线程，创建该被观察者所使用的调度器，耗时操作-->IO线程，网络请求-->IO线程
                .subscribeOn(Schedulers.io())
                //观察线程，观察者所运行的调度器，Android 开发主要用于更新 UI，所以选择Android主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr->{
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK){
                        callBack.onSysError(hr);
                        return;
                    }
                    // Like the team-list hook, onSuccessPersonList does not hide the progress bar
                    // itself, whereas the member, focus and video hooks do.
                    callBack.onSuccessPersonList(hr.data);
                }
                        ,ApiHelper.INSTANCE.ThrowableConsumer(callBack)//"error方法" 出现都是你想不到的类型 自行百度 一弹窗说 自己定义吧。
                        ,ApiHelper.INSTANCE.FinishConsumer(callBack)
                        ,ApiHelper.INSTANCE.StartConsumer(callBack)
                );
    }
    /**
     * 获取用户信息
     * @param callBack
     * @param param
     * @return
     */
    public Disposable executeMemberInfo(UserHomePresent callBack, Map<String, String> param){
        // Fetches a single member by the memberId in param; hr.data is handed on as a UserDomain.
        return ApiHelper.INSTANCE.getInstance()
                .selectMemberById(param)
                //订阅线程，创建该被观察者所使用的调度器，耗时操作-->IO线程，网络请求-->IO线程
                .subscribeOn(Schedulers.io())
                //观察线程，观察者所运行的调度器，Android 开发主要用于更新 UI，所以选择Android主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr->{
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK){
                        callBack.onSysError(hr);
                        return;
                    }
                    callBack.onSuccessMember(hr.data);
                }
                        ,ApiHelper.INSTANCE.ThrowableConsumer(callBack)//"error方法" 出现都是你想不到的类型 自行百度 一弹窗说 自己定义吧。
                        ,ApiHelper.INSTANCE.FinishConsumer(callBack)
                        ,ApiHelper.INSTANCE.StartConsumer(callBack)
                );
    }
    /**
     * 关注
     * @param callBack
     * @param param
     * @return
     */
    public Disposable executeAddFocus(UserHomePresent callBack, Map<String, String> param){
        // param holds focusType and objectId exactly as given to requestAddFou.
        return ApiHelper.INSTANCE.getInstance()
                .addFocus(param)
                //订阅线程，创建该被观察者所使用的调度器，耗时操作-->IO线程，网络请求-->IO线程
                .subscribeOn(Schedulers.io())
                //观察线程，观察者所运行的调度器，Android 开发主要用于更新 UI，所以选择Android主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr->{
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK){
                        callBack.onSysError(hr);
                        return;
                    }
                    // The data of the add-focus reply is the String id, passed on unchanged.
                    callBack.onSuccessFocus(hr.data);
                }
                        ,ApiHelper.INSTANCE.ThrowableConsumer(callBack)//"error方法" 出现都是你想不到的类型 自行百度 一弹窗说 自己定义吧。
                        ,ApiHelper.INSTANCE.FinishConsumer(callBack)
                        ,ApiHelper.INSTANCE.StartConsumer(callBack)
                );
    }
    /**
     * 取消关注
     * @param callBack
     * @param param
     * @return
     */
    public Disposable executeRemoveFocus(UserHomePresent callBack, Map<String, String> param){
        // The only parameter sent is memberFocusId. The data of a success reply is ignored, and
        // the presenter is told only that the removal succeeded.
        return ApiHelper.INSTANCE.getInstance()
                .removeFocus(param)
                //订阅线程，创建该被观察者所使用的调度器，耗时操作-->IO线程，网络请求-->IO线程
                .subscribeOn(Schedulers.io())
                //观察线程，观察者所运行的调度器，Android 开发主要用于更新 UI，所以选择Android主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr->{
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK){
                        callBack.onSysError(hr);
                        return;
                    }
                    callBack.onSuccessRemoveFocus();
                }
                        ,ApiHelper.INSTANCE.ThrowableConsumer(callBack)//"error方法" 出现都是你想不到的类型 自行百度 一弹窗说 自己定义吧。
                        ,ApiHelper.INSTANCE.FinishConsumer(callBack)
                        ,ApiHelper.INSTANCE.StartConsumer(callBack)
                );
    }
    /**
     * 获取团队信息
     * @param callBack
     * @param param
     * @return
     */
    public Disposable executeTeamInfo(UserHomePresent callBack, Map<String, String> param){
        // Reads team details by teamId; the team-info hook passes them to the view without hiding
        // progress.
        return ApiHelper.INSTANCE.getInstance()
                .getTeamInfo(param)
                //订阅线程，创建该被观察者所使用的调度器，耗时操作-->IO线程，网络请求-->IO线程
                .subscribeOn(Schedulers.io())
                //观察线程，观察者所运行的调度器，Android 开发主要用于更新 UI，所以选择Android主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr->{
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK){
                        callBack.onSysError(hr);
                        return;
                    }
                    callBack.onSuccessTeamInfo(hr.data);
                }
                        ,ApiHelper.INSTANCE.ThrowableConsumer(callBack)//"error方法" 出现都是你想不到的类型 自行百度 一弹窗说 自己定义吧。
                        ,ApiHelper.INSTANCE.FinishConsumer(callBack)
                        ,ApiHelper.INSTANCE.StartConsumer(callBack)
                );
    }
    /**
     * 视频详情
     * @param callBack
     * @param param
     * @return
     */
    public Disposable executeVideoAli(UserHomePresent callBack, Map<String, String> param){
        // Looks up one video by videoId and hands hr.data, a VoteDetVideoDomain, to
        // onSuccessVideo.
        return ApiHelper.INSTANCE.getInstance()
                .getVideoById(param)
                //订阅线程，创建该被观察者所使用的调度器，耗时操作-->IO线程，网络请求-->IO线程
                .subscribeOn(Schedulers.io())
                //观察线程，观察者所运行的调度器，Android 开发主要用于更新 UI，所以选择Android主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr->{
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK){
                        callBack.onSysError(hr);
                        return;
                    }
                    callBack.onSuccessVideo(hr.data);
                }
                        ,ApiHelper.INSTANCE.ThrowableConsumer(callBack)//"error方法" 出现都是你想不到的类型 自行百度 一弹窗说 自己定义吧。
                        ,ApiHelper.INSTANCE.FinishConsumer(callBack)
                        ,ApiHelper.INSTANCE.StartConsumer(callBack)
                );
    }

    @Override
    public Disposable execute(LoadTaskCallBack callBack, Map<String, String> param) {
        // Starts no request and returns null instead of a Disposable; requests in this model go
        // through the typed execute methods, which the presenter calls directly.
        return null;
    }
}

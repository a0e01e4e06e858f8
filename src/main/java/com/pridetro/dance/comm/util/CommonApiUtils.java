/*
 * Wraps the app's server calls (lottery chance, unread messages, sign-in, weather, reverse
 * geocoding, video detail and lists, invite codes, share records, member binding, logout and
 * login) as RxJava pipelines that run the request on the io scheduler and deliver the result on
 * the Android main thread. Most methods compare the response code with BaseHR.HTTP_OK and hand the
 * payload to the callback's success method or the whole response to its failure method. Stream
 * errors, completion and subscription go to ApiHelper's shared consumers. The login methods chain
 * two requests: a successful login stores the token with Config.setTOKEN and starts the EMUtils
 * session before the current-member request is built. When the member is loaded, the user is
 * cached in MyViewTool and executeMemberBinding runs with the stored link value. Methods that
 * return a Disposable let the caller cancel the request; the void ones give no handle.
 */
package com.pridetro.dance.comm.util;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.CommonApiRequestCallBack;
import com.pridetro.dance.business.net.CommonApiRequestCallBackFailed;
import com.pridetro.dance.business.net.CommonLuckDrawCallBack;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.share.ShareDomain;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.db.CommDBDAO;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.IntegralShopImgDomain;
import com.pridetro.dance.domain.home.LocationDomain;
import com.pridetro.dance.domain.home.ResultAddressComponent;
import com.pridetro.dance.domain.home.VideoDomain;
import com.pridetro.dance.domain.home.WeatherDataDomain;
import com.pridetro.dance.domain.profile.CashOutGuidDomain;
import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.domain.vote.VoteDetVideoDomain;
import com.pridetro.dance.ui.base.UiUtil;
import com.pridetro.dance.utils.EMUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static helpers and no fields, so each call builds its own request and keeps no state
 * between calls.
 */
public class CommonApiUtils {


    /**
     * 查询是否有抽奖资格
     */
    public static Disposable requestLuckDraw(CommonLuckDrawCallBack commonApiRequestCallBack) {
        // The map stays empty, so the lottery-chance request carries no parameters.
        Map<String, String> map = new HashMap<>();
        // The callback is not passed to ThrowableConsumer here, so this code calls none of the
        // callback's methods when the stream itself fails.
        return ApiHelper.INSTANCE.getInstance().getLuckDrawChance(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    // A non-OK code passes the whole response to onFailed, while resultDrawChance
                    // receives only the data payload.
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.resultDrawChance(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * 查询未读消息数
     */
    public static Disposable executeMsgUnReadNum(CommonApiRequestCallBack commonApiRequestCallBack) {
        Logger.e("LHF", "开始 CMD executeMsgUnReadNum");
        // The request takes no parameters; the count arrives as the response's data field.
        return ApiHelper.INSTANCE.getInstance().getMsgUnReadNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.onSuccess(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * 查询未读消息
     */
    public static Disposable requestGetUnreadMsg(CommonApiRequestCallBack<String> callback) {
        // The start consumer here only writes a log line instead of using ApiHelper's
        // StartConsumer.
        return ApiHelper.INSTANCE.getInstance().getUnreadMsg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.code == BaseHR.HTTP_OK) {
                        callback.onSuccess(data.data);
                    } else {
                        callback.onFailed(data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), disposable -> Log.i(EventBus.TAG, "StartConsumer:"));
    }

    /**
     * 会员签到
     */
    public static Disposable requestAddSign(LoadTaskCallBack<BaseHR> callback) {
        // Unlike the other helpers, the callback is also given to ThrowableConsumer and
        // FinishConsumer, and a non-OK code goes to onSysError with the whole response rather than
        // to onFailed.
        return ApiHelper.INSTANCE.getInstance().addMemberSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.code == BaseHR.HTTP_OK) {
                        callback.onSuccess(data);
                    } else {
                        callback.onSysError(data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callback), ApiHelper.INSTANCE.FinishConsumer(callback), disposable -> Log.i(EventBus.TAG, "StartConsumer:"));
    }


    /**
     * 天气对外公开接口
     */
    public static Disposable requestWeather(LocationDomain location, RequestCallBackWeather<WeatherDataDomain> callBack) {
        // HashMap accepts null values, so a location field that is null is put into the query map
        // as a null entry; ApiHelper decides how it is sent.
        Map<String, String> map = new HashMap<>();
        map.put("nation", location.getNation());
        map.put("province", location.getProvince());
        map.put("city", location.getCity());
        map.put("lat", location.getLat());
        map.put("lon", location.getLon());
        return ApiHelper.INSTANCE.getInstance().getWeather(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code == BaseHR.HTTP_OK) {
                        // The payload is unwrapped twice, first domain.data and then its
                        // getData(), so the callback receives only the inner weather data.
                        callBack.onSuccess(domain.data.getData());
                    } else {
                        callBack.onFailed(domain);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), disposable -> Log.i(EventBus.TAG, "StartConsumer:"));

    }

    /**
     * 调用百度接口查询某个经纬度的相关城市信息
     */
    public static Disposable requestAddressnfo(Location location, RequestCallBackWeather<ResultAddressComponent> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("output", "json");
        // Latitude comes first, joined by a comma; for example 31.2 and 121.5 become "31.2,121.5".
        map.put("location", location.getLatitude() + "," + location.getLongitude());
        map.put("ak", "YOUR_BAIDU_MAP_AK");
        // Uses the separate geocoder client, and its response is not a BaseHR, so there is no code
        // check; success is decided by whether the nested result objects exist.
        return ApiHelper.INSTANCE.getInstanceGeocoder().getAddressGeocoder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((domain) -> {
                    // When the result or its address component is missing, the status is only
                    // logged and callBack.onFailed is never called, so the caller receives no
                    // reply on this path.
                    if (domain == null || domain.getResult() == null || domain.getResult().getAddressComponent() == null) {
                        Logger.e("YiBai", "调用百度api接口根据经纬度查城市失败" + domain.getStatus());
                    } else {
                        Logger.e("YiBai", domain.getResult().getFormatted_address());
                        callBack.onSuccess(domain.getResult().getAddressComponent());
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), disposable -> Log.i(EventBus.TAG, "StartConsumer:"));

    }

    /**
     * 查询视频详情
     */
    public static Disposable executeVideoDetail(String entityId, CommonApiRequestCallBack<VoteDetVideoDomain> commonApiRequestCallBack) {
        // Sends the given id under the key videoId; executeVideoDetailOld below builds the same
        // map for a different endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("videoId", entityId);
        return ApiHelper.INSTANCE.getInstance().getVideoById(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.onSuccess(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * 查询视频详情
     */
    public static Disposable executeVideoDetailOld(String entityId, CommonApiRequestCallBack<VoteDetVideoDomain> commonApiRequestCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("videoId", entityId);
        // Same map and callback handling as executeVideoDetail, but the request goes to
        // getVideoByIdOld.
        return ApiHelper.INSTANCE.getInstance().getVideoByIdOld(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.onSuccess(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * 一键登录
     */
    public static void loginOnKey(CommonApiRequestCallBack<UserDomain> callBack, Map<String, String> params) {
        // buildLoginParams writes device fields into the caller's own map before the one-key login
        // request is sent.
        ApiHelper.INSTANCE.getInstanceSecret().getLoginOneKey(buildLoginParams(params))
                .flatMap(domain -> {
                    if (domain.code == BaseHR.HTTP_OK) {
                        // The token is stored and the EMUtils session started before
                        // getCurrentMember is built, so the member request is created after the
                        // token is in Config.
                        Config.setTOKEN(domain.data.token);
                        EMUtils.loginWithToken(domain.data.memberId, domain.data.imToken);
                        return ApiHelper.INSTANCE.getInstanceSecret().getCurrentMember();
                    } else {
                        // A failed login is passed on unchanged, so the subscriber receives the
                        // login response itself rather than a member response.
                        return Observable.just(domain);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    // At this point domain is either the member response or the failed login
                    // response from the flatMap.
                    if (domain.code == BaseHR.HTTP_OK) {
                        MyViewTool.setUserDomain(domain.data);
                        // Binding is sent without a callback; executeMemberBinding returns early
                        // when the stored link value is empty.
                        executeMemberBinding(Config.getJMLinkValue(), null);
                        callBack.onSuccess(domain.data);
                    } else if (BaseHR.HTTP_LOAD_USER_FAILD == domain.code) {
                        callBack.onFailed(domain);
                    } else {
                        CommDBDAO.getInstance().delUser();
                        callBack.onFailed(domain);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * 微信登录
     */
    public static void loginWechat2(CommonApiRequestCallBackFailed<UserDomain> callBack, Map<String, String> params) {
        // The registration id is added only when it is non-empty, and before buildLoginParams adds
        // the device fields.
        String registerId = MyViewTool.getRegisterId();
        if (!TextUtils.isEmpty(registerId)) {
            params.put("registrationId", registerId);
        }
        ApiHelper.INSTANCE.getInstanceSecret().thirdLogin2(buildLoginParams(params))
                .flatMap(domain -> {
                    // The login response is converted through GsonUtil into a BaseHR and its data
                    // into a UserDomain before its fields are read.
                    BaseHR<UserDomain> d = GsonUtil.toDomain(domain, BaseHR.class);
                    if (d.code == BaseHR.HTTP_OK) {
                        UserDomain data = GsonUtil.toDomain(d.data, UserDomain.class);
                        EMUtils.loginWithToken(data.memberId, data.imToken);
                        Config.setTOKEN(data.token);
                        return ApiHelper.INSTANCE.getInstanceSecret().getCurrentMember();
                    } else if (d.code == BaseHR.HTTP_NEED_BIND_PHONE) {
                        return Observable.just(d);
                    }
                    // Any other login code is replaced by a new BaseHR with HTTP_LOAD_USER_FAILD
                    // that carries the server's message.
                    return Observable.just(new BaseHR(BaseHR.HTTP_LOAD_USER_FAILD, d.message));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    // Logs the code that reached the subscriber, which is either the member
                    // response or a login failure.
                    Logger.e("LHF", "登录=== " + domain.code);
                    if (domain.code == BaseHR.HTTP_OK) {
                        // The stream's BaseHR is raw, so data must be cast to UserDomain.
                        MyViewTool.setUserDomain((UserDomain) domain.data);
                        executeMemberBinding(Config.getJMLinkValue(), null);
                        callBack.onSuccess((UserDomain) domain.data);
                    } else {
                        callBack.onFailed(domain);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * 微信登录
     */
    public static void loginWechat(CommonApiRequestCallBackFailed<UserDomain> callBack, Map<String, String> params) {
        String registerId = MyViewTool.getRegisterId();
        if (!TextUtils.isEmpty(registerId)) {
            params.put("registrationId", registerId);
        }
        // Same flow as loginWechat2, but the request goes to thirdLogin and the result code is not
        // logged.
        ApiHelper.INSTANCE.getInstanceSecret().thirdLogin(buildLoginParams(params))
                .flatMap(domain -> {
                    BaseHR<UserDomain> d = GsonUtil.toDomain(domain, BaseHR.class);
                    if (d.code == BaseHR.HTTP_OK) {
                        UserDomain data = GsonUtil.toDomain(d.data, UserDomain.class);
                        EMUtils.loginWithToken(data.memberId, data.imToken);
                        Config.setTOKEN(data.token);
                        return ApiHelper.INSTANCE.getInstanceSecret().getCurrentMember();
                    } else if (d.code == BaseHR.HTTP_NEED_BIND_PHONE) {
                        return Observable.just(d);
                    }
                    return Observable.just(new BaseHR(BaseHR.HTTP_LOAD_USER_FAILD, d.message));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code == BaseHR.HTTP_OK) {
                        MyViewTool.setUserDomain((UserDomain) domain.data);
                        executeMemberBinding(Config.getJMLinkValue(), null);
                        callBack.onSuccess((UserDomain) domain.data);
                    } else {
                        callBack.onFailed(domain);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * Uses the JSON client; the response is passed to onSuccess whole, with no code check, and
     * onFailed is not called by this method.
     */
    public static Disposable reuqestCashOutGuid(RequestCallBackWeather<CashOutGuidDomain> callBack) {
        return ApiHelper.INSTANCE.getInstanceJson().getCashOutJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    callBack.onSuccess(domain);
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), disposable -> Log.i(EventBus.TAG, "StartConsumer:"));
    }

    /**
     * Same pattern as reuqestCashOutGuid: the whole response goes to onSuccess and no code is
     * checked.
     */
    public static Disposable reuqestIntegralShopImg(RequestCallBackWeather<IntegralShopImgDomain> callBack) {
        return ApiHelper.INSTANCE.getInstanceJson().getIntegralShopImg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    callBack.onSuccess(domain);
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), disposable -> Log.i(EventBus.TAG, "StartConsumer:"));
    }

    /**
     * 补充登录参数集合
     */

    public static Map<String, String> buildLoginParams(Map<String, String> map) {
        //操作系统类型
        map.put("os", MyViewTool.getOS());
        //手机型号
        map.put("phoneModel", UiUtil.INSTANCE.getDeviceBrand() + "  " + UiUtil.INSTANCE.getDeviceModel());
        //app版本
        map.put("versionApp", UiUtil.INSTANCE.getVersionName());
        //终端编号
        map.put("terminalId", CodeUtil.getDeviceId());
        // Returns the same map it was given after writing four keys into it, and any existing
        // values under those keys are overwritten; phoneModel joins brand and model with two
        // spaces, so brand "A" and model "B" give "A  B".
        return map;
    }

    /**
     * 请求视频集合
     */
    public static Disposable executeVideoList(HashMap<String, String> map, CommonApiRequestCallBack<BaseDataList<VideoDomain>> commonApiRequestCallBack) {
        // The caller's map is sent as given; this method adds no parameters.
        return ApiHelper.INSTANCE.getInstance().getVideoListNew(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.onSuccess(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * 获取邀请码
     */
    public static Disposable executeGetInviteCode(HashMap<String, String> map, CommonApiRequestCallBack<String> commonApiRequestCallBack) {
        // The caller supplies all request parameters; a non-OK code reaches onFailed with the full
        // response.
        return ApiHelper.INSTANCE.getInstance().getInviteCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.onSuccess(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * 绑定邀请码
     */
    public static Disposable executeBindInviteCode(HashMap<String, String> map, CommonApiRequestCallBack<String> commonApiRequestCallBack) {
        // Same handling as executeGetInviteCode, but the request goes to getBindInviteCode.
        return ApiHelper.INSTANCE.getInstance().getBindInviteCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.onSuccess(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /***
     * 增加视频分享次数
     */
    public static Disposable executeAddVideoShareCount(String videoId, CommonApiRequestCallBack commonApiRequestCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("videoId", videoId);
        // Only the videoId is sent; whatever the server returns as data goes to onSuccess.
        return ApiHelper.INSTANCE.getInstance().getVideoShareCount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.onSuccess(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /***
     * 记录分享明细
     */
    public static void executeShareDetailAdd(String shareForm, String shareObjId, ShareDomain.ShareModuleType share_type, String memberShareDataId, CommonApiRequestCallBack commonApiRequestCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("shareForm", shareForm);
        map.put("shareObjId", shareObjId);
        // Maps the five known module types to their request strings; any other value, including
        // null, sends an empty string.
        map.put("shareType", share_type == ShareDomain.ShareModuleType.ALBUM ? "album" :
                share_type == ShareDomain.ShareModuleType.COURSE ? "course" :
                        share_type == ShareDomain.ShareModuleType.VIDEO ? "video" :
                                share_type == ShareDomain.ShareModuleType.TEAM ? "team" :
                                        share_type == ShareDomain.ShareModuleType.VOTEVIDEO ? "votevideo" : "");
        map.put("memberShareDataId", memberShareDataId);

        // The Disposable is not returned, so the caller cannot cancel this request.
        ApiHelper.INSTANCE.getInstance().getAddShareDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.onSuccess(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * 请求微信小程序信息
     */
    public static Disposable executeWxProgram(String id, CommonApiRequestCallBack commonApiRequestCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        return ApiHelper.INSTANCE.getInstance().getWxProgram(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.onSuccess(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /***
     * 绑定分享来源
     */
    public static void executeMemberBinding(String memberShareDataId, CommonApiRequestCallBack commonApiRequestCallBack) {
        // With no logged-in user or an empty id, the method logs and returns without sending a
        // request or calling the callback; the login flows call it only after setUserDomain.
        if (MyViewTool.getUserDomain() == null || TextUtils.isEmpty(memberShareDataId)) {
            Logger.e("YiBai", "======" + MyViewTool.getUserDomain());
            return;
        }
        // The map holds Object values here, unlike the String maps in the other helpers.
        Map<String, Object> map = new HashMap<>();
        map.put("memberShareDataId", memberShareDataId);

        ApiHelper.INSTANCE.getInstance().getMemberBinding(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    // 登录流程调用时不传回调
                    if (commonApiRequestCallBack == null) {
                        // When the callback is null, the response is ignored whatever its code.
                        return;
                    }
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.onSuccess(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    /**
     * 注销
     */
    public static Disposable executeLoginOut(CommonApiRequestCallBack commonApiRequestCallBack) {
        // No parameters are sent; local user data is not cleared here, and the result only goes to
        // the callback.
        return ApiHelper.INSTANCE.getInstance().loginOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domain -> {
                    if (domain.code != BaseHR.HTTP_OK) {
                        commonApiRequestCallBack.onFailed(domain);
                    } else {
                        commonApiRequestCallBack.onSuccess(domain.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }


    /**
     * 对外公开请求返回的接口
     */
    public static abstract class RequestCallBackWeather<T> {
        /**
         * Callback type used by the weather, geocoding and JSON helpers; the geocoding and JSON
         * helpers call only onSuccess.
         */
        public abstract void onSuccess(T data);

        public abstract void onFailed(BaseHR data);
    }
}

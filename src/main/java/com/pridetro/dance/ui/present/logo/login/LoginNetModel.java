/*
 * Sends the login-related network requests and reports each outcome to a callback on the Android
 * main thread. Each login entry point first adds the push registration id to the caller's
 * parameter map and sends the request through the secret API client. It then stores the returned
 * token, tries an IM login, and fetches the current member before handing the result to the
 * callback. For third-party logins, replies carrying the bind-phone code go to
 * LoginPresent.onSuccessNeedBind, and other codes go to onSysError. The code request reports
 * success with a null payload, which the presenter reads as a sent code.
 */
package com.pridetro.dance.ui.present.logo.login;

import android.text.TextUtils;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.comm.util.CommonApiUtils;
import com.pridetro.dance.comm.util.GsonUtil;
import com.pridetro.dance.db.CommDBDAO;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.http.SimpleDataObserver;
import com.pridetro.dance.login.bean.resp.LoginResp;
import com.pridetro.dance.utils.EMUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LoginNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack baseAdd, Map<String, String> params) {
        return null;
    }

    /**
     * Requests a code for the mobile number in data[0]. Further arguments are ignored, and an
     * empty array throws ArrayIndexOutOfBoundsException before any request is made. Subscription
     * happens on the io scheduler and results arrive on the main thread. The four consumers handle
     * the result, the error, completion and subscription in that order.
     */
    public Disposable getCodeExecute(final LoadTaskCallBack baseAdd, String... data) {
        return ApiHelper.INSTANCE.getInstance()
                .sendmsg(data[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {

                    if (hr.code == BaseHR.HTTP_OK) {
                        // Passing null is the signal that LoginPresent.onSuccess turns into
                        // resultGetCode rather than resultLogin.
                        baseAdd.onSuccess(null);
                    } else {
                        baseAdd.onSysError(hr);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(baseAdd), ApiHelper.INSTANCE.FinishConsumer(baseAdd)
                        , ApiHelper.INSTANCE.StartConsumer(baseAdd));
    }

    public Disposable thirdLoginExecute2(final LoginPresent baseAdd, Map<String, String> params) {
        String registrationId = MyViewTool.getRegisterId();
        // The id is written into the caller's own map, so the caller sees the extra key
        // afterwards. An empty or null id adds nothing.
        if (!TextUtils.isEmpty(registrationId)) {
            params.put("registrationId", registrationId);
        }
        Logger.e("LHF", "thirdLoginExecute2 registrationId = " + params);

        return ApiHelper.INSTANCE.getInstanceSecret()
                .thirdLogin2(CommonApiUtils.buildLoginParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleDataObserver<LoginResp>() { //订阅者
                    @Override
                    public void onSuccess(LoginResp data) {
                        BaseHR hr = null;
                        if (data.getCode() == BaseHR.HTTP_OK) {
                            // GsonUtil converts the untyped data payload into a UserDomain. If the
                            // payload is missing, the null checks below skip the token and IM
                            // steps, but the member request still goes out.
                            UserDomain userDomain = GsonUtil.toDomain(data.getData(), UserDomain.class);
                            if (userDomain != null) {
                                // The token is stored before getCurrentMember is issued at the end
                                // of this branch.
                                Config.setTOKEN(userDomain.token);
                            }
                            try {
                                if (userDomain != null) {
                                    if (!TextUtils.isEmpty(userDomain.imToken)) {
                                        // memberId is treated as numeric text and normalised to an
                                        // integer string: "1024.0" becomes 1024 and then "1024". A
                                        // non-numeric id or any IM failure is swallowed, so the
                                        // member request below still runs.
                                        EMUtils.loginWithToken((int) Double.parseDouble(userDomain.memberId) + "",
                                                userDomain.imToken);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            getCurrentMember(baseAdd);
                        } else if (data.getCode() == BaseHR.HTTP_NEED_BIND_PHONE) {
                            hr = new BaseHR(data.getCode(), data.getMessage());
                            // Concatenation turns the payload into text, so a null payload becomes
                            // the string "null".
                            hr.data = data.getData() + "";
                            baseAdd.onSuccessNeedBind(hr);
                        } else {
                            hr = new BaseHR(data.getCode(), data.getMessage());
                            // Every other code goes to onSysError with the server's message.
                            baseAdd.onSysError(hr);
                        }

                    }

                    // A 201 can also arrive here. It is routed to the same bind-phone path as in
                    // onSuccess, and data is cast to LoginResp for that. Any other code, or a
                    // network error, is reported as a system error.
                    @Override
                    public void onFailed(int errCode, String errMsg, Object data) {
                        LoginResp resp = (LoginResp) data;
                        Logger.e("LHF", "这里是第三方登录开始失败 errCode = " + errCode +"; msg = "+resp);
                        if (errCode == BaseHR.HTTP_NEED_BIND_PHONE) {
                            BaseHR hr = new BaseHR(errCode, errMsg);
                            hr.data = resp.getData() + "";
                            baseAdd.onSuccessNeedBind(hr);
                        } else {
                            baseAdd.onSysError(new BaseHR(errCode, errMsg));
                        }
                    }
                });
    }


    /**
     * Fetches the logged-in member and dispatches by code. OK passes the raw data to onSuccess,
     * the bind-phone code passes the whole response to onSuccessNeedBind, and anything else goes
     * to onSysError.
     */
    public void getCurrentMember(final LoginPresent baseAdd) {
        ApiHelper.INSTANCE.getInstanceSecret()
                .getCurrentMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(member -> {
                    if (member.code == BaseHR.HTTP_OK) {
                        UserDomain userDomain = GsonUtil.toDomain(member.data, UserDomain.class);
                        baseAdd.onSuccess(member.data);
                    } else if (member.code == BaseHR.HTTP_NEED_BIND_PHONE) {
                        baseAdd.onSuccessNeedBind(member);
                    } else {
                        baseAdd.onSysError(member);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(baseAdd), ApiHelper.INSTANCE.FinishConsumer(baseAdd)
                        , ApiHelper.INSTANCE.StartConsumer(baseAdd));

    }


    /**
     * Single-chain variant of the third-party login. flatMap turns the login reply into either the
     * member request or an immediate result. The subscriber below therefore sees a BaseHR from
     * whichever branch was taken, and the returned Disposable covers both requests.
     */
    public Disposable thirdLoginExecute(final LoginPresent baseAdd, Map<String, String> params) {
        String registrationId = MyViewTool.getRegisterId();
        if (!TextUtils.isEmpty(registrationId)) {
            params.put("registrationId", registrationId);
        }
        Logger.e("LHF", "这里是第三方登录-----------");
        return ApiHelper.INSTANCE.getInstanceSecret()
                .thirdLogin(CommonApiUtils.buildLoginParams(params))
                .flatMap(new Function<Object, ObservableSource<BaseHR<UserDomain>>>() {
                    @Override
                    public ObservableSource<BaseHR<UserDomain>> apply(@NonNull Object data) throws Exception {
                        Logger.e("LHF", "这里是第三方登录进入-----------" + data);

                        // The reply arrives untyped and is re-read as a BaseHR so that its code
                        // can be checked.
                        BaseHR hr = GsonUtil.toDomain(data, BaseHR.class);
                        Logger.e("LHF", "这里是第三方登录======-----------" + hr);
                        if (hr.code == BaseHR.HTTP_OK) {
                            UserDomain userDomain = GsonUtil.toDomain(hr.data, UserDomain.class);
                            Config.setTOKEN(userDomain.token);
                            Logger.e("LHF", " thirdLoginExecute 环信imToken= " + userDomain.imToken);
                            if (userDomain != null) {
                                try {
                                    if (!TextUtils.isEmpty(userDomain.imToken)) {
                                        // Here memberId is passed as received, without the numeric
                                        // normalisation used in thirdLoginExecute2.
                                        EMUtils.loginWithToken(userDomain.memberId, userDomain.imToken);
                                    }
                                } catch (Exception e) {
                                }

                            }
                            return ApiHelper.INSTANCE.getInstanceSecret()
                                    .getCurrentMember();
                        } else if (hr.code == BaseHR.HTTP_NEED_BIND_PHONE) {
                            // The bind-phone reply passes through unchanged, so its data reaches
                            // onSuccessNeedBind.
                            return Observable.just(hr);
                        }
                        // Any other code is rewritten to HTTP_LOAD_USER_FAILD, keeping only the
                        // server's message.
                        return Observable.just(new BaseHR(BaseHR.HTTP_LOAD_USER_FAILD, hr.message));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    if (hr.code == BaseHR.HTTP_OK) {
                        baseAdd.onSuccess(hr.data);
                    } else if (hr.code == BaseHR.HTTP_NEED_BIND_PHONE) {
                        baseAdd.onSuccessNeedBind(hr);
                    } else {
                        baseAdd.onSysError(hr);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Logger.e("LHF", "这里是第三方登录 错误 = " + e.getMessage());
                        // After logging, error handling is handed to the shared ApiHelper
                        // consumer, so failures here are reported the same way as in the other
                        // requests.
                        ApiHelper.INSTANCE.ThrowableConsumer(baseAdd).accept(e);
                    }
                });
    }


    /**
     * Account login. On an OK reply the token is saved, an IM login is attempted, and the chain
     * switches to the member request. Any other reply passes through unchanged.
     */
    public Disposable loginExecute(final LoadTaskCallBack baseAdd, Map<String, String> params) {
        String registrationId = MyViewTool.getRegisterId();
        if (!TextUtils.isEmpty(registrationId)) {
            params.put("registrationId", registrationId);
        }
        Logger.e("LHF", "loginExecute registrationId = " + params);
        return ApiHelper.INSTANCE.getInstanceSecret()
                .login(CommonApiUtils.buildLoginParams(params))
                .flatMap(new Function<BaseHR<UserDomain>, ObservableSource<BaseHR<UserDomain>>>() {
                    @Override
                    public ObservableSource<BaseHR<UserDomain>> apply(@NonNull BaseHR<UserDomain> userDomainBaseHR) throws Exception {
                        if (userDomainBaseHR.code == BaseHR.HTTP_OK) {
                            Config.setTOKEN(userDomainBaseHR.data.token);
                            try {

                                // IM login errors are swallowed so that they never stop the member
                                // request.
                                EMUtils.loginWithToken(userDomainBaseHR.data.memberId, userDomainBaseHR.data.imToken);
                            } catch (Exception e) {
                            }
                            return ApiHelper.INSTANCE.getInstanceSecret()
                                    .getCurrentMember();
                        }
                        return Observable.just(userDomainBaseHR);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {

                    // Codes here come from either the login reply or the member request.
                    // HTTP_LOAD_USER_FAILD only reports the error. Any other non-OK code first
                    // removes the stored user through CommDBDAO.
                    if (hr.code == BaseHR.HTTP_OK) {
                        baseAdd.onSuccess(hr.data);
                    } else if (BaseHR.HTTP_LOAD_USER_FAILD == hr.code) {
                        baseAdd.onSysError(hr);
                    } else {
                        CommDBDAO.getInstance().delUser();
                        baseAdd.onSysError(hr);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(baseAdd), ApiHelper.INSTANCE.FinishConsumer(baseAdd), ApiHelper.INSTANCE.StartConsumer(baseAdd));
    }

}

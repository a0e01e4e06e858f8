/*
 * Presenter for the login screen: it starts requests on LoginNetModel and receives their results
 * as the LoadTaskCallBack, forwarding them to the bound view. bindTaskAndView must run before any
 * request method, since those call netTask directly, and the task must be a LoginNetModel or the
 * cast throws. Each request's Disposable is collected and disposed in onDestroy, which also drops
 * the view so later callbacks do nothing. The thirdLogin flag records which kind of login ran
 * last.
 */
package com.pridetro.dance.ui.present.logo.login;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.profile.UserDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginPresent implements LoginContract.Presenter, LoadTaskCallBack<UserDomain> {

    public static int TYPE_WX = 1; // 微信登录
    public static int TYPE_QQ = 2;  // QQ登录
    public static int TYPE_SINA = 3; // 新浪登录
    protected LoginNetModel netTask;
    protected LoginContract.NetView addview;
    public List<Disposable> disposables = new ArrayList<>();
    private boolean thirdLogin = false;

    @Override
    public void onSuccess(UserDomain data) {
        if (addview != null) {
            // A null payload comes from LoginNetModel.getCodeExecute and means the code was sent.
            if (data != null) {
                addview.resultLogin(data);
            } else {
                addview.resultGetCode();
            }
            addview.hideProgress();
        }
    }

    public void onSuccessNeedBind(BaseHR hr) {
        if (addview != null) {
            // Prefixing with an empty string turns a null payload into "null" instead of throwing.
            addview.resultBindPhone("" + hr.data);
            addview.hideProgress();
        }
    }

    @Override
    public void onFinish() {
        if (addview != null) {
            addview.hideProgress();
        }
    }

    @Override
    public void onFailed() {
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    @Override
    public void onSysError(BaseHR hr) {
        if (addview != null) {
            // During a third-party login, a zero code goes to the bind-phone screen with the
            // payload's text instead of an API error. hr.data must then be non-null.
            if (thirdLogin && hr.code == 0) {
                addview.resultBindPhone(hr.data.toString());
            } else {
                addview.apiError(hr);
            }

        }
    }

    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
        }
    }

    @Override
    public void bindTaskAndView(NetTaskModel task, LoginContract.NetView view) {
        netTask = (LoginNetModel) task;
        addview = view;
    }

    @Override
    public void onDestroy() {
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();

        addview = null;

        netTask = null;
    }

    @Override
    public void getMobileCode(String mobile) {
        Disposable dis = netTask.getCodeExecute(this, mobile);
        disposables.add(dis);
    }

    @Override
    public void login(Map<String, String> params) {
        thirdLogin = false;
        Disposable dis = netTask.loginExecute(this, params);
        disposables.add(dis);
    }

    @Override
    public void thirdLogin(Map<String, String> params) {
        thirdLogin = true;
        Disposable dis = netTask.thirdLoginExecute2(this, params);
        disposables.add(dis);
    }

}

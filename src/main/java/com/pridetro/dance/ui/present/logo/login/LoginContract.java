/*
 * Defines the login screen's contract. The view receives a logged-in user, a signal that a code
 * was sent, or a bind-phone payload. The presenter starts a code request, a login or a third-party
 * login.
 */
package com.pridetro.dance.ui.present.logo.login;

import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.Map;

public class LoginContract {
    public interface NetView extends BaseNetView {
        void resultLogin(UserDomain data);

        void resultGetCode();

        void resultBindPhone(String data); // 第三方登录需要绑定手机号
    }

    public interface Presenter extends BasePresenter<NetView> {
        void getMobileCode(String mobile);

        void login(Map<String, String> params);

        void thirdLogin(Map<String, String> params);
    }

}

/*
 * Contract between the splash screen's view and its presenter: the presenter requests app init
 * data, a token refresh and video categories, and each result comes back through the matching view
 * callback.
 */
package com.pridetro.dance.ui.present.logo.splash;

import com.pridetro.dance.domain.home.InitDomain;
import com.pridetro.dance.domain.home.VideoCategoryDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class SplashContract {

    public interface NetView extends BaseNetView {
        void resultInit(InitDomain init);
        void resultCategoryDomain(List<VideoCategoryDomain> videoCategoryDomains);
        void resultSuccess();

        void resultUpdateTokenSuccess();
    }

    public interface Presenter extends BasePresenter<NetView> {
        void requestInit(Long versionCode,String versionText);
        void requestUpdateToken();
        void requestData();
    }

}

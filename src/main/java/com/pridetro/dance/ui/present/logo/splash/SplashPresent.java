/*
 * Presenter for the splash screen that passes each request to SplashNetModel and turns network
 * callbacks into view updates. bindTaskAndView must run before any request, because the request
 * methods call netTask directly. Every Disposable they get back is kept in one list. onDestroy
 * disposes those subscriptions and drops the view and model references, after which the view
 * callbacks do nothing through their null checks.
 */
package com.pridetro.dance.ui.present.logo.splash;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.CategoryHRDomain;
import com.pridetro.dance.domain.home.VideoCategoryDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashPresent implements SplashContract.Presenter , LoadTaskCallBack<CategoryHRDomain> {

    protected SplashNetModel netTask;
    protected SplashContract.NetView addview;
    /**
     * Holds the subscriptions started by the request methods so that onDestroy can cancel any that
     * are still running.
     */
    protected List<Disposable> disposables = new ArrayList<>();

    public SplashPresent() {
    }

    public void onSuccessCategory() {
    }

    public void onSuccessLuanch(BaseDataList<VideoCategoryDomain> result) {
    }

    public void onSuccessToken() {
        if (addview != null) {
            addview.resultUpdateTokenSuccess();
        }
    }

    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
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
            addview.apiError(hr);
        }
    }

    public void onErrorReload() {
        if (addview != null) {
            addview.error();
        }
    }

    @Override
    public void onSuccess(CategoryHRDomain categoryDomain) {

    }

    @Override
    public void requestInit(Long versionCode,String versionText) {

        Map<String, String> paramsMap = new HashMap<>();

        // versionCode becomes text through string concatenation, so 12 is sent as "12" and a null
        // Long is sent as "null" instead of throwing.
        paramsMap.put("versionText", versionText);
        paramsMap.put("system",  "2");
        paramsMap.put("versionCode", versionCode +"" );

        Disposable disposable = netTask.executeInit(this, paramsMap);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }
    @Override
    public void requestUpdateToken() {
        disposables.add(netTask.executeRefreshToken(this));
    }


    @Override
    public void requestData() {
        Disposable disposable = netTask.executeCategory(this);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }


    @Override
    public void bindTaskAndView(NetTaskModel netTask, SplashContract.NetView addview) {
        // The cast throws ClassCastException for any other NetTaskModel, because the request
        // methods need SplashNetModel's own execute methods.
        this.netTask = (SplashNetModel) netTask;
        this.addview = addview;
    }


    @Override
    public void onDestroy() {

        // Entries that are already disposed are skipped, and the list is then cleared so that a
        // second onDestroy has nothing to dispose.
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();

        // With addview null, any callback that still arrives falls through the null checks instead
        // of touching the released view.
        addview = null;
        netTask = null;
    }
}

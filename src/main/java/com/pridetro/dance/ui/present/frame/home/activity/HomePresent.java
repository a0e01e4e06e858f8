/*
 * Presents the home tab list. requestTabList sends its key through HomeNetModel with this object
 * as callback, and the callbacks forward results, errors and progress to the view while it is
 * attached.
 */
package com.pridetro.dance.ui.present.frame.home.activity;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.HomeVideoTabDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePresent implements HomeContract.Presenter, LoadTaskCallBack<List<HomeVideoTabDomain>> {

    protected HomeContract.NetView addview;
    protected HomeNetModel netTask;
    public List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onSuccess(List<HomeVideoTabDomain> list) {
        if (addview != null) {
            addview.resultTabList(list);
        }
    }


    /**
     * Unlike the enrollment presenter, the finish callback here hides the progress indicator.
     */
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

    /**
     * A server error shows the error, hides progress and then triggers a reload on the view, in
     * that order.
     */
    @Override
    public void onSysError(BaseHR hr) {
        if (addview != null) {
            addview.apiError(hr);
            addview.hideProgress();
            onReload();
        }
    }

    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
        }
    }

    @Override
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }


    @Override
    public void bindTaskAndView(NetTaskModel task, HomeContract.NetView view) {
        netTask = (HomeNetModel) task;
        addview = view;
    }

    @Override
    public void onDestroy() {
        // Cancels every subscription still running, then nulls the references so late callbacks
        // fall through the null checks.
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
    public void requestTabList(String type) {
        Map<String, String> parmas = new HashMap<>();
        // The caller's id is sent under the key dictType. A presenter that is unbound or destroyed
        // has a null netTask here and throws.
        parmas.put("dictType", type);
        Disposable d = netTask.execute(this, parmas);
        disposables.add(d);
    }


}

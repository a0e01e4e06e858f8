/*
 * Presenter for the list screen. requestCarefullyChosenList and requestCarefullyChosenBanner build
 * parameter maps, start calls through the bound CarefullyChosenNetModel and keep each Disposable.
 * Replies come back through the success, error, start and finish methods, which forward to the
 * view only while addview is set. bindTaskAndView must be called first, and onDestroy cancels
 * pending calls and detaches view and model.
 */
package com.pridetro.dance.ui.present.frame.home.activity;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.BannerDomain;
import com.pridetro.dance.domain.home.activity.HomeCarefullyChosenDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarefullyChosenPresent implements CarefullyChosenContract.Presenter, LoadTaskCallBack<List<HomeCarefullyChosenDomain>> {

    protected CarefullyChosenContract.NetView addview;
    protected CarefullyChosenNetModel netTask;
    public List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onSuccess(List<HomeCarefullyChosenDomain> data) {
        if (addview != null) {
            addview.resultList(data);
        }
    }

    public void onSuccessBanner(BaseDataList<BannerDomain> data) {
        if (addview != null) {
            // Only the rows of the banner wrapper reach the view, so data must be non-null here.
            addview.resultBanner(data.rows);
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
    public void onSysError(BaseHR detail) {
        if (addview != null) {
            addview.apiError(detail);
            // Every non-OK reply also triggers a reload request on the view.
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
    public void bindTaskAndView(NetTaskModel netTask, CarefullyChosenContract.NetView mainView) {
        // Requires the concrete CarefullyChosenNetModel; any other model makes this cast throw
        // ClassCastException.
        this.netTask = (CarefullyChosenNetModel) netTask;
        this.addview = mainView;
    }

    @Override
    public void onDestroy() {
        // Pending calls are disposed before addview is cleared, so no reply arrives after
        // detaching.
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
    public void requestCarefullyChosenList(int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        // pageNum is sent as text, e.g. 2 as "2", with the page size fixed at ten.
        map.put("pageNum", pageNum + "");
        Disposable disposable = netTask.execute(this, map);
        disposables.add(disposable);

    }

    @Override
    public void requestCarefullyChosenBanner() {
        Map<String, String> map = new HashMap<>();
        // The banner id value is fixed, so this request takes no arguments.
        map.put("bannerId", "1,4");
        Disposable disposable = netTask.executeBanner(this, map);
        disposables.add(disposable);
    }

}

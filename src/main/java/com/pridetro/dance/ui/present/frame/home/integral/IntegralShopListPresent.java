/*
 * Drives the integral shop screen. Each request method builds its parameters, passes itself to
 * IntegralShopListNetModel and stores the returned Disposable. The net model later calls the
 * success, error, reload, start and finish methods on the main thread, and these forward to the
 * bound view. bindTaskAndView must run before any request, because the request methods dereference
 * netTask; onDestroy cancels pending calls and unbinds both sides.
 */
package com.pridetro.dance.ui.present.frame.home.integral;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.IntegralShopDomain;
import com.pridetro.dance.domain.home.TaskDataDomain;
import com.pridetro.dance.domain.home.profile.MyReviewsDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralShopListPresent implements IntegralShopListContract.Presenter,
        LoadTaskCallBack<BaseDataList<MyReviewsDomain>> {
    /**
     * Null before binding and after onDestroy.
     */
    protected IntegralShopListContract.NetView addview;
    protected IntegralShopListNetModel netTask;
    /**
     * Each request adds its Disposable here, and the list is emptied only in onDestroy, so it
     * holds every request made since binding.
     */
    public List<Disposable> disposables = new ArrayList<>();

    /**
     * Called by executeProductList only for an OK response. All four onSuccess methods pass the
     * result to the view first and then hide progress.
     */
    public void onSuccessProductList(Map<String, List<IntegralShopDomain>> list) {
        if (addview != null) {
            addview.resultProductList(list);
        }
        addview.hideProgress();
    }

    public void onSuccessTaskList(TaskDataDomain info) {
        if (addview != null) {
            addview.resultTaskList(info);
        }
        addview.hideProgress();
    }

    public void onSuccessAllScore(int data) {
        if (addview != null) {
            addview.resultAllScore(data);
        }
        addview.hideProgress();
    }

    public void onSuccessTaskReceiveCoins(int data) {
        if (addview != null) {
            addview.resultTaskReceiveCoins(data);
        }
        addview.hideProgress();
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

    /**
     * Only reports the error; the net model calls onReload right after, so the view gets apiError
     * and then reload.
     */
    @Override
    public void onSysError(BaseHR hr) {
        if (addview != null) {
            addview.apiError(hr);
        }
    }

    @Override
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
        }
    }

    @Override
    public void onSuccess(BaseDataList<MyReviewsDomain> data) {

    }

    @Override
    public void bindTaskAndView(NetTaskModel netTaskModel, IntegralShopListContract.NetView view) {
        // The cast ties this presenter to IntegralShopListNetModel; any other NetTaskModel throws
        // ClassCastException here.
        netTask = (IntegralShopListNetModel) netTaskModel;
        this.addview = view;
    }

    @Override
    public void onDestroy() {
        // Disposing pending requests stops their callbacks, which matters because addview and
        // netTask are set to null just after.
        for (Disposable d : disposables) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }

    @Override
    public void requestProductList() {
        Map<String, String> map = new HashMap<>();
        disposables.add(netTask.executeProductList(this, map));
    }

    @Override
    public void requestTaskList() {
        Map<String, String> map = new HashMap<>();
        disposables.add(netTask.executeTaskList(this, map));
    }

    @Override
    public void requestAllScore() {
        disposables.add(netTask.executeAllScore(this));
    }

    @Override
    public void requestTaskReceiveCoins(String mldTaskId) {
        Map<String, String> param = new HashMap<>();
        // The id is put under the key mldTaskId as given, with no null or empty check.
        param.put("mldTaskId", mldTaskId);
        disposables.add(netTask.executeTaskReceiveCoins(this, param));
    }
}

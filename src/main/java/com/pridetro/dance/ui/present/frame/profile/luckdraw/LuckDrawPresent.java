/*
 * Sends a draw for one activity and forwards the outcome to the bound view. requestDraw puts the
 * id into the activeInfoId parameter and calls LuckDrawNetModel.executeLuckDraw with itself as the
 * callback. Progress, errors and reload prompts then come back through the LoadTaskCallBack
 * methods, and the result comes back through onSuccessLuckDraw. bindTaskAndView must run first,
 * and onDestroy cancels pending draws and unbinds.
 */
package com.pridetro.dance.ui.present.frame.profile.luckdraw;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.profile.LuckDrawResultDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuckDrawPresent implements LuckDrawContract.Presenter, LoadTaskCallBack<BaseDataList<LuckDrawResultDomain>> {

    /**
     * Holds each request's Disposable so that onDestroy can cancel any draw still in flight.
     */
    public List<Disposable> disposables = new ArrayList<>();
    protected LuckDrawNetModel netTask;
    protected LuckDrawContract.NetView addview;

    @Override
    public void onSuccess(BaseDataList<LuckDrawResultDomain> data) {

    }

    /**
     * Receives the unwrapped draw result from LuckDrawNetModel on the main thread.
     */
    public void onSuccessLuckDraw(LuckDrawResultDomain data) {
        addview.resultDraw(data);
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
    public void onSysError(BaseHR data) {
        if (addview != null) { addview.apiError(data); }
    }

    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
        }
    }

    @Override
    public void bindTaskAndView(NetTaskModel task, LuckDrawContract.NetView view) {
        netTask = (LuckDrawNetModel) task;
        this.addview = view;
    }

    @Override
    public void onDestroy() {
        for (Disposable dis : disposables) {
            if (!dis.isDisposed()) {
                dis.dispose();
            }
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }

    private int pageIndex=1;

    @Override
    public void requestDraw(int activityId) {
        Map<String, String> map = new HashMap<>();
        // The id is sent as its decimal string, so 42 becomes "42".
        map.put("activeInfoId",""+activityId);
        disposables.add(netTask.executeLuckDraw(this,map));
    }
}

/*
 * Presenter for the detail screen. Each request method builds a parameter map, hands it to the
 * bound CarefullyChosenDetailNetModel and keeps the returned Disposable in disposables. The net
 * model calls back into the success, error, start and finish methods here, which forward to the
 * view only while addview is set. bindTaskAndView must run before any request. onDestroy cancels
 * outstanding calls and detaches both view and model, after which a request would find netTask
 * null.
 */
package com.pridetro.dance.ui.present.frame.home.activity;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.VideoDomain;
import com.pridetro.dance.domain.home.activity.CarefullyChosenDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精心选择详情
 */
public class CarefullyChosenDetailPresent implements CarefullyChosenDetailContract.Presenter, LoadTaskCallBack<List<VideoDomain>> {

    /**
     * Null before bindTaskAndView and after onDestroy; the callbacks in this class check it, so a
     * reply arriving while it is null is dropped.
     */
    protected CarefullyChosenDetailContract.NetView addview;
    protected CarefullyChosenDetailNetModel        netTask;
    /**
     * Grows by one entry per request and is emptied only in onDestroy.
     */
    public    List<Disposable>                     disposables = new ArrayList<>();

    @Override
    public void onSuccess(List<VideoDomain> data) {
        if (addview != null) {
            addview.resultList(data);
        }
    }

    public void onSuccessDetail(CarefullyChosenDomain data) {
        if (addview != null) {
            addview.resultDetail(data);
        }
    }

    public void onSuccessLike(boolean isLike, String msg) {
        if (addview != null) {
            addview.resultLikeSuccess(isLike, msg);
        }
    }

    public void onSuccessFocus(String id) {
        if (addview != null) {
            addview.resultAddFocus(id);
            // Progress is hidden here as well as in onFinish, so the indicator clears as soon as
            // the focus id arrives.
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
    public void onSysError(BaseHR detail) {
        if (addview != null) {
            addview.apiError(detail);
            // After the error is reported the view is also asked to reload, so every non-OK reply
            // routed here ends in reload().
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
    public void bindTaskAndView(NetTaskModel netTask, CarefullyChosenDetailContract.NetView mainView) {
        // The cast requires the concrete detail net model; passing any other NetTaskModel throws
        // ClassCastException.
        this.netTask = (CarefullyChosenDetailNetModel) netTask;
        this.addview = mainView;
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before addview is cleared, so no pending reply is delivered
        // into a detached presenter.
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
    public void requestList(String boutiqueModuleId, int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("boutiqueModuleId", boutiqueModuleId);
        // pageNum is sent as text, e.g. 3 becomes "3", and the page size is fixed at ten.
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "10");
        Disposable disposable = netTask.execute(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestDetail(String boutiqueModuleId) {
        Map<String, String> map = new HashMap<>();
        map.put("boutiqueModuleId", boutiqueModuleId);
        Disposable disposable = netTask.executeDetail(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestLikeCarefullyChosen(String boutiqueModuleId, int isLike) {
        Map<String, Object> map = new HashMap<>();
        map.put("boutiqueModuleId", boutiqueModuleId);
        map.put("isLike", isLike);
        Disposable disposable = netTask.executeLikeCarefullyChosen(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestLike(boolean isAdd, String videoId) {
        // Both directions send the same single videoId parameter; only the endpoint differs.
        Map<String, String> map = new HashMap(5);
        map.put("videoId", videoId);
        if (isAdd) {
            disposables.add(netTask.executeLike(this, map));
        } else {
            disposables.add(netTask.executeLikeDel(this, map));
        }
    }

    @Override
    public void requestAddFou(String focusType, String objectId) {
        Map<String, String> map = new HashMap<>();
        map.put("focusType", focusType);
        map.put("objectId", objectId);
        disposables.add(netTask.executeAddFocus(this, map));
    }

    @Override
    public void requestRemoveFou(String memberFocusId) {
        Map<String, String> map = new HashMap<>();
        map.put("memberFocusId", memberFocusId);
    }
}

/*
 * Drives the cash-out screen. requestCashOut and requestCashOutAuthor build parameter maps, start
 * calls on CashOutNetModel and store each Disposable. The net model then calls back into this
 * class to update the view. Every view callback checks that a view is bound, because onDestroy
 * disposes pending calls and clears both the view and the model.
 */
package com.pridetro.dance.ui.present.frame.profile.wallet;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashOutPresent implements CashOutContract.Presenter, LoadTaskCallBack<BaseHR> {

    protected CashOutNetModel netTask;
    protected CashOutContract.NetView addview;

    public List<Disposable> disposables = new ArrayList<>();

    /**
     * Receives the whole cash-out response from the net model's execute, not just its data.
     */
    @Override
    public void onSuccess(BaseHR baseHR) {
        if (addview != null) addview.resultCashOut(baseHR);

    }


    @Override
    public void onFinish() {
        if (addview != null) this.addview.hideProgress();
    }

    @Override
    public void onFailed() {
        // A thrown error both shows the error state and hides progress, because RxJava does not
        // run the completion handler after an error.
        if (addview != null) {
            this.addview.error();
            this.addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR baseHR) {
        if (addview != null) {
            this.addview.apiError(baseHR);
            onReload();
        }
    }

    /**
     * Used by the authorization call so that its errors reach errorCashOut instead of apiError;
     * like onSysError, it then asks the view to reload.
     */
    public void onSysErrorCashOut(BaseHR baseHR) {
        if (addview != null) {
            this.addview.errorCashOut(baseHR);
            onReload();
        }
    }

    @Override
    public void onStart() {
        if (addview != null) this.addview.showProgress();
    }

    @Override
    public void onReload() {
        if (addview != null) this.addview.reload();
    }

    @Override
    public void bindTaskAndView(NetTaskModel netTask, CashOutContract.NetView addview) {
        this.netTask = (CashOutNetModel) netTask;
        this.addview = addview;
    }

    @Override
    public void onDestroy() {
        for(Disposable disposable: disposables){
            if(!disposable.isDisposed()) disposable.dispose();
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }

    @Override
    public void requestCashOut(String money) {
        Map<String,String> map = new HashMap<>(5);
        map.put("money",money);
        // The member id is read from MyViewTool's stored user domain at the moment of the request.
        map.put("memberId", MyViewTool.getUserDomain().memberId);
        Disposable disposable = netTask.execute(this,map);
        disposables.add(disposable);
    }

    @Override
    public void requestCashOutAuthor(String code) {
        Map<String,String> map = new HashMap<>(5);
        map.put("code",code);
        Disposable disposable = netTask.executeCashOut(this,map);
        disposables.add(disposable);
    }
}

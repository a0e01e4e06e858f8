/*
 * Runs the message tab's requests and passes their results to its view. bindTaskAndView supplies
 * the network model and the view. getListNew and requestAllReadMsg start calls on that model with
 * this object as the callback, and the callback methods forward results, errors and progress to
 * the view. Every call's Disposable is kept so onDestroy can cancel whatever is still running
 * before it nulls the view and the model. Each callback checks the view for null, so responses
 * that arrive after onDestroy are dropped.
 */
package com.pridetro.dance.ui.present.frame.msg;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.msg.MsgTabDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgTabPresent implements MsgTabContract.Presenter,LoadTaskCallBack<List<MsgTabDomain>> {
    protected MsgTabNetModel netTask;
    public MsgTabContract.NetView addview;


    protected List<Disposable> disposables = new ArrayList<>();
    private int pageIndex = 1;

    @Override
    public void onSuccess(List<MsgTabDomain> result) {
        if (addview != null) {
            // Progress is hidden even when the result is null, but only a non-null list reaches
            // the view.
            if (result != null) {
                addview.resultListNew(result);
            }
            addview.hideProgress();
        }
    }

    @Override
    public void onFinish() {
        if (addview != null){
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
    public void onSysError(BaseHR hr) {
        if (addview != null) {
            addview.apiError(hr);
            // A server-side error both reports the response and asks the view to reload through
            // onReload.
            onReload();
        }
    }



    public void onSysBannerError(BaseHR hr) {
        if (addview != null) {
            addview.apiError(hr);
        }
    }


    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
        }
    }

    private String mySearch = "";


    @Override
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    @Override
    public void bindTaskAndView(NetTaskModel netTask, MsgTabContract.NetView view) {
        // Throws ClassCastException unless the model is a MsgTabNetModel; this must run before any
        // request method, because those dereference netTask.
        this.netTask = (MsgTabNetModel) netTask;
        this.addview = view;
    }

    @Override
    public void onDestroy() {
        for (Disposable sub : disposables) {
            if (!sub.isDisposed()) {
                sub.dispose();
            }
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }

    @Override
    public void getListNew() {
        // Each fresh load restarts at page 1 with 10 rows per page.
        pageIndex = 1;

        Map<String, String> param = new HashMap<>(5);
        param.put("pageNum", pageIndex + "");
        param.put("pageSize", "10");
        Disposable record = netTask.execute(this, param);
        disposables.add(record);
    }

    @Override
    public void requestAllReadMsg() {
        Map<String, String> param = new HashMap<>();
        param.put("memberId", MyViewTool.getUserDomain().memberId);
        param.put("sumId","40499");
        Disposable record = netTask.executeAllReadMsg(this, param);
        disposables.add(record);
    }

    @Override
    public void getListMore() {

    }
}

/*
 * Connects the profile view to ProfileNetModel. Each request method starts a call on netTask and
 * stores its Disposable, and the model calls back into the methods here, which pass results, API
 * errors and progress to addview. bindTaskAndView must run before any request, because requests
 * use netTask directly. onDestroy cancels pending calls and drops both references, so the
 * null-checked callbacks then do nothing.
 */
package com.pridetro.dance.ui.present.frame.profile;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.profile.MemberLikesFansDomain;
import com.pridetro.dance.domain.home.profile.MemberSignDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfilePresent implements ProfileContract.Presenter,LoadTaskCallBack<MemberSignDomain> {
    //网络请求
    protected ProfileNetModel netTask;
    //返回
    public ProfileContract.NetView addview;
    //事务
    public List<Disposable> disposables=new ArrayList<>();

    @Override
    public void onSuccess(MemberSignDomain data) {
        if (addview != null) {
            addview.resultGetSign(data);
        }
        addview.hideProgress();
    }

    public void onSuccessAddSign(){
        if (addview != null) {
            addview.resultAddSign();
        }
        addview.hideProgress();
    }

    public void onSuccessLikesFans(MemberLikesFansDomain data){
        if (addview != null) {
            addview.resultLikesFans(data);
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
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    @Override
    public void onFailed() {
        if (addview != null) {
            addview.error();
        }
    }

    @Override
    public void onSysError(BaseHR hr) {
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

    @Override
    public void bindTaskAndView(NetTaskModel task, ProfileContract.NetView view) {
        // The cast requires a ProfileNetModel. Any other NetTaskModel throws ClassCastException
        // here.
        this.netTask=(ProfileNetModel) task;
        this.addview=view;
    }

    @Override
    public void onDestroy() {
        // Disposing stops delivery, so no callback reaches this presenter after destruction.
        // Entries already disposed are skipped.
        for (Disposable disposable : disposables) {
            if(!(disposable.isDisposed())){
                disposable.dispose();
            }
        }
        disposables.clear();
        this.addview=null;
        this.netTask=null;
    }

    @Override
    public void requestAddSign() {
        Disposable disposable = netTask.executeAddSign(this);
        disposables.add(disposable);
    }

    @Override
    public void requestGetSign() {
        Disposable disposable = netTask.executeGetSign(this);
        disposables.add(disposable);
    }

    @Override
    public void requestGetLikesFans() {
        Map<String,String> map=new HashMap<>();
        // memberId is read from the current user held by MyViewTool. It is the only parameter the
        // likes/fans call sends.
        map.put("memberId", MyViewTool.getUserDomain().memberId);
        Disposable disposable = netTask.executeGetLikesFans(this,map);
        disposables.add(disposable);
    }
}

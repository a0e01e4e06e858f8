/*
 * Sits between the home-screen view and UserHomeNetModel. Each request method wraps its ids in a
 * new parameter map, passes it with itself as the callback to the net model, and stores the
 * returned Disposable. Replies come back on the main thread through the typed onSuccess hooks and
 * the LoadTaskCallBack start, finish, failure and error methods, which forward data or progress
 * changes to the view. bindTaskAndView must run before any request. onDestroy cancels outstanding
 * calls and drops both references, and every view call checks for a null view first.
 */
package com.pridetro.dance.ui.present.frame.home.userhome;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.apply.TeamInfoDomain;
import com.pridetro.dance.domain.home.apply.VideoMngDomain;
import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.domain.vote.VoteDetVideoDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserHomePresent implements UserHomeContract.Presenter, LoadTaskCallBack<BaseDataList<VideoMngDomain>> {

    protected UserHomeNetModel netTask;

    protected UserHomeContract.NetView addview;

    /**
     * Grows by one entry per request and is emptied only in onDestroy, so finished Disposables
     * stay in it until then.
     */
    protected List<Disposable> disposables = new ArrayList<>();

    /**
     * Required by LoadTaskCallBack but left empty; each reply goes to its own typed hook instead.
     */
    @Override
    public void onSuccess(BaseDataList<VideoMngDomain> domain){
    }
    /**
     * Only domain.rows reaches the view; the other fields of the page wrapper are dropped.
     */
    public void onSuccessPersonList(BaseDataList<VideoMngDomain> domain) {
        if (addview != null){
            addview.resultPersonList(domain.rows);
        }
    }
    public void onSuccessTeamList(BaseDataList<VideoMngDomain> domain) {
        if (addview != null){
            addview.resultTeamList(domain.rows);
        }
    }

    public void onSuccessMember(UserDomain domain) {
        if (addview != null){
            addview.resultMemberInfo(domain);
            // Hides progress straight after delivering the member, on top of any hiding done later
            // by onFinish.
            addview.hideProgress();
        }
    }
    public void onSuccessFocus(String focusId) {
        if (addview != null){
            addview.resultAddFocus(focusId);
            addview.hideProgress();
        }
    }

    public void onSuccessRemoveFocus() {
        if (addview != null){
            addview.resultRemoveFocus();
            addview.hideProgress();
        }
    }

    public void onSuccessTeamInfo(TeamInfoDomain domain) {
        if (addview != null){
            addview.resultTeamInfo(domain);
        }
    }
    public void onSuccessVideo(VoteDetVideoDomain domain) {
        if (addview != null){
            addview.resultVideoAli(domain);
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
        if (addview != null){
            addview.error();
            addview.hideProgress();
        }
    }

    /**
     * An API error code shows hr through apiError and then triggers the view's reload. Unlike
     * onFailed, progress is not hidden here.
     */
    @Override
    public void onSysError(BaseHR hr) {
        if (addview != null){
            addview.apiError(hr);
            onReload();
        }
    }

    @Override
    public void onStart() {
        if (addview != null){
            addview.showProgress();
        }
    }
    /**
     * 重新加载
     */
    @Override
    public void onReload(){
        if (addview != null){
            addview.reload();
        }
    }
    @Override
    public void bindTaskAndView(NetTaskModel task, UserHomeContract.NetView view) {
        // The cast requires the task to be a UserHomeNetModel; any other NetTaskModel throws
        // ClassCastException here.
        this.netTask = (UserHomeNetModel) task;
        this.addview = view;
    }

    @Override
    public void onDestroy() {
        // Only subscriptions still live are disposed, so no later callback reaches the view.
        // Clearing the list and nulling both fields then ends the binding, and further requests
        // need a new bindTaskAndView.
        for (Disposable disp : disposables) {
            if (!disp.isDisposed()) {
                disp.dispose();//解除订阅
            }
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }

    @Override
    public void requestPersonList(String memberId) {
        Map<String,String> map = new HashMap<>();
        map.put("memberId",memberId);
        map.put("pageNum","1");
        // Asks for page 1 with up to 200 items in a single call; no later page is ever requested.
        map.put("pageSize","200");
        disposables.add(netTask.executePersonList(this,map));
    }
    @Override
    public void requestPersonInfo(String memberId) {
        Map<String,String> map = new HashMap<>();
        map.put("memberId",memberId);
        disposables.add(netTask.executeMemberInfo(this,map));
    }
    @Override
    public void requestTeamList(String teamId) {
        Map<String,String> map = new HashMap<>();
        map.put("teamId",teamId);
        map.put("pageNum","1");
        map.put("pageSize","200");
        disposables.add(netTask.executeTeamList(this,map));
    }
    @Override
    public void requestTeamInfo(String teamId) {
        Map<String,String> map = new HashMap<>();
        map.put("teamId",teamId);
        disposables.add(netTask.executeTeamInfo(this,map));
    }
    @Override
    public void requestVideoInfo(String videoId) {
        Map<String,String> map = new HashMap<>();
        map.put("videoId",videoId);
        disposables.add(netTask.executeVideoAli(this,map));
    }
    @Override
    public void requestAddFou(String focusType, String objectId) {
        Map<String,String> map = new HashMap<>();
        map.put("focusType",focusType);
        map.put("objectId",objectId);
        // focusType and objectId are passed through as given, and the id in the reply comes back
        // through onSuccessFocus.
        disposables.add(netTask.executeAddFocus(this,map));
    }

    @Override
    public void requestRemoveFou(String memberFocusId) {
        Map<String,String> map = new HashMap<>();
        map.put("memberFocusId",memberFocusId);
        disposables.add(netTask.executeRemoveFocus(this,map));
    }
}

/*
 * Drives the video detail screen. Request methods build a String map of parameters and start a
 * call on the bound VideoInfoNetModel. That model's handlers report back through the onSuccess and
 * LoadTaskCallBack methods here, which forward to the bound NetView. bindTaskAndView must run
 * before any request, because every request calls netTask. Every returned Disposable is kept so
 * onDestroy can cancel outstanding calls, and the video id set by requestDetail is reused by the
 * like and collect requests.
 */
package com.pridetro.dance.ui.present.frame.home.videodetail;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.VideoCommentsDomain;
import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.domain.vote.VoteDetVideoDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoInfoPresent implements VideoInfoContract.Presenter, LoadTaskCallBack<String> {
    /**
     * Holds every started call. Only onDestroy empties it, so it grows by one or two entries per
     * request.
     */
    public List<Disposable> disposables = new ArrayList<>();
    protected VideoInfoNetModel netTask;
    protected VideoInfoContract.NetView addview;

    // 存储当前视频id
    public String videoId = "";

    @Override
    public void onSuccess(String data) {

    }

    public void onSuccessMember(UserDomain domain) {
        addview.onSuccessMember(domain);
    }

    public void onSuccessVideo(VoteDetVideoDomain msg) {
        if (addview != null) {
            addview.resultVideo(msg);
            addview.hideProgress();
        }
    }

    /**
     * Receives the paged wrapper and passes only its rows to the view.
     */
    public void onSuccessComments(BaseDataList<VideoCommentsDomain> list) {
        if (addview != null) {
            addview.resultComments(list.rows);
        }
    }

    public void onSuccessLike(boolean isLike, String likeId) {
        if (addview != null) {
            addview.resultLikeSuccess(isLike, likeId);
        }
    }

    public void onSuccessCollect(boolean isCollect, String collectId) {
        if (addview != null) {
            addview.resultCollectSuccess(isCollect, collectId);
        }
    }

    public void onSuccessComment() {
        if (addview != null) {
            addview.resultCommentSuccess();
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
    public void onSysError(BaseHR hr) {
        // After the API error is reported, the view is also asked to reload, so a non-OK response
        // leads to both apiError and reload.
        if (addview != null) {
            addview.apiError(hr);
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
    public void bindTaskAndView(NetTaskModel mTask, VideoInfoContract.NetView vi) {
        // The cast requires the task to be a VideoInfoNetModel; any other NetTaskModel throws
        // ClassCastException here.
        netTask = (VideoInfoNetModel) mTask;
        addview = vi;
    }

    @Override
    public void onDestroy() {
        // Disposes each call that is still running, then drops the view and task. Request methods
        // must not be called after this, because they use netTask.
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
    public void requestDetail(String videoId) {
        // Stored before the calls start so that later like and collect requests target this video.
        this.videoId = videoId;
        Map<String, String> map = new HashMap<>(5);
        map.put("videoId", this.videoId);
        disposables.add(netTask.executeVideoAli(this, map));
        // The same one-entry map is sent to both the detail call and the watch-history call, and
        // both disposables are kept.
        disposables.add(netTask.executeAddLookView(map));
    }

    @Override
    public void requestListRecommendVideo(String videoId, String videoCategoryId, int pageNo) {
        Map<String, String> map = new HashMap<>(5);
        map.put("videoId", videoId);
        map.put("videoCategoryId", videoCategoryId);
        // pageNo is sent as its decimal string. pageSize 10 matches the full-page test in
        // executeRecommendVideo.
        map.put("pageNum", "" + pageNo);
        map.put("pageSize", "10");
        disposables.add(netTask.executeRecommendVideo(this, map));
    }

    @Override
    public void requestLike(boolean isLike, String likeId) {
        Map<String, String> map = new HashMap<>(5);
        map.put("videoId", this.videoId);
        // Both add and remove send only the stored videoId; the likeId argument is not put in the
        // map.
        if (isLike) {
            disposables.add(netTask.executeLike(this, map));
        } else {
            disposables.add(netTask.executeLikeDel(this, map));
        }
    }

    @Override
    public void requestCollect(boolean isCollect, String videoCollectId) {
        Map<String, String> map = new HashMap<>(5);
        // Adding identifies the video by the stored videoId, while removing sends the collect
        // record's own id instead.
        if (isCollect) {
            map.put("videoId", this.videoId);
            disposables.add(netTask.executCollect(this, map));
        } else {
            map.put("videoCollectId", videoCollectId);
            disposables.add(netTask.executCollectDel(this, map));
        }
    }

    @Override
    public void requestAddComment(String videoId, String content) {

    }

    /**
     * 请求刷新用户信息
     */
    @Override
    public void requestMemberInfo(int memberId){
        Map params = new HashMap<String, String>();
        params.put("memberId", "" + memberId);
        disposables.add(netTask.executeMemberInfo(this, params));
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
        disposables.add(netTask.executeRemoveFocus(this, map));
    }

    public void onSuccessFocus(String focusId) {
        if (addview != null) {
            addview.resultAddFocus(focusId);
            addview.hideProgress();
        }
    }

    public void onSuccessRemoveFocus() {
        if (addview != null) {
            addview.resultRemoveFocus();
            addview.hideProgress();
        }
    }

}

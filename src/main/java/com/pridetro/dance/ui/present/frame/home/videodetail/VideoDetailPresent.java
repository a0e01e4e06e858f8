/*
 * Presenter for the video detail screen. Each request builds a parameter map and calls a named
 * method on VideoDetailNetModel, and each subscription is kept so onDestroy can dispose it.
 * Results come back through the onSuccessX methods here, which forward to the bound view. Progress
 * and errors come through the LoadTaskCallBack methods. bindTaskAndView must come first, and
 * requestDetail stores the videoId that requestList later sends.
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

public class VideoDetailPresent implements VideoDetailContract.Presenter, LoadTaskCallBack<String> {

    protected List<Disposable> disposables = new ArrayList<>();
    protected VideoDetailNetModel netTask;
    protected VideoDetailContract.NetView addview;
    /**
     * Empty until requestDetail sets it; requestList sends whatever value is here.
     */
    public String videoId = "";

    /**
     * Left empty: each net method calls a named success method instead of this one.
     */
    @Override
    public void onSuccess(String data) {
    }

    public void onSuccessMember(UserDomain data) {
        addview.onSuccessMember(data);
    }

    public void onSuccessVideo(VoteDetVideoDomain data) {
        if (addview != null) {
            addview.resultVideo(data);
            addview.hideProgress();
        }
    }

    /**
     * Only the rows are forwarded; the total count in the list is not passed on.
     */
    public void onSuccessComments(BaseDataList<VideoCommentsDomain> data) {
        if (addview != null) {
            addview.resultComments(data.rows);
        }
    }

    public void onSuccessLike(boolean isAdd, String id) {
        if (addview != null) {
            addview.resultLikeSuccess(isAdd, id);
        }
    }

    public void onSuccessCollect(boolean isAdd, String id) {
        if (addview != null) {
            addview.resultCollectSuccess(isAdd, id);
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
    public void onSysError(BaseHR baseHR) {
        // The view shows the server error and is then told to reload.
        if (addview != null) {
            addview.apiError(baseHR);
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
    public void bindTaskAndView(NetTaskModel model, VideoDetailContract.NetView v) {
        // The model must be a VideoDetailNetModel, or this cast throws ClassCastException.
        netTask = (VideoDetailNetModel) model;
        addview = v;
    }

    @Override
    public void onDestroy() {
        // Cancels only subscriptions still active, clears the list, then drops the view so
        // null-checked callbacks do nothing.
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
    public void requestDetail(String videoId) {
        this.videoId = videoId;
        Map<String, String> map = new HashMap<>(5);
        // One map carrying only videoId serves all three requests below.
        map.put("videoId", this.videoId);

        Disposable disposable = netTask.executeVideoAli(VideoDetailPresent.this, map);
        disposables.add(disposable);

        // Viewing history is recorded in parallel with the detail load; its outcome never reaches
        // the view.
        disposable = netTask.executeAddLookView(map);
        disposables.add(disposable);

        // Recommendations load together with the detail, so requestListRecommendVideo is only
        // needed for a later refresh.
        disposable = netTask.executeRecommendVideo(VideoDetailPresent.this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestList(int pageNum) {
        Map<String, String> map = new HashMap<>(5);
        map.put("videoId", videoId);
        map.put("pageNum", "" + pageNum);
        // The page size is 10, the same as on the comment screen.
        map.put("pageSize", "10");
        Disposable disposable = netTask.executeCommentList(VideoDetailPresent.this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestLike(boolean isAdd, String videoLikeId) {
    }

    @Override
    public void requestCollect(boolean isAdd, String memberFavoritesId) {
    }

    @Override
    public void requestAddComment(String parentId, String text) {
    }

    @Override
    public void requestMemberInfo(int memberUserId) {
    }

    @Override
    public void requestAddFou(String focusType, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("focusType", focusType);
        // The server takes the followed target as objectId, with focusType giving its kind.
        map.put("objectId", id);
        Disposable disposable = netTask.executeAddFocus(VideoDetailPresent.this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestRemoveFou(String memberFocusId) {
        Map<String, String> map = new HashMap<>();
        // memberFocusId is the id that resultAddFocus delivered when the follow was added.
        map.put("memberFocusId", memberFocusId);
        Disposable disposable = netTask.executeRemoveFocus(VideoDetailPresent.this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestListRecommendVideo(String videoId) {
        Map<String, String> map = new HashMap<>();
        map.put("videoId", videoId);
        Disposable disposable = netTask.executeRecommendVideo(VideoDetailPresent.this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestAddPlayTimes(long videoId, long enterTime, long exitTime, int duration, int playDuration) {
        // The values stay as numbers rather than text, unlike the other requests, so the map is
        // typed Map<String, Object>.
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("enterTime", enterTime);
        map.put("exitTime", exitTime);
        map.put("duration", duration);
        map.put("playDuration", playDuration);
        Disposable disposable = netTask.executeAddPlayTimes(map);
        disposables.add(disposable);
    }

    public void onSuccessFocus(String data) {
        if (addview != null) {
            addview.resultAddFocus(data);
            // Progress is hidden here as well as in onFinish, so the view updates as soon as the
            // id arrives.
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

/*
 * Presenter for a video's comment list. It turns each view request into a parameter map and hands
 * it to VideoCommentNetModel, which runs the HTTP call. It keeps every returned Disposable so
 * onDestroy can cancel pending work. Results come back either through the LoadTaskCallBack methods
 * here (top-level list, progress, errors) or, for replies, new comments and deletes, straight to
 * the bound view from the net model. bindTaskAndView must be called before any request, and
 * getListComment must run before add or delete, because those reuse the videoId it stores.
 */
package com.pridetro.dance.ui.present.frame.home.videodetail;

import android.text.TextUtils;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.VideoCommentsDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentPresent implements CommentContract.Presenter, LoadTaskCallBack<BaseDataList<VideoCommentsDomain>> {

    /**
     * Every subscription started by a request method is added here, and onDestroy disposes them.
     */
    protected List<Disposable> disposables = new ArrayList<>();
    protected VideoCommentNetModel netTask;
    protected CommentContract.NetView addview;
    /**
     * Set only by getListComment. requestAddComment and requestDeleteComment send it, so before
     * the first list call they send null.
     */
    public String videoId;

    @Override
    public void onSuccess(BaseDataList<VideoCommentsDomain> data) {
        if (addview != null) {
            // The page size is fixed at 10, so a full page suggests another may follow. For
            // example, 7 rows gives false and 10 rows gives true. An exact multiple of 10
            // therefore costs one extra fetch that returns empty.
            boolean hasMore = data.rows.size() >= 10;
            addview.resultList(data.rows, hasMore, data.total);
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
    public void onSysError(BaseHR baseHR) {
        if (addview != null) {
            addview.apiError(baseHR);
            // After reporting the server error, the view is also asked to reload.
            onReload();
        }
    }

    /**
     * Reports the server error like onSysError, but does not trigger a reload.
     */
    public void onSysBannerError(BaseHR baseHR) {
        if (addview != null) {
            addview.apiError(baseHR);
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
    public void bindTaskAndView(NetTaskModel model, CommentContract.NetView v) {
        // The model must be a VideoCommentNetModel, or this cast throws ClassCastException.
        netTask = (VideoCommentNetModel) model;
        addview = v;
    }

    @Override
    public void onDestroy() {
        // Disposes only subscriptions still active, then clears the list and drops the view and
        // model. Callbacks that check addview then do nothing.
        for (Disposable d : disposables) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }

    private String mySearch = "";



    @Override
    public void getListComment(String videoId, String videoCommentId, String memberId, int pageNum) {
        this.videoId = videoId;
        Map<String, String> map = new HashMap<>(5);
        map.put("videoId", videoId);
        map.put("memberId", memberId);
        map.put("pageNum", "" + pageNum);
        // Must match the 10 used in onSuccess and in the reply handler to compute hasMore.
        map.put("pageSize", "10");
        if (!TextUtils.isEmpty(videoCommentId)) {
            map.put("videoCommentId", videoCommentId);
        }
        // The result arrives in onSuccess of this presenter through the LoadTaskCallBack path.
        Disposable disposable = netTask.execute(CommentPresent.this, map);
        disposables.add(disposable);
    }

    @Override
    public void getListCommentReply(String videoCommentId, int pageNum) {
        Map<String, String> map = new HashMap<>(5);
        map.put("videoCommentId", videoCommentId);
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "10");
        // The reply page skips onSuccess: the net model computes hasMore and calls the view's
        // resultListReply itself.
        Disposable disposable = netTask.executeCommentListReply(CommentPresent.this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestAddComment(String parentId, String text) {
        Map<String, String> map = new HashMap<>(5);
        map.put("videoId", videoId);
        map.put("parentId", parentId);
        map.put("text", text);
        // parentId also travels outside the map, so the success handler can pass it back to the
        // view with the new comment.
        Disposable disposable = netTask.executAddComment(CommentPresent.this, map, parentId);
        disposables.add(disposable);
    }

    @Override
    public void requestDeleteComment(String videoCommentId, String commentOwnerId) {
        Map<String, String> map = new HashMap<>(5);
        map.put("videoId", videoId);
        map.put("videoCommentId", videoCommentId);
        map.put("commentOwnerId", commentOwnerId);
        // On success the view gets the id the server returns in resultDelete.
        Disposable disposable = netTask.executDeleteComment(CommentPresent.this, map);
        disposables.add(disposable);
    }
}

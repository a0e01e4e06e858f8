/*
 * Drives course comments for a CommentContract view. bindTaskAndView first supplies a
 * CourseCommentNetModel and the view. The request methods then build parameter maps, start calls
 * on that model and keep each Disposable for onDestroy. Top-level list replies arrive through
 * onSuccess, while reply lists, new comments and deletions are delivered by the model straight to
 * addview. courseId is remembered from getListComment and reused by requestAddComment, so a list
 * must be loaded before a comment is added.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.VideoCommentsDomain;
import com.pridetro.dance.ui.present.frame.home.videodetail.CommentContract;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//课程评论
public class CourseCommentPresent implements CourseCommentContract.Presenter, LoadTaskCallBack<BaseDataList<VideoCommentsDomain>> {
    protected CourseCommentNetModel netTask;
    protected CommentContract.NetView addview;
    /**
     * Set only by getListComment; it stays null until then, and it is sent as the courseId of new
     * comments.
     */
    public String courseId;
    protected List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onSuccess(BaseDataList<VideoCommentsDomain> result) {
        if (addview != null) {
            // The page size is 10, so 10 or more rows signal a possible next page; total is passed
            // through unchanged.
            boolean isMore = result.rows.size() >= 10;
            addview.resultList(result.rows, isMore, result.total);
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
    public void onSysError(BaseHR hr) {
        if (addview != null) {
            addview.apiError(hr);
            // Every non-OK reply from the model lands here, for lists, adds and deletes alike, and
            // the view is reloaded after the error is shown.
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

    @Override
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    @Override
    public void bindTaskAndView(NetTaskModel taskModel, CommentContract.NetView curView) {
        // The cast requires a CourseCommentNetModel; any other NetTaskModel throws a
        // ClassCastException.
        this.netTask = (CourseCommentNetModel) taskModel;
        this.addview = curView;
    }

    @Override
    public void onDestroy() {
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
    public void getListComment(String courseId, int pageNum) {
        this.courseId = courseId;
        Map<String, String> params = new HashMap<>(5);
        params.put("courseId", courseId);
        params.put("pageNum", pageNum + "");
        // If this changes, the threshold of 10 in onSuccess must change with it, since a full page
        // is how further pages are detected.
        params.put("pageSize", "10");
        Disposable disposable = netTask.execute(this, params);
        disposables.add(disposable);
    }

    @Override
    public void getListCommentReply(String courseCommentId, int pageNum) {
        Map<String, String> params = new HashMap<>(5);
        // This is the same page size of 10 that executeCommentListReply compares against for its
        // has-more flag.
        params.put("courseCommentId", courseCommentId);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "10");
        Disposable disposable = netTask.executeCommentListReply(this, params);
        disposables.add(disposable);
    }

    @Override
    public void getListComment(String dataId, String commentType, String keyWords, int pageNum) {

    }

    @Override
    public void requestAddComment(String parentCommentId, String text) {
        Map<String, String> params = new HashMap<>(5);
        params.put("courseId", courseId);
        // parentCommentId goes out as parentId and is also handed to the model, so the result can
        // be returned alongside it.
        params.put("parentId", parentCommentId);
        params.put("text", text);
        Disposable disposable = netTask.executAddComment(this, parentCommentId, params);
        disposables.add(disposable);
    }

    @Override
    public void requestDeleteComment(String courseCommentId, String commentOwnerId) {
        Map<String, String> params = new HashMap<>(5);
        // commentOwnerId is not sent; only the comment id identifies what to delete.
        params.put("courseCommentId", courseCommentId);
        Disposable disposable = netTask.executDeleteComment(this, params);
        disposables.add(disposable);
    }
}

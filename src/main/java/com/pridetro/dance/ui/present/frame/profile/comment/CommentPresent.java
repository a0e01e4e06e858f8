/*
 * Drives paging of the comment list. requestCommentNew resets to page 1 and requestCommentMore
 * moves one page on; each sends pageNum and a fixed pageSize of 20 through CommentNetModel, with
 * this object as the callback. Replies return through the LoadTaskCallBack methods, which forward
 * to the view while it is bound. bindTaskAndView must run before any request, since requests use
 * netTask. onDestroy cancels what is still running and unbinds.
 */
package com.pridetro.dance.ui.present.frame.profile.comment;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.profile.MyReviewsDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentPresent implements CommentContract.Presenter, LoadTaskCallBack<BaseDataList<MyReviewsDomain>> {

    protected List<Disposable> disposables = new ArrayList<>();
    protected CommentNetModel netTask;
    protected CommentContract.NetView addview;

    @Override
    public void onSuccess(BaseDataList<MyReviewsDomain> data) {
        if (addview != null) {
            boolean hasMore= MyViewTool.checkListHasMore(data,data.rows);
            // New or more is chosen from pageIndex as it stands when the reply arrives, not from
            // the page that was asked for. At 1 the view replaces its list, and above 1 it
            // appends.
            if(pageIndex<=1) {
                addview.resultCommentNew(data.rows,hasMore);
            } else {
                addview.resultCommentMore(data.rows,hasMore);
            }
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
        // Undoes the step that requestCommentMore made, so the next more request asks for the same
        // page again. For example, a failed page 3 leaves pageIndex at 2. Page 1 is never stepped
        // below 1.
        if (pageIndex > 1) pageIndex--;
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR data) {
        // A non-OK reply steps back in the same way, so the next more request retries the page
        // that failed.
        if (pageIndex > 1) pageIndex--;
        if (addview != null) { addview.apiError(data); }
    }

    @Override
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
        }
    }

    @Override
    public void bindTaskAndView(NetTaskModel task, CommentContract.NetView view) {
        netTask = (CommentNetModel) task;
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
        // Callbacks that arrive after this find addview null and do nothing.
        addview = null;
        netTask = null;
    }

    private int pageIndex=1;
    @Override
    public void requestCommentNew() {
        pageIndex = 1;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageIndex);
        map.put("pageSize", "20");
        Disposable disposable = netTask.execute(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestCommentMore() {
        pageIndex++;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageIndex);
        map.put("pageSize", "20");
        Disposable disposable = netTask.execute(this, map);
        disposables.add(disposable);
    }
}

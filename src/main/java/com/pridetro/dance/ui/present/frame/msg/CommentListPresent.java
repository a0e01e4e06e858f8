/*
 * Runs the paged comment list. requestNew and requestCollectMore build pageNum/pageSize maps and
 * run them through CommentListNetModel, and its replies come back to this object as
 * LoadTaskCallBack calls. pageIndex and loadingMore are shared by the request and callback sides,
 * so a failed next page can step back. bindTaskAndView must run before any request because netTask
 * starts null. onDestroy disposes the tracked subscriptions and drops the view, and after that the
 * callbacks do nothing.
 */
package com.pridetro.dance.ui.present.frame.msg;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.msg.MsgCommentInfoDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListPresent implements CommentListContract.Presenter, LoadTaskCallBack<BaseDataList<MsgCommentInfoDomain>> {


    /**
     * Holds every subscription started here so onDestroy can dispose it. Entries are removed only
     * there.
     */
    public List<Disposable> disposables = new ArrayList<>();
    protected CommentListNetModel netTask;
    protected CommentListContract.NetView addview;
    /**
     * One-based page most recently asked for, sent as pageNum.
     */
    private int pageIndex = 1;
    /** True while a requestCollectMore page has been requested and not yet answered. */
    private boolean loadingMore = false;

    @Override
    public void onSuccess(BaseDataList<MsgCommentInfoDomain> list) {
        loadingMore = false;
        // A reply with null rows reaches no view method at all.
        if (addview == null || list.rows == null) {
            return;
        }
        // a full page means more rows may follow
        boolean isMore = false;
        // pageSize is 10, so 10 rows set isMore and 7 rows clear it. If exactly 10 rows exist in
        // total, isMore is still set and the next page comes back empty.
        if (list.rows.size() >= 10) {
            isMore = true;
        }
        // pageIndex 1 goes to resultNew. Page 2 or later goes to resultMore.
        if (pageIndex <= 1)
            addview.resultNew(list.rows, isMore);
        else
            addview.resultMore(list.rows, isMore);
        addview.hideProgress();
    }

    @Override
    public void onFinish() {
        if (addview != null) {
            addview.hideProgress();
        }
    }

    @Override
    public void onFailed() {
        restorePageIndex();
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onReload() {
        if (addview != null)
            addview.reload();
    }

    @Override
    public void onSysError(BaseHR hr) {
        restorePageIndex();
        if (addview != null)
            addview.apiError(hr);
    }

    /**
     * Undoes requestCollectMore's increment after a failure. Page 2 goes back to 1, so the next
     * call asks for page 2 again. A failed requestNew leaves the index at 1.
     */
    private void restorePageIndex() {
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
    }

    @Override
    public void onStart() {
        if (addview != null)
            addview.showProgress();
    }

    @Override
    public void bindTaskAndView(NetTaskModel task, CommentListContract.NetView netView) {
        netTask = (CommentListNetModel) task;
        addview = netView;
    }

    @Override
    public void onDestroy() {
        for (Disposable disposable :
                disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }

    @Override
    public void requestNew() {
        // Restarting at page 1 also clears loadingMore, so a late failure cannot step the index
        // below 1.
        pageIndex = 1;
        loadingMore = false;
        Disposable disposable;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageIndex);
        map.put("pageSize", "10");
        disposable = netTask.execute(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestCollectMore() {
        // Two calls before a reply move the index by two. A failure steps back only once, because
        // loadingMore is a single flag.
        pageIndex++;
        loadingMore = true;
        Disposable disposable;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageIndex);
        map.put("pageSize", "10");
        disposable = netTask.execute(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestAllRead() {
        disposables.add(netTask.executeAllRead(this));
    }

}

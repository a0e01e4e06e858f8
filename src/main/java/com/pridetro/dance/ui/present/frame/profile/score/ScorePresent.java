/*
 * Pages through the points list, loads a separate count, and forwards both results to the bound
 * view. pageIndex is the page to ask for next, and each list request gets its own callback from
 * pageCallBack, which remembers the page it asked for. On success that callback stores the page in
 * replyPage before the shared onSuccess runs. On failure it steps pageIndex back only if no newer
 * request has moved it. bindTaskAndView must come first, and onDestroy cancels and unbinds.
 */
package com.pridetro.dance.ui.present.frame.profile.score;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.profile.MyScoreDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the points screen. It serves as the callback for the total request, and backs a
 * per-page callback for each list request.
 */
public class ScorePresent implements ScoreContract.Presenter, LoadTaskCallBack<BaseDataList<MyScoreDomain>> {

    protected List<Disposable> disposables = new ArrayList<>();
    protected ScoreNetModel netTask;
    protected ScoreContract.NetView addview;

    @Override
    public void onSuccess(BaseDataList<MyScoreDomain> data) {
        // A reply whose rows are null is dropped without any call to the view.
        if (addview != null&&data.rows!=null) {
            boolean hasMore= MyViewTool.checkListHasMore(data,data.rows);
            // A reply for page 1 replaces the list, and higher pages append.
            if(replyPage<=1) {
                addview.resultCollectNew(data.rows,hasMore);
            } else {
                addview.resultCollectMore(data.rows,hasMore);
            }
            addview.hideProgress();
        }
    }

    public void onSuccessDetail(String data){
        if(addview!=null) {
            addview.resultDetail(data);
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
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    @Override
    public void onSysError(BaseHR data) {
        if (addview != null) { addview.apiError(data); }
    }

    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
        }
    }

    @Override
    public void bindTaskAndView(NetTaskModel task, ScoreContract.NetView view) {
        netTask = (ScoreNetModel) task;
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
        addview = null;
        netTask = null;
    }

    private int pageIndex=1;
    /**
     * Holds the page of the reply being handled, set by the page callback just before onSuccess.
     * It can differ from pageIndex, which may already have moved on.
     */
    private int replyPage=1;

    /**
     * Steps back only when the failed page is still the latest one requested. For example, a more
     * request raises pageIndex to 3 and page 3 fails, so pageIndex drops to 2 and the next more
     * request retries page 3. If a refresh had reset pageIndex to 1 first, a late failure for page
     * 3 leaves it at 1. Page 1 is never stepped back.
     */
    private void rollBackPage(int page) {
        if (page > 1 && pageIndex == page) {
            pageIndex--;
        }
    }

    /**
     * Captures page per request, so that replies to requests that overlap each know which page
     * they answer.
     */
    private LoadTaskCallBack<BaseDataList<MyScoreDomain>> pageCallBack(final int page) {
        return new LoadTaskCallBack<BaseDataList<MyScoreDomain>>() {
            @Override
            public void onSuccess(BaseDataList<MyScoreDomain> data) {
                replyPage = page;
                ScorePresent.this.onSuccess(data);
            }

            public void onFinish() {
                ScorePresent.this.onFinish();
            }

            public void onFailed() {
                rollBackPage(page);
                ScorePresent.this.onFailed();
            }

            public void onReload() {
                ScorePresent.this.onReload();
            }

            public void onSysError(BaseHR data) {
                rollBackPage(page);
                ScorePresent.this.onSysError(data);
            }

            public void onStart() {
                ScorePresent.this.onStart();
            }
        };
    }

    @Override
    public void requestDetail() {
        // Passes this presenter directly as the callback, so detail errors skip rollBackPage and
        // leave replyPage unchanged.
        disposables.add(netTask.executeDetail(this));
    }

    @Override
    public void requestCollectNew() {
        pageIndex = 1;
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "20");
        map.put("pageNum", "" + pageIndex);
        disposables.add(netTask.execute(pageCallBack(pageIndex), map));
    }

    @Override
    public void requestCollectMore() {
        // Advances first so that the new page number is the one sent; a failure undoes the step
        // through rollBackPage.
        pageIndex++;
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "20");
        map.put("pageNum", "" + pageIndex);
        Disposable disposable = netTask.execute(pageCallBack(pageIndex), map);
        disposables.add(disposable);
    }
}

/*
 * Drives the vote detail screen: it asks VoteDetailNetModel for a vote's detail and a paged list
 * of its videos, and turns each answer into a call on the bound view. The list is paged twenty
 * rows at a time. voteId, sort and pageIndex are kept between calls so that requestMore asks for
 * the next page of the same list. bindTaskAndView must run before any request, since the requests
 * call netTask directly. onDestroy cancels pending calls and drops the view, so later callbacks
 * find no view.
 */
package com.pridetro.dance.ui.present.frame.home.vote.detail;

import android.text.TextUtils;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.vote.DefultVoteVideoListDomain;
import com.pridetro.dance.domain.vote.VoteDetailDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteDetailPresent implements VoteDetailContract.Presenter, LoadTaskCallBack<VoteDetailDomain> {

    protected VoteDetailNetModel netTask;
    protected VoteDetailContract.NetView addview;
    protected List<Disposable> disposables = new ArrayList<>();
    /**
     * Sent as pageNum. It starts at 1, and requestDefult and requestRank reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Stored by requestDetail and reused by every list request, so requestDetail must run first
     * for the lists to carry the vote's id.
     */
    private String voteId = "";
    /**
     * Sort code sent with each list request: "0" for the default list and "1" for the ranked list.
     * requestMore keeps the last one set.
     */
    private String sort = "0";
    /**
     * True from a requestMore call until its answer, so that a failure can step pageIndex back.
     */
    private boolean loadingMore = false;


    @Override
    public void onSuccess(VoteDetailDomain m) {
        if (addview != null) {
            addview.resultDetail(m);
            addview.hideProgress();
        }
    }

    public void onSuccessList(BaseDataList<DefultVoteVideoListDomain> m) {
        loadingMore = false;
        if (addview != null) {
            // a full page means more rows may follow
            boolean hasMore = false;
            // pageSize is 20 in every list request, so 20 rows sets hasMore true and 7 rows sets it
            // false.
            if (m.rows.size() >= 20) {
                hasMore = true;
            }
            // pageIndex 1 means a fresh list that replaces the shown rows. After one requestMore,
            // pageIndex is 2 and the rows are appended through resultListMore.
            if (pageIndex <= 1) {
                addview.resultListNew(m.rows, hasMore);
            } else {
                addview.resultListMore(m.rows, hasMore);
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
        // Undoes the page step of a failed requestMore. For example, pageIndex 3 goes back to 2,
        // so the next requestMore asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR hr) {
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
        // Shows the API error, then tells the view to reload through onReload.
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
    public void bindTaskAndView(NetTaskModel task, VoteDetailContract.NetView view) {
        netTask = (VoteDetailNetModel) task;
        addview = view;
    }


    /**
     * Cancels every call still running and drops the view and the model. Any request after this
     * needs a new bindTaskAndView.
     */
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
    public void requestDetail(String voteId) {
        Map map = new HashMap(5);
        this.voteId = voteId;
        map.put("voteId", voteId);
        Disposable disposable = netTask.execute(this, map);
        disposables.add(disposable);
        // Loading a vote also starts its default list with no search filter; an empty searchValue
        // is left out of the request.
        requestDefult("");
    }

    @Override
    public void requestDefult(String searchValue) {
        // A new search starts over at page 1 with the default sort and clears any pending
        // load-more flag.
        pageIndex = 1;
        sort = "0";
        loadingMore = false;
        Map map = new HashMap(5);
        map.put("pageNum", "" + pageIndex);
        map.put("pageSize", "20");
        map.put("sort", sort);
        map.put("voteId", voteId);
        if (!TextUtils.isEmpty(searchValue)) {
            map.put("searchValue", searchValue);
        }
        Disposable disposable = netTask.executeVoteList(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestRank() {
        pageIndex = 1;
        // Same as requestDefult, but with sort "1" and no search value.
        sort = "1";
        loadingMore = false;
        Map map = new HashMap(5);
        map.put("pageNum", "" + pageIndex);
        map.put("pageSize", "20");
        map.put("voteId", voteId);
        map.put("sort", sort);
        Disposable disposable = netTask.executeVoteList(this, map);
        disposables.add(disposable);
    }


    @Override
    public void requestMore() {
        Map map = new HashMap(5);
        // Steps the page before building the request. onFailed and onSysError roll it back while
        // loadingMore is set.
        pageIndex++;
        loadingMore = true;
        map.put("pageNum", "" + pageIndex);
        map.put("pageSize", "20");
        map.put("voteId", voteId);
        map.put("sort", sort);
        Disposable disposable = netTask.executeVoteList(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestAddVote(String voteId, String voteItemId) {
        Map params = new HashMap();
        params.put("voteId", voteId);
        params.put("voteVideoId", voteItemId);
        Disposable disposable = netTask.executeAddVote(this, params);
        disposables.add(disposable);
    }

    public void onSuccessVoteSuccess() {
        if (addview != null) {
            addview.resultVoteSuccess();
            addview.hideProgress();
        }
    }
}

/*
 * Drives the match video screen. requestDetail loads the match info, requestMatchVideos starts
 * page 1 of a list chosen by listType, and requestListMore fetches the next page.
 * MatchVideoListNetModel runs each call and calls back on the main thread. pageIndex and
 * loadingMore hold the paging state: a load-more raises pageIndex and sets the flag, a success
 * clears the flag, and a failure while the flag is set rolls the page back.
 */
package com.pridetro.dance.ui.present.frame.home.match;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.match.MatchBsdwDomain;
import com.pridetro.dance.domain.match.MatchInfoDomain;
import com.pridetro.dance.domain.match.MatchVideoListDomain;
import com.pridetro.dance.domain.msg.MsgCommentInfoDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchVideoListPresent implements MatchVideoListContract.Presenter,
        LoadTaskCallBack<BaseDataList<MsgCommentInfoDomain>> {
    protected MatchVideoListContract.NetView addview;
    protected MatchVideoListNetModel netTask;
    public List<Disposable> disposables = new ArrayList<>();
    /**
     * 1-based page of the latest list request, sent as pageNum with a page size of 10.
     */
    private int pageIndex = 1;
    /** True while a load-more request is pending, so a failure can step pageIndex back. */
    private boolean loadingMore;

    /**
     * Only a failed load-more is undone. If page 2 fails, pageIndex goes back to 1 and the flag
     * clears, so a second failure callback for the same request changes nothing. A failed first
     * page or detail request leaves pageIndex as it is.
     */
    private void stepBackFailedPage() {
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
    }

    /**
     * Detail success leaves pageIndex and loadingMore untouched, since the detail request is not
     * paged.
     */
    public void onSuccessMatchInfo(MatchInfoDomain info) {
        if (addview != null) {
            addview.resultDetail(info);
        }
    }

    /**
     * Clearing the flag marks the page as loaded, so a later failure no longer rolls pageIndex
     * back.
     */
    public void onSuccessMatchVideos(BaseDataList<MatchVideoListDomain> list) {
        loadingMore = false;
        if (addview != null) {
            addview.resultMatchVideos(list.rows);
            addview.hideProgress();
        }
    }

    /**
     * The organization list arrives as a plain List rather than a BaseDataList, and it ends a
     * load-more the same way.
     */
    public void onSuccessMatchBsdw(List<MatchBsdwDomain> list) {
        loadingMore = false;
        if (addview != null) {
            addview.resultMatchBsdw(list);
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
        stepBackFailedPage();
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR hr) {
        // The net model never calls onReload for this screen, so reload is triggered here after
        // the error is shown.
        stepBackFailedPage();
        if (addview != null) {
            addview.apiError(hr);
            onReload();
            addview.hideProgress();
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
    public void onSuccess(BaseDataList<MsgCommentInfoDomain> data) {

    }

    @Override
    public void bindTaskAndView(NetTaskModel netTaskModel, MatchVideoListContract.NetView view) {
        // The cast requires a MatchVideoListNetModel; any other NetTaskModel throws
        // ClassCastException.
        netTask = (MatchVideoListNetModel) netTaskModel;
        this.addview = view;
    }

    @Override
    public void onDestroy() {
        // Disposables are cancelled only here, so each request's Disposable stays in the list
        // until the presenter is destroyed.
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
    public void requestDetail(String matchId) {
        Map<String, String> param = new HashMap<>(5);
        // The same matchId map feeds both the match turns call and the match info call that
        // executeMatchInfo chains.
        param.put("matchId", matchId);
        Disposable disposable = netTask.executeMatchInfo(this, param);
        disposables.add(disposable);
    }

    @Override
    public void requestMatchVideos(String matchTurnsId, String videoCategoryId, int listType) {
        // A listType other than 1, 2 or 3 sends only matchTurnsId and the paging values to the
        // video list.
        Map<String, String> param = new HashMap<>();
        param.put("matchTurnsId", matchTurnsId);
        // Types 1 and 2 filter by category, type 2 also asks for the ranking
        if (listType == 1 || listType == 2) {
            param.put("videoCategoryId", videoCategoryId);
            if (listType == 2) {
                param.put("isOpenRank", "1");
            }
        }
        // Clearing loadingMore means a failure of this first-page request never moves pageIndex,
        // even if a load-more was still pending.
        this.pageIndex = 1;
        this.loadingMore = false;
        param.put("pageNum", "" + pageIndex);
        param.put("pageSize", "10");

        // Type 3 loads the organization list instead of videos
        Disposable disposable = listType == 3 ?
                netTask.executeOrganizationDetail(this, param) : netTask.executeVideoList(this, param);
        disposables.add(disposable);
    }

    @Override
    public void requestListMore(String matchTurnsId, String videoCategoryId, int listType) {
        // Builds the same filters as requestMatchVideos. For example, listType 2 on page 3 sends
        // matchTurnsId, videoCategoryId, isOpenRank=1, pageNum=3 and pageSize=10.
        Map<String, String> param = new HashMap<>();
        param.put("matchTurnsId", matchTurnsId);
        if (listType == 1 || listType == 2) {
            param.put("videoCategoryId", videoCategoryId);
            if (listType == 2) {
                param.put("isOpenRank", "1");
            }
        }
        // Raised before the request is sent; a failed load steps it back.
        this.pageIndex++;
        this.loadingMore = true;
        param.put("pageNum", "" + pageIndex);
        param.put("pageSize", "10");

        Disposable disposable = listType == 3 ?
                netTask.executeOrganizationDetail(this, param) : netTask.executeVideoList(this, param);
        disposables.add(disposable);
    }
}

/*
 * Runs the message screen. Paged list requests carry pageNum, pageSize and a fixed messageType
 * through MsgNetModel, and their replies come back as LoadTaskCallBack calls. MsgNetModel also
 * handles the read mark and the match-video lookup, sending their success data straight to
 * addview. pageIndex and loadingMore let a failed next page step back. bindTaskAndView must come
 * first, and onDestroy disposes the tracked subscriptions and clears the view.
 */
package com.pridetro.dance.ui.present.frame.msg;

import android.text.TextUtils;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.msg.MyMsgInfoDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgPresent implements MsgContract.Presenter, LoadTaskCallBack<BaseDataList<MyMsgInfoDomain>> {


    /**
     * Collects every request's subscription, including the read mark and match lookup, for
     * onDestroy.
     */
    public List<Disposable> disposables = new ArrayList<>();
    protected MsgNetModel netTask;
    /**
     * Left protected because MsgNetModel calls the view through this field directly.
     */
    protected MsgContract.NetView addview;
    /**
     * The one-based page last requested, sent as pageNum.
     */
    private int pageIndex = 1;
    /** True while a requestCollectMore page has been requested and not yet answered. */
    private boolean loadingMore = false;

    @Override
    public void onSuccess(BaseDataList<MyMsgInfoDomain> list) {
        loadingMore = false;
        if (addview == null) {
            return;
        }
        // a full page means more rows may follow
        boolean isMore = false;
        // rows is used without a null check. A 10-row page sets isMore and a 3-row page does not,
        // since pageSize is 10.
        if (list.rows.size() >= 10) {
            isMore = true;
        }
        // pageIndex 1 goes to resultCollectNew, and later pages go to resultCollectMore.
        if (pageIndex <= 1)
            addview.resultCollectNew(list.rows, isMore);
        else
            addview.resultCollectMore(list.rows, isMore);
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
     * Only an outstanding next page is undone. For example, page 2 failing resets the index to 1,
     * so the next call retries page 2.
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
    public void bindTaskAndView(NetTaskModel task, MsgContract.NetView netView) {
        netTask = (MsgNetModel) task;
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
    public void requestCollectNew() {
        pageIndex = 1;
        loadingMore = false;
        Disposable disposable;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageIndex);
        map.put("pageSize", "10");
        // requestCollectMore sends the same messageType, so later pages extend the same list as
        // page one.
        map.put("messageType", "1");
        disposable = netTask.execute(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestCollectMore() {
        // Bumped before the reply. If a second call comes before the first reply, it moves past a
        // page that one failure cannot fully undo.
        pageIndex++;
        loadingMore = true;
        Disposable disposable;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageIndex);
        map.put("pageSize", "10");
        map.put("messageType", "1");
        disposable = netTask.execute(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestSignReadMsg(String sumId, String msgId) {
        Map<String, String> map = new HashMap<>();
        // memberId comes from the current user held by MyViewTool and is sent with every read
        // mark.
        map.put("memberId", MyViewTool.getUserDomain().memberId);
        // sumId is sent only when non-null and non-empty. sysMessageId is always sent, even if
        // null.
        if (!TextUtils.isEmpty(sumId))
            map.put("sumId", sumId);
        map.put("sysMessageId", msgId);
        Disposable disposable;
        disposable = netTask.executeSignReadMsg(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestMatchVideoId(String matchId) {
        Map<String, String> map = new HashMap<>();
        map.put("matchId", matchId);
        Disposable disposable;
        disposable = netTask.executeGetMatchVideoId(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestDetail() {

    }
}

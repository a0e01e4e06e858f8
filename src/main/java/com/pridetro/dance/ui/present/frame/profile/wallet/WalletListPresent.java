/*
 * Pages wallet records into the view and also runs the balance and cash-out checks, all through
 * WalletNetModel with this presenter as the callback. requestCollectNew and requestCollectMore set
 * pageIndex before each request. onSuccess uses pageIndex to choose between replacing and
 * appending the list. onFailed and onSysError step it back when a next-page request fails, so a
 * retry asks for the same page. Subscriptions are kept until onDestroy, which disposes them and
 * drops the view and model.
 */
package com.pridetro.dance.ui.present.frame.profile.wallet;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.profile.MyWalletDomain;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletListPresent implements WalletContract.Presenter, LoadTaskCallBack<BaseDataList<MyWalletDomain>> {

    protected WalletNetModel netTask;
    protected WalletContract.NetView addview;

    protected List<Disposable> disposables = new ArrayList<>();


    private int pageIndex = 1;//  当前的页数，默认首页
    /** True while a requestCollectMore page is unanswered; balance and cash-out share the callbacks. */
    private boolean loadingMore = false;

    @Override
    public void onSuccess(BaseDataList<MyWalletDomain> result) {
        loadingMore = false;
        // With null rows nothing reaches the view, although the next-page flag has already been
        // cleared.
        if (addview != null && result.rows != null) {

            boolean hasMore;

            // A full page of 10 rows means more may follow, so 10 rows gives true and 7 gives
            // false. When the total is an exact multiple of 10, one more request, which returns
            // fewer rows, ends the list.
            if (result.rows.size() >= 10) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            // pageIndex still holds the page just requested, so page 1 replaces the list and any
            // later page is appended.
            if (pageIndex <= 1) {
                this.addview.resultCollectNew(result.rows, hasMore);
            } else {
                this.addview.resultCollectMore(result.rows, hasMore);
            }
            this.addview.hideProgress();
        }
    }


    @Override
    public void onFinish() {
        if (addview != null) this.addview.hideProgress();
    }

    @Override
    public void onFailed() {
        // From page 2, requestCollectMore asks for page 3; if that fails, pageIndex returns to 2
        // and the next call asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
        if (addview != null) {
            this.addview.error();
            this.addview.hideProgress();
        }

    }

    @Override
    public void onReload() {
        if (addview != null) this.addview.reload();
    }

    @Override
    public void onSysError(BaseHR baseHR) {
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
        if (addview != null) this.addview.apiError(baseHR);
    }

    @Override
    public void onStart() {
        if (addview != null) this.addview.showProgress();
    }

    @Override
    public void bindTaskAndView(NetTaskModel netTask, WalletContract.NetView addview) {
        this.netTask = (WalletNetModel) netTask;
        this.addview = addview;
    }

    @Override
    public void onDestroy() {
        for(Disposable disposable: disposables){
            if(!disposable.isDisposed()) disposable.dispose();
        }
        disposables.clear();

        addview = null;
        netTask = null;

    }

    @Override
    public void requestCollectNew() {
        pageIndex = 1;
        loadingMore = false;
        Map<String, String> map = new HashMap();
        map.put("pageNum", "" + pageIndex);
        map.put("pageSize", "10");
        Disposable disposable = netTask.execute(this,map);
        disposables.add(disposable);
    }

    @Override
    public void requestCollectMore() {
        // The index is raised before the request and lowered again if the request fails.
        pageIndex++;
        loadingMore = true;

        Map<String, String> map = new HashMap();
        map.put("pageNum", "" + pageIndex);
        map.put("pageSize", "10");

        Disposable disposable = netTask.execute(this,map);
        disposables.add(disposable);
    }

    @Override
    public void requestWalletBalance() {
        HashMap<String ,String> map = new HashMap();
        Disposable disposable = netTask.executeWalletBalance(this,map);
        disposables.add(disposable);
    }

    @Override
    public void requestCanCashOut() {
        HashMap<String ,String> map = new HashMap();
        Disposable disposable = netTask.executeCanCashOut(this,map);
        disposables.add(disposable);
    }

    /**
     * Called by WalletNetModel with the balance data, which is forwarded to the view unchanged.
     */
    public void onSuccessBalance(BigDecimal bigDecimal){
        addview.onSuccessBalance(bigDecimal);
    }

}

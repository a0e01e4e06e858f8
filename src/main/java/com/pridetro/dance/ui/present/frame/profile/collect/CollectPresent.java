/*
 * Pages through the collected-video and watch-history lists in pages of 10. A request method sets
 * or advances pageIndex, sends it as pageNum with pageSize 10, and keeps the Disposable. The
 * success callbacks then pick the New or More view method from pageIndex and set hasmore from the
 * page's size. On failure, pageIndex is rolled back so the next More asks for the same page again.
 * Both lists share the one counter.
 */
package com.pridetro.dance.ui.present.frame.profile.collect;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.CollectVideoDomain;
import com.pridetro.dance.domain.home.HistoryVideoDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectPresent implements CollectContract.Presenter,LoadTaskCallBack<List<CollectVideoDomain>> {
    //网络请求
    protected CollectNetModel netTask;
    //返回
    protected CollectContract.NetView addview;
    //事务
    protected List<Disposable> disposables=new ArrayList<>();
    /**
     * One-based number of the last requested page. The collect and history lists share it.
     */
    private int pageIndex=1;

    @Override
    public void onSuccess(List<CollectVideoDomain> data) {
        if (addview != null) {
            boolean hasmore=false;
            // A full page means more may follow. For example, 10 items gives hasmore true and 7
            // gives false. With exactly 20 items in all, page 2 still reports true, and page 3
            // returns 0 items, which gives false.
            if(data.size()>=10){
                hasmore=true;
            }
            // pageIndex is set before the call, so 1 means the result answers a New request.
            if(pageIndex<=1){
                addview.resultCollectNew(data,hasmore);//最新
            }else {
                addview.resultCollectMore(data,hasmore);
            }
            addview.hideProgress();
        }
    }

    public void onSuccessHistory(List<HistoryVideoDomain> result) {
        if (addview != null) {
            boolean hasmore=false;
            if(result.size()>=10){
                hasmore=true;
            }
            if(pageIndex<=1){
                addview.resultHistoryNew(result,hasmore);//最新
            }else {
                addview.resultHistoryMore(result,hasmore);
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
        // Undoes a More increment. For example, if page 3 fails, the counter drops to 2 and the
        // next More requests page 3 again. Page 1 is never lowered.
        if (pageIndex > 1) pageIndex--;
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
    public void onSysError(BaseHR hr) {
        // Same rollback as onFailed. For a non-OK code, CollectNetModel calls this before
        // onReload.
        if (pageIndex > 1) pageIndex--;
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
    public void bindTaskAndView(NetTaskModel task, CollectContract.NetView view) {
        // The cast requires a CollectNetModel. Any other NetTaskModel throws ClassCastException
        // here.
        this.netTask=(CollectNetModel) task;
        this.addview=view;
    }

    @Override
    public void onDestroy() {
        // Cancels pending calls so no callback reaches a dropped view. The list is then cleared
        // and both references are released.
        for (Disposable disposable : disposables) {
            if(!(disposable.isDisposed())){
                disposable.dispose();
            }
        }
        disposables.clear();
        this.addview=null;
        this.netTask=null;
    }

    //最新
    @Override
    public void requestCollectNew() {
        // Resetting to 1 before the call makes onSuccess route the result to resultCollectNew.
        pageIndex=1;
        Map<String,String> map=new HashMap<>();
        map.put("pageNum",pageIndex+"");
        map.put("pageSize","10");
        Disposable disposable = netTask.execute(this,map);
        disposables.add(disposable);
    }

    @Override
    public void requestHistoryNew() {
        pageIndex=1;
        Map<String,String> map=new HashMap<>();
        map.put("pageNum",pageIndex+"");
        map.put("pageSize","10");
        Disposable disposable = netTask.executeHistory(this,map);
        disposables.add(disposable);
    }

    //加载更多
    @Override
    public void requestCollectMore() {
        // Incremented before the call. onFailed or onSysError undoes it if the call fails.
        pageIndex+=1;
        Map<String,String> map=new HashMap<>();
        map.put("pageNum",pageIndex+"");
        map.put("pageSize","10");
        Disposable disposable = netTask.execute(this,map);
        disposables.add(disposable);
    }

    @Override
    public void requestHistoryMore() {
        // Advances the same counter the collect list uses, so the history page number follows the
        // last request on either list.
        pageIndex+=1;
        Map<String,String> map=new HashMap<>();
        map.put("pageNum",pageIndex+"");
        map.put("pageSize","10");
        Disposable disposable = netTask.executeHistory(this,map);
        disposables.add(disposable);
    }
}

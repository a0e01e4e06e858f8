/*
 * Drives the home feed screen. Request methods build parameter maps, hand them to
 * HomeFrameNetModel and keep each returned Disposable until onDestroy disposes and clears them.
 * Responses come back on the main thread through the onSuccess methods and the LoadTaskCallBack
 * hooks, which forward to the bound view. pageNum, loadingMore, videoCategoryId and sortId carry
 * paging state from a first-page request to later load-more calls. bindTaskAndView must run before
 * any request, because netTask is used directly.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import android.text.TextUtils;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.BannerDomain;
import com.pridetro.dance.domain.home.VideoDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFramePresent implements HomeFrameContract.Presenter, LoadTaskCallBack<BaseDataList<VideoDomain>> {
    /**
     * Grows by one entry per request and is emptied only in onDestroy.
     */
    public List<Disposable> disposables = new ArrayList<>();

    protected HomeFrameContract.NetView addview;
    protected HomeFrameNetModel netTask;


    @Override
    public void onSuccess(BaseDataList<VideoDomain> data) {
        // Receives hot-recommendation results from netTask.execute and hands the rows to
        // resultData whatever the page number.
        addview.resultData(data.rows);
    }

    public void onSuccessBanner(BaseDataList<BannerDomain> data) {
        addview.resultBanner(data.rows);
    }


    /**
     * Shared by the hot-recommendation and category list flows; onSuccessList reads it to decide
     * whether a page is the first.
     */
    private int pageNum = 1;
    /**
     * Set true only by requestHomeRecommendMore; it tells onFailed to undo that call's page
     * increment.
     */
    private boolean loadingMore = false;
    private String videoCategoryId = "";
    private String sortId = "";

    public void onSuccessList(BaseDataList<VideoDomain> data) {
        loadingMore = false;
        // a full page of 20 means more pages may follow
        boolean hasMore = false;
        if (data.rows.size() >= 20) hasMore = true;

        // For example, after requestHomeRecommendNew pageNum is 1, so rows go to
        // resultRecommendNew. One requestHomeRecommendMore makes it 2, so a page of 20 rows goes
        // to resultRecommendMore with hasMore true, and a page of 13 with false.
        if (pageNum <= 1) {
            addview.resultRecommendNew(data.rows, hasMore);
        } else {
            addview.resultRecommendMore(data.rows, hasMore);
        }
    }

    @Override
    public void requestHotRecomment(boolean refreshFromInit) {
        Map hashMap = new HashMap();
        hashMap.put("isRecommend", "1");
        // Without a refresh this fetches a four-item preview of page 1 and leaves the paging state
        // alone; a refresh resets pageNum to 1 and fetches a full page of 20.
        if (!refreshFromInit) {
            hashMap.put("pageSize", "4");
            hashMap.put("pageNum", "1");
        } else {
            pageNum = 1;
            loadingMore = false;
            hashMap.put("pageSize","20");
            hashMap.put("pageNum", pageNum + "");
        }

        Disposable disposable = netTask.execute(this, hashMap);
        disposables.add(disposable);

        // Each hot-recommendation call also reloads the banners, so two requests go out.
        requestBanner();
    }

    @Override
    public void requestHotRecommentMore() {
        Map hashMap = new HashMap();
        hashMap.put("isRecommend", "1");

        // loadingMore is not set here, so onFailed leaves the advanced page number as it is.
        pageNum += 1;
        hashMap.put("pageSize","20");
        hashMap.put("pageNum", pageNum + "");

        Disposable disposable = netTask.execute(this, hashMap);
        disposables.add(disposable);
    }

    @Override
    public void requestHomeRecommendNew(String videoCategoryId, String sortId) {
        pageNum = 1;
        loadingMore = false;
        // Category and sort are stored so requestHomeRecommendMore can repeat the same query. An
        // empty category is left out of the request, while sort is always sent.
        this.videoCategoryId = videoCategoryId;
        this.sortId = sortId;
        Map hashMap = new HashMap();
        if (!TextUtils.isEmpty(this.videoCategoryId))
            hashMap.put("videoCategoryId", this.videoCategoryId);
        hashMap.put("sort", this.sortId);
        hashMap.put("type", "1");
        hashMap.put("pageNum", pageNum + "");
        hashMap.put("pageSize","20");


        Disposable disposable = netTask.executeList(this, hashMap);

        disposables.add(disposable);
    }

    @Override
    public void requestHomeRecommendMore() {
        pageNum += 1;
        loadingMore = true;
        Map hashMap = new HashMap();
        if (!TextUtils.isEmpty(this.videoCategoryId))
            hashMap.put("videoCategoryId", this.videoCategoryId);
        hashMap.put("sort", sortId);
        hashMap.put("type", "1");
        hashMap.put("pageNum", pageNum + "");
        hashMap.put("pageSize","20");

        Disposable disposable = netTask.executeList(this, hashMap);

        disposables.add(disposable);
    }

    @Override
    public void requestLike(boolean liked, String objectId) {
        Map<String, String> map = new HashMap<>(5);
        map.put("videoId", objectId);
        if (liked) {
            disposables.add(netTask.executeLike(this, map));
        } else {
            disposables.add(netTask.executeLikeDel(this, map));
        }
    }

    @Override
    public void requestAddFou(String focusType, String objectId) {
        Map map = new HashMap();
        map.put("focusType", focusType);
        map.put("objectId", objectId);
        Disposable disposable = netTask.executeAddFocus(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestRemoveFou(String memberFocusId) {
        Map map = new HashMap();
        map.put("memberFocusId", memberFocusId);
    }


    @Override
    public void requestBanner() {
        Map map = new HashMap();
        map.put("pageSize", "200");
        map.put("pageNum", "1");
        map.put("bannerId", "1,3,4");
        Disposable disposable = netTask.executeBanner(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestAddPlayTimes(String videoId, long enterTime, long exitTime, int duration, int playDuration) {
        // Play time is reported only when MyViewTool.getUserDomain() returns a user.
        if(MyViewTool.getUserDomain()==null) return;
        Map map = new HashMap();
        map.put("videoId", videoId);
        map.put("enterTime", enterTime);
        map.put("exitTime", exitTime);
        map.put("duration", duration);
        map.put("playDuration", playDuration);
        Disposable disposable = netTask.executeAddPlayTimes(map);
        disposables.add(disposable);
    }

    @Override
    public void requestAllVideoCount() {
        Disposable disposable = netTask.executeGetAllVideoCount(this);
        disposables.add(disposable);
    }

    @Override
    public void onFinish() {
        if (addview != null) addview.hideProgress();
    }

    @Override
    public void onFailed() {
        // For example, if requestHomeRecommendMore raised pageNum from 2 to 3 and the call fails,
        // pageNum returns to 2, so the next load-more asks for page 3 again.
        if (loadingMore) {
            pageNum -= 1;
            loadingMore = false;
        }
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR hr) {
        if (addview != null) {
            addview.apiError(hr);
            // A non-OK response both reports the API error and asks the view to reload.
            onReload();
        }
    }

    @Override
    public void onStart() {
        if (addview != null) addview.showProgress();
    }

    @Override
    public void onReload() {
        if (addview != null) addview.reload();
    }

    @Override
    public void bindTaskAndView(NetTaskModel model, HomeFrameContract.NetView view) {
        // The cast requires a HomeFrameNetModel; any other NetTaskModel throws ClassCastException
        // here.
        netTask = (HomeFrameNetModel) model;
        addview = view;
    }

    @Override
    public void onDestroy() {
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();
        // With the view cleared, the guarded callbacks do nothing if a response still arrives.
        addview = null;
        netTask = null;
    }

    public void onSuccessLike(boolean like, String data) {
        if (addview != null) {
            addview.resultLikeSuccess(like,data);
        }
    }

    public void onSuccessFocus(String data) {
        if (addview != null) {
            addview.resultAddFocus(data);
            addview.hideProgress();
        }
    }
}

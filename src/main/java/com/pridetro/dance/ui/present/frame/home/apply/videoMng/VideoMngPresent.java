/*
 * Mediates between the video-management view and VideoMngNetModel. bindTaskAndView must run first
 * to set both. Then getListNew or requestDelVideo start requests whose Disposables all go into one
 * list. Replies come back as callbacks on this object, and each does nothing once the view has
 * been cleared. onDestroy cancels pending requests and drops both references, so no request may be
 * started after it because netTask is then null.
 */
package com.pridetro.dance.ui.present.frame.home.apply.videoMng;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.apply.VideoMngDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//视频管理
public class VideoMngPresent implements VideoMngContract.Presenter, LoadTaskCallBack<BaseDataList<VideoMngDomain>> {
    protected VideoMngNetModel netTask;
    protected VideoMngContract.NetView addview;
    protected List<Disposable> disposables = new ArrayList<>();
    /**
     * Reset to 1 by every list call and never advanced, so the list is always fetched as page 1
     * with up to 200 items.
     */
    private int pageIndex = 1;

    @Override
    public void onSuccess(BaseDataList<VideoMngDomain> result) {
        if (addview != null) {
            // Only the rows of the page reach the view; any other fields of the BaseDataList are
            // dropped.
            addview.resultListNew(result.rows);
            addview.hideProgress();
        }
    }

    public void onSuccessDelTeam() {
        if (addview != null) {
            addview.resultDelSuccess();
            addview.hideProgress();
        }
    }

    public void onSuccessDelPerson() {
        if (addview != null) {
            addview.resultDelSuccess();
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
            // A non-OK reply both shows the API error and asks the view to reload.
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
    public void bindTaskAndView(NetTaskModel taskModel, VideoMngContract.NetView curView) {
        // The cast means the model passed in must be a VideoMngNetModel, or a ClassCastException
        // is thrown here.
        this.netTask = (VideoMngNetModel) taskModel;
        this.addview = curView;
    }

    @Override
    public void onDestroy() {
        // Already-disposed entries are skipped, and the list is cleared afterwards, so a repeated
        // destroy finds nothing to dispose.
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
    public void getListNew(String type) {
        pageIndex = 1;
        Map<String, String> params = new HashMap<>(5);
        params.put("type", type);
        params.put("pageNum", pageIndex + "");
        params.put("pageSize", "200");
        Disposable disposable = netTask.execute(this, params);
        disposables.add(disposable);
    }

    @Override
    public void requestDelVideo(boolean isTeam, String videoId) {
        Map<String, String> params = new HashMap<>(5);
        params.put("videoId", videoId);
        if (isTeam) {
            disposables.add(netTask.executeDelTeam(this, params));
        } else {
            disposables.add(netTask.executeDelPerson(this, params));
        }
    }

    /**
     * Delete failures go to failDel only, without hiding progress or asking for a reload as
     * onSysError does.
     */
    public void onFailDel(BaseHR<String> netData) {
        if (addview != null) {
            addview.failDel(netData);
        }
    }
}

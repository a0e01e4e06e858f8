/*
 * Loads course catalogue pages. bindTaskAndView must first supply a CourseDetailCatalogueNetModel
 * and the view. Each requestCourseCatalogue call then starts a request and stores its Disposable.
 * The model reports back through the LoadTaskCallBack methods here, which forward to the view only
 * while it is set. onDestroy disposes stored requests and clears the view and model, after which
 * no request may be started.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.course.CourseEpisodeDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//单个课程目录
public class CourseDetailCataloguePresent implements CourseDetailCatalogueContract.Presenter, LoadTaskCallBack<List<CourseEpisodeDomain>> {
    protected CourseDetailCatalogueNetModel netTask;
    protected CourseDetailCatalogueContract.NetView addview;
    /**
     * Public, unlike the other fields, so outside code can add Disposables that onDestroy will
     * then dispose.
     */
    public List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onSuccess(List<CourseEpisodeDomain> result) {
        if (addview != null) {
            // Unlike the other presenters, success does not hide progress here; only onFinish and
            // onFailed do.
            addview.resultCourseCatalogue(result);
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
            // After the API error is shown, the view is asked to reload.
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
    public void bindTaskAndView(NetTaskModel taskModel, CourseDetailCatalogueContract.NetView curView) {
        // The cast requires a CourseDetailCatalogueNetModel; any other model throws a
        // ClassCastException.
        this.netTask = (CourseDetailCatalogueNetModel) taskModel;
        this.addview = curView;
    }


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
    public void requestCourseCatalogue(String courseId, int currentPage) {
        // The map holds courseId, currentPage as pageNum, and a fixed pageSize of 10.
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("pageNum", currentPage + "");
        params.put("pageSize", "10");
        Disposable disposable = netTask.execute(this, params);
        disposables.add(disposable);
    }
}

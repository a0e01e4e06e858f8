/*
 * Loads course first-entry data for the view. requestCourseFirstEnter starts
 * HomeVideoNetModel.execute and keeps the Disposable, and the LoadTaskCallBack hooks forward
 * progress, errors and the result to the bound view. Each view call checks for a null view, so
 * callbacks arriving after onDestroy do nothing. bindTaskAndView must be called first, because
 * requestCourseFirstEnter uses netTask directly.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.course.CourseFirstDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoPresent implements HomeVideoContract.Presenter, LoadTaskCallBack<CourseFirstDomain> {
    public List<Disposable> disposables = new ArrayList<>();

    protected HomeVideoContract.NetView addview;
    protected HomeVideoNetModel netTask;


    @Override
    public void onSuccess(CourseFirstDomain data) {
        if (addview != null)
            addview.resultCourseFirstEnter(data);
    }

    @Override
    public void onFinish() {
        if (addview != null) addview.hideProgress();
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
            // A non-OK response shows the API error and then asks the view to reload.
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
    public void bindTaskAndView(NetTaskModel model, HomeVideoContract.NetView view) {
        netTask = (HomeVideoNetModel) model;
        addview = view;
    }

    @Override
    public void onDestroy() {
        // Disposes each still-active request, then drops the view and model references.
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
    public void requestCourseFirstEnter() {
        // Passes null params because this endpoint takes none.
        Disposable disposable = netTask.execute(this, null);
        disposables.add(disposable);
    }
}

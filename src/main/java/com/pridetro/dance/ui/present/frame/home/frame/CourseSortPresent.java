/*
 * Presenter for the course category screen. requestCourseAllSort and requestCourseHotSearch start
 * calls on the bound CourseSortNetModel. Results come back either through onSuccess or through
 * onSuccessHotSearch, and each forwards to the view only while it is attached. Every handle is
 * kept so that onDestroy can cancel outstanding calls and drop the view and task.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.course.CourseTypeDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CourseSortPresent implements CourseSortContract.Presenter, LoadTaskCallBack<List<CourseTypeDomain>> {
    protected CourseSortNetModel netTask;
    protected CourseSortContract.NetView addview;
    public List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onSuccess(List<CourseTypeDomain> data) {
        if (addview != null)
            addview.resultCourseAllSort(data);
    }

    /**
     * This is not part of LoadTaskCallBack; executeCourseHotSearch calls it directly.
     */
    public void onSuccessHotSearch(String result) {
        if (addview != null)
            addview.resultCourseHostSearch(result);
    }


    @Override
    public void onFinish() {
        if (addview != null)
            addview.hideProgress();
    }

    @Override
    public void onFailed() {
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR apiError) {
        if (addview != null) {
            addview.apiError(apiError);
            // Shows the error, then asks the view to reload.
            onReload();
        }
    }

    @Override
    public void onStart() {
        if (addview != null)
            addview.showProgress();
    }

    @Override
    public void onReload() {
        if (addview != null)
            addview.reload();
    }

    @Override
    public void bindTaskAndView(NetTaskModel task, CourseSortContract.NetView view) {
        // Throws ClassCastException unless the task is a CourseSortNetModel; it must precede any
        // request.
        netTask = (CourseSortNetModel) task;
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

        addview = null;
        netTask = null;
    }

    @Override
    public void requestCourseAllSort() {
        // Passes a null map, which execute does not read.
        Disposable disposable = netTask.execute(this, null);
        disposables.add(disposable);
    }

    @Override
    public void requestCourseHotSearch() {
        // Both requests share the disposables list, so onDestroy cancels whichever is still
        // running.
        Disposable disposable = netTask.executeCourseHotSearch(this);
        disposables.add(disposable);
    }
}

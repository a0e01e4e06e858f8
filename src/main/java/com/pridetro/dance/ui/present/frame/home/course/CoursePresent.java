/*
 * Presenter for the course home screen. Request methods start calls through the bound
 * CourseNetModel, and results come back through the LoadTaskCallBack methods, each of which
 * forwards to the view only while one is attached. bindTaskAndView must run before any request,
 * because both request methods call netTask directly. Every subscription handle is kept in
 * disposables so that onDestroy can cancel pending calls. After that the view and task references
 * are null, and the null checks drop any result that still arrives.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.BannerDomain;
import com.pridetro.dance.domain.home.course.CourseHomeDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursePresent implements CourseContract.Presenter, LoadTaskCallBack<List<CourseHomeDomain>> {
    protected CourseNetModel netTask;
    protected CourseContract.NetView addview;
    /**
     * Gains one handle per request and is emptied only in onDestroy.
     */
    public List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onSuccess(List<CourseHomeDomain> data) {
        if (addview != null)
            addview.resultCourseHome(data);
    }

    @Override
    public void onFinish() {
        if (addview != null)
            addview.hideProgress();
    }

    @Override
    public void onFailed() {
        if (addview != null) {
            // Progress is hidden here as well, so a failed request clears the indicator without
            // relying on onFinish.
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR apiError) {
        if (addview != null) {
            addview.apiError(apiError);
            // After the server's error is shown, the view is asked to reload; this path does not
            // hide progress.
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
    public void bindTaskAndView(NetTaskModel task, CourseContract.NetView view) {
        // Throws ClassCastException unless the task is a CourseNetModel.
        netTask = (CourseNetModel) task;
        addview = view;
    }

    @Override
    public void onDestroy() {
        // Handles that are already disposed are skipped, and the list is then cleared, so a second
        // call does nothing.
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
    public void requestCourseHome() {
        // Sends a null map, so the home request carries no query values from this side.
        Disposable disposable = netTask.execute(this, null);
        disposables.add(disposable);
    }

    @Override
    public void requestCourseBanner() {
        Map<String, String> map = new HashMap<>();
        map.put("bannerId", "6");
        Disposable disposable = netTask.executeCourseBanner(this, map);
        disposables.add(disposable);
    }

    /**
     * 课程Banner
     * @param data
     */
    public void onSuccessCourseBanner(BaseDataList<BannerDomain> data) {
        // Only the rows of the returned list reach the view.
        if (addview != null)
            addview.resultCourseBanner(data.rows);
    }

}

/*
 * Presenter for the paged course list. It turns a sort or keyword query plus a page number into a
 * parameter map and starts the matching CourseListNetModel call. Results return through the
 * LoadTaskCallBack methods, which reach the view only while it is attached. Handles are collected
 * so that onDestroy can cancel pending calls before it clears the view and task.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import android.text.TextUtils;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.course.CourseDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListPresent implements CourseListContract.Presenter, LoadTaskCallBack<List<CourseDomain>> {
    protected CourseListNetModel netTask;
    protected CourseListContract.NetView addview;
    /**
     * Gains one handle per request and is emptied only in onDestroy.
     */
    public List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onSuccess(List<CourseDomain> data) {
        if (addview != null)
            addview.resultCourseAll(data);
    }

    @Override
    public void onFinish() {
        if (addview != null)
            addview.hideProgress();
    }

    @Override
    public void onFailed() {
        if (addview != null) {
            // Hides progress on failure too, so the indicator does not depend on onFinish being
            // reached.
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR apiError) {
        if (addview != null) {
            addview.apiError(apiError);
            // Shows the server error, then asks the view to reload.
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
    public void bindTaskAndView(NetTaskModel task, CourseListContract.NetView view) {
        // Throws ClassCastException unless the task is a CourseListNetModel; it must be called
        // before either request.
        netTask = (CourseListNetModel) task;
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
    public void requestCourseAllFromSort(String classType, String sort, int page) {
        Map<String, String> map = new HashMap<>();
        // A non-empty sort selects by tags, and classType is then not sent; a null or empty sort
        // falls back to classType. Example: sort "a", page 3 gives tags=a, pageNum=3, pageSize=10.
        if (!TextUtils.isEmpty(sort)) {
            map.put("tags", sort);
        } else {
            map.put("classType", classType);
        }
        map.put("pageNum", "" + page);
        // The page size is fixed at ten for both queries.
        map.put("pageSize", "10");
        Disposable disposable = netTask.execute(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestCourseAllFromKeyWord(String param, int page) {
        Map<String, String> map = new HashMap<>();
        // The keyword goes into the map unchecked, so null or empty values are sent as given.
        map.put("param", param);
        map.put("pageNum", "" + page);
        map.put("pageSize", "10");
        Disposable disposable = netTask.executeSearch(this, map);
        disposables.add(disposable);
    }
}

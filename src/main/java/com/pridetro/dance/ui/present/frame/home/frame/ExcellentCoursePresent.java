/*
 * Presenter for the course first-entry screen. It starts the first-entry load and the tag
 * submission through the bound ExcellentCourseNetModel and relays results to the view while the
 * view is attached. Tag submission flattens the chosen tags into one comma-separated parameter.
 * Handles are collected so that onDestroy can cancel pending calls and clear both references.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.course.CourseFirstDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExcellentCoursePresent implements ExcellentCourseContract.Presenter, LoadTaskCallBack<CourseFirstDomain> {
    protected ExcellentCourseNetModel netTask;
    protected ExcellentCourseContract.NetView addview;
    /**
     * Gains one handle per request and is emptied only in onDestroy.
     */
    public List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onSuccess(CourseFirstDomain data) {
        if (addview != null)
            addview.resultCourseFirstEnter(data);
    }

    @Override
    public void onFinish() {
        if (addview != null)
            addview.hideProgress();
    }

    @Override
    public void onFailed() {
        if (addview != null) {
            // Hides progress on failure as well, so the indicator is cleared without onFinish.
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR apiError) {
        if (addview != null) {
            // Shows the server error, then asks the view to reload.
            addview.apiError(apiError);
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
    public void bindTaskAndView(NetTaskModel task, ExcellentCourseContract.NetView view) {
        // Throws ClassCastException unless the task is an ExcellentCourseNetModel; it must come
        // before any request.
        netTask = (ExcellentCourseNetModel) task;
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
    public void requestCourseFirstEnter() {
        // Sends a null map, which execute does not read.
        Disposable disposable = netTask.execute(this, null);
        disposables.add(disposable);
    }


    @Override
    public void requestCourseSelect(Collection<String> ids) {
        // For a standard collection, toString yields "[a, b]", so removing the brackets gives "a,
        // b"; an empty collection gives an empty string.
        String s = ids.toString().replace("[", "").replace("]", "");
        Logger.e("MingHao", "=====" + s);

        Map<String, String> map = new HashMap<>();
        // The joined tag string is the only parameter sent.
        map.put("courseTags", s);

        Disposable disposable = netTask.executeCourseSelect(this, map);
        disposables.add(disposable);

    }

    /**
     * 选中课程
     *
     * @param data
     */
    public void onSuccessCourseSelect(BaseHR data) {
        // The view receives the raw response.
        if (addview != null)
            addview.resultCourseSelect(data);
    }

}

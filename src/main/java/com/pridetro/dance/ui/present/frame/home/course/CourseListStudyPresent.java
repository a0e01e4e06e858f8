/*
 * Presenter for the course study list: it turns a list type and page number into a paged request,
 * chooses the learning or learned endpoint, and forwards the results to the bound NetView.
 * bindTaskAndView must come first. onDestroy disposes every collected request and unbinds, after
 * which the null checks on addview cause callbacks to be ignored.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.course.CourseDomain;
import com.pridetro.dance.ui.activity.frame.course.CourseListStudyActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListStudyPresent implements CourseListStudyContract.Presenter,
        LoadTaskCallBack<List<CourseDomain>> {
    public List<Disposable> disposables = new ArrayList<>();
    protected CourseListStudyContract.NetView addview;
    protected CourseListStudyNetModel netTask;

    @Override
    public void onSuccess(List<CourseDomain> data) {
        if (null != addview) {
            addview.resultCourseAll(data);
        }
    }

    public void onSuccessRemoveApply(BaseHR baseHR) {
        if (null != addview) {
            addview.resultCourseRemoveApply(baseHR);
        }
    }

    @Override
    public void onFinish() {
        if (null != addview) {
            addview.hideProgress();
        }
    }

    @Override
    public void onFailed() {
        if (null != addview) {
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR baseHR) {
        if (null != addview) {
            addview.apiError(baseHR);
            onReload();
        }
    }

    @Override
    public void onStart() {
        if (null != addview) {
            addview.showProgress();
        }
    }

    @Override
    public void onReload() {
        if (null != addview) {
            addview.reload();
        }
    }

    @Override
    public void bindTaskAndView(NetTaskModel netTaskModel, CourseListStudyContract.NetView addview) {
        // Throws ClassCastException unless the model is a CourseListStudyNetModel, whose
        // executeLearning and executeRemoveApply are needed here.
        this.netTask = (CourseListStudyNetModel) netTaskModel;
        this.addview = addview;
    }

    @Override
    public void onDestroy() {
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed())
                disposable.dispose();
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }

    @Override
    public void requestCourseAll(String type, int pageNum) {
        Map<String, String> map = new HashMap<>();
        // The page number travels as a string, so pageNum 3 becomes "3"; the page size is fixed at
        // 10 rows.
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "10");
        Disposable disposable;
        // type must not be null. The learning type selects executeLearning, and any other value,
        // including an unknown one, falls back to the learned list via execute.
        if (type.equals(CourseListStudyActivity.getTYPE_LEARNING())) {
            disposable = netTask.executeLearning(this, map);
        } else {
            disposable = netTask.execute(this, map);
        }
        disposables.add(disposable);
    }

    @Override
    public void requestCourseRemoveApply(String courseId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        // status is put as the string "0" rather than an int and is sent to the same apply
        // endpoint that the detail screen uses.
        map.put("status", "0");
        Disposable disposable = netTask.executeRemoveApply(this, map);
        disposables.add(disposable);
    }
}

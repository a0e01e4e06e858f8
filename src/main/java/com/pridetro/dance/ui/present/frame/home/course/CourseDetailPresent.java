/*
 * Presenter for the course detail screen: it builds request maps, hands them to
 * CourseDetailNetModel and forwards each reply to the bound NetView. bindTaskAndView must run
 * before any request, since the request methods call netTask directly. The Disposable of every
 * request is collected in disposables. onDestroy disposes them and drops the view and the model,
 * after which late callbacks do nothing because each handler checks addview for null.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.course.CourseInfoDomain;
import com.pridetro.dance.domain.home.course.CourseInitDomain;
import com.pridetro.dance.domain.vote.AliYunVideoStreams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailPresent implements CourseDetailContract.Presenter,
        LoadTaskCallBack<CourseInitDomain> {
    /**
     * Grows by one entry per request and is emptied only in onDestroy.
     */
    public List<Disposable> disposables = new ArrayList<>();
    protected CourseDetailContract.NetView addview;
    /**
     * Set only by bindTaskAndView; it is null before binding and after onDestroy, and at those
     * times any request method throws a NullPointerException.
     */
    protected CourseDetailNetModel netTask;

    public void onSuccess(CourseInitDomain initDomain) {
        if (null != addview) {
            addview.resultCourseInit(initDomain);
        }
    }

    public void onFinish() {
        if (null != addview) {
            addview.hideProgress();
        }
    }

    public void onFailed() {
        if (null != addview) {
            addview.error();
            addview.hideProgress();
        }
    }

    /**
     * Reports the failed reply and then calls onReload, so while a view is bound a non-OK code
     * triggers both the error display and the view's reload.
     */
    public void onSysError(BaseHR baseHR) {
        if (null != addview) {
            addview.apiError(baseHR);
            onReload();
        }
    }

    public void onStart() {
        if (null != addview) {
            addview.showProgress();
        }
    }


    public void onReload() {
        if (null != addview) {
            addview.reload();
        }
    }

    public void bindTaskAndView(NetTaskModel netTaskModel, CourseDetailContract.NetView addview) {
        // The cast throws ClassCastException unless the model is a CourseDetailNetModel, which the
        // request methods need for its extra execute methods.
        this.netTask =(CourseDetailNetModel)netTaskModel;
        this.addview = addview;
    }

    public void onDestroy() {
        // Disposes only the subscriptions that are still live; disposing them stops replies from
        // in-flight requests reaching this presenter.
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed())
                disposable.dispose();
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }

    public void onSuccessInfo(CourseInfoDomain initDomain) {
        if (null != addview) {
            addview.resultCourseInfo(initDomain);
        }
    }

    public void onSuccessVideo(List<AliYunVideoStreams> data) {
        if (null != addview) {
            addview.resultCourseVideo(data);
        }
    }

    /**
     * The reply itself is not passed on; the view only learns that the play-record request
     * succeeded.
     */
    public void onSuccessPlayRecord(BaseHR baseHR) {
        if (null != addview) {
            addview.resultCoursePlayRecord();
        }
    }

    public void onSuccessApply(BaseHR baseHR) {
        if (null != addview) {
            addview.resultCourseApply();
        }
    }

    @Override
    public void requestCourseInit(String courseId) {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        // Passes this as the callback, so the result comes back through onSuccess together with
        // the start, finish and error handlers.
        Disposable disposable = netTask.execute(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestCourseInfo(String courseId) {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        Disposable disposable = netTask.executeCourseInfo(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestCourseCatalogue(String courseId) {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        // Catalogue data returns through onSuccess, just like the init request, so the view
        // receives it via resultCourseInit.
        Disposable disposable = netTask.executeCourseCatalogue(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestCourseVideo(String courseVideoId) {
        Map<String, String> map = new HashMap<>();
        map.put("courseVideoId", courseVideoId);
        Disposable disposable = netTask.executeCourseVideo(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestCoursePlayRecord(HashMap<String, Object> map) {
        Disposable disposable = netTask.executeCoursePlayRecord(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestCourseApply(String courseId, int status) {
        // status is stored as an Integer, which the Object-valued map taken by the apply endpoint
        // allows.
        HashMap<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("status", status);
        Disposable disposable = netTask.executeCourseApply(this, map);
        disposables.add(disposable);
    }
}

/*
 * Presenter for the course note screen: it starts the record, all-notes and removal requests
 * through CourseNoteNetModel and forwards each reply to the bound NetView. Record results arrive
 * through the generic onSuccess, and the other two through their own handlers. bindTaskAndView
 * must come before any request. onDestroy disposes the collected subscriptions and unbinds, so the
 * addview null checks drop late replies.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.course.CourseAllNoteDomain;
import com.pridetro.dance.domain.home.course.CourseRecordDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseNotePresent implements CourseNoteContract.Presenter,
        LoadTaskCallBack<CourseRecordDomain> {
    public List<Disposable> disposables = new ArrayList<>();
    protected CourseNoteContract.NetView addview;
    protected CourseNoteNetModel netTask;

    @Override
    public void onSuccess(CourseRecordDomain data) {
        if (null != addview) {
            addview.resultCourseRecord(data);
        }
    }

    public void onSuccessAllNote(CourseAllNoteDomain data) {
        if (null != addview) {
            addview.resultCourseAllNote(data);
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
    public void bindTaskAndView(NetTaskModel netTaskModel, CourseNoteContract.NetView addview) {
        // Throws ClassCastException unless the model is a CourseNoteNetModel, whose executeAllNote
        // and executeRemoveApply are needed here.
        this.netTask = (CourseNoteNetModel) netTaskModel;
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
    public void requestCourseRecord() {
        // null is acceptable because CourseNoteNetModel.execute ignores its map.
        Disposable disposable = netTask.execute(this, null);
        disposables.add(disposable);
    }

    @Override
    public void requestCourseAllNote() {
        // The result comes back through onSuccessAllNote, not onSuccess, so it reaches
        // resultCourseAllNote.
        Disposable disposable = netTask.executeAllNote(this, null);
        disposables.add(disposable);
    }

    @Override
    public void requestCourseRemoveApply(String courseId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        // status is the string "0", and the body goes to the same apply endpoint as on the other
        // course screens.
        map.put("status", "0");
        Disposable disposable = netTask.executeRemoveApply(this, map);
        disposables.add(disposable);
    }
}

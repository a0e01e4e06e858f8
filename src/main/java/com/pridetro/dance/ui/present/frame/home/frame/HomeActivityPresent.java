/*
 * Presenter for the home activity tab. requestActivityAll starts the activity request on the bound
 * HomeActivityNetModel. The result comes back through onSuccessActivityAll and reaches the view
 * only while it is attached. The shared start, finish and error callbacks drive progress and error
 * display, and onDestroy cancels stored handles and clears both references.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.activity.TabActivityDomain;
import com.pridetro.dance.domain.home.course.CourseRecordDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityPresent implements HomeActivityContract.Presenter, LoadTaskCallBack<CourseRecordDomain> {
    protected HomeActivityNetModel netTask;
    protected HomeActivityContract.NetView addview;
    public List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onSuccess(CourseRecordDomain data) {

    }

    /**
     * Called directly by executeActivityAll rather than through LoadTaskCallBack.
     */
    public void onSuccessActivityAll(List<TabActivityDomain> data) {
        if (addview != null)
            addview.resultActivityAll(data);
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
        // Shows the server error, then asks the view to reload; progress is not hidden here.
        if (addview != null) {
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
    public void bindTaskAndView(NetTaskModel task, HomeActivityContract.NetView view) {
        // Throws ClassCastException unless the task is a HomeActivityNetModel; it must precede
        // requestActivityAll.
        netTask = (HomeActivityNetModel) task;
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
    public void requestActivityAll() {
        // Passes null because executeActivityAll does not read its map.
        Disposable disposable = netTask.executeActivityAll(this, null);
        disposables.add(disposable);
    }
}

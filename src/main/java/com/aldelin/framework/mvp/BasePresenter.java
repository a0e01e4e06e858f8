package com.aldelin.framework.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the requests started for it. Detaching the view disposes every
 * request still running, so no response reaches a view that has gone.
 */
public abstract class BasePresenter<V extends BaseView> {
    protected V mView;
    private CompositeDisposable mCompositeDisposable;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    /**
     * A null disposable is ignored.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }
}

package com.aldelin.framework.eventbus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus. Each posted event goes to every consumer currently registered for its class
 * (or a supertype); events posted before a consumer registers are not replayed.
 */
public class RxBus {
    private static volatile RxBus sInstance;

    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * Consumers run on the main thread. An exception thrown by a consumer is dropped for that
     * event only, so the registration keeps receiving later events. Dispose the result to stop.
     */
    public <T> Disposable register(Class<T> eventType, Consumer<T> consumer) {
        return toObservable(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    try {
                        consumer.accept(event);
                    } catch (Exception e) {
                        com.aldelin.framework.utils.Logger.e("RxBus", "consumer failed: " + e.getMessage());
                    }
                });
    }

    private <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}

/*
 * Supplies, through the single INSTANCE, an Rx transformer for compose() that moves a stream's
 * subscription work onto the io scheduler and delivers its items, errors and completion on the
 * Android main thread.
 */
package com.veldato.module.common.net.mvpnet.scheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx scheduling: the work on the io scheduler, the results on the main thread.
 */
public final class SchedulerUtils {

    public static final SchedulerUtils INSTANCE = new SchedulerUtils();

    private SchedulerUtils() {
    }

    /**
     * Each call builds a fresh transformer, so callers share no state through it.
     */
    public <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}

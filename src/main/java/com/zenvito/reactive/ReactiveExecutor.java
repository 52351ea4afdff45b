/*
 * Static factories for transformers, used with Observable.compose, that choose where an Observable
 * subscribes and where its results are delivered.
 */
package com.zenvito.reactive;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReactiveExecutor {

    /**
     * 启动子线程执行任务，在主线程获取执行结果，并回调
     *
     * CustomIoScheduler是自定义的子线程线程池，可以作为AsyncTask的替代
     */
    public static <T> Observable.Transformer<T, T> asyncTransformer() {
        return observable -> observable.subscribeOn(CustomIoScheduler.getInstance())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 启动子线程执行任务，在主线程获取执行结果，并回调
     */
    public static <T> Observable.Transformer<T, T> commonTransformer() {
        // Uses RxJava's shared io scheduler instead, so actions do not get CustomIoScheduler's
        // background-priority wrapping.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 启动子线程执行任务，在子线程获取执行结果，并回调
     */
    public static <T> Observable.Transformer<T, T> backgroundTransformer() {
        // Both steps use CustomIoScheduler, but observeOn creates its own worker, so results can
        // arrive on a different pooled thread from the one that did the work.
        return observable -> observable.subscribeOn(CustomIoScheduler.getInstance())
                .observeOn(CustomIoScheduler.getInstance());
    }

}

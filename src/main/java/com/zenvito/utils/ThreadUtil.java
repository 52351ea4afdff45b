package com.zenvito.utils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Runs a job off the main thread, on the io scheduler.
 */
public class ThreadUtil {

    public static Subscription runOnIoThread(Action0 action) {
        // just() emits on the calling thread; observeOn moves the action's call onto the io
        // scheduler.
        return Observable.just(action)
                .observeOn(Schedulers.io())
                .subscribe(a -> a.call());
    }
}

/*
 * Implements ExecutorTransformer by subscribing upstream on the shared CustomIoScheduler and
 * delivering every emission on the Android main thread.
 */
package com.zenvito.reactive;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AsyncExecutorTransformer implements ExecutorTransformer {
    @Override
    public <T> Observable.Transformer<T, T> asyncTransformer() {
        return tObservable -> tObservable.subscribeOn(CustomIoScheduler.getInstance())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

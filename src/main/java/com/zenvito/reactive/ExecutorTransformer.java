/*
 * Supplies a transformer that moves an Observable's work and its delivery onto chosen schedulers.
 */
package com.zenvito.reactive;

import rx.Observable;

public interface ExecutorTransformer {

    <T> Observable.Transformer<T, T> asyncTransformer();
}

/*
 * Discards every item and error; the inherited onFinally still runs at termination and does
 * nothing unless overridden.
 */
package com.zenvito.reactive;

import com.zenvito.exception.ApiException;

public class EmptySubscriber<T> extends DefaultSubscriber<T> {

    @Override
    public void onApiError(ApiException exception) {

    }

    @Override
    public void onCommonError(Throwable e) {

    }
}

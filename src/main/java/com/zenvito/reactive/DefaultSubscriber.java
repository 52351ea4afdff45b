/*
 * A base subscriber that ignores items and runs onFinally when the stream ends, whether it
 * completes or fails. Errors go to onApiError for ApiException and to onCommonError for anything
 * else.
 */
package com.zenvito.reactive;

import com.zenvito.exception.ApiException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Subscriber;

/**
 * 异常处理工具
 *
 * @param <T>
 */
public abstract class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
        onFinally();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Because of this call, onFinally runs before the error-specific callback, not after it.
        onCatchError(e);
        if (e instanceof ApiException) {
            // Exceptions thrown by onApiError are printed and swallowed here, while those thrown
            // by onCommonError propagate.
            try {
                onApiError((ApiException) e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            onCommonError(e);
        }
    }

    /**
     * Prepends a frame holding the current time and methodName (empty when null) to the
     * throwable's stack, so three frames become four with the marker first. It then reaches
     * onFinally through onCatchError, without calling onApiError or onCommonError.
     */
    protected void onCustomError(Throwable e, String methodName) {
        methodName = (methodName == null ? "" : methodName);
        StackTraceElement[] stackTraceElement = e.getStackTrace();
        int length = stackTraceElement.length;
        StackTraceElement[] stack = new StackTraceElement[length + 1];
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        stack[0] = new StackTraceElement("time= " + sdf.format(date), methodName, "NearCustom", 0);
        for (int i = 0; i < stack.length - 1; i++) {
            stack[i + 1] = stackTraceElement[i];
        }
        e.setStackTrace(stack);
        onCatchError(e);
    }

    private void onCatchError(Throwable e) {
        boolean isError = (e instanceof NullPointerException);

        onFinally();
    }

    protected void onFinally() {
    }

    public abstract void onApiError(ApiException exception);

    public abstract void onCommonError(Throwable e);

}

/*
 * Receives raw response strings as an Observer, plus a typed onParse callback.
 */
package com.net.request;

import rx.Observer;

public interface ParseObserver<T> extends Observer<String> {
  void onParse(T obj);
}

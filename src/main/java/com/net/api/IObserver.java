/*
 * Observer that gets the raw response String and also parsed data.
 */
package com.net.api;

import rx.Observer;

/**
 * Description: 对Observer进行的一些封装
 */
public interface IObserver<T> extends Observer<String> {

    void onParse(T data);

}

package com.telbelix.listener;

/**
 * 请求两个接口后的回调
 */

public interface MultiRequestCallBack<T> {
    // 开始请求接口前，通常开启加载动画
    void beforeRequest();
    // 请求第一个接口成功时的回调
    void successOne(T response);
    // 请求第二个接口成功时的回调
    void successTwo(T response);
    // 任何一个接口请求错误时的回调
    void onError(String msg);
}

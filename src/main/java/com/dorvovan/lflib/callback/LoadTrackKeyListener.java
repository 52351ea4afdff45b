/*
 * Reports the outcome of loading the track key: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface LoadTrackKeyListener {
    // 加载TRACK密钥成功
    void onLoadTrackKeySucc();

    // 加载TRACK密钥失败
    void onError(int iError, String errMsg);
}

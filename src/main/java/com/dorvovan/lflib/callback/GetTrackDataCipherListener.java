/*
 * Delivers the three tracks' cipher data as strings, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface GetTrackDataCipherListener {
    // 获取磁道密文数据成功
    void onGetTrackDataCipherSucc(String track1, String track2, String track3);

    void onError(int iError, String errMsg);
}

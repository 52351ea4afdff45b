/*
 * Delivers plain track 1, 2 and 3 data through a method named like the interface itself, or an
 * error.
 */
package com.dorvovan.lflib.callback;

public interface GetTrackDataPlainListener {
    // 获取磁道明文数据
    void GetTrackDataPlainListener(String track1, String track2, String track3);

    // 获取磁道明文数据失败
    void onError(int iError, String errMsg);
}

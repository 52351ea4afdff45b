/*
 * Reports download progress as a status and an index, an error code, or completion.
 */
package com.dorvovan.lflib.callback;

public interface DownloadCallback {
    // 下载进度监听
    void onDownloadProgress(int status, int index);

    // 下载出错
    void onDownloadError(int iError);

    // 下载完成
    void onDownloadComplete();
}

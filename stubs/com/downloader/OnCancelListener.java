// Stand-in for PRDownloader (not served by any registry): told when a download is cancelled.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}

// Stand-in for PRDownloader (not served by any registry): told when bytes of a download arrive.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}

// Stand-in for PRDownloader (not served by any registry): builds a download request.
package com.downloader.request;

import com.downloader.httpclient.HttpClient;

public class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final HttpClient httpClient;

    public DownloadRequestBuilder(String url, String dirPath, String fileName, HttpClient httpClient) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.httpClient = httpClient;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName, httpClient);
    }
}

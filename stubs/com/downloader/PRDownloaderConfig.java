// Stand-in for PRDownloader (not served by any registry): the downloader's settings.
package com.downloader;

import com.downloader.httpclient.HttpClient;

public class PRDownloaderConfig {
    final HttpClient httpClient;

    private PRDownloaderConfig(Builder builder) {
        this.httpClient = builder.httpClient;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Null unless set, unlike PRDownloader's default client.
         */
        private HttpClient httpClient;

        public Builder setHttpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}

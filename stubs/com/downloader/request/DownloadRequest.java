// Stand-in for PRDownloader (not served by any registry): one download, run on a background thread with its callbacks on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.httpclient.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "PRDownloader");
        t.setDaemon(true);
        return t;
    });
    private static final int TIMEOUT_MS = 20_000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final HttpClient httpClient;
    private final HashMap<String, List<String>> headers = new HashMap<>();
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName, HttpClient httpClient) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.httpClient = httpClient;
    }

    public String getUrl() {
        return url;
    }

    public int getReadTimeout() {
        return TIMEOUT_MS;
    }

    public int getConnectTimeout() {
        return TIMEOUT_MS;
    }

    /** Downloads always start from the first byte. */
    public long getDownloadedBytes() {
        // PRDownloader resumes from the bytes already in the temp file; this stub never does.
        return 0;
    }

    public String getUserAgent() {
        return "PRDownloader";
    }

    public HashMap<String, List<String>> getHeaders() {
        return headers;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    /** This downloader is never paused. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    /** This downloader is never cancelled. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        EXECUTOR.execute(() -> run(listener));
        return IDS.incrementAndGet();
    }

    private void run(OnDownloadListener listener) {
        if (onStartOrResumeListener != null) {
            main.post(onStartOrResumeListener::onStartOrResume);
        }
        // Without a client in the config, every download ends here as a connection error.
        if (httpClient == null) {
            main.post(() -> listener.onError(new Error(false, true, "no http client")));
            return;
        }
        HttpClient client = httpClient.clone();
        File target = new File(dirPath, fileName);
        File part = new File(dirPath, fileName + ".temp");
        try {
            client.connect(this);
            int code = client.getResponseCode();
            if (code < 200 || code >= 300) {
                main.post(() -> listener.onError(new Error(true, false, "HTTP " + code)));
                return;
            }
            long total = client.getContentLength();
            long read = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = client.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (onProgressListener != null) {
                        Progress progress = new Progress(read, total);
                        main.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            main.post(listener::onDownloadComplete);
        } catch (IOException e) {
            part.delete();
            main.post(() -> listener.onError(new Error(false, true, e.toString())));
        } finally {
            client.close();
        }
    }
}

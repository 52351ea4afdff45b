/*
 * Downloads a URL to a local file with OkHttp and reports progress as AppUpdate objects. download
 * runs synchronously on the calling thread. It checks the URL, prepares the target directory and
 * file, and executes the request. It then copies the body in chunks, calling onNext after each
 * chunk and onCompleted at the end. downloadFile runs that work on the IO scheduler, samples
 * progress every 500 ms and delivers it on the Android main thread. The same AppUpdate object is
 * updated and emitted again for every chunk, so subscribers see one changing instance.
 */
package com.bramelin.mobile.model.file;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.URLUtil;

import com.ng8.okhttp.responseBean.AppUpdate;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileDownLoader {

    public final static String APK = "application/vnd.android.package-archive";
    public final static String PDF = "application/pdf";
    public final static String ZIP = "application/zip, application/x-compressed-zip";

    private OkHttpClient mClient;

    public FileDownLoader() {
        mClient = new OkHttpClient.Builder().build();
    }


    public void download(@NonNull String url, @NonNull String destPath, String fileName,
                         Subscriber<? super AppUpdate> subscriber) throws IOException {
        // URLUtil.isNetworkUrl accepts only http and https URLs; any other scheme fails here with
        // a RuntimeException rather than an IOException.
        if (!URLUtil.isNetworkUrl(url)) {
            throw new RuntimeException("invalid url");
        }
        Uri source = Uri.parse(url);
        File destDir = new File(destPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File dest = new File(destDir, fileName);
        // A file with the same name is deleted first, so the copy below always starts from an
        // empty file.
        if (dest.exists()) {
            dest.delete();
        }
        Request request = new Request.Builder().url(source.toString()).build();
        // execute() blocks until the response headers arrive; when reached through downloadFile
        // this happens on an IO scheduler thread.
        Response response = mClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected response code " + response.code());
        }
        // contentLength() is -1 when the server sends no length, so fileSize can be -1 while
        // currentSize keeps growing.
        long total = response.body().contentLength();
        AppUpdate update = new AppUpdate();
        update.setFileSize(total);
        update.setFileName(fileName);
        update.setFileUrl(url);
        // Only the major type is kept, for example "application" from "application/pdf"; a body
        // without a content type leaves it null.
        MediaType mediaType = response.body().contentType();
        update.setFileType(mediaType != null ? mediaType.type() : null);
        BufferedSink sink = Okio.buffer(Okio.sink(dest));
        Buffer buffer = sink.buffer();
        long current = 0;
        BufferedSource source1 = response.body().source();
        long read;
        int bufferedSize = 200 * 1024;
        // Each read moves up to 204800 bytes into the sink's own buffer, and emit() writes them to
        // the file, so memory use stays bounded. A 1,000,000-byte body therefore gives at least
        // five onNext calls.
        while ((read = source1.read(buffer, bufferedSize)) != -1L) {
            sink.emit();

            current += read;
            update.setCurrentSize(current);
            subscriber.onNext(update);
        }
        source1.close();
        sink.close();
        subscriber.onCompleted();
    }


    public Subscription downloadFile(String url, String destPath, String fileName, Subscriber<AppUpdate> subscriber) {
        // Each subscription creates a new FileDownLoader with its own OkHttpClient. sample then
        // passes on only the latest progress in each 500 ms window, so the main thread gets at
        // most about two updates per second.
        return Observable.create((Observable.OnSubscribe<AppUpdate>) sub -> {
            if (sub.isUnsubscribed())
                return;
            try {
                new FileDownLoader().download(url, destPath, fileName, sub);
            } catch (IOException e) {
                sub.onError(e);
            }
        }).sample(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}

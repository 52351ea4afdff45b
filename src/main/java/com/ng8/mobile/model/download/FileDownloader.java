/*
 * Downloads a file over HTTP into the app's external Downloads directory and reports progress as
 * AppUpdate values. downloadInBackground wraps doDownload in an Observable that runs on an io
 * thread, samples progress every 500 ms and delivers it on the Android main thread. doDownload
 * creates a fresh FileDownloader and runs the blocking downloadFile, which streams the body to
 * disk, calls onNext after each chunk and finally calls onCompleted.
 */
package com.ng8.mobile.model.download;

import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.webkit.URLUtil;

import com.zenvito.exception.ApiException;
import com.ng8.mobile.AppPreferences;
import com.ng8.okhttp.responseBean.AppUpdate;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileDownloader {
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    public static final String PDF_MIME_TYPE = "application/pdf";
    public static final String ZIP_MIME_TYPE = "application/zip, application/x-compressed-zip";

    private OkHttpClient client = new OkHttpClient.Builder().build();

    public void downloadFile(@NonNull String url, String saveFileName, Subscriber<? super AppUpdate> subscriber) throws IOException {
        // Only http or https URLs pass. Anything else throws a RuntimeException, which doDownload
        // does not turn into onError.
        if (!URLUtil.isNetworkUrl(url)) {
            throw new RuntimeException("invalid url");
        }
        Uri uri = Uri.parse(url);
        Request request = new Request.Builder().url(uri.toString()).build();
        Response response = client.newCall(request).execute();
        // Any status other than 200, including other 2xx codes, ends the download with an
        // ApiException carrying the code.
        if (response.code() != 200) {
            subscriber.onError(new ApiException(String.valueOf(response.code()), "安装包下载失败！"));
            return;
        }

        // OkHttp returns -1 when the length is unknown, and fileSize then holds that value.
        long contentLength = response.body().contentLength();

        AppUpdate appUpdate = new AppUpdate();
        appUpdate.setFileSize(contentLength);
        appUpdate.setFileName(saveFileName);
        appUpdate.setFileUrl(url);
        MediaType mediaType = response.body().contentType();
        // type() keeps only the top-level part, so an APK response yields application rather than
        // the full MIME string.
        appUpdate.setFileType(mediaType != null ? mediaType.type() : null);

        final File file = new File(AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), saveFileName);
        // An existing file with the same name is removed first, so the new download starts from an
        // empty file.
        if (file.exists()) {
            file.delete();
        }
        final BufferedSink sink =  Okio.buffer(Okio.sink(file));
        // 得到输出盒子
        final Buffer bufferedSink = sink.buffer();

        // 开始下载文件
        long hasReadSize = 0;
        final BufferedSource bufferedSource = response.body().source();
        long readCount = 0;
        // Reads up to 204800 bytes at a time straight into the sink's buffer, and emit() pushes
        // them to the file, so memory use stays bounded. The same AppUpdate object is updated and
        // sent again after each chunk.
        while ((readCount = bufferedSource.read(bufferedSink, (long)(1024 * 200))) != -1) {
            sink.emit();
            hasReadSize += readCount;
            appUpdate.setCurrentSize(hasReadSize);
            subscriber.onNext(appUpdate);
        }
        bufferedSource.close();
        sink.close();
        subscriber.onCompleted();
    }

    public Subscription downloadInBackground(String url, String fileName, Subscriber<AppUpdate> subscriber) {
        return Observable.create((Observable.OnSubscribe<AppUpdate>) subscriber1 -> {
            doDownload(url, fileName, subscriber1);
        }).sample(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private static void doDownload(String url, String fileName, Subscriber subscriber){
        // Checked only once, before starting; unsubscribing during the transfer does not stop the
        // read loop.
        if (!subscriber.isUnsubscribed()) {
            try {
                FileDownloader downloader = new FileDownloader();
                downloader.downloadFile(url, fileName, subscriber);
            } catch (IOException e) {
                subscriber.onError(e);
            }
        }
    }
}

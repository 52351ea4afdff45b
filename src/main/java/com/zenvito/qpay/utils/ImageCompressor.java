/*
 * Runs image compression with the Luban library off the main thread and delivers the compressed
 * file's absolute path on the Android main thread. compressImage builds an Observable whose
 * subscribe action is CompressOnSubscribe. That action runs lubanCompress on the io scheduler,
 * then emits either the path or an error to the subscriber. The Context is held only through a
 * SoftReference, so a reclaimed Context surfaces as an error instead of being kept alive.
 */
package com.zenvito.qpay.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.SoftReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

public final class ImageCompressor {
    private static final String TAG = "ImageEngine";

    /**
     * Nothing is compressed until the returned Observable is subscribed.
     */
    public static Observable<String> compressImage(Context context, String imagePath) {
        return Observable.create(new CompressOnSubscribe(context, imagePath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static class CompressOnSubscribe implements Observable.OnSubscribe<String> {
        private SoftReference<Context> contextRef;
        private String imagePath;

        private CompressOnSubscribe(Context context, String imagePath) {
            contextRef = new SoftReference<>(context);
            this.imagePath = imagePath;
        }

        @Override
        public void call(Subscriber<? super String> subscriber) {
            emitCompressedPath(subscriber);
        }

        /**
         * Each failure path calls onError and returns, so a subscriber gets exactly one of: a
         * path, or an error. These failures are a missing Context, a thrown exception, a null
         * result, or a result that is not an existing regular file.
         */
        public void emitCompressedPath(Subscriber<? super String> subscriber) {
            log("compress start...");
            Context context= null;
            if(contextRef != null) {
                context = contextRef.get();
            }
            if (context == null) {
                subscriber.onError(new RuntimeException("Context is null!"));
                return;
            }
            File compressFile;
            try {
                compressFile = lubanCompress(context, imagePath);
            } catch (Exception e) {
                subscriber.onError(e);
                return;
            }
            if (compressFile == null) {
                subscriber.onError(new RuntimeException("luban compress image error"));
                return;
            }
            // The file is checked on disk because a non-null File from Luban does not prove that
            // the output was written.
            if(compressFile.exists() && compressFile.isFile()) {
                subscriber.onNext(compressFile.getAbsolutePath());
                log("compress end!");
            }else{
                subscriber.onError(new RuntimeException("can't find image after compress"));
                return;
            }
        }
    }

    private static File lubanCompress(Context context, String imagePath) throws Exception {
        // The call ends in get(imagePath), which runs synchronously on the calling thread; here
        // that is the io scheduler. ignoreBy sets the size below which Luban leaves the image
        // uncompressed. Output goes to the app cache directory. The filter skips empty paths.
        return Luban.with(context)
                .load(imagePath)
                .ignoreBy(500)
                .setFocusAlpha(true)
                .setTargetDir(StorageUtil.getCacheDirPath(context))
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path);
                    }
                }).get(imagePath);
    }

    private static void log(String message) {
        LogUtils.i(TAG, message);
    }
}

/*
 * Downloads advertisement images and replaces the stored advertisement list. The intent supplies a
 * target directory and a list of beans. Each bean gets a file name built from the MD5 hex of its
 * image URL plus the URL's extension, and its image download is started. The whole list then
 * replaces every row in the advertisement table. Downloads run asynchronously through OkHttp, so
 * the table can be updated before the image files exist.
 */
package com.bramelin.mobile.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.zenvito.db.AppDatabase;
import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.db.dao.AdvertisementDao;
import com.zenvito.reactive.EmptySubscriber;
import com.zenvito.utils.Md5Utils;
import com.net.tools.OkHttp3Creator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description: 广告图
 */
public class AdvertisementService extends IntentService {
    public AdvertisementService() {
        super("AdvertisementService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            String path = intent.getStringExtra("path");
            ArrayList<AdvertisementBean> data = intent.getParcelableArrayListExtra("data");
            final AdvertisementDao advertisementDao = AppDatabase.getInMemoryDatabase(getApplicationContext()).advertisementDao();

            Observable.from(data).subscribeOn(Schedulers.io())
                    .flatMap(new Func1<AdvertisementBean, Observable<AdvertisementBean>>() {
                        @Override
                        public Observable<AdvertisementBean> call(AdvertisementBean advertisementBean) {
                            String imgUrl = advertisementBean.getAdvertisingPictureUrl();
                            // Takes everything from the last dot, so a URL ending in "ad1.jpg"
                            // yields ".jpg" and the stored name is the URL's MD5 hex followed by
                            // ".jpg".
                            String subffix = imgUrl.substring(imgUrl.lastIndexOf("."));
                            String namePic = Md5Utils.toMd5Hex(imgUrl) + subffix;
                            advertisementBean.setPicName(namePic);
                            // This only starts the download; the bean is emitted at once without
                            // waiting for the file.
                            onNext(path, advertisementBean);

                            return Observable.just(advertisementBean);
                        }
                    }).toList()
                    .flatMap(new Func1<List<AdvertisementBean>, Observable<?>>() {
                        @Override
                        public Observable<?> call(List<AdvertisementBean> advertisementBeans) {
                            // Runs once on the collected list. Deleting before inserting leaves
                            // the table holding exactly this intent's beans, with no rows from
                            // earlier runs.
                            advertisementDao.deleteAll();

                            advertisementDao.insertAll(advertisementBeans);

                            return null;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptySubscriber());
        }

        stopSelf();
    }

    /**
     * Creates the directory if needed and removes any file with the same name before requesting
     * the image. If the new download fails, no file is left under that name rather than the older
     * copy.
     */
    void onNext(String path, final AdvertisementBean next) {
        File file1 = new File(path);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        final File file = new File(path, next.getPicName());
        if (file.exists()) {
            file.delete();
        }

        OkHttp3Creator.instance()
                .get(next.getAdvertisingPictureUrl(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The file is opened only when a response arrives, and the whole body is
                        // streamed into it through Okio buffers.
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        BufferedSource source = response.body().source();
                        source.readAll(sink);
                        source.close();
                        sink.close();
                    }
                });
    }
}

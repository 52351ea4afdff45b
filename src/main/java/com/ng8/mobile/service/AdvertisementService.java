/*
 * Caches a batch of advertisement entries and their pictures. onHandleIntent reads a target
 * directory and a list of beans from the intent. On an IO thread it names each bean's picture
 * file, starts its download, collects the beans into one list and replaces the stored
 * advertisement table with it. Downloads run asynchronously through HttpManager callbacks, so the
 * table can be written before the picture files are on disk.
 */
package com.ng8.mobile.service;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.zenvito.db.AppDatabase;
import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.db.dao.AdvertisementDao;
import com.zenvito.reactive.EmptySubscriber;
import com.zenvito.utils.Md5Utils;
import com.net.client.HttpManager;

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
import rx.schedulers.Schedulers;

public class AdvertisementService extends BaseIntentService {
    public AdvertisementService() {
        super("AdvertisementService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String path = intent.getStringExtra("path");
            ArrayList<AdvertisementBean> datas = intent.getParcelableArrayListExtra("data");
            final AdvertisementDao advertisementDao = AppDatabase.getInstance(getApplicationContext()).advertisementDao();
            // toList waits for every bean to be prepared, so the table gets one delete-and-insert
            // for the whole batch rather than one per bean.
            Observable.from(datas)
                    .subscribeOn(Schedulers.io())
                    .flatMap(itemData -> prepareAdvertisement(path, itemData))
                    .toList()
                    .flatMap(itemDatas -> saveAdvertisements(advertisementDao, itemDatas))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptySubscriber());
        }
        // stopSelf is called right after subscribing, while the chain may still be running on the
        // IO scheduler.
        stopSelf();
    }

    private Observable<AdvertisementBean> prepareAdvertisement(String path, AdvertisementBean itemData) {
        String url = itemData.getAdvertisingPictureUrl();
        // The extension runs from the last dot, so ".../banner.png" gives ".png"; a URL with no
        // dot gives -1, and substring then throws.
        int indexPoint = url.lastIndexOf(".");
        String extName = url.substring(indexPoint);
        // The name is the MD5 hex of the full URL plus its extension, so the same URL always maps
        // to the same file, and URLs that end in the same file name do not clash.
        itemData.setPicName(Md5Utils.toMd5Hex(url) + extName);
        downloadPicture(path, itemData);
        return Observable.just(itemData);
    }

    private static Observable saveAdvertisements(AdvertisementDao advertisementDao, List itemDatas) {
        // All stored entries are removed first, so the table holds only the latest batch.
        advertisementDao.deleteAll();
        advertisementDao.insertAll(itemDatas);
        return null;
    }

    void downloadPicture(String path, AdvertisementBean itemData) {
        final File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File picFile = new File(path, itemData.getPicName());
        // A file with the same name is deleted before the request, so no file exists for this
        // picture until the new response is written.
        if (picFile.exists()) {
            picFile.delete();
        }
        // The request is only queued, and this method returns at once; a failure is just printed
        // and leaves no file for that picture.
        HttpManager.getShortTimeoutInstance().enqueue(itemData.getAdvertisingPictureUrl(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = Okio.buffer(Okio.sink(picFile));
                BufferedSource resource = response.body()
                        .source();
                // readAll copies the response body into the file until the source is exhausted.
                resource.readAll(sink);
                resource.close();
                sink.close();
            }
        });
    }
}

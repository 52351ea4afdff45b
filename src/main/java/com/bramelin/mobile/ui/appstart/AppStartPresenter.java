/*
 * Looks up the newest stored start-page advertisement off the main thread and, back on the main
 * thread, either shows its image with a four-second skip countdown or tells the view to move on at
 * once. A query error, no record, a missing image file or a null URI each end in redirectTo. Both
 * the query and the countdown are registered through addSubscription, and mView must already be
 * attached before showAdvertisement is called.
 */
package com.bramelin.mobile.ui.appstart;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.zenvito.db.AppDatabase;
import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.reactive.EmptySubscriber;
import com.bramelin.mobile.AppConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppStartPresenter extends BasePresenterImpl<AppStartView, Void> {

    /**
     * 显示广告页面
     */
    public void showAdvertisement(Context context) {
        // The application context is passed so the database is not tied to this activity; the type
        // key selects start-page ads only.
        addSubscription(Observable.fromCallable(() -> AppDatabase.getInMemoryDatabase(context.getApplicationContext()).advertisementDao().findLatestByType("typeStartPage"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptySubscriber<AdvertisementBean>() {
                    @Override
                    public void onCommonError(Throwable e) {
                        // Any failure of the lookup falls back to normal navigation, so the splash
                        // screen never waits on a broken query.
                        mView.redirectTo();
                    }

                    @Override
                    public void onNext(AdvertisementBean advertisementBean) {
                        if (advertisementBean == null) {
                            mView.redirectTo();
                            return;
                        }

                        // The name is joined to the folder by plain string concatenation, so the
                        // folder constant must end with its own separator for the file to land
                        // inside it.
                        File file = new File(AppConfig.OPEN_USER_PIC_FOLDER + advertisementBean.getPicName());
                        if (!file.exists()) {
                            mView.redirectTo();
                            return;
                        }

                        Uri uri;
                        // From API 24 a content URI from FileProvider is used instead of a file
                        // URI; the authority string must match a provider declared in the
                        // manifest, or getUriForFile throws.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(context, "com.zenvito.qpay.fileprovider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        if (uri == null) {
                            mView.redirectTo();
                            return;
                        }
                        mView.showAdvImage(uri, advertisementBean);
                        // The interval emits 0, 1, 2, 3 one second apart on the main thread, and
                        // take(4) then completes, so the ad stays for about four seconds before
                        // the automatic redirect.
                        addSubscription(Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .take(4)
                                .subscribe(new Subscriber<Long>() {
                                    @Override
                                    public void onCompleted() {
                                        // Skips the redirect if this subscriber has already been
                                        // unsubscribed.
                                        if (!isUnsubscribed()) {
                                            mView.redirectTo();
                                        }
                                    }

                                    // An error here starts no redirect; the user leaves only
                                    // through the skip button.
                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        // Counts down from the tick index: tick 0 shows "跳过 4",
                                        // tick 3 shows "跳过 1".
                                        mView.showBtnMsg("跳过 " + (4 - aLong));
                                    }
                                })
                        );
                    }
                })
        );
    }
}

/*
 * Downloads the update package in the background and forwards progress, completion and errors to
 * an UpdateView.
 */
package com.ng8.mobile.ui.update;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.download.FileDownloader;
import com.ng8.okhttp.responseBean.AppUpdate;

import rx.Subscriber;

public class UpdatePresenter extends BasePresenterImpl<UpdateView, Void> {
    /**
     * 下载并缓存apk
     */
    void downloadApk(AppUpdate appUpdate) {
        // A null update or an empty URL returns without downloading, so no callback reaches the
        // view.
        if (null == appUpdate || TextUtils.isEmpty(appUpdate.appUpdateURL)) return;
        // Saves the download as youshua.apk, the name UIUpdate later checks and deletes.
        addSubscription(new FileDownloader().downloadInBackground(
                appUpdate.appUpdateURL, "youshua.apk", new Subscriber<AppUpdate>() {
                    @Override
                    public void onCompleted() {
                        mView.downloadCompleted();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    // onError and onCompleted each end the stream, so after an error
                    // downloadCompleted is not called and the install button stays disabled.
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(e.getMessage());
                    }

                    @Override
                    public void onNext(AppUpdate appUpdate) {
                        updateProgress(appUpdate);
                    }

                    public void updateProgress(AppUpdate appUpdate) {
                        mView.progress(appUpdate);
                    }
                })
        );
    }
}

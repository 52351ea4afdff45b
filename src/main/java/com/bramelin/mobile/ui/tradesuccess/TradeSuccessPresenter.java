/*
 * Fetches data for the trade-success screen and pushes it to the attached TradeSuccessView through
 * mView. On creation it requests the trade detail for the order number kept in AppPrefs. getAdv
 * reads the latest stored advertisement off the main thread. shareConfirm and shareFinish call the
 * extra-server model, and their observers report back through the view's shareConfirm and
 * confirmFinish, so a view must be attached before any result arrives.
 */
package com.bramelin.mobile.ui.tradesuccess;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zenvito.base.AppPrefs;
import com.zenvito.db.AppDatabase;
import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.reactive.EmptySubscriber;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ShareConfirmBean;
import com.ng8.okhttp.responseBean.TradeDetailBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TradeSuccessPresenter extends BasePresenterImpl<TradeSuccessView, Void> {

    /**
     * One observer shared by every trade-detail request. Only a return code of "0000" passes the
     * object to the view; any other code is dropped without notice.
     */
    private SimpleObserver<JSONEntity<TradeDetailBean>> observer = new SimpleObserver<JSONEntity<TradeDetailBean>>() {

        @Override
        public void onParse(JSONEntity<TradeDetailBean> t) {
            if ("0000".equals(t.getReturnCode())) {
                mView.tradeInfo(t.getObject());
            }
        }
    };
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    @Override
    public void onCreate() {
        super.onCreate();
        String orderNO = AppPrefs.getInstance().getOrderNo();
        // Registered through addSubscription so the request belongs to this presenter's
        // subscription set.
        addSubscription(CustomerAppModel.getInstance().getTradeDetail("", orderNO, observer));
    }

    public void getAdv(Context context) {
        // subscribeOn moves the database query to an io thread, and observeOn delivers the result
        // on the main thread, so showAdv runs on the UI thread.
        Observable.fromCallable(() -> AppDatabase.getInMemoryDatabase(context.getApplicationContext()).advertisementDao().findLatestByType("typeSuccTrade"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new EmptySubscriber<AdvertisementBean>() {
                    @Override
                    public void onCommonError(Throwable e) {

                    }

                    @Override
                    public void onNext(AdvertisementBean bean) {
                        // No stored advertisement of this type means nothing is shown.
                        if (bean == null) {
                            return;
                        }
                        File file = new File(AppConfig.OPEN_USER_PIC_FOLDER + bean.getPicName());
                        // The picture must already be on disk under OPEN_USER_PIC_FOLDER; if it is
                        // missing, the ad stays hidden.
                        if (!file.exists()) {
                            return;
                        }
                        Uri uri;
                        // From API 24 (N) a content Uri from the FileProvider authority is used;
                        // older releases take a plain file Uri.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(context, "com.zenvito.qpay.fileprovider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }


                        mView.showAdv(bean, uri);
                    }
                });
    }

    /**
     * Reports a finished share under the given rule. Any parsed response, whatever it contains,
     * tells the view to continue through confirmFinish.
     */
    void shareFinish(String shareRule) {
        SimpleObserver<BaseResponseBean> shareConfirmFinishObserver = new SimpleObserver<BaseResponseBean>() {
            @Override
            public void onParse(BaseResponseBean t) {
                mView.confirmFinish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };

        addSubscription(MobileExtraserverModel.getInstance()
                .shareConfirmFinish(shareRule, shareConfirmFinishObserver));
    }

    /**
     * Asks the server whether a share or an activity should be offered; the answer arrives in
     * shareConfirmObserver.
     */
    public void shareConfirm() {
        addSubscription(MobileExtraserverModel.getInstance()
                .getShareConfirm(shareConfirmObserver));
    }

    private SimpleObserver<ShareConfirmBean> shareConfirmObserver = new SimpleObserver<ShareConfirmBean>() {
        @Override
        public void onParse(ShareConfirmBean t) {
            // A null bean, or a success field other than the exact string "true", leaves the view
            // untouched.
            if (t != null && TextUtils.equals(t.success, "true")) {
                mView.shareConfirm(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
}

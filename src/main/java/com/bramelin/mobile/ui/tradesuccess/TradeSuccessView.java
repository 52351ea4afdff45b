/*
 * Callbacks the presenter uses to hand the screen a trade's details, an advertisement with its
 * image Uri, a share offer, and the end of a confirmed share.
 */
package com.bramelin.mobile.ui.tradesuccess;

import android.net.Uri;

import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.ShareConfirmBean;
import com.ng8.okhttp.responseBean.TradeDetailBean;

public interface TradeSuccessView extends BaseView {
    void tradeInfo(TradeDetailBean tradeInfo);

    void showAdv(AdvertisementBean mAdvBean, Uri uri);

    void shareConfirm(ShareConfirmBean shareConfirmBean);

    void confirmFinish();

}

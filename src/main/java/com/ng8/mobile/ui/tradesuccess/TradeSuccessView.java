/*
 * Callbacks through which the trade-result presenter pushes trade details, advertisements,
 * confirmations and promotional data to the screen.
 */
package com.ng8.mobile.ui.tradesuccess;

import android.net.Uri;

import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.client.bean.response.CreditActivityBean;
import com.ng8.mobile.client.bean.response.RedPaperBean;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.ShareConfirmBean;
import com.ng8.okhttp.responseBean.TradeDetailBean;

/**
 * 交易结果
 */
public interface TradeSuccessView extends BaseView {

    /**
     * Receives the ad_sp_018 advert together with its image path already parsed as a Uri.
     */
    void showAdv(AdvertisementBean advertisementBean, Uri uri);

    void showAdGuideDownload(AdvertisementBean advertisementBean);

    void showFaild(AdvertisementBean advertisementBean);

    void tradeInfo(TradeDetailBean mTradeDetailBean);

    /**
     * Called when the trade-info response is rejected or the request reports an error while a view
     * is attached.
     */
    void tradeInfoFailed();

    void shareConfirm(ShareConfirmBean entity);

    void confirmFinish();

    void getPopUpDataSuccess(RedPaperBean redPaperBean);

    void getCreditCardActivityInfoSuccess (CreditActivityBean creditActivityBean);

    void getPointsRuleSuccess (PointsRuleBean pointsRuleBean);
}

/*
 * Fetches two kinds of promotional data for an activity screen through GatewayService and hands
 * each result to an ActivityView. Each load method registers its request with addSubscription and
 * passes an anonymous observer whose onParse forwards to handleResult. The view is called only
 * when the reply carries code "0000" and a non-null payload, so other codes, null replies and
 * empty payloads leave the view untouched.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.client.bean.response.CreditActivityBean;
import com.ng8.mobile.client.bean.response.RedPaperBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.mobile.model.GatewayService;

public class ActivityPresenter extends BasePresenterImpl<ActivityView, Void> {

    public void loadPopUpData(String spaceCode, String sourceType, String appkey) {
        addSubscription(GatewayService.getInstance().getPopUpData(spaceCode, sourceType, appkey, new GatewayEncryptionSimpleObserver<JSONEntity<RedPaperBean>>() {
            @Override
            public void onParse(JSONEntity<RedPaperBean> data) {
                handleResult(data);
            }

            public void handleResult(JSONEntity<RedPaperBean> data) {
                if (data == null) {
                    return;
                }

                // Only "0000" counts as success here; any other code is dropped without showing a
                // message.
                if ("0000".equals(data.getCode())) {
                    if (data.getData() != null) {
                        mView.getPopUpDataSuccess(data.getData());
                    }
                }
            }
        }));
    }

    /**
     * Same flow as loadPopUpData, but through the V3 endpoint, which takes only the space code.
     */
    public void loadCreditCardActivity(String spaceCode) {
        addSubscription(GatewayService.getInstance().getPopUpDataV3(spaceCode, new GatewayEncryptionSimpleObserver<JSONEntity<CreditActivityBean>>() {
            @Override
            public void onParse(JSONEntity<CreditActivityBean> data) {
                handleResult(data);
            }

            public void handleResult(JSONEntity<CreditActivityBean> data) {
                if (data == null) {
                    return;
                }

                if ("0000".equals(data.getCode())) {
                    if (data.getData() != null) {
                        mView.getCreditCardActivityInfoSuccess(data.getData());
                    }
                }
            }
        }));
    }

    public void release() {

    }
}

/*
 * Callbacks for a card lookup's success or failure, and for a successful payment-password status
 * query.
 */
package com.ng8.mobile.ui.scavengingpayment.webviewactivity;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.JSONEntity;

public interface CardQueryView extends BaseView {
    void findCardInfoSucc(JSONEntity<UnionPayCardDetail> object);
    void findCardInfoFailed(String msg);
    void findPayPwdSucc(PayPwdStatusBean object);
}

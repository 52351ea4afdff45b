/*
 * Callbacks through which PayPresenter hands the paid order, the bound card list and
 * password-error text to the screen, alongside BaseView's progress and message methods.
 */
package com.ng8.mobile.ui.scavengingpayment.scancodepay;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.PayCodeOrder;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;

import java.util.ArrayList;

public interface PayView extends BaseView {
    void payOrder(PayCodeOrder description);

    void getBankCardList(ArrayList<QRCardInfoBean> arrayCardTipList);

    void errFinish(String mMsg);

    void showPassWordError(String message);
}

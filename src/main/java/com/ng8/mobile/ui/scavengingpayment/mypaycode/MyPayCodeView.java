/*
 * Callbacks through which MyPayCodePresenter delivers the pay code, order status, card list and
 * password-check result to the screen.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;

import java.util.ArrayList;

public interface MyPayCodeView extends BaseView {

    void getC2BCode(QrCodeInfo qrCodeInfo);

    void getOrderStatus(PayCodeOrder payCodeOrder);

    void getBankCardList(ArrayList<QRCardInfoBean> bankCardInfoList);

    void paymentPassWordVerification(PayCodeOrder payCodeOrder, boolean isSuccess, String msg);
}

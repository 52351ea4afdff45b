/*
 * Callbacks a payment screen implements so the presenter's response observers can push rate info,
 * the bank card list, trade results and add-order results to it.
 */
package com.ng8.mobile.ui.scavengingpayment.planunionpay;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;

public interface PlanUnionPayView extends BaseView {

    void startLoading();

    void loadDataSuccess(SwipInfoShowBean swipInfoShowBean);

    void tradeFail(String code, String msg);

    void tradeSuc();

    void addOrderFail();

    /**
     * Receives the server message only when an add-order response has code "98".
     */
    void addOrder98Fail(String s);

    void addOrderSuc(PlanOrder planOrder);

    void getBankCardList(ArrayList<QRCardInfoBean> bankCard);

    void loadFinish();

}

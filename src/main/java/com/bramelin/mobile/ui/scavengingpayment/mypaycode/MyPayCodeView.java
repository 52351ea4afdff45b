package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;

import java.util.ArrayList;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.PayCodeOrder;

/**
 * Callbacks that MyPayCodePresenter makes on the view, one for each request. Each is called only
 * on a "00" reply, except paymentPassWordVerification, which also reports failure through isState.
 */
public interface MyPayCodeView extends BaseView {
    /**
     * 进入 我的付款码 页面成功之后，返回
     */
    void getC2BCode(MyPayCodeBean myPayCodeBean);

    /**
     * 支付密码校验
     */
    void paymentPassWordVerification(PayCodeOrder payPasswordPassBean, boolean isState, String msg);

    /**
     * 获取绑定的所有银行卡
     */
    void getBankCardList(ArrayList<QRCardInfoBean> objects);

    /**
     * Called only for a "00" reply; any other reply leads to no call.
     */
    void getOrderStatus(PayCodeOrder statusBean);

}

/*
 * Callbacks the presenter uses to report each request's outcome to the payment screen; messages
 * and progress come from BaseView.
 */
package com.bramelin.mobile.ui.scavengingpayment.unionpay;

import com.zenvito.mvp.view.BaseView;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;

public interface UnionPayView extends BaseView {
    void  loadDataSuccess(SwipInfoShowBean swipInfoShowBean);
    void noneFollow();
    void getMerchantForChoose(FollowBean followBean);
    void getBankCardList(ArrayList<QRCardInfoBean> list);
    /**
     * code is "00" or "13", the two codes the presenter treats as success.
     */
    void tradeSuc(String code);

    void getUnFinshPlan(TradePlanBean tradePlanBean);

    void tradeFail(String code, String msg);
}

/*
 * Lists the callbacks the consume presenter uses to drive the card-payment screen: showing limits,
 * coupons, fee data and follow-customer state, switching between quick-pay and regular layouts,
 * and starting the card read or a transaction.
 */
package com.bramelin.mobile.ui.consume;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.List;

/**
 * 刷卡界面
 */

public interface ConsumeView extends BaseView{

    void loadCouponSuccess(List<CouponsBean> list);

    void getSwipCardData();

    void loadDataSuccess(SwipInfoShowBean data);

    void consumePay();

    void quickPay();

    /**
     * Can be called several times per visit, each time a response lowers the cap.
     */
    void singleLimit(double lowerLimit, double upperLimit);

    /**
     * 通知刷卡界面调用碰卡动画
     */
    void notifyDeviceFragment();

    void followCustomer(FollowBean followBean);

    void noneFollow();

    void gotoTrans();

    void showAuthHintDialog();

    void showInterceptDialog();

    void setProductType(String productType);

    void setMdTips(String mdTips);
}

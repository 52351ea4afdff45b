/*
 * Declares the screen callbacks that ConsumePresenter drives. They cover mode switches, the
 * allowed amount range, keypad config or its fallback, follow, industry, remaining-quota, advert,
 * coupon and rule results, dialogs, and the hand-off to the device step. Results come from network
 * replies in whatever order those replies arrive.
 */
package com.ng8.mobile.ui.consume;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.client.bean.request.RemainTipBean;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.okhttp.responseBean.CashAvailableBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.InsuranceTextInfo;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.RebateRuleBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.List;

public interface ConsumeView extends BaseView {

    void consumePay();

    void quickPay();

    void loadDataSuccess(SwipInfoShowBean bean);

    void loadFakeData(SwipInfoShowBean bean);

    void getSwipCardData();

    /**
     * May be called several times per session, each time with the presenter's current bounds;
     * validateAmount rejects amounts below min and above max.
     */
    void singleLimit(double min, double max);

    void showInterceptDialog();

    void followCustomer(FollowBean bean);

    void noneFollow();

    void getRemainTipSuccess(RemainTipBean remainTipBean);

    void noRemainTip();

    void gotoTrans();

    /**
     * Called once an amount passes every check in validateAmount and no auth hint is due.
     */
    void notifyDeviceFragment();

    void optionIndustry(IndustryBean bean);

    void noneIndustry();

    void setAdvertData(ArrayList<AdvertBean> advertList);

    void hideAdvertView();

    void getRebateRuleSuccess(RebateRuleBean bean);

    void getPointsRuleSuccess(PointsRuleBean bean);

    void getCashAvailableSuccess(CashAvailableBean availableCash);

    void loadCouponSuccess(List<CouponsBean> beanList);

    void getInsuranceText(InsuranceTextInfo bean);

    void saveAccountResult(boolean status, String msg);

    /**
     * 下发产品号
     */
    void setProductType(String proType);

    /**
     * Called instead of notifyDeviceFragment when validateAmount's auth-hint conditions all hold.
     */
    void showAuthHintDialog();
}

/*
 * Callbacks that ConsumeNfcPresenter makes as its requests finish: fee data, the follow or
 * industry outcome, coupons, the submit result and adverts.
 */
package com.ng8.mobile.ui.consumenfc;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.List;

public interface ConsumeNfcView extends BaseView {
    /**
     * May receive null, because the presenter passes getData on "0000" without a check.
     */
    void loadDataSuccess(SwipInfoShowBean swipInfoBean);

    /**
     * Called only when following is enabled, after serviceFee and isCustomerSelect have been set.
     */
    void getMerchantForChoose(FollowBean followBean);

    void optionIndustry(IndustryBean bean);

    void noneIndustry();

    /**
     * Called after isCustomerSelect has been set to false.
     */
    void noneFollow();

    void loadCouponSuccess(List<CouponsBean> couponBeanList);

    void gotoTrans();


    /**
     * 设置滚动广告数据
     */
    void setAdvertData(ArrayList<AdvertBean> msg);

    void hideAdvertView();

}

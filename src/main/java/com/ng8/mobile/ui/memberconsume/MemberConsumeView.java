/*
 * Callbacks MemberConsumePresenter invokes to drive the member consume screen: load results, limit
 * updates, customer and product-type outcomes, and the dialog or device step chosen after amount
 * validation.
 */
package com.ng8.mobile.ui.memberconsume;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.CurrentIntegralCustomer;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

public interface MemberConsumeView extends BaseView {

    void showInterceptDialog();

    void getIntegralSwitchSuccess();

    void getIntegralSwitchFailed(String msg);

    void getProductTypeFailed(String msg);

    void getSwipCardData();

    void getCurrentCustomerSuccess(CurrentIntegralCustomer currentCustomer);

    void noneFollow();

    void followCustomer(FollowBean followBean);

    void notifyDeviceFragment();

    void showAuthHintDialog();

    void goBackVip();

    /**
     * Receives the current lower and upper single-transaction bounds, and is called again whenever
     * a reply narrows the ceiling.
     */
    void singleLimit(double singleMinLimits, double singleLimits);

    void consumePay();

    void loadDataFailed(String message);

    void loadDataSuccess(SwipInfoShowBean swipInfoShowBean);

    void getCurrentCustomerFailed();

    void setProductType(String productType);
}

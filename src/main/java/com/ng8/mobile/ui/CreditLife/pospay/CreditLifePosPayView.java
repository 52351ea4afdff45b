/*
 * Callbacks the pay presenter uses to push limits, loaded or fallback swipe info, messages and
 * navigation steps to the screen that implements it.
 */
package com.ng8.mobile.ui.CreditLife.pospay;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

public interface CreditLifePosPayView extends BaseView {
    void loadDataSuccess(SwipInfoShowBean data);

    void loadFakeData(SwipInfoShowBean data);

    void notifyDeviceFragment();

    void singleLimit(double lowerLimit, double upperLimit);

    void consumePay();

    void showAuthHintDialog();

    void showInterceptDialog();

    void getSwipCardData();

    void setProductType(String productType);

    void gotoTrans();

}

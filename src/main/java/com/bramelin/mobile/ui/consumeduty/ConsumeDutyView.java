/*
 * Callbacks the presenter uses to drive the SM consume screen: data fetch requests, fee and limit
 * results, follow-customer outcomes, product type, and the go-ahead after amount checks.
 */
package com.bramelin.mobile.ui.consumeduty;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

public interface ConsumeDutyView extends BaseView{

    void getSwipCardData();

    void loadDataSuccess(SwipInfoShowBean body);

    void singleLimit(double lower, double upper);

    void followCustomer(FollowBean bean);

    void notifyDeviceFragment();

    /** 小额免密，无可跟随客户 */
    void noneFollow();

    /** 小额免密，转到交易 */
    void gotoTrans();

    /**
     * 设置产品类型
     */
    void setProductType(String productType);
}

/*
 * Callbacks the verification presenter uses to drive its screen: dialogs for resign, settle card
 * and device binding, opening the transaction, and delivery of device list, freeze status and
 * insurance data.
 */
package com.ng8.mobile.ui.tie.auth;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.InsuranceCompanyInfo;
import com.ng8.okhttp.responseBean.MyGetRiskBean;

public interface CreditCardAuthView extends BaseView {
    void showResignDialog();

    void showInfoDialog();

    void showRiskDialog(MyGetRiskBean riskBean);

    void showAddSettleCard();

    void showNeedBindDevice();

    void gotoTrans();

    void getPosListSuccess(DeviceInfoListBean object);

    void freezeSuccess();

    void getInsuranceData(boolean insuranceChecked, String insuranceCheckedAmount, InsuranceCompanyInfo insuranceCompanyInfo);
}

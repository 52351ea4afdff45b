/*
 * Callbacks through which the presenter hands results and prompts to the credit card
 * authentication screen, which turns them into dialogs, navigation or saved device state.
 */
package com.bramelin.mobile.ui.tie.auth;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;

public interface CreditCardAuthView extends BaseView{

    void getPosListSuccess(DeviceInfoListBean deviceInfoListBean);

    void showResignDialog();

    void showInfoDialog();

    void showNeedBindDevice();

    void showAddSettleCard();

    void gotoTrans();

    void freezeSuccess();

    void showRiskDialog(MyGetRiskBean riskBean);
}

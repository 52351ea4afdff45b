/*
 * Callbacks the add-settlement-card presenter uses to deliver lookup results, submission outcomes
 * and failures to the screen, each called from a network observer after its reply is parsed.
 */
package com.ng8.mobile.ui.information;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.RegistBankInfo;
import com.ng8.okhttp.responseBean.UserInfoBean;

import java.util.ArrayList;

public interface AddSettlementCardView extends BaseView {
    void userInfo(UserInfoBean userInfo);

    void getBankSuccess(RegistBankInfo bankInfo);

    void getBankFailed();

    void findCitySuccess(ArrayList<City.DataBean> data);

    void submitSettleSuccess(LoginBean loginBena);

    void submitSettleFail(String msg);

    void updateSuccess();
}

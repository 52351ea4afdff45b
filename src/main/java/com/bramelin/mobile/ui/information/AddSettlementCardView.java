/*
 * Callbacks that AddSettlementCardPresenter drives: the city list, user info, card lookup success
 * or failure, the first-time submit result, and a successful change of an existing card.
 */
package com.bramelin.mobile.ui.information;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.RegistBankInfo;
import com.ng8.okhttp.responseBean.UserInfoBean;

import java.util.ArrayList;

public interface AddSettlementCardView extends BaseView{

    void findCitySuccess(ArrayList<City.DataBean> result);

    void userInfo(UserInfoBean infoBean);

    void getBankSuccess(RegistBankInfo info);

    void getBankFailed();

    void submitSettleSuccess(LoginBean result);

    void updateSuccess();//结算信息修改成功

    void submitSettleFail(String msg);

}

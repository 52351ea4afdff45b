/*
 * View contract for risk cases: a detail request by risk and account id, its MyGetRiskBean result,
 * three counters, a RiskCaseList, and a JSONEntity of MyFreezedCardBean.
 */
package com.ui.view;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.RiskCaseList;

public interface RiskView extends BaseView {

    void requestRiskDesc(String riskId, String accountId);

    void requestDescSuccess(MyGetRiskBean myGetRiskBean);

    void setUndisposedCount(int isRead, int noHandle, int passHandle);

    void riskCaseList(RiskCaseList riskCaseList);

    void setCardList(JSONEntity<MyFreezedCardBean> data);
}

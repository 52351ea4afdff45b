/*
 * Callbacks that deliver frozen cards, counts of undisposed, undealt and dealt cases, the risk
 * case list, and the outcome of a risk description request.
 */
package com.telbelix.view;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.RiskCaseList;

public interface TradeAuthView extends BaseView{
    void setCardList(JSONEntity<MyFreezedCardBean> baseRespJson);

    /**
     * The three counts arrive separately and are not summed by this interface.
     */
    void setUndisposedCount(int num, int undealt, int dealt);

    void riskCaseList(RiskCaseList riskCaseList);

    void requestRiskDesc(String returnCode, String returnMsg);

    void requestDescSuccess(MyGetRiskBean lftRefundMoneyRespBean);
}

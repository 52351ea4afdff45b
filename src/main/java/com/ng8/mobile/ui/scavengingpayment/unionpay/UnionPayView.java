/*
 * Callbacks UnionPayPresenter uses to push each request outcome to the screen. Several come in
 * success and failure pairs, such as tradeSuc and tradeFail or getRemainTipSuccess and
 * noRemainTip. The presenter calls one member of a pair for each parsed reply.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.client.bean.ishua.CheckIsHaveStop;
import com.ng8.mobile.client.bean.request.RemainTipBean;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan.TradePlanInfo;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanSummary;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.List;

public interface UnionPayView extends BaseView {

    void noRemainTip();

    void getRemainTipSuccess(RemainTipBean remainTipBean);

    /**
     * Receives either server trade info or the built-in fallback; the data is null when a "0000"
     * reply carries no payload.
     */
    void loadDataSuccess(SwipInfoShowBean data);

    void getMerchantForChoose(FollowBean data);

    void noneFollow();

    void noneIndustry();

    void optionIndustry(IndustryBean industryBean);

    void getPointsRuleSuccess(PointsRuleBean pointsBean);


    void setAdvertData(ArrayList<AdvertBean> data);

    void hideAdvertView();

    void loadCouponSuccess(List<CouponsBean> data);

    void getBankCardList(ArrayList<QRCardInfoBean> data);

    void getBankCardListFailed(String msg);

    /**
     * The first argument is the response code, "00" or "13", not a payload.
     */
    void tradeSuc(String data, UnionPayQrInfo qrInfo);

    void tradeFail(String code, String msg);

    void getUnFinshPlan(TradePlanBean data);

    /**
     * Result of loadUnfinishedPlanAgain; it carries the same data type as getUnFinshPlan.
     */
    void getUnFinshPlanAgain(TradePlanBean data);

    void gotoTrans();

    void findPayPwdSucc(PayPwdStatusBean data);

    void makePlanSuc(TradePlanSummary data);

    void makePlanFail(String msg);

    /**
     * autoRetry echoes the flag passed to queryPlanList.
     */
    void getPlanListSuc(TradePlanInfo planInfo, boolean autoRetry);

    void getPlanListFail(String msg);

    void checkIsHaveStop(CheckIsHaveStop data);

    void setPayPasswordSucc(JSONEntity data);

    void saveAccountResult(boolean success);

}

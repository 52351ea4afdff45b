/*
 * Callbacks that MakePlanPresenter makes on its view: plan preview success or failure, plan
 * confirmed, bank cards loaded and fee info loaded. Progress and messages come through BaseView.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;

public interface MakePlanView extends BaseView {

    void getPlanListSuc(TradePlanInfo planInfo);

    void getPlanListFail(String errMsg);

    void makePlanSuc();

    void getBankCardList(ArrayList<QRCardInfoBean> bankCards);

    void loadDataSuccess(SwipInfoShowBean swipInfoShowBean);
}

/*
 * Callbacks that MakePlanpresenter uses to deliver results to the screen: fee info, the bank card
 * list, a generated plan or its failure message, and notice that a plan was confirmed.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.makeplan;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;

public interface MakePlanView extends BaseView{
    void loadDataSuccess(SwipInfoShowBean result);
    void getBankCardList(ArrayList<QRCardInfoBean> list);
    void getPlanListSuc(MakePlanBean makePlanBean);
    void getPlanListFail(String msg);
    void  makePlanSuc();
}

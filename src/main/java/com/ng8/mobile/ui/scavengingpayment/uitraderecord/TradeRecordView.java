/*
 * Receives the "00" response of a trade-record load; failures arrive through showMsg.
 */
package com.ng8.mobile.ui.scavengingpayment.uitraderecord;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;

public interface TradeRecordView extends BaseView {
    void getPayOrderListSucc(JSONEntity<ArrayList<PayOrderRecord>> jsonEntity);
}

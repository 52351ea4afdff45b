/*
 * Screen callback for a payment order list the presenter accepted.
 */
package com.bramelin.mobile.ui.scavengingpayment.uitraderecord;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;

public interface TradeRecordView extends BaseView{
    void getPayOrderListSucc(JSONEntity<ArrayList<TradeRecordBaen>> entity);
}

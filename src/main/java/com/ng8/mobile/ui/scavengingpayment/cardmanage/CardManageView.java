/*
 * Callbacks the card-management presenter uses to deliver a successful card-list response and a
 * successful card deletion back to the screen.
 */
package com.ng8.mobile.ui.scavengingpayment.cardmanage;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;

public interface CardManageView extends BaseView{
    void getBankCardListSucc(JSONEntity<ArrayList<QRCardInfoBean>> response);

    void deleteCardSucc(JSONEntity jsonEntity);
}

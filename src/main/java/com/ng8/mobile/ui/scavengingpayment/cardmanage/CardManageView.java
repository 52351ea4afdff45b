package com.ng8.mobile.ui.scavengingpayment.cardmanage;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.BankCardInfo2;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;

/**
 * Callbacks the presenter invokes only on a response code of "00".
 */
public interface CardManageView extends BaseView{
    void getBankCardListSucc(JSONEntity<ArrayList<BankCardInfo2>> response);

    void deleteCardSucc(JSONEntity jsonEntity);
}

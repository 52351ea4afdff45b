/*
 * Callbacks the manual input presenter invokes on the screen, one for each kind of successful
 * reply, plus the context the presenter uses to send the login timeout broadcast.
 */
package com.zenvito.cardkeeper.ui.manualinput.view;

import android.content.Context;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.RegistBankInfo;
import com.zenvito.cardkeeper.ui.mainpage.bean.CardListBean;
import com.zenvito.cardkeeper.ui.manualinput.bean.DeleteCardBean;
import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

public interface ManualInputView extends BaseView {

    void saveCardSucc(JSONEntity<ArrayList<CardListBean>> jsonEntity);

    void deleteCardSucc(JSONEntity<DeleteCardBean> jsonEntity);

    void getCardInfoSucc(JSONEntity<RegistBankInfo> jsonEntity);

    void uploadDateSuccess();

    Context getContext();
}

/*
 * Callback the presenter uses to deliver a loaded payment result.
 */
package com.ng8.mobile.ui.creditcardpayment;

import com.zenvito.mvp.view.BaseView;

public interface PayBackRemindView extends BaseView{
    void setData(PaymentResultInfo data);
}

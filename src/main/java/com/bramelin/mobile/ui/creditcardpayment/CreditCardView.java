/*
 * View contract through which the presenter hands a fetched repayment result to the screen.
 */
package com.bramelin.mobile.ui.creditcardpayment;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.creditcardpayment.PaymentResultInfo;

public interface CreditCardView extends BaseView{

    /**
     * 设置数据
     */
    void setData(PaymentResultInfo data);
}

package com.bramelin.mobile.ui.creditcardpayment;

import com.zenvito.mvp.view.BaseView;

/**
 * View contract for the repayment result screen.
 */
public interface CreditCardView extends BaseView{

    /**
     * 设置数据
     */
    void setData(CreditCardBean data);
}

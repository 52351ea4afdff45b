/*
 * Declares the one call that starts analysis of a bill detail string.
 */
package com.zenvito.cardkeeper.ui.autoaccessbill.presenter;

public interface AccessBillPresenter {
    /**
     * 开始分析
     */
    void accessBill(String billDetail);
}

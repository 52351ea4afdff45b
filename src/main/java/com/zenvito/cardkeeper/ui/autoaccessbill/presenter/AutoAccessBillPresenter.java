/*
 * Contract for asking whether an automatic bill analysis has finished.
 */
package com.zenvito.cardkeeper.ui.autoaccessbill.presenter;

public interface AutoAccessBillPresenter {

    public void autoAccessBill(String analysisId);
}

package com.zenvito.cardkeeper.ui.carddetail.bean;

/**
 * The reply of card/saveCreditRepayment: the repayment type that the detail page reports back.
 */
public class RespRepaymentTypeModel {
    /**
     * There is no setter, so this stays null unless the reply supplies a type.
     */
    private String type;

    public String getType() {
        return type;
    }
}

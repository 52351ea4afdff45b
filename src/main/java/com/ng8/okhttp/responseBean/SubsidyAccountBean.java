/*
 * Holds three string values, an amount, a creation time and a draw-all flag value, with plain
 * accessors and no parsing, so any number or date format is left to the caller.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class SubsidyAccountBean implements Serializable {

    private String amount;
    private String createTime;
    private String drawAll;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDrawAll() {
        return drawAll;
    }

    public void setDrawAll(String drawAll) {
        this.drawAll = drawAll;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}

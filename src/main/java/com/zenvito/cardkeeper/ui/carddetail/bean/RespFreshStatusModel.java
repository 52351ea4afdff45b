/*
 * Response model for a refresh status, holding two integer counts, analyzedNum and billNumber;
 * sample values appear in the existing comment.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

public class RespFreshStatusModel {

    /**
     * analyzedNum : 0
     * billNumber : 8
     */

    private int analyzedNum;
    private int billNumber;

    public int getAnalyzedNum() {
        return analyzedNum;
    }

    public void setAnalyzedNum(int analyzedNum) {
        this.analyzedNum = analyzedNum;
    }

    public int getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(int billNumber) {
        this.billNumber = billNumber;
    }
}

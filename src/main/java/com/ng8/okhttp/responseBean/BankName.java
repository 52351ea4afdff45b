package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** A branch found by the branch search: its name, clearing number and CNAPS number. */
public class BankName implements Serializable {

    private String bankName;
    /**
     * Both numbers are kept as strings, so any leading zeros are preserved.
     */
    private String clearNo;
    private String cnapsNo;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getClearNo() {
        return clearNo;
    }

    public void setClearNo(String clearNo) {
        this.clearNo = clearNo;
    }

    public String getCnapsNo() {
        return cnapsNo;
    }

    public void setCnapsNo(String cnapsNo) {
        this.cnapsNo = cnapsNo;
    }
}

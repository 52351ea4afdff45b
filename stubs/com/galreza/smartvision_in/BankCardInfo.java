package com.galreza.smartvision_in;

import java.io.Serializable;

/**
 * Stand-in for the card-OCR SDK's result: the bank card as recognised, handed back in the
 * "bankCardInfo" extra of the scan.
 */
public class BankCardInfo implements Serializable {
    private final String cardNo;
    private final String bankname;
    private final String picPath;

    public BankCardInfo(String cardNo, String bankname, String picPath) {
        this.cardNo = cardNo;
        this.bankname = bankname;
        this.picPath = picPath;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBankname() {
        return bankname;
    }

    public String getPicPath() {
        return picPath;
    }

    @Override
    public String toString() {
        return "BankCardInfo{cardNo=" + cardNo + ", bankname=" + bankname + ", picPath=" + picPath + "}";
    }
}

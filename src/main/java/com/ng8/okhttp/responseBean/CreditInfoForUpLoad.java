package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class CreditInfoForUpLoad implements Serializable{

    /**
     * The value after each field's comment is the declared length, and the trailing 是 or 否 marks
     * whether the field is required.
     */
    public String bankCardNo;    //银行卡号码    String(10)	  是
    public String bankCode;      //银行编号    String(22)	是
    public String idNoSuffixSix; //身份证号后六位  String(10)	是
    public String holderName;    //持卡人        String(10)	是
    public String bankName;      //银行名称        String(20)	是
    public String hasIdentityCard;//是否需要身份证 	String(1)	否


    /**
     * Prints the full card number, the holder name and the last six digits of the ID number.
     */
    @Override
    public String toString() {
        return "CreditInfoForUpLoad{" +
                "bankCardNo='" + bankCardNo + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", idNoSuffixSix='" + idNoSuffixSix + '\'' +
                ", holderName='" + holderName + '\'' +
                ", bankName='" + bankName + '\'' +
                ", hasIdentityCard='" + hasIdentityCard + '\'' +
                '}';
    }
}

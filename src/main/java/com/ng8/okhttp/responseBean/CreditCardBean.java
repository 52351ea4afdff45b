package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * title: 我的信用
 * describe: 查询绑定的信用卡
 */
public class CreditCardBean extends BaseResponseBean implements Serializable{

    /**
     * All fields are public and mutable Strings; the maximum repayment amount is a String too and
     * has to be parsed before it is compared.
     */
    public String cardNo;       //信用卡号	  String(10)	否
    public String bankName;     //所属银行  String(10)	否
    public String userName;    //	持卡人   String(10)	否
    public String bankFlag;    //银行缩写如： CMB/BOC	String(20)	否
    public String maxReyPayAmount; //还款限额

    /**
     * @param cardNo           信用卡号
     * @param bankName         所属银行
     * @param userName         持卡人
     * @param bankFlag         银行缩写如： CMB/BOC
     * @param maxReyPayAmount  还款限额
     */
    public CreditCardBean(String cardNo, String bankName, String userName, String bankFlag, String maxReyPayAmount) {
        this.cardNo=cardNo;
        this.bankName = bankName;
        this.userName=userName;
        this.bankFlag=bankFlag;
        this.maxReyPayAmount=maxReyPayAmount;

    }

    /**
     * This prints the card number and the holder name in full, so the output should not go to
     * logs.
     */
    @Override
    public String toString() {
        return "CreditCardBean{" +
                "cardNo='" + cardNo + '\'' +
                ", bankName='" + bankName + '\'' +
                ", userName='" + userName + '\'' +
                ", bankFlag='" + bankFlag + '\'' +
                ", maxReyPayAmount='" + maxReyPayAmount + '\'' +
                '}';
    }
}

package com.ng8.mobile.ui.scavengingpayment.cardmanage;

import java.io.Serializable;

/**
 * Serializable card record. Its fields are read from a server response, and every one may be null.
 */
public class CardInfoBean implements Serializable {
    public String accNo;//(string, optional): 卡号 ,
    public String issInsCode;//(string, optional): 发卡机构标识 ,
    public String shorName;//(string, optional): 银行简称 ,
    public String cardAttr;//(string, optional): 卡属性 ,
    public String cardCode;//(string, optional): 绑卡唯一编号 ,
    @Override
    public String toString() {
        // The string is labelled BankCardInfo2 even though this class is CardInfoBean.
        return "BankCardInfo2{" +
                "accNo='" + accNo + '\'' +
                ", issInsCode='" + issInsCode + '\'' +
                ", shorName='" + shorName + '\'' +
                ", cardAttr='" + cardAttr + '\'' +
                ", cardCode='" + cardCode + '\'' +
                '}';
    }

}

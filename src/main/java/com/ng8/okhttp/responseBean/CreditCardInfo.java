/*
 * Response describing a single credit card's bank and terms. It extends BaseResponseBean and wraps
 * one CardInfoBean in object, whose limit, fee, settlement and support fields are all kept as
 * strings that nothing here parses.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class CreditCardInfo extends BaseResponseBean implements Serializable {


    public CardInfoBean object;


    /**
     * An inner, non-static Serializable class: each instance holds a reference to its enclosing
     * CreditCardInfo, and Java serialization writes that object along with it.
     */
    public class CardInfoBean  implements Serializable{

        public String bankCode;//银行编号
        public String upperLimit;//上限
        public String lowerLimit;//下限
        public String fee;//费率
        public String settleDays;//结算天数
        public String bankName;//银行名称
        public String hasIdentityCard;//是否需要身份证
        public String arrivalDate;//到账时间
        public String isSupportCredit;//是否支持当前金额

        @Override
        public String toString() {
            return "CardInfoBean{" +
                    "bankCode='" + bankCode + '\'' +
                    ", upperLimit='" + upperLimit + '\'' +
                    ", lowerLimit='" + lowerLimit + '\'' +
                    ", fee='" + fee + '\'' +
                    ", settleDays='" + settleDays + '\'' +
                    ", bankName='" + bankName + '\'' +
                    ", hasIdentityCard='" + hasIdentityCard + '\'' +
                    ", arrivalDate='" + arrivalDate + '\'' +
                    ", isSupportCredit='" + isSupportCredit + '\'' +
                    '}';
        }
    }

    /**
     * Uses CardInfoBean.toString for the nested part and prints null when object is unset.
     */
    @Override
    public String toString() {
        return "CreditCardInfo{" +
                "object=" + object +
                '}';
    }
}

/*
 * Response listing the user's credit cards. It extends BaseResponseBean and puts the cards in
 * object as a list of its own CardInfoBean, which adds holder, card number, bill and payment dates
 * and other fields to those of CreditCardInfo's class of the same name. Every value is a string,
 * and the toString methods print the list and each card for logging.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.List;

public class CreditCardListInfo extends BaseResponseBean {


    /**
     * May be null when unset; when it is set, each element is one card.
     */
    public List<CardInfoBean> object;


    /**
     * Static nested, unlike CreditCardInfo's inner CardInfoBean, so instances can be created
     * without an outer object; the two classes share a simple name but are separate types, so code
     * must import the right one.
     */
    public static class CardInfoBean implements Serializable {

        public String productType;//注册或刷卡
        public String bankCode;//银行编号
        public String upperLimit;//上限
        public String lowerLimit;//下限
        public String fee;//费率
        public String settleDays;//结算天数
        public String bankName;//银行名称
        public String holderName;//姓名
        public String bankCardNo;//银行卡号
        public String hasIdentityCard;//是否需要身份证
        public String idNoSuffixSix;//身份证号后六位
        public String billDate;//账单日
        public String paymentDueDate;//还款日
        public String isRemind;//是否提醒 Y需提醒，N不需要
        public String arrivalDate;
        public String isShow;
        public String url;
        public String orderNo;
        public String cardLife;

        /**
         * Prints all nineteen fields in declaration order, so a new field needs its own entry here
         * to show up.
         */
        @Override
        public String toString() {
            return "CardInfoBean{" +
                    "productType='" + productType + '\'' +
                    ", bankCode='" + bankCode + '\'' +
                    ", upperLimit='" + upperLimit + '\'' +
                    ", lowerLimit='" + lowerLimit + '\'' +
                    ", fee='" + fee + '\'' +
                    ", settleDays='" + settleDays + '\'' +
                    ", bankName='" + bankName + '\'' +
                    ", holderName='" + holderName + '\'' +
                    ", bankCardNo='" + bankCardNo + '\'' +
                    ", hasIdentityCard='" + hasIdentityCard + '\'' +
                    ", idNoSuffixSix='" + idNoSuffixSix + '\'' +
                    ", billDate='" + billDate + '\'' +
                    ", paymentDueDate='" + paymentDueDate + '\'' +
                    ", isRemind='" + isRemind + '\'' +
                    ", arrivalDate='" + arrivalDate + '\'' +
                    ", isShow='" + isShow + '\'' +
                    ", url='" + url + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", cardLife='" + cardLife + '\'' +
                    '}';
        }
    }

    /**
     * A standard List prints each element through CardInfoBean.toString inside brackets; a null
     * list prints as null.
     */
    @Override
    public String toString() {
        return "CreditCardListInfo{" +
                "object=" + object +
                '}';
    }
}

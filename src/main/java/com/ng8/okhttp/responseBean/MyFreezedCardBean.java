/*
 * Holds a user's frozen cards in two lists of cardbean, one for risk-control cards and one for
 * intercepted cards, plus the customer number; toString prints both lists, each item through
 * cardbean.toString.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe 我的冻结卡号  返回数据
 */

public class MyFreezedCardBean extends BaseResponseBean {
    public ArrayList<cardbean> riskCase;   //风控卡号 风控状态码（01：暂时停止交易；02：限制性交易；03：最高级交易限制。）
    public ArrayList<cardbean> cardIntercept;   //拦截卡号
    public String customerNo;//用户编号

    /**
     * Static nested, so it can be created without a MyFreezedCardBean; both lists share this one
     * item type, and all its fields, status included, are strings.
     */
    public static class cardbean implements Serializable {
        public String cardNo;//卡号
        public String bank;//银行编码
        public String bankName;//银行名称
        public String status;//卡号状态
        public String authMark;//交易编码码用户解冻授权状态
        public String authType;//交易类型码用户解冻授权状态

        @Override
        public String toString() {
            return "cardbean{" +
                    "cardNo='" + cardNo + '\'' +
                    ", bank='" + bank + '\'' +
                    ", bankName='" + bankName + '\'' +
                    ", status='" + status + '\'' +
                    ", authMark='" + authMark + '\'' +
                    ", authType='" + authType + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MyFreezedCardBean{" +
                "riskCase=" + riskCase +
                ", cardIntercept=" + cardIntercept +
                ", customerNo='" + customerNo + '\'' +
                '}';
    }
}

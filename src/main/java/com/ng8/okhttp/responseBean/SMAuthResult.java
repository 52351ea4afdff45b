/*
 * Serializable result of a card check: whether SMS verification is needed, the bank code and name,
 * the partner agency code and name, the card type and the masked card number, all as strings.
 * toString prints every field.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class SMAuthResult  implements Serializable {

    public String needSMtransCardAuth;//是否需要短信验证
    public String providerCode;//银行编号
    public String cardType;//卡类型
    public String cardName;//银行名称
    public String agencyCode;//合作机构编号
    public String agencyName;//合作机构名称
    public String cardNo;//脱敏后的卡号

    @Override
    public String toString() {
        return "SMAuthResult{" +
                "needSMtransCardAuth='" + needSMtransCardAuth + '\'' +
                ", providerCode='" + providerCode + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardName='" + cardName + '\'' +
                ", agencyCode='" + agencyCode + '\'' +
                ", agencyName='" + agencyName + '\'' +
                ", cardNo='" + cardNo + '\'' +
                '}';
    }
}

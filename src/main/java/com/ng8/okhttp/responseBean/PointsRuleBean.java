/*
 * Serializable points-rule record with twelve public string fields, among them the base and
 * over-floor exchange rates, the interest basis, an accumulation flag, the customer number, the
 * product code, the purchase status and the effective days; toString prints all twelve.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class PointsRuleBean implements Serializable {

    public String appCode;      //app code
    /**
     * Rates and day counts are stored as strings, so any arithmetic needs an explicit parse, which
     * fails on empty or non-numeric values.
     */
    public String baseRate;     //积分基准兑换率
    public String benchmark;    //计息基准
    public String channelCode;
    public String cumulative;   //是否累积
    public String customerNo;   //客户编号
    public String interestsCode;
    public String overRate;     //超出保底兑换率
    public String productCode;    //产品编码
    public String vipUuid;      //vip
    public String buyStatus;    //购买状态
    public String effectDays;   //生效天数

    @Override
    public String toString() {
        return "PointsRuleBean{" +
                "appCode='" + appCode + '\'' +
                ", baseRate='" + baseRate + '\'' +
                ", benchmark='" + benchmark + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", cumulative='" + cumulative + '\'' +
                ", customerNo='" + customerNo + '\'' +
                ", interestsCode='" + interestsCode + '\'' +
                ", overRate='" + overRate + '\'' +
                ", productCode='" + productCode + '\'' +
                ", vipUuid='" + vipUuid + '\'' +
                ", buyStatus='" + buyStatus + '\'' +
                ", effectDays='" + effectDays + '\'' +
                '}';
    }
}

package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * @describe 我的状态-》填写银行卡 返回数据
 */

public class MyLimitBean implements Serializable {
    /**
     * userName : oooo
     * currentLimit : 向北你都把你过呢
     * customerInfoCheckStatus : N
     * customerInfoCheckMsg : 证件号码与证件照不一致
     * creditCardTailNo : 77du
     * creditCardCTAuthStatus : N
     * creditCardICAuthStatus : R
     * faceRecAuthStatus : Y
     */

    public String userName;//商户名字
    /**
     * The same fields as MyLimitBaseInfoBean, but public and without agentNo.
     */
    public String currentLimit;//当前额度
    public String customerInfoCheckStatus;//客户信息认证状态
    public String customerInfoCheckMsg;//客户信息认证说明
    public String creditCardTailNo;//信用卡尾号
    public String creditCardCTAuthStatus; // 信用卡认证I/C类
    /**
     * All statuses are single-letter strings, as in the sample above, so compare them as text.
     */
    public String creditCardICAuthStatus; // 信用卡认证C/T类
    public String faceRecAuthStatus;//人脸识别认证状态

    /**
     * Prints all eight fields.
     */
    @Override
    public String toString() {
        return "MyLimitBean{" +
                "userName='" + userName + '\'' +
                ", currentLimit='" + currentLimit + '\'' +
                ", customerInfoCheckStatus='" + customerInfoCheckStatus + '\'' +
                ", customerInfoCheckMsg='" + customerInfoCheckMsg + '\'' +
                ", creditCardTailNo='" + creditCardTailNo + '\'' +
                ", creditCardCTAuthStatus='" + creditCardCTAuthStatus + '\'' +
                ", creditCardICAuthStatus='" + creditCardICAuthStatus + '\'' +
                ", faceRecAuthStatus='" + faceRecAuthStatus + '\'' +
                '}';
    }
}

/*
 * Carries whether a quick payment needs a verification code, the amount tied to that rule and a
 * settlement type, on top of the fields of BaseResponseBean.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * 判断快捷支付是否需要验证码
 *
 */
public class TransAuthInterpreterInfo extends BaseResponseBean implements Serializable {
    /**
     * needAuth is a String flag, not a boolean, and transNeedAuthAmount is text. Neither is parsed
     * or checked here, so callers must compare and convert them.
     */
    private String needAuth;// 是否需要验证码
    private String transNeedAuthAmount;// 需要验证码的交易金额
    private String settleType;

    public String getNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }

    public String getTransNeedAuthAmount() {
        return transNeedAuthAmount;
    }

    public void setTransNeedAuthAmount(String transNeedAuthAmount) {
        this.transNeedAuthAmount = transNeedAuthAmount;
    }

    public String getSettleType() {
        return settleType;
    }

    public void setSettleType(String settleType) {
        this.settleType = settleType;
    }

    /**
     * Lists only the three fields declared here; it does not call super.toString, so inherited
     * fields are left out.
     */
    @Override
    public String toString() {
        return "TransAuthInterpreterInfo{" +
                "needAuth='" + needAuth + '\'' +
                ", transNeedAuthAmount='" + transNeedAuthAmount + '\'' +
                ", settleType='" + settleType + '\'' +
                '}';
    }
}

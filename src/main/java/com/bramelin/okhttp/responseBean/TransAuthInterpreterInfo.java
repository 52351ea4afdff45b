/*
 * Holds three String values on top of BaseResponseBean, each behind a plain getter and setter.
 * toString prints those three and none of the inherited fields.
 */
package com.bramelin.okhttp.responseBean;

import com.ng8.okhttp.responseBean.BaseResponseBean;
import java.io.Serializable;

/**
 * 是否需要做实名认证的文件
 */

public class TransAuthInterpreterInfo extends BaseResponseBean implements Serializable{

    /**
     * needAuth is a String, not a boolean, so a caller tests its text and must allow for null when
     * it was never set.
     */
    private String needAuth;
    /**
     * An amount kept as text. Nothing here parses it or compares it with a trade amount, so
     * callers convert it themselves and handle null or malformed values.
     */
    private String transNeedAuthAmount;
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

    @Override
    public String toString() {
        return "TransAuthInterpreterInfo{" +
                "needAuth='" + needAuth + '\'' +
                ", transNeedAuthAmount='" + transNeedAuthAmount + '\'' +
                ", settleType='" + settleType + '\'' +
                '}';
    }
}

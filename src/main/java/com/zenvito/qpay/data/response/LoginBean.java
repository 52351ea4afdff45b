/*
 * Plain Serializable holder for a login reply: a result code and message plus merchant and region
 * fields, all public and set directly, with no logic beyond toString.
 */
package com.zenvito.qpay.data.response;

import java.io.Serializable;

public class LoginBean implements Serializable {
    public String resultCode;
    public String resultMsg;

    public String oc;
    public String ot;
    public String cn;
    public String mk;
    public String pk;
    public String ct;//合作方
    public String sysflag;
    public String isPerson;//商户类型

    public String shno;//商户编号

    public String mcc;//mcc

    public String userName;//商户名称

    public String customerName;//客户名称

    public String isRegister;//新老用户标识 Y-老用户  N-新用户

    public String ca;//省
    public String ad;//市

    public String lk;//重签标识

    public String trx;
    public String wx;
    public String uc;
    public String i;//刷卡器型号
    public String wxcache;

    /**
     * The only non-String field; it starts as false when the bean is created.
     */
    public boolean checked;

    @Override
    public String toString() {
        // Lists most fields but leaves out sysflag, ad, trx, wx, uc, i and wxcache, so a logged
        // bean does not show those.
        return "LoginBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", oc='" + oc + '\'' +
                ", ot='" + ot + '\'' +
                ", cn='" + cn + '\'' +
                ", mk='" + mk + '\'' +
                ", pk='" + pk + '\'' +
                ", ct='" + ct + '\'' +
                ", isPerson='" + isPerson + '\'' +
                ", shno='" + shno + '\'' +
                ", mcc='" + mcc + '\'' +
                ", userName='" + userName + '\'' +
                ", customerName='" + customerName + '\'' +
                ", isRegister='" + isRegister + '\'' +
                ", lk='" + lk + '\'' +
                ", checked=" + checked +
                ", ca='" + ca + '\'' +
                '}';
    }
}

/*
 * Holds a customer's identity and a set of status flags for sign-in and for the customer lists,
 * all kept as strings, plus a boolean marking whether the row is selected. Getters and setters
 * read and write each field with no validation, and toString prints only three of the fields.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class CustomBean implements Serializable{
    // 好生意认证专用字段
    private String sysflag;// 判断是好生意进入的登录页。值为0，不为0则不是
    /**
     * 4233小铺使用的字段,4233-store 小铺 传入3
     */
    private String wxcache;
    private String ad;//当前客户当天是否已经累计交易笔数或者金额,Y:是;N:否
    private String i;// 主被激活用户<<交易中>> 积分用户<<转账中>> 佣金用户<<返佣中>>
    private String trx;// P:正常; S:惩罚5天内不执行返佣; N:惩罚5天转账不执行,
    private String wx;// 是否为微信号：Y：是 N：否
    private String isPerson;// 是否是个人用户，（商户，社区主，个人）为Y，群落为N
    private String customerNo;
    private String fullName;
    /**
     * Client-side state for list selection, read through isChecked and changed through setChecked.
     */
    private boolean isChecked;//当前条目是否被选中

    public String getSysflag() {
        return sysflag;
    }

    public void setSysflag(String sysflag) {
        this.sysflag = sysflag;
    }

    public String getWxcache() {
        return wxcache;
    }

    public void setWxcache(String wxcache) {
        this.wxcache = wxcache;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getTrx() {
        return trx;
    }

    public void setTrx(String trx) {
        this.trx = trx;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getIsPerson() {
        return isPerson;
    }

    public void setIsPerson(String isPerson) {
        this.isPerson = isPerson;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Prints only isChecked, customerNo and fullName; the flag fields are left out of the output.
     */
    @Override
    public String toString() {
        return "CustomBean{" +
                "isChecked=" + isChecked +
                ", customerNo='" + customerNo + '\'' +
                ", fullName='" + fullName + '\'' +
                '}';
    }
}

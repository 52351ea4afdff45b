/*
 * Serializable holder of a cash-back availability flag, an account and a page address, all
 * strings.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class CashAvailableBean implements Serializable{
    /**
     * The flag is a string, so callers have to compare its text; no boolean is derived from it
     * here.
     */
    public String cashBackAvailable;    //是否可提现
    public String zfbAccount;   //账号
    public String pageUrl;  //提现链接

    @Override
    public String toString() {
        return "CashAvailableBean{" +
                "cashBackAvailable='" + cashBackAvailable + '\'' +
                ", zfbAccount='" + zfbAccount + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                '}';
    }
}

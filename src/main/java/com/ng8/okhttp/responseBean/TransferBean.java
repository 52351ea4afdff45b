/*
 * Holds six public String fields read straight from a response, with no accessors or logic.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * 首页抽屉弹窗和点击跳转地址
 */
public class TransferBean implements Serializable {
    public String ad;
    public String i;
    public String sysflag;
    public String trx;
    public String wx;
    public String wxcache;
}

/*
 * Holds the fields returned after login as public String members plus one boolean, so any code
 * holding an instance reads and writes them directly with no checks. It implements Serializable so
 * a whole instance can be stored or passed on as one object, and its toString prints all fields in
 * declaration order.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * @desc TODO(登录后 返回的数据)
 */
public class LoginBean implements Serializable {

    public String resultCode;
    public String resultMsg;
    public String oc;//操作员编号
    public String ot;
    public String cn;//渠道固定送字符串 0201
    public String mk;
    public String pk; //这个就是公码
    public String ct; //商户类型，00--非会员，01，正式会员，02，是非会员两证商户，03，非会员个人商户
    public String isPerson; //是否为个人商户。允许为个人商户，不允许为非个人商户。
    public String shno; //商户号
    public String mcc; //Money code or 组织机构代码证
    public String userName;   //用户名字
    public String customerName; //商户名字
    public String isRegister; //是否注册
    public String lk; //loginKey
    /**
     * The only primitive field: it reads false until set, while each String field stays null when
     * not filled in.
     */
    public boolean checked; //是否检查
    public String ca; //认证级别
    public String uc; //用户编码  微购用到
    public String sysflag; //操作员登陆的状态， “0”：未登录或登录过时， “1”：有门店操作员登陆了， “2”：机构下操作员登陆了
    public String ad;
    public String i;
    public String trx;
    public String wx; //weixinId
    public String wxcache;  //0 已绑定  1  未绑定
    public String signToken;

    /**
     * Builds one line with all fields in declaration order; string values are wrapped in single
     * quotes, so an unset one shows as 'null', while checked prints bare as true or false.
     */
    @Override
    public String toString() {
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
                ", uc='" + uc + '\'' +
                ", sysflag='" + sysflag + '\'' +
                ", ad='" + ad + '\'' +
                ", i='" + i + '\'' +
                ", trx='" + trx + '\'' +
                ", wx='" + wx + '\'' +
                ", wxcache='" + wxcache + '\'' +
                ", signToken='" + signToken + '\'' +
                '}';
    }
}

/*
 * Mutable holder, with public fields only, for what a successful login yields: keys, operator
 * code, merchant details, the device list and chosen device, auth flags and settlement amounts.
 */
package com.zenvito.qpay.model;

import com.zenvito.device.KyDeviceInfo;

import java.util.List;

/**
 * 用户登陆成功获取的信息
 */
public class AccountInfo {
    public String loginKey;
    public String macKey;
    public String operatorCode;
    public String pinKey;
    //商户编号
    public String customerNo;
    //商户名称
    public String customerName;
    //合作方编码
    public String operatorType;
    //商户手机
    public String mobileNo;

    //商户输入的交易金额
    public String amount;
    public List<KyDeviceInfo> deviceList;
    /**
     * Set on its own; nothing here ties it to an entry of deviceList.
     */
    public KyDeviceInfo selectDevice;

    public String mcc;
    public String loginType;
    public boolean isAllAuth;
    public boolean isFaceAuth;
    public boolean isPerfectAuth;
    public String customerType;
    public String productType;
    public String storeCode;
    //查询当天未清算金额
    public String unSettleAmount;
    //查询当天已清算金额
    public String settleAmount;
}

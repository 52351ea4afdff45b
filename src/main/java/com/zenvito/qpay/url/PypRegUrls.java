package com.zenvito.qpay.url;

/**
 * Describe: 注册协议相关URL
 */
public final class PypRegUrls {
    /**
     * 验证手机号允许注册接口
     */
    public static final String allowPhoneUrl = "https://cache.service.example/customerAppService/pypReg/allowPhone.html";
    /**
     * 绑定卡接口
     */
    public static final String bindCardUrl = "https://cache.service.example/customerAppService/pypReg/bindCard.html";
    /**
     * 使用银行卡支付接口
     */
    public static final String useCardPayUrl = "https://cache.service.example/customerAppService/pypReg/useCardPay.html";
}

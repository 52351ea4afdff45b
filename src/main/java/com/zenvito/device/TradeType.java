/*
 * Defines one constant per transaction kind. Each value is a distinct power of two, so kinds can
 * be combined with OR and tested with AND.
 */
package com.zenvito.device;

/**
 * Every value past CARD_RETURN is 4 shifted left. For example, BALANCE_QUERY is 4 << 13 = 32768,
 * the largest value. The Alipay flags (shifts 9 and 10) sit above the WeChat ones (7 and 8), so
 * the numeric order differs from the declaration order.
 */
public interface TradeType {

    /**
     * 消费
     */
    int CARD_TRADE = 0x01;

    /**
     * 消费撤销
     */
    int CARD_UNDO = 0x02;

    /**
     * 消费冲正(脱机消费冲正)
     */
    int CARD_RETURN = 0x04;

    /**
     * 预授权
     */
    int PREAUTHORIZATION = CARD_RETURN << 1;

    /**
     * 预授权撤销
     */
    int PREAUTHORIZATION_UNDOTRADE = CARD_RETURN << 2;

    /**
     * 预授权完成(请求)
     */
    int PREAUTHORIZATION_COMPLETE = CARD_RETURN << 3;

    /**
     * 预授权完成撤销
     */
    int PREAUTHORIZATION_COMPLETE_UNDO = CARD_RETURN << 4;

    /**
     * 扫码交易
     */

    int SCAN_CODE_TRADE = CARD_RETURN << 5;

    /**
     * 扫码撤销/退款
     */

    int SCAN_CODE_RETURN = CARD_RETURN << 6;

    /**
     * 支付宝交易
     */
    int ALIPAY_TRADE = CARD_RETURN << 9;
    /**
     * 支付宝撤销
     */
    int ALIPAY_UNDO = CARD_RETURN << 10;

    /**
     * 微信交易
     */
    int WECHAT_TRADE = CARD_RETURN << 7;
    /**
     * 微信撤销
     */
    int WECHAT_UNDO = CARD_RETURN << 8;

    /**
     * 信用卡// 验证是否开通信用卡功能
     */
    int CREDIT_CARD = CARD_RETURN << 11;
    /**
     * 手机充值// 手机充值功能，充话费
     */
    int MOBILE_CHARGE = CARD_RETURN << 12;


    /**
     * 余额查询
     */
    int BALANCE_QUERY = CARD_RETURN << 13;


}

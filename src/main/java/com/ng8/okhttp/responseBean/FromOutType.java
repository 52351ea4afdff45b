/*
 * Groups string keys that tell where a screen was entered from; with SOURCE retention the
 * annotation itself is dropped at compile time, while the constants stay usable as
 * FromOutType.USE_JF and so on.
 */
package com.ng8.okhttp.responseBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 来自分享获奖和优惠券福利的type区分
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FromOutType {
    String USE_JF = "useJF"; // 前往积分查看
    String USE_LINK_ADD = "useLink_add";
    String USE_LINK_EXCHANGE = "useLink_exchange";
    String USE_LINK_TREASURE = "useLink_treasure";
    String RED_PACKETS_BANNER = "redPacketsBanner"; //首页红包banner
}

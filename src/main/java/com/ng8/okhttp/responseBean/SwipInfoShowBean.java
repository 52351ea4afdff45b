/*
 * Holds card-swipe settings from a response: rates, fee caps and floors, single and daily limits
 * for several settlement paths, insurance options and coupon data, almost all as strings the
 * caller must parse. Most values are public fields. limitAmount and t1LimitAmount are private and
 * are read through getters that check timestamp. When timestamp is set and its day of year differs
 * from today's, each getter overwrites its remaining amount with the matching daily total,
 * totalLimit or t1TotalLimit, before returning it. A timestamp of zero turns this reset off.
 */
package com.ng8.okhttp.responseBean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 获取刷卡配置信息的返回参数
 */
public class SwipInfoShowBean extends NewBaseResponseBean {
    /**
     * 费率
     */
    public String rate;
    /**
     * 单日交易限额
     */
    public String singleLimit;
    public QuickPayRateBean YSYS;
    /**
     * 单日交易限额-快速支付
     */
    public String singleLimit_YSF;
    /**
     * 手续费 元 ：单笔封顶和保底 都是这个 值 快速支付快捷模式和计算模式固定金额值
     */
    public String fixationCost_YSF;
    /**
     * 保底手续费
     */
    public String lowerLimitCost;
    /**
     * 封顶手续费
     */
    public String upperLimitCost;
    /**
     * 计算模式 0不封顶 1封顶 2保底 快速支付
     */
    public String computeMode_YSF;
    /**
     * 费率模式 0 按笔 1按率 2返现 快速支付
     */
    public String feeMode;
    /**
     * 前端自定义：0 扫码 ：1快速支付
     */
    public String settleType;
    public String enableT0BalanceCheck;
    /**
     * 默认选择保险
     */
    public boolean defaultChooseInsurcane;
    /**
     * 前端自定义：是否是从会员中心去往下单页面的
     */
    public boolean isFromVip;
    /**
     * 计划节点授信金额上限
     */
    public String planUpperLimit;
    /**
     * 计划节点授信金额下限
     */
    public String planLowerLimit;
    /**
     * 供用户选择的计划上限节点
     */
    public String planActivationUpperLimit;
    /**
     * 供用户选择的计划下限节点
     */
    public String planActivationLowerLimit;
    /**
     * 单笔交易保底限额
     */
    public String singleLowerLimit;
    /**
     * 单笔交易封顶限额
     */
    public String singleUpperLimit;
    /**
     * 单日累计限额
     */
    public String totalLimit;
    /**
     * T1单日累计限额
     */
    public String t1TotalLimit;
    /**
     * 单笔交易保底服务费
     */
    public String lowerLimitFee;
    /**
     * 单笔交易封顶服务费
     */
    public String upperLimitFee;
    public String transRateIsMerge;
    /**
     * T0单日交易限额
     */
    public String t0TotalLimit;
    /**
     * T0单笔交易保底限额
     */
    public String t0SingleLowerLimit;
    /**
     * T0单笔交易封顶限额
     */
    public String t0SingleUpperLimit;

    /**
     * T0单日剩余额度（显示）
     */
    public String t0LimitAmount;
    /**
     * T1单笔交易保底限额
     */
    public String t1SingleLowerLimit;
    /**
     * T1单笔交易封顶限额
     */
    public String t1SingleUpperLimit;
    /**
     * T1单日剩余额度（显示），跨天后重置为单日累计限额
     */
    private String t1LimitAmount;
    /**
     * 卡种费率
     */
    public String debitRate;

    /**
     * 卡种封顶费
     */
    public String debitUpperLimitFee;

    /**
     * 卡种保底费
     */
    public String debitLowerLimitFee;

    /**
     * 额度数据的时间戳
     */
    public long timestamp;


    /**========================================省钱模式相关参数=========================================*/

    //计算模式默认0不封顶，1封顶，2保底，3锁定
    public String computeMode_SM;
    //手续费 元 ：单笔封顶和保底 都是这个 值 省钱模式固定金额值
    public String fixationCost_SM;
    public String cardRate_SM;
    //省钱模式单笔交易限额
    public String singleLimit_SM_max;
    public String singleLimit_SM_min;

    //客户权益说明
    public String equityMsg;

    /**
     * ========================================VIP快速支付相关 参数=========================================*/
    //计算模式：0不封顶，1封顶，2保底，3锁定 快速支付
    public String computeMode;
    //手续费 元 ：单笔封顶和保底 都是这个 值 快速支付快捷模式和计算模式固定金额值
    public String fixationCost;

    /**
     * ========================================刷卡相关 参数=========================================*/
    //刷卡费率
    public String cardRate;
    //刷卡的单日额度控制，跨天后重置为单日累计限额
    private String limitAmount;

    /**
     * Example: timestamp taken on day 120 with limitAmount "300" and totalLimit "5000"; a read on
     * day 121 returns "5000", and the field keeps "5000" afterwards.
     */
    public String getLimitAmount() {
        if(isNeedClear()){
            this.limitAmount = totalLimit;
        }
        return this.limitAmount;
    }

    /**
     * A stored value survives reads only while isNeedClear() returns false, because this setter
     * leaves timestamp untouched and the next get on another day replaces the value with
     * totalLimit.
     */
    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    /**
     * Follows the same reset rule as getLimitAmount, but the T1 remaining amount falls back to
     * t1TotalLimit.
     */
    public String getT1LimitAmount() {
        if(isNeedClear()){
            this.t1LimitAmount = t1TotalLimit;
        }
        return this.t1LimitAmount;
    }

    public void setT1LimitAmount(String t1LimitAmount) {
        this.t1LimitAmount = t1LimitAmount;
    }

    /**
     * totalLimit is also the value getLimitAmount resets to, so changing it changes what a stale
     * limitAmount becomes.
     */
    public String getTotalLimit() {
        return totalLimit;
    }

    public void setTotalLimit(String totalLimit) {
        this.totalLimit = totalLimit;
    }

    /**
     * t1TotalLimit is likewise the reset value for getT1LimitAmount.
     */
    public String getT1TotalLimit() {
        return t1TotalLimit;
    }

    public void setT1TotalLimit(String t1TotalLimit) {
        this.t1TotalLimit = t1TotalLimit;
    }

    /**
     * Treats the stored remaining amounts as stale by comparing only the day-of-year number of
     * timestamp with the current one, using the default calendar and time zone.
     */
    private boolean isNeedClear(){
        // Zero means no timestamp was set, so the amounts are not reset and stay as given.
        if(this.timestamp == 0) {
            return false;
        }
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);/* 得到一年中的第多少天 */
        Calendar cal = Calendar.getInstance();// 得到一个Calendar的实例
        cal.setTimeInMillis(this.timestamp);
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);/* 得到一年中的第多少天 */
        // Any difference in either direction counts as a new day: day 365 against day 1 gives a
        // nonzero result and triggers the reset, while two times on the same calendar day give
        // zero.
        if((currentDay - dayOfYear) != 0) {
            return true;
        }
        return false;
    }

    /**
     * 前端自定义：计划标题头文本
     */
    public String planTitleHeaderText;

    //是否切换至省钱模式
    public String switchToSM;
    //保险费率
    public ArrayList<InsuranceFeeRateBean> insuranceRate;
    public InsuranceCompanyInfo companyInfoBean;

    public String cardRateCoupon;
    public String couponId;
    public String DF42;
    public boolean authorAndPay;
    public String remainingFlow;
    public String VIPRate;
    //计划折扣价
    public String consumePlanFixationCost;
    public String consumePlanComputeMode;
    //计划原费用
    public String consumePlanFixationCostOrig;
    public String consumePlanComputeModeOrig;
    public String consumePlanRateOrig;
    public String consumePlanRate;
    //卡可用额度
    public String checkedAmount;
    public String couponLimitLower;
    public String priceUp;
    //红包抵扣金额
    public String couponAmount;

    //结算日期,0当日结算,1次日结算
    public String settleDate;


    /**================================================================================
     *========================================刷卡相关信息=========================================
     *================================================================================*/
    public String cardRate_YSF;

    public String guideSMAmountMax;
    public String guideSMAmountMin;

    public String bankCardNo;

    public String settleDayMD;
    public String settleDayT1;
    public String settleWeek;

    public String userActivationFlag;
}

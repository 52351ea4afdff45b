/*
 * Mutable holder for an expiry check and a purchase offer: an expiry flag, a note and reminder
 * text, plus the offer's title, platform, amounts, rates, term and coupon details. Every field is
 * private with a plain getter and setter, and no method checks or converts values. Flags and most
 * figures are kept as text; only the purchase amount is numeric.
 */
package com.ng8.mobile.client.bean.ishua;

public class CheckIsHaveStop {
	/**
	 * Kept as text rather than boolean, so callers must compare the string value; it is null until
	 * set.
	 */
	private String isExpiry;
	private String note;
	private String remindName;//过期后的提醒内容

	private String isPurchased;//是否购买
	private String appName;//购买页面标题
	private String platformName;//P2P企业名称
	/**
	 * This is the only int field: unset, it reads 0, whereas every other field reads null.
	 */
	private int pointsAmount;//购买金额
	private String benchmark;//基准收益率
	private String overRate;//超额收益
	private String cumulative;//参与人次
	private String amountGap;//起购金额
	private String plan;//标的期限
	private String interestsCode;//加息券编号
	private String interestsName;//加息券名称

	public String getRemindName() {
		return remindName;
	}

	public void setRemindName(String remindName) {
		this.remindName = remindName;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public String getInterestsCode() {
		return interestsCode;
	}

	public void setInterestsCode(String interestsCode) {
		this.interestsCode = interestsCode;
	}

	public String getInterestsName() {
		return interestsName;
	}

	public void setInterestsName(String interestsName) {
		this.interestsName = interestsName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Returns 0 when no amount was ever set, which looks the same as an explicit zero.
	 */
	public int getPointsAmount() {
		return pointsAmount;
	}

	public void setPointsAmount(int pointsAmount) {
		this.pointsAmount = pointsAmount;
	}

	public String getAmountGap() {
		return amountGap;
	}

	public void setAmountGap(String amountGap) {
		this.amountGap = amountGap;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getBenchmark() {
		return benchmark;
	}

	public void setBenchmark(String benchmark) {
		this.benchmark = benchmark;
	}

	public String getCumulative() {
		return cumulative;
	}

	public void setCumulative(String cumulative) {
		this.cumulative = cumulative;
	}

	public String getIsExpiry() {
		return isExpiry;
	}

	public void setIsExpiry(String isExpiry) {
		this.isExpiry = isExpiry;
	}

	public String getIsPurchased() {
		return isPurchased;
	}

	public void setIsPurchased(String isPurchased) {
		this.isPurchased = isPurchased;
	}

	public String getOverRate() {
		return overRate;
	}

	public void setOverRate(String overRate) {
		this.overRate = overRate;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}
}

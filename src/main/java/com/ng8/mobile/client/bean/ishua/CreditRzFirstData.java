package com.ng8.mobile.client.bean.ishua;

import java.util.List;

/**
 * 信用卡认证第一步Bean
 */
public class CreditRzFirstData {/** 错误码 */
	/**
	 * Response code and msg come first, followed by the card and limit details.
	 */
	public String code;
	/** 错误提示 */
	public String msg;
	/** 客户姓名 */
	public String customerName;
	/** 信用卡号 */
	public String cardNo;
	/** 信用卡额度 */
	public String amount0;
	/** 信用卡剩余额度 */
	public String amount1;
	/** 本期已还款 */
	public String amount2;
	/** 账单金额 */
	public String availableAmount;
	/** PBOC信息 */
	public String icAuth;
	/** 磁条信息 */
	public String ctAuth;
	/** finishing/signature 完工方式 */
	public String posType;
	/** 支持的银行 */
	public List<String> supportbank;
	/**
	 * No comment or use appears for this field.
	 */
	public String expectProName;
}

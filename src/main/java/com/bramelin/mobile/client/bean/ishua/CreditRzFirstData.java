/*
 * Plain response holder with a code and message, customer and card details, a pos-type switch and
 * several amount strings. The meaning of availableAmount and expectProName depends on the value of
 * posType.
 */
package com.bramelin.mobile.client.bean.ishua;

import java.util.List;

public class CreditRzFirstData {

	public String code;
	public String msg;

	public String customerName;// 客户姓名
	public String cardNo;
	public String posType;// pos类型（10：网贷，20：pos）
	public String availableAmount;// 可用授信（网贷时）/余额（pos时）
	public String expectProName;// 预计额度（网贷时）/消费记录（pos时）
	public String ctAuth;// ct鉴权码
	public String icAuth;// ic鉴权码
	public List<String> supportbank;

	public String amount0;// 你已从授信额度中使用
	public String amount1;// 还款已转入授信余额
	public String amount2;// 你当前可使用的授信额度

}

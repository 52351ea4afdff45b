/*
 * Detail of one transaction, held entirely as strings: customer, batch and terminal ids, order
 * code, response code, amount and fee, card data, type, status, authorization code, issuer and
 * signature flags.
 */
package com.bramelin.mobile.client.bean.lefut;

public class TransDetailResult {
	public String customerNo;
	public String posBatch;
	public String posCati;
	public String customerOrderCode;
	public String responseCode;
	public String externalId;
	public String posRequestId;// 交易凭证
	public String amount;
	public String fee;
	public String cardType;
	public String pan;
	public String createTime;
	public String transType;// 1:消费/3:消费撤销
	public String status;
	public String creditStatus;
	public String responseMessage;
	public String authorizationCode;//授权码
	public String issuer;//发卡行
	public String uploadSignPicType;//是否允许小额免签字[0:允许;1:不允许]
	public String haveSignPic;
}

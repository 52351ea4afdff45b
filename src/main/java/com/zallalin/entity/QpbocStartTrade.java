package com.zallalin.entity;

/**
 * QPBOC交易状态
 */
public enum QpbocStartTrade {

	/**
	 * 脱机批准
	 */
	OFFLINE_APPROVE,

	/**
	 * 脱机拒绝
	 */
	OFFLINE_REFUSE,

	/**
	 * 转联机
	 */
	TURN_ONLINE,

	/**
	 * 卡片余额不足，转脱机结算文件， 这笔交易就作为脱机结算文件的一笔交易记录，不需要上送网关
	 */
	TURN_PAYOFF,

	/**
	 * 脱机交易失败
	 */
	OFFLINE_FAILD

}

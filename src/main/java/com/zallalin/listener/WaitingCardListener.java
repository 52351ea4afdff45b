package com.zallalin.listener;

import com.zallalin.entity.CardType;

/**
 * 寻卡的回调事件监听类
 */
public interface WaitingCardListener {
	
	/**
	 * 寻卡成功的回调方法
	 * @param cardType	卡类型
	 */
	void onWaitingCardSucc(CardType cardType);
	
	/**
	 * 寻卡失败的回调方法
	 * @param errorCode	错误码
	 * @param msg	错误信息
	 */
	void onError(int errorCode, String msg);

}

package com.zallalin.listener;

import com.zallalin.entity.QpbocStartTrade;

/**
 * 开启 quickPass流程。 注意： QpbocStartListener 和 PBOCStartListener 只能二选其一。<br>
 * qPBOC 主要用 银联的 mPOS无卡支付。
 */
public interface QpbocStartListener {

	/**
	 * 
	 * @param status QPBOC交易状态
	 */
	void onQpbocStartSucc(QpbocStartTrade status);
	
	/**
	 * 
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
	
}

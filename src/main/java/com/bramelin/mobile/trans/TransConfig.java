package com.bramelin.mobile.trans;

/**
 * 配置交易过程中的错误值
 *
 */
public class TransConfig {

	/** 刷卡成功：100 */
	public static final int SWIP_SUCCESS = 100;

	/** 刷卡失败：-100 */
	public static final int SWIP_FAILED = -100;

	/** 密码键盘密码加密成功：200 */
	public static final int PIN_SUCCESS = 200;

	/** 密码键盘密码加密失败：-200 */
	public static final int PIN_FAILED = -200;

	/** 开始签名：400 */
	public static final int START_SIGN = 400;

	/** 网络交易失败：-300 */
	public static final int TRADE_FAILED = -300;

	/** 网络交易成功：300 */
	public static final int TRADE_SUCCESS = 300;

	/** 网络交易后的操作失败：-301 */
	public static final int TRADE_AFTER_FAILED = -301;

	/** 超时：-500 */
	public static final int TIME_OUT = -500;

	/** 电话网络连接校验错误：-600 */
	public static final int MAC_ERROR_PHONE = -600;

	/** 返回的报文验证出错：-700 */
	public static final int MAC_ERROR_MSG8583 = -700;

	/** 检测到需要初始化，-800 */
	public static final int NEED_INITIALIZE_MACHINE = -800;

	/** 刷卡完成，开始密码输入 */
	public static final int INPUT_PIN = 156;

	/** 流程正常开始 */
	public static final int CHECK_SUCCESS = 3;

	/**
	 *  加工密码键盘密码
	 */
	public static final int CREATE_PINBLOK = 234;

	/** 加载交易界面后校验设备状态 */
	public static final int STRAT_TRADE_BUSINESS = 1000;

	/** 通过校验后正式开始交易 当前为21域卡*/
	public static final int STRAT_TRADE_IS_21_BUSINESS = 1001;

	/** 通过校验后正式开始交易 当前为非21域卡 */
	public static final int STRAT_TRADE_ISNOT_21_BUSINESS = 1002;


	/** 获取59域成功 */
	public static final int STRAT_TRADE_GET59_SUC_BUSINESS = 1003;

	/** 获取59域失败 */
	public static final int STRAT_TRADE_GET59_FAIL_BUSINESS = 1004;


	/** 显示超时对话框 */
	public static final int SHOW_TIME_OUT_DIALOG = 900;

	/** 设备链接中断 */
	public static final int DEV_INTERACT_ERR = 2312;


	/** 设备交互取消 */
	public static final int DEV_INTERACT_CANCLE = 235;


	/** 设备刷卡超时 */
	public static final int DEV_TIME_OUT = 238;

	/** 设备用户手动取消 */
	public static final int DEV_USER_CANCLE = 239;


	/**
	 * 新增信用卡代码
	 */
	public static final String ADD_NEW_CREDIT_CARD_CODE = "12345";
}

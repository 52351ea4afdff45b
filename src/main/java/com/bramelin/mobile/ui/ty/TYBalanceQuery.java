/*
 * Runs a card balance inquiry against the payment platform through a paired card reader and shows
 * either the balance or a failure reason. Once the network and reader link checks pass, a
 * 60-second countdown starts, and a background thread builds an ISO 8583 balance request from card
 * data held in AppContext, packs it, sends it over HTTP and parses the reply. The worker thread
 * never touches views; it posts a result code to the handler, which updates the screen on the main
 * thread. Passing this activity to the packer and parser as InteractWithPos gives them
 * generateMacWithPos, which asks the reader for a MAC and polls until it arrives. For IC cards,
 * the platform's response code and field 55 data go back to the reader whether the query succeeded
 * or failed.
 */
package com.bramelin.mobile.ui.ty;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.A;
import com.zenvito.utils.ExceptionFilter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.ng8.mobile.client.transaction.HttpClient;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.bramelin.mobile.utils.vo.CodeType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.cylalix.lfmposlib.listener.CalcMacListener;
import com.cylalix.lfmposlib.listener.PBOCOnlineDataProcessListener;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;

import iso8583.Iso8583Request;
import com.zenvito.iso8583.InteractWithPos;
import iso8583.MessageParser;
import iso8583.Iso8583Packer;
import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TYBalanceQuery extends BasicActivity implements InteractWithPos, View.OnClickListener {
	private RelativeLayout balancingLayout;// 查询中布局
	private RelativeLayout balanceResultLayout;// 查询结果布局

	private TextView countDown;// 查询倒计时
	private TextView transactionResult;// 交易失败结果
	private Button resultBack;// 返回首页
	private MyCountDown timer;// 倒计时Timer

	/**
	 * Written on the worker thread after the reply is parsed, and read later by processIcCard to
	 * tell the reader the authorisation result.
	 */
	private String responseCode;// 响应码
	private static final int TIME_OUT = -2;
	private static final int TRADE_SUCCESS = 0;
	private static final int TRADE_FAILED = -1;
	private static final int TRADE_AFTER_FAILED = -101;// 冲正后交易失败
	private static final int MAC_ERROR_PHONE = -6;// 手机与平台mac校验错误
	private static final int MAC_ERROR_8583 = -7;// 平台返回报文mac校验错误

	/**
	 * Already formatted for display by formatBalance, for example "￥123.45".
	 */
	private String cardBalance;// 卡余额
	/**
	 * oldMac is written by the reader's MAC callback and mac holds the last MAC returned;
	 * generateMacWithPos treats the callback's value as new only when the two differ.
	 */
	private String oldMac = null;
	private String mac = null;

	/**
	 * Starts true so the back key is blocked from the moment the screen opens; the handler clears
	 * it once any result arrives.
	 */
	private boolean sending = true;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message means the worker has finished, so back navigation is allowed again
			// whatever the outcome.
			sending = false;// 查询交易结束

			switch (msg.what) {
			case TRADE_SUCCESS:
				tradeSuccessProcess();
				break;
			case TRADE_FAILED:
				// A null payload becomes an empty string so that formatting the failure text never
				// receives null.
				tradeFailedProcess((msg.obj == null) ? "" : (String) msg.obj);
				break;
			case TRADE_AFTER_FAILED:// 冲正后交易失败
				tradeFailedStatus((msg.obj == null) ? "" : (String) msg.obj);
				break;
			case MAC_ERROR_8583:
				// MAC failures stop the countdown and show the error directly, without the IC card
				// upload that the TRADE_FAILED path performs.
				timer.cancel();
				tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
				break;
			case MAC_ERROR_PHONE:
				timer.cancel();
				tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
				break;
			case TIME_OUT:
				tradeFailedStatus(getString(R.string.balance_out));
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance_query);

		setupView();
		// Must run after setupView, because the failure paths reached from startBusiness write
		// into the views that setupView binds.
		startBusiness();
	}

	/**
	 * 设置查询中布局
	 */
	private void setupView() {
		balancingLayout = (RelativeLayout) findViewById(R.id.balance_ing_layout);
		balanceResultLayout = (RelativeLayout) findViewById(R.id.balance_result_layout);

		countDown = (TextView) findViewById(R.id.second_change);
		transactionResult = (TextView) findViewById(R.id.transaction_result);
		resultBack = (Button) findViewById(R.id.result_back);

		resultBack.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {// 取消本次查询，回到首页
				VdsAgent.onClick(this, v);
				Intent backintent = new Intent(TYBalanceQuery.this, UINavi.class);
				AppContext.whichPage = NaviTarget.MAIN;
				VdsAgent.startActivity(TYBalanceQuery.this, backintent);
				finish();
			}
		});

	}

	/**
	 * 检测网络与设备连接后发起查询交易
	 */
	private void startBusiness() {
		// 系统网络检测和蓝牙检测
		if (Tools.isNetAvail(this)) {
			boolean linked = Tools.checkBtLink(DeviceType.TY);
			if (linked) {
				// 60 000 ms total with 1 000 ms ticks, so the label counts down from about 60 to
				// 0.
				timer = new MyCountDown(60 * 1000, 1000);
				timer.start();

				sending = true;// 转入查询交易
				new Thread() {
					public void run() {
						try {
							// Waits 2 seconds before sending; any exception, including an
							// interrupt here, is reported as failure code ":E27".
							Thread.sleep(2000);
							requestTrxPurchase(true);// 发送查询交易
						} catch (Exception e) {
							HandlerUtils.sendMessage(handler, TRADE_FAILED, ":E27");
						}
					}
				}.start();
			} else {
				tradeFailedStatus(getString(R.string.device_out));
			}

		} else {
			tradeFailedStatus(getString(R.string.network_not_connected));
		}
	}

	/**
	 * 向平台发起查询交易
	 * 
	 * @param isSendAgain
	 *            失败时是否允许重发一次
	 */
	public void requestTrxPurchase(boolean isSendAgain) {

		UnionPayBean yangfanBean = new UnionPayBean();

		// The entry mode code depends on card type and on whether the PIN block is all F's, which
		// the inline comments mark as no PIN entered; only when a PIN was entered are the PIN and
		// security control fields set.
		if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
			if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
				yangfanBean.setPosEntryModeCode("022");// 刷卡无密码
			} else {
				yangfanBean.setPosEntryModeCode("021");// 刷卡密码已输
				yangfanBean.setPin(AppContext.pinBlock);// PIN码
				yangfanBean.setSecurityControlInfo("2000000000000000");// 安全控制信息
			}
		} else if ("IC_CARD".equals(AppContext.cardType)) {
			// bit2为借记卡账号
			yangfanBean.setPan(AppContext.debitCardNoField2);// 扩展卡号
			yangfanBean.setDateExpiration(AppContext.validity);// 扩展有效期
			yangfanBean.setCardSequenceNumber(AppContext.panSerial);// 扩展卡序列号

			if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
				yangfanBean.setPosEntryModeCode("052");// IC 无密码
			} else {
				yangfanBean.setPosEntryModeCode("051");// IC 密码已输
				yangfanBean.setPosPinCaptureCode("12");// PIN密码最大可捕获的长度
				yangfanBean.setPin(AppContext.pinBlock);// PIN码
				yangfanBean.setSecurityControlInfo("2000000000000000");// 安全控制信息
			}

			// The IC-only fields come from the card read cached in AppContext; magnetic cards send
			// only the common fields below.
			yangfanBean.setICSystemRelated(AppContext.field55);// IC卡系统相关数据
			yangfanBean.setTerminalAbility("5");// 终端能力
			yangfanBean.setCardConditionCode("0");// 卡条件代码
			yangfanBean.setNetMngInfoCode("000");// 网络管理信息码
		}

		yangfanBean.setProcessCode("310000");// 处理代码
		yangfanBean.setSystemsTraceAuditNumber(AppContext.systemTrackingNumber);// 受卡方系统跟踪号
		yangfanBean.setPosConditionCode("00");// POS服务点条件码
		yangfanBean.setTrack2(AppContext.track2Data);// 二磁道
		yangfanBean.setCardAcceptorTerminalId(AppContext.getTerminalCode());// 受卡机终端标识码
		yangfanBean.setCardAcceptorId(AppContext.getStoreCode());// 受卡方标识码
		yangfanBean.setCurrencyCode("156");// 货币代码156为人民币
		yangfanBean.setMsgTypeCode("01");// 消息代码类型
		yangfanBean.setBatchNo(AppContext.batchNo);// 批次号
		yangfanBean.setOperator("01 ");// 操作员代码

		Iso8583Request extendPayBean = new Iso8583Request();
		extendPayBean.setUnionPayBean(yangfanBean);
		extendPayBean.setTransType(TransType.BALANCE);
		try {
			// The packer receives this activity as its InteractWithPos, so packing can block
			// inside generateMacWithPos for up to about 20 seconds.
			byte[] beanBytes = Iso8583Packer.pack(extendPayBean, this);

			RequestTransBean requestTransBean = new RequestTransBean();
			// 用于向服务器发送手机唯一编号
			requestTransBean.field5 = AppContext.getDevUniqueID();
			// 登陆成功后缓存里的登陆令牌
			requestTransBean.loginKey = AppContext.getLoginKey();
			requestTransBean.macKey = AppContext.getMacKey();
			requestTransBean.operatorCode = AppContext.getOperatorCode();
			requestTransBean.setData(beanBytes);

			HttpClient busines = new HttpClient();
			ResponseTransBean responseTransBean = busines.send(requestTransBean, false);

			// The outer responseCode is the HTTP layer's status; only "00" means a 8583 message
			// came back to parse, and the inner code decides whether the card query itself
			// succeeded.
			if ("00".equals(responseTransBean.responseCode)) {
				UnionPayBean responseUnionPayBean = MessageParser.parse(responseTransBean.msg8583, this);
				responseCode = responseUnionPayBean.getResponseCode();

				if ("00".equals(responseCode)) {
					// The balance is captured on the worker thread before the success message is
					// posted, so tradeSuccessStatus reads a value that is already set.
					cardBalance = formatBalance(responseUnionPayBean.getAdditionalAmount());

					HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
				} else {// 交易失败信息
					String failedInfo = AppContext.msgCodeMap.getByCode(responseCode, CodeType.BALANCE);
					HandlerUtils.sendMessage(handler, TRADE_FAILED, failedInfo);
				}

			} else if ("01".equals(responseTransBean.responseCode)
					|| "02".equals(responseTransBean.responseCode)) {
				// Outer codes "01" and "02" both show the phone MAC error text.
				HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_phone_mac));
			} else if ("10".equals(responseTransBean.responseCode)) {
				HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
			} else {
				HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
			}

		} catch (MacCheckException e) {
			// errorType 1 marks a MAC mismatch between phone and platform; any other value is
			// treated as a bad MAC on the returned message.
			if (1 == e.errorType) {// 手机与平台mac校验错误
				HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
			} else {// 平台返回报文mac校验错误
				HandlerUtils.sendMessage(handler, MAC_ERROR_8583);
			}
		} catch (ParseException e) {
			HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_with_code, "报文解析失败"));
		} catch (Exception e) {
			// Exceptions that ExceptionFilter accepts are retried once; the recursive call passes
			// false, so there are at most two attempts in total.
			if (isSendAgain && ExceptionFilter.isIgnoredException(e)) {
				requestTrxPurchase(false);// 递归调用一次
			} else {
				HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
			}
		}

	}

	/**
	 * 查询交易成功后处理，执行上送PBOC方法
	 */
	private void tradeSuccessProcess() {

		sending = false;// 结束交易
		timer.cancel();// 结束倒计时

		// Only IC cards need the platform result sent back to the reader; magnetic card queries go
		// straight to the result screen.
		if ("IC_CARD".equals(AppContext.cardType)) {
			processIcCard();
		}

		tradeSuccessStatus();
	}

	/**
	 * 上送PBOC
	 */
	private void processIcCard() {

		// Runs off the main thread because the reader API is called synchronously here; its
		// callbacks only log, so the screen does not wait for the reader's answer.
		new Thread() {
			public void run() {
				try {
					PBOCOnlineData onlineData = new PBOCOnlineData();
					onlineData.setAuthRespCode(responseCode);
					onlineData.setOnlineData(AppContext.field55);
					A.i("undo trading, responseCode:" + responseCode);
					AppContext.lfMposApi.TYMposOnlineDataProcess(onlineData,
							new PBOCOnlineDataProcessListener() {

								@Override
								public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
									A.i("cdsccsa");
								}

								@Override
								public void onError(int code, String message) {
									A.i("arg1=========:" + message);
								}
							});
				} catch (Exception e) {
					A.e("onlineDataProcess error:", e);
				}
			}
		}.start();
	}

	/**
	 * 查询交易成功后显示状态
	 */
	private void tradeSuccessStatus() {

		// Replaces the whole layout, so views bound earlier by setupView no longer belong to the
		// visible screen.
		setContentView(R.layout.balance_query_result);

		TextView queryTitle = (TextView) findViewById(R.id.main_head_title);
		queryTitle.setText(getString(R.string.yecx_result_title));

		TextView balance = (TextView) findViewById(R.id.balance);
		balance.setText(cardBalance);

		// 格式化日期 yyyy-MM-dd HH:mm:ss
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String dateStr = formatter.format(curDate);
		TextView balanceTime = (TextView) findViewById(R.id.balance_time);
		balanceTime.setText(dateStr);

		TextView cardNo = (TextView) findViewById(R.id.balance_cardno);
		cardNo.setText(AppContext.debitCardNoForShow);// 展示用卡号

		findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
		findViewById(R.id.main_head_back).setOnClickListener(this);
		findViewById(R.id.balance_return).setOnClickListener(this);
	}

	/**
	 * 将消息中余额转换
	 * 
	 * @param amount
	 *            ,指定字符串
	 * @return
	 */
	private String formatBalance(String amount) {
		// The last 12 characters are the amount in cents. For "D000000012345", if Tools.parse
		// yields 12345, the value is 123.45; the character before those 12 is 'D', so the result
		// is "￥-123.45".
		String balance = amount.substring(amount.length() - 12, amount.length());
		double value = Tools.parse(balance) / 100.0;
		// A debit sign "D" before the 12 characters shows the balance as negative.
		boolean debit = amount.length() > 12 && amount.charAt(amount.length() - 13) == 'D';
		return "￥" + (debit ? "-" : "") + String.format("%.2f", value);
	}

	/**
	 * 查询交易失败后处理，执行上送PBOC方法
	 */
	private void tradeFailedProcess(String message) {

		sending = false;// 结束交易
		timer.cancel();// 结束倒计时

		// Mirrors tradeSuccessProcess so that the reader also receives the result when the
		// platform declines the query.
		if ("IC_CARD".equals(AppContext.cardType)) {
			processIcCard();
		}

		tradeFailedStatus(message);
	}

	/**
	 * 查询交易失败后显示状态
	 * 
	 * @param content
	 */
	private void tradeFailedStatus(String content) {

		// Reinflating the query layout requires calling setupView again, since the old view
		// references point to a layout that is no longer shown.
		setContentView(R.layout.balance_query);
		// 显示查询结果
		setupView();
		balancingLayout.setVisibility(View.INVISIBLE);
		balanceResultLayout.setVisibility(View.VISIBLE);

		transactionResult.setText(getResources().getString(R.string.balance_failed, content));
		transactionResult.setTextColor(getResources().getColor(R.color.black));
	}

	class MyCountDown extends CountDownTimer {

		public MyCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so 59 999 ms remaining displays as 59.
			long s = millisUntilFinished / 1000;
			countDown.setText(s + "");
		}

		public void onFinish() {
			// 查询倒计时结束抛出错误
			countDown.setText("0");
			if (timer != null) {
				timer.cancel();
			}
			// When the countdown expires, the failure screen replaces the progress layout, even if
			// the worker thread has not posted a result yet.
			tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
		}
	}

	@Override
	public String generateMacWithPos(String macXORSource) {

		// 使用POS机生成mac
		AppContext.mPool.execute(new Runnable() {

			@Override
			public void run() {

				// Appends 16 hex zeros, which is 8 zero bytes, to the XOR source before handing it
				// to the reader.
				byte[] originMac = Tools.hexString2ByteArray(macXORSource + "0000000000000000");

				AppContext.lfMposApi.TYMposCalculateMac(originMac, new CalcMacListener() {

					@Override
					public void onCalcMacSucc(byte[] result) {
						try {
							oldMac = new String(result, "US-ASCII");
						} catch (UnsupportedEncodingException e) {
						}
					}

					@Override
					public void onError(int code, String message) {

					}
				});
			}
		});

		// 轮询等待POS返回新的mac
		int count = 0;
		// Up to 101 sleeps of 200 ms, roughly 20 seconds; an interrupted sleep skips count++, so
		// interrupts do not use up the allowance.
		while (count <= 100) {
			try {
				Thread.sleep(200);
				// The callback value counts only when it differs from the previous result;
				// otherwise the loop keeps waiting.
				if (oldMac != null && !oldMac.equals(mac)) {
					mac = oldMac;
					break;
				}
			} catch (InterruptedException e) {
				continue;
			}
			count++;
		}

		// If no new MAC arrives before the loop ends, the previous value of mac is returned, which
		// is null on the first call.
		return mac;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Both buttons on the result screen lead to the main navigation page, and each finishes
		// this activity.
		switch (v.getId()) {
		case R.id.balance_return:// 返回首页
			Intent returnintent = new Intent(TYBalanceQuery.this, UINavi.class);
			AppContext.whichPage = NaviTarget.MAIN;
			VdsAgent.startActivity(TYBalanceQuery.this, returnintent);
			finish();
			break;
		case R.id.main_head_back:// 查询结果返回
			Intent backintent = new Intent(TYBalanceQuery.this, UINavi.class);
			AppContext.whichPage = NaviTarget.MAIN;
			VdsAgent.startActivity(TYBalanceQuery.this, backintent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		/* 音量键禁用 */
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Volume keys are consumed so they have no effect on this screen.
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		}

		/* 按下返回键 */
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// While the query is in flight, back only shows a toast; afterwards it returns to the
			// main page.
			if (sending) {
				Tools.showToast(TYBalanceQuery.this, getString(R.string.trading));
			} else {
				Intent backintent = new Intent(TYBalanceQuery.this, UINavi.class);
				AppContext.whichPage = NaviTarget.MAIN;
				VdsAgent.startActivity(TYBalanceQuery.this, backintent);
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cleared on destroy; the handler field is set to null while a worker thread may still
		// post to it.
		handler = null;
		super.onDestroy();
	}
}

/*
 * Runs one credit-card repayment on its own screen, from sending the request to showing or handing
 * off the result. It checks the network, starts a 60-second countdown and, on a worker thread,
 * fills a UnionPayBean from the card, PIN and terminal values held in AppContext. That bean is
 * packed as an ISO 8583 credit-card-pay request and sent through TransClient. The reply, or any
 * exception, is turned into a handler message code that the main-thread handler maps to a result
 * screen or to UICreditCardPayment. While packing, the activity serves as the InteractWithPos
 * whose generateMacWithPos asks the card-reader API for a MAC and polls for the answer.
 */
package com.bramelin.mobile.ui.K205;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.ng8.mobile.client.transaction.TransClient;
import com.zenvito.qpay.data.message.ParseException;
import com.bramelin.mobile.service.UpLoadCreditCardInfoService;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.dorvovan.lflib.callback.CalcMacListener;
import com.dorvovan.lflib.callback.PBOCOnlineDataProcessListener;
import com.dorvovan.lflib.entity.OnlineDataProcessResult;
import com.dorvovan.lflib.entity.PBOCOnlineData;

import iso8583.Iso8583Request;
import com.zenvito.iso8583.InteractWithPos;
import iso8583.Iso8583Packer;
import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;

/**
 * 信用卡还款交易
 */

public class DorvoVanCCPBTrading extends BasicActivity implements View.OnClickListener,InteractWithPos{

	// handler消息
	private static final int TRADE_AFTER_FAILED = -101;
	/**
	 * Codes sent from the worker thread to the handler; each one picks one branch of
	 * handleMessage.
	 */
	private static final int MAC_ERROR_PHONE = -6;
	private static final int MAC_ERROR_MSG8583 = -7;
	private static final int TRADE_FAILED_R = -3;
	private static final int TRADE_FAILED = -1;
	private static final int TRADE_SUCCESS = 0;
	/**
	 * The MAC callback thread writes oldMac, and the polling loop in generateMacWithPos copies it
	 * into mac once it differs from the last MAC returned.
	 */
	private String mac = null;//最终的mac
	private String oldMac = null;//暂存
	/**
	 * UI元素
	 */
	private RelativeLayout payBackingLayout;
	private RelativeLayout paybackResultLayout;
	private TextView countDown;
	private TextView transactionResult;
	private Button resultback;//结果返回或继续还款

	/**
	 * Starts as true, so the back key is blocked from the moment the screen is created until a
	 * result or failure handler sets it to false.
	 */
	private boolean sending = true;// 是否正在交易 ，交易时按返回键提示“交易进行中”,交易结束时判断是否调回特定页面
	private boolean isSuccess;//是否交易成功

	private MyCountDown mc;
	private String orderNo;
	private CreditInfoForUpLoad infoForUpload;//信用卡信息第二批上传 服务器
	/**
	 * Stays at the default unless the reply code is "00", and processIcCard passes it as the
	 * authorisation response code.
	 */
	private String responseCode = "99";//响应码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ccpb_transaction_layout);
		setupView();
		// setupView must run first, because a failure inside startBusiness writes to the views it
		// looks up.
		startBusiness();
	}



	private void setupView() {
		payBackingLayout = (RelativeLayout) findViewById(R.id.payback_ing_layout);
		paybackResultLayout = (RelativeLayout) findViewById(R.id.payback_result_layout);
		countDown = (TextView) findViewById(R.id.second_change);
		transactionResult = (TextView) findViewById(R.id.transaction_result);
		resultback = (Button) findViewById(R.id.result_back);
		// May be null when the caller passes no such extra; the success branch then skips the
		// upload service.
		infoForUpload = (CreditInfoForUpLoad) getIntent().getSerializableExtra("infoForUpload");

		A.i("infoForUpload------" + infoForUpload);

		resultback.setOnClickListener(this);
	}

	/**
	 * 启动交易
	 */
	private void startBusiness() {
		// Without a network the trade fails at once, and no timer or worker thread is started.
		if (!Tools.isNetAvail(this)) {
			sending = false;// 交易结束 ，允许点击返回按钮
			tradeFailedStatus( getString(R.string.network_not_connected));
			return;
		}
		// 交易超时取消
		mc = new MyCountDown(60 * 1000, 1000);
		// If the countdown ends first, onFinish shows a timeout failure; tradeSuccessStatus and
		// tradeFailedStatus cancel it.
		mc.start();
		//模拟pos发送交易数据给终端，启动交易
		new Thread(){
			@Override
			public void run() {
				try {
					// Runs off the main thread because the send call below blocks until the server
					// replies.
					Thread.sleep(2000);
					sendTradeData(true);
				} catch (Exception e) {

				}
			}
		}.start();
	}

	/**
	 * @param method true 表示允许再次发送数据
	 */

	private void sendTradeData(boolean method) {
		try {
			UnionPayBean unionPayBean = new UnionPayBean();
			// 根据卡类型设置消息域
				if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
					// A pin block equal to the all-F constant sets only the entry mode; any other
					// value also sets the PIN and the security control field.
					if("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)){
						unionPayBean.setPosEntryModeCode("022");
					}else{
						unionPayBean.setPosEntryModeCode("021");
						unionPayBean.setPin(AppContext.pinBlock);
						unionPayBean.setSecurityControlInfo("1000000000000000");
					}

				} else if ("IC_CARD".equals(AppContext.cardType)
						|| "MAGNETIC_IC_RF_CARD".equals(AppContext.cardType)) {
					if ("IC_CARD".equals(AppContext.cardType)) {
						if("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)){
							unionPayBean.setPosEntryModeCode("052");
						}else{
							// 有密码时设置pin及相关消息域
							unionPayBean.setPosEntryModeCode("051");
							unionPayBean.setPosPinCaptureCode("12");
							unionPayBean.setPin(AppContext.pinBlock);
							unionPayBean.setSecurityControlInfo("1000000000000000");
						}
					} else {
						if("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)){
							unionPayBean.setPosEntryModeCode("072");
						}else{
							unionPayBean.setPosEntryModeCode("071");
							unionPayBean.setPosPinCaptureCode("12");
							unionPayBean.setPin(AppContext.pinBlock);
							unionPayBean.setSecurityControlInfo("1000000000000000");
						}
					}

					// Expiry date, card sequence number, IC data and the three fixed codes are
					// added only for the two IC card types, not for magnetic cards.
					unionPayBean.setDateExpiration(AppContext.validity);
					unionPayBean.setCardSequenceNumber(AppContext.panSerial);
					unionPayBean.setICSystemRelated(AppContext.field55);// IC数据域
					unionPayBean.setNetMngInfoCode("000");
					unionPayBean.setTerminalAbility("5");
					unionPayBean.setCardConditionCode("0");
				}

			// These fields are set for every card type, including an unknown cardType, which gets
			// no entry mode at all.
			unionPayBean.setAmount(AppContext.amount);// 设置交易还款金额
			unionPayBean.setSystemsTraceAuditNumber(AppContext.systemTrackingNumber);
			unionPayBean.setPosConditionCode("00");// 默认
			unionPayBean.setTrack2(AppContext.track2Data);// 二磁道数据
			unionPayBean.setCardAcceptorTerminalId(AppContext.getTerminalCode());
			unionPayBean.setCardAcceptorId(AppContext.getStoreCode());
			unionPayBean.setAdditionalData48(AppContext.creditCardNoField48);//48域
			unionPayBean.setCurrencyCode("156");//货币代码
			unionPayBean.setProcessCode("003000");
			unionPayBean.setMsgTypeCode("22");
			unionPayBean.setBatchNo(AppContext.batchNo);
			//大盟商交易设置证件号，其他盟商不设置
			if(AppContext.isBigBankCCPB){
				// The ID number goes into the source-batch-number field, and only when
				// isBigBankCCPB is set.
				unionPayBean.setSourceBatchNo(AppContext.idNoForCCPB);
			}

			Iso8583Request extendPayBean = new Iso8583Request();
			extendPayBean.setUnionPayBean(unionPayBean);
			extendPayBean.setTransType(TransType.CREDIT_CARD_PAY);// 交易类型：信用卡还款

			// 打包交易数据
			byte[] dataBuffer = Iso8583Packer.pack(extendPayBean,DorvoVanCCPBTrading.this);

			// The packed message is wrapped with the device number and the login, MAC and operator
			// values used by the transport.
			RequestTransBean requestTransBean = new RequestTransBean();
			requestTransBean.field5 = AppContext.getDevUniqueID();// SN设备号
			requestTransBean.loginKey = AppContext.getLoginKey();// 登陆加密key
			requestTransBean.macKey = AppContext.getMacKey();// MAC加密key
			requestTransBean.operatorCode = AppContext.getOperatorCode();// 操作员号
			requestTransBean.setData(dataBuffer);

			printLog(requestTransBean);
			// 数据发送并获取响应报文
			TransClient businessImpl = new TransClient();
			// The second argument is false on every call here.
			ResponseTransBean responseTransBean = businessImpl.send(requestTransBean, false);

			A.e("responseTransBean.responseCode----"+responseTransBean.responseCode);
			A.e("responseTransBean.returnCode----"+responseTransBean.returnCode);
			A.e("responseTransBean.returnMsg----"+responseTransBean.returnMsg);

			// Reply code "00" with return code "0000" posts TRADE_SUCCESS, and "00" with any other
			// return code posts TRADE_FAILED_R. In both cases orderNo is kept for the next screen.
			if ("00".equals(responseTransBean.responseCode)) {
				orderNo = responseTransBean.object.orderNo;
				A.e("orderNo===="+orderNo);
				responseCode = responseTransBean.responseCode;
				// For example, responseCode "00" with returnCode "1001" posts TRADE_FAILED_R,
				// which opens the payment page instead of the failure view.
				if ("0000".equals(responseTransBean.returnCode)) {

					HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
				} else {
					HandlerUtils.sendMessage(handler, TRADE_FAILED_R);
				}

			} else {// 交易失败
				// A responseCode other than 00, 01, 02 or 10 fails with the generic error.
				if("01".equals(responseTransBean.responseCode)||"02".equals(responseTransBean.responseCode)){
					HandlerUtils.sendMessage(handler, TRADE_FAILED,
							getString(R.string.error_phone_mac));
				}else if("10".equals(responseTransBean.responseCode)){
					HandlerUtils.sendMessage(handler, TRADE_FAILED,
							getString(R.string.error_trade_time_out));
				}else{
					HandlerUtils.sendMessage(handler, TRADE_FAILED,
							getString(R.string.error_other_code));
				}
			}
		} catch (MacCheckException e) {// mac错误
			// errorType 1 maps to the phone-side MAC message, and any other errorType maps to the
			// ISO 8583 MAC message.
			if (1 == e.errorType) {
				HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
			} else {
				HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
			}

		} catch (ParseException e) {
			HandlerUtils.sendMessage(handler, TRADE_FAILED,
					 getString(R.string.error_with_code,"报文解析失败"));
		} catch (Exception e) {

			// Retries at most once: the recursive call passes false, so a second exception of any
			// kind reports the generic error.
			if(method&&ExceptionFilter.isIgnoredException(e)){
				sendTradeData(false);
			}else{
				HandlerUtils.sendMessage(handler, TRADE_FAILED,
						 getString(R.string.error_other_code));
			}
		}

	}

	/**
	 * 打印发送信息log，密钥、磁道及pin数据不输出
	 */
	private void printLog(final RequestTransBean requestTransBean) {
		// Secret values are written as "***" instead of their contents, so only operator, device,
		// batch, store, terminal, trace number and amount appear in the log.
		StringBuffer sb = new StringBuffer();
		sb.append("requestTransBean.operatorCode:" + requestTransBean.operatorCode)
				.append("  requestTransBean.macKey : ***")
				.append(" requestTransBean.loginKey ***")
				.append(" requestTransBean.field5 " + requestTransBean.field5)
				.append(" .idNoForCCPB ***")
				.append(" .batchNo " + AppContext.batchNo)
				.append(" .creditCardNoField48 ***")
				.append(" .getStoreCode " + AppContext.getStoreCode())
				.append(" .getTerminalCode " + AppContext.getTerminalCode())
				.append(" .track2Data ***")
				.append(" .systemTrackingNumber " + AppContext.systemTrackingNumber)
				.append(" .amount " + AppContext.amount)
				.append(" .field55 ***")
				.append(" .panSerial ***")
				.append(" .validity ***")
				.append(" .pinBlock ***");
		A.i(sb.toString());
	}


	/**
	 * IC交易后处理
	 */
	private void tradeAfterProcess() {

		// Magnetic cards skip post-processing entirely.
		if ("IC_CARD".equals(AppContext.cardType)
				|| "MAGNETIC_IC_RF_CARD".equals(AppContext.cardType)) {
			processIcCard();
		}
	}

	/**
	 * IC卡交易后调用onlineDataProcess接口
	 */
	private void processIcCard() {
		new Thread() {
			@Override
			public void run() {
				try {
					PBOCOnlineData pbocOnlineData = new PBOCOnlineData();
					// The response code and field 55 are set on pbocOnlineData, which is passed
					// below. Both listener callbacks ignore their results.
					pbocOnlineData.setAuthRespCode(responseCode);
					pbocOnlineData.setOnlineData(AppContext.field55);
					// Runs on a new thread so the main-thread handler returns before the reader
					// finishes, and errors are only logged.
					AppContext.dorvovanApi.onlineDataProcess(pbocOnlineData,
							new PBOCOnlineDataProcessListener() {
						@Override
						public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineDataProcessResult) {
						}

						@Override
						public void onError(int errCode, String errMsg) {

						}
					});

				} catch (Exception e) {
					A.e("onlineDataProcess error:", e);
				}
			}
		}.start();
	}

	/** 交易成功 */
	private void tradeSuccessStatus() {
		// Clears sending so the back key and result button act again, and stops the countdown so
		// onFinish cannot overwrite the result.
		sending = false;
		if (mc != null) {
			mc.cancel();
		}
		payBackingLayout.setVisibility(View.INVISIBLE);
		paybackResultLayout.setVisibility(View.VISIBLE);
		transactionResult.setText(R.string.ccpb_pay_result_ok);
		transactionResult.setTextColor(getResources().getColor(R.color._4886FF));//还款成功字体颜色
		transactionResult.setBackgroundResource(R.drawable.traded_success_bg);//还款成功背景
		resultback.setText("确定");
	}

	/** 交易失败 */
	private void tradeFailedStatus(String msg) {
		sending = false;
		if (mc != null) {
			mc.cancel();
		}
		payBackingLayout.setVisibility(View.INVISIBLE);
		paybackResultLayout.setVisibility(View.VISIBLE);
		// A null or empty message is passed to the format string as "", so the failure text is
		// never missing its argument.
		transactionResult.setText(getString(R.string.ccpb_pay_result_failed, TextUtils.isEmpty(msg) ? "" : msg));
		transactionResult.setTextColor(getResources().getColor(R.color
				.black));//还款失败字体颜色
		transactionResult.setBackgroundResource(R.drawable.check_blank_bg);
		resultback.setText("继续还款");
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.result_back) {
			// isSuccess is true only after TRADE_SUCCESS, and that branch finishes the activity at
			// once, so after a failure this button just closes the screen.
			if(!isSuccess){
				finish();
			}else{
				Intent intent = new Intent(this, UINavi.class);
				AppContext.whichPage= NaviTarget.SEARCH;
				startActivity(intent);
				finish();
			}

		}
	}

	/**
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys are consumed with no action, so they do nothing on this screen.
		if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){//音量-

			return true;
		}
		if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){//音量+

			return true;
		}

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// While the trade is in progress, back only shows a notice and the activity stays
			// open.
			if (sending) {
				Tools.showNotify(this, getString(R.string.trading));
			} else {
				if(!isSuccess){
					finish();
				}else{
					Intent intent = new Intent(this, UINavi.class);
					AppContext.whichPage=NaviTarget.SEARCH;
					startActivity(intent);
					finish();
				}

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 计算MAC
	 * @param xorData mac异或源数据
	 * @return mac
	 */

	@Override
	public String generateMacWithPos(final String xorData) {
		// The MAC is requested on the shared pool and the callback fills oldMac, while the calling
		// thread blocks below. The input is xorData followed by 16 hex zeros, which adds 8 zero
		// bytes after conversion.
		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				AppContext.dorvovanApi.calculateMac(
						Tools.hexString2ByteArray(xorData+"0000000000000000"),new CalcMacListener() {
							@Override
							public void onCalcMacSucc(byte[] b) {
								try {
									oldMac = new String(b, "US-ASCII");
								} catch (UnsupportedEncodingException e) {
								}
							}

							@Override
							public void onError(int i, String s) {

							}
						});
			}
		});
		// There are at most 101 counted 200 ms sleeps, about 20.2 seconds, plus any interrupted
		// sleeps, which are not counted.
		int i = 0;
		while(i<=100){  //轮询等待mac计算结果，中断不计次
			try {
				Thread.sleep(200);
				if(oldMac!=null&&!oldMac.equals(mac)){  //如果复制前后的值不相等，则表明mac获取成功
					mac = oldMac;
					break;
				}
				i++;
			} catch (InterruptedException e) {

			}
		}

		// Returns the new MAC if one arrived. Otherwise it returns the previous value, which is
		// null on a first call that got no result.
		return mac;
	}

	/** 交易结果处理 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, even a failure, ends sending and sets the AppContext flags, so the
			// lists refresh the entry for this card number.
			sending = false;
			AppContext.needUpdatePayBackData=true;//查询结果返回时更新列表中的某一条数据
			AppContext.whichCardNo=AppContext.creditCardNoField48;
			AppContext.needUpdatePayBackHistory=true;//查询结果返回时更新列表中的某一条数据

			switch (msg.what) {
				case TRADE_SUCCESS:
					isSuccess = true;
					// Starts IC post-processing before the screen is left; it runs on its own
					// thread and does not hold up the navigation below.
					tradeAfterProcess();
					//卡信息保存服务器
					if (infoForUpload != null) {
						// The card details are handed to UpLoadCreditCardInfoService only on
						// success, and only when the caller supplied them.
						Intent intent = new Intent(DorvoVanCCPBTrading.this, UpLoadCreditCardInfoService.class);
						intent.putExtra("infoForUpload", infoForUpload);
						startService(intent);
					}
					// On success the activity goes straight to UICreditCardPayment with the order
					// number and flag "trade", so the success layout from tradeSuccessStatus is
					// not used here.
					Intent intent=new Intent(DorvoVanCCPBTrading.this, UICreditCardPayment.class);
					intent.putExtra("orderNo", orderNo);
					intent.putExtra("flag", "trade");
					startActivity(intent);
					finish();
					break;
				case TRADE_FAILED:
					isSuccess = false;
					Object o = msg.obj;
					String errorMsg;
					if (o == null) {
						errorMsg = "";
					} else {
						errorMsg = (String) o;
					}
					tradeFailedStatus(errorMsg);
					break;
				case MAC_ERROR_PHONE:
					isSuccess = false;
					tradeFailedStatus( getString(R.string.error_trade,
							getString(R.string.error_phone_mac)));
					break;
				case MAC_ERROR_MSG8583:
					isSuccess = false;
					tradeFailedStatus(getString(R.string.error_trade,
							getString(R.string.error_msg_8583_mac)));
					break;
				case TRADE_FAILED_R://返回码非0000时跳转还款页面
					// This opens the same screen as success, but with no IC post-processing, no
					// upload, and isSuccess left unchanged.
					Intent intentFailed=new Intent(DorvoVanCCPBTrading.this, UICreditCardPayment.class);
					intentFailed.putExtra("orderNo", orderNo);
					intentFailed.putExtra("flag", "trade");
					startActivity(intentFailed);
					finish();
					break;

				case TRADE_AFTER_FAILED://交易后处理失败
					isSuccess = false;
					// Like TRADE_FAILED, a null obj becomes an empty message.
					tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
					break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		// The field is cleared before the superclass teardown, so later handler messages no longer
		// reach this activity.
		handler = null;
		super.onDestroy();
	}

	/** 交易超时倒计时 */
	class MyCountDown extends CountDownTimer {

		public MyCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so 59,990 ms remaining shows "59".
			long second = millisUntilFinished / 1000;
			countDown.setText(second + "");
		}

		@Override
		public void onFinish() {
			countDown.setText("0");
			// After the display reaches zero, the failure view shows the operator-timeout text
			// built with the network error string.
			if (mc != null) {
				mc.cancel();
			}
			// 交易超时，提示交易失败
			tradeFailedStatus( getString(R.string.error_operator_timeout,getString(R.string.error_net)));
		}
	}



}

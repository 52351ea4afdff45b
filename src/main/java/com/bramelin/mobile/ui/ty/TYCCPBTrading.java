/*
 * Runs one credit-card repayment: it packs an ISO 8583 request from card and PIN data held in
 * AppContext, sends it on a worker thread, and shows or forwards the result on the UI thread.
 * onCreate reads the upload info from the intent and calls startBusiness. startBusiness checks the
 * network, starts a 60-second countdown and then calls sendTradeData off the UI thread.
 * sendTradeData turns each outcome into a Handler message, and handleMessage either opens the
 * payment detail page or shows the failure layout. The sending flag, the countdown and the two MAC
 * fields are shared between the worker thread, the card-reader callbacks and the UI thread.
 */
package com.bramelin.mobile.ui.ty;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.A;
import com.zenvito.utils.ExceptionFilter;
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
import com.cylalix.lfmposlib.listener.CalcMacListener;
import com.cylalix.lfmposlib.listener.PBOCOnlineDataProcessListener;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;

import iso8583.Iso8583Request;
import com.zenvito.iso8583.InteractWithPos;
import iso8583.Iso8583Packer;
import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;

/**
 * 信用卡还款交易流程
 */
public class TYCCPBTrading extends BasicActivity implements View.OnClickListener,
		InteractWithPos {

	/**
	 * Values used as msg.what for the handler; handleMessage switches on them.
	 */
	private static final int TRADE_SUCCESS = 0;
	private static final int TRADE_FAILED = -1;
	private static final int TIME_OUT = -2;
	private static final int TRADE_FAILED_R = -3;

	private static final int MAC_ERROR_PHONE = -6;
	private static final int MAC_ERROR_MSG8583 = -7;
	private static final int TRADE_AFTER_FAILED = -101;

	/**
	 * Pair of layouts that are toggled: the in-progress layout is hidden and the result layout is
	 * shown once a result is known.
	 */
	private RelativeLayout payBackingLayout;
	private RelativeLayout paybackResultLayout;

	private TextView countDown;
	private TextView transactionResult;
	private Button resultback;

	/**
	 * Set only by handleMessage; onClick and the back key use it to choose between simply closing
	 * and going to the navigation screen.
	 */
	private boolean isSuccess;

	/**
	 * Last MAC returned by generateMacWithPos; a reader result counts as new only if it differs
	 * from this value.
	 */
	private String mac = null;
	/**
	 * Written by the reader's MAC callback on a pool thread and polled by generateMacWithPos.
	 */
	private String oldMac = null;
	/**
	 * Starts true so the back key is blocked from the moment the screen opens; every result path
	 * clears it.
	 */
	private boolean sending = true;
	private MyCountDown mc;
	private String orderNo;
	/**
	 * Stays at its initial value unless the server replies with response code "00"; processIcCard
	 * passes it to the reader as the authorisation response code.
	 */
	private String responseCode = "99";

	/**
	 * May be null when the intent carries no such extra; the upload service is started only when
	 * it is present.
	 */
	private CreditInfoForUpLoad infoForUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ccpb_transaction_layout);

		setupView();
		startBusiness();
	}

	private void setupView() {

		payBackingLayout = (RelativeLayout) findViewById(R.id.payback_ing_layout);
		paybackResultLayout = (RelativeLayout) findViewById(R.id.payback_result_layout);

		countDown = (TextView) findViewById(R.id.second_change);
		transactionResult = (TextView) findViewById(R.id.transaction_result);
		resultback = (Button) findViewById(R.id.result_back);

		// The same object is passed on unchanged to UpLoadCreditCardInfoService after a successful
		// trade.
		infoForUpload = (CreditInfoForUpLoad) getIntent().getSerializableExtra("infoForUpload");
		A.i("infoForUpload------"+infoForUpload);
		resultback.setOnClickListener(this);

	}

	private void startBusiness() {

		// Without a network the countdown and send thread are never started, so the failure layout
		// is shown straight away.
		if (!Tools.isNetAvail(TYCCPBTrading.this)) {
			sending = false;
			tradeFailedStatus(getString(R.string.network_not_connected));

			return;
		}

		// Gives a 60-second limit with a tick every second; onFinish shows a timeout failure.
		mc = new MyCountDown(60000, 1000);
		mc.start();

		// sendTradeData blocks on packing and on the network, so it runs on its own thread; it
		// reports back only through the handler.
		Thread thread = new Thread() {
			public void run() {

				try {
					Thread.sleep(2000);
					// Passing true allows one retry inside sendTradeData.
					sendTradeData(true);
				} catch (Exception e) {
				}

			}

		};
		thread.start();

	}

	private void sendTradeData(boolean needResend) {
		try {
			UnionPayBean unionPayBean = new UnionPayBean();
			// The entry mode code depends on the card type and on whether a PIN was entered; the
			// all-F pin block is handled as the no-PIN case, so PIN and security control info are
			// left unset.
			if ("MAGNETIC_CARD".equals(AppContext.cardType)) { //磁条卡
				if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
					unionPayBean.setPosEntryModeCode("022"); //无密码
				} else {
					unionPayBean.setPosEntryModeCode("021"); //需输入密码
					unionPayBean.setPin(AppContext.pinBlock);
					unionPayBean.setSecurityControlInfo("1000000000000000");

				}
			} else if ("IC_CARD".equals(AppContext.cardType)  //IC卡 OR 非接卡
					|| "NON_CONTACT_CARD".equals(AppContext.cardType)) {
				if ("IC_CARD".equals(AppContext.cardType)) { // IC卡
					if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
						unionPayBean.setPosEntryModeCode("052");
					} else {
						unionPayBean.setPosEntryModeCode("051");
						unionPayBean.setPosPinCaptureCode("12");
						unionPayBean.setPin(AppContext.pinBlock);
						unionPayBean.setSecurityControlInfo("1000000000000000");
					}
				} else { //非接卡
					if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
						unionPayBean.setPosEntryModeCode("072");
					} else {
						unionPayBean.setPosEntryModeCode("071");
						unionPayBean.setPosPinCaptureCode("12");
						unionPayBean.setPin(AppContext.pinBlock);
						unionPayBean.setSecurityControlInfo("1000000000000000");
					}
				}

				// Only chip and contactless cards carry the expiry, card sequence number and field
				// 55 data; magnetic-stripe requests skip these fields.
				unionPayBean.setDateExpiration(AppContext.validity);
				unionPayBean.setCardSequenceNumber(AppContext.panSerial);
				unionPayBean.setICSystemRelated(AppContext.field55);
				unionPayBean.setNetMngInfoCode("000");
				unionPayBean.setTerminalAbility("5");
				unionPayBean.setCardConditionCode("0");
			}
			unionPayBean.setAmount(AppContext.amount);
			unionPayBean.setSystemsTraceAuditNumber(AppContext.systemTrackingNumber);

			unionPayBean.setPosConditionCode("00");
			unionPayBean.setTrack2(AppContext.track2Data);

			unionPayBean.setCardAcceptorTerminalId(AppContext.getTerminalCode());
			unionPayBean.setCardAcceptorId(AppContext.getStoreCode());
			unionPayBean.setAdditionalData48(AppContext.creditCardNoField48);

			unionPayBean.setCurrencyCode("156");
			unionPayBean.setProcessCode("003000");
			unionPayBean.setMsgTypeCode("22");

			unionPayBean.setBatchNo(AppContext.batchNo);

			// The source batch number is filled from idNoForCCPB only for the big-bank repayment
			// variant.
			if (AppContext.isBigBankCCPB) {
				unionPayBean.setSourceBatchNo(AppContext.idNoForCCPB);
			}

			Iso8583Request extendPayBean = new Iso8583Request(); //数据
			extendPayBean.setUnionPayBean(unionPayBean);

			extendPayBean.setTransType(TransType.CREDIT_CARD_PAY);
			// The activity is passed to the packer as its InteractWithPos, which gives the packer
			// access to generateMacWithPos.
			byte[] data = Iso8583Packer.pack(extendPayBean, this);

			RequestTransBean requestTransBean = new RequestTransBean(); //用户信息
			requestTransBean.field5 = AppContext.getDevUniqueID(); //deviceId
			requestTransBean.loginKey = AppContext.getLoginKey();

			requestTransBean.macKey = AppContext.getMacKey();

			requestTransBean.operatorCode = AppContext.getOperatorCode();

			requestTransBean.setData(data); //报文

			printLog(requestTransBean); //打印

			TransClient businessCCPBImpl = new TransClient();
			// needResend is passed through so the client sees the same retry setting.
			ResponseTransBean responseTransBean = businessCCPBImpl.send(requestTransBean, needResend);

			A.e("responseTransBean.responseCode----"+responseTransBean.responseCode);
			A.e("responseTransBean.returnCode----"+responseTransBean.returnCode);
			A.e("responseTransBean.returnMsg----"+responseTransBean.returnMsg);

			//02 手机MAC错误  01 pos8583MAC错误 10 返回超时
			if ("00".equals(responseTransBean.responseCode)) {
				// A "00" response code is handled as a received reply, and its orderNo is kept for
				// the detail page on both the success and the return-failure paths.
				orderNo = responseTransBean.object.orderNo;
				A.e("orderNo===="+orderNo);
				responseCode = responseTransBean.responseCode;
				if ("0000".equals(responseTransBean.returnCode)) {
					// 返回的orderNo
					HandlerUtils.sendMessage(handler, TRADE_SUCCESS, orderNo);
				} else { //返回失败
					HandlerUtils.sendMessage(handler, TRADE_FAILED_R, orderNo);
				}
			} else if ("01".equals(responseTransBean.responseCode)
					|| "02".equals(responseTransBean.responseCode)) {
				HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_phone_mac)); //手机MAC错误
			} else if ("10".equals(responseTransBean.responseCode)) {
				HandlerUtils.sendMessage(handler, TRADE_FAILED,
						getString(R.string.error_trade_time_out));
			} else {
				HandlerUtils.sendMessage(handler, TRADE_FAILED,
						getString(R.string.error_other_code));
			}

		} catch (MacCheckException macE) {
			A.e("Trading failed-2", macE);

			//交易中POS返回MAC,计算错误
			if (1 == macE.errorType) { //手机端错误
				HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
			} else { //POS端错误
				HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
			}

		} catch (ParseException pe) {
			HandlerUtils.sendMessage(
					handler,
					TRADE_FAILED,
					getString(R.string.error_with_code,
							"报文解析失败"));

		} catch (Exception e) {

			//首次请求失败且可重发时再发送一次
			if (needResend && ExceptionFilter.isIgnoredException(e)) {
				sendTradeData(false);
			} else {
				HandlerUtils.sendMessage(handler, TRADE_FAILED,
						getString(R.string.error_other_code));
			}
		}

	}

	/**
	 * Logs the request context; card-related fields are shown only as "empty" or "***" so their
	 * values never reach the log.
	 */
	private void printLog(RequestTransBean requestTransBean) {

		StringBuffer sb = new StringBuffer();
		sb.append("requestTransBean.operatorCode:"
				+ requestTransBean.operatorCode);
		sb.append(" requestTransBean.field5 " + requestTransBean.field5);

		sb.append(" .idNoForCCPB " + (TextUtils.isEmpty(AppContext.idNoForCCPB) ? "empty" : "***"));
		sb.append(" .batchNo " + AppContext.batchNo);
		sb.append(" .creditCardNoField48 " + (TextUtils.isEmpty(AppContext.creditCardNoField48) ? "empty" : "***"));
		sb.append(" .getStoreCode " + AppContext.getStoreCode());
		sb.append(" .getTerminalCode " + AppContext.getTerminalCode());
		sb.append(" .systemTrackingNumber " + AppContext.systemTrackingNumber);
		sb.append(" .amount " + AppContext.amount);
		sb.append(" .field55 " + (TextUtils.isEmpty(AppContext.field55) ? "empty" : "***"));
		sb.append(" .panSerial " + (TextUtils.isEmpty(AppContext.panSerial) ? "empty" : "***"));
		sb.append(" .validity " + (TextUtils.isEmpty(AppContext.validity) ? "empty" : "***"));
		A.i(sb.toString());
	}

	/**
	 * Magnetic-stripe cards need no follow-up with the reader after the server reply.
	 */
	private void tradeAfterProcess() {
		if ("IC_CARD".equals(AppContext.cardType) //IC卡 or 非接卡
				|| "NON_CONTACT_CARD".equals(AppContext.cardType)) {
			processIcCard();
		}
	}

	/**
	 * Returns the server's response code and the field 55 data to the card reader on a separate
	 * thread; callback results are only logged and errors are ignored.
	 */
	private void processIcCard() {

		Thread thread = new Thread() {
					@Override
					public void run() {

						try {
							PBOCOnlineData onlineData = new PBOCOnlineData();
							onlineData.setAuthRespCode(responseCode);
							onlineData.setOnlineData(AppContext.field55);

							AppContext.lfMposApi.TYMposOnlineDataProcess(
									onlineData,
									new PBOCOnlineDataProcessListener() {

										@Override
										public void onPBOCOnlineDataProcess(
												OnlineDataProcessResult result) {
											Log.i("121212", "onPBOCOnlineDataProcess");
										}

										@Override
										public void onError(int errorCode, String errorMsg) {
										}

									});

						} catch (Exception e) {
							A.e("onlineDataProcess error:", e);
						}

					}
				};
		thread.start();

	}

	/**
	 * Same layout switch as tradeFailedStatus, but with the success text, colour and background
	 * and "确定" on the button.
	 */
	private void tradeSuccessStatus() {
		sending = false;
		if (mc != null) {
			mc.cancel(); //计时任务取消
		}
		payBackingLayout.setVisibility(View.INVISIBLE);
		paybackResultLayout.setVisibility(View.VISIBLE);

		transactionResult.setText(R.string.ccpb_pay_result_ok); //交易成功
		transactionResult.setTextColor(getResources().getColor(R.color._4886FF));

		transactionResult.setBackgroundResource(R.drawable.traded_success_bg);

		resultback.setText("确定");
	}

	/**
	 * Clearing sending and cancelling the countdown first keeps the back key usable and stops the
	 * timer from overwriting this result.
	 */
	private void tradeFailedStatus(String result) {
		sending = false;
		if (mc != null) {
			mc.cancel(); //计时任务取消
		}

		payBackingLayout.setVisibility(View.INVISIBLE);
		paybackResultLayout.setVisibility(View.VISIBLE);

		// A null or empty reason becomes "", so the format string always gets a value.
		if (TextUtils.isEmpty(result)) {
			result = "";
		}
		String tradeFailed = getString(R.string.ccpb_pay_result_failed, result);
		transactionResult.setText(tradeFailed); //交易失败
		transactionResult.setTextColor(getResources()
				.getColor(R.color.black));
		transactionResult.setBackgroundResource(R.drawable.check_blank_bg);

		resultback.setText("继续还款");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.result_back: {
			// After a failure the button only closes this screen, returning to the previous one so
			// the user can retry.
			if (!isSuccess) {
				finish(); //失败
				return;
			}

			Intent intent = new Intent(this, UINavi.class); //导航
			// Tells the navigation screen which target to open before it is started.
			AppContext.whichPage = NaviTarget.SEARCH;
			startActivity(intent);
			finish();
		}

			break;

		default:
			break;
		}

	}

	/**
	 * Runs on the main thread, so the worker thread's results can change views here; every message
	 * also flags AppContext to refresh the repayment data and history for this card.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sending = false;

			AppContext.needUpdatePayBackData = true;
			AppContext.whichCardNo = AppContext.creditCardNoField48;
			AppContext.needUpdatePayBackHistory = true;
			switch (msg.what) {
			case TRADE_SUCCESS:
				// On success the chip-card follow-up, the optional upload service and the detail
				// page are all started, and this screen closes.
				isSuccess = true;
				tradeAfterProcess();

				if (infoForUpload != null){
					Intent uploadService = new Intent(TYCCPBTrading.this, UpLoadCreditCardInfoService.class);
					uploadService.putExtra("infoForUpload",infoForUpload);
					startService(uploadService);
				}
				// 跳转至详情页
				Intent intent = new Intent(TYCCPBTrading.this, UICreditCardPayment.class);
				intent.putExtra("orderNo",orderNo);
				intent.putExtra("flag","trade");
				startActivity(intent);
				finish();

				break;
			case TRADE_FAILED:
				isSuccess = false;
				String result = msg.obj == null ? "" : (String) msg.obj;
				tradeFailedStatus(result);
				break;
			// A server-side failure that still has an orderNo also opens the detail page, and
			// isSuccess is left unchanged.
			case TRADE_FAILED_R:
				Intent intent2 = new Intent(TYCCPBTrading.this, UICreditCardPayment.class);
				intent2.putExtra("orderNo",orderNo);
				intent2.putExtra("flag","trade");
				startActivity(intent2);
				finish();
				break;
			case TIME_OUT:
				isSuccess = false;
				tradeFailedStatus(getString(R.string.error_operator_timeout,
						getString(R.string.error_net)));
				break;

			case MAC_ERROR_PHONE: // 手机MAC错误
				isSuccess = false;

				tradeFailedStatus(getString(R.string.error_trade,
						getString(R.string.error_phone_mac)));
				break;

			case MAC_ERROR_MSG8583: // 报文MAC错误
				isSuccess = false;

				tradeFailedStatus(getString(R.string.error_trade,
						getString(R.string.error_msg_8583_mac)));
				break;

			case TRADE_AFTER_FAILED: {
				isSuccess = false;
				String result2 = msg.obj == null ? "" : (String) msg.obj;
				tradeFailedStatus(result2);
			}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys are consumed so they have no effect on this screen.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		}
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// While a request is in flight the back key only shows a notice and the screen stays
			// open.
			if (sending) {
				Tools.showNotify(TYCCPBTrading.this, getString(R.string.trading));
			} else {
				if (!isSuccess) {
					finish(); //失败
					return true;
				}

				Intent intent = new Intent(this, UINavi.class);
				AppContext.whichPage = NaviTarget.SEARCH;

				startActivity(intent);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String generateMacWithPos(String stringSource) {

		// The reader computes the MAC on a pool thread, and its callback stores the result in
		// oldMac; 16 zero hex characters, 8 bytes, are appended to the source first.
		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				AppContext.lfMposApi.TYMposCalculateMac(
						Tools.hexString2ByteArray(stringSource
								+ "0000000000000000"),
						new CalcMacListener() {

							@Override
							public void onCalcMacSucc(byte[] data) {
								try {
									TYCCPBTrading.this.oldMac = new String(
											data, "US-ASCII");
								} catch (UnsupportedEncodingException e) {
								}
							}

							@Override
							public void onError(int errorCode, String errorMsg) {
							}

						});
			}
		});

		// 轮询等待新的MAC结果，约20秒；被中断的轮次不计数
		for (int i = 0; i <= 100; ) {
			try {
				Thread.sleep(200);
				// A result equal to the last returned mac is treated as not yet arrived, so each
				// call needs a different value from the reader.
				if (oldMac != null && !oldMac.equals(mac)) {
					mac = oldMac;
					break;
				}
				i++;
			} catch (InterruptedException e) {
				// Interrupted rounds do not advance i, so an interrupted wait keeps polling.
				sending = false;
			}
		}

		return mac;
	}

	/**
	 * Updates the countdown label each second and turns an expired timer into a timeout failure.
	 */
	class MyCountDown extends CountDownTimer {

		public MyCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Callback fired on regular interval.
		 *
		 * @param millisUntilFinished
		 *            The amount of time until finished.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, rounded down: 59500 ms shows "59".
			long miao = millisUntilFinished / 1000;
			countDown.setText("" + miao);
		}

		/**
		 * Callback fired when the time is up.
		 */
		@Override
		public void onFinish() {
			countDown.setText("0");
			if (mc != null)
				mc.cancel();

			// The send thread is not stopped here; a reply that arrives later still reaches the
			// handler.
			tradeFailedStatus(getString(R.string.error_operator_timeout,
					getString(R.string.error_net)));
		}
	}

	@Override
	protected void onDestroy() {
		// The handler reference is dropped when the activity is destroyed.
		handler = null;
		super.onDestroy();
	}

}

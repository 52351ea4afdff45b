/*
 * Sends one card repayment as an ISO 8583 message and routes the outcome to a result screen. On
 * create it reads the intent extras and starts a 60-second countdown. After a two-second pause on
 * a worker thread, it builds the message from card data held in static AppPreferences fields,
 * packs it with this activity as MAC generator, and sends it, possibly once more after certain
 * exceptions. Results return to the main thread as Handler message codes, which choose between
 * opening the payment page, showing a local failure view and, for IC cards, handing the approval
 * back to the card reader. The sending flag, cleared on every outcome, decides whether Back may
 * leave.
 */
package com.ng8.mobile.ui.K205;

import android.annotation.SuppressLint;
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

import com.zenvito.base.AppLog;
import com.zenvito.crypto.ParamUtils;
import com.zenvito.utils.ExceptionFilter;
import com.dorvovan.lflib.callback.CalcMacListener;
import com.dorvovan.lflib.callback.PBOCOnlineDataProcessListener;
import com.dorvovan.lflib.entity.OnlineDataProcessResult;
import com.dorvovan.lflib.entity.PBOCOnlineData;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.transaction.TransClient;
import com.ng8.mobile.crypto.CardholderNameEncoder;
import com.ng8.mobile.service.UpLoadCreditCardInfoService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.CreditCardListInfo.CardInfoBean;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;

import iso8583.Iso8583Packer;
import iso8583.Iso8583Request;
import iso8583.MacGenerator;
import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;

public class DorvoVanCCPBTrading extends BasicActivity implements View.OnClickListener, MacGenerator{
    /**
     * Codes posted to handler from the worker thread; each one selects a branch in handleMessage.
     */
    private static final int TRADE_SUCCESS = 0;		//交易成功
	private static final int TRADE_FAILED = -1;		//交易失败
    private static final int MAC_ERROR_PHONE = -6;
    private static final int MAC_ERROR_MSG8583 = -7;
	private static final int TRADE_FAILED_R = -3;		//交易失败
	private static final int TRADE_AFTER_FAILED = -101;

    private TextView countDown;
    private TextView transactionResult;
    private Button resultback;
    private RelativeLayout payBackingLayout, paybackResultLayout;

    /**
     * Set true only by the TRADE_SUCCESS message; while it is false, the result button and Back
     * only finish the activity.
     */
    private boolean isSuccess;// 当前是否交易成功
    /**
     * Taken from the response object when the response code is 00; otherwise it stays null and is
     * still passed to the payment page.
     */
    private String orderNo;  //交易订单号

	//如果从黑犀牛进入还款界面后直接刷卡进行还款，交易完成后无返回和重新刷卡，直接进入交易订单界面展示交易信息
    private String returnMsg;
    /**
     * When present, it can supply the holder name, and it is handed to the upload service after
     * success.
     */
    private CreditInfoForUpLoad infoForUpload;
    private boolean isFromVip;
    /**
     * First source for the cardholder name; for VIP entry the whole bean is encoded, otherwise
     * only holderName.
     */
    private CardInfoBean cardInfoBean;
    
    /**
     * Created only when the network is up, so every later cancel checks it for null.
     */
    private TradeCountDown timer;       // 交易倒计时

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

		Intent intent = getIntent();
		isFromVip = getIntent().getBooleanExtra("isFromVip", false);
		infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
		cardInfoBean = (CardInfoBean) intent.getSerializableExtra("creditBean");
		AppLog.logInfo("infoForUpload------"+infoForUpload);
		
		resultback.setOnClickListener(this);
	}
    
    private void startBusiness() {
        if (CommonUtils.isNetworkConnected(this)) {
            // 60 000 ms total with 1 000 ms ticks; the worker's two-second sleep delays the send
            // after the countdown has begun.
            timer = new TradeCountDown(60 * 1000, 1000);
            timer.start();
            
            new Thread() {
                public void run() {
                    try {
                    	Thread.sleep(2000);
                        sendTradeData(true);
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
        else {
        	// Cleared before the failure view so Back can leave at once, since no request will
        	// run.
        	sending = false;
			tradeFailedStatus(getString(R.string.network_not_connected));
        }
    }

	/**
	 * mac holds the value last returned by generateMacWithPos, and oldMac is written by the reader
	 * callback; comparing them tells a fresh result from the previous one.
	 */
	private String mac = null;
	private String oldMac = null;

	/**
	 * Starts true, so Back is blocked from the moment the screen opens until an outcome clears it.
	 */
	private boolean sending = true;

	/**
	 * Runs on a worker thread and reports only through handler messages, never touching views.
	 * shouldRetry goes to the client, and after an ignored exception the method calls itself once
	 * with false, so at most two passes run here.
	 */
	private void sendTradeData(boolean shouldRetry) {
        
        try {
        	UnionPayBean unionPayBean = new UnionPayBean();
			// cardType carries the card kind; each branch picks the entry-mode code, with
			// the third digit 2 for an all-F token (no PIN) and 1 when the token is set as the
			// PIN.
			if("MAGNETIC_CARD".equals(AppPreferences.cardType)){
					if("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)){
						unionPayBean.setPosEntryModeCode("022");
					}else{
						unionPayBean.setPosEntryModeCode("021");
						unionPayBean.setPin(AppPreferences.currentToken);
						unionPayBean.setSecurityControlInfo("1000000000000000");
					}
			}else if("IC_CARD".equals(AppPreferences.cardType) || "MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)){
				if("IC_CARD".equals(AppPreferences.cardType)){
					if("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)){
						unionPayBean.setPosEntryModeCode("052");
					}else{
						unionPayBean.setPosEntryModeCode("051");
						//刷IC/IC+RF,信用卡需要联机PIN：填充域26：12
						unionPayBean.setPosPinCaptureCode("12");
						unionPayBean.setPin(AppPreferences.currentToken);
						unionPayBean.setSecurityControlInfo("1000000000000000");
					}
				}else{
					if("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)){
						unionPayBean.setPosEntryModeCode("072");
					}else{
						unionPayBean.setPosEntryModeCode("071");
						//刷IC/IC+RF,信用卡需要联机PIN：填充域26：12
						unionPayBean.setPosPinCaptureCode("12");
						unionPayBean.setPin(AppPreferences.currentToken);
						unionPayBean.setSecurityControlInfo("1000000000000000");
					}
				}
				// Only the IC branches add expiry, card sequence number, IC data and the extra
				// condition codes; magnetic cards send track 2 and the PIN fields alone.
				unionPayBean.setDateExpiration(AppPreferences.validity);
				unionPayBean.setCardSequenceNumber(AppPreferences.currentSignImage);
				unionPayBean.setICSystemRelated(AppPreferences.field55);
				unionPayBean.setNetMngInfoCode("000");
				unionPayBean.setTerminalAbility("5");
				unionPayBean.setCardConditionCode("0");
			}
			unionPayBean.setAmount(AppPreferences.amount);
			unionPayBean.setSystemsTraceAuditNumber(AppPreferences.systemTrackingNumber);
			unionPayBean.setPosConditionCode("00");
			unionPayBean.setTrack2(AppPreferences.currentTrack2);
			unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
			unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
			unionPayBean.setAdditionalData48(AppPreferences.currentOrderNo);
			unionPayBean.setCurrencyCode("156");
			unionPayBean.setProcessCode("003000");
			unionPayBean.setMsgTypeCode("22");
			unionPayBean.setBatchNo(AppPreferences.batchNo);
			// The source batch number is set only when the scanning flag is on.
			if(AppPreferences.isScanning){
				unionPayBean.setSourceBatchNo(AppPreferences.idNoForCCPB);
			}
			// cardInfoBean wins when it has a holder name, and infoForUpload is the fallback; with
			// neither, the cardholder field is left unset.
			if(cardInfoBean!=null && cardInfoBean.holderName!=null){
				if(isFromVip){
					String holderName = CardholderNameEncoder.encode(cardInfoBean);
					unionPayBean.setCurrencyCodeCardholder(holderName);
				}else{
					String holderName = CardholderNameEncoder.encode(cardInfoBean.holderName);
					unionPayBean.setCurrencyCodeCardholder(holderName);
				}
			}else if(infoForUpload != null && infoForUpload.holderName!=null){
				String holderName = CardholderNameEncoder.encode(infoForUpload.holderName);
				unionPayBean.setCurrencyCodeCardholder(holderName);
			}

			Iso8583Request request = new Iso8583Request();
			request.setUnionPayBean(unionPayBean);
			request.setTransType(TransType.CREDIT_CARD_PAY);

			// pack calls back into generateMacWithPos on this same thread, so this line can block
			// for about 20 seconds while the reader computes the MAC.
			byte[] data = Iso8583Packer.pack(request, this);

			RequestTransBean requestTransBean = new RequestTransBean();
			requestTransBean.field5 = AppPreferences.getDeviceId();
			requestTransBean.loginKey = AppPreferences.getTerminalInfo();
			requestTransBean.macKey = AppPreferences.getMacKey();
			requestTransBean.operatorCode = AppPreferences.getOperatorCode();
			// The tag paired with the data is the Unix time in seconds, a bar and ten characters
			// from randomString, for example 1234567890| followed by those ten.
			requestTransBean.setData(data, System.currentTimeMillis()/1000 + "|"+ ParamUtils.randomString(10));
			printLog(requestTransBean);
            TransClient client = new TransClient();
            ResponseTransBean responseTransBean = client.send(requestTransBean, shouldRetry);
			AppLog.logVerbose("responseTransBean.responseCode----"+responseTransBean.responseCode);
			AppLog.logVerbose("responseTransBean.returnCode----"+responseTransBean.returnCode);
			AppLog.logVerbose("responseTransBean.returnMsg----"+responseTransBean.returnMsg);
			// Code 00 means the request was processed; the return code then picks success (0000)
			// or a refused repayment, and orderNo and returnMsg are kept for the payment page.
			if (responseTransBean != null && "00".equals(responseTransBean.responseCode)) {
				if(responseTransBean.object != null){
					orderNo = responseTransBean.object.orderNo;
				}
				returnMsg = responseTransBean.returnMsg;
				responseCode = responseTransBean.responseCode;
				AppLog.logVerbose("orderNo===="+orderNo);
				if("0000".equals(responseTransBean.returnCode)){//还款成功
					HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
				}else{//还款失败
					HandlerUtils.sendMessage(handler, TRADE_FAILED_R);
				}
			}else if ("01".equals(responseTransBean.responseCode)||"02".equals(responseTransBean.responseCode)) {
				HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_phone_mac));
			}else if("10".equals(responseTransBean.responseCode)) {
				HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
			}else {
				HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
			}
        }catch (MacCheckException e) {
            // errorType 1 maps to the phone-side MAC message, and every other type maps to the ISO
            // 8583 MAC message.
            if (1 == e.errorType) {
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            } else {
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
            }
        } catch (ParseException e) {
            HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {

            // Only the first pass retries, and only for exceptions ExceptionFilter ignores; the
            // retry rebuilds the whole message, including a new MAC request.
            if (shouldRetry && ExceptionFilter.isIgnoredException(e)) {
				sendTradeData(false);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        }
    }

	/**
	 * Key, track, PIN, card, ID, expiry and IC fields are masked; the other request values are
	 * logged as they stand.
	 */
	private void printLog(RequestTransBean requestTransBean) {
		AppLog.logInfo(new StringBuffer()
				.append("requestTransBean.operatorCode:"+requestTransBean.operatorCode)
				.append("  requestTransBean.macKey : ***")
				.append(" requestTransBean.loginKey ***")
				.append(" requestTransBean.field5 "+requestTransBean.field5)
				.append(" .idNoForCCPB ***")
				.append(" .batchNo "+AppPreferences.batchNo)
				.append(" .creditCardNoField48 ***")
				.append(" .getStoreCode "+AppPreferences.getStoreCode())
				.append(" .getTerminalCode "+AppPreferences.getTerminalCode())
				.append(" .track2Data ***")
				.append(" .systemTrackingNumber "+AppPreferences.systemTrackingNumber)
				.append(" .amount "+AppPreferences.amount)
				.append(" .field55 ***")
				.append(" .panSerial ***")
				.append(" .validity ***")
				.append(" .pinBlock ***")
				.toString());
	}

	private void tradeAfterProcess() {
		// Only IC and magnetic/IC/RF cards get the approval handed back to the reader;
		// magnetic-only cards skip it.
		if("IC_CARD".equals(AppPreferences.cardType) || "MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)){
			processIcCard();
		}
	}

	/**
	 * The server's response code, set with the approval that leads to the online data.
	 */
	private String responseCode = "99";

	/**
	 * Runs on its own thread so the reader call does not block the main thread, and passes
	 * responseCode with the field 55 data. Both listener callbacks are empty, so the result is not
	 * acted on, and only thrown exceptions are logged.
	 */
	private void processIcCard() {

		new Thread() {
			@Override
			public void run() {
				try {
					PBOCOnlineData onlineData = new PBOCOnlineData();
					onlineData.setAuthRespCode(responseCode);
					onlineData.setOnlineData(AppPreferences.field55);
					AppPreferences.readCardSwiper.onlineDataProcess(onlineData, new PBOCOnlineDataProcessListener(){

						@Override
						public void onError(int errorCode, String message) {

						}

						@Override
						public void onPBOCOnlineDataProcess(OnlineDataProcessResult onLineResult) {

						}
					});
				}catch (Exception e){
					AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
				}
			}
		}.start();
	}

	private void tradeSuccessStatus(){
		sending = false;
		if(timer!=null){
			timer.cancel();
		}
        payBackingLayout.setVisibility(View.INVISIBLE);
        paybackResultLayout.setVisibility(View.VISIBLE);
        transactionResult.setText(R.string.ccpb_pay_result_ok);
        transactionResult.setTextColor(getResources().getColor(R.color._4886FF));
        transactionResult.setBackgroundResource(R.drawable.traded_success_bg);

        resultback.setText("确定");
	}

	/**
	 * Clears sending and cancels the countdown first, so Back works and the timeout cannot fire
	 * later. VIP entry leaves for the payment page with result failed and the reason; otherwise
	 * the view stays here with the message inserted into the failure text, using an empty string
	 * when errorMsg is null or empty.
	 */
	private void tradeFailedStatus(String errorMsg){
		sending = false;
		if(timer!=null){
			timer.cancel();
		}
		if(isFromVip){
			Intent intent = new Intent(this, UICreditCardPayment.class);
			intent.putExtra("orderNo", orderNo);
			intent.putExtra("flag", "blackrhino");

			intent.putExtra("result", "failed");
			intent.putExtra("reason",errorMsg);

			startActivity(intent);
			finish();
		}else{
			payBackingLayout.setVisibility(View.INVISIBLE);
			paybackResultLayout.setVisibility(View.VISIBLE);
			String errInfo = getString(R.string.ccpb_pay_result_failed,TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
			transactionResult.setText(errInfo);
			transactionResult.setTextColor(getResources().getColor(R.color.black));
			transactionResult.setBackgroundResource(R.drawable.check_blank_bg);
			// isSuccess is false on this path, so pressing this button just finishes the activity.
			resultback.setText("继续还款");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.result_back:
				// Before success the button only closes this screen; after success it opens the
				// main navigation on its search tab.
				if (!isSuccess) {
					finish();
					return;
				}

				Intent intent = new Intent(this, UINavi.class);
				AppPreferences.currentTab = NaviTarget.SEARCH;
				startActivity(intent);
				finish();
				break;
		}
	}

	/**
	 * Created on the main thread together with the activity, so worker messages run here and may
	 * touch views. Every message, success or failure, first clears sending and sets the three
	 * shared preference values before the switch.
	 */
	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            sending = false;
            AppPreferences.isCustomerVerified = true;
            AppPreferences.lastRequestId = AppPreferences.currentOrderNo;
            AppPreferences.isSettlementDone = true;
            switch (msg.what) {
            case TRADE_SUCCESS:
                // 交易成功处理
                isSuccess = true;
                // For IC cards the approval goes back to the reader before the page changes.
                tradeAfterProcess();
				if(infoForUpload != null) {
					Intent intent2 = new Intent(DorvoVanCCPBTrading.this, UpLoadCreditCardInfoService.class);
					intent2.putExtra("infoForUpload", infoForUpload);
					// From API 26 on, the service is started as a foreground service; older
					// versions use startService.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
						startForegroundService(intent2);
					} else {
						startService(intent2);
					}
				}
				Intent intent=new Intent(DorvoVanCCPBTrading.this,UICreditCardPayment.class);
				intent.putExtra("orderNo", orderNo);
				if(isFromVip){
					intent.putExtra("flag", "blackrhino");
				}else{
					intent.putExtra("flag", "trade");
				}
				startActivity(intent);
				finish();
                break;

            // A refused repayment also opens the payment page instead of the local failure view,
            // and isSuccess stays false. Only VIP entry adds the failed result and the server
            // message.
            case TRADE_FAILED_R:

				Intent intent5=new Intent(DorvoVanCCPBTrading.this,UICreditCardPayment.class);
				intent5.putExtra("orderNo", orderNo);
				if(isFromVip){
					intent5.putExtra("flag", "blackrhino");

					intent5.putExtra("result", "failed");
					intent5.putExtra("reason",returnMsg);

				}else{
					intent5.putExtra("flag", "trade");
				}
				startActivity(intent5);
				finish();
                break;
            case TRADE_FAILED:
            	 // 交易失败处理
                isSuccess = false;
				// msg.obj carries the text from sendTradeData; null becomes an empty string.
				tradeFailedStatus(msg.obj == null ? "" : (String)msg.obj);
                break;
            case MAC_ERROR_MSG8583:
                isSuccess = false;
				tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                break;
            case MAC_ERROR_PHONE:

                isSuccess = false;
				tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                break;
			case TRADE_AFTER_FAILED:
            	isSuccess = false;
            	String flag = msg.obj == null ? "" : (String) msg.obj;
				tradeFailedStatus(flag);
            	break;
            }
        }
    };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed, so they have no effect on this screen.
		if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
			return true;
		}
		if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
			return true;
		}
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// While a request is in flight, Back only shows a notice and stays; afterwards it
			// behaves like the result button.
			if (sending) {
				CommonUtils.showNotify(this, getString(R.string.trading));
			} else {
				if (!isSuccess) {
					finish();
					return true;
				}

				Intent intent = new Intent(this, UINavi.class);
				AppPreferences.currentTab = NaviTarget.SEARCH;
				startActivity(intent);
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String generateMacWithPos(final String xorContent) {
		AppPreferences.ioExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Sixteen zero hex digits append eight zero bytes, so "A1B2" becomes bytes A1 B2
				// followed by eight 00 bytes.
				byte[] data = CommonUtils.hexStringToBytes(xorContent + "0000000000000000");
				AppPreferences.readCardSwiper.calculateMac(data, new CalcMacListener() {
					@Override
					public void onCalcMacSucc(byte[] macBlock8) {
						try {
							// The MAC bytes are read as ASCII and published through oldMac for the
							// polling loop.
							oldMac = new String(macBlock8, "US-ASCII");
						} catch (UnsupportedEncodingException e) {
						}
					}

					@Override
					public void onError(int errorcode, String message) {
					}
				});
			}
		});

		// an interrupted wait is not counted as an attempt
		int i = 0;
		// Polls every 200 ms for up to 101 counted checks, about 20.2 seconds, and stops once
		// oldMac holds a value other than mac. If none arrives, including after a reader error,
		// mac keeps its previous value, which is null on the first call.
		while (i <= 100) {
			try {
				Thread.sleep(200);
				if (oldMac != null && !oldMac.equals(mac)) {
					mac = oldMac;
					break;
				}
				i++;
			} catch (InterruptedException e) {
			}
		}

		return mac;
	}

	@Override
    protected void onDestroy() {
        // Cancelling the countdown here keeps its onFinish from running tradeFailedStatus after
        // the activity is gone.
        handler = null;
        super.onDestroy();
        if (timer != null) {
        	timer.cancel();
        }

    }
    
    /**
     * Counts down on the main thread, shows the whole seconds left, and turns expiry into a
     * timeout failure.
     */
    class TradeCountDown extends CountDownTimer {

        public TradeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59 600 ms shows 59.
            long second = millisUntilFinished / 1000;
            countDown.setText("" + second);
        }

        @Override
        public void onFinish() {
            countDown.setText("0");
            if (timer != null) {
                timer.cancel();
            }

			// The timeout reuses tradeFailedStatus, so VIP entry leaves for the payment page here
			// too.
			tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }

}

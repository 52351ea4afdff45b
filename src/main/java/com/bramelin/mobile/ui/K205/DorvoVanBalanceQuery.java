/*
 * Runs a bank-card balance inquiry against a card reader paired over Bluetooth and shows the
 * result. On start it checks the network and the device link, starts a 60-second on-screen
 * countdown, and after a 2-second pause builds an ISO 8583 balance request from card data held in
 * AppContext. A worker thread packs, sends and parses the request, and every outcome goes back to
 * the UI thread as a Handler message that swaps in a success or failure screen. For IC cards the
 * host reply is then passed back to the reader. While packing, the MAC is obtained from the reader
 * through a callback that generateMacWithPos polls for.
 */
package com.bramelin.mobile.ui.K205;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ng8.mobile.client.transaction.HttpClient;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.bramelin.mobile.utils.vo.CodeType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.dorvovan.lflib.callback.CalcMacListener;
import com.dorvovan.lflib.callback.PBOCOnlineDataProcessListener;
import com.dorvovan.lflib.entity.OnlineDataProcessResult;
import com.dorvovan.lflib.entity.PBOCOnlineData;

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

/**
 * 余额查询
 */
public class DorvoVanBalanceQuery extends BasicActivity implements
		InteractWithPos, OnClickListener {
	private TextView countDown;
	private RelativeLayout balancingLayout;
	private RelativeLayout balanceResultLayout;
	private Button resultBack;
	private String ICSystemRelated;
	private TextView transactionResult;
	
	/**
	 * oldMac is written by the reader's MAC callback, while mac keeps the last value
	 * generateMacWithPos returned. A new MAC is detected when the two differ.
	 */
	private String oldMac = null;
	private String mac = null;
	private String cardBalance;
	private String responseCode;
	/**
	 * Message codes sent from the worker threads to the handler below.
	 */
	private static final int TRADE_SUCCESS = 0;
	private static final int TRADE_FAILED = -1;
	private static final int TIME_OUT = -2;
	private static final int TRADE_AFTER_FAILED = -101;
	private static final int MAC_ERROR_PHONE = -6;
	private static final int MAC_ERROR_MSG8583 = -7;
	
	private MyCountDown mc;
	/**
	 * Stays true from the start of a request until the handler receives any message. While it is
	 * true, the back key is blocked.
	 */
	private boolean sending = true;
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views that the worker
	 * threads must not touch. Every message clears sending first.
	 */
	private Handler handler = new Handler(){
		@SuppressWarnings("deprecation")
		public void handleMessage(final Message msg) {
			sending = false;
			switch (msg.what) {
			case TRADE_SUCCESS:
				tradeSuccessProcess();
				break;
			case TRADE_FAILED:
				// A message sent without an object shows an empty reason instead of failing on a
				// null.
				String initMag = (msg.obj == null ? "" : (String) msg.obj);
				tradeFailedProcess(initMag);
				break;
			case TRADE_AFTER_FAILED:
				tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
				break;
			case TIME_OUT:
				tradeFailedStatus(getString(R.string.balance_out));
				break;
			case MAC_ERROR_PHONE:
				mc.cancel();
				tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
				break;
			case MAC_ERROR_MSG8583:
				mc.cancel();
				tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The layout must be set before setupView looks up its views, and startBusiness needs those
	 * views for the countdown and any failure text.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance_query);
		setupView();
		startBusiness();
	}
	
	/**
	 * This is called again from tradeFailedStatus after the layout is re-set, so the view fields
	 * always point into the current content view.
	 */
	private void setupView() {
		balancingLayout = (RelativeLayout) this.findViewById(R.id.balance_ing_layout);
		balanceResultLayout = (RelativeLayout) this.findViewById(R.id.balance_result_layout);
		countDown = (TextView) this.findViewById(R.id.second_change);
		transactionResult = (TextView) this.findViewById(R.id.transaction_result);
		resultBack = (Button) this.findViewById(R.id.result_back);
		
		resultBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(DorvoVanBalanceQuery.this,UINavi.class);
				AppContext.whichPage = NaviTarget.MAIN;
				DorvoVanBalanceQuery.this.startActivity(it);
				DorvoVanBalanceQuery.this.finish();
			}
		});
	}

	/**
	 * The request starts only when both the network and the K205 link are available. Otherwise the
	 * failure screen shows without a timer or thread. Any exception in the worker, including an
	 * interrupted sleep, is reported as the code ":E27".
	 */
	private void startBusiness(){
		if(Tools.isNetAvail(DorvoVanBalanceQuery.this)){
			if(Tools.checkBtLink(DeviceType.K205)){
				mc = new MyCountDown(60000, 1000);
				mc.start();
				sending = true;
				new Thread(){
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							requestTrxPurchase(true);
						} catch (Exception e) {
							HandlerUtils.sendMessage(handler, TRADE_FAILED,":E27");
						}
					}
				}.start();
			}else{
				tradeFailedStatus(getString(R.string.device_out));
			}
		}else{
			tradeFailedStatus(getString(R.string.network_not_connected));
		}
	}

	/**
	 * isFirst allows exactly one retry. When the first attempt throws an exception that
	 * ExceptionFilter marks as ignorable, the method calls itself with false, so a second such
	 * exception is reported as error_other_code.
	 */
	public void requestTrxPurchase(boolean isFirst) {
		UnionPayBean unionPayBean = new UnionPayBean();
		// When the stored PIN block is all F characters, no PIN is sent and the entry mode ends in
		// 2. Otherwise the PIN and security control info are added and the mode ends in 1. Only
		// the IC branch adds PAN, expiry, card sequence number and the field 55 chip data.
		if("MAGNETIC_CARD".equals(AppContext.cardType)){
			if("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)){
				unionPayBean.setPosEntryModeCode("022");
			}else{
				unionPayBean.setPosEntryModeCode("021");
				unionPayBean.setPin(AppContext.pinBlock);
				unionPayBean.setSecurityControlInfo("2000000000000000");
			}
		}else if("IC_CARD".equals(AppContext.cardType) || "MAGNETIC_IC_RF_CARD".equals(AppContext.cardType)){
			if("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)){
				unionPayBean.setPosEntryModeCode("052");
			}else{
				unionPayBean.setPosEntryModeCode("051");
				unionPayBean.setPosPinCaptureCode("12");
				unionPayBean.setPin(AppContext.pinBlock);
				unionPayBean.setSecurityControlInfo("2000000000000000");
			}
			unionPayBean.setPan(AppContext.debitCardNoField2);
			unionPayBean.setDateExpiration(AppContext.validity);
			unionPayBean.setCardSequenceNumber(AppContext.panSerial);
			unionPayBean.setICSystemRelated(AppContext.field55);
			unionPayBean.setNetMngInfoCode("000");
			unionPayBean.setTerminalAbility("5");
			unionPayBean.setCardConditionCode("0");
		}
		// These fields are set for every card type. A card type matching neither branch gets only
		// these.
		unionPayBean.setProcessCode("310000");
		unionPayBean.setSystemsTraceAuditNumber(AppContext.systemTrackingNumber);
		unionPayBean.setPosConditionCode("00");
		unionPayBean.setTrack2(AppContext.track2Data);
		unionPayBean.setCardAcceptorTerminalId(AppContext.getTerminalCode());
		unionPayBean.setCardAcceptorId(AppContext.getStoreCode());
		unionPayBean.setCurrencyCode("156");
		unionPayBean.setMsgTypeCode("01");
		unionPayBean.setBatchNo(AppContext.batchNo);
		unionPayBean.setOperator("01 ");
		Iso8583Request extendPayBean = new Iso8583Request();
		extendPayBean.setUnionPayBean(unionPayBean);
		extendPayBean.setTransType(TransType.BALANCE);
		try {
			//组包
			byte[] b = Iso8583Packer.pack(extendPayBean, this);
			//发送报文
			RequestTransBean wxRequestTransBean = new RequestTransBean();
			wxRequestTransBean.field5 = AppContext.getDevUniqueID();
			wxRequestTransBean.loginKey = AppContext.getLoginKey();
			wxRequestTransBean.macKey = AppContext.getMacKey();
			wxRequestTransBean.operatorCode = AppContext.getOperatorCode();
			wxRequestTransBean.setData(b);
			HttpClient businessImpl = new HttpClient();
			ResponseTransBean responseTransBean = businessImpl.send(wxRequestTransBean, false);
			// This local variable shadows the responseCode field. The ISO response code below is
			// written to this.responseCode because processIcCard later reads the field from
			// another thread.
			String responseCode = responseTransBean.responseCode;
			// A "00" here is the transport-level result. The ISO 8583 response code inside msg8583
			// is checked separately below. A transport code other than 00, 01, 02 or 10 reports
			// error_other_code.
			if("00".equals(responseCode)){
				byte[] b1 = responseTransBean.msg8583;
				UnionPayBean unionPayBeanRep = MessageParser.parse(b1,DorvoVanBalanceQuery.this);
				this.responseCode = unionPayBeanRep.getResponseCode();
				// The field 55 reply data is kept for processIcCard, which hands it back to the
				// reader.
				this.ICSystemRelated = unionPayBeanRep.getICSystemRelated();
				if ("00".equals(this.responseCode)) {
					String s900F = unionPayBeanRep.getAdditionalAmount();
					this.cardBalance = formatBalance(s900F);
					HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
				}else{
					// A declined ISO response code is turned into a user message through
					// msgCodeMap, using the balance-inquiry code table.
					String errorCodes = AppContext.msgCodeMap.getByCode(this.responseCode, CodeType.BALANCE);
					HandlerUtils.sendMessage(handler, TRADE_FAILED,errorCodes);
				}
			}else if("01".equals(responseCode) || "02".equals(responseCode)){
				HandlerUtils.sendMessage(handler, TRADE_FAILED,
						getString(R.string.error_phone_mac));
			}else if("10".equals(responseCode)){
				HandlerUtils.sendMessage(handler, TRADE_FAILED,
						getString(R.string.error_trade_time_out));
			}else{
				HandlerUtils.sendMessage(handler, TRADE_FAILED,
						getString(R.string.error_other_code));
			}
		} catch (MacCheckException e) {
			if(1 == e.errorType){
				//错误来源于手机
				HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
			}else{
				//错误来源于8583
				HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
			}
		}catch(ParseException e1){
			HandlerUtils.sendMessage(handler, TRADE_FAILED,
					getString(R.string.error_with_code, "报文解析失败"));
		}
		catch(Exception e){
			if(isFirst && ExceptionFilter.isIgnoredException(e)){
				requestTrxPurchase(false);
			}else {
				HandlerUtils.sendMessage(handler, TRADE_FAILED,
						getString(R.string.error_other_code));
			}
		}
	}
	
	/**
	 * Runs on the main thread from the handler. The countdown is cancelled before the screen
	 * changes, so onFinish cannot overwrite the result.
	 */
	private void tradeSuccessProcess(){
		sending = false;
		mc.cancel();
		// Only "IC_CARD" triggers the reader follow-up. MAGNETIC_IC_RF_CARD, although packed with
		// chip data, does not.
		if("IC_CARD".equals(AppContext.cardType)){
			processIcCard();
		}
		tradeSuccessStatus();
	}
	
	/**
	 * On a separate thread, sends the host's response code and chip data to the reader, whether
	 * the inquiry succeeded or failed. Listener results are only logged or dropped, so the screen
	 * never waits on them.
	 */
	private void processIcCard(){
		new Thread(){
			@Override
			public void run() {
				try {
					//如果是IC卡，则报文数据手机成功或者失败成功后都要调联动
					PBOCOnlineData pboc = new PBOCOnlineData();
					pboc.setAuthRespCode(responseCode);
					pboc.setOnlineData(ICSystemRelated);
					A.i("undo trading, responseCode:" + responseCode);
					AppContext.dorvovanApi.onlineDataProcess(pboc,
							new PBOCOnlineDataProcessListener() {

						@Override
						public void onError(int errorCode, String reason) {
							A.i("faile");
						}

						@Override
						public void onPBOCOnlineDataProcess(
								OnlineDataProcessResult arg0) {
						}
					});
				} catch (Exception e2) {
					A.e("onlineDataProcess error:", e2);
				}
			}
		}.start();	
	}
	
	/**
	 * Replaces the whole content view, so views from the balance_query layout no longer exist
	 * after this call. The timestamp is the phone's local time when the result is shown, not a
	 * time taken from the host reply.
	 */
	private void tradeSuccessStatus(){
		setContentView(R.layout.balance_query_result);
		((TextView)findViewById(R.id.main_head_title)).setText(getString(R.string.yecx_result_title));
		((TextView)findViewById(R.id.balance)).setText(cardBalance);
		SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		((TextView)findViewById(R.id.balance_time)).setText(format.format(new Date()));
		((TextView)findViewById(R.id.balance_cardno)).setText(AppContext.debitCardNoForShow);
		findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
		findViewById(R.id.main_head_back).setOnClickListener(this);
		findViewById(R.id.balance_return).setOnClickListener(this);
		return;
	}
	
	/**
	 * The balance must be at least 12 characters long, or substring throws. The last 12 characters
	 * hold the amount in hundredths: "D000000012345" gives "000000012345", which Tools.parse reads
	 * as 12345, so the result is "￥-123.45" because 'D' precedes the digits.
	 */
	private String formatBalance(String balance){
		String balanceNumStr = balance.substring(balance.length() - 12, balance.length());
		Double balanceNumDou = Tools.parse(balanceNumStr) / 100d;
		// A debit sign "D" before the 12 characters shows the balance as negative.
		boolean debit = balance.length() > 12 && balance.charAt(balance.length() - 13) == 'D';
		return "￥" + (debit ? "-" : "") + String.format("%.2f",balanceNumDou);
	}
	
	/**
	 * Same order as the success path: stop the timer, notify the reader for IC cards, then show
	 * the screen.
	 */
	private void tradeFailedProcess(String errorCode){
		sending = false;
		mc.cancel();
		if("IC_CARD".equals(AppContext.cardType)){
			processIcCard();
		}
		tradeFailedStatus(errorCode);
		return;
	}
	
	/**
	 * Re-inflates balance_query because a previous success or failure may have replaced or altered
	 * the layout. It then hides the in-progress panel and shows the result panel with the reason
	 * filled into the balance_failed template.
	 */
	private void tradeFailedStatus(String errorCode){
		setContentView(R.layout.balance_query);
		setupView();
		balancingLayout.setVisibility(View.INVISIBLE);
		balanceResultLayout.setVisibility(View.VISIBLE);
		String text = getResources().getString(R.string.balance_failed,errorCode);
		transactionResult.setText(text);
		transactionResult.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Called on the packing worker thread and blocks it. The MAC is computed on the AppContext
	 * pool by the reader, with 16 hex zeros appended to the XOR source before conversion to bytes.
	 */
	@Override
	public String generateMacWithPos(final String macXORSource) {
		AppContext.mPool.execute(new Runnable() {
			
			@Override
			public void run() {
				AppContext.dorvovanApi.calculateMac(Tools.hexString2ByteArray(macXORSource+"0000000000000000"), new CalcMacListener() {
					
					@Override
					public void onError(int arg0, String arg1) {
						
					}
					
					@Override
					public void onCalcMacSucc(byte[] mac) {
						try {
							oldMac = new String(mac, "US-ASCII");
						} catch (UnsupportedEncodingException e) {
						}	
					}
				});
			}
		});
		
		// poll for the MAC delivered by the device callback
		int counter = 0;
		// Checks every 200 ms for at most 101 rounds, about 20 seconds. If no new MAC arrives, the
		// previous mac, or null on the first request, is returned.
		while(counter <= 100){
			try {
				Thread.sleep(200);
				// Comparing against the last returned mac keeps a stale callback value from being
				// reused for a second MAC in the same activity.
				if(oldMac!=null && !oldMac.equals(mac)){
					mac = oldMac;
					break;
				}else{
					counter++;
					continue;
				}
			} catch (InterruptedException e) {
			}
		}
		return mac;
	
	}
	
	/**
	 * Counts down from 60 s in 1 s ticks. It shows the remaining seconds and, when it runs out,
	 * shows the network-timeout failure screen.
	 */
	class MyCountDown extends CountDownTimer{

		public MyCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			countDown.setText("0");
			if(mc!=null){
				mc.cancel();
			}
			tradeFailedStatus(getString(R.string.error_operator_timeout,getString(R.string.error_net)));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59999 ms shows as 59.
			long second = millisUntilFinished/1000;
			countDown.setText(""+second);
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_head_back:
			Intent it = new Intent(DorvoVanBalanceQuery.this,UINavi.class);
			AppContext.whichPage = NaviTarget.MAIN;
			DorvoVanBalanceQuery.this.startActivity(it);
			DorvoVanBalanceQuery.this.finish();
			break;
		case R.id.balance_return:
			Intent it1 = new Intent(DorvoVanBalanceQuery.this,UINavi.class);
			AppContext.whichPage = NaviTarget.MAIN;
			DorvoVanBalanceQuery.this.startActivity(it1);
			DorvoVanBalanceQuery.this.finish();
			break;
		}
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed so they have no effect on this screen.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        // While a request is in flight, back only shows a "trading" toast. Afterwards it returns
        // to the main page instead of the previous activity.
        if(KeyEvent.KEYCODE_BACK == keyCode){
        	if(sending){
        		Tools.showToast(DorvoVanBalanceQuery.this, getString(R.string.trading));
        	}else{
        		Intent it = new Intent(DorvoVanBalanceQuery.this,UINavi.class);
        		AppContext.whichPage = NaviTarget.MAIN;
        		DorvoVanBalanceQuery.this.startActivity(it);
        		DorvoVanBalanceQuery.this.finish();
        	}
    		return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Clears the handler reference when the activity is destroyed, so later worker messages
		// are not passed to a handler that belongs to it.
		handler = null;
		super.onDestroy();
	}

}

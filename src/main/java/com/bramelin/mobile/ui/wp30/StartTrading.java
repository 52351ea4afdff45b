/*
 * Runs one card payment on screen with a WP30 card reader. It checks the network and the reader
 * link, starts a 60 second countdown and, after a 2 second pause on a pool thread, hands the trade
 * to sendTradeData. The result callbacks run off the UI thread, so they store reply values in
 * fields and post a message code to handler, whose handleMessage turns each code into the success
 * path or a failure view on the main thread. Success (code 300) runs the reader's online data step
 * for chip cards and then opens the signature screen; other cards go straight there. The sending
 * flag decides whether Back is blocked, and generateMacWithPos blocks its caller while polling
 * fields that the reader callback writes.
 */
package com.bramelin.mobile.ui.wp30;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.A;
import com.zenvito.utils.ThreadUtil;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.base.BaseTrans;
import com.ng8.mobile.emv.Field55Utils;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.bramelin.mobile.utils.Dict;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;
import com.zallalin.listener.CalcMacListener;
import com.zallalin.listener.PBOCOnlineDataProcessListener;

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action0;

public class StartTrading extends BaseTrans implements View.OnClickListener, InteractWithPos {
	private static String TAG = "trading_err_sd";
	private TextView tradeTitle;
	private TextView countDownLabel;
	private TextView second;
	private TextView secondLabel;
	private Button swipeContinue;
	private ImageView transactionResult;
	private TextView failLabel;
	private TextView failReason;
	private MyCountDown mc;
	private RelativeLayout contentRL;
	/**
	 * Starts as "99" and is replaced by transSuccess; both tradeSuccessProcess and
	 * tradeFailedProcess pass it to the reader as the authorization response code.
	 */
	private String responseCode = "99";
	private String ICSystemRelated, dateSettlement, retrievalReferenceNumber;
	/**
	 * True while a trade is in flight, so onKeyDown blocks Back with a notice; handleMessage
	 * clears it on every message, and tradeFailedStatus clears it too.
	 */
	private boolean sending = true;

	/**
	 * oldMac is written by the reader's MAC callback on a pool thread, and mac is the value
	 * generateMacWithPos returns; both are reset at the start of each call.
	 */
	private String mac = null;
	private String oldMac = null;
	private String ICFlag = "";
	private String prefix = "sd";
	private String uMengValue = AppContext.uMengValue;
	/**
	 * Set only when the reader's online processing returns chip data; beginSignProcess falls back
	 * to AppContext.field55 while it is empty.
	 */
	private String field55ForSign;

	@Override
	public void transSuccess(String responseCode, String ICSystemRelated, String dateSettlement, String retrievalReferenceNumber) {
		// The reply values are stored before message 300 is posted, so the handler can read them
		// in tradeSuccessProcess and beginSignProcess.
		this.responseCode = responseCode;
		this.ICSystemRelated = ICSystemRelated;
		this.dateSettlement = dateSettlement;
		this.retrievalReferenceNumber = retrievalReferenceNumber;
		HandlerUtils.sendMessage(handler, 300);
	}

	@Override
	public void transFail4NeedInit() {
		// The handler shows the sign-in notice for -800 and closes this screen without showing a
		// failure view.
		HandlerUtils.sendMessage(handler, -800);
	}

	@Override
	public void transFail4Msg(String msg) {
		HandlerUtils.sendMessage(handler, -300, msg);
	}

	@Override
	public void transFail96(final Message msg) {
		// Copies handler to a local because onDestroy sets the field to null; the message is
		// forwarded unchanged, so its what code, such as 96, picks the handler branch.
		Handler h = handler;
		if (h != null) {
			h.sendMessage(msg);
		}
	}

	private String transErrCode;

	@Override
	public void transFail4TransErrCode(String value, String msg) {
		// Stored so that tradeFailedStatus can show this code when the message it receives is
		// empty.
		this.transErrCode = value;
		HandlerUtils.sendMessage(handler, -300, msg);
	}

	@Override
	public void transNeedSendAgain() {
		// The resend runs on an IO thread and passes false, where the first send in startBusiness
		// passes true.
		ThreadUtil.runOnIoThread(new Action0() {
			@Override
			public void call() {
				sendTradeData(StartTrading.this, false);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_layout);
		setupView();
		startBusiness();
	}

	private void startBusiness() {
		// 网络不可用时显示交易失败状态
		if (Tools.isNetAvail(this)) {
			// 判断是否已经连接外设，如果已经连接则调用父类的发送数据方法，否则显示交易失败状态
			boolean isLink = Tools.checkBtLink(DeviceType.WP30);
			// The trade starts only when both the network and the reader link are up; otherwise
			// the failure view appears at once and no countdown runs.
			if (isLink) {
				mc = new MyCountDown(60000L, 1000L); // 用于倒计时60秒时间
				mc.start();
				sending = true; // 发送前置
				AppContext.mPool.execute(new Runnable() {
					@Override
					public void run() {
						try {
							// The sleep comes before the first send; an exception from the sleep
							// or from the send becomes message -300, with a short code shown as
							// the reason.
							Thread.sleep(2000);
							sendTradeData(StartTrading.this, true);
						} catch (Exception e) {
							HandlerUtils.sendMessage(handler, -300, ":E45");

						}
					}
				});
			} else {
				tradeFailedStatus(getString(R.string.device_out));
			}
		} else {
			tradeFailedStatus(getString(R.string.network_not_connected));
		}
	}

	/**
	 * Copies the incoming intent so its extras reach StartSign, then adds the reply values; field
	 * 55 is added only for IC or RF cards when isEc is false. The countdown is cancelled before
	 * leaving so its onFinish cannot show a timeout afterwards.
	 */
	private void beginSignProcess(boolean isEc) {
		A.i("START-TRANS_SUCC-------");
		AppContext.updateOrders = true;
		Intent it = new Intent(getIntent());
		it.setClass(this, StartSign.class);
		if (("IC_CARD".equals(AppContext.cardType) || "RF_CARD".equals(AppContext.cardType)) && !isEc) {
			if (TextUtils.isEmpty(field55ForSign)) {
				// 如果新的field55为空，则将AppContext中的field55放入intent传给签名界面。
				it.putExtra("field55ForSign", AppContext.field55);
			} else {
				// 否则传入新的field55
				it.putExtra("field55ForSign", field55ForSign);
			}

		}
		// Joins the settlement date and the retrieval reference number into one string.
		it.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
		it.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
		it.putExtra("ICFlag", ICFlag);
		it.putExtra("businessType", currentBusinessType);
		if (null != mc) {
			mc.cancel();
		}
		startActivity(it);
		finish();
	}

	private void tradeSuccessProcess() {
		// Only IC_CARD takes the chip path; every other card type, RF_CARD included, goes to
		// signing with isEc set to false.
		if ("IC_CARD".equals(AppContext.cardType)) {
			Tools.dataCount(this, "success_rate", "trade_suc", "芯片卡");
			// The reader call runs on a new thread; its listener ends by posting 400, which the
			// handler turns into beginSignProcess(false) on the main thread.
			new Thread() {
				public void run() {
					try {
						PBOCOnlineData data = new PBOCOnlineData();
						data.setAuthRespCode(responseCode);
						data.setOnlineData(ICSystemRelated);
						onlineProcessSucc(data);
					} catch (Exception e) {
						if ("RF_CARD".equals(AppContext.cardType)) {
							beginSignProcess(true);
						} else {
							// Message 400 still leads to signing, so an exception here does not
							// stop the move to the signature screen.
							HandlerUtils.sendMessage(handler, 400);
						}
					}
				};
			}.start();
		} else {
			Tools.dataCount(this, "success_rate", "trade_suc", "磁条卡");
			beginSignProcess(false);
		}
	}

	/**
	 * Handles message 96. For IC cards it also passes the response code to the reader on a
	 * separate thread, then, without waiting for that thread, ends sending, shows the failure and
	 * stops the countdown.
	 */
	private void tradeFailedProcess(String errorMsg) {
		if ("IC_CARD".equals(AppContext.cardType))// 如果是ic卡，将交易结果交给芯片卡联机处理
		{
			new Thread() {
				public void run() {
					try {
						final PBOCOnlineData data = new PBOCOnlineData();
						A.e("-=-=-=-=-=-=error:" + responseCode);
						data.setAuthRespCode(responseCode);
						AppContext.mStartCtroller.MposWP30onlineDataProcess(data, new PBOCOnlineDataProcessListener() {

							@Override
							public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
							}

							@Override
							public void onError(int returnCode, String errorMessage) {
							}
						});
					} catch (Exception e) {
						A.e("onlineDataProcess error:", e);
						// -301 shows the failure without counting a load_trade_fail event, unlike
						// -300.
						HandlerUtils.sendMessage(handler, -301, getString(R.string.transaction_error));
					}
				};
			}.start();
		}

		sending = false; // 发送后置
		tradeFailedStatus(errorMsg);
		if (null != mc) {
			mc.cancel();
		}
	}

	/**
	 * Every listener outcome posts 400, so signing always follows; only non-null ICCardData
	 * replaces field55ForSign, first converted to hex and then passed through
	 * Field55Utils.makeSignIC55.
	 */
	private void onlineProcessSucc(final PBOCOnlineData data) {
		AppContext.mStartCtroller.MposWP30onlineDataProcess(data, new PBOCOnlineDataProcessListener() {

			@Override
			public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
				byte[] data = result.getICCardData();
				if (null == data) {
					HandlerUtils.sendMessage(handler, 400);
				} else {
					// 55IC卡数据域复写
					String field_55 = ISO8583Utile.bytesToHexString(data);
					field55ForSign = Field55Utils.makeSignIC55(field_55);
					HandlerUtils.sendMessage(handler, 400);
				}
			}

			@Override
			public void onError(int returnCode, String errorMessage) {
				HandlerUtils.sendMessage(handler, 400);
			}

		});
	}

	/**
	 * 是否需要发送基站信息
	 * <p>
	 * 上午0~6点不发
	 * <p>
	 * 上午6点~12点 18点~次日0点 发送一次
	 * <p>
	 * 下午12点~18点 发送一次
	 * 
	 * @return 是否需要发送基站信息
	 */
	private boolean needSendBaseStationInfo() {
		// lastTime is split as "date time"; an empty value or a different day records the current
		// time and returns true.
		String lastTime = AppContext.getLastLocateTime();
		if ("".equals(lastTime)) {
			AppContext.setLastLocateTime(this);
			return true;
		} else {
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String currentDay = df1.format(new Date());
			String lastDay = lastTime.split(" ")[0];
			if (!currentDay.equals(lastDay)) {
				AppContext.setLastLocateTime(this);
				return true;
			} else {
				SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss", Locale.US);
				Date time1 = null, time2 = null, time3 = null, time4 = null, time5 = null;
				try {
					time2 = df2.parse(lastTime.split(" ")[1]);
					time1 = df2.parse(df2.format(new Date()));
					time3 = df2.parse("18:00:00");
					time4 = df2.parse("12:00:00");
					time5 = df2.parse("06:00:00");
				} catch (ParseException e) {
					A.e("Trading-6", e);
				}
				// Only times of day are compared here. Example: last at 14:00 and now 19:30 takes
				// the 12-18 branch with now after 18:00, so the time is recorded and true
				// returned; now 17:00 returns false. compareTo == -1 means strictly earlier, so a
				// last time of exactly 18:00:00 falls into the 12-18 branch.
				if (time3.compareTo(time2) == -1) {
					// 18-24
					return false;
				} else if (time4.compareTo(time2) == -1) {
					// 12-18
					if (time3.compareTo(time1) == -1) {
						// 18以后
						AppContext.setLastLocateTime(this);
						return true;
					}
					return false;
				} else if (time5.compareTo(time2) == -1) {
					// 06-12
					if (time4.compareTo(time1) == -1) {
						// 12以后
						AppContext.setLastLocateTime(this);
						return true;
					}
					return false;
				} else {
					// 00-06
					return false;
				}
			}
		}
	}

	@Override
	public String generateMacWithPos(final String macXORSource) {
		oldMac = null;
		mac = null;
		// 发送MAC数据给读卡器，生成mac
		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				AppContext.mStartCtroller.MposWP30calculateMac(Tools
						.hexString2ByteArray(macXORSource
								+ "0000000000000000"),
						new CalcMacListener() {

							@Override
							public void onError(int returnCode, String errorMessage) {
								// On a MAC error oldMac stays null, so the polling loop below
								// runs to its limit and returns null.
								uMengValue = prefix + "计算mac失败" + returnCode + errorMessage + "  " + uMengValue;
								Tools.dataCount(getBaseContext(), AppContext.event_get_mac_err_id,
										TAG, uMengValue);
								Tools.dataCount(getBaseContext(), AppContext.event_swing_err_id,
										TAG, uMengValue);
								Tools.figureCount(getBaseContext(), AppContext.event_machines_step_4_id,
										AppContext.event_count_mac_error_id, AppContext.event_machines_wp30_id);
							}

							@Override
							public void onCalcMacSucc(byte[] data) {
								try {
									// The reader's bytes are read as ASCII text, and that string
									// is what the caller receives as the MAC.
									oldMac = new String(data, "US-ASCII");
								} catch (UnsupportedEncodingException e) {
								}
							}
						});
			}
		});
		// 轮询等待新的mac，被中断时不计入等待次数
		int i = 0;
		// Polls every 200 ms for up to 101 rounds, about 20 s, for the reader's MAC callback. Both
		// fields are cleared before the request, so no value from the previous call is returned.
		while (i <= 100) {
			try {
				Thread.sleep(200);
				// Because mac was cleared to null, the first non-null callback value always
				// differs from it and ends the loop.
				if (oldMac != null && !oldMac.equals(mac)) {
					mac = oldMac;
					break;
				}
				i++;
			} catch (InterruptedException e) {

			}
		}
		// Returns null when the reader reported an error or did not answer within the polling
		// limit.
		return mac;
	}

	/**
	 * An inner class, so its callbacks can update this activity's views; it is created from
	 * onCreate, so they run on the main thread.
	 */
	class MyCountDown extends CountDownTimer {
		// 参数millisInFuture表示总的倒计时时间，而countdownInterval表示间隔多少时间执行一次
		public MyCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// On expiry the screen shows zero and the same timeout text as message -500.
			second.setText("0");
			if (null != mc) {
				mc.cancel();
			}
			tradeFailedStatus(getString(R.string.error_operator_timeout,
					getString(R.string.error_net)));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long ss;
			// Integer division drops the fraction: 59,400 ms left shows 59.
			ss = millisUntilFinished / 1000;
			second.setText(ss + "");
		}
	};

	/**
	 * 更新交易状态
	 * 
	 * @param msg
	 *            交易失败信息
	 */
	private void tradeFailedStatus(String msg) {
		// An empty message is replaced with a default that ends in "server err" when no
		// transErrCode is stored, or in that code otherwise.
		if (TextUtils.isEmpty(msg)) {
			if (TextUtils.isEmpty(transErrCode)) {
				msg = "交易失败 ：server err";
			} else {
				msg = "交易失败 ：" + transErrCode;
			}
		}
		// Any failure also flags orders for refresh, ends the sending state, so back and the
		// continue button work again, and stops the countdown so it cannot replace the reason.
		AppContext.updateOrders = true;
		sending = false;
		if (null != mc) {
			mc.cancel();
		}
		// Switches the layout from the countdown view to the failure view by hiding the countdown
		// views and showing the continue button, the result icon and the reason.
		contentRL.setBackgroundResource(R.drawable.check_blank_bg);
		countDownLabel.setVisibility(View.GONE);
		second.setVisibility(View.GONE);
		secondLabel.setVisibility(View.GONE);
		swipeContinue.setVisibility(View.VISIBLE);
		transactionResult.setVisibility(View.VISIBLE);
		tradeTitle.setText(getString(R.string.transaction_error));
		swipeContinue.setText(R.string.btn_continue_swipe);
		failLabel.setVisibility(View.VISIBLE);
		failReason.setVisibility(View.VISIBLE);

		transactionResult.setImageResource(R.drawable.wrong);
		failReason.setText(msg);
	}

	private void setupView() {
		contentRL = (RelativeLayout) findViewById(R.id.content);
		tradeTitle = (TextView) findViewById(R.id.title);
		transactionResult = (ImageView) findViewById(R.id.transaction_result);
		countDownLabel = (TextView) findViewById(R.id.count_down);
		second = (TextView) findViewById(R.id.second);
		secondLabel = (TextView) findViewById(R.id.secondLabel);
		swipeContinue = (Button) findViewById(R.id.swipe_continue);
		failLabel = (TextView) findViewById(R.id.fail_label);
		failReason = (TextView) findViewById(R.id.fail_reason);

		swipeContinue.setOnClickListener(this);
		// Both values come from the launching intent; the business type defaults to purchase and
		// decides where continue and Back lead.
		ICFlag = getIntent().getStringExtra("ICFlag");
		currentBusinessType = getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);

	}

	/*
	 * (非 Javadoc) 重写方法
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View) 接口
	 */
	@Override
	public void onClick(View v) {
		// Continue goes to credit card authentication with posType SMALL for BUSINESS_TYPE_RZ,
		// otherwise to the consume screen; this screen then closes.
		if (v.getId() == R.id.swipe_continue) {
			if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
				Intent it = new Intent(this, UICreditCardAuth.class);
				it.putExtra("posType", "SMALL");
				startActivity(it);

			} else {
				Intent it = new Intent(this, UIConsume.class);
				startActivity(it);
			}
			finish();
		}
	}

	/*
	 * (非 Javadoc) 重写方法
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent) 接口
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed and do nothing on this screen.
		if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
			return true;
		}

		if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
			return true;
		}

		if ((KeyEvent.KEYCODE_BACK == keyCode)) {
			// Back leads to the same screens as continue, but without the posType extra, and only
			// while no trade is being sent.
			if (sending) {
				Tools.showNotify(this, getString(R.string.trading));
			} else {
				if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
					Intent it = new Intent(this, UICreditCardAuth.class);
					startActivity(it);

				} else {
					Intent it = new Intent(this, UIConsume.class);
					startActivity(it);
				}
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * (非 Javadoc) 重写方法
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// transFail96 checks for this null before forwarding a late reply.
		handler = null;
		super.onDestroy();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there. Codes: 300
	 * success, 400 signing, -800 sign in again, 96 error looked up by code; -300, -301, -500, -600
	 * and -700 show failure views with different reasons.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Cleared for every message, so Back is released even on success, before the signature
			// screen opens.
			sending = false; // 发送后置
			switch (msg.what) {
			case -800:// 交易失败，提示重新签到
				Tools.showNotify(StartTrading.this,
						getString(R.string.trans_error_tips));
				finish();
				break;
			case 300:
				// 交易成功
				AppContext.setUnSignCount(AppContext.getUnSignCount() + 1); // 未签名交易笔数加一
				tradeSuccessProcess();
				Tools.figureCount(StartTrading.this, "load_trade_suc");
				break;
			case 400:
				// 进入签名界面
				beginSignProcess(false);
				break;
			case -300:
				Tools.figureCount(StartTrading.this, "load_trade_fail");
				// A null obj becomes "", which tradeFailedStatus then replaces with its default
				// text.
				tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
				break;
			case -301:
				tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
				break;
			case -500:// 通讯超时
				tradeFailedStatus(getString(R.string.error_operator_timeout,
						getString(R.string.error_net)));
				break;
			case -700:// 8583_mac
				tradeFailedStatus(getString(R.string.error_trade,
						getString(R.string.error_msg_8583_mac)));
				break;
			case -600:// 计算手机的mac值错误
				tradeFailedStatus(getString(R.string.error_trade,
						getString(R.string.error_phone_mac)));
				break;
			case 96:
				// The obj text is looked up through Dict.get96Error; with no obj a fixed string
				// resource is shown instead.
				if (null != msg && null != msg.obj) {
					String errCode = msg.obj.toString();
					tradeFailedProcess(Dict.get96Error(errCode));
				} else {
					tradeFailedProcess(getString(R.string.get_51_field_fail));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Part of InteractWithPos; it does nothing on this screen.
	 */
	@Override
	public void checkPlanCardFalse(String s) {
	}

}

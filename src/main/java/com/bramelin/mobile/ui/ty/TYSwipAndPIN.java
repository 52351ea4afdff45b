/*
 * Runs the card-reading screen of a payment flow. It waits for a magnetic, chip or contactless
 * card on the external reader, collects the card number, track 2, chip data and a PIN block into
 * shared AppContext fields, advances the reader's stored trace number, and then opens the next
 * transaction page. Reader calls run on AppContext.mPool threads or in reader callbacks, and they
 * report back as message codes to the single handler, which updates the UI and picks the next
 * step. The order is: wait for a card, read the PAN and track or run PBOC, get the PIN (on screen
 * for TY633, from the reader otherwise), run the repayment check for CCPB only, read batch and
 * trace, write the incremented trace, probe the device for field 59, and finally call
 * nextBusiness. Failures end in a failure dialog, a cancel or a plain finish, and onDestroy
 * cancels the trade on the reader every time.
 */
package com.bramelin.mobile.ui.ty;

import com.ng8.mobile.ui.ty.TYTrading;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.A;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.OldBaseTrans;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.cylalix.lfmposlib.command.CardType;
import com.cylalix.lfmposlib.command.WaitCardType;
import com.cylalix.lfmposlib.listener.CloseDeviceListener;
import com.cylalix.lfmposlib.listener.EMVProcessListener;
import com.cylalix.lfmposlib.listener.GetEncPinblockListener;
import com.cylalix.lfmposlib.listener.GetPANListener;
import com.cylalix.lfmposlib.listener.GetTrackDataCipherListener;
import com.cylalix.lfmposlib.listener.GetUserDataListener;
import com.cylalix.lfmposlib.listener.InputPinListener;
import com.cylalix.lfmposlib.listener.PBOCStartListener;
import com.cylalix.lfmposlib.listener.SetUserDataListener;
import com.cylalix.lfmposlib.listener.WaitingCardListener;
import com.zallalin.entity.InputPinParameter;
import com.zallalin.entity.MPosEMVProcessResult;
import com.zallalin.entity.StartPBOCParam;
import com.zallalin.entity.StartPBOCResult;

import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvTools;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;

/**
 * 弹出刷卡输密码页面
 */
public class TYSwipAndPIN extends OldBaseTrans implements OnClickListener {

	/**
	 * Receives every step result from pool threads and reader callbacks and runs it on the thread
	 * that created the activity, because the no-argument Handler constructor binds to that
	 * thread's Looper. onDestroy sets this field to null, which is why the animation cases check
	 * it before removing or scheduling messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Every message first closes the dialog opened by Tools.showDialog when a card is
			// detected. The check skips this step while the activity is finishing.
			if (!TYSwipAndPIN.this.isFinishing()) {
				Tools.closeDialog();
			}

			switch (msg.what) {
			case PIN_FAILED:
				// PIN_FAILED shows an empty detail when no text is attached, while SWIP_FAILED
				// below falls back to the generic wrong-swipe text.
				String logContentEx1 = (msg.obj == null) ? "" : (String) msg.obj;
				showFailedDialog(getString(R.string.trans_error_again_tips), logContentEx1);
				break;
			case SWIP_FAILED:
				String logContent = (msg.obj == null) ? getString(R.string.swip_result_wrong) : (String) msg.obj;
				showFailedDialog(getString(R.string.trans_error_again_tips), logContent);
				break;
			// CARD_CHECK_PASSED means the credit card passed the repayment check. TY633 collects the PIN in
			// the on-screen dialog. Other devices already took the PIN during PBOC, so they go
			// straight to reading batch and trace numbers.
			case CARD_CHECK_PASSED:
				if (TextUtils.equals("TY633", AppContext.getUserDevizeType())) {
					enterPIN();
				} else {
					HandlerUtils.sendMessage(handler, PIN_SUCCESS);
				}
				break;
			// CARD_UNSUPPORTED is sent when the repayment check answers "00". It cancels and shows the
			// card-not-supported hint.
			case CARD_UNSUPPORTED:
				cancelOperate();
				Tools.showNotify(TYSwipAndPIN.this, getString(R.string.ccpb_error_hint));
				break;
			case INPUT_PIN:
				enterPIN();
				break;
			case STOP_SWIP_INSERT_ANIM:
				// Both pending loop messages are removed first. Otherwise a START_SWIP or
				// START_INSERT queued up to 2000 ms earlier would restart a card animation right
				// after it was cleared.
				if (handler != null) {
					handler.removeMessages(START_SWIP);
					handler.removeMessages(START_INSERT);
				}
				icCard.clearAnimation();
				magneticCard.clearAnimation();
				// Switches the picture from the card to the moving hand that prompts for the PIN.
				changeToPWDAnim();
				break;
			case STOP_ALL_ANIM:
				// Same as above, but it also stops the hand and starts nothing new. nextBusiness,
				// cancelOperate, enterPIN and the early exits send it before leaving the card
				// screen.
				if (handler != null) {
					handler.removeMessages(START_SWIP);
					handler.removeMessages(START_INSERT);
				}
				icCard.clearAnimation();
				magneticCard.clearAnimation();
				hand.clearAnimation();
				break;
			case SWIP_SUCCESS:
				// SWIP_SUCCESS is sent only from onEMVProcessSucc, so only chip and contactless
				// reads switch the page into its PIN-prompt look here.
				chgeEnterPIN();
				break;
			case DEV_INTERACT_CANCLE:
				// Sent by the cancel label of the PIN dialog. The text attached to the message is
				// not read in this case.
				cancelOperate();
				Tools.showNotify(getBaseContext(),
						getString(R.string.error_operator_timeout, getString(R.string.error_cancel_trade_tips)));
				break;
			case PIN_SUCCESS:
				// PIN_SUCCESS is where every PIN route meets: reader PIN data after PBOC, the
				// on-screen dialog, and the track cipher that carries a PIN block. From here the
				// batch and trace read starts.
				readBatchNoSysNo();
				break;
			case DEV_INTERACT_ERR:
				showFailedDialog(getString(R.string.swip_result_wrong), msg.obj == null ? "刷卡器响应超时" : (String) msg.obj);
				break;
			case CREATE_PINBLOK:
				String pinBlock = (String) msg.obj;
				// An empty entry stores the literal FFFFFFFFFFFFFFFF in AppContext.pinBlock, but
				// the empty text is still passed to getPinblock. The success callback of
				// getPinblock then overwrites pinBlock with the reader's result.
				if (TextUtils.isEmpty(pinBlock)) {
					AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
				}
				getPinblock(pinBlock);
				break;
			case START_SWIP:
				// START_SWIP and START_INSERT chain each other. Each plays its one-shot 2000 ms
				// animation and schedules the other 2000 ms later, so the swipe and insert
				// pictures alternate until a STOP message removes the pending one. Removing before
				// sending keeps only one loop message queued.
				startSwip(0);
				if (handler != null) {
					handler.removeMessages(START_INSERT);
					handler.sendEmptyMessageDelayed(START_INSERT, 2000);
				}
				break;
			case START_INSERT:
				startINPUT();
				if (handler != null) {
					handler.removeMessages(START_SWIP);
					handler.sendEmptyMessageDelayed(START_SWIP, 2000);
				}
				break;
			case STRAT_TRADE_BUSINESS:
				// STRAT_TRADE_BUSINESS arrives after the new trace number has been written to the
				// reader. Both field-59 outcomes lead to nextBusiness, so an empty field 59 never
				// stops the trade.
				check21Info();
				break;
			case STRAT_TRADE_IS_21_BUSINESS:
				get59Field();
				break;
			case STRAT_TRADE_ISNOT_21_BUSINESS:
				nextBusiness();
				break;
			case STRAT_TRADE_GET59_SUC_BUSINESS:
				nextBusiness();
				break;
			case STRAT_TRADE_GET59_FAIL_BUSINESS:
				nextBusiness();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Subscription of the repayment-support request started by checkCreditCard.
	 */
	private Subscription mSupportedCard;

	@Override
	public void initParameters() {
		// TAG and prefix label every analytics entry below, and each uMengValue text starts with
		// prefix.
		TAG = "swing_err_ty";
		prefix = "ty";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the page waits for a card and PIN, because the reader wait can
		// last until its timeout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ldswipcard_layout);
		setupView();
		TextView item1 = (TextView) findViewById(R.id.tips1);
		TextView item2 = (TextView) findViewById(R.id.tips2);
		TextView item3 = (TextView) findViewById(R.id.tips3);
		View item4 = findViewById(R.id.tips4);
		ImageView swap_anim = (ImageView) findViewById(R.id.iv_swipe_anim);
		View nor_pay = findViewById(R.id.rl_normal_pay);
		View quick_pay = findViewById(R.id.rl_quick_pay);
		// Quick-pay mode shows its own layout and starts a frame animation from the background of
		// swap_anim. The cast needs animation_swipe to be an animation-list drawable.
		if (AppContext.isQuickPay) {
			quick_pay.setVisibility(View.VISIBLE);
			nor_pay.setVisibility(View.GONE);
			swap_anim.setBackgroundResource(R.drawable.animation_swipe);
			AnimationDrawable drawable = (AnimationDrawable) swap_anim.getBackground();
			drawable.start();
			item4.setVisibility(View.GONE);
			item1.setText(R.string.tips1);
			item2.setText(R.string.tips2);
			item3.setText(R.string.tips3);
		} else {
			quick_pay.setVisibility(View.GONE);
			nor_pay.setVisibility(View.VISIBLE);
		}

		Tools.figureCount(this, "load_trade_swip_card");
		// BUSINESS_TYPE_MR and the "12345" flag use the alternating swipe and insert loop. Every
		// other case plays only the swipe animation, with repeat count -1, which equals
		// Animation.INFINITE.
		if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {
			HandlerUtils.sendMessage(handler, START_SWIP);
		} else if ("12345".equals(getIntent().getStringExtra("flag"))) {
			HandlerUtils.sendMessage(handler, START_SWIP);
		} else {
			startSwip(-1);
		}
		// validity is cleared so that only this swipe can set it. onEMVProcessSucc is the only
		// place in this class that fills it, so a magnetic read leaves it null.
		AppContext.validity = null;
		// startBusiness comes after setupView because the reader callbacks read
		// currentBusinessType, and setupView loads it from the intent.
		startBusiness();
	}

	@SuppressLint("NewApi")
	private void setupView() {
		showImg = (ImageView) findViewById(R.id.pos_icon);
		mTvSwipHint = (TextView) findViewById(R.id.tv_swip_hint);
		A.e("current---" + AppContext.getCurrDevizeType());
		// The TY711 reader gets its own device picture; all other readers share the default one.
		if (AppContext.getCurrDevizeType() == DeviceType.TY711) {
			showImg.setBackgroundResource(R.drawable.ty711_face);
		} else {
			showImg.setBackgroundResource(R.drawable.ty_face);
		}

		magneticCard = (ImageView) findViewById(R.id.magnetic_card_img);
		icCard = (ImageView) findViewById(R.id.ic_card_img);
		hand = (ImageView) findViewById(R.id.hand);

		// pageTitle starts as the swipe prompt, and chgeEnterPIN later switches it to the PIN
		// prompt.
		pageTitle = (TextView) findViewById(R.id.main_head_title);
		pageTitle.setText(getString(R.string.plz_swipe));

		TextView smallLabel = (TextView) findViewById(R.id.small_label);
		smallLabel.setVisibility(View.VISIBLE);

		TextView amountTitle = (TextView) findViewById(R.id.amount_title);
		cardNumber = (TextView) findViewById(R.id.card_number1);

		findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
		findViewById(R.id.main_head_back).setOnClickListener(this);

		Intent intent = getIntent();
		// infoForUpload is kept so that nextBusiness can pass it on to the CCPB trading page.
		// currentBusinessType defaults to BUSINESS_TYPE_PURCHASE when the extra is missing.
		infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
		A.i("infoForUpload------" + infoForUpload);
		currentBusinessType = intent.getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
		// Each business type fills the summary area with its own labels, and a type that matches
		// no branch keeps the layout defaults.
		if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
			smallLabel.setText(getString(R.string.repeal_));
			amountTitle.setText(getString(R.string.repeal_amount));
			((TextView) findViewById(R.id.amount_value)).setText(AppContext.amountForShow);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
			smallLabel.setText(getString(R.string.consume_));
			amountTitle.setText(getString(R.string.consume_amount));
			((TextView) findViewById(R.id.amount_value)).setText(AppContext.amountForShow);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
			smallLabel.setText(getString(R.string.balance_));
			amountTitle.setVisibility(View.INVISIBLE);
			amountTitle.setVisibility(View.GONE);
			findViewById(R.id.amount_value).setVisibility(View.GONE);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
			smallLabel.setText(getString(R.string.tool_function_sub_title1));
			mTvSwipHint.setText(Html.fromHtml(getString(R.string.credit_card_swip_hint)));
			mTvSwipHint.setVisibility(View.VISIBLE);
			findViewById(R.id.tip).setVisibility(View.GONE);
			findViewById(R.id.help_layout_11).setVisibility(View.GONE);
			// With the "12345" flag, CCPB hides the amount block. Otherwise it shows the credit
			// card number, the amount and the separate CCPB amount row.
			if ("12345".equals(getIntent().getStringExtra("flag"))) {
				findViewById(R.id.amount_layout).setVisibility(View.GONE);
				pageTitle.setText(getString(R.string.tool_function_sub_title2));
			} else {
				pageTitle.setText(getString(R.string.tool_function_sub_title3));
				((TextView) findViewById(R.id.card_title1)).setText(R.string.content_sub_title1);
				cardNumber.setText(AppContext.creditCardNoForShow);
				((TextView) findViewById(R.id.amount_title)).setText(getString(R.string.ccpb_edit_text_tips_1));
				((TextView) findViewById(R.id.amount_value)).setText(AppContext.amountForShow);

				findViewById(R.id.ccpb_amount_title).setVisibility(View.VISIBLE);
				TextView amount = (TextView) findViewById(R.id.ccpb_amount_value);
				amount.setVisibility(View.VISIBLE);
				amount.setText(AppContext.ccpbAmountForShow);
			}
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {
			// BUSINESS_TYPE_MR puts the phone number in the amount slot and the recharge amount in
			// the first card slot. The local cardNumber declared below shadows the field of the
			// same name.
			smallLabel.setText(getString(R.string.tool_cz_title));
			findViewById(R.id.tip).setVisibility(View.GONE);
			findViewById(R.id.help_layout_11).setVisibility(View.GONE);
			amountTitle.setText(getString(R.string.phoneno_title));
			((TextView) findViewById(R.id.amount_value)).setText(AppContext.phonenumber);
			((TextView) findViewById(R.id.card_title1)).setText(R.string.cz_amount_title);
			((TextView) findViewById(R.id.card_number1)).setText(AppContext.rcgAmountForShow);

			TextView cardTitle = (TextView) findViewById(R.id.card_title);
			cardTitle.setVisibility(View.VISIBLE);
			cardTitle.setText(R.string.acturl_amount_title);
			TextView cardNumber = (TextView) findViewById(R.id.card_number);
			cardNumber.setVisibility(View.VISIBLE);
			cardNumber.setText(AppContext.amountForShow);
		}
	}

	private void check21Info() {
		AppContext.mPool.execute(new Runnable() {

			@Override
			public void run() {
				// Runs on a pool thread because the KSN call returns its map directly. An
				// isOldDevice value of "00" sets newMachineFlag to "00" and goes on to read field
				// 59. Any other value, including empty or missing, sets "01" and goes straight to
				// nextBusiness.
				String isOldDevice = (String) AppContext.lfMposApi.TYMposGetDeviceKSNInfo().get("isOldDevice");
				if (!TextUtils.isEmpty(isOldDevice)) {
					if (TextUtils.equals(isOldDevice, "00")) {
						AppContext.newMachineFlag = "00";
						HandlerUtils.sendMessage(handler, STRAT_TRADE_IS_21_BUSINESS);
					} else {
						AppContext.newMachineFlag = "01";
						HandlerUtils.sendMessage(handler, STRAT_TRADE_ISNOT_21_BUSINESS);
					}
				} else {
					AppContext.newMachineFlag = "01";
					HandlerUtils.sendMessage(handler, STRAT_TRADE_ISNOT_21_BUSINESS);
				}

			}

		});
	}

	private void get59Field() {
		AppContext.mPool.execute(new Runnable() {

			@Override
			public void run() {
				// field59 is stored in AppContext whatever the result. An empty value only selects
				// the FAIL message, which leads to nextBusiness just as SUC does.
				AppContext.field59 = AppContext.lfMposApi.TYMposGetIso8583Feild59();
				if (TextUtils.isEmpty(AppContext.field59)) {
					HandlerUtils.sendMessage(handler, STRAT_TRADE_GET59_FAIL_BUSINESS);
				} else {
					HandlerUtils.sendMessage(handler, STRAT_TRADE_GET59_SUC_BUSINESS);
				}
			}

		});

	}

	// 刷卡动画--------------------------------
	private void startSwip(int count) {
		// Hides the chip card and slides the magnetic card over 2000 ms, from 0.9 of its own width
		// to the left of its place to one width to the right. count goes straight to
		// setRepeatCount: 0 plays once for the alternating loop and -1 repeats forever.
		icCard.clearAnimation();
		icCard.setVisibility(View.INVISIBLE);
		magneticCard.setVisibility(View.VISIBLE);
		TranslateAnimation mTransAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.9f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		mTransAnim.setDuration(2000);
		mTransAnim.setRepeatCount(count);
		mTransAnim.setRepeatMode(Animation.RESTART);
		magneticCard.startAnimation(mTransAnim);

		hand.setVisibility(View.GONE);
	}

	// IC卡插卡动画-------------------------
	private void startINPUT() {
		// Moves the chip card left by half the display width in pixels, once, over 2000 ms. For
		// example, a 1080 px wide display gives a distance of 540.
		magneticCard.clearAnimation();
		magneticCard.setVisibility(View.INVISIBLE);
		int distance = AppContext.getDisplayWidth() / 2;
		icCard.setVisibility(View.VISIBLE);
		TranslateAnimation translateAnimation = new TranslateAnimation(android.view.animation.Animation.RELATIVE_TO_SELF, 0f,
				android.view.animation.Animation.ABSOLUTE, -distance, android.view.animation.Animation.RELATIVE_TO_SELF, 0f,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0f);
		translateAnimation.setDuration(2000);
		translateAnimation.setRepeatCount(0);
		translateAnimation.setRepeatMode(Animation.RESTART);
		icCard.startAnimation(translateAnimation);
	}

	private void changeToPWDAnim() {
		// The card pictures are hidden and the hand moves half its width right and 0.4 of its
		// height down, repeating until STOP_ALL_ANIM clears it.
		magneticCard.setVisibility(View.GONE);
		icCard.setVisibility(View.GONE);
		hand.setVisibility(View.VISIBLE);

		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0.4f);
		ta.setDuration(2000);
		ta.setRepeatCount(Animation.INFINITE);
		ta.setRepeatMode(Animation.RESTART);
		hand.startAnimation(ta);

	}

	// --------------------------------刷卡

	private void startBusiness() {
		// Card waiting runs on a pool thread. An exception thrown while starting the wait is
		// counted and reported as DEV_INTERACT_ERR with code E38.
		AppContext.mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					ldRequestCard();
				} catch (Exception e) {
					uMengValue = prefix + "获得卡类型异常" + e.getMessage() + uMengValue;
					Tools.dataCount(TYSwipAndPIN.this, AppContext.event_get_cart_type_exc_id, AppContext.event_get_card_type_exc_id,
							AppContext.event_machines_step_3_id, AppContext.event_machines_ty633_id, TAG, uMengValue);
					HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E38"));
				}
			}
		});
	}

	private void ldRequestCard() {
		// Picks the title text shown with the wait. The "12345" flag and balance queries also
		// force AppContext.amount to a twelve-digit zero amount.
		WaitCardType waitCardType = WaitCardType.MAGNETIC_IC_CARD;
		String trans_amount = getString(R.string.consume);
		if ("12345".equals(getIntent().getStringExtra("flag"))) {
			AppContext.amount = "000000000000";
			trans_amount = getString(R.string.swip_card_for_cardno);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
			trans_amount = getString(R.string.tool_xykhk_title);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {
			trans_amount = getString(R.string.tool_sjcz_title);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
			trans_amount = getString(R.string.repeal_check);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
			AppContext.amount = "000000000000";
			trans_amount = getString(R.string.yecx_title);
		}

		// Accepts both magnetic and chip cards and passes 60 as the wait timeout. The listener
		// callbacks carry the flow from here on.
		AppContext.lfMposApi.TYMposWaitingCard(waitCardType, AppContext.amount, trans_amount, 60, new WaitingCardListener() {

			@Override
			public void onWaitingCardSucc(CardType cardType) {
				Tools.showDialog(TYSwipAndPIN.this);
				// startTime is the base for the read-time counters computed when the PAN or chip
				// data come back. onPause resets it to 0.
				startTime = System.currentTimeMillis();
				if (null == cardType || null == cardType.name()) {
					HandlerUtils.sendMessage(handler, SWIP_FAILED,
							getString(R.string.trans_error_again_parameter_tips, ":E40"));
				} else {
					// The enum name is stored in both AppContext.cardType and mCardType. Later
					// branches compare it with MAGNETIC_CARD, IC_CARD and NON_CONTACT_CARD.
					AppContext.cardType = cardType.name();
					mCardType = cardType.name();
					A.i("onWaitingCardSucc,cardType:" + cardType.name());
					if("MAGNETIC_CARD".equals(AppContext.cardType)) {
						// BUSINESS_TYPE_CCPB refuses magnetic cards before any PAN is read, and
						// cancels with the card-not-supported hint.
						if(currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
							cancelOperate();
							Tools.showNotify(TYSwipAndPIN.this, getString(R.string.ccpb_error_hint));
							return;
						}
					}
					getPanAndTrack2();
				}

			}

			@Override
			public void onError(int errcode, String errDescription) {
				uMengValue = prefix + "获取卡类型失败" + errcode + "原因:" + errDescription + " " + uMengValue;
				Tools.dataCount(TYSwipAndPIN.this, AppContext.event_get_cart_type_err_id, AppContext.event_get_card_type_error_id,
						AppContext.event_machines_step_3_id, AppContext.event_machines_ty633_id, TAG, uMengValue);
				// Code 17 shows the reader's own description, and 8005 closes the page with no
				// message. Code 4 shows a fixed text, and any other code shows E39 with the code
				// and description joined by #.
				switch (errcode) {
				case 17:
					commonErrorProcess(errcode, errDescription);
					break;
				case 8005:
					finish();
					break;
				case 4:
					commonErrorProcess(errcode, getString(R.string.error_lower_trans));
					break;
				default:
					commonErrorProcess(errcode, getString(R.string.error_call_dev, ":E39#") + errcode + "#" + errDescription);
					break;
				}

			}
		});

	}

	/*
	 * 读取批次流水号
	 */
	private void readBatchNoSysNo() {
		AppContext.mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					AppContext.lfMposApi.TYMposGetUserData(0, new GetUserDataListener() {

						@Override
						public void onGetUserDataSucc(String storageValue) {
							// storageValue must hold at least 12 characters: the first six are the
							// batch number and the next six the trace number. For example,
							// "000001000123" gives batch "000001" and trace "000123".
							AppContext.batchNo = storageValue.substring(0, 6);
							AppContext.systemTrackingNumber = storageValue.substring(6, 12);
							updateSysNoToPOS();
						}

						@Override
						public void onError(int errcode, String errDescription) {
							uMengValue = prefix + "读取批次流水错误" + errcode + "原因:" + errDescription + " " + uMengValue;
							Tools.dataCount(TYSwipAndPIN.this, AppContext.event_get_batch_serial_no_err_id,
									AppContext.event_get_batch_number_error_id, AppContext.event_machines_step_3_id,
									AppContext.event_machines_ty633_id, TAG, uMengValue);
							HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E46#") + errcode + "#"
									+ errDescription);

						}
					}, 6000);
				} catch (Exception e) {
					uMengValue = prefix + "读取批次流水错误 " + uMengValue;
					Tools.dataCount(TYSwipAndPIN.this, AppContext.event_get_batch_serial_no_err_id,
							AppContext.event_get_batch_number_error_id, AppContext.event_machines_step_3_id,
							AppContext.event_machines_ty633_id, TAG, uMengValue);
					// E64 covers exceptions thrown while starting the read, which is separate from
					// the E46 reader error above.
					HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E64"));
				}
			}

		});
	}

	/*
	 * 修改pos内系统跟踪号
	 */
	private void updateSysNoToPOS() {
		AppContext.mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// Increments the trace before the trade. For example, "000123" parses to 123,
					// becomes 124, and is passed to Tools.formatSystemTrackingNo. The write below
					// uses index 1 while the read uses 0, and the shared AppContext value is
					// already incremented even if the write fails.
					AppContext.systemTrackingNumber = Tools.formatSystemTrackingNo(Integer.parseInt(AppContext.systemTrackingNumber) + 1);
					AppContext.lfMposApi.TYMposSetUserData(1, AppContext.systemTrackingNumber, new SetUserDataListener() {

						@Override
						public void onError(int errcode, String message) {
							uMengValue = prefix + "注入批次流水错误" + errcode + "原因:" + message + " " + uMengValue;
							Tools.dataCount(TYSwipAndPIN.this, AppContext.event_inject_batch_serial_no_err_id,
									AppContext.event_update_batch_number_error_id, AppContext.event_machines_step_3_id,
									AppContext.event_machines_ty633_id, TAG, uMengValue);
							HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E49#") + errcode + "#"
									+ message);
						}

						@Override
						public void onSetUserDataSucc() {
							// Only a successful write lets the trade continue.
							HandlerUtils.sendMessage(handler, STRAT_TRADE_BUSINESS);

						}
					}, 6000);
				} catch (Exception e) {
					uMengValue = prefix + "注入批次流水异常" + uMengValue;
					Tools.dataCount(TYSwipAndPIN.this, AppContext.event_inject_batch_serial_no_err_id,
							AppContext.event_update_batch_number_error_id, AppContext.event_machines_step_3_id,
							AppContext.event_machines_ty633_id, TAG, uMengValue);
					HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E65"));
				}
			}

		});
	}

	/*
	 * 跳转到下一个界面
	 */
	private void nextBusiness() {
		// The copied intent keeps every extra this page received. Only PURCHASE, BALANCE and CCPB
		// start a page, and other types reach finish without one.
		Intent intent = new Intent(getIntent());
		if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
			intent.setClass(this, TYTrading.class);
			startActivity(intent);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
			intent.setClass(this, TYBalanceQuery.class);
			startActivity(intent);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
			intent.setClass(this, TYCCPBTrading.class);
			if (infoForUpload != null) {
				intent.putExtra("infoForUpload", infoForUpload);
			}
			startActivity(intent);
		}
		HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
		// Non-TY633 readers get TYMposConfirmTrade before the page finishes. onDestroy then calls
		// TYMposCancelTrade for every reader.
		if (!TextUtils.equals("TY633", AppContext.getUserDevizeType())) {
			AppContext.lfMposApi.TYMposConfirmTrade();
		}
		finish();
	}

	private void getPanAndTrack2() {
		// The "12345" flag path needs only the plain PAN. It stores the PAN as creditCardNoField48
		// together with its masked form, then finishes without a PIN or a trade.
		if ("12345".equals(getIntent().getStringExtra("flag"))) {
			AppContext.lfMposApi.TYMposGetPANPlain(new GetPANListener() {

				@Override
				public void onError(int errorCode, String errMsg) {
					uMengValue = prefix + "获得磁条卡卡号错误" + errorCode + errMsg + " " + uMengValue;
					Tools.dataCount(TYSwipAndPIN.this, AppContext.event_get_magnetic_card_no_err_id, AppContext.event_get_card_no_error_id,
							AppContext.event_machines_step_3_id, AppContext.event_machines_ty633_id, TAG, uMengValue);
					commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E421#") + errorCode + "#" + errMsg);
				}

				@Override
				public void onGetPANSucc(String pan) {
					// Read time in seconds; for example, 2350 ms gives 2.35 for Tools.df to
					// format.
					totalTime = Tools.df.format((double) (System.currentTimeMillis() - startTime) / 1000);
					Tools.dataCount(TYSwipAndPIN.this, "time_read_card_count1", "TY633_swing_card_magnetic_time", totalTime);
					AppContext.creditCardNoField48 = pan;
					AppContext.creditCardNoForShow = Tools.hideCardNo(AppContext.creditCardNoField48);

					HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
					finish();
				}
			});
		} else {
			// Quick pay does not take magnetic cards. runOnUiThread places the notice and finish
			// on the UI thread before the page closes.
			if ("MAGNETIC_CARD".equals(AppContext.cardType) && AppContext.isQuickPay) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Tools.showNotify(getBaseContext(), getString(R.string.cloud_error1));
						HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
						finish();
					}
				});
				return;
			} else if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
				// For magnetic cards, getTrackData starts the PAN and track reads, then
				// registCallback asks TY633 for the on-screen PIN. Chip cards skip getTrackData
				// and run PBOC inside registCallback.
				getTrackData();// 磁条卡获取2磁道
				Tools.dataCount(this, "success_rate", "read_suc", "磁条卡");
			}
			registCallback();
		}

	}

	@SuppressLint("SimpleDateFormat")
	private void registCallback() {
		// Magnetic cards on non-TY633 readers send nothing here. Their only route to PIN_SUCCESS
		// in this class is the track-cipher callback that carries a PIN block.
		if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
			if (TextUtils.equals("TY633", AppContext.getUserDevizeType())) {
				HandlerUtils.sendMessage(handler, INPUT_PIN);
			}
		} else if ("IC_CARD".equals(AppContext.cardType) || "NON_CONTACT_CARD".equals(AppContext.cardType)) {
			StartPBOCParam startPBOCParam = new StartPBOCParam();
			startPBOCParam.setAuthorizedAmount(AppContext.amount); // 授权金额
			startPBOCParam.setForbidContactlessCard(false);
			startPBOCParam.setForbidContactCard(false);
			startPBOCParam.setForbidMagicCard(false);
			startPBOCParam.setForceOnline(true); // false:联机请求由终端决定;true:强制联机
			startPBOCParam.setOtherAmount("000000000000"); // 其他金额
			Date now = new Date();
			// The pattern yyMMddHHmmss gives twelve characters: the first six become the date
			// (yyMMdd) and the last six the time (HHmmss).
			SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
			String currentTime = df.format(now);
			startPBOCParam.setDate(currentTime.substring(0, 6)); // 交易日期
			startPBOCParam.setTime(currentTime.substring(6, 12)); // 交易时间
			if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
				startPBOCParam.setTransactionType(((byte) 0x20));
			} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
				startPBOCParam.setTransactionType(((byte) 0x30));
			} else {
				startPBOCParam.setTransactionType(((byte) 0x00));
			}
			// TYMposStartPBOC takes two listeners. EMVProcessListener receives track 2 and the
			// card serial, which lead to SWIP_SUCCESS. PBOCStartListener receives the chip data
			// and PIN data, which lead to the PIN step.
			AppContext.lfMposApi.TYMposStartPBOC(startPBOCParam, new EMVProcessListener() {

				@Override
				public void onError(int errorCode, String errMsg) {
					uMengValue = prefix + "开始PBOC错误" + errorCode + errMsg + " " + uMengValue;
					Tools.dataCount(TYSwipAndPIN.this, AppContext.event_start_pboc_err_id, TAG, uMengValue);
					Tools.dataCount(TYSwipAndPIN.this, AppContext.event_swing_err_id, TAG, uMengValue);
					Tools.figureCount(TYSwipAndPIN.this, AppContext.event_machines_step_3_id, AppContext.event_open_pboc_error_id,
							AppContext.event_machines_ty633_id);
					commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E42#") + errorCode + "#" + errMsg);

				}

				@Override
				public void onEMVProcessSucc(MPosEMVProcessResult emvInfo) {
					Tools.dataCount(TYSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
					// Track 2 is upper-cased, every D becomes = and the text is cut at the first
					// F. For example, "1234d5678f" becomes "1234=5678", validity takes the four
					// characters after = ("5678"), and debitCardNoField2 takes the part before it
					// ("1234"). The data must contain = with at least four characters after it.
					String _track2 = emvInfo.getTrack2().toUpperCase().replace("D", "=");
					int F = _track2.indexOf("F");
					if (F != -1) {
						int index = _track2.indexOf("F");
						_track2 = _track2.substring(0, index);
					}
					AppContext.track2Data = _track2;
					int exp = AppContext.track2Data.indexOf("=");// 2磁道里有效期
					AppContext.validity = AppContext.track2Data.substring(exp + 1, exp + 5);// 截取

					AppContext.panSerial = emvInfo.getPanSerial();
					AppContext.debitCardNoField2 = _track2.substring(0, _track2.indexOf("="));
					boolean isWholes = true;
					// A void must use the same card as the original. The last four characters of
					// the new PAN are compared with the last four of the stored
					// debitCardNoForShow; a mismatch shows the wrong-card hint, cancels, and sends
					// no SWIP_SUCCESS.
					if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
						int lastLen = AppContext.debitCardNoField2.length();
						String vCardNum = AppContext.debitCardNoField2.substring(lastLen - 4, lastLen);
						int lastLen1 = AppContext.debitCardNoForShow.length();
						String vCardNum1 = AppContext.debitCardNoForShow.substring(lastLen1 - 4, lastLen1);
						if (!vCardNum.equals(vCardNum1)) {// 如果两次刷的卡不一样
							isWholes = false;
							Tools.showNotify(TYSwipAndPIN.this, getString(R.string.plz_swipe_err));
							Tools.closeDialog();
							cancelOperate();
						} else {
							AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
						}
					} else {
						AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
					}
					if (isWholes)
						HandlerUtils.sendMessage(handler, SWIP_SUCCESS);

				}
			}, new PBOCStartListener() {

				@Override
				public void onError(int errorCode, String errMsg) {
					// Codes 8005 and 12803 close the page silently. Any other code is counted and
					// shown as E43 with the code and message joined by --.
					switch (errorCode) {
					case 8005:
					case 12803:
						finish();
						break;
					default:
						uMengValue = prefix + "PBOC错误" + errorCode + errMsg + " " + uMengValue;
						Tools.dataCount(TYSwipAndPIN.this, AppContext.event_pboc_listener_err_id, TAG, uMengValue);
						Tools.dataCount(TYSwipAndPIN.this, AppContext.event_swing_err_id, TAG, uMengValue);
						Tools.figureCount(TYSwipAndPIN.this, AppContext.event_machines_step_3_id, AppContext.event_pboc_error_id,
								AppContext.event_machines_ty633_id);
						commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E43#") + errorCode + "--" + errMsg);
						break;
					}

				}

				@Override
				public void onPBOCStartSuccess(StartPBOCResult pbocResultInfo) {
					totalTime = Tools.df.format((double) (System.currentTimeMillis() - startTime) / 1000);
					Tools.dataCount(TYSwipAndPIN.this, "time_read_card_count1", "TY633_swing_card_ic_time", totalTime);
					// Field 55 is the hex form of the chip data returned by PBOC, and the 9F10 TLV
					// value is taken from it.
					AppContext.field55 = ISO8583Utile.bytesToHexString(pbocResultInfo.getICCardData());

					String value = TlvTools.builderTlvMap(AppContext.field55).get("9F10").getValue();

					// When the 9F10 value is longer than 20 characters, characters 18 and 19 (the
					// tenth byte in hex) decide the mode. Quick pay needs them found in "A1|07"
					// and ordinary payment needs them not found; a mismatch shows the matching
					// notice and finishes. Shorter values skip this check.
					if (value.length() > 20) {
						String substring = value.substring(18, 20);
						if (AppContext.isQuickPay && !"A1|07".contains(substring)) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Tools.showNotify(getBaseContext(), getString(R.string.cloud_error1));
									HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
									finish();
								}
							});
							return;
						} else if (!AppContext.isQuickPay && "A1|07".contains(substring)) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Tools.showNotify(getBaseContext(), getString(R.string.cloud_error2));
									HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
									finish();
								}
							});
							return;
						}
					}

					// In both branches non-TY633 readers take pinBlock from getPwdData. CCPB then
					// waits for the repayment check, and the other types continue at once.
					if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
						if (!TextUtils.equals("TY633", AppContext.getUserDevizeType())) {
							AppContext.pinBlock = ISO8583Utile.bytesToHexString(pbocResultInfo.getPwdData());
						}
						checkCreditCard(AppContext.debitCardNoField2);
					} else {
						if (!TextUtils.equals("TY633", AppContext.getUserDevizeType())) {
							AppContext.pinBlock = ISO8583Utile.bytesToHexString(pbocResultInfo.getPwdData());
							HandlerUtils.sendMessage(handler, PIN_SUCCESS);
						} else {
							HandlerUtils.sendMessage(handler, INPUT_PIN);
						}

					}

				}
			});
		}
	}

	/*
	 * 获取pinBlock
	 */
	private void getPinblock(String pandata) {
		// pandata is the text typed in the PIN dialog, and the reader returns the encrypted block
		// for it.
		AppContext.lfMposApi.TYMposGetEncPinblock(pandata, new GetEncPinblockListener() {

			@Override
			public void onError(int errorCode, String errMsg) {
				uMengValue = prefix + "获得pinblock错误" + errorCode + errMsg + " " + uMengValue;
				Tools.dataCount(TYSwipAndPIN.this, AppContext.event_get_pinblock_err_id, TAG, uMengValue);
				Tools.dataCount(TYSwipAndPIN.this, AppContext.event_swing_err_id, TAG, uMengValue);
				Tools.figureCount(TYSwipAndPIN.this, AppContext.event_machines_step_3_id, AppContext.event_get_pinblock_err_id,
						AppContext.event_machines_ty633_id);
				commonErrorProcess(errorCode, errMsg);

			}

			@Override
			public void GetEncPinblockSucc(byte[] encData) {
				if (encData != null) {
					AppContext.pinBlock = ISO8583Utile.bytesToHexString(encData);
					// This also calls getTrackData, which re-reads the PAN and, for magnetic
					// cards, the track cipher, before PIN_SUCCESS starts the batch and trace read.
					getTrackData();// 磁条卡获取2磁道
					HandlerUtils.sendMessage(handler, PIN_SUCCESS);
				} else {
					Tools.figureCount(TYSwipAndPIN.this, AppContext.event_statistic_other_id, AppContext.event_pinblock_null_id,
							"PIN Block is null#E972");
					HandlerUtils.sendMessage(handler, SWIP_FAILED, getString(R.string.trans_error_again_parameter_tips, ":E972"));
				}

			}
		});
	}

	/*
	 * 获取pan及track2
	 */
	private void getTrackData() {
		// getPan runs for every card type, and only magnetic cards also fetch track data.
		getPan();
		if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
			AppContext.lfMposApi.TYMposGetTrackDataCipher(new GetTrackDataCipherListener() {

				@Override
				public void onGetMposTrackDataCipherSucc(String track1EncDataPin, String track2EncDataPin, String track3EncDataPin, String pan,
						String pinBlock) {
					// There are two success callbacks. This one also carries a PIN block, so it
					// stores it and sends PIN_SUCCESS; the one below only stores track 2. Both
					// shape track 2 as onEMVProcessSucc does, turning D into = and cutting at the
					// first F.
					totalTime = Tools.df.format((double) (System.currentTimeMillis() - startTime) / 1000);
					Tools.dataCount(TYSwipAndPIN.this, "time_read_card_count1", "TY633_swing_card_magnetic_time", totalTime);
					String _track2 = track2EncDataPin.toUpperCase().replace("D", "=");
					int F = _track2.indexOf("F");
					if (F != -1) {
						int index = _track2.indexOf("F");
						_track2 = _track2.substring(0, index);
					}
					AppContext.track2Data = _track2;

					AppContext.pinBlock = pinBlock;
					HandlerUtils.sendMessage(handler, PIN_SUCCESS);
				}

				@Override
				public void onGetTrackDataCipherSucc(String track1EncDataPin, String track2EncDataPin, String track3EncDataPin, String pan) {

					totalTime = Tools.df.format((double) (System.currentTimeMillis() - startTime) / 1000);
					Tools.dataCount(TYSwipAndPIN.this, "time_read_card_count1", "TY633_swing_card_magnetic_time", totalTime);
					String _track2 = track2EncDataPin.toUpperCase().replace("D", "=");
					int F = _track2.indexOf("F");
					if (F != -1) {
						int index = _track2.indexOf("F");
						_track2 = _track2.substring(0, index);
					}
					AppContext.track2Data = _track2;

				}

				@Override
				public void onError(int errorCode, String errMsg) {
					uMengValue = prefix + "磁条卡获得二磁道错误" + errorCode + errMsg + " " + uMengValue;
					Tools.dataCount(TYSwipAndPIN.this, AppContext.event_get_two_track_err_id, TAG, uMengValue);
					Tools.dataCount(TYSwipAndPIN.this, AppContext.event_swing_err_id, TAG, uMengValue);
					Tools.figureCount(TYSwipAndPIN.this, AppContext.event_machines_step_4_id, AppContext.event_second_track_id,
							AppContext.event_machines_ty633_id);
					commonErrorProcess(errorCode, errMsg);

				}
			});
		}
	}

	private void getPan() {
		AppContext.lfMposApi.TYMposGetPANPlain(new GetPANListener() {

			@Override
			public void onGetPANSucc(String pan) {
				// Sets the PAN and its masked form from the reader callback. An error is only
				// counted, so later screens show whatever card number was stored before.
				AppContext.debitCardNoField2 = pan;
				AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
			}

			@Override
			public void onError(int errorCode, String errMsg) {
				uMengValue = prefix + "磁条卡获得卡号错误" + errorCode + errMsg + " " + uMengValue;
				Tools.dataCount(TYSwipAndPIN.this, AppContext.event_get_magnetic_card_no_err_id, TAG, uMengValue);
				Tools.dataCount(TYSwipAndPIN.this, AppContext.event_swing_err_id, TAG, uMengValue);
				Tools.figureCount(TYSwipAndPIN.this, AppContext.event_machines_step_4_id, AppContext.event_get_card_no_error_id,
						AppContext.event_machines_ty633_id);

			}
		});
	}

	private void chgeEnterPIN() {
		// Runs on the handler thread after SWIP_SUCCESS. It swaps the card animations for the hand
		// and shows the masked card number in the slot each business type uses.
		HandlerUtils.sendMessage(handler, STOP_SWIP_INSERT_ANIM);
		pageTitle.setText(getString(R.string.plz_enter_pin));
		// 显示卡号
		if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
			TextView title_sub2 = (TextView) findViewById(R.id.card_title);
			title_sub2.setVisibility(View.VISIBLE);
			title_sub2.setText(R.string.content_sub_title2);

			TextView cardNumber = (TextView) findViewById(R.id.card_number);
			cardNumber.setVisibility(View.VISIBLE);
			cardNumber.setText(AppContext.debitCardNoForShow);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {
			TextView ext_data_title = (TextView) findViewById(R.id.ext_data_title);
			ext_data_title.setVisibility(View.VISIBLE);
			ext_data_title.setText(R.string.sjcz_bankcardno_title);
			TextView ext_data = (TextView) findViewById(R.id.ext_data);
			ext_data.setVisibility(View.VISIBLE);
			ext_data.setText(AppContext.debitCardNoForShow);
		} else {
			// Other types reuse the cardNumber field found in setupView.
			cardNumber.setText(AppContext.debitCardNoForShow);
		}
	}

	private void enterPINforMagneticCard() {
		// Asks the reader itself for the PIN, with a timeout of 96 and the twelve-character
		// amount. Any error just closes the page.
		InputPinParameter inputPinParameter = new InputPinParameter();
		inputPinParameter.setCardNO(AppContext.debitCardNoField2);
		inputPinParameter.setTimeout(96L);
		inputPinParameter.setAmount(AppContext.amount);// 设置显示金额,长度为12个字符
		AppContext.lfMposApi.TYMposInputPin(inputPinParameter, new InputPinListener() {

			@Override
			public void onError(int errorCode, String errMsg) {
				finish();
			}

			@Override
			public void onInputPinSucc(byte[] pinCiphertext) {
				AppContext.pinBlock = ISO8583Utile.bytesToHexString(pinCiphertext);
				HandlerUtils.sendMessage(handler, PIN_SUCCESS);
			}
		});
	}

	/**
	 * 取消交易
	 */
	@Override
	public void cancelOperate() {
		// Returns PURCHASE to the consume page and BALANCE to the main navigation page, while
		// other types only finish. STOP_ALL_ANIM is sent before finish so that no card animation
		// restarts.
		Tools.showNotify(this, getString(R.string.user_cancle));
		if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
			Intent consumeIntent = new Intent(this, UIConsume.class);
			startActivity(consumeIntent);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
			AppContext.whichPage = NaviTarget.MAIN;
			Intent naviIntent = new Intent(this, UINavi.class);
			startActivity(naviIntent);
		}
		HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_head_back)
			cancelOperate();
	}

	// 屏蔽音量键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are swallowed, and Back runs cancelOperate so that leaving always shows the
		// cancel notice and follows the same navigation.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true; // here you block the default action
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return true; // here you block the default action
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			cancelOperate();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 生命周期onDestroy
	 */
	@Override
	protected void onDestroy() {
		// With handler null, queued animation messages stop rescheduling. The reader trade is
		// cancelled on every destroy, including after a normal nextBusiness.
		handler = null;
		pwdEnterDialog = null;
		AppContext.lfMposApi.TYMposCancelTrade();
		super.onDestroy();

	}

	/**
	 * 设备错误统一处理
	 */
	private void commonErrorProcess(int errorCode, String errMsg) {
		// Passes the reader error code as a message argument and the text as obj. The SWIP_FAILED
		// case shows only the text, falling back to the wrong-swipe string when it is null.
		HandlerUtils.sendMessage(handler, SWIP_FAILED, errorCode, errMsg);
	}

	/**
	 * 关闭设备
	 */
	@SuppressWarnings("unused")
	private void closeDevice() {
		// Closes the reader on a pool thread, and both outcomes are only logged.
		AppContext.mPool.execute(new Runnable() {

			@Override
			public void run() {
				AppContext.lfMposApi.TYMposCloseDevice(new CloseDeviceListener() {

					@Override
					public void onError(int errorCode, String errMsg) {
						A.i("+++++++++++++++++onError");
					}

					@Override
					public void closeSucc() {
						A.i("+++++++++++++++++closeSucc");
					}
				});
			}

		});
	}

	/**
	 * 密码输入对话框
	 */
	private void enterPIN() {

		// Shows the on-screen PIN dialog; every caller in this class reaches it only for TY633
		// readers. It stops all animations, fills the amount and card rows for the business type,
		// and sends the typed text as CREATE_PINBLOK when OK is pressed.
		HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int layout_id = R.layout.input_pwd_layout;
		View view = inflater.inflate(layout_id, null);
		TextView amountTitle = (TextView) view.findViewById(R.id.amount_title32);
		TextView amountValue = (TextView) view.findViewById(R.id.amount_value32);
		amountValue.setText(AppContext.amountForShow);
		TextView cardNumber_ext = (TextView) view.findViewById(R.id.card_number132);
		TextView card_title_ext = (TextView) view.findViewById(R.id.card_title132);
		cardNumber_ext.setText(Tools.hideCardNo(AppContext.debitCardNoField2));
		final EditText pwd = (EditText) view.findViewById(R.id.input_pwd_32);
		if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
			card_title_ext.setText(R.string.ccpb_card_title);
			cardNumber_ext.setText(AppContext.creditCardNoForShow);
			TextView title_sub2 = (TextView) view.findViewById(R.id.card_title32);
			title_sub2.setVisibility(View.VISIBLE);
			title_sub2.setText(R.string.card_no_title);
			TextView cardNumber = (TextView) view.findViewById(R.id.card_number32);
			cardNumber.setVisibility(View.VISIBLE);
			cardNumber.setText(AppContext.debitCardNoForShow);
			// For magnetic cards the debit row is rebuilt from debitCardNoField2 instead of
			// debitCardNoForShow.
			if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
				cardNumber.setText(Tools.hideCardNo(AppContext.debitCardNoField2));
			}
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {
			TextView ext_data_title = (TextView) view.findViewById(R.id.ext_data_title32);
			ext_data_title.setVisibility(View.GONE);
			ext_data_title.setText(R.string.sjcz_bankcardno_title);
			TextView ext_data = (TextView) view.findViewById(R.id.ext_data32);
			ext_data.setVisibility(View.GONE);
			ext_data.setText(AppContext.debitCardNoForShow);
		}
		String titleText = getString(R.string.consume);
		if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
			// Balance queries also overwrite the shared amountForShow with 0.00 and hide the
			// amount row.
			AppContext.amountForShow = "0.00";// 余额查询
			amountValue.setVisibility(View.GONE);
			amountTitle.setVisibility(View.GONE);
			titleText = getString(R.string.yecx_title);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
			titleText = getString(R.string.repeal_check);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
			titleText = getString(R.string.tool_xykhk_title);
		} else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {
			titleText = getString(R.string.tool_sjcz_title);
		}
		((TextView) view.findViewById(R.id.main_head_title)).setText(titleText);// 页面上显示的名称：title

		ImageView logoViewLabel = (ImageView) view.findViewById(R.id.main_head_back);// logo
		logoViewLabel.setVisibility(View.VISIBLE);
		logoViewLabel.setImageResource(R.drawable.app_icon_small);// logo

		TextView cancelTvLabel = (TextView) view.findViewById(R.id.main_head_right_text);
		cancelTvLabel.setVisibility(View.VISIBLE);
		cancelTvLabel.setText(getString(R.string.btn_cancel));
		cancelTvLabel.setTextColor(Color.BLACK);
		cancelTvLabel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				HandlerUtils.sendMessage(handler, DEV_INTERACT_CANCLE, "取消刷卡");
				pwdEnterDialog.dismiss();
			}
		});

		Button ok_btn = (Button) view.findViewById(R.id.pwd_ok_btn_14);
		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// OK sends the raw typed text. The handler turns an empty entry into the
				// FFFFFFFFFFFFFFFF fallback before asking the reader for the PIN block.
				HandlerUtils.sendMessage(handler, CREATE_PINBLOK, pwd.getText().toString());
				if (pwdEnterDialog.isShowing())
					pwdEnterDialog.dismiss();
			}

		});
		pwdEnterDialog = new Dialog(this, R.style.MyDialogs);
		pwdEnterDialog.setContentView(view);
		// The dialog ignores Back and outside touches, so only OK or the cancel label closes it.
		pwdEnterDialog.setCancelable(false);
		pwdEnterDialog.setCanceledOnTouchOutside(false);// 加上就可以禁止外部点击

		pwdEnterDialog.show();// 显示dialog
		Tools.figureCount(this, "load_trade_input_password");
	}

	private void checkCreditCard(String debitCardNoField22) {
		if (mSupportedCard != null && mSupportedCard.isUnsubscribed()) {
			mSupportedCard.unsubscribe();
		}
		// The returned subscription is kept in mSupportedCard, and the result arrives in the
		// observer below.
		mSupportedCard = CustomerAppModel.getInstance().isSupportRepayment(debitCardNoField22, new SimpleObserver<JSONEntity>() {

			@Override
			public void onParse(JSONEntity response) {
				// Any code other than "00" counts as supported and goes on through CARD_CHECK_PASSED. "00"
				// leads to cancel through CARD_UNSUPPORTED.
				if ("00".equals(response.getCode())) {
					HandlerUtils.sendMessage(handler, CARD_UNSUPPORTED);
				} else {
					HandlerUtils.sendMessage(handler, CARD_CHECK_PASSED);
				}
			}

			@Override
			public void onError(Throwable e) {
				// A failed request shows the failure dialog directly instead of going through the
				// handler.
				showFailedDialog(getString(R.string.swip_result_wrong), "校验信用卡失败");
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the read-timing values each time the page pauses.
		startTime = 0;
		totalTime = "";
	}
}

/*
 * Runs one card-reading step of a payment trade on an external card reader, from waiting for a
 * card to handing off to the next trade screen. Reader callbacks and worker runnables on
 * AppPreferences.ioExecutor post message codes to a main-thread handler, and that handler runs
 * each next step and its view changes. The data passes through static AppPreferences fields: card
 * type, track 2, card number and its masked form, PIN block, batch and serial numbers, field 55.
 * The order is card wait, then card number and track data or an EMV start, then the PIN, then a
 * read-and-increment of the reader's batch and serial data, then a device-age check, then the next
 * screen. The integer extra businessType picks the texts, the animations and the next screen
 * throughout.
 */
package com.ng8.mobile.ui.ty;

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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.OldBaseTrans;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;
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

import iso8583.utils.TlvModel;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvTools;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;

/**
 * Activity that drives the reader for one trade, from card wait to hand-off. Every step after the
 * card is detected is chained through the handler messages, so each step assumes the
 * AppPreferences fields written by the step before it.
 */
public class TYSwipAndPIN extends OldBaseTrans implements View.OnClickListener {

    /**
     * Read from the isFromVip intent extra in onCreate and passed on only to TYCCPBTrading in
     * nextBusiness.
     */
    private boolean isFromVip;
    /**
     * Holds the running card-check request so that a second checkCreditCard call can unsubscribe
     * the first before it starts a new one.
     */
    private Subscription mSupportedCard;
    private String deviceAgeFlag;

    /**
     * The handler is created with the activity on the main thread, so it is bound to the main
     * looper. Reader listeners and ioExecutor runnables post message codes here, which keeps view
     * work on the main thread. Every message first hides the loading dialog that onWaitingCardSucc
     * shows, unless the page is already finishing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String showMsg = "";
            if (!isFinishing()) {
                CommonUtils.hideLoadingDialog();
            }
            switch (msg.what) {
                case PIN_SUCCESS:
                    // A PIN block is now in currentToken. The handler reads the reader's batch and
                    // serial numbers and writes back the incremented serial, and that chain ends
                    // in STRAT_TRADE_BUSINESS.
                    readBatchNoSysNo();
                    break;
                case CARD_CHECK_PASSED:
                    // Only the type-51 card check sends CARD_CHECK_PASSED. A TY633 reader still
                    // needs the PIN typed into the phone dialog. Other readers already gave their
                    // PIN block in onPBOCStartSuccess, so the flow goes straight to PIN_SUCCESS.
                    if (TextUtils.equals("TY633", AppPreferences.getUserDeviceType())) {
                        enterPIN();
                    } else {
                        HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                    }
                    break;
                case CARD_UNSUPPORTED:
                    // cancelOperate shows its own user-cancel notice and closes the page. The
                    // credit card error hint then follows it.
                    cancelOperate();
                    CommonUtils.showNotify(TYSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                    break;
                // Messages START_SWIP and START_INSERT alternate every two seconds, switching between the swipe
                // and the insert animations; each cancels the other's pending message so only one
                // loop runs. Messages STOP_SWIP_INSERT_ANIM and STOP_ALL_ANIM end the loop.
                case START_SWIP:
                    startSwip(0);
                    if (handler != null) {
                        handler.removeMessages(START_INSERT);
                        handler.sendEmptyMessageDelayed(START_INSERT, 2 * 1000);
                    }
                    break;
                case START_INSERT:
                    startINPUT();
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.sendEmptyMessageDelayed(START_SWIP, 2 * 1000);
                    }
                    break;
                case SWIP_SUCCESS:
                    chgeEnterPIN();
                    break;
                case INPUT_PIN:
                    // 输入密码
                    enterPIN();
                    break;
                case CREATE_PINBLOK:
                    // obj carries the PIN text that the OK button of the enterPIN dialog sends.
                    showMsg = (String) msg.obj;
                    if (TextUtils.isEmpty(showMsg)) {
                        // An empty entry puts a fixed sixteen-character F string into currentToken
                        // before the reader is asked. A successful reply to getPinblock overwrites
                        // currentToken with the reader's block.
                        AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                    }
                    getPinblock(showMsg);
                    break;
                case DEV_INTERACT_CANCLE:
                    // The dialog's Cancel button sends this message. The trade is cancelled first,
                    // and then the time-out text is shown with the cancel tips filled in.
                    cancelOperate();
                    CommonUtils.showNotify(getBaseContext(),
                            getString(R.string.error_operator_timeout, getString(R.string.error_cancel_trade_tips)));
                    break;
                // Message SWIP_FAILED carries its text in obj; when obj is null a generic swipe error
                // text is used, and when error code sits in arg1 it is not shown.
                case PIN_FAILED:
                    showMsg = msg.obj == null ? "" : (String) msg.obj;
                    showFailedDialog(getString(R.string.trans_error_again_tips), showMsg);
                    break;
                case SWIP_FAILED:
                    showMsg = msg.obj == null ? getString(R.string.swip_result_wrong) : (String) msg.obj;
                    showFailedDialog(getString(R.string.trans_error_again_tips), showMsg);
                    break;
                case DEV_INTERACT_ERR:
                    // DEV_INTERACT_ERR is used for reader time-outs and device call failures; the title
                    // differs from SWIP_FAILED.
                    showMsg = msg.obj == null ? "刷卡器响应超时" : (String) msg.obj;
                    showFailedDialog(getString(R.string.swip_result_wrong), showMsg);
                    break;
                case STOP_SWIP_INSERT_ANIM:
                    // 去掉消费动画
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.removeMessages(START_INSERT);
                    }
                    icCard.clearAnimation();
                    magneticCard.clearAnimation();
                    // 开始输入密码动画
                    changeToPWDAnim();
                    break;
                case STOP_ALL_ANIM:
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.removeMessages(START_INSERT);
                    }
                    icCard.clearAnimation();
                    magneticCard.clearAnimation();
                    hand.clearAnimation();
                    break;
                case STRAT_TRADE_BUSINESS:// 检查21域
                    // The incremented serial number is now stored on the reader. The device-age
                    // query runs next, on a worker thread.
                    check21Info();
                    break;
                case STRAT_TRADE_IS_21_BUSINESS:
                    // Only readers that report the old-device flag read field 59 before moving on.
                    get59Field();
                    break;
                case STRAT_TRADE_ISNOT_21_BUSINESS:
                case STRAT_TRADE_GET59_SUC_BUSINESS:
                case STRAT_TRADE_GET59_FAIL_BUSINESS:
                    // All three outcomes come together here. No result of the field-59 read
                    // changes which screen comes next.
                    nextBusiness();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * TYMposGetDeviceKSNInfo is called synchronously and its map is read on ioExecutor, so the
     * reader query never blocks the main thread. The result goes back only as a message, and no
     * view is touched from the worker.
     */
    private void check21Info() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // The reader reports whether it is an old device; "00" leads to fetching field 59
                // first (message STRAT_TRADE_IS_21_BUSINESS), any other value or an empty one skips straight to the next
                // screen (STRAT_TRADE_ISNOT_21_BUSINESS). deviceAgeFlag records which case was taken.
                String isOldDevice = (String) AppPreferences.lfMposApi.TYMposGetDeviceKSNInfo().get("isOldDevice");
                if (!TextUtils.isEmpty(isOldDevice)) {
                    if (TextUtils.equals(isOldDevice, "00")) {
                        deviceAgeFlag = "00";
                        HandlerUtils.sendMessage(handler, STRAT_TRADE_IS_21_BUSINESS);
                    } else {
                        deviceAgeFlag = "01";
                        HandlerUtils.sendMessage(handler, STRAT_TRADE_ISNOT_21_BUSINESS);
                    }
                } else {
                    deviceAgeFlag = "01";
                    HandlerUtils.sendMessage(handler, STRAT_TRADE_ISNOT_21_BUSINESS);
                }
            }
        });
    }

    /**
     * Reads field 59 from the reader on ioExecutor and stores it in the shared
     * AppPreferences.currentCardNo, whatever it holds. Only after that is the next message posted,
     * so nextBusiness sees the stored value.
     */
    private void get59Field() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppPreferences.currentCardNo = AppPreferences.lfMposApi.TYMposGetIso8583Feild59();
                // An empty field 59 and a filled one both end in nextBusiness (STRAT_TRADE_GET59_FAIL_BUSINESS and STRAT_TRADE_GET59_SUC_BUSINESS share
                // one case); only currentCardNo differs.
                if (TextUtils.isEmpty(AppPreferences.currentCardNo)) {
                    HandlerUtils.sendMessage(handler, STRAT_TRADE_GET59_FAIL_BUSINESS);
                } else {
                    HandlerUtils.sendMessage(handler, STRAT_TRADE_GET59_SUC_BUSINESS);
                }
            }
        });
    }

    /**
     * Shows only the magnetic card image and slides it across: from -0.9 to 1.0 of its own width,
     * with no vertical move, over 2000 ms. The hand image is hidden. A repeatCount of -1 equals
     * Animation.INFINITE, which onCreate uses for a swipe animation that never stops by itself.
     */
    private void startSwip(int repeatCount) {
        icCard.clearAnimation();
        icCard.setVisibility(View.INVISIBLE);
        magneticCard.setVisibility(View.VISIBLE);
        // 设置动画
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.9f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // setRepeatCount(0) plays the swipe once, -1 repeats forever; the alternating loop uses 0
        // so START_INSERT can take over after two seconds.
        animation.setDuration(2000);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(Animation.RESTART);
        magneticCard.startAnimation(animation);
        hand.setVisibility(View.GONE);
    }

    /**
     * Shows only the chip card image and slides it left from its place to an absolute offset of
     * minus half the display width plus 50 px. For example, a 1080 px wide display gives -540 + 50
     * = -490 px. It repeats forever, so the START_SWIP case or a stop message has to clear it.
     */
    private void startINPUT() {
        magneticCard.clearAnimation();
        magneticCard.setVisibility(View.INVISIBLE);
        icCard.setVisibility(View.VISIBLE);
        // 设置动画
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, -AppPreferences.getDisplayWidth() / 2 + 50, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        icCard.startAnimation(animation);
    }

    /**
     * Hides both card images and moves the hand image diagonally, 0.5 of its width right and 0.4
     * of its height down, every 2000 ms. It runs until STOP_ALL_ANIM clears it.
     */
    private void changeToPWDAnim() {
        // 消费动画
        magneticCard.setVisibility(View.GONE);
        icCard.setVisibility(View.GONE);
        hand.setVisibility(View.VISIBLE);
        // 设置动画
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.4f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        hand.startAnimation(animation);
    }

    /**
     * The card wait is started on ioExecutor. Only exceptions that ldRequestCard throws
     * synchronously are caught here: they are reported with TAG and prefix and shown through
     * DEV_INTERACT_ERR with code E38. Errors that come later arrive through the listener's onError
     * instead.
     */
    private void startBusiness() {
        // 开始刷卡
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ldRequestCard();
                } catch (Exception e) {
                    uMengValue = prefix + "获得卡类型异常" + e.getMessage() + uMengValue;
                    CommonUtils.notifyTradeResult(TYSwipAndPIN.this, AppPreferences.getCardTypeExcTag,
                            AppPreferences.localizedErrMsg10, AppPreferences.payCardStep3Tag, AppPreferences.machinesTy,TAG,
                            uMengValue);
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR,
                            getString(R.string.error_call_dev, ":E38"));
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void setupView() {
        showImg = (ImageView) findViewById(R.id.pos_icon);
        mTvSwipHint = (TextView) findViewById(R.id.tv_swip_hint);
        Intent intent = getIntent();
        // A missing businessType extra counts as 21. That value drives the texts, the animations,
        // the reader prompt, the PIN dialog and the next screen.
        currentBusinessType = intent.getIntExtra("businessType", 21);

        AppLog.logVerbose("current---" + AppPreferences.getCurrentDeviceType());

        // The TY711 reader image wins over the rotated image that type 51 would otherwise get.
        if (AppPreferences.getCurrentDeviceType() == DeviceType.TY711) {
            showImg.setBackgroundResource(R.drawable.ty711_face);
        } else if (currentBusinessType == 51) {
            showImg.setBackgroundResource(R.drawable.ty_face_rote);
        } else {
            showImg.setBackgroundResource(R.drawable.ty_face);
        }
        magneticCard = (ImageView) findViewById(R.id.magnetic_card_img);
        icCard = (ImageView) findViewById(R.id.ic_card_img);
        hand = (ImageView) findViewById(R.id.hand);

        pageTitle = (TextView) findViewById(R.id.main_head_title);
        pageTitle.setText(getString(R.string.plz_swipe));

        TextView smallLabel = (TextView) findViewById(R.id.small_label);
        smallLabel.setVisibility(View.VISIBLE);
        TextView amountTitle = (TextView) findViewById(R.id.amount_title);
        cardNumber = (TextView) findViewById(R.id.card_number1);
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);

        // Both extras are kept only so that nextBusiness can pass them on to TYCCPBTrading. Either
        // one may be null, and then it is not passed on.
        infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        AppLog.logInfo("infoForUpload------" + infoForUpload);
        cardInfoBean = (CreditCardListInfo.CardInfoBean) intent.getSerializableExtra("creditBean");

        // Each business type fills the amount and card rows in its own way. A type other than 31,
        // 21, 41, 51 or 61 keeps the layout's default texts.
        if (currentBusinessType == 31) {
            smallLabel.setText(getString(R.string.repeal_));
            amountTitle.setText(getString(R.string.repeal_amount));
            TextView amountValue = (TextView) findViewById(R.id.amount_value);
            amountValue.setText(AppPreferences.amountForShow);
        } else if (currentBusinessType == 21) {
            smallLabel.setText(getString(R.string.consume_));
            amountTitle.setText(getString(R.string.consume_amount));
            TextView amountValue = (TextView) findViewById(R.id.amount_value);
            amountValue.setText(AppPreferences.amountForShow);
        } else if (currentBusinessType == 41) {
            smallLabel.setText(getString(R.string.balance_));
            amountTitle.setVisibility(View.INVISIBLE);
            amountTitle.setVisibility(View.GONE);
            findViewById(R.id.amount_value).setVisibility(View.GONE);
        } else if (currentBusinessType == 51) {
            smallLabel.setText(getString(R.string.tool_function_sub_title1));
            mTvSwipHint.setText(Html.fromHtml(getString(R.string.credit_card_swip_hint)));
            mTvSwipHint.setVisibility(View.VISIBLE);
            findViewById(R.id.tip).setVisibility(View.GONE);
            findViewById(R.id.help_layout_11).setVisibility(View.GONE);
            // With the flag extra equal to "12345", the card is read only for its number: the
            // amount block is hidden, and getPanAndTrack2 closes the page after the PAN is read.
            if ("12345".equals(getIntent().getStringExtra("flag"))) {
                findViewById(R.id.amount_layout).setVisibility(View.GONE);
                pageTitle.setText(getString(R.string.tool_function_sub_title2));
            } else {
                pageTitle.setText(getString(R.string.tool_function_sub_title3));
                TextView cardInfoText = (TextView) findViewById(R.id.card_title1);
                cardInfoText.setText(R.string.content_sub_title1);
                // This type-51 case shows AppPreferences.currentEmail in the card row and
                // currentTerminalId as the second amount, using the shared fields as they stand.
                // The "12345" path is the one that stores a masked PAN in currentEmail.
                cardNumber.setText(AppPreferences.currentEmail);
                amountTitle.setText(getString(R.string.ccpb_edit_text_tips_1));
                TextView amountValue = (TextView) findViewById(R.id.amount_value);
                amountValue.setText(AppPreferences.amountForShow);
                findViewById(R.id.ccpb_amount_title).setVisibility(View.VISIBLE);
                TextView ccpbAmountValue = (TextView) findViewById(R.id.ccpb_amount_value);
                ccpbAmountValue.setVisibility(View.VISIBLE);
                ccpbAmountValue.setText(AppPreferences.currentTerminalId);

            }
        } else if (currentBusinessType == 61) {
            // Type 61 puts the phone number in the amount row, the recharge amount in the first
            // card row, and amountForShow in the extra card row that is made visible.
            smallLabel.setText(getString(R.string.tool_cz_title));
            findViewById(R.id.tip).setVisibility(View.GONE);
            findViewById(R.id.help_layout_11).setVisibility(View.GONE);
            amountTitle.setText(getString(R.string.phoneno_title));
            TextView amountValue = (TextView) findViewById(R.id.amount_value);
            amountValue.setText(AppPreferences.phonenumber);
            TextView cz_amount_title = (TextView) findViewById(R.id.card_title1);
            cz_amount_title.setText(R.string.cz_amount_title);
            TextView cz_amount_value = (TextView) findViewById(R.id.card_number1);
            cz_amount_value.setText(AppPreferences.rcgAmountForShow);
            TextView acturl_amount_title = (TextView) findViewById(R.id.card_title);
            acturl_amount_title.setVisibility(View.VISIBLE);
            acturl_amount_title.setText(R.string.acturl_amount_title);
            TextView acturl_amount_value = (TextView) findViewById(R.id.card_number);
            acturl_amount_value.setVisibility(View.VISIBLE);
            acturl_amount_value.setText(AppPreferences.amountForShow);
        }
    }

    @Override
    public void initParameters() {
        // Every error report here carries TAG, and prefix starts each text built up in uMengValue.
        TAG = "swing_err_ty";
        prefix = "ty";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the page waits for a card, for the PIN and for the reader's
        // replies.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ldswipcard_layout);
        setupView();
        isFromVip = getIntent().getBooleanExtra("isFromVip", false);
        TextView tips1 = (TextView) findViewById(R.id.tips1);
        TextView tips2 = (TextView) findViewById(R.id.tips2);
        TextView tips3 = (TextView) findViewById(R.id.tips3);
        View tips4 = findViewById(R.id.tips4);

        ImageView ivImage = (ImageView) findViewById(R.id.iv_swipe_anim);
        View rlNormalPay = findViewById(R.id.rl_normal_pay);
        View rlQuickPay = findViewById(R.id.rl_quick_pay);
        // isCardInserted picks the quick-pay panel with its frame animation or the normal panel.
        // The same flag later rejects magnetic cards and is checked against the chip data in
        // onPBOCStartSuccess.
        if (AppPreferences.isCardInserted) {
            rlQuickPay.setVisibility(View.VISIBLE);
            rlNormalPay.setVisibility(View.GONE);
            ivImage.setBackgroundResource(R.drawable.animation_swipe);
            AnimationDrawable animIn = (AnimationDrawable) ivImage.getBackground();
            animIn.start();
            tips4.setVisibility(View.GONE);
            tips1.setText(R.string.tips1);
            tips2.setText(R.string.tips2);
            tips3.setText(R.string.tips3);
        } else {
            rlQuickPay.setVisibility(View.GONE);
            rlNormalPay.setVisibility(View.VISIBLE);
        }

        CommonUtils.reportStatus(this, "load_trade_swip_card");
        // Type 61 and the "12345" flag use the alternating swipe/insert loop. Type 51 only shows
        // the chip insert animation, which fits its refusal of magnetic cards. Every other type
        // shows a swipe that repeats forever.
        if (currentBusinessType == 61) {
            HandlerUtils.sendMessage(handler, START_SWIP);
        } else {
            if ("12345".equals(getIntent().getStringExtra("flag"))) {
                HandlerUtils.sendMessage(handler, START_SWIP);
            } else {
                if (currentBusinessType == 51) {
                    startINPUT();
                } else {
                    startSwip(-1);
                }

            }
        }

        // Validity is cleared so that no value from an earlier trade is left. In this class only
        // the chip path in onEMVProcessSucc sets it again.
        AppPreferences.validity = null;
        // The card wait starts last, so the views and animations exist before any reader callback
        // posts a message.
        startBusiness();
    }

    private void ldRequestCard() {
        WaitCardType cardType = WaitCardType.MAGNETIC_IC_CARD;
        String content = this.getString(R.string.consume);
        // The card-number-only flag and balance type 41 send the reader a twelve-zero amount.
        // Other types send AppPreferences.amount as it was set before this screen opened.
        if ("12345".equals(getIntent().getStringExtra("flag"))) {
            AppPreferences.amount = "000000000000";
            content = this.getString(R.string.swip_card_for_cardno);
        } else {
            if (currentBusinessType == 51) {
                content = this.getString(R.string.tool_xykhk_title);
            } else if (currentBusinessType == 61) {
                content = this.getString(R.string.tool_sjcz_title);
            } else if (currentBusinessType == 31) {
                content = this.getString(R.string.repeal_check);
            } else if (currentBusinessType == 41) {
                AppPreferences.amount = "000000000000";
                content = this.getString(R.string.yecx_title);
            }
        }

        // Waits for a magnetic or IC card. It passes the amount, the prompt text chosen above and
        // the value 60, and the listener methods below receive the result.
        AppPreferences.lfMposApi.TYMposWaitingCard(cardType, AppPreferences.amount, content, 60, new WaitingCardListener() {
            @Override
            public void onWaitingCardSucc(CardType cardType) {
                CommonUtils.showLoadingDialog(TYSwipAndPIN.this);
                // startTime marks the moment the card was detected. Each read callback later turns
                // the gap into totalTime for its read-time report.
                startTime = System.currentTimeMillis();
                if (cardType == null || cardType.name() == null) {
                    HandlerUtils.sendMessage(handler, SWIP_FAILED,
                            getString(R.string.trans_error_again_parameter_tips, ":E40"));
                } else {
                    // cardType holds the card type name from here on, and every later branch
                    // compares it with "MAGNETIC_CARD", "IC_CARD" or "NON_CONTACT_CARD".
                    AppPreferences.cardType = cardType.name();
                    mCardType = cardType.name();
                    AppLog.logInfo("onWaitingCardSucc,cardType:" + cardType.name());
                    // Type 51 accepts only chip or contactless cards. A swiped magnetic card
                    // cancels the trade with the credit card hint.
                    if ("MAGNETIC_CARD".equals(AppPreferences.cardType) && currentBusinessType == 51) {
                        cancelOperate();
                        CommonUtils.showNotify(TYSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                        return;
                    }
                    getPanAndTrack2();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                uMengValue = prefix + "获取卡类型失败" + errorCode + "原因:" + errorMsg + " " + uMengValue;
                CommonUtils.notifyTradeResult(TYSwipAndPIN.this, AppPreferences.getCardTypeErrTag, AppPreferences.localizedErrMsg9,
                        AppPreferences.payCardStep3Tag, AppPreferences.machinesTy,TAG, uMengValue);

                // Code 4 shows the error_lower_trans text, code 17 shows the reader's own message,
                // and code 8005 closes the page without a dialog. Any other code builds a text
                // such as the E39 device-error string followed by "5#msg" for code 5 with message
                // "msg".
                switch (errorCode) {
                    case 4:
                        commonErrorProcess(errorCode, getString(R.string.error_lower_trans));
                        break;
                    case 17:
                        commonErrorProcess(errorCode, errorMsg);
                        break;
                    case 8005:
                        finish();
                        break;
                    default:
                        commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E39#") + errorCode + "#" + errorMsg);
                        break;
                }
            }
        });
    }

    /**
     * Reads user-data slot 0 on ioExecutor, with 6000 as the last argument. On success it moves on
     * to the serial update. Reader errors come back as E46, and exceptions thrown by the call
     * itself come back as E64.
     */
    private void readBatchNoSysNo() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.lfMposApi.TYMposGetUserData(0, new GetUserDataListener() {
                        @Override
                        public void onGetUserDataSucc(String userData) {
                            // The user data is expected to hold at least 12 characters: the first
                            // six go to batchNo and the next six to systemTrackingNumber.
                            // A shorter string throws inside this callback, not in the surrounding
                            // try.
                            AppPreferences.batchNo = userData.substring(0, 6);
                            // For example, "000123000456" gives batchNo "000123" and
                            // systemTrackingNumber "000456". Any characters after the twelfth are
                            // ignored.
                            AppPreferences.systemTrackingNumber = userData.substring(6, 12);

                            updateSysNoToPOS();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            uMengValue = prefix + "读取批次流水错误" + errorCode + "原因:" + errorMsg + " " + uMengValue;
                            CommonUtils.notifyTradeResult(TYSwipAndPIN.this, AppPreferences.getBatchSerialErrTag,
                                    AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag, AppPreferences.machinesTy,TAG,
                                    uMengValue);
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR,
                                    getString(R.string.error_call_dev, ":E46#") + errorCode + "#" + errorMsg);
                        }
                    }, 6000);
                } catch (Exception e) {
                    uMengValue = prefix + "读取批次流水错误 " + uMengValue;
                    CommonUtils.notifyTradeResult(TYSwipAndPIN.this, AppPreferences.getBatchSerialErrTag,
                            AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag, AppPreferences.machinesTy, TAG,uMengValue);
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR,
                            getString(R.string.error_call_dev, ":E64"));
                }
            }
        });
    }

    /**
     * Increments the serial number and writes it to user-data slot 1, so the next trade reads a
     * new value. It is called only from a successful read in readBatchNoSysNo.
     */
    private void updateSysNoToPOS() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // For example, "000456" parses to 456 and becomes 457 before padToSixDigits. A
                    // non-numeric value makes parseInt throw, and the catch below reports that as
                    // E65.
                    AppPreferences.systemTrackingNumber = CommonUtils.padToSixDigits(Integer
                            .parseInt(AppPreferences.systemTrackingNumber) + 1);
                    AppPreferences.lfMposApi.TYMposSetUserData(1, AppPreferences.systemTrackingNumber, new SetUserDataListener() {
                        @Override
                        public void onSetUserDataSucc() {
                            // Only after the new value is stored on the reader does the flow
                            // continue to the device check (message STRAT_TRADE_BUSINESS).
                            HandlerUtils.sendMessage(handler, STRAT_TRADE_BUSINESS);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            uMengValue = prefix + "注入批次流水错误" + errorCode + "原因:" + errorMsg + " " + uMengValue;
                            CommonUtils.notifyTradeResult(TYSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag,
                                    AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag, AppPreferences.machinesTy, TAG,uMengValue);
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR,
                                    getString(R.string.error_call_dev, ":E49#") + errorCode + "#" + errorMsg);
                        }
                    }, 6000);

                } catch (Exception e) {
                    uMengValue = prefix + "注入批次流水异常" + uMengValue;
                    CommonUtils.notifyTradeResult(TYSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag,
                            AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag, AppPreferences.machinesTy,TAG,
                            uMengValue);
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR,
                            getString(R.string.error_call_dev, ":E65"));
                }
            }
        });
    }

    private void nextBusiness() {
        // Copying the current intent keeps all the original extras, such as businessType and flag,
        // for the next screen.
        Intent intent = new Intent(getIntent());

        if (currentBusinessType == 21) {
            intent.setClass(this, TYTrading.class);
            startActivity(intent);
        } else if (currentBusinessType == 41) {
            intent.setClass(this, TYBalanceQuery.class);
            startActivity(intent);
        } else if (currentBusinessType == 51) {
            // Type 51 also passes on the upload info and credit card bean from the start intent
            // when present, and always passes isFromVip.
            intent.setClass(this, TYCCPBTrading.class);
            if (infoForUpload != null) {
                intent.putExtra("infoForUpload", infoForUpload);
            }
            if (cardInfoBean != null) {
                intent.putExtra("creditBean", cardInfoBean);
            }
            intent.putExtra("isFromVip", isFromVip);
            startActivity(intent);
        }
        // Types other than 21, 41 and 51 start no screen here. The animations still stop, and the
        // page still closes.
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        // Only non-TY633 readers get TYMposConfirmTrade, matching the earlier TY633 checks that
        // separate the phone PIN dialog from a PIN block taken on the reader.
        if (!TextUtils.equals("TY633", AppPreferences.getUserDeviceType())) {
            AppPreferences.lfMposApi.TYMposConfirmTrade();
        }
        finish();
    }

    private void getPanAndTrack2() {
        // The card-number-only flag reads the plain PAN and closes the page. It skips the PBOC
        // start, the PIN and the serial update entirely.
        if ("12345".equals(getIntent().getStringExtra("flag"))) {
            AppPreferences.lfMposApi.TYMposGetPANPlain(new GetPANListener() {

                @Override
                public void onError(int errorCode, String errorMsg) {
                    uMengValue = prefix + "获得磁条卡卡号错误" + errorCode + errorMsg + " " + uMengValue;
                    CommonUtils.notifyTradeResult(TYSwipAndPIN.this, AppPreferences.getMagneticCardNoErrTag,
                            AppPreferences.localizedErrMsg16, AppPreferences.payCardStep3Tag, AppPreferences.machinesTy,TAG, uMengValue);
                    commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E421#") + errorCode + "#" + errorMsg);
                }

                @Override
                public void onGetPANSucc(String pan) {
                    // For example, 1534 ms since detection gives 1.534 seconds, formatted by
                    // twoDecimalFormat.
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(TYSwipAndPIN.this, "time_read_card_count1",
                            "TY633_swing_card_magnetic_time", totalTime);
                    // The plain PAN goes into currentOrderNo and its masked form into
                    // currentEmail, and the type-51 views show currentEmail.
                    AppPreferences.currentOrderNo = pan;
                    // 遮盖处理
                    AppPreferences.currentEmail = CommonUtils.maskCardNumberShort(AppPreferences.currentOrderNo);
                    HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
                    finish();
                }
            });
        } else {
            if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
                // While the quick-pay card-inserted state is on, a swiped magnetic card is refused
                // on the UI thread and registCallback is skipped.
                if (AppPreferences.isCardInserted) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                            HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
                            finish();
                        }
                    });
                    return;
                } else {// 刷磁条卡
                    // getTrackData only starts the reader reads; its results arrive later.
                    // registCallback runs right after, for every card type that was not refused.
                    getTrackData();
                    CommonUtils.reportTradeEvent(this, "success_rate", "read_suc", "磁条卡");
                }
            }
            // 注册回调
            registCallback();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void registCallback() {
        // For magnetic cards, only a TY633 reader asks for the PIN here. On other readers the
        // track-data callback that carries a PIN block sends PIN_SUCCESS.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            if (TextUtils.equals("TY633", AppPreferences.getUserDeviceType())) {
                HandlerUtils.sendMessage(handler, INPUT_PIN);
            }
        } else if ("IC_CARD".equals(AppPreferences.cardType) || "NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
            // 注册EMVProcess的回调
            StartPBOCParam startPBOCParam = new StartPBOCParam();
            // All card kinds are allowed, the trade is forced online, and the other amount is
            // twelve zeros. The authorized amount is the value ldRequestCard sent to the reader.
            startPBOCParam.setAuthorizedAmount(AppPreferences.amount);
            startPBOCParam.setForbidContactCard(false);
            startPBOCParam.setForbidContactlessCard(false);
            startPBOCParam.setForbidMagicCard(false);
            startPBOCParam.setForceOnline(true);
            startPBOCParam.setOtherAmount("000000000000");
            // Date and time come from one format call, so both stand for the same instant: the
            // first six characters give yyMMdd and the last six give HHmmss.
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
            String date = sdf.format(new Date());
            startPBOCParam.setDate(date.substring(0, 6));
            startPBOCParam.setTime(date.substring(6, 12));

            if (currentBusinessType == 31) {
                startPBOCParam.setTransactionType((byte) 0x20);// 消费撤销
            } else if (currentBusinessType == 41) {
                startPBOCParam.setTransactionType((byte) 0x30);// 余额查询
            } else {
                startPBOCParam.setTransactionType((byte) 0x00);// 消费
            }

            // The EMV listener supplies track 2, the card serial and the card-number checks. The
            // PBOC start listener supplies the IC data for field 55 and, on non-TY633 readers, the
            // PIN data.
            AppPreferences.lfMposApi.TYMposStartPBOC(startPBOCParam, new EMVProcessListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    uMengValue = prefix + "开始PBOC错误" + errorCode + errorMsg + " " + uMengValue;
                    CommonUtils.reportTradeEvent(TYSwipAndPIN.this, AppPreferences.startPbocErrTag, TAG, uMengValue);
                    CommonUtils.reportTradeEvent(TYSwipAndPIN.this, AppPreferences.initErrorTag, TAG, uMengValue);
                    CommonUtils.reportTradeEventAlt(TYSwipAndPIN.this, AppPreferences.payCardStep3Tag,
                            AppPreferences.localizedErrMsg14, AppPreferences.machinesTy);
                    commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E42#") + errorCode + "#" + errorMsg);
                }

                @Override
                public void onEMVProcessSucc(MPosEMVProcessResult mPosEMVProcessResult) {
                    CommonUtils.reportTradeEvent(TYSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                    // For example, "1234567890123456D25121010000F" becomes
                    // "1234567890123456=25121010000". The card number is then "1234567890123456"
                    // and the validity is "2512", the four characters after '='.
                    String track2 = mPosEMVProcessResult.getTrack2().toUpperCase().replace("D", "=");
                    if (track2.indexOf("F") != -1) {
                        track2 = track2.substring(0, track2.indexOf("F"));
                    }
                    AppPreferences.currentTrack2 = track2;
                    int index = track2.indexOf("=");
                    AppPreferences.validity = track2.substring(index + 1, index + 5);
                    AppPreferences.currentSignImage = mPosEMVProcessResult.getPanSerial();// 卡序列号
                    AppPreferences.debitCardNoField2 = track2.substring(0, track2.indexOf("="));

                    boolean isOpr = true;
                    if (currentBusinessType == 31) {// 撤销的芯片卡
                        // For a revoke (31), only the last four digits of the chip card are
                        // compared with the last four of AppPreferences.debitCardNoForShow; both strings
                        // must be at least four characters long or substring throws.
                        String cardNoSub = AppPreferences.debitCardNoField2.substring(AppPreferences.debitCardNoField2.length() - 4,
                                AppPreferences.debitCardNoField2.length());
                        String phoneSub = AppPreferences.debitCardNoForShow.substring(AppPreferences.debitCardNoForShow.length() - 4,
                                AppPreferences.debitCardNoForShow.length());

                        // A match replaces debitCardNoForShow with the masked card number so later
                        // screens show the card; a mismatch cancels the trade and message SWIP_SUCCESS is
                        // never sent.
                        if (cardNoSub.equals(phoneSub)) {
                            // 卡号遮盖
                            AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                            isOpr = true;
                        } else {
                            CommonUtils.showNotify(TYSwipAndPIN.this, getString(R.string.plz_swipe_err));
                            CommonUtils.hideLoadingDialog();
                            isOpr = false;
                            cancelOperate();
                        }
                    } else {
                        AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                    }
                    if (isOpr) {
                        // Message SWIP_SUCCESS switches the page to the PIN prompt and shows the masked
                        // card; the trade continues from onPBOCStartSuccess.
                        HandlerUtils.sendMessage(handler, SWIP_SUCCESS);
                    }

                }
            }, new PBOCStartListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Codes 8005 and 12803 close the page quietly. Every other code is reported
                    // and shown as E43 with the code and message.
                    if (errorCode != 8005 && errorCode != 12803) {
                        uMengValue = prefix + "PBOC错误" + errorCode + errorMsg + " " + uMengValue;
                        CommonUtils.reportTradeEvent(TYSwipAndPIN.this, AppPreferences.pbocListenerErrTag, TAG, uMengValue);
                        CommonUtils.reportTradeEvent(TYSwipAndPIN.this, AppPreferences.initErrorTag, TAG, uMengValue);
                        CommonUtils.reportTradeEventAlt(TYSwipAndPIN.this, AppPreferences.payCardStep3Tag,
                                AppPreferences.localizedErrMsg15, AppPreferences.machinesTy);
                        commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E43#") + errorCode + "--" + errorMsg);
                    } else {
                        finish();
                    }
                }

                @Override
                public void onPBOCStartSuccess(StartPBOCResult startPBOCResult) {
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(TYSwipAndPIN.this, "time_read_card_count1", "TY633_swing_card_ic_time", totalTime);

                    // The IC data is kept as hex in field55. Its TLV entry tagged 9F10 is then
                    // looked up, and its value is read without a null check.
                    AppPreferences.field55 = ISO8583Utile.bytesToHexString(startPBOCResult.getICCardData());
                    TlvModel tlv9f10 = TlvTools.builderTlvMap(AppPreferences.field55).get("9F10");
                    boolean isCloudCard = false;
                    String valueE = tlv9f10.getValue();
                    // Only values longer than 20 characters are checked. Characters 18 and 19 are
                    // tested with contains against the literal "A1|07", and the result must agree
                    // with isCardInserted. If it does not, a notice is shown and the page closes.
                    // For example, "07" with no card inserted gives cloud_error2.
                    if (valueE.length() > 20) {
                        String str503 = valueE.substring(18, 20);
                        if (AppPreferences.isCardInserted && !"A1|07".contains(str503)) {
                            isCloudCard = true;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                                    HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
                                    finish();
                                }
                            });

                        } else if (!AppPreferences.isCardInserted && "A1|07".contains(str503)) {
                            isCloudCard = true;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error2));
                                    HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
                                    finish();
                                }
                            });

                        }
                    }

                    if (!isCloudCard) {
                        // Type 51 keeps the reader's PIN block (on non-TY633 readers) and then
                        // asks the service whether the plain card number is accepted. The handler
                        // continues once CARD_CHECK_PASSED or CARD_UNSUPPORTED arrives.
                        if (currentBusinessType == 51) {
                            // 校验是否是信用卡
                            if (!TextUtils.equals("TY633", AppPreferences.getUserDeviceType())) {
                                byte[] pwData = startPBOCResult.getPwdData();// 获得加密的pinblock
                                AppPreferences.currentToken = ISO8583Utile.bytesToHexString(pwData);
                            }
                            checkCreditCard(AppPreferences.debitCardNoField2);
                        } else {
                            if (!TextUtils.equals("TY633", AppPreferences.getUserDeviceType())) {
                                byte[] pwData = startPBOCResult.getPwdData();// 获得加密的pinblock
                                AppPreferences.currentToken = ISO8583Utile.bytesToHexString(pwData);
                                // Message PIN_SUCCESS goes straight to reading and bumping the stored
                                // serial data, because the PIN block is already in hand.
                                HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                            } else {
                                HandlerUtils.sendMessage(handler, INPUT_PIN);
                            }
                        }
                    }
                }
            });

        }
    }

    private void getPinblock(String pinBlockValue) {
        // 得到pinblock
        AppPreferences.lfMposApi.TYMposGetEncPinblock(pinBlockValue, new GetEncPinblockListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                uMengValue = prefix + "获得pinblock错误" + errorCode + errorMsg + " " + uMengValue;
                CommonUtils.reportTradeEvent(TYSwipAndPIN.this, AppPreferences.getPinblockErrTag, TAG, uMengValue);
                CommonUtils.reportTradeEvent(TYSwipAndPIN.this, AppPreferences.initErrorTag, TAG, uMengValue);
                CommonUtils.reportTradeEventAlt(TYSwipAndPIN.this, AppPreferences.payCardStep3Tag, AppPreferences.getPinblockErrTag,
                        AppPreferences.machinesTy);
                commonErrorProcess(errorCode, errorMsg);
            }

            @Override
            public void GetEncPinblockSucc(byte[] pinblock) {
                // A null block is reported as E972 and shown as a swipe failure, and the trade
                // does not go on.
                if (pinblock != null) {
                    AppPreferences.currentToken = ISO8583Utile.bytesToHexString(pinblock);
                    // Track data is fetched again here because a magnetic card's track 2 is read
                    // only after the PIN is known on this path; message PIN_SUCCESS follows immediately
                    // and does not wait for that asynchronous read.
                    getTrackData();
                    HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                } else {
                    CommonUtils.reportTradeEventAlt(TYSwipAndPIN.this, AppPreferences.eventStatisticOtherId,
                            AppPreferences.eventPinblockNullId, "PIN Block is null#E972");
                    HandlerUtils.sendMessage(handler, SWIP_FAILED,
                            getString(R.string.trans_error_again_parameter_tips, ":E972"));
                }
            }

        });
    }

    /**
     * Reads the card number first, then, for magnetic cards only, the track data. Both reads are
     * asynchronous, and this method returns before either one finishes.
     */
    private void getTrackData() {
        getPan();
        // 校验磁条卡
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            AppPreferences.lfMposApi.TYMposGetTrackDataCipher(new GetTrackDataCipherListener() {
                @Override
                public void onGetMposTrackDataCipherSucc(String track1, String track2, String track3, String track4, String pinBlock) {
                    // 读二磁道
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(TYSwipAndPIN.this, "time_read_card_count1",
                            "TY633_swing_card_magnetic_time", totalTime);

                    // Track 2 goes through the same conversion as the chip path: every D becomes
                    // '=', and everything from the first F onward is cut off.
                    String trackData = track2.toUpperCase().replace("D", "=");
                    if (trackData.indexOf("F") != -1) {
                        trackData = trackData.substring(0, trackData.indexOf("F"));
                    }
                    AppPreferences.currentTrack2 = trackData;
                    // 获得pinblock
                    AppPreferences.currentToken = pinBlock;
                    HandlerUtils.sendMessage(handler, PIN_SUCCESS);

                }

                @Override
                public void onGetTrackDataCipherSucc(String track1, String track2, String track3, String track4) {
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(TYSwipAndPIN.this, "time_read_card_count1",
                            "TY633_swing_card_magnetic_time", totalTime);
                    String trackData = track2.toUpperCase().replace("D", "=");
                    if (trackData.indexOf("F") != -1) {
                        trackData = trackData.substring(0, trackData.indexOf("F"));
                    }
                    // This variant only stores track 2, and no message is sent.
                    AppPreferences.currentTrack2 = trackData;
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    uMengValue = prefix + "磁条卡获得二磁道错误" + errorCode + errorMsg + " " + uMengValue;
                    CommonUtils.reportTradeEvent(TYSwipAndPIN.this, AppPreferences.getTwoTrackErrTag, TAG, uMengValue);
                    CommonUtils.reportTradeEvent(TYSwipAndPIN.this, AppPreferences.initErrorTag, TAG, uMengValue);
                    CommonUtils.reportTradeEventAlt(TYSwipAndPIN.this, AppPreferences.payCardStep4Tag, AppPreferences.localizedErrMsg29,
                            AppPreferences.machinesTy);
                    commonErrorProcess(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * On success the plain number and its masked form are stored. Errors are only reported, no
     * failure message is sent, and both fields keep their previous values.
     */
    private void getPan() {
        AppPreferences.lfMposApi.TYMposGetPANPlain(new GetPANListener() {
            @Override
            public void onGetPANSucc(String pan) {
                // The plain card number is kept in debitCardNoField2 and used for the PIN request
                // and the masked display.
                AppPreferences.debitCardNoField2 = pan;
                // 遮盖处理
                AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                uMengValue = prefix + "磁条卡获得卡号错误" + errorCode + errorMsg + " " + uMengValue;
                CommonUtils.reportTradeEvent(TYSwipAndPIN.this, AppPreferences.getMagneticCardNoErrTag, TAG, uMengValue);
                CommonUtils.reportTradeEvent(TYSwipAndPIN.this, AppPreferences.initErrorTag, TAG, uMengValue);
                CommonUtils.reportTradeEventAlt(TYSwipAndPIN.this, AppPreferences.payCardStep4Tag, AppPreferences.localizedErrMsg16,
                        AppPreferences.machinesTy);
            }
        });
    }

    /**
     * Runs on the main thread through SWIP_SUCCESS after a chip read. It switches the page to the
     * PIN prompt and shows the masked card in the row that fits the business type.
     */
    private void chgeEnterPIN() {
        // STOP_SWIP_INSERT_ANIM ends the card animation loop and starts the hand animation that
        // prompts for the PIN.
        HandlerUtils.sendMessage(handler, STOP_SWIP_INSERT_ANIM);
        pageTitle.setText(getString(R.string.plz_enter_pin));
        if (currentBusinessType == 51) {
            TextView tvSubTitle = (TextView) findViewById(R.id.card_title);
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(R.string.content_sub_title2);
            TextView tvCreditCardNo = (TextView) findViewById(R.id.card_number);
            tvCreditCardNo.setVisibility(View.VISIBLE);
            tvCreditCardNo.setText(AppPreferences.debitCardNoForShow);
        } else if (currentBusinessType == 61) {
            TextView phone_title = (TextView) findViewById(R.id.ext_data_title);
            phone_title.setVisibility(View.VISIBLE);
            phone_title.setText(R.string.sjcz_bankcardno_title);
            TextView phone_number = (TextView) findViewById(R.id.ext_data);
            phone_number.setVisibility(View.VISIBLE);
            phone_number.setText(AppPreferences.debitCardNoForShow);
        } else {
            cardNumber.setText(AppPreferences.debitCardNoForShow);
        }
    }

    private void enterPINforMagneticCard() {
        InputPinParameter inputPinParameter = new InputPinParameter();
        inputPinParameter.setCardNO(AppPreferences.debitCardNoField2);
        inputPinParameter.setTimeout(96L);
        inputPinParameter.setAmount(AppPreferences.amount);
        AppPreferences.lfMposApi.TYMposInputPin(inputPinParameter, new InputPinListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                finish();
            }

            @Override
            public void onInputPinSucc(byte[] pinBlock) {
                AppPreferences.currentToken = ISO8583Utile.bytesToHexString(pinBlock);
                HandlerUtils.sendMessage(handler, PIN_SUCCESS);
            }
        });
    }

    // 取消交易并关闭页面
    @Override
    public void cancelOperate() {
        // Every path that cancels or refuses a card ends here, so the user-cancel notice also
        // comes before any more specific notice.
        CommonUtils.showNotify(this, getString(R.string.user_cancle));
        // Type 21 returns to UIConsume, and type 41 returns to the main tab of UINavi. Other types
        // only close this page.
        if (currentBusinessType == 21) {
            startActivity(new Intent(this, UIConsume.class));
        } else if (currentBusinessType == 41) {
            AppPreferences.currentTab = NaviTarget.MAIN;
            startActivity(new Intent(this, UINavi.class));
        }

        // STOP_ALL_ANIM is posted before finish so the card and hand animations are cleared.
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The back image in the page header is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.main_head_back:
                cancelOperate();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys are consumed so they do nothing on this page. Back cancels the trade as
        // the header button does.
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            return true;
        }

        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            return true;
        }

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            cancelOperate();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Once the handler is null, the null checks in the animation cases skip rescheduling. The
        // PIN dialog reference is dropped with it.
        handler = null;
        pwdEnterDialog = null;
        if (AppPreferences.lfMposApi != null) {
            // Asks the reader library to cancel the trade in progress whenever the page goes away,
            // even after a normal hand-off.
            AppPreferences.lfMposApi.TYMposCancelTrade();
        }
        super.onDestroy();
    }

    // 底层返回异常处理
    private void commonErrorProcess(int errorCode, String errorMsg) {
        // The reader's error code goes in arg1 and the display text as obj. SWIP_FAILED shows the
        // text, or a generic swipe error when the text is null.
        HandlerUtils.sendMessage(handler, SWIP_FAILED, errorCode, errorMsg);
    }

    // 关闭设备
    private void closeDevice() {
        AppPreferences.ioExecutor.execute(new Runnable() {

            @Override
            public void run() {
                AppPreferences.lfMposApi.TYMposCloseDevice(new CloseDeviceListener() {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        AppLog.logInfo("+++++++++++++++++onError");
                    }

                    @Override
                    public void closeSucc() {
                        AppLog.logInfo("+++++++++++++++++closeSucc");
                    }
                });
            }
        });
    }

    private void enterPIN() {
        // The animations stop before the dialog covers the page.
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Button ok;
        View view = inflater.inflate(R.layout.input_pwd_layout, null);
        TextView amount_title = (TextView) view.findViewById(R.id.amount_title32);
        TextView amount_value = (TextView) view.findViewById(R.id.amount_value32);
        amount_value.setText(AppPreferences.amountForShow);

        TextView llTitle = (TextView) view.findViewById(R.id.card_number132);
        TextView cardType = (TextView) view.findViewById(R.id.card_title132);
        // By default the card row shows the masked plain number. Type 51 replaces it with
        // currentEmail and shows the card in its own row instead.
        llTitle.setText(CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2));
        final EditText pwdInput = (EditText) view.findViewById(R.id.input_pwd_32);

        if (currentBusinessType == 51) {
            cardType.setText(R.string.ccpb_card_title);
            llTitle.setText(AppPreferences.currentEmail);

            TextView cardTitle = (TextView) view.findViewById(R.id.card_title32); // 标题
            cardTitle.setVisibility(View.VISIBLE);
            cardTitle.setText(R.string.card_no_title);
            TextView cardValue = (TextView) view.findViewById(R.id.card_number32); // 内容
            cardValue.setVisibility(View.VISIBLE);
            cardValue.setText(AppPreferences.debitCardNoForShow);

            if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {// 磁条卡遮盖卡号
                // A magnetic card's number shown here is masked again from the plain number stored
                // by getPan.
                cardValue.setText(CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2));
            }
        } else if (currentBusinessType == 61) {
            TextView phone_title = (TextView) view.findViewById(R.id.ext_data_title32);
            phone_title.setVisibility(View.GONE);
            phone_title.setText(R.string.sjcz_bankcardno_title);
            TextView phone_number = (TextView) view.findViewById(R.id.ext_data32);
            phone_number.setVisibility(View.GONE);
            phone_number.setText(AppPreferences.debitCardNoForShow);
        }

        String currentBusiness = this.getString(R.string.consume);
        if (currentBusinessType == 41) {
            // 余额为0
            AppPreferences.amountForShow = "0.00";
            amount_value.setVisibility(View.GONE);
            amount_title.setVisibility(View.GONE);
            currentBusiness = this.getString(R.string.yecx_title);
        } else if (currentBusinessType == 31) {
            currentBusiness = this.getString(R.string.repeal_check);
        } else if (currentBusinessType == 51) {
            currentBusiness = this.getString(R.string.tool_xykhk_title);
        } else if (currentBusinessType == 61) {
            currentBusiness = this.getString(R.string.tool_sjcz_title);
        }

        ((TextView) view.findViewById(R.id.main_head_title)).setText(currentBusiness);

        ImageView backBtn = (ImageView) view.findViewById(R.id.main_head_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setImageResource(R.drawable.app_icon_small);
        TextView cancle = (TextView) view.findViewById(R.id.main_head_right_text);
        cancle.setVisibility(View.VISIBLE);
        cancle.setText(this.getString(R.string.btn_cancel));
        cancle.setTextColor(Color.BLACK);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel posts DEV_INTERACT_CANCLE, which cancels the trade and shows a time-out notice with the
                // cancel tips.
                HandlerUtils.sendMessage(handler, DEV_INTERACT_CANCLE, "取消刷卡");
                pwdEnterDialog.dismiss();
            }
        });

        ok = (Button) view.findViewById(R.id.pwd_ok_btn_14);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed PIN text goes to the reader for encryption through message CREATE_PINBLOK; an
                // empty text gets the fixed token first.
                HandlerUtils.sendMessage(handler, CREATE_PINBLOK, pwdInput.getText().toString());
                if (pwdEnterDialog.isShowing()) {
                    pwdEnterDialog.dismiss();
                }
            }
        });
        pwdEnterDialog = new Dialog(this, R.style.MyDialogs);
        pwdEnterDialog.setContentView(view);
        // Back and outside taps do nothing, so only Cancel or OK can close the PIN dialog.
        pwdEnterDialog.setCancelable(false);
        pwdEnterDialog.setCanceledOnTouchOutside(false);
        pwdEnterDialog.show();
        CommonUtils.reportStatus(TYSwipAndPIN.this, "load_trade_input_password");
    }

    /**
     * 校验是否是信用卡
     */
    private void checkCreditCard(String cardNO) {
        // An unfinished earlier check is unsubscribed, so only the latest request can post
        // CARD_UNSUPPORTED or CARD_CHECK_PASSED.
        if (mSupportedCard != null && !mSupportedCard.isUnsubscribed()) {
            mSupportedCard.unsubscribe();
        }
        // Sends the plain card number to the validation service. Each parsed response goes to
        // handleEntity, which turns its code into one handler message.
        mSupportedCard = MobileApiService.getInstance().validCreditAndBank(cardNO, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity o) {
                handleEntity(o);
            }

            public void handleEntity(JSONEntity entity) {
                // Code "00" from the service rejects the card with the credit card error hint
                // (CARD_UNSUPPORTED); any other code continues (CARD_CHECK_PASSED).
                if ("00".equals(entity.getCode())) {
                    HandlerUtils.sendMessage(handler, CARD_UNSUPPORTED);
                } else {
                    HandlerUtils.sendMessage(handler, CARD_CHECK_PASSED);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the failure dialog directly, with a fixed text instead of
                // a message code.
                showFailedDialog(getString(R.string.swip_result_wrong), "校验信用卡失败");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the timing values stops a later read callback from reporting a time measured
        // from a detection before the pause.
        startTime = 0;
        totalTime = "";
    }
}

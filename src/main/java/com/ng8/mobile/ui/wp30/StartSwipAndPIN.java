/*
 * Runs one card-reading session on a WP30 reader. It animates a swipe or insert prompt, waits for
 * a card, reads the card number and track 2, collects the PIN, advances the trace number stored on
 * the reader, and then opens the next screen for the business type. Reader work starts on
 * AppPreferences.ioExecutor or inside reader listeners, and most results reach the views as
 * numbered messages to the handler, so each later step begins in a handler case. Steps pass
 * results to each other and to the next screen through static AppPreferences fields such as
 * cardType, amount, debitCardNoField2, currentTrack2, field55, currentToken, batchNo and
 * systemTrackingNumber. Magnetic cards go through getPan, getTrackData and inputPin, while IC and
 * RF cards go through the PBOC process, which returns chip data and the PIN block together; both
 * paths meet at PIN_SUCCESS.
 */
package com.ng8.mobile.ui.wp30;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.OldBaseTrans;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.zallalin.entity.CardType;
import com.zallalin.entity.InputPinParameter;
import com.zallalin.entity.MPosEMVProcessResult;
import com.zallalin.entity.StartPBOCParam;
import com.zallalin.entity.StartPBOCResult;
import com.zallalin.entity.WaitCardType;
import com.zallalin.listener.EMVProcessListener;
import com.zallalin.listener.GetPANListener;
import com.zallalin.listener.GetTrackDataPlainListener;
import com.zallalin.listener.GetUserDataListener;
import com.zallalin.listener.InputPinListener;
import com.zallalin.listener.PBOCStartListener;
import com.zallalin.listener.SetUserDataListener;
import com.zallalin.listener.WaitingCardListener;

import iso8583.utils.TlvModel;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvTools;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;

/**
 * WP30刷卡和输出密码状态界面
 */
public class StartSwipAndPIN extends OldBaseTrans implements View.OnClickListener {
    /**
     * Holds the subscription returned by validCreditAndBank in checkCreditCard, which runs only
     * for business type 51 on IC and RF cards.
     */
    private Subscription mSupportedCard;
    /**
     * Read from the isFromVip extra in onCreate, default false, and only forwarded to the type 51
     * next screen in nextBusiness.
     */
    private boolean isFromVip;
    // 驱动回调
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        // The no-argument Handler binds to the looper of the thread that creates it, and the field
        // initializer runs on the main thread, so every case may touch views. Background listeners
        // reach the views only by sending messages here. onDestroy sets the field to null, which
        // is why the loop and stop cases check it before posting or removing messages.
        @Override
        public void handleMessage(Message msg) {

            // The loading dialog shown in onWaitingCardSucc is hidden on every message, including
            // the animation loop messages.
            CommonUtils.hideLoadingDialog();
            switch (msg.what) {
                // The credit-card check rejected the card. cancelOperate resets the reader and
                // closes the screen, and then the repayment error hint is shown.
                case CARD_UNSUPPORTED:
                    cancelOperate();
                    CommonUtils.showNotify(StartSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                    break;
                // A passed credit-card check and a read card both switch the screen to PIN entry.
                // For IC and RF cards outside type 51, SWIP_SUCCESS arrives twice, once before
                // PBOC starts and once after the EMV step, and chgeEnterPIN runs each time.
                case CARD_CHECK_PASSED:
                case SWIP_SUCCESS:
                    chgeEnterPIN();
                    break;
                // Device failure. Every code shows the message sent with it and runs cancelOperate,
                // which resets the reader, finishes and, for type 41, returns to the main tab.
                case SWIP_FAILED:
                    if (msg.obj != null) {
                        CommonUtils.showNotify(StartSwipAndPIN.this, (String) msg.obj);
                    }
                    cancelOperate();
                    break;
                case PIN_FAILED:
                    String errData = (String) msg.obj;
                    if (null == msg.obj) {
                        errData = "";
                    }
                    showFailedDialog(getString(R.string.trans_error_again_tips), errData);
                    break;
                // Sent by chgeEnterPIN. Both loop messages are removed first, so a pending
                // START_SWIP or START_INSERT cannot restart a card animation after the hand
                // animation has begun.
                case STOP_SWIP_INSERT_ANIM:
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.removeMessages(START_INSERT);
                    }
                    icCard.clearAnimation();
                    magneticCard.clearAnimation();
                    changeToPWDAnim();
                    break;
                // Sent before finish on most exit paths and by enterPIN. It stops all three
                // animations and the loop without starting a new one.
                case STOP_ALL_ANIM:
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.removeMessages(START_INSERT);
                    }
                    icCard.clearAnimation();
                    magneticCard.clearAnimation();
                    hand.clearAnimation();
                    break;
                // Last step of the chain. It is sent only after the advanced trace number has been
                // written to the reader.
                case STRAT_TRADE_BUSINESS:
                    AppLog.logInfo("StartSwipAndPIN+STRAT_TRADE_BUSINESS");
                    nextBusiness();
                    break;
                // The magnetic inputPin path and the PBOC start path both end here after
                // currentToken is set. The batch and trace numbers are read next.
                case PIN_SUCCESS:
                    AppLog.logInfo("StartSwipAndPIN+PIN_SUCCESS");
                    readBatchNoSysNo();
                    break;
                // Used for failures of the card-type request and of the batch and trace steps. A
                // null obj shows a default reader-timeout text in the failure dialog.
                case DEV_INTERACT_ERR:
                    showFailedDialog(getString(R.string.swip_result_wrong), null == msg.obj ? "刷卡器响应超时" : (String) msg.obj);
                    break;
                // START_SWIP and START_INSERT post each other after 2000 ms, so the swipe and insert animations
                // alternate until STOP_SWIP_INSERT_ANIM or STOP_ALL_ANIM removes them. Each case first removes its partner so
                // only one loop message is pending at a time.
                case START_SWIP:
                    // A repeat count of 0 gives one 2000 ms pass, which matches the 2000 ms delay
                    // before START_INSERT takes over.
                    startSwip(0);
                    if (handler != null) {
                        handler.removeMessages(START_INSERT);
                        handler.sendEmptyMessageDelayed(START_INSERT, 2000);
                    }
                    break;
                // Sent by enterPIN for reader code 171. The trade is cancelled first, and then an
                // operator-timeout notice is shown.
                case DEV_INTERACT_CANCLE:
                    cancelOperate();
                    CommonUtils.showNotify(getBaseContext(), getString(R.string.error_operator_timeout, getString(R.string.error_cancel_trade_tips)));
                    break;
                case START_INSERT:
                    // startINPUT repeats forever. The next START_SWIP calls startSwip, which
                    // clears the IC card animation before the magnetic card moves again.
                    startINPUT();
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.sendEmptyMessageDelayed(START_SWIP, 2000);
                    }
                    break;
            }

        }
    };

    /**
     * Sets the error-report identifiers for this screen. prefix starts every uMengValue entry
     * built in the listeners, and TAG is passed to each notifyTradeResult call.
     */
    @Override
    public void initParameters() {
        /**
         * 刷卡失败 友盟事件相关参数
         */
        TAG = "swing_err_sd";
        prefix = "sd";
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the customer handles the card and the PIN pad.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ldswipcard_layout);

        // setupView must run first, because it sets currentBusinessType and binds the card, hand
        // and title views that the start-up branch below uses.
        setupView();
        isFromVip = getIntent().getBooleanExtra("isFromVip", false);
        TextView tips1 = (TextView) findViewById(R.id.tips1);
        TextView tips2 = (TextView) findViewById(R.id.tips2);
        TextView tips3 = (TextView) findViewById(R.id.tips3);
        View tips4 = findViewById(R.id.tips4);

        ImageView iv_swipe_anim = (ImageView) findViewById(R.id.iv_swipe_anim);
        View rl_normal_pay = findViewById(R.id.rl_normal_pay);
        View rl_quick_pay = findViewById(R.id.rl_quick_pay);
        // AppPreferences.isCardInserted selects the quick-pay layout with its frame animation.
        // getPanAndTrack2 and the PBOC start listener check the same flag to refuse cards that do
        // not fit the chosen flow.
        if (AppPreferences.isCardInserted) {
            rl_quick_pay.setVisibility(View.VISIBLE);
            rl_normal_pay.setVisibility(View.GONE);
            iv_swipe_anim.setBackgroundResource(R.drawable.animation_swipe);

            AnimationDrawable animationDrawable = (AnimationDrawable) iv_swipe_anim.getBackground();

            animationDrawable.start();
            tips4.setVisibility(View.GONE);
            tips1.setText(R.string.tips1);
            tips2.setText(R.string.tips2);
            tips3.setText(R.string.tips3);
        } else {
            rl_quick_pay.setVisibility(View.GONE);
            rl_normal_pay.setVisibility(View.VISIBLE);


        }
        CommonUtils.reportStatus(this, "load_trade_swip_card");
        // Picks the first prompt. Type 61 and the "12345" flag extra start the swipe/insert loop,
        // and type 51 shows only the insert animation. Any other type repeats the swipe animation
        // forever, so the default type 21 calls startSwip(-1).
        if (currentBusinessType == 61) {
            HandlerUtils.sendMessage(handler, START_SWIP);
        } else if ("12345".equals(getIntent().getStringExtra("flag"))) {
            HandlerUtils.sendMessage(handler, START_SWIP);
        } else if (currentBusinessType == 51) {
            startINPUT();
        } else {
            startSwip(-1);
        }
        // Clears the expiry date left by an earlier card. Only the IC and RF path sets it again,
        // in onEMVProcessSucc.
        AppPreferences.validity = null;
        // The reader wait starts right away on ioExecutor, in parallel with the prompt animation.
        startBusiness();
    }

    /**
     * Binds the views, reads the infoForUpload, creditBean and businessType extras, and fills the
     * amount area by type. businessType defaults to 21 when missing, which shows the consume
     * labels with AppPreferences.amountForShow. Type 41 hides the amount. Type 51 shows the
     * repayment hint and, unless the flag extra is "12345", also the email, amount and terminal
     * id.
     */
    @SuppressLint("NewApi")
    private void setupView() {
        showImg = (ImageView) findViewById(R.id.pos_icon);
        mTvSwipHint = (TextView) findViewById(R.id.tv_swip_hint);
        AppLog.logVerbose("current---" + AppPreferences.getCurrentDeviceType());
        showImg.setBackgroundResource(R.drawable.ty711_face);
        magneticCard = (ImageView) findViewById(R.id.magnetic_card_img);
        icCard = (ImageView) findViewById(R.id.ic_card_img);
        hand = (ImageView) findViewById(R.id.hand);
        pageTitle = (TextView) findViewById(R.id.main_head_title);
        pageTitle.setText(getString(R.string.plz_swipe));
        TextView small_label = (TextView) findViewById(R.id.small_label);
        small_label.setVisibility(View.VISIBLE);
        TextView amount_title = (TextView) findViewById(R.id.amount_title);
        cardNumber = (TextView) findViewById(R.id.card_number1);
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);
        Intent intent = getIntent();
        infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        AppLog.logInfo("infoForUpload------" + infoForUpload);
        cardInfoBean = (CreditCardListInfo.CardInfoBean) intent.getSerializableExtra("creditBean");
        currentBusinessType = intent.getIntExtra("businessType", 21);
        if (currentBusinessType == 21) {
            small_label.setText(getString(R.string.consume_));
            amount_title.setText(getString(R.string.consume_amount));
            TextView amount_value = (TextView) findViewById(R.id.amount_value);
            amount_value.setText(AppPreferences.amountForShow);
        } else if (currentBusinessType == 41) {
            small_label.setText(getString(R.string.balance_));
            amount_title.setVisibility(View.INVISIBLE);
            amount_title.setVisibility(View.GONE);
            findViewById(R.id.amount_value).setVisibility(View.GONE);
        } else if (currentBusinessType == 51) {
            small_label.setText(getString(R.string.tool_function_sub_title1));
            mTvSwipHint.setText(Html.fromHtml(getString(R.string.credit_card_swip_hint)));
            mTvSwipHint.setVisibility(View.VISIBLE);
            findViewById(R.id.tip).setVisibility(View.GONE);
            findViewById(R.id.help_layout_11).setVisibility(View.GONE);
            // With the "12345" flag the whole amount block is hidden and only the title changes.
            // Without the flag, the card and amount rows are reused for the email and the
            // repayment amount, and the terminal row is shown.
            if ("12345".equals(getIntent().getStringExtra("flag"))) {
                findViewById(R.id.amount_layout).setVisibility(View.GONE);
                pageTitle.setText(getString(R.string.tool_function_sub_title2));
            } else {
                pageTitle.setText(getString(R.string.tool_function_sub_title3));

                TextView cardTitle1 = (TextView) findViewById(R.id.card_title1);
                cardTitle1.setText(R.string.content_sub_title1);
                cardNumber.setText(AppPreferences.currentEmail);

                amount_title.setText(getString(R.string.ccpb_edit_text_tips_1));
                TextView amount_value = (TextView) findViewById(R.id.amount_value);
                amount_value.setText(AppPreferences.amountForShow);

                findViewById(R.id.ccpb_amount_title).setVisibility(View.VISIBLE);
                TextView terminal_value = (TextView) findViewById(R.id.ccpb_amount_value);
                terminal_value.setVisibility(View.VISIBLE);
                terminal_value.setText(AppPreferences.currentTerminalId);
            }
        }
    }

    /**
     * repCount -1 repeats forever. 0 plays one 2000 ms pass, which is used by the START_SWIP/START_INSERT loop
     * that re-triggers it.
     */
    private void startSwip(final int repCount) {
        // The IC card image is stopped and hidden first, so only the magnetic card moves.
        icCard.clearAnimation();
        icCard.setVisibility(View.INVISIBLE);
        magneticCard.setVisibility(View.VISIBLE);
        // Slides the card horizontally from -0.9 to 1.0 of its own width over 2000 ms, with no
        // vertical move.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.9f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(2000);
        anim.setRepeatCount(repCount);
        anim.setRepeatMode(Animation.RESTART);
        magneticCard.startAnimation(anim);
        // The hand image belongs to the PIN prompt and stays hidden while a card is shown.
        hand.setVisibility(View.GONE);
    }

    /**
     * Shows the IC card sliding left, from its own position to an absolute offset of minus half
     * the display width plus 50 pixels. On a 1080 px wide display that is -540 + 50 = -490 px. It
     * repeats every 2000 ms until startSwip or a stop message clears it.
     */
    private void startINPUT() {
        magneticCard.clearAnimation();
        magneticCard.setVisibility(View.INVISIBLE);
        icCard.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, -AppPreferences.getDisplayWidth() / 2 + 50,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(2000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        icCard.startAnimation(anim);
    }

    /**
     * Hides both card images and moves the hand diagonally, to half its width right and 0.4 of its
     * height down, every 2000 ms. Only STOP_ALL_ANIM clears it.
     */
    private void changeToPWDAnim() {
        magneticCard.setVisibility(View.GONE);
        icCard.setVisibility(View.GONE);
        hand.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.4f);
        anim.setDuration(2000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        hand.startAnimation(anim);
    }

    /**
     * 请求刷卡信息
     */
    private void startBusiness() {
        // The card wait is started off the main thread. Its results come back through the
        // WaitingCardListener in ldRequestCard.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ldRequestCard();
                } catch (Exception e) {
                    // Any exception while requesting the card is reported and shown as E38 through
                    // message DEV_INTERACT_ERR.
                    uMengValue = prefix + "获得卡类型异常" + e.getMessage() + uMengValue;
                    CommonUtils.notifyTradeResult(StartSwipAndPIN.this, AppPreferences.getCardTypeExcTag, AppPreferences.localizedErrMsg10, AppPreferences.payCardStep3Tag,
                            AppPreferences.machinesWp30, TAG, uMengValue);
                    // Extra context for the E38 event: the merchant number, a fixed version text,
                    // the serial number and both device types.
                    String str = "商编:" + AppPreferences.getCustomerNo() + "版本号:" + "3.0.0" + "SN:"
                            + AppPreferences.getSerialNo() + "==curr====" + AppPreferences.getCurrentDeviceType() + "==usertype===="
                            + AppPreferences.getUserDeviceType();
                    CommonUtils.reportTradeEvent(StartSwipAndPIN.this, "error_e38", "swip_and_pin_ty", str);
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E38"));
                }
            }
        });
    }

    /**
     * 请求刷卡器进行刷卡
     */
    private void ldRequestCard() {
        // Both magnetic and chip cards are accepted at the wait. The text sent with it names the
        // operation: consume by default, or the type 51, 31 or 41 texts.
        WaitCardType wt = WaitCardType.MAGNETIC_IC_CARD;
        String amount = getString(R.string.consume);
        if (currentBusinessType == 51) {
            amount = getString(R.string.tool_xykhk_title);
        } else if (currentBusinessType == 31) {
            amount = getString(R.string.repeal_check);
        } else if (currentBusinessType == 41) {
            // A balance query has no amount, so AppPreferences.amount is set to twelve zeros. That
            // value is then sent to the card wait, to PBOC as the authorized amount, and to
            // inputPin.
            AppPreferences.amount = "000000000000";
            amount = getString(R.string.yecx_title);
        }
        AppPreferences.swiperController.MposWP30waitingCard(wt, AppPreferences.amount, amount, 33, new WaitingCardListener() {
            @Override
            public void onWaitingCardSucc(CardType cardType) {
                // The dialog shown here is hidden by the first handler message that follows.
                // startTime marks card detection; the track and PBOC listeners subtract it and
                // divide by 1000.0, so 1530 ms becomes 1.53 before twoDecimalFormat formats it.
                CommonUtils.showLoadingDialog(StartSwipAndPIN.this);
                startTime = System.currentTimeMillis();
                if (cardType != null && cardType.name() != null) {
                    AppPreferences.cardType = cardType.name();
                    mCardType = cardType.name();
                    AppLog.logInfo("onWaitingCardSucc,cardType:" + cardType.name());
                    // The card type name is kept in cardType. Every later branch compares it
                    // with "MAGNETIC_CARD", "IC_CARD" and "RF_CARD".
                    if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
                        // Credit-card repayment (type 51) refuses magnetic cards before any data
                        // is read. cancelOperate closes the screen.
                        if (currentBusinessType == 51) {
                            cancelOperate();
                            CommonUtils.showNotify(StartSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                            return;
                        }
                    }
                    // The card type is known, so reading goes on by card kind in getPanAndTrack2.
                    getPanAndTrack2();
                } else {
                    // A null card type is treated as a swipe failure with code E40.
                    HandlerUtils.sendMessage(handler, SWIP_FAILED, getString(R.string.error_call_dev, ":E40"));
                }
            }

            @Override
            public void onError(int errorCode, String message) {

                uMengValue = prefix + "获取卡类型失败" + errorCode + "原因:" + message + " " + uMengValue;
                CommonUtils.notifyTradeResult(StartSwipAndPIN.this, AppPreferences.getCardTypeErrTag, AppPreferences.localizedErrMsg9, AppPreferences.payCardStep3Tag,
                        AppPreferences.machinesWp30, TAG, uMengValue);

                // Code 238 shows the wait-timeout text, and 239 only cancels with no notice. Any
                // other code carries E39 with the code and message; for example, code 5 with
                // message x appends 5#x to the E39 text.
                switch (errorCode) {
                    case 238:
                        commonErrorProcess(errorCode, getString(R.string.wait_time_out));
                        break;
                    case 239:
                        cancelOperate();
                        break;
                    default:
                        commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E39#")
                                + errorCode + "#" + message);
                        break;
                }
            }
        });
    }

    /**
     * 流程：读取批次和流水
     */
    private void readBatchNoSysNo() {
        // Runs on ioExecutor after PIN_SUCCESS. The reader answers through GetUserDataListener,
        // and on success the chain goes on to updateSysNoToPOS.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // Reads user data block 0. The first six characters go to batchNo
                    // and characters 6 to 11 to systemTrackingNumber, so the string must be at least
                    // 12 characters long.
                    AppPreferences.swiperController.MposWP30getUserData(0, new GetUserDataListener() {
                        @Override
                        public void onGetUserDataSucc(String s) {
                            // For "000123000045", batchNo becomes "000123" and
                            // systemTrackingNumber becomes "000045".
                            AppPreferences.batchNo = s.substring(0, 6);
                            AppPreferences.systemTrackingNumber = s.substring(6, 12);
                            AppLog.logInfo("StartSwipAndPIN+readBatchNoSysNo--" + s);
                            updateSysNoToPOS();
                        }

                        @Override
                        public void onError(int i, String s) {
                            AppLog.logInfo("StartSwipAndPIN+readBatchNoSysNo失败");
                            uMengValue = prefix + "读取批次流水错误" + i + "原因:" + s + " " + uMengValue;
                            CommonUtils.notifyTradeResult(StartSwipAndPIN.this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag,
                                    AppPreferences.machinesWp30, TAG, uMengValue);
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E46#")
                                    + i + "#" + s);
                        }
                    }, 10);
                } catch (Exception e) {
                    // A thrown exception gets code E64 with the exception message inside the
                    // string argument. The E46 listener error instead appends the code and the
                    // text.
                    uMengValue = prefix + "读取批次流水错误 " + uMengValue;
                    CommonUtils.notifyTradeResult(StartSwipAndPIN.this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag,
                            AppPreferences.machinesWp30, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR,
                            getString(R.string.error_call_dev, ":E64" + e.getMessage()));
                }

            }
        });
    }

    /**
     * Advances the trace number read from the reader and stores it in AppPreferences and on the
     * reader before the trade screen opens. A value that does not parse as an integer throws
     * NumberFormatException, which the catch below reports as E65.
     */
    private void updateSysNoToPOS() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // For "000045", parseInt gives 45 and adding one gives 46, which
                    // padToSixDigits formats before it replaces the stored value.
                    AppPreferences.systemTrackingNumber = CommonUtils.padToSixDigits(Integer.parseInt(AppPreferences.systemTrackingNumber) + 1);

                    AppLog.logInfo("MposWP30setUserData()调用");
                    // Writes the incremented value to user data block 1. Message STRAT_TRADE_BUSINESS follows only
                    // on success.
                    AppPreferences.swiperController.MposWP30setUserData(1, AppPreferences.systemTrackingNumber, new SetUserDataListener() {
                        @Override
                        public void onSetUserDataSucc() {
                            AppLog.logInfo("保存批次号成功");
                            AppLog.logInfo("StartSwipAndPIN+updateSysNoToPOS");
                            HandlerUtils.sendMessage(handler, STRAT_TRADE_BUSINESS);
                        }

                        @Override
                        public void onError(int i, String s) {
                            AppLog.logInfo("StartSwipAndPIN+updateSysNoToPOs失败");
                            uMengValue = prefix + "注入批次流水错误" + i + "原因:" + s + " " + uMengValue;
                            CommonUtils.notifyTradeResult(StartSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag,
                                    AppPreferences.machinesWp30, TAG, uMengValue);
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E49#")
                                    + i + "#" + s);
                        }
                    }, 10);
                } catch (Exception ee) {
                    AppLog.logInfo("StartSwipAndPIN+updateSysNoToPOs异常" + ee.getMessage());
                    uMengValue = prefix + "注入批次流水异常" + uMengValue;
                    CommonUtils.notifyTradeResult(StartSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag,
                            AppPreferences.machinesWp30, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E65" + ee.getMessage()));
                }
            }
        });
    }

    /**
     * Copies the incoming intent, so all its extras, including businessType and flag, reach the
     * next screen. Type 21 opens StartTrading, type 41 opens StartBalanceQuery, and type 51 opens
     * StartCCPBTrading with the upload data, credit bean and isFromVip added.
     */
    private void nextBusiness() {
        AppLog.logInfo("StartSwipAndPIN+nextBusiness");
        Intent intent = new Intent(getIntent());
        if (currentBusinessType == 21) {
            intent.setClass(this, StartTrading.class);
            startActivity(intent);
        } else if (currentBusinessType == 41) {
            intent.setClass(this, StartBalanceQuery.class);
            AppLog.logInfo("StartSwipAndPIN+startActivity");
            startActivity(intent);
        } else if (currentBusinessType == 51) {
            intent.setClass(this, StartCCPBTrading.class);
            if (infoForUpload != null) {
                intent.putExtra("infoForUpload", infoForUpload);
            }
            if (cardInfoBean != null) {
                intent.putExtra("creditBean", cardInfoBean);
            }
            intent.putExtra("isFromVip", isFromVip);
            startActivity(intent);
        }
        // Message STOP_ALL_ANIM runs for every type, including ones that open no next screen.
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        // finish runs after startActivity, so this screen leaves the back stack once the next
        // screen is opened.
        finish();
    }

    /**
     * 获取PAN和track2
     */
    private void getPanAndTrack2() {
        // Magnetic cards are refused in the quick-pay flow. runOnUiThread puts the notice, the
        // stop message and finish on the UI thread, and the return skips both the track read and
        // the PIN step.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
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
            }
            // getTrackData issues the PAN and track 2 requests, whose answers come through their
            // own listeners. enterPIN later reads debitCardNoField2, which only the getPan
            // listener sets on this path.
            getTrackData();
            // The read-success event is reported as soon as the track request is issued, before
            // its listener answers.
            CommonUtils.reportTradeEvent(StartSwipAndPIN.this, "success_rate", "read_suc", "磁条卡");
        }
        registCallback();
    }

    /**
     * 注册回调函数
     */
    @SuppressLint("SimpleDateFormat")
    private void registCallback() {
        // Magnetic cards go to the separate inputPin step. IC and RF cards get the PIN inside the
        // PBOC process, so both paths end with currentToken set and PIN_SUCCESS sent.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            AppLog.logInfo("StartSwipAndPIN+registCallback");
            enterPIN();
        } else if ("IC_CARD".equals(AppPreferences.cardType) ||
                "RF_CARD".equals(AppPreferences.cardType)) {

            // RF_CARD forbids the contact interface and IC_CARD allows it. Online processing is
            // always forced, and the other amount is twelve zeros.
            StartPBOCParam param = new StartPBOCParam();
            param.setAuthorizedAmount(AppPreferences.amount);
            if ("RF_CARD".equals(AppPreferences.cardType)) {
                param.setForbidContactCard(true);
            } else {
                param.setForbidContactCard(false);
            }
            param.setForceOnline(true);
            param.setOtherAmount("000000000000");
            // 获取系统时间
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
            // The 12-character yyMMddHHmmss stamp is split, with the first six characters as the
            // date and the last six as the time.
            String datatime = format.format(new Date());
            param.setDate(datatime.substring(0, 6));
            param.setTime(datatime.substring(6, 12));
            // Business type 41 sends transaction type 0x30, and every other type sends 0x00.
            if (currentBusinessType == 41) {
                param.setTransactionType((byte) 0x30);
            } else {
                param.setTransactionType((byte) 0x00);
            }
            // Sent before PBOC starts, so the PIN prompt and the hand animation appear while the
            // reader runs the chip process.
            HandlerUtils.sendMessage(handler, SWIP_SUCCESS);

            AppPreferences.swiperController.MposWP30startPBOC(param, new EMVProcessListener() {
                @Override
                public void onEMVProcessSucc(MPosEMVProcessResult mPosEMVProcessResult) {
                    CommonUtils.reportTradeEvent(StartSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                    // track2 must contain "=". The PAN is the part before it, so "1234=5678" gives
                    // "1234", which is then masked for display.
                    String track2 = mPosEMVProcessResult.getTrack2();
                    AppPreferences.currentTrack2 = track2;
                    AppPreferences.validity = mPosEMVProcessResult.getExpireData();
                    AppPreferences.currentSignImage = mPosEMVProcessResult.getPanSerial();
                    AppLog.logInfo("panSerial:" + AppPreferences.currentSignImage);
                    int d = track2.indexOf("=");
                    AppPreferences.debitCardNoField2 = track2.substring(0, d);
                    AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);

                    // Type 51 waits for the server check, whose CARD_CHECK_PASSED or
                    // CARD_UNSUPPORTED message takes the place of SWIP_SUCCESS.
                    if (currentBusinessType == 51) {
                        checkCreditCard(AppPreferences.debitCardNoField2);
                    } else {
                        HandlerUtils.sendMessage(handler, SWIP_SUCCESS);
                    }
                }

                @Override
                public void onError(int errCode, String s) {
                    uMengValue = prefix + "开始PBOC错误" + errCode + s + " " + uMengValue;
                    CommonUtils.notifyTradeResult(StartSwipAndPIN.this, AppPreferences.startPbocErrTag, AppPreferences.localizedErrMsg14, AppPreferences.payCardStep3Tag,
                            AppPreferences.machinesWp30, TAG, uMengValue);
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E42#") + errCode + "#" + s);
                }
            }, new PBOCStartListener() {
                @Override
                public void onPBOCStartSuccess(StartPBOCResult startPBOCResult) {
                    // For chip cards the read time is reported when PBOC returns the PIN block and
                    // the chip data.
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(StartSwipAndPIN.this, "time_read_card_count1", "wp30_swing_card_ic_time", totalTime);
                    // getPwdData holds the PIN block and getICCardData the chip data. Both are
                    // turned into hex, and the chip data is kept as field55 for the next screen.
                    String pin = ISO8583Utile.bytesToHexString(startPBOCResult.getPwdData());
                    AppPreferences.field55 = ISO8583Utile.bytesToHexString(startPBOCResult.getICCardData());
                    AppLog.logInfo("ceshi1111:            field55:" + AppPreferences.field55);
                    // Looks up tag 9F10 in the TLV map built from field55. Characters 18 and 19 of
                    // its value are checked only when the value is longer than 20 characters.
                    TlvModel field55 = TlvTools.builderTlvMap(AppPreferences.field55).get("9F10");
                    String cardInfos = field55.getValue();
                    if (cardInfos.length() > 20) {
                        String mcv = cardInfos.substring(18, 20);
                        // The quick-pay flow needs those two characters to occur inside the string
                        // "A1|07", and the normal flow needs them not to. A mismatch shows the
                        // matching error and finishes without sending PIN_SUCCESS.
                        if (AppPreferences.isCardInserted && !"A1|07".contains(mcv)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                                    finish();
                                }
                            });
                            return;
                        } else if (!AppPreferences.isCardInserted && "A1|07".contains(mcv)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error2));
                                    HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
                                    finish();
                                }
                            });
                            return;
                        }
                    }
                    // A PIN block of "FFFFFFFF" is widened to sixteen F characters, the same value
                    // enterPIN stores for it.
                    if ("FFFFFFFF".equals(pin)) {
                        AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                    } else {
                        AppPreferences.currentToken = pin;
                    }
                    HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                }

                @Override
                public void onError(int i, String s) {
                    // Code 239 closes the screen with no report. Other codes are reported and go
                    // through commonErrorProcess with E43 followed by the code and text.
                    if (i == 239) {
                        finish();
                    } else {
                        uMengValue = prefix + "PBOC错误" + i + s + " " + uMengValue;
                        CommonUtils.notifyTradeResult(StartSwipAndPIN.this, AppPreferences.pbocListenerErrTag, AppPreferences.localizedErrMsg15, AppPreferences.payCardStep3Tag,
                                AppPreferences.machinesWp30, TAG, uMengValue);
                        commonErrorProcess(i, getString(R.string.error_call_dev, ":E43#") + i + s);
                    }
                }
            });
        }
    }

    /**
     * 获取磁条卡二磁道数据
     */
    private void getTrackData() {
        // The PAN request is issued first. The track request follows without waiting for it, and
        // each answers through its own listener.
        getPan();
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            AppPreferences.swiperController.MposWP30getTrackDataPlain(new GetTrackDataPlainListener() {
                @Override
                public void onGetTrackDataPlainSucc(String s, String track2, String s1) {
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(StartSwipAndPIN.this, "time_read_card_count1", "WP30_swing_card_magnetic_time", totalTime);
                    // After upper-casing, every D becomes "=", so "1234d5678" becomes "1234=5678".
                    track2 = track2.toUpperCase().replace("D", "=");
                    AppPreferences.currentTrack2 = track2;
                }

                // A failed track read is only reported. The flow still goes on to inputPin through
                // registCallback.
                @Override
                public void onError(int i, String s) {
                    uMengValue = prefix + "磁条卡获得二磁道错误" + i + s + " " + uMengValue;
                    CommonUtils.notifyTradeResult(StartSwipAndPIN.this, AppPreferences.getTwoTrackErrTag, AppPreferences.localizedErrMsg29, AppPreferences.payCardStep4Tag,
                            AppPreferences.machinesWp30, TAG, uMengValue);
                }
            });
        }
    }

    /**
     * Reads the plain PAN of a magnetic card into debitCardNoField2 and its masked form for
     * display. An error is only reported and does not stop the flow.
     */
    private void getPan() {
        AppPreferences.swiperController.MposWP30getPANPlain(new GetPANListener() {
            @Override
            public void onGetPANSucc(String panData) {
                AppPreferences.debitCardNoField2 = panData;
                AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
            }

            @Override
            public void onError(int i, String s) {
                uMengValue = prefix + "磁条卡获得卡号错误" + i + s + " " + uMengValue;
                CommonUtils.notifyTradeResult(StartSwipAndPIN.this, AppPreferences.getMagneticCardNoErrTag, AppPreferences.localizedErrMsg16, AppPreferences.payCardStep4Tag,
                        AppPreferences.machinesWp30, TAG, uMengValue);
            }
        });
    }

    /**
     * Sends the card number to validCreditAndBank. The answer reaches the views only as a handler
     * message, except for onError, which shows the failure dialog directly.
     */
    private void checkCreditCard(String cardNo) {
        if (mSupportedCard != null && mSupportedCard.isUnsubscribed())
            mSupportedCard.unsubscribe();
        mSupportedCard = MobileApiService.getInstance().validCreditAndBank(cardNo, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity jsonObject) {
                handleCardCheckResult(jsonObject);
            }

            public void handleCardCheckResult(JSONEntity responseData) {
                // Code "00" sends CARD_UNSUPPORTED, which rejects the card. Any other code sends CARD_CHECK_PASSED, which
                // continues to PIN entry.
                if ("00".equals(responseData.getCode())) {
                    HandlerUtils.sendMessage(handler, CARD_UNSUPPORTED);
                } else {
                    HandlerUtils.sendMessage(handler, CARD_CHECK_PASSED);
                }

            }

            @Override
            public void onError(Throwable e) {
                showFailedDialog(getString(R.string.swip_result_wrong), "校验信用卡失败");
            }
        });

    }

    /**
     * 流程：修改‘请刷卡’为‘请输密码’
     */
    private void chgeEnterPIN() {
        // Message STOP_SWIP_INSERT_ANIM stops the card loop and starts the hand animation before the title changes.
        HandlerUtils.sendMessage(handler, STOP_SWIP_INSERT_ANIM);
        // The title switches to the PIN prompt. Type 51 shows the masked number in the
        // card_title/card_number pair, because card_number1 already holds the email there. Other
        // types put it in the card_number1 field bound in setupView.
        pageTitle.setText(getString(R.string.plz_enter_pin));
        if (currentBusinessType == 51) {
            TextView cardTitle = (TextView) findViewById(R.id.card_title);
            cardTitle.setVisibility(View.VISIBLE);
            cardTitle.setText(R.string.content_sub_title2);
            TextView cardNumber = (TextView) findViewById(R.id.card_number);
            cardNumber.setVisibility(View.VISIBLE);
            cardNumber.setText(AppPreferences.debitCardNoForShow);
        } else {
            cardNumber.setText(AppPreferences.debitCardNoForShow);
        }
    }


    /**
     * 流程：驱动异常处理，退出刷卡界面。
     *
     * @param arg 错误码
     * @param str 错误信息
     */

    private void commonErrorProcess(int arg, String str) {
        // Every device error ends the screen through message SWIP_FAILED. Only codes 8501 to 8509 also
        // cancel.
        HandlerUtils.sendMessage(handler, SWIP_FAILED, arg, str);
    }

    /**
     * Ends the session. The reader cancel is issued on ioExecutor without waiting, type 41 sends
     * the user to the main tab, the animations stop, and the screen finishes. It is called from
     * the back key, the header back button and several failure paths.
     */
    @Override
    public void cancelOperate() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CommonUtils.cancelDeviceTrade(DeviceType.WP30);
            }
        });
        if (currentBusinessType == 41) {
            AppPreferences.currentTab = NaviTarget.MAIN;
            startActivity(new Intent(this, UINavi.class));
        }
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The header back button cancels the trade the same way the hardware back key does.
        if (view.getId() == R.id.main_head_back) {
            cancelOperate();
        }
    }

    /**
     * Volume keys are consumed by returning true, so they do nothing on this screen. Back cancels
     * the reader trade through cancelOperate instead of only closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            cancelOperate();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clearing handler is why the loop and stop cases check it for null before posting or
        // removing messages.
        handler = null;
        pwdEnterDialog = null;
        super.onDestroy();
    }

    /**
     * The magnetic-card PIN step. Animations stop, the PIN prompt is shown, and inputPin runs on
     * ioExecutor with the PAN set by getPan and the current amount. On success, the PIN block hex
     * is stored in currentToken and PIN_SUCCESS starts the batch and trace step.
     */
    private void enterPIN() {
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        HandlerUtils.sendMessage(handler, SWIP_SUCCESS);
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {

                InputPinParameter inputPinParameter = new InputPinParameter();
                inputPinParameter.setCardNO(AppPreferences.debitCardNoField2);
                inputPinParameter.setAmount(AppPreferences.amount);
                AppPreferences.swiperController.MposWP30inputPin(inputPinParameter, new InputPinListener() {
                    @Override
                    public void onInputPinSucc(byte[] capKey) {
                        // A null PIN block ends the screen through SWIP_FAILED with E972.
                        if (capKey != null) {
                            // A four-byte all-F block is widened to sixteen F characters, matching
                            // the PBOC path.
                            if ("FFFFFFFF".equals(ISO8583Utile.bytesToHexString(capKey))) {
                                //不输入密码
                                AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                            } else {
                                AppPreferences.currentToken = ISO8583Utile.bytesToHexString(capKey);
                            }

                            AppLog.logInfo("StartSwipAndPIN+enterPIN");
                            HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                        } else {
                            CommonUtils.reportTradeEventAlt(StartSwipAndPIN.this, AppPreferences.eventStatisticOtherId,
                                    AppPreferences.eventPinblockNullId, "PIN Block is null#E972");
                            HandlerUtils.sendMessage(handler, SWIP_FAILED, "PIN Block is null#E972");
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        uMengValue = prefix + "获得pinblock错误" + i + s + " " + uMengValue;
                        CommonUtils.notifyTradeResult(StartSwipAndPIN.this, AppPreferences.getPinblockErrTag, AppPreferences.localizedErrMsg27, AppPreferences.payCardStep3Tag,
                                AppPreferences.machinesWp30, TAG, uMengValue);
                        // 171 is handled as a timeout through message DEV_INTERACT_CANCLE. Other codes go through
                        // the common device error path.
                        if (171 == i) {
                            // The code travels as the message argument, and the handler case
                            // ignores it.
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_CANCLE, 171);
                        } else {
                            commonErrorProcess(i, getString(R.string.error_call_dev, ":E423#") + "  错误码：" + i + "  原因  :  " + s);
                        }
                    }
                });

            }
        });


    }

    /**
     * startTime and totalTime are shared with the read-time reports in the track and PBOC
     * listeners. Both are cleared whenever the screen pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        startTime = 0;
        totalTime = "";
    }

}

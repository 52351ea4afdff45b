/*
 * Runs one card-reader session on a screen. It waits for a card, reads the card number and track
 * data, gets a PIN, reads the batch and trace numbers kept on the reader and writes the trace
 * number back bumped by one, then opens the next screen for the business type. Reader calls run on
 * AppPreferences.ioExecutor or in reader callbacks, and each step posts a message to the handler,
 * which does the view work and starts the next step. Steps hand data to each other, and to later
 * screens, through static AppPreferences fields such as cardType, currentTrack2,
 * debitCardNoField2, currentToken, batchNo and systemTrackingNumber. Magnetic cards get their PIN
 * from enterPIN, while IC and MAGNETIC_IC_RF_CARD reads get it from the reader's PBOC start
 * result. The businessType extra picks labels, reader titles, the transaction type byte and the
 * follow-on screen, and a flag extra equal to "12345" turns the session into a card-number read
 * that closes once the number is stored.
 */
package com.ng8.mobile.ui.K205;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.dorvovan.lflib.callback.EMVProcessListener;
import com.dorvovan.lflib.callback.GetPANListener;
import com.dorvovan.lflib.callback.GetTrackDataPlainListener;
import com.dorvovan.lflib.callback.GetUserDataListener;
import com.dorvovan.lflib.callback.InputPinListener;
import com.dorvovan.lflib.callback.PBOCStartListener;
import com.dorvovan.lflib.callback.SetUserDataListener;
import com.dorvovan.lflib.callback.WaitingCardListener;
import com.zallalin.entity.InputPinParameter;
import com.dorvovan.lflib.entity.MPosEMVProcessResult;
import com.dorvovan.lflib.entity.StartPBOCParam;
import com.dorvovan.lflib.entity.StartPBOCResult;
import com.dorvovan.lflib.entity.WaitCardType;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.OldBaseTrans;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvTools;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;

/**
 * Uses inherited fields (the handler message codes, TAG, prefix, uMengValue, startTime, totalTime,
 * currentBusinessType and the card and hand views) and showFailedDialog. Clicks are handled only
 * for the header back view.
 */
public class DorvoVanSwipAndPIN extends OldBaseTrans implements View.OnClickListener {
    /**
     * Holds the latest card-support request from checkCreditCard. It is unsubscribed before a new
     * request starts, so an older response cannot post a second message.
     */
    private Subscription mSupportedCard;
    /**
     * Read from the isFromVip extra in onCreate and forwarded unchanged to DorvoVanCCPBTrading for
     * business type 51.
     */
    private boolean isFromVip = false;
    /**
     * Built with no Looper, so it is bound to the thread that creates the activity, the UI thread,
     * and all view changes and screen switches happen here. Each message first hides the loading
     * dialog. onDestroy clears the queue and sets this field to null, which is why the chained
     * cases check it before posting again.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CommonUtils.hideLoadingDialog();
            switch (msg.what) {
                // PIN_FAILED, SWIP_FAILED and DEV_INTERACT_ERR all end in the same retry dialog,
                // with an empty second line.
                case PIN_FAILED:
                    DorvoVanSwipAndPIN.this.showFailedDialog(DorvoVanSwipAndPIN.this.getString(R.string.trans_error_again_tips), "");
                    return;
                case SWIP_FAILED:
                case DEV_INTERACT_ERR:
                    DorvoVanSwipAndPIN.this.showFailedDialog(DorvoVanSwipAndPIN.this.getString(R.string.trans_error_again_tips), "");
                    return;
                // enterPIN itself posts SWIP_SUCCESS, so the screen switches to PIN entry as soon
                // as the reader is asked for the PIN.
                case CARD_CHECK_PASSED:
                    DorvoVanSwipAndPIN.this.enterPIN();
                    return;
                // Posted by checkCreditCard. cancelOperate finishes the screen, and for types 21
                // and 41 it first opens UIConsume or UINavi. The ccpb hint notice is shown after
                // that.
                case CARD_UNSUPPORTED:
                    DorvoVanSwipAndPIN.this.cancelOperate();
                    CommonUtils.showNotify(DorvoVanSwipAndPIN.this, DorvoVanSwipAndPIN.this.getString(R.string.ccpb_error_hint));
                    return;
                // Message STOP_SWIP_INSERT_ANIM moves from the card animations to the PIN animation. It removes the
                // pending START_SWIP/START_INSERT alternation so the ping-pong does not restart.
                case STOP_SWIP_INSERT_ANIM:
                    if (DorvoVanSwipAndPIN.this.handler != null) {
                        DorvoVanSwipAndPIN.this.handler.removeMessages(START_SWIP);
                        DorvoVanSwipAndPIN.this.handler.removeMessages(START_INSERT);
                    }
                    DorvoVanSwipAndPIN.this.icCard.clearAnimation();
                    DorvoVanSwipAndPIN.this.magneticCard.clearAnimation();
                    DorvoVanSwipAndPIN.this.changeToPWDAnim();
                    return;
                // Posted by enterPIN and by the chip EMV success callback. chgeEnterPIN changes
                // the title and shows the masked card number.
                case SWIP_SUCCESS:
                    DorvoVanSwipAndPIN.this.chgeEnterPIN();
                    return;
                // Starts readBatchNoSysNo. That step leads through updateSysNoToPOS to
                // STRAT_TRADE_BUSINESS, so no follow-on screen opens until the reader's user data
                // has been read and written.
                case PIN_SUCCESS:
                    DorvoVanSwipAndPIN.this.readBatchNoSysNo();
                    return;
                // The only failure case that fills the dialog's second line, with the cancel tip.
                case DEV_INTERACT_CANCLE:
                    DorvoVanSwipAndPIN.this.showFailedDialog(DorvoVanSwipAndPIN.this.getString(R.string.trans_error_again_tips), DorvoVanSwipAndPIN.this.getString(R.string.error_cancel_trade_tips));
                    return;
                // Closes the screen directly rather than through cancelOperate, so no other screen
                // is started and no cancel notice is shown.
                case DEV_WAIT_TIMEOUT:
                    CommonUtils.showNotify(DorvoVanSwipAndPIN.this.getString(R.string.wait_time_out));
                    DorvoVanSwipAndPIN.this.finish();
                    return;
                // Message STOP_ALL_ANIM clears every queued message and stops all three animations. It is
                // sent just before the screen finishes.
                case STOP_ALL_ANIM:
                    if (DorvoVanSwipAndPIN.this.handler != null) {
                        DorvoVanSwipAndPIN.this.handler.removeCallbacksAndMessages(null);
                    }
                    DorvoVanSwipAndPIN.this.icCard.clearAnimation();
                    DorvoVanSwipAndPIN.this.magneticCard.clearAnimation();
                    DorvoVanSwipAndPIN.this.hand.clearAnimation();
                    return;
                // The last step of a normal session, posted only after the trace number is written
                // back to the reader.
                case STRAT_TRADE_BUSINESS:
                    DorvoVanSwipAndPIN.this.nextBusiness();
                    return;
                // START_SWIP and START_INSERT alternate the swipe and insert animations
                case START_SWIP:
                    DorvoVanSwipAndPIN.this.startSwip(0);
                    if (DorvoVanSwipAndPIN.this.handler != null) {
                        DorvoVanSwipAndPIN.this.handler.removeMessages(START_INSERT);
                        DorvoVanSwipAndPIN.this.handler.sendEmptyMessageDelayed(START_INSERT, 2000L);
                        return;
                    }
                    return;
                case START_INSERT:
                    // startINPUT repeats forever, but the START_SWIP queued here clears it in
                    // startSwip after 2000 ms, so it also shows for about one pass.
                    DorvoVanSwipAndPIN.this.startINPUT();
                    if (DorvoVanSwipAndPIN.this.handler != null) {
                        DorvoVanSwipAndPIN.this.handler.removeMessages(START_SWIP);
                        DorvoVanSwipAndPIN.this.handler.sendEmptyMessageDelayed(START_SWIP, 2000L);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Every error path below passes TAG to notifyTradeResult and puts prefix at the front of the
     * text it adds to uMengValue.
     */
    @Override
    public void initParameters() {
        this.TAG = "swing_err_ty";
        this.prefix = "ty";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON keeps the screen on while the customer handles the card.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setupView must run before the business-type checks below, because it is where
        // currentBusinessType is read from the businessType extra.
        setContentView(R.layout.ldswipcard_layout);
        setupView();
        Intent intent = getIntent();
        this.isFromVip = intent.getBooleanExtra("isFromVip", false);
        TextView tips1 = (TextView) findViewById(R.id.tips1);
        TextView tips2 = (TextView) findViewById(R.id.tips2);
        TextView tips3 = (TextView) findViewById(R.id.tips3);
        View tips4 = findViewById(R.id.tips4);
        ImageView ivSwipeAnim = (ImageView) findViewById(R.id.iv_swipe_anim);
        View rlNormalPay = findViewById(R.id.rl_normal_pay);
        View rlQuickPay = findViewById(R.id.rl_quick_pay);
        // AppPreferences.isCardInserted picks the quick-pay layout, with its frame animation and
        // three tips, or the normal layout. The same flag later decides whether a magnetic card is
        // refused and how the 9F10 byte from a chip read is checked.
        if (AppPreferences.isCardInserted) {
            rlQuickPay.setVisibility(View.VISIBLE);
            rlNormalPay.setVisibility(View.GONE);
            ivSwipeAnim.setBackgroundResource(R.drawable.animation_swipe);
            ((AnimationDrawable) ivSwipeAnim.getBackground()).start();
            tips4.setVisibility(View.GONE);
            tips1.setText(R.string.tips1);
            tips2.setText(R.string.tips2);
            tips3.setText(R.string.tips3);
        } else {
            rlQuickPay.setVisibility(View.GONE);
            rlNormalPay.setVisibility(View.VISIBLE);
        }
        CommonUtils.reportStatus((Context) this, "load_trade_swip_card");
        // Type 61 and the flag path alternate the swipe and insert animations through the handler.
        // Type 51, for which onWaitingCardSucc refuses magnetic cards, shows only the insert
        // animation. Every other type loops the swipe animation, -1 being Animation.INFINITE. The
        // flag check comes after the type 61 check but before the type 51 check, so the flag wins
        // for type 51.
        if (61 == this.currentBusinessType) {
            HandlerUtils.sendMessage(this.handler, START_SWIP);
        } else if ("12345".equals(getIntent().getStringExtra("flag"))) {
            HandlerUtils.sendMessage(this.handler, START_SWIP);
        } else if (51 == this.currentBusinessType) {
            startINPUT();
        } else {
            startSwip(-1);
        }
        // Cleared so a value from an earlier card is not carried into this session. In this class
        // only the EMV success callback in registCallback sets it again.
        AppPreferences.validity = null;
        // The card wait runs on ioExecutor. A synchronous failure there is reported as E38 through
        // message DEV_INTERACT_ERR.
        startBusiness();
    }

    /**
     * Reads the business type and the forwarded extras, binds the views that the animations and
     * the PIN step use, and fills the title and amount rows for types 21, 31, 41, 51 and 61. Any
     * other value keeps the layout's default labels.
     */
    @SuppressLint({"NewApi"})
    private void setupView() {
        this.showImg = (ImageView) findViewById(R.id.pos_icon);
        this.mTvSwipHint = (TextView) findViewById(R.id.tv_swip_hint);
        Intent intent = getIntent();
        // A missing extra gives 21, which is also the type that opens DorvoVanTrading in
        // nextBusiness.
        this.currentBusinessType = intent.getIntExtra("businessType", 21);
        AppLog.logVerbose("current---" + AppPreferences.getCurrentDeviceType());
        this.showImg.setBackgroundResource(R.drawable.k205_face);
        this.magneticCard = (ImageView) findViewById(R.id.magnetic_card_img);
        this.icCard = (ImageView) findViewById(R.id.ic_card_img);
        this.hand = (ImageView) findViewById(R.id.hand);
        this.pageTitle = (TextView) findViewById(R.id.main_head_title);
        this.pageTitle.setText(getString(R.string.plz_swipe));
        TextView tvSmall = (TextView) findViewById(R.id.small_label);
        tvSmall.setVisibility(View.VISIBLE);
        TextView mAmountTitle = (TextView) findViewById(R.id.amount_title);
        this.cardNumber = (TextView) findViewById(R.id.card_number1);
        View leftBack = findViewById(R.id.main_head_back);
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(this);
        // infoForUpload and cardInfoBean are used only by nextBusiness for type 51, which forwards
        // each one only when it is not null.
        this.infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        AppLog.logInfo("infoForUpload------" + this.infoForUpload);
        this.cardInfoBean = (CreditCardListInfo.CardInfoBean) intent.getSerializableExtra("creditBean");
        // Cleared so chgeEnterPIN never shows a number from an earlier session. getPan or the EMV
        // callback fill it again.
        AppPreferences.debitCardNoForShow = "";
        if (31 == this.currentBusinessType) {
            tvSmall.setText(getString(R.string.repeal_));
            mAmountTitle.setText(getString(R.string.repeal_amount));
            ((TextView) findViewById(R.id.amount_value)).setText(AppPreferences.amountForShow);
        } else if (21 == this.currentBusinessType) {
            tvSmall.setText(getString(R.string.consume_));
            mAmountTitle.setText(getString(R.string.consume_amount));
            ((TextView) findViewById(R.id.amount_value)).setText(AppPreferences.amountForShow);
        } else if (41 == this.currentBusinessType) {
            tvSmall.setText(getString(R.string.balance_));
            mAmountTitle.setVisibility(View.INVISIBLE);
            mAmountTitle.setVisibility(View.GONE);
            findViewById(R.id.amount_value).setVisibility(View.GONE);
        } else if (51 == this.currentBusinessType) {
            tvSmall.setText(getString(R.string.tool_function_sub_title1));
            this.mTvSwipHint.setText(Html.fromHtml(getString(R.string.credit_card_swip_hint)));
            this.mTvSwipHint.setVisibility(View.VISIBLE);
            findViewById(R.id.tip).setVisibility(View.GONE);
            findViewById(R.id.help_layout_11).setVisibility(View.GONE);
            // With the flag, the amount block is hidden. Without it, the card row shows
            // AppPreferences.currentEmail, which the flag path of getPanAndTrack2 fills with a
            // masked card number, and the second amount row shows currentTerminalId.
            if ("12345".equals(getIntent().getStringExtra("flag"))) {
                findViewById(R.id.amount_layout).setVisibility(View.GONE);
                this.pageTitle.setText(getString(R.string.tool_function_sub_title2));
            } else {
                this.pageTitle.setText(getString(R.string.tool_function_sub_title3));
                ((TextView) findViewById(R.id.card_title1)).setText(R.string.content_sub_title1);
                this.cardNumber.setText(AppPreferences.currentEmail);
                ((TextView) findViewById(R.id.amount_title)).setText(getString(R.string.ccpb_edit_text_tips_1));
                ((TextView) findViewById(R.id.amount_value)).setText(AppPreferences.amountForShow);
                findViewById(R.id.ccpb_amount_title).setVisibility(View.VISIBLE);
                TextView ccpbAmount = (TextView) findViewById(R.id.ccpb_amount_value);
                ccpbAmount.setVisibility(View.VISIBLE);
                ccpbAmount.setText(AppPreferences.currentTerminalId);
            }
        } else if (61 == this.currentBusinessType) {
            tvSmall.setText(getString(R.string.tool_cz_title));
            findViewById(R.id.tip).setVisibility(View.GONE);
            findViewById(R.id.help_layout_11).setVisibility(View.GONE);
            mAmountTitle.setText(getString(R.string.phoneno_title));
            ((TextView) findViewById(R.id.amount_value)).setText(AppPreferences.phonenumber);
            ((TextView) findViewById(R.id.card_title1)).setText(R.string.cz_amount_title);
            ((TextView) findViewById(R.id.card_number1)).setText(AppPreferences.rcgAmountForShow);
            TextView cardTitle = (TextView) findViewById(R.id.card_title);
            cardTitle.setVisibility(View.VISIBLE);
            cardTitle.setText(R.string.acturl_amount_title);
            TextView cardNo = (TextView) findViewById(R.id.card_number);
            cardNo.setVisibility(View.VISIBLE);
            cardNo.setText(AppPreferences.amountForShow);
        }
    }

    /**
     * Hides the chip card and slides the magnetic card from 0.9 of its own width to the left of
     * its place to one width to the right, over 2000 ms. times is the repeat count: 0 plays once
     * and -1 repeats until clearAnimation. The hand view is hidden here, and changeToPWDAnim shows
     * it again.
     */
    private void startSwip(int times) {
        this.icCard.clearAnimation();
        this.icCard.setVisibility(View.INVISIBLE);
        this.magneticCard.setVisibility(View.VISIBLE);
        TranslateAnimation aRotate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.9f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        aRotate.setDuration(2000L);
        aRotate.setRepeatCount(times);
        aRotate.setRepeatMode(Animation.RESTART);
        this.magneticCard.startAnimation(aRotate);
        this.hand.setVisibility(View.GONE);
    }

    /**
     * Shows the chip card and slides it from its own place toward the left over 2000 ms, repeating
     * until a clearAnimation call in startSwip, STOP_SWIP_INSERT_ANIM or STOP_ALL_ANIM. The
     * absolute x target truncates toward zero, so a width of 401 also gives -200 + 50 = -150.
     */
    private void startINPUT() {
        this.magneticCard.clearAnimation();
        this.magneticCard.setVisibility(View.INVISIBLE);
        this.icCard.setVisibility(View.VISIBLE);
        // The start x is in absolute pixels, computed as 50 minus half of getDisplayWidth
        // using integer division. For example, 400 gives -150.
        TranslateAnimation aRotate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, -AppPreferences.getDisplayWidth() / 2 + 50, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        aRotate.setDuration(2000L);
        aRotate.setRepeatCount(Animation.INFINITE);
        aRotate.setRepeatMode(Animation.RESTART);
        this.icCard.startAnimation(aRotate);
    }

    /**
     * Hides both card images and moves the hand half its width right and 0.4 of its height down
     * over 2000 ms, repeating until STOP_ALL_ANIM clears it.
     */
    private void changeToPWDAnim() {
        this.magneticCard.setVisibility(View.GONE);
        this.icCard.setVisibility(View.GONE);
        this.hand.setVisibility(View.VISIBLE);
        TranslateAnimation aRotate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.4f);
        aRotate.setDuration(2000L);
        aRotate.setRepeatCount(Animation.INFINITE);
        aRotate.setRepeatMode(Animation.RESTART);
        this.hand.startAnimation(aRotate);
    }

    /**
     * Runs ldRequestCard on ioExecutor instead of the UI thread. Only exceptions thrown while
     * starting the wait reach this catch. Errors the reader reports later arrive in the
     * WaitingCardListener.onError below.
     */
    private void startBusiness() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DorvoVanSwipAndPIN.this.ldRequestCard();
                } catch (Exception e) {
                    DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                    // The new text goes in front of the existing uMengValue. After several
                    // failures it holds all of them, most recent first, and each later error path
                    // extends it the same way.
                    dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "\u83b7\u5f97\u5361\u7c7b\u578b\u5f02\u5e38" + e.getMessage() + DorvoVanSwipAndPIN.this.uMengValue;
                    CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.getCardTypeExcTag, AppPreferences.localizedErrMsg10, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
                    HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, DEV_INTERACT_ERR, DorvoVanSwipAndPIN.this.getString(R.string.trans_error_again_parameter_tips, new Object[]{":E38"}));
                }
            }
        });
    }

    /**
     * Chooses the amount and title the reader shows, then waits for a card of any kind. The flag
     * path and type 41 overwrite AppPreferences.amount with twelve zeros, which startPBOC and
     * inputPin later receive as well. Other types keep the amount already stored there. The checks
     * run in order, so the flag wins over any business type.
     */
    private void ldRequestCard() {
        WaitCardType cardType = WaitCardType.MAGNETIC_IC_RF_CARD;
        String title = getString(R.string.consume);
        if ("12345".equals(getIntent().getStringExtra("flag"))) {
            AppPreferences.amount = "000000000000";
            title = getString(R.string.swip_card_for_cardno);
        } else if (51 == this.currentBusinessType) {
            title = getString(R.string.tool_xykhk_title);
        } else if (61 == this.currentBusinessType) {
            title = getString(R.string.tool_sjcz_title);
        } else if (31 == this.currentBusinessType) {
            title = getString(R.string.repeal_check);
        } else if (41 == this.currentBusinessType) {
            AppPreferences.amount = "000000000000";
            title = getString(R.string.yecx_title);
        }
        // Waits up to 60 seconds for any card kind. Error 180 goes to message DEV_WAIT_TIMEOUT, which shows the
        // timeout notice and closes the screen.
        AppPreferences.readCardSwiper.waitingCard(cardType, AppPreferences.amount, title, 60, new WaitingCardListener() {
            @Override
            public void onWaitingCardSucc(WaitCardType waitCardType) {
                // Marks when a card was detected. The PAN, track and PBOC callbacks turn the
                // difference into seconds for the read-time events.
                DorvoVanSwipAndPIN.this.startTime = System.currentTimeMillis();
                // A null type or name is reported as E40, and nothing is stored in cardType.
                if (waitCardType == null || waitCardType.name() == null) {
                    HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, SWIP_FAILED, DorvoVanSwipAndPIN.this.getString(R.string.trans_error_again_parameter_tips, new Object[]{":E40"}));
                    return;
                }
                // The detected card type name is stored in cardType, and the later steps
                // branch on it as a string ("MAGNETIC_CARD", "IC_CARD", "MAGNETIC_IC_RF_CARD").
                AppPreferences.cardType = waitCardType.name();
                DorvoVanSwipAndPIN.this.mCardType = waitCardType.name();
                // A magnetic card is refused for type 51. cancelOperate opens no other screen for
                // that type and just closes this one after the notice.
                if ("MAGNETIC_CARD".equals(AppPreferences.cardType) && DorvoVanSwipAndPIN.this.currentBusinessType == 51) {
                    DorvoVanSwipAndPIN.this.cancelOperate();
                    CommonUtils.showNotify(DorvoVanSwipAndPIN.this, DorvoVanSwipAndPIN.this.getString(R.string.ccpb_error_hint));
                    return;
                }
                DorvoVanSwipAndPIN.this.getPanAndTrack2();
            }

            @Override
            public void onError(int err, String msg) {
                DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "\u83b7\u53d6\u5361\u7c7b\u578b\u5931\u8d25" + err + "\u539f\u56e0:" + msg + " " + DorvoVanSwipAndPIN.this.uMengValue;
                CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.getCardTypeErrTag, AppPreferences.localizedErrMsg9, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
                switch (err) {
                    // Only 178 and 180 have their own handling. Any other code builds the E39 text
                    // from the error_call_dev string followed by the code and message, so err 5
                    // with msg "x" ends in "5#x".
                    case 178:
                        DorvoVanSwipAndPIN.this.commonErrorProcess(err, DorvoVanSwipAndPIN.this.getString(R.string.error_lower_trans));
                        return;
                    case 180:
                        HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, DEV_WAIT_TIMEOUT);
                        return;
                    default:
                        DorvoVanSwipAndPIN.this.commonErrorProcess(err, DorvoVanSwipAndPIN.this.getString(R.string.error_call_dev, new Object[]{":E39#"}) + err + "#" + msg);
                        return;
                }
            }
        });
    }

    /**
     * Reads user-data slot 0, passing 6000 as the last argument. The first six characters become
     * batchNo and characters 6 to 11 become systemTrackingNumber, so the value needs at least
     * twelve characters. For example, "000001000123" gives batchNo "000001" and
     * systemTrackingNumber "000123". A listener error is shown as E46, and an exception from the
     * call itself as E64.
     */
    private void readBatchNoSysNo() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.readCardSwiper.getUserData(0, new GetUserDataListener() {
                        @Override
                        public void onGetUserDataSucc(String userData) {
                            AppPreferences.batchNo = userData.substring(0, 6);
                            AppPreferences.systemTrackingNumber = userData.substring(6, 12);
                            DorvoVanSwipAndPIN.this.updateSysNoToPOS();
                        }

                        @Override
                        public void onError(int err, String msg) {
                            DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                            dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "\u8bfb\u53d6\u6279\u6b21\u6d41\u6c34\u9519\u8bef" + err + "\u539f\u56e0:" + msg + " " + DorvoVanSwipAndPIN.this.uMengValue;
                            CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
                            HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, DEV_INTERACT_ERR, DorvoVanSwipAndPIN.this.getString(R.string.trans_error_again_parameter_tips, new Object[]{":E46#"}));
                        }
                    }, 6000);
                } catch (Exception e) {
                    DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                    dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "\u8bfb\u53d6\u6279\u6b21\u6d41\u6c34\u9519\u8bef " + DorvoVanSwipAndPIN.this.uMengValue;
                    CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
                    HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, DEV_INTERACT_ERR, DorvoVanSwipAndPIN.this.getString(R.string.trans_error_again_parameter_tips, new Object[]{":E64"}));
                }
            }
        });
    }

    /**
     * Adds one to the trace number from readBatchNoSysNo and passes the result to padToSixDigits.
     * For example, "000123" parses to 123 and 124 is padded. A non-numeric value makes parseInt
     * throw, which the catch turns into E65, and a reader error gives E49. The bumped value stays
     * in AppPreferences.systemTrackingNumber even when the write fails.
     */
    private void updateSysNoToPOS() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.systemTrackingNumber = CommonUtils.padToSixDigits(Integer.parseInt(AppPreferences.systemTrackingNumber) + 1);
                    // Writes the bumped value back to user-data slot 1 before moving on. The next
                    // business screen is only opened after this write succeeds (message STRAT_TRADE_BUSINESS).
                    AppPreferences.readCardSwiper.setUserData(1, AppPreferences.systemTrackingNumber, new SetUserDataListener() {
                        @Override
                        public void onSetUserDataSucc() {
                            HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, STRAT_TRADE_BUSINESS);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                            dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "\u6ce8\u5165\u6279\u6b21\u6d41\u6c34\u9519\u8bef" + code + "\u539f\u56e0:" + msg + " " + DorvoVanSwipAndPIN.this.uMengValue;
                            CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
                            HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, DEV_INTERACT_ERR, DorvoVanSwipAndPIN.this.getString(R.string.trans_error_again_parameter_tips, new Object[]{":E49"}));
                        }
                    }, 6000);
                } catch (Exception e) {
                    DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                    dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "\u6ce8\u5165\u6279\u6b21\u6d41\u6c34\u5f02\u5e38" + DorvoVanSwipAndPIN.this.uMengValue;
                    CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
                    HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, DEV_INTERACT_ERR, DorvoVanSwipAndPIN.this.getString(R.string.trans_error_again_parameter_tips, new Object[]{":E65"}));
                }
            }
        });
    }

    /**
     * Type 21 opens DorvoVanTrading, 41 opens DorvoVanBalanceQuery, and 51 opens
     * DorvoVanCCPBTrading. For any other type, such as 31 or 61, no screen is started here. In
     * every case the animations are stopped and this screen finishes.
     */
    private void nextBusiness() {
        if (21 == this.currentBusinessType) {
            startActivity(new Intent(this, DorvoVanTrading.class));
        } else if (41 == this.currentBusinessType) {
            startActivity(new Intent(this, DorvoVanBalanceQuery.class));
        } else if (51 == this.currentBusinessType) {
            // The two serializable extras are added only when present, and isFromVip is forwarded
            // on every type 51 hand-off.
            Intent intent = new Intent(this, DorvoVanCCPBTrading.class);
            if (this.infoForUpload != null) {
                intent.putExtra("infoForUpload", this.infoForUpload);
            }
            if (this.cardInfoBean != null) {
                intent.putExtra("creditBean", this.cardInfoBean);
            }
            intent.putExtra("isFromVip", this.isFromVip);
            startActivity(intent);
        }
        HandlerUtils.sendMessage(this.handler, STOP_ALL_ANIM);
        finish();
    }

    /**
     * With the flag, only the plain PAN is read. The raw number goes to currentOrderNo and the
     * masked one to currentEmail, and the screen finishes with no PIN, no batch read and no
     * follow-on screen. Without the flag, magnetic cards first start the track reads, and
     * registCallback then runs for every card type.
     */
    private void getPanAndTrack2() {
        if ("12345".equals(getIntent().getStringExtra("flag"))) {
            AppPreferences.readCardSwiper.getPANPlain(new GetPANListener() {
                @Override
                public void onGetPANSucc(String pan) {
                    // Elapsed seconds are the milliseconds since detection divided by 1000.0, so
                    // 1534 ms gives 1.534 before CommonUtils.twoDecimalFormat formats it.
                    DorvoVanSwipAndPIN.this.totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - DorvoVanSwipAndPIN.this.startTime) / 1000.0d);
                    CommonUtils.reportTradeEvent(DorvoVanSwipAndPIN.this, "time_read_card_count1", "K205_swing_card_magnetic_time", DorvoVanSwipAndPIN.this.totalTime);
                    AppPreferences.currentOrderNo = pan;
                    AppPreferences.currentEmail = CommonUtils.maskCardNumberShort(AppPreferences.currentOrderNo);
                    AppLog.logInfo("卡号===========" + AppPreferences.currentEmail);
                    DorvoVanSwipAndPIN.this.finish();
                }

                @Override
                public void onError(int code, String msg) {
                    DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                    dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "\u83b7\u5f97\u78c1\u6761\u5361\u5361\u53f7\u9519\u8bef" + code + msg + " " + DorvoVanSwipAndPIN.this.uMengValue;
                    CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.getMagneticCardNoErrTag, AppPreferences.localizedErrMsg16, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
                    DorvoVanSwipAndPIN.this.commonErrorProcess(code, DorvoVanSwipAndPIN.this.getString(R.string.error_call_dev, new Object[]{":E421#"}) + code + "#" + msg);
                }
            });
        } else {
            if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
                // With isCardInserted set, a magnetic card is refused. The notice and finish run
                // through runOnUiThread because this code runs inside a reader callback.
                if (AppPreferences.isCardInserted) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showNotify(DorvoVanSwipAndPIN.this.getBaseContext(), DorvoVanSwipAndPIN.this.getString(R.string.cloud_error1));
                            HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, STOP_ALL_ANIM);
                            DorvoVanSwipAndPIN.this.finish();
                        }
                    });
                    return;
                }
                // The success event is reported whether or not the listeners in getTrackData later
                // report an error, since those listeners only log.
                getTrackData();
                CommonUtils.reportTradeEvent(this, "success_rate", "read_suc", "磁条卡");
            }
            registCallback();
        }
    }

    /**
     * A magnetic card goes to enterPIN. IC_CARD and MAGNETIC_IC_RF_CARD start the reader's PBOC
     * flow with two listeners, and any other type name does nothing. For chip reads the PIN comes
     * back in the PBOC start result, so enterPIN is not used.
     */
    @SuppressLint({"SimpleDateFormat"})
    private void registCallback() {
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            enterPIN();
        } else if ("IC_CARD".equals(AppPreferences.cardType) || "MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)) {
            StartPBOCParam param = new StartPBOCParam();
            param.setAuthorizedAmount(AppPreferences.amount);
            // Only MAGNETIC_IC_RF_CARD sets forbidContactCard. Contactless and magic cards are
            // never forbidden, the transaction is forced online, and the other amount is twelve
            // zeros.
            if ("MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)) {
                param.setForbidContactCard(true);
            } else {
                param.setForbidContactCard(false);
            }
            param.setForbidContactlessCard(false);
            param.setForbidMagicCard(false);
            param.setForceOnline(true);
            param.setOtherAmount("000000000000");
            // The twelve-character yyMMddHHmmss string is split into its first six characters for
            // the date (yyMMdd) and its last six for the time (HHmmss).
            String date = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
            param.setDate(date.substring(0, 6));
            param.setTime(date.substring(6, 12));
            // Type 31 sends 32 (0x20), type 41 sends 48 (0x30), and every other type sends 0.
            if (this.currentBusinessType == 31) {
                param.setTransactionType((byte) 32);
            } else if (this.currentBusinessType == 41) {
                param.setTransactionType((byte) 48);
            } else {
                param.setTransactionType((byte) 0);
            }
            AppPreferences.readCardSwiper.startPBOC(param, new EMVProcessListener() {
                @Override
                public void onEMVProcessSucc(MPosEMVProcessResult result) {
                    CommonUtils.reportTradeEvent(DorvoVanSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                    // Every D becomes "=", and everything from the first F on is dropped. For
                    // example, "1234d2512101f" becomes "1234=2512101", so validity is "2512" (the
                    // four characters after "=") and debitCardNoField2 is "1234".
                    String track2 = result.getTrack2().toUpperCase().replace("D", "=");
                    if (track2.indexOf("F") != -1) {
                        track2 = track2.substring(0, track2.indexOf("F"));
                    }
                    AppPreferences.currentTrack2 = track2;
                    int index = track2.indexOf("=");
                    AppPreferences.validity = track2.substring(index + 1, index + 5);
                    // currentSignImage holds the PAN serial returned by the EMV result.
                    AppPreferences.currentSignImage = result.getPanSerial();
                    AppPreferences.debitCardNoField2 = track2.substring(0, track2.indexOf("="));
                    AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                    HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, SWIP_SUCCESS);
                }

                @Override
                public void onError(int code, String msg) {
                    DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                    dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "开始PBOC错误" + code + msg + " " + DorvoVanSwipAndPIN.this.uMengValue;
                    CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.startPbocErrTag, AppPreferences.localizedErrMsg14, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
                    DorvoVanSwipAndPIN.this.commonErrorProcess(code, DorvoVanSwipAndPIN.this.getString(R.string.error_call_dev, new Object[]{":E42#"}) + code + "#" + msg);
                }
            }, new PBOCStartListener() {
                @Override
                public void onPBOCStartSuccess(StartPBOCResult result) {
                    DorvoVanSwipAndPIN.this.totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - DorvoVanSwipAndPIN.this.startTime) / 1000.0d);
                    CommonUtils.reportTradeEvent(DorvoVanSwipAndPIN.this, "time_read_card_count1", "K205_swing_card_ic_time", DorvoVanSwipAndPIN.this.totalTime);
                    // The ICC data is kept as a hex string in AppPreferences.field55, then parsed
                    // as TLV to get the value of tag 9F10.
                    AppPreferences.field55 = ISO8583Utile.bytesToHexString(result.getiCCardData());
                    AppLog.logInfo("ceshi1111:            field55:" + AppPreferences.field55);
                    String issuerAppData = TlvTools.builderTlvMap(AppPreferences.field55).get("9F10").getValue();
                    // Bytes 18-20 of tag 9F10 must match the current pay mode
                    if (issuerAppData.length() > 20) {
                        // Characters 18 and 19 of the hex value are one byte. The check runs only
                        // when the value is longer than 20 characters, so a shorter 9F10 skips the
                        // mode check.
                        String modeFlag = issuerAppData.substring(18, 20);
                        // modeFlag "A1" or "07" is found in "A1|07". With isCardInserted set, any
                        // other value is refused with cloud_error1. Without it, a matching value
                        // is refused with cloud_error2. Both refusals close the screen and skip
                        // the PIN result.
                        if (AppPreferences.isCardInserted && !"A1|07".contains(modeFlag)) {
                            DorvoVanSwipAndPIN.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showNotify(DorvoVanSwipAndPIN.this.getBaseContext(), DorvoVanSwipAndPIN.this.getString(R.string.cloud_error1));
                                    DorvoVanSwipAndPIN.this.finish();
                                }
                            });
                            return;
                        } else if (!AppPreferences.isCardInserted && "A1|07".contains(modeFlag)) {
                            DorvoVanSwipAndPIN.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showNotify(DorvoVanSwipAndPIN.this.getBaseContext(), DorvoVanSwipAndPIN.this.getString(R.string.cloud_error2));
                                    DorvoVanSwipAndPIN.this.finish();
                                }
                            });
                            return;
                        }
                    }
                    // PIN data of eight F characters is widened to sixteen, the same rule enterPIN
                    // applies to its pin block.
                    if ("FFFFFFFF".equals(result.getPwdData())) {
                        AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                    } else {
                        AppPreferences.currentToken = result.getPwdData();
                    }
                    // Type 51 checks the card number with the server before the batch read. Every
                    // other type goes straight to PIN_SUCCESS.
                    if (DorvoVanSwipAndPIN.this.currentBusinessType == 51) {
                        DorvoVanSwipAndPIN.this.checkCreditCard(AppPreferences.debitCardNoField2);
                    } else {
                        HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, PIN_SUCCESS);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Codes 8005 and 12803 close the screen with no report, notice or dialog.
                    if (code == 8005 || code == 12803) {
                        DorvoVanSwipAndPIN.this.finish();
                        return;
                    }
                    DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                    dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "PBOC错误" + code + msg + " " + DorvoVanSwipAndPIN.this.uMengValue;
                    CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.pbocListenerErrTag, AppPreferences.localizedErrMsg15, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
                    // The E43 text carries only msg. The code still goes to commonErrorProcess as
                    // its first argument.
                    DorvoVanSwipAndPIN.this.commonErrorProcess(code, DorvoVanSwipAndPIN.this.getString(R.string.error_call_dev, new Object[]{":E43#"}) + msg);
                }
            });
        }
    }

    /**
     * Calls getPan, then for a magnetic card reads the plain tracks and keeps track 2, cleaned the
     * same way as in the chip path but without setting validity. Errors from either read are only
     * reported through notifyTradeResult and post no handler message, so getPanAndTrack2 still
     * goes on to registCallback.
     */
    private void getTrackData() {
        getPan();
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            AppPreferences.readCardSwiper.getTrackDataPlain(new GetTrackDataPlainListener() {
                @Override
                public void GetTrackDataPlainListener(String track1, String track2Data, String track3) {
                    DorvoVanSwipAndPIN.this.totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - DorvoVanSwipAndPIN.this.startTime) / 1000.0d);
                    CommonUtils.reportTradeEvent(DorvoVanSwipAndPIN.this, "time_read_card_count1", "K205_swing_card_magnetic_time", DorvoVanSwipAndPIN.this.totalTime);
                    String track2 = track2Data.toUpperCase().replace("D", "=");
                    if (track2.indexOf("F") != -1) {
                        track2 = track2.substring(0, track2.indexOf("F"));
                    }
                    AppPreferences.currentTrack2 = track2;
                }

                @Override
                public void onError(int code, String msg) {
                    DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                    dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "磁条卡获得二磁道错误" + code + msg + " " + DorvoVanSwipAndPIN.this.uMengValue;
                    CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.getTwoTrackErrTag, AppPreferences.localizedErrMsg29, AppPreferences.payCardStep4Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
                }
            });
        }
    }

    /**
     * The raw number is what enterPIN passes to the reader. The masked form is what chgeEnterPIN
     * shows.
     */
    private void getPan() {
        AppPreferences.readCardSwiper.getPANPlain(new GetPANListener() {
            @Override
            public void onGetPANSucc(String pan) {
                AppPreferences.debitCardNoField2 = pan;
                AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
            }

            @Override
            public void onError(int code, String msg) {
                DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "磁条卡获得卡号错误" + code + msg + " " + DorvoVanSwipAndPIN.this.uMengValue;
                CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.getMagneticCardNoErrTag, AppPreferences.localizedErrMsg16, AppPreferences.payCardStep4Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
            }
        });
    }

    /**
     * STOP_SWIP_INSERT_ANIM swaps the card animations for the hand animation. The masked number
     * goes to the card_number row for type 51 and to the ext_data row for type 61, whose card rows
     * already hold recharge amounts. Every other type uses cardNumber.
     */
    private void chgeEnterPIN() {
        CommonUtils.reportStatus((Context) this, "load_trade_input_password");
        HandlerUtils.sendMessage(this.handler, STOP_SWIP_INSERT_ANIM);
        this.pageTitle.setText(getString(R.string.plz_enter_pin));
        if (51 == this.currentBusinessType) {
            TextView cardTitle = (TextView) findViewById(R.id.card_title);
            cardTitle.setVisibility(View.VISIBLE);
            cardTitle.setText(R.string.content_sub_title2);
            TextView cardNo = (TextView) findViewById(R.id.card_number);
            cardNo.setVisibility(View.VISIBLE);
            cardNo.setText(AppPreferences.debitCardNoForShow);
        } else if (61 == this.currentBusinessType) {
            TextView extTitle = (TextView) findViewById(R.id.ext_data_title);
            extTitle.setVisibility(View.VISIBLE);
            extTitle.setText(R.string.sjcz_bankcardno_title);
            TextView extNo = (TextView) findViewById(R.id.ext_data);
            extNo.setVisibility(View.VISIBLE);
            extNo.setText(AppPreferences.debitCardNoForShow);
        } else {
            this.cardNumber.setText(AppPreferences.debitCardNoForShow);
        }
    }

    /**
     * Reached from the header back button, the back key, a magnetic card for type 51 and
     * CARD_UNSUPPORTED. Type 21 returns to UIConsume, type 41 opens UINavi on the MAIN tab, and
     * other types open no screen. Every path then stops the animations and finishes.
     */
    @Override
    public void cancelOperate() {
        CommonUtils.showNotify(this, getString(R.string.user_cancle));
        if (this.currentBusinessType == 21) {
            startActivity(new Intent(this, UIConsume.class));
        } else if (this.currentBusinessType == 41) {
            AppPreferences.currentTab = NaviTarget.MAIN;
            startActivity(new Intent(this, UINavi.class));
        } else if (this.currentBusinessType != 51) {
            int i = this.currentBusinessType;
        }
        HandlerUtils.sendMessage(this.handler, STOP_ALL_ANIM);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_head_back:
                cancelOperate();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys are swallowed. Back cancels the
        // transaction the same way the header back button does.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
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
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
        this.pwdEnterDialog = null;
        AppPreferences.readCardSwiper.cancleTrade();
        super.onDestroy();
    }

    private void commonErrorProcess(int code, String msg) {
        // Every failure routed here ends in message SWIP_FAILED, the retry dialog. The code is carried in
        // arg1 and the text in obj.
        HandlerUtils.sendMessage(this.handler, SWIP_FAILED, code, msg);
    }

    /**
     * Sends the card number derived from track 2 to MobileApiService.isSupportedCard. A network
     * failure shows the failed dialog directly from onError rather than through the handler.
     */
    private void checkCreditCard(String cardNo) {
        if (this.mSupportedCard != null && !this.mSupportedCard.isUnsubscribed()) {
            this.mSupportedCard.unsubscribe();
        }
        this.mSupportedCard = MobileApiService.getInstance().isSupportedCard(cardNo, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity json) {
                checkCardResult(json);
            }

            public void checkCardResult(JSONEntity entity) {
                // A response code of "00" is handled by CARD_UNSUPPORTED, which cancels with the ccpb
                // hint. Any other code continues to the batch read through message PIN_SUCCESS.
                if ("00".equals(entity.getCode())) {
                    HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, CARD_UNSUPPORTED);
                } else {
                    HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, PIN_SUCCESS);
                }
            }

            @Override
            public void onError(Throwable e) {
                DorvoVanSwipAndPIN.this.showFailedDialog(DorvoVanSwipAndPIN.this.getString(R.string.swip_result_wrong), "校验信用卡失败");
            }
        });
    }

    /**
     * The reader gets the current amount, the raw card number stored by getPan and a timeout of
     * 60.
     */
    private void enterPIN() {
        // Message SWIP_SUCCESS switches the screen to PIN entry, and through STOP_SWIP_INSERT_ANIM it stops the card
        // animations, while the reader is asked for the PIN off the UI thread.
        HandlerUtils.sendMessage(this.handler, SWIP_SUCCESS);
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputPinParameter param = new InputPinParameter();
                param.setAmount(AppPreferences.amount);
                param.setCardNO(AppPreferences.debitCardNoField2);
                param.setTimeout(60L);
                AppPreferences.readCardSwiper.inputPin(param, new InputPinListener() {
                    @Override
                    public void onInputPinSucc(byte[] pinBlock) {
                        // A null pin block is reported as E972 and never reaches message PIN_SUCCESS.
                        if (pinBlock != null) {
                            // A pin block whose hex form is eight F characters is stored as
                            // sixteen F characters, and any other block is stored as its hex form.
                            if ("FFFFFFFF".equals(ISO8583Utile.bytesToHexString(pinBlock))) {
                                AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                            } else {
                                AppPreferences.currentToken = ISO8583Utile.bytesToHexString(pinBlock);
                            }
                            HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, PIN_SUCCESS);
                            return;
                        }
                        CommonUtils.reportTradeEventAlt(DorvoVanSwipAndPIN.this, AppPreferences.eventStatisticOtherId, AppPreferences.eventPinblockNullId, "PIN Block is null#E972");
                        HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, SWIP_FAILED, DorvoVanSwipAndPIN.this.getString(R.string.trans_error_again_parameter_tips, new Object[]{":E972"}));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        DorvoVanSwipAndPIN dorvoVanSwipAndPIN = DorvoVanSwipAndPIN.this;
                        dorvoVanSwipAndPIN.uMengValue = dorvoVanSwipAndPIN.prefix + "获得pinblock错误" + code + msg + " " + DorvoVanSwipAndPIN.this.uMengValue;
                        CommonUtils.notifyTradeResult(DorvoVanSwipAndPIN.this, AppPreferences.getPinblockErrTag, AppPreferences.localizedErrMsg27, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, DorvoVanSwipAndPIN.this.TAG, DorvoVanSwipAndPIN.this.uMengValue);
                        // Code 171 goes to message DEV_INTERACT_CANCLE, which shows the failure dialog with the
                        // cancel tip. Other codes show the generic E423 text.
                        if (171 == code) {
                            HandlerUtils.sendMessage(DorvoVanSwipAndPIN.this.handler, DEV_INTERACT_CANCLE, 171);
                        } else {
                            DorvoVanSwipAndPIN.this.commonErrorProcess(code, "E423#错误码：" + code + "  原因  :  " + msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        // Clears the read-time figures. startTime is set again only in onWaitingCardSucc.
        super.onPause();
        this.startTime = 0L;
        this.totalTime = "";
    }
}

/*
 * Runs the card-reading step of a card trade: it waits for a card on the connected reader, reads
 * the card number, track 2 and, for chip and contactless cards, the chip data, then gets an
 * encrypted PIN block. On IC readers the PIN comes from an on-screen dialog, and on other device
 * types the reader takes it. Once the PIN block is stored, it reads the batch and serial numbers
 * from the reader, writes back the serial plus one, and opens the next trade screen chosen by the
 * businessType extra. Reader callbacks post messages to one Handler, which drives the card and
 * hand animations, the dialogs and the next step. Results reach later screens through static
 * AppPreferences fields such as debitCardNoField2, currentTrack2, field55 and currentToken, and
 * through a copy of this page's intent.
 */
package com.ng8.mobile.ui.ic;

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

import com.itron.android.lib.Logger;
import com.dornenex.pos.CardReadMode;
import com.dornenex.pos.CardType;
import com.dornenex.pos.EmvData;
import com.dornenex.pos.EmvResult;
import com.dornenex.pos.StartPbocParams;
import com.dornenex.pos.callback.EmvCallback;
import com.dornenex.pos.callback.PanCallback;
import com.dornenex.pos.callback.PbocCallback;
import com.dornenex.pos.callback.PinCallback;
import com.dornenex.pos.callback.SetDataCallback;
import com.dornenex.pos.callback.TrackPlainCallback;
import com.dornenex.pos.callback.UserDataCallback;
import com.dornenex.pos.CardTypeCallback;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.base.OldBaseTrans;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * Activity that owns one card read, from waiting for the card to getting the PIN block.
 * currentBusinessType comes from the businessType extra. It selects the header texts, the tips
 * title sent to the reader, the PBOC transaction type, the look of the PIN dialog and the screen
 * nextBusiness opens. A flag extra equal to "12345" marks the card-number-only path. Later screens
 * read shared AppPreferences fields that this class writes in sequence, so the order of those
 * writes matters to them.
 */
public class ICSwipAndPIN extends OldBaseTrans implements View.OnClickListener {
    /**
     * Read from the isFromVip extra in onCreate, with false as the default. nextBusiness forwards
     * it explicitly only on the 51 path.
     */
    private boolean isFromVip;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // commonErrorProcess posts SWIP_FAILED for every code it neither drops nor maps to
                // cancel, so most reader errors end here. Both cases show the retry dialog titled
                // trans_error_again_tips with obj as the detail. A null obj becomes an empty
                // detail instead of failing the cast.
                case SWIP_FAILED:
                    String errMsg = msg.obj == null ? "" : (String) msg.obj;
                    showFailedDialog(getString(R.string.trans_error_again_tips), errMsg);
                    break;
                case PIN_FAILED:
                    errMsg = msg.obj == null ? "" : (String) msg.obj;
                    showFailedDialog(getString(R.string.trans_error_again_tips), errMsg);
                    break;
                // INPUT_PIN opens the in-app PIN dialog.
                case INPUT_PIN:
                    enterPIN();
                    break;
                // CARD_CHECK_PASSED comes after a credit card passes validation, and picks the PIN path by device
                // type.
                case CARD_CHECK_PASSED:
                    if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
                        enterPIN();
                    } else {
                        acM7EnterPIN();
                    }
                    break;
                // The OK button of the PIN dialog posts this message with the typed text as obj.
                // The loading dialog is hidden first, so neither the empty branch nor the reader
                // call leaves it on screen.
                case CREATE_PINBLOK:
                    CommonUtils.hideLoadingDialog(ICSwipAndPIN.this);
                    String pin = (String) msg.obj;
                    // An empty PIN skips the PIN block calculation and goes on with the fixed
                    // token; the batch and serial read and increment (PIN_SUCCESS) still follows.
                    if (TextUtils.isEmpty(pin)) {
                        AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                        HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                    } else {
                        getPinblock(pin);
                    }
                    break;
                // Senders attach details in obj, such as ":E38" or the reader error text, but this
                // case never reads obj. The dialog text is always error_cancel_trade_tips.
                // commonErrorProcess also lands here for codes 3 and 36368.
                case DEV_INTERACT_ERR:
                    showFailedDialog(getString(R.string.trans_error_again_tips), getString(R.string.error_cancel_trade_tips));
                    break;
                // STOP_SWIP_INSERT_ANIM switches from the card animations to the PIN hint. The pending START_SWIP and START_INSERT
                // loops are removed first, or they would restart the card animations.
                case STOP_SWIP_INSERT_ANIM:
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.removeMessages(START_INSERT);
                    }
                    // Only the two card images are cleared here. The hand is left alone because
                    // changeToPWDAnim starts its animation next.
                    icCard.clearAnimation();
                    magneticCard.clearAnimation();
                    changeToPWDAnim();
                    break;
                // START_SWIP and START_INSERT reschedule themselves every 2000 ms. Only STOP_SWIP_INSERT_ANIM, STOP_ALL_ANIM or onDestroy
                // stop them. removeMessages before each send keeps at most one pending.
                case START_SWIP:
                    // startSwip(0) plays one 2000 ms pass with no repeat, and the resend 2000 ms
                    // later starts the next pass. The swipe looks continuous while the handler
                    // keeps control of stopping it.
                    startSwip(0);
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.sendEmptyMessageDelayed(START_SWIP, 2000);
                    }
                    break;
                case START_INSERT:
                    // startINPUT already repeats forever, so each resend restarts the insert
                    // animation from its beginning every 2000 ms and resets which card image is
                    // visible.
                    startINPUT();
                    if (handler != null) {
                        handler.removeMessages(START_INSERT);
                        handler.sendEmptyMessageDelayed(START_INSERT, 2000);
                    }
                    break;
                // STOP_ALL_ANIM stops every animation and loop. It is sent before each finish() so no
                // delayed message touches the views afterwards.
                case STOP_ALL_ANIM:
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.removeMessages(START_INSERT);
                    }
                    // Unlike STOP_SWIP_INSERT_ANIM, this case also clears the hand and starts no
                    // new animation, so the screen is left still.
                    icCard.clearAnimation();
                    magneticCard.clearAnimation();
                    hand.clearAnimation();
                    break;
                // PIN_SUCCESS starts the device batch and serial read after a PIN block is ready.
                case PIN_SUCCESS:
                    readBatchNoSysNo();
                    break;
                // DEV_INTERACT_CANCLE is the user-cancel exit: the page closes without opening another screen.
                case DEV_INTERACT_CANCLE:
                    // The obj sent with this message is ignored. finish also hides any loading
                    // dialog through the override at the end of this class.
                    finish();
                    CommonUtils.showNotify("用户取消");
                    break;
                // SWIP_SUCCESS updates the title and card number after a chip read.
                case SWIP_SUCCESS:
                    chgeEnterPIN();
                    break;
                // CARD_UNSUPPORTED comes from a card the validation service answered with "00".
                case CARD_UNSUPPORTED:
                    // cancelOperate sends a cancel to the reader, opens another screen only for
                    // types 21 and 41, and finishes. On the 51 path that posts this message, it
                    // just closes the page, and the hint is shown after that.
                    cancelOperate();
                    CommonUtils.showNotify(ICSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                    break;
            }
        }
    };

    @Override
    public void initParameters() {
        // TAG goes into every notifyTradeResult call, and prefix starts every uMengValue message
        // built in this class, so the reports from this page can be told apart.
        TAG = "swing_err_ic";
        prefix = "ic";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while the page waits for a card, which the reader call in
        // ldRequestCard allows up to 60 seconds, and during PIN entry.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ldswipcard_layout);
        CommonUtils.reportStatus(this,"load_trade_swip_card");
        // setupView must run before anything below. It binds icCard, magneticCard and hand, which
        // the animation calls use, and it reads currentBusinessType, which the branch that picks
        // the first animation tests.
        setupView();
        isFromVip = getIntent().getBooleanExtra("isFromVip",false);

        TextView tipsTv1 = ((TextView) findViewById(R.id.tips1));
        TextView tipsTv2 = ((TextView) findViewById(R.id.tips2));
        TextView tipsTv3 = ((TextView) findViewById(R.id.tips3));
        View tipsTv4 =  findViewById(R.id.tips4);

        ImageView ivSwipAnim = ((ImageView) findViewById(R.id.iv_swipe_anim));
        View llMain =  findViewById(R.id.rl_normal_pay);
        View llQuickPay =  findViewById(R.id.rl_quick_pay);


        // isCardInserted selects the quick-pay layout, where a frame animation stands in for the
        // card and hand images and the tip texts are replaced. The same flag later makes
        // registCallback refuse magnetic cards on non-IC readers. It also decides which 9F10 flags
        // the non-IC chip read accepts.
        if(AppPreferences.isCardInserted){
            llQuickPay.setVisibility(View.VISIBLE);
            llMain.setVisibility(View.GONE);
            ivSwipAnim.setBackgroundResource(R.drawable.animation_swipe);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivSwipAnim.getBackground();
            animationDrawable.start();
            tipsTv4.setVisibility(View.GONE);
            tipsTv1.setText(R.string.tips1);
            tipsTv2.setText(R.string.tips2);
            tipsTv3.setText(R.string.tips3);
        }else{
            llQuickPay.setVisibility(View.GONE);
            llMain.setVisibility(View.VISIBLE);
        }


        // Picks the first card animation. Type 61 and the "12345" flag start the self-rescheduling
        // swipe loop, and type 51 starts the endless insert animation. Every other type calls
        // startSwip(-1); -1 equals Animation.INFINITE, so that swipe repeats by itself without
        // handler messages.
        if (currentBusinessType == 61) {
            HandlerUtils.sendMessage(handler, START_SWIP);
        } else {
            if ("12345".equals(getIntent().getStringExtra("flag"))) {
                HandlerUtils.sendMessage(handler, START_SWIP);
            } else if (currentBusinessType == 51) {
                startINPUT();
            } else {
                startSwip(-1);
            }
        }

        // validity holds the card expiry. It is cleared before reading, so a value from an
        // earlier card is not reused.
        uMengValue = AppPreferences.lastPrintText;
        AppPreferences.validity = null;
        // The reader wait starts last, once the views, fields and animations are in place, because
        // its callbacks use them.
        startBusiness();
    }

    @SuppressLint("NewApi")
    private void setupView() {
        Logger.getInstance(ICSwipAndPIN.class).setDebug(true);
        Intent intent = getIntent();
        // Defaults to 21 when the extra is missing. The read repeats further down with the same
        // intent and the same default, so both give the same value.
        currentBusinessType = intent.getIntExtra("businessType", 21);
        showImg = (ImageView) findViewById(R.id.pos_icon);
        mTvSwipHint = (TextView) findViewById(R.id.tv_swip_hint);
        // The reader image follows the device type. IC readers show i21b_face, or its rotated form
        // for type 51, and any other device type shows m7_face.
        if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
            if (currentBusinessType == 51) {
                showImg.setBackgroundResource(R.drawable.i21b_face_rote);
            } else {
                showImg.setBackgroundResource(R.drawable.i21b_face);
            }
        } else {
            showImg.setBackgroundResource(R.drawable.m7_face);
        }
        magneticCard = (ImageView) findViewById(R.id.magnetic_card_img);
        icCard = (ImageView) findViewById(R.id.ic_card_img);
        hand = (ImageView) findViewById(R.id.hand);

        pageTitle = (TextView) findViewById(R.id.main_head_title);
        pageTitle.setText(getString(R.string.plz_swipe));

        TextView smallTitle = (TextView) findViewById(R.id.small_label);
        smallTitle.setVisibility(View.VISIBLE);
        TextView amountTitle = (TextView) findViewById(R.id.amount_title);
        cardNumber = (TextView) findViewById(R.id.card_number1);
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);

        intent = getIntent();

        // Either extra may be absent and then stays null. nextBusiness copies this intent, so both
        // extras already reach the 51 screen before its own putExtra calls.
        infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        cardInfoBean = (CreditCardListInfo.CardInfoBean) intent.getSerializableExtra("creditBean");

        com.zenvito.base.AppLog.logInfo("infoForUpload------" + infoForUpload);

        currentBusinessType = intent.getIntExtra("businessType", 21);
        // Header setup by type. Types 31 and 21 show amountForShow under their own titles, and 41
        // hides the amount row entirely. Types 51 and 61 use the rows for other values, and any
        // other type keeps the layout defaults.
        if (currentBusinessType == 31) { //撤销
            smallTitle.setText(getString(R.string.repeal_));
            amountTitle.setText(getString(R.string.repeal_amount));
            TextView amountValue = (TextView) findViewById(R.id.amount_value);
            amountValue.setText(AppPreferences.amountForShow);
        } else if (currentBusinessType == 21) {
            smallTitle.setText(getString(R.string.consume_));
            amountTitle.setText(getString(R.string.consume_amount));
            TextView amountValue = (TextView) findViewById(R.id.amount_value);
            amountValue.setText(AppPreferences.amountForShow);
        } else if (currentBusinessType == 41) {
            smallTitle.setText(getString(R.string.balance_));
            amountTitle.setVisibility(View.INVISIBLE);
            amountTitle.setVisibility(View.GONE);
            findViewById(R.id.amount_value).setVisibility(View.GONE);
        } else if (currentBusinessType == 51) {
            smallTitle.setText(getString(R.string.tool_function_sub_title1));
            mTvSwipHint.setText(Html.fromHtml(getString(R.string.credit_card_swip_hint)));
            mTvSwipHint.setVisibility(View.VISIBLE);
            findViewById(R.id.tip).setVisibility(View.GONE);
            findViewById(R.id.help_layout_11).setVisibility(View.GONE);
            // With the "12345" flag, the 51 page only reads a card number, so the amount block is
            // hidden. Without the flag, the rows show currentEmail, amountForShow and
            // currentTerminalId in place of the card number and amounts.
            if ("12345".equals(getIntent().getStringExtra("flag"))) {
                findViewById(R.id.amount_layout).setVisibility(View.GONE);
                pageTitle.setText(getString(R.string.tool_function_sub_title2));
            } else {
                pageTitle.setText(getString(R.string.tool_function_sub_title3));
                ((TextView) findViewById(R.id.card_title1)).setText(R.string.content_sub_title1);
                cardNumber.setText(AppPreferences.currentEmail);
                ((TextView) findViewById(R.id.amount_title)).setText(getString(R.string.ccpb_edit_text_tips_1));
                ((TextView) findViewById(R.id.amount_value)).setText(AppPreferences.amountForShow);
                findViewById(R.id.ccpb_amount_title).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ccpb_amount_value)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ccpb_amount_value)).setText(AppPreferences.currentTerminalId);
            }
        } else if (currentBusinessType == 61) {
            // Type 61 fills all three rows with phone and amount values. For that reason,
            // chgeEnterPIN later shows its card number in the separate ext_data row instead of
            // card_number1.
            smallTitle.setText(getString(R.string.tool_cz_title));
            findViewById(R.id.tip).setVisibility(View.GONE);
            findViewById(R.id.help_layout_11).setVisibility(View.GONE);
            amountTitle.setText(getString(R.string.phoneno_title));
            TextView amountValue = (TextView) findViewById(R.id.amount_value);
            amountValue.setText(AppPreferences.phonenumber); // 手机号码
            ((TextView) findViewById(R.id.card_title1)).setText(R.string.cz_amount_title); // 设置充值金额
            ((TextView) findViewById(R.id.card_number1)).setText(AppPreferences.rcgAmountForShow); // 充值金额
            TextView czcardTitle = (TextView) findViewById(R.id.card_title); // 设置实际金额
            czcardTitle.setVisibility(View.VISIBLE);
            czcardTitle.setText(R.string.acturl_amount_title);
            TextView czcardNumber = (TextView) findViewById(R.id.card_number);
            czcardNumber.setVisibility(View.VISIBLE);
            czcardNumber.setText(AppPreferences.amountForShow); // 实际金额
        }
    }

    // 刷卡动画
    private void startSwip(int repeatT) {
        // Shows only the magnetic card and hides the hand, then slides the card sideways from -0.9
        // to +1.0 of its own width over 2000 ms. For a 200 px wide image, that runs from -180 px
        // to +200 px. repeatT is the repeat count, so 0 plays once and -1 repeats without end.
        icCard.clearAnimation();
        icCard.setVisibility(View.INVISIBLE);
        magneticCard.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.9f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(2000);
        animation.setRepeatCount(repeatT);
        animation.setRepeatMode(Animation.RESTART);
        magneticCard.startAnimation(animation);
        hand.setVisibility(View.GONE);
    }

    // 插卡动画
    private void startINPUT() {
        // Hides the magnetic card and shows the chip card. The hand is not touched here.
        magneticCard.clearAnimation();
        magneticCard.setVisibility(View.INVISIBLE);
        icCard.setVisibility(View.VISIBLE);
        // This moves to an absolute x of 50 minus half of getDisplayWidth(), using integer
        // division. For example, 1080 gives -490.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, -AppPreferences.getDisplayWidth() / 2 + 50, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(2000);
        // A count of -1 repeats forever until clearAnimation or message STOP_ALL_ANIM.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        icCard.startAnimation(animation);
    }

    // 输入密码动画
    private void changeToPWDAnim() {
        // Hides both card images, shows the hand and moves it right by half its width and down by
        // 0.4 of its height over 2000 ms, restarting forever. A 100 by 100 px hand ends each pass
        // 50 px right and 40 px down. It runs until STOP_ALL_ANIM clears the hand.
        magneticCard.setVisibility(View.GONE);
        icCard.setVisibility(View.GONE);
        hand.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.4f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        hand.startAnimation(animation);
    }

    /**
     * 开始交易
     */
    private void startBusiness() {
        // The reader wait runs on ioExecutor instead of the main thread. The try only covers
        // starting the wait. Errors the reader reports later arrive in the CardTypeCallback
        // onError handlers, not in this catch.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ldRequestCard();
                } catch (Exception e) {
                    // Any exception from starting the wait is reported as E38 and shown as the
                    // cancel dialog (DEV_INTERACT_ERR).
                    Map<String, String> event = new HashMap<>();
                    event.put("sn", AppPreferences.getSerialNo());
                    event.put("customerno", AppPreferences.getCustomerNo());
                    uMengValue = prefix + "获得卡类型异常" + e.getMessage() + uMengValue;
                    CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.getCardTypeExcTag, AppPreferences.localizedErrMsg10, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                    CommonUtils.reportTradeEvent(ICSwipAndPIN.this, "error_e38", "swip_and_pin_ic", "商编:" + AppPreferences.getCustomerNo() + "版本号:3.0.0" + "SN:" + AppPreferences.getSerialNo() +
                            "==curr====" + AppPreferences.getCurrentDeviceType() + "==usertype====" + AppPreferences.getUserDeviceType());

                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E38"));
                    // 提示用户操作过程中出现异常，请重试或联系柜台客服咨询
                }

            }
        });
    }

    //联迪获得卡号
    private void ldRequestCard() {
        // 参数：读卡方式、金额、提示标题、超时（秒）
        CardReadMode cardMode = CardReadMode.MAGNETIC_IC_CARD;
        // The tips title and, in two cases, the amount are chosen here. The "12345" flag is tested
        // first, so a 51 page with that flag gets the card-number title. The flag and type 41
        // overwrite the shared AppPreferences.amount with twelve zeros, which both the reader wait
        // and the later StartPbocParams use.
        String tipsTitle = getString(R.string.consume);
        if ("12345".equals(getIntent().getStringExtra("flag"))) {
            AppPreferences.amount = "000000000000";
            tipsTitle = getString(R.string.swip_card_for_cardno);
        } else if (currentBusinessType == 51) {
            tipsTitle = getString(R.string.tool_xykhk_title);
        } else if (currentBusinessType == 61) {
            tipsTitle = getString(R.string.tool_sjcz_title);
        } else if (currentBusinessType == 31) {
            tipsTitle = getString(R.string.repeal_check);
        } else if (currentBusinessType == 41) {
            AppPreferences.amount = "000000000000";
            tipsTitle = getString(R.string.yecx_title);
        }
        System.currentTimeMillis();
        // IC readers use waitingCard, and all other device types use waitingCardM7. Both get the
        // same mode, amount, title and 60 second wait, and their success handlers match. Their
        // error handlers differ only in code 14.
        if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
            AppPreferences.lefuDevice.waitingCard(cardMode, AppPreferences.amount, tipsTitle, 60, new CardTypeCallback() {
                @Override
                public void onSuccess(CardType cardType) {
                    // startTime marks when a card was detected. The chip PbocCallback and the
                    // magnetic track read measure the read time from it, and onPause resets it.
                    startTime = System.currentTimeMillis();
                    CommonUtils.hideLoadingDialog(ICSwipAndPIN.this);
                    // The type name is stored in AppPreferences.cardType. getPanAndTrack2,
                    // registCallback and enterPIN compare it against "MAGNETIC_CARD", "IC_CARD" or
                    // "NFC". A missing card type ends in the retry dialog with ":E40" as the
                    // detail.
                    if (null != cardType && null != cardType.name()) {
                        AppPreferences.cardType = cardType.name();
                        mCardType = cardType.name();
                        com.zenvito.base.AppLog.logInfo("onWaitingCardSucc,cardType:" + cardType.name());
                        // Type 51 refuses magnetic cards before any card data is read:
                        // cancelOperate closes the page, then the ccpb hint is shown.
                        if ("MAGNETIC_CARD".equals(AppPreferences.cardType) && currentBusinessType == 51) {
                            cancelOperate();
                            CommonUtils.showNotify(ICSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                            return;
                        }
                        getPanAndTrack2();
                    } else {
                        HandlerUtils.sendMessage(handler, SWIP_FAILED, ":E40");
                    }
                }

                @Override
                public void onError(int error, String message) {//从联迪设备,I21B 回调过来的
                    uMengValue = prefix + "获取卡类型失败" + error + "原因:" + message + " " + uMengValue;
                    CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.getCardTypeErrTag, AppPreferences.localizedErrMsg9, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                    // Code -11 gets the error_lower_trans message, and code 1 closes the page with
                    // no dialog. Other codes go through commonErrorProcess, which still drops 12
                    // and 18 without any dialog.
                    switch (error) {
                        case -11:
                            commonErrorProcess(error, getString(R.string.error_lower_trans));
                            break;
                        case 1:
                            finish();
                            break;
                        default:
                            commonErrorProcess(error, "错误码：" + error + "  原因  :  " + message);
                            break;
                    }
                }
            });
        } else {
            String amount = AppPreferences.amount;
            AppPreferences.lefuDevice.waitingCardM7(cardMode, AppPreferences.amount, tipsTitle, 60, new CardTypeCallback() {
                @Override
                public void onSuccess(CardType cardType) {
                    startTime = System.currentTimeMillis();
                    CommonUtils.hideLoadingDialog(ICSwipAndPIN.this);
                    if (null != cardType && null != cardType.name()) {
                        AppPreferences.cardType = cardType.name();
                        mCardType = cardType.name();
                        com.zenvito.base.AppLog.logInfo("onWaitingCardSucc,cardType:" + cardType.name());
                        if ("MAGNETIC_CARD".equals(AppPreferences.cardType) && currentBusinessType == 51) {
                            cancelOperate();
                            CommonUtils.showNotify(ICSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                            return;
                        }
                        // 获取pan卡号和二磁道
                        getPanAndTrack2();
                    } else {
                        HandlerUtils.sendMessage(handler, SWIP_FAILED, ":E40");
                    }
                }

                @Override
                public void onError(int error, String message) {//从联迪设备,M7 回调过来的
                    uMengValue = prefix + "获取卡类型失败" + error + "原因:" + message + " " + uMengValue;
                    CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.getCardTypeErrTag, AppPreferences.localizedErrMsg9, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                    switch (error) {
                        case -11:
                            commonErrorProcess(error, getString(R.string.error_lower_trans));
                            break;
                        case 1:
                            finish();
                            break;
                        // Only the M7 branch maps 14 to the user-cancel path (DEV_INTERACT_CANCLE). The IC branch
                        // treats 14 as a generic error.
                        case 14:
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_CANCLE, 555);
                            break;
                        default:
                            commonErrorProcess(error, "错误码：" + error + "  原因  :  " + message);
                            break;
                    }
                }
            });
        }

    }

    /**
     * Reads slot 0 of the reader's user data and splits it. For "000123004567", batchNo becomes
     * "000123" and systemTrackingNumber becomes "004567". Success chains straight into
     * updateSysNoToPOS. A reader error gives the cancel dialog with ":E46#" and the code.
     */
    private void readBatchNoSysNo() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final int tag = 0;
                    long time1 = System.currentTimeMillis();
                    AppPreferences.lefuDevice.getUserData(tag, new UserDataCallback() {
                        @Override
                        public void onSuccess(String userData) {
                            // The user data must hold at least 12 characters: the first six go to
                            // batchNo and the next six to systemTrackingNumber. A shorter
                            // string throws inside this callback, not in the surrounding try.
                            AppPreferences.batchNo = userData.substring(0, 6);
                            AppPreferences.systemTrackingNumber = userData.substring(6, 12);
                            updateSysNoToPOS();
                        }

                        @Override
                        public void onError(int i, String s) {
                            uMengValue = prefix + "读取批次流水错误" + i + "原因:" + s + " " + uMengValue;
                            CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, ":E46#" + "错误码：" + i + "原因:" + s);
                        }
                    }, 6000);
                } catch (Exception e) {
                    uMengValue = prefix + "读取批次流水异常 " + uMengValue;
                    CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg23, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, ":E64");
                }
            }
        });
    }

    /**
     * Increments the serial before the next screen opens. "004567" parses to 4567, becomes 4568,
     * is formatted by padToSixDigits, stored back in systemTrackingNumber and written to reader
     * slot 1. The next screen opens only from onSuccess, so a failed write ends with the ":E49#"
     * cancel dialog and no trade screen.
     */
    private void updateSysNoToPOS() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int patternFour = 1;
                    // A serial that is not a number throws NumberFormatException here, and the
                    // catch reports it as ":E65".
                    int i = Integer.parseInt(AppPreferences.systemTrackingNumber);
                    i++;
                    AppPreferences.systemTrackingNumber = CommonUtils.padToSixDigits(i);
                    long time1 = System.currentTimeMillis();
                    AppPreferences.lefuDevice.setUserData(patternFour, AppPreferences.systemTrackingNumber, new SetDataCallback() {
                        @Override
                        public void onError(int i, String s) {
                            com.zenvito.base.AppLog.logInfo("流水号自增1个单位,失败" + "errCode:" + i + ",errDesc:" + s);
                            uMengValue = prefix + "注入批次流水错误" + i + "原因:" + s + " " + uMengValue;
                            CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, ":E49#" + " 错误码" + i + " 原因:" + s);
                        }

                        @Override
                        public void onSuccess() {
                            com.zenvito.base.AppLog.logInfo("流水号自增1个单位");
                            nextBusiness();
                        }
                    }, 6000);
                } catch (Exception e) {
                    uMengValue = prefix + "注入批次流水错误" + uMengValue;
                    CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg26, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, ":E65");
                }
            }
        });
    }

    /**
     * Hands the trade on. The new intent copies every extra of this one, including businessType
     * and flag, and only its class is set. Types 21, 41 and 51 open ICTrading, ICBalanceQuery and
     * ICCCPBTrading. Any other type, such as 31 or 61, starts nothing here, and the page still
     * stops its animations and finishes.
     */
    private void nextBusiness() {
        Intent intent = new Intent(getIntent());
        if (currentBusinessType == 21) {
            intent.setClass(this, ICTrading.class);
            startActivity(intent);
        } else if (currentBusinessType == 41) {
            intent.setClass(this, ICBalanceQuery.class);
            startActivity(intent);
        } else if (currentBusinessType == 51) {
            intent.setClass(this, ICCCPBTrading.class);
            if (infoForUpload != null) {
                intent.putExtra("infoForUpload", infoForUpload);
            }
            if (cardInfoBean != null) {
                intent.putExtra("creditBean", cardInfoBean);
            }
            intent.putExtra("isFromVip",isFromVip);
            startActivity(intent);
        }
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        finish();
    }

    private void getPanAndTrack2() {
        // For a magnetic card the number is fetched before registCallback. getPan's error path
        // clears debitCardNoField2, and the early return relies on that value as it stands right
        // after the call.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            getPan();
            if (TextUtils.isEmpty(AppPreferences.debitCardNoField2)) {
                return;
            }
        }
        // Chip and contactless cards reach this call directly. Magnetic cards reach it only when
        // debitCardNoField2 is non-empty.
        registCallback();
    }

    /**
     * 开始刷卡
     */
    @SuppressLint("SimpleDateFormat")
    private void registCallback() {
        // Magnetic cards skip PBOC. The IC device uses the on-screen PIN dialog (INPUT_PIN). The M7
        // device reads the PIN on the device itself, except on the quick-pay path, which refuses
        // magnetic cards.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
                HandlerUtils.sendMessage(handler, INPUT_PIN);
            } else {
                if(AppPreferences.isCardInserted){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showNotify(getBaseContext(),"云闪付只支持使用手机交易");
                            HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
                            finish();
                        }
                    });
                    return;
                }
                acM7EnterPIN();
            }
            return;
        } else if ("IC_CARD".equals(AppPreferences.cardType) || "NFC".equals(AppPreferences.cardType)) {
            StartPbocParams params = new StartPbocParams();

            // The amount is the shared AppPreferences.amount, which ldRequestCard may have
            // overwritten with zeros. Forced online, e-cash and the SM option are switched off,
            // and qPBOC is switched on.
            params.setAmount(AppPreferences.amount);
            params.setForceOnline(false);
            params.setEcashEnabled(false);
            params.setSmEnabled(false);
            params.setQpbocEnabled(true);
            // The other amount is always twelve zeros. The amount comes from amount,
            // which is set to twelve zeros for the card-number and balance flows.
            params.setOtherAmount("000000000000");
            // One yyMMddHHmmss timestamp is split so that the date and the time come from the same
            // instant: the first six characters give the date and the last six give the time.
            String date = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
            params.setTransDate(date.substring(0, 6));
            params.setTransTime(date.substring(6, 12));

            // Only 31 and 41 get their own transaction type byte, 0x20 and 0x30. Types 21, 51, 61
            // and any other type send 0x00.
            if (currentBusinessType == 31) {
                // 撤销类型
                params.setTransType(Byte.valueOf((byte) 0x20));
            } else if (currentBusinessType == 41) {
                //余额查询类型
                params.setTransType(Byte.valueOf((byte) 0x30));
            } else {
                // 消费类型
                params.setTransType(Byte.valueOf((byte) 0x00));
            }
            long time1 = System.currentTimeMillis();

            // The IC reader uses startPboc, and other devices use startPbocM7. Each call takes two
            // callbacks. The EmvCallback yields track 2, the card serial and the card number, and
            // posts SWIP_SUCCESS. The PbocCallback yields the chip data and leads to PIN entry or
            // card validation.
            if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
                AppPreferences.lefuDevice.startPboc(params, new EmvCallback() {
                    @Override
                    public void onSuccess(EmvResult result) {
                        CommonUtils.reportTradeEvent(ICSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                        // Track 2 is normalised: it is uppercased, cut at the first F, and D
                        // becomes =. "1234567890123456D4321101F" becomes
                        // "1234567890123456=4321101". validity is then "4321", the four characters
                        // after =, and the card number is "1234567890123456".
                        String track = result.getTrack2().toUpperCase();
                        int end = track.indexOf("F");
                        if (end != -1) {
                            track = track.substring(0, end);
                        }
                        track = track.replace("D", "=");
                        AppPreferences.currentTrack2 = track;
                        int index = track.indexOf("=");
                        AppPreferences.validity = track.substring(index + 1, index + 5); //有效期
                        com.zenvito.base.AppLog.logInfo("validity:" + AppPreferences.validity);
                        AppPreferences.currentSignImage = result.getCardSerial();
                        com.zenvito.base.AppLog.logInfo("panSerial:" + AppPreferences.currentSignImage);
                        AppPreferences.debitCardNoField2 = track.substring(0, track.indexOf("="));  // 卡号
                        if (currentBusinessType != 31) {
                            AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                        }


                        boolean isSjcz = true;// 卡号是否相符
                        // Only revoke (31) compares last four digits, with the masked number kept
                        // from the original trade. On a mismatch it cancels and returns before
                        // message SWIP_SUCCESS, so the PIN screen never opens.
                        if (currentBusinessType == 31) { // 撤销检查卡号是否相符
                            // Example: with debitCardNoField2 "1234567890123456" and
                            // debitCardNoForShow "1234******3456", both last-four strings are
                            // "3456". The masked number is then rebuilt from the new card.
                            int cardNumberLength = AppPreferences.debitCardNoField2.length();
                            String lastFourNum = AppPreferences.debitCardNoField2.substring(cardNumberLength - 4, cardNumberLength);
                            int cardNumberLength2 = AppPreferences.debitCardNoForShow.length();
                            String lastFourNum2 = AppPreferences.debitCardNoForShow.substring(cardNumberLength2 - 4, cardNumberLength2);
                            if (!lastFourNum.equals(lastFourNum2)) {
                                CommonUtils.showNotify(ICSwipAndPIN.this, getString(R.string.plz_swipe_err));
                                isSjcz = false;
                                // On a mismatch, the loading dialog is hidden and cancelOperate
                                // closes the page. For type 31, no other screen is opened.
                                CommonUtils.hideLoadingDialog();
                                cancelOperate();
                                return;
                            } else {
                                AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                            }
                        } else {
                            AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                        }

                        if (isSjcz) {
                            HandlerUtils.sendMessage(handler, SWIP_SUCCESS);
                        }
                    }

                    @Override
                    public void onError(int error, String message) {
                        uMengValue = prefix + "开始PBOC错误" + error + message + " " + uMengValue;
                        CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.startPbocErrTag, AppPreferences.localizedErrMsg14, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);

                        commonErrorProcess(error, getString(R.string.error_call_dev, ":E422#") + "  错误码：" + error + "  原因  :  " + message);
                    }
                }, new PbocCallback() {
                    @Override
                    public void onSuccess(EmvData emvData) {
                        // Read time in seconds: the milliseconds since startTime divided by 1000,
                        // so 3456 ms gives 3.456 before twoDecimalFormat formats it. It is
                        // reported as the chip read time.
                        totalTime = CommonUtils.twoDecimalFormat.format((double) (System.currentTimeMillis() - startTime) / 1000);
                        CommonUtils.reportTradeEvent(ICSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_ic_time", totalTime);
                        // The TLV block of the chip data is kept as hex in field55 for the
                        // next screen.
                        AppPreferences.field55 = ISO8583Utile.bytesToHexString(emvData.getEmvDataInfo());
                        com.zenvito.base.AppLog.logVerbose("field55: " + AppPreferences.field55);

                        // Type 51 validates the card number online first, and CARD_CHECK_PASSED
                        // then opens the PIN dialog. Other types open the PIN dialog right away.
                        if (currentBusinessType == 51) {
                            checkCreditCard(AppPreferences.debitCardNoField2);
                        } else {
                            HandlerUtils.sendMessage(handler, INPUT_PIN);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "PBOC错误" + errCode + errDesc + " " + uMengValue;
                        CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.pbocListenerErrTag, AppPreferences.localizedErrMsg15, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                        commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E43#") + errCode + "--" + errDesc);
                    }
                });
            } else {
                // Same read as the IC branch, through startPbocM7. Its PbocCallback differs in two
                // ways: it checks the 9F10 flag against the quick-pay setting, and it takes the
                // PIN on the reader through acM7EnterPIN instead of the on-screen dialog.
                AppPreferences.lefuDevice.startPbocM7(params, new EmvCallback() {
                    @Override
                    public void onSuccess(EmvResult result) {
                        CommonUtils.reportTradeEvent(ICSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                        String track = result.getTrack2().toUpperCase();
                        int end = track.indexOf("F");
                        if (end != -1) {
                            track = track.substring(0, end);
                        }
                        track = track.replace("D", "=");
                        AppPreferences.currentTrack2 = track;
                        int index = track.indexOf("=");
                        AppPreferences.validity = track.substring(index + 1, index + 5); //有效期
                        com.zenvito.base.AppLog.logInfo("validity:" + AppPreferences.validity);
                        AppPreferences.currentSignImage = result.getCardSerial();
                        com.zenvito.base.AppLog.logInfo("panSerial:" + AppPreferences.currentSignImage);
                        AppPreferences.debitCardNoField2 = track.substring(0, track.indexOf("="));  // 卡号
                        if (currentBusinessType != 31) {
                            AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                        }


                        boolean isSjcz = true;// 卡号是否相符
                        if (currentBusinessType == 31) { // 撤销检查卡号是否相符
                            int cardNumberLength = AppPreferences.debitCardNoField2.length();
                            String lastFourNum = AppPreferences.debitCardNoField2.substring(cardNumberLength - 4, cardNumberLength);
                            int cardNumberLength2 = AppPreferences.debitCardNoForShow.length();
                            String lastFourNum2 = AppPreferences.debitCardNoForShow.substring(cardNumberLength2 - 4, cardNumberLength2);
                            if (!lastFourNum.equals(lastFourNum2)) {
                                CommonUtils.showNotify(ICSwipAndPIN.this, getString(R.string.plz_swipe_err));
                                isSjcz = false;
                                CommonUtils.hideLoadingDialog();
                                cancelOperate();
                                return;
                            } else {
                                AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                            }
                        } else {
                            AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                        }

                        if (isSjcz) {
                            HandlerUtils.sendMessage(handler, SWIP_SUCCESS);
                        }
                    }

                    @Override
                    public void onError(int error, String message) {
                        uMengValue = prefix + "开始PBOC错误" + error + message + " " + uMengValue;
                        CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.startPbocErrTag, AppPreferences.localizedErrMsg14, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);

                        commonErrorProcess(error, getString(R.string.error_call_dev, ":E422#") + "  错误码：" + error + "  原因  :  " + message);
                    }
                }, new PbocCallback() {
                    @Override
                    public void onSuccess(EmvData emvData) {
                        totalTime = CommonUtils.twoDecimalFormat.format((double) (System.currentTimeMillis() - startTime) / 1000);
                        CommonUtils.reportTradeEvent(ICSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_ic_time", totalTime);
                        AppPreferences.field55 = ISO8583Utile.bytesToHexString(emvData.getEmvDataInfo());
                        // 根据 9F10 中的标识校验当前支付方式
                        String issuerAppData = TlvTools.builderTlvMap(AppPreferences.field55).get("9F10").getValue();
                        // The flag is the two hex characters at positions 18 and 19, checked only
                        // when the value is longer than 20 characters. The contains test against
                        // "A1|07" can match only "A1" or "07" for hex input, because every other
                        // two-character piece of that string includes the bar.
                        if (issuerAppData.length() > 20) {
                            String dataFlag = issuerAppData.substring(18, 20);
                            if (AppPreferences.isCardInserted && !"A1|07".contains(dataFlag)) {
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
                            // This is the mirror rule: the normal path refuses cards whose flag is
                            // "A1" or "07". Each branch closes the page and sends STOP_ALL_ANIM to stop the
                            // animation loops.
                            if (!AppPreferences.isCardInserted && "A1|07".contains(dataFlag)) {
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

                        // Reached when the 9F10 value is short or its flag fits the current path.
                        // Type 51 still validates the card first, and other types go straight to
                        // PIN entry on the reader.
                        if (currentBusinessType == 51) {
                            checkCreditCard(AppPreferences.debitCardNoField2);
                        } else {
                            acM7EnterPIN();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "PBOC错误" + errCode + errDesc + " " + uMengValue;
                        CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.pbocListenerErrTag, AppPreferences.localizedErrMsg15, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                        commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E43#") + errCode + "--" + errDesc);
                    }
                });
            }

        }
    }

    // 刷卡回调的时候MPOS M7可以直接输入密码
    private void acM7EnterPIN() {
        // The PIN is entered on the reader: encryptPin gets an empty string, and the callback
        // returns the PIN block. Error 14 is handled as a user cancel, as in the waitingCardM7
        // error handler. Other codes go through commonErrorProcess with ":E423#". Besides
        // CARD_CHECK_PASSED, this is reached for magnetic cards and chip reads on non-IC readers.
        CommonUtils.reportStatus(this,"load_trade_input_password");
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppPreferences.lefuDevice.encryptPin("", new PinCallback() {
                    @Override
                    public void onSuccess(byte[] pinBlock) {
                        AppPreferences.currentToken = ISO8583Utile.bytesToHexString(pinBlock);
                        // Message PIN_SUCCESS starts the chain readBatchNoSysNo, then updateSysNoToPOS,
                        // then nextBusiness. The PIN block must be stored in currentToken before
                        // this, because the next screen reads it.
                        HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                    }
                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "获得pinblock错误" + errCode + errDesc + " " + uMengValue;
                        CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.getPinblockErrTag, AppPreferences.localizedErrMsg27, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                        if (14 == errCode) {
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_CANCLE, 555);
                        } else {
                            commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E423#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                        }
                    }
                });
            }
        });
    }

    // 打开密码键盘获得pinblock以后回调
    private void getPinblock(final String pwd) {
        // Passes the PIN typed into the dialog to getEncPinblock off the main thread. An error is
        // reported with ":E423#" through commonErrorProcess, the same code as PIN entry on the
        // reader.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // On success it takes the same path as device PIN entry: store the token, then
                // message PIN_SUCCESS.
                AppPreferences.lefuDevice.getEncPinblock(pwd, new PinCallback() {
                    @Override
                    public void onSuccess(byte[] pinBlock) {
                        AppPreferences.currentToken = ISO8583Utile.bytesToHexString(pinBlock);
                        HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "获得pinblock错误" + errCode + errDesc + " " + uMengValue;
                        CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.getPinblockErrTag, AppPreferences.localizedErrMsg27, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                        commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E423#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                    }
                });
            }
        });
    }


    /**
     * Reads the plain track data of a magnetic card. The second of the three strings is taken as
     * track 2 and normalised as for chip cards: cut at F, with D turned into =. Unlike the chip
     * path, it sets no validity, which onCreate cleared. Its success posts no message, because the
     * next step comes from registCallback.
     */
    private void getTrack2Data() {
        long time1 = System.currentTimeMillis();
        if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
            AppPreferences.lefuDevice.getTrackDataPlain(new TrackPlainCallback() {
                @Override
                public void onSuccess(String s, String s1, String s2) {
                    // The time since card detection is reported as the magnetic read time,
                    // together with a read-success event.
                    totalTime = CommonUtils.twoDecimalFormat.format((double) (System.currentTimeMillis() - startTime) / 1000);
                    CommonUtils.reportTradeEvent(ICSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_magnetic_time", totalTime);
                    CommonUtils.reportTradeEvent(ICSwipAndPIN.this, "success_rate", "read_suc", "磁条卡");
                    String track = s1.toUpperCase();
                    int end = track.indexOf("F");
                    if (end != -1) {
                        track = track.substring(0, end);
                    }
                    track = track.replace("D", "=");
                    AppPreferences.currentTrack2 = track;
                }
                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得二磁道错误" + errCode + errDesc + " " + uMengValue;
                    CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.getTwoTrackErrTag, AppPreferences.localizedErrMsg29, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E424#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                }
            });
        } else {
            AppPreferences.lefuDevice.getTrackDataPlainM7(new TrackPlainCallback() {
                @Override
                public void onSuccess(String s, String s1, String s2) {
                    totalTime = CommonUtils.twoDecimalFormat.format((double) (System.currentTimeMillis() - startTime) / 1000);
                    CommonUtils.reportTradeEvent(ICSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_magnetic_time", totalTime);
                    CommonUtils.reportTradeEvent(ICSwipAndPIN.this, "success_rate", "read_suc", "磁条卡");
                    String track = s1.toUpperCase();
                    int end = track.indexOf("F");
                    if (end != -1) {
                        track = track.substring(0, end);
                    }
                    track = track.replace("D", "=");
                    AppPreferences.currentTrack2 = track;
                }
                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得二磁道错误" + errCode + errDesc + " " + uMengValue;
                    CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.getTwoTrackErrTag, AppPreferences.localizedErrMsg29, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E424#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                }
            });
        }
    }


    /**
     * The card number goes to debitCardNoField2 and its masked form to debitCardNoForShow.
     */
    private void getPan() {
        // Asks the reader for the plain card number, with getPanPlain on IC readers and
        // getPanPlainM7 otherwise. Success chains into getTrack2Data. On error, the number is
        // blanked to "" before commonErrorProcess reports ":E425#".
        if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
            AppPreferences.lefuDevice.getPanPlain(new PanCallback() {
                @Override
                public void onSuccess(String s) {
                    AppPreferences.debitCardNoField2 = s;
                    AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                    getTrack2Data();
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得卡号错误" + errCode + errDesc + " " + uMengValue;
                    CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.getMagneticCardNoErrTag, AppPreferences.localizedErrMsg16, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                    AppPreferences.debitCardNoField2 = "";
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E425#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                }
            });
        } else {
            AppPreferences.lefuDevice.getPanPlainM7(new PanCallback() {
                @Override
                public void onSuccess(String s) {
                    AppPreferences.debitCardNoField2 = s;
                    AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                    getTrack2Data();
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得卡号错误" + errCode + errDesc + " " + uMengValue;
                    CommonUtils.notifyTradeResult(ICSwipAndPIN.this, AppPreferences.getMagneticCardNoErrTag, AppPreferences.localizedErrMsg16, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);
                    AppPreferences.debitCardNoField2 = "";
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E425#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                }
            });
        }
    }

    /**
     * STOP_SWIP_INSERT_ANIM is posted, not called, so the animation switch runs after this title update on the
     * handler.
     */
    private void chgeEnterPIN() {
        HandlerUtils.sendMessage(handler, STOP_SWIP_INSERT_ANIM);
        pageTitle.setText(getString(R.string.plz_enter_pin));
        // Where the card number appears depends on the type. Type 51 uses the second card row
        // because card_number1 may hold currentEmail. Type 61 uses the ext_data row because both
        // card rows hold amounts. Other types write into card_number1. The locals in the 51 branch
        // shadow the cardNumber field.
        if (currentBusinessType == 51) {
            TextView 	cardTitle=(TextView) findViewById(R.id.card_title);
            cardTitle.setVisibility(View.VISIBLE);
            cardTitle.setText(R.string.content_sub_title2);
            TextView 	cardNumber=(TextView) findViewById(R.id.card_number);
            cardNumber.setVisibility(View.VISIBLE);
            cardNumber.setText(AppPreferences.debitCardNoForShow);
        } else if (currentBusinessType == 61) {
            TextView bankTitle = (TextView) findViewById(R.id.ext_data_title); // 设置银行卡号
            bankTitle.setVisibility(View.VISIBLE);
            bankTitle.setText(R.string.sjcz_bankcardno_title);
            TextView bankValue = (TextView) findViewById(R.id.ext_data);
            bankValue.setVisibility(View.VISIBLE);
            bankValue.setText(AppPreferences.debitCardNoForShow);
        } else {
            cardNumber.setText(AppPreferences.debitCardNoForShow);
        }
    }

    @Override
    public void cancelOperate() {
        CommonUtils.showNotify(this, getString(R.string.user_cancle));
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CommonUtils.cancelDeviceTrade(DeviceType.IC);
            }
        });
        if (currentBusinessType == 21) { // 消费跳转到消费界面
            Intent intent = new Intent(this, UIConsume.class);
            startActivity(intent);
        } else if (currentBusinessType == 41) {
            AppPreferences.currentTab = NaviTarget.MAIN;
            startActivity(new Intent(this, UINavi.class));
        }
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_head_back:
                cancelOperate();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_BACK:
                cancelOperate();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the START_SWIP and START_INSERT loops. The loop
        // cases test handler for null before rescheduling.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        pwdEnterDialog = null;
        super.onDestroy();
    }

    private void commonErrorProcess(int error, String message) {
        // Codes 12 and 18 are dropped with no dialog and no navigation. Codes 3 and 36368 become
        // the cancel dialog (DEV_INTERACT_ERR). Every other code becomes the retry dialog (SWIP_FAILED) with the
        // message.
        if (error == 12 || error == 18) {
            // 不做处理
        } else if (error == 3 || error == 36368){ // 用户取消操作
            HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, 555);
        } else {
            HandlerUtils.sendMessage(handler, SWIP_FAILED, error, message);
        }
    }

    /**
     * Shows the in-app PIN dialog. It hides the loading dialog and stops all animations first,
     * then fills the amount and masked card number from shared fields.
     */
    private void enterPIN() {
        CommonUtils.hideLoadingDialog();
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.input_pwd_layout, null);
        TextView amountTitle = (TextView) v.findViewById(R.id.amount_title32);
        TextView amountValue = (TextView) v.findViewById(R.id.amount_value32);
        amountValue.setText(AppPreferences.amountForShow);
        TextView cardNumber = (TextView) v.findViewById(R.id.card_number132);
        TextView cardTitle = (TextView) v.findViewById(R.id.card_title132);
        cardNumber.setText(CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2));
        final EditText pin = (EditText) v.findViewById(R.id.input_pwd_32);
        // Type 51 puts currentEmail in the first card row and the masked card number in the second
        // row.
        if (currentBusinessType == 51) {
            cardTitle.setText(R.string.ccpb_card_title);
            cardNumber.setText(AppPreferences.currentEmail);
            TextView secCardTitle = (TextView) v.findViewById(R.id.card_title32);
            secCardTitle.setVisibility(View.VISIBLE);
            secCardTitle.setText(R.string.card_no_title);
            TextView secCardNumber = (TextView) v.findViewById(R.id.card_number32);
            secCardNumber.setVisibility(View.VISIBLE);
            secCardNumber.setText(AppPreferences.debitCardNoForShow);
            // For magnetic cards the number is masked again from debitCardNoField2, which getPan
            // filled.
            if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
                secCardNumber.setText(CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2));
            }
        } else if (currentBusinessType == 61) {
            // For type 61 the bank rows are filled but kept hidden.
            TextView bankTitle = (TextView) v.findViewById(R.id.ext_data_title32); // 设置银行卡号
            bankTitle.setVisibility(View.GONE);
            bankTitle.setText(R.string.sjcz_bankcardno_title);
            TextView bankValue = (TextView) v.findViewById(R.id.ext_data32);
            bankValue.setVisibility(View.GONE);
            bankValue.setText(AppPreferences.debitCardNoForShow);
        }
        String title = getString(R.string.consume);
        // Type 41 sets the shared amountForShow to "0.00" and hides the amount rows. The write
        // stays in place for later screens.
        if (currentBusinessType == 41) {
            AppPreferences.amountForShow = "0.00";
            amountValue.setVisibility(View.GONE);
            amountTitle.setVisibility(View.GONE);
            title = getString(R.string.yecx_title);
        } else if (currentBusinessType == 31) {
            title = getString(R.string.repeal_check);
        } else if (currentBusinessType == 51) {
            title = getString(R.string.tool_xykhk_title);
        } else if (currentBusinessType == 61) {
            title = getString(R.string.tool_sjcz_title);
        }

        ((TextView) v.findViewById(R.id.main_head_title)).setText(title);

        // The header back image shows the small app icon and gets no click listener here. The
        // right-hand text acts as the cancel button.
        ImageView back = ((ImageView) v.findViewById(R.id.main_head_back));
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.app_icon_small);
        TextView cancelBtn = ((TextView) v.findViewById(R.id.main_head_right_text));
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setText(getString(R.string.btn_cancel));
        cancelBtn.setTextColor(Color.BLACK);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel posts DEV_INTERACT_CANCLE, which finishes the page and shows the
                // user-cancel notice.
                HandlerUtils.sendMessage(handler, DEV_INTERACT_CANCLE, 555);
                pwdEnterDialog.dismiss();
            }
        });

        Button ok = (Button) v.findViewById(R.id.pwd_ok_btn_14);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is posted as is. An empty entry is handled by case CREATE_PINBLOK.
                HandlerUtils.sendMessage(handler, CREATE_PINBLOK, pin.getText().toString());
                pwdEnterDialog.dismiss();
            }
        });
        // The dialog can't be closed by back or by a touch outside it, so OK and cancel are the
        // only ways out.
        pwdEnterDialog = new Dialog(this, R.style.MyDialogs);
        pwdEnterDialog.setContentView(v);
        pwdEnterDialog.setCancelable(false);
        pwdEnterDialog.setCanceledOnTouchOutside(false);
        pwdEnterDialog.show();
        CommonUtils.reportStatus(this,"load_trade_input_password");
    }

    /**
     * Holds the running card validation, so checkCreditCard can drop it before starting another.
     */
    private Subscription mSupportedCard;

    private void checkCreditCard(final String creditCardNo) {
        // Any earlier validation still running is dropped first, so only the latest card number
        // can send CARD_CHECK_PASSED or CARD_UNSUPPORTED.
        if (mSupportedCard != null && !mSupportedCard.isUnsubscribed()) {
            mSupportedCard.unsubscribe();
        }
        mSupportedCard = MobileApiService.getInstance().validCreditAndBank(creditCardNo, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity response) {
                handleEntity(response);
            }

            public void handleEntity(JSONEntity entity) {
                // A code of "00" sends CARD_UNSUPPORTED, which cancels the trade and shows the ccpb error
                // hint. Any other code sends CARD_CHECK_PASSED and goes on to PIN entry.
                if ("00".equals(entity.getCode())) {
                    HandlerUtils.sendMessage(handler, CARD_UNSUPPORTED);
                } else {
                    HandlerUtils.sendMessage(handler, CARD_CHECK_PASSED);
                }
            }

            @Override
            public void onError(Throwable t) {
                // A failed validation request shows the swip_result_wrong dialog, and the trade
                // goes no further.
                showFailedDialog(getString(R.string.swip_result_wrong), "校验信用卡失败");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timing state is reset when the page pauses. If the pause falls between card
        // detection and the read result, the reported time is measured from 0.
        startTime = 0;
        totalTime = "";
    }

    @Override
    public void finish() {
        // Every exit path closes through finish, so the loading dialog is hidden however the page
        // ends, including finish calls made directly from reader callbacks.
        super.finish();
        CommonUtils.hideLoadingDialog();
    }
}

/*
 * Drives one card transaction screen, from card read to PIN block. onCreate sets up the views and
 * animations, then a pool thread asks the reader to wait for a card. The reader callbacks then
 * either read the number and track 2 of a magnetic card, or run the chip flow for IC and NFC
 * cards, before a PIN is requested. Two reader variants run side by side, chosen by
 * AppContext.getCurrDevizeType(): DeviceType.IC uses the plain API calls and an in-app PIN dialog,
 * and every other type uses the acM7 calls. Steps hand off through the main-thread handler and
 * store results in static AppContext fields rather than passing them along. Once a PIN block
 * exists, the batch and trace numbers are read, the trace number is raised by one and written
 * back, and only then does nextBusiness open the screen for the business type.
 */
package com.bramelin.mobile.ui.ic;

import com.ng8.mobile.ui.ic.ICTrading;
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

import com.zenvito.base.A;
import com.itron.android.lib.Logger;
import com.dornenex.pos.CardType;
import com.dornenex.pos.MPosEMVProcessResult;
import com.dornenex.pos.StartPBOCParam;
import com.dornenex.pos.StartPBOCResult;
import com.dornenex.pos.WaitCardType;
import com.dornenex.pos.listener.EMVProcessListener;
import com.dornenex.pos.listener.GetEncPinblockListener;
import com.dornenex.pos.listener.GetPANListener;
import com.dornenex.pos.listener.GetTrackDataPlainListener;
import com.dornenex.pos.listener.GetUserDataListener;
import com.dornenex.pos.listener.PBOCStartListener;
import com.dornenex.pos.listener.SetUserDataListener;
import com.dornenex.pos.listener.WaitingCardListener;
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
import com.tendcloud.tenddata.TCAgent;

import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvModel;
import iso8583.utils.TlvTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * Errors from every reader callback go through commonErrorProcess into the handler. Each failure
 * first prepends a description to uMengValue and records it with Tools.dataCount, so uMengValue
 * grows with every error; two failures give "ic…second…ic…first…". The back key, the header back
 * arrow and several card rejections all end in cancelOperate, which resets the reader and leaves
 * the screen.
 */
public class ICSwipAndPIN extends OldBaseTrans implements View.OnClickListener {

    /**
     * Subscription of the latest credit card support check. checkCreditCard unsubscribes it before
     * starting a new check, so an older answer is dropped.
     */
    private Subscription mSupportedCard;
    /**
     * Built in a field initializer, so the handler binds to the looper of the thread that
     * constructs the activity, which is the main thread. Every case therefore runs on the main
     * thread, and that is why background reader callbacks post here instead of touching views.
     * onDestroy empties its queue and sets the field to null, which is why some cases check
     * handler != null before posting again.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached after a repayment card passes checkCreditCard. The IC reader gets the
                // in-app PIN dialog; the other reader collects the PIN through acM7EnterPIN.
                case CARD_CHECK_PASSED:// 信用卡校验通过，输入密码
                    if (AppContext.getCurrDevizeType() == DeviceType.IC) {
                        enterPIN();
                    } else {
                        acM7EnterPIN();
                    }
                    break;
                case SWIP_FAILED:// 交易出错
                    // A null msg.obj gives an empty detail line instead of the text "null".
                    showFailedDialog(getString(R.string.trans_error_again_tips), ((String) msg.obj == null ? "" : (String) msg.obj));
                    break;
                case STOP_SWIP_INSERT_ANIM:// 切换到输入密码动画
                    // Pending START_SWIP and START_INSERT messages are dropped first. Otherwise
                    // the two-second swipe/insert loop would start a card animation again after
                    // the hand animation had taken over.
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.removeMessages(START_INSERT);
                    }
                    icCard.clearAnimation();
                    magneticCard.clearAnimation();
                    changeToPWDAnim();
                    break;
                case SWIP_SUCCESS:// 显示输入密码界面
                    // chgeEnterPIN posts STOP_SWIP_INSERT_ANIM itself and swaps the title and card
                    // labels. It does not request the PIN.
                    chgeEnterPIN();
                    break;
                case INPUT_PIN:// 弹出密码输入框
                    enterPIN();
                    break;
                case CREATE_PINBLOK:// 密码输入完成
                    // The progress dialog opened here is closed again by Tools.closeDialog in
                    // finish or in a later enterPIN. When a PIN was typed, getPinblock hands the
                    // digits to the reader on a pool thread and posts PIN_SUCCESS once the
                    // encrypted block returns.
                    Tools.showDialog(ICSwipAndPIN.this);
                    String pwdText = (String) msg.obj;
                    // An empty PIN still moves on. The PIN block is set to sixteen F characters,
                    // and the batch and trace number step (200) follows.
                    if (TextUtils.isEmpty(pwdText)) {
                        AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
                        HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                    } else {
                        getPinblock(pwdText);
                    }
                    break;
                case STOP_ALL_ANIM:// 停止所有动画
                    // Same removal as STOP_SWIP_INSERT_ANIM, but the hand animation is cleared as
                    // well. It is posted when the screen is about to close or when the PIN dialog
                    // covers it.
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.removeMessages(START_INSERT);
                    }
                    icCard.clearAnimation();
                    magneticCard.clearAnimation();
                    hand.clearAnimation();
                    break;
                case START_SWIP:// magnetic
                    // START_SWIP and START_INSERT form a loop. Each plays its animation once for
                    // 2000 ms and schedules the other after 2000 ms, first removing any pending
                    // copy of that other message so only one chain runs. startSwip(0) plays one
                    // pass because a repeat count of 0 means no extra plays.
                    startSwip(0);
                    if (handler != null) {
                        handler.removeMessages(START_INSERT);
                        handler.sendEmptyMessageDelayed(START_INSERT, 2000);
                    }
                    break;
                case START_INSERT:// 插卡动画
                    startINPUT();
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.sendEmptyMessageDelayed(START_SWIP, 2000);
                    }
                    break;
                case PIN_SUCCESS:// 读取批次号和流水号
                    // Entered after a PIN block is stored, whether fixed or encrypted. The batch
                    // and trace step must finish before nextBusiness opens the trade screen.
                    readBatchNoSysNo();
                    break;
                case CARD_UNSUPPORTED:// 不支持的信用卡
                    // Posted when the support check answers with code "00". The trade is cancelled
                    // and the repayment hint is shown instead of a PIN dialog.
                    cancelOperate();
                    Tools.showNotify(ICSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                    break;
                case DEV_INTERACT_ERR:// 取消交易并提示
                    String cancleMsg = getString(R.string.error_cancel_trade_tips);
                    if (msg.arg1 == 555) {
                        cancleMsg = getString(R.string.error_cancel_trade_tips);
                    }
                    showFailedDialog(getString(R.string.trans_error_again_tips),
                            cancleMsg);
                    break;
                case PIN_FAILED:
                    showFailedDialog(getString(R.string.trans_error_again_tips),
                            (String) msg.obj == null ? "" : (String) msg.obj);
                    break;
                case DEV_INTERACT_CANCLE:// 用户取消输入密码
                    // Posted by the PIN dialog's cancel button and by acM7 error code 14. The
                    // overridden finish also closes any open progress dialog.
                    finish();
                    Tools.showNotify("用户取消");
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void initParameters() {
        // TAG and prefix are inherited fields. prefix begins every analytics text built in this
        // class, so each failure description starts with "ic".
        TAG = "swing_err_ic";
        prefix = "ic";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on while the customer presents the card and enters the PIN.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ldswipcard_layout);
        Tools.figureCount(this, "load_trade_swip_card");
        // setupView must run before the branches below, because it reads the businessType extra
        // into currentBusinessType and binds the image views the animations use.
        setupView();
        TextView tips1 = (TextView) this.findViewById(R.id.tips1);
        TextView tips2 = (TextView) this.findViewById(R.id.tips2);
        TextView tips3 = (TextView) this.findViewById(R.id.tips3);
        View tips4 = findViewById(R.id.tips4);
        ImageView swipeAnim = (ImageView) this.findViewById(R.id.iv_swipe_anim);
        View rlNormalPay = this.findViewById(R.id.rl_normal_pay);
        View rlQuickPay = this.findViewById(R.id.rl_quick_pay);

        // Quick-pay mode shows the other layout block and starts its frame animation. The three
        // tip texts are rewritten for that mode and tips4 is hidden.
        if (AppContext.isQuickPay) {
            rlQuickPay.setVisibility(View.VISIBLE);
            rlNormalPay.setVisibility(View.GONE);
            swipeAnim.setBackgroundResource(R.drawable.animation_swipe);
            AnimationDrawable anim = (AnimationDrawable) swipeAnim
                    .getBackground();
            anim.start();
            tips4.setVisibility(View.GONE);
            tips1.setText(R.string.tips1);
            tips2.setText(R.string.tips2);
            tips3.setText(R.string.tips3);
        } else {
            rlQuickPay.setVisibility(View.GONE);
            rlNormalPay.setVisibility(View.VISIBLE);
        }
        // MR trades and card-number lookups start the alternating swipe/insert loop. Every other
        // trade plays only the swipe animation, and plays it endlessly, because -1 is
        // Animation.INFINITE.
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR)// 手机充值业务流程
        {
            HandlerUtils.sendMessage(handler, START_SWIP);
        } else {
            String mFlag = getIntent().getStringExtra("flag");
            if ("12345".equals(mFlag))// 获得银行卡卡号
            {
                HandlerUtils.sendMessage(handler, START_SWIP);
            } else {
                startSwip(-1);
            }
        }
        uMengValue = AppContext.uMengValue;
        // Clears any expiry left from an earlier trade. In this class only the chip branches of
        // registCallback set it again, so after a magnetic read it stays null.
        AppContext.validity = null;
        // Card reading is started last, on a pool thread, after the views and animations above are
        // in place.
        startBusiness();
    }

    @SuppressLint("NewApi")
    private void setupView() {
        Logger.getInstance(ICSwipAndPIN.class).setDebug(true);
        showImg = (ImageView) this.findViewById(R.id.pos_icon);
        mTvSwipHint = (TextView) this.findViewById(R.id.tv_swip_hint);
        // The reader image follows the same test used throughout the class: DeviceType.IC versus
        // every other device type.
        if (AppContext.getCurrDevizeType() == DeviceType.IC) {
            showImg.setBackgroundResource(R.drawable.i21b_face);
        } else {
            showImg.setBackgroundResource(R.drawable.m7_face);
        }
        magneticCard = (ImageView) this.findViewById(R.id.magnetic_card_img);
        icCard = (ImageView) this.findViewById(R.id.ic_card_img);
        hand = (ImageView) this.findViewById(R.id.hand);
        pageTitle = (TextView) this.findViewById(R.id.main_head_title);
        pageTitle.setText(getString(R.string.plz_swipe));
        TextView smallLabel = (TextView) this.findViewById(R.id.small_label);
        smallLabel.setVisibility(View.VISIBLE);
        TextView amountTitle = (TextView) this.findViewById(R.id.amount_title);
        cardNumber = (TextView) this.findViewById(R.id.card_number1);
        this.findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        this.findViewById(R.id.main_head_back).setOnClickListener(this);
        Intent intent = getIntent();
        // infoForUpload may be null. nextBusiness forwards it only for credit card repayment and
        // only when it is present.
        infoForUpload = (CreditInfoForUpLoad) intent
                .getSerializableExtra("infoForUpload");
        A.i("infoForUpload------" + infoForUpload);
        // The business type defaults to purchase when the extra is missing. Almost every later
        // branch in this class switches on this value.
        currentBusinessType = intent.getIntExtra("businessType",
                AppConfig.BUSINESS_TYPE_PURCHASE);
        // Each branch fills the header label and amount rows for one business type. A type not
        // listed here keeps the layout defaults.
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {// 撤销
            smallLabel.setText(getString(R.string.repeal_));
            amountTitle.setText(getString(R.string.repeal_amount));
            ((TextView) this.findViewById(R.id.amount_value)).setText(AppContext.amountForShow);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {// 消费
            smallLabel.setText(getString(R.string.consume_));
            amountTitle.setText(getString(R.string.consume_amount));
            ((TextView) this.findViewById(R.id.amount_value)).setText(AppContext.amountForShow);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {// 余额查询
            smallLabel.setText(getString(R.string.balance_));
            // Balance queries carry no amount, so the amount title and value are hidden. GONE
            // replaces INVISIBLE at once, which also frees the space.
            amountTitle.setVisibility(View.INVISIBLE);
            amountTitle.setVisibility(View.GONE);
            this.findViewById(R.id.amount_value).setVisibility(View.GONE);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {// 信用卡还款
            smallLabel.setText(getString(R.string.tool_function_sub_title1));
            mTvSwipHint.setText(Html.fromHtml(getString(R.string.credit_card_swip_hint)));
            mTvSwipHint.setVisibility(View.VISIBLE);
            this.findViewById(R.id.tip).setVisibility(View.GONE);
            this.findViewById(R.id.help_layout_11).setVisibility(View.GONE);
            // With the "12345" flag the swipe only fetches the credit card number, so the amount
            // block is hidden. Otherwise the stored credit card number, amount and repayment
            // amount from AppContext are shown.
            String mFlag = getIntent().getStringExtra("flag");
            if ("12345".equals(mFlag))// 获得信用卡卡号
            {
                this.findViewById(R.id.amount_layout).setVisibility(View.GONE);
                pageTitle.setText(getString(R.string.tool_function_sub_title2));
            } else {
                pageTitle.setText(getString(R.string.tool_function_sub_title3));
                // 显示信用卡卡号
                TextView cardTitle = (TextView) this
                        .findViewById(R.id.card_title1);
                cardTitle.setText(R.string.content_sub_title1);
                cardNumber.setText(AppContext.creditCardNoForShow);
                TextView amountTitle2 = (TextView) this
                        .findViewById(R.id.amount_title);
                amountTitle2.setText(getString(R.string.ccpb_edit_text_tips_1));
                ((TextView) this.findViewById(R.id.amount_value)).setText(AppContext.amountForShow);
                // 显示还款金额
                this.findViewById(R.id.ccpb_amount_title).setVisibility(
                        View.VISIBLE);
                TextView ccpbAmountValue = (TextView) this
                        .findViewById(R.id.ccpb_amount_value);
                ccpbAmountValue.setVisibility(View.VISIBLE);
                ccpbAmountValue.setText(AppContext.ccpbAmountForShow);
            }
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {// 手机充值
            // MR reuses the card rows. The amount row shows the phone number, card row 1 shows the
            // recharge amount, and card row 0 shows the amount actually charged.
            smallLabel.setText(getString(R.string.tool_cz_title));
            this.findViewById(R.id.tip).setVisibility(View.GONE);
            this.findViewById(R.id.help_layout_11).setVisibility(View.GONE);
            // 显示手机号和充值金额
            amountTitle.setText(getString(R.string.phoneno_title));
            ((TextView) this.findViewById(R.id.amount_value)).setText(AppContext.phonenumber);
            TextView cardTitle = (TextView) this
                    .findViewById(R.id.card_title1);
            cardTitle.setText(R.string.cz_amount_title);
            ((TextView) this.findViewById(R.id.card_number1)).setText(AppContext.rcgAmountForShow);
            // 显示交易金额
            TextView actualTitle = (TextView) this
                    .findViewById(R.id.card_title);
            actualTitle.setVisibility(View.VISIBLE);
            actualTitle.setText(R.string.acturl_amount_title);
            TextView actualAmount = (TextView) this.findViewById(R.id.card_number);
            actualAmount.setVisibility(View.VISIBLE);
            actualAmount.setText(AppContext.amountForShow);
        }
    }

    /**
     * Shows only the magnetic card and slides it from 0.9 of its own width on the left to one
     * width on the right over 2000 ms. repeatTime counts the extra plays: 0 gives one pass and -1
     * loops until cleared. The hand is hidden in case the PIN animation ran before.
     */
    private void startSwip(int repeatTime) {
        icCard.clearAnimation();
        icCard.setVisibility(View.INVISIBLE);
        magneticCard.setVisibility(View.VISIBLE);
        TranslateAnimation swipAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.9f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        // 动画持续的时间
        swipAnimation.setDuration(2000);
        // 动画的重复次数
        swipAnimation.setRepeatCount(repeatTime);
        // 动画的模式
        swipAnimation.setRepeatMode(Animation.RESTART);
        magneticCard.startAnimation(swipAnimation);

        hand.setVisibility(View.GONE);
    }

    /**
     * Shows only the chip card and slides it left by half the display width over 2000 ms, once.
     * The START_INSERT case then schedules the swipe again.
     */
    private void startINPUT() {
        magneticCard.clearAnimation();
        magneticCard.setVisibility(View.INVISIBLE);
        icCard.setVisibility(View.VISIBLE);
        TranslateAnimation startAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, -AppContext.getDisplayWidth() / 2,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        startAnimation.setDuration(2000);
        startAnimation.setRepeatCount(0);
        startAnimation.setRepeatMode(Animation.RESTART);
        icCard.startAnimation(startAnimation);
    }

    /**
     * Hides both cards and moves the hand half its width to the right and 0.4 of its height down.
     * It repeats until STOP_ALL_ANIM or STOP_SWIP_INSERT_ANIM clears it.
     */
    private void changeToPWDAnim() {
        magneticCard.setVisibility(View.GONE);
        icCard.setVisibility(View.GONE);
        hand.setVisibility(View.VISIBLE);
        TranslateAnimation handAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, .4f);
        handAnimation.setDuration(2000);
        handAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        handAnimation.setRepeatMode(TranslateAnimation.RESTART);
        hand.startAnimation(handAnimation);
    }

    /**
     * Catches only exceptions thrown while ldRequestCard runs on this pool thread; failures the
     * reader reports later arrive through the listeners' onError instead. A caught exception
     * records an analytics event with the serial and customer numbers, counts the failure twice,
     * and posts message 2312 with the E38 text.
     */
    private void startBusiness() {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ldRequestCard(); // 请求刷卡
                } catch (Exception e) {
                    Map<String, String> testMap = new HashMap<>();
                    testMap.put("sn", AppContext.getSn());
                    testMap.put("customerno", AppContext.getCustomerNo());
                    TCAgent.onEvent(ICSwipAndPIN.this, "追踪E38问题", "问题原因", testMap);
                    uMengValue = prefix + "获得卡类型异常" + e.getMessage() + uMengValue;
                    Tools.dataCount(ICSwipAndPIN.this,
                            AppContext.event_get_cart_type_exc_id,
                            AppContext.event_get_card_type_exc_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_i21b_id, TAG,
                            uMengValue);
                    Tools.dataCount(ICSwipAndPIN.this, "error_e38", "swip_and_pin_ic", "商编:" + AppContext.getCustomerNo() + "版本号:" + "1.4.5" + "SN:" + AppContext.getSn() + "==curr====" + AppContext.getCurrDevizeType() + "==usertype====" + AppContext.getUserDevizeType());
                    HandlerUtils.sendMessage(handler,
                            2312,
                            getString(R.string.error_call_dev, ":E38"));
                }
            }
        });
    }

    /**
     * Chooses the prompt text the reader shows from the flag extra and the business type, then
     * asks the reader to wait for a card of the kinds in WaitCardType.MAGNETIC_IC_CARD. The flag
     * test comes first, so a repayment lookup with the "12345" flag gets the card-number prompt,
     * not the repayment one.
     */
    private void ldRequestCard() {
        WaitCardType waitCardType = WaitCardType.MAGNETIC_IC_CARD;
        String reason = getString(R.string.consume);
        String mFlag = getIntent().getStringExtra("flag");
        if ("12345".equals(mFlag))// 获得银行卡卡号
        {
            // The amount is a twelve-character string. Card-number lookups and balance queries
            // have no amount, so it is set to all zeros before the reader and the chip parameters
            // use it.
            AppContext.amount = "000000000000";
            reason = getString(R.string.swip_card_for_cardno);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB)// 信用卡还款流程
        {
            reason = getString(R.string.tool_xykhk_title);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {// 手机充值
            reason = getString(R.string.tool_sjcz_title);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID)// 撤销业务流程
        {
            reason = getString(R.string.repeal_check);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE)// 余额查询业务流程
        {
            AppContext.amount = "000000000000";
            reason = getString(R.string.yecx_title);
        }
        long s = System.currentTimeMillis();
        if (AppContext.getCurrDevizeType() == DeviceType.IC) {
            // The IC and acM7 calls take the same arguments and handle success in the same way.
            // Only the error handling differs: the acM7 side also maps code 14 to a cancel.
            AppContext.AcApi.waitingCard(waitCardType, AppContext.amount, reason, 60, new WaitingCardListener() {
                @Override
                public void onWaitingCardSucc(CardType cardType) {
                    // startTime marks the moment a card is seen. Later success callbacks subtract
                    // it to report read time, and onPause resets it to 0.
                    startTime = System.currentTimeMillis();
                    Tools.showDialog(ICSwipAndPIN.this);
                    if (cardType != null && cardType.name() != null) {
                        AppContext.cardType = cardType.name();
                        mCardType = cardType.name();
                        A.i("onWaitingCardSucc,cardType:" + cardType.name());
                        // Credit card repayment refuses magnetic stripe cards. The trade is
                        // cancelled before any card data is read.
                        if ("MAGNETIC_CARD".equals(AppContext.cardType) && currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {// 信用卡还款流程
                            cancelOperate();
                            Tools.showNotify(ICSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                            return;
                        }
                        getPanAndTrack2();
                    } else {
                        HandlerUtils.sendMessage(handler,
                                -100, ":E40");
                    }
                }

                @Override
                public void onError(int code, String description) {
                    uMengValue = prefix + "获取卡类型失败" + code + "原因:"
                            + description + " " + uMengValue;
                    Tools.dataCount(ICSwipAndPIN.this,
                            AppContext.event_get_cart_type_err_id,
                            AppContext.event_get_card_type_error_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_i21b_id, TAG,
                            uMengValue);
                    // -11 shows the fixed lower-trans message, 1 closes the screen without a
                    // dialog, and any other code goes to commonErrorProcess with its code and
                    // description; for example code 7 shows "错误码：7  原因  :  " followed by the
                    // reader's text.
                    switch (code) {
                        case -11:
                            commonErrorProcess(code, getString(R.string.error_lower_trans));
                            break;
                        case 1:
                            finish();
                            break;
                        default:
                            commonErrorProcess(code, "错误码：" + code + "  原因  :  " + description);
                            break;
                    }
                }
            });
        } else {
            String m7Amount = AppContext.amount;
            AppContext.AcApi.acM7WaitingCard(waitCardType, AppContext.amount, reason, 60, new WaitingCardListener() {

                @Override
                public void onError(int code, String description) {
                    uMengValue = prefix + "获取卡类型失败" + code + "原因:"
                            + description + " " + uMengValue;
                    Tools.dataCount(ICSwipAndPIN.this,
                            AppContext.event_get_cart_type_err_id,
                            AppContext.event_get_card_type_error_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_i21b_id, TAG,
                            uMengValue);
                    switch (code) {
                        case -11:
                            commonErrorProcess(code, getString(R.string.error_lower_trans));
                            break;
                        case 1:
                            finish();
                            break;
                        case 14:
                            // On the acM7 reader, code 14 counts as the user cancelling, so the
                            // screen closes with a short notice instead of an error dialog.
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_CANCLE, 555);
                            break;
                        default:
                            commonErrorProcess(code, "错误码：" + code + "  原因  :  "
                                    + description);
                            break;
                    }
                }

                @Override
                public void onWaitingCardSucc(CardType cardType) {
                    startTime = System.currentTimeMillis();
                    Tools.showDialog(ICSwipAndPIN.this);
                    if (cardType != null && cardType.name() != null) {
                        AppContext.cardType = cardType.name();
                        mCardType = cardType.name();
                        A.i("onWaitingCardSucc,cardType:" + cardType.name());
                        if ("MAGNETIC_CARD".equals(AppContext.cardType) && currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {// 信用卡还款流程
                            cancelOperate();
                            Tools.showNotify(ICSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                            return;
                        }
                        getPanAndTrack2();
                    } else {
                        HandlerUtils.sendMessage(handler,
                                -100, ":E40");
                    }
                }
            });
        }

    }

    /**
     * Reads user data slot 0 from the reader on a pool thread. The string must hold at least
     * twelve characters: "000001000123" gives batch "000001" and trace "000123". Success chains
     * straight into updateSysNoToPOS. A reader error posts 2312 with E46, and an exception thrown
     * by the call itself posts E64.
     */
    private void readBatchNoSysNo() {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long s = System.currentTimeMillis();
                    AppContext.AcApi.getUserData(0, new GetUserDataListener() {

                        @Override
                        public void onGetUserDataSucc(String userData) {
                            AppContext.batchNo = userData.substring(0, 6);
                            AppContext.systemTrackingNumber = userData.substring(
                                    6, 12);
                            updateSysNoToPOS();
                        }

                        @Override
                        public void onError(int code, String description) {
                            uMengValue = prefix + "读取批次流水错误" + code + "原因:"
                                    + description + " " + uMengValue;
                            Tools.dataCount(ICSwipAndPIN.this,
                                    AppContext.event_get_batch_serial_no_err_id,
                                    AppContext.event_get_batch_number_error_id,
                                    AppContext.event_machines_step_3_id,
                                    AppContext.event_machines_i21b_id, TAG,
                                    uMengValue);
                            // The posted text starts with the E46 marker followed by the reader's
                            // code and description. The handler's default branch ignores any
                            // message code that matches none of its cases.
                            HandlerUtils.sendMessage(handler,
                                    2312,
                                    ":E46#" + "错误码：" + code + "原因:"
                                            + description);
                        }
                    }, 6000);
                } catch (Exception e) {
                    uMengValue = prefix + "读取批次流水异常 " + uMengValue;
                    Tools.dataCount(ICSwipAndPIN.this,
                            AppContext.event_get_batch_serial_no_err_id,
                            AppContext.event_get_batch_number_ex_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_i21b_id, TAG,
                            uMengValue);
                    HandlerUtils.sendMessage(handler,
                            2312, ":E64");
                }
            }
        });
    }

    private void updateSysNoToPOS() {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The trace number is raised before the write, so the value used for this
                    // trade is one higher than the one read: "000123" parses to 123 and becomes
                    // 124, then Tools.formatSystemTrackingNo formats it. A non-numeric value makes
                    // parseInt throw, which lands in the catch and posts E65.
                    AppContext.systemTrackingNumber = Tools
                            .formatSystemTrackingNo(Integer
                                    .parseInt(AppContext.systemTrackingNumber)
                                    + 1);
                    long s = System.currentTimeMillis();
                    // The raised number is written to user data slot 1. nextBusiness runs only
                    // after the reader confirms the write; a failed write stops the flow with E49.
                    AppContext.AcApi.setUserData(1, AppContext.systemTrackingNumber, new SetUserDataListener() {

                        @Override
                        public void onSetUserDataSucc() {
                            A.i("流水号自增1个单位");
                            nextBusiness();
                        }

                        @Override
                        public void onError(int code, String description) {
                            A.i("流水号自增1个单位,失败errCode:" + code + ",errDesc:"
                                    + description);
                            uMengValue = prefix + "注入批次流水错误" + code + "原因:"
                                    + description + " " + uMengValue;
                            Tools.dataCount(ICSwipAndPIN.this,
                                    AppContext.event_inject_batch_serial_no_err_id,
                                    AppContext.event_update_batch_number_error_id,
                                    AppContext.event_machines_step_3_id,
                                    AppContext.event_machines_i21b_id, TAG,
                                    uMengValue);
                            HandlerUtils.sendMessage(handler,
                                    2312,
                                    ":E49# " + "错误码" + code + " 原因:"
                                            + description);
                        }
                    }, 6000);
                } catch (Exception e) {
                    uMengValue = prefix + "注入批次流水错误" + uMengValue;
                    Tools.dataCount(ICSwipAndPIN.this,
                            AppContext.event_inject_batch_serial_no_err_id,
                            AppContext.event_update_batch_number_ex_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_i21b_id, TAG,
                            uMengValue);
                    HandlerUtils.sendMessage(handler,
                            2312, ":E65");
                }
            }
        });
    }

    /**
     * Starts the next screen with a copy of this intent, so every incoming extra is carried
     * forward. Purchase, balance and credit card repayment each have their own screen. For any
     * other business type no screen is started and this one simply closes after the animations are
     * stopped.
     */
    private void nextBusiness() {
        Intent intent = new Intent(getIntent());
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {// 消费
            intent.setClass(ICSwipAndPIN.this, ICTrading.class);
            startActivity(intent);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {// 余额查询
            intent.setClass(ICSwipAndPIN.this, ICBalanceQuery.class);
            startActivity(intent);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {// 信用卡还款流程
            intent.setClass(ICSwipAndPIN.this, ICCCPBTrading.class);
            if (infoForUpload != null) {
                intent.putExtra("infoForUpload", infoForUpload);
            }
            startActivity(intent);
        }
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        finish();
    }

    /**
     * Handles three cases. When the intent flags equal 12345, only the plain card number is read
     * and the screen closes with no PIN. A magnetic card reads its number and track 2 through
     * getPan, then reaches registCallback only if debitCardNoField2 is not empty. Every other card
     * type goes straight to registCallback.
     */
    private void getPanAndTrack2() {// 1.获得磁道 2.获得芯片数据
        if (12345 == getIntent().getFlags())// 获得银行卡卡号
        {
            long s = System.currentTimeMillis();
            if (AppContext.getCurrDevizeType() == DeviceType.IC) {
                AppContext.AcApi.getPanPlain(new GetPANListener() {

                    @Override
                    public void onError(int code, String description) {
                        uMengValue = prefix + "获得磁条卡卡号错误" + code + description
                                + " " + uMengValue;
                        Tools.dataCount(ICSwipAndPIN.this,
                                AppContext.event_get_magnetic_card_no_err_id,
                                AppContext.event_get_card_no_error_id,
                                AppContext.event_machines_step_3_id,
                                AppContext.event_machines_i21b_id, TAG,
                                uMengValue);
                        commonErrorProcess(code,
                                getString(R.string.error_call_dev, ":E421#") + "  错误码：" + code + "  原因  :  " + description);

                    }

                    @Override
                    public void onGetPANSucc(String panBlock) {
                        // Read time in seconds: a card seen 3250 ms earlier gives 3.25, which
                        // Tools.df then formats.
                        totalTime = Tools
                                .df.format((System
                                .currentTimeMillis() - startTime) / 1000.0);
                        Tools.dataCount(ICSwipAndPIN.this,
                                "time_read_card_count2",
                                "IC_swing_card_magnetic_time", totalTime);
                        // Only the number is kept on this path, in creditCardNoField48 with a
                        // masked copy for display. No PIN, track or chip data is read.
                        AppContext.creditCardNoField48 = panBlock;
                        AppContext.creditCardNoForShow = Tools
                                .hideCardNo(AppContext.creditCardNoField48);
                        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
                        finish();
                    }

                });
            } else {
                AppContext.AcApi.acM7GetPANPlain(new GetPANListener() {

                    @Override
                    public void onError(int code, String description) {
                        uMengValue = prefix + "获得磁条卡卡号错误" + code + description
                                + " " + uMengValue;
                        Tools.dataCount(ICSwipAndPIN.this,
                                AppContext.event_get_magnetic_card_no_err_id,
                                AppContext.event_get_card_no_error_id,
                                AppContext.event_machines_step_3_id,
                                AppContext.event_machines_i21b_id, TAG,
                                uMengValue);
                        commonErrorProcess(code,
                                getString(R.string.error_call_dev, ":E421#") + "  错误码：" + code + "  原因  :  " + description);

                    }

                    @Override
                    public void onGetPANSucc(String panBlock) {
                        totalTime = Tools
                                .df.format((System
                                .currentTimeMillis() - startTime) / 1000.0);
                        Tools.dataCount(ICSwipAndPIN.this,
                                "time_read_card_count2",
                                "IC_swing_card_magnetic_time", totalTime);
                        AppContext.creditCardNoField48 = panBlock;
                        AppContext.creditCardNoForShow = Tools
                                .hideCardNo(AppContext.creditCardNoField48);
                        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
                        finish();
                    }
                });
            }
        } else if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
            getPan();
            // getPan's error callbacks set debitCardNoField2 to "" before reporting. This check
            // reads the field as soon as getPan returns, and an empty number stops the flow here
            // without asking for a PIN.
            if (TextUtils.isEmpty(AppContext.debitCardNoField2)) {
                return;
            }
            registCallback();
        } else {
            registCallback();
        }
    }

    /**
     * Continues once the card type is known. Magnetic cards go straight to the PIN step, except on
     * the acM7 reader in quick-pay mode, where they are refused. Chip and NFC cards first run the
     * PBOC flow, whose callbacks decode track 2 and field 55 and then request the PIN or a credit
     * card check. Any other card type has no branch here, and nothing happens.
     */
    @SuppressLint("SimpleDateFormat")
    private void registCallback() {
        if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
            if (AppContext.getCurrDevizeType() == DeviceType.IC) {
                // On the IC reader the PIN is typed into the app dialog that the INPUT_PIN case
                // opens. The acM7 reader gets it through acM7EnterPIN.
                HandlerUtils.sendMessage(handler, INPUT_PIN);
            } else {
                if (AppContext.isQuickPay) {
                    // The notice and finish are moved to the main thread because registCallback
                    // can be reached from a reader callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showNotify(getBaseContext(), "云闪付只支持使用手机交易");
                            HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
                            finish();
                        }
                    });
                } else {
                    acM7EnterPIN();
                }
            }
        } else if ("IC_CARD".equals(AppContext.cardType)
                || "NFC".equals(AppContext.cardType)) {
            // The parameters force online processing, allow contact and contactless cards, leave
            // setForbidMagicCard false, and set a twelve-zero other amount. The authorised amount
            // is AppContext.amount as ldRequestCard left it.
            StartPBOCParam sbp = new StartPBOCParam();
            sbp.setAuthorizedAmount(AppContext.amount);
            sbp.setForbidContactCard(false);
            sbp.setForbidContactlessCard(false);
            sbp.setForbidMagicCard(false);
            sbp.setForceOnline(true);
            sbp.setOtherAmount("000000000000");
            Date now = new Date();
            // One format call yields twelve digits in yyMMddHHmmss order. The first six become the
            // date and the last six the time, and both come from the same instant, so they cannot
            // straddle midnight.
            SimpleDateFormat formater = new SimpleDateFormat("yyMMddHHmmss");
            String dateTime = formater.format(now);
            String date = dateTime.substring(0, 6);
            String time = dateTime.substring(6, 12);
            sbp.setDate(date);
            sbp.setTime(time);

            // Void maps to 0x20, balance to 0x30, and every other business type to 0x00.
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID)// 撤销业务流程
            {
                sbp.setTransactionType((byte) 0x20);
            } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE)// 余额查询
            {
                sbp.setTransactionType((byte) 0x30);
            } else {
                sbp.setTransactionType((byte) 0x00);
            }
            long s = System.currentTimeMillis();
            if (AppContext.getCurrDevizeType() == DeviceType.IC) {
                AppContext.AcApi.startPboc(sbp,

                        new EMVProcessListener() {

                            @Override
                            public void onError(int code, String description) {
                                uMengValue = prefix + "开始PBOC错误" + code
                                        + description + " " + uMengValue;
                                Tools.dataCount(ICSwipAndPIN.this,
                                        AppContext.event_start_pboc_err_id,
                                        AppContext.event_open_pboc_error_id,
                                        AppContext.event_machines_step_3_id,
                                        AppContext.event_machines_i21b_id, TAG,
                                        uMengValue);
                                commonErrorProcess(code, getString(R.string.error_call_dev, ":E422#")
                                        + "  错误码：" + code + "  原因  :  " + description);

                            }

                            @Override
                            public void onEMVProcessSucc(
                                    MPosEMVProcessResult emvProcessResult) {
                                Tools.dataCount(ICSwipAndPIN.this, "success_rate",
                                        "read_suc", "芯片卡");
                                // Track 2 is upper-cased, cut at the first F, and its D separator
                                // turned into "=". For "1111222233334444d2512101ff" this gives
                                // "1111222233334444=2512101", the expiry "2512" (the four
                                // characters after "=") and the card number "1111222233334444".
                                // Track 2 must contain a D; without one indexOf returns -1 and the
                                // card-number substring throws.
                                String track2 = emvProcessResult.gettTrack2().toUpperCase();
                                if (track2.indexOf("F") != -1) {
                                    track2 = track2.substring(0, track2.indexOf("F"));
                                }
                                track2 = track2.replace("D", "=");
                                AppContext.track2Data = track2;
                                int tmpIndex = track2.indexOf("=");
                                AppContext.validity = track2.substring(tmpIndex + 1, tmpIndex + 5);
                                A.i("validity:" + AppContext.validity);
                                AppContext.panSerial = emvProcessResult.getPanSerial();
                                A.i("panSerial:" + AppContext.panSerial);// 卡片序列号
                                AppContext.debitCardNoField2 = track2.substring(0, track2.indexOf("="));
                                // For a void, debitCardNoForShow is left alone here because it
                                // still holds the masked number of the trade being voided, and the
                                // check below compares against it.
                                if (currentBusinessType != AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
                                    AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                                }
                                boolean isSuccess = true;
                                // For a revoke, the last four characters of the PAN are compared
                                // with the last four of the masked number kept from the original
                                // trade. When they differ, the trade is cancelled and PIN entry
                                // is not shown.
                                if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {// 撤销校验卡号
                                    // Both strings need at least four characters. A PAN ending in
                                    // 4444 passes only when the stored mask also ends in 4444; the
                                    // mask is then rebuilt from this card's number.
                                    int size = AppContext.debitCardNoField2.length();
                                    String strOne = AppContext.debitCardNoField2.substring(size - 4, size);
                                    int sizeTwo = AppContext.debitCardNoForShow.length();
                                    String strTwo = AppContext.debitCardNoForShow.substring(sizeTwo - 4, sizeTwo);
                                    if (!strOne.equals(strTwo)) {
                                        Tools.showNotify(ICSwipAndPIN.this, getString(R.string.plz_swipe_err));
                                        Tools.closeDialog();
                                        cancelOperate();
                                        isSuccess = false;
                                    } else {
                                        AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                                    }
                                } else {
                                    AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                                }
                                if (isSuccess) {// 不是撤销或输入撤销卡号正确
                                    HandlerUtils.sendMessage(handler,
                                            100);
                                }
                            }
                        }, new PBOCStartListener() {

                            @Override
                            public void onError(int code, String description) {
                                uMengValue = prefix + "PBOC错误" + code + description
                                        + " " + uMengValue;
                                Tools.dataCount(ICSwipAndPIN.this,
                                        AppContext.event_pboc_listener_err_id,
                                        AppContext.event_pboc_error_id,
                                        AppContext.event_machines_step_3_id,
                                        AppContext.event_machines_i21b_id, TAG,
                                        uMengValue);
                                commonErrorProcess(code, getString(R.string.error_call_dev, ":E43#") + code + "--" + description);

                            }

                            @Override
                            public void onPBOCStartSuccess(
                                    StartPBOCResult sbr) {
                                totalTime = Tools
                                        .df.format((System
                                        .currentTimeMillis() - startTime) / 1000.0);
                                Tools.dataCount(ICSwipAndPIN.this,
                                        "time_read_card_count2",
                                        "IC_swing_card_ic_time", totalTime);
                                // The chip data bytes become a hex string with two characters per
                                // byte, so a 120-byte block gives a 240-character field 55.
                                byte[] data55 = sbr.getiCCardData();
                                AppContext.field55 = ISO8583Utile
                                        .bytesToHexString(data55);
                                A.e("field55: " + AppContext.field55);
                                // Repayment must first confirm the card with the server. The PIN
                                // is requested only when CARD_CHECK_PASSED arrives.
                                if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB)// 信用卡还款流程
                                {
                                    checkCreditCard(AppContext.debitCardNoField2);
                                } else {
                                    HandlerUtils.sendMessage(handler, INPUT_PIN);
                                }
                            }
                        });
            } else {
                // The same chip flow for the acM7 reader. Unlike the IC branch, its field 55 step
                // also checks tag 9F10 against quick-pay mode, and its PIN comes from
                // acM7EnterPIN.
                AppContext.AcApi.acM7StartPBOC(sbp, new EMVProcessListener() {
                    @Override
                    public void onEMVProcessSucc(
                            MPosEMVProcessResult emvProcessResult) {
                        Tools.dataCount(ICSwipAndPIN.this, "success_rate",
                                "read_suc", "芯片卡");
                        String track2 = emvProcessResult.gettTrack2().toUpperCase();
                        if (track2.indexOf("F") != -1) {
                            track2 = track2.substring(0, track2.indexOf("F"));
                        }
                        track2 = track2.replace("D", "=");
                        AppContext.track2Data = track2;
                        int tmpIndex = track2.indexOf("=");
                        AppContext.validity = track2.substring(tmpIndex + 1, tmpIndex + 5);
                        A.i("validity:" + AppContext.validity);
                        AppContext.panSerial = emvProcessResult.getPanSerial();
                        A.i("panSerial:" + AppContext.panSerial);// 卡片序列号
                        AppContext.debitCardNoField2 = track2.substring(0, track2.indexOf("="));
                        if (currentBusinessType != AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
                            AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                        }
                        boolean isSuccess = true;
                        // The same last-four check as in the IC branch. A mismatch cancels the
                        // trade, and SWIP_SUCCESS is never posted.
                        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {// 撤销校验卡号
                            int size = AppContext.debitCardNoField2.length();
                            String strOne = AppContext.debitCardNoField2.substring(size - 4, size);
                            int sizeTwo = AppContext.debitCardNoForShow.length();
                            String strTwo = AppContext.debitCardNoForShow.substring(sizeTwo - 4, sizeTwo);
                            if (!strOne.equals(strTwo)) {
                                Tools.showNotify(ICSwipAndPIN.this, getString(R.string.plz_swipe_err));
                                Tools.closeDialog();
                                cancelOperate();
                                isSuccess = false;
                            } else {
                                AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                            }
                        } else {
                            AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                        }
                        if (isSuccess) {// 不是撤销或输入撤销卡号正确
                            HandlerUtils.sendMessage(handler, SWIP_SUCCESS);
                        }
                    }

                    @Override
                    public void onError(int code, String description) {
                        uMengValue = prefix + "开始PBOC错误" + code + description
                                + " " + uMengValue;
                        Tools.dataCount(ICSwipAndPIN.this,
                                AppContext.event_start_pboc_err_id,
                                AppContext.event_open_pboc_error_id,
                                AppContext.event_machines_step_3_id,
                                AppContext.event_machines_i21b_id, TAG,
                                uMengValue);
                        commonErrorProcess(code, getString(R.string.error_call_dev, ":E422#")
                                + "  错误码：" + code + "  原因  :  " + description);

                    }
                }, new PBOCStartListener() {

                    @Override
                    public void onError(int code, String description) {
                        uMengValue = prefix + "PBOC错误" + code + description
                                + " " + uMengValue;
                        Tools.dataCount(ICSwipAndPIN.this,
                                AppContext.event_pboc_listener_err_id,
                                AppContext.event_pboc_error_id,
                                AppContext.event_machines_step_3_id,
                                AppContext.event_machines_i21b_id, TAG,
                                uMengValue);
                        commonErrorProcess(code, getString(R.string.error_call_dev, ":E43#") + code + "--" + description);

                    }

                    @Override
                    public void onPBOCStartSuccess(StartPBOCResult sbr) {
                        totalTime = Tools
                                .df.format((System
                                .currentTimeMillis() - startTime) / 1000.0);
                        Tools.dataCount(ICSwipAndPIN.this,
                                "time_read_card_count2",
                                "IC_swing_card_ic_time", totalTime);
                        byte[] data55 = sbr.getiCCardData();
                        AppContext.field55 = ISO8583Utile
                                .bytesToHexString(data55);
                        // Tag 9F10 must be present in field 55, because the looked-up model is
                        // used without a null check. Its value is tested only when it is longer
                        // than 20 characters, and then only characters 18 and 19 are used.
                        Map<String, TlvModel> tagsMap = TlvTools.builderTlvMap(AppContext.field55);
                        TlvModel model = tagsMap.get("9F10");
                        String val9f10 = model.getValue();
                        // 根据9F10判断卡片与云闪付模式是否匹配
                        if (val9f10.length() > 20) {
                            val9f10 = val9f10.substring(18, 20);
                            // The two characters match when they occur in "A1|07", so "A1" and
                            // "07" match and "01" does not. A matching card outside quick-pay
                            // mode, or a non-matching card in quick-pay mode, is refused with its
                            // own message, and the flow stops before any PIN request.
                            if (AppContext.isQuickPay && !("A1|07".contains(val9f10))) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Tools.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                                        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
                                        finish();
                                    }
                                });
                                return;
                            } else if (!AppContext.isQuickPay && ("A1|07".contains(val9f10))) {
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
                        if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB)// 信用卡还款流程
                        {
                            checkCreditCard(AppContext.debitCardNoField2);
                        } else {
                            acM7EnterPIN();
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests an encrypted PIN block from the acM7 reader on a pool thread, passing an empty
     * string instead of digits typed in this app. The bytes are stored as hex in
     * AppContext.pinBlock, and PIN_SUCCESS starts the batch and trace step. Code 14 counts as a
     * cancel; every other code goes to commonErrorProcess.
     */
    private void acM7EnterPIN() {
        Tools.figureCount(this, "load_trade_input_password");
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                AppContext.AcApi.acM7GetEncPinblock("", new GetEncPinblockListener() {

                    @Override
                    public void onError(int code, String description) {
                        uMengValue = prefix + "获得pinblock错误" + code + description
                                + " " + uMengValue;
                        Tools.dataCount(ICSwipAndPIN.this,
                                AppContext.event_get_pinblock_err_id,
                                AppContext.event_get_pinblock_error_id,
                                AppContext.event_machines_step_3_id,
                                AppContext.event_machines_i21b_id, TAG,
                                uMengValue);
                        switch (code) {
                            case 14:
                                HandlerUtils.sendMessage(handler, DEV_INTERACT_CANCLE, 555);
                                break;
                            default:
                                commonErrorProcess(code, getString(R.string.error_call_dev, ":E423#")
                                        + "  错误码：" + code + "  原因  :  " + description);
                                break;
                        }

                    }

                    @Override
                    public void GetEncPinbockSucc(byte[] pinBlock) {
                        AppContext.pinBlock = ISO8583Utile.bytesToHexString(pinBlock);
                        HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                    }
                });
            }
        });
    }

    /**
     * Used on the IC reader path only. The digits typed in the in-app dialog go to the reader,
     * which returns the encrypted block. Unlike acM7EnterPIN, every error code, 14 included, goes
     * to commonErrorProcess.
     */
    private void getPinblock(final String truePwd) {// 获得pinblock
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                AppContext.AcApi.getEncPinblock(truePwd, new GetEncPinblockListener() {

                    @Override
                    public void onError(int code, String description) {
                        uMengValue = prefix + "获得pinblock错误" + code + description
                                + " " + uMengValue;
                        Tools.dataCount(ICSwipAndPIN.this,
                                AppContext.event_get_pinblock_err_id,
                                AppContext.event_get_pinblock_error_id,
                                AppContext.event_machines_step_3_id,
                                AppContext.event_machines_i21b_id, TAG,
                                uMengValue);
                        commonErrorProcess(code, getString(R.string.error_call_dev, ":E423#") + "  错误码：" + code + "  原因  :  " + description);

                    }

                    @Override
                    public void GetEncPinbockSucc(byte[] pinBlock) {
                        AppContext.pinBlock = ISO8583Utile.bytesToHexString(pinBlock);
                        HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                    }
                });
            }
        });
    }

    /**
     * Reads plain track data after getPan has stored the card number; only track 2 is kept.
     * Because the string is upper-cased before the F padding is cut and D is replaced, lowercase
     * input works too: "1111222233334444d2512f" becomes "1111222233334444=2512". No expiry is
     * taken from it, unlike on the chip path.
     */
    private void getTrack2Data() {
        long s = System.currentTimeMillis();
        if (AppContext.getCurrDevizeType() == DeviceType.IC) {
            AppContext.AcApi.getTrackDataPlain(new GetTrackDataPlainListener() {

                @Override
                public void onError(int code, String description) {
                    uMengValue = prefix + "磁条卡获得二磁道错误" + code + description
                            + " " + uMengValue;
                    Tools.dataCount(ICSwipAndPIN.this,
                            AppContext.event_get_two_track_err_id,
                            AppContext.event_second_track_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_i21b_id, TAG,
                            uMengValue);
                    commonErrorProcess(code, getString(R.string.error_call_dev, ":E424#")
                            + "  错误码：" + code + "  原因  :  " + description);

                }

                @Override
                public void GetTrackDataPlainListener(String track1,
                                                      String track2, String track3) {
                    // Magnetic read time is logged under the magnetic label; chip reads log under
                    // the IC label in onPBOCStartSuccess.
                    totalTime = Tools.df.format((System
                            .currentTimeMillis() - startTime) / 1000.0);
                    Tools.dataCount(ICSwipAndPIN.this,
                            "time_read_card_count2",
                            "IC_swing_card_magnetic_time", totalTime);
                    Tools.dataCount(ICSwipAndPIN.this, "success_rate", "read_suc",
                            "磁条卡");
                    String track_2 = track2.toUpperCase();
                    if (track_2.indexOf("F") != -1) {
                        track_2 = track_2.substring(0, track_2.indexOf("F"));
                    }
                    AppContext.track2Data = track_2.replace("D", "=");
                }
            });
        } else {
            AppContext.AcApi.acM7GetTrackDataPlain(new GetTrackDataPlainListener() {
                @Override
                public void GetTrackDataPlainListener(String track1, String track2,
                                                      String track3) {
                    totalTime = Tools
                            .df.format((System
                            .currentTimeMillis() - startTime) / 1000.0);
                    Tools.dataCount(ICSwipAndPIN.this,
                            "time_read_card_count2",
                            "IC_swing_card_magnetic_time", totalTime);
                    Tools.dataCount(ICSwipAndPIN.this, "success_rate", "read_suc",
                            "磁条卡");
                    String track_2 = track2.toUpperCase();
                    if (track_2.indexOf("F") != -1) {
                        track_2 = track_2.substring(0, track_2.indexOf("F"));
                    }
                    AppContext.track2Data = track_2.replace("D", "=");
                }

                @Override
                public void onError(int code, String description) {
                    uMengValue = prefix + "磁条卡获得二磁道错误" + code + description
                            + " " + uMengValue;
                    Tools.dataCount(ICSwipAndPIN.this,
                            AppContext.event_get_two_track_err_id,
                            AppContext.event_second_track_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_i21b_id, TAG,
                            uMengValue);
                    commonErrorProcess(code, getString(R.string.error_call_dev, ":E424#") + "  错误码：" + code + "  原因  :  " + description);
                }
            });
        }
    }

    /**
     * Reads the plain number of a magnetic card, stores it with a masked copy, then calls
     * getTrack2Data. On error it blanks debitCardNoField2, and getPanAndTrack2 checks that field
     * before moving on to the PIN.
     */
    private void getPan() {
        if (AppContext.getCurrDevizeType() == DeviceType.IC) {
            AppContext.AcApi.getPanPlain(new GetPANListener() {

                @Override
                public void onError(int code, String description) {
                    uMengValue = prefix + "磁条卡获得卡号错误" + code + description
                            + " " + uMengValue;
                    Tools.dataCount(ICSwipAndPIN.this,
                            AppContext.event_get_magnetic_card_no_err_id,
                            AppContext.event_get_card_no_error_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_i21b_id, TAG,
                            uMengValue);
                    // Blanking the field makes the isEmpty test in getPanAndTrack2 stop the flow,
                    // even when a number from an earlier trade was still stored.
                    AppContext.debitCardNoField2 = "";
                    commonErrorProcess(code, getString(R.string.error_call_dev, ":E425#")
                            + "  错误码：" + code + "  原因  :  " + description);

                }

                @Override
                public void onGetPANSucc(String panBlock) {
                    AppContext.debitCardNoField2 = panBlock;
                    AppContext.debitCardNoForShow = Tools
                            .hideCardNo(AppContext.debitCardNoField2);
                    getTrack2Data();
                }

            });
        } else {
            AppContext.AcApi.acM7GetPANPlain(new GetPANListener() {

                @Override
                public void onGetPANSucc(String panBlock) {
                    AppContext.debitCardNoField2 = panBlock;
                    AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                    getTrack2Data();
                }

                @Override
                public void onError(int code, String description) {
                    uMengValue = prefix + "磁条卡获得卡号错误" + code + description
                            + " " + uMengValue;
                    Tools.dataCount(ICSwipAndPIN.this,
                            AppContext.event_get_magnetic_card_no_err_id,
                            AppContext.event_get_card_no_error_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_i21b_id, TAG,
                            uMengValue);
                    AppContext.debitCardNoField2 = "";
                    commonErrorProcess(code, getString(R.string.error_call_dev,
                            ":E425#")
                            + "  错误码：" + code + "  原因  :  " + description);
                }
            });
        }
    }

    /**
     * Switches the screen to its PIN state: it replaces the card loop with the hand animation,
     * sets the PIN title, and shows the masked card number in the row the business type uses. That
     * is the debit row for repayment, the extra row for MR, and the main card row otherwise.
     */
    private void chgeEnterPIN() {
        HandlerUtils.sendMessage(handler, STOP_SWIP_INSERT_ANIM);
        pageTitle.setText(getString(R.string.plz_enter_pin));
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB)// 信用卡还款流程
        {
            TextView cardTitle = (TextView) findViewById(R.id.card_title);
            cardTitle.setVisibility(View.VISIBLE);
            cardTitle.setText(R.string.content_sub_title2);
            TextView debitCardNumber = (TextView) this.findViewById(R.id.card_number);
            debitCardNumber.setVisibility(View.VISIBLE);
            debitCardNumber.setText(AppContext.debitCardNoForShow);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {// 手机充值
            TextView cardTitle = (TextView) this
                    .findViewById(R.id.ext_data_title);
            cardTitle.setVisibility(View.VISIBLE);
            cardTitle.setText(R.string.sjcz_bankcardno_title);
            TextView extData = (TextView) this.findViewById(R.id.ext_data);
            extData.setVisibility(View.VISIBLE);
            extData.setText(AppContext.debitCardNoForShow);
        } else {
            cardNumber.setText(AppContext.debitCardNoForShow);
        }
    }

    /**
     * Common exit for the back key, the header arrow, unsupported repayment cards, magnetic cards
     * in repayment and a void whose card does not match. The reader reset runs on a pool thread.
     * Only purchase and balance move to another screen; every other type just closes.
     */
    @Override
    public void cancelOperate() {
        Tools.showNotify(this, getString(R.string.user_cancle));
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                // The reset always names DeviceType.IC, whichever device is in use.
                Tools.resetDevice(DeviceType.IC);
            }
        });
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {// 消费
            Intent intent = new Intent(ICSwipAndPIN.this, UIConsume.class);
            startActivity(intent);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {// 余额查询
            AppContext.whichPage = NaviTarget.MAIN;
            Intent intent = new Intent(this, UINavi.class);
            startActivity(intent);
        }
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_head_back) {
            cancelOperate();
        }
    }

    /**
     * Both volume keys are consumed, so they do nothing on this screen. Back runs cancelOperate
     * instead of the default finish, so the reader is also reset. Other keys keep their default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {// 向下
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {// 向上
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            cancelOperate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removing every pending message first stops the two-second animation loop from firing on a
     * destroyed screen. The handler and dialog fields are then released.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        pwdEnterDialog = null;
        super.onDestroy();
    }

    /**
     * Maps reader error codes to what the user sees. 12 and 18 show nothing; 3 and 36368 show the
     * fixed cancelled-trade dialog through DEV_INTERACT_ERR; any other code shows msg through
     * SWIP_FAILED. For example, code 5 with E422 text opens the failed dialog with that text.
     */
    private void commonErrorProcess(int code, String msg) {
        switch (code) {
            case 12:
            case 18:
                // 不提示
                break;
            case 3:
            case 36368:
                HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, 555);
                break;
            default:
                HandlerUtils.sendMessage(handler, SWIP_FAILED, code, msg);
        }

    }

    /**
     * Builds the in-app PIN dialog used with the IC reader. The progress dialog and animations are
     * stopped first, then the amount and masked card number are filled in. The dialog cannot be
     * dismissed with back or an outside touch, so its OK and cancel controls are the only way out.
     */
    private void enterPIN() {
        Tools.closeDialog();
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inputPWDView = inflate.inflate(R.layout.input_pwd_layout, null);
        TextView amountTilte = (TextView) inputPWDView.findViewById(R.id.amount_title32);
        TextView amountValueMAC = (TextView) inputPWDView.findViewById(R.id.amount_value32);
        amountValueMAC.setText(AppContext.amountForShow);
        TextView cardNumberMAC = (TextView) inputPWDView.findViewById(R.id.card_number132);
        TextView cardTitleMAC = (TextView) inputPWDView.findViewById(R.id.card_title132);
        // The raw card number is masked directly here. For repayment it is overwritten below with
        // the credit card number, and the debit card moves to a second row.
        cardNumberMAC.setText(Tools.hideCardNo(AppContext.debitCardNoField2));
        final EditText pwd = (EditText) inputPWDView.findViewById(R.id.input_pwd_32);
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {// 信用卡还款流程
            cardTitleMAC.setText(R.string.ccpb_card_title);
            cardNumberMAC.setText(AppContext.creditCardNoForShow);
            TextView cardTitle = (TextView) inputPWDView
                    .findViewById(R.id.card_title32);
            cardTitle.setVisibility(View.VISIBLE);
            cardTitle.setText(R.string.card_no_title);
            TextView cardNumber = (TextView) inputPWDView
                    .findViewById(R.id.card_number32);
            cardNumber.setVisibility(View.VISIBLE);
            cardNumber.setText(AppContext.debitCardNoForShow);
            // For a magnetic card the debit number is masked again from the raw field instead of
            // being taken from debitCardNoForShow.
            if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
                cardNumber.setText(Tools
                        .hideCardNo(AppContext.debitCardNoField2));
            }
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {// 手机充值
            TextView cardTitle = (TextView) inputPWDView
                    .findViewById(R.id.ext_data_title32);
            cardTitle.setVisibility(View.GONE);
            cardTitle.setText(R.string.sjcz_bankcardno_title);
            TextView cardNumber = (TextView) inputPWDView.findViewById(R.id.ext_data32);
            cardNumber.setVisibility(View.GONE);
            cardNumber.setText(AppContext.debitCardNoForShow);
        }
        String titleHeader = getString(R.string.consume);
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {// 余额查询
            // Balance has no amount: the shared AppContext.amountForShow is set to "0.00" and the
            // amount row in the dialog is hidden.
            AppContext.amountForShow = "0.00";
            amountValueMAC.setVisibility(View.GONE);
            amountTilte.setVisibility(View.GONE);
            titleHeader = getString(R.string.yecx_title);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {// 撤销
            titleHeader = getString(R.string.repeal_check);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {// 信用卡还款流程
            titleHeader = getString(R.string.tool_xykhk_title);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {// 手机充值
            titleHeader = getString(R.string.tool_sjcz_title);
        }
        TextView tvHeaderTitle = (TextView) inputPWDView.findViewById(R.id.main_head_title);
        tvHeaderTitle.setText(titleHeader);
        ImageView headBack = (ImageView) inputPWDView.findViewById(R.id.main_head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setImageResource(R.drawable.app_icon_small);
        TextView headTitle = (TextView) inputPWDView.findViewById(R.id.main_head_right_text);
        headTitle.setVisibility(View.VISIBLE);
        headTitle.setText(getString(R.string.btn_cancel));
        headTitle.setTextColor(Color.BLACK);
        headTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel posts the same message that reader code 14 uses, so both paths close the
                // screen with the same notice.
                HandlerUtils.sendMessage(handler, DEV_INTERACT_CANCLE, 555);
                pwdEnterDialog.dismiss();
            }
        });
        Button pwdOk = (Button) inputPWDView.findViewById(R.id.pwd_ok_btn_14);
        pwdOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text travels to the handler as the message object. CREATE_PINBLOK
                // turns an empty string into the fixed block and anything else into an encrypted
                // one.
                HandlerUtils.sendMessage(handler, CREATE_PINBLOK, pwd.getText().toString());
                pwdEnterDialog.dismiss();
            }
        });
        pwdEnterDialog = new Dialog(ICSwipAndPIN.this, R.style.MyDialogs);
        pwdEnterDialog.setContentView(inputPWDView);
        pwdEnterDialog.setCancelable(false);
        pwdEnterDialog.setCanceledOnTouchOutside(false);
        pwdEnterDialog.show();
        Tools.figureCount(this, "load_trade_input_password");
    }

    /**
     * Asks the server whether the card may be used for repayment; any earlier check still running
     * is unsubscribed first. A response code of "00" posts CARD_UNSUPPORTED and any other code
     * posts CARD_CHECK_PASSED. A failed call shows the failed dialog with the check-failed text.
     */
    private void checkCreditCard(final String debitCardNo) {
        if (null != mSupportedCard) {
            if (!mSupportedCard.isUnsubscribed()) {
                mSupportedCard.unsubscribe();
            }
        }
        mSupportedCard = CustomerAppModel.getInstance().isSupportRepayment(debitCardNo, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity jResponse) {
                if ("00".equals(jResponse.getCode())) {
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
     * Clears the read-time measurement. A success callback that arrives after the screen was
     * paused then measures its time from 0.
     */
    @Override
    protected void onPause() {
        super.onPause();
        startTime = 0;
        totalTime = "";
    }

    /**
     * The progress dialog is closed on every finish, so paths that open it and then finish, such
     * as the PIN and batch steps leading to nextBusiness, need no separate close call.
     */
    @Override
    public void finish() {
        super.finish();
        Tools.closeDialog();
    }
}

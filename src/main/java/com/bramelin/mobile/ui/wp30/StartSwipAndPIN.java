/*
 * Drives a card-payment screen that waits for a card on the connected reader, reads it, collects
 * the PIN and then opens the next transaction screen. Reader callbacks report progress by posting
 * message codes to the one Handler, which updates animations, dialogs and titles and picks the
 * next step. A successful PIN leads through PIN_SUCCESS to reading the batch and trace numbers
 * from the reader and writing back the incremented trace number. Only after that write does
 * STRAT_TRADE_BUSINESS open the follow-on screen. Card data, PIN block, field 55 and these
 * counters reach later screens through static AppContext fields. Reader errors are counted with
 * Tools.dataCount, then either reset the reader and close the screen or open a failure dialog.
 */
package com.bramelin.mobile.ui.wp30;

import com.ng8.mobile.ui.wp30.StartTrading;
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

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.OldBaseTrans;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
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

import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvModel;
import iso8583.utils.TlvTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import rx.Subscription;

/**
 * 刷卡/输入密码流程
 */
public class StartSwipAndPIN extends OldBaseTrans implements View.OnClickListener {
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message first closes any progress dialog, such as the one opened in
            // onWaitingCardSucc, so whichever result arrives next dismisses it.
            Tools.closeDialog();
            switch (msg.what) {
            // START_SWIP and START_INSERT form a loop. Each plays its animation once and schedules
            // the other 2000 ms later, so the swipe and insert hints alternate until
            // STOP_SWIP_INSERT_ANIM or STOP_ALL_ANIM removes both pending messages.
            case START_SWIP:
                startSwip(0);
                if (handler != null) {
                    // Removing before re-posting keeps at most one pending START_INSERT, so a
                    // repeated START_SWIP cannot start a second loop alongside the first.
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
            // Final step, posted only after updateSysNoToPOS has written the trace number back to
            // the reader.
            case STRAT_TRADE_BUSINESS:
                A.i("StartSwipAndPIN+STRAT_TRADE_BUSINESS");
                nextBusiness();
                break;
            case PIN_FAILED:
                // A null obj becomes an empty detail string in the dialog.
                String showMsg = msg.obj == null ? "" : (String) msg.obj;
                showFailedDialog(getString(R.string.trans_error_again_tips), showMsg);
                break;
            case SWIP_FAILED:
                int errorCode = msg.arg1;
                // Every error code resets the card reader before the screen closes, and the
                // message sent with the error is shown.
                if (msg.obj != null) {
                    Tools.showNotify(StartSwipAndPIN.this, (String) msg.obj);
                }
                // 取消操作，无论什么错误均重置刷卡头
                cancelOperate();
                break;
            case PIN_SUCCESS:
                A.i("StartSwipAndPIN+PIN_SUCCESS");
                // 读取批次号和流水号
                readBatchNoSysNo();
                break;
            // SWIP_SUCCESS and CARD_CHECK_PASSED both switch the screen to the PIN prompt. For IC
            // and RF cards, SWIP_SUCCESS is posted as soon as the chip process starts, and outside
            // the repayment flow it is posted again when that process finishes.
            case SWIP_SUCCESS:
                chgeEnterPIN();
                break;
            // Posted by enterPIN's error callback for code 171; it resets the reader, closes the
            // screen and shows the timeout notice.
            case DEV_INTERACT_CANCLE:
                cancelOperate();
                Tools.showNotify(getBaseContext(), getString(R.string.error_operator_timeout, getString(R.string.error_cancel_trade_tips)));
                break;
            case CARD_CHECK_PASSED:
                chgeEnterPIN();
                break;
            // Ends the swipe/insert loop and replaces the card hints with the finger animation
            // used for PIN entry.
            case STOP_SWIP_INSERT_ANIM:
                if (handler != null) {
                    handler.removeMessages(START_SWIP);
                    handler.removeMessages(START_INSERT);
                }
                icCard.clearAnimation();
                magneticCard.clearAnimation();
                changeToPWDAnim();
                break;
            // Posted on batch/trace read or write failures and on exceptions in startBusiness. It
            // opens a dialog instead of cancelling, and uses a fixed default detail when obj is
            // null.
            case DEV_INTERACT_ERR:
                showFailedDialog(getString(R.string.swip_result_wrong), msg.obj == null ? "刷卡器响应超时" : (String) msg.obj);
                break;
            // Unlike STOP_SWIP_INSERT_ANIM, this also stops the hand animation; it is posted just
            // before the screen finishes.
            case STOP_ALL_ANIM:
                if (handler != null) {
                    handler.removeMessages(START_SWIP);
                    handler.removeMessages(START_INSERT);
                }
                icCard.clearAnimation();
                magneticCard.clearAnimation();
                hand.clearAnimation();
                break;
            case CARD_UNSUPPORTED:
                cancelOperate();
                Tools.showNotify(StartSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                break;
            }
        }
    };

    /**
     * Pending server request from checkCreditCard, kept so that a new check can unsubscribe the
     * previous one.
     */
    private Subscription mSupportedCard;
    /**
     * TAG and prefix label the analytics records sent from this screen. prefix goes in front of
     * each uMengValue entry, for example "sd获得卡类型异常…" after a card-type exception.
     */
    @Override
    public void initParameters() {
        TAG = "swing_err_sd";
        prefix = "sd";
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the display on while the customer handles the card and keypad.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ldswipcard_layout);
        // setupView must run before the branch below because it reads currentBusinessType from the
        // intent.
        setupView();

        // 三个步骤
        TextView tips1 = (TextView) findViewById(R.id.tips1);
        TextView tips2 = (TextView) findViewById(R.id.tips2);
        TextView tips3 = (TextView) findViewById(R.id.tips3);
        View tips4 = findViewById(R.id.tips4);
        ImageView showAnim = (ImageView) findViewById(R.id.iv_swipe_anim);
        View rl_normal = findViewById(R.id.rl_normal_pay);
        View rl_quick = findViewById(R.id.rl_quick_pay);
        // Quick pay shows its own panel with a looping frame animation and three step tips instead
        // of the normal swipe panel.
        if (AppContext.isQuickPay) {
            rl_quick.setVisibility(View.VISIBLE);
            rl_normal.setVisibility(View.GONE);
            showAnim.setBackgroundResource(R.drawable.animation_swipe);
            AnimationDrawable anim=(AnimationDrawable)showAnim.getBackground();
            anim.start();
            tips4.setVisibility(View.GONE);
            tips1.setText(R.string.tips1);
            tips2.setText(R.string.tips2);
            tips3.setText(R.string.tips3);
        } else {
            rl_quick.setVisibility(View.GONE);
            rl_normal.setVisibility(View.VISIBLE);
        }
        Tools.figureCount(this, "load_trade_swip_card");

        // BUSINESS_TYPE_MR and the card-check path (flag "12345") start the alternating
        // swipe/insert loop. Every other type loops only the swipe animation, because
        // startSwip(-1) passes Animation.INFINITE (-1) as the repeat count.
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {
            HandlerUtils.sendMessage(handler,START_SWIP);
        } else if ("12345".equals(getIntent().getStringExtra("flag"))) {
            // 校验信用卡流程
            HandlerUtils.sendMessage(handler,START_SWIP);
        } else {
            startSwip(-1);
        }

        // Clears the expiry left from an earlier transaction. In this class only the chip path
        // sets it again, so after a magnetic card it stays null.
        AppContext.validity = null;
        // startBusiness returns at once; the wait for a card runs on AppContext.mPool.
        startBusiness();

    }

    /**
     * Binds the shared views and reads infoForUpload and currentBusinessType from the intent, with
     * BUSINESS_TYPE_PURCHASE as the default type. It then fills the amount panel for purchase,
     * balance or repayment. Any other type keeps the layout defaults.
     */
    @SuppressLint("NewApi")
    private void setupView() {

        showImg = (ImageView) findViewById(R.id.pos_icon);
        mTvSwipHint = (TextView) findViewById(R.id.tv_swip_hint);
        A.e("current---" + AppContext.getCurrDevizeType());
        showImg.setBackgroundResource(R.drawable.ty711_face);
        magneticCard = (ImageView) findViewById(R.id.magnetic_card_img);// 磁条卡层
        icCard = (ImageView) findViewById(R.id.ic_card_img);
        hand = (ImageView) findViewById(R.id.hand);
        pageTitle = (TextView) findViewById(R.id.main_head_title);
        pageTitle.setText(getString(R.string.plz_swipe));

        TextView product = (TextView) findViewById(R.id.small_label); // 左下角消费内容
        product.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) findViewById(R.id.amount_title);

        // chgeEnterPIN later writes the masked card number into this field in non-repayment flows.
        // In the repayment flow it keeps the credit card number set below.
        cardNumber = (TextView) findViewById(R.id.card_number1); // 卡片号码

        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);

        Intent incomeIntent = getIntent();
        infoForUpload = (CreditInfoForUpLoad) incomeIntent.getSerializableExtra("infoForUpload");
        A.i("infoForUpload------" + infoForUpload);
        currentBusinessType = incomeIntent.getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);

        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) { // 消费
            product.setText(getString(R.string.consume_));
            titleText.setText(getString(R.string.consume_amount));
            TextView amountValue = (TextView) findViewById(R.id.amount_value); // 消费数字
            amountValue.setText(AppContext.amountForShow);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) { // 余额查询
            product.setText(getString(R.string.balance_));
            titleText.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.GONE);
            View amountValue = findViewById(R.id.amount_value); // 消费数字
            amountValue.setVisibility(View.GONE);

        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) { // 信用卡代还流程
            product.setText(getString(R.string.tool_function_sub_title1));

            mTvSwipHint.setText(Html.fromHtml(getString(R.string.credit_card_swip_hint)));
            mTvSwipHint.setVisibility(View.VISIBLE);
            findViewById(R.id.tip).setVisibility(View.GONE);
            findViewById(R.id.help_layout_11).setVisibility(View.GONE);
            // Flag "12345" marks the card-check variant, which hides the amount block. Otherwise
            // the repayment panel shows the credit card, the total repayment and the amount to be
            // paid out.
            if ("12345".equals(getIntent().getStringExtra("flag"))) {
                // 校验信用卡
                findViewById(R.id.amount_layout).setVisibility(View.GONE);
                pageTitle.setText(getString(R.string.tool_function_sub_title2));

            } else {
                // 信用卡代还流程
                pageTitle.setText(getString(R.string.tool_function_sub_title3));
                TextView cardTitle = (TextView) findViewById(R.id.card_title1); // 卡名
                cardTitle.setText(R.string.content_sub_title1);
                cardNumber.setText(AppContext.creditCardNoForShow);

                TextView creditAmountTitle = (TextView) findViewById(R.id.amount_title); // 用户输入的总还款金额标题
                creditAmountTitle.setText(getString(R.string.ccpb_edit_text_tips_1));
                TextView creditAmountValue = (TextView) findViewById(R.id.amount_value); // 总还款金额
                creditAmountValue.setText(AppContext.amountForShow);
                View mAmount = findViewById(R.id.ccpb_amount_title); // 打款金额
                mAmount.setVisibility(View.VISIBLE);
                TextView mCcpbAmountValue = (TextView) findViewById(R.id.ccpb_amount_value); // 打款金额
                mCcpbAmountValue.setVisibility(View.VISIBLE);
                mCcpbAmountValue.setText(AppContext.ccpbAmountForShow);
            }
        }
    }

    /**
     * mOut is the repeat count: 0 plays the 2000 ms swipe once, for the alternating loop, and -1
     * repeats it forever. The card slides horizontally from -0.9 to 1.0 of its own width, and the
     * IC card is hidden so that only one hint shows.
     */
    private void startSwip(int mOut) {
        // 刷卡动画
        TranslateAnimation animationSwip;
        icCard.clearAnimation();
        icCard.setVisibility(View.INVISIBLE);
        magneticCard.setVisibility(View.VISIBLE);
        animationSwip = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -0.9f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

        animationSwip.setDuration(2000);// 设置动画持续时间
        animationSwip.setRepeatCount(mOut);// 设置重复次数
        animationSwip.setRepeatMode(Animation.RESTART);
        magneticCard.startAnimation(animationSwip);
        hand.setVisibility(View.GONE);

    }

    /**
     * Slides the IC card left by half the display width, once, over 2000 ms, which matches the
     * delay before START_SWIP is posted again. For example, a width of 1080 moves it 540 px.
     */
    private void startINPUT() {
        // 插卡动画
        TranslateAnimation animationInput;
        magneticCard.clearAnimation(); // 清除动画
        magneticCard.setVisibility(View.INVISIBLE);
        icCard.setVisibility(View.VISIBLE);
        animationInput = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.ABSOLUTE, -AppContext.getDisplayWidth() / 2,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animationInput.setDuration(2000);// 设置动画持续时间
        animationInput.setRepeatCount(0);// 设置重复次数
        animationInput.setRepeatMode(Animation.RESTART);
        icCard.startAnimation(animationInput);

    }

    /**
     * Hides both card images and moves the hand 0.5 of its width right and 0.4 of its height down.
     * The movement repeats until STOP_ALL_ANIM clears it.
     */
    private void changeToPWDAnim() {
        // 输入密码动画
        TranslateAnimation animationInputPWD;
        magneticCard.setVisibility(View.GONE);
        icCard.setVisibility(View.GONE);
        hand.setVisibility(View.VISIBLE);
        // 手指动画
        animationInputPWD = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.4f);
        animationInputPWD.setDuration(2000);// 设置动画持续时间
        animationInputPWD.setRepeatCount(Animation.INFINITE);// 设置重复次数
        animationInputPWD.setRepeatMode(Animation.RESTART);
        hand.startAnimation(animationInputPWD);
    }

    /**
     * 开启刷卡事务
     */
    private void startBusiness() {

        // Runs the reader request through AppContext.mPool. Any exception thrown while starting
        // the wait is counted and shown through DEV_INTERACT_ERR with the E38 text.
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ldRequestCard();
                } catch (Exception e) {
                    // uMengValue grows with each failure: the newest text is placed in front of
                    // whatever earlier failures recorded.
                    uMengValue = prefix + "获得卡类型异常" + e.getMessage() + uMengValue;
                    Tools.dataCount(StartSwipAndPIN.this, AppContext.event_get_cart_type_exc_id,
                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_step_3_id,
                            AppContext.event_machines_wp30_id, TAG, uMengValue);
                    Tools.dataCount(StartSwipAndPIN.this, "error_e38", "swip_and_pin_ty", "商编:" + AppContext.getCustomerNo()
                            + "版本号:1.4.5SN:" + AppContext.getSn() + "==curr====" + AppContext.getCurrDevizeType() + "==usertype====" + AppContext.getUserDevizeType());
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E38"));
                }
            }
        });
    }

    /**
     * 启动刷卡器
     */
    private void ldRequestCard() {
        // Accepts a magnetic or chip card. The transaction name depends on the business type and
        // defaults to the purchase label, so MR also uses that label.
        WaitCardType mWaitCardType = WaitCardType.MAGNETIC_IC_CARD;
        String transactionName = getString(R.string.consume);
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) { // 信用卡代还
            transactionName = getString(R.string.tool_xykhk_title);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
            transactionName = getString(R.string.repeal_check);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
            // Balance inquiry has no amount, so the shared amount is overwritten with twelve zeros
            // before it goes to the reader. Later screens that read AppContext.amount see this
            // value.
            AppContext.amount = "000000000000";
            transactionName = getString(R.string.yecx_title);
        }
        AppContext.mStartCtroller.MposWP30waitingCard(mWaitCardType, AppContext.amount, transactionName, 33,
                new WaitingCardListener() {
                    @Override
                    public void onWaitingCardSucc(CardType cardType) {
                        Tools.showDialog(StartSwipAndPIN.this);
                        // startTime is the base for the read-time statistics computed when track
                        // data or chip data arrive.
                        startTime = System.currentTimeMillis();
                        if (cardType != null && cardType.name() != null) {
                            // The enum name is stored in AppContext.cardType, which
                            // getPanAndTrack2, registCallback and getTrackData compare against
                            // "MAGNETIC_CARD", "IC_CARD" and "RF_CARD".
                            AppContext.cardType = cardType.name();
                            mCardType = cardType.name();
                            A.i("onWaitingCardSucc,cardType:" + cardType.name());
                            if ("MAGNETIC_CARD".equals(AppContext.cardType) && currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
                                // 信用卡代还流程。刷磁条卡刷卡不成功，需要刷IC卡
                                cancelOperate();
                                Tools.showNotify(StartSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                                return;
                            }
                            getPanAndTrack2();

                        } else
                            HandlerUtils.sendMessage(handler, SWIP_FAILED, getString(R.string.error_call_dev, ":E40"));
                    }

                    @Override
                    public void onError(int arg0, String arg1) {
                        uMengValue = prefix + "获取卡类型失败" + arg0 + "原因:" + arg1 + " " + uMengValue;
                        Tools.dataCount(StartSwipAndPIN.this, AppContext.event_get_cart_type_err_id,
                                AppContext.event_get_card_type_error_id, AppContext.event_machines_step_3_id,
                                AppContext.event_machines_wp30_id, TAG, uMengValue);
                        // Code 238 and any unlisted code go through commonErrorProcess, so both
                        // end in SWIP_FAILED and cancelOperate and differ only in their text. Code
                        // 239 calls cancelOperate without a message.
                        switch (arg0) {
                        case 238:
                            commonErrorProcess(arg0, getString(R.string.wait_time_out));
                            break;
                        case 239:
                            cancelOperate();
                            break;

                        default:
                            commonErrorProcess(arg0, getString(R.string.error_call_dev,
                                ":E39#") + arg0 + "#" + arg1);
                            break;
                        }

                    }

                });

    }

    /**
     * Runs after PIN_SUCCESS: reads user data slot 0 from the reader, whose value is split into
     * batch and trace numbers.
     */
    private void readBatchNoSysNo() {

        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppContext.mStartCtroller.MposWP30getUserData(0, new GetUserDataListener() {
                        @Override
                        public void onError(int arg0, String arg1) {
                            A.i("StartSwipAndPIN+readBatchNoSysNo失败");
                            uMengValue = prefix + "读取批次流水错误" + arg0 + "原因:" + arg1 + " " + uMengValue;
                            Tools.dataCount(StartSwipAndPIN.this, AppContext.event_get_batch_serial_no_err_id,
                                    AppContext.event_get_batch_number_error_id, AppContext.event_machines_step_3_id,
                                    AppContext.event_machines_wp30_id, TAG, uMengValue);
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR,
                                    getString(R.string.error_call_dev, ":E46#") + arg0 + "#" + arg1);
                        }

                        @Override
                        public void onGetUserDataSucc(String arg0) {
                            // 更新批次号和流水号
                            AppContext.batchNo = arg0.substring(0, 6);
                            AppContext.systemTrackingNumber = arg0.substring(6, 12);
                            A.i("StartSwipAndPIN+readBatchNoSysNo--" + arg0);
                            // The trade screen opens only if this read succeeds and the
                            // incremented trace number is then written back.
                            updateSysNoToPOS();
                        }
                    },10);

                } catch (Exception e) {
                    uMengValue = prefix + "读取批次流水错误 " + uMengValue;
                    Tools.dataCount(StartSwipAndPIN.this, AppContext.event_get_batch_serial_no_err_id,
                            AppContext.event_get_batch_number_error_id, AppContext.event_machines_step_3_id,
                            AppContext.event_machines_wp30_id, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E64" + e.getMessage()));
                }
            }
        });
    }


    /**
     * Increments the trace number, writes it to user data slot 1, and on success posts
     * STRAT_TRADE_BUSINESS, which opens the next screen.
     */
    private void updateSysNoToPOS() {

        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Trace "000456" parses to 456 and becomes 457 before formatting. A
                    // non-numeric value throws NumberFormatException, which the catch below
                    // reports as E65.
                    AppContext.systemTrackingNumber = Tools.formatSystemTrackingNo(Integer.parseInt(AppContext.systemTrackingNumber) + 1);
                    A.i("MposWP30setUserData()调用");
                    AppContext.mStartCtroller.MposWP30setUserData(1, AppContext.systemTrackingNumber, new SetUserDataListener() {

                        @Override
                        public void onError(int arg0, String arg1) {
                            A.i("StartSwipAndPIN+updateSysNoToPOs失败");
                            uMengValue = prefix + "注入批次流水错误" + arg0 + "原因:" + arg1 + " " + uMengValue;
                            Tools.dataCount(StartSwipAndPIN.this, AppContext.event_inject_batch_serial_no_err_id,
                                    AppContext.event_update_batch_number_error_id, AppContext.event_machines_step_3_id,
                                    AppContext.event_machines_wp30_id, TAG, uMengValue);
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR,
                                    getString(R.string.error_call_dev, ":E49#") + arg0 + "#" + arg1);
                        }

                        @Override
                        public void onSetUserDataSucc() {
                            A.i("保存批次号成功");
                            A.i("StartSwipAndPIN+updateSysNoToPOS");
                            HandlerUtils.sendMessage(handler, STRAT_TRADE_BUSINESS);
                        }
                    },10);

                } catch (Exception e) {
                    A.i("StartSwipAndPIN+updateSysNoToPOs异常" + e.getMessage());
                    uMengValue = prefix + "注入批次流水异常" + uMengValue;
                    Tools.dataCount(StartSwipAndPIN.this, AppContext.event_inject_batch_serial_no_err_id,
                            AppContext.event_update_batch_number_error_id, AppContext.event_machines_step_3_id,
                            AppContext.event_machines_wp30_id, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(R.string.error_call_dev, ":E65" + e.getMessage()));
                }
            }
        });
    }

    private void nextBusiness() {
        A.i("StartSwipAndPIN+nextBusiness");
        // Copies the incoming intent so that extras such as businessType and flag travel on, and
        // changes only its target class. For types without a branch here, no screen is started,
        // but this one still finishes.
        Intent handIn = new Intent(getIntent());
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
            handIn.setClass(this, StartTrading.class);
            VdsAgent.startActivity(this,handIn);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
            handIn.setClass(this, StartBalanceQuery.class);
            A.i("StartSwipAndPIN+startActivity");
            VdsAgent.startActivity(this,handIn);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) { // 信用卡代还流程
            handIn.setClass(this, StartCCPBTrading.class);
            if (infoForUpload != null)
                handIn.putExtra("infoForUpload", infoForUpload);
            VdsAgent.startActivity(this,handIn);
        }
        HandlerUtils.sendMessage(handler,STOP_ALL_ANIM);
        StartSwipAndPIN.this.finish();
    }

    /**
     * Magnetic cards are refused in quick pay. Otherwise the card number and track 2 are requested
     * before registCallback starts PIN entry. Chip cards go straight to registCallback.
     */
    private void getPanAndTrack2() {
        if ("MAGNETIC_CARD".equals(AppContext.cardType)) { // 磁条卡
            if (AppContext.isQuickPay) {
                // The notice and finish are posted to the UI thread because this method is reached
                // from a reader callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Tools.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                        HandlerUtils.sendMessage(handler,STOP_ALL_ANIM);
                        finish();
                    }
                });
                return;
            }
            getTrackData();
            Tools.dataCount(this, "success_rate", "read_suc", "磁条卡");

        }
        registCallback();

    }

    @SuppressLint("SimpleDateFormat")
    private void registCallback() {
        // Magnetic cards enter the PIN on the reader through enterPIN. IC and RF cards start the
        // chip process, which returns the PIN block together with the chip data. Any other card
        // type name does nothing here.
        if ("MAGNETIC_CARD".equals(AppContext.cardType)) { // 磁条卡
            A.i("StartSwipAndPIN+registCallback");
            enterPIN(); // 输入PIN
            return;
        } else if ("IC_CARD".equals(AppContext.cardType) || "RF_CARD".equals(AppContext.cardType)) {
            StartPBOCParam startPBOCParam = new StartPBOCParam();
            startPBOCParam.setAuthorizedAmount(AppContext.amount);// 交易金额

            // Contactless reads forbid the contact interface; contact reads allow it.
            if ("RF_CARD".equals(AppContext.cardType)) {
                startPBOCParam.setForbidContactCard(true);
            } else {
                startPBOCParam.setForbidContactCard(false);
            }
            startPBOCParam.setForceOnline(true);// 是否强制联网
            startPBOCParam.setOtherAmount("000000000000");// 其它金额
            // Date and time come from one timestamp so they match. The "yyMMddHHmmss" string is
            // split into its first and last six characters.
            String date = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
            // yyMMdd
            startPBOCParam.setDate(date.substring(0, 6));
            // HHmmss
            startPBOCParam.setTime(date.substring(6, 12));
            // 0x30 is sent for balance inquiry and 0x00 for every other business type.
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) { // 余额查询
                startPBOCParam.setTransactionType((byte) 0x30);// 业务类型
            } else { // 默认：消费
                startPBOCParam.setTransactionType((byte) 0x00);// 业务类型
            }
            // Switches the screen to the PIN prompt before the chip process starts, because that
            // process returns the PIN with its result.
            HandlerUtils.sendMessage(handler,SWIP_SUCCESS);
            AppContext.mStartCtroller.MposWP30startPBOC(startPBOCParam, new EMVProcessListener() {
                @Override
                public void onEMVProcessSucc(MPosEMVProcessResult mPosEMVProcessResult) {
                    // Stores track 2, expiry and PAN sequence number for later screens. The card
                    // number is the part of track 2 before '=', so "1234=5678" gives "1234". A
                    // track 2 without '=' makes substring throw.
                    Tools.dataCount(StartSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                    String track2 = mPosEMVProcessResult.getTrack2();
                    AppContext.track2Data = track2;
                    AppContext.validity = mPosEMVProcessResult.getExpireData();
                    AppContext.panSerial = mPosEMVProcessResult.getPanSerial();
                    A.i("panSerial:" + AppContext.panSerial);
                    AppContext.debitCardNoField2 = track2.substring(0, track2.indexOf("="));
                    AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                    // Repayment first checks with the server that the card is supported. Result
                    // code "00" cancels the operation through CARD_UNSUPPORTED, and any other code
                    // continues to the PIN screen through CARD_CHECK_PASSED.
                    if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
                        checkCreditCard(AppContext.debitCardNoField2);
                    } else
                        HandlerUtils.sendMessage(handler,SWIP_SUCCESS);

                }

                @Override
                public void onError(int arg0, String arg1) {
                    uMengValue = prefix + "开始PBOC错误" + arg0 + arg1 + " " + uMengValue;
                    Tools.dataCount(StartSwipAndPIN.this, AppContext.event_start_pboc_err_id,
                            AppContext.event_open_pboc_error_id, AppContext.event_machines_step_3_id,
                            AppContext.event_machines_wp30_id, TAG, uMengValue);
                    commonErrorProcess(arg0, getString(R.string.error_call_dev, ":E42#") + arg0 + "#" + arg1);
                }
            }, new PBOCStartListener() {

                @Override
                public void onPBOCStartSuccess(StartPBOCResult mStartPBOCResult) {
                    // Elapsed read time in seconds, e.g. 1500 ms becomes 1.5 before Tools.df
                    // formats it.
                    totalTime = Tools.df.format((System.currentTimeMillis() - startTime) / (double) 1000);
                    Tools.dataCount(StartSwipAndPIN.this, "time_read_card_count1",
                            "wp30_swing_card_ic_time", totalTime);
                    // The PIN block and chip data arrive as bytes and are kept as hex strings.
                    // field55 is parsed as TLV to reach tag 9F10, which must be present or the
                    // next line throws.
                    String pin = ISO8583Utile.bytesToHexString(mStartPBOCResult.getPwdData());
                    AppContext.field55 = ISO8583Utile.bytesToHexString(mStartPBOCResult.getICCardData());
                    A.i("ceshi1111:            field55:" + AppContext.field55);
                    Map<String, TlvModel> mapTlv = TlvTools.builderTlvMap(AppContext.field55);
                    String field_9f10 = mapTlv.get("9F10").getValue();
                    // Only a 9F10 value longer than 20 hex characters is checked; its characters
                    // 18–19 are tested with "A1|07".contains. Quick pay requires a match and the
                    // normal flow rejects one. Either mismatch shows a notice and finishes before
                    // the PIN block is stored.
                    if(field_9f10.length()>20) {
                        String cvm_field = field_9f10.substring(18, 20);
                        //如果是快捷支付并且不是云闪付
                        if (AppContext.isQuickPay && !"A1|07".contains(cvm_field)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Tools.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                                    finish();
                                }
                            });
                            return;
                        } else if (!AppContext.isQuickPay && "A1|07".contains(cvm_field)) {
                            //如果不是快捷支付并且是云闪付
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

                    // A PIN result of "FFFFFFFF" is widened to sixteen F characters; any other
                    // value is stored as returned.
                    if ("FFFFFFFF".equals(pin)) {
                        AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
                    } else {
                        AppContext.pinBlock = pin;
                    }
                    HandlerUtils.sendMessage(handler,PIN_SUCCESS);
                }

                @Override
                public void onError(int arg0, String arg1) {

                    // Code 239 closes the screen directly, without the reader reset that
                    // cancelOperate performs.
                    if (arg0 == 239) { // 取消
                        finish();
                    } else {
                        uMengValue = prefix + "PBOC错误" + arg0 + arg1 + " " + uMengValue;
                        Tools.dataCount(StartSwipAndPIN.this, AppContext.event_pboc_listener_err_id,
                                AppContext.event_pboc_error_id, AppContext.event_machines_step_3_id,
                                AppContext.event_machines_wp30_id, TAG, uMengValue);
                        commonErrorProcess(arg0, getString(R.string.error_call_dev, ":E43#") + arg0 + arg1);
                    }
                }
            });
        }

    }

    /**
     * Requests the card number and plain track data. Errors are only counted, so getPanAndTrack2
     * still goes on to PIN entry.
     */
    private void getTrackData() {
        getPan();
        if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
            AppContext.mStartCtroller.MposWP30getTrackDataPlain(new GetTrackDataPlainListener() {
                @Override
                public void onError(int arg0, String arg1) {

                    uMengValue = prefix + "磁条卡获得二磁道错误" + arg0 + arg1 + " " + uMengValue;
                    Tools.dataCount(StartSwipAndPIN.this, AppContext.event_get_two_track_err_id,
                            AppContext.event_second_track_id, AppContext.event_machines_step_4_id,
                            AppContext.event_machines_wp30_id, TAG, uMengValue);
                }

                @Override
                public void onGetTrackDataPlainSucc(String arg0, String arg1, String arg2) {

                    totalTime = Tools.df.format((System.currentTimeMillis() - startTime) / (double) 1000);
                    Tools.dataCount(StartSwipAndPIN.this, "time_read_card_count1",
                        "WP30_swing_card_magnetic_time", totalTime);
                    // After upper-casing, every 'D' becomes '=': "1234d5678" becomes "1234=5678",
                    // the same separator the chip path splits on.
                    AppContext.track2Data = arg1.toUpperCase().replace("D", "=");
                }
            });
        }

    }

    private void getPan() {

        // The plain card number goes into enterPIN's InputPinParameter, and the masked copy is
        // shown by chgeEnterPIN.
        AppContext.mStartCtroller.MposWP30getPANPlain(new GetPANListener() {
            @Override
            public void onError(int arg0, String arg1) {

                uMengValue = prefix + "磁条卡获得卡号错误" + arg0 + arg1 + " " + uMengValue;
                Tools.dataCount(StartSwipAndPIN.this, AppContext.event_get_magnetic_card_no_err_id,
                        AppContext.event_get_card_no_error_id, AppContext.event_machines_step_4_id,
                        AppContext.event_machines_wp30_id, TAG, uMengValue);
            }

            @Override
            public void onGetPANSucc(String arg0) {
                AppContext.debitCardNoField2 = arg0;
                AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
            }
        });
    }

    /**
     * Only one repayment check is kept at a time: a still-subscribed earlier request is
     * unsubscribed first. An error opens the failure dialog without posting any handler message.
     */
    private void checkCreditCard(String creditCardNo) {
        if (mSupportedCard != null && !mSupportedCard.isUnsubscribed()) {
            mSupportedCard.unsubscribe();
        }
        mSupportedCard = CustomerAppModel.getInstance().isSupportRepayment(
                creditCardNo, new SimpleObserver<JSONEntity>() {
                    @Override
                    public void onParse(JSONEntity response) {
                        if ("00".equals(response.getCode())){
                            HandlerUtils.sendMessage(handler, CARD_UNSUPPORTED);
                            return;
                        }
                        HandlerUtils.sendMessage(handler, CARD_CHECK_PASSED);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailedDialog(getString(R.string.swip_result_wrong), "校验信用卡失败");
                    }
                });
    }

    /**
     * For repayment, the debit card number goes into the second card_title/card_number pair,
     * because card_number1 already shows the credit card being repaid. The local cardNumber below
     * hides the field of the same name.
     */
    private void chgeEnterPIN() {
        HandlerUtils.sendMessage(handler,STOP_SWIP_INSERT_ANIM);
        pageTitle.setText(getString(R.string.plz_enter_pin));
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
            // 信用卡代还流程显示借记卡号
            TextView cardTitle = (TextView) findViewById(R.id.card_title);
            cardTitle.setVisibility(View.VISIBLE);
            cardTitle.setText(R.string.content_sub_title2);
            TextView cardNumber = (TextView) findViewById(R.id.card_number); // 卡片号码
            cardNumber.setVisibility(View.VISIBLE);
            cardNumber.setText(AppContext.debitCardNoForShow);
        } else {
            cardNumber.setText(AppContext.debitCardNoForShow);
        }

    }


    /**
     * The reader reset is queued on the pool while the screen closes at once. Only balance inquiry
     * also opens UINavi with whichPage set to MAIN.
     */
    public void cancelOperate() {
        AppContext.mPool.execute(new Runnable() {
            public void run() {
                Tools.resetDevice(DeviceType.WP30);
            }

        });
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
            // 余额查询跳转界面
            AppContext.whichPage = NaviTarget.MAIN;
            Intent cancelIntent = new Intent(this,UINavi.class);
            VdsAgent.startActivity(this,cancelIntent);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {

        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
        }
        HandlerUtils.sendMessage(handler,STOP_ALL_ANIM);
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        if (v.getId() == R.id.main_head_back) {
            cancelOperate();
        }

    }

    /**
     * Volume keys are consumed so they have no effect here. Back cancels through cancelOperate,
     * the same as the title-bar back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) { // 监控/拦截/屏蔽返回键
            cancelOperate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        // Nulling the handler makes later device callbacks post nowhere once the screen is gone.
        // This relies on HandlerUtils.sendMessage tolerating a null handler.
        handler = null;
        pwdEnterDialog = null;
        super.onDestroy();
    }

    /**
     * 异常处理
     */
    private void commonErrorProcess(int errorCode, String message) {

        // Sends reader errors to SWIP_FAILED with the code and text; that case shows the text and
        // then cancels.
        HandlerUtils.sendMessage(handler,SWIP_FAILED, errorCode,
            message);
    }

    /**
     * 输入密码
     */
    private void enterPIN() {

        // STOP_ALL_ANIM then SWIP_SUCCESS stops the hint animations and switches the screen to the
        // PIN prompt. After that the reader is asked for PIN entry using the card number and
        // amount.
        HandlerUtils.sendMessage(handler,STOP_ALL_ANIM);
        HandlerUtils.sendMessage(handler,SWIP_SUCCESS);
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                InputPinParameter inputPinParameter = new InputPinParameter();
                inputPinParameter.setCardNO(AppContext.debitCardNoField2);
                inputPinParameter.setAmount(AppContext.amount);
                AppContext.mStartCtroller.MposWP30inputPin(
                        inputPinParameter, new InputPinListener() {
                            @Override
                            public void onInputPinSucc(byte[] bytes) {
                                // A null PIN block is counted and reported through SWIP_FAILED as
                                // E972 instead of continuing to the batch/trace step.
                                if (bytes != null) {
                                    if ("FFFFFFFF".equals(ISO8583Utile.bytesToHexString(bytes))) {
                                        AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
                                    } else {
                                        AppContext.pinBlock = ISO8583Utile.bytesToHexString(bytes);
                                    }
                                    A.i("StartSwipAndPIN+enterPIN");
                                    HandlerUtils.sendMessage(handler,PIN_SUCCESS);
                                } else {
                                    Tools.figureCount(StartSwipAndPIN.this, AppContext.event_statistic_other_id,
                                            AppContext.event_pinblock_null_id, "PIN Block is null#E972");
                                    HandlerUtils.sendMessage(handler,SWIP_FAILED, "PIN Block is null#E972");
                                }

                            }

                            @Override
                            public void onError(int arg0, String arg1) {
                                uMengValue = prefix + "获得pinblock错误" + arg0 + arg1 + " " + uMengValue;
                                Tools.dataCount(StartSwipAndPIN.this, AppContext.event_get_pinblock_err_id,
                                        AppContext.event_get_pinblock_error_id, AppContext.event_machines_step_3_id,
                                        AppContext.event_machines_wp30_id, TAG, uMengValue);

                                // 输入密码超时
                                if (171 == arg0) {
                                    HandlerUtils.sendMessage(handler,DEV_INTERACT_CANCLE,
                                        171);
                                } else {
                                    commonErrorProcess(
                                        arg0, getString(R.string.error_call_dev, ":E423#")
                                            + "  错误码："
                                            + arg0 + "  原因  :  " + arg1);

                                }
                            }
                        });
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // startTime and totalTime are reset so that a later read does not use a stale baseline.
        startTime = 0;
        totalTime = "";
    }

}

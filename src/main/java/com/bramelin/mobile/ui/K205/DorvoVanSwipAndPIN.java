/*
 * Runs the card-read and PIN stage of a trade. It waits for a card through AppContext.dorvovanApi,
 * then either reads the magnetic PAN and track 2 or runs the chip (PBOC) process, gets a PIN
 * block, then reads the batch and trace numbers held on the reader, writes back the next trace
 * number, and opens the next trade screen. Device callbacks and pool threads mostly report by
 * posting message codes to the handler, which runs on the main thread and drives the animations,
 * dialogs and next steps. Results pass between steps through static AppContext fields such as
 * cardType, track2Data, debitCardNoField2, pinBlock, batchNo and systemTrackingNumber. The main
 * chain is waitingCard, card data, PIN, getUserData, setUserData, nextBusiness.
 */
package com.bramelin.mobile.ui.K205;

import com.ng8.mobile.ui.K205.DorvoVanTrading;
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

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.OldBaseTrans;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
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

import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvModel;
import iso8583.utils.TlvTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import rx.Subscription;

public class DorvoVanSwipAndPIN extends OldBaseTrans implements View.OnClickListener {

    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper; steps posted from AppContext.mPool threads and device callbacks all land here. Each
     * message closes any open Tools dialog first, then acts on its what code.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Tools.closeDialog();

            switch (msg.what) {
                case PIN_FAILED:
                    showFailedDialog(getString(R.string.trans_error_again_tips),
                            "");
                    break;
                // This branch reads nothing from msg beyond its what code, so every SWIP_FAILED
                // sender, including commonErrorProcess with its built error text, gets the same
                // generic retry dialog.
                case SWIP_FAILED:
                    showFailedDialog(getString(R.string.trans_error_again_tips),
                            "");
                    break;
                case CARD_CHECK_PASSED:
                    enterPIN();
                    break;
                case CARD_UNSUPPORTED:
                    cancelOperate();
                    Tools.showNotify(DorvoVanSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                    break;
                // Both pending loop messages are removed before the animations are cleared;
                // otherwise a queued START_SWIP or START_INSERT would start a card animation again
                // on top of the hand animation. The null check is needed because onDestroy sets
                // handler to null.
                case STOP_SWIP_INSERT_ANIM:
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.removeMessages(START_INSERT);
                    }
                    icCard.clearAnimation();
                    magneticCard.clearAnimation();
                    changeToPWDAnim();
                    break;
                case SWIP_SUCCESS:
                    chgeEnterPIN();
                    break;
                // For magnetic cards this follows inputPin; for chip cards it follows
                // onPBOCStartSuccess or the repayment check. It starts the batch/trace read, whose
                // chain ends in STRAT_TRADE_BUSINESS.
                case PIN_SUCCESS:
                    readBatchNoSysNo();
                    break;
                case DEV_INTERACT_CANCLE:
                    showFailedDialog(getString(R.string.trans_error_again_tips),
                            getString(R.string.error_cancel_trade_tips));
                    break;
                // Sent only for waitingCard error 180; the screen closes right after the notice
                // instead of showing a retry dialog.
                case DEV_WAIT_TIMEOUT:
                    Tools.showNotify(getString(R.string.wait_time_out));
                    finish();
                    break;
                // removeCallbacksAndMessages(null) drops every queued message, not only the
                // animation ones, so any step posted earlier and still waiting is discarded as
                // well.
                case STOP_ALL_ANIM:
                    if (handler != null)
                        handler.removeCallbacksAndMessages(null);
                    icCard.clearAnimation();
                    magneticCard.clearAnimation();
                    hand.clearAnimation();
                    break;
                case STRAT_TRADE_BUSINESS:
                    nextBusiness();
                    break;
                // START_SWIP and START_INSERT form a loop. Each one plays a single 2000 ms
                // animation and schedules the other after 2000 ms, removing any queued copy first
                // so only one is pending. Example: START_SWIP at 0 ms, START_INSERT at 2000,
                // START_SWIP at 4000, and so on until STOP_SWIP_INSERT_ANIM or STOP_ALL_ANIM
                // removes them.
                case START_SWIP:
                    startSwip(0);

                    if (handler != null) {
                        handler.removeMessages(START_INSERT);
                        handler.sendEmptyMessageDelayed(START_INSERT, 2000);
                    }
                    break;
                case DEV_INTERACT_ERR:
                    showFailedDialog(getString(R.string.trans_error_again_tips),
                            "");
                    break;
                case START_INSERT:
                    startINPUT();
                    if (handler != null) {
                        handler.removeMessages(START_SWIP);
                        handler.sendEmptyMessageDelayed(START_SWIP, 2000);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initParameters() {
        // TAG and prefix label the analytics records built in the error callbacks; prefix starts
        // every uMengValue string.
        TAG = "swing_err_ty";
        prefix = "ty";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: setupView must run before the checks below, because it reads
        // businessType from the intent into currentBusinessType, and the animation choice and
        // every later step test that field.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        setContentView(R.layout.ldswipcard_layout);
        setupView();
        TextView tips1 = (TextView) findViewById(R.id.tips1);
        TextView tips2 = (TextView) findViewById(R.id.tips2);
        TextView tips3 = (TextView) findViewById(R.id.tips3);
        View tips4 = findViewById(R.id.tips4);
        ImageView iv_swipe_anim = (ImageView) findViewById(R.id.iv_swipe_anim);
        View rl_normal_pay = findViewById(R.id.rl_normal_pay);
        View rl_quick_pay = findViewById(R.id.rl_quick_pay);

        // Quick pay swaps in its own layout, starts the frame animation that the drawable set as
        // the ImageView background, hides tips4 and sets all three tip texts.
        if (AppContext.isQuickPay) {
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

        // Mobile recharge and the "12345" flag start the alternating swipe/insert loop through the
        // handler. Every other case plays only the swipe animation, with repeat count -1, which
        // equals Animation.INFINITE, so it keeps sliding until it is cleared.
        Tools.figureCount(this, "load_trade_swip_card");
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR)// 手机充值
        {
            HandlerUtils.sendMessage(handler, START_SWIP);
        } else if ("12345".equals(getIntent().getStringExtra("flag"))) {
            HandlerUtils.sendMessage(handler, START_SWIP);
        } else {
            startSwip(-1);
        }

        // Cleared before the card wait starts so an expiry from an earlier card is not carried
        // into this trade. In this class only the chip path sets it again.
        AppContext.validity = null;
        // Returns at once; the card wait runs on the pool, and its outcome comes back through the
        // handler or the listener chain.
        startBusiness();
    }

    @SuppressLint("NewApi")
    private void setupView() {
        showImg = (ImageView) findViewById(R.id.pos_icon);
        mTvSwipHint = (TextView) findViewById(R.id.tv_swip_hint);
        A.e("current---" + AppContext.getCurrDevizeType());

        showImg.setBackgroundResource(R.drawable.k205_face);


        magneticCard = (ImageView) findViewById(R.id.magnetic_card_img);
        icCard = (ImageView) findViewById(R.id.ic_card_img);
        hand = (ImageView) findViewById(R.id.hand);

        pageTitle = (TextView) findViewById(R.id.main_head_title);
        pageTitle.setText(getString(R.string.plz_swipe));
        TextView consume = (TextView) findViewById(R.id.small_label);
        consume.setVisibility(View.VISIBLE);
        TextView cardNumberTitle = (TextView) findViewById(R.id.amount_title);
        cardNumber = (TextView) findViewById(R.id.card_number1);

        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);

        Intent intent = getIntent();
        infoForUpload = (CreditInfoForUpLoad) intent
                .getSerializableExtra("infoForUpload");
        A.i("infoForUpload------" + infoForUpload);
        currentBusinessType = intent.getIntExtra("businessType",
                AppConfig.BUSINESS_TYPE_PURCHASE);
        // Reset so the PIN screen never shows the masked card of a previous trade before this
        // card's number is read.
        AppContext.debitCardNoForShow = "";
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
            consume.setText(getString(R.string.repeal_));
            cardNumberTitle.setText(getString(R.string.repeal_amount));
            ((TextView) findViewById(R.id.amount_value))
                    .setText(AppContext.amountForShow);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
            consume.setText(getString(R.string.consume_));
            cardNumberTitle.setText(getString(R.string.consume_amount));
            ((TextView) findViewById(R.id.amount_value))
                    .setText(AppContext.amountForShow);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
            // 余额查询
            consume.setText(getString(R.string.balance_));
            // Balance inquiry carries no amount, so the amount title and value are hidden.
            cardNumberTitle.setVisibility(View.INVISIBLE);
            cardNumberTitle.setVisibility(View.GONE);
            findViewById(R.id.amount_value).setVisibility(View.GONE);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
            // 信用卡还款
            consume.setText(getString(R.string.tool_function_sub_title1));

            mTvSwipHint.setText(Html.fromHtml(getString(R.string.credit_card_swip_hint)));
            mTvSwipHint.setVisibility(View.VISIBLE);

            findViewById(R.id.tip).setVisibility(View.GONE);
            findViewById(R.id.help_layout_11).setVisibility(View.GONE);

            // With the "12345" flag the whole amount block is hidden and only the title changes.
            // Otherwise card_number1 shows the credit card being repaid, which is why chgeEnterPIN
            // puts the debit card in card_number instead.
            if ("12345".equals(getIntent().getStringExtra("flag"))) {
                findViewById(R.id.amount_layout).setVisibility(View.GONE);
                pageTitle.setText(getString(R.string.tool_function_sub_title2));
            } else {
                pageTitle.setText(getString(R.string.tool_function_sub_title3));
                ((TextView) findViewById(R.id.card_title1))
                        .setText(R.string.content_sub_title1);
                cardNumber.setText(AppContext.creditCardNoForShow);

                ((TextView) findViewById(R.id.amount_title))
                        .setText(getString(R.string.ccpb_edit_text_tips_1));
                ((TextView) findViewById(R.id.amount_value))
                        .setText(AppContext.amountForShow);
                findViewById(R.id.ccpb_amount_title).setVisibility(View.VISIBLE);
                TextView tv_actual_ccpb_amount = (TextView) findViewById(R.id.ccpb_amount_value);
                tv_actual_ccpb_amount.setVisibility(View.VISIBLE);
                tv_actual_ccpb_amount.setText(AppContext.ccpbAmountForShow);
            }
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {
            // 手机充值
            consume.setText(getString(R.string.tool_cz_title));
            findViewById(R.id.tip).setVisibility(View.GONE);
            findViewById(R.id.help_layout_11).setVisibility(View.GONE);
            // Recharge reuses the labels: the amount row shows the phone number, card_number1
            // shows the recharge amount, and card_number shows the actual amount. Since
            // card_number1 is taken, chgeEnterPIN shows the debit card in ext_data.
            cardNumberTitle.setText(getString(R.string.phoneno_title));
            ((TextView) findViewById(R.id.amount_value))
                    .setText(AppContext.phonenumber);
            ((TextView) findViewById(R.id.card_title1))
                    .setText(R.string.cz_amount_title);
            ((TextView) findViewById(R.id.card_number1))
                    .setText(AppContext.rcgAmountForShow);

            TextView card_title = ((TextView) findViewById(R.id.card_title));
            card_title.setVisibility(View.VISIBLE);
            card_title.setText(R.string.acturl_amount_title);
            TextView card_number = ((TextView) findViewById(R.id.card_number));
            card_number.setVisibility(View.VISIBLE);
            card_number.setText(AppContext.amountForShow);
        }
    }

    /**
     * Hides the chip-card image and slides the magnetic card along X from -0.9 to 1.0 of its own
     * width over 2000 ms, with Y fixed. repeatCount 0 plays once, for the handler loop; -1 repeats
     * without end. The hand image is hidden in both cases.
     */
    private void startSwip(int repeatCount) {
        icCard.clearAnimation();
        icCard.setVisibility(View.INVISIBLE);
        magneticCard.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.9f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(2000);
        anim.setRepeatCount(repeatCount);
        anim.setRepeatMode(Animation.RESTART);
        magneticCard.startAnimation(anim);
        hand.setVisibility(View.GONE);
    }

    /**
     * Clears the magnetic animation so only one card shows, then slides the chip card left by half
     * the display width in absolute pixels over 2000 ms, once. Example: a display width of 1080
     * gives a 540-pixel move.
     */
    private void startINPUT() {
        magneticCard.clearAnimation();
        magneticCard.setVisibility(View.INVISIBLE);
        icCard.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE,
                -AppContext.getDisplayWidth() / 2, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(2000);
        anim.setRepeatCount(0);
        anim.setRepeatMode(Animation.RESTART);
        icCard.startAnimation(anim);
    }

    /**
     * Replaces both card images with the hand, which moves right by half its width and down by 0.4
     * of its height every 2000 ms, restarting without end until STOP_ALL_ANIM clears it.
     */
    private void changeToPWDAnim() {
        magneticCard.setVisibility(View.GONE);
        icCard.setVisibility(View.GONE);
        hand.setVisibility(View.VISIBLE);

        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.4f);
        anim.setDuration(2000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        hand.startAnimation(anim);
    }


    private void startBusiness() {
        // Runs ldRequestCard on AppContext.mPool so the reader call stays off the main thread.
        // Only exceptions thrown out of the call itself reach the catch; they are logged and end
        // as DEV_INTERACT_ERR with code E38.
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ldRequestCard();
                } catch (Exception e) {
                    // New text goes in front of the old uMengValue, so over several errors on one
                    // screen the string grows, with the newest entry first.
                    uMengValue = prefix + "获得卡类型异常" + e.getMessage()
                            + uMengValue;
                    Tools.dataCount(DorvoVanSwipAndPIN.this,
                            AppContext.event_get_cart_type_exc_id,
                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_step_3_id,
                            AppContext.event_machines_K205_id, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(
                            R.string.trans_error_again_parameter_tips, ":E38"));
                }
            }
        });

    }

    /**
     * Picks the amount and the title shown on the reader, then asks the reader to wait for
     * WaitCardType.MAGNETIC_IC_RF_CARD, with 60 as the timeout argument. The "12345" flag is
     * tested first, so it wins over every business type. It and balance inquiry overwrite
     * AppContext.amount with twelve zeros. Purchase keeps the current amount and the default
     * consume title.
     */
    private void ldRequestCard() {
        WaitCardType waitCardType = WaitCardType.MAGNETIC_IC_RF_CARD;
        String title = getString(R.string.consume);
        String extra = getIntent().getStringExtra("flag");
        if ("12345".equals(extra)) {

            AppContext.amount = "000000000000";
            title = getString(R.string.swip_card_for_cardno);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
            title = getString(R.string.tool_xykhk_title);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {
            title = getString(R.string.tool_sjcz_title);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
            title = getString(R.string.repeal_check);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
            AppContext.amount = "000000000000";
            title = getString(R.string.yecx_title);
        }
        AppContext.dorvovanApi.waitingCard(waitCardType, AppContext.amount, title,
                60, new WaitingCardListener() {
                    @Override
                    public void onWaitingCardSucc(WaitCardType cardType) {
                        // Marks when the card was detected; the read-time figures logged later
                        // subtract this value.
                        startTime = System.currentTimeMillis();

                        // The reported enum name becomes the shared card type that getPanAndTrack2
                        // and registCallback compare against. A missing type stops here with
                        // SWIP_FAILED E40.
                        if (cardType != null && cardType.name() != null) {
                            AppContext.cardType = cardType.name();


                            mCardType = cardType.name();
                        } else {
                            HandlerUtils.sendMessage(handler, SWIP_FAILED,
                                    getString(R.string.trans_error_again_parameter_tips, ":E40"));
                            return;
                        }

                        // Repayment refuses magnetic cards: cancelOperate shows the cancel notice,
                        // starts no screen for repayment, and finishes; the hint toast follows.
                        if ("MAGNETIC_CARD".equals(AppContext.cardType)
                                && currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
                            cancelOperate();
                            Tools.showNotify(DorvoVanSwipAndPIN.this, getString(R.string.ccpb_error_hint));
                        } else {
                            getPanAndTrack2();
                        }
                    }

                    @Override
                    public void onError(int erroeCode, String message) {
                        uMengValue = prefix + "获取卡类型失败" + erroeCode + "原因:"
                                + message + " " + uMengValue;
                        Tools.dataCount(DorvoVanSwipAndPIN.this,
                                AppContext.event_get_cart_type_err_id,
                                AppContext.event_get_card_type_error_id, AppContext.event_machines_step_3_id,
                                AppContext.event_machines_K205_id, TAG, uMengValue);
                        if (erroeCode == 180) { // 180 等待卡超时
                            HandlerUtils.sendMessage(handler, DEV_WAIT_TIMEOUT);
                        } else if (erroeCode == ERRCode.ERROR_FAIL_IC_FALLBACK) {
                            commonErrorProcess(erroeCode,
                                    getString(R.string.error_lower_trans));
                        } else { // 其他错误
                            commonErrorProcess(erroeCode, getString(
                                    R.string.error_call_dev, ":E39#")
                                    + erroeCode + "#" + message);
                        }
                    }
                });
    }

    /**
     * Runs on the pool and reads user data index 0 with 6 * 1000 as the timeout argument. The
     * result is split by position, so the next step depends on this exact layout.
     */
    private void readBatchNoSysNo() {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppContext.dorvovanApi.getUserData(0,
                            new GetUserDataListener() {
                                @Override
                                public void onGetUserDataSucc(String data) {
                                    // Needs at least twelve characters: the first six are the
                                    // batch number and the next six the trace number. Example:
                                    // "000123000456" gives batchNo "000123" and
                                    // systemTrackingNumber "000456".
                                    AppContext.batchNo = data.substring(0, 6);
                                    AppContext.systemTrackingNumber = data
                                            .substring(6, 12);
                                    updateSysNoToPOS();
                                }

                                @Override
                                public void onError(int errorCode,
                                                    String errorMsg) {
                                    uMengValue = prefix + "读取批次流水错误"
                                            + errorCode + "原因:" + errorMsg + " "
                                            + uMengValue;
                                    Tools.dataCount(DorvoVanSwipAndPIN.this,
                                            AppContext.event_get_batch_serial_no_err_id,
                                            AppContext.event_get_batch_number_error_id, AppContext.event_machines_step_3_id,
                                            AppContext.event_machines_K205_id, TAG, uMengValue);
                                    HandlerUtils.sendMessage(
                                            handler,
                                            DEV_INTERACT_ERR,
                                            getString(
                                                    R.string.trans_error_again_parameter_tips,
                                                    ":E46#"));
                                }
                            }, 6 * 1000);
                } catch (Exception e) {
                    uMengValue = prefix + "读取批次流水错误 " + uMengValue;
                    Tools.dataCount(DorvoVanSwipAndPIN.this,
                            AppContext.event_get_batch_serial_no_err_id,
                            AppContext.event_get_batch_number_error_id, AppContext.event_machines_step_3_id,
                            AppContext.event_machines_K205_id, TAG, uMengValue);

                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(
                            R.string.trans_error_again_parameter_tips, ":E64"));
                }
            }
        });
    }

    /**
     * Runs on the pool. It parses the trace number read just before, adds one, formats it with
     * Tools.formatSystemTrackingNo and writes it to user data index 1 with 6 * 1000 as the timeout
     * argument. Example: "000456" parses to 456 and becomes 457 before formatting. Only a
     * successful write posts STRAT_TRADE_BUSINESS.
     */
    private void updateSysNoToPOS() {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 系统流水号加1
                    AppContext.systemTrackingNumber = Tools
                            .formatSystemTrackingNo(Integer
                                    .parseInt(AppContext.systemTrackingNumber) + 1);

                    AppContext.dorvovanApi.setUserData(1,
                            AppContext.systemTrackingNumber,
                            new SetUserDataListener() {
                                @Override
                                public void onSetUserDataSucc() {
                                    HandlerUtils.sendMessage(handler, STRAT_TRADE_BUSINESS);
                                }

                                @Override
                                public void onError(int errorCode,
                                                    String errorMsg) {
                                    uMengValue = prefix + "注入批次流水错误"
                                            + errorCode + "原因:" + errorMsg + " "
                                            + uMengValue;
                                    Tools.dataCount(DorvoVanSwipAndPIN.this,
                                            AppContext.event_inject_batch_serial_no_err_id,
                                            AppContext.event_update_batch_number_error_id, AppContext.event_machines_step_3_id,
                                            AppContext.event_machines_K205_id, TAG, uMengValue);
                                    HandlerUtils.sendMessage(
                                            handler,
                                            DEV_INTERACT_ERR,
                                            getString(
                                                    R.string.trans_error_again_parameter_tips,
                                                    ":E49"));
                                }
                            }, 6 * 1000);
                } catch (Exception e) {
                    uMengValue = prefix + "注入批次流水异常" + uMengValue;
                    Tools.dataCount(DorvoVanSwipAndPIN.this,
                            AppContext.event_inject_batch_serial_no_err_id,
                            AppContext.event_update_batch_number_error_id, AppContext.event_machines_step_3_id,
                            AppContext.event_machines_K205_id, TAG, uMengValue);

                    HandlerUtils.sendMessage(handler, DEV_INTERACT_ERR, getString(
                            R.string.trans_error_again_parameter_tips, ":E65"));
                }
            }
        });
    }

    /**
     * Opens the trade screen that matches the business type: purchase, balance or repayment.
     * Recharge matches no branch, so for it this screen only closes. Repayment forwards
     * infoForUpload only when the intent carried one.
     */
    private void nextBusiness() {
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
            Intent intent = new Intent(this, DorvoVanTrading.class);
            if (!(this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) this, intent);
            }
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
            Intent intent = new Intent(this, DorvoVanBalanceQuery.class);
            if (!(this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) this, intent);
            }
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
            Intent intent = new Intent(this, DorvoVanCCPBTrading.class);
            if (infoForUpload != null) {
                intent.putExtra("infoForUpload", infoForUpload);
            }
            if (!(this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) this, intent);
            }
        }
        // Clears the swipe/insert loop and the hand animation before the screen closes.
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        finish();
    }

    /**
     * Three outcomes: with the "12345" flag only the plain PAN is read; a magnetic card reads PAN
     * and track 2 and then asks for the PIN; a chip card goes straight to registCallback for PBOC.
     */
    private void getPanAndTrack2() {
        String extra = getIntent().getStringExtra("flag");
        if ("12345".equals(extra)) {
            AppContext.dorvovanApi.getPANPlain(new GetPANListener() {

                @Override
                public void onGetPANSucc(String data) {
                    // Read time in seconds, formatted by Tools.df; for example, a card detected
                    // 3450 ms earlier gives 3.45 before formatting.
                    totalTime = Tools.df.format((System.currentTimeMillis() - startTime) / 1000.0);
                    Tools.dataCount(DorvoVanSwipAndPIN.this,
                            "time_read_card_count1",
                            "K205_swing_card_magnetic_time",
                            totalTime);
                    // In flag mode the PAN goes to creditCardNoField48 with a masked copy for
                    // display, and the screen finishes with no PIN, no batch read and no next
                    // screen.
                    AppContext.creditCardNoField48 = data;

                    AppContext.creditCardNoForShow = Tools.hideCardNo(AppContext.creditCardNoField48);
                    A.i("卡号===========" + AppContext.creditCardNoForShow);
                    finish();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    uMengValue = prefix + "获得磁条卡卡号错误" + errorCode + errorMsg
                            + " " + uMengValue;

                    Tools.dataCount(DorvoVanSwipAndPIN.this,
                            AppContext.event_get_magnetic_card_no_err_id,
                            AppContext.event_get_card_no_error_id, AppContext.event_machines_step_3_id,
                            AppContext.event_machines_K205_id, TAG, uMengValue);
                    commonErrorProcess(errorCode, getString(
                            R.string.error_call_dev, ":E421#")
                            + errorCode + "#" + errorMsg);
                }
            });

        } else {
            if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
                // Quick pay refuses magnetic cards. The toast, handler message and finish are
                // posted with runOnUiThread so they run on the main thread, and the return skips
                // the track read and the PIN entry.
                if(AppContext.isQuickPay){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showNotify(getBaseContext(),getString(R.string.cloud_error1));
                            HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
                            finish();
                        }
                    });
                    return;
                }
                // Starts the PAN and track 2 reads and logs a magnetic read success;
                // registCallback then leads magnetic cards to enterPIN.
                getTrackData();
                Tools.dataCount(DorvoVanSwipAndPIN.this, "success_rate","read_suc","磁条卡");
            }
            registCallback();
        }
    }


    /**
     * Posts SWIP_SUCCESS first so the screen switches to the PIN layout and hand animation. It
     * then asks the reader, on the pool, for a PIN bound to the amount and to debitCardNoField2,
     * with 60L as the timeout.
     */
    private void enterPIN() {
        HandlerUtils.sendMessage(handler, SWIP_SUCCESS);
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                InputPinParameter param = new InputPinParameter();
                param.setAmount(AppContext.amount);
                param.setCardNO(AppContext.debitCardNoField2);
                param.setTimeout(60L);
                AppContext.dorvovanApi.inputPin(param, new InputPinListener() {
                    @Override
                    public void onInputPinSucc(byte[] mPinBlock) {
                        if (mPinBlock != null) {
                            // A four-byte all-FF block is widened to the sixteen-character all-F
                            // form; the PBOC path applies the same rule to its pwd data. Any other
                            // block is stored as its hex string.
                            if ("FFFFFFFF".equals(ISO8583Utile.bytesToHexString(mPinBlock))) {
                                AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
                            } else {
                                AppContext.pinBlock = ISO8583Utile.bytesToHexString(mPinBlock);
                            }
                            HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                        } else {
                            // A null block is logged with E972 and treated as a failed swipe.
                            Tools.figureCount(
                                    DorvoVanSwipAndPIN.this,
                                    AppContext.event_statistic_other_id,
                                    AppContext.event_pinblock_null_id,
                                    "PIN Block is null#" + "E972");
                            HandlerUtils.sendMessage(handler, SWIP_FAILED, getString(R.string.trans_error_again_parameter_tips, ":E972"));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        uMengValue = prefix + "获得pinblock错误" + errorCode
                                + errorMsg + " " + uMengValue;
                        Tools.dataCount(DorvoVanSwipAndPIN.this,
                                AppContext.event_get_pinblock_err_id,
                                AppContext.event_get_pinblock_error_id, AppContext.event_machines_step_3_id,
                                AppContext.event_machines_K205_id, TAG, uMengValue);
                        // A cancel on the reader's PIN pad shows the dedicated cancel text; every
                        // other code goes through commonErrorProcess with an E423 string.
                        if (errorCode == ERRCode.ERROR_PIN_CANCEL_INPUT)
                            HandlerUtils.sendMessage(handler, DEV_INTERACT_CANCLE, errorCode);
                        else
                            commonErrorProcess(errorCode, "E423#"
                                    + "错误码："
                                    + errorCode + "  原因  :  " + errorMsg);
                    }
                });
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private void registCallback() {
        String currentCardType = AppContext.cardType;
        if ("MAGNETIC_CARD".equals(currentCardType)) {
            enterPIN();
        } else if ("IC_CARD".equals(currentCardType) || "MAGNETIC_IC_RF_CARD".equals(currentCardType)) // IC
        // 卡
        {
            StartPBOCParam param = new StartPBOCParam();
            param.setAuthorizedAmount(AppContext.amount);
            // The contact interface is disabled only when the reported type is the combined
            // MAGNETIC_IC_RF_CARD name; a plain IC_CARD keeps it enabled.
            if ("MAGNETIC_IC_RF_CARD".equals(currentCardType))
                param.setForbidContactCard(true);
            else
                param.setForbidContactCard(false);

            param.setForbidContactlessCard(false);
            param.setForbidMagicCard(false);
            // The process is forced online, with an other-amount of twelve zeros.
            param.setForceOnline(true);
            param.setOtherAmount("000000000000");
            // A single timestamp in the device's default time zone: the first six characters
            // (year, month, day) become the date and the last six (hour, minute, second) the time,
            // so both come from the same instant.
            String currentDateTime = new SimpleDateFormat("yyMMddHHmmss")
                    .format(new Date());
            param.setDate(currentDateTime.substring(0, 6));
            param.setTime(currentDateTime.substring(6, 12));
            // The type byte depends only on business type: void gives 0x20, balance gives 0x30,
            // and purchase, repayment and recharge give 0x00.
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
                param.setTransactionType((byte) 0x20);
            } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
                param.setTransactionType((byte) 0x30);
            } else {
                param.setTransactionType((byte) 0x00);
            }

            AppContext.dorvovanApi.startPBOC(param, new EMVProcessListener() {
                public void onEMVProcessSucc(MPosEMVProcessResult result) {
                    Tools.dataCount(DorvoVanSwipAndPIN.this, "success_rate","read_suc","芯片卡");
                    // Upper-casing happens before the replace, so both d and D become "=", and
                    // everything from the first F is cut off. Example: "4000123412341234D2912201F"
                    // becomes "4000123412341234=2912201".
                    String data = result.getTrack2().toUpperCase()
                            .replace("D", "=");
                    if (data.indexOf("F") != -1)
                        data = data.substring(0, data.indexOf("F"));

                    AppContext.track2Data = data;
                    int index = data.indexOf("=");
                    // The four characters after the first "=" are kept as validity, so this needs
                    // at least four characters there; in the example above it is "2912", and the
                    // PAN before "=" is "4000123412341234".
                    AppContext.validity = data
                            .substring(index + 1, index + 5);

                    AppContext.panSerial = result.getPanSerial();

                    AppContext.debitCardNoField2 = data.substring(0,
                            data.indexOf("="));
                    AppContext.debitCardNoForShow = Tools
                            .hideCardNo(AppContext.debitCardNoField2);
                    // This only switches the screen to the PIN layout; for chip cards the PIN
                    // block arrives in onPBOCStartSuccess, not through enterPIN.
                    HandlerUtils.sendMessage(handler, SWIP_SUCCESS);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    uMengValue = prefix + "开始PBOC错误" + errorCode + errorMsg
                            + " " + uMengValue;
                    Tools.dataCount(DorvoVanSwipAndPIN.this,
                            AppContext.event_start_pboc_err_id,
                            AppContext.event_open_pboc_error_id, AppContext.event_machines_step_3_id,
                            AppContext.event_machines_K205_id, TAG, uMengValue);

                    commonErrorProcess(errorCode, getString(
                            R.string.error_call_dev, ":E42#")
                            + errorCode + "#" + errorMsg);
                }

            }, new PBOCStartListener() {

                @Override
                public void onPBOCStartSuccess(StartPBOCResult result) {

                    totalTime = Tools.df.format((System.currentTimeMillis() - startTime) / 1000.0);

                    Tools.dataCount(DorvoVanSwipAndPIN.this,
                            "time_read_card_count1", "K205_swing_card_ic_time",
                            totalTime);

                    // The chip data is hex-encoded into field55 and parsed as TLV. The code
                    // expects tag 9F10 to be present, because its value is read without a null
                    // check.
                    AppContext.field55 = ISO8583Utile.bytesToHexString(result
                            .getiCCardData());
                    A.i("ceshi1111:            field55:" + AppContext.field55);
                    Map<String, TlvModel> tlvMap = TlvTools
                            .builderTlvMap(AppContext.field55);// 二进制数据域封装成Map
                    String f55 = tlvMap.get("9F10").getValue();
                    // Only values longer than 20 characters are checked; the flag is the two
                    // characters at index 18 and 19. A value of exactly 20 characters skips both
                    // card-kind rules.
                    if (f55.length() > 20) {
                        String cardFlag = f55.substring(18, 20);

                        // The match is a substring test, so a flag counts when its two characters
                        // appear anywhere in "A1|07", such as "A1" or "07", and "B2" does not.
                        // Quick pay needs a match and normal pay must not have one; a mismatch
                        // shows a notice and finishes before the PIN is stored.
                        if(AppContext.isQuickPay && !"A1|07".contains(cardFlag)){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Tools.showNotify(getBaseContext(),getString(R.string.cloud_error1));
                                    finish();
                                }
                            });
                            return;
                        }
                        if(!AppContext.isQuickPay && "A1|07".contains(cardFlag)){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Tools.showNotify(getBaseContext(),getString(R.string.cloud_error2));
                                    finish();
                                }
                            });
                            return;
                        }
                    }
                    if ("FFFFFFFF".equals(result.getPwdData()))
                        AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
                    else
                        // pinblock
                        AppContext.pinBlock = result.getPwdData();
                    // Repayment checks the card with checkCreditCard before going on; every other
                    // type proceeds straight to the batch/trace read.
                    if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
                        checkCreditCard(AppContext.debitCardNoField2);
                    } else {
                        HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // These two codes close the screen at once, with no logging and no dialog.
                    if (errorCode == 8005 || errorCode == 12803)
                        finish();
                    else {
                        uMengValue = prefix + "PBOC错误" + errorCode + errorMsg
                                + " " + uMengValue;
                        Tools.dataCount(DorvoVanSwipAndPIN.this,
                                AppContext.event_pboc_listener_err_id,
                                AppContext.event_pboc_error_id, AppContext.event_machines_step_3_id,
                                AppContext.event_machines_K205_id, TAG, uMengValue);
                        commonErrorProcess(errorCode, getString(
                                R.string.error_call_dev, ":E43#")
                                + errorMsg);
                    }
                }

            });
        }
    }

    /**
     * Called through SWIP_SUCCESS on the main thread. STOP_SWIP_INSERT_ANIM is only queued, so the
     * hand animation starts after this method returns. The masked debit card goes to whichever
     * label setupView left free for the current business type.
     */
    private void chgeEnterPIN() {
        Tools.figureCount(this, "load_trade_input_password");
        HandlerUtils.sendMessage(handler, STOP_SWIP_INSERT_ANIM);
        pageTitle.setText(getString(R.string.plz_enter_pin));
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
            TextView card_title = ((TextView) findViewById(R.id.card_title));
            card_title.setVisibility(View.VISIBLE);
            card_title.setText(R.string.content_sub_title2);
            TextView card_number = ((TextView) findViewById(R.id.card_number));
            card_number.setVisibility(View.VISIBLE);
            card_number.setText(AppContext.debitCardNoForShow);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {
            TextView data_title = ((TextView) findViewById(R.id.ext_data_title));
            data_title.setVisibility(View.VISIBLE);
            data_title.setText(R.string.sjcz_bankcardno_title);
            TextView data_value = ((TextView) findViewById(R.id.ext_data));
            data_value.setVisibility(View.VISIBLE);
            data_value.setText(AppContext.debitCardNoForShow);
        } else {
            cardNumber.setText(AppContext.debitCardNoForShow);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick receives every click first; only the header back button acts, by
        // cancelling.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.main_head_back:
                cancelOperate();
                break;
            default:
                break;
        }
    }

    @Override
    public void cancelOperate() {
        Tools.showNotify(this, getString(R.string.user_cancle));
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
            Intent intent = new Intent(this, UIConsume.class);
            if (!(this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) this, intent);
            }
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {

            AppContext.whichPage = NaviTarget.MAIN;

            Intent intent = new Intent(this, UINavi.class);
            if (!(this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) this, intent);
            }
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {

        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_MR) {

        }
        HandlerUtils.sendMessage(handler, STOP_ALL_ANIM);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            cancelOperate();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
        pwdEnterDialog = null;
        AppContext.dorvovanApi.cancleTrade();
        super.onDestroy();
    }

    /**
     * Every device error routed here ends as SWIP_FAILED; the code and message go into the
     * message, but the handler branch shows its generic text.
     */
    private void commonErrorProcess(int errorCode, String message) {
        HandlerUtils.sendMessage(handler, SWIP_FAILED, errorCode,
                message);
    }

    /**
     * Holds the subscription of the latest repayment-support check.
     */
    private Subscription mSupportedCard;

    /**
     * Called from onPBOCStartSuccess, only for repayment, with the debit card number taken from
     * track 2. The outcome is posted to the handler as CARD_UNSUPPORTED or PIN_SUCCESS; a request
     * error shows a failure dialog instead.
     */
    private void checkCreditCard(String cardNo) {
        if (mSupportedCard != null && mSupportedCard.isUnsubscribed()) {
            mSupportedCard.unsubscribe();
        }
        mSupportedCard = CustomerAppModel.getInstance().isSupportRepayment(cardNo,
                new SimpleObserver<JSONEntity>() {
                    @Override
                    public void onParse(JSONEntity entity) {
                        // Code "00" is handled like an unsupported card (CARD_UNSUPPORTED: cancel with
                        // the repayment hint). Any other code carries on to read batch and trace.
                        if ("00".equals(entity.getCode())) {
                            HandlerUtils.sendMessage(handler, CARD_UNSUPPORTED);
                        } else {
                            HandlerUtils.sendMessage(handler, PIN_SUCCESS);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailedDialog(getString(R.string.swip_result_wrong), "校验信用卡失败");
                    }
                });
    }

    /**
     * Starts the PAN read through getPan and, for a magnetic card, the plain track read. Both
     * results arrive in their own callbacks and are written to AppContext, with no step posted
     * from either.
     */
    private void getTrackData() {
        getPan();
        if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
            AppContext.dorvovanApi.getTrackDataPlain(new GetTrackDataPlainListener() {

                @Override
                public void GetTrackDataPlainListener(String track1, String track2, String track3) {
                    totalTime = Tools.df.format((System.currentTimeMillis() - startTime) / 1000.0);
                    Tools.dataCount(DorvoVanSwipAndPIN.this,
                            "time_read_card_count1", "K205_swing_card_magnetic_time",
                            totalTime);
                    // Same normalisation as the chip path, for example "...D2912201F" becomes
                    // "...=2912201". Validity is not taken from the track here.
                    AppContext.track2Data = track2.toUpperCase().replace("D",
                            "=");
                    if (AppContext.track2Data.indexOf("F") != -1)
                        AppContext.track2Data = AppContext.track2Data.substring(0,
                                AppContext.track2Data.indexOf("F"));
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // A track 2 failure is only logged; no failure message is posted from here.
                    uMengValue = prefix + "磁条卡获得二磁道错误" + errorCode + errorMsg
                            + " " + uMengValue;
                    Tools.dataCount(DorvoVanSwipAndPIN.this,
                            AppContext.event_get_two_track_err_id,
                            AppContext.event_second_track_id, AppContext.event_machines_step_4_id,
                            AppContext.event_machines_K205_id, TAG, uMengValue);
                }
            });
        }
    }

    /**
     * Stores the plain PAN in debitCardNoField2, which enterPIN sends to the reader, plus a masked
     * copy for the PIN screen. An error is only logged.
     */
    private void getPan() {
        AppContext.dorvovanApi.getPANPlain(new GetPANListener() {

            @Override
            public void onGetPANSucc(String data) {
                AppContext.debitCardNoField2 = data;
                AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                uMengValue = prefix + "磁条卡获得卡号错误" + errorCode + errorMsg
                        + " " + uMengValue;

                Tools.dataCount(DorvoVanSwipAndPIN.this,
                        AppContext.event_get_magnetic_card_no_err_id,
                        AppContext.event_get_card_no_error_id, AppContext.event_machines_step_4_id,
                        AppContext.event_machines_K205_id, TAG, uMengValue);

            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // startTime and totalTime are reset whenever the screen loses the foreground, so the
        // read-time figures start again from these values.
        startTime = 0;
        totalTime = "";
    }
}

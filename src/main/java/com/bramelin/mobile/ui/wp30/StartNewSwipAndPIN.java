/*
 * Runs one card payment on a connected card terminal, from waiting for a card, through PIN entry
 * and sending the trade, to the signature, success or failure screen. Terminal calls run on
 * AppContext.mPool or other worker threads and report back through listener callbacks. Those
 * callbacks post numbered messages to the handler, so screen changes happen on the main thread.
 * Magnetic cards give a PAN, track 2 and a PIN typed on the terminal; chip and contactless cards
 * go through PBOC start, which returns the PIN block and field 55 together. Before the trade is
 * sent, the batch and tracking numbers are read from the terminal and the incremented tracking
 * number is written back, with card data and trade numbers shared through static AppContext
 * fields.
 */
package com.bramelin.mobile.ui.wp30;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.A;
import com.zenvito.utils.ThreadUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.base.BaseTrans;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.mobile.emv.Field55Utils;
import com.bramelin.mobile.ui.UIMoneyBean;
import com.bramelin.mobile.ui.UITradeFailed;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.consume_plan.UITravelPlanConsume;
import com.bramelin.mobile.ui.doubleexemption.UIDoubleExemptionAuthActivity;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.bramelin.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.bramelin.mobile.ui.tradesuccess.UITradeSuccess;
import com.bramelin.mobile.utils.Dict;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.zallalin.entity.CardType;
import com.zallalin.entity.InputPinParameter;
import com.zallalin.entity.MPosEMVProcessResult;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;
import com.zallalin.entity.StartPBOCParam;
import com.zallalin.entity.StartPBOCResult;
import com.zallalin.entity.WaitCardType;
import com.zallalin.listener.CalcMacListener;
import com.zallalin.listener.EMVProcessListener;
import com.zallalin.listener.GetPANListener;
import com.zallalin.listener.GetTrackDataPlainListener;
import com.zallalin.listener.GetUserDataListener;
import com.zallalin.listener.InputPinListener;
import com.zallalin.listener.PBOCOnlineDataProcessListener;
import com.zallalin.listener.PBOCStartListener;
import com.zallalin.listener.SetUserDataListener;
import com.zallalin.listener.WaitingCardListener;

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvModel;
import iso8583.utils.TlvTools;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;
import rx.functions.Action0;

/**
 * WP30 刷卡界面
 */
public class StartNewSwipAndPIN extends BaseTrans implements
        View.OnClickListener, InteractWithPos {
    /**
     * Header title; set once to the swipe prompt.
     */
    private TextView pageTitle;
    private TextView mAmount;
    /**
     * Frame animation taken from the swipe image's background; stopped once card data arrive or a
     * failure dialog is shown, and null-checked at each of those places.
     */
    private AnimationDrawable background;
    /**
     * Created lazily by message 200 and reused; closed before leaving for the sign or failure
     * screen.
     */
    private DialogLoading loadingDialog;
    private UIMoneyBean extra;
    private CreditInfoForUpLoad infoForUpload;
    /**
     * Trade-send timer started just before trade data go out; its onFinish reports a network
     * timeout, so each exit to the sign or failure screen cancels it first.
     */
    private MyCountDown mc;
    /**
     * Tag passed with every analytics error event from this screen.
     */
    private static String TAG = "swing_err_sd";
    /**
     * Seconds from card detection to card data, formatted by Tools.df for the read-time
     * statistics.
     */
    private String totalTime;
    /**
     * Set when the terminal reports a card; onPause resets it to 0.
     */
    private long startTime;
    /**
     * Error code stored by transFail4TransErrCode so tradeFailedStatus can build a reason when it
     * is given none.
     */
    private String transErrCode;
    /**
     * Subscription for the card-support check that checkCreditCard starts.
     */
    private Subscription mSupportedCard;
    /**
     * PIN prompt dialog shown by message 100 and dismissed by message 200.
     */
    private RigntsHintDialog mRemindDialog;
    /**
     * Dialog shown when a message-96 response routes to TRADE_AUTH_ALERT.
     */
    private RigntsHintDialog authRemindDialog;
    /**
     * Card type name kept for the sign screen's ICFlag extra.
     */
    private String mCardType = "";
    /**
     * Placed at the front of each analytics error text.
     */
    private String prefix = "sd";
    /**
     * Each error handler rebuilds this as prefix, new error text, then the old value, so the
     * newest error comes first: after errors X then Y it reads "sdY... sdX... " followed by the
     * starting value.
     */
    private String uMengValue = AppContext.uMengValue;
    /**
     * True while trade data are in flight; onKeyDown ignores the back key then. The failure paths
     * set it back to false.
     */
    private boolean sending;
    /**
     * Last MAC returned by generateMacWithPos; a terminal result counts as new only if it differs
     * from this value.
     */
    private String mac = null;
    /**
     * Written by the terminal's MAC callback on a worker thread and polled by generateMacWithPos.
     */
    private String oldMac = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole card, PIN and send sequence.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pos_swipcard_layout);
        setupView();
        //刷卡
        Tools.figureCount(this, "load_trade_swip_card");
        // Clears the expiry left by an earlier card; only the chip path refills it, so a magnetic
        // trade continues with it null.
        AppContext.validity = null;
        startSwipAnmi();
        // setupView must run first because it sets currentBusinessType, which startSwipAnmi and
        // every later branch test.
        startBusiness();
    }

    @SuppressLint("NewApi")
    private void setupView() {
        A.e("current---" + AppContext.getCurrDevizeType());
        pageTitle = (TextView) findViewById(R.id.tv_header_title);
        pageTitle.setText(getString(R.string.plz_swipe));
        mAmount = (TextView) findViewById(R.id.tv_trade_amount);
        // Amount text prepared by an earlier screen in AppContext.amountForShow.
        mAmount.setText(AppContext.amountForShow);
        findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);

        Intent intent = this.getIntent();
        infoForUpload = (CreditInfoForUpLoad) intent
                .getSerializableExtra("infoForUpload");
        A.i("infoForUpload------" + infoForUpload);
        // Falls back to 21 when the launching intent carries no businessType.
        currentBusinessType = intent.getIntExtra("businessType",
                21);
    }

    private void startSwipAnmi() {
        ImageView iv = (ImageView) findViewById(R.id.iv_pos_swip_anim);
        // SM trades get their own animation; they accept only contactless reads (see
        // onWaitingCardSucc).
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
            iv.setBackgroundResource(R.drawable.sm_start_animation_swipe);
        } else {
            iv.setBackgroundResource(R.drawable.start_animation_swipe);
        }
        // The cast assumes both drawables are frame animations; any other drawable type throws
        // ClassCastException here.
        background = (AnimationDrawable) iv.getBackground();
        background.start();
    }

    private void startBusiness() {
        // 获取卡类型
        // 和设备交互不能在主线程
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                // 请求刷卡
                try {
                    ldRequestCard();
                } catch (Exception e) {
                    // Any exception from the card request shows a retry dialog and logs the
                    // throwing frame to analytics. It also posts message 2312 carrying E38 and the
                    // exception text.
                    showFailedDialog(getString(R.string.swip_result_wrong),
                            "刷卡异常，请重试");
                    String file = "";
                    String line = "";
                    String method = "";
                    // Only the top stack frame is used to find the file, line and method where the
                    // request failed.
                    StackTraceElement ste = e.getStackTrace()[0];
                    file = ste.getFileName();
                    line = String.valueOf(ste.getLineNumber());
                    method = ste.getMethodName();
                    uMengValue = prefix + "获得卡类型异常" + "--file--" + file + "--line--"
                            + line + "--method--" + method
                            + "--exception--" + e.getMessage() + uMengValue;
                    Tools.dataCount(
                            StartNewSwipAndPIN.this,
                            AppContext.event_get_cart_type_exc_id,
                            AppContext.event_get_card_type_exc_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_wp30_id, TAG, uMengValue);
                    HandlerUtils.sendMessage(
                            handler,
                            2312,
                            getString(R.string.error_call_dev, ":E38, "
                                    + e.getMessage()));
                }
            }
        });

    }

    private void ldRequestCard() {
        // 策略二 通用型
        WaitCardType type = WaitCardType.ALL_CARD;

        // The terminal prompt uses the consume label for every business type.
        String mEndName = getString(R.string.consume);
        // 请求刷卡
        AppContext.mStartCtroller.MposWP30waitingCard(type, AppContext.amount,
                mEndName, 33, new WaitingCardListener() {

                    // Runs when the terminal reports a card; timing for the read-time statistic
                    // starts here.
                    @Override
                    public void onWaitingCardSucc(CardType cardType) {

                        startTime = System.currentTimeMillis();
                        if (cardType != null && cardType.name() != null) {
                            AppContext.cardType = cardType.name();
                            // 双免刷卡伪磁情况判断
                            if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM && !CardType.RF_CARD.name().equals(cardType.name())) {
                                // Any read other than RF_CARD sets SMNeedFinishTrade, so a later
                                // cancelOperate stops PBOC on the terminal; the user is told to
                                // tap the IC card again.
                                SMNeedFinishTrade = true;
                                HandlerUtils.sendMessage(handler, -100, "双免交易读卡方式为贴卡，请使用IC卡贴卡重刷");
                                return;
                            }
                            // AppContext.cardType, set above, decides the magnetic versus chip
                            // branch in every later step.
                            mCardType = cardType.name();
                            getPanAndTrack2();
                        } else {
                            // A missing card type posts -100 with E40 instead of continuing.
                            HandlerUtils.sendMessage(handler,
                                    -100,
                                    getString(R.string.error_call_dev, ":E40"));
                        }
                    }

                    // Every wait failure is logged first; 238 and unknown codes then show a dialog
                    // through commonErrorProcess, while 239 leaves through keyCancelOperate.
                    @Override
                    public void onError(int error, String message) {
                        A.e("waitingonError");
                        uMengValue = prefix + "获取卡类型失败" + error + "原因:" + message + " "
                                + uMengValue;
                        Tools.dataCount(StartNewSwipAndPIN.this,
                                AppContext.event_get_cart_type_err_id,
                                AppContext.event_get_card_type_error_id,
                                AppContext.event_machines_step_3_id,
                                AppContext.event_machines_wp30_id, TAG,
                                uMengValue);
                        switch (error) {
                            case 238:
                                // 等卡超时
                                commonErrorProcess(error,
                                        getString(R.string.wait_time_out));
                                break;
                            case 239:
                                // 等卡被取消
                                keyCancelOperate();
                                break;
                            default:
                                // Unknown codes show E39 with the code and message joined by '#',
                                // so code 5 with "busy" ends in "E39#5#busy".
                                commonErrorProcess(
                                        error,
                                        getString(R.string.error_call_dev,
                                                ":E39#") + error + "#"
                                                + message);
                                break;
                        }

                    }

                });
    }

    /**
     * Reads terminal user data 0, whose first twelve characters hold the batch number and the
     * tracking number.
     */
    private void readBatchNoSysNo() {
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // 获取终端上的用户数据
                    AppContext.mStartCtroller.MposWP30getUserData(0,
                            new GetUserDataListener() {

                                @Override
                                public void onGetUserDataSucc(String userData) {
                                    // Needs at least 12 characters: "000123000456" gives batch
                                    // "000123" and tracking "000456". Shorter data throw
                                    // StringIndexOutOfBoundsException inside this callback.
                                    AppContext.batchNo = userData.substring(0, 6);// 批次号
                                    AppContext.systemTrackingNumber = userData
                                            .substring(6, 12);// 跟踪编号
                                    // Chains straight into the increment-and-write step, so the
                                    // tracking number used for the trade is one past the value
                                    // read here.
                                    updateSysNoToPOS();
                                }

                                @Override
                                public void onError(int error, String message) {
                                    uMengValue = prefix + "读取批次流水错误"
                                            + error + "原因:" + message + " "
                                            + uMengValue;
                                    Tools.dataCount(
                                            StartNewSwipAndPIN.this,
                                            AppContext.event_get_batch_serial_no_err_id,
                                            AppContext.event_get_batch_number_error_id,
                                            AppContext.event_machines_step_3_id,
                                            AppContext.event_machines_wp30_id,
                                            TAG, uMengValue);
                                    // Terminal errors surface as message 2312 with E46, the code
                                    // and the reason.
                                    HandlerUtils.sendMessage(
                                            handler,
                                            2312,
                                            getString(R.string.error_call_dev,
                                                    ":E46#")
                                                    + error
                                                    + "#"
                                                    + message);
                                }
                            }, 10);
                } catch (Exception e) {
                    // Exceptions thrown while issuing the call report E64 instead.
                    uMengValue = prefix + "读取批次流水错误 " + uMengValue;
                    Tools.dataCount(
                            StartNewSwipAndPIN.this,
                            AppContext.event_get_batch_serial_no_err_id,
                            AppContext.event_get_batch_number_error_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_wp30_id,
                            TAG, uMengValue);
                    HandlerUtils.sendMessage(
                            handler,
                            2312,
                            getString(R.string.error_call_dev, ":E64"
                                    + e.getMessage()));
                }

            }
        });
    }

    /**
     * Increments the tracking number and writes it back to the terminal before the trade is sent.
     * Message 1000 starts the trade only after the write succeeds, so a failed write means no
     * trade.
     */
    private void updateSysNoToPOS() {
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                // 将系统流水号加1
                try {
                    // "000456" parses to 456 and becomes 457; a non-numeric value throws
                    // NumberFormatException and ends in the E65 branch.
                    int sysNo = Integer
                            .parseInt(AppContext.systemTrackingNumber) + 1;
                    // The int is turned back into the string form kept in AppContext and written
                    // to the terminal.
                    AppContext.systemTrackingNumber = Tools
                            .formatSystemTrackingNo(sysNo);
                    // 更新终端上的用户数据
                    AppContext.mStartCtroller.MposWP30setUserData(1,
                            AppContext.systemTrackingNumber,
                            new SetUserDataListener() {

                                @Override
                                public void onSetUserDataSucc() {

                                    A.i("保存批次号成功");
                                    // Message 1000 leads to nextBusiness.
                                    HandlerUtils.sendMessage(handler,
                                            1000);
                                }

                                @Override
                                public void onError(int error, String message) {
                                    uMengValue = prefix + "注入批次流水错误"
                                            + error + "原因:" + message + " "
                                            + uMengValue;
                                    Tools.dataCount(
                                            StartNewSwipAndPIN.this,
                                            AppContext.event_inject_batch_serial_no_err_id,
                                            AppContext.event_update_batch_number_error_id,
                                            AppContext.event_machines_step_3_id,
                                            AppContext.event_machines_wp30_id,
                                            TAG, uMengValue);
                                    // Write failures show E49 with the code and reason.
                                    HandlerUtils.sendMessage(
                                            handler,
                                            2312,
                                            getString(R.string.error_call_dev,
                                                    ":E49#")
                                                    + error
                                                    + "#"
                                                    + message);
                                }
                            }, 10);
                } catch (Exception e) {
                    uMengValue = prefix + "注入批次流水异常" + uMengValue;
                    Tools.dataCount(
                            StartNewSwipAndPIN.this,
                            AppContext.event_inject_batch_serial_no_err_id,
                            AppContext.event_update_batch_number_error_id,
                            AppContext.event_machines_step_3_id,
                            AppContext.event_machines_wp30_id,
                            TAG, uMengValue);
                    HandlerUtils.sendMessage(
                            handler,
                            2312,
                            getString(R.string.error_call_dev, ":E65"
                                    + e.getMessage()));
                }
            }
        });
    }

    /**
     * Only purchase, RZ and SM trades are sent; for any other business type nothing happens here
     * and the screen stays open.
     */
    private void nextBusiness() {
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE
                || currentBusinessType == AppConfig.BUSINESS_TYPE_RZ
                || currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
            startTradeBusiness();

        }


    }

    private void startTradeBusiness() {
        // Network is checked before the terminal link; either failing goes straight to the failure
        // screen without starting the timer.
        if (Tools.isNetAvail(this)) {
            if (Tools.checkBtLink(DeviceType.WP30)) {
                // 60 s overall limit in 1 s ticks; onTick does nothing, only onFinish matters.
                mc = new MyCountDown(60000, 1000);
                mc.start();
                // Set before the worker starts, so the back key is already blocked during the
                // two-second wait.
                sending = true;
                AppContext.mPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Waits two seconds on the worker before sending.
                            Thread.sleep(2000);
                            // Passes this activity as its InteractWithPos receiver, so the
                            // interface methods at the end of this class take the outcome.
                            sendTradeData(StartNewSwipAndPIN.this,
                                    true);
                        } catch (Exception e) {
                            // Any exception, including an interrupted sleep, becomes message -300
                            // whose text is ":E45".
                            HandlerUtils.sendMessage(handler,
                                    -300, ":E45");
                        }
                    }
                });
            } else {
                tradeFailedStatus(getString(R.string.device_out));// 设备未连接
            }
        } else {
            tradeFailedStatus(getString(R.string.network_not_connected));
        }
    }

    /**
     * Runs from message 300 after transSuccess stored the response fields. Chip (IC_CARD) trades
     * first pass the response code and issuer data back to the card, then sign. Every other card
     * type goes straight to signing.
     */
    private void tradeSuccessProcess() {
        if (CardType.IC_CARD.name().equals(AppContext.cardType)) {// 芯片卡
            Tools.dataCount(
                    StartNewSwipAndPIN.this,
                    "success_rate",
                    "trade_suc",
                    "芯片卡");
            // A separate thread is used because onlineProcessSucc calls the terminal.
            new Thread() {
                @Override
                public void run() {
                    try {
                        // responseCode and ICSystemRelated were set by transSuccess just before
                        // message 300.
                        PBOCOnlineData pboc = new PBOCOnlineData();
                        pboc.setAuthRespCode(responseCode);
                        pboc.setOnlineData(ICSystemRelated);
                        // 在线数据处理
                        onlineProcessSucc(pboc);
                    } catch (Exception e) {
                        if ("RF_CARD".equals(AppContext.cardType)) {

                            beginSignProcess(true);
                        } else {
                            // If the terminal call throws, signing still begins through message
                            // 400.
                            HandlerUtils.sendMessage(handler,
                                    400);
                        }
                    }
                }
            }.start();
        } else {
            // Reached by magnetic and contactless cards alike; for contactless,
            // beginSignProcess(false) falls back to AppContext.field55 because field55ForSign was
            // never set.
            Tools.dataCount(
                    StartNewSwipAndPIN.this,
                    "success_rate",
                    "trade_suc",
                    "磁条卡");
            beginSignProcess(false);
        }
    }

    /**
     * Builds the next screen from a copy of the launching intent, so its extras travel on. SM
     * trades go to the success screen with the card rate; all others go to signing with the
     * reference data. A true argument skips attaching field 55.
     */
    private void beginSignProcess(boolean only) {
        A.i("BBPOS-TRANS_SUCC-------");
        AppContext.updateOrders = true;
        Intent intent = new Intent(this.getIntent());
        // 签名  //双免不需要签名
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
            intent.setClass(StartNewSwipAndPIN.this, UITradeSuccess.class);
            intent.putExtra("cardRate_SM", mCardRateSM);
        } else {
            intent.setClass(StartNewSwipAndPIN.this, StartSign.class);
            // For chip and contactless reads, field 55 from the online step is preferred, with the
            // PBOC result as fallback.
            if (("IC_CARD".equals(AppContext.cardType)
                    || "RF_CARD".equals(AppContext.cardType))
                    && !only) {
                if (TextUtils.isEmpty(field55ForSign)) {
                    intent.putExtra("field55ForSign", AppContext.field55);

                } else {
                    intent.putExtra("field55ForSign", field55ForSign);
                }
            }
            // Plain concatenation with no separator: "A" and "B" give "AB", and a null part
            // becomes the text "null".
            intent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);

            intent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
            intent.putExtra("ICFlag", mCardType);
        }
        intent.putExtra("businessType", currentBusinessType);
        // Dialog and timer are shut before leaving, so the timer cannot fire tradeFailedStatus
        // after a success.
        if (loadingDialog != null)
            loadingDialog.closeDialog();
        if (mc != null)
            mc.cancel();
        VdsAgent.startActivity(this, intent);
        // finish keeps this screen out of the back stack.
        finish();
    }

    /**
     * Hands the host response to the card through the terminal. Every outcome, including an error
     * or an empty result, posts 400, so signing never stops at this step. Only a non-null result
     * replaces field55ForSign.
     */
    private void onlineProcessSucc(PBOCOnlineData data) {
        AppContext.mStartCtroller.MposWP30onlineDataProcess(data,
                new PBOCOnlineDataProcessListener() {

                    @Override
                    public void onPBOCOnlineDataProcess(
                            OnlineDataProcessResult result) {
                        byte[] field55 = result.getICCardData();
                        if (field55 == null) {
                            HandlerUtils.sendMessage(handler,
                                    400);
                        } else {
                            // Card data are turned into hex and then reshaped by
                            // Field55Utils.makeSignIC55 for the sign screen.
                            field55ForSign = Field55Utils.makeSignIC55(ISO8583Utile.bytesToHexString(field55));
                            HandlerUtils.sendMessage(handler,
                                    400);
                        }
                    }

                    @Override
                    public void onError(int arg0, String arg1) {
                        // 在线数据处理失败时仍继续签名流程
                        HandlerUtils.sendMessage(handler,
                                400);
                    }

                });
    }

    /**
     * For chip cards, the terminal is told the failing response code on a separate thread whose
     * listener ignores both outcomes. The failure screen opens right away without waiting for that
     * call.
     */
    private void tradeFailedProcess(String reason) {
        if (CardType.IC_CARD.name().equals(AppContext.cardType)) {// 芯片卡
            new Thread() {
                @Override
                public void run() {
                    try {
                        PBOCOnlineData pboc = new PBOCOnlineData();
                        A.e("-=-=-=-=-=-=error:" + responseCode);
                        pboc.setAuthRespCode(responseCode);
                        AppContext.mStartCtroller
                                .MposWP30onlineDataProcess(pboc,
                                        new PBOCOnlineDataProcessListener() {

                                            @Override
                                            public void onPBOCOnlineDataProcess(
                                                    OnlineDataProcessResult result) {
                                            }

                                            @Override
                                            public void onError(int error,
                                                                String message) {
                                            }
                                        });
                    } catch (Exception e) {
                        // Only an exception while issuing the call posts -301.
                        A.e("onlineDataProcess error:", e);
                        HandlerUtils.sendMessage(
                                handler,
                                -301,
                                getString(R.string.transaction_error));
                    }

                }
            }.start();

        }
        sending = false;
        tradeFailedStatus(reason);
    }

    /**
     * Shared end of every failure path: fills in a missing reason, opens UITradeFailed with the
     * reason, tradeerrorcode and business type, then closes this screen. An empty reason with no
     * transErrCode gives the "server err" text; otherwise transErrCode is appended to the same
     * label.
     */
    private void tradeFailedStatus(String reason) {
        if (TextUtils.isEmpty(reason)) {
            if (TextUtils.isEmpty(transErrCode)) {
                reason = "交易失败 ：server err";
            } else {
                reason = "交易失败 ：" + transErrCode;
            }
        }
        sending = false;
        // Orders are flagged for refresh even when the trade failed.
        AppContext.updateOrders = true;
        Intent intent = new Intent(this, UITradeFailed.class);
        intent.putExtra("reason", reason);
        intent.putExtra("tradeerrorcode", tradeerrorcode);
        intent.putExtra("businessType", currentBusinessType);
        if (mc != null)
            mc.cancel();
        if (loadingDialog != null)
            loadingDialog.closeDialog();
        VdsAgent.startActivity(this, intent);

        finish();
    }

    /**
     * Magnetic cards read the PAN and track 2 here; chip and contactless cards skip straight to
     * registCallback, where PBOC supplies them.
     */
    private void getPanAndTrack2() {
        if (CardType.MAGNETIC_CARD.name().equals(AppContext.cardType)) {// 磁条卡：获取卡号和二磁道
            // Quick-pay trades refuse magnetic cards: a notice is shown and the screen closes on
            // the UI thread.
            if (AppContext.isQuickPay) {
                Runnable mRun = new Runnable() {

                    @Override
                    public void run() {
                        Tools.showNotify(StartNewSwipAndPIN.this
                                        .getBaseContext(),
                                StartNewSwipAndPIN.this
                                        .getString(R.string.cloud_error1));
                        StartNewSwipAndPIN.this.finish();
                    }
                };
                runOnUiThread(mRun);
                return;// 快捷消费下，刷磁条卡报错，结束
            }
            // Issues the PAN read and then the track 2 read; the check below uses the PAN stored
            // in AppContext.debitCardNoField2.
            getTrackData();
            // 判断是否为对接还控卡
            if (TextUtils.isEmpty(AppContext.debitCardNoField2)
                    || !checkPlanCard(AppContext.debitCardNoField2)) {
                // An empty PAN or a false checkPlanCard ends the flow here, and this method posts
                // no message of its own.
                return;
            }
            Tools.dataCount(
                    StartNewSwipAndPIN.this,
                    "success_rate",
                    "read_suc",
                    "磁条卡");
        }
        registCallback();
    }

    /**
     * Chooses how the PIN is collected. For magnetic cards, RZ trades check card support first
     * (success posts 3, which leads to enterPIN) and the others prompt at once. Chip and
     * contactless cards start PBOC, whose start listener returns the PIN block and field 55
     * together.
     */
    @SuppressLint("SimpleDateFormat")
    private void registCallback() {
        if (CardType.MAGNETIC_CARD.name().equals(AppContext.cardType)) {// 磁条卡：不需要启动PBOC
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {// 信用卡在此处跳转到下一步
                checkCreditCard(AppContext.debitCardNoField2);
            } else {
                // 输入pin
                if (background != null) {
                    background.stop();
                }
                // 获取界面输入pin

                enterPIN();
            }
        } else if (CardType.IC_CARD.name().equals(AppContext.cardType)
                || CardType.RF_CARD.name().equals(AppContext.cardType)) {// 芯片卡：启动PBOC和输入pin
            // 启动pboc
            StartPBOCParam param = new StartPBOCParam();
            param.setAuthorizedAmount(AppContext.amount);// 授权金额（分为单位）
            if ("RF_CARD".equals(AppContext.cardType)) {
                // 设置为true时禁止走接触卡流程
                param.setForbidContactCard(true);
            } else {
                param.setForbidContactCard(false);
            }

            param.setForceOnline(true);// 是否强制联网输入PIN（true : 强制联网）
            param.setOtherAmount("000000000000");// 其他金额（分为单位）
            // Gives twelve digits: the first six are yyMMdd for the date, the last six HHmmss for
            // the time.
            SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
            String timeStr = df.format(new Date());

            param.setDate(timeStr.substring(0, 6));// 交易日期
            param.setTime(timeStr.substring(6, 12));// 交易时间
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
                param.setTransactionType((byte) 0x30);// 交易类型（对应9C域）
            } else {
                param.setTransactionType((byte) 0x00);// 交易类型（对应9C域）
            }

            if (currentBusinessType != AppConfig.BUSINESS_TYPE_SM)    //双免交易不需要此dailog
                HandlerUtils.sendMessage(handler, 100);
            AppContext.mStartCtroller.MposWP30startPBOC(param,
                    new EMVProcessListener() {
                        // 启动pboc成功

                        @Override
                        public void onEMVProcessSucc(MPosEMVProcessResult result) {
                            Tools.dataCount(StartNewSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                            if (background != null) {
                                background.stop();
                            }
                            String trac2 = result.getTrack2();
                            AppContext.track2Data = trac2;
                            AppContext.validity = result.getExpireData();
                            AppContext.panSerial = result.getPanSerial();
                            A.i("panSerial:" + AppContext.panSerial);
                            // The PAN is everything before '=': "1234567890123456=XXXX" gives
                            // "1234567890123456". Track 2 without '=' makes indexOf return -1, and
                            // substring then throws.
                            AppContext.debitCardNoField2 = trac2.substring(0, trac2.indexOf("="));
                            AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);

                        }

                        @Override
                        public void onError(int error, String message) {
                            uMengValue = prefix + "开始PBOC错误" + error
                                    + message + " " + uMengValue;
                            Tools.dataCount(
                                    StartNewSwipAndPIN.this,
                                    AppContext.event_start_pboc_err_id,
                                    AppContext.event_open_pboc_error_id,
                                    AppContext.event_machines_step_3_id,
                                    AppContext.event_machines_wp30_id, TAG,
                                    uMengValue);

                            commonErrorProcess(error, getString(
                                    R.string.error_call_dev, ":E42#") + error
                                    + "#" + message);
                        }
                    }, new PBOCStartListener() {

                        @Override
                        public void onPBOCStartSuccess(StartPBOCResult result) {
                            // Elapsed milliseconds over 1000.0, so 2350 ms becomes 2.35 before
                            // Tools.df formats it.
                            totalTime = Tools.df.format((System
                                    .currentTimeMillis() - startTime) / 1000.0);
                            Tools.dataCount(StartNewSwipAndPIN.this, "time_read_card_count1", "wp30_swing_card_ic_time", totalTime);
                            // The PIN block arrives in the same result as field 55, so chip cards
                            // need no separate enterPIN call.
                            String pinBlock = ISO8583Utile
                                    .bytesToHexString(result.getPwdData());
                            AppContext.field55 = ISO8583Utile
                                    .bytesToHexString(result.getICCardData());
                            A.i("ceshi1111:            field55:" + AppContext.field55);

                            // The value of tag 9F10 is taken from the TLV map built from field 55.
                            String cardCode = ((TlvModel) TlvTools.builderTlvMap(AppContext.field55).get("9F10")).getValue();
                            // Only values longer than 20 characters are checked, using the two
                            // characters at index 18 and 19; shorter values skip the check.
                            if (cardCode.length() > 20) {
                                String cardType = cardCode.substring(18, 20);
                                // Quick-pay trades require a code from the listed text and other
                                // trades must not match it. Either mismatch shows a notice, closes
                                // the screen and returns before any PIN or trade step.
                                if (AppContext.isQuickPay) {// 云闪付交易需校验卡类型
                                    if (!"A1|07".contains(cardType)) {
                                        Runnable mRun = new Runnable() {

                                            @Override
                                            public void run() {
                                                Tools.showNotify(StartNewSwipAndPIN.this
                                                                .getBaseContext(),
                                                        StartNewSwipAndPIN.this
                                                                .getString(R.string.cloud_error1));
                                                StartNewSwipAndPIN.this.finish();
                                            }
                                        };
                                        runOnUiThread(mRun);
                                        return;// 快捷消费下，卡类型不符，结束
                                    }
                                } else {
                                    if ("A1|07".contains(cardType)) {
                                        Runnable mRun = new Runnable() {

                                            @Override
                                            public void run() {
                                                Tools.showNotify(StartNewSwipAndPIN.this
                                                                .getBaseContext(),
                                                        StartNewSwipAndPIN.this
                                                                .getString(R.string.cloud_error2));
                                                StartNewSwipAndPIN.this.finish();
                                            }
                                        };
                                        runOnUiThread(mRun);
                                        return;
                                    }
                                }
                            }
                            // A four-byte all-F result is widened to the 16-character form; any
                            // other value is stored as the terminal's hex.
                            if ("FFFFFFFF".equals(pinBlock)) {
                                AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
                            } else {
                                AppContext.pinBlock = pinBlock;
                            }
                            // After checkPlanCard passes, RZ trades check card support, SM trades
                            // call needSMtransCardAuth, and the rest go to message 200.
                            if (checkPlanCard(AppContext.debitCardNoField2)) {
                                if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {// 信用卡在此处跳转到下一步
                                    checkCreditCard(AppContext.debitCardNoField2);
                                } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
                                    needSMtransCardAuth(AppContext.debitCardNoField2);
                                } else {
                                    HandlerUtils.sendMessage(handler, 200);
                                }
                            }
                        }

                        @Override
                        public void onError(int error, String message) {
                            // 239 closes the screen with no dialog; other codes are logged and
                            // show E43 with the code.
                            if (error == 239) {
                                finish();
                            } else {
                                uMengValue = prefix + "PBOC错误" + error + message
                                        + " " + uMengValue;
                                Tools.dataCount(
                                        StartNewSwipAndPIN.this,
                                        AppContext.event_pboc_listener_err_id,
                                        AppContext.event_pboc_error_id,
                                        AppContext.event_machines_step_3_id,
                                        AppContext.event_machines_wp30_id, TAG,
                                        uMengValue);
                                commonErrorProcess(error,
                                        getString(R.string.error_call_dev, ":E43#") + error);
                            }
                        }
                    });
        }

    }

    /**
     * Shows the PIN prompt (message 100), then asks the terminal on the pool for a PIN against the
     * PAN and amount. A PIN block posts 200 to continue, and a null one posts -100 with E972.
     */
    private void enterPIN() {
        HandlerUtils.sendMessage(handler, 100);
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                // 获取pinblock
                InputPinParameter pinInfo = new InputPinParameter();
                pinInfo.setCardNO(AppContext.debitCardNoField2);// 卡号
                pinInfo.setAmount(AppContext.amount);
                AppContext.mStartCtroller.MposWP30inputPin(pinInfo,
                        new InputPinListener() {
                            @Override
                            public void onInputPinSucc(byte[] pwdData) {
                                if (pwdData != null) {
                                    // Same widening as the chip path, so both paths store the PIN
                                    // block in the same form.
                                    if ("FFFFFFFF".equals(ISO8583Utile
                                            .bytesToHexString(pwdData))) {
                                        AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
                                    } else {
                                        AppContext.pinBlock = ISO8583Utile
                                                .bytesToHexString(pwdData);
                                    }
                                    HandlerUtils.sendMessage(handler,
                                            200);
                                } else {
                                    Tools.figureCount(
                                            StartNewSwipAndPIN.this,
                                            AppContext.event_statistic_other_id,
                                            AppContext.event_pinblock_null_id,
                                            "PIN Block is null#E972");
                                    HandlerUtils.sendMessage(
                                            handler,
                                            -100,
                                            "PIN Block is null#E972");
                                }

                            }

                            @Override
                            public void onError(int error, String message) {
                                uMengValue = prefix + "获得pinblock错误" + error
                                        + message + " " + uMengValue;
                                Tools.dataCount(
                                        StartNewSwipAndPIN.this,
                                        AppContext.event_get_pinblock_err_id,
                                        AppContext.event_get_pinblock_error_id,
                                        AppContext.event_machines_step_3_id,
                                        AppContext.event_machines_wp30_id, TAG,
                                        uMengValue);
                                // Code 239 leaves through keyCancelOperate; every other code shows
                                // a dialog with E423, the code and the reason.
                                if (error != 239) {
                                    commonErrorProcess(error,
                                            getString(R.string.error_call_dev,
                                                    ":E423#") + "  错误码：" + error
                                                    + "  原因  :  " + message);
                                } else {
                                    keyCancelOperate();
                                }

                            }
                        });
            }
        });

    }

    /**
     * The PAN read and the track 2 read are issued back to back; each failure shows its own E424
     * or E425 dialog.
     */
    private void getTrackData() {
        // 获取卡号
        getPan();
        if (CardType.MAGNETIC_CARD.name().equals(AppContext.cardType)) {// 只有磁条卡才获取二磁道
            AppContext.mStartCtroller
                    .MposWP30getTrackDataPlain(new GetTrackDataPlainListener() {
                        @Override
                        public void onGetTrackDataPlainSucc(String track1,
                                                            String track2, String track3) {
                            totalTime = Tools.df.format((System
                                    .currentTimeMillis() - startTime) / 1000.0);
                            Tools.dataCount(StartNewSwipAndPIN.this, "time_read_card_count1", "WP30_swing_card_magnetic_time", totalTime);
                            // Uppercasing first means a lowercase 'd' is also replaced, and every
                            // 'D' becomes '=': "1234d5678" turns into "1234=5678".
                            track2 = track2.toUpperCase();
                            track2 = track2.replace("D", "=");
                            AppContext.track2Data = track2;// 存储二磁道
                        }

                        @Override
                        public void onError(int error, String message) {
                            commonErrorProcess(error,
                                    getString(R.string.error_call_dev, ":E425#")
                                            + "  错误码：" + error + "  原因  :  "
                                            + message);
                            uMengValue = prefix + "磁条卡获得二磁道错误"
                                    + error + message + " " + uMengValue;
                            Tools.dataCount(
                                    StartNewSwipAndPIN.this,
                                    AppContext.event_get_two_track_err_id,
                                    AppContext.event_second_track_id,
                                    AppContext.event_machines_step_4_id,
                                    AppContext.event_machines_wp30_id,
                                    TAG, uMengValue);
                        }
                    });
        }
    }

    /**
     * Stores the PAN in plain form and masked by Tools.hideCardNo for display on later screens.
     */
    private void getPan() {
        AppContext.mStartCtroller.MposWP30getPANPlain(new GetPANListener() {

            @Override
            public void onGetPANSucc(String panNum) {
                if (background != null) {
                    background.stop();
                }
                AppContext.debitCardNoField2 = panNum;
                AppContext.debitCardNoForShow = Tools
                        .hideCardNo(AppContext.debitCardNoField2);
            }

            @Override
            public void onError(int error, String message) {
                commonErrorProcess(error,
                        getString(R.string.error_call_dev, ":E424#")
                                + "  错误码：" + error + "  原因  :  " + message);
                uMengValue = prefix + "磁条卡获得卡号错误" + error + message
                        + " " + uMengValue;
                Tools.dataCount(
                        StartNewSwipAndPIN.this,
                        AppContext.event_get_magnetic_card_no_err_id,
                        AppContext.event_get_card_no_error_id,
                        AppContext.event_machines_step_4_id,
                        AppContext.event_machines_wp30_id, TAG,
                        uMengValue);
            }
        });
    }

    /**
     * 点击返回按钮后的取消操作
     */
    @Override
    public void cancelOperate() {
        // The terminal reset runs on the pool so the UI thread does not wait on the device.
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                // 重置读写头
                Tools.resetDevice(DeviceType.WP30);
            }
        });
        // 消费
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
            // 判断是否开通了差旅
            if (AppContext.isOpenConsumePlan) {
                // Purchase trades return to the travel-plan screen when that feature is on,
                // otherwise to UIConsume.
                Intent intent = new Intent(this, UITravelPlanConsume.class);
                VdsAgent.startActivity(this, intent);
            } else {
                // 跳转到交易首页
                Intent intent = new Intent(this, UIConsume.class);
                VdsAgent.startActivity(this, intent);
            }
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {// 信用卡消费
            Intent intent = new Intent(this, UICreditCardAuth.class);
            // CLEAR_TOP removes screens that sit above an existing card-auth screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            VdsAgent.startActivity(this, intent);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM//双免交易并且需要认证
                && SMNeedAuth) {
            // SM trades that need auth stop PBOC on the terminal and open the auth screen with
            // sMAuthResult.
            AppContext.mPool.execute(() ->  Tools.stopPBOC(DeviceType.WP30));
            Intent intentAuth = new Intent(this, UIDoubleExemptionAuthActivity.class);
            intentAuth.putExtra("cardbean", sMAuthResult);
            VdsAgent.startActivity(this, intentAuth);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM//双免交易并且需要结束交易
                && SMNeedFinishTrade) {
            // An SM trade ended by a non-tap read only stops PBOC and opens no new screen.
            AppContext.mPool.execute(() ->  Tools.stopPBOC(DeviceType.WP30));
        }
        // Every branch closes this screen, including business types that open nothing.
        this.finish();
    }

    /**
     * Used when the terminal reports a user cancel (239). Purchase and RZ trades return to their
     * start screen without the device reset or PBOC stop that cancelOperate does.
     */
    @SuppressLint("WrongConstant")
    private void keyCancelOperate() {
        // 消费
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
            // 跳转到交易首页
            Intent intent = new Intent(this, UIConsume.class);
            VdsAgent.startActivity(this, intent);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {// 信用卡消费
            Intent intent = new Intent(this, UICreditCardAuth.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            VdsAgent.startActivity(this, intent);
        }
        this.finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tv_header_left_btn) {
            cancelOperate();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so they have no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is swallowed while trade data are being sent; otherwise it acts like the header
            // cancel button.
            if (sending) {
                return true;
            }
            cancelOperate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 3:
                    // After the card-support check, magnetic cards still need a PIN, while chip
                    // cards already have one from PBOC.
                    if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
                        enterPIN();
                    } else {
                        HandlerUtils.sendMessage(handler,
                                200);
                    }
                    break;
                case 200:
                    if (mRemindDialog != null) {
                        mRemindDialog.dismiss();
                    }
                    // Created only once; a repeated 200 reuses the existing dialog without showing
                    // it again.
                    if (loadingDialog == null) {
                        loadingDialog = new DialogLoading(
                                StartNewSwipAndPIN.this, "ONE");
                        loadingDialog.showDialog();
                    }
                    // Card data and PIN block are complete at this point, so the batch and
                    // tracking step starts the send chain.
                    readBatchNoSysNo();
                    break;
                case 1000:
                    // 下一笔交易执行
                    nextBusiness();
                    break;
                // 输入交易密码
                case 100:
                    Tools.figureCount(StartNewSwipAndPIN.this, "load_trade_input_password");
                    // Back cannot dismiss this dialog; its cancel button runs cancelOperate.
                    mRemindDialog = new RigntsHintDialog(
                            StartNewSwipAndPIN.this, "NINE", getResources()
                            .getString(R.string.enter_pin_tips),
                            getResources().getString(R.string.remind_cancle),
                            "N", new RigntsHintDialog.CancelCallback() {

                        @Override
                        public void handleCancel() {
                            cancelOperate();
                        }
                    });
                    mRemindDialog.setCancelable(false);
                    VdsAgent.showDialog(mRemindDialog);
                    break;
                case 235:
                    Tools.showNotify("交易取消");
                    finish();
                    break;
                case 96:
                    if (msg != null && msg.obj != null) {
                        // The message object carries the response text; one value opens the
                        // auth-alert dialog, and all others map through Dict.get96Error to a
                        // failure reason.
                        String sz39 = msg.obj.toString();
                        if ("000129_1".equals(sz39)) {
                            HandlerUtils.sendMessage(handler, AppConfig.TRADE_AUTH_ALERT);
                        } else {
                            tradeFailedProcess(Dict.get96Error(sz39));
                        }
                    } else {
                        // A message with no object fails with the get-field error text.
                        tradeFailedProcess(getString(R.string.get_51_field_fail));
                    }
                    break;
                case 400:
                    beginSignProcess(false);
                    break;
                case 300:
                    // Counts one more unsigned receipt before signing starts.
                    AppContext.setUnSignCount(AppContext.getUnSignCount() + 1);
                    tradeSuccessProcess();

                    Tools.figureCount(StartNewSwipAndPIN.this, "load_trade_suc");
                    break;

                case -300:
                    Tools.figureCount(StartNewSwipAndPIN.this, "load_trade_fail");
                    // A missing text becomes an empty reason, which tradeFailedStatus then fills
                    // in.
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case -301:
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case -800:
                    tradeFailedStatus(getString(R.string.trans_error_tips));
                    break;
                case -700:
                    tradeFailedStatus(getString(R.string.error_trade,
                            getString(R.string.error_msg_8583_mac)));
                    break;
                case -600:
                    tradeFailedStatus(getString(R.string.error_trade,
                            getString(R.string.error_phone_mac)));
                    break;
                case -500:
                    tradeFailedStatus(getString(R.string.error_operator_timeout,
                            getString(R.string.error_net)));
                    break;
                case -100: {
                    // Reader errors keep the user on this screen with a dialog; with no text, the
                    // generic swipe error is shown.
                    String reason = msg.obj == null ? getString(R.string.swip_result_wrong)
                            : (String) msg.obj;
                    if (background != null) {
                        background.stop();
                    }
                    showFailedDialog(getString(R.string.swip_result_wrong), reason);
                    break;
                }
                case 900:
                    if (background != null) {
                        background.stop();
                    }
                    showFailedDialog(
                            getResources().getString(R.string.swip_time_out), "");
                    break;
                case AppConfig.TRADE_AUTH_ALERT:
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // Cancel closes this screen; confirm opens the security manager on tab 1 and
                    // then closes this screen.
                    authRemindDialog = new RigntsHintDialog(
                            StartNewSwipAndPIN.this, "20",
                            AppContext.debitCardNoForShow,
                            new RigntsHintDialog.CommonCallback() {

                                @Override
                                public void handleCancel() {
                                    finish();
                                }

                                @Override
                                public void handleConfirm() {
                                    Intent intent = new Intent(
                                            StartNewSwipAndPIN.this
                                                    .getBaseContext(),
                                            UISecurityManagerActivity.class);
                                    intent.putExtra("tab", 1);
                                    VdsAgent.startActivity(StartNewSwipAndPIN.this, intent);
                                    finish();
                                }
                            });

                    authRemindDialog.setCancelable(false);
                    VdsAgent.showDialog(authRemindDialog);
                    break;
                case 2312:
                    // arg1 171 cancels the trade and shows a notice instead of a dialog; without
                    // text, the dialog says the reader timed out.
                    if (msg.arg1 == 171) {
                        cancelOperate();
                        Tools.showNotify(StartNewSwipAndPIN.this,
                                getString(R.string.error_operator_timeout,
                                        getString(R.string.error_cancel_trade_tips)));
                    } else {
                        showFailedDialog(
                                getString(R.string.swip_result_wrong),
                                msg.obj == null ? "刷卡器响应超时"
                                        : (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // After this, callbacks that still arrive find no handler; transFail96 copies the field
        // before its null check for this reason.
        handler = null;
        if (mc != null)
            mc.cancel();
        super.onDestroy();
    }

    /**
     * 通用失败处理
     *
     * @param error   错误代码
     * @param message 错误原因
     */
    private void commonErrorProcess(int error, String message) {
        // Posts -100 with the code and text; the handler shows only the text.
        HandlerUtils.sendMessage(handler, -100, error,
                message);
    }


    /**
     * Trade-send timer; it is created from message 1000 on the main thread, so onFinish runs there
     * too.
     */
    class MyCountDown extends CountDownTimer {

        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tradeFailedStatus(getString(R.string.error_operator_timeout,
                    getString(R.string.error_net)));
        }

        @Override
        public void onTick(long arg0) {

        }

    }

    /**
     * 信用卡校验
     *
     * @param mPan 卡号
     */

    private void checkCreditCard(String mPan) {
        if (mSupportedCard != null && mSupportedCard.isUnsubscribed()) {
            mSupportedCard.unsubscribe();
        }
        // Code "0000" posts message 3 to continue; any other code shows the server message, and a
        // request failure shows a fixed text.
        mSupportedCard = CustomerAppModel.getInstance().isSupportedCard(mPan, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity entity) {
                if ("0000".equals(entity.getCode())) {
                    HandlerUtils.sendMessage(handler,
                            3);
                } else {
                    showFailedDialog(getString(R.string.swip_result_wrong), entity.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                showFailedDialog(getString(R.string.swip_result_wrong), "校验信用卡失败");
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the read-time baseline whenever the screen pauses.
        startTime = 0;
        totalTime = "";
    }

    @Override
    public String generateMacWithPos(String macXORSource) {
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                AppContext.mStartCtroller.MposWP30calculateMac(
                        Tools.hexString2ByteArray(macXORSource + "0000000000000000"),
                        new CalcMacListener() {

                            @Override
                            public void onCalcMacSucc(byte[] mac) {
                                try {
                                    // The terminal's result bytes are read as ASCII text.
                                    oldMac = new String(mac, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                }
                            }

                            @Override
                            public void onError(int error, String message) {
                                uMengValue = prefix + "计算mac失败" + error + message + "  "
                                        + uMengValue;
                                Tools.dataCount(
                                        StartNewSwipAndPIN.this,
                                        AppContext.event_get_mac_err_id,
                                        AppContext.event_count_mac_error_id,
                                        AppContext.event_machines_step_4_id,
                                        AppContext.event_machines_wp30_id, TAG,
                                        uMengValue);
                            }
                        });
            }
        });
        // 轮询等待终端返回新的MAC
        int i = 0;
        // Polls every 200 ms for at most 101 rounds, about 20 seconds. A result equal to the
        // previous MAC is not treated as new, so the loop runs out and returns the previous value;
        // with no previous value and no result it returns null.
        while (i <= 100) {
            // An interrupted sleep skips the increment, so that round does not count toward the
            // limit.
            try {
                Thread.sleep(200);
                if (null != oldMac && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
                i++;
            } catch (InterruptedException e) {
            }

        }
        return mac;

    }

    /**
     * Stays "99" until transSuccess sets it, so a failure before any response passes "99" to the
     * card.
     */
    private String responseCode = "99";
    /**
     * Issuer data from the host response, handed back to the card in tradeSuccessProcess.
     */
    private String ICSystemRelated;

    private String dateSettlement;

    /**
     * Goes into the uniqueSrc and retrievalReferenceNumber extras for the sign screen.
     */
    private String retrievalReferenceNumber;

    /**
     * Field 55 reshaped after online processing; while it is empty, the sign screen receives
     * AppContext.field55.
     */
    private String field55ForSign;

    @Override
    public void transSuccess(String responseCode, String ICSystemRelated, String dateSettlement, String retrievalReferenceNumber) {
        this.responseCode = responseCode;
        this.ICSystemRelated = ICSystemRelated;
        this.dateSettlement = dateSettlement;
        this.retrievalReferenceNumber = retrievalReferenceNumber;
        HandlerUtils.sendMessage(handler, 300);
    }

    @Override
    public void transFail4NeedInit() {
        // Shows the failure screen with the trans_error_tips text.
        HandlerUtils.sendMessage(handler, -800);
    }

    @Override
    public void transFail4Msg(String msg) {
        HandlerUtils.sendMessage(handler, -300, msg);
    }

    @Override
    public void transFail96(Message msg) {
        // Copying first means a handler nulled by onDestroy between the check and the send cannot
        // cause a NullPointerException; the message is forwarded unchanged.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String transErrCode, String msg) {
        // The saved code is used only when msg is empty, through tradeFailedStatus.
        this.transErrCode = transErrCode;
        HandlerUtils.sendMessage(handler, -300, msg);
    }

    @Override
    public void checkPlanCardFalse(String msg) {
        // Shows the failure dialog and keeps the user on this screen.
        HandlerUtils.sendMessage(handler, -100, msg);
    }

    @Override
    public void transNeedSendAgain() {
        // The resend runs on an IO thread and passes false where the first send passed true.
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                sendTradeData(StartNewSwipAndPIN.this, false);
            }
        });
    }

    @Override
    public void getAuthSucc(JSONEntity<SMAuthResult> smAuthResultJSONEntity) {
        // The base class handles the response first; sMAuthResult is read afterwards.
        super.getAuthSucc(smAuthResultJSONEntity);
        // "Y" sets SMNeedAuth, and cancelOperate then opens the auth screen. Otherwise the PIN
        // prompt is shown, the PIN block is set to 16 F characters, and message 200 dismisses the
        // prompt and continues the trade.
        if ("Y".equals(sMAuthResult.needSMtransCardAuth)) {
            SMNeedAuth = true;
            cancelOperate();
        } else {
            HandlerUtils.sendMessage(handler, 100);
            AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
            HandlerUtils.sendMessage(handler, 200);
        }

    }

    @Override
    public void getAuthFail(String msg) {
        super.getAuthFail(msg);
        // After the base class handles the failure, the user is asked to tap the IC card again.
        HandlerUtils.sendMessage(handler, -100, "请求认证状态失败，请使用IC卡贴卡重刷");
    }


}

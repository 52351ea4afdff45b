/*
 * Runs one card payment on the WP30 card reader, from waiting for a card through PIN entry and
 * sending the trade, then opens the signing, success or failure screen. Blocking device calls run
 * on a shared IO executor, and each step reports back by posting a numbered message to the
 * handler, which starts the next step on the main thread: card read, PIN prompt (100), batch and
 * tracking number update (200, then 1000), then sending. Magnetic cards get their PAN and track 2
 * from plain reads and their PIN from the pad, while chip and contactless cards run one PBOC start
 * that returns track 2, field 55 and the PIN block together. The outcome returns through the trade
 * callbacks, which store the response and post 300 or a failure code. Card type, PAN, token, field
 * 55, batch and tracking numbers are shared through static AppPreferences fields rather than
 * passed between methods.
 */
package com.ng8.mobile.ui.wp30;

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

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.utils.ThreadUtil;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseTrans;
import com.ng8.mobile.emv.Field55Utils;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.CreditLife.pospay.UICreditLifeConsume;
import com.ng8.mobile.ui.CreditLife.traderesult.UICreditLifeTradeResult;
import com.ng8.mobile.ui.TransferInfo;
import com.ng8.mobile.ui.UITradeFailed;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.consume_plan.UITravelPlanConsume;
import com.ng8.mobile.ui.doubleexemption.UIDoubleExemptionAuthActivity;
import com.ng8.mobile.ui.memberconsume.UIMemberConsume;
import com.ng8.mobile.ui.memberconsume.UIMemberTradeFailed;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.ng8.mobile.ui.tradesuccess.UITradeSuccess;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.ng8.okhttp.retrofit.SimpleObserver;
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

import iso8583.MacGenerator;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvTools;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;
import rx.functions.Action0;

/**
 * Extends BaseTrans, whose sendTradeData, checkPlanCard, isNeedAuthVipCard and trade callbacks
 * this activity calls or overrides, and implements MacGenerator, whose generateMacWithPos computes
 * MACs on the card reader; sendTradeData receives this activity as its first argument.
 */
public class StartNewSwipAndPIN extends BaseTrans implements View.OnClickListener, MacGenerator {
    private TextView pageTitle;
    private AnimationDrawable background;
    /**
     * mCardType holds the device's card type name and goes to signing as ICFlag. prefix starts
     * every diagnostic string added to uMengValue. ICSystemRelated keeps the IC data returned with
     * a successful trade for the card's online step. transErrCode keeps a server error code that
     * is used when a failure arrives with no message.
     */
    private String mCardType = "", prefix = "sd",
            ICSystemRelated, transErrCode;
    private TradeTimeoutTimer tradeTimer;
    private TextView mAmount;
    private CommonHintDialog mRemindDialog, authRemindDialog;
    private DialogLoading loadingDialog;
    private TransferInfo extra;
    private CreditInfoForUpLoad infoForUpload;
    private String field55ForSign;
    private String dateSettlement, retrievalReferenceNumber;
    /**
     * True from the moment trade data is sent until a failure is shown; while it is set, the back
     * key is swallowed instead of cancelling.
     */
    private boolean sending;
    private static String TAG = "swing_err_sd";
    /**
     * mac is the value last returned to the caller and oldMac is written by the device callback;
     * generateMacWithPos treats a result as new only when the two differ.
     */
    private String mac = null;
    private String oldMac = null;
    /**
     * Authorization response code for the card's online step; it holds "99" until transSuccess
     * stores the server's code, and the failure path sends whatever value it holds at that point.
     */
    private String responseCode = "99";
    /**
     * Set at card detection and used to time the card read; onPause zeroes it.
     */
    private long startTime;
    private String totalTime;
    /**
     * Diagnostic text: each reported error puts prefix and a description in front of the current
     * value, so the text grows with every failure during the trade.
     */
    private String uMengValue = AppPreferences.defaultUmengValue;
    /**
     * Subscription for the credit-card support check, kept so that a repeated check can
     * unsubscribe the earlier request first.
     */
    private Subscription mSupportedCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for the whole card and PIN flow, which involves waiting on the
        // customer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pos_swipcard_layout);
        setupView();

        CommonUtils.reportStatus(this, "load_trade_swip_card");

        // Clears any expiry left from an earlier trade; only the chip or contactless EMV callback
        // sets it again, so a magnetic swipe leaves it null.
        AppPreferences.validity = null;
        startSwipAnmi();
        // Order matters here: setupView reads currentBusinessType from the intent, and both the
        // animation choice and the card read branch on it.
        startBusiness();
    }

    @SuppressLint("NewApi")
    private void setupView() {
        AppLog.logVerbose("current---" + AppPreferences.getCurrentDeviceType());

        pageTitle = (TextView) findViewById(R.id.tv_header_title);
        pageTitle.setText(getString(R.string.plz_swipe));

        mAmount = (TextView) findViewById(R.id.tv_trade_amount);
        mAmount.setText(AppPreferences.amountForShow);
        findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);

        Intent aIntent = getIntent();
        infoForUpload = (CreditInfoForUpLoad) aIntent.getSerializableExtra("infoForUpload");
        AppLog.logInfo("infoForUpload------" + infoForUpload);
        // Defaults to 21 when the intent carries no business type. Only 21, 92 and 93 are sent by
        // nextBusiness; 92 adds a credit-card check, and 93 requires a contactless card and skips
        // signing.
        currentBusinessType = aIntent.getIntExtra("businessType", 21);
    }

    /**
     * 开始刷卡
     */
    private void startSwipAnmi() {
        //swiping animation
        ImageView sImage = (ImageView) findViewById(R.id.iv_pos_swip_anim);
        // Type 93 uses its own animation; every other type shares the standard swipe animation.
        if (currentBusinessType == 93) {
            sImage.setBackgroundResource(R.drawable.sm_start_animation_swipe);
        } else {
            sImage.setBackgroundResource(R.drawable.start_animation_swipe);
        }

        background = (AnimationDrawable) sImage.getBackground();
        background.start();
    }

    private void startBusiness() {
        // Device calls block, so the card wait runs on the shared IO executor and not on the main
        // thread.
        AppPreferences.ioExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    ldRequestCard();
                } catch (Exception e) {
                    showFailedDialog(getString(R.string.swip_result_wrong), "刷卡异常，请重试");
                    // Only the top stack frame is recorded; its file, position and method are
                    // folded into the diagnostic string sent with the trade-result report.
                    StackTraceElement stackTraceElement = e.getStackTrace()[0];
                    String fileName = stackTraceElement.getFileName();     //获取输出错误的文件名
                    String lineNumbers = String.valueOf(stackTraceElement.getLineNumber());    //获取错误出现的行号
                    String methodName = stackTraceElement.getMethodName();   //获取所出现异常的方法名
                    uMengValue = prefix + "获得卡类型异常--" + "file--" + fileName + "--line--" + lineNumbers + "--method--" + methodName + "--exception--" + e.getMessage() + uMengValue;
                    CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this, AppPreferences.getCardTypeExcTag, AppPreferences.localizedErrMsg10, AppPreferences.payCardStep3Tag, AppPreferences.machinesWp30, TAG, uMengValue);
                    // Also posts 2312, so the handler shows a failure dialog carrying the E38
                    // device error text.
                    HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E38, " + e.getMessage()));
                }
            }
        });
    }

    /**
     * Asks the device to wait for any card type, passing the amount, the currency label and a wait
     * time of 33. On success, control moves to getPanAndTrack2 on the listener's thread.
     */
    private void ldRequestCard() {
        WaitCardType waitCardType = WaitCardType.ALL_CARD;
        String currCode = getString(R.string.consume);
        int time = 33;
        AppPreferences.swiperController.MposWP30waitingCard(waitCardType, AppPreferences.amount,
                currCode, time, new WaitingCardListener() {
                    @Override
                    public void onWaitingCardSucc(CardType cardType) {
                        // The read timer starts at card detection, so the times reported after the
                        // track or PBOC reads cover only reading and not the wait for a card.
                        startTime = System.currentTimeMillis();
                        // The device card type name is stored in cardType, and all later
                        // branching on "IC_CARD", "RF_CARD" and "MAGNETIC_CARD" reads it from
                        // there.
                        if (cardType != null && cardType.name() != null) {
                            AppPreferences.cardType = cardType.name();

                            // Type 93 accepts only RF_CARD. Any other card ends in a failure
                            // dialog, and SMNeedFinishTrade makes cancelOperate stop the device
                            // PBOC process when the user leaves.
                            if (currentBusinessType == 93 && !"RF_CARD".equals(cardType.name())) {
                                //双免交易读卡方式为贴卡
                                SMNeedFinishTrade = true;
                                HandlerUtils.sendMessage(handler, -100, "双免交易读卡方式为贴卡，请使用IC卡贴卡重刷");
                            } else {
                                mCardType = cardType.name();
                                getPanAndTrack2();
                            }
                        } else {
                            // A null card type, or a type with no name, is treated as a device
                            // failure (E40).
                            HandlerUtils.sendMessage(handler, -100, getString(R.string.error_call_dev, ":E40"));
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        AppLog.logVerbose("waitingonError");
                        uMengValue = prefix + "获取卡类型失败" + errCode + "原因:" + errMsg + " " + uMengValue;
                        CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this, AppPreferences.getCardTypeErrTag, AppPreferences.localizedErrMsg9, AppPreferences.payCardStep3Tag, AppPreferences.machinesWp30, TAG, uMengValue);
                        // 238 shows the wait-timeout text. 239 leaves through keyCancelOperate
                        // with no dialog. Any other code shows E39 with the device's code and
                        // message.
                        switch (errCode) {
                            case 238:
                                commonErrorProcess(errCode, getString(R.string.wait_time_out));
                                break;
                            case 239:
                                keyCancelOperate();
                                break;
                            default:
                                commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E39#") + errCode + "#"
                                        + errMsg);
                                break;
                        }
                    }
                });
    }

    /**
     * 读取批次号系统参数
     */
    private void readBatchNoSysNo() {
        // Reached from message 200 after the PIN is collected; reads the batch and tracking
        // numbers off the device, and updateSysNoToPOS continues from its success callback.
        AppPreferences.ioExecutor.execute(new Runnable() {

            @Override
            public void run() {

                try {
                    // Reads user data slot 0 with a timeout argument of 10. The value must hold at
                    // least 12 characters, six for the batch number and then six for the tracking
                    // number: "000001000123" gives batch "000001" and tracking "000123".
                    AppPreferences.swiperController.MposWP30getUserData(0, new GetUserDataListener() {
                        @Override
                        public void onGetUserDataSucc(String s) {
                            AppPreferences.batchNo = s.substring(0, 6);
                            AppPreferences.systemTrackingNumber = s.substring(6, 12);
                            // Only a successful read moves on, and the write must come after both
                            // fields above are set, because it reads systemTrackingNumber.
                            updateSysNoToPOS();
                        }

                        @Override
                        public void onError(int i, String s) {
                            uMengValue = prefix + "读取批次流水错误" + i + "原因:" + s + " " + uMengValue;
                            CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag, AppPreferences.machinesWp30, TAG, uMengValue);
                            HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E46#") + i + "#" + s);
                        }
                    }, 10);
                } catch (Exception e) {
                    uMengValue = prefix + "读取批次流水错误 " + uMengValue;
                    CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag, AppPreferences.machinesWp30, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E64" + e.getMessage()));
                }
            }
        });
    }

    private void updateSysNoToPOS() {
        AppPreferences.ioExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Increments the tracking number before the trade uses it: "000123" parses to
                    // 123, becomes 124, and padToSixDigits formats it back. A non-numeric value
                    // throws NumberFormatException, which lands in the catch and reports E65.
                    AppPreferences.systemTrackingNumber = CommonUtils.padToSixDigits(Integer.parseInt(AppPreferences.systemTrackingNumber) + 1);
                    // The new number is written to user data slot 1 on the device. Message 1000,
                    // which starts sending, is posted only after this write succeeds, so a failed
                    // write stops the trade with E49.
                    AppPreferences.swiperController.MposWP30setUserData(1, AppPreferences.systemTrackingNumber,
                            new SetUserDataListener() {
                                @Override
                                public void onSetUserDataSucc() {
                                    AppLog.logInfo("保存批次号成功");
                                    HandlerUtils.sendMessage(handler, 1000);
                                }

                                @Override
                                public void onError(int i, String s) {
                                    uMengValue = prefix + "注入批次流水错误" + i + "原因:" + s + " " + uMengValue;
                                    CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag, AppPreferences.machinesWp30, TAG, uMengValue);
                                    HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E49#") + i + "#" + s);
                                }
                            }, 10);
                } catch (Exception e) {
                    uMengValue = prefix + "注入批次流水异常" + uMengValue;
                    CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag, AppPreferences.machinesWp30, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E65" + e.getMessage()));
                }
            }
        });
    }

    private void nextBusiness() {
        // Only types 21, 92 and 93 go on to send; any other type stops here and nothing further is
        // posted.
        if (currentBusinessType == 21
                || currentBusinessType == 92
                || currentBusinessType == 93) {
            startTradeBusiness();
        }
    }

    private void startTradeBusiness() {
        // Network and device connection are both checked before the timer starts, so either
        // failure goes straight to the failure screen without sending anything.
        if (CommonUtils.isNetworkConnected(this)) {
            if (CommonUtils.isDeviceConnected(DeviceType.WP30)) {
                // A 60-second timer fails the trade if no outcome arrives. beginSignProcess,
                // tradeFailedStatus and onDestroy each cancel it.
                tradeTimer = new TradeTimeoutTimer(60000, 1000);
                tradeTimer.start();

                // Set before the send starts, so the back key is ignored from this point on.
                sending = true;
                AppPreferences.ioExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Waits two seconds on the IO thread before sending. The boolean
                            // passed to sendTradeData is true on this first send and false on a
                            // resend from transNeedSendAgain.
                            Thread.sleep(2000);
                            sendTradeData(StartNewSwipAndPIN.this, true);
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

    private void tradeSuccessProcess() {
        // Only IC_CARD runs the online step with the card. RF_CARD and MAGNETIC_CARD go straight
        // to beginSignProcess(false), so contactless trades still pass field 55 to signing,
        // falling back to the PBOC start data.
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            CommonUtils.reportTradeEvent(StartNewSwipAndPIN.this, "success_rate", "trade_suc", "芯片卡");
            // The card's online step is driven from a new thread, and its callback posts 400 to
            // reach signing on the main thread.
            new Thread() {

                public void run() {

                    try {
                        PBOCOnlineData pbocOnlineData = new PBOCOnlineData();
                        // Gives the card the server's authorization code and the IC data saved by
                        // transSuccess.
                        pbocOnlineData.setAuthRespCode(responseCode);
                        pbocOnlineData.setOnlineData(ICSystemRelated);
                        onlineProcessSucc(pbocOnlineData);
                    } catch (Exception e) {
                        // Inside this thread cardType is already known to be IC_CARD, so
                        // this RF_CARD branch never runs. Any exception ends in message 400, which
                        // signs with field 55.
                        if ("RF_CARD".equals(AppPreferences.cardType)) {
                            beginSignProcess(true);
                        } else {
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    }
                }
            }.start();

        } else {
            CommonUtils.reportTradeEvent(StartNewSwipAndPIN.this, "success_rate", "trade_suc", "磁条卡");
            beginSignProcess(false);
        }
    }

    /**
     * 交易成功后进入签名或结果页面
     */
    private void beginSignProcess(boolean ignore55) {
        AppLog.logInfo("BBPOS-TRANS_SUCC-------");
        // Marks orders as changed; tradeFailedStatus sets the same flag, so both outcomes flag the
        // update.
        AppPreferences.updateOrders = true;
        // Copying the launch intent carries all of its original extras into the next screen, and
        // the extras below are added on top of them.
        Intent signIntent = new Intent(getIntent());
        // Type 93 skips signing and opens the success screen directly, passing the rate held in
        // mCardRateSM.
        if (currentBusinessType == 93) {
            signIntent.setClass(StartNewSwipAndPIN.this, UITradeSuccess.class);
            signIntent.putExtra("from", "pos");
            signIntent.putExtra("cardRate_SM", mCardRateSM);
        } else {
            signIntent.setClass(StartNewSwipAndPIN.this, StartSign.class);
            // Field 55 is passed to signing only for chip and contactless cards, and only when
            // ignore55 is false. The formatted device reply is preferred. If it is empty, the
            // fallback is the raw ICC data from PBOC start, stored in field55.
            if (("IC_CARD".equals(AppPreferences.cardType) || "RF_CARD".equals(AppPreferences.cardType)) && !ignore55) {
                if (TextUtils.isEmpty(field55ForSign)) {
                    signIntent.putExtra("field55ForSign", AppPreferences.field55);
                } else {
                    signIntent.putExtra("field55ForSign", field55ForSign);
                }
            }
            signIntent.putExtra("isFromVip", isFromVip);
            // uniqueSrc is the plain concatenation of the settlement date and the retrieval
            // reference number stored by transSuccess.
            signIntent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
            signIntent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
            signIntent.putExtra("ICFlag", mCardType);
        }
        signIntent.putExtra("businessType", currentBusinessType);
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        // Cancelling the timer here keeps its onFinish from opening the failure screen after this
        // success.
        if (tradeTimer != null) {
            tradeTimer.cancel();
        }
        startActivity(signIntent);
        finish();
    }

    /**
     * 发送55域
     */
    private void onlineProcessSucc(PBOCOnlineData data) {
        // Hands the server's response to the card. Any ICC data in the card's reply becomes the
        // field 55 used on the signing screen.
        AppPreferences.swiperController.MposWP30onlineDataProcess(data, new PBOCOnlineDataProcessListener() {
            @Override
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineDataProcessResult) {
                byte[] _55field = onlineDataProcessResult.getICCardData();
                // Message 400 is sent whether the card returned data, returned null, or reported
                // an error. In the null and error cases field55ForSign keeps its previous value,
                // and signing falls back to field55.
                if (_55field == null) {
                    HandlerUtils.sendMessage(handler, 400);
                } else {
                    // The card's reply is hex-encoded first and then reformatted by
                    // Field55Utils.makeSignIC55.
                    field55ForSign = Field55Utils.makeSignIC55(ISO8583Utile.bytesToHexString(_55field));
                    HandlerUtils.sendMessage(handler, 400);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                HandlerUtils.sendMessage(handler, 400);
            }
        });
    }


    /**
     * Failure path used by message 96. It informs a chip card of the response before opening the
     * failure screen; other card types go straight to tradeFailedStatus.
     */
    private void tradeFailedProcess(String errMsg) {


        // For chip cards the response code held in responseCode is still passed to the card. Both
        // listener callbacks are empty, so the result of that step does not affect the flow.
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            new Thread() {

                public void run() {

                    try {
                        PBOCOnlineData pbocOnlineData = new PBOCOnlineData();
                        AppLog.logVerbose("-=-=-=-=-=-=error:" + responseCode);
                        pbocOnlineData.setAuthRespCode(responseCode);
                        AppPreferences.swiperController.MposWP30onlineDataProcess(pbocOnlineData, new PBOCOnlineDataProcessListener() {
                            @Override
                            public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineDataProcessResult) {

                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });
                    } catch (Exception e) {
                        AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                        // An exception thrown by the device call itself posts -301, carrying the
                        // generic transaction error text.
                        HandlerUtils.sendMessage(handler, -301, getString(R.string.transaction_error));
                    }

                }
            }.start();
        }

        // The failure screen is opened right away, without waiting for the card thread above.
        sending = false;
        tradeFailedStatus(errMsg);
    }

    private void tradeFailedStatus(String errMsg) {
        // An empty message is replaced by fallback text that ends in transErrCode when one was
        // stored, and in "server err" otherwise.
        if (TextUtils.isEmpty(errMsg)) {
            if (TextUtils.isEmpty(transErrCode)) {
                errMsg = "交易失败 ：server err";
            } else {
                errMsg = "交易失败 ：" + transErrCode;
            }
        }
        sending = false;
        AppPreferences.updateOrders = true;
        Intent failIntent = new Intent();
        // A start type of TRADEAUTH opens the member failure screen with no extras. A VIP flow
        // opens the credit-life result with traderesult false. Every other case opens the general
        // failure screen with reason, tradeerrorcode and business type.
        if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
            failIntent.setClass(this, UIMemberTradeFailed.class);
        } else if (isFromVip) {
            failIntent.setClass(this, UICreditLifeTradeResult.class);
            failIntent.putExtra("traderesult", false);
            failIntent.putExtra("reason", errMsg);
        } else {
            failIntent.setClass(this, UITradeFailed.class);
            failIntent.putExtra("reason", errMsg);
            failIntent.putExtra("tradeerrorcode", tradeerrorcode);
            failIntent.putExtra("businessType", currentBusinessType);
        }
        if (tradeTimer != null) {
            tradeTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        startActivity(failIntent);
        finish();
    }

    /**
     * 刷卡后根据卡类型做对应操作
     */
    private void getPanAndTrack2() {
        // Magnetic cards need their PAN and track 2 read here. Chip and contactless cards get both
        // later from the PBOC start, so they go straight to registCallback.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            //若是非IC卡则判断卡是否是插一张卡
            if (AppPreferences.isCardInserted) {
                // A magnetic read is refused while isCardInserted is set: a notice is shown and
                // the activity finishes on the UI thread.
                StartNewSwipAndPIN.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                        finish();
                    }
                });
                return;
            }

            getTrackData();
            // This check reads the PAN stored by getPan's callback. An empty PAN, or a card
            // rejected by checkPlanCard, stops the flow here.
            if (TextUtils.isEmpty(AppPreferences.debitCardNoField2) || !checkPlanCard(AppPreferences.debitCardNoField2)) {
                return;
            }
            CommonUtils.reportTradeEvent(StartNewSwipAndPIN.this, "success_rate", "read_suc", "磁条卡");
        }
        registCallback();
    }

    @SuppressLint("SimpleDateFormat")
    private void registCallback() {
        // For magnetic cards, type 92 checks the card with the server first. A VIP flow must pass
        // checkVipCard and then posts 3. Otherwise the PIN pad opens right away. Message 3 leads
        // back to enterPIN for magnetic cards.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            //磁条卡
            if (92 == currentBusinessType) {
                checkCreditCard(AppPreferences.debitCardNoField2);
            } else {
                if (isNeedAuthVipCard()) {
                    if (checkVipCard(AppPreferences.debitCardNoField2)) {
                        HandlerUtils.sendMessage(handler, 3);
                    } else {
                        HandlerUtils.sendMessage(handler, -100, getString(R.string.wrong_vip_card));
                    }
                } else {
                    if (background != null) {
                        background.stop();
                    }
                    enterPIN();
                }
            }
        } else if ("IC_CARD".equals(AppPreferences.cardType) || "RF_CARD".equals(AppPreferences.cardType)) {
            // Chip and contactless cards run one PBOC start that reads the card data, collects the
            // PIN and builds field 55 in a single pass.
            StartPBOCParam param = new StartPBOCParam();
            param.setAuthorizedAmount(AppPreferences.amount);
            if ("RF_CARD".equals(AppPreferences.cardType)) {
                // Contact reading is forbidden for RF_CARD, so PBOC on a contactless read does not
                // fall over to the contact interface.
                param.setForbidContactCard(true);
            } else {
                param.setForbidContactCard(false);
            }
            // Online processing is forced, and the other amount is sent as twelve zero digits.
            param.setForceOnline(true);
            param.setOtherAmount("000000000000");
            // One formatted value feeds both fields: characters 0 to 5 are yyMMdd and 6 to 11 are
            // HHmmss, so the date and time come from the same instant.
            String dateTime = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
            param.setDate(dateTime.substring(0, 6));
            param.setTime(dateTime.substring(6, 12));
            if (41 == currentBusinessType)
                param.setTransactionType((byte) 0x30);
            else
                param.setTransactionType((byte) 0x00);
            // Message 100 shows the PIN prompt. Type 93 skips it here; if no further auth is
            // needed, getAuthSucc posts it later.
            if (currentBusinessType != 93) {//双免不显示
                HandlerUtils.sendMessage(handler, 100);
            }
            // There are two listeners. The EMV listener receives track 2, expiry and PAN serial.
            // The PBOC start listener receives the PIN block and ICC data and decides what happens
            // next. The start listener reads debitCardNoField2, which the EMV listener sets.
            AppPreferences.swiperController.MposWP30startPBOC(param, new EMVProcessListener() {
                @Override
                public void onEMVProcessSucc(MPosEMVProcessResult result) {
                    CommonUtils.reportTradeEvent(StartNewSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                    if (background != null) {
                        background.stop();
                    }
                    String track2 = result.getTrack2();
                    AppPreferences.currentTrack2 = track2;
                    AppPreferences.validity = result.getExpireData();
                    // The PAN serial number is stored in currentSignImage, under that name.
                    AppPreferences.currentSignImage = result.getPanSerial();
                    AppLog.logInfo("panSerial:" + AppPreferences.currentSignImage);
                    // The PAN is track 2 up to the separator, so "1234567890=9999" gives
                    // "1234567890". A track 2 without '=' gives indexOf of -1, and substring
                    // throws.
                    AppPreferences.debitCardNoField2 = track2.substring(0, track2.indexOf("="));
                    AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    uMengValue = prefix + "开始PBOC错误" + errCode + errMsg + " " + uMengValue;
                    CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this, AppPreferences.startPbocErrTag, AppPreferences.localizedErrMsg14, AppPreferences.payCardStep3Tag, AppPreferences.machinesWp30, TAG, uMengValue);
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E42#") + errCode + "#" + errMsg);
                }
            }, new PBOCStartListener() {
                @Override
                public void onPBOCStartSuccess(StartPBOCResult startPBOCResult) {
                    // Read time in seconds to two decimals: 3450 ms since card detection gives
                    // "3.45".
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / (double) 1000);
                    CommonUtils.reportTradeEvent(StartNewSwipAndPIN.this, "time_read_card_count1",
                            "wp30_swing_card_ic_time", totalTime);
                    String pin = ISO8583Utile.bytesToHexString(startPBOCResult.getPwdData());
                    // The ICC data is kept as hex in field55; beginSignProcess falls back to it
                    // when the card's online reply gives nothing.
                    AppPreferences.field55 = ISO8583Utile.bytesToHexString(startPBOCResult.getICCardData());
                    AppLog.logInfo("ceshi1111:            field55:" + AppPreferences.field55);

                    //判断插卡与非接是否混刷
                    String cardBin = TlvTools.builderTlvMap(AppPreferences.field55).get("9F10").getValue();
                    // Tag 9F10 must be present, or getValue is called on null. Only values longer
                    // than 20 characters are checked: the two characters at positions 18 and 19
                    // are looked up in "A1|07" and matched against isCardInserted. A mismatch in
                    // either direction shows a notice and finishes.
                    if (cardBin.length() > 20) {
                        String tag = cardBin.substring(18, 20);
                        if (AppPreferences.isCardInserted && !"A1|07".contains(tag)) {
                            StartNewSwipAndPIN.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                                    finish();
                                }
                            });
                            return;
                        } else if (!AppPreferences.isCardInserted && "A1|07".contains(tag)) {
                            StartNewSwipAndPIN.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error2));
                                    finish();
                                }
                            });
                            return;
                        }
                    }

                    // A PIN block of eight F's is widened to sixteen F's; any other block is kept
                    // as returned.
                    if ("FFFFFFFF".equals(pin))
                        AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                    else
                        AppPreferences.currentToken = pin;
                    // checkPlanCard gates every path below. The routing then matches the magnetic
                    // branch, except that type 93 asks for auth status and the default posts 200,
                    // because the PIN is already in hand.
                    if (checkPlanCard(AppPreferences.debitCardNoField2)) {
                        if (92 == currentBusinessType) {
                            checkCreditCard(AppPreferences.debitCardNoField2);
                        } else {
                            if (isNeedAuthVipCard()) {
                                if (checkVipCard(AppPreferences.debitCardNoField2)) {
                                    HandlerUtils.sendMessage(handler, 3);
                                } else {
                                    HandlerUtils.sendMessage(handler, -100, getString(R.string.wrong_vip_card));
                                }
                            } else if (currentBusinessType == 93) {
                                needSMtransCardAuth(AppPreferences.debitCardNoField2);
                            } else {
                                HandlerUtils.sendMessage(handler, 200);
                            }
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // 239 finishes quietly, with no dialog or report; other codes are reported and
                    // show E43.
                    if (errCode == 239) {
                        finish();
                    } else {
                        uMengValue = prefix + "PBOC错误" + errCode + errMsg + " " + uMengValue;
                        CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this, AppPreferences.pbocListenerErrTag, AppPreferences.localizedErrMsg15, AppPreferences.payCardStep3Tag, AppPreferences.machinesWp30, TAG, uMengValue);
                        commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E43#") + errCode);
                    }
                }
            });
        }
    }

    /**
     * Message 100 shows the prompt dialog before the device call, and message 200 dismisses it
     * later.
     */
    private void enterPIN() {
        HandlerUtils.sendMessage(handler, 100);
        AppPreferences.ioExecutor.execute(new Runnable() {

            @Override
            public void run() {
                InputPinParameter pinParameter = new InputPinParameter();
                pinParameter.setCardNO(AppPreferences.debitCardNoField2);
                pinParameter.setAmount(AppPreferences.amount);
                // Card number and amount go to the PIN pad. A non-null block becomes currentToken
                // and posts 200; a null block shows E972.
                AppPreferences.swiperController.MposWP30inputPin(pinParameter, new InputPinListener() {
                    @Override
                    public void onInputPinSucc(byte[] bytes) {
                        if (bytes != null) {
                            if ("FFFFFFFF".equals(ISO8583Utile.bytesToHexString(bytes)))
                                AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                            else
                                AppPreferences.currentToken = ISO8583Utile.bytesToHexString(bytes);
                            HandlerUtils.sendMessage(handler, 200);
                        } else {
                            CommonUtils.reportTradeEventAlt(StartNewSwipAndPIN.this, AppPreferences.eventStatisticOtherId, AppPreferences.eventPinblockNullId, "PIN Block is null#E972");
                            HandlerUtils.sendMessage(handler, -100, "PIN Block is null#E972");
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        uMengValue = prefix + "获得pinblock错误" + i + s + " " + uMengValue;
                        CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this, AppPreferences.getPinblockErrTag, AppPreferences.localizedErrMsg27, AppPreferences.payCardStep3Tag, AppPreferences.machinesWp30, TAG, uMengValue);
                        // 239 returns to the previous screen through keyCancelOperate; other codes
                        // show E423.
                        if (i == 239) {
                            keyCancelOperate();
                        } else {
                            commonErrorProcess(i, getString(R.string.error_call_dev, ":E423#") + "  错误码：" + i + "  原因  :  " + s);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获得卡号和二磁道信息
     */
    private void getTrackData() {
        // 获得卡号信息
        getPan();
        // 获得二磁道信息
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            // Runs only for magnetic cards, right after getPan, and stores track 2 for sending.
            AppPreferences.swiperController.MposWP30getTrackDataPlain(new GetTrackDataPlainListener() {

                @Override
                public void onGetTrackDataPlainSucc(String track1, String track2,
                                                    String track3) {
                    totalTime = CommonUtils.twoDecimalFormat.format((System
                            .currentTimeMillis() - startTime) / (double) 1000);
                    CommonUtils.reportTradeEvent(StartNewSwipAndPIN.this,
                            "time_read_card_count1", "WP30_swing_card_magnetic_time", totalTime);
                    // Track 2 is upper-cased and every 'D' separator becomes '=', so "1234d5678"
                    // becomes "1234=5678".
                    AppPreferences.currentTrack2 = track2.toUpperCase()
                            .replace("D", "=");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    commonErrorProcess(errCode,
                            getString(R.string.error_call_dev, ":E425#") + "  错误码："
                                    + errCode + "  原因  :  " + errMsg);
                    uMengValue = prefix + "磁条卡获得二磁道错误" + errCode + errMsg + " "
                            + uMengValue;
                    CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this,
                            AppPreferences.getTwoTrackErrTag,
                            AppPreferences.localizedErrMsg29,
                            AppPreferences.payCardStep4Tag,
                            AppPreferences.machinesWp30, TAG,
                            uMengValue);
                }

            });
        }
    }

    /**
     * 获得卡号信息
     */
    private void getPan() {
        // Stores the plain PAN and a masked copy for display; the animation stops once the number
        // is read.
        AppPreferences.swiperController.MposWP30getPANPlain(new GetPANListener() {

            @Override
            public void onGetPANSucc(String pan) {
                if (background != null) {
                    background.stop();
                }
                AppPreferences.debitCardNoField2 = pan;
                AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                commonErrorProcess(errCode,
                        getString(R.string.error_call_dev, ":E424#") + "  错误码："
                                + errCode + "  原因  :  " + errMsg);
                uMengValue = prefix + "磁条卡获得卡号错误"
                        + errCode + errMsg + " "
                        + uMengValue;
                CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this,
                        AppPreferences.getMagneticCardNoErrTag,
                        AppPreferences.localizedErrMsg16,
                        AppPreferences.payCardStep4Tag,
                        AppPreferences.machinesWp30, TAG,
                        uMengValue);
            }
        });
    }

    @Override
    public void cancelOperate() {
        // The device trade is cancelled on the IO executor first, and then the screen to return to
        // is chosen by business type.
        AppPreferences.ioExecutor.execute(() -> CommonUtils.cancelDeviceTrade(DeviceType.WP30));
        // Type 21 returns to the screen it came from: travel plan while isTradeRunning, member
        // consume for TRADEAUTH, credit life for VIP, and the plain consume screen otherwise.
        if (currentBusinessType == 21) {
            if (AppPreferences.isTradeRunning) {
                startActivity(new Intent(StartNewSwipAndPIN.this, UITravelPlanConsume.class));
            } else if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
                startActivity(new Intent(StartNewSwipAndPIN.this, UIMemberConsume.class));
            } else if (isFromVip) {
                startActivity(new Intent(StartNewSwipAndPIN.this, UICreditLifeConsume.class));
            } else {
                startActivity(new Intent(StartNewSwipAndPIN.this, UIConsume.class));
            }
        } else if (currentBusinessType == 92) {
            Intent intent = new Intent(this, UICreditCardAuth.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (currentBusinessType == 93 && SMNeedAuth) {
            // Type 93 needing auth stops the PBOC process and opens the auth screen with the
            // sMAuthResult from getAuthSucc. Type 93 rejected for its card kind only stops the
            // process. Every path ends in finish.
            AppPreferences.ioExecutor.execute(() -> CommonUtils.stopDevicePboc(DeviceType.WP30));
            Intent intent = new Intent(this, UIDoubleExemptionAuthActivity.class);
            intent.putExtra("cardbean", sMAuthResult);
            startActivity(intent);
        } else if (currentBusinessType == 93 && SMNeedFinishTrade) {
            AppPreferences.ioExecutor.execute(() -> CommonUtils.stopDevicePboc(DeviceType.WP30));
        }
        finish();
    }

    @SuppressLint("WrongConstant")
    private void keyCancelOperate() {
        // Unlike cancelOperate, no device cancel call is made, and only types 21 and 92 open a
        // screen; other types just finish.
        if (currentBusinessType == 21) {
            startActivity(new Intent(StartNewSwipAndPIN.this, UIConsume.class));
        } else if (currentBusinessType == 92) {
            Intent intent = new Intent(this, UICreditCardAuth.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_header_left_btn) {
            cancelOperate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed, so they have no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        // Back cancels the trade through cancelOperate unless sending is set, in which case it is
        // swallowed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (sending) {
                return true;
            }
            cancelOperate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler stops late device and network callbacks from reaching a destroyed
        // activity, transFail96 included.
        handler = null;
        if (tradeTimer != null) {
            tradeTimer.cancel();
        }

        super.onDestroy();
    }

    private void commonErrorProcess(int errCode, String errMsg) {
        // Every device error funnels into message -100, the failure dialog, and the error code is
        // passed along with the text.
        HandlerUtils.sendMessage(handler, -100, errCode, errMsg);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -100:// 刷卡失败
                    // A null text falls back to the generic swipe failure string.
                    String obj = msg.obj == null ? getString(R.string.swip_result_wrong) : (String) msg.obj;

                    if (background != null) {
                        background.stop();
                    }
                    showFailedDialog(getString(R.string.swip_result_wrong), obj);
                    break;
                case 900://刷卡超时
                    if (background != null) {
                        background.stop();
                    }
                    showFailedDialog(getResources().getString(R.string.swip_time_out), "");
                    break;
                case 235:

                    CommonUtils.showNotify("交易取消");
                    finish();
                    break;
                case 300:

                    // Each success adds one to the unsigned count before the success path runs.
                    AppPreferences.setUnSignCount(AppPreferences.getUnSignCount() + 1);
                    tradeSuccessProcess();

                    CommonUtils.reportStatus(StartNewSwipAndPIN.this, "load_trade_suc");
                    break;
                case -300:
                    CommonUtils.reportStatus(StartNewSwipAndPIN.this, "load_trade_fail");

                    String res_from_server = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(res_from_server);
                    break;

                case -301:

                    String failMessage = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(failMessage);
                    break;
                case 2312:
                    // An arg1 of 171 cancels the trade and shows an operator-timeout notice
                    // instead of the failure dialog. A null text shows a reader-timeout message.
                    if (msg.arg1 == 171) {
                        cancelOperate();
                        CommonUtils.showNotify(StartNewSwipAndPIN.this, getString(R.string.error_operator_timeout, getString(R.string.error_cancel_trade_tips)));
                        break;
                    }
                    showFailedDialog(getString(R.string.swip_result_wrong), msg.obj == null ? "刷卡器响应超时" : (String) msg.obj);
                    break;
                case -500:
                    tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
                    break;
                case 96:
                    if (msg != null && msg.obj != null) {
                        String errCode = msg.obj.toString();
                        // Server code "000129_1" posts 4006, which offers the security settings
                        // screen for this card. Other codes are mapped to display text by
                        // PayDisplayCatalog, and a missing code uses the get_51_field_fail string.
                        if ("000129_1".equals(errCode)) {
                            HandlerUtils.sendMessage(handler, 4006);
                            break;
                        }
                        tradeFailedProcess(PayDisplayCatalog.getErrorMessage(errCode));
                        break;
                    }
                    tradeFailedProcess(getString(R.string.get_51_field_fail));
                    break;
                case -800:
                    tradeFailedStatus(getString(R.string.trans_error_tips));
                    break;
                case -600:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case -700:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                case 400:
                    beginSignProcess(false);
                    break;
                case 3:
                    // Message 3 follows a passed credit-card or VIP check. Magnetic cards still
                    // need a PIN, while chip and contactless cards already have one from the PBOC
                    // start.
                    if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
                        enterPIN();
                    } else {
                        HandlerUtils.sendMessage(handler, 200);
                    }
                    break;
                case 100:
                    CommonUtils.reportStatus(StartNewSwipAndPIN.this, "load_trade_input_password");
                    mRemindDialog = new CommonHintDialog(StartNewSwipAndPIN.this, "NINE",
                            getResources().getString(R.string.enter_pin_tips), getResources().getString(R.string.remind_cancle),
                            "N", this::cancelTrade);
                    mRemindDialog.setCancelable(false);
                    mRemindDialog.show();
                    break;
                case 200:
                    if (mRemindDialog != null) {
                        mRemindDialog.dismiss();
                    }
                    // The loading dialog is created once and kept, so a repeated 200 does not
                    // stack another one; beginSignProcess, tradeFailedStatus or 4006 closes it.
                    if (loadingDialog == null) {
                        loadingDialog = new DialogLoading(StartNewSwipAndPIN.this, "ONE");
                        loadingDialog.showDialog();
                    }
                    readBatchNoSysNo();
                    break;

                case 4006:
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // Shows the masked card number. Confirm opens UISecurityManagerActivity on tab
                    // 1, and cancel simply finishes. The dialog cannot be dismissed with back.
                    authRemindDialog = new CommonHintDialog(StartNewSwipAndPIN.this, "20",
                            AppPreferences.debitCardNoForShow, new CommonHintDialog.ActionListener() {

                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(getBaseContext(), UISecurityManagerActivity.class);
                            intent.putExtra("tab", 1);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                        }

                    });
                    authRemindDialog.setCancelable(false);
                    authRemindDialog.show();
                    break;

                case 1000:
                    // 1000 is posted only after a successful tracking number write.
                    nextBusiness();
                    break;
                default:
                    break;
            }
        }

        // Connects the PIN dialog's cancel action, passed as a method reference, to cancelOperate.
        private void cancelTrade() {
            cancelOperate();
        }
    };

    @Override
    public String generateMacWithPos(String inData) {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The input is padded with 16 hex zeros, eight zero bytes, before conversion. The
                // device computes the MAC on the IO executor, and its callback only writes oldMac.
                AppPreferences.swiperController.MposWP30calculateMac(CommonUtils.hexStringToBytes(inData + "0000000000000000"), new CalcMacListener() {
                    @Override
                    public void onCalcMacSucc(byte[] bytes) {
                        try {
                            oldMac = new String(bytes, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        uMengValue = prefix + "计算mac失败" + errCode + errMsg + "  " + uMengValue;
                        CommonUtils.notifyTradeResult(StartNewSwipAndPIN.this, AppPreferences.getMacErrTag, AppPreferences.localizedErrMsg28, AppPreferences.payCardStep4Tag, AppPreferences.machinesWp30, TAG, uMengValue);
                    }
                });
            }
        });

        // 轮询等待刷卡器返回新的MAC，最多约20秒
        int i = 0;
        // Polls every 200 ms for at most 101 rounds. A result counts only when it differs from the
        // MAC returned last time. If none arrives, or the device repeats the previous value, the
        // previous mac is returned, which is null on the first call.
        while (true) {
            try {
                if (i > 100) {
                    break;
                } else {
                    Thread.sleep(200);
                    if (oldMac != null) {
                        if (!oldMac.equals(mac)) {
                            mac = oldMac;
                            break;
                        }
                    }
                    i++;
                }
            } catch (InterruptedException e) {
            }
        }
        return mac;
    }

    @Override
    public void transSuccess(String responseCode, String icData, String dateSettlement, String retrievalReferenceNumber){
        // Stores the response for tradeSuccessProcess and beginSignProcess, then posts 300 so that
        // success handling runs on the main thread.
        this.responseCode = responseCode;
        this.ICSystemRelated = icData;
        this.dateSettlement = dateSettlement;
        this.retrievalReferenceNumber = retrievalReferenceNumber;
        HandlerUtils.sendMessage(handler, 300);
    }

    @Override
    public void transFail4NeedInit() {
        HandlerUtils.sendMessage(handler, -800);
    }

    @Override
    public void transFail4Msg(String errMsg) {
        HandlerUtils.sendMessage(handler, -300, errMsg);
    }

    @Override
    public void transFail96(android.os.Message msg) {
        // Reads handler once into a local, so the null check and the send use the same reference
        // even if onDestroy clears the field in between.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String TransErrCode, String errMsg) {
        // Kept so tradeFailedStatus can build fallback text when the message turns out empty.
        transErrCode = TransErrCode;
        HandlerUtils.sendMessage(handler, -300, errMsg);
    }

    @Override
    public void checkPlanCardFalse(String errMsg){
        HandlerUtils.sendMessage(handler, -100, errMsg);
    }

    @Override
    public void transNeedSendAgain() {
        // Resends with false as the second argument on an IO thread; the 60-second timer keeps
        // running from the first send.
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                sendTradeData(StartNewSwipAndPIN.this, false);
            }
        });
    }

    @Override
    public void getAuthSucc(JSONEntity<SMAuthResult> entity) {
        super.getAuthSucc(entity);
        // sMAuthResult is read after super.getAuthSucc. A "Y" sends the user to the auth screen
        // through cancelOperate. Otherwise the trade goes on without a PIN: the token becomes
        // sixteen F's, and the prompt is shown and then dismissed by 200.
        if ("Y".equals(sMAuthResult.needSMtransCardAuth)) {
            SMNeedAuth = true;
            cancelOperate();
        } else {
            HandlerUtils.sendMessage(handler, 100);
            AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
            HandlerUtils.sendMessage(handler, 200);
        }
    }

    @Override
    public void getAuthFail(String errMsg){
        super.getAuthFail(errMsg);
        // Any failure to fetch auth status ends in the failure dialog, which asks for a
        // contactless retry.
        HandlerUtils.sendMessage(handler, -100, "请求认证状态失败，请使用IC卡贴卡重刷");
    }

    /**
     * Only onFinish does anything; the one-second ticks are empty.
     */
    class TradeTimeoutTimer extends CountDownTimer {

        public TradeTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs when 60 seconds pass without a cancel, opening the failure screen with the
            // network-timeout text.
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

    private void checkCreditCard(final String pan) {
        // Unsubscribes an earlier check that is still running, so only the latest result can post.
        if (mSupportedCard != null && !mSupportedCard.isUnsubscribed()) {
            mSupportedCard.unsubscribe();
        }
        mSupportedCard = MobileApiService.getInstance().isSupportedCard(pan, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity o) {
                handleEntity(o);
            }

            public void handleEntity(JSONEntity jsonEntity) {
                // "0000" is the only accepted code. It posts 3, which opens the PIN pad for
                // magnetic cards or goes on to 200; any other code shows the server's message.
                if ("0000".equals(jsonEntity.getCode()))
                    HandlerUtils.sendMessage(handler, 3);
                else {
                    showFailedDialog(getString(R.string.swip_result_wrong), jsonEntity.getMsg());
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
        // Leaving the screen resets the read timer and its formatted value.
        startTime = 0;
        totalTime = "";
    }
}

/*
 * Runs one card payment screen, from waiting for a card to the sign or result screen, through the
 * card reader held in AppPreferences.lefuDevice. Reader calls run on AppPreferences.ioExecutor,
 * and their callbacks post numbered messages to the handler, which does all dialog and navigation
 * work on the main thread. The path is: wait for a card; read the card number and track 2
 * (magnetic) or run the chip flow (IC or NFC); take a PIN; read and increment the batch and serial
 * numbers on the reader; then send the trade through the inherited sendTradeData and react to the
 * BaseTrans callbacks at the bottom. Card data, PIN block, field 55 and the batch and serial
 * numbers live in static AppPreferences fields that later steps read. The class is also the
 * MacGenerator, computing each message MAC on the reader and waiting for the result.
 */
package com.ng8.mobile.ui.ic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.itron.android.lib.Logger;
import com.dornenex.pos.CardReadMode;
import com.dornenex.pos.CardType;
import com.dornenex.pos.EmvData;
import com.dornenex.pos.EmvResult;
import com.dornenex.pos.OnlineRequest;
import com.dornenex.pos.OnlineResponse;
import com.dornenex.pos.StartPbocParams;
import com.dornenex.pos.CardTypeCallback;
import com.dornenex.pos.callback.EmvCallback;
import com.dornenex.pos.callback.PbocStopCallback;
import com.dornenex.pos.callback.MacCallback;
import com.dornenex.pos.callback.OnlineCallback;
import com.dornenex.pos.callback.PanCallback;
import com.dornenex.pos.callback.PbocCallback;
import com.dornenex.pos.callback.PinCallback;
import com.dornenex.pos.callback.SetDataCallback;
import com.dornenex.pos.callback.TrackPlainCallback;
import com.dornenex.pos.callback.UserDataCallback;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseTrans;
import com.ng8.mobile.emv.Field55Utils;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.CreditLife.traderesult.UICreditLifeTradeResult;
import com.ng8.mobile.ui.TransferInfo;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.UITradeFailed;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.consume_plan.UITravelPlanConsume;
import com.ng8.mobile.ui.doubleexemption.UIDoubleExemptionAuthActivity;
import com.ng8.mobile.ui.memberconsume.UIMemberConsume;
import com.ng8.mobile.ui.memberconsume.UIMemberTradeFailed;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.ng8.mobile.ui.tradesuccess.UITradeSuccess;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.EventReporter;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.GridPasswordView;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.ng8.okhttp.retrofit.SimpleObserver;

import iso8583.MacGenerator;
import iso8583.utils.TlvModel;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvTools;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ICNewSwipAndPIN extends BaseTrans implements View.OnClickListener, MacGenerator {
    private TextView mAmount;
    private TextView pageTitle;
    private TradeCountdownTimer tradeTimer;
    private CommonHintDialog mRemindDialog;
    private GridPasswordView mPasswordView;

    /**
     * Latest text of the PIN grid, updated on every change. It is sent with message 234 when
     * confirm is pressed and may be empty.
     */
    private String mPassWord;
    /**
     * Server response code handed to the card in the chip online step. It holds "99" until
     * transSuccess stores the real one.
     */
    private String responseCode = "99";

    /**
     * Second argument of transSuccess. For chip cards it goes with responseCode into the
     * OnlineRequest.
     */
    private String ICSystemRelated;

    private Dialog pwdEnterDialog;
    private DialogLoading loadingDialog;
    /**
     * Card type name, empty until a card is detected. It is passed to the sign screen as ICFlag.
     */
    private String mCardType = "";

    private AnimationDrawable background;
    /**
     * Cleared when the user leaves through the back key or the header button. A later
     * wait-for-card error code 1 on the IC reader path then opens no timeout dialog on a closing
     * screen.
     */
    private boolean showTimeOutDia = true;
    /**
     * Last MAC returned by generateMacWithPos. A result only counts as new when oldMac differs
     * from this value.
     */
    private String mac = null;
    /**
     * Written by the reader's MAC callback on the executor thread and polled by
     * generateMacWithPos.
     */
    private String oldMac = null;
    private String prefix = "ic";
    /**
     * Failure text for EventReporter. Each failure puts its own description in front of the
     * current value, so text from earlier failures stays at the end.
     */
    private String uMengValue = AppPreferences.lastPrintText;
    /**
     * Sign-screen form of field 55, built from the card's online-step output. Only the chip
     * success path in onlineProcessSucc sets it.
     */
    private String field55ForSign;

    private String retrievalReferenceNumber;
    private String dateSettlement;

    private static String TAG = "trading_err_ic";
    private CreditInfoForUpLoad infoForUpload;

    /**
     * True from the start of the trade send until a failure. While it is set, the back key does
     * nothing.
     */
    private boolean sending;
    /**
     * Time in milliseconds when a card was detected. The read-card durations reported later are
     * measured from it.
     */
    private long startTime;
    private String totalTime;
    /**
     * Server error code stored by transFail4TransErrCode. tradeFailedStatus uses it when it gets
     * no message.
     */
    private String transErrCode;
    private Subscription mSupportedCard;
    /**
     * Hex of the data the card returns in the online step. It is the input to
     * Field55Utils.makeSignIC55.
     */
    private String TCvalue;
    private CommonHintDialog authRemindDialog;
    private TransferInfo extra;

    /**
     * Keeps the screen on for the whole card wait and PIN entry. setupView must run before
     * startBusiness because it sets currentBusinessType, and the animation, the card wait and
     * every later step branch on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pos_swipcard_layout);
        CommonUtils.reportStatus(this, "load_trade_swip_card");
        setupView();
        // Clears any expiry date left from an earlier trade. The chip path sets it again from
        // track 2.
        AppPreferences.validity = null;
        startSwipAnmi();
        startBusiness();
    }


    @SuppressLint("NewApi")
    private void setupView() {
        Logger.getInstance(ICNewSwipAndPIN.class).setDebug(true);
        pageTitle = (TextView) findViewById(R.id.tv_header_title);
        pageTitle.setText(getString(R.string.plz_swipe));
        mAmount = (TextView) findViewById(R.id.tv_trade_amount);
        mAmount.setText(AppPreferences.amountForShow);
        findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);

        Intent intent = getIntent();
        infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        AppLog.logInfo("infoForUpload------" + infoForUpload);
        // The businessType extra defaults to 21 when absent. nextBusiness sends 21, 92 and 93 from
        // this screen and opens other screens for 41 and 51.
        currentBusinessType = intent.getIntExtra("businessType", 21);
    }


    @SuppressWarnings("SpellCheckingInspection")
    private void startSwipAnmi() {
        // The animation depends on the reader type first and on business type 93 second. All other
        // cases share the white animation.
        ImageView iv = (ImageView) findViewById(R.id.iv_pos_swip_anim);
        if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
            iv.setBackgroundResource(R.drawable.i21b_animation_swipe);
        } else if (currentBusinessType == 93) {
            iv.setBackgroundResource(R.drawable.sm_white_animation_swipe);
        } else {
            iv.setBackgroundResource(R.drawable.white_animation_swipe);
        }
        background = (AnimationDrawable) iv.getBackground();
        background.start();
    }

    private void startBusiness() {
        // The card wait is started off the main thread. Any exception thrown while starting it is
        // reported and shown as the :E38 reader error through message 2312.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    ldRequestCard();

                }catch (Exception e){
                    Map<String, Object> parmes = new HashMap<>();
                    parmes.put("sn", AppPreferences.getSerialNo());
                    parmes.put("customerno", AppPreferences.getCustomerNo());
                    uMengValue = prefix+"获得卡类型异常"+uMengValue;
                    EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                    CommonUtils.reportTradeEvent(ICNewSwipAndPIN.this, "error_e38", "new_swip_and_pin_ic",("商编:"+AppPreferences.getCustomerNo()+"版本号:3.0.0SN:"+ AppPreferences.getSerialNo()+"==curr===="+AppPreferences.getCurrentDeviceType()+"==usertype===="+AppPreferences.getUserDeviceType()));
                    HandlerUtils.sendMessage(handler, 2312, getString(R.string
                            .error_call_dev, ":E38"));
                }
            }
        });
    }

    /**
     * Starts the reader waiting for a magnetic or chip card, passing the amount, a consume label
     * and a wait value of 60, and hands the detected type to getPanAndTrack2. The IC reader and
     * the other reader use different wait calls and handle errors differently.
     */
    private void ldRequestCard() {
        CardReadMode readMode;
        readMode = CardReadMode.MAGNETIC_IC_CARD;
        final String reserved = getString(R.string.consume);
        if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
            AppPreferences.lefuDevice.waitingCard(readMode, AppPreferences.amount, reserved, 60, new CardTypeCallback() {
                @Override
                public void onSuccess(CardType cardType) {
                    // startTime is taken at detection, so the read times reported later cover the
                    // whole read after the card was found.
                    startTime = System.currentTimeMillis();
                    // A missing type name is shown as reader error :E40 through message -100, and
                    // the flow stops.
                    if (cardType == null || cardType.name() == null) {
                        HandlerUtils.sendMessage(handler, -100, getString(R.string.error_call_dev, ":E40"));
                        return;
                    }
                    // The card type name is kept in AppPreferences.cardType. Later steps
                    // test it against "MAGNETIC_CARD", "IC_CARD" and "NFC".
                    AppPreferences.cardType = cardType.name();
                    mCardType = cardType.name();
                    AppLog.logInfo("onWaitingCardSucc,cardType:" + cardType.name());
                    getPanAndTrack2();
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "获取卡类型失败" + errCode + "原因:" + errDesc + " " + uMengValue;
                    EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                    // On the IC reader, -11 shows the lower-trans message. Code 1 is a timeout and
                    // shows its dialog only if the user has not already left. Any other code goes
                    // through commonErrorProcess with the raw code and text.
                    switch (errCode) {
                        case -11:
                            commonErrorProcess(errCode, getString(R.string.error_lower_trans));
                            break;
                        case 1:
                            if (showTimeOutDia) {
                                HandlerUtils.sendMessage(handler, 900);
                            }
                            break;
                        default:
                            commonErrorProcess(errCode, "错误码：" + errCode + "  原因  :  " + errDesc);
                            break;
                    }
                }
            });
        } else {
            AppPreferences.lefuDevice.waitingCardM7(readMode, AppPreferences.amount, reserved, 60, new CardTypeCallback() {
                @Override
                public void onSuccess(CardType cardType) {
                    startTime = System.currentTimeMillis();
                    if (cardType == null || cardType.name() == null) {
                        HandlerUtils.sendMessage(handler, -100, getString(R.string.error_call_dev, ":E40"));
                        return;
                    }
                    AppPreferences.cardType = cardType.name();
                    // Business type 93 accepts only NFC. Any other read sets SMNeedFinishTrade, so
                    // a later cancelOperate stops the chip session, and an error asks the user to
                    // tap the card again.
                    if (currentBusinessType == 93 && !"NFC".equals(cardType.name())) {
                        SMNeedFinishTrade = true;
                        HandlerUtils.sendMessage(handler, -100, "双免交易读卡方式为贴卡，请使用IC卡贴卡重刷");
                    } else {
                        mCardType = cardType.name();
                        getPanAndTrack2();
                    }

                    // The animation stops on both outcomes, after the next step has been started
                    // or refused.
                    if (background != null) {
                        background.stop();
                    }
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "获取卡类型失败" + errCode + "原因:" + errDesc + " " + uMengValue;
                    EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                    switch (errCode) {
                        // Code 14 from the other reader closes the screen through message 235,
                        // with no dialog.
                        case 14:
                            HandlerUtils.sendMessage(handler, 235, 555);
                            break;
                        default:
                            commonErrorProcess(errCode, "错误码：" + errCode + "  原因  :  " + errDesc);
                            break;
                    }
                }
            });
        }
    }


    /**
     * Reads user data slot 0 from the reader, whose first twelve characters hold the six-digit
     * batch number and then the six-digit serial number, and continues with updateSysNoToPOS. It
     * runs once the PIN block is ready (message 200 or the empty-PIN branch of 234).
     */
    private void readBatchNoSysNo() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long localReadBatchNoStart = System.currentTimeMillis();
                    AppPreferences.lefuDevice.getUserData(0, new UserDataCallback() {
                        @Override
                        public void onSuccess(String batchNum_operator_store) {
                            // For example, "000012000345" gives batch "000012" and serial
                            // "000345". The value needs at least twelve characters for both
                            // substrings.
                            AppPreferences.batchNo = batchNum_operator_store.substring(0, 6);
                            AppPreferences.systemTrackingNumber = batchNum_operator_store.substring(6, 12);

                            // A part that is not a decimal string is replaced by "000001" instead
                            // of failing the trade.
                            if (!ISO8583Utile.isValidDecString(AppPreferences.batchNo)) {
                                AppPreferences.batchNo = "000001";
                            }
                            if (!ISO8583Utile.isValidDecString(AppPreferences.systemTrackingNumber)) {
                                AppPreferences.systemTrackingNumber = "000001";
                            }
                            updateSysNoToPOS();

                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            uMengValue = prefix + "读取批次流水错误" + errCode + "原因:" + msg + " " + uMengValue;
                            EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                            HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E46#") + "  错误码：" + errCode + "  原因  :  " + msg);
                        }
                    }, 6 * 1000);
                } catch (Exception e) {
                    uMengValue = prefix + "读取批次流水异常 " + uMengValue;
                    EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag,
                            AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                    HandlerUtils.sendMessage(handler, 2312, getString(R.string
                            .error_call_dev, ":E64"));
                }
            }
        });

    }

    /**
     * Increments the serial number, writes it to reader slot 1 and, on success, posts message
     * 1000, which runs nextBusiness. The trade is therefore sent with the incremented number.
     */
    private void updateSysNoToPOS() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // parseInt relies on readBatchNoSysNo having already replaced non-decimal
                    // values. Any exception in this block is reported as :E65.
                    int gainSysNo = Integer.parseInt(AppPreferences.systemTrackingNumber) + 1;
                    // For example, "000345" parses to 345 and becomes 346, formatted by
                    // CommonUtils.padToSixDigits. AppPreferences holds the new value before the
                    // reader write, so it stays incremented in memory even if that write fails.
                    AppPreferences.systemTrackingNumber = CommonUtils.padToSixDigits(gainSysNo);
                    long localUpBatchNoStart = System.currentTimeMillis();
                    AppPreferences.lefuDevice.setUserData(1, AppPreferences.systemTrackingNumber, new SetDataCallback() {
                        @Override
                        public void onError(int errCode, String errDesc) {
                            AppLog.logInfo("流水号自增1个单位,失败errCode:" + errCode + ",errDesc:" + errDesc);
                            uMengValue = prefix + "注入批次流水错误" + errCode + "原因:" + errDesc + " " + uMengValue;
                            EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                            HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E49#") + "  错误码：" + errCode + "  原因  :  " + errDesc);

                        }

                        @Override
                        public void onSuccess() {
                            AppLog.logInfo("流水号自增1个单位");
                            HandlerUtils.sendMessage(ICNewSwipAndPIN.this.handler, 1000);
                        }
                    }, 6 * 1000);
                } catch (Exception e) {
                    uMengValue = prefix + "注入批次流水错误" + uMengValue;
                    EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag,
                            AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                    CommonUtils.reportTradeEvent(ICNewSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag, TAG,
                            uMengValue);
                    HandlerUtils.sendMessage(handler, 2312, getString(R.string
                            .error_call_dev, ":E65"));
                }
            }
        });
    }

    /**
     * Routes after the serial number is written. Types 21, 92 and 93 send the trade here; 41 and
     * 51 open their own screens and leave this one open; any other type does nothing.
     */
    private void nextBusiness() {
        if (currentBusinessType == 21 || currentBusinessType == 92 || currentBusinessType == 93) {
            startTradeBusiness();
        } else if (currentBusinessType == 41) {
            startActivity(new Intent(this, ICBalanceQuery.class));
        } else if (currentBusinessType == 51) {
            Intent intent = new Intent(this, ICCCPBTrading.class);
            if (infoForUpload != null) {
                intent.putExtra("infoForUpload", infoForUpload);
            }
            startActivity(intent);
        }
    }

    /**
     * Checks the network and then the reader connection before sending. A failed check goes
     * straight to the failure screen and no timer starts.
     */
    private void startTradeBusiness() {
        AppLog.logVerbose("startBusiness------------");
        if (!CommonUtils.isNetworkConnected(this)) {
            tradeFailedStatus(getString(R.string.network_not_connected));
        } else if (!CommonUtils.isDeviceConnected(DeviceType.IC)) {
            tradeFailedStatus(getString(R.string.device_out));
        } else {
            // The 60 000 ms countdown bounds the whole send. If success, failure or destroy does
            // not cancel it first, its onFinish shows a network timeout.
            tradeTimer = new TradeCountdownTimer(60000, 1000);
            tradeTimer.start();
            // sending is set before the background send starts, so the back key is blocked for the
            // whole send.
            sending = true;
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The second argument true marks the first attempt. transNeedSendAgain
                        // calls it again with false.
                        sendTradeData(ICNewSwipAndPIN.this,true);
                    } catch (Exception e) {
                        AppLog.logVerbose("startBusiness异常" + e);
                        HandlerUtils.sendMessage(handler, -300, ":E45");
                    }
                }
            });
        }
    }


    /**
     * Leaves for the next screen after a successful trade. A copy of the launching intent is used
     * so that its extras travel on. Type 93 goes to the success screen with the SM card rate;
     * every other type goes to ICSign with the data it needs to sign.
     */
    private void beginSignProcess() {
        AppPreferences.updateOrders = true;
        Intent intent = new Intent(getIntent());
        if (currentBusinessType == 93) {
            intent.setClass(this, UITradeSuccess.class);
            intent.putExtra("from", "pos");
            intent.putExtra("cardRate_SM", mCardRateSM);
        }
        else {
            intent.setClass(this, ICSign.class);
            // field55ForSign is only built for chip cards, so it is only added when the card type
            // is IC_CARD.
            if ("IC_CARD".equals(AppPreferences.cardType)) {
                intent.putExtra("field55ForSign", field55ForSign);
            }
            intent.putExtra("isFromVip", isFromVip);
            // uniqueSrc is the settlement date followed directly by the retrieval reference
            // number, with no separator.
            intent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
            intent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
            intent.putExtra("ICFlag", mCardType);
        }
        intent.putExtra("businessType", currentBusinessType);
        // The timer and loading dialog are cleared before leaving, so the countdown cannot post a
        // failure after a success.
        if (tradeTimer != null) {
            tradeTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        startActivity(intent);
        finish();
    }

    /**
     * For chip cards the server response must go back to the card before signing.
     * onlineProcessSucc runs on the executor and ends in message 400. Every other card type, NFC
     * included, goes straight to beginSignProcess.
     */
    private void tradeSuccessProcess() {
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "芯片卡");
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final OnlineRequest onlineRequest = new OnlineRequest(responseCode, ICSystemRelated);
                        onlineProcessSucc(onlineRequest);
                    } catch (Exception e) {
                        // If building or sending the online request throws, signing still starts.
                        HandlerUtils.sendMessage(ICNewSwipAndPIN.this.handler, 400);
                    }
                }
            });

        } else {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "磁条卡");
            beginSignProcess();
        }
    }

    private void tradeFailedProcess(String msg) {
        sending = false;
        tradeFailedStatus(msg);
    }


    /**
     * Passes the server response to the card, turns the returned data into TCvalue and
     * field55ForSign, then ends the chip session with pbocStop. Every outcome, error or success,
     * posts message 400, so signing starts either way. The error paths leave field55ForSign unset
     * on this run.
     */
    private void onlineProcessSucc(final OnlineRequest onlineRequest) {

        AppPreferences.lefuDevice.onlineDataProcess(onlineRequest, new OnlineCallback() {

            @Override
            public void onError(int errCode, String errDesc) {
                HandlerUtils.sendMessage(ICNewSwipAndPIN.this.handler, 400);
            }

            @Override
            public void onSuccess(OnlineResponse onlineResponse) {
                byte[] onlineData;
                onlineData = onlineResponse.getData();
                if (onlineData == null) {
                    HandlerUtils.sendMessage(ICNewSwipAndPIN.this.handler, 400);
                } else {
                    TCvalue = ISO8583Utile.bytesToHexString(onlineData);
                    AppLog.logInfo("onPBOCOnlineDataProcess,TCvalue：" + TCvalue);
                    field55ForSign = Field55Utils.makeSignIC55(TCvalue);
                    AppPreferences.lefuDevice.pbocStop(new PbocStopCallback() {
                        @Override
                        public void onError(int errCode, String msg) {
                            AppLog.logInfo("交易失败2：" + errCode + msg);
                            HandlerUtils.sendMessage(ICNewSwipAndPIN.this.handler, 400);

                        }

                        @Override
                        public void onSuccess() {
                            AppLog.logInfo("emv end..");
                            HandlerUtils.sendMessage(ICNewSwipAndPIN.this.handler, 400);
                        }
                    });
                }

            }
        });
    }

    /**
     * Ends the screen on a failure page. An empty message falls back to the stored server error
     * code, or to a generic server error text when there is none. The page is picked by start type
     * TRADEAUTH first and isFromVip second; only the default page gets the error code and the
     * business type.
     */
    private void tradeFailedStatus(String msg) {

        if (TextUtils.isEmpty(msg)) {
            if (TextUtils.isEmpty(transErrCode)) {
                msg = "交易失败 ：server err";
            } else {
                msg = "交易失败 ：" + transErrCode;
            }
        }
        AppPreferences.updateOrders = true;
        sending = false;
        Intent intent = new Intent();
        if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
            intent.setClass(this, UIMemberTradeFailed.class);
        }else if(isFromVip){
            intent.setClass(this, UICreditLifeTradeResult.class);
            intent.putExtra("traderesult",false);
            intent.putExtra("reason",msg);
        }
        else {
            intent.setClass(this, UITradeFailed.class);
            intent.putExtra("reason", msg);
            intent.putExtra("tradeerrorcode", tradeerrorcode);
            intent.putExtra("businessType", currentBusinessType);
        }
        if (tradeTimer != null) {
            tradeTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        startActivity(intent);
        finish();
    }


    /**
     * For magnetic cards the card number is read first and then checked with checkPlanCard. An
     * empty number (getPan's error path clears it) or a false check stops the flow here. Chip and
     * NFC cards go straight to registCallback, because their card number comes from the chip read.
     */
    private void getPanAndTrack2() {
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            getPan();
            if (TextUtils.isEmpty(AppPreferences.debitCardNoField2)) {
                return;
            }
            if (!checkPlanCard(AppPreferences.debitCardNoField2)) {
                return;
            }
        }
        registCallback();
    }

    /**
     * Chooses the PIN step by card type and business type. For magnetic cards: 92 checks the card
     * with the server; cards that need VIP auth must pass checkVipCard; the IC reader shows the
     * app's PIN dialog (156); the other reader uses its own keypad. Chip and NFC cards first run
     * the chip flow below, and its PbocCallback makes the same choice.
     */
    @SuppressWarnings("DefaultLocale")
    @SuppressLint("SimpleDateFormat")
    private void registCallback() {
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            if (currentBusinessType == 92) {
                checkCreditCard(AppPreferences.debitCardNoField2);
            } else {
                if (isNeedAuthVipCard()) {
                    if (checkVipCard(AppPreferences.debitCardNoField2)) {
                        HandlerUtils.sendMessage(handler, 3);
                    } else {
                        HandlerUtils.sendMessage(handler, -100, getString(R.string.wrong_vip_card));
                    }
                }else if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
                    HandlerUtils.sendMessage(handler, 156);
                }else if(AppPreferences.isCardInserted){
                    runOnUiThread(() -> {
                        CommonUtils.showNotify(getBaseContext(), "云闪付只支持使用手机交易");
                        finish();
                    });
                } else {
                    acM7EnterPIN();
                }
            }
        } else if ("IC_CARD".equals(AppPreferences.cardType) || "NFC".equals(AppPreferences.cardType)) {
            StartPbocParams startPbocParams = new StartPbocParams();
            startPbocParams.setAmount(AppPreferences.amount);
            startPbocParams.setForceOnline(false);
            startPbocParams.setEcashEnabled(false);
            startPbocParams.setSmEnabled(false);
            // Of the processing modes set here, only quick chip processing is enabled. The other
            // amount is sent as twelve zeros.
            startPbocParams.setQpbocEnabled(true);
            startPbocParams.setOtherAmount("000000000000");
            // One timestamp supplies both fields so that date and time agree: characters 0 to 5
            // are yyMMdd and characters 6 to 11 are HHmmss.
            SimpleDateFormat time = new SimpleDateFormat("yyMMddHHmmss");
            String timeStr = time.format(new Date());
            startPbocParams.setTransDate(timeStr.substring(0, 6));
            startPbocParams.setTransTime(timeStr.substring(6, 12));
            final long getCardStart;
            // The transaction type byte follows the business type. 31 and 41 each have their own
            // value, and every other type uses 0x00.
            if (currentBusinessType == 31) {
                startPbocParams.setTransType((byte) 0x20);
            } else if (currentBusinessType == 41) {
                startPbocParams.setTransType((byte) 0x30);
            } else {
                startPbocParams.setTransType((byte) 0x00);
            }
            getCardStart = System.currentTimeMillis();
            // Each reader gets two callbacks. EmvCallback delivers track 2 and the card serial;
            // PbocCallback delivers field 55 and carries the trade on. PbocCallback reads
            // debitCardNoField2, which EmvCallback sets, so it depends on that callback having run
            // first.
            if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
                AppPreferences.lefuDevice.startPboc(startPbocParams, new EmvCallback() {
                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "开始PBOC错误" + errCode + errDesc + " " + uMengValue;
                        EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                        commonErrorProcess(errCode, getString(R.string.error_call_dev,":E422#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                    }

                    @Override
                    public void onSuccess(EmvResult emvResult) {
                        CommonUtils.reportTradeEvent(ICNewSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");

                        // Track 2 is cut at its first F padding and the D separator is turned into
                        // "=". For example, "6212340000000001D2512101F" becomes
                        // "6212340000000001=2512101", giving card number "6212340000000001" and
                        // validity "2512", the four characters after "=". The result must contain
                        // "=", or the card-number substring fails.
                        String rowTrack2Data = emvResult.getTrack2().toUpperCase();
                        String track2Data;
                        if (rowTrack2Data.indexOf("F") != -1) {
                            track2Data = rowTrack2Data.substring(0, rowTrack2Data.indexOf("F"));
                        } else {
                            track2Data = rowTrack2Data;
                        }
                        track2Data = track2Data.replace("D", "=");
                        AppPreferences.currentTrack2 = track2Data;

                        int epos = track2Data.indexOf("=");
                        AppPreferences.validity = track2Data.substring(epos + 1, epos + 5);
                        AppLog.logInfo("validity read");
                        AppPreferences.currentSignImage = emvResult.getCardSerial();
                        AppLog.logInfo("panSerial:" + AppPreferences.currentSignImage);
                        AppPreferences.debitCardNoField2 = track2Data.substring(0, track2Data.indexOf("="));
                        AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                    }
                }, new PbocCallback() {
                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "PBOC错误" + errCode + errDesc + " " + uMengValue;
                        EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                        commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E43#") + errCode + "--" + errDesc);
                    }

                    @Override
                    public void onSuccess(final EmvData emvData) {

                        // Read time is seconds since detection; for example, 3250 ms gives 3.25
                        // before formatting.
                        totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                        CommonUtils.reportTradeEvent(ICNewSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_ic_time", totalTime);
                        AppPreferences.field55 = ISO8583Utile.bytesToHexString(emvData.getEmvDataInfo());
                        AppLog.logVerbose("field55: " + AppPreferences.field55);
                        // The plan-card check runs after field 55 is saved. A false result stops
                        // the trade here.
                        if (!checkPlanCard(AppPreferences.debitCardNoField2)) return;
                        if (currentBusinessType == 92) {
                            checkCreditCard(AppPreferences.debitCardNoField2);
                        } else {
                            if (isNeedAuthVipCard()) {
                                if (checkVipCard(AppPreferences.debitCardNoField2)) {
                                    HandlerUtils.sendMessage(handler, 3);
                                } else {
                                    HandlerUtils.sendMessage(handler, -100,
                                            getString(R.string.error_call_dev, "非会员渠道卡"));
                                }
                            } else {
                                // Unlike the other reader, the IC reader always shows the app's
                                // PIN dialog here, and it has no business type 93 branch.
                                HandlerUtils.sendMessage(handler, 156);
                            }
                        }
                    }
                });
            } else {
                // The same two callbacks, for the other reader. Its PbocCallback adds a tag 9F10
                // check against AppPreferences.isCardInserted and a business type 93 branch, and
                // it uses the reader's own keypad for the PIN.
                AppPreferences.lefuDevice.startPbocM7(startPbocParams, new EmvCallback() {
                    @Override
                    public void onSuccess(EmvResult emvResult) {
                        CommonUtils.reportTradeEvent(ICNewSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");

                        String rowTrack2Data = emvResult.getTrack2().toUpperCase();
                        String track2Data;
                        if (rowTrack2Data.indexOf("F") != -1) {
                            track2Data = rowTrack2Data.substring(0, rowTrack2Data.indexOf("F"));
                        } else {
                            track2Data = rowTrack2Data;
                        }
                        track2Data = track2Data.replace("D", "=");
                        AppPreferences.currentTrack2 = track2Data;

                        int epos = track2Data.indexOf("=");
                        AppPreferences.validity = track2Data.substring(epos + 1, epos + 5);
                        AppLog.logInfo("validity read");
                        AppPreferences.currentSignImage = emvResult.getCardSerial();
                        AppLog.logInfo("panSerial:" + AppPreferences.currentSignImage);
                        AppPreferences.debitCardNoField2 = track2Data.substring(0, track2Data.indexOf("="));
                        AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "开始PBOC错误" + errCode + errDesc + " " + uMengValue;
                        EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                        commonErrorProcess(errCode, getString(R.string.error_call_dev,":E422#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                    }
                }, new PbocCallback() {
                    @Override
                    public void onSuccess(final EmvData emvData) {
                        totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                        CommonUtils.reportTradeEvent(ICNewSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_ic_time", totalTime);
                        AppPreferences.field55 = ISO8583Utile.bytesToHexString(emvData.getEmvDataInfo());

                        // Field 55 is parsed as TLV, and tag 9F10 is read from the resulting map.
                        Map<String, TlvModel> elements = TlvTools.builderTlvMap(AppPreferences.field55);
                        String issData = elements.get("9F10").getValue();
                        // Bytes 18-20 of tag 9F10 tell whether the card is a cloud (phone) card
                        if (issData.length() > 20) {
                            String statusStr = issData.substring(18, 20);
                            // A mismatch either way ends the screen with a notice. One case is an
                            // inserted card whose status is not found in "A1|07"; the other is a
                            // card that is not inserted whose status is found there.
                            if (AppPreferences.isCardInserted && !"A1|07".contains(statusStr)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                                        finish();
                                    }
                                });
                                return;
                            }
                            if (!AppPreferences.isCardInserted && "A1|07".contains(statusStr)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error2));
                                        finish();
                                    }
                                });
                                return;
                            }
                        }
                        if (!checkPlanCard(AppPreferences.debitCardNoField2)) return;
                        if (currentBusinessType == 92) {
                            checkCreditCard(AppPreferences.debitCardNoField2);
                        } else if (currentBusinessType == 93) {
                            // Business type 93 asks whether the card needs extra auth. getAuthSucc
                            // below then checks the needSMtransCardAuth flag of the result.
                            needSMtransCardAuth(AppPreferences.debitCardNoField2);
                        } else {
                            if (isNeedAuthVipCard()) {
                                if (checkVipCard(AppPreferences.debitCardNoField2)) {
                                    HandlerUtils.sendMessage(handler, 3);
                                } else {
                                    HandlerUtils.sendMessage(handler, -100, getString(R.string.wrong_vip_card));
                                }
                            } else {
                                acM7EnterPIN();
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "PBOC错误" + errCode + errDesc + " " + uMengValue;
                        EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                        commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E43#") + errCode + "--" + errDesc);
                    }
                });
            }

        }

    }

    /**
     * PIN entry on the reader's own keypad. Message 100 first shows a hint dialog whose cancel
     * action cancels the trade; then the reader encrypts the PIN typed on it. The hex PIN block
     * goes to AppPreferences.currentToken, and message 200 closes the hint and reads the batch and
     * serial numbers. Error code 14 closes the screen quietly.
     */
    private void acM7EnterPIN() {
        HandlerUtils.sendMessage(handler, 100);
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppPreferences.lefuDevice.encryptPin("", new PinCallback() {
                    @Override
                    public void onSuccess(byte[] pinblock) {
                        AppPreferences.currentToken = ISO8583Utile.bytesToHexString(pinblock);
                        HandlerUtils.sendMessage(ICNewSwipAndPIN.this.handler, 200);
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "获得pinblock错误" + errCode + errDesc + " " + uMengValue;
                        EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                        switch (errCode) {
                            case 14:
                                HandlerUtils.sendMessage(handler, 235, 555);
                                break;
                            default:
                                commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E423#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Has the reader encrypt a PIN typed in the app's dialog, storing the result as acM7EnterPIN
     * does and continuing with message 200. Only message 234 calls it, and only for a non-empty
     * PIN.
     */
    private void getPinblock(final String newPass) {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long getPinBlookStart = System.currentTimeMillis();
                AppPreferences.lefuDevice.getEncPinblock(newPass, new PinCallback() {
                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "获得pinblock错误" + errCode + errDesc + " " + uMengValue;
                        EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                        switch (errCode) {
                            default:
                                commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E423#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(byte[] pinblock) {
                        AppPreferences.currentToken = ISO8583Utile.bytesToHexString(pinblock);
                        HandlerUtils.sendMessage(handler, 200);
                    }
                });
            }
        });
    }


    /**
     * Reads the plain tracks of a magnetic card after getPan and reports the read time. Only track
     * 2 is kept, normalised as on the chip path and stored in currentTrack2; validity is not set
     * on this path.
     */
    private void getTrack2Data() {
        final long getTrack2DataStart = System.currentTimeMillis();
        if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
            AppPreferences.lefuDevice.getTrackDataPlain(new TrackPlainCallback() {
                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得二磁道错误" + errCode + errDesc + " " + uMengValue;
                    EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                    switch (errCode) {
                        default:
                            commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E424#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                            break;
                    }
                }

                @Override
                public void onSuccess(String track1, String track2, String track3) {
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(ICNewSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_magnetic_time", totalTime);
                    CommonUtils.reportTradeEvent(ICNewSwipAndPIN.this, "success_rate", "read_suc", "磁条卡");

                    String rowTrack2Data = track2.toUpperCase();
                    String track2Data;
                    if (rowTrack2Data.indexOf("F") != -1) {
                        track2Data = rowTrack2Data.substring(0, rowTrack2Data.indexOf("F"));
                    } else {
                        track2Data = rowTrack2Data;
                    }
                    // As on the chip path, the D separator becomes "=".
                    track2Data = track2Data.replace("D", "=");
                    AppPreferences.currentTrack2 = track2Data;
                }
            });
        } else {
            AppPreferences.lefuDevice.getTrackDataPlainM7(new TrackPlainCallback() {
                @Override
                public void onSuccess(String track1, String track2, String track3) {
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(ICNewSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_magnetic_time", totalTime);
                    CommonUtils.reportTradeEvent(ICNewSwipAndPIN.this, "success_rate", "read_suc", "磁条卡");

                    String rowTrack2Data = track2.toUpperCase();
                    String track2Data;
                    if (rowTrack2Data.indexOf("F") != -1) {
                        track2Data = rowTrack2Data.substring(0, rowTrack2Data.indexOf("F"));
                    } else {
                        track2Data = rowTrack2Data;
                    }
                    track2Data = track2Data.replace("D", "=");
                    AppPreferences.currentTrack2 = track2Data;
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得二磁道错误" + errCode + errDesc + " " + uMengValue;
                    EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                    switch (errCode) {
                        default:
                            commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E424#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reads the plain card number and stores it with a masked copy for display, then reads track
     * 2.
     */
    private void getPan() {
        final long getPanStart = System.currentTimeMillis();
        if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
            AppPreferences.lefuDevice.getPanPlain(new PanCallback() {

                @Override
                public void onSuccess(String pan) {
                    AppPreferences.debitCardNoField2 = pan;
                    AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                    getTrack2Data();
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得卡号错误" + errCode + errDesc + " " + uMengValue;
                    EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue,
                            AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10,
                            AppPreferences.machinesIc);
                    // On error the card number is cleared to empty, so no stale number from an
                    // earlier trade stays in AppPreferences.
                    AppPreferences.debitCardNoField2 = "";
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E425#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                }
            });
        } else {
            AppPreferences.lefuDevice.getPanPlainM7(new PanCallback() {

                @Override
                public void onSuccess(String pan) {
                    AppPreferences.debitCardNoField2 = pan;
                    AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                    getTrack2Data();
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得卡号错误" + errCode + errDesc + " " + uMengValue;
                    EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                    AppPreferences.debitCardNoField2 = "";
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E425#") + "  错误码：" + errCode + "  原因  :  " + errDesc);
                }
            });
        }
    }

    /**
     * Cancels the reader operation in the background, opens the screen that fits the business type
     * and finishes. For 21 the target depends on isPinEntered first, then on start type TRADEAUTH,
     * and no screen opens when isFromVip. For 93 the chip session is stopped; when auth is needed
     * the auth screen opens with sMAuthResult. Other types just finish.
     */
    @Override
    public void cancelOperate() {
        AppPreferences.ioExecutor.execute(() -> CommonUtils.cancelDeviceTrade(DeviceType.IC));
        if (currentBusinessType == 21) {
            if (AppPreferences.isPinEntered) {
                startActivity(new Intent(this, UITravelPlanConsume.class));
            } else if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
                startActivity(new Intent(this, UIMemberConsume.class));
            } else if (!isFromVip){
                startActivity(new Intent(this, UIConsume.class));
            }
        } else if (currentBusinessType == 92) {
            Intent intent = new Intent(this, UICreditCardAuth.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (currentBusinessType == 41) {
            AppPreferences.currentTab = NaviTarget.MAIN;
            startActivity(new Intent(this, UINavi.class));
        } else if (currentBusinessType == 93 && SMNeedAuth) {
            AppPreferences.ioExecutor.execute(() -> {
                CommonUtils.stopDevicePboc(DeviceType.IC);
            });
            Intent intent = new Intent(this, UIDoubleExemptionAuthActivity.class);
            intent.putExtra("cardbean", sMAuthResult);
            startActivity(intent);
        }else if(currentBusinessType == 93 && SMNeedFinishTrade){
            AppPreferences.ioExecutor.execute(() -> CommonUtils.stopDevicePboc(DeviceType.IC));
        }
        finish();
    }

    /**
     * Header back button. Clearing showTimeOutDia first keeps a late timeout from opening a dialog
     * on a closing screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left_btn: {
                showTimeOutDia = false;
                cancelOperate();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Volume keys are swallowed. Back does nothing while a trade is being sent and otherwise
     * cancels like the header button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_BACK:
                showTimeOutDia = false;
                if (sending)
                    return true;
                cancelOperate();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed so that no queued step runs after the screen is gone, and
        // then the handler field is set to null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (tradeTimer != null) {
            tradeTimer.cancel();
        }
        pwdEnterDialog = null;
        super.onDestroy();
    }

    /**
     * Maps reader error codes to UI steps. Codes 12 and 18 are dropped with no UI; code 1 shows
     * the timeout dialog through message 900, whatever showTimeOutDia holds; any other code goes
     * to message -100 with the code as arg1.
     */
    private void commonErrorProcess(int errCode, String errDesc) {
        switch (errCode) {
            case 12:
                break;
            case 18:
                break;
            case 1:
                HandlerUtils.sendMessage(handler, 900);
                break;
            default:
                HandlerUtils.sendMessage(handler, -100, errCode, errDesc);
                break;
        }
    }

    /**
     * Every UI step runs here on the main thread, chosen by the message's what. Negative codes end
     * in a failure page or an error dialog. 3, 100, 156, 200 and 234 drive PIN entry; 300 and 400
     * handle success; 900 and 2312 show dialogs; 235 finishes; 1000 runs nextBusiness; 4006 shows
     * the auth reminder.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -800:
                    tradeFailedStatus(getString(R.string.trans_error_tips));
                    break;
                case -700:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                case -600:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case -500:
                    tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
                    break;
                case -301:
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case -300:
                    CommonUtils.reportStatus(ICNewSwipAndPIN.this, "load_trade_fail");
                    tradeFailedProcess(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case -100: {
                    if (background != null) {
                        background.stop();
                    }
                    String errmsg = msg.obj == null ? ICNewSwipAndPIN.this.getResources().getString(R.string.swip_result_wrong) : (String) msg.obj;
                    // When arg1 carries one of these reader error codes, the screen cancels like
                    // the back button with no dialog. Any other arg1 shows the error dialog.
                    if (msg.arg1 == 36369 || msg.arg1 == 36370 || msg.arg1 == 21 || msg.arg1 == 36352) {
                        cancelOperate();
                    } else {
                        showFailedDialog(ICNewSwipAndPIN.this.getResources().getString(R.string.swip_result_wrong), errmsg);
                    }
                    break;
                }
                // Posted once a card passes the VIP or server card check. The IC reader shows the
                // app's PIN dialog and asks for grid focus 200 ms later, after the dialog is
                // shown; the other reader uses its own keypad.
                case 3:
                    if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
                        enterPIN();
                        addSubscription(Observable.timer(200L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::focusPasswordView));
                    } else {
                        if (background != null) {
                            background.stop();
                        }
                        acM7EnterPIN();
                    }
                    break;
                case 96:
                    if (msg != null && msg.obj != null) {
                        String failString = msg.obj.toString();
                        // The value "000129_1" opens the auth reminder (4006) instead of the
                        // failure page. With no object at all, the field 51 message is shown.
                        if ("000129_1".equals(failString)) {
                            HandlerUtils.sendMessage(handler, 4006);
                            break;
                        }
                        tradeFailedProcess(PayDisplayCatalog.getErrorMessage(failString));
                        break;
                    }
                    tradeFailedProcess(getString(R.string.get_51_field_fail));
                    break;
                case 100:
                    CommonUtils.reportStatus(ICNewSwipAndPIN.this, "load_trade_input_password");
                    // The hint stays up while the PIN is typed on the reader and cannot be
                    // dismissed by back. Its cancel action cancels the whole trade.
                    mRemindDialog = new CommonHintDialog(ICNewSwipAndPIN.this, "NINE", getResources().getString(R.string.enter_pin_tips), getResources().getString(R.string.remind_cancle), "N", this::cancelFromDialog);
                    mRemindDialog.setCancelable(false);
                    mRemindDialog.show();
                    break;
                case 156: {
                    enterPIN();
                    AppLog.logInfo("弹出了密码框");
                    addSubscription(Observable.timer(200L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::refocusPasswordView));
                    break;
                }
                // The PIN block is ready. The hint from message 100 is dismissed if it was shown,
                // and the loading dialog appears only for the IC reader.
                case 200:
                    if (mRemindDialog != null) {
                        mRemindDialog.dismiss();
                    }
                    if (loadingDialog == null) {
                        loadingDialog = new DialogLoading(ICNewSwipAndPIN.this, "ONE");
                    }
                    if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
                        loadingDialog.showDialog();
                    }
                    readBatchNoSysNo();
                    break;
                case 234: {
                    String password = (String) msg.obj;
                    if (TextUtils.isEmpty(password)) {
                        // An empty PIN is allowed and sends an all-F block. The batch and serial
                        // numbers are still read and incremented before sending.
                        AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                        readBatchNoSysNo();
                    } else {
                        getPinblock(password);
                    }
                    break;
                }
                case 235:
                    finish();
                    break;
                // The trade succeeded. The unsigned count grows by one before the sign step
                // starts.
                case 300:
                    AppPreferences.setUnSignCount(AppPreferences.getUnSignCount() + 1);
                    tradeSuccessProcess();
                    CommonUtils.reportStatus(ICNewSwipAndPIN.this, "load_trade_suc");
                    break;
                case 400:
                    beginSignProcess();
                    break;
                case 900:
                    if (background != null) {
                        background.stop();
                    }
                    showFailedDialog(getResources().getString(R.string.swip_time_out), "");
                    break;
                case 1000:
                    nextBusiness();
                    break;
                case 2312:
                    showFailedDialog(getResources().getString(R.string.swip_result_wrong), msg.obj == null ? "刷卡器响应超时" : (String) msg.obj);
                    break;
                case 4006: {
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // Confirm opens the security manager on tab 1 and cancel just closes. Both
                    // finish this screen, and back cannot dismiss the dialog.
                    authRemindDialog = new CommonHintDialog(ICNewSwipAndPIN.this, "20", AppPreferences.debitCardNoForShow, new CommonHintDialog.ActionListener() {
                        @Override
                        public void onCancelClick() {
                            ICNewSwipAndPIN.this.finish();
                        }

                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(ICNewSwipAndPIN.this.getBaseContext(), UISecurityManagerActivity.class);
                            intent.putExtra("tab", 1);
                            ICNewSwipAndPIN.this.startActivity(intent);
                            ICNewSwipAndPIN.this.finish();
                        }
                    });
                    authRemindDialog.setCancelable(false);
                    authRemindDialog.show();
                    break;
                }
                default:
                    break;
            }
        }

        private void cancelFromDialog() {
            cancelOperate();
        }

        private void refocusPasswordView(Long o) {
            mPasswordView.forceInputViewGetFocus();
        }

        private void focusPasswordView(Long o) {
            mPasswordView.forceInputViewGetFocus();
        }
    };

    /**
     * Only onFinish does anything. When the length given at creation runs out without a cancel,
     * the trade is shown as a network timeout.
     */
    class TradeCountdownTimer extends CountDownTimer {
        public TradeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }

    /**
     * Builds and shows the app's PIN dialog. Confirm posts 234 with the PIN and shows the loading
     * dialog, and the close area posts 235, which finishes the screen. The dialog cannot be
     * cancelled by back or by touching outside.
     */
    private void enterPIN() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.dialog_input_password, null);
        final Button confirmButton = (Button) layout.findViewById(R.id.btn_enter_complete);
        LinearLayout closeLayout = (LinearLayout) layout.findViewById(R.id.ll_dialog_close);
        mPasswordView = (GridPasswordView) layout.findViewById(R.id.psw_input);
        mPasswordView.setBackgroundResource(R.drawable.shape_round_link_bg);
        mPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                mPassWord = psw;
                // Confirm is enabled only for no digits or exactly six. Three digits, for example,
                // keep it disabled, so an empty PIN is accepted but a partial one is not.
                if (mPassWord.length() == 0 || mPassWord.length() == 6) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void onMaxLength(String psw) {
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HandlerUtils.sendMessage(handler, 235, 555);
                pwdEnterDialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandlerUtils.sendMessage(handler, 234, mPassWord);
                if (pwdEnterDialog.isShowing()) {
                    pwdEnterDialog.dismiss();
                }
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(ICNewSwipAndPIN.this, "ONE");
                }
                loadingDialog.showDialog();
            }
        });

        pwdEnterDialog = new Dialog(this, R.style.MyDialogs);
        pwdEnterDialog.setContentView(layout);
        pwdEnterDialog.setCancelable(false);
        pwdEnterDialog.setCanceledOnTouchOutside(false);
        pwdEnterDialog.show();
        if (background != null) {
            background.stop();
        }
        CommonUtils.reportStatus(ICNewSwipAndPIN.this, "load_trade_input_password");
        CommonUtils.reportStatus(ICNewSwipAndPIN.this, "load_trade_input_password");
    }

    /**
     * Asks the server whether the card is supported. Code "0000" goes on to PIN entry through
     * message 3; any other code shows the server's message, and a request error shows a fixed
     * failure text.
     */
    private void checkCreditCard(String cardInfo) {
        if (mSupportedCard != null && mSupportedCard.isUnsubscribed()) {
            mSupportedCard.unsubscribe();
        }
        mSupportedCard = MobileApiService.getInstance().isSupportedCard(cardInfo, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity data) {
                handleCheckResult(data);
            }

            public void handleCheckResult(JSONEntity data) {
                if ("0000".equals(data.getCode())) {
                    HandlerUtils.sendMessage(handler, 3);
                } else {
                    showFailedDialog(getString(R.string.swip_result_wrong), data.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex) {
                showFailedDialog(getString(R.string.swip_result_wrong), "校验信用卡失败");
            }
        });
    }

    /**
     * Read timing is reset whenever the screen goes to the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        startTime = 0;
        totalTime = "";
    }

    /**
     * Every exit, including the ones from handler steps, also hides any loading dialog shown
     * through CommonUtils.
     */
    @Override
    public void finish() {
        super.finish();
        CommonUtils.hideLoadingDialog();

    }

    /**
     * Computes the MAC for the outgoing message on the reader and returns it to the caller. The
     * reader call runs on ioExecutor while this thread polls, so the calling thread is blocked for
     * up to about 20 s. The IC reader uses calculateMacLegacy and the other reader uses
     * calculateMac. The MAC bytes are read as US-ASCII text.
     */
    @Override
    public String generateMacWithPos(final String macData) {
        final DeviceType deviceType = AppPreferences.getCurrentDeviceType();
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (deviceType == DeviceType.IC) {
                    // macData is hex. Sixteen "0" characters, which are eight zero bytes, are
                    // appended before conversion.
                    AppPreferences.lefuDevice.calculateMacLegacy(CommonUtils.hexStringToBytes(macData + "0000000000000000"), new MacCallback() {
                        @Override
                        public void onSuccess(byte[] bytesOfMac) {
                            try {
                                oldMac = new String(bytesOfMac, "US-ASCII");
                            } catch (UnsupportedEncodingException e) {
                            }
                            AppLog.logInfo("get mac:" + oldMac);

                        }

                        @Override
                        public void onError(int errCode, String errDesc) {
                            uMengValue = prefix + "计算mac失败" + errCode + errDesc + "  " + uMengValue;
                            EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                        }
                    });
                } else {
                    AppPreferences.lefuDevice.calculateMac(CommonUtils.hexStringToBytes(macData + "0000000000000000"), new MacCallback() {

                        @Override
                        public void onSuccess(byte[] bytesOfMac) {
                            try {
                                oldMac = new String(bytesOfMac, "US-ASCII");
                            } catch (UnsupportedEncodingException e) {
                            }
                            AppLog.logInfo("get mac:" + oldMac);
                        }

                        @Override
                        public void onError(int errCode, String errDesc) {
                            uMengValue = prefix + "计算mac失败" + errCode + errDesc + "  " + uMengValue;
                            EventReporter.reportFailures(ICNewSwipAndPIN.this, TAG, uMengValue, AppPreferences.payCardStep3Tag, AppPreferences.localizedErrMsg10, AppPreferences.machinesIc);
                        }
                    });
                }
            }
        });

        // Poll until the device callback delivers a new MAC, for about 20 seconds
        int count = 0;
        // Up to 101 checks, 200 ms apart, about 20.2 s in all. An interrupt retries without
        // counting. A MAC equal to the previous call's result is not seen as new, and if none
        // arrives the previous mac, null on the first call, is returned.
        while (count <= 100) {
            try {
                Thread.sleep(200L);
                AppLog.logInfo("sleep oldMac" + oldMac + ",mac:" + mac);
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
            } catch (InterruptedException e) {
                continue;
            }
            count++;
        }
        AppLog.logInfo("generate mac: " + mac);
        return mac;
    }

    /**
     * Stores the server's reply fields for the chip online step and the sign screen, then posts
     * 300 so the success path runs on the main thread.
     */
    @Override
    public void transSuccess(String responseCode ,String s,String dateSettlement,String retrievalReferenceNumber) {
        this.responseCode = responseCode;
        this.ICSystemRelated = s;
        this.dateSettlement = dateSettlement;
        this.retrievalReferenceNumber = retrievalReferenceNumber;
        HandlerUtils.sendMessage(handler, 300);
    }

    /**
     * Posts -800, which shows the trans error tips on the failure page.
     */
    @Override
    public void transFail4NeedInit() {
        HandlerUtils.sendMessage(handler, -800);
    }

    /**
     * Posts -300, which reports the failure status and clears sending before the failure page
     * opens.
     */
    @Override
    public void transFail4Msg(String errMsg) {
        HandlerUtils.sendMessage(handler, -300,errMsg);
    }

    @Override
    public void transFail96(Message msg) {
        // The server's message is passed on unchanged, so its what code, normally 96, picks the
        // handler branch. After onDestroy the handler is null and the message is dropped.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    /**
     * The code is stored before posting, so tradeFailedStatus can use it when the message is
     * empty.
     */
    @Override
    public void transFail4TransErrCode(String errCode, String msg) {
        transErrCode = errCode;
        HandlerUtils.sendMessage(handler, -300,msg);
    }

    /**
     * Shows the given text in the error dialog through message -100; arg1 is not set.
     */
    @Override
    public void checkPlanCardFalse(String returnMsg) {
        HandlerUtils.sendMessage(handler, -100, returnMsg);
    }

    /**
     * Sends the trade again with false as the second argument.
     */
    @Override
    public void transNeedSendAgain() {
        sendTradeData(ICNewSwipAndPIN.this,false);
    }

    /**
     * Reads sMAuthResult after the base class has handled the data. "Y" sets SMNeedAuth and
     * cancels, which opens the auth screen in cancelOperate. Otherwise no PIN is taken: the all-F
     * block is stored and message 200 goes on to the batch numbers and the send.
     */
    @Override
    public void getAuthSucc(JSONEntity<SMAuthResult> data) {
        super.getAuthSucc(data);
        if("Y".equals(sMAuthResult.needSMtransCardAuth)){
            SMNeedAuth = true;
            cancelOperate();
        }else {
            AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
            HandlerUtils.sendMessage(handler, 200);
        }
    }

    /**
     * After the base class handles the failure, an error dialog asks the user to retry.
     */
    @Override
    public void getAuthFail(String msg) {
        super.getAuthFail(msg);
        HandlerUtils.sendMessage(handler, -100, "请求认证状态失败，请重试");
    }
}

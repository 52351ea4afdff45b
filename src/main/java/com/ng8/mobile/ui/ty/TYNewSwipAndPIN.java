/*
 * Runs one card payment screen for the TY family of card readers. It waits for a card, reads the
 * PAN, track 2 or chip data, takes a PIN from an on-screen dialog or from the device, advances the
 * device's batch and trace counters, and then starts the online trade, the balance query or the
 * CCPB screen, depending on the business type. Device callbacks arrive off the UI thread and post
 * numbered messages to the handler built in onCreate; that handler does the UI work and starts the
 * next step, so the message codes act as the steps of the flow. Card data, the PIN token and the
 * counters live in static AppPreferences fields, which later steps and later screens read. Trade
 * results come back through the BaseTrans callbacks, which post messages that lead to the sign,
 * result or failure screens.
 */
package com.ng8.mobile.ui.ty;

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
import com.zenvito.utils.ThreadUtil;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.base.BaseTrans;
import com.ng8.mobile.emv.Field55Utils;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.CreditLife.pospay.UICreditLifeConsume;
import com.ng8.mobile.ui.CreditLife.traderesult.UICreditLifeTradeResult;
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
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.GridPasswordView;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.cylalix.lfmposlib.command.CardType;
import com.cylalix.lfmposlib.command.WaitCardType;
import com.cylalix.lfmposlib.listener.CalcMacListener;
import com.cylalix.lfmposlib.listener.EMVProcessListener;
import com.cylalix.lfmposlib.listener.GetEncPinblockListener;
import com.cylalix.lfmposlib.listener.GetPANListener;
import com.cylalix.lfmposlib.listener.GetTrackDataCipherListener;
import com.cylalix.lfmposlib.listener.GetUserDataListener;
import com.cylalix.lfmposlib.listener.PBOCOnlineDataProcessListener;
import com.cylalix.lfmposlib.listener.PBOCStartListener;
import com.cylalix.lfmposlib.listener.PBOCStopListener;
import com.cylalix.lfmposlib.listener.SetUserDataListener;
import com.cylalix.lfmposlib.listener.WaitingCardListener;
import com.zallalin.entity.MPosEMVProcessResult;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;
import com.zallalin.entity.StartPBOCParam;
import com.zallalin.entity.StartPBOCResult;

import iso8583.utils.TlvModel;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvTools;
import iso8583.MacGenerator;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Implements MacGenerator so that message MACs are computed on the connected device through
 * generateMacWithPos. The click listener serves only the header back button. The fields below hold
 * per-trade state that the handler branches and the device callbacks share.
 */
public class TYNewSwipAndPIN extends BaseTrans implements View.OnClickListener, MacGenerator {
    /**
     * Passed as the tag argument of every error-statistics call at the end of the class.
     */
    private static String TAG = "swing_err_ty";
    /**
     * Created on the main thread in onCreate and set to null in onDestroy. After that, every
     * HandlerUtils.sendMessage call receives null; transFail96 checks for null itself.
     */
    private Handler handler;
    private TextView mAmount;
    /**
     * Keeps the swipe animation so that card reads, PIN entry and failure paths can stop it.
     */
    private AnimationDrawable background;
    /**
     * Latest text in the PIN grid, updated on every change and sent with message 234 when the user
     * confirms.
     */
    private String mPassWord;
    /**
     * IC data received in transSuccess. tradeSuccessProcess hands it back to the device as the
     * online data.
     */
    private String ICSystemRelated;
    /**
     * Field 55 built from the IC data the device returns after online processing. When it is not
     * empty, beginSignProcess prefers it over AppPreferences.field55.
     */
    private String field55ForSign;
    private Dialog pwdEnterDialog;
    private GridPasswordView mPasswordView;
    private DialogLoading loadingDialog;
    private CommonHintDialog authRemindDialog;
    /**
     * Set to true when startTradeBusiness begins sending and back to false on failure paths. While
     * it is true, the back key is consumed and nothing else happens.
     */
    private boolean sending;

    private CommonHintDialog mRemindDialog;
    /**
     * Sixty-second trade timer started just before sending. Success, failure and onDestroy cancel
     * it.
     */
    private TradeTimeoutTimer countDownTimer;
    /**
     * Card type name, set only when a read is accepted. beginSignProcess passes it as ICFlag.
     */
    private String mCardType = "";
    /**
     * This field and dateSettlement come from transSuccess. beginSignProcess joins them,
     * settlement date first, into the uniqueSrc extra.
     */
    private String retrievalReferenceNumber;
    private String dateSettlement;
    private CreditInfoForUpLoad infoForUpload;
    /**
     * Subscription of the server card-support check made in checkCreditCard.
     */
    private Subscription mSupportedCard;
    private TextView pageTitle;
    /**
     * Set when the device reports a card. The read-time reports compute seconds from it.
     */
    private long startTime;
    private String totalTime;
    /**
     * Each statistics helper prepends prefix plus a detail to uMengValue, so the text grows with
     * every recorded error. With starting text V, an error "X" gives "tyXV", and a later error "Y"
     * gives "tyYtyXV".
     */
    private String prefix = "ty";
    private String uMengValue = AppPreferences.lastPrintText;
    /**
     * mac is the value generateMacWithPos last returned. oldMac is written by the device's MAC
     * callback and is compared against mac to detect a new result.
     */
    private String mac = null;
    private String oldMac = null;
    /**
     * Stays "99" until transSuccess stores the server's code. tradeFailedProcess hands this value
     * to the device.
     */
    private String responseCode = "99";
    /**
     * Set by transFail4TransErrCode. When a failure arrives with an empty reason,
     * tradeFailedStatus builds the reason text from it.
     */
    private String transErrCode;
    /**
     * Set to "00" or "01" by check21Info, depending on the device's isOldDevice flag.
     */
    private String deviceAgeFlag;

    /**
     * Builds the handler before anything else, because the card wait started at the end of
     * onCreate posts to it from device callbacks. Only then are the layout, the animation and the
     * card wait set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler() {

            // Used as the cancel action of the TY711 PIN reminder dialog shown for message 100.
            private void cancelTrade() {
                cancelOperate();
            }

            // This helper and the next are identical. Each forces focus into the PIN grid and
            // ignores the timer's Long value.
            private void refocusPasswordViewLater(Long id) {
                mPasswordView.forceInputViewGetFocus();
            }

            private void refocusPasswordView(Long id) {
                mPasswordView.forceInputViewGetFocus();
            }

            @Override
            public void handleMessage(Message msg) {

                // Codes -800 to -300 end the trade on a failure screen through tradeFailedStatus.
                // -100, 900 and 2312 instead keep the screen and show a failure dialog.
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
                    // -301 carries the message built when handing the response code to the chip
                    // fails. -300 comes from the trade-failure callbacks and also reports a
                    // statistic.
                    case -301:
                        tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                        break;
                    case -300:
                        CommonUtils.reportStatus(TYNewSwipAndPIN.this, "load_trade_fail");
                        tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                        break;
                    case -100:
                        // Falls back to a generic read error when no text is attached, for example
                        // when commonErrorProcess passes a null message.
                        String errorMsg = msg.obj == null ? getString(R.string.swip_result_wrong) : (String) msg.obj;
                        if (background != null) {
                            background.stop();
                        }
                        if (AppPreferences.getCurrentDeviceType() == DeviceType.TY711 && mRemindDialog != null) {
                            mRemindDialog.dismiss();
                        }
                        showFailedDialog(getString(R.string.trans_error_again_tips), errorMsg);
                        break;
                    // Posted when the credit card or member card check passes. On TY the PIN is
                    // typed in the app; other device types go straight to message 200.
                    case 3:
                        if (AppPreferences.getCurrentDeviceType() == DeviceType.TY) {
                            enterPIN();
                            // The timer fires 200 ms after the dialog is shown and switches back
                            // to the main thread before forcing focus. addSubscription registers
                            // it with the base activity.
                            addSubscription(Observable
                                    .timer(200, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(id -> this.refocusPasswordView(id)));
                        } else {
                            HandlerUtils.sendMessage(handler, 200);
                        }
                        break;
                    // The code in msg.obj decides the branch. "000129_1" opens the 4006 reminder
                    // dialog. Any other code becomes a failure text from PayDisplayCatalog, and a
                    // missing code uses the field-51 failure text.
                    case 96:
                        if (msg != null && msg.obj != null) {
                            String errorCode = msg.obj.toString();
                            if ("000129_1".equals(errorCode)) {
                                HandlerUtils.sendMessage(handler, 4006);
                            } else {
                                tradeFailedProcess(PayDisplayCatalog.getErrorMessage(errorCode));
                            }
                        } else {
                            tradeFailedProcess(getString(R.string.get_51_field_fail));
                        }
                        break;
                    // Only TY711 shows a reminder dialog, which cannot be cancelled by touch or
                    // back; its cancel button ends the trade through cancelOperate. Other device
                    // types only report the status.
                    case 100:
                        CommonUtils.reportStatus(TYNewSwipAndPIN.this, "load_trade_input_password");

                        if (AppPreferences.getCurrentDeviceType() == DeviceType.TY711) {
                            mRemindDialog = new CommonHintDialog(TYNewSwipAndPIN.this, "NINE",
									getResources().getString(R.string.enter_pin_tips), getResources().getString(R.string.remind_cancle), "N", () -> cancelTrade());
                            mRemindDialog.setCancelable(false);
                            mRemindDialog.show();

                        }
                        break;
                    // Posted on TY devices that need an in-app PIN. The focus timer works the same
                    // way as in case 3.
                    case 156:
                        enterPIN();
                        addSubscription(Observable
                                .timer(200, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(id -> this.refocusPasswordViewLater(id)));
                        break;
                    // Starts the counter step. On TY711 the reminder is dismissed and a loading
                    // dialog is shown. A new loading dialog is created only if none exists, so the
                    // one opened by the PIN confirm button is reused.
                    case 200:
                        if (AppPreferences.getCurrentDeviceType() == DeviceType.TY711) {
                            if (mRemindDialog != null) {
                                mRemindDialog.dismiss();
                            }
                            if(loadingDialog == null){
                                loadingDialog = new DialogLoading(TYNewSwipAndPIN.this, "ONE");
                                loadingDialog.showDialog();
                            }
                        }
                        readBatchNoSysNo();
                        break;
                    case 234:
                        // An empty PIN can be confirmed because the button is enabled at zero
                        // characters. The all-F token set here is replaced if the device later
                        // returns a pin block.
                        String pwd = (String) msg.obj;
                        if(TextUtils.isEmpty(pwd)){
                            AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                        }
                        getPinblock(pwd);
                        break;
                    // Posted by the PIN dialog's close button. It cancels the trade and shows a
                    // notice.
                    case 235:
                        cancelOperate();
                        CommonUtils.showNotify(TYNewSwipAndPIN.this,
                                getString(R.string.error_operator_timeout, getString(R.string.error_cancel_trade_tips)));
                        break;
                    case 300:
                        // The unsigned-order count is raised before the success flow, so it counts
                        // every successful trade that reaches this branch.
                        AppPreferences.setUnSignCount(AppPreferences.getUnSignCount() + 1);
                        tradeSuccessProcess();
                        CommonUtils.reportStatus(TYNewSwipAndPIN.this, "load_trade_suc");
                        break;
                    // Every chip post-processing outcome in onlineProcessSucc ends here, whether
                    // the device step succeeded or not.
                    case 400:
                        beginSignProcess(false);
                        break;
                    case 900:
                        if (background != null) {
                            background.stop();
                        }
                        showFailedDialog(getResources().getString(R.string.swip_time_out), "");
                        break;
                    // 1000 follows a successful counter write. 1001 follows an old-device report
                    // from check21Info. 1002, 1003 and 1004 all lead to nextBusiness.
                    case 1000:
                        check21Info();
                        break;
                    case 1001:
                        get59Field();
                        break;
                    case 1002:
                    case 1003:
                    case 1004:
                        nextBusiness();
                        break;
                    // Used for device calls that throw or report errors while reading or writing
                    // counters. The fixed text stands in when no message is attached.
                    case 2312:
                        showFailedDialog(getString(R.string.swip_result_wrong),
                                msg.obj == null ? "刷卡器响应超时" : (String) msg.obj);
                        break;
                    // Closes any loading dialog, then shows a non-cancellable reminder that
                    // contains the masked card number. Cancel finishes the screen; confirm opens
                    // the security manager on tab 1.
                    case 4006:
                        if(loadingDialog != null){
                            loadingDialog.closeDialog();
                        }
                        authRemindDialog = new CommonHintDialog(TYNewSwipAndPIN.this, "20", AppPreferences.debitCardNoForShow, new CommonHintDialog.ActionListener() {
                            @Override
                            public void onCancelClick() {
                                finish();
                            }

                            @Override
                            public void onConfirmClick() {
                                Intent intent = new Intent(getBaseContext(), UISecurityManagerActivity.class);
                                intent.putExtra("tab", 1);
                                startActivity(intent);
                                finish();
                            }
                        });
                        authRemindDialog.setCancelable(false);
                        authRemindDialog.show();
                        break;
                    default:
                        break;
                }
            }
        };

        // Keeps the screen on for the whole card wait and trade.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pos_swipcard_layout);
        setupView(); // 初始化页面

        CommonUtils.reportStatus(this, "load_trade_swip_card");
        // Cleared so that only this card's read sets an expiry value.
        AppPreferences.validity = null;

        startSwipAnmi(); // 模拟pos刷卡动画
        startBusiness(); // 开始业务流程
    }

    /**
     * Reads the upload info and the business type from the intent, with 21 as the default. The
     * business type steers almost every later branch: 21, 92 and 93 send a trade, 41 queries the
     * balance and 51 opens CCPB.
     */
    @SuppressLint("NewApi")
    private void setupView() {

        AppLog.logVerbose("current---" + AppPreferences.getCurrentDeviceType());

        // 初始化标题UI
        pageTitle = (TextView) findViewById(R.id.tv_header_title);
        pageTitle.setText(getString(R.string.plz_swipe));
        // 设置金额
        mAmount = (TextView) findViewById(R.id.tv_trade_amount);
        mAmount.setText(AppPreferences.amountForShow);
        findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        Intent intent = getIntent();
        infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        AppLog.logInfo("infoForUpload------" + infoForUpload);
        currentBusinessType = intent.getIntExtra("businessType", 21);
    }

    private void startSwipAnmi() {
        ImageView animImageview = (ImageView) findViewById(R.id.iv_pos_swip_anim);

        // TY711 uses a separate animation for business type 93; other TY711 trades and other
        // device types each have their own.
        if (AppPreferences.getCurrentDeviceType() == DeviceType.TY711) {
            /*双免交易使用单独的刷卡背景*/
            //默认this.currentBusinessType：21
            if (this.currentBusinessType == 93) {
                animImageview.setBackgroundResource(R.drawable.sm_black_animation_swipe);
            } else {
                animImageview.setBackgroundResource(R.drawable.black_animation_swipe);
            }
        } else {
            animImageview.setBackgroundResource(R.drawable.ty633_animation_swipe);
        }
        // The drawable is kept in the background field so that later steps can stop it.
        background = (AnimationDrawable) animImageview.getBackground();
        background.start();
    }

    /**
     * Starts the card wait on the I/O executor. The catch handles only exceptions thrown by the
     * call itself; errors the device reports arrive later through the listener.
     */
    private void startBusiness() {

        AppPreferences.ioExecutor.execute(() -> {
            try {
                ldRequestCard();
            } catch (Exception e) {
                requestCardExcCount(e);
                HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E38"));
            }
        });
    }

    /**
     * Waits for a magnetic, contact or contactless card. On success it either refuses a
     * non-contactless read for business type 93 or moves on to getPanAndTrack2.
     */
    private void ldRequestCard() {
        //请求带IC卡
        WaitCardType waitCardType = WaitCardType.MAGNETIC_IC_CARD;
        String pan = AppPreferences.amount;
        String currentMsg= getString(R.string.consume);
        // The value called pan holds the trade amount. It is passed to the device with the consume
        // label and 60 as the wait argument, and the outcome comes back through the listener.
        AppPreferences.lfMposApi.TYMposWaitingCard(waitCardType, pan, currentMsg, 60, new WaitingCardListener() {
            @Override
            public void onWaitingCardSucc(CardType cardType) {

                // Read timing starts here, so the reports measure from card detection to data
                // ready.
                startTime = System.currentTimeMillis();
                if (cardType != null && cardType.name() != null) {
                    /**
                     *  IC_CARD -> 贴
                     *  NON_CONTACT_CARD -> 挥
                     *  MAGNETIC_CARD -> 刷
                     */
                    AppPreferences.cardType = cardType.name();
                    /*双免交易仅支持非接读卡*/
                    if (currentBusinessType == 93 && !"NON_CONTACT_CARD".equals(cardType.name())) {
                        /*SMNeedFinishTrade:取消时需结束双免交易的标记*/
                        SMNeedFinishTrade = true;

                        // Setting SMNeedFinishTrade first makes a later cancelOperate stop the
                        // device's PBOC process for business type 93.
                        HandlerUtils.sendMessage(handler, -100, "双免交易读卡方式为贴卡，请使用IC卡贴卡重刷");
                    } else {
                        //获取读取到的卡类型
                        mCardType = cardType.name();
                        getPanAndTrack2();
                    }

                } else {
                    // A callback with no card type is treated as a device error and shown as E40.
                    HandlerUtils.sendMessage(handler, -100, getString(R.string.error_call_dev, ":E40"));
                }
            }

            @Override
            public void onError(int i, String errorStr) {
                // Every wait error is recorded first, then mapped below to a dialog, a timeout
                // dialog or a silent finish.
                waitingCardErrCount("获取卡类型失败" + i + "原因:" + errorStr + " ");
                switch (i) {
                    case 4:
                        commonErrorProcess(i, getString(R.string.error_lower_trans));
                        break;
                    case 17:
                        commonErrorProcess(i, errorStr);
                        break;
                    case 8004:
                        // 等待刷卡超时
                        HandlerUtils.sendMessage(handler, 900);
                        break;
                    case 8005:
                        // Error 8005 closes the screen without a dialog.
                        finish();
                        break;
                    default:
                        commonErrorProcess(i, getString(R.string.error_call_dev, ":E39#") + i + "#" + errorStr);
                        break;
                }

            }
        });
    }

    /**
     * Reads device user-data slot 0 with 6000 as the timeout argument. The 12-character value
     * carries the batch and trace numbers, and a successful read continues to updateSysNoToPOS.
     */
    private void readBatchNoSysNo() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.lfMposApi.TYMposGetUserData(0, new GetUserDataListener() {
                        @Override
                        public void onGetUserDataSucc(String userData) {
                            // 前6位为批次号，后6位为流水号
                            AppPreferences.batchNo = userData.substring(0, 6);
                            AppPreferences.systemTrackingNumber = userData.substring(6, 12);
                            // Any non-decimal part is replaced with "000001" rather than failing
                            // the trade.
                            if (!ISO8583Utile.isValidDecString(AppPreferences.batchNo)) {
                                AppPreferences.batchNo = "000001";
                            }
                            if (!ISO8583Utile.isValidDecString(AppPreferences.systemTrackingNumber)) {
                                AppPreferences.systemTrackingNumber = "000001";
                            }
                            updateSysNoToPOS();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            readBatchNoSysNoErrorCount("读取批次流水错误" + errorCode + "原因:" + errorMessage + " ");
                            HandlerUtils.sendMessage(handler, 2312,
                                    getString(R.string.error_call_dev, ":E46#") + errorCode + "#" + errorMessage);
                        }
                    }, 6000);
                } catch (Exception e) {
                    readBatchNoSysNoExcCount();
                    HandlerUtils.sendMessage(handler, 2312,
                            getString(R.string.error_call_dev, ":E64") + e.getMessage());
                }
            }
        });
    }

    /**
     * Increments the trace number and writes it back to device slot 1. Only the trace number is
     * written; the batch number is left as read.
     */
    private void updateSysNoToPOS() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 流水号加一后写回设备
                    AppPreferences.systemTrackingNumber = CommonUtils.padToSixDigits(Integer.parseInt(AppPreferences.systemTrackingNumber) + 1);
                    AppPreferences.lfMposApi.TYMposSetUserData(1, AppPreferences.systemTrackingNumber, new SetUserDataListener() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            updateSysNoToPOSErorCount("注入批次流水错误" + errorCode + "原因:" + errorMessage + " ");
                            HandlerUtils.sendMessage(handler, 2312,
                                    getString(R.string.error_call_dev, ":E49#") + errorCode + "#" + errorMessage);
                        }

                        @Override
                        public void onSetUserDataSucc() {
                            // A successful write continues with check21Info through message 1000.
                            HandlerUtils.sendMessage(handler, 1000);
                        }
                    }, 6000);
                } catch (Exception e) {
                    updateSysNoToPOSExceptionCount();
                    HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E65"));
                }
            }
        });
    }

    /**
     * Business types 21, 92 and 93 send the online trade; 41 opens the balance query and 51 opens
     * CCPB, passing the upload info when present. Any other type starts nothing. Whatever the
     * type, non-TY devices are then told to confirm the trade.
     */
    private void nextBusiness() {
        if (currentBusinessType == 21 || currentBusinessType == 92 || currentBusinessType == 93) {
            startTradeBusiness();
        } else if (currentBusinessType == 41) {
            startActivity(new Intent(this, TYBalanceQuery.class));
        } else if (currentBusinessType == 51) {
            Intent ccpbIntent = new Intent(this, TYCCPBTrading.class);
            if (infoForUpload != null) {
                ccpbIntent.putExtra("infoForUpload", infoForUpload);
            }
            startActivity(ccpbIntent);
        }

        if (AppPreferences.getCurrentDeviceType() != DeviceType.TY) {
            AppPreferences.lfMposApi.TYMposConfirmTrade();
        }
    }

    /**
     * Asks the device for its KSN info on the I/O executor. Only an isOldDevice value of "00"
     * leads to reading field 59; an empty or any other value skips it, and deviceAgeFlag records
     * which case applied.
     */
    private void check21Info() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String isOldDevice = (String) AppPreferences.lfMposApi.TYMposGetDeviceKSNInfo().get("isOldDevice");
                if (!TextUtils.isEmpty(isOldDevice)) {
                    if (TextUtils.equals(isOldDevice, "00")) {
                        deviceAgeFlag = "00";
                        HandlerUtils.sendMessage(handler, 1001);

                    } else {
                        deviceAgeFlag = "01";
                        HandlerUtils.sendMessage(handler, 1002);
                    }
                } else {
                    deviceAgeFlag = "01";
                    HandlerUtils.sendMessage(handler, 1002);
                }
            }
        });
    }

    /**
     * Stores the device's field 59 in currentCardNo. Both outcomes reach nextBusiness, so
     * emptiness changes only which message code is posted.
     */
    private void get59Field() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppPreferences.currentCardNo = AppPreferences.lfMposApi.TYMposGetIso8583Feild59();
                if (TextUtils.isEmpty(AppPreferences.currentCardNo)) {
                    HandlerUtils.sendMessage(handler, 1004);
                } else {
                    HandlerUtils.sendMessage(handler, 1003);
                }
            }
        });
    }

    /**
     * Needs both a network and a connected device; the device check always uses DeviceType.TY. The
     * 60-second timer fails the trade if no result cancels it first. The send waits 2 s on the I/O
     * thread and then calls sendTradeData with true; transNeedSendAgain resends with false.
     */
    private void startTradeBusiness() {

        if (CommonUtils.isNetworkConnected(this)) {
            if (CommonUtils.isDeviceConnected(DeviceType.TY)) {
                countDownTimer = new TradeTimeoutTimer(60000, 1000);
                countDownTimer.start();
                sending = true;

                AppPreferences.ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            sendTradeData(TYNewSwipAndPIN.this, true);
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
        // A magnetic card goes straight to signing. Chip and contactless cards first hand the
        // server's response code and IC data back to the device.
        if (!"IC_CARD".equals(AppPreferences.cardType)
                && !"NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "磁条卡");
            beginSignProcess(false);
        } else {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "芯片卡");
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // onlineProcessSucc ends in message 400 however the device answers. If the
                        // call throws, a contactless card signs with isNeedField55 true, which
                        // leaves field 55 out; a contact card signs through message 400.
                        PBOCOnlineData pboc = new PBOCOnlineData();
                        pboc.setAuthRespCode(responseCode);
                        pboc.setOnlineData(ICSystemRelated);
                        onlineProcessSucc(pboc);
                    } catch (Exception e) {
                        if ("NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
                            beginSignProcess(true);
                        } else {
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies the launching intent so its extras carry over. Business type 93 goes to the success
     * screen; other types go to TYSign with the card and retrieval data. Timer and loading dialog
     * are closed first, then this screen finishes.
     */
    private void beginSignProcess(boolean isNeedField55) {
        AppLog.logInfo("BBPOS-TRANS_SUCC-------");
        AppPreferences.updateOrders = true;
        Intent nextIntent = new Intent(getIntent());

        /*SMFlag:如果双免交易成功进结果页*/
        if (currentBusinessType == 93) {
            nextIntent.setClass(TYNewSwipAndPIN.this, UITradeSuccess.class);
            nextIntent.putExtra("from", "pos");
            nextIntent.putExtra("cardRate_SM", mCardRateSM);
        } else {
            nextIntent.setClass(TYNewSwipAndPIN.this, TYSign.class);

            if ("IC_CARD".equals(AppPreferences.cardType) || "NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
                // Field 55 is attached only for chip or contactless reads and only when
                // isNeedField55 is false, using field55ForSign if it was built and otherwise the
                // field 55 from the PBOC start.
                if (!isNeedField55) {
                    if (TextUtils.isEmpty(field55ForSign)) {
                        nextIntent.putExtra("field55ForSign", AppPreferences.field55);
                    } else {
                        nextIntent.putExtra("field55ForSign", field55ForSign);
                    }
                }
            }
            nextIntent.putExtra("isFromVip", isFromVip);
            nextIntent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
            nextIntent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
            nextIntent.putExtra("ICFlag", mCardType);
        }
        nextIntent.putExtra("businessType", currentBusinessType);
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        // Cancelled so that the timeout cannot post a failure after success.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        startActivity(nextIntent);
        finish();
    }

    /**
     * Gives the response code and IC data to the device. When the device returns IC card data, its
     * hex form is turned into the sign field 55 and PBOC is stopped. Every path, stop error
     * included, posts message 400.
     */
    private void onlineProcessSucc(final PBOCOnlineData data) {
        AppPreferences.lfMposApi.TYMposOnlineDataProcess(data, new PBOCOnlineDataProcessListener() {

            @Override
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineresult) {
                byte[] iCCardData = onlineresult.getICCardData();
                if (iCCardData == null) {
                    HandlerUtils.sendMessage(handler, 400);
                } else {
                    field55ForSign = Field55Utils.makeSignIC55(ISO8583Utile.bytesToHexString(iCCardData));
                    AppPreferences.lfMposApi.TYMposPBOCStop(new PBOCStopListener() {

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            HandlerUtils.sendMessage(handler, 400);
                        }

                        @Override
                        public void onPBOCStopSuccess() {
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    });
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                HandlerUtils.sendMessage(handler, 400);
            }
        });
    }

    /**
     * For chip or contactless cards, hands the stored response code to the device on the I/O
     * executor; the device's answer is only logged. An exception there posts -301, which leads to
     * tradeFailedStatus again.
     */
    private void tradeFailedProcess(String errorMsg) {
        // 芯片卡交易失败时把应答码交给设备处理
        if ("IC_CARD".equals(AppPreferences.cardType) || "NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        PBOCOnlineData pboc = new PBOCOnlineData();
                        pboc.setAuthRespCode(responseCode);
                        AppPreferences.lfMposApi.TYMposOnlineDataProcess(pboc, new PBOCOnlineDataProcessListener() {
                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                AppLog.logInfo("arg1++++++==" + errorMessage);
                            }

                            @Override
                            public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineresult) {
                            }
                        });
                    } catch (Exception e) {
                        AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                        HandlerUtils.sendMessage(handler, -301,
                                getString(R.string.transaction_error) + e.getMessage());
                    }
                }
            });
        }
        // The failure screen opens at once, without waiting for the device's answer.
        sending = false;
        tradeFailedStatus(errorMsg);
    }

    /**
     * Chooses the failure screen by start type: TRADEAUTH opens the member failure screen without
     * a reason extra, a VIP trade opens the credit-life result with a false result, and anything
     * else opens the general failure screen.
     */
    private void tradeFailedStatus(String reason) {
        if (TextUtils.isEmpty(reason)) {
            // An empty reason becomes "交易失败 ：" followed by the stored error code, or by "server
            // err" when no code was stored.
            if (TextUtils.isEmpty(transErrCode)) {
                reason = "交易失败 ：server err";
            } else {
                reason = "交易失败 ：" + transErrCode;
            }
        }
        sending = false;
        AppPreferences.updateOrders = true;
        Intent failIntent = new Intent();
        if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
            failIntent.setClass(this, UIMemberTradeFailed.class);
        } else if (isFromVip) {
            failIntent.setClass(this, UICreditLifeTradeResult.class);
            failIntent.putExtra("reason", reason);
            failIntent.putExtra("traderesult", false);
        } else {
            failIntent.setClass(this, UITradeFailed.class);
            failIntent.putExtra("reason", reason);
            failIntent.putExtra("tradeerrorcode", tradeerrorcode);
            failIntent.putExtra("businessType", currentBusinessType);
        }
        // Timer and loading dialog are closed before leaving, so the timer cannot fire again after
        // this screen finishes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        startActivity(failIntent);
        finish();
    }

    /**
     * Cancels the device trade on the I/O executor, then returns to a screen chosen by business
     * type and finishes this one.
     */
    @Override
    public void cancelOperate() {
        AppPreferences.ioExecutor.execute(() -> CommonUtils.cancelDeviceTrade(DeviceType.TY));

        if (this.currentBusinessType == 21) {
            // For type 21 the checks run in order: an entered PIN leads to the travel-plan consume
            // screen, then the TRADEAUTH start type, then VIP, then the plain consume screen.
            if (AppPreferences.isPinEntered) {
                startActivity(new Intent(this, UITravelPlanConsume.class));
            } else if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
                startActivity(new Intent(this, UIMemberConsume.class));
            } else if (isFromVip) {
                startActivity(new Intent(this, UICreditLifeConsume.class));
            } else {
                startActivity(new Intent(this, UIConsume.class));
            }
        } else if (this.currentBusinessType == 92) {
            Intent tie = new Intent(this, UICreditCardAuth.class);
            // CLEAR_TOP returns to an existing card-auth screen if one is already on the stack.
            tie.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(tie);
        } else if (this.currentBusinessType == 41) {
            AppPreferences.currentTab = NaviTarget.MAIN;
            startActivity(new Intent(this, UINavi.class));
        } else {

            // For type 93, SMNeedAuth set by getAuthSucc stops PBOC and reopens the auth screen
            // with sMAuthResult. SMNeedFinishTrade, set after a wrong read type, only stops PBOC.
            // Other types just finish.
            if (this.currentBusinessType == 93 && SMNeedAuth) {
                /*双免交易需要认证时回退到认证页面*/
                AppPreferences.ioExecutor.execute(() -> CommonUtils.stopDevicePboc(DeviceType.TY));
                Intent uiIntent = new Intent(this, UIDoubleExemptionAuthActivity.class);

                uiIntent.putExtra("cardbean", sMAuthResult);
                startActivity(uiIntent);
            } else if (this.currentBusinessType == 93 && SMNeedFinishTrade) {
                AppPreferences.ioExecutor.execute(() -> CommonUtils.stopDevicePboc(DeviceType.TY));
            }
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                cancelOperate();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed so they do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        // Back is consumed while a trade is sending; otherwise it cancels just like the header
        // button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (sending)
                return true;
            cancelOperate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler makes later posts from device callbacks target null. The device
        // trade is also cancelled here, so leaving the screen stops any pending device step.
        handler = null;
        pwdEnterDialog = null;
        if (countDownTimer != null) countDownTimer.cancel();
        if (AppPreferences.lfMposApi != null) AppPreferences.lfMposApi.TYMposCancelTrade();
        super.onDestroy();
    }

    /**
     * Shows the retry dialog through message -100. The code travels with the message, but the -100
     * branch reads only the message text.
     */
    private void commonErrorProcess(int code, String msg) {

        HandlerUtils.sendMessage(handler, -100, code, msg);
    }

    /**
     * Inflates a fresh PIN dialog on each call and stores it in pwdEnterDialog. It cannot be
     * cancelled by back or by touching outside, so only its close and confirm buttons dismiss it.
     */
    private void enterPIN() {
        View passwordView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_input_password, null);
        final Button confirmButton = (Button) passwordView.findViewById(R.id.btn_enter_complete);
        LinearLayout dialogCloseBtn = (LinearLayout) passwordView.findViewById(R.id.ll_dialog_close);
        mPasswordView = (GridPasswordView) passwordView.findViewById(R.id.psw_input);

        mPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String s) {
                mPassWord = s;
                // Confirm is enabled only for 0 or 6 characters; with 3 digits typed it stays
                // disabled.
                if (mPassWord.length() == 0 || mPassWord.length() == 6) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void onMaxLength(String s) {
            }
        });
        dialogCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel message is posted before the dialog is dismissed; the handler then
                // cancels the trade.
                HandlerUtils.sendMessage(handler, 235);
                pwdEnterDialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the PIN text through message 234 and shows a loading dialog, creating one
                // if none exists yet.
                HandlerUtils.sendMessage(handler, 234, mPassWord);
                if (pwdEnterDialog.isShowing()) {
                    pwdEnterDialog.dismiss();
                }
                if(loadingDialog == null){
                    loadingDialog = new DialogLoading(TYNewSwipAndPIN.this,"ONE");
                }
                loadingDialog.showDialog();
            }
        });
        pwdEnterDialog = new Dialog(this, R.style.MyDialogs);
        pwdEnterDialog.setContentView(passwordView);
        pwdEnterDialog.setCancelable(false);
        pwdEnterDialog.setCanceledOnTouchOutside(false);
        pwdEnterDialog.show();
        // The swipe animation stops once PIN entry begins.
        if (background != null) {
            background.stop();
        }

        CommonUtils.reportStatus(TYNewSwipAndPIN.this, "load_trade_input_password");
    }

    /**
     * Asks the server whether the card is supported. A "0000" code continues with message 3; any
     * other code shows the server's message in the failure dialog, and a request error shows a
     * fixed text.
     */
    private void checkCreditCard(String creditCardNo) {
        if (mSupportedCard != null && mSupportedCard.isUnsubscribed()) {
            mSupportedCard.unsubscribe();
        }
        mSupportedCard = MobileApiService.getInstance().isSupportedCard(creditCardNo, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity rspObj) {
                handleCheckResult(rspObj);
            }

            @Override
            public void onError(Throwable throwable) {

                showFailedDialog(getString(R.string.swip_result_wrong), "校验信用卡失败");
            }

            public void handleCheckResult(JSONEntity de) {
                if ("0000".equals(de.getCode())) {
                    HandlerUtils.sendMessage(handler, 3);
                } else {
                    showFailedDialog(getString(R.string.swip_result_wrong), de.getMsg());
                }
            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the read-timing values when the screen is paused.
        startTime = 0;
        totalTime = "";
    }

    /**
     * Starts the MAC computation on the I/O executor and blocks the calling thread until a new
     * result appears or the poll limit is reached.
     */
    @Override
    public String generateMacWithPos(final String data) {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The hex data gets sixteen hex zeros appended before it is turned into bytes. The
                // MAC bytes are stored as ASCII text in oldMac on the device callback thread;
                // errors are only recorded.
                AppPreferences.lfMposApi.TYMposCalculateMac(CommonUtils.hexStringToBytes(data + "0000000000000000"), new CalcMacListener() {
                    @Override
                    public void onCalcMacSucc(byte[] macBytes) {
                        try {
                            oldMac = new String(macBytes, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        calculateMacErrCount("计算mac失败" + errorCode + errorMessage + "  ");
                    }
                });
            }
        });


        // Polls every 200 ms for at most 101 counted rounds, about 20.2 s.
        int i = 0;

        // 等待设备返回新的mac
        while (i <= 100) {
            try {
                Thread.sleep(200);
                // Only a value that differs from the last returned MAC counts as new, so a MAC
                // equal to the previous one keeps the loop waiting until the limit.
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
            } catch (InterruptedException e) {
                // An interrupted sleep skips the increment, so it does not count toward the limit.
                continue;
            }
            i++;
        }
        // On timeout this returns the previous MAC, or null if none was ever returned.
        return mac;
    }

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
        HandlerUtils.sendMessage(handler, -800);
    }

    @Override
    public void transFail4Msg(String errorMsg) {
        HandlerUtils.sendMessage(handler, -300, errorMsg);
    }

    @Override
    public void transFail96(Message msg) {
        // The message built by the caller is posted as-is; its what and obj decide the branch in
        // the handler. The handler is null once the screen is destroyed.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String transErrCode, String errorMsg) {
        this.transErrCode = transErrCode;
        HandlerUtils.sendMessage(handler, -300, errorMsg);
    }

    @Override
    public void checkPlanCardFalse(String errorMsg) {
        HandlerUtils.sendMessage(handler, -100, errorMsg);
    }

    @Override
    public void transNeedSendAgain() {
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                sendTradeData(TYNewSwipAndPIN.this, false);
            }
        });
    }

    @Override
    public void getAuthSucc(JSONEntity<SMAuthResult> result) {
        super.getAuthSucc(result);
        //需要认证则返回认证页面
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
    public void getAuthFail(String errorMsg) {
        super.getAuthFail(errorMsg);
        HandlerUtils.sendMessage(handler, -100, "请求认证状态失败，请使用IC卡贴卡重刷");
    }

    /**
     * Only the finish matters: it fails the trade with a network-timeout message. onTick does
     * nothing.
     */
    class TradeTimeoutTimer extends CountDownTimer {

        public TradeTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Each helper below prepends its text to uMengValue and passes the whole accumulated text, TAG
     * and machinesTy to the base-class overload of the same name.
     */
    private void requestCardExcCount(Exception e) {
        uMengValue = prefix + "获得卡类型异常" + e.getMessage() + uMengValue;
        requestCardExcCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void waitingCardErrCount(String detail) {
        uMengValue = prefix + detail + uMengValue;
        waitingCardErrCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void readBatchNoSysNoErrorCount(String detail) {
        uMengValue = prefix + detail + uMengValue;
        readBatchNoSysNoErrorCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void readBatchNoSysNoExcCount() {
        uMengValue = prefix + "读取批次流水错误 " + uMengValue;
        readBatchNoSysNoExcCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void updateSysNoToPOSErorCount(String detail) {
        uMengValue = prefix + detail + uMengValue;
        updateSysNoToPOSErorCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void updateSysNoToPOSExceptionCount() {
        uMengValue = prefix + "注入批次流水异常" + uMengValue;
        updateSysNoToPOSExceptionCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void getPANPlainErrCount(String detail) {
        uMengValue = prefix + detail + uMengValue;
        getPANPlainErrCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void startPBOCErrCount(String detail) {
        uMengValue = prefix + detail + uMengValue;
        startPBOCErrCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void PBOCStartListenerErrCount(String detail) {
        uMengValue = prefix + detail + uMengValue;
        PBOCStartListenerErrCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void getPinblockErrCount(String detail) {
        uMengValue = prefix + detail + uMengValue;
        getPinblockErrCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void getTrackDataCipherErrCount(String detail) {
        uMengValue = prefix + detail + uMengValue;
        getTrackDataCipherErrCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void getPanErrCount(String detail) {
        uMengValue = prefix + detail + uMengValue;
        getPanErrCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    private void calculateMacErrCount(String detail) {
        uMengValue = prefix + detail + uMengValue;
        calculateMacErrCount(uMengValue, TAG, AppPreferences.machinesTy);
    }

    /**
     * With the intent flag "12345", reads only the PAN, stores it raw in currentOrderNo and masked
     * in currentEmail, reports the read time and finishes without a trade. Otherwise a magnetic
     * read goes through getTrackData, and chip or contactless reads go to registCallback.
     */
    private void getPanAndTrack2() {
        String flag = getIntent().getStringExtra("flag");

        if ("12345".equals(flag)) {

            AppPreferences.lfMposApi.TYMposGetPANPlain(new GetPANListener() {

                @Override
                public void onGetPANSucc(String datas) {
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(TYNewSwipAndPIN.this, "time_read_card_count1",
                            "TY633_swing_card_magnetic_time", totalTime);
                    AppPreferences.currentOrderNo = datas;
                    AppPreferences.currentEmail = CommonUtils.maskCardNumberShort(AppPreferences.currentOrderNo);
                    AppLog.logInfo("卡号===========" + AppPreferences.currentEmail);
                    finish();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    getPANPlainErrCount("获得磁条卡卡号错误" + errorCode + errorMessage + " ");
                    commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E421#") + errorCode + "#" + errorMessage);
                }
            });
        } else {

            // A magnetic read while a card is marked as inserted is refused. Otherwise the track
            // data is read and, once the PAN has been read, the card is checked against the plan.
            if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
                if (AppPreferences.isCardInserted) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showNotify(TYNewSwipAndPIN.this.getBaseContext(), getString(R.string.cloud_error1));

                            finish();
                        }
                    });
                    return;
                } else {
                    // getTrackData only starts asynchronous device calls, so the checks run in
                    // continueMagneticAfterPan once the PAN has been read.
                    checkPanOnRead = true;
                    getTrackData();
                    return;
                }
            }

            // Chip and contactless cards go straight to registCallback.
            registCallback();
        }
    }

    /**
     * Written on the card-wait callback thread and read in the PAN callback, which may run on
     * another thread; volatile makes the write visible there.
     */
    private volatile boolean checkPanOnRead;

    /**
     * Runs once per magnetic read, after the PAN is known. It continues to registCallback only
     * when the PAN is present and passes checkPlanCard; otherwise it stops without posting
     * anything.
     */
    private void continueMagneticAfterPan() {
        // 验证贴磁计划
        if (!TextUtils.isEmpty(AppPreferences.debitCardNoField2) && checkPlanCard(AppPreferences.debitCardNoField2)) {
            CommonUtils.reportTradeEvent(this, "success_rate", "read_suc", "磁条卡");

        } else {
            // 如果校验失败则夹带的错误信息不再提示
            return;
        }
        registCallback();
    }


    /**
     * Magnetic cards go to the credit, member or PIN step directly. Chip and contactless cards
     * start the device's PBOC process first and choose the next step inside its start callback.
     */
    @SuppressLint("SimpleDateFormat")
    private void registCallback() {

        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            // Business type 92 asks the server about the card; success arrives as message 3.
            if (currentBusinessType == 92) {
                checkCreditCard(AppPreferences.debitCardNoField2);
            } else {
                // When a member card is required, a match continues with message 3 and a mismatch
                // shows the member-card error.
                if (isNeedAuthVipCard()) {
                    if (checkVipCard(AppPreferences.debitCardNoField2)) {
                        HandlerUtils.sendMessage(handler, 3);
                    } else {
                        HandlerUtils.sendMessage(handler, -100, getString(R.string.wrong_vip_card));
                    }
                } else {
                    // TY opens the in-app PIN dialog through 156. Other device types stop the
                    // animation and go straight to the counter step.
                    if (AppPreferences.getCurrentDeviceType() == DeviceType.TY) {
                        HandlerUtils.sendMessage(handler, 156);
                    } else {
                        if (background != null) {
                            background.stop();
                        }
                        HandlerUtils.sendMessage(handler, 200);
                    }
                }
            }

        } else if ("IC_CARD".equals(AppPreferences.cardType) ||
                "NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
            // No card type is forbidden and online processing is forced. The amount is the same
            // stored amount passed to the card wait.
            StartPBOCParam emvParam = new StartPBOCParam();
            emvParam.setAuthorizedAmount(AppPreferences.amount);
            emvParam.setForbidContactCard(false);
            emvParam.setForbidContactlessCard(false);
            emvParam.setForbidMagicCard(false);
            emvParam.setForceOnline(true);
            // The other amount is sent as twelve zeros.
            emvParam.setOtherAmount("000000000000");
            //设置交易日期和时间
            Date d = new Date();
            // "yyMMddHHmmss" gives 12 characters: the first six form the date and the last six the
            // time.
            SimpleDateFormat sf = new SimpleDateFormat("yyMMddHHmmss");
            String datetime = sf.format(d);
            emvParam.setDate(datetime.substring(0, 6));
            emvParam.setTime(datetime.substring(6, 12));
            if (currentBusinessType == 41) {
                emvParam.setTransactionType((byte) 0x30);//标准查询余额的transactionType
            } else {
                emvParam.setTransactionType((byte) 0x00);//消费的transactionType
            }
            // Two listeners are involved. onEMVProcessSucc fills track 2 and the PAN, and
            // onPBOCStartSuccess reads that PAN for its checks and chooses the next message.
            AppPreferences.lfMposApi.TYMposStartPBOC(emvParam, new EMVProcessListener() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    startPBOCErrCount("开始PBOC错误" + errorCode + errorMessage + " ");
                    commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E42#") + errorCode + "#" + errorMessage);
                }

                @Override
                public void onEMVProcessSucc(MPosEMVProcessResult result) {
                    CommonUtils.reportTradeEvent(TYNewSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");

                    if (background != null) {
                        background.stop();
                    }
                    // Normalises track 2: it is uppercased, every "D" becomes "=", and the text is
                    // cut at the first "F". For example, "1234567890123456D2512101F" becomes
                    // "1234567890123456=2512101".
                    String track2data = result.getTrack2().toUpperCase().replace("D", "=");

                    if (track2data.indexOf("F") != -1) {
                        track2data = track2data.substring(0, track2data.indexOf("F"));
                    }
                    AppPreferences.currentTrack2 = track2data;
                    int separatorIndex = track2data.indexOf("=");
                    // In that example, validity is "2512", the four characters after "=", and the
                    // PAN is the part before "=".
                    AppPreferences.validity = track2data.substring(separatorIndex + 1, separatorIndex + 5);
                    // The card's PAN serial from the EMV result is kept in currentSignImage.
                    AppPreferences.currentSignImage = result.getPanSerial();
                    AppPreferences.debitCardNoField2 = track2data.substring(0, track2data.indexOf("="));
                    AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                }

            }, new PBOCStartListener() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Errors 8005 and 12803 close the screen without a dialog; other codes are
                    // recorded and shown.
                    if (errorCode == 8005 || errorCode == 12803) {
                        finish();
                    } else {
                        PBOCStartListenerErrCount("PBOC错误" + errorCode + errorMessage + " ");
                        commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E43#") + errorCode + errorMessage);
                    }
                }

                @Override
                public void onPBOCStartSuccess(StartPBOCResult startPBOCResult) {
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(TYNewSwipAndPIN.this, "time_read_card_count1", "TY633_swing_card_ic_time",
                            totalTime);
                    // The chip's IC data is kept as hex in field55, and the 9F10 tag is read from
                    // its TLV map.
                    AppPreferences.field55 = ISO8583Utile.bytesToHexString(startPBOCResult.getICCardData());
                    Map tlvMap = TlvTools.builderTlvMap(AppPreferences.field55);
                    TlvModel de = (TlvModel) tlvMap.get("9F10");
                    String ret = de.getValue();
                    // Only values longer than 20 characters are checked, using characters 18 and
                    // 19. The contains test matches "A1" or "07". With "07" and no inserted card,
                    // cloud_error2 is shown; an inserted card whose value matches neither shows
                    // cloud_error1.
                    if (ret.length() > 20) {
                        String returnCodeStr = ret.substring(18, 20);

                        // 贴卡
                        if (AppPreferences.isCardInserted
                                && !"A1|07".contains(returnCodeStr)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showNotify(TYNewSwipAndPIN.this.getBaseContext(),
                                            getString(R.string.cloud_error1));
                                    finish();
                                }
                            });
                            return;
                        } else if (!AppPreferences.isCardInserted
                                && "A1|07".contains(returnCodeStr)) {    // 挥卡
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showNotify(TYNewSwipAndPIN.this.getBaseContext(),
                                            getString(R.string.cloud_error2));
                                    finish();
                                }
                            });
                            return;
                        }
                    }
                    // 验证贴磁计划
                    if (!checkPlanCard(AppPreferences.debitCardNoField2)) {
                        // 如果校验失败则夹带的错误信息不再提示
                        return;
                    }
                    // For business type 92 on non-TY devices, the encrypted PIN comes from the
                    // PBOC result and is stored before the server card check.
                    if (currentBusinessType == 92) {
                        if (AppPreferences.getCurrentDeviceType() != DeviceType.TY) {
                            // 密文密码
                            AppPreferences.currentToken = ISO8583Utile.bytesToHexString(startPBOCResult.getPwdData());
                        }

                        checkCreditCard(AppPreferences.debitCardNoField2);
                    } else {//消费
                        if (isNeedAuthVipCard()) {//需要校验会员卡
                            if (checkVipCard(AppPreferences.debitCardNoField2)) {//校验成功
                                HandlerUtils.sendMessage(handler, 3);
                            } else {//校验失败
                                HandlerUtils.sendMessage(handler, -100, getString(R.string.wrong_vip_card));
                            }
                        } else {
                            // Type 93 asks whether card auth is needed; the answer comes back
                            // through getAuthSucc or getAuthFail.
                            if (currentBusinessType == 93) {
                                needSMtransCardAuth(AppPreferences.debitCardNoField2);
                            } else {

                                // Non-TY devices take the encrypted PIN from the PBOC result and
                                // move to the counter step. TY opens the in-app PIN dialog.
                                if (AppPreferences.getCurrentDeviceType() != DeviceType.TY) {
                                    HandlerUtils.sendMessage(handler, 100);
                                    // 密文密码
                                    AppPreferences.currentToken = ISO8583Utile.bytesToHexString(startPBOCResult.getPwdData());
                                    HandlerUtils.sendMessage(handler, 200);
                                } else {
                                    HandlerUtils.sendMessage(handler, 156);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Has the device encrypt the PIN. A non-null block becomes the hex token, track data is read
     * again and the counter step follows. A null block is reported as #E972 and shows the retry
     * dialog.
     */
    private void getPinblock(String pwd) {
        AppPreferences.lfMposApi.TYMposGetEncPinblock(pwd, new GetEncPinblockListener() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                getPinblockErrCount("获得pinblock错误" + errorCode + errorMessage + " ");
                HandlerUtils.sendMessage(handler, -100,
                        getString(R.string.swip_error_pinblock) + errorMessage);

            }

            @Override
            public void GetEncPinblockSucc(byte[] pinBlock) {
                if(pinBlock != null){
                    AppPreferences.currentToken = ISO8583Utile.bytesToHexString(pinBlock);
                    // getTrackData reads the PAN again for every card type. By this point
                    // checkPanOnRead has been cleared, so the magnetic checks do not run a second
                    // time.
                    getTrackData();
                    HandlerUtils.sendMessage(handler, 200);
                }else{
                    CommonUtils.reportTradeEventAlt(TYNewSwipAndPIN.this,AppPreferences.eventStatisticOtherId, AppPreferences.eventPinblockNullId,"PIN Block is null#E972");
                    HandlerUtils.sendMessage(handler, -100, "#E972");
                }
            }
        });
    }

    /**
     * Always reads the PAN first; only magnetic cards also read the encrypted track data. Both
     * success callbacks normalise track 2 the same way as the chip path. Errors are only recorded
     * and post no message.
     */
    private void getTrackData() {
        getPan();
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            AppPreferences.lfMposApi.TYMposGetTrackDataCipher(new GetTrackDataCipherListener() {

                @Override
                public void onGetTrackDataCipherSucc(String encTrackData, String track2Plain, String otherTrack,
                                                     String extraData) {
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(TYNewSwipAndPIN.this, "time_read_card_count1",
                            "TY633_swing_card_magnetic_time", totalTime);
                    String track2data = track2Plain.toUpperCase().replace("D", "=");
                    if (track2data.indexOf("F") != -1) {
                        track2data = track2data.substring(0, track2data.indexOf("F"));
                    }
                    AppPreferences.currentTrack2 = track2data;
                }

                @Override
                public void onGetMposTrackDataCipherSucc(String encTrackData, String track2Plain, String otherTrack,
                                                         String validity, String token) {

                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / 1000.0);
                    CommonUtils.reportTradeEvent(TYNewSwipAndPIN.this, "time_read_card_count1",
                            "TY633_swing_card_magnetic_time", totalTime);
                    String track2data = track2Plain.toUpperCase().replace("D", "=");
                    if (track2data.indexOf("F") != -1) {
                        track2data = track2data.substring(0, track2data.indexOf("F"));
                    }
                    // This variant also returns the expiry date and a token, which replace the
                    // values set earlier.
                    AppPreferences.validity = validity;
                    AppPreferences.currentTrack2 = track2data;
                    AppPreferences.currentToken = token;
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    getTrackDataCipherErrCount("磁条卡获得二磁道错误" + errorCode + errorMessage + " ");
                }
            });
        }
    }

    /**
     * Stores the plain PAN and its masked form. When checkPanOnRead is set, the flag is cleared
     * before the magnetic checks run, so they run once per read; errors are only recorded.
     */
    private void getPan() {

        AppPreferences.lfMposApi.TYMposGetPANPlain(new GetPANListener() {

            @Override
            public void onGetPANSucc(String datas) {
                if (background != null) {
                    background.stop();
                }
                AppPreferences.debitCardNoField2 = datas;
                AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);
                if (checkPanOnRead) {
                    checkPanOnRead = false;
                    continueMagneticAfterPan();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                getPanErrCount("磁条卡获得卡号错误" + errorCode + errorMessage + " ");
            }
        });
    }

}

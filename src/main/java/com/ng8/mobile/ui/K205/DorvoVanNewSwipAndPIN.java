/*
 * Runs one card payment on a K205 reader, from card detection to the result screen. A card wait on
 * a background executor leads to one of two paths. Magnetic cards get plain PAN and track 2 reads
 * plus PIN entry on the reader. Chip and contactless cards get a PBOC/EMV run that also yields
 * track 2, field 55 and the PIN block. The batch and trace numbers are then read from the reader,
 * the trace number is incremented and written back, and trade data is sent. Result callbacks post
 * codes to a main-thread Handler, which opens the sign, success or failure screen; card data, PIN
 * block and trace numbers pass between steps through static AppPreferences fields.
 */
package com.ng8.mobile.ui.K205;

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
import com.dorvovan.lflib.callback.CalcMacListener;
import com.dorvovan.lflib.callback.EMVProcessListener;
import com.dorvovan.lflib.callback.GetPANListener;
import com.dorvovan.lflib.callback.GetTrackDataPlainListener;
import com.dorvovan.lflib.callback.GetUserDataListener;
import com.dorvovan.lflib.callback.InputPinListener;
import com.dorvovan.lflib.callback.PBOCOnlineDataProcessListener;
import com.dorvovan.lflib.callback.PBOCStartListener;
import com.dorvovan.lflib.callback.SetUserDataListener;
import com.dorvovan.lflib.callback.WaitingCardListener;
import com.zallalin.entity.InputPinParameter;
import com.dorvovan.lflib.entity.MPosEMVProcessResult;
import com.dorvovan.lflib.entity.OnlineDataProcessResult;
import com.dorvovan.lflib.entity.PBOCOnlineData;
import com.dorvovan.lflib.entity.StartPBOCParam;
import com.dorvovan.lflib.entity.StartPBOCResult;
import com.dorvovan.lflib.entity.WaitCardType;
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
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.DialogLoading;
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

import rx.Subscription;
import rx.functions.Action0;

/**
 * K205刷卡交易页面
 */
public class DorvoVanNewSwipAndPIN extends BaseTrans implements View.OnClickListener, MacGenerator {
    /**
     * Passed as the tag argument of every notifyTradeResult call in this screen.
     */
    static String TAG = "swing_err_dorvovan";    // 错误信息
    private TextView pageTitle;
    private TextView mAmount;
    /**
     * Name of the detected WaitCardType, set only after the null and double-exemption checks pass;
     * it stays empty before that and is forwarded as the "ICFlag" extra to the sign screen.
     */
    private String mCardType = "";
    private AnimationDrawable background; // 刷卡动画
    /**
     * Settlement date and retrieval reference number from the server reply, stored by
     * transSuccess; beginSignProcess joins them into the "uniqueSrc" extra and also passes the
     * reference number on by itself.
     */
    private String dateSettlement;
    private String retrievalReferenceNumber;
    /**
     * Each failure path rebuilds uMengValue as prefix plus a description plus the previous value,
     * so the string collects every error met in this screen, newest first, before it is handed to
     * notifyTradeResult.
     */
    String prefix = "dorvovan";
    String uMengValue = AppPreferences.defaultUmengValue;
    private TransferInfo extra;
    private CreditInfoForUpLoad infoForUpload;
    private CommonHintDialog mRemindDialog;
    private DialogLoading loadingDialog;
    private CommonHintDialog authRemindDialog;
    /**
     * Sixty-second guard started when trade data is sent. It is cancelled on success, on failure
     * and in onDestroy; otherwise its onFinish opens the failure screen.
     */
    private OperatorTimeoutTimer operatorTimer;
    /**
     * startTime is taken when the card is detected, and totalTime holds the elapsed read time in
     * seconds with two decimals; onPause resets both.
     */
    private String totalTime;
    private long startTime;
    /**
     * 标识是否正在发送加载交易数据.
     */
    private boolean sending;

    /**
     * 计算得到的mac.
     */
    private String mac = null;

    /**
     * Filled from the reader's MAC callback thread and polled by generateMacWithPos, which copies
     * it into mac once it differs from the value returned last time.
     */
    private String oldMac = null;
    /**
     * IC卡芯片数据（Field 55）.
     */
    private String ICSystemRelated;
    /**
     * Field 55 rebuilt for the sign screen from the reader's answer to onlineDataProcess; when it
     * stays empty the sign screen gets AppPreferences.field55 instead.
     */
    private String field55ForSign;
    /**
     * Response code handed back to the reader through onlineDataProcess. It remains "99" until
     * transSuccess stores the server's code, so a failure before any reply reports "99" to the
     * reader.
     */
    private String responseCode = "99";
    /**
     * Only the latest card-support request is kept; checkCreditCard unsubscribes an earlier one
     * that is still running before it starts another.
     */
    private Subscription mSupportedCard;

    /**
     * 交易失败错误码
     */
    private String transErrCode;


    /**
     * Main-thread hub of the flow. Reader callbacks and network callbacks run on other threads and
     * post integer codes here, and every dialog, screen change and next reader step starts from
     * this switch. Negative codes lead to failure screens or dialogs, positive codes advance the
     * trade. onDestroy sets this field to null.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by transFail4NeedInit; it opens the failure screen with the generic
                // trans_error_tips text.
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

                // -301 and -300 both open the failure screen with the text in obj, or with an
                // empty reason that tradeFailedStatus then replaces. Only -300 also reports the
                // "load_trade_fail" status.
                case -301:
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case -300:
                    CommonUtils.reportStatus(DorvoVanNewSwipAndPIN.this, "load_trade_fail");

                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);

                    break;
                // Errors from the card-reading stage end here. The swipe animation stops and a
                // failure dialog shows the text in obj, or a default text when obj is null.
                case -100:
                    String str = msg.obj == null ? getString(R.string.swip_result_wrong) : (String) msg.obj;
                    if (background != null)
                        background.stop();
                    showFailedDialog(getString(R.string.swip_result_wrong), str);
                    break;
                // A magnetic card has passed the business checks, and its PIN is still to be
                // collected on the reader.
                case 3:

                    enterPIN();
                    break;
                // The exact error text "000129_1" is not treated as a failure; it switches to the
                // 4006 reminder dialog. Any other text is mapped through PayDisplayCatalog, and a
                // missing message uses the get_51_field_fail text. Either failure goes through
                // tradeFailedProcess, which also informs the reader for chip cards.
                case 96:
                    if (msg != null && msg.obj != null) {

                        String errMsg = msg.obj.toString();

                        if ("000129_1".equals(errMsg)) {
                            HandlerUtils.sendMessage(handler, 4006);
                        } else {
                            tradeFailedProcess(PayDisplayCatalog.getErrorMessage(errMsg));
                        }
                    } else {
                        tradeFailedProcess(getString(R.string.get_51_field_fail));
                    }
                    break;

                /**
                 * 请输入密码
                 */
                case 100:
                    CommonUtils.reportStatus(DorvoVanNewSwipAndPIN.this, "load_trade_input_password");

                    // Back cannot dismiss this dialog. Its cancel button calls onDialogCancel,
                    // which aborts the reader trade and returns to the previous screen.
                    mRemindDialog = new CommonHintDialog(DorvoVanNewSwipAndPIN.this, "NINE",
                            getResources().getString(R.string.enter_pin_tips), getResources().getString(R.string.remind_cancle),
                            "N",
                            () -> onDialogCancel());

                    mRemindDialog.setCancelable(false);
                    mRemindDialog.show();
                    break;

                // The PIN block is now in currentToken. The loading dialog is created only once,
                // so repeated 200 messages do not stack dialogs, and the batch and trace read that
                // follows starts the sending chain.
                case 200:

                    if (mRemindDialog != null) mRemindDialog.dismiss();
                    if (loadingDialog == null) {
                        loadingDialog = new DialogLoading(DorvoVanNewSwipAndPIN.this, "ONE");
                        loadingDialog.showDialog();
                    }
                    readBatchNoSysNo();

                    break;
                // 输入密码时点击取消
                case 235:

                    CommonUtils.showNotify("交易取消");

                    finish();

                    break;
                // Reached from transSuccess after the server accepts the trade; the trade counter
                // goes up before the result is handed on.
                case 300:
                    AppPreferences.setTradeCount(AppPreferences.getTradeCount() + 1);

                    tradeSuccessProcess();
                    CommonUtils.reportStatus(DorvoVanNewSwipAndPIN.this, "load_trade_suc");

                    break;

                // Every chip-card completion path that goes through the reader ends here, so
                // routing to the sign screen runs on the main thread with field55ForSign attached.
                case 400:
                    beginSignProcess(false);

                    break;

                case 900:   // 刷卡超时
                    if (background != null)
                        background.stop();
                    showFailedDialog(getResources().getString(R.string.swip_time_out), "");
                    break;

                // Sent only after the reader has confirmed the write of the new trace number.
                case 1000:
                    nextBusiness();
                    break;
                // An arg1 of 0xab means the card wait timed out, so the trade is cancelled with a
                // short notice. Any other 2312 shows a failure dialog that uses obj as detail when
                // present.
                case 2312:
                    if (msg.arg1 == 0xab) { // 等待刷卡超时
                        cancelOperate();
                        CommonUtils.showNotify(DorvoVanNewSwipAndPIN.this, getString(R.string.error_operator_timeout, getString(R.string.error_cancel_trade_tips)));
                    } else {
                        showFailedDialog(getString(R.string.swip_result_wrong), (null == msg.obj ? "刷卡器响应超时" : (String) msg.obj));
                    }
                    break;

                // Offers to open the security manager on its second tab for the masked card
                // number; cancel just closes this screen. The loading dialog is closed first so
                // the two dialogs do not overlap.
                case 4006:
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }

                    authRemindDialog = new CommonHintDialog(DorvoVanNewSwipAndPIN.this, "20", AppPreferences.debitCardNoForShow, new CommonHintDialog.ActionListener() {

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
            }

        }

        // Cancel action of the PIN reminder dialog shown for message 100.
        private void onDialogCancel() {
            cancelOperate();

        }
    };

    /**
     * Order matters here. The view must be bound and the business type read before the animation
     * picks its drawable and before the card wait starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pos_swipcard_layout);

        setupView();
        CommonUtils.reportStatus(DorvoVanNewSwipAndPIN.this, "load_trade_swip_card");

        // Cleared so that an expiry from an earlier card cannot reach this trade; only the chip
        // path sets it again.
        AppPreferences.validity = null;
        startSwipAnmi();
        startBusiness();
    }

    /**
     * Reads the upload info and the business type from the launching intent; a missing
     * "businessType" extra defaults to 21.
     */
    @SuppressLint("NewApi")
    private void setupView() {
        AppLog.logVerbose("current---" + AppPreferences.getCurrentDeviceType());
        pageTitle = findViewById(R.id.tv_header_title);
        pageTitle.setText(getString(R.string.plz_swipe));
        mAmount = (TextView) findViewById(R.id.tv_trade_amount);
        mAmount.setText(AppPreferences.amountForShow);
        findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);

        Intent intent = getIntent();
        infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        AppLog.logInfo("infoForUpload------" + infoForUpload);
        currentBusinessType = intent.getIntExtra("businessType", 21);

    }

    /**
     * Business type 93 gets its own animation. The AnimationDrawable is kept so later steps can
     * stop it when the card is read or the read fails.
     */
    private void startSwipAnmi() {
        ImageView iv = (ImageView) findViewById(R.id.iv_pos_swip_anim);
        if (currentBusinessType == 93) {
            iv.setBackgroundResource(R.drawable.sm_k205_animation_swipe);
        } else {
            iv.setBackgroundResource(R.drawable.k205_animation_swipe);
        }
        background = (AnimationDrawable) iv.getBackground();
        background.start();
    }

    /**
     * The card wait runs on the shared IO executor. An exception while starting it is reported and
     * turned into a 2312 failure dialog with code E38.
     */
    private void startBusiness() {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ldRequestCard();
                } catch (Exception e) {
                    uMengValue = prefix + "获得卡类型异常" + e.getMessage() + uMengValue;
                    CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.getCardTypeExcTag, AppPreferences.localizedErrMsg10, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E38, " + e.getMessage()));
                }
            }
        });

    }

    /**
     * 等待刷卡.
     */
    private void ldRequestCard() {
        // 读卡
        AppPreferences.readCardSwiper.waitingCard(WaitCardType.MAGNETIC_IC_RF_CARD,
                AppPreferences.amount,
                getString(R.string.consume), 60,
                new WaitingCardListener() {

                    // Called by the reader once a card is present.
                    @Override
                    public void onWaitingCardSucc(WaitCardType cardType) {

                        // Start point for the read-time statistics that are reported once PAN and
                        // track data or PBOC data arrive.
                        startTime = System.currentTimeMillis();

                        if (null == cardType || null == cardType.name()) {
                            HandlerUtils.sendMessage(handler, -100, getString(R.string.error_call_dev, ":E40"));

                            return;
                        }

                        AppPreferences.cardType = cardType.name();
                        // Business type 93 accepts only the card type named MAGNETIC_IC_RF_CARD.
                        // Any other type sets SMNeedFinishTrade, which makes cancelOperate stop
                        // the PBOC run, and asks the user to tap again.
                        if (currentBusinessType == 93 && !("MAGNETIC_IC_RF_CARD".equals(cardType.name()))) {
                            SMNeedFinishTrade = true;
                            HandlerUtils.sendMessage(handler, -100, "双免交易读卡方式为贴卡，请使用IC卡贴卡重刷");
                            return;
                        }
                        mCardType = cardType.name();
                        // Hands over to the reading step for this card type, still on the reader's
                        // callback thread.
                        getPanAndTrack2();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        uMengValue = prefix + "获取卡类型失败" + code + "原因:" + msg + " " + uMengValue;
                        CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.getCardTypeErrTag, AppPreferences.localizedErrMsg9, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, TAG, uMengValue);

                        // Code 180 shows the timeout dialog through message 900 and 178 shows the
                        // lower-transaction message. Every other code shows a device error with
                        // E39, the code and the reader text.
                        switch (code) {

                            // 等待刷卡超时
                            case 180:
                                HandlerUtils.sendMessage(handler, 900);
                                break;
                            case 178:
                                commonErrorProcess(code, getString(R.string.error_lower_trans));
                                break;
                            default:

                                commonErrorProcess(code, getString(R.string.error_call_dev, ":E39#") + code + "#" + msg);

                                break;

                        }
                    }
                });
    }

    /**
     * Runs after PIN entry. Reader user data slot 0 holds the batch number in its first six
     * characters and the trace number in the next six, so the string must be at least twelve
     * characters long.
     */
    private void readBatchNoSysNo() {

        AppPreferences.ioExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {

                    AppPreferences.readCardSwiper.getUserData(0, new GetUserDataListener() {

                        @Override
                        public void onGetUserDataSucc(String userData) {

                            // For example, "000001000123" gives batch "000001" and trace "000123".
                            AppPreferences.batchNo = userData.substring(0, 6);
                            AppPreferences.systemTrackingNumber = userData.substring(6, 12);
                            updateSysNoToPOS();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            uMengValue = prefix + "读取批次流水错误" + code + "原因:" + msg + " " + uMengValue;
                            CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, TAG, uMengValue);
                            HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E46#") + code + "#" + msg);

                        }
                    }, 6000);
                } catch (Exception e) {
                    uMengValue = prefix + "读取批次流水错误 " + uMengValue;
                    CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, TAG, uMengValue);

                    HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E64" + e.getMessage()));
                }
            }
        });
    }

    /**
     * Increments the trace number and stores it in reader slot 1 before sending, so this trade
     * uses the incremented number.
     */
    private void updateSysNoToPOS() {


        AppPreferences.ioExecutor.execute(() -> {
            try {
                // The trace is parsed as an integer, so a non-numeric value throws and leads to
                // the E65 dialog. For example, "000123" becomes 124, which then passes through
                // padToSixDigits.
                AppPreferences.systemTrackingNumber = CommonUtils.padToSixDigits(Integer.parseInt(AppPreferences.systemTrackingNumber) + 1);
                AppPreferences.readCardSwiper.setUserData(1, AppPreferences.systemTrackingNumber, new SetUserDataListener() {

                    @Override
                    public void onSetUserDataSucc() {

                        // Sending starts through message 1000 only after the reader confirms the
                        // write.
                        HandlerUtils.sendMessage(handler, 1000);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        uMengValue = prefix + "注入批次流水错误" + code + "原因:" + msg + " " + uMengValue;
                        CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, TAG, uMengValue);
                        HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E49#") + code + "#" + msg);
                    }
                }, 6000);
            } catch (Exception e) {
                uMengValue = prefix + "注入批次流水异常" + uMengValue;
                CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, TAG, uMengValue);

                HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E65" + e.getMessage()));
            }
        });

    }

    /**
     * Only business types 21, 92 and 93 go on to send trade data; for any other type nothing is
     * sent from here.
     */
    private void nextBusiness() {
        if (currentBusinessType == 21 || currentBusinessType == 92 || currentBusinessType == 93) {

            startTradeBusiness();
        }
    }

    /**
     * 加载交易数据
     */
    private void startTradeBusiness() {
        // The network is checked before the device. If either is missing, the failure screen opens
        // right away and the timer is never started.
        if (CommonUtils.isNetworkConnected(DorvoVanNewSwipAndPIN.this)) {
            if (CommonUtils.isDeviceConnected(DeviceType.K205)) {
                // Sixty seconds with a one-second tick; onTick does nothing and only onFinish
                // acts.
                operatorTimer = new OperatorTimeoutTimer(60000, 1000);
                operatorTimer.start();

                // Set before the send so the back key is ignored while the request is in flight;
                // tradeFailedStatus and tradeFailedProcess clear it.
                sending = true;

                {
                    AppPreferences.ioExecutor.execute(new Runnable() {

                        @Override
                        public void run() {
                            try {

                                // The send waits two seconds on the IO thread. Any exception from
                                // the sleep or from sendTradeData becomes a -300 failure with code
                                // E45.
                                Thread.sleep(2000);
                                sendTradeData(DorvoVanNewSwipAndPIN.this, true);
                            } catch (Exception e) {
                                HandlerUtils.sendMessage(handler, -300, ":E45");
                            }
                        }
                    });
                }

            } else {
                tradeFailedStatus(getString(R.string.device_out));
            }
        } else {
            tradeFailedStatus(getString(R.string.network_not_connected));
        }
    }

    /**
     * 交易成功处理
     */
    private void tradeSuccessProcess() {
        // Chip and contactless trades first pass the server's response code and IC data to the
        // reader, while magnetic trades go straight to signing.
        if ("IC_CARD".equals(AppPreferences.cardType) || "MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)) {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "芯片卡");
            new Thread() {
                public void run() {
                    try {
                        PBOCOnlineData onlineData = new PBOCOnlineData();
                        onlineData.setAuthRespCode(responseCode);
                        onlineData.setOnlineData(ICSystemRelated);
                        onlineProcessSucc(onlineData);
                    } catch (Exception e) {
                        // If handing the data to the reader throws, contactless trades sign with
                        // needAdvice true, which leaves field 55 out. Contact chip trades go
                        // through message 400 as usual.
                        if ("MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)) {
                            beginSignProcess(true);
                        } else {
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    }
                }
            }.start();
        } else {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "磁条卡");
            beginSignProcess(false);
        }
    }

    /**
     * 开始进入签名流程
     */
    private void beginSignProcess(boolean needAdvice) {
        // Opens the next screen and closes this one. The new intent copies the launching intent,
        // so its extras travel on with those added here. Business type 93 goes to the success
        // screen with the double-exemption rate, and all other types go to DorvoVanSign.
        AppLog.logInfo("BBPOS-TRANS_SUCC-------");
        AppPreferences.updateOrders = true;
        Intent intent = new Intent(getIntent());
        if (currentBusinessType == 93) {
            intent.setClass(this, UITradeSuccess.class);
            intent.putExtra("from", "pos");
            intent.putExtra("cardRate_SM", mCardRateSM);
        } else {
            intent.setClass(this, DorvoVanSign.class);
            if ("IC_CARD".equals(AppPreferences.cardType) || "MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)) {
                // When needAdvice is true, no field 55 extra is attached.
                if (!needAdvice) {
                    if (TextUtils.isEmpty(field55ForSign)) {
                        intent.putExtra("field55ForSign", AppPreferences.field55);
                    } else {
                        intent.putExtra("field55ForSign", field55ForSign);
                    }
                }
            }
            intent.putExtra("isFromVip", isFromVip);
            intent.putExtra("uniqueSrc", dateSettlement +
                    retrievalReferenceNumber);
            intent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
            intent.putExtra("ICFlag", mCardType);
        }
        intent.putExtra("businessType", currentBusinessType);
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        if (operatorTimer != null) {
            operatorTimer.cancel();
        }
        startActivity(intent);
        finish();

    }

    /**
     * Passes the server data to the reader. Message 400 follows whether the reader answers with
     * data, with null data or with an error; only a non-null answer sets field55ForSign.
     */
    private void onlineProcessSucc(PBOCOnlineData _data) {
        AppPreferences.readCardSwiper.onlineDataProcess(_data, new PBOCOnlineDataProcessListener() {
            @Override
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
                byte[] mICData = result.getICCardData();
                if (mICData == null) {
                    HandlerUtils.sendMessage(handler, 400);
                } else {
                    field55ForSign = Field55Utils.makeSignIC55(ISO8583Utile.bytesToHexString(mICData));
                    HandlerUtils.sendMessage(handler, 400);
                }

            }

            @Override
            public void onError(int i, String msg) {
                HandlerUtils.sendMessage(handler, 400);

            }
        });
    }

    /**
     * Chip trades tell the reader the server's response code on a new thread and ignore its
     * answer. The failure screen opens at once without waiting for that answer, and a throw from
     * the call posts -301.
     */
    private void tradeFailedProcess(String reason) {
        if ("IC_CARD".equals(AppPreferences.cardType) || "MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)) {
            new Thread() {
                public void run() {
                    try {
                        PBOCOnlineData onlineData = new PBOCOnlineData();
                        AppLog.logVerbose("-=-=-=-=-=-=error:" + responseCode);
                        onlineData.setAuthRespCode(responseCode);
                        AppPreferences.readCardSwiper.onlineDataProcess(onlineData, new PBOCOnlineDataProcessListener() {
                            @Override
                            public void onError(int i, String s) {
                            }

                            @Override
                            public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineDataProcessResult) {
                            }
                        });
                    } catch (Exception e) {
                        AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                        HandlerUtils.sendMessage(handler, -301, getString(R.string.transaction_error));
                    }
                }
            }.start();
        }
        sending = false;
        tradeFailedStatus(reason);

    }

    /**
     * An empty reason is replaced by "交易失败 ：" plus transErrCode, or by a server-error text when no
     * code was stored.
     */
    private void tradeFailedStatus(String reason) {
        if (TextUtils.isEmpty(reason)) {
            if (TextUtils.isEmpty(transErrCode))
                reason = "交易失败 ：server err";
            else
                reason = "交易失败 ：" + transErrCode;
        }
        sending = false;

        AppPreferences.updateOrders = true;

        Intent intent = new Intent();


        // The member trade-auth start type goes to UIMemberTradeFailed without a reason. VIP
        // trades go to the credit-life result screen with traderesult false. All others go to
        // UITradeFailed with the reason, the error code and the business type.
        if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
            intent.setClass(DorvoVanNewSwipAndPIN.this, UIMemberTradeFailed.class);
        } else {
            if (isFromVip) {
                intent.setClass(DorvoVanNewSwipAndPIN.this, UICreditLifeTradeResult.class);
                intent.putExtra("traderesult", false);
                intent.putExtra("reason", reason);
            } else {
                intent.setClass(DorvoVanNewSwipAndPIN.this, UITradeFailed.class);
                intent.putExtra("reason", reason);
                intent.putExtra("tradeerrorcode", tradeerrorcode);
                intent.putExtra("businessType", currentBusinessType);
            }
        }
        if (operatorTimer != null) {
            operatorTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        startActivity(intent);
        finish();
    }

    /**
     * Magnetic cards are fully read here. Chip and contactless cards go straight to
     * registCallback, where PBOC reads them.
     */
    private void getPanAndTrack2() {

        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {

            // A magnetic read while isCardInserted is set is refused with cloud_error1, and the
            // screen closes.
            if (AppPreferences.isCardInserted) {

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                        finish();
                    }
                });

                return;
            } else {
                // getTrackData fills cardNo and track2 through the reader's callbacks, which run
                // before it returns. If either is still empty when checked, the flow stops here.
                AppPreferences.debitCardNoField2 = null;
                AppPreferences.currentTrack2 = null;
                getTrackData();
                if (TextUtils.isEmpty(AppPreferences.debitCardNoField2) || TextUtils.isEmpty(AppPreferences.currentTrack2)) {
                    return;
                }
                // A card rejected by checkPlanCard ends the flow here and never reaches
                // registCallback.
                if (checkPlanCard(AppPreferences.debitCardNoField2)) {
                    CommonUtils.reportTradeEvent(this, "success_rate", "read_suc", "磁条卡");
                } else {
                    //当前卡类型不支持此旅行计划  直接返回
                    return;
                }
            }

        }

        registCallback();
    }

    /**
     * Starts the business step for the card type. Magnetic cards already have PAN and track 2, so
     * they only need the credit-card or VIP checks and PIN entry. Chip and contactless cards start
     * PBOC, which reads the card, collects the PIN on the reader and returns field 55 in its
     * callbacks.
     */
    @SuppressLint("SimpleDateFormat")
    private void registCallback() {

        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {

            // Business type 92 first asks the server whether the card is supported; the PIN is
            // requested only after that answer.
            if (currentBusinessType == 92) {
                checkCreditCard(AppPreferences.debitCardNoField2);
            } else {
                if (isNeedAuthVipCard()) {
                    if (checkVipCard(AppPreferences.cardNo)) {
                        HandlerUtils.sendMessage(handler, 3);
                    } else {
                        HandlerUtils.sendMessage(handler, -100, getString(R.string.wrong_vip_card));
                    }
                } else {
                    if (background != null)
                        background.stop();

                    enterPIN();
                }
            }
        } else if ("IC_CARD".equals(AppPreferences.cardType) || "MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)) {
            // 启动IC卡流程
            StartPBOCParam _param = new StartPBOCParam();
            _param.setAuthorizedAmount(AppPreferences.amount);
            // For the MAGNETIC_IC_RF_CARD type, contact reading is switched off, so only the
            // contactless interface is used.
            if ("MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)) {
                _param.setForbidContactCard(true);

            } else {
                _param.setForbidContactCard(false);
            }
            _param.setForbidContactlessCard(false);
            _param.setForbidMagicCard(false);
            // Online processing is always forced, and the other-amount value is twelve zeros.
            _param.setForceOnline(true);
            _param.setOtherAmount("000000000000");
            // One formatted timestamp is split, giving the date as yyMMdd and the time as HHmmss.
            String dateTime = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
            _param.setDate(dateTime.substring(0, 6));
            _param.setTime(dateTime.substring(6, 12));
            // Business types 31 and 41 set transaction types 0x20 and 0x30; every other type uses
            // 0x00.
            if (currentBusinessType == 31) {
                _param.setTransactionType((byte) 0x20);
            } else if (currentBusinessType == 41) {
                _param.setTransactionType((byte) 0x30);
            } else {
                _param.setTransactionType((byte) 0x00);    //商品、服务
            }
            //通知用户请输入密码
            if (currentBusinessType != 93) {
                // Business type 93 gets no PIN prompt here; the auth check decides later how it
                // continues.
                HandlerUtils.sendMessage(handler, 100);
            }
            // startPBOC takes two listeners. onEMVProcessSucc fills track 2, expiry and card
            // number. onPBOCStartSuccess takes field 55 and the PIN block and then runs the
            // business checks on the debitCardNoField2 value that onEMVProcessSucc sets.
            AppPreferences.readCardSwiper.startPBOC(_param, new EMVProcessListener() {
                @Override
                public void onEMVProcessSucc(MPosEMVProcessResult result) {
                    // 获得二磁道
                    CommonUtils.reportTradeEvent(DorvoVanNewSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                    if (background != null)
                        background.stop();

                    // For example, "6212345678D2512101F" becomes "6212345678=2512101": D turns
                    // into the separator, and everything from the first F on is dropped.
                    String track2 = result.getTrack2().toUpperCase().replace("D", "=");
                    if (track2.indexOf("F") != -1) {
                        track2 = track2.substring(0, track2.indexOf("F"));
                    }
                    AppPreferences.currentTrack2 = track2;
                    int idx = track2.indexOf("=");

                    // The four characters after the separator are kept as validity ("2512" above),
                    // and the digits before it become the card number ("6212345678"). Track 2 must
                    // contain the separator for these substrings to work.
                    AppPreferences.validity = track2.substring(idx + 1, idx + 5);
                    AppPreferences.currentSignImage = result.getPanSerial();
                    AppPreferences.debitCardNoField2 = track2.substring(0, track2.indexOf("="));
                    AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);

                }

                @Override
                public void onError(int code, String msg) {
                    uMengValue = prefix + "开始PBOC错误" + code + msg + " " + uMengValue;
                    CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.startPbocErrTag, AppPreferences.localizedErrMsg14, AppPreferences.payCardStep3Tag, AppPreferences.machinesIc, TAG, uMengValue);

                    commonErrorProcess(code, getString(R.string.error_call_dev, ":E42#") + code + "#" + msg);
                }
            }, new PBOCStartListener() {
                @Override
                public void onPBOCStartSuccess(StartPBOCResult result) {

                    // Read time from card detection to the PBOC start, in seconds with two
                    // decimals.
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / (double) 1000);
                    CommonUtils.reportTradeEvent(DorvoVanNewSwipAndPIN.this, "time_read_card_count1", "K205_swing_card_ic_time", totalTime);

                    AppPreferences.field55 = ISO8583Utile.bytesToHexString(result.getiCCardData());
                    AppLog.logInfo("ceshi1111:            field55:" + AppPreferences.field55);
                    // Tag 9F10 is the EMV issuer application data. Only when its value is longer
                    // than 20 characters are characters 18 and 19 compared with "A1" and "07".
                    TlvModel de = TlvTools.builderTlvMap(AppPreferences.field55).get("9F10");
                    String value = de.getValue();
                    if (value.length() > 20) {
                        String t = value.substring(18, 20);
                        if (AppPreferences.isCardInserted) {
                            // With isCardInserted set, the card must carry one of those two values
                            // or cloud_error1 closes the screen. Without the flag, a card carrying
                            // either value is refused with cloud_error2.
                            if (!"A1|07".contains(t)) {
                                DorvoVanNewSwipAndPIN.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                                        finish();
                                    }
                                });
                                return;
                            }
                        } else {
                            if ("A1|07".contains(t)) {
                                DorvoVanNewSwipAndPIN.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        CommonUtils.showNotify(getBaseContext(), getString(R.string.cloud_error2));
                                        finish();
                                    }
                                });
                                return;
                            }
                        }
                    }

                    // An eight-character all-F PIN value from the reader is widened to sixteen F
                    // characters; any other value is stored as returned.
                    if ("FFFFFFFF".equals(result.getPwdData()))
                        AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                    else {
                        AppPreferences.currentToken = result.getPwdData();
                    }
                    // After the plan-card check, type 92 checks card support, VIP trades check the
                    // VIP card and type 93 asks the server whether extra card auth is needed. All
                    // others go straight to message 200, since the PIN was already taken during
                    // PBOC.
                    if (checkPlanCard(AppPreferences.debitCardNoField2)) {
                        if (currentBusinessType == 92) {
                            checkCreditCard(AppPreferences.debitCardNoField2);
                        } else {
                            if (isNeedAuthVipCard()) {
                                if (checkVipCard(AppPreferences.cardNo)) {
                                    HandlerUtils.sendMessage(handler, 3);
                                } else {
                                    HandlerUtils.sendMessage(handler, -100, getString(R.string.wrong_vip_card));
                                }
                            } else {
                                if (currentBusinessType == 93) {
                                    needSMtransCardAuth(AppPreferences.debitCardNoField2);
                                } else {
                                    HandlerUtils.sendMessage(handler, 200);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Codes 8005 and 12803 close the screen without an error report; all other
                    // codes are reported and shown with E43.
                    if (code == 8005 || code == 12803) {

                        finish();

                    } else {
                        uMengValue = prefix + "PBOC错误" + code + msg + " " + uMengValue;
                        CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.pbocListenerErrTag, AppPreferences.localizedErrMsg15, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, TAG, uMengValue);

                        commonErrorProcess(code, getString(R.string.error_call_dev, ":E43#") + code);
                    }
                }
            });

        }

    }

    /**
     * Shows the PIN prompt, then asks the reader for the PIN on the IO executor. A non-null PIN
     * block moves on with message 200. A null block or a reader error opens the failure dialog,
     * except code 171, which cancels the trade through message 235.
     */
    private void enterPIN() {
        HandlerUtils.sendMessage(handler, 100);
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputPinParameter _InputPinParameter = new InputPinParameter();
                _InputPinParameter.setAmount(AppPreferences.amount);
                _InputPinParameter.setCardNO(AppPreferences.debitCardNoField2);
                // The amount and the card number from debitCardNoField2 go into the PIN request,
                // and the reader is given a timeout of 60.
                _InputPinParameter.setTimeout((long) 60);


                AppPreferences.readCardSwiper.inputPin(_InputPinParameter, new InputPinListener() {

                    @Override
                    public void onInputPinSucc(byte[] pin) {
                        if (pin != null) {
                            // The eight-F value is widened the same way as in the PBOC path.
                            if ("FFFFFFFF".equals(ISO8583Utile.bytesToHexString(pin)))
                                AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
                            else {
                                AppPreferences.currentToken = ISO8583Utile.bytesToHexString(pin);
                            }

                            HandlerUtils.sendMessage(handler, 200);

                        } else {
                            CommonUtils.reportTradeEventAlt(DorvoVanNewSwipAndPIN.this, AppPreferences.eventStatisticOtherId, AppPreferences.eventPinblockNullId, "PIN Block is null#E972");

                            HandlerUtils.sendMessage(handler, -100, "PIN Block is null#E972");
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        uMengValue = prefix + "获得pinblock错误" + code + msg + " " + uMengValue;
                        CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.getPinblockErrTag, AppPreferences.localizedErrMsg27, AppPreferences.payCardStep3Tag, AppPreferences.machinesK205, TAG, uMengValue);
                        //返回值：171 取消pin输入
                        if (171 == code) {
                            HandlerUtils.sendMessage(handler, 235, 171);

                        } else {
                            commonErrorProcess(code, getString(R.string.error_call_dev, ":E423#") + "  错误码：" + code + "  原因  :  " + msg);
                        }
                    }
                });

            }
        });

    }

    /**
     * Reads the PAN first and then, for magnetic cards, the plain track data; only track 2 is
     * kept.
     */
    private void getTrackData() {
        getPan();
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            AppPreferences.readCardSwiper.getTrackDataPlain(new GetTrackDataPlainListener() {
                @Override
                public void GetTrackDataPlainListener(String track1, String track2, String track3) {
                    totalTime = CommonUtils.twoDecimalFormat.format((System.currentTimeMillis() - startTime) / (double) 1000);
                    CommonUtils.reportTradeEvent(DorvoVanNewSwipAndPIN.this, "time_read_card_count1", "K205_swing_card_magnetic_time", totalTime);


                    // Normalised the same way as in the chip path: D becomes "=", and the text
                    // from the first F on is cut off.
                    track2 = track2.toUpperCase().replace("D", "=");
                    if (track2.indexOf("F") != -1) {
                        track2 = track2.substring(0, track2.indexOf("F"));
                    }

                    AppPreferences.currentTrack2 = track2;
                }

                @Override
                public void onError(int code, String msg) {
                    commonErrorProcess(code, getString(R.string.error_call_dev, ":E425#") + "  错误码：" + code + "  原因  :  " + msg);
                    uMengValue = prefix + "磁条卡获得二磁道错误" + code + msg + " " + uMengValue;
                    CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.getTwoTrackErrTag, AppPreferences.localizedErrMsg29, AppPreferences.payCardStep4Tag, AppPreferences.machinesK205, TAG, uMengValue);
                }

            });
        }
    }

    /**
     * Once the number is known, the animation stops and both the full and the short masked card
     * number are stored.
     */
    private void getPan() {
        AppPreferences.readCardSwiper.getPANPlain(new GetPANListener() {
            @Override
            public void onGetPANSucc(String pan) {


                if (background != null)
                    background.stop();
                AppPreferences.debitCardNoField2 = pan;
                AppPreferences.debitCardNoForShow = CommonUtils.maskCardNumberShort(AppPreferences.debitCardNoField2);


            }

            @Override
            public void onError(int code, String msg) {
                commonErrorProcess(code, getString(R.string.error_call_dev, ":E424#") + "  错误码：" + code + "  原因  :  " + msg);
                uMengValue = prefix + "磁条卡获得卡号错误" + code + msg + " " + uMengValue;
                CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.getMagneticCardNoErrTag, AppPreferences.localizedErrMsg16, AppPreferences.payCardStep4Tag, AppPreferences.machinesK205, TAG, uMengValue);
            }
        });
    }

    /**
     * Aborts the reader trade on the IO executor and returns to the screen that matches the
     * business type. This screen is always finished at the end.
     */
    @Override
    public void cancelOperate() {
        AppPreferences.ioExecutor.execute(new Runnable() {

            @Override
            public void run() {
                CommonUtils.cancelDeviceTrade(DeviceType.K205);
            }
        });

        // For type 21 the order of checks matters: isPinEntered wins over the member trade-auth
        // start type, which wins over VIP.
        if (currentBusinessType == 21) {
            if (AppPreferences.isPinEntered) {
                startActivity(new Intent(this, UITravelPlanConsume.class));

            } else if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
                startActivity(new Intent(this, UIMemberConsume.class));
            } else if (isFromVip) {
                startActivity(new Intent(this, UICreditLifeConsume.class));
            } else {
                startActivity(new Intent(this, UIConsume.class));
            }
        } else if (currentBusinessType == 92) {
            startActivity(new Intent(this, UICreditCardAuth.class));
        } else if (currentBusinessType == 93 && SMNeedAuth) {
            AppPreferences.ioExecutor.execute(() -> CommonUtils.stopDevicePboc(DeviceType.K205));
            Intent mIntent = new Intent(this, UIDoubleExemptionAuthActivity.class);
            mIntent.putExtra("cardbean", sMAuthResult);
            startActivity(mIntent);
        } else if (currentBusinessType == 93 && SMNeedFinishTrade) {
            AppPreferences.ioExecutor.execute(() -> CommonUtils.stopDevicePboc(DeviceType.K205));
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_header_left_btn) {
            cancelOperate();
        }
    }

    /**
     * Volume keys are swallowed. Back is ignored while sending and otherwise cancels like the
     * header button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            return true;
        }
        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            if (sending) {
                return true;
            }
            cancelOperate();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The handler is cleared first, so later reader callbacks have nothing to post to; then the
     * timer and the reader trade are cancelled.
     */
    @Override
    protected void onDestroy() {
        handler = null;
        if (operatorTimer != null) {
            operatorTimer.cancel();
        }
        AppPreferences.readCardSwiper.cancleTrade();
        super.onDestroy();
    }

    /**
     * 错误信息通用处理
     *
     * @param code
     * @param msg
     */
    private void commonErrorProcess(int code, String msg) {
        // Every reader-stage error shows through the -100 failure dialog, with the code passed
        // along with the message.
        HandlerUtils.sendMessage(handler, -100, code, msg);
    }

    /**
     * 信用卡验证
     *
     * @param creditCardNo
     */
    private void checkCreditCard(String creditCardNo) {
        if (mSupportedCard != null && !mSupportedCard.isUnsubscribed()) {
            mSupportedCard.unsubscribe();
        }
        // Server card-support check for business type 92, run from both the magnetic and the chip
        // paths.
        mSupportedCard = MobileApiService.getInstance().isSupportedCard(creditCardNo, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity response) {
                handleCheckResult(response);
            }

            /**
             * 处理验证信用卡结果逻辑
             * @param jsonEntity
             */
            public void handleCheckResult(JSONEntity jsonEntity) {
                // Code "0000" accepts the card. Magnetic cards still need the PIN (message 3),
                // while chip cards already gave it during PBOC (message 200). Any other code shows
                // the server message in a failure dialog.
                if ("0000".equals(jsonEntity.getCode())) {
                    if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
                        HandlerUtils.sendMessage(handler, 3);
                    } else {
                        HandlerUtils.sendMessage(handler, 200);
                    }
                } else {
                    showFailedDialog(getString(R.string.swip_result_wrong), jsonEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                showFailedDialog(getString(R.string.swip_result_wrong), "校验信用卡失败");
            }
        });
    }

    /**
     * Resets the read-time markers whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        startTime = 0;
        totalTime = "";
    }

    /**
     * Created and started in startTradeBusiness, which runs from the handler on the main thread.
     */
    class OperatorTimeoutTimer extends CountDownTimer {

        public OperatorTimeoutTimer(long millisInFuture, long countDownInterval) {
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
     * Blocks the calling thread for up to about 20 seconds, so it must not run on the main thread.
     * Sixteen hex zeros, that is eight zero bytes, are appended to the data before it goes to the
     * reader. The reader's reply is decoded as ASCII into oldMac.
     */
    @Override
    public String generateMacWithPos(final String macData) {

        AppPreferences.ioExecutor.execute(new Runnable() {

            @Override
            public void run() {
                AppPreferences.readCardSwiper.calculateMac(CommonUtils.hexStringToBytes(macData + "0000000000000000"),
                        new CalcMacListener() {
                            @Override
                            public void onCalcMacSucc(byte[] mac) {
                                try {
                                    oldMac = new String(mac, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                uMengValue = prefix + "计算mac失败" + code + msg + "  " + uMengValue;
                                CommonUtils.notifyTradeResult(DorvoVanNewSwipAndPIN.this, AppPreferences.getMacErrTag, AppPreferences.localizedErrMsg28, AppPreferences.payCardStep4Tag, AppPreferences.machinesK205, TAG, uMengValue);
                            }
                        });
            }
        });

        // Polls every 200 ms for up to 101 rounds. A value counts only when it differs from the
        // MAC returned last time. If none arrives, or the reader reports an error, the previous
        // mac is returned, which is null on the first call.
        int i = 0;
        while (i <= 100) { // 轮询等待mac计算结果
            try {
                Thread.sleep(200);
                if (oldMac != null && !oldMac.equals(mac)) {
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
     * Stores the server reply fields used by the success and sign steps, then continues on the
     * main thread through message 300.
     */
    @Override
    public void transSuccess(String resCode, String icSystemRelated, String s_dateSettlement, String s_retrievalReferenceNumber) {
        this.responseCode = resCode;
        this.ICSystemRelated = icSystemRelated;
        this.dateSettlement = s_dateSettlement;
        this.retrievalReferenceNumber = s_retrievalReferenceNumber;

        HandlerUtils.sendMessage(handler, 300);
    }

    /**
     * Sent on to the handler as -800, which opens the failure screen.
     */
    @Override
    public void transFail4NeedInit() {
        HandlerUtils.sendMessage(handler, -800);
    }

    /**
     * The server message goes to the failure screen through -300.
     */
    @Override
    public void transFail4Msg(String message) {
        HandlerUtils.sendMessage(handler, -300, message);
    }

    @Override
    public void transFail96(Message message) {
        // The message from the base class is passed on unchanged. Its "what" value is expected to
        // be 96. After onDestroy the handler is null and the message is dropped.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(message);
        }
    }

    /**
     * The stored code becomes the fallback reason in tradeFailedStatus when the message is empty.
     */
    @Override
    public void transFail4TransErrCode(String errCode, String message) {
        transErrCode = errCode;
        HandlerUtils.sendMessage(handler, -300, message);
    }

    /**
     * A rejected plan card shows the message in the failure dialog through -100.
     */
    @Override
    public void checkPlanCardFalse(String message) {
        HandlerUtils.sendMessage(handler, -100, message);
    }

    /**
     * Sends again on an IO thread with false as the second argument, whereas the first send in
     * startTradeBusiness passes true.
     */
    @Override
    public void transNeedSendAgain() {
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                sendTradeData(DorvoVanNewSwipAndPIN.this, false);
            }
        });
    }

    /**
     * After the super call, a "Y" in needSMtransCardAuth sends the user to the auth screen through
     * cancelOperate. Otherwise the trade goes on without a PIN: the PIN block is set to sixteen F
     * characters, and message 200 dismisses the prompt that message 100 just showed.
     */
    @Override
    public void getAuthSucc(JSONEntity<SMAuthResult> response) {
        super.getAuthSucc(response);
        if ("Y".equals(sMAuthResult.needSMtransCardAuth)) {
            SMNeedAuth = true;
            cancelOperate();
        } else {
            HandlerUtils.sendMessage(handler, 100);
            AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
            HandlerUtils.sendMessage(handler, 200);
        }
    }

    /**
     * Any failure of the auth-status request ends in the -100 dialog asking for another tap.
     */
    @Override
    public void getAuthFail(String msg) {
        super.getAuthFail(msg);
        HandlerUtils.sendMessage(handler, -100, "请求认证状态失败，请使用IC卡贴卡重刷");
    }
}

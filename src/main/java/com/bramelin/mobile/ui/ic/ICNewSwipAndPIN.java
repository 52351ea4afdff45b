/*
 * Runs one card transaction on a connected card reader, from waiting for a card to the signing,
 * success or failure screen. Reader calls run on AppContext.mPool and answer through listener
 * callbacks, and those callbacks post codes to the handler so dialogs and navigation run on the
 * main thread. The card type picks the path: a magnetic card reads a plain PAN and track 2, while
 * a chip or NFC card starts PBOC and collects field 55. PIN entry then leads to reading and
 * bumping the batch and trace numbers on the reader, and for trades to sendTradeData, whose
 * InteractWithPos callbacks and a 60-second countdown decide the outcome. Most card data is kept
 * in static AppContext fields that later steps and the next screens read.
 */
package com.bramelin.mobile.ui.ic;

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

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.itron.android.lib.Logger;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.dornenex.pos.CardType;
import com.dornenex.pos.MPosEMVProcessResult;
import com.dornenex.pos.OnlineDataProcessResult;
import com.dornenex.pos.PBOCOnlineData;
import com.dornenex.pos.StartPBOCParam;
import com.dornenex.pos.StartPBOCResult;
import com.dornenex.pos.WaitCardType;
import com.dornenex.pos.listener.CalcMacListener;
import com.dornenex.pos.listener.EMVProcessListener;
import com.dornenex.pos.listener.GetEncPinblockListener;
import com.dornenex.pos.listener.GetPANListener;
import com.dornenex.pos.listener.GetTrackDataPlainListener;
import com.dornenex.pos.listener.GetUserDataListener;
import com.dornenex.pos.listener.PBOCOnlineDataProcessListener;
import com.dornenex.pos.listener.PBOCStartListener;
import com.dornenex.pos.listener.PBOCStopListener;
import com.dornenex.pos.listener.SetUserDataListener;
import com.dornenex.pos.listener.WaitingCardListener;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.base.BaseTrans;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.mobile.emv.Field55Utils;
import com.bramelin.mobile.ui.UIMoneyBean;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.UITradeFailed;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.consume_plan.UITravelPlanConsume;
import com.bramelin.mobile.ui.doubleexemption.UIDoubleExemptionAuthActivity;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.bramelin.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.bramelin.mobile.ui.tradesuccess.UITradeSuccess;
import com.bramelin.mobile.utils.DataPointUtil;
import com.bramelin.mobile.utils.Dict;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.GridPasswordView;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.tendcloud.tenddata.TCAgent;

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvModel;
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

public class ICNewSwipAndPIN extends BaseTrans implements View.OnClickListener, InteractWithPos {

    /**
     * Starts at "99" and is replaced by transSuccess. For an inserted chip card,
     * tradeSuccessProcess gives it to the reader together with ICSystemRelated as the online
     * response data.
     */
    private String responseCode = "99";
    private TextView pageTitle;
    private GridPasswordView mPasswordView;
    /**
     * dateSettlement and retrievalReferenceNumber come from transSuccess, and beginSignProcess
     * joins them into uniqueSrc for the signing screen. mPassWord holds whatever is currently
     * typed in the PIN grid.
     */
    private String mPassWord, dateSettlement, retrievalReferenceNumber, msg;
    /**
     * Swipe animation started in onCreate. Every path that gets a card, an error or a PIN prompt
     * stops it, behind a null check.
     */
    private AnimationDrawable background;
    private TextView mAmount;
    private Dialog pwdEnterDialog;
    /**
     * Reader's name for the detected card type, forwarded to the signing screen as ICFlag.
     */
    private String mCardType = "";
    /**
     * Pending card-check request. checkCreditCard unsubscribes an unfinished one before it starts
     * the next, so only the latest answer can post to the handler.
     */
    private Subscription mSupportedCard;
    /**
     * Set when the reader reports a card and used for the read-time statistics. onPause resets it
     * to 0.
     */
    private long startTime;
    private String totalTime;

    /**
     * Countdown created in startTradeBusiness just before sending. It is cancelled on success, on
     * failure and in onDestroy, so only a send that stalls for the full 60 seconds reaches its
     * onFinish.
     */
    private MyCountDown mc;
    /**
     * TCvalue is the hex chip data returned by online processing, and field55ForSign is built from
     * it for the signing screen. Both stay null unless the reader returned that data.
     */
    private String TCvalue;
    private String field55ForSign;
    private String code;
    private String resultCode;
    private DialogLoading loadingDialog;
    /**
     * True from the start of sending until a failure path clears it. While it is true the back key
     * is swallowed, so a trade in flight cannot be left.
     */
    private boolean sending;
    private CreditInfoForUpLoad infoForUpload;
    private UIMoneyBean extra;
    private RigntsHintDialog authRemindDialog;
    private boolean isSending = false;

    /**
     * Cleared when the user backs out, so that a later timeout from the i21b card wait (code 1)
     * does not open a timeout dialog over the screen being left.
     */
    private boolean showTimeOutDia = true;

    /**
     * The reader callback writes oldMac on a pool thread, and generateMacWithPos polls it until it
     * differs from mac, then copies it into mac and returns it.
     */
    private String mac = null;
    private String oldMac = null;
    /**
     * Error code from transFail4TransErrCode. tradeFailedStatus puts it into the failure text when
     * no description is given.
     */
    private String transErrCode;
    private static String TAG = "trading_err_ic";
    private String prefix = "ic";
    /**
     * Starts from AppContext.uMengValue. Each error path puts a step description in front of it,
     * so the value grows with every error logged on this screen.
     */
    private String uMengValue = AppContext.uMengValue;
    private RigntsHintDialog mRemindDialog;
    /**
     * Chip response data from transSuccess, passed back to the reader together with responseCode.
     */
    private String ICSystemRelated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before setupView looks up views, and setupView
        // must read businessType before startSwipAnmi picks an animation by it. Clearing
        // AppContext.validity keeps a previous card's expiry from being reused before this card's
        // track 2 is parsed, and the card wait starts last.
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the user waits for the reader and the server.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pos_swipcard_layout);
        Tools.figureCount(this, "load_trade_swip_card");
        setupView();
        AppContext.validity = null;
        startSwipAnmi();
        startBusiness();
    }

    @SuppressLint("NewApi")
    private void setupView() {
        // Reads the intent extras. When none is given, businessType falls back to purchase, which
        // sends a trade after the PIN.
        Logger.getInstance(ICNewSwipAndPIN.class).setDebug(true);
        pageTitle = (TextView) findViewById(R.id.tv_header_title);
        pageTitle.setText(getString(R.string.plz_swipe));
        mAmount = (TextView) findViewById(R.id.tv_trade_amount);
        mAmount.setText(AppContext.amountForShow);
        findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        Intent intent = getIntent();
        // May be null. nextBusiness only forwards it to the CCPB screen when it is present.
        infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        A.i("infoForUpload------" + infoForUpload);
        currentBusinessType = intent.getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
    }

    private void startSwipAnmi() {
        // The animation depends on the reader type, and for the other reader also on whether the
        // business is SM. Each choice must be an AnimationDrawable for the cast below to hold.
        ImageView swipImg = (ImageView) findViewById(R.id.iv_pos_swip_anim);
        if (AppContext.getCurrDevizeType() == DeviceType.IC) {
            swipImg.setBackgroundResource(R.drawable.i21b_animation_swipe);
        } else {
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
                swipImg.setBackgroundResource(R.drawable.sm_white_animation_swipe);
            } else {
                swipImg.setBackgroundResource(R.drawable.white_animation_swipe);
            }
        }

        background = (AnimationDrawable) swipImg.getBackground();
        background.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by transFail4NeedInit and shown with the general trade error text.
                case -800: {
                    tradeFailedStatus(getString(R.string.trans_error_tips));
                    break;
                }
                // -700 and -600 show the trade error screen with the two different MAC error
                // texts.
                case -700: {
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                }
                case -600: {
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                }
                // Network-timeout failure, the same text that MyCountDown shows when it expires.
                case -500: {
                    tradeFailedStatus(getString(R.string.error_operator_timeout,
                            getString(R.string.error_net)));
                    break;
                }
                case -100: {
                    // Posted by commonErrorProcess with the reader code in arg1 and its text in
                    // obj, and by direct posts that carry only text, so arg1 is 0 and a dialog is
                    // shown.
                    if (background != null) {
                        background.stop();
                    }
                    // Posts without text fall back to the generic card-read error, so the dialog
                    // always has detail text.
                    String errMsg = (msg.obj == null) ? getResources().getString(R.string.swip_result_wrong)
                            : (String)msg.obj;
                    // 用户操作取消或者用户回退
                    if (msg.arg1 == 36369 || msg.arg1 == 36370 || msg.arg1  == 21 || msg.arg1 == 36352) {
                        cancelOperate();
                    } else {
                        showFailedDialog(getResources().getString(R.string.swip_result_wrong), errMsg);
                    }

                    break;
                }
                case -300: {
                    // Send failure from transFail4Msg, transFail4TransErrCode or an exception
                    // while sending. An empty text makes tradeFailedStatus build its message from
                    // transErrCode.
                    Tools.figureCount(ICNewSwipAndPIN.this, "load_trade_fail");
                    tradeFailedProcess(msg.obj == null ? "" : (String) msg.obj + "");
                    break;
                }
                case -301: {
                    // Same failure screen as -300, but without the failure count.
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj + "");
                    break;
                }
                case 234: { // 获得PIN加密因子结果
                    // Posted by the PIN dialog's confirm button with the typed digits, which are
                    // either empty or six long because of the enable rule in enterPIN.
                    final String pwd = (String) msg.obj;
                    if (TextUtils.isEmpty(pwd)) {
                        // An empty PIN is sent as a block of all F, which marks the trade as sent
                        // without a PIN. The batch and trace numbers are still read before sending.
                        AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
                        readBatchNoSysNo();
                        return;
                    }
                    // A typed PIN is handed to the reader, which answers with code 200 once the
                    // encrypted block is stored.
                    getPinblock(pwd);
                    break;
                }
                case 3: {
                    // Posted by checkCreditCard after the server accepts the card on the RZ path.
                    // The i21b reader takes the PIN in the app's dialog, and the other reader
                    // takes it on the device itself.
                    if (AppContext.getCurrDevizeType() == DeviceType.IC) {
                        enterPIN();
                    /* 处理系统弹出虚拟键盘的情况*/
                        addSubscription(Observable.timer(200, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(oo -> mPasswordView.forceInputViewGetFocus()));
                    } else {
                        if (background != null) {
                            background.stop();
                        }
                        acM7EnterPIN();
                    }
                    break;
                }
                case 400: {
                    // Posted whenever chip online processing ends, whether it succeeded, failed or
                    // threw, so a trade the server approved still reaches signing.
                    beginSignProcess();
                    break;
                }
                case 156: {
                    // Starts PIN entry in the app dialog on the i21b reader, for magnetic cards
                    // and after PBOC has started on chip cards.
                    enterPIN();
                    A.i("弹出了密码框");
                    /* 处理系统弹出虚拟键盘的情况*/
                    addSubscription(Observable.timer(200, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(oo -> mPasswordView.forceInputViewGetFocus()));
                    break;
                }
                case 100: {
                    // Posted by acM7EnterPIN while the PIN is typed on the reader. The hint can't
                    // be dismissed by tapping outside, and its cancel button runs cancelOperate.
                    Tools.figureCount(ICNewSwipAndPIN.this, "load_trade_input_password");
                    mRemindDialog = new RigntsHintDialog(ICNewSwipAndPIN.this, "NINE",
                            getResources().getString(R.string.enter_pin_tips),
                            getResources().getString(R.string.remind_cancle),
                            "N",
                            new RigntsHintDialog.CancelCallback() {
                                @Override
                                public void handleCancel() {
                                    cancelOperate();
                                }
                            }
                    );
                    mRemindDialog.setCancelable(false);
                    mRemindDialog.show();
                    break;
                }
                case 200: {
                    // The PIN block is stored, either from the reader, from the dialog or as the
                    // all-F block from getAuthSucc. The hint is closed, and the loading dialog is
                    // only shown on the i21b reader before the batch and trace numbers are read.
                    if (mRemindDialog != null) {
                        mRemindDialog.dismiss();
                    }
                    if (loadingDialog == null) {
                        loadingDialog = new DialogLoading(ICNewSwipAndPIN.this, "ONE");
                    }
                    if (AppContext.getCurrDevizeType() == DeviceType.IC) {
                        loadingDialog.showDialog();
                    }
                    readBatchNoSysNo();
                    break;
                }
                case 300: {
                    // The unsigned count is raised before the success path, so it counts the trade
                    // even if online processing or signing fails later.
                    AppContext.setUnSignCount(AppContext.getUnSignCount() + 1);
                    tradeSuccessProcess();
                    Tools.figureCount(ICNewSwipAndPIN.this, "load_trade_suc");
                    break;
                }
                case 235: {
                    // Closes the screen without a result screen. It is posted by the PIN dialog's
                    // close area and by reader error 14.
                    finish();
                    break;
                }
                case 900: {
                    // Reader timeout, from the i21b card wait (unless the user backed out) or from
                    // commonErrorProcess code 1.
                    if (background != null) {
                        background.stop();
                    }
                    showFailedDialog(getResources().getString(R.string.swip_time_out), "");
                    break;
                }
                case 1000: {
                    // Posted only after the incremented trace number has been written back to the
                    // reader.
                    nextBusiness();
                    break;
                }

                case 96: {
                    // The message comes from the sending code through transFail96, with the error
                    // code in obj. "000129_1" opens the authorization alert. Any other code is
                    // turned into text by Dict.get96Error, and a missing code gives the field 51
                    // failure text.
                    if (msg == null || msg.obj == null) {
                        tradeFailedProcess(getString(R.string.get_51_field_fail));
                        return;
                    }
                    String errorCode = msg.obj.toString();
                    if ("000129_1".equals(errorCode)) {
                        HandlerUtils.sendMessage(handler, AppConfig.TRADE_AUTH_ALERT);
                    } else {
                        tradeFailedProcess(Dict.get96Error(errorCode));
                    }
                    break;
                }
                case 2312:
                    // Reader or setup failure before sending, such as reading or writing the batch
                    // and trace numbers. With no text it shows a reader timeout message.
                    showFailedDialog(getResources().getString(R.string.swip_result_wrong),
                            msg.obj == null ? "刷卡器响应超时" : (String) msg.obj);
                    break;
                case AppConfig.TRADE_AUTH_ALERT: {
                    // Shows the masked card number. Confirm opens the security manager on tab 1,
                    // and either button closes this screen.
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    authRemindDialog = new RigntsHintDialog(ICNewSwipAndPIN.this, "20",
                            AppContext.debitCardNoForShow, new RigntsHintDialog.CommonCallback() {

                        @Override
                        public void handleConfirm() {
                            Intent intent = new Intent(getBaseContext(), UISecurityManagerActivity.class);
                            intent.putExtra("tab", 1);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void handleCancel() {
                            finish();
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
    };

    private void startBusiness() {
        // The card wait runs on the pool so that the reader call never blocks the main thread.
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ldRequestCard();
                } catch (Exception e) {
                    // Any exception while starting the wait is recorded with the reader serial and
                    // customer number, counted, and then shown as a 2312 dialog with code E38.
                    final Map<String, String> customEventMap = new HashMap<String, String>();
                    customEventMap.put("sn", AppContext.getSn());
                    customEventMap.put("customerno", AppContext.getCustomerNo());
                    TCAgent.onEvent(ICNewSwipAndPIN.this, "追踪E38问题", "问题原因", customEventMap);
                    uMengValue = prefix + "获得卡类型异常" + uMengValue;
                    DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                    Tools.dataCount(ICNewSwipAndPIN.this, "error_e38",
                            "new_swip_and_pin_ic", "商编:" + AppContext.getCustomerNo() + "版本号:1.4.5"
                                    + "SN:" + AppContext.getSn() + "==curr====" + AppContext.getCurrDevizeType()
                                    + "==usertype====" + AppContext.getUserDevizeType());
                    HandlerUtils.sendMessage(ICNewSwipAndPIN.this.handler, 2312, getString(R.string.error_call_dev, ":E38"));
                }
            }
        });
    }

    private void ldRequestCard() {
        // Both reader families wait for a magnetic, chip or contactless card with the amount and a
        // 60 passed as the wait limit. The i21b reader uses waitingCard and any other reader uses
        // acM7WaitingCard, and each success callback stores the card type and goes on to
        // getPanAndTrack2.
        WaitCardType cardType = WaitCardType.MAGNETIC_IC_CARD;
        String consume = getString(R.string.consume);
        if (AppContext.getCurrDevizeType() == DeviceType.IC) {
            //I21b
            AppContext.AcApi.waitingCard(cardType, AppContext.amount, consume, 60, new WaitingCardListener() {
                @Override
                public void onWaitingCardSucc(CardType cardType) {
                    startTime = System.currentTimeMillis();

                    // A card type with no name counts as a reader failure. The text-only -100 post
                    // has arg1 0, so it shows a dialog instead of cancelling.
                    if (cardType == null || cardType.name() == null) {
                        HandlerUtils.sendMessage(handler, -100, getString(R.string.error_call_dev, ":E40"));
                    } else {
                        AppContext.cardType = cardType.name();
                        mCardType = cardType.name();
                        A.i("onWaitingCardSucc,cardType:" + cardType.name());
                        getPanAndTrack2();
                    }
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "获取卡类型失败" + errCode + "原因:" + errDesc + " " + uMengValue;
                    DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                    // For i21b codes, 1 shows the timeout dialog unless the user already backed
                    // out, -11 gets its own text, and every other code goes through
                    // commonErrorProcess.
                    switch (errCode) {
                        case 1:
                            if (showTimeOutDia) {
                                HandlerUtils.sendMessage(handler, 900);
                            }
                            break;
                        case -11:
                            commonErrorProcess(errCode, getString(R.string.error_lower_trans));
                            break;
                        default:
                            commonErrorProcess(errCode, "错误码：" + errCode + "  原因  :  " + errDesc);
                            break;
                    }
                }
            });
        } else {
            //M7
            AppContext.AcApi.acM7WaitingCard(cardType, AppContext.amount, consume, 60, new WaitingCardListener() {
                @Override
                public void onWaitingCardSucc(CardType cardType) {
                    startTime = System.currentTimeMillis();
                    if (cardType == null || cardType.name() == null) {
                        HandlerUtils.sendMessage(handler, -100, getString(R.string.error_call_dev, ":E40"));
                    } else {
                        AppContext.cardType = cardType.name();
                        // An SM trade on this reader only accepts an NFC tap. For any other card,
                        // SMNeedFinishTrade is set so that a later cancelOperate stops PBOC, and
                        // the failure dialog asks for a tapped card.
                        if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM && !"NFC".equals(cardType.name())) {
                            SMNeedFinishTrade = true;
                            HandlerUtils.sendMessage(handler, -100, "双免交易读卡方式为贴卡，请使用IC卡贴卡重刷");
                        } else {
                            mCardType = cardType.name();
                            getPanAndTrack2();
                        }
                        if (background != null) {
                            background.stop();
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "获取卡类型失败" + errCode + "原因:" + errDesc + " " + uMengValue;
                    DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                    switch (errCode) {
                        // Code 14 closes the screen, the same as closing the PIN dialog.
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

    private void readBatchNoSysNo() {
        // Reads user data slot 0 on a pool thread. The first 6 characters are the batch number and
        // the next 6 are the trace number, so "000003000127" gives batch "000003" and trace
        // "000127".
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    AppContext.AcApi.getUserData(0, new GetUserDataListener() {

                        @Override
                        public void onGetUserDataSucc(String content) {
                            // The content needs at least 12 characters for these two substrings.
                            AppContext.batchNo = content.substring(0, 6);
                            AppContext.systemTrackingNumber = content.substring(6, 12);
                            // A value that is not decimal falls back to "000001", so that the
                            // trace increment in updateSysNoToPOS always has a number to parse.
                            if (!ISO8583Utile.isValidDecString(AppContext.batchNo)) {
                                AppContext.batchNo = "000001";
                            }
                            if (!ISO8583Utile.isValidDecString(AppContext.systemTrackingNumber)) {
                                AppContext.systemTrackingNumber = "000001";
                            }
                            updateSysNoToPOS();
                        }

                        @Override
                        public void onError(int errCode, String errDesc) {
                            uMengValue = prefix + "读取批次流水错误" + errCode + "原因:" + errDesc + " " + uMengValue;
                            DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                                    AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                            HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E46#")
                                    + "  错误码：" + errCode + "  原因  :  " + errDesc);
                        }
                    }, 6000);
                } catch (Exception e) {
                    uMengValue = prefix + "读取批次流水异常 " + uMengValue;
                    DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                    HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E64"));
                }
            }
        });
    }

    private void updateSysNoToPOS() {
        // Adds one to the trace number and writes it to user data slot 1, for example "000127"
        // becomes 128 before formatting. AppContext keeps the new value, so the trade is sent with
        // it.
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int sysNo = Integer.parseInt(AppContext.systemTrackingNumber) + 1;
                    AppContext.systemTrackingNumber = Tools.formatSystemTrackingNo(sysNo);
                    long startTime = System.currentTimeMillis();
                    AppContext.AcApi.setUserData(1, AppContext.systemTrackingNumber, new SetUserDataListener() {

                        @Override
                        public void onError(int errCode, String errDesc) {
                            A.i("流水号自增1个单位,失败errCode:" + errCode + ",errDesc:" + errDesc);
                            uMengValue = prefix + "注入批次流水错误" + errCode + "原因:" + errDesc + " " + uMengValue;
                            DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                                    AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                            HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E49#")
                                    + "  错误码：" + errCode + "  原因  :  " + errDesc);
                        }

                        @Override
                        public void onSetUserDataSucc() {
                            A.i("流水号自增1个单位");
                            // Only a successful write posts 1000, so sending never starts with a
                            // trace number the reader has not stored.
                            HandlerUtils.sendMessage(handler, 1000);
                        }
                    }, 6000);
                } catch (Exception e) {
                    uMengValue = prefix + "注入批次流水错误" + uMengValue;
                    DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                    Tools.dataCount(ICNewSwipAndPIN.this, AppContext.event_inject_batch_serial_no_err_id, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E65"));
                }
            }
        });
    }

    private void nextBusiness() {
        // Purchase, RZ and SM send a trade from this screen. Balance and CCPB go to their own
        // screens and leave this one open, and any other business type does nothing here.
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE || currentBusinessType == AppConfig.BUSINESS_TYPE_RZ || currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
            startTradeBusiness();
        } else {
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) { // 余额查询
                Intent intent = new Intent(ICNewSwipAndPIN.this, ICBalanceQuery.class);
                startActivity(intent);
            } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
                Intent intent = new Intent(ICNewSwipAndPIN.this, ICCCPBTrading.class);
                if (infoForUpload != null) {
                    intent.putExtra("infoForUpload", infoForUpload);
                }
                startActivity(intent);
            }
        }
    }

    // ----------消费交易---------------

    private void startTradeBusiness() {
        // Sending needs both network access and a live reader link. Otherwise the failure screen
        // opens at once without sending anything.
        A.e("startBusiness------------");
        if (Tools.isNetAvail(this)) {
            if (Tools.checkBtLink(DeviceType.IC)) {
                // The 60000 ms countdown with 1000 ms ticks turns a send that never reports back
                // into a timeout failure. The outcome arrives through the InteractWithPos
                // callbacks.
                mc = new MyCountDown(60000, 1000);
                mc.start();
                sending = true;
                AppContext.mPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The true flag is passed for the first send. transNeedSendAgain sends
                            // again with false.
                            sendTradeData(ICNewSwipAndPIN.this, true);
                        } catch (Exception e) {
                            A.e("startBusiness异常" + e);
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


    private void beginSignProcess() {
        // Copying the incoming intent keeps its extras for the next screen. An SM trade goes
        // straight to the success screen with its card rate, and every other trade goes to the
        // signing screen.
        AppContext.updateOrders = true;
        final Intent intent = new Intent(getIntent());
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
            intent.setClass(ICNewSwipAndPIN.this, UITradeSuccess.class);
            intent.putExtra("cardRate_SM", mCardRateSM);
        } else {
            intent.setClass(ICNewSwipAndPIN.this, ICSign.class);
            // Only inserted chip cards pass field55ForSign. NFC and magnetic trades go without it.
            if ("IC_CARD".equals(AppContext.cardType)) {
                intent.putExtra("field55ForSign", field55ForSign);
            }
            intent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
            intent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
            intent.putExtra("ICFlag", mCardType);
        }
        intent.putExtra("businessType", currentBusinessType);
        // The countdown is stopped before leaving, so it cannot report a timeout failure after the
        // trade succeeded.
        if (mc != null) {
            mc.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        startActivity(intent);
        ICNewSwipAndPIN.this.finish();
    }

    private void tradeSuccessProcess() {
        // An inserted chip card must finish online processing with the server's response on the
        // reader before signing. NFC and magnetic cards go to signing straight away.
        if ("IC_CARD".equals(AppContext.cardType)) {//是IC插卡交易
            Tools.dataCount(this, "success_rate", "trade_suc", "芯片卡");
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        PBOCOnlineData onlineData = new PBOCOnlineData(
                                responseCode, ICSystemRelated);
                        onlineProcessSucc(onlineData);
                    } catch (Exception e) {
                        // Even when building or sending the online data throws, the flow still
                        // goes on to signing.
                        HandlerUtils.sendMessage(handler, 400);
                    }
                }
            });
        } else {
            Tools.dataCount(this, "success_rate", "trade_suc", "磁条卡");
            beginSignProcess();
        }
    }

    private void tradeFailedProcess(String des) {
        sending = false;
        tradeFailedStatus(des);
    }

    private void onlineProcessSucc(PBOCOnlineData onlineData) {
        // Every outcome ends in code 400. Only when the reader returns chip data are TCvalue and
        // field55ForSign set and PBOC stopped, and both results of that stop still post 400.
        AppContext.AcApi.onlineDataProcess(onlineData, new PBOCOnlineDataProcessListener() {
            @Override
            public void onError(int errCode, String errDesc) {
                HandlerUtils.sendMessage(handler, 400);
            }

            @Override
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult apduResult) {
                byte[] iCCardData = apduResult.getiCCardData();
                if (iCCardData == null) {
                    HandlerUtils.sendMessage(handler, 400);
                } else {
                    TCvalue = ISO8583Utile.bytesToHexString(iCCardData);
                    A.i("onPBOCOnlineDataProcess,TCvalue：" + TCvalue);
                    field55ForSign = Field55Utils.makeSignIC55(TCvalue);
                    AppContext.AcApi.pbocStop(new PBOCStopListener() {
                        @Override
                        public void onError(int errCode, String errDesc) {
                            A.i("交易失败2：" + errCode + errDesc);
                            HandlerUtils.sendMessage(handler, 400);
                        }

                        @Override
                        public void onPBOCStopSuccess() {
                            A.i("emv end..");
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    });
                }
            }
        });
    }

    private void tradeFailedStatus(String des) {
        // An empty description is built from transErrCode. For example, code "51" gives "交易失败
        // ：51", and with no code the text ends in "server err".
        if (TextUtils.isEmpty(des)) {
            if (TextUtils.isEmpty(transErrCode)) {
                des = "交易失败 ：server err";
            } else {
                des = "交易失败 ：" + transErrCode;
            }
        }
        AppContext.updateOrders = true;
        sending = false;
        Intent intent = new Intent(ICNewSwipAndPIN.this, UITradeFailed.class);
        intent.putExtra("reason", des);
        intent.putExtra("tradeerrorcode", tradeerrorcode);
        intent.putExtra("businessType", currentBusinessType);
        if (mc != null) {
            mc.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        startActivity(intent);
        ICNewSwipAndPIN.this.finish();
    }

    private void getPanAndTrack2() {
        // A magnetic card needs its plain PAN and track 2 read first. getPan clears the card
        // number when reading it fails, so the flow stops here when the number is empty or
        // checkPlanCard rejects it.
        if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
            getPan();
            //点卡卡号判断
            if (TextUtils.isEmpty(AppContext.debitCardNoField2) || !checkPlanCard(AppContext.debitCardNoField2)) {
                return;
            }
        }
        // Chip and NFC cards skip the check here, because their card number only becomes known
        // once PBOC has started.
        registCallback();
    }

    @SuppressLint("SimpleDateFormat")
    private void registCallback() {
        if ("MAGNETIC_CARD".equals(AppContext.cardType)) {//磁条卡
            // For a magnetic card on the RZ path, the server checks the card first, and the PIN is
            // only asked for after code 3.
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) { //赊销业务
                checkCreditCard(AppContext.debitCardNoField2);
            } else {
                if (AppContext.getCurrDevizeType() == DeviceType.IC) {
                    HandlerUtils.sendMessage(handler, 156);
                } else {
                    // On the other reader, a magnetic card is refused when quick pay is selected,
                    // and the screen closes.
                    if (AppContext.isQuickPay) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Tools.showNotify(getBaseContext(), "云闪付只支持使用手机交易");
                                ICNewSwipAndPIN.this.finish();
                            }
                        });
                    } else {
                        acM7EnterPIN();
                    }
                }
            }
        } else if ("IC_CARD".equals(AppContext.cardType) || "NFC".equals(AppContext.cardType)) {//IC卡或者手机
            // PBOC is forced online with a zero other-amount. The yyMMddHHmmss stamp is split into
            // its first six characters for the date and its last six for the time.
            StartPBOCParam param = new StartPBOCParam();
            param.setAuthorizedAmount(AppContext.amount);
            param.setForbidContactCard(false);// 不禁止接触IC卡
            param.setForbidContactlessCard(false);// 不禁止非接IC卡
            param.setForbidMagicCard(false);// 不禁止Magic卡
            param.setForceOnline(true);//强制联机

            param.setOtherAmount("000000000000");
            //时间处理
            SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String currentStr = formatter.format(curDate);

            //日期
            String date = currentStr.substring(0, 6);
            param.setDate(date);
            //时间
            String time = currentStr.substring(6, 12);
            param.setTime(time);
            // The transaction type byte is 32 for a purchase void, 48 for a balance query and 0
            // for every other business type.
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
                //退货
                param.setTransactionType((byte) 32);
            } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
                //余额查询
                param.setTransactionType((byte) 48);
            } else {
                //消费交易
                param.setTransactionType((byte) 0);
            }

            if (AppContext.getCurrDevizeType() == DeviceType.IC) {
                //i21b
                AppContext.AcApi.startPboc(param, new EMVProcessListener() {

                    @Override
                    public void onEMVProcessSucc(MPosEMVProcessResult arg0) {
                        //IC读卡成功
                        Tools.dataCount(ICNewSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                        String trackdata = "";
                        // Track 2 is uppercased and cut at the first F, and every D becomes "=".
                        // For example, "4000123412341234D2512101F" becomes
                        // "4000123412341234=2512101", so the PAN is "4000123412341234" and the
                        // validity is the four characters after "=", "2512".
                        String track2 = arg0.gettTrack2().toUpperCase();
                        int lengf = track2.indexOf("F");
                        if (lengf != -1) {
                            trackdata = track2.substring(0, lengf);
                        } else {
                            trackdata = track2;
                        }

                        trackdata = trackdata.replace("D", "=");
                        AppContext.track2Data = trackdata;
                        int valuelength = trackdata.indexOf("=");
                        AppContext.validity = trackdata.substring(valuelength + 1, valuelength + 5);
                        A.i("validity:" + AppContext.validity);
                        AppContext.panSerial = arg0.getPanSerial();
                        A.i("panSerial:" + AppContext.panSerial);
                        AppContext.debitCardNoField2 = trackdata.substring(0, trackdata.indexOf("="));
                        AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "开始PBOC错误" + errCode + errDesc + " " + uMengValue;
                        DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                                AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                        //IC启动失败
                        commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E422#")
                                + "  错误码：" + errCode
                                + "  原因  :  " + errDesc);
                    }
                }, new PBOCStartListener() {

                    @Override
                    public void onPBOCStartSuccess(StartPBOCResult arg0) {
                        //pboc启动结果
                        long timeout = System.currentTimeMillis();
                        // Seconds from card detection to PBOC start, as a decimal formatted by
                        // Tools.df.
                        totalTime = Tools.df.format((timeout - startTime) / 1000.00);
                        Tools.dataCount(ICNewSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_ic_time", totalTime);
                        AppContext.field55 = ISO8583Utile.bytesToHexString(arg0.getiCCardData());
                        A.e("field55: " + AppContext.field55);
                        // The flow only continues when checkPlanCard accepts the card. RZ checks
                        // the card with the server, and every other business type opens the PIN
                        // dialog.
                        if (checkPlanCard(AppContext.debitCardNoField2)) {
                            //如果是赊销操作
                            if (ICNewSwipAndPIN.this.currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                                checkCreditCard(AppContext.debitCardNoField2);
                            } else {
                                //进入PIN页面
                                HandlerUtils.sendMessage(handler, 156);
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "PBOC错误" + errCode + errDesc + " " + uMengValue;
                        DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                                AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                        //IC启动失败
                        commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E43#") + errCode + "--" + errDesc);
                    }

                });

            } else {
                //m7
                AppContext.AcApi.acM7StartPBOC(param, new EMVProcessListener() {

                    @Override
                    public void onEMVProcessSucc(MPosEMVProcessResult arg0) {
                        //IC读卡成功
                        Tools.dataCount(ICNewSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                        String trackdata = "";
                        String track2 = arg0.gettTrack2().toUpperCase();
                        int lengf = track2.indexOf("F");
                        if (lengf != -1) {
                            trackdata = track2.substring(0, lengf);
                        } else {
                            trackdata = track2;
                        }

                        trackdata = trackdata.replace("D", "=");
                        AppContext.track2Data = trackdata;
                        int valuelength = trackdata.indexOf("=");
                        AppContext.validity = trackdata.substring(valuelength + 1, valuelength + 5);
                        A.i("validity:" + AppContext.validity);
                        AppContext.panSerial = arg0.getPanSerial();
                        A.i("panSerial:" + AppContext.panSerial);
                        AppContext.debitCardNoField2 = trackdata.substring(0, trackdata.indexOf("="));
                        AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "开始PBOC错误" + errCode + errDesc + " " + uMengValue;
                        DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                                AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                        //IC启动失败
                        commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E422#")
                                + "  错误码：" + errCode
                                + "  原因  :  " + errDesc);
                    }

                }, new PBOCStartListener() {

                    @Override
                    public void onPBOCStartSuccess(StartPBOCResult arg0) {
                        long timeout = System.currentTimeMillis();
                        // Same read-time statistic as on the i21b path.
                        totalTime = Tools.df.format((timeout - startTime) / 1000.00);
                        Tools.dataCount(ICNewSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_ic_time", totalTime);
                        //获取的field55处理
                        AppContext.field55 = ISO8583Utile.bytesToHexString(arg0.getiCCardData());
                        // Field 55 is parsed as TLV, and tag 9F10 is read. When its value is
                        // longer than 20 characters, characters 18 and 19 are checked against
                        // "A1|07". For example, "A1" or "07" is only allowed with quick pay on,
                        // and any other pair only with quick pay off.
                        Map<String, TlvModel> dataTlvMap = TlvTools.builderTlvMap(AppContext.field55);
                        TlvModel tlvModel = dataTlvMap.get("9F10");
                        String termCap = tlvModel.getValue();
                        if (termCap.length() > 20) {
                            String secont = termCap.substring(18, 20);
                            /* 云闪付支持的内容必须为A1|07，否则不支持 */
                            if (AppContext.isQuickPay && (!"A1|07".contains(secont))) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Tools.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                                        ICNewSwipAndPIN.this.finish();
                                    }
                                });
                                return;
                            } else if ((!AppContext.isQuickPay) && "A1|07".contains(secont)) {
                                /* 云闪付终端支持是否支持线下免密免签的设置，但是这个交易卡不支持的情况 */
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Tools.showNotify(getBaseContext(), getString(R.string.cloud_error2));
                                        ICNewSwipAndPIN.this.finish();
                                    }
                                });
                                return;
                            }
                        }
                        // Past the quick pay check, RZ checks the card with the server and SM asks
                        // the server whether card authentication is needed. Every other business
                        // type asks for the PIN on the reader.
                        if (checkPlanCard(AppContext.debitCardNoField2)) {
                            if (ICNewSwipAndPIN.this.currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                                checkCreditCard(AppContext.debitCardNoField2);
                            } else {
                                //双免交易
                                if (ICNewSwipAndPIN.this.currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
                                    //调用服务端判断是否要双免交易验证卡，如果不用则继续PIN流程
                                    needSMtransCardAuth(AppContext.debitCardNoField2);
                                } else {
                                    acM7EnterPIN();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "PBOC错误" + errCode + errDesc + " " + uMengValue;
                        DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                                AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                        //IC启动失败
                        commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E43#") + errCode + "--" + errDesc);
                    }

                });
            }

        }
    }

    private void acM7EnterPIN() {
        // Shows the non-cancellable hint first, then asks the reader on a pool thread for a PIN
        // block typed on the device. The empty string is passed because no PIN is typed in the
        // app.
        HandlerUtils.sendMessage(handler, 100);
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                AppContext.AcApi.acM7GetEncPinblock("", new GetEncPinblockListener() {

                    @Override
                    public void GetEncPinbockSucc(byte[] pinByte) {
                        // The block is stored as hex, and code 200 moves on to reading the batch
                        // and trace numbers.
                        AppContext.pinBlock = ISO8583Utile.bytesToHexString(pinByte);
                        HandlerUtils.sendMessage(handler, 200);
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "获得pinblock错误" + errCode + errDesc + " " + uMengValue;
                        DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                                AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                        //用户PIN取消
                        if (14 == errCode) {
                            HandlerUtils.sendMessage(handler, 235, 555);
                        } else {
                            commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E423#")
                                    + "  错误码：" + errCode
                                    + "  原因  :  " + errDesc);
                        }
                    }
                });
            }
        });
    }

    private void getPinblock(final String truePwd) {
        // Used on the i21b reader: the PIN typed in the app is handed to the reader, which returns
        // the encrypted block. Errors go through commonErrorProcess like any other reader error.
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                AppContext.AcApi.getEncPinblock(truePwd, new GetEncPinblockListener() {

                    @Override
                    public void onError(int errCode, String errDesc) {
                        uMengValue = prefix + "获得pinblock错误" + errCode + errDesc + " " + uMengValue;
                        DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                                AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                        commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E423#")
                                + "  错误码：" + errCode
                                + "  原因  :  " + errDesc);
                    }

                    @Override
                    public void GetEncPinbockSucc(byte[] pinBlock) {
                        AppContext.pinBlock = ISO8583Utile.bytesToHexString(pinBlock);
                        HandlerUtils.sendMessage(handler, 200);
                    }
                });
            }
        });
    }

    private void getTrack2Data() {
        // Reads track 2 of a magnetic card after getPan. Only the cut and replace are done here,
        // because the PAN was already stored by getPan and no validity is taken from this track.
        if (AppContext.getCurrDevizeType() == DeviceType.IC) {
            AppContext.AcApi.getTrackDataPlain(new GetTrackDataPlainListener() {
                @Override
                public void GetTrackDataPlainListener(String track1, String track2,
                                                      String track3) {
                    long endTime = System.currentTimeMillis();
                    // Seconds from card detection to track read, for the magnetic read-time
                    // statistic.
                    totalTime = Tools.df.format((endTime - startTime) / 1000.00);
                    Tools.dataCount(ICNewSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_magnetic_time", totalTime);
                    Tools.dataCount(ICNewSwipAndPIN.this, "success_rate", "read_suc", "磁条卡");
                    String trackdata = "";
                    track2 = track2.toUpperCase();
                    int lengf = track2.indexOf("F");
                    if (lengf != -1) {
                        trackdata = track2.substring(0, lengf);
                    } else {
                        trackdata = track2;
                    }
                    // As on the chip path, the D separator becomes "=".
                    trackdata = trackdata.replace("D", "=");
                    AppContext.track2Data = trackdata;
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得二磁道错误" + errCode + errDesc + " " + uMengValue;
                    DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E424#")
                            + "  错误码：" + errCode
                            + "  原因  :  " + errDesc);
                }

            });
        } else {
            AppContext.AcApi.acM7GetTrackDataPlain(new GetTrackDataPlainListener() {

                @Override
                public void GetTrackDataPlainListener(String track1, String track2, String track3) {
                    long endTime = System.currentTimeMillis();

                    totalTime = Tools.df.format((endTime - startTime) / 1000.00);
                    Tools.dataCount(ICNewSwipAndPIN.this, "time_read_card_count2", "IC_swing_card_magnetic_time", totalTime);
                    Tools.dataCount(ICNewSwipAndPIN.this, "success_rate", "read_suc", "磁条卡");
                    String trackdata = "";
                    track2 = track2.toUpperCase();
                    int lengf = track2.indexOf("F");
                    if (lengf != -1) {
                        trackdata = track2.substring(0, lengf);
                    } else {
                        trackdata = track2;
                    }
                    // The same cut at the first F and the D-to-"=" replacement as on the chip
                    // path.
                    trackdata = trackdata.replace("D", "=");
                    AppContext.track2Data = trackdata;
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得二磁道错误" + errCode + errDesc + " " + uMengValue;
                    DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E424#")
                            + "  错误码：" + errCode
                            + "  原因  :  " + errDesc);
                }
            });
        }
    }

    private void getPan() {
        // Stores the plain PAN and its masked form, then reads track 2. On error the card number
        // is set to empty, which makes getPanAndTrack2 stop before the PIN step.
        long startTime = System.currentTimeMillis();
        if (AppContext.getCurrDevizeType() == DeviceType.IC) {
            AppContext.AcApi.getPanPlain(new GetPANListener() {

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得卡号错误" + errCode + errDesc + " " + uMengValue;
                    DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                    AppContext.debitCardNoField2 = "";
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E425#")
                            + "  错误码：" + errCode
                            + "  原因  :  " + errDesc);
                }

                @Override
                public void onGetPANSucc(String plainPan) {
                    AppContext.debitCardNoField2 = plainPan;
                    AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                    getTrack2Data();
                }
            });
        } else {
            AppContext.AcApi.acM7GetPANPlain(new GetPANListener() {

                @Override
                public void onError(int errCode, String errDesc) {
                    uMengValue = prefix + "磁条卡获得卡号错误" + errCode + errDesc + " " + uMengValue;
                    DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                    AppContext.debitCardNoField2 = "";
                    commonErrorProcess(errCode, getString(R.string.error_call_dev, ":E425#")
                            + "  错误码：" + errCode
                            + "  原因  :  " + errDesc);
                }

                @Override
                public void onGetPANSucc(String plainPan) {
                    AppContext.debitCardNoField2 = plainPan;
                    AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                    getTrack2Data();
                }
            });
        }

    }

    /**
     * 取消操作
     */
    @Override
    public void cancelOperate() {
        // The reader is reset on the pool, and the screen to return to is chosen by business type.
        // Purchase goes to the travel plan or consume screen, RZ clears back to the card auth
        // screen, and balance goes to the main navigation screen.
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                Tools.resetDevice(DeviceType.IC);
            }
        });
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
            if (AppContext.isOpenConsumePlan) {
                Intent intent = new Intent(ICNewSwipAndPIN.this, UITravelPlanConsume.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(ICNewSwipAndPIN.this, UIConsume.class);
                startActivity(intent);
            }
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
            Intent intent = new Intent(ICNewSwipAndPIN.this, UICreditCardAuth.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
            AppContext.whichPage = NaviTarget.MAIN;
            Intent intent = new Intent(ICNewSwipAndPIN.this, UINavi.class);
            startActivity(intent);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM && SMNeedAuth) {
            AppContext.mPool.execute(() -> Tools.stopPBOC(DeviceType.IC));
            Intent intent = new Intent(ICNewSwipAndPIN.this, UIDoubleExemptionAuthActivity.class);
            intent.putExtra("cardbean", sMAuthResult);
            startActivity(intent);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM && SMNeedFinishTrade) {
            AppContext.mPool.execute(() -> Tools.stopPBOC(DeviceType.IC));
        }
        finish();
    }


    @Instrumented
    @Override
    public void onClick(View arg0) {
        VdsAgent.onClick(this, arg0);
        switch (arg0.getId()) {
            case R.id.tv_header_left_btn:
                // Clearing the flag first stops a timeout dialog that arrives during cancelling.
                showTimeOutDia = false;
                cancelOperate();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Both volume keys are consumed so they have no effect here. Back is consumed too: it is
        // ignored while a trade is sending, and otherwise it cancels like the header button.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            showTimeOutDia = false;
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
        // Pending messages are dropped and the handler is set to null, so no late reader or send
        // callback can open dialogs or screens for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (mc != null) {
            mc.cancel();
        }
        pwdEnterDialog = null;
        super.onDestroy();
    }

    /**
     * Only onFinish acts, by sending the screen to the failure page with the network-timeout text.
     * The ticks do nothing.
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
        public void onTick(long millisUntilFinished) {
        }

    }

    /**
     * 设备错误码统一处理
     */
    private void commonErrorProcess(int errCode, String errDesc) {

        // Codes 12 and 18 are ignored without any message. Code 1 shows the timeout dialog. Any
        // other code is posted as -100 with the code in arg1, so the handler can treat some of
        // them as a cancel instead of an error.
        switch (errCode) {
            case 12:
                //用户选择取消  不做处理
                break;
            case 18:
                break;
            case 1:
                //超时，需要提示
                HandlerUtils.sendMessage(handler, 900);
                break;
            default:
                HandlerUtils.sendMessage(handler, -100, errCode, errDesc);
                break;
        }
    }

    /**
     * 弹出提示输入密码的Dialog,设置dialog的各项参数
     */
    private void enterPIN() {
        // Builds the PIN dialog, which can't be dismissed by touching outside it, so the only ways
        // out are its close area, which posts 235, and its confirm button, which posts 234.
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textEntryView = factory.inflate(R.layout.dialog_input_password, null);
        final Button mBtn = (Button) textEntryView.findViewById(R.id.btn_enter_complete);
        LinearLayout layout = (LinearLayout) textEntryView.findViewById(R.id.ll_dialog_close);

        mPasswordView = (GridPasswordView) textEntryView.findViewById(R.id.psw_input);

        mPasswordView.setBackgroundResource(R.drawable.shape_round_link_bg);

        mPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onMaxLength(String str) {
            }

            @Override
            public void onChanged(String psw) {
                ICNewSwipAndPIN.this.mPassWord = psw;
                // Confirm is enabled only for zero or six digits. An empty PIN then becomes the
                // all-F block in the handler.
                if (mPassWord.length() == 0 || mPassWord.length() == 6) {
                    mBtn.setEnabled(true);
                } else {
                    mBtn.setEnabled(false);
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HandlerUtils.sendMessage(handler, 235, 555);
                pwdEnterDialog.dismiss();
            }
        });

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //提交密码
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
        pwdEnterDialog.setContentView(textEntryView);
        pwdEnterDialog.setCancelable(false);
        pwdEnterDialog.setCanceledOnTouchOutside(false);
        pwdEnterDialog.show();
        if (background != null) {
            background.stop();
        }
        Tools.figureCount(this, "load_trade_input_password");
        Tools.figureCount(this, "load_trade_input_password");
    }


    /**
     * 赊销时的信用卡校验
     */
    private void checkCreditCard(String cardNo) {
        // On the RZ path the server has to approve the card. A code of "0000" posts 3 to ask for
        // the PIN. Any other code shows the server's message, and a request error shows a fixed
        // message.
        if (mSupportedCard != null && !mSupportedCard.isUnsubscribed()) {
            mSupportedCard.unsubscribe();
        }
        mSupportedCard = CustomerAppModel.getInstance().isSupportedCard(
                cardNo, new SimpleObserver<JSONEntity>() {
                    @Override
                    public void onParse(JSONEntity result) {
                        if ("0000".equals(result.getCode())) {
                            HandlerUtils.sendMessage(handler, 3);
                        } else {
                            showFailedDialog(getString(R.string.swip_result_wrong), result.getMsg());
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
        // Clears the read-time values when the screen is paused.
        startTime = 0;
        totalTime = "";
        super.onPause();
    }

    @Override
    public void finish() {
        // Also closes the dialog that Tools keeps track of.
        super.finish();
        Tools.closeDialog();
    }

    @Override
    public String generateMacWithPos(final String macXORSource) {
        // Blocks its caller while the reader computes a MAC over the hex source followed by
        // sixteen zero hex digits, which is eight zero bytes. It polls every 200 ms for at most
        // 101 rounds, about 20.2 seconds, until a MAC different from the last returned one
        // appears. If none appears, the previous value is returned, which is null on the first
        // call.
        final DeviceType curType = AppContext.getCurrDevizeType();
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                if (curType == DeviceType.IC) {
                    // 获取mac
                    AppContext.AcApi.calculateMacLegacy(
                            Tools.hexString2ByteArray(macXORSource + "0000000000000000"),
                            new CalcMacListener() {

                                @Override
                                public void onError(int errCode, String errDesc) {
                                    // A failure is only logged. The poll below then runs until its
                                    // limit.
                                    uMengValue = prefix + "计算mac失败" + errCode + errDesc + "  " + uMengValue;
                                    DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                                            AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                                }

                                @Override
                                public void onCalcMacSucc(byte[] mac) {
                                    try {
                                        // The MAC bytes from the reader are read as ASCII text.
                                        oldMac = new String(mac, "US-ASCII");
                                    } catch (UnsupportedEncodingException e) {
                                    }
                                    A.i("get mac:" + oldMac);
                                }
                            }
                    );
                } else {
                    // 获取mac
                    AppContext.AcApi
                            .acM7CalculateMac(
                                    Tools.hexString2ByteArray(macXORSource + "0000000000000000"),
                                    new CalcMacListener() {

                                        @Override
                                        public void onError(int errCode, String errDesc) {
                                            uMengValue = prefix + "计算mac失败" + errCode + errDesc + "  " + uMengValue;
                                            DataPointUtil.errorDataStep(ICNewSwipAndPIN.this, TAG, uMengValue, AppContext.event_machines_step_3_id,
                                                    AppContext.event_get_card_type_exc_id, AppContext.event_machines_i21b_id);
                                        }

                                        @Override
                                        public void onCalcMacSucc(byte[] mac) {
                                            try {
                                                oldMac = new String(mac, "US-ASCII");
                                            } catch (UnsupportedEncodingException e) {
                                            }
                                            A.i("get mac:" + oldMac);
                                        }
                                    }
                            );
                }
            }
        });
        int i = 0;
        while (i <= 100) {
            try {
                Thread.sleep(200);
                A.i("sleep oldMac" + oldMac + ",mac:" + mac);
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
                i++;
            } catch (InterruptedException e) {
            }
        }
        A.i("generate mac: " + mac);
        return mac;
    }

    @Override
    public void transSuccess(String responseCode, String ICSystemRelated, String dateSettlement, String retrievalReferenceNumber) {
        // Stores the server's reply for online processing and signing, then posts 300 so that the
        // success path runs on the main thread.
        this.responseCode = responseCode;
        this.ICSystemRelated = ICSystemRelated;
        this.dateSettlement = dateSettlement;
        this.retrievalReferenceNumber = retrievalReferenceNumber;
        HandlerUtils.sendMessage(handler, 300);
    }

    @Override
    public void transFail4NeedInit() {
        // The failure that needs a reader re-init shows the general trade error.
        HandlerUtils.sendMessage(handler, -800);
    }

    @Override
    public void transFail4Msg(String msg) {
        // The message is passed as it is. When it is empty, tradeFailedStatus builds the text from
        // transErrCode.
        HandlerUtils.sendMessage(handler, -300, msg);
    }

    @Override
    public void transFail96(Message msg) {
        // The sending code builds the message itself, so its what code decides which handler
        // branch runs (96 for field 51 errors). After onDestroy the handler is null and the
        // message is dropped.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String code, String showMsg) {

        // The code is stored before posting, so that an empty showMsg still gives a failure text
        // that names it.
        this.transErrCode = code;
        HandlerUtils.sendMessage(handler, -300, showMsg);
    }

    @Override
    public void checkPlanCardFalse(String failedDesc) {
        //用于处理判卡失败的情况，因为涉及到去调modelUtils的类，里面的上下文没有baseactivity，所以用此方法回调返回失败
        HandlerUtils.sendMessage(handler, -100, failedDesc);
    }

    @Override
    public void transNeedSendAgain() {
        // Sends the same trade again with the false flag, on the thread that called this method.
        sendTradeData(ICNewSwipAndPIN.this, false);
    }

    @Override
    public void getAuthSucc(JSONEntity<SMAuthResult> sMAuthResultJSONEntity) {
        // After the base call, sMAuthResult holds the server's answer. "Y" sets SMNeedAuth and
        // cancels, which routes to the authentication screen. Any other answer skips the PIN with
        // the all-F block and goes straight to code 200.
        super.getAuthSucc(sMAuthResultJSONEntity);
        if ("Y".equals(sMAuthResult.needSMtransCardAuth)) {
            SMNeedAuth = true;
            cancelOperate();
        } else {
            AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
            HandlerUtils.sendMessage(handler, 200);
        }
    }

    @Override
    public void getAuthFail(String errMsg) {
        super.getAuthFail(errMsg);
        // A failed status request shows the error dialog with a retry message.
        HandlerUtils.sendMessage(handler, -100, "请求认证状态失败，请重试");
    }
}

/*
 * Runs one card-terminal trade: it waits for a swiped, inserted or tapped card, reads the card
 * number and track or chip data, and gets a PIN either on the phone or from the reader. It then
 * advances the reader's stored trace number and moves on to the trade request, balance query or
 * repayment screen. Reader callbacks and pool threads do not touch views; they post numbered
 * messages to one Handler, whose switch steps the flow forward. Card data, PIN block and trade
 * numbers are shared through static AppContext fields. Server results come back through the
 * InteractWithPos methods and end on the sign, success or failure screen.
 */
package com.bramelin.mobile.ui.ty;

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
import com.zenvito.utils.ThreadUtil;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.base.BaseTrans;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.mobile.emv.Field55Utils;
import com.ng8.mobile.ui.UINavi;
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
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.GridPasswordView;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.bramelin.okhttp.retrofit.SimpleObserver;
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

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvModel;
import iso8583.utils.TlvTools;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The activity passes itself to sendTradeData as the InteractWithPos target. generateMacWithPos
 * and the trans* callbacks at the end of the class therefore run on the sender's thread, which is
 * why they post to handler instead of changing views.
 */
public class TYNewSwipAndPIN extends BaseTrans implements View.OnClickListener, InteractWithPos {

    private TextView mAmount;
    private AnimationDrawable background;
    private TextView pageTitle;
    private Dialog pwdEnterDialog;
    private GridPasswordView mPasswordView;
    private DialogLoading loadingDialog;
    private RigntsHintDialog mRemindDialog, authRemindDialog;
    /**
     * Set when a card is detected. The read-time statistics are the seconds from this moment to
     * the PAN or PBOC callback, formatted with Tools.df. onPause sets it back to 0.
     */
    private long startTime;
    private String totalTime;

    /**
     * True from the moment the trade request is scheduled until a failure clears it. While it is
     * true, the back key is swallowed, so the user cannot leave in the middle of a request.
     */
    private boolean sending;

    private String mPassWord;
    /**
     * Card type name copied from the reader and passed to the sign screen as ICFlag. It stays
     * empty if no card was accepted.
     */
    private String mCardType = "";
    /**
     * Sixty-second guard on the trade request. It starts in startTradeBusiness and is cancelled on
     * success, on failure and in onDestroy; if it expires, the trade is reported as a network
     * timeout.
     */
    private MyCountDown mc;

    /**
     * Set only by transFail4TransErrCode. tradeFailedStatus uses it to build a message when it is
     * given an empty one.
     */
    private String transErrCode;

    /**
     * Filled by transSuccess together with the next field. beginSignProcess joins them into
     * uniqueSrc.
     */
    private String dateSettlement;
    private String retrievalReferenceNumber;


    /**
     * IC data returned by the server in transSuccess. tradeSuccessProcess hands it back to the
     * chip for the second pass.
     */
    private String ICSystemRelated;

    /**
     * Field 55 rebuilt from the chip's second-pass data. When it is empty, beginSignProcess sends
     * the first-pass AppContext.field55 instead.
     */
    private String field55ForSign;

    private CreditInfoForUpLoad infoForUpload;

    private String prefix = "ty";// 友盟事件前缀
    private static String TAG = "swing_err_ty";
    /**
     * Grows over the life of the screen: every statistics helper at the end of the class prepends
     * its own text to the current value.
     */
    private String uMengValue = AppContext.uMengValue;// 友盟事件参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the customer presents the card and the reader responds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pos_swipcard_layout);// 设置页面
        setupView();

        Tools.figureCount(this, "load_trade_swip_card");

        // Clears an expiry left over from an earlier card. A read path that never sets it then
        // leaves null here, not a stale value.
        AppContext.validity = null;
        startSwipAnmi();
        // startBusiness only queues the reader wait on the pool, so onCreate returns at once and
        // the UI stays responsive.
        startBusiness();
    }

    // 初始化UI
    @SuppressLint("NewApi")
    private void setupView() {
        A.e("current---" + AppContext.getCurrDevizeType());
        pageTitle = (TextView) findViewById(R.id.tv_header_title);
        pageTitle.setText(getString(R.string.plz_swipe));
        mAmount = (TextView) findViewById(R.id.tv_trade_amount);
        mAmount.setText(AppContext.amountForShow);
        findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);

        Intent intent = getIntent();
        infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        A.i("infoForUpload------" + infoForUpload);

        // Defaults to a purchase when the caller sends no business type. The value chooses the
        // animation, the PIN path and the screen opened once the reader steps finish.
        currentBusinessType = intent.getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);// 业务类型
    }

    private void startSwipAnmi() {
        ImageView swipAnimImg = (ImageView) findViewById(R.id.iv_pos_swip_anim);
        // TY711 readers get one of two animations, a separate one for SM trades; every other
        // device type gets the ty633 animation.
        if (AppContext.getCurrDevizeType() == DeviceType.TY711) {
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
                swipAnimImg.setBackgroundResource(R.drawable.sm_black_animation_swipe);
            } else {
                swipAnimImg.setBackgroundResource(R.drawable.black_animation_swipe);
            }
        } else {
            swipAnimImg.setBackgroundResource(R.drawable.ty633_animation_swipe);
        }

        // The cast assumes each background chosen above is an animation list.
        background = (AnimationDrawable) swipAnimImg.getBackground();
        background.start();
    }

    private void startBusiness() {
        // The reader wait can block, so it runs on AppContext.mPool. An exception thrown while
        // starting it is counted and shown through message 2312.
        AppContext.mPool.execute(() -> {
            try {
                ldRequestCard();
            } catch (Exception e) {
                requestCardExcCount(e);
                HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E38"));
            }
        });
    }

    /**
     * 等待刷卡，获取卡类型
     */
    private void ldRequestCard() {
        WaitCardType waitCardType = WaitCardType.MAGNETIC_IC_CARD;// 此处设置接收的卡类型（磁条/IC卡/磁条和IC卡）
        String title = getString(R.string.consume);
        // Passes the amount, a consume title and a timeout of 60 to the reader. All further steps
        // start from the listener below.
        AppContext.lfMposApi.TYMposWaitingCard(waitCardType, AppContext.amount, title, 60, new WaitingCardListener() {
            @Override
            public void onWaitingCardSucc(CardType cardType) {
                // The read-time clock starts when a card is detected, not when the wait begins.
                startTime = System.currentTimeMillis();

                if (cardType == null || cardType.name() == null) {
                    HandlerUtils.sendMessage(handler, -100, getString(R.string.error_call_dev, ":E40"));
                    return;
                }

                AppContext.cardType = cardType.name();// 卡类型
                // SM trades accept only a contactless card. Any other card sets SMNeedFinishTrade,
                // so cancelOperate later stops the chip session, and the user sees a hint to tap
                // the card again.
                if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM && !"NON_CONTACT_CARD".equals(cardType.name())) {
                    SMNeedFinishTrade = true;
                    HandlerUtils.sendMessage(handler, -100, "双免交易读卡方式为贴卡，请使用IC卡贴卡重刷");
                    return;
                }
                mCardType = cardType.name();

                getPanAndTrack2();// 获取卡号
            }

            @Override
            public void onError(int errorCode, String message) {
                waitingCardErrCount("获取卡类型失败" + errorCode + "原因:" + message + " ");
                // Codes 4 and 17 go to the failure dialog, 4 with a fixed text and 17 with the
                // reader's own text. 8004 posts 900 for the swipe-timeout dialog, 8005 closes the
                // screen without a message, and any other code shows the E39 text with the code
                // and message appended.
                switch (errorCode) {
                    case 4:
                        commonErrorProcess(errorCode, getString(R.string.error_lower_trans));
                        break;
                    case 17:
                        commonErrorProcess(errorCode, message);
                        break;
                    case 8004:
                        HandlerUtils.sendMessage(handler, 900);// 刷卡超时
                        break;
                    case 8005:
                        finish();
                        break;
                    default:
                        commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E39#") + errorCode + "#" + message);
                        break;
                }
            }
        });
    }

    private void readBatchNoSysNo() {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppContext.lfMposApi.TYMposGetUserData(0, new GetUserDataListener() {
                        @Override
                        public void onGetUserDataSucc(String dataBlock) {
                            // The block holds the batch number in characters 0-5 and the trace
                            // number in 6-11. For example, "000003000120" gives batch "000003" and
                            // trace "000120". A block shorter than 12 characters makes substring
                            // throw.
                            AppContext.batchNo = dataBlock.substring(0, 6);
                            AppContext.systemTrackingNumber = dataBlock.substring(6, 12);

                            // A value that is not decimal falls back to "000001" and the trade
                            // goes on, so updateSysNoToPOS always parses digits.
                            if (!ISO8583Utile.isValidDecString(AppContext.batchNo)) {
                                AppContext.batchNo = "000001";
                            }
                            if (!ISO8583Utile.isValidDecString(AppContext.systemTrackingNumber)) {
                                AppContext.systemTrackingNumber = "000001";
                            }

                            // The trace number is advanced only after a good read, so
                            // read-then-write happens in this order for each trade.
                            updateSysNoToPOS();
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            readBatchNoSysNoErrorCount("读取批次流水错误" + errorCode + "原因:" + message + " ");
                            // Read failures end in the 2312 dialog with code E46; the trade does
                            // not go on.
                            HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E46#") + errorCode + "#" + message);
                        }
                    }, 6000);
                } catch (Exception e) {
                    readBatchNoSysNoExcCount();
                    HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E64") + e.getMessage());
                }
            }
        });
    }

    private void updateSysNoToPOS() {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Advances the trace number before the trade. For example, "000120" parses to
                    // 120, becomes 121, and Tools.formatSystemTrackingNo turns it back into the
                    // string that both the reader and this trade use.
                    AppContext.systemTrackingNumber = Tools.formatSystemTrackingNo(Integer.parseInt(AppContext.systemTrackingNumber) + 1);
                    // Writes with index 1, where the read used index 0. On success, message 1000
                    // moves on to check21Info.
                    AppContext.lfMposApi.TYMposSetUserData(1, AppContext.systemTrackingNumber, new SetUserDataListener() {

                        @Override
                        public void onError(int errorCode, String message) {
                            updateSysNoToPOSErorCount("注入批次流水错误" + errorCode + "原因:" + message + " ");
                            HandlerUtils.sendMessage(handler, 2312, getString(R.string.error_call_dev, ":E49#") + errorCode + "#" + message);
                        }

                        @Override
                        public void onSetUserDataSucc() {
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
     * Purchase, RZ and SM go on to the server trade on this screen. Balance and CCPB hand over to
     * their own activities, and CCPB also passes infoForUpload when present. Any other type only
     * gets the confirm call below.
     */
    private void nextBusiness() {
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE ||
                currentBusinessType == AppConfig.BUSINESS_TYPE_RZ ||
                currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
            startTradeBusiness();
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
            Intent intent = new Intent(TYNewSwipAndPIN.this, TYBalanceQuery.class);
            startActivity(intent);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_CCPB) {
            Intent intent = new Intent(TYNewSwipAndPIN.this, TYCCPBTrading.class);
            if (infoForUpload != null)
                intent.putExtra("infoForUpload", infoForUpload);
            startActivity(intent);
        }

        // Every device type except TY is told to confirm the trade once the next step has been
        // started.
        if (AppContext.getCurrDevizeType() != DeviceType.TY)
            AppContext.lfMposApi.TYMposConfirmTrade();
    }

    private void check21Info() {
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                // Reads the device flag on the pool. A value of "00" sets newMachineFlag "00" and
                // goes on to field 59. Any other value, or an empty or missing one, sets "01" and
                // skips it.
                Map<String, ?> kci = AppContext.lfMposApi.TYMposGetDeviceKSNInfo();
                String isOldDevice = (String) kci.get("isOldDevice");
                if (!TextUtils.isEmpty(isOldDevice)) {

                    if (TextUtils.equals(isOldDevice, "00")) {
                        AppContext.newMachineFlag = "00";
                        HandlerUtils.sendMessage(handler, 1001);
                    } else {
                        AppContext.newMachineFlag = "01";
                        HandlerUtils.sendMessage(handler, 1002);
                    }
                } else {
                    AppContext.newMachineFlag = "01";
                    HandlerUtils.sendMessage(handler, 1002);
                }
            }
        });
    }

    private void get59Field() {
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {

                // Field 59 is read only for "00" devices. Empty or not, messages 1003 and 1004
                // both reach nextBusiness, so they differ only as codes.
                AppContext.field59 = AppContext.lfMposApi.TYMposGetIso8583Feild59();
                if (TextUtils.isEmpty(AppContext.field59)) {
                    HandlerUtils.sendMessage(handler, 1004);
                } else {
                    HandlerUtils.sendMessage(handler, 1003);
                }
            }
        });
    }

    private void startTradeBusiness() {
        // Checks the network first and the reader link second. Either failure opens the failure
        // screen without starting the countdown or setting sending.
        if (Tools.isNetAvail(TYNewSwipAndPIN.this)) {
            if (Tools.checkBtLink(DeviceType.TY)) {

                // Sixty seconds in total with one-second ticks; onTick does nothing, and only
                // onFinish acts.
                mc = new MyCountDown(60 * 1000, 1000);
                mc.start();
                sending = true;

                AppContext.mPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The two-second pause runs on the pool, not the UI thread.
                            // sendTradeData gets true here and false from transNeedSendAgain.
                            Thread.sleep(2 * 1000);// 延迟2秒后发送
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

    // 交易成功
    private void tradeSuccessProcess() {
        // Chip and contactless cards first complete the chip's second pass with the server's
        // response; magnetic cards go straight to signing. If the chip call throws, contactless
        // cards still reach signing through beginSignProcess(true), which leaves field 55 out, and
        // contact chip cards reach it through message 400.
        if ("IC_CARD".equals(AppContext.cardType)
                || "NON_CONTACT_CARD".equals(AppContext.cardType)) {// IC
            Tools.dataCount(this, "success_rate", "trade_suc", "芯片卡");
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final PBOCOnlineData onlineData = new PBOCOnlineData();
                        onlineData.setAuthRespCode(responseCode);
                        onlineData.setOnlineData(ICSystemRelated);
                        // Runs on the pool because onlineProcessSucc starts the reader call
                        // directly.
                        onlineProcessSucc(onlineData);
                    } catch (Exception e) {
                        if ("NON_CONTACT_CARD".equals(AppContext.cardType)) {
                            beginSignProcess(true);
                        } else {
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    }
                }
            });
        } else {// 磁条卡
            Tools.dataCount(this, "success_rate", "trade_suc", "磁条卡");
            beginSignProcess(false);
        }
    }

    /**
     * The flag is true only on the contactless exception path from tradeSuccessProcess. It keeps
     * field 55 off the sign intent even for a chip card. SM trades skip signing and open
     * UITradeSuccess with mCardRateSM.
     */
    private void beginSignProcess(boolean isNFCSingStateFaile) {
        A.i("BBPOS-TRANS_SUCC-------");
        AppContext.updateOrders = true;

        // Copying the incoming intent carries every extra this screen received, such as
        // infoForUpload and flag. Only the target class is replaced.
        Intent intent = new Intent(getIntent());
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
            intent.setClass(TYNewSwipAndPIN.this, UITradeSuccess.class);
            intent.putExtra("cardRate_SM", mCardRateSM);
        } else {
            intent.setClass(TYNewSwipAndPIN.this, TYSign.class);

            if (("IC_CARD".equals(AppContext.cardType)
                    || "NON_CONTACT_CARD".equals(AppContext.cardType))
                    && !isNFCSingStateFaile) {

                // Prefers the second-pass field 55 and falls back to the first-pass value from the
                // PBOC start.
                if (TextUtils.isEmpty(field55ForSign)) {
                    intent.putExtra("field55ForSign", AppContext.field55);
                } else {
                    intent.putExtra("field55ForSign", field55ForSign);
                }
            }
            // A plain concatenation. For example, dateSettlement "0612" with reference
            // "123456789012" gives "0612123456789012".
            intent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
            intent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
            intent.putExtra("ICFlag", mCardType);
        }

        intent.putExtra("businessType", currentBusinessType);
        // The loading dialog is closed and the countdown cancelled before leaving, so the timer
        // cannot later call tradeFailedStatus on a trade that succeeded.
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }

        if (mc != null) {
            mc.cancel();
        }

        startActivity(intent);
        finish();
    }

    /**
     * Every outcome posts message 400, so signing follows whatever the chip reports. Only a
     * non-null result sets field55ForSign and stops the chip session before that message.
     */
    private void onlineProcessSucc(final PBOCOnlineData onlineData) {
        AppContext.lfMposApi.TYMposOnlineDataProcess(onlineData, new PBOCOnlineDataProcessListener() {
            @Override
            public void onError(int errorCode, String message) {
                HandlerUtils.sendMessage(handler, 400);
            }

            @Override
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
                byte[] icData = result.getICCardData();
                if (icData == null) {
                    HandlerUtils.sendMessage(handler, 400);
                } else {
                    // Converts the second-pass chip data to hex and reshapes it for the receipt
                    // with Field55Utils.makeSignIC55.
                    field55ForSign = Field55Utils.makeSignIC55(ISO8583Utile.bytesToHexString(icData));
                    AppContext.lfMposApi.TYMposPBOCStop(new PBOCStopListener() {
                        @Override
                        public void onError(int errorCode, String message) {
                            HandlerUtils.sendMessage(handler, 400);
                        }

                        @Override
                        public void onPBOCStopSuccess() {
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    });
                }
            }
        });
    }

    /**
     * For chip and contactless cards, the failing response code is still passed to the chip on the
     * pool so the card can finish its session. The callbacks of that call are ignored.
     */
    private void tradeFailedProcess(String failMessage) {
        if ("IC_CARD".equals(AppContext.cardType) || "NON_CONTACT_CARD".equals(AppContext.cardType)) {
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        PBOCOnlineData pbocOnlineData = new PBOCOnlineData();
                        pbocOnlineData.setAuthRespCode(responseCode);// 设置授权响应码
                        AppContext.lfMposApi.TYMposOnlineDataProcess(pbocOnlineData, new PBOCOnlineDataProcessListener() {
                            public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
                            }

                            public void onError(int errorCode, String message) {
                                A.i("arg1++++++==" + message);
                            }
                        });
                    } catch (Exception e) {
                        A.e("onlineDataProcess error:", e);
                        HandlerUtils.sendMessage(handler, -301, getString(R.string.transaction_error) + e.getMessage());
                    }
                }
            });
        }
        // The failure screen opens at once; it does not wait for the chip call above to finish.
        sending = false;
        tradeFailedStatus(failMessage);
    }

    private void tradeFailedStatus(String failMessage) {
        // An empty message is replaced. For example, transErrCode "A0" gives "交易失败 ：A0", and no
        // code gives the server err text.
        if (TextUtils.isEmpty(failMessage)) {
            if (!TextUtils.isEmpty(transErrCode)) {
                failMessage = "交易失败 ：" + transErrCode;
            } else {
                failMessage = "交易失败 ：server err";
            }
        }
        sending = false;
        AppContext.updateOrders = true;

        Intent intent = new Intent(TYNewSwipAndPIN.this, UITradeFailed.class);
        intent.putExtra("reason", failMessage);
        // tradeerrorcode and currentBusinessType come from BaseTrans and are passed on unchanged.
        intent.putExtra("tradeerrorcode", tradeerrorcode);
        intent.putExtra("businessType", currentBusinessType);
        if (mc != null) {
            mc.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }

        startActivity(intent);
        finish();
    }

    // 获取卡号
    private void getPanAndTrack2() {
        // When the caller passed flag "12345", this screen only reads the card number into
        // creditCardNoField48 and its masked form, then closes. No PIN step and no trade follow on
        // that path.
        if ("12345".equals(getIntent().getStringExtra("flag"))) {
            AppContext.lfMposApi.TYMposGetPANPlain(new GetPANListener() {
                @Override
                public void onError(int errorCode, String message) {
                    getPANPlainErrCount("获得磁条卡卡号错误" + errorCode + message + " ");
                    commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E421#") + errorCode + "#" + message);
                }

                @Override
                public void onGetPANSucc(String paramString) {
                    // Elapsed seconds since card detection, formatted by Tools.df. For example, a
                    // start 2350 ms earlier gives 2.35 before formatting.
                    totalTime = Tools.df.format(((double) (System.currentTimeMillis() - startTime) / 1000.0));

                    Tools.dataCount(TYNewSwipAndPIN.this, "time_read_card_count1", "TY633_swing_card_magnetic_time",
                            totalTime);
                    AppContext.creditCardNoField48 = paramString;
                    AppContext.creditCardNoForShow = Tools.hideCardNo(AppContext.creditCardNoField48);
                    A.i("卡号===========" + AppContext.creditCardNoForShow);
                    finish();
                }
            });
        } else {
            if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
                // When isQuickPay is set, a magnetic card is refused and the screen closes after
                // the notice.
                if (AppContext.isQuickPay) {// 云闪付不读取磁条
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                            finish();
                        }
                    });
                    return;
                }

                // getTrackData only starts asynchronous device calls, so the checks below run
                // once the PAN has been read.
                checkPanOnRead = true;
                getTrackData();
                return;
            }
            // Chip and contactless cards skip getTrackData; their PAN comes from the EMV result in
            // registCallback.
            registCallback();
        }
    }

    /**
     * Set on the thread that handles the detected card and read and cleared in getPan's callback
     * on the reader's thread, hence volatile.
     */
    private volatile boolean checkPanOnRead;

    /**
     * Runs only for the first PAN that arrives after checkPanOnRead was set, so the plan-card
     * check and registCallback happen once per swipe.
     */
    private void continueMagneticAfterPan() {
        // An empty PAN stops the flow here.
        if (TextUtils.isEmpty(AppContext.debitCardNoField2)) {
            return;
        }

        // 禁刷计划卡
        if (!checkPlanCard(AppContext.debitCardNoField2)) {
            // A false result from checkPlanCard ends the flow here; this method posts no message
            // of its own.
            return;
        }

        // 数据统计（成功率）
        Tools.dataCount(this, "success_rate", "read_suc", "磁条卡");
        registCallback();
    }

    @SuppressLint("SimpleDateFormat")
    private void registCallback() {
        // Magnetic cards: RZ checks the card with the server first, TY devices open the phone PIN
        // dialog (156), and other devices stop the animation and go straight to the trace-number
        // step (200) without a phone PIN.
        if ("MAGNETIC_CARD".equals(AppContext.cardType)) { // 磁条卡
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                checkCreditCard(AppContext.debitCardNoField2);
            } else if (AppContext.getCurrDevizeType() == DeviceType.TY) {
                HandlerUtils.sendMessage(handler, 156);
            } else {
                if (background != null) {
                    background.stop();
                }
                HandlerUtils.sendMessage(handler, 200);
            }
        } else if ("IC_CARD".equals(AppContext.cardType)
                || "NON_CONTACT_CARD".equals(AppContext.cardType)) { // IC卡
            // Forces online authorization, clears all three Forbid flags and sets the other amount
            // to twelve zeros.
            StartPBOCParam mPBOCParam = new StartPBOCParam();
            mPBOCParam.setAuthorizedAmount(AppContext.amount);
            mPBOCParam.setForbidContactCard(false);
            mPBOCParam.setForbidContactlessCard(false);
            mPBOCParam.setForbidMagicCard(false);
            mPBOCParam.setForceOnline(true);
            mPBOCParam.setOtherAmount("000000000000");
            // One timestamp is split so date and time match. The first six digits are yyMMdd and
            // the last six HHmmss.
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
            Date currentTime = new Date();
            String currentDatetime = format.format(currentTime);
            mPBOCParam.setDate(currentDatetime.substring(0, 6));
            mPBOCParam.setTime(currentDatetime.substring(6, 12));
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {// 余额查询
                mPBOCParam.setTransactionType((byte) 0x30);
            } else {
                // Balance queries use 0x30; every other business type uses 0x00.
                mPBOCParam.setTransactionType((byte) 0x00);
            }

            // onPBOCStartSuccess reads debitCardNoField2, which is set in onEMVProcessSucc, so the
            // flow depends on the EMV callback arriving first.
            AppContext.lfMposApi.TYMposStartPBOC(mPBOCParam, new EMVProcessListener() {

                @Override
                public void onEMVProcessSucc(MPosEMVProcessResult result) {
                    Tools.dataCount(TYNewSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
                    if (background != null) {
                        background.stop();
                    }
                    String track2 = result.getTrack2();
                    // Normalizes the separator, then cuts at the first F. For example,
                    // "6222001234567890d2512101F" becomes "6222001234567890=2512101".
                    track2 = track2.toUpperCase().replace("D", "=");// 如果是二磁道数据里面的分隔符如果是D要改为“=”
                    if (track2.indexOf("F") != -1) {
                        track2 = track2.substring(0, track2.indexOf("F"));
                    }

                    AppContext.track2Data = track2;
                    // The four characters after '=' become the expiry and everything before it the
                    // PAN. From the example above, validity is "2512" and the PAN is
                    // "6222001234567890".
                    AppContext.validity = track2.substring(track2.indexOf("=") + 1, track2.indexOf("=") + 5);
                    AppContext.panSerial = result.getPanSerial();
                    AppContext.debitCardNoField2 = track2.substring(0, track2.indexOf("="));
                    AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                }

                @Override
                public void onError(int errorCode, String message) {
                    startPBOCErrCount("开始PBOC错误" + errorCode + message + " ");
                    commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E42#") + errorCode + "#" + message);
                }
            }, new PBOCStartListener() {

                @Override
                public void onPBOCStartSuccess(StartPBOCResult result) {
                    totalTime = Tools.df.format(((double) (System.currentTimeMillis() - startTime) / 1000.0));

                    Tools.dataCount(TYNewSwipAndPIN.this, "time_read_card_count1", "TY633_swing_card_ic_time", totalTime);
                    AppContext.field55 = ISO8583Utile.bytesToHexString(result.getICCardData());
                    Map<String, ?> rawData = TlvTools.builderTlvMap(AppContext.field55);
                    // Tag 9F10 has to be present: Map.get returns null otherwise and getValue
                    // would throw. Only values longer than 20 hex characters are checked, and
                    // characters 18-19 are taken as the code.
                    TlvModel tlvModel = (TlvModel) rawData.get("9F10");
                    if (tlvModel.getValue().length() > 20) {
                        // A1|07:云闪付卡
                        String cardType = tlvModel.getValue().substring(18, 20);

                        // isQuickPay requires a code contained in "A1|07", and a code contained in
                        // it is refused when isQuickPay is off. Either mismatch shows its notice
                        // and closes the screen.
                        if (AppContext.isQuickPay && !"A1|07".contains(cardType)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Tools.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                                    finish();
                                }
                            });
                            return;
                        } else if (!AppContext.isQuickPay && "A1|07".contains(cardType)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Tools.showNotify(getBaseContext(), getString(R.string.cloud_error2));
                                    finish();
                                }
                            });
                            return;
                        }
                    }

                    // 禁刷计划卡
                    if (!checkPlanCard(AppContext.debitCardNoField2)) {
                        return;
                    }

                    // Once the card passes, RZ verifies the card with the server, and SM asks the
                    // base class whether card authorization is needed; its answer arrives in
                    // getAuthSucc or getAuthFail. Other business types continue to the PIN step.
                    if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                        if (AppContext.getCurrDevizeType() != DeviceType.TY)
                            AppContext.pinBlock = ISO8583Utile.bytesToHexString(result.getPwdData());
                        checkCreditCard(AppContext.debitCardNoField2);
                    } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
                        needSMtransCardAuth(AppContext.debitCardNoField2);
                    } else {
                        // Devices other than TY take the PIN block from the reader's PBOC result.
                        // Message 100 shows the TY711 reminder, and 200 moves on. TY devices
                        // collect the PIN on the phone through message 156.
                        if (AppContext.getCurrDevizeType() != DeviceType.TY) {
                            HandlerUtils.sendMessage(handler, 100);
                            AppContext.pinBlock = ISO8583Utile.bytesToHexString(result.getPwdData());
                            HandlerUtils.sendMessage(handler, 200);
                        } else {
                            HandlerUtils.sendMessage(handler, 156);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    // Codes 8005 and 12803 close the screen without a dialog; any other code is
                    // counted and shown with E43.
                    if (errorCode != 8005 && errorCode != 12803) {
                        PBOCStartListenerErrCount("PBOC错误" + errorCode + message + " ");
                        commonErrorProcess(errorCode, getString(R.string.error_call_dev, ":E43#") + errorCode + message);
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    // 获取加密密码及磁道数据
    private void getPinblock(String paramString) {
        // Sends the PIN typed on the phone to the reader for encryption. On success it stores the
        // hex PIN block, runs getTrackData and posts 200 for the trace-number step. A null block
        // is counted and reported as E972.
        AppContext.lfMposApi.TYMposGetEncPinblock(paramString, new GetEncPinblockListener() {
            @Override
            public void onError(int errorCode, String message) {
                getPinblockErrCount("获得pinblock错误" + errorCode + message + " ");
                HandlerUtils.sendMessage(handler, -100, getString(R.string.swip_error_pinblock) + message);
            }

            @Override
            public void GetEncPinblockSucc(byte[] pinData) {

                if (pinData != null) {
                    AppContext.pinBlock = ISO8583Utile.bytesToHexString(pinData);// 加密密码
                    getTrackData();
                    HandlerUtils.sendMessage(handler, 200);
                } else {
                    Tools.figureCount(TYNewSwipAndPIN.this, AppContext.event_statistic_other_id,
                            AppContext.event_pinblock_null_id, "PIN Block is null#E972");
                    HandlerUtils.sendMessage(handler, -100, "#E972");
                }
            }
        });
    }

    // 获取二磁道/三磁道
    private void getTrackData() {
        // getPan runs for every card type, but the cipher read only for magnetic cards. Both calls
        // are asynchronous, and their results land in AppContext later.
        getPan();
        if ("MAGNETIC_CARD".equals(AppContext.cardType)) {// 磁条数据
            AppContext.lfMposApi.TYMposGetTrackDataCipher(new GetTrackDataCipherListener() {

                @Override
                public void onError(int errorCode, String message) {
                    getTrackDataCipherErrCount("磁条卡获得二磁道错误" + errorCode + message + " ");
                }

                @Override
                public void onGetTrackDataCipherSucc(String panBuilder, String track2, String track3, String pinBlock) {
                    totalTime = Tools.df.format(((double) (System.currentTimeMillis() - startTime) / 1000.0));

                    Tools.dataCount(TYNewSwipAndPIN.this, "time_read_card_count1", "TY633_swing_card_magnetic_time",
                            totalTime);

                    // 处理二磁道数据
                    track2 = track2.toUpperCase().replace("D", "=");// 如果是二磁道数据里面的分隔符如果是D要改为“=”
                    if (track2.indexOf("F") != -1) {
                        track2 = track2.substring(0, track2.indexOf("F"));
                    }
                    AppContext.track2Data = track2;
                }

                @Override
                public void onGetMposTrackDataCipherSucc(String panBuilder, String track2, String track3, String validity,
                                                         String pinBlock) {
                    totalTime = Tools.df.format(((double) (System.currentTimeMillis() - startTime) / 1000.0));

                    Tools.dataCount(TYNewSwipAndPIN.this, "time_read_card_count1", "TY633_swing_card_magnetic_time",
                            totalTime);

                    // 处理二磁道数据
                    track2 = track2.toUpperCase().replace("D", "=");// 如果是二磁道数据里面的分隔符如果是D要改为“=”
                    if (track2.indexOf("F") != -1) {
                        track2 = track2.substring(0, track2.indexOf("F"));
                    }

                    AppContext.validity = validity;
                    AppContext.track2Data = track2;
                    AppContext.pinBlock = pinBlock;
                }
            });
        }
    }

    // 获取卡号
    private void getPan() {
        // Stores the PAN and its masked form. When checkPanOnRead is set, it clears the flag
        // before continuing the magnetic flow, so a repeated read, such as the one from
        // getPinblock, does not run the checks again.
        AppContext.lfMposApi.TYMposGetPANPlain(new GetPANListener() {
            @Override
            public void onError(int errorCode, String message) {
                getPanErrCount("磁条卡获得卡号错误" + errorCode + message + " ");
            }

            @Override
            public void onGetPANSucc(String paramString) {
                if (background != null) {
                    background.stop();
                }
                AppContext.debitCardNoField2 = paramString;
                AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
                if (checkPanOnRead) {
                    checkPanOnRead = false;
                    continueMagneticAfterPan();
                }
            }
        });
    }

    // 取消支付
    @Override
    public void cancelOperate() {
        // 复位
        AppContext.mPool.execute(() -> Tools.resetDevice(DeviceType.TY));
        // Each business type returns to its own entry screen. Purchase goes to the plan or plain
        // consume screen depending on isOpenConsumePlan.
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
            if (AppContext.isOpenConsumePlan) {
                Intent intent = new Intent(TYNewSwipAndPIN.this, UITravelPlanConsume.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(TYNewSwipAndPIN.this, UIConsume.class);
                startActivity(intent);
            }
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
            Intent intent = new Intent(TYNewSwipAndPIN.this, UICreditCardAuth.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
            AppContext.whichPage = NaviTarget.MAIN;
            Intent intent = new Intent(TYNewSwipAndPIN.this, UINavi.class);
            startActivity(intent);
        } else if(currentBusinessType == AppConfig.BUSINESS_TYPE_SM && SMNeedAuth){
            AppContext.mPool.execute(() -> Tools.stopPBOC(DeviceType.TY));
            Intent intent = new Intent(TYNewSwipAndPIN.this, UIDoubleExemptionAuthActivity.class);
            intent.putExtra("cardbean", sMAuthResult);
            startActivity(intent);
        }else if(currentBusinessType == AppConfig.BUSINESS_TYPE_SM && SMNeedFinishTrade){
            AppContext.mPool.execute(() -> Tools.stopPBOC(DeviceType.TY));
        }
        // Every branch ends by closing this screen, including CCPB, which opens nothing.
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                cancelOperate();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed so they have no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back does nothing while a trade request is in flight; otherwise it behaves like the
            // header cancel button.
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
        // Callbacks that arrive after this see a null handler; transFail96 checks for that itself.
        handler = null;
        pwdEnterDialog = null;
        if (mc != null) {
            mc.cancel();
        }
        // Cancels on the reader every time the screen goes away, including after a successful
        // trade.
        AppContext.lfMposApi.TYMposCancelTrade();
        super.onDestroy();
    }

    /*** 获取数据异常处理 ***/
    private void commonErrorProcess(int errorCode, String errMsg) {
        // All reader failures routed here end in the -100 dialog, with errMsg as the text.
        HandlerUtils.sendMessage(handler, -100, errorCode, errMsg);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The negative codes -800 to -500 open the failure screen with a fixed text each.
                // -301 and -300 use the text carried in msg.obj, and -300 is also counted as
                // load_trade_fail.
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
                    Tools.figureCount(TYNewSwipAndPIN.this, "load_trade_fail");

                    // 交易失败 处理
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;

                // Card-read failures stay on this screen as a dialog instead of opening the
                // failure screen. On TY711 the PIN reminder is dismissed first, so two dialogs do
                // not stack.
                case -100:
                    String msg2 = msg.obj == null ? getString(R.string.swip_result_wrong) : (String) msg.obj;
                    if (background != null) {
                        background.stop();
                    }

                    // 711刷卡界面关闭提示框
                    if (AppContext.getCurrDevizeType() == DeviceType.TY711 && mRemindDialog != null) {
                        mRemindDialog.dismiss();
                    }

                    showFailedDialog(getString(R.string.trans_error_again_tips), msg2);
                    break;

                // Reached after an RZ card passes checkCreditCard. TY devices collect the PIN on
                // the phone; other devices go straight to message 200.
                case 3:// 输入密码
                    if (AppContext.getCurrDevizeType() == DeviceType.TY) {
                        enterPIN();

                        // Focus is forced 200 ms later on the main thread, after the dialog is
                        // showing, so the keypad can attach to the input view.
                        addSubscription(Observable.timer(200, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        mPasswordView.forceInputViewGetFocus();
                                    }
                                }));
                    } else {
                        HandlerUtils.sendMessage(handler, 200);
                    }
                    break;

                case 96:
                    if (msg != null && msg.obj != null) {
                        String errorMsg = msg.obj.toString();
                        // "000129_1" opens the card-authorization prompt instead of failing the
                        // trade. Any other code is turned into text by Dict.get96Error, and a
                        // missing code uses get_51_field_fail.
                        if ("000129_1".equals(errorMsg)) {
                            HandlerUtils.sendMessage(handler, AppConfig.TRADE_AUTH_ALERT);
                        } else {
                            tradeFailedProcess(Dict.get96Error(errorMsg));
                        }
                    } else {
                        tradeFailedProcess(getString(R.string.get_51_field_fail));
                    }
                    break;

                // Only TY711 shows a non-cancelable reminder here; its cancel action runs
                // cancelOperate. Message 200 later dismisses it.
                case 100:
                    Tools.figureCount(TYNewSwipAndPIN.this, "load_trade_input_password");
                    if (AppContext.getCurrDevizeType() == DeviceType.TY711) {
                        mRemindDialog = new RigntsHintDialog(TYNewSwipAndPIN.this, "NINE",
                                getResources().getString(R.string.enter_pin_tips),
                                getResources().getString(R.string.remind_cancle), "N",
                                () -> cancelOperate());
                        mRemindDialog.setCancelable(false);
                        mRemindDialog.show();
                    }
                    break;

                case 156:
                    enterPIN();

                    addSubscription(Observable.timer(200, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    mPasswordView.forceInputViewGetFocus();
                                }
                            }));
                    break;

                case 200:
                    // On TY711 the reminder is swapped for a loading dialog, which is created only
                    // once. Every device then starts the batch and trace read.
                    if (AppContext.getCurrDevizeType() == DeviceType.TY711) {
                        if (mRemindDialog != null) {
                            mRemindDialog.dismiss();
                        }
                        if (loadingDialog == null) {
                            loadingDialog = new DialogLoading(TYNewSwipAndPIN.this, "ONE");
                            loadingDialog.showDialog();
                        }
                    }
                    readBatchNoSysNo();
                    break;

                case 234:
                    // An empty password sets the fallback PIN block, and getPinblock is still
                    // called with the empty value.
                    String pinBlock = (String) msg.obj;
                    if (TextUtils.isEmpty(pinBlock)) {
                        AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
                    }
                    getPinblock(pinBlock);
                    break;

                case 235:
                    // Closing the PIN dialog cancels the whole trade and shows the cancel notice.
                    cancelOperate();
                    Tools.showNotify(TYNewSwipAndPIN.this, getString(R.string.error_operator_timeout, getString(R.string.error_cancel_trade_tips)));
                    break;

                case 300:
                    // 交易成功，未签名数+1
                    AppContext.setUnSignCount(AppContext.getUnSignCount() + 1);
                    tradeSuccessProcess();
                    Tools.figureCount(TYNewSwipAndPIN.this, "load_trade_suc");
                    break;

                case 400:
                    beginSignProcess(false);
                    break;

                case 900:
                    // Swipe timeout: the animation stops and the failure dialog shows the timeout
                    // text with no detail.
                    if (background != null) {
                        background.stop();
                    }
                    showFailedDialog(getResources().getString(R.string.swip_time_out), "");
                    break;

                case 1000:
                    // The chain goes 1000 to check21Info, then 1001 to get59Field, then 1002, 1003
                    // or 1004 to nextBusiness.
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

                case 2312:
                    // Falls back to a reader-timeout text when no message is attached.
                    showFailedDialog(getString(R.string.swip_result_wrong), msg.obj == null ? "刷卡器响应超时" : (String) msg.obj);
                    break;

                case AppConfig.TRADE_AUTH_ALERT:
                    // Confirming opens the security manager on tab 1; either choice closes this
                    // screen.
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    authRemindDialog = new RigntsHintDialog(TYNewSwipAndPIN.this, "20", AppContext.debitCardNoForShow,
                            new RigntsHintDialog.CommonCallback() {
                                @Override
                                public void handleConfirm() {
                                    // 跳转安全管理页面
                                    Intent go2Auth = new Intent(getBaseContext(), UISecurityManagerActivity.class);
                                    go2Auth.putExtra("tab", 1);
                                    startActivity(go2Auth);
                                    finish();
                                }

                                @Override
                                public void handleCancel() {
                                    //点击后,结束交易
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
    /**
     * Holds the subscription of the latest card-support request made by checkCreditCard.
     */
    private Subscription mSupportedCard;

    /**
     * 输入密码弹出窗口
     */
    private void enterPIN() {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_input_password, null);

        Button mBtn = (Button) view.findViewById(R.id.btn_enter_complete);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_dialog_close);
        mPasswordView = (GridPasswordView) view.findViewById(R.id.psw_input);
        mPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onMaxLength(String psw) {
            }

            @Override
            public void onChanged(String psw) {
                mPassWord = psw;
                // The confirm button is enabled only at 0 or 6 digits. For example, 3 digits keeps
                // it disabled, while an empty entry lets the user continue without a PIN.
                if (mPassWord.length() == 0 || mPassWord.length() == 6) {
                    mBtn.setEnabled(true);
                } else {
                    mBtn.setEnabled(false);
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button cancels the trade through message 235 before dismissing the
                // dialog.
                HandlerUtils.sendMessage(handler, 235);
                pwdEnterDialog.dismiss();
            }
        });

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the password for encryption and shows the loading dialog; the result
                // continues in message 234.
                HandlerUtils.sendMessage(handler, 234, mPassWord);
                if (pwdEnterDialog.isShowing()) {
                    pwdEnterDialog.dismiss();
                }
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(TYNewSwipAndPIN.this, "ONE");
                }
                loadingDialog.showDialog();

            }
        });

        pwdEnterDialog = new Dialog(TYNewSwipAndPIN.this, R.style.MyDialogs);// 创建Dialog并设置样式主题
        pwdEnterDialog.setContentView(view);
        pwdEnterDialog.setCancelable(false);
        pwdEnterDialog.setCanceledOnTouchOutside(false);
        pwdEnterDialog.show();//显示对话框

        if (background != null) {
            background.stop();
        }
        Tools.figureCount(TYNewSwipAndPIN.this, "load_trade_input_password");
    }

    /**
     * 校验是否禁刷信用卡
     */
    private void checkCreditCard(String creditCardNo) {
        if (mSupportedCard != null && mSupportedCard.isUnsubscribed()) {
            mSupportedCard.unsubscribe();
        }
        // A "0000" code moves on to the PIN step through message 3. Any other code shows the
        // server's message, and a request error shows a fixed text; both stay on this screen.
        mSupportedCard = CustomerAppModel.getInstance().isSupportedCard(creditCardNo, new SimpleObserver<JSONEntity>() {

            @Override
            public void onParse(JSONEntity paramObj) {
                String code = paramObj.getCode();
                if ("0000".equals(code)) {
                    HandlerUtils.sendMessage(handler, 3);
                } else {
                    showFailedDialog(getString(R.string.swip_result_wrong), paramObj.getMsg());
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
        // Resets the read-time statistics whenever the screen is paused.
        startTime = 0;
        totalTime = "";
    }

    /**
     * 倒计时监听
     */
    class MyCountDown extends CountDownTimer {
        public MyCountDown(long millisInFuture, long countDownInterval) {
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
     * oldMac receives each result from the reader, while mac keeps the value last returned. A
     * result counts as new only if it differs from mac.
     */
    private String oldMac = null;
    private String mac = null;
    private String responseCode = "99";// 默认授权失败

    @Override
    public String generateMacWithPos(final String macXORSource) {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                // Appends sixteen zero hex characters, which is eight zero bytes, to the XOR
                // source before converting it to bytes.
                AppContext.lfMposApi.TYMposCalculateMac(Tools.hexString2ByteArray(macXORSource + "0000000000000000"),
                        new CalcMacListener() {
                    @Override
                    public void onError(int errorCode, String message) {
                        calculateMacErrCount("计算mac失败" + errorCode + message + "  ");
                    }

                    @Override
                    public void onCalcMacSucc(byte[] macData) {
                        try {
                            // The reader's MAC bytes are read as ASCII text.
                            oldMac = new String(macData, "US-ASCII");
                        } catch (UnsupportedEncodingException e1) {
                        }
                    }
                });
            }
        });

        // Polls every 200 ms while waitCount runs from 0 to 100, which is 101 sleeps or about 20.2
        // seconds at most. An interrupt skips the increment for that round.
        int waitCount = 0;
        // 最多阻塞约20秒等待mac
        while (waitCount <= 100) {
            try {
                Thread.sleep(200);

                if (oldMac == null || oldMac.equals(mac)) {
                    waitCount++;
                    continue;
                }
                mac = oldMac;
                break;
            } catch (InterruptedException e) {
            }
        }
        return mac;
    }

    @Override
    public void transSuccess(String responseCode,
                             String dealWithICCard, String dateSettlement,
                             String retrievalReferenceNumber) {
        this.responseCode = responseCode;
        this.ICSystemRelated = dealWithICCard;
        this.dateSettlement = dateSettlement;
        this.retrievalReferenceNumber = retrievalReferenceNumber;

        HandlerUtils.sendMessage(handler, 300);
    }

    @Override
    public void transFail4NeedInit() {
        // Maps to -800, the trans_error_tips failure screen.
        HandlerUtils.sendMessage(handler, -800);
    }

    @Override
    public void transFail4Msg(String message) {
        HandlerUtils.sendMessage(handler, -300, message);
    }

    @Override
    public void transFail96(Message msg) {
        // The Message built by the sender is forwarded as it is, so its what and obj decide the
        // case it reaches (96 for the code lookup).
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String code, String msg) {
        // Keeps the code so that tradeFailedStatus can still show it if msg is empty.
        this.transErrCode = code;
        HandlerUtils.sendMessage(handler, -300, msg);
    }

    @Override
    public void checkPlanCardFalse(String msg) {
        HandlerUtils.sendMessage(handler, -100, msg);
    }

    @Override
    public void transNeedSendAgain() {
        // The repeat send runs on an IO thread and passes false.
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                sendTradeData(TYNewSwipAndPIN.this, false);
            }
        });
    }

    @Override
    public void getAuthSucc(JSONEntity<SMAuthResult> smAuthResultJSONEntity) {
        super.getAuthSucc(smAuthResultJSONEntity);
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
    public void getAuthFail(String code) {
        super.getAuthFail(code);
        // A failed authorization lookup ends in the -100 dialog with a hint to tap the card again.
        HandlerUtils.sendMessage(handler, -100, "请求认证状态失败，请使用IC卡贴卡重刷");
    }

    /**
     * Each helper prepends the prefix and its text to uMengValue and passes the result, TAG and
     * the event id to the BaseTrans method of the same name. For example, starting from "V", a
     * first error "X" gives "tyXV" and a second "Y" gives "tyYtyXV".
     */
    private void requestCardExcCount(Exception e) {
        uMengValue = prefix + "获得卡类型异常" + e.getMessage() + uMengValue;
        requestCardExcCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void waitingCardErrCount(String msg) {
        uMengValue = prefix + msg + uMengValue;
        waitingCardErrCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void readBatchNoSysNoErrorCount(String msg) {
        uMengValue = prefix + msg + uMengValue;
        readBatchNoSysNoErrorCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void readBatchNoSysNoExcCount() {
        uMengValue = prefix + "读取批次流水错误 " + uMengValue;
        readBatchNoSysNoExcCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void updateSysNoToPOSErorCount(String msg) {
        uMengValue = prefix + msg + uMengValue;
        updateSysNoToPOSErorCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void updateSysNoToPOSExceptionCount() {
        uMengValue = prefix + "注入批次流水异常" + uMengValue;
        updateSysNoToPOSExceptionCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void getPANPlainErrCount(String msg) {
        uMengValue = prefix + msg + uMengValue;
        getPANPlainErrCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void startPBOCErrCount(String msg) {
        uMengValue = prefix + msg + uMengValue;
        startPBOCErrCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void PBOCStartListenerErrCount(String msg) {
        uMengValue = prefix + msg + uMengValue;
        PBOCStartListenerErrCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void getPinblockErrCount(String msg) {
        uMengValue = prefix + msg + uMengValue;
        getPinblockErrCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void getTrackDataCipherErrCount(String msg) {
        uMengValue = prefix + msg + uMengValue;
        getTrackDataCipherErrCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void getPanErrCount(String msg) {
        uMengValue = prefix + msg + uMengValue;
        getPanErrCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

    private void calculateMacErrCount(String msg) {
        uMengValue = prefix + msg + uMengValue;
        calculateMacErrCount(uMengValue, TAG, AppContext.event_machines_ty633_id);
    }

}

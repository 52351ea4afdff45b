/*
 * Runs one card payment on a TY card reader and shows its outcome. It checks the network and the
 * device, starts a 60-second countdown, and after a 2-second delay on a background executor sends
 * the trade data through the base class. The base class reports back through the trans* callbacks,
 * most of which post a code to a main-thread handler that updates the screen or moves on. On
 * success, chip and contactless trades first give the server's IC reply to the device and stop the
 * chip session before signing opens; magnetic-stripe trades go straight to signing. Reply fields,
 * field55ForSign and the MAC are written on other threads and read later when the signing intent
 * is built.
 */
package com.ng8.mobile.ui.ty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.utils.ThreadUtil;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseTrans;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.cylalix.lfmposlib.listener.CalcMacListener;
import com.cylalix.lfmposlib.listener.PBOCOnlineDataProcessListener;
import com.cylalix.lfmposlib.listener.PBOCStopListener;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;

import iso8583.MacGenerator;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action0;

/**
 * TY设备交易
 */
public class TYTrading extends BaseTrans implements View.OnClickListener, MacGenerator {

    /**
     * Used as the label on reported MAC-calculation failures.
     */
    private static String TAG = "trading_err_ty";
    private RelativeLayout contentRL;
    private TextView tradeTitle;
    private ImageView transactionResult;
    private TextView countDownLabel;
    private TextView second;
    private TextView secondLabel;
    private Button swipeContinue;
    private TextView failLabel;
    private TextView failReason;
    /**
     * Created in startBusiness and cancelled on failure, on timeout and before signing, so a late
     * onFinish cannot overwrite another screen.
     */
    private TradeTimeoutTimer timer;

    /**
     * IC data from the server's success reply; tradeSuccessProcess hands it to the device as
     * online data.
     */
    private String ICSystemRelated;
    /**
     * Replaced by the intent extra in setupView, so it can become null, and forwarded unchanged to
     * the signing screen.
     */
    private String ICFlag = "";
    private String dateSettlement;
    private String retrievalReferenceNumber;
    /**
     * Keeps this value until transSuccess overwrites it; tradeFailedProcess sends whatever value
     * it holds to the device as the authorization response code.
     */
    private String responseCode = "99";
    /**
     * Shown in the failure text only when the failure message itself is empty.
     */
    private String transErrCode;

    /**
     * While true, the back key is refused. The handler clears it on every message, including
     * unknown codes.
     */
    private boolean sending = true;
    /**
     * Last MAC returned by generateMacWithPos; the next call waits for a device value that differs
     * from it.
     */
    private String mac = null;
    /**
     * Written by the device callback on its own thread and polled by generateMacWithPos.
     */
    private String oldMac = null;
    /**
     * Built from the IC data the device returns after online processing; when it stays empty,
     * signing falls back to AppPreferences.field55.
     */
    private String field55ForSign;

    /**
     * Prepended to the MAC failure text that is reported.
     */
    private String prefix = "ty";

    /**
     * Starts from the last print text and has each MAC failure prepended, so it grows with every
     * failed calculation.
     */
    private String uMengValue = AppPreferences.lastPrintText;

    /**
     * 交易结果处理handler
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any result ends the pending state, so the back key works again whatever code
            // arrives.
            sending = false;

            switch (msg.what) {
                case 300:// 交易成功
                    // Counts one more trade awaiting signature before the success flow starts.
                    AppPreferences.setUnSignCount(AppPreferences.getUnSignCount() + 1);
                    tradeSuccessProcess();
                    CommonUtils.reportStatus(TYTrading.this, "load_trade_suc");
                    break;
                case 400:// 进入签名
                    beginSignProcess(false);
                    break;
                // The base class builds this message itself. The error code in obj is mapped to
                // display text, and it goes through tradeFailedProcess, which also ends the chip
                // session, unlike the other failure codes.
                case 96:
                    if (msg != null && msg.obj != null) {
                        String errorMsg = msg.obj.toString();
                        errorMsg = PayDisplayCatalog.getErrorMessage(errorMsg);
                        tradeFailedProcess(errorMsg);
                    } else {
                        tradeFailedProcess(getString(R.string.get_51_field_fail));
                    }
                    break;
                case -500: // 接收数据超时
                    tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
                    break;
                case -600:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case -700: // mac错误
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                // Needs re-initialisation, so the screen closes instead of showing the failure
                // state.
                case -800:// 交易失败,需要重新初始化
                    CommonUtils.showNotify(TYTrading.this, getString(R.string.trans_error_tips));
                    TYTrading.this.finish();
                    break;
                case -300:// 交易失败
                    CommonUtils.reportStatus(TYTrading.this, "load_trade_fail");
                    // A null text becomes "", which tradeFailedStatus replaces with its default
                    // message.
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case -301:// IC卡交易失败
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void transSuccess(String responseCode, String ICsystemRelated, String dateSettlement, String rrn) {
        // Stores the reply fields before posting 300, so the handler and the chip-card thread read
        // this trade's values.
        this.responseCode = responseCode;
        this.ICSystemRelated = ICsystemRelated;
        this.dateSettlement = dateSettlement;
        this.retrievalReferenceNumber = rrn;
        HandlerUtils.sendMessage(handler, 300);
    }

    @Override
    public void transFail4NeedInit() {
        // Posts -800, which closes the screen after a notice.
        HandlerUtils.sendMessage(handler, -800);
    }

    @Override
    public void checkPlanCardFalse(String errorCode) {
    }


    @Override
    public void transFail4Msg(String msg) {
        // The text becomes the failure reason shown on screen.
        HandlerUtils.sendMessage(handler, -300, msg);
    }

    @Override
    public void transFail96(Message msg) {
        // Reads the handler once into a local, because onDestroy sets the field to null; after
        // that the message is dropped.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String errCode, String tips) {
        // Stored first so an empty tips string still shows the code.
        this.transErrCode = errCode;
        HandlerUtils.sendMessage(handler, -300, tips);
    }

    @Override
    public void transNeedSendAgain() {
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                // Resends on the IO thread with the second argument false, unlike the first send
                // in startBusiness.
                sendTradeData(TYTrading.this, false);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_layout);
        // Must run before startBusiness: the failure paths write to these views and the trade
        // reads businessType from the intent.
        setupView();
        startBusiness();
    }

    private void startBusiness() {
        if (CommonUtils.isNetworkConnected(this)) {
            if (CommonUtils.isDeviceConnected(DeviceType.TY)) {
                // 60000 ms with 1000 ms ticks gives a countdown from 59 to 0.
                timer = new TradeTimeoutTimer(60000L, 1000L);
                timer.start();
                sending = true;
                // 延迟2秒后发送交易数据
                AppPreferences.ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2 * 1000);
                            sendTradeData(TYTrading.this, true);
                        } catch (Exception e) {
                            // Any exception here, including an interrupted sleep, fails the trade
                            // with ":E45" as its reason.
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


    /**
     * 发起签名
     */
    private void beginSignProcess(boolean sw) {
        // Reached from the 400 message, from magnetic-stripe success, and from the contactless
        // fallback, which passes sw true and so sends no field 55.
        AppLog.logInfo("BBPOS-TRANS_SUCC");
        AppPreferences.updateOrders = true;
        // Copies the launching intent so its extras also reach TYSign.
        Intent intent = new Intent(TYTrading.this.getIntent());
        intent.setClass(TYTrading.this, TYSign.class);
        // Field 55 is passed only for chip and contactless trades, and only when sw is false. If
        // the device returned no IC data, field55 is sent in its place.
        if ("IC_CARD".equals(AppPreferences.cardType) || "NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
            if (!sw) {
                if (TextUtils.isEmpty(field55ForSign)) {
                    intent.putExtra("field55ForSign", AppPreferences.field55);
                } else {
                    intent.putExtra("field55ForSign", field55ForSign);
                }
            }
        }
        // Settlement date directly followed by the retrieval reference number, with no separator.
        intent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
        intent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
        intent.putExtra("ICFlag", this.ICFlag);
        intent.putExtra("businessType", currentBusinessType);
        // Cancelled before leaving so the countdown cannot fire onFinish against a finished
        // screen.
        if (timer != null) {
            timer.cancel();
        }
        startActivity(intent);
        finish();
    }

    /**
     * 交易成功处理
     */
    private void tradeSuccessProcess() {
        // Chip and contactless trades must report the server reply to the device before signing,
        // so that work runs on a new thread.
        if ("IC_CARD".equals(AppPreferences.cardType) || "NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "芯片卡");
            new Thread() {
                @Override
                public void run() {
                    try {
                        PBOCOnlineData onlineData = new PBOCOnlineData();
                        onlineData.setAuthRespCode(responseCode);
                        onlineData.setOnlineData(ICSystemRelated);
                        onlineProcessSucc(onlineData);
                    } catch (Exception e) {
                        if ("NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
                            // A contactless trade whose device step throws goes straight to
                            // signing without field 55; a contact chip trade posts 400, which
                            // signs with field 55.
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
     * 交易失败处理
     */
    private void tradeFailedProcess(String errorMsg) {
        // For chip cards, the device only receives the response code, with no online data.
        // Listener results are ignored; only an exception from the call posts -301.
        if ("IC_CARD".equals(AppPreferences.cardType) || "NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        PBOCOnlineData onlineData = new PBOCOnlineData();
                        AppLog.logVerbose("-=-=-=-=-=-=error:" + responseCode);
                        onlineData.setAuthRespCode(responseCode);
                        AppPreferences.lfMposApi.TYMposOnlineDataProcess(onlineData, new PBOCOnlineDataProcessListener() {
                            @Override
                            public void onError(int errorCode, String arg1) {
                                AppLog.logInfo("arg1" + arg1);
                            }

                            @Override
                            public void onPBOCOnlineDataProcess(OnlineDataProcessResult arg0) {
                            }
                        });
                    } catch (Exception e) {
                        AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                        HandlerUtils.sendMessage(handler, -301, getString(R.string.transaction_error));
                    }
                }
            }.start();
        }
        // The failure screen is shown at once, without waiting for the device thread.
        sending = false;
        tradeFailedStatus(errorMsg);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * IC卡交易成功后，上传服务器返回的ICSystemRelated数据，交易结束
     */
    private void onlineProcessSucc(PBOCOnlineData pBOCOnlineData) {
        // Every listener outcome ends by posting 400, so signing always follows. When IC data is
        // present, field55ForSign is set and the chip session is stopped before the post, so
        // signing sees the built field.
        AppPreferences.lfMposApi.TYMposOnlineDataProcess(pBOCOnlineData, new PBOCOnlineDataProcessListener() {
            @Override
            public void onError(int errorCode, String arg1) {
                HandlerUtils.sendMessage(handler, 400);
            }

            @Override
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult arg0) {
                byte[] byteICCardData = arg0.getICCardData();
                if (byteICCardData == null) {
                    HandlerUtils.sendMessage(handler, 400);
                } else {
                    field55ForSign = com.ng8.mobile.emv.Field55Utils.makeSignIC55(ISO8583Utile.bytesToHexString(byteICCardData));
                    AppPreferences.lfMposApi.TYMposPBOCStop(new PBOCStopListener() {
                        @Override
                        public void onPBOCStopSuccess() {
                            HandlerUtils.sendMessage(handler, 400);
                        }

                        @Override
                        public void onError(int errorCode, String arg1) {
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    });
                }
            }
        });
    }

    /**
     * 倒计时
     */
    class TradeTimeoutTimer extends CountDownTimer {
        public TradeTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, e.g. 59999 ms shows as 59.
            long leftTime = millisUntilFinished / 1000;
            second.setText("" + leftTime);
        }

        @Override
        public void onFinish() {
            second.setText("0");
            if (timer != null) {
                timer.cancel();
            }
            // Reaching zero fails the trade with the network-timeout message.
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }

    /**
     * Returns true and records the current time when no time was stored, when the stored day
     * differs from today, or when a noon or 18:00 boundary has been crossed since then. The stored
     * value must be "yyyy-MM-dd HH:mm:ss", split on the space.
     */
    private boolean needSendBaseStationInfo() {
        String lastRefreshTime = AppPreferences.getLastLocateTime();
        if ("".equals(lastRefreshTime)) {
            AppPreferences.setLastLocateTime(this);
            return true;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String dateStr = format.format(new Date());
        String YYMMDD = lastRefreshTime.split(" ")[0];
        if (!dateStr.equals(YYMMDD)) {
            AppPreferences.setLastLocateTime(this);
            return true;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date lastRefreshDate = null;
        Date currentDate = null;
        Date endDate = null;
        Date midDate = null;
        Date beginDate = null;
        try {
            // Only the time of day is parsed, so all the comparisons below happen within a single
            // day.
            lastRefreshDate = sdf.parse(lastRefreshTime.split(" ")[1]);
            currentDate = sdf.parse(sdf.format(new Date()));
            endDate = sdf.parse("18:00:00");
            midDate = sdf.parse("12:00:00");
            beginDate = sdf.parse("06:00:00");
        } catch (ParseException e) {
            AppLog.logVerboseWithThrowable("Trading-6", e);
        }
        // 上次刷新晚于18:00
        if (endDate.compareTo(lastRefreshDate) == -1) {
            return false;
        }
        // 上次刷新在12:00-18:00之间，当前晚于18:00时需要刷新
        if (midDate.compareTo(lastRefreshDate) == -1) {
            if (endDate.compareTo(currentDate) == -1) {
                AppPreferences.setLastLocateTime(this);
                return true;
            } else {
                return false;
            }
        }
        // 上次刷新在6:00-12:00之间，当前晚于12:00时需要刷新
        if (beginDate.compareTo(lastRefreshDate) == -1) {
            if (midDate.compareTo(currentDate) == -1) {
                AppPreferences.setLastLocateTime(this);
                return true;
            } else {
                return false;
            }
        }
        // A last refresh at or before 06:00 the same day never asks for a refresh.
        return false;

    }

    @Override
    public String generateMacWithPos(final String macString) {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Appends 16 hex zeros, that is 8 zero bytes, to the hex input before conversion.
                AppPreferences.lfMposApi.TYMposCalculateMac(CommonUtils.hexStringToBytes(macString + "0000000000000000"), new CalcMacListener() {
                    @Override
                    public void onError(int errorCode, String arg1) {
                        // The device error is prepended, so repeated failures pile up in one
                        // report text.
                        uMengValue = prefix + "计算mac失败" + errorCode + arg1 + "  " + uMengValue;
                        CommonUtils.reportTradeEvent(TYTrading.this, AppPreferences.getMacErrTag, TAG, uMengValue);
                        CommonUtils.reportTradeEvent(TYTrading.this, AppPreferences.initErrorTag, TAG, uMengValue);
                        CommonUtils.reportTradeEventAlt(TYTrading.this, AppPreferences.payCardStep4Tag, AppPreferences.localizedErrMsg28, AppPreferences.machinesTy);
                    }

                    @Override
                    public void onCalcMacSucc(byte[] arg0) {
                        try {
                            oldMac = new String(arg0, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                });
            }
        });

        // 等待设备返回新的mac，被中断时不计次数
        int i = 0;
        while (i <= 100) {
            try {
                Thread.sleep(200);
                // A device reply equal to the previous MAC is treated as not yet arrived, so the
                // loop runs to its limit and returns that same value.
                if (oldMac == null || oldMac.equals(mac)) {
                    i++;
                    continue;
                }
                mac = oldMac;
            } catch (InterruptedException e) {
                continue;
            }
            break;
        }

        return mac;
    }

    /**
     * 交易失败统一状态显示
     */
    private void tradeFailedStatus(String msg) {
        // An empty message falls back to the stored error code, or to a generic server-error text.
        if (TextUtils.isEmpty(msg)) {
            if (TextUtils.isEmpty(transErrCode)) {
                msg = "交易失败 ：server err";
            } else {
                msg = "交易失败 ：" + transErrCode;
            }
        }
        // Also marks orders for refresh and stops the countdown, so later screens reload and a
        // late timeout cannot redraw this state.
        AppPreferences.updateOrders = true;
        sending = false;
        if (timer != null) {
            timer.cancel();
        }
        contentRL.setBackgroundResource(R.drawable.check_blank_bg);
        countDownLabel.setVisibility(View.GONE);
        second.setVisibility(View.GONE);
        secondLabel.setVisibility(View.GONE);
        swipeContinue.setVisibility(View.VISIBLE);
        transactionResult.setVisibility(View.VISIBLE);
        tradeTitle.setText(getString(R.string.transaction_error));
        swipeContinue.setText(R.string.btn_continue_swipe);
        failLabel.setVisibility(View.VISIBLE);
        failReason.setVisibility(View.VISIBLE);
        transactionResult.setImageResource(R.drawable.wrong);
        failReason.setText(msg);
    }

    private void setupView() {
        this.contentRL = (RelativeLayout) this.findViewById(R.id.content);
        this.tradeTitle = (TextView) this.findViewById(R.id.title);
        transactionResult = (ImageView) this.findViewById(R.id.transaction_result);
        countDownLabel = (TextView) this.findViewById(R.id.count_down);
        second = (TextView) this.findViewById(R.id.second);
        secondLabel = (TextView) this.findViewById(R.id.secondLabel);
        swipeContinue = (Button) this.findViewById(R.id.swipe_continue);
        failLabel = (TextView) this.findViewById(R.id.fail_label);
        failReason = (TextView) this.findViewById(R.id.fail_reason);

        swipeContinue.setOnClickListener(this);
        ICFlag = getIntent().getStringExtra("ICFlag");
        // Defaults to 21 when the launcher gave no business type; 92 switches the retry and back
        // targets to card authorisation.
        currentBusinessType = getIntent().getIntExtra("businessType", 21);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.swipe_continue) {
            // Type 92 returns to card authorisation with posType "SMALL"; every other type returns
            // to the consume screen, and this screen closes in both cases.
            if (currentBusinessType == 92) {
                Intent authIntent = new Intent(this, UICreditCardAuth.class);
                authIntent.putExtra("posType", "SMALL");
                startActivity(authIntent);
            } else {
                Intent intent = new Intent(this, UIConsume.class);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so they have no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is refused while the trade is pending and, once it is done, goes to the same
            // screen the retry button opens.
            if (sending) {
                CommonUtils.showNotify(this, getString(R.string.trading));
            } else {
                if (currentBusinessType == 92) {
                    startActivity(new Intent(this, UICreditCardAuth.class));
                } else {
                    startActivity(new Intent(this, UIConsume.class));
                }
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Set to null so the late device and network callbacks stop reaching this screen;
        // transFail96 checks for this, and the other paths pass the null field to HandlerUtils.
        handler = null;
        super.onDestroy();
    }


}

/*
 * Runs a card payment after a WP30 reader read: it sends the trade data in the background, shows a
 * 60-second countdown, and turns the server's answer into either the signing screen or a failure
 * screen. The overridden transaction callbacks only store values and post integer codes to the
 * handler, which acts on them on the main thread. Success passes through the reader's chip online
 * processing for IC cards before StartSign opens, while every failure path ends in
 * tradeFailedStatus. The sending flag, shared by the handler, the failure paths and the back key,
 * keeps the user on this screen until a result arrives, and generateMacWithPos blocks its caller
 * while the reader computes a MAC.
 */
package com.ng8.mobile.ui.wp30;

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
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.base.BaseTrans;
import com.ng8.mobile.emv.Field55Utils;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;
import com.zallalin.listener.CalcMacListener;
import com.zallalin.listener.PBOCOnlineDataProcessListener;

import iso8583.utils.ISO8583Utile;
import iso8583.MacGenerator;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action0;

/**
 * @function 签名  交易结果显示
 */
public class StartTrading extends BaseTrans implements View.OnClickListener, MacGenerator {
    /**
     * Used as the tag of the events reported when the reader fails to compute a MAC.
     */
    private static String TAG = "trading_err_sd";
    private TextView tradeTitle;
    private ImageView transactionResult;
    private TextView countDownLabel;
    private TextView second;
    private TextView secondLabel;
    private Button swipeContinue;
    private TextView failLabel;
    private TextView failReason;
    /**
     * Created only when both the network and the reader are connected, so it can stay null; every
     * use checks for null first.
     */
    private TimeoutCountDown timeoutTimer;
    private RelativeLayout contentRL;

    /**
     * Read from the incoming intent and forwarded unchanged to StartSign.
     */
    private String ICFlag = "";

    private String prefix = "sd";
    /**
     * Grows on each MAC failure, because the new prefix, error code and message are put in front
     * of the previous text.
     */
    private String uMengValue = AppPreferences.lastPrintText;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sending = false;
            switch (msg.what) {
                case 400:
                    beginSignProcess(false);
                    break;
                case 300:
                    // The unsigned count is raised before signing starts, while the trade is
                    // approved but not yet signed.
                    AppPreferences.setUnSignCount(AppPreferences.getUnSignCount() + 1);
                    tradeSuccessProcess();
                    CommonUtils.reportStatus(StartTrading.this, "load_trade_suc");
                    break;
                case 96:
                    if (msg != null && msg.obj != null) {
                        tradeFailedProcess(PayDisplayCatalog.getErrorMessage(msg.obj.toString()));
                    } else {
                        tradeFailedProcess(getString(R.string.get_51_field_fail));
                    }
                    break;
                // No break here, so -300 reports the failure event and then falls into the -301
                // handling; -301 alone skips the report.
                case -300:
                    CommonUtils.reportStatus(StartTrading.this, "load_trade_fail");
                case -301:
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);

                    break;
                case -500:
                    tradeFailedStatus(getString(R.string.error_operator_timeout,
                            getString(R.string.error_net)));
                    break;
                case -600:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case -700:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                // Leaves without showing the failure screen.
                case -800:
                    CommonUtils.showNotify(StartTrading.this, getString(R.string.trans_error_tips));
                    finish();
                    break;
            }
        }
    };

    @Override
    public void checkPlanCardFalse(String checkMessage) {
        //不处理
    }

    @Override
    public void transSuccess(String responseCode, String ICSystemRelated, String dateSettlement,
                             String retrievalReferenceNumber) {
        // The fields must be stored before the message is posted: responseCode and ICSystemRelated
        // feed the chip online processing, and dateSettlement plus retrievalReferenceNumber form
        // uniqueSrc for signing.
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
    public void transFail4Msg(String msg) {
        HandlerUtils.sendMessage(handler, -300, msg);
    }

    @Override
    public void transFail96(Message msg) {
        // onDestroy sets handler to null, so a local copy is checked before use and late results
        // after destruction are dropped; the caller's Message keeps its own what, which picks the
        // handler case.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String transErrCode, String msg) {
        // Kept so that tradeFailedStatus can show this code when the message text is empty.
        this.transErrCode = transErrCode;
        HandlerUtils.sendMessage(handler, -300, msg);
    }

    @Override
    public void transNeedSendAgain() {
        // The resend runs off the main thread and passes false where the first send in
        // startBusiness passes true.
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                sendTradeData(StartTrading.this, false);
            }
        });
    }

    /**
     * Starts as true so the back key is blocked from the moment the screen opens; each handler
     * message and each failure path sets it back to false.
     */
    private boolean sending = true;
    private String dateSettlement;
    private String retrievalReferenceNumber;
    private String ICSystemRelated;
    /**
     * Defaults to "99", so an IC failure that arrives before transSuccess passes "99" to the
     * reader as the response code.
     */
    private String responseCode = "99";
    /**
     * Set only by onlineProcessSucc, when the reader returns chip data.
     */
    private String field55ForSign;
    private String transErrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_layout);
        setupView();
        // setupView must run first, because startBusiness can call tradeFailedStatus at once, and
        // that method writes to the views.
        startBusiness();
    }

    private void startBusiness() {
        if (CommonUtils.isNetworkConnected(this)) {
            if (CommonUtils.isDeviceConnected(DeviceType.WP30)) {
                // 60000 ms in 1000 ms steps: the label counts down the seconds, and onFinish shows
                // the timeout failure.
                timeoutTimer = new TimeoutCountDown(60000, 1000);
                timeoutTimer.start();
                sending = true;
                // Sends after a 2-second wait on the IO executor; any exception becomes a -300
                // failure whose text is ":E45", which is shown as the reason because it is not
                // empty.
                AppPreferences.ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            sendTradeData(StartTrading.this, true);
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

    /**
     * When b is true the field 55 extra is left out even for chip cards.
     */
    private void beginSignProcess(boolean b) {
        AppLog.logInfo("START-TRANS_SUCC-------");
        AppPreferences.updateOrders = true;
        // Copying the incoming intent carries its extras over to StartSign, with the values below
        // added on top.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, StartSign.class);
        // Chip data is passed to signing only for IC or RF cards. When the reader returned no
        // field 55, AppPreferences.field55 is used instead.
        if (("IC_CARD".equals(AppPreferences.cardType)
                || "RF_CARD".equals(AppPreferences.cardType)) && !b) {
            if (TextUtils.isEmpty(field55ForSign)) {
                intent.putExtra("field55ForSign", AppPreferences.field55);
            } else {
                intent.putExtra("field55ForSign", this.field55ForSign);
            }
        }
        intent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
        intent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
        intent.putExtra("ICFlag", ICFlag);
        intent.putExtra("businessType", currentBusinessType);
        // Cancelling matters because a timer that kept running would later call onFinish and draw
        // the failure screen over a finished activity.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        startActivity(intent);
        finish();
    }

    /**
     * 刷卡流程发送成功
     **/
    private void tradeSuccessProcess() {
        // Only IC_CARD goes through the reader's online processing; any other type, RF_CARD
        // included, goes straight to signing with b false, so an RF card with no field55ForSign
        // passes AppPreferences.field55.
        String s = AppPreferences.cardType;
        if ("IC_CARD".equals(s)) {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "芯片卡");
            // The reader call runs on its own thread; its outcome comes back to the main thread as
            // handler code 400.
            Thread t = new Thread() {
                public void run() {
                    try {
                        PBOCOnlineData onlineData = new PBOCOnlineData();
                        onlineData.setAuthRespCode(responseCode);
                        onlineData.setOnlineData(ICSystemRelated);
                        onlineProcessSucc(onlineData);
                    } catch (Exception e) {
                        if ("RF_CARD".equals(AppPreferences.cardType)) {
                            beginSignProcess(true);
                        } else {
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    }
                }
            };
            t.start();
        } else {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "磁条卡");
            beginSignProcess(false);
        }

    }


    /**
     * 交易失败流程
     */
    private void tradeFailedProcess(String errorString) {

        String field55 = AppPreferences.cardType;
        if ("IC_CARD".equals(field55)) {
            // For IC cards the reader is told the failed response code; its listener ignores the
            // result, and only an exception surfaces, as -301 with generic text that replaces the
            // reason already shown.
            Thread t = new Thread() {
                public void run() {
                    try {
                        PBOCOnlineData onlineData = new PBOCOnlineData();
                        AppLog.logVerbose("-=-=-=-=-=-=error:" + responseCode);
                        onlineData.setAuthRespCode(responseCode);
                        AppPreferences.swiperController.MposWP30onlineDataProcess(onlineData, new PBOCOnlineDataProcessListener() {
                            @Override
                            public void onPBOCOnlineDataProcess(OnlineDataProcessResult arg0) {
                            }

                            @Override
                            public void onError(int arg0, String arg1) {
                            }
                        });
                    } catch (Exception e) {
                        AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                        HandlerUtils
                                .sendMessage(handler, -301, getString(R.string.transaction_error));
                    }
                }
            };
            t.start();
        }

        // The failure screen is drawn at once, without waiting for the reader thread started
        // above.
        sending = false;
        tradeFailedStatus(errorString);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * Every outcome posts 400, so signing starts whether the reader returns data, returns null or
     * reports an error; only non-null data sets field55ForSign.
     */
    private void onlineProcessSucc(PBOCOnlineData onlineData) {
        AppPreferences.swiperController.MposWP30onlineDataProcess(onlineData,
                new PBOCOnlineDataProcessListener() {
                    @Override
                    public void onPBOCOnlineDataProcess(OnlineDataProcessResult processResult) {
                        // When the reader returns no field 55 data, signing falls back to
                        // AppPreferences.field55 in beginSignProcess.
                        byte[] data = processResult.getICCardData();//55域
                        if (data == null) {
                            HandlerUtils.sendMessage(handler, 400);
                        } else {
                            // The raw bytes are turned into a hex string and reshaped by
                            // Field55Utils into the form used for signing.
                            field55ForSign = Field55Utils.makeSignIC55(ISO8583Utile.bytesToHexString(data));
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    }

                    @Override
                    public void onError(int arg0, String arg1) {
                        HandlerUtils.sendMessage(handler, 400);
                    }
                });
    }

    /**
     * Expects the stored time as a date and a time joined by a space. It returns true and stores
     * the current time when nothing is stored or the day has changed. On the same day: a last time
     * after 18:00 gives false; a last time after 12:00 gives true only once now is after 18:00; a
     * last time after 06:00 gives true only once now is after 12:00; a last time at or before
     * 06:00 gives false. Example: last 13:30, now 19:05 gives true and a new stored time.
     */
    private boolean needSendBaseStationInfo() {
        String lastLocateTime = AppPreferences.getLastLocateTime();
        if ("".equals(lastLocateTime)) {
            AppPreferences.setLastLocateTime(this);
            return true;
        }
        // Locale.US keeps the digits in the same form as the stored string, so the plain string
        // comparison with its date part works.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String lastTimeDate = lastLocateTime.split(" ")[0];
        if (!today.equals(lastTimeDate)) {
            AppPreferences.setLastLocateTime(this);
            return true;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        String lastTime;
        String nowTime;
        Date date18 = null;
        Date date6 = null;
        Date date12 = null;

        Date date = null;
        Date dateNow = null;
        try {
            lastTime = lastLocateTime.split(" ")[1];
            date = dateFormat.parse(lastTime);
            nowTime = dateFormat.format(new Date());
            // Formatting and then parsing the current time drops its date, so now, the stored time
            // and the fixed limits all share one day and compare by clock time only.
            dateNow = dateFormat.parse(nowTime);
            date18 = dateFormat.parse("18:00:00");
            date12 = dateFormat.parse("12:00:00");
            date6 = dateFormat.parse("06:00:00");
        } catch (ParseException e1) {
            AppLog.logVerboseWithThrowable("Trading-6", e1);
        }

        // Equal times do not count as after, because only -1 from compareTo passes each test.
        if (date18.compareTo(date) == -1) {
            return false;
        } else {
            if (date12.compareTo(date) == -1) {
                if (date18.compareTo(dateNow) == -1) {
                    AppPreferences.setLastLocateTime(this);
                    return true;
                } else {
                    return false;
                }
            } else {
                if (date6.compareTo(date) == -1) {
                    if (date12.compareTo(dateNow) == -1) {
                        AppPreferences.setLastLocateTime(this);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shared between the reader callback thread and the polling loop in generateMacWithPos.
     */
    private String mac = null;
    private String oldMac = null;

    @Override
    public String generateMacWithPos(final String paramString) {
        oldMac = null;
        mac = null;
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppPreferences.swiperController.MposWP30calculateMac(
                        CommonUtils.hexStringToBytes(
                                paramString + "0000000000000000"),
                        new CalcMacListener() {
                            public void onCalcMacSucc(byte[] arg0) {
                                try {
                                    oldMac = new String(arg0, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                }
                            }

                            @Override
                            public void onError(int arg0, String arg1) {
                                // The new failure text goes in front of any text already
                                // collected.
                                uMengValue = prefix + "计算mac失败" + arg0 + arg1 + "  " + uMengValue;
                                CommonUtils.reportTradeEvent(getBaseContext(),
                                        AppPreferences.getMacErrTag, TAG, uMengValue);
                                CommonUtils.reportTradeEvent(getBaseContext(),
                                        AppPreferences.initErrorTag, TAG, uMengValue);
                                CommonUtils.reportTradeEventAlt(getBaseContext(),
                                        AppPreferences.payCardStep4Tag,
                                        AppPreferences.localizedErrMsg28, AppPreferences.machinesWp30);
                            }
                        });
            }
        });


        // Poll for a new MAC; an interrupted sleep does not count as an attempt
        int j = 0;
        // Up to 101 counted waits of 200 ms, so a MAC that never arrives makes the call return
        // null after about 20 seconds.
        while (j <= 100) {
            try {
                Thread.sleep(200);
                // Both fields are cleared before the request, so a value left over from the
                // previous call is not handed back as this call's MAC.
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
                j++;
            } catch (InterruptedException e) {

            }
        }


        return mac;
    }

    /**
     * An empty reason is replaced: with no transErrCode the text ends in "server err", otherwise
     * in the code itself. This method touches views, so its callers (the handler, the timer and
     * startBusiness) all run on the main thread.
     */
    private void tradeFailedStatus(String reason) {

        if (TextUtils.isEmpty(reason)) {
            if (TextUtils.isEmpty(this.transErrCode)) {
                reason = "交易失败 ：server err";
            } else {
                reason = "交易失败 ：" + transErrCode;
            }
        }
        AppPreferences.updateOrders = true;
        sending = false;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Turns the waiting screen into the failure screen: the countdown is stopped and hidden,
        // and the result icon, the reason and the swipe-again button are shown.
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
        failReason.setText(reason);
    }

    private void setupView() {
        contentRL = (RelativeLayout) findViewById(R.id.content);
        tradeTitle = (TextView) findViewById(R.id.title);
        transactionResult = (ImageView) findViewById(R.id.transaction_result);
        countDownLabel = (TextView) findViewById(R.id.count_down);
        second = (TextView) findViewById(R.id.second);
        secondLabel = (TextView) findViewById(R.id.secondLabel);
        swipeContinue = (Button) findViewById(R.id.swipe_continue);
        failLabel = (TextView) findViewById(R.id.fail_label);
        failReason = (TextView) findViewById(R.id.fail_reason);
        swipeContinue.setOnClickListener(this);
        ICFlag = getIntent().getStringExtra("ICFlag");
        // businessType defaults to 21; the value 92 sends the user to UICreditCardAuth instead of
        // UIConsume, both when retrying and when going back.
        currentBusinessType = getIntent().getIntExtra("businessType", 21);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //重新刷卡
            case R.id.swipe_continue: {
                // Only this retry button adds posType "SMALL"; the back-key path opens
                // UICreditCardAuth without it.
                if (currentBusinessType == 92) {
                    Intent intent = new Intent(this, UICreditCardAuth.class);
                    intent.putExtra("posType", "SMALL");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, UIConsume.class));
                }
                finish();
                break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down and volume up are consumed so they do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // While sending is true the back key only shows a notice, so the user cannot leave
                // while a result is still pending.
                if (sending) {
                    CommonUtils.showNotify(this, getString(R.string.trading));
                } else {
                    if (currentBusinessType == 92) {
                        startActivity(new Intent(this, UICreditCardAuth.class));
                    } else {
                        startActivity(new Intent(this, UIConsume.class));
                    }
                    finish();
                }
                return true;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    class TimeoutCountDown extends CountDownTimer {
        public TimeoutCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the part-second, so for example 59,400 ms left shows as 59.
            long downSecond = millisUntilFinished / 1000;
            second.setText(downSecond + "");
        }

        @Override
        public void onFinish() {
            second.setText("0");
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler makes transFail96 drop any message that arrives after the activity
        // is gone.
        handler = null;
        super.onDestroy();
    }
}

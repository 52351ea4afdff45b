/*
 * Runs one card payment through a K205 reader and shows its result. On creation the activity
 * checks network and device, starts a 60-second countdown and, after a 2-second pause on an I/O
 * thread, sends the trade data. The BaseTrans callbacks arrive off the UI thread and post codes to
 * the handler, which updates the screen or moves on. On success, chip and contactless cards first
 * pass the host reply back to the reader to get field 55 data for the signing screen, while other
 * cards go straight to signing. The sending flag blocks Back while a trade is in flight.
 */
package com.ng8.mobile.ui.K205;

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
import com.dorvovan.lflib.callback.CalcMacListener;
import com.dorvovan.lflib.callback.PBOCOnlineDataProcessListener;
import com.dorvovan.lflib.entity.OnlineDataProcessResult;
import com.dorvovan.lflib.entity.PBOCOnlineData;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseTrans;
import com.ng8.mobile.emv.Field55Utils;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.pos.TransDataContainer;

import iso8583.MacGenerator;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action0;

/**
 * Besides the BaseTrans callbacks, this class supplies generateMacWithPos for the MacGenerator
 * interface, which blocks its caller while the reader computes the MAC.
 */
public class DorvoVanTrading extends BaseTrans implements View.OnClickListener,MacGenerator {
    private static String TAG = "trading_err_k205";

    private RelativeLayout contentRL;
    private TextView tradeTitle;
    private ImageView transactionResult;
    private TextView countDownLabel, second, secondLabel;
    private Button swipeContinue;

    private TextView failLabel, failReason;

    /**
     * Holds "99" until transSuccess overwrites it. tradeFailedProcess hands whatever value it
     * holds to the reader as the authorization response code.
     */
    private String responseCode = "99";
    /**
     * Starts true. Any handler message, tradeFailedStatus or tradeFailedProcess clears it, and
     * while it is true onKeyDown swallows Back.
     */
    private boolean sending = true;

    private String ICSystemRelated;
    private String dateSettlement;
    private String retrievalReferenceNumber;
    private String field55ForSign;
    private String transErrCode;

    /**
     * mac is the value last returned by generateMacWithPos, and oldMac is written by the reader
     * callback. The polling loop treats an oldMac that differs from mac as a fresh result.
     */
    private String mac = null;
    private String oldMac = null;

    private String ICFlag = "";
    private TimeoutTimer timeoutTimer;
    private TransDataContainer dataContainer = new TransDataContainer();
    private String prefix = "k205";
    /**
     * Error text accumulates here: each MAC failure prepends its own prefix, code and message to
     * the earlier text.
     */
    private String uMengValue = AppPreferences.lastPrintText;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sending = false;
            switch (msg.what) {
                case 300: // trade succeeded
                    // The unsigned-order count is raised before signing starts, so it also counts
                    // trades whose signing is later abandoned.
                    AppPreferences.setUnSignCount(AppPreferences.getUnSignCount() + 1);
                    tradeSuccessProcess();
                    CommonUtils.reportStatus(DorvoVanTrading.this, "load_trade_suc");
                    break;
                case -300: // trade failed
                    CommonUtils.reportStatus(DorvoVanTrading.this, "load_trade_fail");
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case -301: // failure message
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case 400: // go on to signing
                    beginSignProcess(false);
                    break;
                case -700: // 8583 mac error
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                case -600: // phone mac error
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case -500: // operator timeout
                    tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
                    break;
                // Here msg.obj carries the host's field 51 code, which PayDisplayCatalog maps to
                // display text. Unlike the other failure cases, this one goes through
                // tradeFailedProcess so chip cards are also told the result.
                case 96: // error carried in field 51
                    if (msg != null && msg.obj != null) {
                        String preMsg = msg.obj.toString();
                        String display = PayDisplayCatalog.getErrorMessage(preMsg);
                        tradeFailedProcess(display);
                    } else {
                        tradeFailedProcess(getString(R.string.get_51_field_fail));
                    }
                    break;
                // This case closes the activity after a notice and never shows the failure screen.
                case -800: // needs initialization
                    CommonUtils.showNotify(DorvoVanTrading.this, getString(R.string.trans_error_tips));
                    finish();
                    break;
            }

        }
    };

    @Override
    public void transSuccess(String responseCode, String ICSystemRelated,String dateSettlement, String retrievalReferenceNumber) {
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
        // The Message is forwarded as is, so its what must be 96 for the handler to show the field
        // 51 reason. After onDestroy the handler is null and the message is dropped.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String transErrCode, String msg) {
        this.transErrCode = transErrCode;
        HandlerUtils.sendMessage(handler, -300, msg);
    }

    @Override
    public void transNeedSendAgain() {
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                sendTradeData(DorvoVanTrading.this, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_layout);
        setupView();
        startBusiness();
        dataContainer = new TransDataContainer();
    }

    /**
     * The network is checked before the device, and either check failing shows the failure screen
     * without starting the timer. The timer is 60000 ms with 1000 ms ticks, so the countdown shows
     * 59 down to 0 before onFinish fails the trade.
     */
    private void startBusiness() {
        if (CommonUtils.isNetworkConnected(this)) {
            if (CommonUtils.isDeviceConnected(DeviceType.K205)) {
                timeoutTimer = new TimeoutTimer(60 * 1000, 1000);
                timeoutTimer.start();
                sending = true;
                AppPreferences.ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // short delay before sending the trade data
                            Thread.sleep(2000);
                            sendTradeData(DorvoVanTrading.this, true);
                        } catch (Exception e) {
                            // Any exception, including an interrupted sleep, is reported as a -300
                            // failure with the text ":E45".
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
     * The current intent is copied so that its extras reach DorvoVanSign. Field 55 is attached
     * only for chip or contactless cards and only when isNoContact is false. uniqueSrc joins the
     * two host fields with no separator, and a null field appears as the text "null".
     */
    private void beginSignProcess(boolean isNoContact) {
        AppLog.logInfo("BBPOS-TRANS_SUCC-------");
        AppPreferences.updateOrders = true;
        Intent intent = new Intent(getIntent());
        intent.setClass(this, DorvoVanSign.class);
        if (("IC_CARD".equals(AppPreferences.cardType) || "NON_CONTACT_CARD".equals(AppPreferences.cardType)) && !isNoContact) {
            if (TextUtils.isEmpty(field55ForSign)) {
                intent.putExtra("field55ForSign", AppPreferences.field55);
            } else {
                intent.putExtra("field55ForSign", field55ForSign);
            }
        }
        intent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
        intent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
        intent.putExtra("ICFlag", ICFlag);
        intent.putExtra("businessType", currentBusinessType);
        // The timer is cancelled before finishing so that onFinish cannot paint a timeout over a
        // trade that succeeded.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        startActivity(intent);
        finish();
    }

    /**
     * The chip branch uses its own thread because onlineProcessSucc talks to the reader. Each
     * listener outcome posts 400, so signing opens once on the UI thread. If building or sending
     * the data throws, contactless cards go to signing at once without field 55, and contact cards
     * post 400.
     */
    private void tradeSuccessProcess() {
        if ("IC_CARD".equals(AppPreferences.cardType) || "NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "芯片卡");
            new Thread() {
                @Override
                public void run() {
                    try {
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
            }.start();
        } else {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "磁条卡");
            beginSignProcess(false);
        }
    }

    /**
     * Only IC_CARD and MAGNETIC_IC_RF_CARD send the result to the reader here, and the listener
     * ignores what comes back. The failure screen is shown immediately without waiting for the
     * reader.
     */
    private void tradeFailedProcess(String msg) {
        if ("IC_CARD".equals(AppPreferences.cardType) || "MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)) {
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        PBOCOnlineData pboc = new PBOCOnlineData();
                        AppLog.logVerbose("-=-=-=-=-=-=error:" + responseCode);
                        pboc.setAuthRespCode(responseCode);
                        AppPreferences.readCardSwiper.onlineDataProcess(pboc, new PBOCOnlineDataProcessListener() {
                            @Override
                            public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineDataProcessResult) {

                            }

                            @Override
                            public void onError(int errorCode, String s) {

                            }
                        });
                    } catch (Exception e) {
                        AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                        HandlerUtils.sendMessage(handler, -301, getString(R.string.transaction_error));
                    }
                }
            });
        }

        sending = false;
        tradeFailedStatus(msg);
    }

    /**
     * field55ForSign is assigned before 400 is posted, so beginSignProcess reads the reader's data
     * when there is some. With no data, or on error, signing proceeds and falls back to
     * AppPreferences.field55.
     */
    private void onlineProcessSucc(PBOCOnlineData pboc) {
        AppPreferences.readCardSwiper.onlineDataProcess(pboc, new PBOCOnlineDataProcessListener() {
            @Override
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult pbocOnlineDataProcessResult) {
                byte[] data = pbocOnlineDataProcessResult.getICCardData();
                if (data == null) {
                    HandlerUtils.sendMessage(handler, 400);
                } else {
                    field55ForSign = Field55Utils.makeSignIC55(ISO8583Utile.bytesToHexString(data));
                    HandlerUtils.sendMessage(handler, 400);
                }
            }

            @Override
            public void onError(int errorCode, String s) {
                HandlerUtils.sendMessage(handler, 400);
            }
        });
    }


    /**
     * Returns true and stores the current time when no time is stored or the stored date
     * (yyyy-MM-dd, before the space) differs from today. On the same day the stored time decides.
     * After 18:00 the result is false. Between 12:00 and 18:00 it is true once the current time
     * passes 18:00, and between 06:00 and 12:00 it is true once the current time passes 12:00.
     * Example: stored 10:30:00 and now 13:00:00 gives true.
     */
    private boolean needSendBaseStationInfo() {
        String localTime = AppPreferences.getLastLocateTime();
        if ("".equals(localTime)) {
            AppPreferences.setLastLocateTime(this);
            return true;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String curDate = format.format(new Date());
        String preDate = localTime.split(" ")[0];

        if (!curDate.equals(preDate)) {
            AppPreferences.setLastLocateTime(this);
            return true;
        }

        format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date preTime = null;
        Date curTime = null;
        Date classPoint1 = null;
        Date classPoint2 = null;
        Date classPoint3 = null;

        try {
            preTime = format.parse(localTime.split(" ")[1]);
            curTime = format.parse(format.format(new Date()));
            classPoint1 = format.parse("18:00:00");
            classPoint2 = format.parse("12:00:00");
            classPoint3 = format.parse("06:00:00");
        } catch (ParseException e) {
            AppLog.logVerboseWithThrowable("Trading-6", e);
        }

        // Date.compareTo returns -1 only when the checkpoint is strictly earlier. A stored time of
        // exactly 18:00:00 therefore falls through to the 12:00 branch.
        if (classPoint1.compareTo(preTime) == -1) {
            return false;
        } else if (classPoint2.compareTo(preTime) == -1) {
            if (classPoint1.compareTo(curTime) == -1) {
                AppPreferences.setLastLocateTime(this);
                return true;
            } else {
                return false;
            }
        } else if (classPoint3.compareTo(preTime) == -1) {
            if (classPoint2.compareTo(curTime) == -1) {
                AppPreferences.setLastLocateTime(this);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void checkPlanCardFalse(String msg) {

    }

    @Override
    public String generateMacWithPos(final String mBankBitMapStr) {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppPreferences.readCardSwiper.calculateMac(CommonUtils.hexStringToBytes(mBankBitMapStr + "0000000000000000"), new CalcMacListener() {
                    @Override
                    public void onCalcMacSucc(byte[] data) {
                        try {
                            oldMac = new String(data, "US-ASCII");
                        } catch (UnsupportedEncodingException ignored) {
                        }
                    }

                    @Override
                    public void onError(int i, String errorMsg) {
                        // The error is reported, but oldMac is left unchanged, so the waiting loop
                        // runs until its limit.
                        uMengValue = prefix + "计算mac失败" + i + errorMsg + "  " + uMengValue;
                        CommonUtils.notifyTradeResult(DorvoVanTrading.this, AppPreferences.getMacErrTag, AppPreferences.localizedErrMsg28, AppPreferences.payCardStep4Tag, AppPreferences.machinesK205, TAG, uMengValue);
                    }
                });
            }
        });
        int i = 0;
        while (i <= 100) {
            try {
                Thread.sleep(200);
                if ((oldMac != null) && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
                i++;
            } catch (InterruptedException ignored) {
                // an interrupted wait is not counted as an attempt
            }
        }
        return mac;
    }

    /**
     * An empty message is replaced by a default that names transErrCode when one was stored. This
     * method touches views, so callers reach it on the UI thread, through the handler, the timer
     * or the UI-thread lifecycle and click paths.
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
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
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
        // ICFlag is only passed on to the sign screen. businessType defaults to 21, and the value
        // 92 sends the continue button and Back to the credit-card auth screen.
        ICFlag = getIntent().getStringExtra("ICFlag");
        currentBusinessType = getIntent().getIntExtra("businessType", 21);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.swipe_continue) {
            // Only the continue path adds posType "SMALL" to the credit-card auth intent, and Back
            // starts that screen without it.
            if (currentBusinessType == 92) {
                Intent intent = new Intent(DorvoVanTrading.this, UICreditCardAuth.class);
                intent.putExtra("posType", "SMALL");
                startActivity(intent);
            } else {
                startActivity(new Intent(DorvoVanTrading.this, UIConsume.class));
            }
            finish();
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

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While a trade is in flight, Back only shows a notice and the activity stays open.
            if (sending) {
                CommonUtils.showNotify(this, getString(R.string.trading));
                return true;
            }

            if (currentBusinessType == 92) {
                startActivity(new Intent(DorvoVanTrading.this, UICreditCardAuth.class));
            } else {
                startActivity(new Intent(DorvoVanTrading.this, UIConsume.class));
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler makes transFail96 drop late replies. It is cleared before
        // super.onDestroy so that callbacks arriving during teardown find it already gone.
        handler = null;
        super.onDestroy();

    }


    /**
     * The countdown is created on the main thread, so its callbacks run there and may update
     * views.
     */
    class TimeoutTimer extends CountDownTimer {
        public TimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so 59999 ms displays as 59.
            long left = millisUntilFinished / 1000;
            second.setText("" + left);
        }

        @Override
        public void onFinish() {
            second.setText("0");
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            // A timeout shows the same operator-timeout text as handler case -500.
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }
}

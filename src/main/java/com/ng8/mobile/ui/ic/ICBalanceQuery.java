/*
 * Runs a card balance inquiry as an Android screen. On start it checks the network and the IC
 * device, starts a 60-second countdown, and builds an ISO 8583 balance request from card data held
 * in AppPreferences on a worker thread. The packer calls back into generateMacWithPos, which asks
 * the card device for a MAC and polls until it arrives; the packed message is then sent over HTTP
 * and the reply is parsed. Outcomes are posted as message codes to the main-thread handler, which
 * shows either the result layout with the formatted balance or the failure panel. The sending flag
 * decides whether Back may leave the screen.
 */
package com.ng8.mobile.ui.ic;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.crypto.ParamUtils;
import com.zenvito.utils.ExceptionFilter;
import com.itron.android.lib.Logger;
import com.dornenex.pos.callback.MacCallback;
import com.dornenex.pos.callback.OnlineCallback;
import com.dornenex.pos.OnlineRequest;
import com.dornenex.pos.OnlineResponse;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.base.BasicActivity;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.ng8.mobile.client.transaction.HttpClient;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.enums.BusinessType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;

import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;
import iso8583.Iso8583Request;
import iso8583.MacGenerator;
import iso8583.MessageParser;
import iso8583.Iso8583Packer;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 余额查询
 */
public class ICBalanceQuery extends BasicActivity implements
        View.OnClickListener, MacGenerator {

    /**
     * balancingLayout is the in-progress panel and balanceResultLayout the failure panel;
     * tradeFailedStatus hides the first and shows the second.
     */
    private RelativeLayout balancingLayout;
    private RelativeLayout balanceResultLayout;
    private Button resultBack;
    private TextView countDown;
    private TextView transactionResult;

    /**
     * Message codes posted from the worker thread through HandlerUtils and switched on in
     * handler.handleMessage.
     */
    private static final int TRADE_SUCCESS = 0;
    private static final int TRADE_FAILED = -1;
    private static final int TIME_OUT = -2;
    private static final int TRADE_AFTER_FAILED = -101;

    /**
     * Chosen from MacCheckException.errorType: 1 maps to MAC_ERROR_PHONE, any other value to
     * MAC_ERROR_MSG8583.
     */
    private static final int MAC_ERROR_PHONE = -6;
    private static final int MAC_ERROR_MSG8583 = -7;


    /**
     * Created in startBusiness only after both checks pass; success and failure processing cancel
     * it, and if it runs out, onFinish shows the timeout failure.
     */
    private BalanceCountDownTimer countDownTimer;

    /**
     * oldMac is written by the device MAC callback on the executor thread. mac is the value last
     * returned by generateMacWithPos. The poll accepts oldMac only once it differs from mac, so a
     * MAC left over from an earlier call is not returned again.
     */
    private String oldMac = null;
    private String mac = null;

    /**
     * true while a request is in flight; onKeyDown reads it to block Back, and any handled message
     * clears it.
     */
    private boolean sending = true;

    /**
     * Written on the worker thread before TRADE_SUCCESS is posted, so it is already set when
     * tradeSuccessStatus displays it.
     */
    private String cardBalance;

    /**
     * Field 39 of the parsed reply; kept so processIcCard can pass it to the device after the
     * result is known.
     */
    private String responseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_query);
        Logger.getInstance(ICBalanceQuery.class).setDebug(true);

        // The countdown TextView must be bound before startBusiness starts the timer, because
        // onTick writes to it.
        setupView();
        startBusiness();
    }

    private void setupView() {
        this.balancingLayout = (RelativeLayout) this
                .findViewById(R.id.balance_ing_layout);
        this.balanceResultLayout = (RelativeLayout) this
                .findViewById(R.id.balance_result_layout);
        this.countDown = (TextView) this.findViewById(R.id.second_change);
        this.transactionResult = (TextView) this
                .findViewById(R.id.transaction_result);
        this.resultBack = (Button) this.findViewById(R.id.result_back);
        // Returns to the navigation screen on its main tab and closes this activity.
        this.resultBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ICBalanceQuery.this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.MAIN;
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Fails fast with a message if there is no network or no IC device; otherwise starts the timer
     * and the request thread, so the timer never runs for a request that was not sent.
     */
    private void startBusiness() {
        if (CommonUtils.isNetworkConnected(this)) {
            if (CommonUtils.isDeviceConnected(DeviceType.IC)) {
                // Counts down 60 s in 1 s ticks.
                countDownTimer = new BalanceCountDownTimer(60 * 1000, 1 * 1000);
                countDownTimer.start();
                sending = true;
                // The request blocks on MAC polling and HTTP, so it runs off the main thread and
                // reports back only through handler.
                new Thread() {
                    public void run() {
                        try {
                            requestTrxPurchase(true);
                        } catch (Exception e) {
                            // Any exception that escapes requestTrxPurchase is reported with
                            // ":E27" as the failure text.
                            HandlerUtils.sendMessage(handler, TRADE_FAILED, ":E27");
                        }

                    }
                }.start();
            } else {
                tradeFailedStatus(getString(R.string.device_out));
            }
        } else {
            tradeFailedStatus(getString(R.string.network_not_connected));
        }
    }

    /**
     * 接受交易返回消息
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Clearing sending here, for every code, lets Back leave the screen once any outcome
            // has arrived.
            sending = false;
            switch (msg.what) {
                case TRADE_SUCCESS:
                    tradeSuccessProcess();
                    break;
                case TRADE_FAILED:
                    // A null obj becomes "" so the failure string format still gets an argument.
                    String result = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedProcess(result);
                    break;
                case TIME_OUT:
                    tradeFailedStatus(getString(R.string.balance_out));
                    break;
                case MAC_ERROR_PHONE:
                    // MAC errors go straight to tradeFailedStatus instead of tradeFailedProcess,
                    // so the timer is cancelled here.
                    countDownTimer.cancel();
                    tradeFailedStatus(getString(R.string.error_trade,
                            getString(R.string.error_phone_mac)));
                    break;
                case MAC_ERROR_MSG8583:
                    countDownTimer.cancel();
                    tradeFailedStatus(getString(R.string.error_trade,
                            getString(R.string.error_msg_8583_mac)));
                    break;
                case TRADE_AFTER_FAILED:
                    String after_result = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(after_result);
                default:
                    break;
            }
        }
    };

    /**
     * Attempts are bounded: batNoLoginRequired is passed to http.send, and an exception that
     * ExceptionFilter ignores triggers one retry with false. The retry cannot recurse again, so
     * there are at most two attempts.
     */
    public void requestTrxPurchase(boolean batNoLoginRequired) {
        UnionPayBean unionPayBean = new UnionPayBean();
        // cardType is used here as the card-read mode. Magnetic and IC/NFC reads get
        // different entry-mode codes. An all-F token means no PIN was entered, so the PIN, capture
        // and security fields are left unset.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                unionPayBean.setPosEntryModeCode("022");
            } else {
                unionPayBean.setPosEntryModeCode("021");
                unionPayBean.setPin(AppPreferences.currentToken);
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
        } else if ("IC_CARD".equals(AppPreferences.cardType)
                || "NFC".equals(AppPreferences.cardType)) {
            AppLog.logVerbose("pinBlock--****");
            if ("IC_CARD".equals(AppPreferences.cardType)) {
                if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                    unionPayBean.setPosEntryModeCode("052");
                } else {
                    unionPayBean.setPosEntryModeCode("051");
                    unionPayBean.setPosPinCaptureCode("12");
                    unionPayBean.setPin(AppPreferences.currentToken);
                    unionPayBean.setSecurityControlInfo("2000000000000000");
                }
            } else {
                if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                    unionPayBean.setPosEntryModeCode("072");
                } else {
                    unionPayBean.setPosEntryModeCode("071");
                    unionPayBean.setPosPinCaptureCode("12");
                    unionPayBean.setPin(AppPreferences.currentToken);
                    unionPayBean.setSecurityControlInfo("2000000000000000");
                }
            }
            // These AppPreferences fields are used as they stand: debitCardNoField2 goes to the PAN,
            // validity to the expiry date, and field55 to field 55.
            unionPayBean.setPan(AppPreferences.debitCardNoField2);
            unionPayBean.setDateExpiration(AppPreferences.validity);
            // 卡序列号
            unionPayBean
                    .setCardSequenceNumber(AppPreferences.currentSignImage);
            // IC卡55域
            unionPayBean.setICSystemRelated(AppPreferences.field55);
            unionPayBean.setNetMngInfoCode("000");
            unionPayBean.setTerminalAbility("5");
            unionPayBean.setCardConditionCode("0");
        }
        // The processing code marks the message as a balance inquiry in ISO 8583, and 156 is the
        // ISO 4217 code for the Chinese yuan.
        unionPayBean.setProcessCode("310000");
        // The trace number is taken from preferences as it stands; nothing here advances it.
        unionPayBean.setSystemsTraceAuditNumber(AppPreferences.systemTrackingNumber);

        unionPayBean.setPosConditionCode("00");
        unionPayBean.setTrack2(AppPreferences.currentTrack2);
        unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
        unionPayBean.setCurrencyCode("156");
        unionPayBean.setMsgTypeCode("01");
        unionPayBean.setBatchNo(AppPreferences.batchNo);

        unionPayBean.setOperator("01 ");


        Iso8583Request request = new Iso8583Request();
        request.setUnionPayBean(unionPayBean);
        request.setTransType(TransType.BALANCE);

        try {
            // Packing calls generateMacWithPos on this same worker thread, which can block for up
            // to about 20 seconds.
            byte[] msg8583 = Iso8583Packer.pack(request, this);
            RequestTransBean requestbean = new RequestTransBean();

            requestbean.field5 = AppPreferences.getDeviceId();
            requestbean.loginKey = AppPreferences.getTerminalInfo();
            requestbean.macKey = AppPreferences.getMacKey();

            requestbean.operatorCode = AppPreferences.getOperatorCode();
            // The second argument is the current time in whole seconds since the epoch, a "|",
            // then ten random characters.
            requestbean.setData(msg8583, (System.currentTimeMillis() / 1000)
                    + "|" + ParamUtils.randomString(10));
            HttpClient http = new HttpClient();
            ResponseTransBean responsebean = null;

            // A null response is not guarded here; the NullPointerException would fall to the
            // generic catch below.
            responsebean = http.send(requestbean, batNoLoginRequired);


            // The outer responseCode is the HTTP layer's status. Only "00" means a message came
            // back, and the inner field 39 then decides the result.
            if ("00".equals(responsebean.responseCode)) {
                UnionPayBean unionbean = null;

                // The parser is given this activity as its MacGenerator, so parsing may call
                // generateMacWithPos again.
                unionbean = MessageParser.parse(responsebean.msg8583, this);

                responseCode = unionbean.getResponseCode();
                if ("00".equals(responseCode)) {
                    // formatBalance can throw on a short amount field; that exception lands in the
                    // generic catch and reports a generic failure.
                    cardBalance = formatBalance(unionbean.getAdditionalAmount());
                    HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
                } else {
                    // The current pay mode turns the bank response code into user-facing text for
                    // a balance inquiry.
                    String msg = AppPreferences.currentPayMode.resolveMessage(
                            responseCode, BusinessType.BALANCE);
                    HandlerUtils.sendMessage(handler, TRADE_FAILED, msg);
                }
            } else if ("01".equals(responsebean.responseCode)
                    || "02"
                    .equals(responsebean.responseCode)) {
                // Transport codes "01" and "02" both report the phone-side MAC error text, and
                // "10" reports a timeout.
                HandlerUtils.sendMessage(handler, TRADE_FAILED,
                        getString(R.string.error_phone_mac));
            } else if ("10"
                    .equals(responsebean.responseCode)) {
                HandlerUtils.sendMessage(handler, TRADE_FAILED,
                        getString(R.string.error_trade_time_out));
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED,
                        getString(R.string.error_other_code));
            }
        } catch (MacCheckException e) {
            // Thrown by the packer or the parser.
            if (1 == e.errorType) {
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            } else {
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
            }
        } catch (ParseException e) {
            HandlerUtils.sendMessage(handler, TRADE_FAILED,
                    getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            // Only the first attempt may retry; after that, or for other exceptions, a generic
            // failure is posted.
            if (batNoLoginRequired && ExceptionFilter.isIgnoredException(e)) {
                requestTrxPurchase(false);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED,
                        getString(R.string.error_other_code));
            }

        }
    }

    /**
     * Drives the on-screen seconds counter and ends the inquiry as a failure if no outcome arrives
     * in time.
     */
    class BalanceCountDownTimer extends CountDownTimer {

        public BalanceCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,980 ms left shows "59".
            long second = millisUntilFinished / 1000;
            ICBalanceQuery.this.countDown.setText(second + "");
        }

        @Override
        public void onFinish() {
            ICBalanceQuery.this.countDown.setText("0");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Shows the operator-timeout failure with the network error as its detail.
            tradeFailedStatus(getString(R.string.error_operator_timeout,
                    getString(R.string.error_net)));
        }

    }

    /**
     * 交易成功后展示余额
     */
    private void tradeSuccessProcess() {
        // Of the card types, only IC gets the post-online device step; magnetic and NFC go
        // straight to the success screen.
        sending = false;
        countDownTimer.cancel();
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            processIcCard();
        }
        tradeSuccessStatus();
    }

    /**
     * 设置IC卡联机后数据
     */
    private void processIcCard() {
        // Passes the host response code to the card device through onlineDataProcess on its own
        // thread. Both callbacks are empty and errors are only logged, so the screen does not wait
        // for or depend on this step.
        new Thread() {
            public void run() {
                try {

                    OnlineRequest request = new OnlineRequest(responseCode, null);
                    AppLog.logInfo(
                            "undo trading, responseCode:" + responseCode);

                    AppPreferences.lefuDevice.onlineDataProcess(request, new OnlineCallback() {
                        @Override
                        public void onSuccess(OnlineResponse response) {

                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }
                    });
                } catch (Exception e) {
                    AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                }
            }
        }.start();
    }

    /**
     * 成功状态
     */
    private void tradeSuccessStatus() {
        // Replaces the whole content view, so views bound by setupView are no longer on screen.
        setContentView(R.layout.balance_query_result);
        ((TextView) findViewById(R.id.main_head_title))
                .setText(getString(R.string.yecx_result_title));
        ((TextView) findViewById(R.id.balance)).setText(cardBalance);
        // The timestamp shown is the phone's local time when the result is displayed, not a time
        // taken from the reply.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        ((TextView) findViewById(R.id.balance_time)).setText(df.format(new Date()));
        ((TextView) findViewById(R.id.balance_cardno))
                .setText(AppPreferences.debitCardNoForShow);
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);
        findViewById(R.id.balance_return).setOnClickListener(this);
    }

    /**
     * 返回余额
     */
    private String formatBalance(String balance) {
        // Takes the last 12 characters of the additional-amount field as an amount in fen, shown
        // negative when the character before them is the debit sign "D". For example,
        // "...000000012345" becomes "000000012345", which is 12345 fen and is
        // shown as ￥123.45. Input shorter than 12 characters throws here; the caller on the worker
        // thread catches it and reports a generic failure.
        String balance1 = balance.substring(balance.length() - 12, balance.length());
        AppLog.logInfo("balance1=" + balance1);
        // The sign is read from the character just before the last 12. For example "D000000012345"
        // gives debit true and shows ￥-123.45, while "C000000012345" shows ￥123.45.
        boolean debit = balance.length() > 12 && balance.charAt(balance.length() - 13) == 'D';
        // parseAmount gives fen, so dividing by 100 and formatting to two places gives yuan.
        return "￥" + (debit ? "-" : "") + String.format("%.2f", CommonUtils.parseAmount(balance1) / 100.00);
    }

    /**
     * 交易失败后处理
     */
    private void tradeFailedProcess(String result) {
        // Clears sending and cancels the timer before showing the failure, so the countdown cannot
        // overwrite this result.
        sending = false;
        countDownTimer.cancel();
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            processIcCard();
        }
        tradeFailedStatus(result);
    }

    private void tradeFailedStatus(String msg) {
        // Inflates the inquiry layout again and rebinds the views, because tradeSuccessStatus may
        // have replaced it, then swaps the progress panel for the failure panel.
        setContentView(R.layout.balance_query);
        setupView();
        this.balancingLayout.setVisibility(View.INVISIBLE);
        this.balanceResultLayout.setVisibility(View.VISIBLE);

        // msg is inserted into the balance_failed format string; it may be "".
        transactionResult.setText(getResources().getString(R.string.balance_failed, msg));
        transactionResult.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Blocks the calling thread until a new MAC is available. The hex data is padded with sixteen
     * "0" characters (8 zero bytes) and decoded to bytes. IC devices use calculateMacLegacy and
     * other device types use calculateMac, both on AppPreferences.ioExecutor. The device callback
     * only stores the ASCII result in oldMac, and the loop below picks it up.
     */
    @Override
    public String generateMacWithPos(final String data) {
        if (AppPreferences.getCurrentDeviceType() == DeviceType.IC) {
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AppPreferences.lefuDevice.calculateMacLegacy(CommonUtils.hexStringToBytes(data + "0000000000000000"),
                            new MacCallback() {
                                @Override
                                public void onSuccess(byte[] mac) {
                                    try {
                                        oldMac = new String(mac, "US-ASCII");
                                    } catch (UnsupportedEncodingException e) {
                                    }
                                    AppLog.logInfo("get mac:" + oldMac);
                                }

                                @Override
                                public void onError(int errorCode, String errorMessage) {
                                }
                            });
                }
            });
        } else {
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AppPreferences.lefuDevice.calculateMac(CommonUtils.hexStringToBytes(data + "0000000000000000"),
                            new MacCallback() {
                                @Override
                                public void onSuccess(byte[] mac) {
                                    try {
                                        oldMac = new String(mac, "US-ASCII");
                                    } catch (UnsupportedEncodingException e) {
                                    }
                                    AppLog.logInfo("get mac:" + oldMac);
                                }

                                @Override
                                public void onError(int errorCode, String errorMessage) {
                                }
                            });
                }
            });
        }
        // 轮询等待设备回调给出新的MAC，被中断时不计次数
        int i = 0;
        // Counts up to 101 sleeps of 200 ms, about 20.2 seconds. If no new MAC appears in that
        // time, mac is returned unchanged: the previous MAC or null.
        while (i <= 100) {
            try {
                Thread.sleep(200);
                AppLog.logInfo("sleep oldMac" + oldMac + ",mac:" + mac);
                // Adopting oldMac into mac records it as used, so the next call waits for a fresh
                // one.
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
                i++;
            } catch (InterruptedException e) {
            }
        }
        AppLog.logInfo("generate mac: " + mac);
        return mac;
    }

    @Override
    public void onClick(View v) {
        // Both the header back arrow and the return button leave for the main tab.
        switch (v.getId()) {
            case R.id.main_head_back:
            case R.id.balance_return:
                Intent intent = new Intent(ICBalanceQuery.this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.MAIN;
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are swallowed on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // return true 表示消费掉该事件
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While a request is in flight, Back only shows a "trading" toast; otherwise it goes
            // to the main tab. Either way the key is consumed.
            if (sending) {
                CommonUtils.showToastOnUiThread(ICBalanceQuery.this, getString(R.string.trading));
            } else {
                Intent intent = new Intent(ICBalanceQuery.this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.MAIN;
                startActivity(intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // After this, a worker thread posting a late result would reach HandlerUtils with a null
        // handler.
        handler = null;
        super.onDestroy();
    }

}

/*
 * Runs a card balance query as an Android screen. On creation it checks the network and the TY
 * card reader, starts a 60-second countdown, and then, on a background thread, builds an ISO 8583
 * balance request from values held in AppPreferences, packs it and sends it over HTTP. The worker
 * thread never touches views: it posts an outcome code to the handler, which switches on the UI
 * thread to either the result layout or the failure text. For IC cards, the host's response code
 * is also handed back to the reader after the reply. The sending flag decides whether the back key
 * may leave the screen.
 */
package com.ng8.mobile.ui.ty;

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

import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.base.BasicActivity;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.transaction.HttpClient;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.enums.BusinessType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.cylalix.lfmposlib.listener.CalcMacListener;
import com.cylalix.lfmposlib.listener.PBOCOnlineDataProcessListener;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;
import com.zenvito.base.AppLog;
import com.zenvito.crypto.ParamUtils;
import com.zenvito.utils.ExceptionFilter;

import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;
import iso8583.MacGenerator;
import iso8583.MessageParser;
import iso8583.Iso8583Packer;
import iso8583.Iso8583Request;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Passes itself as the MacGenerator argument to both Iso8583Packer.pack and MessageParser.parse,
 * which ties generateMacWithPos, and through it the card reader, into building and reading
 * messages.
 */
public class TYBalanceQuery extends BasicActivity implements View.OnClickListener, MacGenerator {
    /**
     * Codes the worker thread posts as msg.what. Each one selects one branch of handleMessage, and
     * the failure codes pick a different text.
     */
    private static final int TRADE_SUCCESS = 0;
    private static final int TRADE_FAILED = -1;
    private static final int TIME_OUT = -2;
    private static final int MAC_ERROR_MSG8583 = -7;
    private static final int MAC_ERROR_PHONE = -6;
    private static final int TRADE_AFTER_FAILED = -101;
    private TextView countDown;
    private TextView transactionResult;
    private Button resultBack;
    private BalanceQueryCountDownTimer timeoutTimer;
    /**
     * oldMac is written by the reader's MAC callback and mac holds the last value handed out. A
     * MAC counts as new only when the two differ.
     */
    private String oldMac = null;
    private String mac = null;
    /**
     * Stays true while a request is outstanding, so the back key shows a toast instead of leaving.
     * It is cleared as soon as any outcome message arrives.
     */
    private boolean sending = true;
    private RelativeLayout balancingLayout;
    private RelativeLayout balanceResultLayout;
    /**
     * Both of these are written on the worker thread before the outcome message is posted, and are
     * read later on the UI thread and by processIcCard.
     */
    private String cardBalance;
    private String responseCode;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Any outcome ends the sending state, so the back key can leave the screen again.
            sending = false;
            switch (msg.what) {
                case TRADE_FAILED:
                    // A null obj becomes an empty string, so the balance_failed text still
                    // formats.
                    tradeFailedProcess((String) (msg.obj == null ? "" : msg.obj));
                    break;
                case TRADE_SUCCESS:
                    tradeSuccessProcess();
                    break;
                case TRADE_AFTER_FAILED:
                    tradeFailedStatus((String) (msg.obj == null ? "" : msg.obj));
                    break;
                case MAC_ERROR_MSG8583:
                    // MAC errors go straight to tradeFailedStatus and not through
                    // tradeFailedProcess, so the countdown is cancelled here instead.
                    timeoutTimer.cancel();
                    tradeFailedStatus(getString(R.string.error_trade,
                            getString(R.string.error_msg_8583_mac)));
                    break;
                case MAC_ERROR_PHONE:
                    timeoutTimer.cancel();
                    tradeFailedStatus(getString(R.string.error_trade,
                            getString(R.string.error_phone_mac)));
                    break;
                case TIME_OUT:
                    tradeFailedStatus(getString(R.string.balance_out));
                    break;
            }
        }

        ;
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupView, because findViewById only finds views in the
        // current content view.
        setContentView(R.layout.balance_query);
        setupView();
        startBusiness();
    }

    private void setupView() {
        balancingLayout = (RelativeLayout) findViewById(R.id.balance_ing_layout);
        balanceResultLayout = (RelativeLayout) findViewById(R.id.balance_result_layout);
        countDown = (TextView) findViewById(R.id.second_change);
        transactionResult = (TextView) findViewById(R.id.transaction_result);
        resultBack = (Button) findViewById(R.id.result_back);
        // Leaving from the failure panel sets the main tab and then finishes this screen.
        resultBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TYBalanceQuery.this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.MAIN;
                startActivity(intent);
                finish();
            }
        });
    }

    private void startBusiness() {
        // The network is checked first, then the TY reader. If either is missing, only the failure
        // panel is shown: no timer starts and no request thread runs.
        if (CommonUtils.isNetworkConnected(this)) {
            if (CommonUtils.isDeviceConnected(DeviceType.TY)) {
                // 定时器监听余额查询超时
                final long timerTotal = 60 * 1000;
                // Counts down 60 seconds in 1-second ticks. onTick updates the visible number and
                // onFinish shows the timeout failure.
                timeoutTimer = new BalanceQueryCountDownTimer(timerTotal, 1 * 1000);
                timeoutTimer.start();
                sending = true;
                // Packing, MAC polling and the HTTP send all block, so they run off the UI thread.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            requestTrxPurchase(true);
                        } catch (Exception e) {
                            // An exception from the two-second sleep or from requestTrxPurchase
                            // ends as a failure with the text ":E27".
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
     * 8583报文上送
     *
     * @param firstAttempt whether this is the first attempt; a failed first attempt may be retried once
     */
    public void requestTrxPurchase(boolean firstAttempt) {
        // The entry mode, PIN and security info depend on the card kind and on whether a PIN token
        // was captured. A cardType matching neither branch sets none of them.
        UnionPayBean unionPayBean = new UnionPayBean();
        // cardType holds the card kind here. A token of all F's means no PIN was entered, so
        // the entry mode ends in 2 and no PIN or security info is set. Otherwise the mode ends in
        // 1 and the token is sent as the PIN.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {//磁条卡
            if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                unionPayBean.setPosEntryModeCode("022");
            } else {
                unionPayBean.setPosEntryModeCode("021");
                unionPayBean.setPin(AppPreferences.currentToken);
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
        } else if ("IC_CARD".equals(AppPreferences.cardType)) {
            if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                unionPayBean.setPosEntryModeCode("052");
            } else {
                unionPayBean.setPosEntryModeCode("051");
                unionPayBean.setPosPinCaptureCode("12");
                unionPayBean.setPin(AppPreferences.currentToken);
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
            // Only IC-card requests set the PAN, expiry, card sequence number, field55 chip data
            // and the terminal and card condition fields. Magnetic-stripe requests set none of
            // these.
            unionPayBean.setPan(AppPreferences.debitCardNoField2);

            unionPayBean.setDateExpiration(AppPreferences.validity);
            unionPayBean.setCardSequenceNumber(AppPreferences.currentSignImage);
            unionPayBean.setICSystemRelated(AppPreferences.field55);

            unionPayBean.setNetMngInfoCode("000");
            unionPayBean.setTerminalAbility("5");
            unionPayBean.setCardConditionCode("0");
        }
        // These fields are set for every card kind, including when cardType matches neither
        // branch.
        unionPayBean.setProcessCode("310000");
        unionPayBean.setSystemsTraceAuditNumber(AppPreferences.systemTrackingNumber);
        unionPayBean.setPosConditionCode("00");
        unionPayBean.setTrack2(AppPreferences.currentTrack2);
        unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
        unionPayBean.setCurrencyCode("156");
        unionPayBean.setMsgTypeCode("01");
        unionPayBean.setBatchNo(AppPreferences.batchNo);
        unionPayBean.setOperator("01 ");
        final Iso8583Request request = new Iso8583Request();
        request.setUnionPayBean(unionPayBean);
        request.setTransType(TransType.BALANCE);
        try {
            // Packing receives this activity as its MacGenerator, so this thread may block here
            // while generateMacWithPos polls the reader.
            byte[] purchaseData = Iso8583Packer.pack(request, this);
            RequestTransBean requestData = new RequestTransBean();
            requestData.field5 = AppPreferences.getDeviceId();
            requestData.loginKey = AppPreferences.getTerminalInfo();
            requestData.macKey = AppPreferences.getMacKey();
            requestData.operatorCode = AppPreferences.getOperatorCode();
            // The value takes the form "<seconds since epoch>|<10 random characters>" and is given
            // to setData along with the packed bytes.
            String randomBit = System.currentTimeMillis() / 1000
                    + "|" + ParamUtils.randomString(10);
            requestData.setData(purchaseData, randomBit);
            HttpClient httpClient = new HttpClient();
            // firstAttempt is passed on to HttpClient, and it also decides below whether a second
            // send is allowed.
            ResponseTransBean responseData = httpClient.send(requestData, firstAttempt);
            // The outer code is the transport status; only "00" carries an 8583 reply, whose own
            // response code is then checked separately. Outer codes other than 00, 01, 02 and 10
            // report error_other_code.
            if ("00".equals(responseData.responseCode)) {
                UnionPayBean reponseBean = MessageParser.parse(responseData.msg8583, this);
                // Kept in a field so that processIcCard can later pass the host's answer to the
                // reader.
                responseCode = reponseBean.getResponseCode();
                if ("00".equals(responseCode)) {
                    cardBalance = formatBalance(reponseBean.getAdditionalAmount());
                    HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
                } else {
                    // A non-"00" inner code is turned into text by the current pay mode, scoped to
                    // the balance business type.
                    String errorMessage = AppPreferences.currentPayMode.resolveMessage(responseCode, BusinessType.BALANCE);
                    HandlerUtils.sendMessage(handler, TRADE_FAILED, errorMessage);
                }
            } else if ("01".equals(responseData.responseCode) || "02".equals(responseData.responseCode)) {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_phone_mac));
            } else if ("10".equals(responseData.responseCode)) {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        } catch (MacCheckException e) {
            // An errorType of 1 is reported as a phone-side MAC error; any other type is reported
            // as a message MAC error.
            if (1 == e.errorType) {
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            } else {
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
            }
        } catch (ParseException e) {
            HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            // A retry happens only on the first attempt and only for exceptions that
            // ExceptionFilter ignores. The recursive call passes false, so at most two sends are
            // made.
            if (firstAttempt && ExceptionFilter.isIgnoredException(e)) {
                requestTrxPurchase(false);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED,
                        getString(R.string.error_other_code));
            }
        }
    }

    private void tradeSuccessProcess() {
        sending = false;
        // Cancelling the timer before the layout changes keeps onFinish from overwriting the
        // result with the timeout text.
        timeoutTimer.cancel();
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            // processIcCard starts its own thread, so the result screen is shown without waiting
            // for the reader.
            processIcCard();
        }
        tradeSuccessStatus();
    }

    /**
     * Sends the host response code and the field55 data to the reader through
     * TYMposOnlineDataProcess. Both callbacks and any thrown exception are only logged, so the
     * screen's outcome does not depend on this step.
     */
    private void processIcCard() {
        new Thread() {
            public void run() {
                try {
                    PBOCOnlineData onlineData = new PBOCOnlineData();
                    onlineData.setAuthRespCode(responseCode);
                    onlineData.setOnlineData(AppPreferences.field55);
                    AppLog.logInfo("undo trading, responseCode:" + responseCode);
                    AppPreferences.lfMposApi.TYMposOnlineDataProcess(onlineData,
                            new PBOCOnlineDataProcessListener() {
                                @Override
                                public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineResult) {
                                    AppLog.logInfo("cdsccsa");
                                }

                                @Override
                                public void onError(int arg0, String arg1) {
                                    AppLog.logInfo("arg1=========:" + arg1);
                                }
                            });
                } catch (Exception e) {
                    AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                }
            }
        }.start();
    }

    private void tradeSuccessStatus() {
        // Replacing the content view leaves countDown and the other bound fields pointing at views
        // that are no longer shown.
        setContentView(R.layout.balance_query_result);
        ((TextView) this.findViewById(R.id.main_head_title)).setText(this.getString(R.string.yecx_result_title));
        ((TextView) this.findViewById(R.id.balance)).setText(cardBalance);
        // The time shown is the device's local time when the result is displayed, not a time taken
        // from the host reply.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ((TextView) this.findViewById(R.id.balance_time)).setText(dateFormat.format(new Date()));
        ((TextView) this.findViewById(R.id.balance_cardno)).setText(AppPreferences.debitCardNoForShow);

        this.findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        this.findViewById(R.id.main_head_back).setOnClickListener(this);
        this.findViewById(R.id.balance_return).setOnClickListener(this);
    }

    private String formatBalance(String balance) {
        // Keeps the last 12 characters of the additional amount, which are read as a value in
        // cents, so "000000012345" becomes ¥123.45; a debit sign "D" before them shows it negative.
        // Input shorter than 12 characters throws here.
        boolean debit = balance.length() > 12 && balance.charAt(balance.length() - 13) == 'D';
        balance = balance.substring(balance.length() - 12, balance.length());
        double balanceFormat = CommonUtils.parseAmount(balance) / 100;
        return "\uffe5" + (debit ? "-" : "") + String.format("%.2f", balanceFormat);
    }

    /**
     * Works like tradeSuccessProcess, but ends on the failure panel.
     */
    private void tradeFailedProcess(String code) {
        sending = false;
        timeoutTimer.cancel();
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            processIcCard();
        }
        tradeFailedStatus(code);
    }

    private void tradeFailedStatus(String errorMessage) {
        // Inflates the query layout again and rebinds the fields, because the success layout or an
        // earlier failure may have replaced the views. The progress panel is then hidden and the
        // result panel shown.
        setContentView(R.layout.balance_query);
        setupView();
        balancingLayout.setVisibility(View.INVISIBLE);
        balanceResultLayout.setVisibility(View.VISIBLE);
        transactionResult.setText(getResources().getString(R.string.balance_failed, errorMessage));
        transactionResult.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public String generateMacWithPos(final String originalData) {
        AppPreferences.ioExecutor.execute(new Runnable() {
            public void run() {
                // Adds 16 hex characters, which is 8 zero bytes, to the hex data before converting
                // it to bytes for the reader.
                byte[] data = CommonUtils.hexStringToBytes(originalData
                        + "0000000000000000");
                AppPreferences.lfMposApi.TYMposCalculateMac(data,
                        new CalcMacListener() {
                            @Override
                            public void onCalcMacSucc(byte[] arg0) {
                                try {
                                    // The reader's bytes are read as ASCII text. An encoding error
                                    // or an onError callback leaves oldMac as it was, so the poll
                                    // below keeps waiting.
                                    oldMac = new String(arg0, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                }
                            }

                            @Override
                            public void onError(int arg0, String arg1) {
                            }
                        });
            }
        });

        // poll for a new MAC from the device
        int count = 0;
        // There are up to 101 rounds of 200 ms, about 20 seconds in total.
        while (count <= 100) {
            try {
                Thread.sleep(200);
                // Comparing with mac separates a fresh result from one left by an earlier call.
                // For example, if the last call left both as "A", a new "B" differs and is
                // accepted.
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
            } catch (InterruptedException e) {
                // An interrupted sleep skips count++, so interruptions do not count toward the
                // round limit.
                continue;
            }
            count++;
        }
        return mac;
    }

    @Override
    public void onClick(View v) {
        // Both the header back button and the return button set the main tab, open UINavi and
        // finish this screen.
        switch (v.getId()) {
            case R.id.main_head_back:
                Intent intent1 = new Intent(this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.MAIN;
                startActivity(intent1);
                this.finish();
                break;
            case R.id.balance_return:
                Intent intent2 = new Intent(this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.MAIN;
                startActivity(intent2);
                this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys are consumed here, so they have no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While a request is outstanding, the back key only shows the trading toast. In both
            // cases the key is consumed.
            if (sending) {
                CommonUtils.showToastOnUiThread(this,
                        getString(R.string.trading));
            } else {
                Intent intent = new Intent(this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.MAIN;
                startActivity(intent);
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        // The handler reference is cleared when the activity is destroyed.
        handler = null;
        super.onDestroy();
    }

    /**
     * Shows the remaining seconds and, when time runs out, replaces the screen with the
     * network-timeout failure.
     */
    class BalanceQueryCountDownTimer extends CountDownTimer {

        public BalanceQueryCountDownTimer(long millisInFuture,
                                          long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59,500 ms left shows as "59".
            long seconds = millisUntilFinished / 1000;
            countDown.setText(seconds + "");
        }

        @Override
        public void onFinish() {
            countDown.setText(0 + "");
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            // The message is error_operator_timeout wrapped around error_net, shown on the failure
            // panel.
            tradeFailedStatus(getString(R.string.error_operator_timeout,
                    getString(R.string.error_net)));
        }
    }
}

/*
 * Runs a card balance inquiry through a WP30 card reader. It checks the network and reader link,
 * starts a 60-second countdown, then on a worker thread builds an ISO 8583 balance request from
 * card data held in AppContext. It packs the request, passing this activity so generateMacWithPos
 * can ask the reader for a MAC, and posts it with HttpClient. Outcomes arrive as Message codes on
 * the handler, which stops the countdown, returns the response to the reader for IC cards and
 * swaps the layout to show the balance or a failure text. The sending flag keeps the back key
 * disabled until the handler receives its first message.
 */
package com.bramelin.mobile.ui.wp30;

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

import com.zenvito.base.A;
import com.zenvito.utils.ExceptionFilter;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.ng8.mobile.client.transaction.HttpClient;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.bramelin.mobile.utils.vo.CodeType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;
import com.zallalin.listener.CalcMacListener;
import com.zallalin.listener.PBOCOnlineDataProcessListener;

import iso8583.Iso8583Request;
import com.zenvito.iso8583.InteractWithPos;
import iso8583.MessageParser;
import iso8583.Iso8583Packer;
import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * POS余额查询
 */
public class StartBalanceQuery extends BasicActivity implements
        InteractWithPos, View.OnClickListener {
    /**
     * Shows the whole seconds left, written by MyCountDown.onTick and set to "0" by onFinish.
     */
    private TextView countDown;
    /**
     * In-progress panel; tradeFailedStatus hides it and shows balanceResultLayout in its place.
     */
    private RelativeLayout balancingLayout;
    private RelativeLayout balanceResultLayout;
    private Button resultBack;
    private TextView transactionResult;
    /**
     * Written on the worker thread in its formatted form before TRADE_SUCCESS is posted, then read
     * by tradeSuccessStatus on the main thread.
     */
    private String cardBalance;
    /**
     * Inner response code parsed from the 8583 reply; processIcCard sends it to the reader. It
     * stays unset when the outer HTTP response code is not "00".
     */
    private String responseCode;
    /**
     * 交易成功
     */
    private static final int TRADE_SUCCESS = 0;
    /**
     * 交易失败
     */
    private static final int TRADE_FAILED = -1;
    /**
     * 交易失败
     */
    private static final int TRADE_AFTER_FAILED = -101;
    /**
     * 手机端MAC校验失败
     */
    private static final int MAC_ERROR_PHONE = -6;
    /**
     * 8583 MAC校验失败
     */
    private static final int MAC_ERROR_MSG8583 = -7;

    /**
     * Assigned only in schedule(), so it stays null when startBusiness stops at the network or
     * reader check.
     */
    private MyCountDown timer;

    /**
     * Starts true and is cleared by every message the handler receives; onKeyDown reads it to
     * decide whether back may leave.
     */
    private boolean sending = true;

    /**
     * oldMac is written by the reader's MAC callback, and mac holds the value last returned.
     * generateMacWithPos accepts a MAC only when oldMac differs from mac, so a stale value from
     * the previous call is not reused.
     */
    private String oldMac = null;
    private String mac = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_query);

        // setupView runs first because startBusiness can fail at once and show its result in the
        // views bound here.
        setupView();
        startBusiness();
    }

    /**
     * 启动定时器
     */
    private void schedule() {
        // 60000 ms total with one tick per 1000 ms; onFinish reports a timeout failure if nothing
        // cancels the timer first.
        timer = new MyCountDown(60000, 1000);
        timer.start();
    }

    private void setupView() {

        // Binds views of whichever layout is current; setContentView inflates new views, so
        // tradeFailedStatus calls this again after reloading the layout.
        balancingLayout = (RelativeLayout) findViewById(R.id.balance_ing_layout);
        balanceResultLayout = (RelativeLayout) findViewById(R.id.balance_result_layout);

        countDown = (TextView) findViewById(R.id.second_change);

        transactionResult = (TextView) findViewById(R.id.transaction_result);
        resultBack = (Button) findViewById(R.id.result_back);
        resultBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves for UINavi with whichPage set to MAIN, the same exit used by onClick and
                // the back key.
                Intent intent = new Intent(StartBalanceQuery.this, UINavi.class);
                AppContext.whichPage = NaviTarget.MAIN;
                startActivity(intent);
                finish();
            }
        });
    }

    private void startBusiness() {
        // 网络不可用
        if (!Tools.isNetAvail(this)) {
            // Both early exits show the failure directly, with no timer started and no request
            // sent.
            tradeFailedStatus(this.getString(R.string.network_not_connected));
            return;
        }
        // 刷卡器接口不可用
        if (!Tools.checkBtLink(DeviceType.WP30)) {
            tradeFailedStatus(this.getString(R.string.device_out));
            return;
        }
        // 倒计时
        schedule();
        // The countdown starts before the thread, so the 2-second wait below counts against the 60
        // seconds.
        sending = true;
        new Thread() {
            @Override
            public void run() {
                // 防止系统还读不到数据
                try {
                    // The wait runs before the first send, and true lets requestTrxPurchase retry
                    // once; an interrupted sleep or anything escaping the request reports E27.
                    Thread.sleep(2000);
                    requestTrxPurchase(true);
                } catch (Exception e) {
                    /**
                     * 交易失败E27
                     */
                    HandlerUtils.sendMessage(handler, TRADE_FAILED, ":E27");
                }
            }
        }.start();
    }

    /**
     * Sends the balance query transaction to the online system.
     *
     * @param needsslSocket whether to retry once on a resendable failure
     */
    public void requestTrxPurchase(boolean needsslSocket) {
        // Entry-mode fields depend on the card type and on whether the PIN block equals the all-F
        // string. For example, an IC card with any other block gets "051", capture code "12", the
        // PIN and security info "2000000000000000"; an RF card in that case gets "071" with
        // "1000000000000000".
        UnionPayBean unionPayBean = new UnionPayBean();
        if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
            if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
                unionPayBean.setPosEntryModeCode("022");
            } else {
                unionPayBean.setPosEntryModeCode("021");
                unionPayBean.setPin(AppContext.pinBlock);
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
        } else if ("IC_CARD".equals(AppContext.cardType)
                || "RF_CARD".equals(AppContext.cardType)) {
            if ("IC_CARD".equals(AppContext.cardType)) {
                if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
                    unionPayBean.setPosEntryModeCode("052");
                } else {
                    unionPayBean.setPosEntryModeCode("051");
                    unionPayBean.setPosPinCaptureCode("12");
                    unionPayBean.setPin(AppContext.pinBlock);
                    unionPayBean.setSecurityControlInfo("2000000000000000");
                }
            } else {
                if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
                    unionPayBean.setPosEntryModeCode("072");
                } else {
                    unionPayBean.setPosEntryModeCode("071");
                    unionPayBean.setPosPinCaptureCode("12");
                    unionPayBean.setPin(AppContext.pinBlock);
                    unionPayBean.setSecurityControlInfo("1000000000000000");
                }
            }
            // Only IC and RF cards carry PAN, expiry, card sequence number and field 55; a
            // magnetic card is identified by track 2 alone.
            unionPayBean.setPan(AppContext.debitCardNoField2);
            unionPayBean.setDateExpiration(AppContext.validity);
            unionPayBean.setCardSequenceNumber(AppContext.panSerial);
            unionPayBean.setICSystemRelated(AppContext.field55);
            unionPayBean.setNetMngInfoCode("000");
            unionPayBean.setTerminalAbility("5");
            unionPayBean.setCardConditionCode("0");
        }
        // These fields are set for every card type; a cardType matching none of the three strings
        // gets no entry mode or PIN at all.
        unionPayBean.setProcessCode("310000");
        unionPayBean.setSystemsTraceAuditNumber(AppContext.systemTrackingNumber);
        unionPayBean.setPosConditionCode("00");
        unionPayBean.setTrack2(AppContext.track2Data);
        unionPayBean.setCardAcceptorTerminalId(AppContext.getTerminalCode());
        unionPayBean.setCardAcceptorId(AppContext.getStoreCode());
        unionPayBean.setCurrencyCode("156");
        unionPayBean.setMsgTypeCode("01");
        unionPayBean.setBatchNo(AppContext.batchNo);
        unionPayBean.setOperator("01 ");
        Iso8583Request extendPayBean = new Iso8583Request();
        extendPayBean.setUnionPayBean(unionPayBean);
        extendPayBean.setTransType(TransType.BALANCE);
        try {
            // Packing happens on this worker thread, so any MAC wait inside generateMacWithPos
            // blocks here and not on the UI.
            byte[] msg8583 = Iso8583Packer.pack(extendPayBean, this);
            RequestTransBean requestTransBean = new RequestTransBean();
            requestTransBean.field5 = AppContext.getDevUniqueID();
            requestTransBean.loginKey = AppContext.getLoginKey();
            requestTransBean.macKey = AppContext.getMacKey();
            requestTransBean.operatorCode = AppContext.getOperatorCode();
            requestTransBean.setData(msg8583);
            HttpClient businessBSImpl = new HttpClient();
            // Outer codes "00", "01"/"02" and "10" have their own handling. Any other code
            // reports error_other_code.
            ResponseTransBean response = businessBSImpl.send(requestTransBean,
                    false);
            // The outer code only says the exchange went through; the card's own result is the
            // inner response code parsed from the returned 8583 message.
            if ("00".equals(response.responseCode)) {
                UnionPayBean unionPayBeanTemp = MessageParser.parse(
                        response.msg8583, this);
                responseCode = unionPayBeanTemp.getResponseCode();
                if ("00".equals(responseCode)) {
                    // The balance comes from the additional-amount field and goes through
                    // formatBalance before the success message is posted.
                    cardBalance = unionPayBeanTemp.getAdditionalAmount();
                    cardBalance = formatBalance(cardBalance);
                    HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
                } else {
                    // A non-zero inner code is mapped to text through msgCodeMap using the BALANCE
                    // code set.
                    String errorMsg = AppContext.msgCodeMap.getByCode(
                            responseCode, CodeType.BALANCE);
                    HandlerUtils.sendMessage(handler, TRADE_FAILED, errorMsg);
                }
                /**
                 * 交易失败，手机端MAC校验失败
                 */
            } else if ("01".equals(response.responseCode)
                    || "02".equals(response.responseCode)) {
                String errorMsg = getString(R.string.error_phone_mac);
                HandlerUtils.sendMessage(handler, TRADE_FAILED, errorMsg);
            } else if ("10".equals(response.responseCode)) {
                /**
                 * 交易超时，交易结果未知
                 */
                String errorMsg = getString(R.string.error_trade_time_out);
                HandlerUtils.sendMessage(handler, TRADE_FAILED, errorMsg);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        } catch (MacCheckException macCheckEx) {
            A.e("Trading failed-2", macCheckEx);

            // errorType 1 means the phone-side MAC check failed; every other value is reported as
            // an 8583 MAC failure.
            if (1 == macCheckEx.errorType) {
                /**
                 * 交易失败，手机端MAC校验失败
                 */
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            } else {
                /**
                 * 交易失败，8583 MAC校验失败
                 */
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
            }

        } catch (ParseException e) {
            // MacCheckException and ParseException are caught before Exception, so neither of them
            // leads to a retry.
            HandlerUtils.sendMessage(handler, TRADE_FAILED, this.getString(
                    R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            /**
             * 第一次失败且需要重发时重发一次，否则提示交易失败
             */
            if (needsslSocket && ExceptionFilter.isIgnoredException(e)) { // 重发一次
                // Only the first call (true) retries, passing false, so a request is sent at most
                // twice; a second ignorable failure reports error_other_code.
                requestTrxPurchase(!needsslSocket);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        }
    }

    /**
     * Built in a field initializer on the main thread, so handleMessage runs there and may touch
     * views posted from worker threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared before dispatch, so even the default case re-enables the back key.
            sending = false;
            switch (msg.what) {
                case TRADE_SUCCESS:
                    tradeSuccessProcess();
                    break;
                // Goes through tradeFailedProcess, which cancels the timer and notifies the reader
                // for IC cards; the MAC cases below cancel the timer themselves and skip the
                // reader.
                case TRADE_FAILED:
                    // 取消超时计时
                    tradeFailedProcess(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case TRADE_AFTER_FAILED:
                    // Shows the failure text only, without cancelling the timer or contacting the
                    // reader.
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case MAC_ERROR_PHONE:
                    timer.cancel();
                    tradeFailedStatus(StartBalanceQuery.this.getString(
                            R.string.error_trade,
                            StartBalanceQuery.this
                                    .getString(R.string.error_phone_mac)));
                    break;
                case MAC_ERROR_MSG8583:
                    timer.cancel();
                    tradeFailedStatus(StartBalanceQuery.this.getString(
                            R.string.error_trade,
                            StartBalanceQuery.this
                                    .getString(R.string.error_msg_8583_mac)));
                    break;
                default:
                    break;

            }
        }
    };

    private void tradeSuccessProcess() { // 取消超时计时
        sending = false;
        // The timer is cancelled before the layout changes, so onFinish cannot replace the shown
        // result; only IC_CARD, not RF_CARD, reports back to the reader.
        timer.cancel();
        if ("IC_CARD".equals(AppContext.cardType)) {
            processIcCard();
        }
        tradeSuccessStatus();

    }

    /* 查询交易结束后需要发55域给设备，设备做撤销 */
    private void processIcCard() {
        // Runs off the main thread because the reader call may block. Both listener callbacks are
        // empty and exceptions are only logged, so the reader's outcome never reaches the screen.
        new Thread() {
            public void run() {
                try {
                    PBOCOnlineData pbocOnlineData = new PBOCOnlineData();
                    // 授权响应码
                    pbocOnlineData.setAuthRespCode(responseCode);
                    // 55域
                    pbocOnlineData.setOnlineData(AppContext.field55);
                    A.i("undo trading, responseCode:" + responseCode);
                    AppContext.mStartCtroller.MposWP30onlineDataProcess(
                            pbocOnlineData,
                            new PBOCOnlineDataProcessListener() {
                                @Override
                                public void onPBOCOnlineDataProcess(
                                        OnlineDataProcessResult result) {
                                }

                                @Override
                                public void onError(int code, String message) {
                                }
                            });
                } catch (Exception e) {
                    A.e("onlineDataProcess error:", e);
                }
            }
        }.start();

    }

    private void tradeSuccessStatus() {
        // Replaces the whole layout, so views bound by setupView are no longer on screen; the time
        // shown is the phone's clock when the result appears.
        setContentView(R.layout.balance_query_result);
        ((TextView) findViewById(R.id.main_head_title)).setText(getString(R.string.yecx_result_title));
        ((TextView) findViewById(R.id.balance)).setText(cardBalance);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ((TextView) findViewById(R.id.balance_time)).setText(df.format(new Date()));
        //卡号
        ((TextView) findViewById(R.id.balance_cardno)).setText(AppContext.debitCardNoForShow);

        // Both the header back and the return button go to onClick, which leads to the main
        // navigation.
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);
        findViewById(R.id.balance_return).setOnClickListener(this);
    }

    /**
     * 格式化余额
     */
    private String formatBalance(String balance) {
        // Keeps the last 12 characters as the amount in cents, so the balance must be at least 12
        // characters long. For example, "000000012345" becomes ￥123.45; a debit sign "D" before
        // them shows it negative.
        boolean debit = balance.length() > 12 && balance.charAt(balance.length() - 13) == 'D';
        balance = balance.substring(balance.length() - 12, balance.length());
        // Example with a sign: "D000000012345" has length 13 and 'D' at index 0, so the last 12
        // characters give 12345 / 100.00 and the result is "￥-123.45".
        return "￥" + (debit ? "-" : "") + String.format("%.2f", Tools.parse(balance) / 100.00);
    }

    private void tradeFailedProcess(String errorMsg) {
        sending = false;
        // Same order as tradeSuccessProcess: clear the flag, stop the timer, notify the reader for
        // IC cards, then show the result.
        timer.cancel();
        if ("IC_CARD".equals(AppContext.cardType)) {
            processIcCard();
        }
        tradeFailedStatus(errorMsg);
    }

    private void tradeFailedStatus(String errorMsg) {
        // Reloads the inquiry layout and rebinds its views, so the failure panel can be shown
        // after any earlier layout change.
        setContentView(R.layout.balance_query);
        setupView();
        balancingLayout.setVisibility(View.INVISIBLE);
        balanceResultLayout.setVisibility(View.VISIBLE);
        // The message is placed into the balance_failed format; a null msg.obj arrives here as an
        // empty string.
        errorMsg = getResources().getString(R.string.balance_failed, errorMsg);
        transactionResult.setText(errorMsg);
        transactionResult.setTextColor(this.getResources().getColor(R.color.black));
    }

    @Override
    public String generateMacWithPos(final String macXORSource) {
        // 刷卡器计算MAC
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                // The reader computes the MAC on the pool thread from the hex source with 16 hex
                // zeros appended, and its error callback is ignored.
                AppContext.mStartCtroller.MposWP30calculateMac(Tools
                        .hexString2ByteArray(macXORSource
                                + "0000000000000000"), new CalcMacListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onCalcMacSucc(byte[] mac) {
                        try {
                            oldMac = new String(mac, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                });
            }
        });
        // 每200ms检查一次刷卡器是否返回了新的MAC
        int poscount = 0;
        // Polls every 200 ms while poscount runs from 0 to 100, that is 101 waits or about 20.2 s.
        // If no new MAC arrives, the previous mac is returned, which is null on the first call.
        while (poscount <= 100) {
            try {
                Thread.sleep(200);
                if (oldMac != null && !(oldMac.equals(mac))) {
                    mac = oldMac;
                    break;
                }
                poscount++;
            } catch (InterruptedException e) {
            }
        }

        return mac;
    }

    @Override
    public void onClick(View v) {
        // Both ids leave for UINavi with whichPage MAIN and close this activity.
        switch (v.getId()) {
            case R.id.main_head_back:
            case R.id.balance_return:
                Intent main = new Intent(this, UINavi.class);
                AppContext.whichPage = NaviTarget.MAIN;
                startActivity(main);
                finish();
                break;
        }
    }

    /**
     * Inner class so it can update countDown and reach the outer timer and tradeFailedStatus.
     */
    class MyCountDown extends CountDownTimer {
        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 总时长,计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // On expiry it shows the operator-timeout failure built from error_net; it does not
            // clear sending or contact the reader.
            countDown.setText("0");
            if (timer != null) {
                timer.cancel();
            }
            tradeFailedStatus(StartBalanceQuery.this.getString(
                    R.string.error_operator_timeout,
                    StartBalanceQuery.this.getString(R.string.error_net)));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the fraction, so 59500 ms remaining is shown as 59.
            long t = millisUntilFinished / 1000;// 秒

            countDown.setText(t + "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed and do nothing; back shows a toast while sending is true and
        // otherwise returns to the main page, and all three keys report the event as handled.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (sending) { // 交易发送阶段不能返回
                Tools.showToast(StartBalanceQuery.this, StartBalanceQuery.this.getString(R.string.trading));
            } else {
                Intent main = new Intent(StartBalanceQuery.this, UINavi.class);
                AppContext.whichPage = NaviTarget.MAIN;
                startActivity(main);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the handler field that worker threads read when they post their results.
        handler = null;
        super.onDestroy();
    }
}

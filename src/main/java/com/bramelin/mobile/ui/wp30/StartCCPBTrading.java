/*
 * Runs one credit-card repayment transaction on a screen that shows a 60-second countdown, then
 * either opens the repayment result screen or shows a failure message. onCreate reads the optional
 * upload payload, checks the network and starts the timer, and a worker thread sends an ISO 8583
 * request built from card state held in static AppContext fields. The worker never touches views;
 * it posts result codes to a main-thread Handler, which updates shared AppContext flags and
 * decides where to go next. While the request is packed, this activity acts as the
 * InteractWithPos, and generateMacWithPos asks the card reader controller for a MAC and polls for
 * the result. The sending flag links these paths: it blocks the back key until a result or failure
 * is shown.
 */
package com.bramelin.mobile.ui.wp30;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.A;
import com.zenvito.utils.ExceptionFilter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.ng8.mobile.client.transaction.TransClient;
import com.zenvito.qpay.data.message.ParseException;
import com.bramelin.mobile.service.UpLoadCreditCardInfoService;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;
import com.zallalin.listener.CalcMacListener;
import com.zallalin.listener.PBOCOnlineDataProcessListener;

import iso8583.Iso8583Request;
import com.zenvito.iso8583.InteractWithPos;
import iso8583.Iso8583Packer;
import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;

/**
 * Only one transaction is attempted per activity instance. Everything it needs comes from
 * AppContext statics set before launch, plus the optional infoForUpload extra.
 */
public class StartCCPBTrading extends BasicActivity implements View.OnClickListener, InteractWithPos {

    private RelativeLayout payBackingLayout;
    private RelativeLayout paybackResultLayout;
    private TextView countDown;
    private TextView transactionResult;
    private Button resultback;
    /**
     * Held so that tradeFailedStatus and onFinish can cancel the 60-second timer once a result is
     * known.
     */
    private MyCountDown myCountDown;

    /**
     * Result codes sent from the worker thread to the handler as Message.what. Each value picks
     * one branch in handleMessage.
     */
    private static final int TRADE_SUCCESS = 0;
    private static final int TRADE_FAILED = -1;
    private static final int MAC_ERROR_PHONE = -6;
    private static final int MAC_ERROR_MSG8583 = -7;
    private static final int TRADE_FAILED_R = -3;
    private static final int TRADE_AFTER_FAILED = -101;

    /**
     * Filled from the server response only when its responseCode is "00", then passed to
     * UICreditCardPayment as the "orderNo" extra.
     */
    private String orderNo;
    /**
     * mac is the value last returned by generateMacWithPos. oldMac is written by the reader's MAC
     * callback on another thread. The poll treats a new result as any oldMac that differs from
     * mac.
     */
    private String mac = null;
    private String oldMac = null;
    private boolean sending = true;//是否在刷卡中
    /**
     * Stays "99" unless the server answers with responseCode "00". processIcCard passes it on as
     * the authorisation response code.
     */
    private String responseCode = "99";
    private boolean isSuccess;//记录刷卡是否成功
    private CreditInfoForUpLoad infoForUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupView must run after the layout is set, so that findViewById resolves. startBusiness
        // must run after setupView, because its failure path writes to those views.
        setContentView(R.layout.ccpb_transaction_layout);

        setupView();
        startBusiness();
    }

    private void setupView() {
        payBackingLayout = (RelativeLayout) findViewById(R.id.payback_ing_layout);
        paybackResultLayout = (RelativeLayout) findViewById(R.id.payback_result_layout);
        countDown = (TextView) findViewById(R.id.second_change);
        transactionResult = (TextView) findViewById(R.id.transaction_result);
        resultback = (Button) findViewById(R.id.result_back);

        // May be null when the launching intent has no such extra. The success branch checks for
        // that before starting the upload service.
        infoForUpload = (CreditInfoForUpLoad) getIntent().getSerializableExtra("infoForUpload");
        A.i("infoForUpload------" + infoForUpload);

        resultback.setOnClickListener(this);
    }

    private void startBusiness() {
        // With no network, nothing is sent and no timer starts; the failure view appears at once.
        // sending is cleared first so that the back key works immediately.
        if (!Tools.isNetAvail(this)) {
            sending = false;
            tradeFailedStatus(getString(R.string.network_not_connected));
            return;
        }
        // 60,000 ms total with a 1,000 ms tick, so the label counts down from about 59 to 0 unless
        // a result cancels the timer.
        myCountDown = new MyCountDown(60000, 1000);
        myCountDown.start();
        // The request blocks on network I/O, so it runs off the main thread. The 2-second sleep
        // delays the first send. sendTradeData catches its own exceptions, so the outer catch here
        // mainly absorbs an interrupt during the sleep.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    sendTradeData(true);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Created during field initialisation, so it binds to the looper of the thread that builds the
     * activity. handleMessage therefore runs where the views can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // These shared flags are set for every result code, success or not. Other screens that
            // read AppContext see that repayment data may have changed for the card in field 48.
            sending = false;
            AppContext.needUpdatePayBackData = true;
            AppContext.whichCardNo = AppContext.creditCardNoField48;
            AppContext.needUpdatePayBackHistory = true;
            switch (msg.what) {
                case TRADE_SUCCESS:
                    isSuccess = true;
                    // tradeAfterProcess acts only for IC cards. It starts its own thread, so
                    // navigation below does not wait for it.
                    tradeAfterProcess();
                    if (null != infoForUpload) {
                        Intent serviceIntent = new Intent(StartCCPBTrading.this, UpLoadCreditCardInfoService.class);
                        serviceIntent.putExtra("infoForUpload", infoForUpload);
                        startService(serviceIntent);
                    }

                    // On success this screen closes and UICreditCardPayment shows the outcome. The
                    // countdown is not cancelled on this path.
                    Intent intent = new Intent(StartCCPBTrading.this, UICreditCardPayment.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("flag", "trade");
                    startActivity(intent);
                    finish();
                    break;
                case TRADE_FAILED:
                    isSuccess = false;
                    // A null reason becomes "", and tradeFailedStatus then fills the failure text
                    // with an empty reason.
                    String failedReason = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(failedReason);
                    break;
                case TRADE_AFTER_FAILED:
                    isSuccess = false;
                    String afterFailedReason = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(afterFailedReason);
                    break;
                case MAC_ERROR_PHONE:
                    isSuccess = false;
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                // The server accepted the message ("00") but its returnCode was not "0000". This
                // opens the same result screen as success, but skips the IC card step, the upload
                // service and isSuccess.
                case TRADE_FAILED_R:
                    Intent intent_ccp = new Intent(StartCCPBTrading.this, UICreditCardPayment.class);
                    intent_ccp.putExtra("orderNo", orderNo);
                    intent_ccp.putExtra("flag", "trade");
                    startActivity(intent_ccp);
                    finish();
                    break;
                case MAC_ERROR_MSG8583:
                    isSuccess = false;
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * sendAgain is true on the first call and is passed to TransClient.send. One retry is made
     * with it false, so at most two sends happen. Every outcome, including exceptions, ends in
     * exactly one handler message.
     */
    private void sendTradeData(boolean sendAgain) {
        try {
            UnionPayBean unPayBean = new UnionPayBean();
            // Entry-mode codes follow the card type and whether pinBlock equals the sixteen-F
            // string. For example, an IC card with any other PIN block gets "051" and PIN capture
            // code "12", and it carries the PIN and security control info. An RF card with the
            // sixteen-F value gets only "072". Card types other than the three named get no entry
            // mode and no chip fields.
            if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
                if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
                    unPayBean.setPosEntryModeCode("022");
                } else {
                    unPayBean.setPosEntryModeCode("021");
                    unPayBean.setPin(AppContext.pinBlock);
                    unPayBean.setSecurityControlInfo("1000000000000000");
                }
            } else if ("IC_CARD".equals(AppContext.cardType) || "RF_CARD".equals(AppContext.cardType)) {
                if ("IC_CARD".equals(AppContext.cardType)) {
                    if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
                        unPayBean.setPosEntryModeCode("052");
                    } else {
                        unPayBean.setPosEntryModeCode("051");
                        unPayBean.setPosPinCaptureCode("12");
                        unPayBean.setPin(AppContext.pinBlock);
                        unPayBean.setSecurityControlInfo("1000000000000000");
                    }
                } else {
                    if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
                        unPayBean.setPosEntryModeCode("072");
                    } else {
                        unPayBean.setPosEntryModeCode("071");
                        unPayBean.setPosPinCaptureCode("12");
                        unPayBean.setPin(AppContext.pinBlock);
                        unPayBean.setSecurityControlInfo("1000000000000000");
                    }
                }
                // Expiry, card sequence number and field 55 chip data are sent only for IC and RF
                // cards. Magnetic cards rely on track 2 alone.
                unPayBean.setDateExpiration(AppContext.validity);
                unPayBean.setCardSequenceNumber(AppContext.panSerial);
                unPayBean.setICSystemRelated(AppContext.field55);
                unPayBean.setNetMngInfoCode("000");
                unPayBean.setTerminalAbility("5");
                unPayBean.setCardConditionCode("0");
            }
            // These fields are set for every card type and are all read from AppContext. The
            // values must already be in place when this thread runs.
            unPayBean.setAmount(AppContext.amount);
            unPayBean.setSystemsTraceAuditNumber(AppContext.systemTrackingNumber);
            unPayBean.setPosConditionCode("00");
            unPayBean.setTrack2(AppContext.track2Data);
            unPayBean.setCardAcceptorTerminalId(AppContext.getTerminalCode());
            unPayBean.setCardAcceptorId(AppContext.getStoreCode());
            unPayBean.setAdditionalData48(AppContext.creditCardNoField48);
            unPayBean.setCurrencyCode("156");
            unPayBean.setProcessCode("003000");
            unPayBean.setMsgTypeCode("22");
            unPayBean.setBatchNo(AppContext.batchNo);

            // Only for the large-amount repayment flag, idNoForCCPB goes into the source batch
            // number field of the request.
            if (AppContext.isBigBankCCPB) {//大额信用卡还款
                unPayBean.setSourceBatchNo(AppContext.idNoForCCPB);
            }
            Iso8583Request extBean = new Iso8583Request();
            extBean.setUnionPayBean(unPayBean);
            extBean.setTransType(TransType.CREDIT_CARD_PAY);

            // This activity is passed to the packer as its InteractWithPos, which is how
            // generateMacWithPos gets involved while the request is built.
            byte[] data = Iso8583Packer.pack(extBean, this);
            RequestTransBean requestTransBean = new RequestTransBean();
            requestTransBean.field5 = AppContext.getDevUniqueID();
            requestTransBean.loginKey = AppContext.getLoginKey();
            requestTransBean.macKey = AppContext.getMacKey();
            requestTransBean.operatorCode = AppContext.getOperatorCode();
            requestTransBean.setData(data);
            printLog(requestTransBean);
            TransClient business = new TransClient();
            ResponseTransBean responseTransBean = business.send(requestTransBean, sendAgain);
            A.e("responseTransBean.responseCode----" + responseTransBean.responseCode);
            A.e("responseTransBean.returnCode----" + responseTransBean.returnCode);
            A.e("responseTransBean.returnMsg----" + responseTransBean.returnMsg);
            // Two levels of result: responseCode describes the exchange itself, and returnCode,
            // checked only when that is "00", describes the business result. For example,
            // "00"/"0000" gives TRADE_SUCCESS, and "10" gives a timeout message.
            if ("00".equals(responseTransBean.responseCode)) { //交易流程结束无错误
                orderNo = responseTransBean.object.orderNo;
                responseCode = responseTransBean.responseCode;
                A.e("orderNo====" + orderNo);
                if ("0000".equals(responseTransBean.returnCode)) {
                    HandlerUtils.sendMessage(handler, TRADE_SUCCESS, orderNo);
                } else {
                    HandlerUtils.sendMessage(handler, TRADE_FAILED_R, orderNo);
                }
            } else if ("01".equals(responseTransBean.responseCode) || "02".equals(responseTransBean.responseCode)) {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_phone_mac));
            } else if ("10".equals(responseTransBean.responseCode)) {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        } catch (MacCheckException e) {
            A.e("Trading failed-2", e);
            // errorType 1: MAC check failed on the phone side
            if (1 == e.errorType) {
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            } else {
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
            }
        } catch (ParseException e) {
            HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            // A retry happens only on the first attempt and only when ExceptionFilter classifies
            // the exception as ignorable. The recursive call passes false, so a second such
            // failure is reported as a failure.
            if (sendAgain && ExceptionFilter.isIgnoredException(e)) {
                sendTradeData(!sendAgain);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        }
    }

    /**
     * Reads the same AppContext values used to build the request, not the packed bytes, and writes
     * them as a single log line.
     */
    private void printLog(RequestTransBean requestTransBean) {
        StringBuffer logSb = new StringBuffer();
        logSb.append("requestTransBean.operatorCode:" + requestTransBean.operatorCode);
        // Keys, track 2 data, the ID number, field 48, field 55, the card sequence number, the
        // expiry and the PIN block are logged only as "***" or null. Other fields are logged in full.
        logSb.append("  requestTransBean.macKey : " + (requestTransBean.macKey == null ? null : "***"));
        logSb.append(" requestTransBean.loginKey " + (requestTransBean.loginKey == null ? null : "***"));
        logSb.append(" requestTransBean.field5 " + requestTransBean.field5);
        logSb.append(" .idNoForCCPB " + (AppContext.idNoForCCPB == null ? null : "***"));
        logSb.append(" .batchNo " + AppContext.batchNo);
        logSb.append(" .creditCardNoField48 " + (AppContext.creditCardNoField48 == null ? null : "***"));
        logSb.append(" .getStoreCode " + AppContext.getStoreCode());
        logSb.append(" .getTerminalCode " + AppContext.getTerminalCode());
        logSb.append(" .track2Data " + (AppContext.track2Data == null ? null : "***"));
        logSb.append(" .systemTrackingNumber " + AppContext.systemTrackingNumber);
        logSb.append(" .amount " + AppContext.amount);
        logSb.append(" .field55 " + (AppContext.field55 == null ? null : "***"));
        logSb.append(" .panSerial " + (AppContext.panSerial == null ? null : "***"));
        logSb.append(" .validity " + (AppContext.validity == null ? null : "***"));
        logSb.append(" .pinBlock " + (AppContext.pinBlock == null ? null : "***"));
        A.i(logSb.toString());
    }

    /**
     * RF and magnetic cards skip this step, since only "IC_CARD" leads to the online data
     * processing call.
     */
    private void tradeAfterProcess() {
        if ("IC_CARD".equals(AppContext.cardType)) {
            processIcCard();
        }
    }

    /**
     * Passes the server response code and AppContext.field55 to the card reader controller on a
     * new thread. Both listener callbacks ignore their results, and any thrown exception is only
     * logged.
     */
    private void processIcCard() {
        new Thread() {
            public void run() {
                try {
                    PBOCOnlineData mPBOCOnlineData = new PBOCOnlineData();
                    // responseCode here is the response code received from the server.
                    mPBOCOnlineData.setAuthRespCode(responseCode); // 授权响应码
                    mPBOCOnlineData.setOnlineData(AppContext.field55); // 收单报文域55返回的卡片信息
                    AppContext.mStartCtroller.MposWP30onlineDataProcess(mPBOCOnlineData,
                            new PBOCOnlineDataProcessListener() {

                                @Override
                                public void onPBOCOnlineDataProcess(
                                        OnlineDataProcessResult result) {

                                }

                                @Override
                                public void onError(int errorCode, String message) {


                                }
                            });
                } catch (Exception e) {
                    A.e("onlineDataProcess error:", e);
                }
            }
        }.start();
    }

    private void tradeSuccessStatus() {
        sending = false;
        if (myCountDown != null) {
            myCountDown.cancel();
        }
        payBackingLayout.setVisibility(View.INVISIBLE);
        paybackResultLayout.setVisibility(View.VISIBLE);
        transactionResult.setText(R.string.ccpb_pay_result_ok);
        transactionResult.setTextColor(getResources().getColor(R.color._4886FF));
        transactionResult.setBackgroundResource(R.drawable.traded_success_bg);
        resultback.setText("确定");
    }

    /**
     * Shared end state for every failure path and for the timeout. It clears sending, stops the
     * timer, swaps the progress layout for the result layout and sets the button text. Calling it
     * twice only repeats the same view changes.
     */
    private void tradeFailedStatus(String failedReason) {
        sending = false;
        if (myCountDown != null) {
            myCountDown.cancel();
        }
        payBackingLayout.setVisibility(View.INVISIBLE);
        paybackResultLayout.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats null and "" alike, so the format argument is never null.
        String tradeFailed = getString(R.string.ccpb_pay_result_failed,
                TextUtils.isEmpty(failedReason) ? "" : failedReason);
        transactionResult.setText(tradeFailed);
        transactionResult.setTextColor(getResources().getColor(R.color.black));
        transactionResult.setBackgroundResource(R.drawable.check_blank_bg);
        resultback.setText("继续还款");
    }

    /**
     * Inner timer that updates the countdown label on each tick. If no result arrives in time, it
     * switches the screen to the failure state.
     */
    class MyCountDown extends CountDownTimer {

        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59,500 ms remaining shows as "59".
            long seconds = millisUntilFinished / 1000;
            countDown.setText(seconds + "");
        }

        @Override
        public void onFinish() {
            countDown.setText("0");
            if (myCountDown != null) {
                myCountDown.cancel();
            }
            // Shows a timeout failure regardless of whether the worker thread is still waiting on
            // the network.
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.result_back) {
            // After a failure this just closes the screen. After a success it opens the navigation
            // screen on the SEARCH target first.
            if (!isSuccess) {
                finish();
            } else {
                Intent intent = new Intent(this, UINavi.class);
                AppContext.whichPage = NaviTarget.SEARCH;
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so that they do nothing on this screen.
        if(keyCode ==KeyEvent.KEYCODE_VOLUME_DOWN){
            return true;
        }
        if(keyCode ==KeyEvent.KEYCODE_VOLUME_UP){
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is blocked with a notice while a request may still be in flight. Afterwards it
            // behaves like the result button, and the key is always consumed.
            if (sending) {
                Tools.showNotify(this, getString(R.string.trading));
            } else {
                if (!isSuccess) {
                    finish();
                } else {
                    Intent intent = new Intent(this, UINavi.class);
                    AppContext.whichPage = NaviTarget.SEARCH;
                    startActivity(intent);
                    finish();
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the MAC synchronously to the packer, although the reader reports it through a
     * callback. The calculation is queued on AppContext.mPool, and the calling thread polls the
     * shared fields until a new value appears or it gives up.
     */
    @Override
    public String generateMacWithPos(final String macXORSource) {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                AppContext.mStartCtroller
                        .MposWP30calculateMac(
                                Tools.hexString2ByteArray(macXORSource + "0000000000000000"),
                                new CalcMacListener() {

                                    @Override
                                    public void onCalcMacSucc(byte[] macBlock) {
                                        try {
                                            // The MAC block is stored as an ASCII string in
                                            // oldMac, and the polling loop below picks it up from
                                            // there.
                                            oldMac = new String(macBlock, "US-ASCII");
                                        } catch (UnsupportedEncodingException e) {
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode, String message) {
                                    }
                                });
            }
        });

        // poll for a newly calculated MAC from the POS
        int i = 0;
        // Up to 101 checks, 200 ms apart, so the wait lasts about 20 seconds. An interrupt skips
        // the i++, so it does not count as a check.
        while (i <= 100) {
            try {
                Thread.sleep(200);
                // The first call accepts any non-null result. Later calls accept only a value that
                // differs from the MAC returned last time.
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }

            } catch (InterruptedException e) {
                sending = false;
                continue;
            }
            i++;
        }
        // If no new value arrives in time, this returns the previous mac, or null if none was ever
        // received.
        return mac;
    }

    @Override
    protected void onDestroy() {
        handler = null;
        super.onDestroy();
    }
}

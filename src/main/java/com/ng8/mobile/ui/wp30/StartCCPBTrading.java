/*
 * Runs one credit card payment screen from send to result. If the network is up, it starts a
 * 60-second countdown and, two seconds later on a background thread, builds an ISO 8583
 * CREDIT_CARD_PAY request from AppPreferences and the intent extras. It packs the request with
 * this activity as MAC generator, sends it through TransClient and posts an outcome code to the
 * handler. On the main thread the handler either opens UICreditCardPayment or shows the in-place
 * failure layout. The sending flag is shared by the sender, handler, timer and back key, and keeps
 * the screen open while a request is in flight.
 */
package com.ng8.mobile.ui.wp30;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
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

import com.zenvito.base.AppLog;
import com.zenvito.crypto.ParamUtils;
import com.zenvito.utils.ExceptionFilter;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.base.BasicActivity;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.transaction.TransClient;
import com.ng8.mobile.crypto.CardholderNameEncoder;
import com.ng8.mobile.service.UpLoadCreditCardInfoService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;
import com.zallalin.listener.CalcMacListener;
import com.zallalin.listener.PBOCOnlineDataProcessListener;

import iso8583.UnionPayBean;
import iso8583.Iso8583Request;
import iso8583.MacGenerator;
import iso8583.Iso8583Packer;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;

/**
 * Implements MacGenerator so that Iso8583Packer.pack, called from sendTradeData, can ask the card
 * reader for the request MAC through generateMacWithPos.
 */
public class StartCCPBTrading extends BasicActivity implements View.OnClickListener, MacGenerator {
    /**
     * Message codes that sendTradeData posts to handler; each one selects a branch in
     * handleMessage.
     */
    private static final int TRADE_SUCCESS = 0;
    private static final int TRADE_FAILED = -1;
    private static final int TRADE_FAILED_R = -3;
    private static final int MAC_ERROR_PHONE = -6;
    private static final int MAC_ERROR_MSG8583 = -7;
    private static final int TRADE_AFTER_FAILED = -101;
    private boolean isSuccess;
    private boolean isFromVip;
    /**
     * Starts true so the back key shows the trading notice from the moment the screen opens. It is
     * cleared by the offline path, by every handler message and by tradeFailedStatus.
     */
    private boolean sending = true;
    private String orderNo;
    private String returnMsg;
    private TextView countDown;
    private TextView transactionResult;
    private Button resultback;
    private RelativeLayout payBackingLayout;
    private RelativeLayout paybackResultLayout;
    private CreditCardListInfo.CardInfoBean cardInfoBean;
    private CreditInfoForUpLoad infoForUpload;
    private TradeTimeoutTimer tradeTimer;
    /**
     * oldMac is written by the reader callback and mac holds the value last returned.
     * generateMacWithPos treats a result as new only when oldMac differs from mac.
     */
    private String mac = null;
    private String oldMac = null;
    /**
     * Set to the server's response code when the trade is answered with "00", so processIcCard
     * passes it as the authorisation response code to the reader; "99" until then.
     */
    private String responseCode = "99";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccpb_transaction_layout);
        // setupView must come first, because startBusiness may call tradeFailedStatus at once when
        // offline, and that uses the layouts and isFromVip.
        setupView();
        startBusiness();
    }

    private void setupView() {
        payBackingLayout = (RelativeLayout) findViewById(R.id.payback_ing_layout);
        paybackResultLayout = (RelativeLayout) findViewById(R.id.payback_result_layout);
        countDown = (TextView) findViewById(R.id.second_change);
        transactionResult = (TextView) findViewById(R.id.transaction_result);
        resultback = (Button) findViewById(R.id.result_back);
        Intent intent = getIntent();
        // isFromVip picks the VIP result flow in sendTradeData, the handler and tradeFailedStatus.
        // Either of the two serializable extras may be absent and stay null, which sendTradeData
        // allows.
        isFromVip = getIntent().getBooleanExtra("isFromVip", false);
        infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        cardInfoBean = (CreditCardListInfo.CardInfoBean) intent.getSerializableExtra("creditBean");
        AppLog.logInfo("infoForUpload------" + infoForUpload);
        resultback.setOnClickListener(this);
    }

    private void startBusiness() {
        if (CommonUtils.isNetworkConnected(this)) {//有网络连接
            // 60000 ms in total with one tick per 1000 ms, so the counter shows whole seconds
            // counting down from about 60. onFinish turns the end of the countdown into a timeout
            // failure.
            tradeTimer = new TradeTimeoutTimer(60000, 1000);
            tradeTimer.start();
            // 延时提交
            Thread thread = new Thread() {

                @Override
                public void run() {
                    try {
                        // The request runs off the main thread after a 2000 ms delay.
                        // sendTradeData catches its own exceptions, so this catch mostly sees an
                        // interrupted sleep; in that case nothing is sent and the timer ends the
                        // screen.
                        sleep(2000);
                        sendTradeData(true);

                    } catch (Exception e) {
                        // 延时提交失败不做处理
                    }
                }
            };
            thread.start();

        } else {
            // Offline, no timer is created, so tradeTimer stays null, which the null checks in
            // tradeFailedStatus and onDestroy allow. sending is cleared so the back key can leave.
            sending = false;
            tradeFailedStatus(getString(R.string.network_not_connected));
        }

    }

    /**
     * Builds, packs and sends one request on the calling background thread, and reports only by
     * posting a message code, never by touching views. When isNeedResend is true it is passed to
     * TransClient.send, and an exception accepted by ExceptionFilter starts one more full attempt
     * with false. That makes at most two attempts from this method.
     */
    private void sendTradeData(boolean isNeedResend) {
        try {

            UnionPayBean unionPayBean = new UnionPayBean();
            // The entry mode and PIN fields depend on the card kind stored in cardType and
            // on whether currentToken is the no-PIN marker. If the kind matches none of the
            // branches, no entry mode or PIN field is set.
            if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
                //磁卡
                if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                    //无密码支付
                    unionPayBean.setPosEntryModeCode("022");
                } else {
                    // Only the PIN paths add the PIN and security control info. The no-PIN path
                    // sets just the entry mode.
                    unionPayBean.setPosEntryModeCode("021");
                    //加密后的PIN
                    unionPayBean.setPin(AppPreferences.currentToken);

                    unionPayBean.setSecurityControlInfo("1000000000000000");
                }

            } else if ("IC_CARD".equals(AppPreferences.cardType) || "RF_CARD".equals(AppPreferences.cardType)) {
                //IC卡
                if ("IC_CARD".equals(AppPreferences.cardType)) {
                    if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                        //无密码支付
                        unionPayBean.setPosEntryModeCode("052");
                    } else {
                        unionPayBean.setPosEntryModeCode("051");
                        // Unlike the magnetic branch, both chip PIN paths also set the PIN capture
                        // code "12".
                        unionPayBean.setPosPinCaptureCode("12");
                        //加密后的PIN
                        unionPayBean.setPin(AppPreferences.currentToken);
                        unionPayBean.setSecurityControlInfo("1000000000000000");
                    }
                } else {
                    //非接
                    if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                        //无密码支付
                        unionPayBean.setPosEntryModeCode("072");
                    } else {
                        unionPayBean.setPosEntryModeCode("071");
                        unionPayBean.setPosPinCaptureCode("12");
                        //加密后的PIN
                        unionPayBean.setPin(AppPreferences.currentToken);
                        unionPayBean.setSecurityControlInfo("1000000000000000");
                    }
                }
                //IC cardExpiryDate-cardSequenceNumber-55
                unionPayBean.setDateExpiration(AppPreferences.validity);
                // These card-chip fields are set for both IC_CARD and RF_CARD, never for
                // MAGNETIC_CARD. field55 is sent again to the reader in processIcCard after
                // success.
                unionPayBean.setCardSequenceNumber(AppPreferences.currentSignImage);
                unionPayBean.setICSystemRelated(AppPreferences.field55);
                unionPayBean.setNetMngInfoCode("000");
                unionPayBean.setTerminalAbility("5");
                unionPayBean.setCardConditionCode("0");
            }

            // The fields below are set for every card kind, including one that matched none of the
            // branches above.
            unionPayBean.setAmount(AppPreferences.amount);
            unionPayBean.setSystemsTraceAuditNumber(AppPreferences.systemTrackingNumber);
            unionPayBean.setPosConditionCode("00");
            unionPayBean.setTrack2(AppPreferences.currentTrack2);
            unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
            unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
            unionPayBean.setAdditionalData48(AppPreferences.currentOrderNo);
            unionPayBean.setCurrencyCode("156");
            unionPayBean.setProcessCode("003000");
            unionPayBean.setMsgTypeCode("22");
            unionPayBean.setBatchNo(AppPreferences.batchNo);

            //扫描赊购时传赊购者身份证号
            if (AppPreferences.isScanning) {
                // Only when scanning, the buyer's ID number travels in the source batch number
                // field.
                unionPayBean.setSourceBatchNo(AppPreferences.idNoForCCPB);
            }

            // The holder name comes from cardInfoBean if it has a holderName, otherwise from
            // infoForUpload, and is left unset if neither has one. In the VIP flow the whole bean
            // is encoded, though only holderName is checked.
            if (!(cardInfoBean == null || cardInfoBean.holderName == null)) {
                if (isFromVip) {
                    unionPayBean.setCurrencyCodeCardholder(CardholderNameEncoder.encode(cardInfoBean));
                } else {
                    unionPayBean.setCurrencyCodeCardholder(CardholderNameEncoder.encode(cardInfoBean.holderName));
                }
            } else if (!(infoForUpload == null || infoForUpload.holderName == null)) {
                unionPayBean.setCurrencyCodeCardholder(CardholderNameEncoder.encode(infoForUpload.holderName));
            }

            Iso8583Request request = new Iso8583Request();
            request.setUnionPayBean(unionPayBean);
            request.setTransType(TransType.CREDIT_CARD_PAY);
            // pack calls generateMacWithPos on this same thread. Packing can therefore block for
            // up to about 20 seconds (101 polls of 200 ms) while the reader computes the MAC.
            byte[] msg = Iso8583Packer.pack(request, this);


            RequestTransBean requestTransBean = new RequestTransBean();
            requestTransBean.field5 = AppPreferences.getDeviceId();
            requestTransBean.loginKey = AppPreferences.getTerminalInfo();
            requestTransBean.macKey = AppPreferences.getMacKey();
            requestTransBean.operatorCode = AppPreferences.getOperatorCode();

            // Besides the packed bytes, setData gets a string of the current epoch seconds, a "|"
            // and 10 random characters.
            requestTransBean.setData(msg, System.currentTimeMillis() / 1000L + "|" + ParamUtils.randomString(10));
            printLog(requestTransBean);

            // The reply is logged and checked only after send returns; an exception thrown inside
            // send is handled by the catches below.
            ResponseTransBean responseTransBean = new TransClient().send(requestTransBean, isNeedResend);
            AppLog.logVerbose("responseTransBean.responseCode----" + responseTransBean.responseCode);
            AppLog.logVerbose("responseTransBean.returnCode----" + responseTransBean.returnCode);
            AppLog.logVerbose("responseTransBean.returnMsg----" + responseTransBean.returnMsg);

            // responseCode "00" means the reply was received. Only then does returnCode decide
            // success ("0000") or a business failure that is still routed to the result page.
            // Response codes other than 00, 01, 02 and 10 fail with the generic error.
            if (responseTransBean != null && ("00".equals(responseTransBean.responseCode))) {

                // orderNo stays null when the reply has no object, and is then forwarded as null
                // to the result page.
                if (responseTransBean.object != null) orderNo = responseTransBean.object.orderNo;
                returnMsg = responseTransBean.returnMsg;
                // Always "00" at this point. processIcCard passes it to the reader after success.
                responseCode = responseTransBean.responseCode;

                if ("0000".equals(responseTransBean.returnCode))
                    HandlerUtils.sendMessage(handler, TRADE_SUCCESS, orderNo);
                else HandlerUtils.sendMessage(handler, TRADE_FAILED_R, orderNo);

            } else if ("01".equals(responseTransBean.responseCode) || "02".equals(responseTransBean.responseCode))
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_phone_mac));
            else if ("10".equals(responseTransBean.responseCode))
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
            else
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
        } catch (MacCheckException e) {
            AppLog.logVerboseWithThrowable("Trading failed-2", e);

            // A MAC error of type 1 is reported as the phone MAC error, and any other type as the
            // 8583 message MAC error.
            if (1 == e.errorType)
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            else
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);

        } catch (ParseException e) {
            // A reply that cannot be parsed fails with a fixed parse-failure text and is not
            // retried.
            HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            // A retry happens only on the first attempt and only for exceptions the filter
            // accepts. It packs again, so the reader computes a new MAC. A failure on the retry
            // gets the generic error.
            if (isNeedResend && ExceptionFilter.isIgnoredException(e)) {
                sendTradeData(false);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        }

    }

    /**
     * Logs the request with the keys, track 2 data, ID number, field 48, field 55, card sequence
     * number, expiry and PIN block masked as ***. Keep any new sensitive field masked the same way.
     */
    private void printLog(RequestTransBean requestTransBean) {
        StringBuffer sb = new StringBuffer();
        sb.append("requestTransBean.operatorCode:" + requestTransBean.operatorCode);
        sb.append("  requestTransBean.macKey : ***");
        sb.append(" requestTransBean.loginKey ***");
        sb.append(" requestTransBean.field5 " + requestTransBean.field5);
        sb.append(" .idNoForCCPB ***");
        sb.append(" .batchNo " + AppPreferences.batchNo);
        sb.append(" .creditCardNoField48 ***");
        sb.append(" .getStoreCode " + AppPreferences.getStoreCode());
        sb.append(" .getTerminalCode " + AppPreferences.getTerminalCode());
        sb.append(" .track2Data ***");
        sb.append(" .systemTrackingNumber " + AppPreferences.systemTrackingNumber);
        sb.append(" .amount " + AppPreferences.amount);
        sb.append(" .field55 ***");
        sb.append(" .panSerial ***");
        sb.append(" .validity ***");
        sb.append(" .pinBlock ***");
        AppLog.logInfo(sb.toString());
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // handler is created with the activity on the main thread, so these view and
            // navigation steps run there. Every outcome first clears sending and sets the three
            // AppPreferences flags, success or not.
            sending = false;
            AppPreferences.isCustomerVerified = true;
            AppPreferences.lastRequestId = AppPreferences.currentOrderNo;
            AppPreferences.isSettlementDone = true;
            switch (msg.what) {
                case TRADE_SUCCESS:
                    isSuccess = true;
                    //---------------上传卡信息----------------
                    tradeAfterProcess();
                    if (infoForUpload != null) {
                        Intent intent = new Intent(StartCCPBTrading.this, UpLoadCreditCardInfoService.class);
                        intent.putExtra("infoForUpload", infoForUpload);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            startForegroundService(intent);
                        else
                            startService(intent);
                    }
                    //---------------end----------------
                    Intent intentOk = new Intent(StartCCPBTrading.this, UICreditCardPayment.class);
                    intentOk.putExtra("orderNo", orderNo);
                    // The result page gets flag "blackrhino" for the VIP flow and "trade"
                    // otherwise.
                    if (isFromVip) {
                        intentOk.putExtra("flag", "blackrhino");
                    } else {
                        intentOk.putExtra("flag", "trade");
                    }
                    startActivity(intentOk);
                    finish();
                    break;
                case TRADE_FAILED:
                    isSuccess = false;
                    // A missing reason becomes an empty string before it reaches
                    // tradeFailedStatus.
                    String errorInfo = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(errorInfo);
                    break;
                case TRADE_FAILED_R:
                    // A business failure (reply "00" with a returnCode other than "0000") goes to
                    // the same result page as a success. Only the VIP flow adds result "failed"
                    // and the server's returnMsg. The non-VIP extras are the same as on success.
                    Intent intent = new Intent(StartCCPBTrading.this, UICreditCardPayment.class);
                    intent.putExtra("orderNo", orderNo);
                    if (isFromVip) {
                        intent.putExtra("flag", "blackrhino");
                        intent.putExtra("result", "failed");
                        intent.putExtra("reason", returnMsg);
                    } else {
                        intent.putExtra("flag", "trade");
                    }
                    startActivity(intent);
                    finish();
                    break;
                case MAC_ERROR_PHONE:
                    isSuccess = false;
                    // Both MAC error cases wrap their specific text in the common error_trade
                    // format.
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case MAC_ERROR_MSG8583:
                    isSuccess = false;
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                case TRADE_AFTER_FAILED:
                    isSuccess = false;
                    String error_info = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(error_info);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Send message to MPOS for process
     */
    private void tradeAfterProcess() {
        // Only IC_CARD gets this step. RF_CARD and magnetic payments finish without contacting the
        // reader.
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            processIcCard();
        }

    }

    /**
     * Runs on its own thread so the reader call does not block the handler. Both listener
     * callbacks are empty, so the reader's outcome is ignored, and any thrown exception is only
     * logged.
     */
    private void processIcCard() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    PBOCOnlineData data = new PBOCOnlineData();
                    data.setAuthRespCode(responseCode);
                    data.setOnlineData(AppPreferences.field55);
                    AppPreferences.swiperController.MposWP30onlineDataProcess(data, new PBOCOnlineDataProcessListener() {
                        @Override
                        public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineDataProcessResult) {
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                        }
                    });

                } catch (Exception e) {
                    AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                }
            }
        };

        thread.start();
    }

    private void tradeSuccessStatus() {
        // Same first steps as tradeFailedStatus: clears sending and stops the timer so onFinish
        // cannot report a timeout later. It then swaps the progress layout for the result layout
        // styled as success.
        sending = false;
        if (tradeTimer != null) tradeTimer.cancel();
        payBackingLayout.setVisibility(View.INVISIBLE);
        paybackResultLayout.setVisibility(View.VISIBLE);
        transactionResult.setText(R.string.ccpb_pay_result_ok);
        transactionResult.setTextColor(getResources().getColor(R.color._4886FF));
        transactionResult.setBackgroundResource(R.drawable.traded_success_bg);
        resultback.setText("确定");
    }

    private void tradeFailedStatus(String failedReason) {
        sending = false;
        // Cancelling first keeps a later onFinish from reporting a second failure over this one.
        if (tradeTimer != null) tradeTimer.cancel();
        // The VIP flow always leaves for the result page with the reason. Other flows stay on this
        // screen and show the reason in place, with a "continue repaying" button.
        if (isFromVip) {
            Intent intent = new Intent(StartCCPBTrading.this, UICreditCardPayment.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("flag", "blackrhino");
            intent.putExtra("result", "failed");
            intent.putExtra("reason", failedReason);
            startActivity(intent);
            finish();
        } else {
            payBackingLayout.setVisibility(View.INVISIBLE);
            paybackResultLayout.setVisibility(View.VISIBLE);
            // A null or empty reason is formatted as "", so the text never shows "null".
            String content = getString(R.string.ccpb_pay_result_failed, TextUtils.isEmpty(failedReason) ? "" : failedReason);
            transactionResult.setText(content);
            transactionResult.setTextColor(getResources().getColor(R.color.black));
            transactionResult.setBackgroundResource(R.drawable.check_blank_bg);
            resultback.setText("继续还款");
        }


    }

    @Override
    public void onClick(View v) {
        // After a failure the button just closes this screen. After a success it opens UINavi on
        // the SEARCH tab.
        if (v.getId() == R.id.result_back) {
            if (!isSuccess)
                finish();
            else {
                Intent intent = new Intent(this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.SEARCH;
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys are consumed so they do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)// 音量减小
        {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)// 音量增加
        {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While a request is in flight, back only shows the trading notice. Otherwise it acts
            // like the result button. Returning true always skips the default back handling.
            if (sending) {
                CommonUtils.showNotify(this, getString(R.string.trading));
            } else {
                if (!isSuccess) {
                    finish();
                } else {
                    Intent intent = new Intent(this, UINavi.class);
                    AppPreferences.currentTab = NaviTarget.SEARCH;
                    startActivity(intent);
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Created and started on the main thread in startBusiness, so its callbacks can update views
     * directly.
     */
    class TradeTimeoutTimer extends CountDownTimer {

        public TradeTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长和每隔多少间隔触发一次
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts the remaining milliseconds to whole seconds by integer division, e.g. 45300
            // ms shows "45".
            long time = millisUntilFinished / 1000;
            countDown.setText("" + time);
        }


        @Override
        public void onFinish() {
            countDown.setText("" + 0);
            if (tradeTimer != null) tradeTimer.cancel();

            // At the end of the 60 seconds the screen fails with the operator-timeout text wrapped
            // around the network error.
            String errorMsg = getString(R.string.error_net);
            tradeFailedStatus(getString(R.string.error_operator_timeout, errorMsg));
        }

    }

    @Override
    public String generateMacWithPos(String data) {
        // Called by Iso8583Packer.pack on the request thread with hex data. The reader call is
        // queued on ioExecutor, and the result comes back through the listener into oldMac as a
        // US-ASCII string.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // Sixteen "0" hex digits are appended to data before it is converted to bytes for
                // the reader. A reader error leaves oldMac unchanged, so the wait below runs out.
                AppPreferences.swiperController.MposWP30calculateMac(CommonUtils.hexStringToBytes(data + "0000000000000000"), new CalcMacListener() {
                    @Override
                    public void onCalcMacSucc(byte[] macResult) {
                        try {
                            oldMac = new String(macResult, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }

                    @Override
                    public void onError(int arg0, String arg1) {
                    }
                });
            }
        });

        //计算结果异步，此处循环等待结果
        int i = 0;
        // Polls every 200 ms for i = 0..100, 101 polls or about 20.2 seconds at most. On timeout
        // it returns the previous mac, which is null on the first call.
        while (i <= 100) {
            try {
                Thread.sleep(200);
                // Example: on the first call mac is null and the reader sets oldMac to X, so X is
                // returned and kept in mac. On a resend, oldMac still holds X until the reader
                // answers, so the loop waits for a value that differs from X.
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
                i++;
            } catch (InterruptedException e) {
                // An interrupt clears sending and polling goes on.
                sending = false;
            }
        }
        return mac;
    }


    @Override
    protected void onDestroy() {
        // handler is cleared, and the timer is cancelled after super.onDestroy so onFinish cannot
        // run on a destroyed screen.
        handler = null;
        super.onDestroy();
        if (tradeTimer != null) tradeTimer.cancel();
    }
}

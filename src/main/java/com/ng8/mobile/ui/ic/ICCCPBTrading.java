/*
 * Runs one credit-card payment on a screen. It builds an ISO 8583 request from values held in
 * AppPreferences and from the card or holder objects passed in the intent, then packs it with this
 * activity as the MAC generator. It sends the request on a background thread and turns the reply
 * into a code posted to a main-thread Handler, which either shows the result in place or opens
 * UICreditCardPayment. A 60-second countdown runs alongside and shows a failure when it ends. For
 * IC and NFC cards the final response code is then passed back to the card reader on another
 * thread.
 */
package com.ng8.mobile.ui.ic;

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
import com.itron.android.lib.Logger;
import com.dornenex.pos.OnlineRequest;
import com.dornenex.pos.OnlineResponse;
import com.dornenex.pos.callback.MacCallback;
import com.dornenex.pos.callback.OnlineCallback;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.transaction.TransClient;
import com.ng8.mobile.crypto.CardholderNameEncoder;
import com.ng8.mobile.service.UpLoadCreditCardInfoService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;

import iso8583.Iso8583Packer;
import iso8583.Iso8583Request;
import iso8583.MacGenerator;
import iso8583.UnionPayBean;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;

/**
 * Implements MacGenerator so that Iso8583Packer.pack can call generateMacWithPos while packing.
 * The fields below are written by the send thread, the MAC executor and the main thread, and the
 * UI only reads them through handler messages.
 */
public class ICCCPBTrading extends BasicActivity implements View.OnClickListener, MacGenerator {

    /**
     * The what codes that sendTradeData posts to handler, whose switch dispatches on them; 0 means
     * success and the negatives are the separate failure routes.
     */
    private final static int TRADE_SUCCESS = 0;
    private final static int TRADE_FAILED = -1;
    private final static int TRADE_FAILED_R = -3;
    private final static int MAC_ERROR_PHONE = -6;
    private final static int MAC_ERROR_MSG8583 = -7;
    private final static int TRADE_AFTER_FAILED = -101;
    /**
     * Mac
     */
    private String mac = null;
    /**
     * Latest MAC reported by the reader callback, decoded as US-ASCII; generateMacWithPos treats
     * it as fresh only when it differs from mac, the value it returned last time.
     */
    private String oldMac = null;
    private TradeCountDownTimer countDownTimer;
    private RelativeLayout payBackingLayout;
    private RelativeLayout paybackResultLayout;
    private TextView transactionResult;
    private Button resultback;
    private TextView countDown;
    private CreditCardListInfo.CardInfoBean cardInfoBean;
    /**
     * 是否在进行交易
     */
    private boolean sending = true;
    /**
     * 是否交易成功
     */
    private boolean isSuccess;
    /**
     * 上传客户信息
     */
    private CreditInfoForUpLoad infoForUpload;
    /**
     * 订单号
     */
    private String orderNo;

    /**
     * Server returnMsg taken from a "00" reply; on the VIP route it becomes the failure reason
     * when returnCode is not "0000".
     */
    private String returnMsg;

    /**
     * Read from the isFromVip extra; when true, every failure also leaves this screen for
     * UICreditCardPayment with flag "blackrhino", instead of showing the in-place result layout.
     */
    private boolean isFromVip;
    /**
     * 传给读卡器的联机响应码
     */
    private String responseCode = "99";

    /**
     * Built on the main thread in field initialisation, so handleMessage runs on the UI thread.
     * Before the switch, every message, failure included, clears sending and sets the
     * AppPreferences settlement flags, with lastRequestId copied from currentOrderNo.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ICCCPBTrading.this.sending = false;
            AppPreferences.isCustomerVerified = true;
            AppPreferences.lastRequestId = AppPreferences.currentOrderNo;
            AppPreferences.isSettlementDone = true;
            switch (msg.what) {

                // obj carries the error text; a null obj is shown as an empty reason.
                case TRADE_FAILED:
                    isSuccess = false;
                    String error = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(error);
                    break;
                // The server answered "00" but returnCode was not "0000"; this goes to the result
                // screen and, unlike the MAC cases, does not call the reader.
                case TRADE_FAILED_R:
                    Intent intent = new Intent(ICCCPBTrading.this, UICreditCardPayment.class);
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
                // MAC failures show the error and still hand the reader responseCode, which stays
                // at its default "99" because only the success path assigns it.
                case MAC_ERROR_PHONE:
                    isSuccess = false;
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    tradeAfterProcess();
                    break;
                case MAC_ERROR_MSG8583:
                    isSuccess = false;
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    tradeAfterProcess();
                    break;
                // tradeAfterProcess reads responseCode, which sendTradeData set to "00" before
                // posting this code. The upload service starts only if an infoForUpload extra was
                // passed, using startForegroundService on Android 8.0 and later.
                case TRADE_SUCCESS:
                    isSuccess = true;
                    tradeAfterProcess();
                    if (infoForUpload != null) {
                        Intent upLoadIntent = new Intent(ICCCPBTrading.this, UpLoadCreditCardInfoService.class);
                        upLoadIntent.putExtra("infoForUpload", infoForUpload);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ICCCPBTrading.this.startForegroundService(upLoadIntent);
                        } else {
                            ICCCPBTrading.this.startService(upLoadIntent);
                        }
                    }
                    // Reuses the intent variable declared in the TRADE_FAILED_R case, since all
                    // cases of a switch share one scope.
                    intent = new Intent(ICCCPBTrading.this, UICreditCardPayment.class);
                    intent.putExtra("orderNo", orderNo);
                    if (isFromVip) {
                        intent.putExtra("flag", "blackrhino");
                    } else {
                        intent.putExtra("flag", "trade");
                    }
                    startActivity(intent);
                    finish();
                    break;
                case TRADE_AFTER_FAILED:
                    isSuccess = false;
                    String errorMsg = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(errorMsg);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * setupView must run before startBusiness, because the no-network path writes to the views,
     * and the send thread reads cardInfoBean, infoForUpload and isFromVip, which setupView loads
     * from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccpb_transaction_layout);
        Logger.getInstance(ICCCPBTrading.class).setDebug(true);
        setupView();
        startBusiness();
    }

    /**
     * cardInfoBean and infoForUpload may be absent from the intent and stay null; sendTradeData
     * and the success case check them before use.
     */
    private void setupView() {
        payBackingLayout = (RelativeLayout) findViewById(R.id.payback_ing_layout);
        paybackResultLayout = (RelativeLayout) findViewById(R.id.payback_result_layout);
        countDown = (TextView) findViewById(R.id.second_change);
        transactionResult = (TextView) findViewById(R.id.transaction_result);
        resultback = (Button) findViewById(R.id.result_back);
        Intent intent = getIntent();
        isFromVip = getIntent().getBooleanExtra("isFromVip", false);
        infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");

        cardInfoBean = (CreditCardListInfo.CardInfoBean) intent.getSerializableExtra("creditBean");
        AppLog.logInfo("infoForUpload------" + infoForUpload);
        resultback.setOnClickListener(this);
    }

    /**
     * The timer counts 60000 ms in 1000 ms ticks while the send runs on its own thread, since
     * network I/O cannot run on the main thread. needTry true allows one retry. With no network,
     * the failure is shown at once and no timer is started.
     */
    private void startBusiness() {
        if (CommonUtils.isNetworkConnected(this)) {
            countDownTimer = new TradeCountDownTimer(60 * 1000, 1 * 1000);
            countDownTimer.start();

            new Thread() {

                @Override
                public void run() {
                    sendTradeData(true);
                }
            }.start();
        } else {
            sending = false;
            tradeFailedStatus(getString(R.string.network_not_connected));
        }
    }

    /**
     * Builds the request, packs and sends it, and reports every outcome by posting a code to
     * handler rather than returning one. When needTry is true and ExceptionFilter accepts the
     * exception, it calls itself once with false, so there are at most two attempts, and a second
     * failure posts TRADE_FAILED.
     */
    private void sendTradeData(boolean needTry) {
        try {
            UnionPayBean unionPayBean;
            unionPayBean = new UnionPayBean();
            // The card kind is taken from AppPreferences.cardType, and the PIN block from
            // currentToken. A token of sixteen F's selects the entry mode without PIN, and then no
            // PIN or security control info is set. Any other token is sent as the PIN.
            if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
                if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                    unionPayBean.setPosEntryModeCode("022");
                } else {
                    unionPayBean.setPosEntryModeCode("021");
                    unionPayBean.setPin(AppPreferences.currentToken);
                    unionPayBean.setSecurityControlInfo("1000000000000000");
                }
            } else if ("IC_CARD".equals(AppPreferences.cardType) || "NFC".equals(AppPreferences.cardType)) {
                if ("IC_CARD".equals(AppPreferences.cardType)) {
                    if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                        unionPayBean.setPosEntryModeCode("052");
                    } else {
                        unionPayBean.setPosEntryModeCode("051");
                        unionPayBean.setPosPinCaptureCode("12");
                        unionPayBean.setPin(AppPreferences.currentToken);
                        unionPayBean.setSecurityControlInfo("1000000000000000");
                    }
                } else {
                    if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                        unionPayBean.setPosEntryModeCode("072");
                    } else {
                        unionPayBean.setPosEntryModeCode("071");
                        unionPayBean.setPosPinCaptureCode("12");
                        unionPayBean.setPin(AppPreferences.currentToken);
                        unionPayBean.setSecurityControlInfo("1000000000000000");
                    }
                }
                // The card sequence number is taken from AppPreferences.currentSignImage, as the
                // code stands.
                unionPayBean.setDateExpiration(AppPreferences.validity);
                unionPayBean.setCardSequenceNumber(AppPreferences.currentSignImage);
                unionPayBean.setICSystemRelated(AppPreferences.field55);
                unionPayBean.setNetMngInfoCode("000");
                unionPayBean.setTerminalAbility("5");


                unionPayBean.setCardConditionCode("0");
            }
            // These fields are set for every card type, whatever branch ran above.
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

            // The source batch number is sent only when AppPreferences.isScanning is set.
            if (AppPreferences.isScanning) {
                unionPayBean.setSourceBatchNo(AppPreferences.idNoForCCPB);
            }

            //上送持卡人姓名
            if (cardInfoBean != null && cardInfoBean.holderName != null) {
                // The cardInfoBean from the intent takes priority over infoForUpload. The VIP path
                // encodes the whole bean and the other path only the holder name. If neither
                // object has a name, the field is left unset.
                if (isFromVip) {
                    unionPayBean.setCurrencyCodeCardholder(CardholderNameEncoder.encode(cardInfoBean));
                } else {
                    unionPayBean.setCurrencyCodeCardholder(CardholderNameEncoder.encode(cardInfoBean.holderName));
                }
            } else if (infoForUpload != null && infoForUpload.holderName != null) {
                unionPayBean.setCurrencyCodeCardholder(CardholderNameEncoder.encode(infoForUpload.holderName));
            }
            Iso8583Request iso8583Request = new Iso8583Request();
            iso8583Request.setUnionPayBean(unionPayBean);
            iso8583Request.setTransType(TransType.CREDIT_CARD_PAY);
            byte[] sendBytes;
            // pack calls back generateMacWithPos on this same thread, which blocks while polling
            // the reader, so this line can take about twenty seconds.
            sendBytes = Iso8583Packer.pack(iso8583Request, this);
            AppLog.logInfo("sendData length:" + sendBytes.length);
            RequestTransBean request = new RequestTransBean();
            request.field5 = AppPreferences.getDeviceId();
            request.loginKey = AppPreferences.getTerminalInfo();
            request.macKey = AppPreferences.getMacKey();
            request.operatorCode = AppPreferences.getOperatorCode();
            // The payload is tagged with the current time in whole seconds, a "|" and ten random
            // characters.
            request.setData(sendBytes, (System.currentTimeMillis() / 1000) + "|" +
                    ParamUtils.randomString(10));
            AppLog.logInfo("ccpb trading " + "send..");
            // needTry is passed on, so TransClient is told whether this is the first attempt.
            ResponseTransBean response = new TransClient().send(request, needTry);
            AppLog.logVerbose("responseTransBean.responseCode----" + response.responseCode);
            AppLog.logVerbose("responseTransBean.returnCode----" + response.returnCode);
            AppLog.logVerbose("responseTransBean.returnMsg----" + response.returnMsg);
            // Only "00" together with returnCode "0000" counts as success. responseCode is stored
            // only then, so the reader gets "00" on success and "99" in every other case.
            if (response != null && "00".equals(response.responseCode)) {
                //成功
                if (response.object != null) {
                    orderNo = response.object.orderNo;
                }

                returnMsg = response.returnMsg;
                if ("0000".equals(response.returnCode)) {
                    responseCode = response.responseCode;
                    HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
                } else {
                    HandlerUtils.sendMessage(handler, TRADE_FAILED_R);
                }


            } else if ("01".equals(response.responseCode) || "02".equals(response.responseCode)) {

                //mac error
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_phone_mac));
            } else if ("10".equals(response.responseCode)) {
                //连接服务器异常
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
            } else if ("08".equals(response.responseCode)) {
                //商户无交易权限
                CommonUtils.showNotify(this, getString(R.string.trans_error_tips));
                // The "08" case shows a notice and closes the activity without posting any handler
                // message, so no result layout appears and onDestroy stops the timer.
                finish();
            } else {
                //无返回,连接中断
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
            }
        } catch (MacCheckException ise) {
            //mac error
            if (1 == ise.errorType) {
                // errorType 1 maps to the phone-side MAC message; any other value maps to the 8583
                // MAC message.
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            } else {
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
            }
        } catch (ParseException pe) {
            HandlerUtils.sendMessage(handler, TRADE_FAILED, this.getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            // Only the first attempt may retry, and only for exceptions ExceptionFilter marks as
            // ignorable; everything else becomes a generic error.
            if (needTry && ExceptionFilter.isIgnoredException(e)) {
                sendTradeData(false);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        }
    }

    /**
     * 交易结束后,IC卡/NFC卡需要把响应码交给读卡器处理
     */
    private void tradeAfterProcess() {
        // Magnetic-stripe cards skip the reader hand-off entirely.
        if ("IC_CARD".equals(AppPreferences.cardType) || "NFC".equals(AppPreferences.cardType)) {
            processIcCard();
        }
    }

    /**
     * 在后台线程中把响应码交给读卡器做联机数据处理
     */
    private void processIcCard() {
        // Runs on a fresh thread because onlineDataProcess talks to the reader. Both callbacks
        // discard the result, and exceptions are only logged, so a reader failure never changes
        // what the screen shows.
        new Thread() {
            @Override
            public void run() {
                try {
                    OnlineRequest onlineRequest = new OnlineRequest(responseCode, null);
                    AppLog.logInfo("ccpbtrading, responseCode:" + responseCode);
                    AppPreferences.lefuDevice.onlineDataProcess(onlineRequest, new OnlineCallback() {
                        @Override
                        public void onError(int errorCode, String msg) {
                            return;
                        }

                        @Override
                        public void onSuccess(OnlineResponse onlineResponse) {
                            return;
                        }
                    });
                } catch (Exception e) {
                    AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                }
            }
        }.start();
    }

    /**
     * Cancels the countdown so its onFinish cannot later overwrite the success text with a timeout
     * failure.
     */
    private void tradeSuccessStatus() {
        sending = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        payBackingLayout.setVisibility(View.INVISIBLE);
        paybackResultLayout.setVisibility(View.VISIBLE);
        transactionResult.setText(R.string.ccpb_pay_result_ok);
        transactionResult.setTextColor(getResources().getColor(R.color._4886FF));
        transactionResult.setBackgroundResource(R.drawable.traded_success_bg);
        resultback.setText("确定");
    }

    /**
     * Cancelling the timer first keeps onFinish from posting a second failure over this one. The
     * VIP route passes error as the reason to UICreditCardPayment, while the other route fills the
     * in-place layout and relabels the button for another attempt.
     */
    private void tradeFailedStatus(String error) {
        sending = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (isFromVip) {
            Intent intent = new Intent(ICCCPBTrading.this, UICreditCardPayment.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("flag", "blackrhino");
            intent.putExtra("result", "failed");
            intent.putExtra("reason", error);
            startActivity(intent);
            finish();
        } else {
            payBackingLayout.setVisibility(View.INVISIBLE);
            paybackResultLayout.setVisibility(View.VISIBLE);
            // A null or empty error is formatted as an empty reason, so the string resource still
            // renders.
            String text = this.getString(R.string.ccpb_pay_result_failed, TextUtils.isEmpty(error) ? "" : error);
            transactionResult.setText(text);
            transactionResult.setTextColor(getResources().getColor(R.color.black));
            transactionResult.setBackgroundResource(R.drawable.check_blank_bg);
            resultback.setText("重新还款");
        }
    }

    /**
     * After a failure the button just closes the screen. After success it sets
     * AppPreferences.currentTab to SEARCH before starting UINavi, then closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_back:
                if (!isSuccess) {
                    finish();
                } else {
                    Intent intent = new Intent(this, UINavi.class);
                    AppPreferences.currentTab = NaviTarget.SEARCH;
                    startActivity(intent);
                    finish();
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Volume keys are consumed so they do nothing here. Back is refused with a notice while
     * sending is true; otherwise it acts like the result button. Returning true stops the default
     * back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果拦截返回键则在此处添加判断
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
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
     * 交易60秒倒计时
     */
    class TradeCountDownTimer extends CountDownTimer {

        public TradeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long l) {
            // l is the remaining milliseconds, cut to whole seconds: for example, 59800 shows
            // "59".
            long second = l / 1000;
            countDown.setText(second + "");
        }

        @Override
        public void onFinish() {
            countDown.setText("0");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }

    @Override
    public String generateMacWithPos(final String noMacData) {

        final DeviceType deviceType = AppPreferences.getCurrentDeviceType();
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (deviceType == DeviceType.IC) {
                    AppPreferences.lefuDevice.calculateMacLegacy(CommonUtils.hexStringToBytes(noMacData + "0000000000000000"), new MacCallback() {
                        @Override
                        public void onSuccess(byte[] mac) {
                            try {
                                oldMac = new String(mac, "US-ASCII");
                            } catch (UnsupportedEncodingException e) {

                            }
                            AppLog.logInfo("get mac:" + oldMac);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            AppLog.logInfo("计算mac失败:" + errorCode + "," + errorMsg);
                        }
                    });
                } else {
                    AppPreferences.lefuDevice.calculateMac(CommonUtils.hexStringToBytes(noMacData + "0000000000000000"), new MacCallback() {
                        @Override
                        public void onSuccess(byte[] mac) {
                            try {
                                oldMac = new String(mac, "US-ASCII");
                            } catch (UnsupportedEncodingException e) {

                            }
                            AppLog.logInfo("get mac:" + oldMac);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            AppLog.logInfo("计算mac失败:" + errorCode + "," + errorMsg);
                        }
                    });
                }

            }
        });

        //没有结果需要等待结果,被中断的轮次不计数
        for (int i = 0; i <= 100; ) {
            try {
                Thread.sleep(200);
                AppLog.logInfo("sleep oldMac" + oldMac + ",mac:" + mac);

                // A round counts only when there is no new value, meaning oldMac is still null or
                // equals the MAC returned last time. After 101 counted rounds of 200 ms, about
                // 20.2 seconds, the loop ends and mac is returned unchanged.
                if (oldMac == null || oldMac.equals(mac)) {
                    i++;
                    continue;
                }

                // Saving the new value in mac lets the next call tell this MAC apart from a fresh
                // one.
                mac = oldMac;
                break;
            } catch (InterruptedException e) {

            }
        }

        AppLog.logInfo("generate mac: " + mac);
        return mac;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here keeps onFinish from writing to views after the activity is
        // destroyed.
        handler = null;
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

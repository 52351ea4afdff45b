/*
 * Sends a credit card repayment as an ISO 8583 message and shows or routes to its result. Card
 * data, keys and amounts come from static fields in AppPreferences. After setupView reads the
 * intent extras, startBusiness starts a 60-second countdown and a background thread. That thread
 * runs sendTradeData, which builds a UnionPayBean, packs it with this activity as the MacGenerator
 * and sends it through TransClient. The outcome is posted as an int code to a main-thread Handler,
 * which either opens UICreditCardPayment or shows the failure layout. While the `sending` flag is
 * set, the back key is blocked, and the countdown's end shows a timeout failure.
 */
package com.ng8.mobile.ui.ty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.crypto.ParamUtils;
import com.zenvito.utils.ExceptionFilter;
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
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.cylalix.lfmposlib.listener.CalcMacListener;
import com.cylalix.lfmposlib.listener.PBOCOnlineDataProcessListener;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;

import iso8583.Iso8583Packer;
import iso8583.Iso8583Request;
import iso8583.MacGenerator;
import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;

/**
 * 还款交易页
 */
public class TYCCPBTrading extends BasicActivity implements View.OnClickListener, MacGenerator {
    /**
     * Started in startBusiness and cancelled by tradeSuccessStatus, tradeFailedStatus and
     * onDestroy, so a finished trade is not later overwritten by the timeout text.
     */
    private TradeCountDownTimer countDownTimer;

    /**
     * Created on the main thread in onCreate; background threads post result codes to it through
     * HandlerUtils.sendMessage, so all view updates run on the UI thread. Set to null in
     * onDestroy.
     */
    private Handler handler;
    /**
     * True from creation until the handler receives any message, the network check fails or the
     * countdown ends; while true, the back key only shows a notice.
     */
    private boolean sending = true;
    /**
     * Decides where the result button and back key lead: UINavi on the search tab when true, a
     * plain finish when false.
     */
    private boolean isSuccess;

    //交易成功
    private static final int TRADE_SUCCESS = 0;
    //交易失败
    private static final int TRADE_FAILED = -1;
    //操作超时
    private static final int TIME_OUT = -2;
    //交易失败，跳转还款结果页
    private static final int TRADE_FAILED_R = -3;
    //交易后的交易失败
    private static final int TRADE_AFTER_FAILED = -101;
    /**
     * Chosen from MacCheckException.errorType in sendTradeData: errorType 1 maps here, and any
     * other value maps to MAC_ERROR_MSG8583.
     */
    private static final int MAC_ERROR_PHONE = -6;
    private static final int MAC_ERROR_MSG8583 = -7;

    /**
     * Written by the card reader's MAC callback on the executor thread and polled by
     * generateMacWithPos. It is never reset, so a value left from an earlier call stays here.
     */
    private String oldMac = null;
    /**
     * Last MAC returned by generateMacWithPos. The poll accepts oldMac only when it differs from
     * this, so a value still left from the previous call is not taken as the new result.
     */
    private String mac = null;
    /**
     * Taken from the response object when the response code is "00", and passed to
     * UICreditCardPayment. It stays null if the response carried no object.
     */
    private String orderNo;
    private boolean isFromVip;
    /**
     * Server message saved on a "00" response; the TRADE_FAILED_R branch passes it as the reason
     * for VIP flows.
     */
    private String returnMsg;

    //交易成功后上传的信用卡信息
    private CreditInfoForUpLoad infoForUpload;

    private TextView countDown;
    private RelativeLayout payBackingLayout;
    private RelativeLayout paybackResultLayout;
    private TextView transactionResult;
    private Button resultback;
    /**
     * From the "creditBean" extra. Its holder name takes priority over infoForUpload when the
     * cardholder field is filled.
     */
    protected CreditCardListInfo.CardInfoBean cardInfoBean;


    /**
     * Stays "99" until a "00" response copies the server code here. processIcCard then passes it
     * to the reader as the authorization response code.
     */
    private String responseCode = "99";


    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccpb_transaction_layout);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every result code, failures included, first clears sending and updates the
                // shared AppPreferences flags before branching. lastRequestId takes the current
                // order number.
                sending = false;
                AppPreferences.isCustomerVerified = true;
                AppPreferences.lastRequestId = AppPreferences.currentOrderNo;
                AppPreferences.isSettlementDone = true;
                switch (msg.what) {
                    case TRADE_SUCCESS:
                        //交易成功
                        isSuccess = true;
                        // processIcCard runs on its own thread, so the finish() below does not
                        // wait for the reader's online data processing.
                        tradeAfterProcess();
                        if (infoForUpload != null) {
                            Intent intent1 = new Intent(TYCCPBTrading.this, UpLoadCreditCardInfoService.class);
                            intent1.putExtra("infoForUpload", infoForUpload);
                            // From Android O on, a service started from the background must be
                            // started as a foreground service. Older versions use a plain
                            // startService.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                startService(intent1);
                            } else {
                                startForegroundService(intent1);
                            }
                        }
                        Intent intent = new Intent(TYCCPBTrading.this, UICreditCardPayment.class);
                        intent.putExtra("orderNo", orderNo);
                        // The result page receives flag "blackrhino" for VIP entries and "trade"
                        // otherwise; the same split is used in the TRADE_FAILED_R branch.
                        if (isFromVip) {
                            intent.putExtra("flag", "blackrhino");
                        } else {
                            intent.putExtra("flag", "trade");
                        }
                        startActivity(intent);
                        finish();
                        break;

                    case TRADE_FAILED:
                        //交易失败
                        isSuccess = false;
                        // msg.obj carries the failure text; a null obj becomes "" before it
                        // reaches the format in tradeFailedStatus.
                        tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                        break;
                    case TRADE_FAILED_R:
                        //交易失败，跳转还款结果页
                        Intent creditCardPayment = new Intent(TYCCPBTrading.this, UICreditCardPayment.class);
                        creditCardPayment.putExtra("orderNo", orderNo);
                        if (isFromVip) {
                            creditCardPayment.putExtra("flag", "blackrhino");
                            creditCardPayment.putExtra("result", "failed");
                            creditCardPayment.putExtra("reason", returnMsg);
                        } else {
                            creditCardPayment.putExtra("flag", "trade");
                        }
                        startActivity(creditCardPayment);
                        finish();
                        break;

                    case TRADE_AFTER_FAILED:
                        //交易后的交易失败
                        isSuccess = false;
                        String mssgAfter = msg.obj == null ? "" : (String) msg.obj;
                        tradeFailedStatus(mssgAfter);
                        break;

                    //操作超时
                    case TIME_OUT:
                        //交易失败
                        isSuccess = false;
                        tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
                        break;
                    case MAC_ERROR_PHONE:
                        //手机MAC计算失败
                        isSuccess = false;
                        tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                        break;
                    case MAC_ERROR_MSG8583:
                        //8583 MAC计算失败
                        isSuccess = false;
                        tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                        break;
                    default:
                        break;
                }
            }
        };
        // setupView must run first: startBusiness can call tradeFailedStatus, which touches the
        // views, and sendTradeData reads cardInfoBean and infoForUpload.
        setupView();
        startBusiness();
    }

    /**
     * 初始化控件
     */
    private void setupView() {
        payBackingLayout = (RelativeLayout) findViewById(R.id.payback_ing_layout);
        paybackResultLayout = (RelativeLayout) findViewById(R.id.payback_result_layout);
        countDown = (TextView) findViewById(R.id.second_change);
        transactionResult = (TextView) findViewById(R.id.transaction_result);
        resultback = (Button) findViewById(R.id.result_back);
        Intent intent = getIntent();
        isFromVip = getIntent().getBooleanExtra("isFromVip", false);
        // May be null. It is used for the cardholder name fallback and, on success, is handed to
        // UpLoadCreditCardInfoService.
        infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        cardInfoBean = (CreditCardListInfo.CardInfoBean) intent.getSerializableExtra("creditBean");
        AppLog.logInfo("infoForUpload------" + infoForUpload);
        resultback.setOnClickListener(this);
    }

    /**
     * 开启业务
     */
    private void startBusiness() {
        // Without a network the trade is never sent: sending is cleared and the failure layout
        // appears at once.
        if (CommonUtils.isNetworkConnected(this)) {
            // 60,000 ms in total with a tick every 1,000 ms; onTick shows whole seconds left and
            // onFinish shows a timeout failure.
            countDownTimer = new TradeCountDownTimer(60 * 1000, 1000);
            countDownTimer.start();
            // The send runs off the main thread because it does network I/O and may block in
            // generateMacWithPos. It waits 2 seconds first and makes its first attempt with retry
            // allowed.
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
        } else {
            sending = false;
            tradeFailedStatus(getString(R.string.network_not_connected));
        }

    }

    /**
     * isRetry is true on the first call. An exception that ExceptionFilter ignores leads to one
     * more call with false, so there are at most two attempts. Every other outcome ends in exactly
     * one handler message.
     */
    private void sendTradeData(boolean isRetry) {
        try {
            UnionPayBean unionPayBean = new UnionPayBean();

            // AppPreferences.cardType holds the card kind here. Magnetic, IC and contactless
            // cards each get a no-PIN or with-PIN entry mode, and a PIN block and security control
            // info are set only when the token is not the all-F value.
            if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
                if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                    unionPayBean.setPosEntryModeCode("022");// 全磁无PIN
                } else {
                    unionPayBean.setPosEntryModeCode("021");// 全磁有PIN
                    unionPayBean.setPin(AppPreferences.currentToken);// pinBlock
                    unionPayBean.setSecurityControlInfo("1000000000000000");
                }
            } else if ("IC_CARD".equals(AppPreferences.cardType) || "NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
                if ("IC_CARD".equals(AppPreferences.cardType)) {
                    if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                        unionPayBean.setPosEntryModeCode("052");// IC无PIN
                    } else {
                        unionPayBean.setPosEntryModeCode("051");// IC有PIN
                        unionPayBean.setPosPinCaptureCode("12");
                        unionPayBean.setPin(AppPreferences.currentToken);// pinBlock
                        unionPayBean.setSecurityControlInfo("1000000000000000");
                    }
                } else {
                    if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                        unionPayBean.setPosEntryModeCode("072");// 非接无PIN
                    } else {
                        unionPayBean.setPosEntryModeCode("071");// 非接有PIN
                        unionPayBean.setPosPinCaptureCode("12");
                        unionPayBean.setPin(AppPreferences.currentToken);// pinBlock
                        unionPayBean.setSecurityControlInfo("1000000000000000");
                    }
                }
                // Only IC and contactless cards carry expiry, the card sequence number (taken from
                // currentSignImage), field55 chip data and the fixed network, terminal and
                // condition codes. Magnetic cards send none of these.
                unionPayBean.setDateExpiration(AppPreferences.validity);
                unionPayBean.setCardSequenceNumber(AppPreferences.currentSignImage);
                unionPayBean.setICSystemRelated(AppPreferences.field55);
                unionPayBean.setNetMngInfoCode("000");
                unionPayBean.setTerminalAbility("5");
                unionPayBean.setCardConditionCode("0");
            }
            // The fields from here on are set for every card type, including unknown card types
            // that matched neither branch above.
            unionPayBean.setAmount(AppPreferences.amount);
            unionPayBean.setSystemsTraceAuditNumber(AppPreferences.systemTrackingNumber);// 受卡方系统跟踪号
            unionPayBean.setPosConditionCode("00");
            unionPayBean.setTrack2(AppPreferences.currentTrack2);
            unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
            unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
            unionPayBean.setAdditionalData48(AppPreferences.currentOrderNo);// 还款交易用
            unionPayBean.setCurrencyCode("156");
            unionPayBean.setProcessCode("003000");// 还款交易用
            unionPayBean.setMsgTypeCode("22");
            unionPayBean.setBatchNo(AppPreferences.batchNo);
            // The source batch number is added only when AppPreferences.isScanning is set.
            if (AppPreferences.isScanning) {
                unionPayBean.setSourceBatchNo(AppPreferences.idNoForCCPB);
            }
            // Cardholder name order: cardInfoBean first, where VIP flows encode the whole bean and
            // other flows only the holder name, then infoForUpload. If neither has a name, the
            // field stays unset.
            if (cardInfoBean != null && cardInfoBean.holderName != null) {
                if (isFromVip) {
                    String name = CardholderNameEncoder.encode(cardInfoBean);
                    unionPayBean.setCurrencyCodeCardholder(name);
                } else {
                    String name = cardInfoBean.holderName;
                    unionPayBean.setCurrencyCodeCardholder(CardholderNameEncoder.encode(name));
                }
            } else if (infoForUpload != null && infoForUpload.holderName != null) {
                String name = infoForUpload.holderName;
                unionPayBean.setCurrencyCodeCardholder(CardholderNameEncoder.encode(name));
            }

            Iso8583Request iso8583Request = new Iso8583Request();
            iso8583Request.setUnionPayBean(unionPayBean);
            iso8583Request.setTransType(TransType.CREDIT_CARD_PAY);

            // 打包数据
            byte[] bytes = Iso8583Packer.pack(iso8583Request, this);

            RequestTransBean requestTransBean = new RequestTransBean();
            requestTransBean.field5 = AppPreferences.getDeviceId();
            requestTransBean.loginKey = AppPreferences.getTerminalInfo();
            requestTransBean.macKey = AppPreferences.getMacKey();
            requestTransBean.operatorCode = AppPreferences.getOperatorCode();
            // The payload is sent with a tag made of the current Unix time in seconds, a "|" and
            // 10 random characters.
            requestTransBean.setData(bytes, System.currentTimeMillis() / 1000 + "|" + ParamUtils.randomString(10));
            // printLog masks keys, track, PIN and card fields, so only terminal, batch, trace and
            // amount values reach the log in clear.
            printLog(requestTransBean);

            ResponseTransBean responseTransBean = new TransClient().send(requestTransBean, isRetry);
            AppLog.logVerbose("responseTransBean.responseCode----" + responseTransBean.responseCode);
            AppLog.logVerbose("responseTransBean.returnCode----" + responseTransBean.returnCode);
            AppLog.logVerbose("responseTransBean.returnMsg----" + responseTransBean.returnMsg);
            // Response mapping: "00" goes on to the return code check. "01" or "02" gives the
            // phone MAC text, "10" the timeout text, and any other code the generic error text.
            if (responseTransBean != null && "00".equals(responseTransBean.responseCode)) {
                if (responseTransBean.object != null) {
                    orderNo = responseTransBean.object.orderNo;
                    AppLog.logVerbose("orderNo====" + orderNo);
                }
                returnMsg = responseTransBean.returnMsg;
                responseCode = responseTransBean.responseCode;
                // Only return code "0000" counts as success; any other return code with response
                // "00" becomes TRADE_FAILED_R.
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
            AppLog.logVerboseWithThrowable("Trading failed-2", e);
            // errorType 1 selects the phone-side MAC message; any other type selects the 8583 MAC
            // message.
            if (1 == e.errorType) {
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            } else {
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
            }
        } catch (ParseException e) {
            // A response that could not be parsed shows a fixed parse-failure text through the
            // error_with_code format.
            HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            // Only the first attempt may retry, and only for exceptions that
            // ExceptionFilter.isIgnoredException accepts; the retry itself reports any failure.
            if (isRetry && ExceptionFilter.isIgnoredException(e)) {
                sendTradeData(false);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        }
    }


    /**
     * Keys, track 2 data, the PIN block, the ID number and the card's fields (card number field 48,
     * chip data, card sequence number, expiry) are masked, while the other request fields are
     * written in full.
     */
    private void printLog(RequestTransBean requestTransBean) {
        // 密钥、磁道和PIN数据不写入日志
        AppLog.logInfo(new StringBuffer()
                .append("requestTransBean.operatorCode:" + requestTransBean.operatorCode)
                .append("  requestTransBean.macKey : " + "***")
                .append(" requestTransBean.loginKey " + "***")
                .append(" requestTransBean.field5 " + requestTransBean.field5)
                .append(" .idNoForCCPB " + "***")
                .append(" .batchNo " + AppPreferences.batchNo)
                .append(" .creditCardNoField48 " + "***")
                .append(" .getStoreCode " + AppPreferences.getStoreCode())
                .append(" .getTerminalCode " + AppPreferences.getTerminalCode())
                .append(" .track2Data " + "***")
                .append(" .systemTrackingNumber " + AppPreferences.systemTrackingNumber)
                .append(" .amount " + AppPreferences.amount)
                .append(" .field55 " + "***")
                .append(" .panSerial " + "***")
                .append(" .validity " + "***")
                .append(" .pinBlock " + "***")
                .toString());
    }

    /**
     * 交易成功后，IC卡和非接卡做联机数据处理
     */
    private void tradeAfterProcess() {
        // Magnetic-stripe cards skip online data processing; only IC and contactless cards send
        // the response back to the reader.
        if ("IC_CARD".equals(AppPreferences.cardType) || "NON_CONTACT_CARD".equals(AppPreferences.cardType)) {
            processIcCard();
        }

    }

    /**
     * Runs the reader's PBOC online data processing on a new thread. Its callbacks only log, and
     * any exception is logged, so the result page opens whatever the reader returns.
     */
    private void processIcCard() {
        new Thread() {
            public void run() {
                try {
                    PBOCOnlineData pbocOnlineData = new PBOCOnlineData();
                    // responseCode is the server's response code, set with the approval that leads here.
                    pbocOnlineData.setAuthRespCode(responseCode);// "00"// 仅支持2个字节
                    // The same field55 chip data that went into the request is handed back to the
                    // reader together with the server's response code.
                    pbocOnlineData.setOnlineData(AppPreferences.field55);
                    AppPreferences.lfMposApi.TYMposOnlineDataProcess(pbocOnlineData, new PBOCOnlineDataProcessListener() {

                        @Override
                        public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
                            Log.i("121212", "onPBOCOnlineDataProcess");
                        }

                        @Override
                        public void onError(int errorCode, String msg) {

                        }
                    });

                } catch (Exception e) {
                    AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                }


            }

        }.start();
    }

    /**
     * 交易成功的状态更新
     */
    private void tradeSuccessStatus() {
        // Cancels the countdown before swapping layouts, so a later onFinish cannot replace the
        // success text with a timeout failure.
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
     * 交易失败的状态更新
     */
    private void tradeFailedStatus(String mssg) {
        // Clears sending and stops the countdown, so the back key works again and the timeout
        // cannot fire a second failure.
        sending = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // VIP flows always leave for the result page with the failure reason. Other flows stay
        // here, show the failure layout and relabel the button to continue repaying.
        if (isFromVip) {
            Intent intent = new Intent(this, UICreditCardPayment.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("flag", "blackrhino");
            intent.putExtra("result", "failed");
            intent.putExtra("reason", mssg);
            startActivity(intent);
            finish();
        } else {
            payBackingLayout.setVisibility(View.INVISIBLE);
            paybackResultLayout.setVisibility(View.VISIBLE);
            // An empty or null message is formatted as "", so the string shows only its fixed
            // failure text.
            String msg = getString(R.string.ccpb_pay_result_failed, TextUtils.isEmpty(mssg) ? "" : mssg);
            transactionResult.setText(msg);
            transactionResult.setTextColor(getResources().getColor(R.color.black));
            transactionResult.setBackgroundResource(R.drawable.check_blank_bg);
            resultback.setText("继续还款");
        }
    }

    /**
     * 返回键操作
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.result_back:
                // After a failure the activity just closes, back to the previous screen. After a
                // success it opens UINavi with the search tab selected.
                if (!isSuccess) {
                    finish();
                } else {
                    Intent intent = new Intent(this, UINavi.class);
                    AppPreferences.currentTab = NaviTarget.SEARCH;
                    startActivity(intent);
                    finish();
                }

                break;
            default:
                break;
        }

    }

    /**
     * 禁用音量键，交易中拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed and do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        // The back key is always consumed. While sending, it only shows the in-progress notice.
        // Otherwise it leaves the same way as the result button.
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
     * MAC计算
     *
     * @param data 待计算MAC的数据
     * @return mac
     */
    @Override
    public String generateMacWithPos(final String data) {
        // The reader computes the MAC asynchronously on AppPreferences.ioExecutor. This calling
        // thread then polls oldMac instead of waiting on the callback.
        Runnable run = new Runnable() {

            @Override
            public void run() {
                    // The data gets 16 '0' characters appended and is then converted from hex text
                    // to bytes for the reader.
                    AppPreferences.lfMposApi.TYMposCalculateMac(CommonUtils.hexStringToBytes(data + "0000000000000000"), new CalcMacListener() {
                        @Override
                        public void onCalcMacSucc(byte[] macData) {
                            try {
                                // The reader's MAC bytes are read as ASCII text. US-ASCII is a
                                // charset every Java platform must support.
                                oldMac = new String(macData, "US-ASCII");
                            } catch (UnsupportedEncodingException e) {
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                        }
                    });
            }
        };
        AppPreferences.ioExecutor.execute(run);
        // The loop sleeps 200 ms per pass for times 0 to 100, so it runs at most 101 passes, about
        // 20.2 seconds. If no new value arrives, it returns the previous mac, which is null on the
        // first call.
        int times = 0;
        while (times <= 100) { // 最多约20s
            try {
                Thread.sleep(200);
                if (oldMac != null) {
                    if (!oldMac.equals(mac)) {
                        mac = oldMac;
                        break;
                    }
                }
                times++;
            } catch (InterruptedException e) {
                // An interrupt clears sending so the back key works again. That pass does not
                // increment times, so polling goes on.
                sending = false;
            }
        }
        return mac;
    }

    @Override
    protected void onDestroy() {
        // The handler reference is dropped and the countdown cancelled, so a late timer finish
        // does not update views after the activity is gone.
        handler = null;
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 倒计时处理（交易请求服务端超时时间）
     */
    class TradeCountDownTimer extends CountDownTimer {

        public TradeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millis) {
            // Integer division drops the fraction: 45,600 ms left shows "45".
            long seconds = millis / 1000;
            countDown.setText(seconds + "");
        }

        @Override
        public void onFinish() {
            // Shows 0 and then the timeout failure text. tradeFailedStatus also clears sending, so
            // the user can leave even if the send thread has not finished.
            countDown.setText("0");
            //取消倒计时
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }
}

/*
 * Runs one credit-card repayment from a screen with a 60-second countdown. If the network is up, a
 * worker thread packs card data held in AppContext into an ISO 8583 request and sends it through
 * TransClient. The worker never touches views: it posts result codes to the handler, which runs on
 * the main thread. On failure the handler shows the result panel; on approval it finishes IC/NFC
 * online processing, may start the upload service, and opens the payment detail screen. The
 * activity passes itself to the packer as its InteractWithPos, and generateMacWithPos polls the
 * shared mac/oldMac fields for the reader's answer. The sending flag blocks the back key until a
 * result or timeout clears it.
 */
package com.bramelin.mobile.ui.ic;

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
import com.itron.android.lib.Logger;
import com.dornenex.pos.OnlineResponse;
import com.dornenex.pos.OnlineRequest;
import com.dornenex.pos.callback.MacCallback;
import com.dornenex.pos.callback.OnlineCallback;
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
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;

import iso8583.Iso8583Request;
import com.zenvito.iso8583.InteractWithPos;
import iso8583.Iso8583Packer;
import iso8583.UnionPayBean;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;

/**
 * 信用卡交易
 */
public class ICCCPBTrading extends BasicActivity implements View.OnClickListener, InteractWithPos {


    /**
     * Panel shown while the transaction is running; tradeFailedStatus hides it and shows
     * paybackResultLayout instead.
     */
    private RelativeLayout payBackingLayout;
    private RelativeLayout paybackResultLayout;
    private TextView countDown;
    /**
     * Created only when the network is available, which is why every use checks for null.
     */
    private MyCountDown mc;
    private TextView transactionResult;
    private Button resultback;
    /**
     * Set by the handler; onClick and the back key read it to pick between finishing and opening
     * UINavi on the search page.
     */
    private boolean isSuccess;


    /**
     * Taken from the launching intent and may be null; only a non-null value is forwarded to
     * UpLoadCreditCardInfoService after an approval.
     */
    private CreditInfoForUpLoad infoForUpload;

    /**
     * 保存订单详情号
     *
     */
    private String orderNo;

    /**
     * Handler message codes. The -01, -03, -07 and -06 forms are octal literals, but single octal
     * digits equal their decimal values, so the codes are -1, -3, -7 and -6.
     */
    private static final int TRADE_SUCCESS = 0;
    private static final int TRADE_FAILED = -01;
    private static final int TRADE_FAILED_R = -03;
    private static final int MAC_ERROR_MSG8583 = -07;
    private static final int MAC_ERROR_PHONE = -06;
    private static final int TRADE_AFTER_FAILED = -101;
    /**
     * mac is the value last returned by generateMacWithPos, and oldMac is the value last written
     * by the reader callback. Polling accepts oldMac only when it differs from mac, so a callback
     * value equal to the previous MAC counts as not yet arrived.
     */
    private String mac = null;
    private String oldMac = null;

    /**
     * 是否正在进行发送交易的操作
     */
    private boolean sending = true;
    /**
     * Stays "99" unless the host answers "00" with returnCode "0000"; processIcCard passes it to
     * the card reader.
     */
    private String responseCode = "99";
    /**
     * Created during activity construction on the main thread, so handleMessage runs on the main
     * thread and may update views posted from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every result, success or not, stops the back-key block and flags AppContext to
            // refresh repayment data and history for the card number in field 48.
            sending = false;
            AppContext.needUpdatePayBackData = true;
            AppContext.whichCardNo = AppContext.creditCardNoField48;
            AppContext.needUpdatePayBackHistory = true;

            switch (msg.what) {
                // msg.obj carries the reason text; a null obj is shown as an empty reason.
                case TRADE_FAILED:
                    isSuccess = false;
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                // Approved: the chip is told the outcome first, then the upload service starts if
                // there is data, then the detail screen opens with the host's orderNo.
                case TRADE_SUCCESS:
                    isSuccess = true;
                    tradeAfterProcess();
                    if(infoForUpload != null){
                        Intent service = new Intent(ICCCPBTrading.this, UpLoadCreditCardInfoService.class);
                        service.putExtra("infoForUpload", infoForUpload);
                        startService(service);
                    }

                    Intent itIntent = new Intent(ICCCPBTrading.this, UICreditCardPayment.class);
                    itIntent.putExtra("orderNo", orderNo);
                    itIntent.putExtra("flag", "trade");
                    VdsAgent.startActivity(ICCCPBTrading.this, itIntent);
                    finish();
                    break;
                // The host took the request ("00") but returnCode was not "0000": the detail
                // screen still opens with orderNo. No IC processing runs and isSuccess is left
                // unchanged.
                case TRADE_FAILED_R:
                    Intent it = new Intent(ICCCPBTrading.this, UICreditCardPayment.class);
                    it.putExtra("orderNo", orderNo);
                    it.putExtra("flag", "trade");
                    VdsAgent.startActivity(ICCCPBTrading.this, it);
                    finish();
                    break;
                // MAC failures also run tradeAfterProcess, so an IC/NFC card is given the default
                // "99" response code.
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
                // Handled like TRADE_FAILED, with msg.obj as the optional reason.
                case TRADE_AFTER_FAILED:
                    isSuccess = false;
                    String msg2 = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(msg2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccpb_transaction_layout);

        // Debug logging is forced on for this class's Logger.
        boolean isDebug = true;
        Logger.getInstance(ICCCPBTrading.class).setDebug(isDebug);
        // Must run before startBusiness, because the no-network path writes straight into the
        // result views.
        setupView();
        startBusiness();
    }

    private void setupView() {
        payBackingLayout = (RelativeLayout) findViewById(R.id.payback_ing_layout);
        paybackResultLayout = (RelativeLayout) findViewById(R.id.payback_result_layout);
        countDown = (TextView) findViewById(R.id.second_change);
        transactionResult = (TextView) findViewById(R.id.transaction_result);
        resultback = (Button) findViewById(R.id.result_back);

        // getSerializableExtra returns null when the launching intent has no "infoForUpload"
        // extra.
        infoForUpload = (CreditInfoForUpLoad)getIntent().getSerializableExtra("infoForUpload");
        A.i("infoForUpload------"+ infoForUpload);

        resultback.setOnClickListener(this);
    }

    private void startBusiness() {
        if (Tools.isNetAvail(this)) {   //判断网络是否连接
            // 60,000 ms with a 1,000 ms interval, so onTick shows about 59, 58, … until onFinish
            // sets 0 and reports a timeout.
            mc = new MyCountDown(60 * 1000, 1000); // 按秒倒计时
            mc.start();
            // The network call blocks, so it runs off the main thread. Passing true allows one
            // retry in sendTradeData.
            new Thread() {
                @Override
                public void run() {
                    sendTradeData(true);
                }
            }.start();
        } else { //网络没连接
            // Without a network no timer or thread starts, and the failure panel is shown at once.
            sending = false;
            tradeFailedStatus(getString(R.string.network_not_connected));
        }
    }

    /***
     * 发送交易
     */

    private void sendTradeData(boolean needResend) {
        // Builds the UnionPayBean from AppContext, packs it, sends it and turns the outcome into
        // one handler message. needResend is true on the first attempt; it goes to
        // TransClient.send and also allows exactly one retry below.
        try {
            UnionPayBean unionPayBean = new UnionPayBean();
            // The entry-mode code ends in 2 when pinBlock is all F (no PIN block set) and in 1
            // when the PIN block is attached. The prefix is 02 for magnetic, 05 for IC and 07 for
            // NFC. Any other cardType sets neither entry mode nor PIN.
            if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
                if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
                    unionPayBean.setPosEntryModeCode("022");
                } else {
                    unionPayBean.setPosEntryModeCode("021");
                    unionPayBean.setPin(AppContext.pinBlock);
                    unionPayBean.setSecurityControlInfo("1000000000000000");
                }
            }else if ("IC_CARD".equals(AppContext.cardType) || "NFC".equals(AppContext.cardType)) {
                if ("IC_CARD".equals(AppContext.cardType)) {
                    if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
                        unionPayBean.setPosEntryModeCode("052");
                    } else {
                        unionPayBean.setPosEntryModeCode("051");
                        unionPayBean.setPosPinCaptureCode("12");
                        unionPayBean.setPin(AppContext.pinBlock);
                        unionPayBean.setSecurityControlInfo("1000000000000000");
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
                // Only IC and NFC reads add expiry, card sequence number, field 55 chip data and
                // the fixed network, terminal-ability and card-condition codes.
                unionPayBean.setDateExpiration(AppContext.validity);
                unionPayBean.setCardSequenceNumber(AppContext.panSerial);
                unionPayBean.setICSystemRelated(AppContext.field55);
                unionPayBean.setNetMngInfoCode("000");
                unionPayBean.setTerminalAbility("5");
                unionPayBean.setCardConditionCode("0");
            }

            unionPayBean.setAmount(AppContext.amount);

            unionPayBean.setSystemsTraceAuditNumber(AppContext.systemTrackingNumber);
            unionPayBean.setPosConditionCode("00");
            unionPayBean.setTrack2(AppContext.track2Data);
            unionPayBean.setCardAcceptorTerminalId(AppContext.getTerminalCode());
            unionPayBean.setCardAcceptorId(AppContext.getStoreCode());
            unionPayBean.setAdditionalData48(AppContext.creditCardNoField48);
            unionPayBean.setCurrencyCode("156");
            unionPayBean.setProcessCode("003000");
            unionPayBean.setMsgTypeCode("22");
            unionPayBean.setBatchNo(AppContext.batchNo);
            // The source batch number is filled from idNoForCCPB only for the isBigBankCCPB case;
            // otherwise it is left unset.
            if(AppContext.isBigBankCCPB){
                unionPayBean.setSourceBatchNo(AppContext.idNoForCCPB);
            }

            Iso8583Request extendPayBean = new Iso8583Request();
            extendPayBean.setUnionPayBean(unionPayBean);
            extendPayBean.setTransType(TransType.CREDIT_CARD_PAY);
            // Packing receives this activity as its InteractWithPos, so any MAC request it makes
            // ends in generateMacWithPos on this worker thread.
            byte[] sendData = Iso8583Packer.pack(extendPayBean, ICCCPBTrading.this);
            A.i("sendData length:" + sendData.length);
            RequestTransBean requestTransBean = new RequestTransBean();
            requestTransBean.field5 = AppContext.getDevUniqueID();
            requestTransBean.loginKey = AppContext.getLoginKey();
            requestTransBean.macKey = AppContext.getMacKey();
            requestTransBean.operatorCode = AppContext.getOperatorCode();
            requestTransBean.setData(sendData);
            A.i("ccpb trading send..");

            // Blocks this worker thread until the host answers or TransClient gives up.
            ResponseTransBean responseTransBean = new TransClient().send(requestTransBean, needResend);
            A.e("responseTransBean.responseCode----" + responseTransBean.responseCode);
            A.e("responseTransBean.returnCode----" + responseTransBean.returnCode);
            A.e("responseTransBean.returnMsg----" + responseTransBean.returnMsg);

            // responseCode "00" means the request was handled and orderNo is read. returnCode
            // "0000" then selects success; any other value selects TRADE_FAILED_R.
            if ("00".equals(responseTransBean.responseCode)) { // 交易请求成功
                //返回交易订单号
                orderNo = responseTransBean.object.orderNo;
                if ("0000".equals(responseTransBean.returnCode)) {
                    responseCode = responseTransBean.responseCode;
                    HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
                } else {
                    HandlerUtils.sendMessage(handler, TRADE_FAILED_R);
                }
            } else if ("01".equals(responseTransBean.responseCode) || "02".equals(responseTransBean.responseCode)) { // 签名错误
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_phone_mac));
            }else if ("10".equals(responseTransBean.responseCode)) { // 交易超时
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
            } else if ("08".equals(responseTransBean.responseCode)) {
                Tools.showNotify(this, getString(R.string.trans_error_tips));
                finish();
            } else { // 交易失败，或者其他原因
                // Any other response code reuses the timeout message.
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
            }
        } catch (MacCheckException e) {
            // errorType 1 selects the phone MAC message; every other errorType selects the ISO
            // 8583 MAC message.
            if (1 == e.errorType) {
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            } else {
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
            }

        } catch (ParseException e) {
            HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            // Only the first attempt may retry, and only for exceptions ExceptionFilter ignores.
            // The retry passes false, so a second failure always reports error_other_code.
            if (needResend && ExceptionFilter.isIgnoredException(e)) {
                sendTradeData(false);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        }
    }

    /**
     * Magnetic-stripe payments have no chip session to complete, so only IC and NFC reads call
     * processIcCard.
     */
    private void tradeAfterProcess() {
        if ("IC_CARD".equals(AppContext.cardType) || "NFC".equals(AppContext.cardType)) {
            processIcCard();
        }
    }

    /**
     * Runs on its own thread so the main-thread handler is not held up. Both callbacks are empty,
     * so the reader's answer is not used, and a thrown exception is only logged.
     */
    private void processIcCard() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // responseCode holds the host's response code after an approval, otherwise
                    // the default "99".
                    OnlineRequest pbocOnlineData = new OnlineRequest(responseCode, null);
                    A.i("ccpbtrading, responseCode:" + responseCode);
                    AppContext.AcApi.onlineDataProcess(pbocOnlineData, new OnlineCallback() {
                        @Override
                        public void onSuccess(OnlineResponse onlineDataProcessResult) {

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

    /**
     * 交易成功
     */
    private void tradeSuccessStatus() {
        sending = false;
        if (mc != null) {
            mc.cancel();
        }
        payBackingLayout.setVisibility(View.INVISIBLE);
        paybackResultLayout.setVisibility(View.VISIBLE);
        transactionResult.setText(R.string.ccpb_pay_result_ok);
        transactionResult.setTextColor(getResources().getColor(R.color._4886FF));
        transactionResult.setBackgroundResource(R.drawable.traded_success_bg);
        resultback.setText("确定");
    }

    /**
     * 交易失败
     */
    private void tradeFailedStatus(String msg) {
        // Cancelling the timer first stops onFinish from later replacing this message with the
        // timeout text.
        sending = false;
        if (mc != null) {
            mc.cancel();
        }
        payBackingLayout.setVisibility(View.INVISIBLE);
        paybackResultLayout.setVisibility(View.VISIBLE);

        // TextUtils.isEmpty also treats null as empty, so a missing reason becomes an empty
        // argument to ccpb_pay_result_failed.
        String message = TextUtils.isEmpty(msg) ? "" : msg;
        String showMsg = getString(R.string.ccpb_pay_result_failed, message);
        transactionResult.setText(showMsg);
        transactionResult.setTextColor(getResources().getColor(R.color.black));
        transactionResult.setBackgroundResource(R.drawable.check_blank_bg);
        resultback.setText("重新还款");
    }


    //计时器倒计时
    class MyCountDown extends CountDownTimer {

        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reaching zero counts as a network timeout. tradeFailedStatus clears sending, so the
            // back key works again even if the worker thread is still waiting.
            countDown.setText("0");
            if (mc != null) {
                mc.cancel();
            }
            tradeFailedStatus(getString(R.string.error_operator_timeout,getString(R.string.error_net)));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59,999 ms shows as 59.
            long restTime = millisUntilFinished / 1000;
            countDown.setText("" + restTime);
        }


    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // After a success the user goes to UINavi with the search page selected; otherwise the
        // screen just closes.
        if (v.getId() == R.id.result_back) {
            if (!isSuccess) {
                finish();
            } else {
                Intent intent = new Intent(this, UINavi.class);
                AppContext.whichPage = NaviTarget.SEARCH;
                VdsAgent.startActivity(this, intent);
                finish();
            }

            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed and do nothing.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While sending is true, the back key only shows the "trading" notice and is consumed,
            // so the transaction cannot be left mid-flight.
            if (sending) {
                Tools.showNotify(this, getString(R.string.trading));
            } else {
                if (!isSuccess) {
                    finish();
                } else {
                    Intent intent = new Intent(this, UINavi.class);
                    AppContext.whichPage = NaviTarget.SEARCH;
                    VdsAgent.startActivity(this, intent);
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String generateMacWithPos(final String macXORSource) {
        final DeviceType currDevizeType = AppContext.getCurrDevizeType();
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                if (currDevizeType == DeviceType.IC) {
                    AppContext.AcApi.calculateMacLegacy(Tools.hexString2ByteArray(macXORSource + "0000000000000000"), new MacCallback() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            try {
                                oldMac = new String(bytes, "US-ASCII");
                            } catch (UnsupportedEncodingException e) {
                            }
                            A.i("get mac:" + oldMac);
                        }

                        @Override
                        public void onError(int i, String s) {
                            A.i("计算mac失败:" + i + "," + s);

                        }
                    });
                } else {
                    AppContext.AcApi.calculateMac(Tools.hexString2ByteArray(macXORSource + "0000000000000000"), new MacCallback() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            try {
                                oldMac = new String(bytes, "US-ASCII");
                            } catch (UnsupportedEncodingException e) {
                            }
                            A.i("get mac:" + oldMac);
                        }

                        @Override
                        public void onError(int i, String s) {
                            A.i("计算mac失败:" + i + "," + s);

                        }
                    });
                }
            }
        });
        // Poll for a new MAC; an interrupted sleep does not count as an attempt
        int i = 0;
        // Up to 101 counted checks, 200 ms apart, so about 20.2 s. For example, a reply after 600
        // ms is found on the third check, copied to mac and returned. With no new reply in time
        // the previous mac is returned, which is null on the first call.
        while (i <= 100) {
            try {
                Thread.sleep(200);
                A.i("sleep oldMac" + oldMac + ",mac:" + mac);
                if (oldMac != null) {
                    if (!oldMac.equals(mac)) {
                        mac = oldMac;
                        break;
                    }
                }
                i++;
            } catch (InterruptedException e) {
            }
        }
        A.i("generate mac: " + mac);
        return mac;
    }

    @Override
    protected void onDestroy() {
        // Clearing the field means results the worker posts after destruction are handed a null
        // handler.
        handler = null;
        super.onDestroy();
    }
}

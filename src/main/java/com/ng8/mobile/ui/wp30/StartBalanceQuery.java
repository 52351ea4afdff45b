/*
 * Runs a card balance inquiry through a WP30 card reader. On creation it checks the network and
 * the reader, starts a 60-second countdown, and on a worker thread builds an ISO 8583 balance
 * request from values held in AppPreferences. It packs that request with a MAC computed by the
 * reader, sends it over HTTP and parses the reply. The outcome is posted to a Handler, which on
 * the main thread stops the timer and switches the screen to a result or failure view. For IC
 * cards, the response code and field 55 data are then handed back to the reader, and the shared
 * sending flag decides whether the back key may leave the screen.
 */
package com.ng8.mobile.ui.wp30;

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

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.transaction.HttpClient;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.enums.BusinessType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;
import com.zallalin.listener.CalcMacListener;
import com.zallalin.listener.PBOCOnlineDataProcessListener;

import com.zenvito.base.AppLog;
import com.zenvito.crypto.ParamUtils;
import com.zenvito.utils.ExceptionFilter;

import iso8583.MacGenerator;
import iso8583.MessageParser;
import iso8583.Iso8583Packer;
import iso8583.Iso8583Request;
import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

// 查询余额wp30
public class StartBalanceQuery extends BasicActivity implements View.OnClickListener, MacGenerator {
    /**
     * Handler message codes that the worker thread posts to the main thread; each is dispatched in
     * handleMessage to a different failure or success path.
     */
    private static final int MAC_ERROR_PHONE = -6;
    private static final int MAC_ERROR_MSG8583 = -7;
    private static final int TRADE_FAILED = -1;
    /**
     * Handled as a bare failure screen, without cancelling the countdown or running the IC card
     * step.
     */
    private static final int TRADE_AFTER_FAILED = -101;
    private static final int TRADE_SUCCESS = 0;

    private RelativeLayout balancingLayout;
    private RelativeLayout balanceResultLayout;

    private TextView countDown;
    private BalanceCountDown balanceTimer;

    private TextView transactionResult;
    private Button resultBack;

    private String responseCode;
    private String cardBalance;

    /**
     * oldMac is written by the reader's MAC callback, and mac holds the value generateMacWithPos
     * last returned; a reply counts as new only when the two differ.
     */
    private String oldMac = null;
    private String mac = null;
    /**
     * True while a request is in flight; the back key checks it, and every Handler message clears
     * it.
     */
    private boolean sending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        resultBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartBalanceQuery.this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.MAIN;
                startActivity(intent);
                finish();
            }
        });
    }
    private void startBusiness() {
        if (CommonUtils.isNetworkConnected(this)) {
            if (CommonUtils.isDeviceConnected(DeviceType.WP30)) {
                // Counts down 60000 ms and ticks each 1000 ms, so the screen shows 59 down to 0
                // seconds before onFinish reports a timeout.
                balanceTimer = new BalanceCountDown(60000, 1000);
                balanceTimer.start();

                sending = true;

                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            // 发送查询请求
                            requestTrxPurchase(true);
                        } catch (Exception e) {
                            // Any exception from the sleep or from an uncaught path in the request
                            // ends as a plain failure whose message text is ":E27".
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

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Cleared before the switch, so after any result the back key leaves the screen
            // instead of showing the trading toast.
            sending = false;

            switch (msg.what) {
                case TRADE_AFTER_FAILED:
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case MAC_ERROR_MSG8583:
                    // Both MAC error paths stop the countdown but skip the IC card online step
                    // that the TRADE_FAILED path runs.
                    balanceTimer.cancel();
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                case MAC_ERROR_PHONE:
                    balanceTimer.cancel();
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case TRADE_FAILED:
                    // Goes through tradeFailedProcess, which also cancels the timer and, for IC
                    // cards, hands the result back to the reader.
                    tradeFailedProcess(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case TRADE_SUCCESS:
                    tradeSuccessProcess();
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread and blocks through packing, the HTTP send and parsing; it reports
     * only by posting to the Handler. With isMacErrorRetry true, an exception that ExceptionFilter
     * ignores causes one repeat call with false, so there are at most two attempts.
     */
    public void requestTrxPurchase(boolean isMacErrorRetry) {

        UnionPayBean unionPayBean = new UnionPayBean();

        // The card type picks the entry mode code, and a token equal to sixteen F characters
        // selects the code without a PIN; otherwise the token is set as the PIN. A card type
        // matching none of the three strings sets no entry mode, PIN or card fields, only the
        // common ones below.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                unionPayBean.setPosEntryModeCode("022");

            } else {
                unionPayBean.setPosEntryModeCode("021");// 021 没有 有密码
                unionPayBean.setPin(AppPreferences.currentToken);
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }

        } else if ("IC_CARD".equals(AppPreferences.cardType)
                || "RF_CARD".equals(AppPreferences.cardType)) {
            if ("IC_CARD".equals(AppPreferences.cardType)) {
                // 插卡
                if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                    unionPayBean.setPosEntryModeCode("052");

                } else {
                    unionPayBean.setPosEntryModeCode("051");// 051 没有 有密码
                    unionPayBean.setPosPinCaptureCode("12");
                    unionPayBean.setPin(AppPreferences.currentToken);
                    unionPayBean.setSecurityControlInfo("2000000000000000");
                }
            } else {
                // 非接触
                if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                    unionPayBean.setPosEntryModeCode("072");

                } else {
                    unionPayBean.setPosEntryModeCode("071");// 071 没有 有密码
                    unionPayBean.setPosPinCaptureCode("12");
                    unionPayBean.setPin(AppPreferences.currentToken);
                    unionPayBean.setSecurityControlInfo("1000000000000000");
                }
            }

            // Only IC and contactless cards carry PAN, expiry, sequence number and field 55; the
            // sequence number is read from currentSignImage.
            unionPayBean.setPan(AppPreferences.debitCardNoField2);
            unionPayBean.setDateExpiration(AppPreferences.validity);
            unionPayBean.setCardSequenceNumber(AppPreferences.currentSignImage);
            unionPayBean.setICSystemRelated(AppPreferences.field55);// 55域

            unionPayBean.setNetMngInfoCode("000");
            unionPayBean.setTerminalAbility("5");
            unionPayBean.setCardConditionCode("0");

        }

        // Fields set for every card type, including a bean built for an unmatched card type.
        unionPayBean.setProcessCode("310000");// 交易类型码
        unionPayBean.setSystemsTraceAuditNumber(AppPreferences.systemTrackingNumber);

        unionPayBean.setPosConditionCode("00");

        unionPayBean.setTrack2(AppPreferences.currentTrack2);
        unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
        unionPayBean.setCurrencyCode("156");
        unionPayBean.setMsgTypeCode("01");
        unionPayBean.setBatchNo(AppPreferences.batchNo);
        unionPayBean.setOperator("01 ");

        // 打包8583，并计算MAC
        Iso8583Request iso8583Request = new Iso8583Request();
        iso8583Request.setUnionPayBean(unionPayBean);
        iso8583Request.setTransType(TransType.BALANCE);

        try {
            // Passes this activity as the MacGenerator, so any MAC the packer needs comes from
            // generateMacWithPos.
            byte[] packet = Iso8583Packer.pack(iso8583Request, this);

            RequestTransBean requestTransBean = new RequestTransBean();
            requestTransBean.field5 = AppPreferences.getDeviceId();
            requestTransBean.loginKey = AppPreferences.getTerminalInfo();
            requestTransBean.macKey = AppPreferences.getMacKey();
            requestTransBean.operatorCode = AppPreferences.getOperatorCode();
            // The data is tagged with the current time in seconds, a bar and ten random
            // characters, for example "1234567890|" followed by ten characters.
            requestTransBean.setData(packet, (System.currentTimeMillis() / 1000) + "|"
                    + ParamUtils.randomString(10));

            HttpClient client = new HttpClient();
            // response.responseCode is the HTTP layer's code: only "00" carries an 8583 body to
            // parse, "01" or "02" is shown as a phone MAC error, "10" as a timeout, and anything
            // else as another error.
            ResponseTransBean response = client.send(requestTransBean, isMacErrorRetry);

            // http报文解析
            if ("00".equals(response.responseCode)) {
                // 8583报文解析
                UnionPayBean unionPay = MessageParser.parse(response.msg8583, this);

                // 根据返回码判断
                responseCode = unionPay.getResponseCode();

                // An 8583 response code of "00" means success; the balance comes from the
                // additional amount field and is formatted before the Handler shows it.
                if ("00".equals(responseCode)) {
                    cardBalance = formatBalance(unionPay.getAdditionalAmount());
                     HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
                } else {
                    // Any other 8583 code is turned into a message by the current pay mode for the
                    // balance business type.
                    String message = AppPreferences.currentPayMode
                            .resolveMessage(responseCode, BusinessType.BALANCE);
                    HandlerUtils.sendMessage(handler, TRADE_FAILED, message);
                }
            } else if ("01".equals(response.responseCode) || "02".equals(response.responseCode)) {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_phone_mac));
            } else if ("10".equals(response.responseCode)) {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        } catch (MacCheckException e) {
            AppLog.logVerboseWithThrowable("Trading failed-2", e);
            // errorType 1 maps to the phone MAC message; every other type maps to the 8583 MAC
            // message.
            if (1 == e.errorType) {
                // 手机端生成mac失败的情况下提示 以相应应答码对应错误信息提示弹框
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            } else {
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
            }
        } catch (ParseException e) {
            HandlerUtils
                    .sendMessage(handler, TRADE_FAILED, getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            // Only the first attempt retries, and only for exceptions the filter ignores; all
            // other exceptions become a plain failure.
            if (isMacErrorRetry && ExceptionFilter.isIgnoredException(e)) {
                requestTrxPurchase(false);
            } else {
                HandlerUtils
                        .sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        }
    }

    /**
     * Reached on the main thread through the Handler once the 8583 reply says "00".
     */
    private void tradeSuccessProcess() {
        sending = false;
        balanceTimer.cancel();

        // IC卡联机数据处理
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            processIcCard();
        }

        tradeSuccessStatus();
    }

    /**
     * Hands the authorisation response code and field 55 back to the reader on a separate thread.
     * Its callbacks do nothing and errors are only logged, so the result screen never waits for
     * it.
     */
    private void processIcCard() {
        new Thread() {
            @Override
            public void run() {
                try {
                    PBOCOnlineData pbocOnlineData = new PBOCOnlineData();
                    pbocOnlineData.setAuthRespCode(responseCode);
                    pbocOnlineData.setOnlineData(AppPreferences.field55);
                    AppLog.logInfo("undo trading, responseCode:" + responseCode);
                    AppPreferences.swiperController.MposWP30onlineDataProcess(pbocOnlineData,
                            new PBOCOnlineDataProcessListener() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineDataProcessResult) {
                                }
                            });

                } catch (Exception e) {
                    AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                }

            }
        }.start();
    }

    private void tradeSuccessStatus() {
        // Replaces the whole content view, so the views bound by setupView are no longer on screen
        // after this.
        setContentView(R.layout.balance_query_result);
        ((TextView) findViewById(R.id.main_head_title)).setText(getString(R.string.yecx_result_title));

        ((TextView) findViewById(R.id.balance)).setText(cardBalance);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ((TextView) findViewById(R.id.balance_time)).setText(dateFormat.format(new Date()));
        ((TextView) findViewById(R.id.balance_cardno)).setText(AppPreferences.debitCardNoForShow);

        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);
        findViewById(R.id.balance_return).setOnClickListener(this);
    }

    /**
     * Expects at least 12 characters, since the last 12 are cut out. Example: "D000000012345" has
     * 'D' 13th from the end, so debit is true; "000000012345" parses to 12345, divided by 100
     * gives 123.45, and the result is "￥-123.45".
     */
    private String formatBalance(String balance) {
        // the amount is held in the last 12 digits, in cents; a debit sign "D" before them shows it
        // negative
        boolean debit = balance.length() > 12 && balance.charAt(balance.length() - 13) == 'D';
        balance = balance.substring(balance.length() - 12, balance.length());

        double d = CommonUtils.parseAmount(balance) / 100.0;

        return "￥" + (debit ? "-" : "") + String.format("%.2f", d);
    }

    private void tradeFailedProcess(String message) {
        sending = false;
        balanceTimer.cancel();

        // IC卡联机数据处理
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            processIcCard();
        }
        tradeFailedStatus(message);
    }

    private void tradeFailedStatus(String message) {
        // Inflates the query layout again and rebinds its views, so the failure text can be shown
        // even after the result layout replaced it.
        setContentView(R.layout.balance_query);
        setupView();
        // Hides the progress layout and shows the result layout, which holds the failure text and
        // the back button.
        balancingLayout.setVisibility(View.INVISIBLE);
        balanceResultLayout.setVisibility(View.VISIBLE);

        transactionResult.setText(getResources().getString(R.string.balance_failed, message));
        transactionResult.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Its callbacks run on the main thread, so it can update views directly.
     */
    class BalanceCountDown extends CountDownTimer {

        public BalanceCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 59500 ms shows 59.
            long l = millisUntilFinished / 1000;
            countDown.setText("" + l);
        }

        @Override
        public void onFinish() {
            countDown.setText("0");
            if (balanceTimer != null) {
                balanceTimer.cancel();
            }
            // On expiry the screen shows a network timeout failure, whether or not the worker
            // thread has finished.
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));

        }
    };

    /**
     * Called from packing on the worker thread. It queues the reader's MAC calculation on
     * ioExecutor with sixteen zero hex digits appended to the input, then polls every 200 ms for a
     * new value in oldMac. After 101 counted waits, about 20 seconds, it gives up and returns mac
     * unchanged, which is the previous MAC or null.
     */
    @Override
    public String generateMacWithPos(final String mac8583Hex) {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppPreferences.swiperController.MposWP30calculateMac(
                        CommonUtils.hexStringToBytes(mac8583Hex + "0000000000000000"),
                        new CalcMacListener() {

                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onCalcMacSucc(byte[] bytes) {
                                try {
                                    // The reader's MAC bytes are read as ASCII text; an encoding
                                    // failure leaves oldMac as it was.
                                    oldMac = new String(bytes, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                }
                            }
                        });
            }
        });
        // wait for the device to deliver a new MAC; interrupted waits are not counted
        int i = 0;
        while (i <= 100) {
            try {
                Thread.sleep(200);
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
                i++;
            } catch (InterruptedException e) {
            }
        }
        return mac;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.balance_return:
            case R.id.main_head_back:
                Intent intent = new Intent(this, UINavi.class);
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
        // Both volume keys are consumed here and do nothing.
        if (keyCode == event.KEYCODE_VOLUME_DOWN) {
            return true;
        } else if (keyCode == event.KEYCODE_VOLUME_UP) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While a request is in flight the back key only shows a toast; afterwards it returns
            // to the main tab, like the result screen's buttons.
            if (sending) {
                CommonUtils.showToastOnUiThread(this, getString(R.string.trading));
            } else {
                Intent intent = new Intent(this, UINavi.class);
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
        // The Handler is dropped before the activity is torn down.
        this.handler = null;
        super.onDestroy();
    }
}

/*
 * Runs a bank-card balance inquiry. On create it checks the network and the card reader link,
 * starts a one-minute countdown and, on a worker thread, builds an ISO 8583 balance request from
 * card data held in AppContext. It packs, sends and parses that request, passing the activity
 * itself as the InteractWithPos, whose generateMacWithPos asks the reader for a MAC and polls a
 * shared field until a new value arrives. Results reach the UI thread only as handler messages,
 * whose what code picks the success screen or a failure screen. The sending flag, cleared by the
 * handler, decides whether Back may leave the page. For chip cards, the response code is also
 * passed to the reader's online-data step.
 */
package com.bramelin.mobile.ui.ic;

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
import com.ng8.mobile.client.transaction.HttpClient;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.bramelin.mobile.utils.vo.CodeType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;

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
 * Implements InteractWithPos so the packer and parser can ask this activity for MACs, and
 * View.OnClickListener for the two buttons of the success layout.
 */
public class ICBalanceQuery extends BasicActivity implements InteractWithPos, View.OnClickListener {

    private RelativeLayout balancingLayout;
    private RelativeLayout balanceResultLayout;
    private TextView countDown;
    private TextView transactionResult;
    private Button resultBack;
    /**
     * Written on the worker thread in requestTrxPurchase and read on the UI thread only after the
     * matching handler message has been posted.
     */
    private String responseCode;
    private String cardBalance;
    /**
     * Created only when both checks in startBusiness pass, so a failure reported before that point
     * finds no timer to cancel.
     */
    private MyCountDown mc;

    /**
     * Latest MAC string written by the reader callback; the polling loop in generateMacWithPos
     * treats it as new only when it differs from mac, the value returned last time.
     */
    private String oldMac = null;
    private String mac = null;
    /**
     * Starts true and is set to false when the handler receives any message, so the back key
     * leaves the page only after a result has come in.
     */
    private boolean sending = true;
    /**
     * What codes for messages the worker thread posts to handler; each picks one result screen.
     */
    private static final int TRADE_SUCCESS = 0;
    private static final int TRADE_FAILED = -1;
    private static final int TIME_OUT = -2;
    private static final int MAC_ERROR_PHONE = -6;
    private static final int MAC_ERROR_MSG8583 = -7;
    private static final int TRADE_AFTER_FAILED = -101;

    /**
     * Created during construction on the UI thread, so handleMessage runs there and may change
     * views that the worker thread must not touch.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            sending = false;
            switch (msg.what) {
                case TRADE_SUCCESS://交易成功
                    tradeSuccessProcess();
                    break;
                case TRADE_FAILED:
                    // A message without text becomes the empty string, so the failure template
                    // never shows the word null.
                    String message = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedProcess(message);
                    break;
                case TRADE_AFTER_FAILED:
                    String m = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(m);
                    break;
                case TIME_OUT:
                    tradeFailedStatus(getString(R.string.balance_out));
                    break;
                case MAC_ERROR_PHONE:
                    // MAC failures skip tradeFailedProcess, which is where the timer is otherwise
                    // cancelled; without this cancel, onFinish would later replace this screen
                    // with the timeout text.
                    mc.cancel();
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case MAC_ERROR_MSG8583:
                    mc.cancel();
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.balance_query);
        Logger.getInstance(ICBalanceQuery.class).setDebug(true);
        setupView();
        // setupView must come first because the countdown's onTick writes to the countDown view.
        startBusiness();

    }

    private void setupView() {

        balancingLayout = (RelativeLayout) findViewById(R.id.balance_ing_layout);
        balanceResultLayout = (RelativeLayout) findViewById(R.id.balance_result_layout);
        countDown = (TextView) findViewById(R.id.second_change);
        transactionResult = (TextView) findViewById(R.id.transaction_result);
        resultBack = (Button) findViewById(R.id.result_back);
        resultBack.setOnClickListener(new MyOnClickListener());
    }

    private void startBusiness() {
        if (Tools.isNetAvail(this)) {
            if (Tools.checkBtLink(DeviceType.IC)) {
                // 60 * 1000 ms in total with ticks every 1000 ms, so the on-screen counter runs
                // from about 60 down to 0.
                mc = new MyCountDown(1 * 60 * 1000, 1 * 1000);
                mc.start();
                // Set before the thread starts, so Back is blocked for the whole round trip.
                sending = true;
                new Thread() {

                    @Override
                    public void run() {
                        try {
                            // firstCome true allows requestTrxPurchase one retry on an ignorable
                            // failure.
                            requestTrxPurchase(true);
                        } catch (Exception e) {
                            // Any exception that escapes requestTrxPurchase is shown as a failure
                            // carrying the text ":E27".
                            HandlerUtils.sendMessage(handler, TRADE_FAILED, ":E27");
                        }
                    }

                }.start();

            } else {
                // Both check failures draw the failure screen directly on the UI thread, and no
                // timer or request is started.
                tradeFailedStatus(getString(R.string.device_out));
            }
        } else {
            tradeFailedStatus(getString(R.string.network_not_connected));
        }
    }

    /**
     * @param firstCome 是否是第一次连接服务器
     */
    public void requestTrxPurchase(boolean firstCome) {

        // Entry mode and PIN fields depend on AppContext.cardType; when it is none of the three
        // known values, neither is set and only the common fields below are filled.
        UnionPayBean unionPayBean = new UnionPayBean();

        if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
            // The all-F PIN block counts as no PIN entered, as the log line below prints its
            // negation; without a PIN only the entry mode is set, and with one the PIN block and
            // security control info are added as well.
            if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
                unionPayBean.setPosEntryModeCode("022");
            } else {
                unionPayBean.setPosEntryModeCode("021");
                unionPayBean.setPin(AppContext.pinBlock);
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
        } else if ("IC_CARD".equals(AppContext.cardType)
                || "NFC".equals(AppContext.cardType)) {
            A.i("pin entered--" + !"FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock));
            // IC_CARD and NFC differ only in the entry-mode code; both set the PIN capture code
            // when a PIN was entered.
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
                    unionPayBean.setSecurityControlInfo("2000000000000000");
                }
            }

            // Chip fields such as PAN, expiry, sequence number and field 55 are sent only for
            // IC_CARD and NFC, while magnetic cards rely on track 2, which is set below for every
            // card type.
            unionPayBean.setPan(AppContext.debitCardNoField2);
            unionPayBean.setDateExpiration(AppContext.validity);

            unionPayBean.setCardSequenceNumber(AppContext.panSerial);
            unionPayBean.setICSystemRelated(AppContext.field55);
            unionPayBean.setNetMngInfoCode("000");

            unionPayBean.setTerminalAbility("5");
            unionPayBean.setCardConditionCode("0");
        }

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

        // Wraps the bean with TransType.BALANCE so the packer builds a balance inquiry.
        Iso8583Request extendPayBean = new Iso8583Request();
        extendPayBean.setUnionPayBean(unionPayBean);
        extendPayBean.setTransType(TransType.BALANCE);

        try {
            byte[] encodeData = Iso8583Packer.pack(extendPayBean, this);
            // The HTTP envelope carries the device ID, login key, MAC key and operator code next
            // to the packed message bytes.
            RequestTransBean requestTransBean = new RequestTransBean();
            requestTransBean.field5 = AppContext.getDevUniqueID();
            requestTransBean.loginKey = AppContext.getLoginKey();
            requestTransBean.macKey = AppContext.getMacKey();
            requestTransBean.operatorCode = AppContext.getOperatorCode();
            requestTransBean.setData(encodeData);

            HttpClient businessBSImpl = new HttpClient();
            ResponseTransBean trans = businessBSImpl.send(requestTransBean, firstCome);

            // 先判断最基本的，交易前台返回的状态码
            if ("00".equals(trans.responseCode)) {
                // Parsed only when the outer code is "00"; the 8583 response code is then checked
                // separately and kept in responseCode for the chip online step.
                UnionPayBean unionPayBean2 = MessageParser.parse(trans.msg8583, this);
                this.responseCode = unionPayBean2
                        .getResponseCode();
                // 判断8583里的状态码
                if ("00".equals(this.responseCode)) {
                    this.cardBalance = formatBalance(unionPayBean2.getAdditionalAmount());
                    HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
                } else {
                    // Failure text is looked up by response code within the BALANCE code type.
                    String msg = AppContext.msgCodeMap.getByCode(responseCode, CodeType.BALANCE);
                    HandlerUtils.sendMessage(handler, TRADE_FAILED, msg);
                }
            } else if ("01".equals(trans.responseCode)
                    || "02".equals(trans.responseCode)) {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_phone_mac));
            }
            else if ("10".equals(trans.responseCode)) {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }

        } catch (MacCheckException e) {
            // errorType 1 is reported as MAC_ERROR_PHONE and any other value as MAC_ERROR_MSG8583;
            // both paths cancel the timer in the handler.
            if (1 == e.errorType) {
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            } else {
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
            }
        } catch (ParseException e) {
            HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_with_code, "\u62a5\u6587\u89e3\u6790\u5931\u8d25"));
        } catch (Exception e) {

            // 首次连接失败且可重发时再试一次
            if (firstCome && ExceptionFilter.isIgnoredException(e)) {
                // The retry passes false, so this branch cannot run again and at most two sends
                // are made.
                requestTrxPurchase(false);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        }
    }

    private void tradeSuccessProcess() {

        sending = false;
        // Cancelling here stops onFinish from replacing the success screen with the timeout
        // failure later.
        mc.cancel();

        // Only IC_CARD runs the online step; NFC skips it.
        if ("IC_CARD".equals(AppContext.cardType)) {
            processIcCard();
        }
        tradeSuccessStatus();
    }

    /**
     * Hands the response code to the reader's online-data step on a new thread so the UI is not
     * blocked; neither callback does anything and exceptions are only logged, so the result screen
     * never waits for or depends on this call.
     */
    private void processIcCard() {
        new Thread() {
            @Override
            public void run() {
                try {
                    OnlineRequest pbocOnlineData = new OnlineRequest(responseCode, null);
                    A.i("undo trading, responseCode:" + responseCode);
                    AppContext.AcApi.onlineDataProcess(pbocOnlineData, new OnlineCallback() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                        }

                        @Override
                        public void onSuccess(OnlineResponse result) {

                        }
                    });

                } catch (Exception e) {
                    A.e("onlineDataProcess error:",e);
                }
            }
        }.start();
    }

    private void tradeSuccessStatus() {
        // Swaps in the result layout, so every view on it is looked up fresh here and the fields
        // bound by setupView now point at views that are no longer shown.
        this.setContentView(R.layout.balance_query_result);

        TextView top_tv_title = (TextView) findViewById(R.id.main_head_title);
        top_tv_title.setText(getString(R.string.yecx_result_title));


        TextView balanceAmount = (TextView) findViewById(R.id.balance);
        balanceAmount.setText(cardBalance);

        // Stamps the screen with the device's local time when the result is drawn, not a time
        // taken from the response.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        TextView balanceTime = (TextView) findViewById(R.id.balance_time);
        balanceTime.setText(date);

        TextView balanceCardno = (TextView) findViewById(R.id.balance_cardno);
        balanceCardno.setText(AppContext.debitCardNoForShow);


        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        // Both the header back button and the return button go to onClick, which sends the user to
        // the main page.
        findViewById(R.id.main_head_back).setOnClickListener(this);
        findViewById(R.id.balance_return).setOnClickListener(this);

    }

    private String formatBalance(String balance) {
        // Takes the last 12 characters of the additional-amount field as minor units. For example,
        // "...000000012345" gives 12345 / 100 = "￥123.45", and "-" is put before it when the
        // character before them is the debit sign "D". A string shorter than 12 characters
        // throws here, and the exception lands in requestTrxPurchase's generic catch.
        String balance1 = balance.substring(balance.length() - 12, balance.length());
        A.i("balance1=" + balance1);
        // The length check keeps charAt in range: a 12-character field has no sign position and
        // counts as positive, while "D000000012345" yields "￥-123.45".
        boolean debit = balance.length() > 12 && balance.charAt(balance.length() - 13) == 'D';
        return "￥" + (debit ? "-" : "") + String.format("%.2f", Tools.parse(balance1) / 100d);
    }

    /**
     * Used only for TRADE_FAILED, so unlike the other failure codes it also runs the chip online
     * step for IC_CARD.
     */
    private void tradeFailedProcess(String message) {
        sending = false;
        mc.cancel();
        if ("IC_CARD".equals(AppContext.cardType)) {
            processIcCard();
        }
        tradeFailedStatus(message);
    }


    private void tradeFailedStatus(String message) {

        //交易失败页面
        this.setContentView(R.layout.balance_query);
        setupView();
        balancingLayout.setVisibility(View.INVISIBLE);
        balanceResultLayout.setVisibility(View.VISIBLE);
        String result = getResources().getString(R.string.balance_failed,
                message);
        transactionResult.setText(result);
        transactionResult.setTextColor(getResources().getColor(R.color.black));

    }

    /**
     * Blocks the calling thread, which here is the request worker: the reader computes the MAC on
     * a pool thread while this method polls every 200 ms, up to 101 tries (about 20 s). If no new
     * value arrives in that time, it returns the previous mac, which is null on the first call.
     */
    @Override
    public String generateMacWithPos(String macXORSource) {
        // IC readers use calculateMacLegacy and all other device types use calculateMac; both
        // append 16 hex zeros to the source before converting it to bytes, and both store the
        // result as an ASCII string in oldMac.
        if (AppContext.getCurrDevizeType() == DeviceType.IC) {
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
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

                        }
                    });
                }
            });
        } else {
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {

                    AppContext.AcApi.calculateMac(Tools.hexString2ByteArray(macXORSource + "0000000000000000"), new MacCallback() {

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                        }

                        @Override
                        public void onSuccess(byte[] buf) {
                            try {
                                oldMac = new String(buf, "US-ASCII");
                            } catch (UnsupportedEncodingException e) {
                            }
                            A.i("get mac:" + oldMac);
                        }
                    });
                }
            });
        }

        // 轮询等待设备回调给出新的MAC
        int i = 0;
        while (i <= 100) {
            try {
                Thread.sleep(200L);
                A.i("sleep oldMac" + oldMac + ",mac:" + mac);
                // A value equal to the one returned last time is treated as stale, so a MAC left
                // over from an earlier call is not returned again.
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
                // Reached only after a sleep that was not interrupted, so an interrupted sleep
                // does not use up one of the tries.
                i++;
            } catch (InterruptedException e) {
            }
        }
        A.i("generate mac: " + mac);
        return mac;
    }

    /**
     * Back button of the failure layout: it sets whichPage to MAIN before starting UINavi, then
     * finishes this activity.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Intent intent = new Intent(ICBalanceQuery.this, UINavi.class);
            AppContext.whichPage = NaviTarget.MAIN;
            VdsAgent.startActivity(ICBalanceQuery.this, intent);
            ICBalanceQuery.this.finish();
        }

    }

    /**
     * Shows whole seconds left, e.g. 59500 ms is shown as "59"; when time runs out, it draws the
     * operator-timeout failure even if no reply has arrived.
     */
    class MyCountDown extends CountDownTimer {
        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long countSecond = millisUntilFinished / 1000;
            countDown.setText("" + countSecond);
        }

        @Override
        public void onFinish() {
            countDown.setText("0");
            if (mc != null) {
                mc.cancel();
            }
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }

    /**
     * Volume keys are swallowed. Back shows the trading toast while a request is in flight;
     * otherwise it goes to the main page like the on-screen buttons.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (sending) {
                Tools.showToast(ICBalanceQuery.this, getString(R.string.trading));
            } else {
                Intent intent = new Intent(this, UINavi.class);
                AppContext.whichPage = NaviTarget.MAIN;
                VdsAgent.startActivity(this, intent);
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        handler = null;
        super.onDestroy();
    }

    /**
     * Both ids lead to the same place: whichPage is set to MAIN, UINavi is started and this
     * activity finishes.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.main_head_back:
                Intent intent = new Intent(this, UINavi.class);
                AppContext.whichPage = NaviTarget.MAIN;
                VdsAgent.startActivity(this, intent);
                finish();
                break;
            case R.id.balance_return:
                intent = new Intent(this, UINavi.class);
                AppContext.whichPage = NaviTarget.MAIN;
                VdsAgent.startActivity(this, intent);
                finish();
                break;
        }
    }
}

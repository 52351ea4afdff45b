/*
 * Runs a bank-card balance inquiry through a K205 card reader and shows the outcome. startBusiness
 * checks the network and the device, starts a 60-second countdown and, on a worker thread, builds
 * an ISO 8583 balance request from values held in AppPreferences. It packs the request with this
 * activity as the MacGenerator and posts it with HttpClient. Each outcome reaches the UI thread as
 * a Handler message whose what value is one of the int constants below. The handler clears the
 * sending flag, stops the timer on the success, failure and MAC paths, returns the host reply to
 * the reader for IC_CARD cards, and swaps in the success or failure layout.
 */
package com.ng8.mobile.ui.K205;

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
import com.dorvovan.lflib.callback.CalcMacListener;
import com.dorvovan.lflib.callback.PBOCOnlineDataProcessListener;
import com.dorvovan.lflib.entity.OnlineDataProcessResult;
import com.dorvovan.lflib.entity.PBOCOnlineData;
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

import iso8583.Iso8583Packer;
import iso8583.Iso8583Request;
import iso8583.MacGenerator;
import iso8583.MessageParser;
import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DorvoVanBalanceQuery extends BasicActivity implements View.OnClickListener, MacGenerator {

    /**
     * Handler message codes. TRADE_FAILED carries a display string in obj, while the MAC codes are
     * sent with no obj.
     */
    private static final int TRADE_SUCCESS = 0;
    private static final int TRADE_FAILED = -1;

    private static final int TIME_OUT = -2;
    private static final int MAC_ERROR_PHONE = -6;
    private static final int MAC_ERROR_MSG8583 = -7;
    private static final int TRADE_AFTER_FAILED = -101;


    /**
     * Rebound by setupView each time tradeFailedStatus reinflates balance_query, so they always
     * point at the current layout's views.
     */
    private RelativeLayout balancingLayout, balanceResultLayout;//交易中布局，结果布局
    private TextView countDown, transactionResult;//倒计时,结果
    private Button resultBack;//结果返回按钮

    /**
     * Filled from the parsed reply on the worker thread and read later by the thread that
     * processIcCard starts.
     */
    private String responseCode; //应答码
    private String cardBalance;
    private String ICSystemRelated;

    /**
     * Remains null when startBusiness fails before starting the timer.
     */
    private BalanceCountDownTimer balanceTimer;    //倒计时
    /**
     * oldMac is written by the reader's MAC callback and is never reset, while mac keeps the value
     * last returned by generateMacWithPos; the wait loop compares them to accept only a newly
     * produced value.
     */
    private String oldMac = null;
    private String mac = null;
    /**
     * Starts true and is cleared only when the handler processes a message, so until then the back
     * key shows a toast instead of leaving.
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
        // This button appears only on the failure layout, and it returns to the main navigation
        // tab and closes this screen.
        resultBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DorvoVanBalanceQuery.this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.MAIN;
                DorvoVanBalanceQuery.this.startActivity(i);
                DorvoVanBalanceQuery.this.finish();
            }
        });
    }


    private void startBusiness() {
        // If the network or the device is missing, the failure layout is shown at once, with no
        // timer and no request.
        if (CommonUtils.isNetworkConnected(this)) {
            if (CommonUtils.isDeviceConnected(DeviceType.K205)) {
                balanceTimer = new BalanceCountDownTimer(60000, 1000);//1分钟
                balanceTimer.start();
                sending = true;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The request is sent 2 seconds after the countdown starts, and any
                            // exception escaping the sleep or the request is reported as ":E27".
                            Thread.sleep(2000);

                            requestTrxPurchase(true);

                        } catch (Exception e) {
                            HandlerUtils.sendMessage(handler, TRADE_FAILED, ":E27");
                        }

                    }
                }.start();
            } else
                tradeFailedStatus(getString(R.string.device_out));
        } else
            tradeFailedStatus(getString(R.string.network_not_connected));
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * touch views posted from worker threads.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Cleared for every message, including unknown codes that fall to default.
            sending = false;
            switch (msg.what) {
                case TRADE_SUCCESS:
                    tradeSuccessProcess();
                    break;
                case TRADE_FAILED:
                    tradeFailedProcess(msg.obj == null ? "" : (String) msg.obj);
                    break;
                // TRADE_AFTER_FAILED and the timeout case only show the failure screen. They
                // neither cancel the timer nor notify the card reader; the MAC cases cancel the
                // timer.
                case TRADE_AFTER_FAILED:
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case MAC_ERROR_PHONE:
                    balanceTimer.cancel();
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case MAC_ERROR_MSG8583:
                    balanceTimer.cancel();
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                case TIME_OUT:
                    tradeFailedStatus(getString(R.string.balance_out));
                    break;
                default:
                    break;
            }

        }
    };

    public void requestTrxPurchase(boolean isAutoRetry) {
        //交易查询处理流程
        UnionPayBean unionPayBean = new UnionPayBean();

        // Magnetic cards use entry mode 022 with no PIN when the token equals the sixteen-F
        // string; otherwise they use 021 and carry the token as the PIN plus security control
        // info.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType))//磁条卡
        {

            if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)){
                unionPayBean.setPosEntryModeCode("022");
            }
            else {
                unionPayBean.setPosEntryModeCode("021");
                unionPayBean.setPin(AppPreferences.currentToken);
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }

        } else if ("IC_CARD".equals(AppPreferences.cardType) ||
                "MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType))//ic卡
        {

            // The same token test selects 052 or 051 for IC and MAGNETIC_IC_RF_CARD types, and 051
            // also sets PIN capture code 12. Only these types get the PAN, expiry, card sequence
            // and field 55 data; any other card type skips both branches.
            if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)){
                unionPayBean.setPosEntryModeCode("052");
            }else {
                unionPayBean.setPosEntryModeCode("051");
                unionPayBean.setPosPinCaptureCode("12");
                unionPayBean.setPin(AppPreferences.currentToken);
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
            unionPayBean.setPan(AppPreferences.debitCardNoField2);
            unionPayBean.setDateExpiration(AppPreferences.validity);

            unionPayBean.setCardSequenceNumber(AppPreferences.currentSignImage);
            unionPayBean.setICSystemRelated(AppPreferences.field55);

            unionPayBean.setNetMngInfoCode("000");
            unionPayBean.setTerminalAbility("5");
            unionPayBean.setCardConditionCode("0");
        }

        // These fields are set for every card type, whichever branch above ran.
        unionPayBean.setProcessCode("310000");//余额查询
        unionPayBean.setSystemsTraceAuditNumber(AppPreferences.systemTrackingNumber);
        unionPayBean.setPosConditionCode("00");
        unionPayBean.setTrack2(AppPreferences.currentTrack2);

        unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());

        unionPayBean.setCurrencyCode("156");
        unionPayBean.setMsgTypeCode("01");
        unionPayBean.setBatchNo(AppPreferences.batchNo);
        unionPayBean.setOperator("01 ");//操作员号

        Iso8583Request iso8583Request = new Iso8583Request();
        iso8583Request.setUnionPayBean(unionPayBean);
        iso8583Request.setTransType(TransType.BALANCE);
        try {
            // Passing this as the MacGenerator lets the packer obtain the MAC from the card reader
            // through generateMacWithPos.
            byte[] msg8583 = Iso8583Packer.pack(iso8583Request, this);

            RequestTransBean requestTransBean = new RequestTransBean();
            requestTransBean.field5 = AppPreferences.getDeviceId();
            requestTransBean.loginKey = AppPreferences.getTerminalInfo();
            requestTransBean.macKey = AppPreferences.getMacKey();
            requestTransBean.operatorCode = AppPreferences.getOperatorCode();
            // The payload is tagged with the current epoch seconds, a "|" and 10 random
            // characters.
            requestTransBean.setData(msg8583, System.currentTimeMillis() / 1000 + "|" + ParamUtils.randomString(10));

            // isAutoRetry is also forwarded to HttpClient.send.
            ResponseTransBean rs = new HttpClient().send(requestTransBean, isAutoRetry);
            // Only "00" at the transport level goes on to parse the ISO 8583 reply. "01"/"02" and
            // "10" map to fixed messages. Any other value reports error_other_code.
            if ("00".equals(rs.responseCode))
            {

                // The reply is parsed with this activity as MacGenerator as well; a MAC mismatch
                // raises MacCheckException.
                UnionPayBean uc = MessageParser.parse(rs.msg8583, this);

                responseCode = uc.getResponseCode();
                ICSystemRelated=uc.getICSystemRelated();

                // Only a host reply of "00" shows the balance; any other code is turned into text
                // by the current pay mode for the BALANCE business type.
                if ("00".equals(responseCode))//交易成功
                {
                    String balString = uc.getAdditionalAmount();
                    cardBalance = formatBalance(balString);
                    HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
                } else {//交易失败
                    String remsg = AppPreferences.currentPayMode.resolveMessage(responseCode, BusinessType.BALANCE);
                    HandlerUtils.sendMessage(handler, TRADE_FAILED, remsg);
                }
            } else if ("01".equals(rs.responseCode) || "02".equals(rs.responseCode))
            {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_phone_mac));
            } else if ("10".equals(rs.responseCode)) {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_trade_time_out));
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }

        } catch (MacCheckException e) {
            // errorType 1 maps to the phone MAC error, and every other errorType maps to the 8583
            // MAC error.
            if (1 == e.errorType)
                HandlerUtils.sendMessage(handler, MAC_ERROR_PHONE);
            else
                HandlerUtils.sendMessage(handler, MAC_ERROR_MSG8583);
        } catch (ParseException e) {
            HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            // An ignored exception on the first attempt triggers one resend with isAutoRetry
            // false, so a second failure is always reported.
            if (isAutoRetry && ExceptionFilter.isIgnoredException(e)) {

                requestTrxPurchase(false);

            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, getString(R.string.error_other_code));
            }
        }//end catch
    }

    private void tradeSuccessProcess() {
        sending = false;
        // balanceTimer is non-null here because success can only follow a started request.
        balanceTimer.cancel();

        // Only IC_CARD returns the reply to the reader; MAGNETIC_IC_RF_CARD does not, even though
        // its request used the IC fields.
        if ("IC_CARD".equals(AppPreferences.cardType))//ic卡
        {
            processIcCard();
        }

        tradeSuccessStatus();
    }

    /**
     * Hands the host response code and field 55 reply to the reader on a background thread. The
     * result callback does nothing, and errors are only logged, so the result screen never waits
     * on it.
     */
    private void processIcCard() {
        new Thread() {
            @Override
            public void run() {
                try {
                    PBOCOnlineData data = new PBOCOnlineData();
                    data.setAuthRespCode(responseCode);
                    data.setOnlineData(ICSystemRelated);
                    AppLog.logInfo("undo trading, responseCode:" + responseCode);
                    AppPreferences.readCardSwiper.onlineDataProcess(data, new PBOCOnlineDataProcessListener() {
                        @Override
                        public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineDataProcessResult) {

                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            AppLog.logInfo("faile");
                        }
                    });
                } catch (Exception e) {
                    AppLog.logVerboseWithThrowable("onlineDataProcess error:", e);
                }
            }
        }.start();//end thread
    }


    private void tradeSuccessStatus() {
        // Replaces the whole content view, so views bound by setupView are no longer on screen
        // after this.
        setContentView(R.layout.balance_query_result);//交易结果成功布局
        ((TextView) findViewById(R.id.main_head_title)).setText(getString(R.string.yecx_result_title));

        ((TextView) findViewById(R.id.balance)).setText(cardBalance);//交易余额

        // The time shown is the phone's local time at display, not a time taken from the reply.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ((TextView) findViewById(R.id.balance_time)).setText(formatter.format(new Date()));
        ((TextView) findViewById(R.id.balance_cardno)).setText(AppPreferences.debitCardNoForShow);

        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);
        findViewById(R.id.balance_return).setOnClickListener(this);
    }


    private String formatBalance(String bal) {
        String s = "￥";
        // Takes the last 12 characters as an amount in cents, so "000000012345" shows as ￥123.45,
        // with "-" before it when the character before them is the debit sign "D".
        if (bal.length() > 12 && bal.charAt(bal.length() - 13) == 'D') {
            // For example, "D000000012345" has length 13, so charAt(0) is 'D' and the result is
            // "￥-123.45"; the length check keeps charAt in range.
            s += "-";
        }
        // The input must be at least 12 characters long, or substring throws.
        s += String.format("%.2f", CommonUtils.parseAmount(bal.substring(bal.length() - 12, bal.length())) / 100D);
        // A 12-character input such as "000000012345" gives "￥123.45" with no sign.
        return s;
    }

    /**
     * Mirrors tradeSuccessProcess: stop the timer, return the reply to an IC_CARD reader, then
     * show the failure layout.
     */
    private void tradeFailedProcess(String msg) {
        sending = false;
        balanceTimer.cancel();

        if ("IC_CARD".equals(AppPreferences.cardType))//ic卡
        {
            processIcCard();
        }

        tradeFailedStatus(msg);
    }

    /**
     * Reinflates the query layout and calls setupView again so the view fields match it, then
     * hides the progress part and shows the result part. The timer's finish and startBusiness
     * reach this directly, without cancelling anything.
     */
    private void tradeFailedStatus(String msg) {
        setContentView(R.layout.balance_query);
        setupView();

        balancingLayout.setVisibility(View.INVISIBLE);
        balanceResultLayout.setVisibility(View.VISIBLE);
        // msg fills the balance_failed format, so a thread failure shows that text with ":E27"
        // inserted.
        String tipText = getResources().getString(R.string.balance_failed, msg);
        transactionResult.setText(tipText);
        transactionResult.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public String generateMacWithPos(final String macKey) {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppPreferences.readCardSwiper.calculateMac(CommonUtils.hexStringToBytes(macKey + "0000000000000000"), new CalcMacListener() {
                    @Override
                    public void onCalcMacSucc(byte[] data) {
                        try {
                            oldMac = new String(data, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {

                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }
        });

        // an interrupted wait is retried without counting towards the limit
        int i = 0;
        // It polls every 200 ms and stops after 101 uninterrupted checks, about 20 seconds. It
        // takes oldMac only when it is non-null and differs from the MAC returned last time.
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
        // On timeout this is the previous call's MAC, or null if none was ever produced.
        return mac;
    }

    @Override
    public void onClick(View v) {
        // The success screen's return button and header back button both return to the main tab
        // and finish.
        int id = v.getId();
        switch (id) {
            case R.id.balance_return:
            case R.id.main_head_back:
                Intent intent = new Intent(this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.MAIN;
                this.startActivity(intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so they do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)  //音量减--25
            return true;
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) //音量加--24
            return true;
        else if (KeyEvent.KEYCODE_BACK == keyCode) { //返回键
            // After the countdown finishes, sending is still true unless a handler message
            // arrived, so back keeps showing the toast.
            if (sending) {
                CommonUtils.showToastOnUiThread(this, getString(R.string.trading));
            } else {
                Intent intent = new Intent(this, UINavi.class);
                AppPreferences.currentTab = NaviTarget.MAIN;
                this.startActivity(intent);
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops this activity's reference to the handler when it is destroyed.
        handler=null;
        super.onDestroy();
    }

    /**
     * 倒计时
     */
    class BalanceCountDownTimer extends CountDownTimer {

        /**
         * Used as 60000 ms with a 1000 ms interval, so onTick runs about once a second.
         */
        public BalanceCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //每隔countDownInterval毫秒执行一次onTick()方法
            long secondCount = millisUntilFinished / 1000;
            // Shows whole seconds rounded down: 59400 ms left displays "59".
            countDown.setText("" + secondCount);
        }

        @Override
        public void onFinish() {
            countDown.setText("0");
            // balanceTimer is this same timer, so the cancel happens after it has already
            // finished.
            if (null != balanceTimer) {
                balanceTimer.cancel();
            }
            // Shows the failure layout when 60 seconds pass, even if the request thread is still
            // running.
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }


}

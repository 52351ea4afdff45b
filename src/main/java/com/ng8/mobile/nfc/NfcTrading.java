/*
 * Shows the outcome of an NFC card payment and carries the trade through to signing. On creation
 * it builds a JSON request from stored card, device and merchant data, encrypting several fields,
 * and posts it to the main-thread handler. The handler sends it on a worker thread while a
 * 60-second countdown runs, and every result comes back as a handler message, so views are touched
 * only on the main thread. Success builds sign data from the returned TC value and opens NFCSign.
 * Failure or the countdown ending switches to an error view whose button returns to UIConsumeNfc.
 */
package com.ng8.mobile.nfc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.utils.ExceptionFilter;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.client.bean.request.RequestNfcBean;
import com.ng8.mobile.client.bean.response.ResponseNfcTransBean;
import com.ng8.mobile.client.transaction.NfcTransClient;
import com.ng8.mobile.ui.consumenfc.UIConsumeNfc;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.DesCipher;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.okhttp.responseBean.CouponsBean;

import iso8583.utils.TlvModel;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 读卡并上传POS操作结果页面
 */

public class NfcTrading extends BasicActivity implements View.OnClickListener {
    /**
     * Handler message codes; background steps report each outcome by posting one of these rather
     * than touching views.
     */
    private static final int TRADE_SUCCESS = 100;
    private static final int TRADE_FAILED = -100;
    private static final int BUID_DATE_SUCCESS = 4097;
    private static final int TIME_OUT = -200;
    private static final int MAC_ERROR_PHONE = -600;
    private static final int START_SIGN = 300;
    private static final int MAKE_SIGN_SUCC = 4098;
    /**
     * Set on the worker thread in sendTradeData when the response code is 00, then read on the
     * main thread by beginSignProcess after TRADE_SUCCESS is handled.
     */
    private String retrievalReferenceNumber;
    private String dateSettlement;
    private String TCvalue;//pos返回的tc值
    /**
     * Set only when makeSignIC55 finishes without exception; while empty, beginSignProcess sends
     * AppPreferences.field55 instead.
     */
    private String field55ForSign;//根据tc生成的 发给服务器的tc
    protected int currentBusinessType;
    private String transErrCode;
    private RelativeLayout contentRL;
    private ImageView transactionResult;
    private TextView tradeTitle;
    private Button swipeContinue;
    private TextView countDownLabel;
    private TextView second;
    private TextView secondLabel;
    private TextView failLabel;
    private TextView failReason;
    /**
     * JSON request produced by buidInfo; if it is empty, BUID_DATE_SUCCESS takes the failure path
     * instead of sending.
     */
    private String sendDate = "";
    /**
     * Starts true, so back is refused until the first handler message arrives; startBusiness sets
     * it again while a request is out.
     */
    private boolean sending = true;
    private TimeoutTimer timeoutTimer;
    /**
     * Passed with the statistics event reported when no location data is stored.
     */
    private String uMengValue = AppPreferences.defaultUmengValue;
    /**
     * Read from the launching intent in setupView; when present its id is sent as couponId.
     */
    private CouponsBean couponsBean;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared for every message, including BUID_DATE_SUCCESS, whose startBusiness call
            // then raises it again when the request goes out.
            sending = false;
            switch (msg.what) {
                case MAC_ERROR_PHONE:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case TIME_OUT:
                    tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
                    break;
                case TRADE_FAILED:
                    // A null payload becomes an empty string, so tradeFailedStatus falls back to
                    // its default text.
                    tradeFailedProcess(msg.obj == null ? "" : ((String) msg.obj));
                    break;
                case BUID_DATE_SUCCESS:
                    if (!TextUtils.isEmpty(sendDate))
                        startBusiness(sendDate);
                    else
                        tradeFailedProcess(msg.obj == null ? "" : ((String) msg.obj));

                    break;
                case TRADE_SUCCESS:
                    // The unsigned count is raised before the sign data is built, so it grows even
                    // when makeSignIC55 cannot parse the TC value.
                    AppPreferences.setUnSignCount(AppPreferences.getUnSignCount() + 1);
                    // makeSignIC55 runs synchronously here and posts MAKE_SIGN_SUCC on both its
                    // success and its exception path, so the signing screen follows every
                    // successful trade.
                    makeSignIC55();
                    break;
                case START_SIGN:
                    beginSignProcess();
                    break;
                case 96: {// 51域异常时
                    if (msg != null && msg.obj != null)// 返回的51域异常错误信息
                    {
                        String errorInfo = msg.obj.toString();
                        // The raw field text is mapped to a display message before it is shown.
                        String s51FiledErrormsg = PayDisplayCatalog.getErrorMessage(errorInfo);
                        tradeFailedProcess(s51FiledErrormsg);
                    } else// 未返回51异常错误信息
                        tradeFailedProcess(getString(R.string.get_51_field_fail));
                    break;
                }
                case MAKE_SIGN_SUCC:
                    beginSignProcess();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupView must run before buidInfo: it binds the views used by every failure path and
        // reads couponsBean, which buidInfo puts into the request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_layout);
        setupView();
        buidInfo();
    }

    private void startBusiness(final String data) {
        // Without a network the failure screen is shown at once; no timer starts and no thread is
        // created.
        if (CommonUtils.isNetworkConnected(this)) {
            // 60 000 ms in total with a tick each 1 000 ms; onTick updates the seconds label and
            // onFinish shows the timeout failure.
            timeoutTimer = new TimeoutTimer(60000, 1000);
            timeoutTimer.start();
            sending = true;
            // The network call runs off the main thread and reports back only through handler
            // messages; passing true allows sendTradeData one retry.
            new Thread() {
                @Override
                public void run() {
                    try {
                        sendTradeData(data, true);
                    } catch (Exception e) {
                        HandlerUtils.sendMessage(handler, TRADE_FAILED, "");
                    }
                }
            }.start();
        } else {
            tradeFailedStatus(getString(R.string.network_not_connected));
        }
    }

    /**
     * @param tlvData              发送的TLV 数据
     * @param ignoreHostConnection 是否忽略异常
     **/
    private void sendTradeData(String tlvData,
                               boolean ignoreHostConnection) {
        RequestNfcBean requestNfcBean = new RequestNfcBean();
        requestNfcBean.field5 = AppPreferences.getDeviceId();
        requestNfcBean.loginKey = AppPreferences.getTerminalInfo();
        requestNfcBean.macKey = AppPreferences.getMacKey();
        requestNfcBean.operatorCode = AppPreferences.getOperatorCode();
        requestNfcBean.errRes = "";
        requestNfcBean.setData(tlvData, 0);
        NfcTransClient nfcClient = new NfcTransClient();
        try {
            // The call blocks this worker thread until a response or an exception.
            ResponseNfcTransBean nfcTransBean = nfcClient.sendNfcTrade(requestNfcBean, ignoreHostConnection);
            // Only response code 00 counts as success; the reference number, settlement date and
            // TC value are kept for the signing step.
            if ("00".equals(nfcTransBean.responseCode)) {
                retrievalReferenceNumber = nfcTransBean.retrievalReferenceNumber;
                dateSettlement = nfcTransBean.dateSettlement;
                TCvalue = nfcTransBean.field55ForSign;
                HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
            } else {
                // When code and message are both empty an empty string is posted so the generic
                // text appears; otherwise they are joined as code:message, e.g. A1 and Denied give
                // A1:Denied, and a null part appears as the text null.
                if (TextUtils.isEmpty(nfcTransBean.responseCode)
                        && TextUtils.isEmpty(nfcTransBean.errorMsg)) {
                    HandlerUtils.sendMessage(handler, TRADE_FAILED, "");
                } else {
                    String response = nfcTransBean.responseCode + ":" + nfcTransBean.errorMsg;
                    HandlerUtils.sendMessage(handler, TRADE_FAILED, response);
                }
            }
        } catch (Exception e) {
            // A first-attempt exception that ExceptionFilter accepts repeats the request once with
            // ignoreHostConnection false, so a second failure of any kind is reported;
            // e.getMessage() + "" turns a null message into the text null.
            if (ignoreHostConnection && ExceptionFilter.isIgnoredException(e)) {
                sendTradeData(tlvData, false);
            } else {
                HandlerUtils.sendMessage(handler, TRADE_FAILED, e.getMessage() + "");
            }
        }
    }

    /**
     * Builds the request JSON on the main thread and posts BUID_DATE_SUCCESS; an exception thrown
     * while building posts TRADE_FAILED instead and leaves sendDate empty.
     */
    private void buidInfo() {
        JSONObject msgInfo = new JSONObject();
        try {
            if (TextUtils.isEmpty(AppPreferences.getLocateData())) {
                // Missing location is only reported as a statistics event; the request is still
                // built and sent.
                CommonUtils.reportTradeEventAlt(this,
                        AppPreferences.eventStatisticsId, AppPreferences.eventStatisticsEmptyLocationId, uMengValue);
            }
            // These values are padded by padHexMessage and DES-encrypted with the MAC key in
            // entryInfo; if encryption throws, entryInfo posts TRADE_FAILED and returns an empty
            // string while building carries on.
            msgInfo.put("merchantCode", entryInfo(CommonUtils.padHexMessage(AppPreferences.getCustomerNo())));
            msgInfo.put("field55", AppPreferences.field55);// 55
            msgInfo.put("devId", AppPreferences.getDeviceId());
            msgInfo.put("", AppPreferences.currentToken);
            msgInfo.put("", entryInfo(CommonUtils.padHexMessage(AppPreferences.currentSignImage)));
            msgInfo.put("dateEx", entryInfo(CommonUtils.padHexMessage(AppPreferences.validity)));
            msgInfo.put("", AppPreferences.getLocateData());
            msgInfo.put("track2", entryInfo(CommonUtils.padHexMessage(AppPreferences.currentTrack2)));// track
            msgInfo.put("", entryInfo(CommonUtils.padHexMessage(AppPreferences.debitCardNoField2)));
            msgInfo.put("amount", entryInfo(CommonUtils.padHexMessage(AppPreferences.amount)));// money
            String posSn = AppPreferences.getSerialNo();
            AppLog.logDebug("nfc sn" + posSn);
            // An empty serial sends posSn as an empty string and never adds industryCode;
            // industryCode is added only when both the serial and the activity flag are non-empty.
            if (TextUtils.isEmpty(posSn)) {
                msgInfo.put("posSn", "");
            } else {
                msgInfo.put("posSn", posSn);         //POS序列号
                if (AppPreferences.getActivityFlag() != null && !TextUtils.isEmpty(AppPreferences.getActivityFlag())) {
                    msgInfo.put("industryCode", AppPreferences.getActivityFlag());
                }
            }
            msgInfo.put("shopNo", AppPreferences.getStoreCode());//商户针对POS的编号
            msgInfo.put("", AppPreferences.getDeviceId());
            msgInfo.put("phoneImei", AppPreferences.getDeviceId());
            String phoneModelName = android.os.Build.MODEL;
            // appInfo joins Android, the device model (OTHER when the model is empty), the app
            // version name and ISHUA with vertical bars; model X and version V give
            // Android|X|V|ISHUA.
            StringBuffer appInfoBuffers = new StringBuffer();
            appInfoBuffers.append("Android|");
            if (!TextUtils.isEmpty(phoneModelName)) {
                appInfoBuffers.append(phoneModelName + "|" + CommonUtils.getAppVersionName(this));
            } else {
                appInfoBuffers.append("OTHER|" + CommonUtils.getAppVersionName(this));
            }
            appInfoBuffers.append("|ISHUA");
            msgInfo.put("appInfo", appInfoBuffers);
            msgInfo.put("cityCode", AppPreferences.getAccountPassword());
            // couponId is present only when the launching intent carried a coupon.
            if (couponsBean != null) {
                msgInfo.put("couponId", couponsBean.getId());
            }
            msgInfo.put("settleType", AppPreferences.isPrivacyAccepted ? "" : "");
            sendDate = msgInfo.toString();
            AppLog.logDebug("data====" + sendDate);
            // Posted rather than called directly, so startBusiness runs after onCreate has
            // returned.
            HandlerUtils.sendMessage(handler, BUID_DATE_SUCCESS);
        } catch (Exception e) {
            HandlerUtils.sendMessage(handler, TRADE_FAILED, "");
        }
    }

    /**
     * 开始进行更新sign
     */
    private void beginSignProcess() {
        // Marks orders for refresh, hands the sign data, reference number, settlement date,
        // business type and card number to NFCSign, and cancels the countdown so onFinish cannot
        // redraw this screen before it closes.
        AppPreferences.updateOrders = true;
        Intent signIntent = new Intent(this, NFCSign.class);
        // Falls back to the stored field55 when makeSignIC55 produced no sign data.
        if (!TextUtils.isEmpty(field55ForSign)) {
            signIntent.putExtra("", field55ForSign);
        } else {
            signIntent.putExtra("", AppPreferences.field55);
        }
        // uniqueSrc is the settlement date followed by the reference number: date D and number R
        // give DR.
        signIntent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
        signIntent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
        signIntent.putExtra("dateSettlement", dateSettlement);
        signIntent.putExtra("businessType", currentBusinessType);
        signIntent.putExtra("cardno", AppPreferences.debitCardNoField2);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        startActivity(signIntent);
        finish();
    }

    /**
     * Stops the countdown after showing the failure, so onFinish cannot replace the message with
     * the timeout text.
     */
    private void tradeFailedProcess(String errorMsg) {
        sending = false;
        tradeFailedStatus(errorMsg);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * 生成IC 55
     */
    private void makeSignIC55() {
        // Parses TCvalue into a tag map and writes selected elements back in a fixed order, each
        // as tag, length and value, or as a fixed placeholder when the tag is absent; the joined
        // text becomes field55ForSign.
        AppLog.logDebug("pos return TCvalue:" + TCvalue);
        String signData;
        try {
            StringBuilder field55EncryptStrbuf = new StringBuilder();
            Map<String, TlvModel> tlvMap = TlvTools.builderTlvMap(TCvalue);

            TlvModel leadingElement = tlvMap.get("");
            if (leadingElement != null) {
                field55EncryptStrbuf.append("");
                field55EncryptStrbuf.append(leadingElement.getValue());

            } else {
                field55EncryptStrbuf.append("");
            }

            TlvModel element95 = tlvMap.get("");
            if (element95 != null) {
                field55EncryptStrbuf.append("9505");
                field55EncryptStrbuf.append(element95.getValue());
            } else {
                field55EncryptStrbuf.append("9500");
            }

            // 长度和值按十六进制编码
            field55EncryptStrbuf.append("");
            TlvModel hexEncodedElement = tlvMap.get("");
            // This value is written as the hex of its bytes, with the byte count in hex padded to
            // two digits as the length: AB becomes bytes 41 42, data 4142 and length 02.
            if (hexEncodedElement != null) {
                String data = ISO8583Utile.bytesToHexString(tlvMap.get("").getValue().getBytes());
                String length = Integer.toHexString(data.length() / 2).toUpperCase();
                field55EncryptStrbuf.append(ISO8583Utile.StringFillLeftZero(length, 2));
                field55EncryptStrbuf.append(data);
            } else {
                field55EncryptStrbuf.append("00");
            }

            TlvModel paddedElement = tlvMap.get("");
            if (paddedElement != null) {
                String paddedValue = paddedElement.getValue();
                field55EncryptStrbuf.append("");
                // The value goes through StringFillLeftZero with a width of 4.
                field55EncryptStrbuf.append(ISO8583Utile.StringFillLeftZero(paddedValue, 4));
            } else {
                field55EncryptStrbuf.append("");
            }

            TlvModel rawElement = tlvMap.get("");
            if (rawElement != null) {
                String rawValue = tlvMap.get("").getValue();
                field55EncryptStrbuf.append("");
                field55EncryptStrbuf.append(rawValue);
            } else {
                field55EncryptStrbuf.append("");
            }

            TlvModel extraElement = tlvMap.get("");
            if (extraElement != null) {
                field55EncryptStrbuf.append("");
                field55EncryptStrbuf.append(extraElement.getValue());
            } else {
                field55EncryptStrbuf.append("");
            }

            TlvModel element82 = tlvMap.get("");
            if (element82 != null) {
                field55EncryptStrbuf.append("8202");
                field55EncryptStrbuf.append(element82.getValue());
            } else {
                field55EncryptStrbuf.append("8200");
            }


            TlvModel trailingElement = tlvMap.get("");
            if (trailingElement != null) {
                field55EncryptStrbuf.append("");
                field55EncryptStrbuf.append(trailingElement.getValue());
            } else {
                field55EncryptStrbuf.append("");
            }

            // The length counts the bytes the hex text covers, rounded up: 20 characters give 10,
            // written 0A; 15 characters give 8, written 08.
            field55EncryptStrbuf.append("50");//固定标签
            if (tlvMap.get("") != null) {
                String dataValue = tlvMap.get("").getValue();
                int lengthDataValue = dataValue.length();
                if (lengthDataValue % 2 == 0) {
                    field55EncryptStrbuf.append(ISO8583Utile.StringFillLeftZero(Integer.toHexString(lengthDataValue / 2).toUpperCase(), 2));//长度
                } else {
                    field55EncryptStrbuf.append(ISO8583Utile.StringFillLeftZero(Integer.toHexString((lengthDataValue / 2) + 1).toUpperCase(), 2));//长度
                }
                field55EncryptStrbuf.append(dataValue);
            } else {
                field55EncryptStrbuf.append("00");//长度
            }
            signData = field55EncryptStrbuf.toString();
            field55ForSign = signData;
            // Posted on success and again in the catch block, so a bad TC value never stops the
            // move to signing.
            HandlerUtils.sendMessage(handler, MAKE_SIGN_SUCC);

        } catch (Exception e) {
            // field55ForSign stays unset here, so beginSignProcess sends AppPreferences.field55.
            signData = "";
            HandlerUtils.sendMessage(handler, MAKE_SIGN_SUCC);
            AppLog.logVerbose("TC value error data:" + TCvalue);
        }
        AppLog.logDebug("field55 for sign:" + signData);
    }

    /*
        6点到12点签到一次,中午12点到下午6点到签到一次,下午6点以后不再签到.
     */
    private boolean needSendBaseStationInfo() {
        // The stored value is a date and a time separated by a space; with no stored value, or a
        // stored date other than today in yyyy-MM-dd, the current time is saved and true returned.
        String sendTime = AppPreferences.getLastLocateTime();
        AppLog.logDebug("field63 sendTime:" + sendTime);
        if ("".equals(sendTime)) {
            //无上传时间或当前时间已经是第二天,上传一次
            AppPreferences.setLastLocateTime(this);
            AppLog.logDebug("no send time saved! sending..");
            return true;
        } else if (!new SimpleDateFormat("yyyy-MM-dd",
                Locale.US).format(new Date()).equals(sendTime.split(" ")[0])) {
            //无上传时间或当前时间已经是第二天,上传一次
            AppPreferences.setLastLocateTime(this);
            AppLog.logDebug("no current day! sending..");
            return true;
        } else {
            // Otherwise the stored time part and the current time are parsed with one format and
            // compared with three boundary times; Date.compareTo returning -1 means the boundary
            // is strictly earlier.
            SimpleDateFormat sdf = new SimpleDateFormat("",
                    Locale.US);
            Date currentTime = null;
            Date sendDate = null;
            Date startTime1260 = null, endTime1260 = null, startTime0612 = null;
            try {
                sendDate = sdf.parse(sendTime.split(" ")[1]);
                currentTime = sdf.parse(sdf.format(new Date()));
                startTime1260 = sdf.parse("");
                endTime1260 = sdf.parse("");

                startTime0612 = sdf.parse("");
            } catch (ParseException e) {
                AppLog.logVerboseWithThrowable("Trading-6", e);
            }
            // A stored time after the latest boundary never allows another send that day.
            if (startTime1260.compareTo(sendDate) == -1) {
                AppLog.logDebug("send time > 18:00!");
                return false;
            } else {
                // A stored time between the middle and latest boundaries allows a send only once
                // the current time is past the latest one; the current time is then saved.
                if (endTime1260.compareTo(sendDate) == -1) {
                    if (startTime1260.compareTo(currentTime) == -1) {
                        // 当前是下午时间6点以后
                        AppPreferences.setLastLocateTime(this);
                        AppLog.logDebug("send time 12:00 - 18:00 and now time > 18:00 sending..");
                        return true;
                    } else {
                        AppLog.logDebug("send time 12:00 - 18:00 and now time < 18:00");
                        return false;
                    }
                } else {
                    // A stored time between the earliest and middle boundaries allows a send once
                    // the current time is past the middle one; a stored time at or before the
                    // earliest boundary ends in false.
                    if (startTime0612.compareTo(sendDate) == -1) {
                        if (endTime1260.compareTo(currentTime) == -1) {
                            // 当前时间在12点以后
                            AppPreferences.setLastLocateTime(this);
                            AppLog.logDebug("send time 06:00 - 12:00 and now time > 12:00  sending..");
                            return true;
                        } else {
                            AppLog.logDebug("send time 06:00 - 12:00 and now time < 12:00");
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Switches to the failure layout: hides the countdown, shows the wrong icon, the reason and
     * the continue button, and marks orders for refresh; an empty message falls back to a text
     * built from transErrCode.
     */
    private void tradeFailedStatus(String errorMsg) {
        String dialogMessage = errorMsg;
        if (TextUtils.isEmpty(dialogMessage)) {
            if (TextUtils.isEmpty(transErrCode)) {
                dialogMessage = "";
            } else {
                dialogMessage = "" + transErrCode;
            }
        }
        AppPreferences.updateOrders = true;
        sending = false;
        contentRL.setBackgroundResource(R.drawable.check_blank_bg);
        countDownLabel.setVisibility(View.GONE);
        second.setVisibility(View.GONE);
        secondLabel.setVisibility(View.GONE);
        swipeContinue.setVisibility(View.VISIBLE);
        transactionResult.setVisibility(View.VISIBLE);
        tradeTitle.setText(getString(R.string.transaction_error));
        swipeContinue.setText(R.string.btn_continue_swipe);
        failLabel.setVisibility(View.VISIBLE);
        failReason.setVisibility(View.VISIBLE);
        transactionResult.setImageResource(R.drawable.wrong);
        failReason.setText(dialogMessage);
    }

    /**
     * Binds views and reads launch extras; businessType defaults to 0x15 when the intent has none,
     * and the coupon comes from the DF60 extra.
     */
    private void setupView() {
        contentRL = (RelativeLayout) findViewById(R.id.content);
        tradeTitle = (TextView) findViewById(R.id.title);
        transactionResult = (ImageView) findViewById(R.id.transaction_result);
        countDownLabel = (TextView) findViewById(R.id.count_down);
        second = (TextView) findViewById(R.id.second);
        secondLabel = (TextView) findViewById(R.id.secondLabel);
        swipeContinue = (Button) findViewById(R.id.swipe_continue);
        failLabel = (TextView) findViewById(R.id.fail_label);
        failReason = (TextView) findViewById(R.id.fail_reason);
        swipeContinue.setOnClickListener(this);
        couponsBean = (CouponsBean) getIntent().getParcelableExtra("DF60");
        currentBusinessType = getIntent().getIntExtra("businessType", 0x15);
    }

    @Override
    public void onClick(View v) {
        // Continue returns to the card-reading screen, marked as coming from a failed trade, and
        // closes this one.
        if (v.getId() == R.id.swipe_continue) {
            Intent intent = new Intent(this, UIConsumeNfc.class);
            intent.putExtra("from", "TRADE_FAIL");
            startActivity(intent);
            finish();
        }
    }

    /**
     * DES-encrypts the text's bytes in the platform default charset with the stored MAC key and
     * returns hex; on exception it posts TRADE_FAILED and returns an empty string, so callers
     * never get null.
     */
    private String entryInfo(String plaintextInfo) {
        String encryptInfo = "";
        try {
            byte[] Cipher = DesCipher.encryptDes(plaintextInfo.getBytes(), AppPreferences.getMacKey());
            encryptInfo = CommonUtils.bytesToHex(Cipher);
        } catch (Exception e) {
            HandlerUtils.sendMessage(handler, TRADE_FAILED, "");
        }
        return encryptInfo;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed and do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        //监听back事件
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is refused with a notice while a request is out and closes the screen
            // otherwise; either way the event is consumed.
            if (sending) {
                CommonUtils.showNotify(getApplicationContext(), getString(R.string.trading));
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // Clears the card number, track and token statics so they do not outlive the screen, then
        // drops pending messages so none is delivered after destruction.
        clearInfo();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    /**
     * Request countdown; CountDownTimer calls back on the thread that created it, here the main
     * thread, so it can write to views.
     */
    class TimeoutTimer extends CountDownTimer {
        public TimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 59 500 ms remaining shows 59.
            long seconds = millisUntilFinished / 1000;
            second.setText("" + seconds);
        }

        @Override
        public void onFinish() {
            second.setText("0");
            // The worker thread is not stopped here; a response arriving later is still delivered
            // through handler.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }

    private void clearInfo() {
        AppPreferences.debitCardNoField2 = "";
        AppPreferences.currentTrack2 = "";
        AppPreferences.currentToken = "";
    }

}

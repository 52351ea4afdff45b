/*
 * Runs the chip-card payment screen: it checks network and card reader, starts a 60-second
 * countdown, and sends the trade on a background executor through the inherited sendTradeData. The
 * BaseTrans result callbacks store reply fields and post message codes to a Handler, which updates
 * the screen on the main thread. On success a chip card's reply goes back to the reader for online
 * processing, a field-55 string for signing is built from the reader's TLV data, and the EMV flow
 * is stopped before ICSign opens; magnetic cards go straight to signing. generateMacWithPos blocks
 * while the reader computes a MAC, and the sending flag decides whether the back key may leave.
 */
package com.ng8.mobile.ui.ic;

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
import com.zenvito.utils.ThreadUtil;
import com.itron.android.lib.Logger;
import com.dornenex.pos.OnlineRequest;
import com.dornenex.pos.OnlineResponse;
import com.dornenex.pos.callback.PbocStopCallback;
import com.dornenex.pos.callback.MacCallback;
import com.dornenex.pos.callback.OnlineCallback;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.base.BaseTrans;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.mobile.utils.device.DeviceType;

import iso8583.MacGenerator;
import iso8583.utils.TlvModel;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvTools;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import rx.functions.Action0;

public class ICTrading extends BaseTrans implements View.OnClickListener, MacGenerator {
    /**
     * Stays "99" until transSuccess stores the server code; tradeSuccessProcess passes it to the
     * reader in the OnlineRequest.
     */
    private String responseCode = "99";
    private String ICSystemRelated;
    private RelativeLayout contentRL;
    private TextView tradeTitle;
    private ImageView transactionResult;
    private TextView countDownLabel;
    private TextView second;
    private TextView secondLabel;
    private Button swipeContinue;
    private TextView failLabel;
    private TextView failReason;
    /**
     * Written in the reader's online callback just before makeSignIC55 parses it, so it must be
     * set before that call.
     */
    private String TCvalue; // 联机处理返回数据的十六进制串
    private String ICFlag = "";
    private static String TAG = "trading_err_ic";
    private TradeTimeoutTimer timeoutTimer;
    /**
     * True while a request is in flight; the handler clears it on any message, and onKeyDown
     * blocks the back key while it is true.
     */
    private boolean sending = true;
    private String dateSettlement;
    private String retrievalReferenceNumber; // 交易流水号
    private String field55ForSign;
    private String transErrCode;
    /**
     * mac holds the last value returned; oldMac is written by the reader callback, and the poll
     * loop waits until the two differ.
     */
    private String mac = null;
    private String oldMac = null;
    private String prefix = "ic";
    /**
     * Error text for reporting; each MAC failure prepends to it, so entries accumulate newest
     * first.
     */
    private String uMengValue = AppPreferences.lastPrintText;

    /**
     * Fields are written on the calling thread before the message is posted; tradeSuccessProcess
     * reads responseCode and ICSystemRelated, and beginSignProcess reads the settlement date and
     * reference number.
     */
    @Override
    public void transSuccess(String respCode, String ICSystemRelated,
                             String dateSettlement, String retrievalReferenceNumber) {
        responseCode = respCode;
        this.ICSystemRelated = ICSystemRelated;
        this.dateSettlement = dateSettlement;
        this.retrievalReferenceNumber = retrievalReferenceNumber;
        HandlerUtils.sendMessage(handler, TRADE_SUCCESS);
    }

    @Override
    public void transFail4NeedInit() {
        // The handler shows a notice and closes the screen without showing the failure view.
        HandlerUtils.sendMessage(handler, UPDATEWORKKEY);
    }

    @Override
    public void transFail4Msg(String errMsg) {
        HandlerUtils.sendMessage(handler, TRADE_FAILED, errMsg);
    }

    /**
     * Forwards a message the caller built, so its what value picks the handler branch; the local
     * copy guards against onDestroy nulling the field between the check and the send.
     */
    @Override
    public void transFail96(Message msg) {
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String transErrCode, String errMsg) {
        // Kept so tradeFailedStatus can show this code when errMsg is empty.
        this.transErrCode = transErrCode;
        HandlerUtils.sendMessage(handler, TRADE_FAILED, errMsg);
    }

    @Override
    public void transNeedSendAgain() {
        // Resends on the IO thread, passing false where the first send in startBusiness passes
        // true.
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                sendTradeData(ICTrading.this, false);
            }
        });
    }

    @Override
    public void checkPlanCardFalse(String s) {
    }

    /**
     * setupView must run before startBusiness, because startBusiness can call tradeFailedStatus at
     * once, which writes to the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_layout);
        Logger.getInstance(ICTrading.class).setDebug(true);
        ICFlag = getIntent().getStringExtra("ICFlag");
        // Defaults to 21 when the extra is missing; 92 makes the continue button open credit-card
        // authorization instead of consumption.
        currentBusinessType = getIntent().getIntExtra("businessType", 21);

        setupView();
        startBusiness();
    }

    /**
     * Network is checked before the reader; either failure is shown at once without starting the
     * countdown or a send.
     */
    private void startBusiness() {
        AppLog.logVerbose("startBusiness------------");
        if (CommonUtils.isNetworkConnected(this)) {
            if (CommonUtils.isDeviceConnected(DeviceType.IC)) {
                // 60000 ms total with a 1000 ms tick; onTick shows whole seconds left and onFinish
                // shows a timeout failure.
                timeoutTimer = new TradeTimeoutTimer(60000, 1000);
                timeoutTimer.start(); // 倒计时
                sending = true;
                AppPreferences.ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception thrown by sendTradeData on the executor becomes
                        // TRADE_FAILED with the text ":E45".
                        try {
                            sendTradeData(ICTrading.this, true);
                        } catch (Exception e) { // 发生异常则交易失败
                            AppLog.logVerbose("startBusiness异常" + e);
                            HandlerUtils.sendMessage(handler, TRADE_FAILED, ":E45");
                        }
                    }
                });
            } else {
                tradeFailedStatus(getString(R.string.device_out));
            }
        } else {
            tradeFailedStatus(getString(R.string.network_not_connected));
        }
    }

    /**
     * 交易过程中的消息码
     */
    private static final int UPDATEWORKKEY = -800;
    /**
     * What values read by the handler; RESPONSE_96 equals 96, so a message with what 96 lands in
     * that branch.
     */
    private static final int TRADE_FAILED = -300; // 交易失败
    private static final int TRADE_FAILEDONCEAGAIN = -301; // 交易失败
    private static final int TRADE_SUCCESS = 300; // 交易成功
    private static final int TRADE_ERR_MAC = -700; // MAC 校验错误
    private static final int TRADE_ERR_TIMEOUT = -500; // 超时
    private static final int SHOW_WORK_KEY_ERR = -600; // 交易失败 秘钥错误
    private static final int ONLINE_PROCESS_FAILURE = 400;
    private static final int RESPONSE_96 = 96;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared for every message, so after any result the back key may leave the screen.
            sending = false;
            switch (msg.what) {
                case UPDATEWORKKEY:
                    CommonUtils.showNotify(ICTrading.this, getString(R.string.trans_error_tips));
                    finish();
                    break;
                case TRADE_FAILED:
                    // A null obj becomes "", which makes tradeFailedStatus substitute a default
                    // text built from transErrCode.
                    String failmsg = msg.obj == null ? "" : (String) msg.obj;
                    CommonUtils.reportStatus(ICTrading.this, "load_trade_fail");
                    // Unlike TRADE_FAILEDONCEAGAIN, this branch also reports the load_trade_fail
                    // status.
                    tradeFailedProcess(failmsg);
                    break;
                case TRADE_FAILEDONCEAGAIN: // 交易失败
                    String failMsg = msg.obj == null ? "" : (String) msg.obj;
                    tradeFailedStatus(failMsg);
                    break;
                case RESPONSE_96: // 交易失败
                    if (msg != null && msg.obj != null) {
                        String err96 = msg.obj.toString();
                        // The error code carried in obj is mapped through PayDisplayCatalog to the
                        // text shown to the user.
                        String cusMsg = PayDisplayCatalog.getErrorMessage(err96);
                        tradeFailedProcess(cusMsg);
                    } else {
                        tradeFailedProcess(getString(R.string.get_51_field_fail));
                    }
                    break;
                case TRADE_SUCCESS:
                    // The unsigned count grows before signing starts, for both chip and magnetic
                    // cards.
                    AppPreferences.setUnSignCount(AppPreferences.getUnSignCount() + 1);
                    tradeSuccessProcess(); // 交易成功的处理流程
                    CommonUtils.reportStatus(ICTrading.this, "load_trade_suc");
                    break;
                case TRADE_ERR_TIMEOUT:
                    tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
                    break;
                case TRADE_ERR_MAC:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                case SHOW_WORK_KEY_ERR:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case ONLINE_PROCESS_FAILURE:
                    // Every outcome of the reader's online step posts this code, so it always
                    // continues to signing.
                    beginSignProcess();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 跳转到签名界面
     */
    private void beginSignProcess() {
        AppPreferences.updateOrders = true;
        // Copies the launching intent so its extras carry into ICSign, with the sign data added on
        // top.
        Intent intent = new Intent(getIntent());
        intent.setClass(ICTrading.this, ICSign.class);
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            intent.putExtra("field55ForSign", field55ForSign);
        }
        // Concatenation of settlement date and reference number; for "A" and "B" the extra is
        // "AB", and a null part appears as the text "null".
        intent.putExtra("uniqueSrc", dateSettlement
                + retrievalReferenceNumber);
        intent.putExtra("retrievalReferenceNumber",
                retrievalReferenceNumber);
        intent.putExtra("ICFlag", ICFlag);
        intent.putExtra("businessType", currentBusinessType);
        // The countdown is cancelled so its onFinish cannot show a timeout failure after leaving
        // this screen.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        startActivity(intent);
        ICTrading.this.finish();
    }

    /**
     * 交易成功的处理流程
     */
    private void tradeSuccessProcess() {
        // Chip cards run the reader step on the IO executor; any exception there still posts
        // ONLINE_PROCESS_FAILURE, so signing goes ahead without field 55.
        if ("IC_CARD".equals(AppPreferences.cardType)) {
            // ui 统计 芯片卡
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "芯片卡");
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        OnlineRequest onlineRequest = new OnlineRequest(responseCode, ICSystemRelated);
                        onlineProcessSucc(onlineRequest);
                    } catch (Exception e) {
                        HandlerUtils.sendMessage(handler, ONLINE_PROCESS_FAILURE);
                    }
                }
            });

        } else {
            CommonUtils.reportTradeEvent(this, "success_rate", "trade_suc", "磁条卡");// ui 统计 刷卡
            beginSignProcess();
        }
    }

    /**
     * 交易失败的处理流程
     */
    private void tradeFailedProcess(String failmsg) {
        // tradeFailedStatus also clears sending and cancels the timer, so this adds nothing beyond
        // calling it.
        sending = false;
        tradeFailedStatus(failmsg);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }


    private void onlineProcessSucc(OnlineRequest onlineRequest) {
        // Hands the server reply to the reader; whatever comes back ends in
        // ONLINE_PROCESS_FAILURE, which opens the sign screen.
        AppPreferences.lefuDevice.onlineDataProcess(onlineRequest, new OnlineCallback() {
            @Override
            public void onError(int code, String msg) {
                HandlerUtils.sendMessage(handler, ONLINE_PROCESS_FAILURE);
            }

            @Override
            public void onSuccess(OnlineResponse onlineResponse) {
                byte[] element55 = onlineResponse.getData();
                // With no data, signing starts with field55ForSign unset.
                if (element55 == null) {
                    HandlerUtils.sendMessage(handler, ONLINE_PROCESS_FAILURE);
                } else {
                    // TCvalue is stored before makeSignIC55, which reads it to build the sign
                    // string.
                    TCvalue = ISO8583Utile.bytesToHexString(element55);
                    AppLog.logInfo("onPBOCOnlineDataProcess,TCvalue：" + TCvalue);
                    field55ForSign = makeSignIC55();
                    // The EMV flow is stopped after field 55 is built; both outcomes only log and
                    // then move on to signing.
                    AppPreferences.lefuDevice.pbocStop(new PbocStopCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            AppLog.logInfo("交易失败2：" + code + msg);
                            HandlerUtils.sendMessage(handler, ONLINE_PROCESS_FAILURE);
                        }

                        @Override
                        public void onSuccess() {
                            AppLog.logInfo("emv end..");
                            HandlerUtils.sendMessage(handler, ONLINE_PROCESS_FAILURE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a hex TLV string in fixed order 9F26, 95, 4F, 5F34, 9B, 9F36, 82, 9F37, 50. A present
     * tag gets a fixed length byte (08, 05, 02, 02, 02, 02, 04) and its parsed value as is, with
     * no check that the value matches that length; an absent tag is written with length 00. If
     * parsing throws, "" is returned.
     */
    private String makeSignIC55() {
        // Shadows the field of the same name; the caller assigns the return value to the field.
        String field55ForSign = "";
        try {
            StringBuilder sb = new StringBuilder();
            // 55域需要的 9F26 值
            Map<String, TlvModel> tags = TlvTools.builderTlvMap(TCvalue);
            TlvModel tag9F26DE = tags.get("9F26");
            String tag9F26V = null;
            if (tag9F26DE != null) {
                tag9F26V = tag9F26DE.getValue();
                sb.append("9F2608").append(tag9F26V);
            } else {
                sb.append("9F2600");
            }
            // 55域需要的 95 值
            TlvModel tag95DE = tags.get("95");
            String tag95V = null;
            if (tag95DE != null) {
                tag95V = tag95DE.getValue();
                sb.append("9505").append(tag95V);
            } else {
                sb.append("9500");
            }
            // 55域需要的 4F 值
            TlvModel tag4FDE = tags.get("4F");
            String tag4FV = null;
            if (tag4FDE != null) {
                tag4FV = tag4FDE.getValue();
                // The 4F value is turned into hex of its characters, and the length written is the
                // byte count of that hex string.
                tag4FV = ISO8583Utile.bytesToHexString(tag4FV.getBytes());
                // Example: a value "A0" becomes the bytes of '4' '1' '3' '0' as hex, "4130",
                // giving length 4/2 = 2, written "02", so "4F024130".
                String lenOf4F = Integer.toHexString(tag4FV.length() / 2)
                        .toUpperCase();
                lenOf4F = ISO8583Utile.StringFillLeftZero(lenOf4F, 2);
                sb.append("4F").append(lenOf4F).append(tag4FV);
            } else {
                sb.append("4F00");
            }
            // 55域需要的 5F34 值
            String tag5F34V = null;
            // As with the other tags, an absent 5F34 or 9B is written with length 00.
            tag5F34V = tags.get("5F34") == null ? null : tags.get("5F34").getValue();
            if (tag5F34V != null) {
                // The value is left-padded to 4 hex digits, so "1" is written "5F34020001".
                sb.append("5F3402").append(ISO8583Utile.StringFillLeftZero(tag5F34V, 4));
            } else {
                sb.append("5F3400");
            }


            // 55域需要的 9B 值
            String tag9BV = null;
            tag9BV = tags.get("9B") == null ? null : tags.get("9B").getValue();
            if (tag9BV != null) {
                sb.append("9B02").append(tag9BV);
            } else {
                sb.append("9B00");
            }

            // 55域需要的 9F36 值
            TlvModel tag9F36DE = tags.get("9F36");
            String tag9F36V = null;
            if (tag9F36DE != null) {
                tag9F36V = tag9F36DE.getValue();
                sb.append("9F3602").append(tag9F36V);
            } else {
                sb.append("9F3600");
            }
            // 55域需要的 82 值
            TlvModel tag82DE = tags.get("82");
            String tag82V = null;
            if (tag82DE != null) {
                tag82V = tag82DE.getValue();
                sb.append("8202").append(tag82V);
            } else {
                sb.append("8200");
            }
            // 55域需要的 9F37 值
            TlvModel tag9F37DE = tags.get("9F37");
            String tag9F37V = null;
            if (tag9F37DE != null) {
                tag9F37V = tag9F37DE.getValue();
                sb.append("9F3704").append(tag9F37V);
            } else {
                sb.append("9F3700");
            }
            // 55域需要的 50 值
            TlvModel tag50DE = tags.get("50");
            String tag50V = null;
            if (tag50DE != null) {
                tag50V = tag50DE.getValue();
                // Length in bytes rounds up: 9 hex digits give 5 ("05") and 16 give 8 ("08"); 10
                // bytes is written "0A" after uppercase and padding.
                int tag50Len = tag50V.length();
                if (tag50Len % 2 == 0) {
                    tag50Len /= 2;
                } else {
                    tag50Len = (tag50Len / 2) + 1;
                }
                String tag50LenStr = Integer
                        .toHexString(tag50Len).toUpperCase();
                tag50LenStr = ISO8583Utile.StringFillLeftZero(tag50LenStr, 2);
                sb.append("50").append(tag50LenStr).append(tag50V);
            } else {
                sb.append("5000");
            }

            field55ForSign = sb.toString();
        } catch (Exception e) {
            AppLog.logVerbose("TC value error data:" + TCvalue);
        }

        AppLog.logInfo("field55 for sign:" + field55ForSign);
        return field55ForSign;
    }

    @Override
    public String generateMacWithPos(String strToMac) {
        final DeviceType deviceType = AppPreferences.getCurrentDeviceType();
        AppPreferences.ioExecutor.execute(new Runnable() { // 在子线程中调用计算MAC
            @Override
            public void run() {
                MacCallback callback = new MacCallback() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        try {
                            // The returned bytes are taken as ASCII text; the poll loop compares
                            // that text against mac.
                            oldMac = new String(bytes, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }
                        AppLog.logInfo("get mac:" + oldMac);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        uMengValue = prefix + "计算mac失败" + code + msg + "  "
                                + uMengValue;
                        CommonUtils.notifyTradeResult(ICTrading.this,
                                AppPreferences.getMacErrTag,
                                AppPreferences.localizedErrMsg28,
                                AppPreferences.payCardStep4Tag,
                                AppPreferences.machinesIc,
                                TAG, uMengValue);
                    }
                };

                // IC readers use the legacy MAC call; other device types use calculateMac. Both
                // get strToMac followed by 16 zero hex digits, that is 8 zero bytes.
                if (deviceType == DeviceType.IC) {
                    AppPreferences.lefuDevice.calculateMacLegacy(CommonUtils.hexStringToBytes(strToMac + "0000000000000000"), callback);
                } else {
                    AppPreferences.lefuDevice.calculateMac(CommonUtils.hexStringToBytes(strToMac + "0000000000000000"), callback);
                }
            }
        });

        // 轮询等待设备返回新的 MAC，被中断的那次不计数
        int sec = 20000 / 200;
        for (int i = 0; i <= sec; ) {
            try {
                Thread.sleep(200);
                AppLog.logInfo("sleep oldMac" + oldMac + ",mac:" + mac);
                // Waits until the callback writes a value different from the previous MAC; with no
                // new value the loop runs out and the old mac is returned, null before any MAC has
                // been obtained.
                if (oldMac == null || oldMac.equals(mac)) {
                    i++;
                    continue;
                } else {
                    mac = oldMac;
                }
                break;
            } catch (InterruptedException e) {

            }
        }
        AppLog.logInfo("generate mac: " + mac);
        return mac;
    }

    /**
     * 交易失败的处理(用后台返回的错误码)
     */
    private void tradeFailedStatus(String failMsg) {
        if (TextUtils.isEmpty(failMsg)) {
            if (TextUtils.isEmpty(transErrCode)) {
                failMsg = "交易失败 ：server err";
            } else {
                failMsg = "交易失败 ：" + transErrCode;
            }
        }
        AppPreferences.updateOrders = true;
        sending = false;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Swaps the countdown views for the failure views and relabels the button so the user can
        // start a new payment.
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
        failReason.setText(failMsg);
    }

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
    }

    /**
     * Business type 92 returns to credit-card authorization, others to consumption; this screen is
     * finished either way.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.swipe_continue:
                if (currentBusinessType == 92) {
                    startActivity(new Intent(this, UICreditCardAuth.class));
                } else {
                    startActivity(new Intent(this, UIConsume.class));
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are swallowed during the trade.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While a request is in flight the back key only shows a notice; afterwards it returns
            // to the consumption screen.
            if (sending) {
                CommonUtils.showNotify(this, getString(R.string.trading));
            } else {
                startActivity(new Intent(ICTrading.this, UIConsume.class));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Nulling the handler lets transFail96 skip posting after the screen is gone.
        handler = null;
        super.onDestroy();
    }

    /**
     * Inner class, so it writes this screen's views directly; it is created and started only in
     * startBusiness.
     */
    class TradeTimeoutTimer extends CountDownTimer {

        public TradeTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 59500 ms left shows "59".
            long time = millisUntilFinished / 1000;
            second.setText(time + "");
        }

        @Override
        public void onFinish() {
            second.setText("0");
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            // tradeFailedStatus also clears sending, so after the timeout the back key can leave.
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }
}

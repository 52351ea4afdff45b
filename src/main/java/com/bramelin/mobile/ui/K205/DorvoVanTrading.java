/*
 * Runs one card payment with a K205 reader and shows its outcome. onCreate checks the network and
 * the reader link, starts a 60 second countdown, then sends the trade data on a pool thread. The
 * InteractWithPos callbacks report the result by storing the host's reply fields and posting codes
 * to the handler. The handler then either goes to the signature screen, running chip-card online
 * data processing first, or shows the failure view. The sending flag, set while a trade runs and
 * cleared by every handled message and by tradeFailedStatus, decides whether the back key may
 * leave the screen.
 */
package com.bramelin.mobile.ui.K205;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.zenvito.base.A;
import com.zenvito.utils.ThreadUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.base.BaseTrans;
import com.ng8.mobile.emv.Field55Utils;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.bramelin.mobile.utils.Dict;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.pos.TransDataContainer;
import com.ng8.mobile.utils.device.DeviceType;
import com.dorvovan.lflib.callback.CalcMacListener;
import com.dorvovan.lflib.callback.PBOCOnlineDataProcessListener;
import com.dorvovan.lflib.entity.OnlineDataProcessResult;
import com.dorvovan.lflib.entity.PBOCOnlineData;

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action0;

public class DorvoVanTrading extends BaseTrans implements View.OnClickListener, InteractWithPos {

    /**
     * Holds "99" until transSuccess stores the host's code. tradeFailedProcess hands whichever
     * value it holds to the reader as the authorization response code.
     */
    private String responseCode = "99";

    private String ICSystemRelated;// ic系统相关数据
    private String dateSettlement;// 清算日期
    private String retrievalReferenceNumber;// 参考号

    /**
     * Starts true, so the back key is refused even before startBusiness runs. The flag is cleared
     * at the top of handleMessage and again in tradeFailedStatus.
     */
    private boolean sending = true;// 交易中

    /**
     * The MAC returned by the last generateMacWithPos call. It is null until the first MAC
     * arrives.
     */
    private String mac = null;
    /**
     * Written by the reader's MAC callback on another thread. The polling loop in
     * generateMacWithPos treats a value that differs from mac as the new result.
     */
    private String oldMac = null;
    private MyCountDown mc;

    /**
     * Read from the starting intent in setupView and forwarded unchanged to the signature screen.
     */
    private String ICFlag = "";

    private TransDataContainer dataContainer = new TransDataContainer();// 当前交易的交易数据

    private RelativeLayout contentRL;// 背景布局
    private TextView tradeTitle;// 交易状态和金额

    private ImageView transactionResult;// 交易结果图标
    private TextView countDownLabel;// 倒计时 label
    private TextView second;// 秒
    private TextView secondLabel;// 秒 Label
    private Button swipeContinue;// 返回/继续刷卡
    private TextView failLabel;// fail || success
    private TextView failReason;// 失败原因
    /**
     * Set by onlineProcessSucc only when the reader returns IC card data. When it is empty,
     * beginSignProcess sends AppContext.field55 instead.
     */
    private String field55ForSign;// 签名需要55域

    private static String TAG = "trading_err_k205";

    /**
     * Only read by tradeFailedStatus, which uses it to build the reason text when the failure
     * message is empty.
     */
    private String transErrCode;// 交易失败时后台返回的错误码，用于失败提示

    /**
     * Put in front of the analytics text recorded when MAC calculation fails.
     */
    private String prefix = "k205";

    /**
     * Starts as a copy of AppContext.uMengValue. Each MAC failure prepends prefix, the error code
     * and the message, so the text grows with every failure.
     */
    private String uMengValue = AppContext.uMengValue;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sending = false;
            switch (msg.what) {
                case -800: {// 需要重新初始化
                    Tools.showNotify(DorvoVanTrading.this, getString(R.string.trans_error_tips));
                    finish();
                    break;
                }
                // Like -600, this case shows a failure with a MAC-specific reason inside the
                // error_trade template.
                case -700: {// 组织8583报文MAC 值出错
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                }
                case -600: {// 手机报文MAC值出错
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                }
                // This break sits outside the case braces but still ends case -600, so it does not
                // fall through into -500.
                break;

                case -500: {// 连接超时
                    tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
                    break;
                }

                // Posted by tradeFailedProcess when reporting the failure to the reader throws. By
                // that time the failure view is already showing, so this only replaces the reason
                // text.
                case -301: {// 联机数据处理出错
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                }
                // transFail4Msg, transFail4TransErrCode and startBusiness's exception path all
                // post here. An empty or null text falls back to the text built from transErrCode.
                case -300: {// 交易失败
                    Tools.figureCount(DorvoVanTrading.this, "load_trade_fail");
                    tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                    break;
                }

                // Posted by every branch of onlineProcessSucc and by the chip-card exception path
                // in tradeSuccessProcess. The signature screen therefore follows whatever the
                // reader reports.
                case 400:// 跳转签名页面
                    beginSignProcess(false);
                    break;

                case 300: {// 交易成功
                    // The unsigned count goes up before signing starts, so a payment that is never
                    // signed still counts.
                    AppContext.setUnSignCount(AppContext.getUnSignCount() + 1);
                    tradeSuccessProcess();
                    Tools.figureCount(DorvoVanTrading.this, "load_trade_suc");
                }
                break;

                case 96: {// 96错误码
                    // Dict.get96Error turns the message's text into the reason shown. Without an
                    // object, the get_51_field_fail string is shown instead.
                    if (msg != null && msg.obj != null) {
                        String txt96 = msg.obj.toString();
                        tradeFailedProcess(Dict.get96Error(txt96));
                    } else {
                        tradeFailedProcess(getString(R.string.get_51_field_fail));
                    }
                    break;
                }

            }
        }
    };

    @Override
    public void transSuccess(String responseCode, String ICSystemRelated, String dateSettlement,
                             String retrievalReferenceNumber) {
        // All four reply fields are stored before posting 300, so tradeSuccessProcess and
        // beginSignProcess read this reply when the handler runs.
        this.responseCode = responseCode;
        this.ICSystemRelated = ICSystemRelated;
        this.dateSettlement = dateSettlement;
        this.retrievalReferenceNumber = retrievalReferenceNumber;
        HandlerUtils.sendMessage(handler, 300);
    }

    @Override
    public void transFail4NeedInit() {
        HandlerUtils.sendMessage(handler, -800);
    }

    @Override
    public void transFail4Msg(String returnMsg) {
        HandlerUtils.sendMessage(handler, -300, returnMsg);
    }

    @Override
    public void transFail96(Message msg) {
        // The message is passed through unchanged, so its what value must already be one of the
        // cases above, such as 96. After onDestroy the handler is null and the message is dropped.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String t, String returnMsg) {
        this.transErrCode = t;
        // The code is stored before the post. When returnMsg is empty, tradeFailedStatus shows
        // "交易失败 ：" followed by this code.
        HandlerUtils.sendMessage(handler, -300, returnMsg);
    }

    @Override
    public void transNeedSendAgain() {
        // Resends on the IO thread with false as the second argument, whereas the first send from
        // startBusiness passes true.
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                sendTradeData(DorvoVanTrading.this, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_layout);
        setupView();
        startBusiness();
        dataContainer = new TransDataContainer();
    }

    private void startBusiness() {
        // The network is checked before the reader link. Either failure shows the failure view at
        // once, without starting the countdown or sending anything.
        if (Tools.isNetAvail(this)) {
            if (Tools.checkBtLink(DeviceType.K205)) {
                // 60000 ms in 1000 ms steps, so onTick shows about 59 down to 0 seconds before
                // onFinish reports a timeout.
                mc = new MyCountDown(60000, 1000);
                mc.start();
                sending = true;
                AppContext.mPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits 2 seconds before sending. Any exception, including an
                            // interrupt of this sleep, posts -300 with ":E45" as the reason text.
                            Thread.sleep(2000);
                            sendTradeData(DorvoVanTrading.this, true);
                        } catch (Exception e) {
                            HandlerUtils.sendMessage(handler, -300, ":E45");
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
     * 交易完成，跳转签名页面
     */
    private void beginSignProcess(boolean fromContactless) {
        A.i("BBPOS-TRANS_SUCC-------");

        AppContext.updateOrders = true;
        // Copying the incoming intent keeps all of its extras, and only the target class and the
        // extras below are changed.
        Intent intent = new Intent(getIntent());

        intent.setClass(DorvoVanTrading.this, DorvoVanSign.class);

        // Field 55 is attached only for chip or contactless cards when the call does not come from
        // the contactless exception path. It comes from field55ForSign, or from AppContext.field55
        // when field55ForSign is empty.
        if ("IC_CARD".equals(AppContext.cardType) || "NON_CONTACT_CARD".equals(AppContext.cardType)) {
            if (!fromContactless) {
                if (TextUtils.isEmpty(field55ForSign)) {
                    intent.putExtra("field55ForSign", AppContext.field55);
                } else {
                    intent.putExtra("field55ForSign", field55ForSign);
                }
            }
        }

        // Plain string concatenation, so a settlement value "1234" and a reference "567890" give
        // "1234567890".
        intent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);

        intent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);// 签名需要用参考号
        intent.putExtra("ICFlag", ICFlag);
        intent.putExtra("businessType", currentBusinessType);

        // Cancelling here stops the countdown's onFinish from marking the screen as failed after
        // signing has started.
        if (mc != null) {
            mc.cancel();
        }

        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity((Context) this, intent);
        }
        finish();

    }
    /**
     * 交易成功处理
     */
    private void tradeSuccessProcess() {
        // Chip and contactless cards pass the host's response code and IC data back to the reader
        // on a new thread before signing. Magnetic cards go straight to beginSignProcess on the
        // handler's thread. If the call throws, contactless cards open signing directly and other
        // chip cards post 400.
        if ("IC_CARD".equals(AppContext.cardType) || "NON_CONTACT_CARD".equals(AppContext.cardType)) {
            Tools.dataCount(DorvoVanTrading.this, "success_rate", "trade_suc", "芯片卡");
            new Thread() {
                @Override
                public void run() {
                    try {
                        PBOCOnlineData data = new PBOCOnlineData();
                        data.setAuthRespCode(responseCode);
                        data.setOnlineData(ICSystemRelated);
                        onlineProcessSucc(data);
                    } catch (Exception e) {
                        if("NON_CONTACT_CARD".equals(AppContext.cardType)){
                            beginSignProcess(true);
                        }else{
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    }
                }
            }.start();
        } else {
            Tools.dataCount(DorvoVanTrading.this, "success_rate", "trade_suc", "磁条卡");
            beginSignProcess(false);
        }

    }

    /**
     * 交易失败处理
     */
    private void tradeFailedProcess(String errorTxt) {
        // Uses a different set of card types than tradeSuccessProcess: IC_CARD or
        // MAGNETIC_IC_RF_CARD. The reader is told the response code, and both listener results are
        // ignored. Only an exception thrown by the call itself posts -301.
        if ("IC_CARD".equals(AppContext.cardType) || "MAGNETIC_IC_RF_CARD".equals(AppContext.cardType)) {
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        PBOCOnlineData data = new PBOCOnlineData();

                        A.e("-=-=-=-=-=-=error:" + responseCode);
                        data.setAuthRespCode(responseCode);
                        AppContext.dorvovanApi.onlineDataProcess(data, new PBOCOnlineDataProcessListener() {

                            @Override
                            public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                            }
                        });

                    } catch (Exception e) {
                        A.e("onlineDataProcess error:", e);
                        HandlerUtils.sendMessage(handler, -301, getString(R.string.transaction_error));
                    }
                }
            });

        }
        // The failure view is shown right away, without waiting for the reader's processing
        // started above.
        sending = false;

        tradeFailedStatus(errorTxt);
    }

    private void onlineProcessSucc(final PBOCOnlineData data) {
        // The reader's online processing ends in one of three ways (no IC data, IC data or an
        // error), and each one posts 400. field55ForSign is only filled when IC data comes back,
        // converted to a hex string before building the signature field 55.
        AppContext.dorvovanApi.onlineDataProcess(data, new PBOCOnlineDataProcessListener() {

            @Override
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
                byte[] ICCardData = result.getICCardData();
                if (ICCardData == null) {
                    HandlerUtils.sendMessage(handler, 400);
                    return;
                }

                field55ForSign = Field55Utils.makeSignIC55(ISO8583Utile.bytesToHexString(ICCardData));

                HandlerUtils.sendMessage(handler, 400);
            }

            @Override
            public void onError(int errorCode, String message) {
                HandlerUtils.sendMessage(handler, 400);
            }

        });

    }

    /**
     * 判断是否需要上送基站定位信息
     */
    private boolean needSendBaseStationInfo() {
        // The stored time is split on a space into a yyyy-MM-dd date and an HH:mm:ss time. An
        // empty value means no time was recorded yet, so the current time is stored and true is
        // returned.
        String location = AppContext.getLastLocateTime();
        if ("".equals(location)) {
            AppContext.setLastLocateTime(this);
            return true;
        } else {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String currentTime = d.format(new Date());
            String lastTime = location.split(" ")[0];
            // On a new day the time is recorded again and true is returned. On the same day the
            // answer depends on the 06:00, 12:00 and 18:00 boundaries.
            if (!currentTime.equals(lastTime)) {
                AppContext.setLastLocateTime(this);
                return true;
            } else {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);

                Date time18 = null;
                Date time12 = null;
                Date time6 = null;
                Date lastLocateTime = null;
                Date now = null;
                try {
                    lastLocateTime = format.parse(location.split(" ")[1]);
                    now = format.parse(format.format(new Date()));
                    time18 = format.parse("18:00:00");
                    time12 = format.parse("12:00:00");
                    time6 = format.parse("06:00:00");
                } catch (ParseException e) {
                    A.e("Trading-6", e);
                }
                // Date.compareTo returns -1 when the boundary is earlier. A last time after 18:00
                // gives false for the rest of the day. A last time after 12:00 gives true only
                // once now is past 18:00. A last time after 06:00 gives true only once now is past
                // 12:00. At or before 06:00 the method falls through to false. For example, last
                // 07:30 and now 12:45 records the time and returns true.
                if (time18.compareTo(lastLocateTime) == -1) {
                    return false;
                } else if (time12.compareTo(lastLocateTime) == -1) {
                    if (time18.compareTo(now) == -1) {
                        AppContext.setLastLocateTime(this);
                        return true;
                    } else {
                        return false;
                    }
                } else if (time6.compareTo(lastLocateTime) == -1) {
                    if (time12.compareTo(now) == -1) {
                        AppContext.setLastLocateTime(this);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 计算MAC值
     */
    @Override
    public String generateMacWithPos(final String macXORSource) {
        // The reader works out the MAC on a pool thread, while this method blocks the calling
        // thread until the result appears.
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                // Sixteen hex zeros, which are eight zero bytes, are appended to the hex source
                // before it is converted to bytes.
                AppContext.dorvovanApi.calculateMac(Tools.hexString2ByteArray(macXORSource + "0000000000000000"),
                        new CalcMacListener() {
                            @Override
                            public void onError(int errorCode, String message) {
                                // onError only records analytics and never sets oldMac, so the
                                // caller waits for the whole polling period.
                                DorvoVanTrading.this.uMengValue = prefix + "计算mac失败" + errorCode + message + "  "
                                        + DorvoVanTrading.this.uMengValue;
                                Tools.dataCount(DorvoVanTrading.this, AppContext.event_get_mac_err_id,
                                        AppContext.event_count_mac_error_id, AppContext.event_machines_step_4_id,
                                        AppContext.event_machines_K205_id, TAG,
                                        DorvoVanTrading.this.uMengValue);// 打点数据 计算MAC 失败
                            }

                            @Override
                            public void onCalcMacSucc(byte[] macbytes) {
                                try {
                                    // The MAC bytes are read as ASCII text.
                                    oldMac = new String(macbytes, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                }
                            }
                        });
            }
        });

        // 轮询等待新的MAC值，被中断的轮次不计数
        int i = 0;
        // Up to 101 counted rounds of 200 ms, about 20.2 seconds. If oldMac never differs from
        // mac, including when the reader returns the same MAC as the last call, the previous mac
        // is returned, which is null on the first call.
        while (i <= 100) {
            try {
                Thread.sleep(200);
                if (oldMac != null && !oldMac.equals(DorvoVanTrading.this.mac)) {
                    this.mac = oldMac;
                    break;
                }
                i++;
            } catch (InterruptedException e) {
            }
        }

        return this.mac;
    }

    private void tradeFailedStatus(String s) {
        // An empty reason becomes a generic message, or one carrying transErrCode when the host
        // supplied one.
        if (TextUtils.isEmpty(s)) {
            if (TextUtils.isEmpty(transErrCode)) {
                s = "交易失败 ：server err";
            } else {
                s = "交易失败 ：" + transErrCode;
            }
        }
        AppContext.updateOrders = true;
        sending = false;
        if (mc != null) {
            mc.cancel();
        }
        // The countdown is hidden and the button is relabelled as continue swiping. This changes
        // views, so it must run on the handler's thread.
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

        failReason.setText(s);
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
        // currentBusinessType falls back to purchase when the intent lacks businessType. It
        // selects both the screen opened on leaving and the value passed to signing.
        ICFlag = getIntent().getStringExtra("ICFlag");
        currentBusinessType = getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // For the RZ business type the credit card authorization screen opens with posType
        // "SMALL". For other types the consume screen opens. Either way this screen finishes.
        if (v.getId() == R.id.swipe_continue) {// 返回
            if(currentBusinessType == AppConfig.BUSINESS_TYPE_RZ){
                Intent intent = new Intent(DorvoVanTrading.this, UICreditCardAuth.class);
                intent.putExtra("posType", "SMALL");
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) this, intent);
                }
            }else{
                Intent intent = new Intent(DorvoVanTrading.this, UIConsume.class);
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) this, intent);
                }
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Both volume keys are consumed so they have no effect on this screen.
        if (keycode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keycode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        // While a trade is in progress the back key only shows a notice. Otherwise it navigates
        // like the button, except that no posType extra is added for the RZ screen.
        if (KeyEvent.KEYCODE_BACK == keycode) {
            if (sending) {
                Tools.showNotify(DorvoVanTrading.this, getString(R.string.trading));
            } else {
                if(currentBusinessType == AppConfig.BUSINESS_TYPE_RZ){
                    Intent intent = new Intent(DorvoVanTrading.this, UICreditCardAuth.class);
                    if (!(this instanceof Context)) {
                        startActivity(intent);
                    } else {
                        VdsAgent.startActivity((Context) this, intent);
                    }
                }else{
                    Intent intent = new Intent(DorvoVanTrading.this, UIConsume.class);
                    if (!(this instanceof Context)) {
                        startActivity(intent);
                    } else {
                        VdsAgent.startActivity((Context) this, intent);
                    }
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    protected void onDestroy() {
        // Posting after this point goes to a null handler: HandlerUtils drops such messages, and
        // transFail96 checks for it.
        handler = null;
        super.onDestroy();
    }

    class MyCountDown extends CountDownTimer {
        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Whole seconds by integer division, so 59400 ms shows "59".
            long l = millisUntilFinished / 1000;
            second.setText("" + l);

        }

        @Override
        public void onFinish() {
            second.setText("0");
            if (mc != null) {
                mc.cancel();
            }
            // A timeout shows the same text as handler code -500.
            DorvoVanTrading.this.tradeFailedStatus(
                    DorvoVanTrading.this.getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }

    @Override
    public void checkPlanCardFalse(String s) {


    }
}

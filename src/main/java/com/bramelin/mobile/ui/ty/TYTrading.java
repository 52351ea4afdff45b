/*
 * Runs one card payment on a Bluetooth card reader and shows its progress and result.
 * startBusiness checks the network and reader link, starts a 60-second countdown and sends the
 * trade from a pool thread; the InteractWithPos callbacks arrive on worker threads and post codes
 * to the handler, which updates the screen on the main thread. On success, chip and contactless
 * cards first hand the host's reply back to the reader so the card can finish, then the screen
 * moves on to TYSign. Failures switch the same layout into an error view from which the user
 * restarts the flow.
 */
package com.bramelin.mobile.ui.ty;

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

import com.zenvito.base.A;
import com.zenvito.utils.ThreadUtil;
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
import com.ng8.mobile.utils.device.DeviceType;
import com.cylalix.lfmposlib.listener.CalcMacListener;
import com.cylalix.lfmposlib.listener.PBOCOnlineDataProcessListener;
import com.cylalix.lfmposlib.listener.PBOCStopListener;
import com.zallalin.entity.OnlineDataProcessResult;
import com.zallalin.entity.PBOCOnlineData;

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action0;

public class TYTrading extends BaseTrans implements View.OnClickListener, InteractWithPos {
    private RelativeLayout contentRL;
    private TextView tradeTitle, countDownLabel, secondLabel, second;
    private ImageView transactionResult;
    private MyCountDown mc;
    private Button swipeContinue;

    private TextView failLabel, failReason;

    /**
     * Values from a successful host reply, stored by transSuccess before the success message is
     * posted so that the handler thread and beginSignProcess can read them.
     */
    private String ICSystemRelated, dateSettlement, retrievalReferenceNumber;

    /**
     * Signing copy of field 55, built from the reader's final card data in onlineProcessSucc; when
     * it stays empty, beginSignProcess falls back to AppContext.field55.
     */
    private String field55ForSign;

    /**
     * Stays "99" until transSuccess stores the host code, so a failure passes this value to the
     * reader in tradeFailedProcess.
     */
    private String responseCode = "99";

    private static String TAG = "trading_err_ty";

    /**
     * Starts true so the back key is blocked from the very first frame; every handler message,
     * timeout or failure view sets it false again.
     */
    private boolean sending = true;

    /**
     * generateMacWithPos polls oldMac, which the reader callback fills, and copies it into mac
     * once a value different from the last returned one appears.
     */
    private String mac = null, oldMac = null;

    private String ICFlag = "";

    private String prefix = "ty";

    /**
     * Error text that grows with each MAC failure, since onError puts the new reason in front of
     * the previous text before it is reported.
     */
    private String uMengValue = AppContext.uMengValue;

    /**
     * Turns worker-thread results into screen changes on the main thread. Every message first
     * clears sending, so the user can leave again. Negative codes end in the error view, 300
     * counts an unsigned order and starts the success path, 400 opens signing, 96 looks up the
     * host's error code in Dict, and -800 shows a notice and closes the screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            sending = false;
            switch (msg.what) {
            case -301:
                tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                break;
            case 400:
                beginSignProcess(false);
                break;
            case -300:
                Tools.figureCount(TYTrading.this, "load_trade_fail");
                tradeFailedStatus(msg.obj == null ? "" : (String) msg.obj);
                break;
            case 300:
                AppContext.setUnSignCount(AppContext.getUnSignCount() + 1);
                tradeSuccessProcess();
                Tools.figureCount(TYTrading.this, "load_trade_suc");
                break;
            case 96:
                // The 96 message is built by the caller and arrives through transFail96, so obj
                // may hold an error code or be missing.
                if (msg != null && msg.obj != null) {
                    String error_code = msg.obj.toString();
                    tradeFailedProcess(Dict.get96Error(error_code));
                } else {
                    tradeFailedProcess(getString(R.string.get_51_field_fail));
                }
                break;
            case -600:
                tradeFailedStatus(getString(R.string.error_trade,
                        getString(R.string.error_phone_mac)));
                break;
            case -700:
                tradeFailedStatus(getString(R.string.error_trade,
                        getString(R.string.error_msg_8583_mac)));
                break;
            case -500:
                tradeFailedStatus(getString(R.string.error_operator_timeout,
                        getString(R.string.error_net)));
                break;
            case -800:
                Tools.showNotify(TYTrading.this,
                        getString(R.string.trans_error_tips));
                TYTrading.this.finish();
                break;
            }
        };
    };

    @Override
    public void transSuccess(String responseCode, String ICSystemRelated, String dateSettlement, String retrievalReferenceNumber) {
        // All fields are set before the post, so the handler never sees a half-filled reply.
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
    public void transFail4Msg(String msg) {
        HandlerUtils.sendMessage(handler, -300, msg);
    }

    @Override
    public void transFail96(Message msg) {
        // Read once into a local, because onDestroy sets handler to null and a late callback must
        // then drop the message.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String code, String msg) {
        // Kept so tradeFailedStatus can show the code when msg turns out to be empty.
        this.transErrCode = code;
        HandlerUtils.sendMessage(handler, -300, msg);
    }

    @Override
    public void transNeedSendAgain() {
        // A resend does network work, so it runs on the IO thread and passes false where the first
        // send passes true.
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                sendTradeData(TYTrading.this, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.transaction_layout);
        setupView();
        startBusiness();
    }

    private void startBusiness() {
        // Both checks run before anything is sent, so a missing network or reader goes straight to
        // the error view with no countdown started.
        if (Tools.isNetAvail(this)) {
            if (Tools.checkBtLink(DeviceType.TY)) {
                // 60 000 ms in 1 000 ms steps, so the screen counts down 60, 59 and so on, and
                // MyCountDown.onFinish shows a timeout if no result comes first.
                mc = new MyCountDown(60000, 1000);
                mc.start();
                sending = true;
                AppContext.mPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits two seconds on the pool thread before the first send; any
                            // exception, including an interrupt, becomes a failure message with
                            // the text ":E45".
                            Thread.sleep(2000);
                            sendTradeData(TYTrading.this, true);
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

    private void beginSignProcess(boolean field55null) {
        // Called with true only when a contactless card's reader step throws, so no field 55 goes
        // to the signing screen; chip cards in the same case still carry it because they go
        // through message 400.
        A.i("BBPOS-TRANS_SUCC");
        AppContext.updateOrders = true;
        // Copies the incoming intent so its extras carry over to TYSign along with the new ones.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, TYSign.class);
        if (("IC_CARD".equals(AppContext.cardType)
                || "NON_CONTACT_CARD".equals(AppContext.cardType)) && !field55null) {
            if (TextUtils.isEmpty(field55ForSign)) {
                intent.putExtra("field55ForSign", AppContext.field55);
            } else {
                intent.putExtra("field55ForSign", field55ForSign);
            }
        }
        // Settlement date and reference number joined with no separator, e.g. "A" and "B" give
        // "AB".
        intent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
        intent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
        intent.putExtra("ICFlag", ICFlag);
        intent.putExtra("businessType", currentBusinessType);
        // The countdown is stopped before leaving so its onFinish cannot show a timeout over the
        // next screen.
        if (mc != null)
            mc.cancel();
        startActivity(intent);
        this.finish();
    }

    private void tradeSuccessProcess() {
        // Chip and contactless cards need the reader to process the host reply, and that reader
        // call runs on its own thread; magnetic-stripe cards go straight to signing.
        if ("IC_CARD".equals(AppContext.cardType)
                || "NON_CONTACT_CARD".equals(AppContext.cardType)) {
            Tools.dataCount(this, "success_rate", "trade_suc", "芯片卡");
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Passes the host response code and the returned chip data to the reader
                        // so the card can complete the transaction.
                        PBOCOnlineData pboc = new PBOCOnlineData();
                        pboc.setAuthRespCode(responseCode);
                        pboc.setOnlineData(ICSystemRelated);
                        onlineProcessSucc(pboc);
                    } catch (Exception e) {
                        // If building or sending this data throws, contactless cards go to signing
                        // without field 55, while chip cards post 400 and keep it.
                        if ("NON_CONTACT_CARD".equals(AppContext.cardType)) {
                            beginSignProcess(true);
                        } else {
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    }
                }
            }.start();
        } else {
            Tools.dataCount(this, "success_rate", "trade_suc", "磁条卡");
            beginSignProcess(false);
        }
    }

    private void tradeFailedProcess(String log) {
        // For chip cards the reader still gets the failing response code, without chip data, so
        // the card can close its session; the reply itself is only logged.
        if ("IC_CARD".equals(AppContext.cardType)
                || "NON_CONTACT_CARD".equals(AppContext.cardType)) {
            new Thread() {
                public void run() {
                    try {
                        PBOCOnlineData pboc = new PBOCOnlineData();
                        A.e("-=-=-=-=-=-=error:" + responseCode);
                        pboc.setAuthRespCode(responseCode);
                        AppContext.lfMposApi.TYMposOnlineDataProcess(pboc,
                                new PBOCOnlineDataProcessListener() {

                                    @Override
                                    public void onError(int arg0, String arg1) {
                                        A.i("arg1" + arg1);
                                    }

                                    @Override
                                    public void onPBOCOnlineDataProcess(
                                            OnlineDataProcessResult arg0) {
                                    }
                                });
                    } catch (Exception e) {
                        A.e("onlineDataProcess error:", e);
                        // An exception in this reader step replaces the failure text with the
                        // generic transaction error through message -301.
                        HandlerUtils.sendMessage(handler, -301, getString(R.string.transaction_error));
                    }
                }
            }.start();
        }
        // The failure view is shown at once, without waiting for the reader thread above.
        sending = false;
        tradeFailedStatus(log);
        if (mc != null)
            mc.cancel();
    }

    private void onlineProcessSucc(PBOCOnlineData pboc) {
        // Each branch ends in message 400, whether the reader reports an error, returns no card
        // data or finishes the stop step, so signing always follows; only the branch that has card
        // data first builds field55ForSign.
        AppContext.lfMposApi.TYMposOnlineDataProcess(pboc,
            new PBOCOnlineDataProcessListener() {

                @Override
                public void onError(int arg0, String arg1) {
                    HandlerUtils.sendMessage(handler, 400);
                }

                @Override
                public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
                    byte[] tags = result.getICCardData();
                    if (tags == null) {
                        HandlerUtils.sendMessage(handler, 400);
                    } else {
                        // 要在这边提取55域来做为签字的数据
                        field55ForSign = Field55Utils.makeSignIC55(ISO8583Utile.bytesToHexString(tags));
                        AppContext.lfMposApi.TYMposPBOCStop(new PBOCStopListener() {
                            @Override
                            public void onPBOCStopSuccess() {
                                HandlerUtils.sendMessage(handler, 400);
                            }

                            @Override
                            public void onError(int paramAnonymousInt, String paramAnonymousString) {
                                HandlerUtils.sendMessage(handler, 400);
                            }
                        });
                    }
                }
            });
    }

    // Decides from the time slot of the last locate time whether base station info is due again
    private boolean needSendBaseStationInfo() {
        // Returns true and records a new locate time when none is stored or the stored one is from
        // an earlier day. On the same day, the stored time's slot decides: after 12:00 it is due
        // only once the clock passes 18:00, after 06:00 it is due once the clock passes 12:00, and
        // otherwise it is not due. For example, stored 13:05 and now 18:30 give true, but stored
        // 13:05 and now 17:00 give false.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String lastLocateTime = AppContext.getLastLocateTime();
        if ("".equals(lastLocateTime)) {
            AppContext.setLastLocateTime(this);
            return true;
        } else {
            // The stored value must hold a date and a time separated by a space; the first part is
            // compared with today's date in yyyy-MM-dd form.
            if (df.format(new Date()).equals(lastLocateTime.split(" ")[0])) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",
                        Locale.US);
                Date begin6am = null, begin12am = null, begin18am = null, end = null, nowTime = null;
                try {
                    // Both times are parsed with only HH:mm:ss, so the comparisons below look at
                    // the time of day alone.
                    nowTime = sdf.parse(lastLocateTime.split(" ")[1]);
                    end = sdf.parse(sdf.format(new Date()));
                    begin18am = sdf.parse("18:00:00");
                    begin12am = sdf.parse("12:00:00");
                    begin6am = sdf.parse("06:00:00");
                } catch (ParseException e) {
                    A.e("Trading-6", e);
                }
                // Date.compareTo returns -1 when the boundary comes strictly earlier, so each test
                // means the stored or current time is after that boundary; exactly 18:00:00 counts
                // as not after.
                if (begin18am.compareTo(nowTime) == -1) {
                    return false;
                } else if (begin12am.compareTo(nowTime) == -1) {
                    if (begin18am.compareTo(end) == -1) {
                        AppContext.setLastLocateTime(this);
                        return true;
                    }
                    return false;
                } else if (begin6am.compareTo(nowTime) == -1) {
                    if (begin12am.compareTo(end) == -1) {
                        AppContext.setLastLocateTime(this);
                        return true;
                    }
                    return false;
                } else {
                    return false;// 其他情况不发
                }
            } else {
                AppContext.setLastLocateTime(this);
                return true;
            }
        }
    }

    @Override
    public String generateMacWithPos(final String xor) {
        // The reader call runs on the pool while this thread polls below, because the MAC arrives
        // only through a callback.
        AppContext.mPool.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // Eight zero bytes, written as 16 hex zeros, are added after the given hex
                        // string before it goes to the reader.
                        AppContext.lfMposApi.TYMposCalculateMac(Tools.hexString2ByteArray(xor + "0000000000000000"), new CalcMacListener() {
                            @Override
                            public void onError(int arg0, String arg1) {
                                // A reader error leaves oldMac unchanged and is only reported, so
                                // the wait below runs until it times out.
                                uMengValue = prefix + "计算mac失败" + arg0 + arg1 + "  " + uMengValue;
                                Tools.dataCount(TYTrading.this, AppContext.event_get_mac_err_id, TAG, uMengValue);
                                Tools.dataCount(TYTrading.this, AppContext.event_swing_err_id, TAG, uMengValue);
                                Tools.figureCount(TYTrading.this, AppContext.event_machines_step_4_id, AppContext.event_count_mac_error_id, AppContext.event_machines_ty633_id);
                            }

                            @Override
                            public void onCalcMacSucc(byte[] mac) {
                                try {
                                    // The reader's bytes are read as ASCII text; if that fails,
                                    // oldMac stays as it was.
                                    oldMac = new String(mac, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                }
                            }
                        });
                    }
                });
        // Checks every 200 ms for up to 101 rounds, about 20 seconds. A value counts as new only
        // when it is non-null and differs from the last returned mac; on timeout the previous mac
        // is returned, which is null on the first call.
        int count = 0;
        while (count <= 100) {
            try {
                Thread.sleep(200);
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
                count++;
            } catch (InterruptedException e1) {
            }
        }
        return mac;
    }

    /**
     * Set by transFail4TransErrCode and used by tradeFailedStatus only when the failure message is
     * empty.
     */
    private String transErrCode;
    // 结果处理
    private void tradeFailedStatus(String msg) {
        // An empty message is replaced by a server-error text, or by the stored transaction error
        // code when there is one.
        if (TextUtils.isEmpty(msg)) {
            if (TextUtils.isEmpty(transErrCode)) {
                msg = "交易失败 ：server err";
            } else {
                msg = "交易失败 ：" + transErrCode;
            }
        }
        // Marks the order list for refresh even on failure, the same as beginSignProcess does on
        // success.
        AppContext.updateOrders = true;
        sending = false;
        if (mc != null)
            mc.cancel();
        // The transaction layout is reused for the error view: countdown views are hidden, and the
        // result icon, failure reason and continue button are shown.
        contentRL
                .setBackgroundResource(R.drawable.check_blank_bg);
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
        failReason.setText(msg);
    }

    private void setupView() { // 初始化view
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

        // ICFlag is passed on unchanged to TYSign; the business type decides where continue and
        // back lead, with purchase as the default.
        ICFlag = getIntent().getStringExtra("ICFlag");
        currentBusinessType = getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.swipe_continue:
            // Card authentication restarts with posType "SMALL"; every other business type goes
            // back to the consume screen, and this screen closes in both cases.
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                Intent authIntent = new Intent(TYTrading.this, UICreditCardAuth.class);
                authIntent.putExtra("posType", "SMALL");
                startActivity(authIntent);
            } else {
                Intent Intent = new Intent(TYTrading.this, UIConsume.class);
                startActivity(Intent);
            }
            finish();
            break;
        }
    }

    class MyCountDown extends CountDownTimer {

        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Shows 0 because the last onTick can fire with a little time left, and then switches
            // to the timeout failure view.
            second.setText("0");
            if (mc != null)
                mc.cancel();
            tradeFailedStatus(getString(R.string.error_operator_timeout,
                    getString(R.string.error_net)));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down; e.g. 45 500 ms shows 45.
            long time = millisUntilFinished / 1000;
            second.setText("" + time);
        }

    }

    @Override
    public void checkPlanCardFalse(String resultInfo) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so they do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While a send is in progress, back only shows a notice; afterwards it leads back to
            // the starting screen, like the continue button.
            if (sending) {
                Tools.showNotify(TYTrading.this, getString(R.string.trading));
                return true;
            }
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                Intent authIntent = new Intent(TYTrading.this, UICreditCardAuth.class);
                startActivity(authIntent);
            } else {
                Intent Intent = new Intent(TYTrading.this, UIConsume.class);
                startActivity(Intent);
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Set to null so transFail96 drops messages that arrive after the screen is gone.
        handler = null;
        super.onDestroy();
    }
}

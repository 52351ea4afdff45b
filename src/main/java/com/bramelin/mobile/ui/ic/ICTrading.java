/*
 * Runs the online submission step of a card payment and shows its outcome. onCreate checks the
 * network and the reader link, starts a 60-second countdown and submits the transaction on a pool
 * thread. The submission reports back through the InteractWithPos callbacks, which store the
 * server fields and post integer codes to the main-thread handler; the handler either switches the
 * screen to a failure view or goes on to success handling. On success, chip cards hand the server
 * response to the reader, build a signature field 55 from the card's reply, stop the reader
 * session and then open ICSign, while magnetic-stripe cards open ICSign directly. MAC requests
 * from the submission code are answered by asking the reader and polling for its reply.
 */
package com.bramelin.mobile.ui.ic;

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
import com.itron.android.lib.Logger;
import com.dornenex.pos.OnlineDataProcessResult;
import com.dornenex.pos.PBOCOnlineData;
import com.dornenex.pos.listener.CalcMacListener;
import com.dornenex.pos.listener.PBOCOnlineDataProcessListener;
import com.dornenex.pos.listener.PBOCStopListener;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.base.BaseTrans;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.bramelin.mobile.utils.Dict;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvModel;
import iso8583.utils.TlvTools;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import rx.functions.Action0;

public class ICTrading extends BaseTrans implements View.OnClickListener,InteractWithPos {
    private static String TAG = "trading_err_ic";
    private TextView second;
    private String transErrCode;
    private MyCountDown mc;
    private TextView secondLabel;
    private TextView tradeTitle;
    private TextView countDownLabel;
    private TextView failLabel;
    private TextView failReason;
    private Button swipeContinue;
    private ImageView transactionResult;
    private RelativeLayout contentRL;
    private String ICSystemRelated;
    private String dateSettlement;
    private String retrievalReferenceNumber;
    /**
     * Stays "99" until transSuccess overwrites it with the server's code; it is handed to the
     * reader in tradeSuccessProcess.
     */
    private String responseCode = "99";
    private String field55ForSign;
    /**
     * Carried from the starting intent to ICSign unchanged.
     */
    private String ICFlag = "";
    /**
     * True while a submission is pending; onKeyDown reads it to block leaving with the back key.
     */
    private boolean sending = true;
    /**
     * Last MAC returned by generateMacWithPos; a new reader reply is recognised only when it
     * differs from this value.
     */
    private String mac = null;
    private String TCvalue;
    /**
     * Written by the reader's MAC callback on a pool thread and read by the polling loop in
     * generateMacWithPos.
     */
    private String oldMac = null;
    private String prefix = "ic";
    /**
     * Analytics text that grows with each MAC failure: the failure code and message are put in
     * front of the current text, so later reports also carry the earlier failures.
     */
    private String  uMengValue=AppContext.uMengValue;


    @Override
    public void checkPlanCardFalse(String message) {

    }
    /**
     * The four values are stored before message 300 is posted, so the success path and the ICSign
     * extras (uniqueSrc is dateSettlement followed by retrievalReferenceNumber) can read them.
     */
    @Override
    public void transSuccess(String responseCode,String icSystemRelated,String dateSettlement,String retrievalReferenceNumber) {/*提交后台成功*/
        this.responseCode = responseCode;
        this.ICSystemRelated = icSystemRelated;
        this.dateSettlement = dateSettlement;
        this.retrievalReferenceNumber = retrievalReferenceNumber;
        HandlerUtils.sendMessage(handler, 300);
    }

    @Override
    public void transFail4NeedInit() {/*重新初始化*/
        HandlerUtils.sendMessage(handler, -800);
    }

    @Override
    public void transFail4Msg(String errMsg) {
        HandlerUtils.sendMessage(handler, -300, errMsg);
    }

    /**
     * The caller builds the message itself; case 96 in the handler reads an error code from
     * msg.obj.
     */
    @Override
    public void transFail96(Message msg) {
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    @Override
    public void transFail4TransErrCode(String transErrCode,String errorMsg) {/*平台错误码错误*/
        // Kept so that tradeFailedStatus can show the code when the message is empty.
        this.transErrCode = transErrCode;
        HandlerUtils.sendMessage(handler, -300, errorMsg);
    }

    @Override
    public void transNeedSendAgain() {/*再次提交交易*/
        // Resubmits on the IO thread with the second argument false, while the first submission
        // from startBusiness passes true.
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                sendTradeData(ICTrading.this, false);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_layout);
        Logger.getInstance(ICTrading.class).setDebug(true);
        // getStringExtra gives null when the extra is absent, which replaces the "" default.
        ICFlag = getIntent().getStringExtra("ICFlag");
        // The business type decides which screen the continue button opens.
        currentBusinessType = getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
        setupView();
        startBusiness();
    }

    /**
     * Network is checked before the reader link; if either check fails, the failure screen is
     * shown without starting the timer or the submission.
     */
    private void startBusiness(){

        A.e("startBusiness------------");
        if(Tools.isNetAvail(this)){
            if(Tools.checkBtLink(DeviceType.IC)){
                // Started before the submission so that the 60-second limit, ticking once per
                // second, covers the whole exchange.
                mc = new MyCountDown(60000L, 1000L);
                mc.start();
                sending = true;
                AppContext.mPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendTradeData(ICTrading.this, true);//正常提交
                        } catch (Exception e) {
                            A.e("startBusiness异常" + e);
                            // An exception from the submission becomes a -300 failure with the
                            // text ":E45" as its shown reason.
                            HandlerUtils.sendMessage(handler, -300,":E45");
                        }
                    }
                });
            }else{
                tradeFailedStatus(getString(R.string.device_out));
            }
        }else{
            tradeFailedStatus(getString(R.string.network_not_connected));
        }

    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Cleared for every message, including 400, which is not a failure, so once any result
            // arrives the back key leaves instead of warning.
            sending = false;
            switch (msg.what) {
                case -800:/*重新初始化*/
                    Tools.showNotify(ICTrading.this,getString(R.string.trans_error_tips));
                    finish();
                    break;
                case 300:/*交易成功*/
                    // The unsigned count rises before success handling, because a successful trade
                    // still has to be signed.
                    AppContext.setUnSignCount(AppContext.getUnSignCount()+1);
                    tradeSuccessProcess();
                    Tools.figureCount(ICTrading.this,"load_trade_suc");
                    break;
                case -300:/*交易失败*/
                    Tools.figureCount(ICTrading.this,"load_trade_fail");
                    String errMsg = msg.obj == null?"":(String)msg.obj;
                    tradeFailedProcess(errMsg);
                    break;
                case -301:
                    String extra = msg.obj==null?"":(String)msg.obj;
                    tradeFailedStatus(extra);
                    break;
                case 400:/*可以返回签名*/
                    beginSignProcess();
                    break;
                case -500:
                    tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
                    break;
                case -600:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_phone_mac)));
                    break;
                case -700:
                    tradeFailedStatus(getString(R.string.error_trade, getString(R.string.error_msg_8583_mac)));
                    break;
                case 96:
                    // msg.obj holds the code that Dict.get96Error maps to a message; without it a
                    // fixed resource text is shown.
                    if(msg != null && msg.obj != null){
                        String code = msg.obj.toString();
                        errMsg = Dict.get96Error(code);
                        tradeFailedProcess(errMsg);
                    }else{
                        tradeFailedProcess(ICTrading.this.getString(R.string.get_51_field_fail));

                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The new intent copies the original, so all starting extras carry over. The timer is
     * cancelled before leaving so it cannot later switch the screen to the timeout failure. Field
     * 55 is added only for chip cards and is null when the card returned no data.
     */
    private void beginSignProcess(){
        AppContext.updateOrders = true;
        Intent intent = new Intent(getIntent());
        intent.setClass(this, ICSign.class);
        if("IC_CARD".equals(AppContext.cardType)){
            intent.putExtra("field55ForSign",field55ForSign);
        }
        intent.putExtra("uniqueSrc",dateSettlement + retrievalReferenceNumber);
        intent.putExtra("retrievalReferenceNumber",retrievalReferenceNumber);
        intent.putExtra("ICFlag", ICFlag);
        intent.putExtra("businessType", currentBusinessType);
        if(mc != null){
            mc.cancel();
        }
        startActivity(intent);
        finish();
    }
    private void tradeSuccessProcess(){
        // For chip cards the reader's online processing runs on a pool thread; an exception still
        // posts 400, so signing goes ahead even when the card step fails.
        if("IC_CARD".equals(AppContext.cardType)){
            Tools.dataCount(ICTrading.this,"success_rate", "trade_suc","芯片卡");
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        PBOCOnlineData data = new PBOCOnlineData(responseCode, ICSystemRelated);
                        onlineProcessSucc(data);
                    } catch (Exception e) {
                        HandlerUtils.sendMessage(handler, 400);
                    }
                }
            });
        }else{
            Tools.dataCount(ICTrading.this,"success_rate", "trade_suc","磁条卡");
            beginSignProcess();
        }
    }
    private void tradeFailedProcess(String errMsg){
        // Used by the -300 and 96 cases for failures reported by the server.
        sending = false;
        tradeFailedStatus(errMsg);
        if(mc != null){
            mc.cancel();
        }
    }
    private void onlineProcessSucc(PBOCOnlineData data){
        // Every path through these listeners ends in message 400: no card data, a reader error, or
        // a successful or failed stop. Signing therefore always starts, and field55ForSign is set
        // before 400 is posted only when card data came back.
        AppContext.AcApi.onlineDataProcess(data,new PBOCOnlineDataProcessListener() {

            @Override
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
                byte[] iCCardData = result.getiCCardData();
                if(iCCardData == null){
                    HandlerUtils.sendMessage(handler, 400);
                }else{
                    // The card's reply as hex, which makeSignIC55 parses as TLV.
                    TCvalue = ISO8583Utile
                            .bytesToHexString(iCCardData);
                    A.i("onPBOCOnlineDataProcess,TCvalue："+TCvalue);
                    field55ForSign = makeSignIC55();
                    AppContext.AcApi.pbocStop(new PBOCStopListener() {

                        @Override
                        public void onPBOCStopSuccess() {
                            A.i("emv end..");
                            HandlerUtils.sendMessage(handler, 400);
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            A.i("交易失败2："+errCode+msg);
                            HandlerUtils.sendMessage(handler, 400);
                        }
                    });
                }

            }

            @Override
            public void onError(int errCode, String msg) {
                HandlerUtils.sendMessage(handler, 400);
            }
        });
    }
    /**
     * 根据TCvalue组装签名用的55域数据
     * */
    private String makeSignIC55() {
        // Builds tag, length and value entries in a fixed order: 9F26, 95, 4F, 5F34, 9B, 9F36, 82,
        // 9F37, 50. An absent tag is still written with length 00, so every tag keeps its place.
        // Most tags use a fixed length byte, and their values are appended as parsed. For example,
        // 9F26 with value "1122334455667788" gives "9F26081122334455667788", and a missing 95
        // gives "9500". Any exception, such as a failed parse of TCvalue, makes the result "".
        String field55 = "";
        try {
            StringBuilder builder = new StringBuilder();
            Map<String, TlvModel> modelMap = TlvTools.builderTlvMap(TCvalue);
            TlvModel model;
            model = modelMap.get("9F26");
            if (model != null) {
                builder.append("9F2608").append(model.getValue());
            } else {
                builder.append("9F2600");
            }

            model = modelMap.get("95");
            if (model != null) {
                builder.append("9505").append(model.getValue());
            } else {
                builder.append("9500");
            }

            model = modelMap.get("4F");
            if (model != null) {
                // Unlike the other tags, the 4F value is turned from its string's bytes into hex
                // before it is appended.
                String AID = ISO8583Utile.bytesToHexString(model.getValue().getBytes());
                // The length byte is the byte count of the hex string. For example, a 7-character
                // value becomes 14 hex characters and the length is written as "07".
                String lenOfAID = ISO8583Utile.StringFillLeftZero(Integer.toHexString(AID.length() / 2).toUpperCase(), 2);
                builder.append("4F").append(lenOfAID).append(AID);
            } else {
                builder.append("4F00");
            }

            // As with the other tags, a missing 5F34 or 9B is written with length 00.
            String value = modelMap.get("5F34") == null ? null : modelMap.get("5F34").getValue();
            if (value != null) {
                // The value is left-padded to four characters, so "1" becomes "0001".
                builder.append("5F3402").append(ISO8583Utile.StringFillLeftZero(value, 4));
            } else {
                builder.append("5F3400");
            }

            value = modelMap.get("9B") == null ? null : modelMap.get("9B").getValue();
            if (value != null) {
                builder.append("9B02").append(value);
            } else {
                builder.append("9B00");
            }

            model = modelMap.get("9F36");
            if (model != null) {
                builder.append("9F3602").append(model.getValue());
            } else {
                builder.append("9F3600");
            }

            model = modelMap.get("82");
            if (model != null) {
                builder.append("8202").append(model.getValue());
            } else {
                builder.append("8200");
            }

            model = modelMap.get("9F37");
            if (model != null) {
                builder.append("9F3704").append(model.getValue());
            } else {
                builder.append("9F3700");
            }

            model = modelMap.get("50");
            if (model != null) {
                String value2 = model.getValue();
                int length = value2.length();
                // Odd lengths round up: 9 hex characters give 5 bytes and "05", and 16 give 8 and
                // "08". The value itself is appended without padding.
                if(length % 2 == 0){
                    length = length / 2;
                }else{
                    length = length / 2 + 1;
                }
                String lenOf50 = ISO8583Utile.StringFillLeftZero(Integer.toHexString(length).toUpperCase(), 2);
                builder.append("50").append(lenOf50).append(value2);
            } else {
                builder.append("5000");
            }
            field55 = builder.toString();
        } catch (Exception e) {
            field55 = "";
            A.e("TC value error data:" + TCvalue);
        }
        A.i("field55 for sign:" + field55);
        return field55;
    }


    @Override
    public String generateMacWithPos(String dataToCalculateMac) {
        final String tempOrgData = dataToCalculateMac;
        final DeviceType currDevizeType = AppContext.getCurrDevizeType();
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                if(currDevizeType == DeviceType.IC){
                    AppContext.AcApi.calculateMacLegacy(Tools.hexString2ByteArray(tempOrgData + "0000000000000000"), new CalcMacListener() {

                        @Override
                        public void onCalcMacSucc(byte[] mac) {
                            try {
                                oldMac = new String(mac,"US-ASCII");
                            } catch (UnsupportedEncodingException e) {/*nothing to do*/}
                            A.i("get mac:"+oldMac);
                        }
                        @Override
                        public void onError(int errCode, String msg) {
                            // A failure leaves oldMac unchanged, so the polling loop below runs to
                            // its limit.
                            uMengValue = prefix+"计算mac失败"+errCode+msg+"  "+uMengValue;
                            Tools.dataCount(ICTrading.this, AppContext.event_get_mac_err_id,AppContext.event_count_mac_error_id,AppContext.event_machines_step_4_id,AppContext.event_machines_i21b_id,TAG,uMengValue);
                        }
                    });
                }else{
                    AppContext.AcApi.acM7CalculateMac(Tools.hexString2ByteArray(tempOrgData + "0000000000000000"), new CalcMacListener() {

                        @Override
                        public void onCalcMacSucc(byte[] mac) {
                            try {
                                oldMac = new String(mac,"US-ASCII");
                            } catch (UnsupportedEncodingException e) {/*nothing to do*/}
                            A.i("get mac:"+oldMac);
                        }
                        @Override
                        public void onError(int errCode, String msg) {
                            uMengValue = prefix+"计算mac失败"+errCode+msg+"  "+uMengValue;
                            Tools.dataCount(ICTrading.this, AppContext.event_get_mac_err_id,AppContext.event_count_mac_error_id,AppContext.event_machines_step_4_id,AppContext.event_machines_i21b_id,TAG,uMengValue);
                        }
                    });
                }
            }
        });
        // 轮询等待设备返回新的mac，被中断时不计次数
        int i = 0;
        // At most 101 counted waits of 200 ms, about 20.2 seconds. The loop stops as soon as
        // oldMac is non-null and differs from the last returned mac. If no new value comes, the
        // previous mac is returned, which is null on the first call.
        while(i<=100){
            try {
                Thread.sleep(200);
                A.i("sleep oldMac"+oldMac+",mac:"+mac);
                if(oldMac != null && !oldMac.equals(mac)){
                    mac = oldMac;
                    break;
                }
                i++;
            } catch (InterruptedException e) {/*nothing to do*/}
        }
        A.i("generate mac: " + mac);
        return mac;
    }


    /**
     * 显示交易失败状态
     */
    private void tradeFailedStatus(String errMsg){
        // An empty message falls back to the stored platform error code, or to a generic server
        // error when there is none. This method touches views, so it must run on the main thread,
        // as it does from the handler, the timer and startBusiness.
        if(TextUtils.isEmpty(errMsg)){
            if(TextUtils.isEmpty(transErrCode)){
                errMsg = "交易失败 ：server err";
            }else{
                errMsg = "交易失败 ："+transErrCode;
            }
        }
        // Set on failure as on success, so the orders are refreshed either way.
        AppContext.updateOrders = true;
        sending = false;
        if(mc != null){
            mc.cancel();
        }
        // Hides the countdown, shows the wrong-result icon and reason, and shows the continue
        // button that leads back to entry.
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
        failReason.setText(errMsg);
    }

    /**
     * Must run before startBusiness, because the failure paths and the timer write to these views.
     */
    private void setupView(){
        contentRL = (RelativeLayout)findViewById(R.id.content);
        tradeTitle = (TextView)findViewById(R.id.title);
        transactionResult = (ImageView)findViewById(R.id.transaction_result);
        countDownLabel = (TextView)findViewById(R.id.count_down);
        second = (TextView)findViewById(R.id.second);
        secondLabel = (TextView)findViewById(R.id.secondLabel);
        swipeContinue = (Button)findViewById(R.id.swipe_continue);
        failLabel = (TextView)findViewById(R.id.fail_label);
        failReason = (TextView)findViewById(R.id.fail_reason);

        swipeContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.swipe_continue){
            // Authentication business goes back to the card authentication screen; every other
            // type goes back to consume.
            if(currentBusinessType == AppConfig.BUSINESS_TYPE_RZ){
                Intent intent = new Intent(this, UICreditCardAuth.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(this, UIConsume.class);
                startActivity(intent);
            }
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are swallowed here. Back shows a notice while sending and otherwise opens
        // UIConsume whatever the business type.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (sending) {
                Tools.showNotify(ICTrading.this, getString(R.string.trading));
            } else {
                Intent intent = new Intent(this, UIConsume.class);
                startActivity(intent);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onDestroy() {
        // Callbacks that arrive after destruction will find handler null: HandlerUtils.sendMessage
        // drops such messages, and transFail96 checks for it.
        handler = null;
        super.onDestroy();
    }
    /**
     * Drives the on-screen seconds and turns expiry into a network-timeout failure.
     */
    class MyCountDown extends CountDownTimer {
        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, so 59,500 ms left is shown as 59.
            long cur = millisUntilFinished / 1000;
            second.setText("" + cur);
        }

        @Override
        public void onFinish() {
            second.setText("0");
            if(mc !=  null){
                mc.cancel();
            }
            // tradeFailedStatus also clears sending, so after a timeout the back key leaves the
            // screen.
            tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
        }
    }
}

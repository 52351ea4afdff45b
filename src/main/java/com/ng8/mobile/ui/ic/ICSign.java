/*
 * Collects a handwritten signature for a card trade, turns the canvas into image bytes and hands
 * them with the trade references to the base class's buildData, then opens a result screen.
 * setupViews reads the intent: signFlag 0 or 1 loads a stored order into AppPreferences, and any
 * other value asks the server for bill data; every flag but 0 also gets a watermark drawn from
 * trade digits. The confirm button checks the strokes, the network and the device, then starts a
 * progress loop and a screenshot on the shared executor. The outcome comes back through
 * signSuccess, signFailed or a screenshot error as handler messages 1, -1 or -2; message 1 leads
 * to message 2 once the progress hook is drawn. The shared field current links the handler to the
 * progress loop, and generateMacWithPos blocks its caller until a device callback fills oldMac.
 */
package com.ng8.mobile.ui.ic;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.dornenex.pos.callback.MacCallback;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.sign.BaseSign;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.CreditLife.traderesult.UICreditLifeTradeResult;
import com.ng8.mobile.ui.memberconsume.UIMemberTradeSuccess;
import com.ng8.mobile.ui.tie.element.UIRzInfoActivity;
import com.ng8.mobile.ui.tie.ocr.UICreditOCR;
import com.ng8.mobile.ui.tradesuccess.UITradeSuccess;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.EventReporter;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.ElecSignNew;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PerfectBillBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import iso8583.MacGenerator;
import iso8583.utils.ISO8583Utile;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;

public class ICSign extends BaseSign implements View.OnClickListener, MacGenerator {

    /**
     * Put in front of the MAC failure text in generateMacWithPos and passed to the base
     * takeScreenShot.
     */
    String prefix = "ic";
    /**
     * Event tag used for every failure and sign report sent from this screen.
     */
    static String TAG = "trading_err_ic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elec_sign_new);
        // Reports the page load before the views are wired, so the event is sent even if
        // setupViews throws.
        CommonUtils.reportStatus(this, "load_trade_sign");
        setupViews();
    }

    /**
     * Runs on the main thread because every branch touches dialogs or preferences bound to this
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        String deviceStr = AppPreferences.getUserDeviceType();
        int size = 0;
        if (!TextUtils.isEmpty(deviceStr)) {
            String[] bondDevice = deviceStr.split(",");
            size = bondDevice.length;
        }
        final String arg2;
        // Every handled code shows a dialog built from a resource text plus the String in
        // message.obj, except 100, which shows the connect success notice. Codes -100 and -2 also
        // mark the device as disconnected; any other code is ignored.
        switch (message.what) {
            case 818:
                //arg2为异常的内容
                arg2 = (String) message.obj;
                CommonUtils.showConnectDialogWithMessage(ICSign.this, getString(R.string.ui_trademanage_connectfailed) + arg2);
                break;
            case 100:
                CommonUtils.showConnectSuccess(ICSign.this);
                break;
            case -100:
                AppPreferences.setDeviceConnected(ICSign.this, false);
                arg2 = (String) message.obj;
                CommonUtils.showConnectDialogWithMessage(ICSign.this, getString(R.string.ui_trademanage_initfailed) + arg2);
                break;
            case -2:
                AppPreferences.setDeviceConnected(ICSign.this, false);
                arg2 = (String) message.obj;
                CommonUtils.showConnectDialogWithMessage(ICSign.this, getString(R.string.ui_trademanage_signfailed) + arg2);
                break;
            case -300:
                arg2 = (String) message.obj;
                CommonUtils.showConnectDialogWithMessage(ICSign.this, getString(R.string.ui_trademanage_openfailed) + arg2);
                break;
            default:
                break;
        }

    }

    private void setupViews() {
        ((TextView) findViewById(R.id.amount)).setText(AppPreferences.amountForShow);
        ((TextView) findViewById(R.id.customer_name_090)).setText(AppPreferences.getCustomerTerminalNo());
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.sign_sure).setOnClickListener(this);
        elecSign = (ElecSignNew) findViewById(R.id.es_canvas_02);
        TextView tvBack = (TextView) findViewById(R.id.tv_header_left_btn);
        tvBack.setVisibility(View.GONE);
        tvBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
        tvTitle.setText("电子签名");
        // The confirm button starts disabled and is enabled by SignTouchListener on the first
        // finger move.
        findViewById(R.id.sign_sure).setEnabled(false);
        elecSign.setOnTouchListener(new SignTouchListener());

        Intent intent = getIntent();
        cardType = intent.getStringExtra("ICFlag");
        activityFlag = intent.getStringExtra("activity_flag");
        // signFlag defaults to 2 and businessType to 21 when the caller leaves those extras out.
        signFlag = intent.getIntExtra("signFlag", 2);
        retrievalReferenceNumber = intent.getStringExtra("retrievalReferenceNumber");
        currentBusinessType = intent.getIntExtra("businessType", 21);
        // For flags 0 and 1 the stored order replaces the shared AppPreferences amount, card
        // number, batch and trace values, and the back button is shown because only these flows
        // allow leaving through reSignBack.
        if (signFlag == 0 || signFlag == 1) {
            toSignOrderInfo = (TradeItemBean) intent.getSerializableExtra("toSignOrderInfo");
            ((TextView) findViewById(R.id.amount)).setText(toSignOrderInfo.getAmount());
            AppPreferences.cardNo = toSignOrderInfo.getRealCardNo();
            AppPreferences.amountForShow = toSignOrderInfo.getAmount();
            AppPreferences.amount = CommonUtils.toAmountCents(toSignOrderInfo.getAmount());
            retrievalReferenceNumber = toSignOrderInfo.getExternalId();
            AppPreferences.batchNo = toSignOrderInfo.getBatchNo();
            AppPreferences.systemTrackingNumber = toSignOrderInfo.getTraceNo();
            tvBack.setVisibility(View.VISIBLE);

        } else {
            // The reply is kept in mBillObserver and is only read later by handler message 2.
            ApiRepository.getInstance().getPerfectBillQuestion(mBillObserver);
        }
        /**
         * 处理签名水印字符串
         */
        if (signFlag == 0) {
            // With flag 0 the data is built at once on the executor from the fields already held,
            // without waiting for a new signature, and no watermark is set.
            AppPreferences.ioExecutor.execute(() -> buildData(retrievalReferenceNumber, signFlag, field55ForSign, ICSign.this, activityFlag, signPic, true));
        } else {
            // The digit string is packed as BCD and its first 4 bytes are XORed with the next 4,
            // so it must yield at least 8 bytes. Example: "1122334455667788" packs to 11 22 33 44
            // 55 66 77 88, and the XOR gives 44 44 44 CC, shown as 8 hex characters.
            String uniqueIdentifyPartStr;
            if (signFlag == 0 || signFlag == 1) {
                // For flag 1 the source is the trade date with dashes removed followed by the
                // external id; other flags take it from the "uniqueSrc" extra.
                uniqueIdentifyPartStr = toSignOrderInfo.getTradeDate().replace("-", "") + toSignOrderInfo.getExternalId();
            } else {
                uniqueIdentifyPartStr = getIntent().getStringExtra("uniqueSrc");
            }
            byte[] uniqueBytes = ISO8583Utile.string2Bcd(uniqueIdentifyPartStr);
            byte[] b1 = new byte[4];
            byte[] b2 = new byte[4];
            System.arraycopy(uniqueBytes, 0, b1, 0, 4);
            System.arraycopy(uniqueBytes, 4, b2, 0, 4);
            byte[] result = ISO8583Utile.getXorbyte(b1, b2, 4);
            String resultStr = ISO8583Utile.bytesToHexString(result);
            elecSign.setWaterMarkText(resultStr);
        }
    }

    /**
     * Returns false so the touch is not consumed and the canvas still receives it to draw the
     * stroke.
     */
    private class SignTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                findViewById(R.id.sign_sure).setEnabled(true);
            }
            return false;
        }

    }

    /**
     * 确认按钮点击事件
     */
    private void btnClick() {
        // The checks run in this order: something drawn, the strokes pass over the watermark, and
        // at least 3 strokes, so 2 strokes are rejected. Each failure shows its own notice and
        // stops.
        if (!elecSign.isSigned()) {
            CommonUtils.showNotify(ICSign.this, getString(R.string.sign_tips));
            return;
        } else if (!elecSign.isViaWaterMask()) {
            CommonUtils.showNotify(ICSign.this, getString(R.string.resign_tips));
            return;
        } else if (elecSign.getStrokeCount() < 3) {
            CommonUtils.showNotify(ICSign.this, getString(R.string.stroke_limit));
            return;
        }
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNetworkNotConnected(ICSign.this);
            return;
        }
        if (!CommonUtils.isDeviceConnected(DeviceType.IC)) {
            // When the device is not connected this only starts a Bluetooth connect and returns;
            // the user has to press confirm again once it connects.
            new IcDevicePresenter(this, AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH)).connect(true, 200);
            return;
        }
        // current is shared with the handler; it is reset here so the new progress loop does not
        // exit at once from an earlier run's value of 100.
        current = 0;
        loadingDialog = new DialogLoading(this, "TWO");
        mCircleProgressBar = loadingDialog.mCircleProgressBar;
        /**
         * 循环刷新进度条
         */
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Spins the progress bar from 1 to 99 and wraps back to 0. It only exits when the
                // handler (success 1, failure -1 or -2) sets current to 100, which makes the next
                // increment 101.
                while (current <= 100) {
                    if (current == 99) {
                        current = 0;
                    }
                    current++;
                    mCircleProgressBar.setProgress(current);
                    delay();
                }
            }
        });
        // The screenshot runs on the executor; any exception becomes message -2 with the F6 code,
        // which closes the dialog, stops the progress loop and asks the user to sign again.
        AppPreferences.ioExecutor.execute(() -> {
            try {
                takeScreenShot();
            } catch (Exception e) {
                CommonUtils.reportTradeEvent(ICSign.this, "sign_fail_0208", "F6#", e.getMessage());
                HandlerUtils.sendMessage(handler, -2, getString(R.string.sign_failed, "F6"));
            }
        });
    }

    /**
     * Every message marks AppPreferences.signHandled before the branch runs. The handler is set to
     * null in finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppPreferences.signHandled = true;
            Intent intent = new Intent();
            switch (msg.what) {
                case -2: {
                    current = 100;
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    CommonUtils.showNotify(ICSign.this, getString(R.string.plz_sign));
                }
                break;
                // Success keeps the dialog open: the "签名成功" text is shown and message 2 is only
                // posted once the progress bar has drawn its hook.
                case 1: {
                    if (mCircleProgressBar != null) {
                        current = 100;
                        loadingDialog.mWaitcontent.setText("签名成功");
                        mCircleProgressBar.setDrawHookCallBack(() -> postSuccessCheck());
                    }
                }
                break;
                case 2: {
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // Lowers the stored unsigned count by one, never below zero.
                    int unSignCount = AppPreferences.getUnSignCount();
                    if (unSignCount > 0) {
                        unSignCount--;
                        AppPreferences.setUnSignCount(unSignCount);
                    }
                    deleteTempFile(true, retrievalReferenceNumber);
                    // Routing order: business type 92 goes to the OCR screen for a magnetic card
                    // and to the info screen otherwise; then a TRADEAUTH start type, then
                    // isFromVip, then a bill bean with isShow "Y", which shows a dialog and does
                    // not finish; then "memberResign", which only finishes; anything else opens
                    // UITradeSuccess.
                    if (currentBusinessType == 92) {
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(getBaseContext(), UICreditOCR.class);
                        } else {
                            intent.setClass(getBaseContext(), UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppPreferences.cardNo);
                        startActivity(intent);
                        finish();
                    } else {
                        if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
                            intent.setClass(ICSign.this, UIMemberTradeSuccess.class);
                            startActivity(intent);
                            finish();
                        } else if (isFromVip) {
                            intent.setClass(ICSign.this, UICreditLifeTradeResult.class);
                            intent.putExtra("traderesult", true);
                            intent.putExtra("reason", "");
                            startActivity(intent);
                            finish();
                        } else if (null != mPerfectBillBean && "Y".equals(mPerfectBillBean.getIsShow())) {
                            CommonUtils.showPerfectBillDialog(ICSign.this, mPerfectBillBean);
                        } else {
                            if ("memberResign".equals(from)) {
                                finish();
                            } else {
                                intent.setClass(ICSign.this, UITradeSuccess.class);
                                intent.putExtra("fromSign", "Y");
                                intent.putExtra("from", "pos");
                                intent.putExtra("fromReSign", getIntent().getStringExtra("reSignKey"));
                                intent.putExtra("businessType", currentBusinessType);
                                startActivity(intent);
                                finish();
                            }
                        }

                    }
                }
                break;
                case -1: {
                    current = 100;
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // For business type 92 a failure still moves on to the same screens as
                    // success, after a notice telling the user to sign later.
                    if (currentBusinessType == 92) {
                        deleteTempFile(true, retrievalReferenceNumber);
                        CommonUtils.showNotify("签名失败，请稍后补签");
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(getBaseContext(), UICreditOCR.class);
                        } else {
                            intent.setClass(getBaseContext(), UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppPreferences.cardNo);
                        startActivity(intent);

                        finish();
                    } else {
                        // The false argument here differs from the true used on the type 92 path
                        // and in message 2.
                        deleteTempFile(false, retrievalReferenceNumber);
                        String errMsg = "";
                        if (msg.obj != null) {
                            errMsg = (String) msg.obj;
                        }
                        // Lowercasing lets the keyword check match any case. Example: "Connection
                        // reset" becomes "connection reset", which contains "conn", so the timeout
                        // text is shown instead of the general failure text.
                        errMsg = errMsg.toLowerCase();
                        String uMengValue = "sign_fail" + "_" + "0208";
                        StringBuilder eventValueBuilder = new StringBuilder();
                        eventValueBuilder.append(errMsg);//错误信息
                        EventReporter.reportEvent(ICSign.this, uMengValue, TAG, eventValueBuilder.toString());
                        String contentString = getString(R.string.sign_failed_dia);
                        if (!TextUtils.isEmpty(errMsg)) {
                            if (errMsg.contains("timed") || errMsg.contains("reset") || errMsg.contains("conn") || errMsg.contains("failed")) {
                                contentString = getString(R.string.sign_failed_time_out);
                            }
                        }
                        // "Wait" dismisses and leaves through reSignBack; "retry" dismisses and
                        // clears the canvas so a new signature can be submitted.
                        HintDialog alertDialog = new HintDialog.Builder(ICSign.this)
                                .setTitle(getString(R.string.sign_failed_title))
                                .setContent((CharSequence) contentString)
                                .setNegativeButton(getString(R.string.sign_wait_a_moment), (dialog, which) -> {
                                    onWaitClicked(dialog, which);
                                })
                                .setPositiveButton(getString(R.string.retry), (dialog, which) -> {
                                    onRetryClicked(dialog, which);
                                })
                                .create();
                        if (alertDialog != null && !alertDialog.isShowing())
                            alertDialog.show();
                    }
                }
                break;
                default:
                    break;
            }
        }


        // Reached from the progress bar's draw hook in message 1 and turns it into message 2.
        private void postSuccessCheck() {
            HandlerUtils.sendMessage(ICSign.this.handler, 2);
        }

        private void onWaitClicked(DialogInterface dialog, int which) {
            dialog.dismiss();
            reSignBack();
        }

        private void onRetryClicked(DialogInterface dialog, int which) {
            dialog.dismiss();
            elecSign.setStrokeCount(0);
            elecSign.clearCanvas();
            findViewById(R.id.sign_sure).setEnabled(false);
        }
    };
    private SimpleObserver<JSONEntity<PerfectBillBean>> mBillObserver = new SimpleObserver<JSONEntity<PerfectBillBean>>() {

        @Override
        public void onParse(JSONEntity<PerfectBillBean> jsonEntity) {
            // Only a "0000" return code stores the bean; any other reply leaves mPerfectBillBean
            // unchanged, which is null unless set earlier.
            if ("0000".equals(jsonEntity.getReturnCode())) {
                mPerfectBillBean = jsonEntity.getObject();
            }
        }
    };

    public void takeScreenShot() throws Exception {
        // 保存图片，取得存放Bitmap的字节数组
        takeScreenShot(this, prefix, uMengValue, elecSign, TAG, AppPreferences.machinesIc, new SignDataCallback() {
            @Override
            public void onSignData(byte[] signData) {
                signPic = signData;
                // Passes true as the last argument; signTimeOutException passes false with the
                // same fields.
                buildData(retrievalReferenceNumber, signFlag, field55ForSign, ICSign.this, activityFlag, signPic, true);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so they have no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        // Back is always consumed, so the screen cannot be left with the back key except for flags
        // 0 and 1, which go through reSignBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (signFlag == 0 || signFlag == 1) {
                reSignBack();
                return true;
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                CommonUtils.reportTradeEvent(this, AppPreferences.clickEventId, "sign_ic", "重新签名");
                // Resets the stroke count as well as the canvas, so the 3-stroke check in btnClick
                // counts only the new signature; confirm stays off until the next move.
                elecSign.setStrokeCount(0);
                elecSign.clearCanvas();
                findViewById(R.id.sign_sure).setEnabled(false);
                break;
            case R.id.sign_sure:
                CommonUtils.reportTradeEvent(this, AppPreferences.signPageTag, "sign_ic", "确认签名");
                btnClick();
                break;
            case R.id.tv_header_left_btn:
                CommonUtils.reportTradeEvent(this, AppPreferences.clickEventId, "sign_ic", "返回");
                if (signFlag == 0 || signFlag == 1) {
                    reSignBack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String generateMacWithPos(String originalData) {
        // The device type is read on the calling thread before the executor task runs, so the
        // choice of MAC call follows the type at call time.
        final DeviceType currentDeviceType = AppPreferences.getCurrentDeviceType();
        AppPreferences.ioExecutor.execute(() -> {
            if (currentDeviceType == DeviceType.IC) {
                // Sixteen hex zeros, that is 8 zero bytes, are added to the data before it is
                // converted. An IC device uses calculateMacLegacy and every other type uses
                // calculateMac.
                AppPreferences.lefuDevice.calculateMacLegacy(CommonUtils.hexStringToBytes(originalData + "0000000000000000"), new MacCallback() {

                    @Override
                    public void onError(int code, String msg) {
                        // On error no MAC is set; the code and message are added to uMengValue and
                        // reported, and the caller waits until the polling loop ends.
                        uMengValue = prefix + "计算mac失败" + code + msg + "  " + uMengValue + "，" + originalData;
                        EventReporter.reportFailures(ICSign.this, TAG, uMengValue, AppPreferences.payCardStep4Tag, AppPreferences.localizedErrMsg28, AppPreferences.machinesIc);
                    }

                    @Override
                    public void onSuccess(byte[] result) {
                        try {
                            // The callback only writes oldMac; the waiting loop below decides when
                            // the new value counts.
                            oldMac = new String(result, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }
                        AppLog.logDebug("get mac:" + oldMac);

                    }
                });
            } else {
                AppPreferences.lefuDevice.calculateMac(CommonUtils.hexStringToBytes(originalData + "0000000000000000"), new MacCallback() {
                    @Override
                    public void onSuccess(byte[] result) {
                        try {
                            oldMac = new String(result, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }
                        AppLog.logDebug("get mac:" + oldMac);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        uMengValue = prefix + "计算mac失败" + code + msg + "  " + uMengValue + "，" + originalData;
                        EventReporter.reportFailures(ICSign.this, TAG, uMengValue, AppPreferences.payCardStep4Tag, AppPreferences.localizedErrMsg28, AppPreferences.machinesIc);
                    }
                });
            }
        });
        // 轮询等待设备返回mac，中断时不计次数
        int i = 0;
        // Checks every 200 ms, up to 101 checks or about 20 seconds. A value counts only when
        // oldMac is non-null and differs from the last returned mac, so a repeated equal MAC is
        // not accepted. If none counts, the previous mac is returned.
        while (i <= 100) {
            try {
                Thread.sleep(200);
                AppLog.logDebug("sleep oldMac" + oldMac + ",mac:" + mac);
                if (oldMac == null || oldMac.equals(mac)) {
                    i++;
                    continue;
                } else {
                    mac = oldMac;
                    break;
                }
            } catch (InterruptedException e) {
                continue;
            }
        }
        AppLog.logDebug("generate mac: " + mac);
        return mac;
    }

    @Override
    public void signSuccess() {
        // Called from the signing flow, possibly off the main thread; the result is passed to the
        // main-thread handler as message 1.
        HandlerUtils.sendMessage(handler, 1);
    }

    @Override
    public void signFailed(String errMsg) {
        HandlerUtils.sendMessage(handler, -1, errMsg);
    }

    @Override
    public void signTimeOutException() {
        // Builds again with the same reference, flags and image bytes, this time with false as the
        // last argument.
        buildData(retrievalReferenceNumber, signFlag, field55ForSign, this, activityFlag, signPic, false);
    }

    @Override
    public void finish() {
        System.gc();
        // The handler is set to null before the activity finishes.
        handler = null;
        super.finish();
    }

}

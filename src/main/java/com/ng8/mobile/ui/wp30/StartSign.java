/*
 * Runs the electronic-signature screen for a trade done on a WP30 device. It shows the amount and
 * terminal, draws a watermark derived from the order's unique source and checks the drawn
 * signature. It then captures the signature on a background thread and passes it, with field 55
 * and the reference number, to buildData. Outcomes reach a main-thread Handler as codes 1 and -1
 * (from signSuccess and signFailed) or -2 (capture failure); the Handler ends the progress loop
 * and opens the next screen or a retry dialog. The background threads and the Handler share
 * current, mac/oldMac and signPic.
 */
package com.ng8.mobile.ui.wp30;

import android.content.Context;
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
import com.zenvito.utils.ThreadUtil;
import com.ng.mobile.dialog.CommonHintDialog;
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
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.ElecSignNew;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PerfectBillBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.zallalin.listener.CalcMacListener;

import iso8583.MacGenerator;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

/**
 * Implements MacGenerator so the packing code can get a MAC from the connected WP30; as
 * OnClickListener it serves the clear, confirm and header back buttons.
 */
public class StartSign extends BaseSign implements View.OnClickListener,
        MacGenerator {
    /**
     * Prepended to uMengValue when the device fails to compute a MAC, and passed to
     * takeScreenShot, so error text can be traced to this screen.
     */
    private String prefix = "sd_";
    private CommonHintDialog dialog;

    /**
     * Tag passed to takeScreenShot and to the trade-result and sign-failure reports.
     */
    private static String TAG = "trading_err_sd";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elec_sign_new);
        CommonUtils.reportStatus((Context) this, "load_trade_sign");
        setupViews();
    }

    private void setupViews() {
        ((TextView) this.findViewById(R.id.amount)).setText(AppPreferences.amountForShow);
        ((TextView) this.findViewById(R.id.customer_name_090)).setText(AppPreferences.getCustomerTerminalNo());
        // Confirm stays disabled until SignTouchListener sees a move, so an untouched canvas
        // cannot be submitted.
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.sign_sure).setOnClickListener(this);
        elecSign = (ElecSignNew) findViewById(R.id.es_canvas_02);
        // The back button is hidden for a fresh trade and shown below only for re-signing
        // (signFlag 0 or 1), where it leads to reSignBack.
        TextView leftBtn = ((TextView) this.findViewById(R.id.tv_header_left_btn));
        leftBtn.setVisibility(View.GONE);
        leftBtn.setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tv_header_title)).setText("电子签名");
        findViewById(R.id.sign_sure).setEnabled(false);

        elecSign.setOnTouchListener(new SignTouchListener());

        Intent intent = getIntent();
        retrievalReferenceNumber = intent.getStringExtra("retrievalReferenceNumber");
        activityFlag = intent.getStringExtra("activity_flag");
        // Without the extra, signFlag is 2, which takes the fresh-trade path: a problem-bill
        // query, then capture and packing after confirm.
        signFlag= intent.getIntExtra("signFlag", 2);
        cardType = intent.getStringExtra("ICFlag");
        currentBusinessType = getIntent().getIntExtra("businessType", 21);
        if (signFlag == 0 ||
                signFlag == 1) {
            // For a re-sign, the stored order replaces the shared AppPreferences amount, card
            // number, batch and trace fields, so later packing uses this order's values and not
            // the last trade's.
            toSignOrderInfo = (TradeItemBean) intent.getSerializableExtra("toSignOrderInfo");
            ((TextView) this.findViewById(R.id.amount)).setText(toSignOrderInfo.getAmount());
            AppPreferences.debitCardNoField2 = toSignOrderInfo.getRealCardNo();
            AppPreferences.amountForShow = toSignOrderInfo.getAmount();
            AppPreferences.amount = CommonUtils.toAmountCents(toSignOrderInfo.getAmount());
            retrievalReferenceNumber = toSignOrderInfo.getExternalId();
            AppPreferences.batchNo = toSignOrderInfo.getBatchNo();
            AppPreferences.systemTrackingNumber = toSignOrderInfo.getTraceNo();

            // Field 55 was saved per reference number when the trade ran; the key is "sign_f55_"
            // plus the order's external id.
            field55ForSign = AppPreferences.getStringPref(this, "sign_f55_" + retrievalReferenceNumber);
            //已经得到了field55
            leftBtn.setVisibility(View.VISIBLE);
        } else {
            // The answer only sets mPerfectBillBean, which case 2 of the handler reads to decide
            // whether to show the problem-bill dialog.
            ApiRepository.getInstance().getPerfectBillQuestion(mBillObserver);//问题单判断
        }

        if (signFlag == 0) {//不截取签名，直接组包
            // signFlag 0 skips the canvas entirely and packs at once off the main thread, using
            // whatever signPic already holds.
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    buildData(retrievalReferenceNumber,
                            signFlag, field55ForSign,
                            StartSign.this, activityFlag, signPic, true);
                }
            });
        } else {
            if (signFlag == 0 ||
                    signFlag == 1) {
                // For a re-sign, the source is the trade date with its dashes removed, followed by
                // the external id, so it matches the one the original trade used.
                uniqueSrc = toSignOrderInfo.getTradeDate().replace("-", "") + toSignOrderInfo.getExternalId();//日期+externalid
            } else {
                uniqueSrc = getIntent().getStringExtra("uniqueSrc");
            }
            // BCD packs two digits per byte, and the two copies below read bytes 0 to 7, so
            // signSrc must be at least 8 bytes long or arraycopy throws.
            byte[] signSrc = ISO8583Utile.string2Bcd(uniqueSrc);
            byte[] parta = new byte[4];
            byte[] partb = new byte[4];
            System.arraycopy(signSrc, 0, parta, 0, 4);
            System.arraycopy(signSrc, 4, partb, 0, 4);
            //底纹
            String P10_04 = ISO8583Utile.bytesToHexString(ISO8583Utile.getXorbyte(parta, partb, 4));
            elecSign.setWaterMarkText(P10_04);
        }
    }

    /**
     * 签名确定按钮触发事件
     */
    private void btnClick() {
        // The checks run in order and each stops at its first failure with a notice, so a short
        // signature is reported before any Bluetooth or device problem.
        if (!elecSign.isSigned()) {
            CommonUtils.showNotify(this, getString(R.string.sign_tips));
            return;
        }
        if (!elecSign.isViaWaterMask()) {
            CommonUtils.showNotify(this, getString(R.string.resign_tips));
            return;
        }
        // At least six strokes are required: with five, stroke_limit is shown and nothing is sent.
        if (elecSign.getStrokeCount() < 6) {
            CommonUtils.showNotify(this, getString(R.string.stroke_limit));
            return;
        }

        // When Bluetooth is off or the device is not connected, the method only starts opening or
        // connecting and returns, so the user must tap confirm again.
        if (!CommonUtils.isBluetoothOpen((Context) this)) { //蓝牙是否打开
            CommonUtils.openBluetooth(this);
            return;
        }

        DeviceInfo2 deviceInfo2 = AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH);
        if (!CommonUtils.isDeviceConnected(DeviceType.WP30)) {//判断设备连接状态
            new WP30DeviceController(this, deviceInfo2).connect(true, 200);
            return;
        }

        // Resetting current to 0 restarts the progress loop; a value left at 100 or 101 by an
        // earlier attempt would make it exit at once.
        current = 0;
        loadingDialog = new DialogLoading(this, "TWO");
        mCircleProgressBar = loadingDialog.mCircleProgressBar;

        // Loops the progress from 1 to 99 and back until the handler sets current to 100 on
        // success, or to 101 on a failure, which ends the loop.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Trace: 98 becomes 99 and is shown; at 99 the next pass resets it to 0 and shows
                // 1. When the handler sets 100, one more pass shows 101 and the loop ends; a
                // failure value of 101 ends it without another pass.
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

        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Capture and packing run on a second executor task so the progress loop keeps
                    // running while the signature is packed and sent.
                    takeScreenShot();
                } catch (Exception e) {
                    AppLog.logVerboseWithThrowable("sign err:", e);
                    CommonUtils.reportTradeEvent(StartSign.this, "sign_fail_0208", "F6#", e.getMessage());
                    // Code -2 closes the loading dialog, ends the progress loop and asks the user
                    // to sign again.
                    HandlerUtils.sendMessage(handler, -2, getString(R.string.sign_failed, "F6"));
                }
            }
        });
    }

    /**
     * 截屏签名并组包
     *
     * @throws Exception
     */
    public void takeScreenShot() throws Exception {
        // BaseSign's capture gives the image to onSignData, which stores it in signPic before
        // packing so that signTimeOutException can repack the same image later.
        takeScreenShot(this, prefix, uMengValue, elecSign, TAG, AppPreferences.machinesWp30, new SignDataCallback() {
            @Override
            public void onSignData(byte[] signPic) {
                StartSign.this.signPic = signPic;
                buildData(retrievalReferenceNumber,
                        signFlag, field55ForSign,
                        StartSign.this, activityFlag, signPic, true);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the volume keys stops them from reaching the default key handling on this
        // screen.
        if (keyCode == android.view.KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }//屏蔽刷卡操作的“音量-”

        if (keyCode == android.view.KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }//屏蔽刷卡操作的“音量+”

        // Back is always consumed, so the screen cannot be left this way; only a re-sign (signFlag
        // 0 or 1) moves on, through reSignBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (signFlag == 0 || signFlag == 1) {
                reSignBack();
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 签名按钮事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear://清除
                // Clearing the canvas also disables confirm until the next drawing move.
                elecSign.clearCanvas();
                findViewById(R.id.sign_sure).setEnabled(false);
                break;
            case R.id.sign_sure:
                btnClick();
                break;
            case R.id.tv_header_left_btn:
                if (signFlag == 0 || signFlag == 1) {
                    reSignBack();
                }
                break;
        }
    }

    /**
     * 蓝牙通讯monitor地方
     *
     * @param msg msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        // Subscribed to Message events on the main thread, so the dialogs can be shown directly;
        // each code appends msg.obj to its own prefix string.
        String userTypes = AppPreferences.getUserDeviceType();
        if (!TextUtils.isEmpty(userTypes)) {
            String[] devices = userTypes.split(",");
            int devicesLength = devices.length;
        }
        switch (msg.what) {
            case -300:
                String openFailed = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(this, this.getString(R.string.ui_trademanage_openfailed) + openFailed);
                break;
            case -100:
                // Init and signing failures both clear the init-success flag; open and connect
                // failures leave it unchanged.
                AppPreferences.setInitSuccess(this, false);
                String initFailed = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(this, this.getString(R.string.ui_trademanage_initfailed) + initFailed);
                break;
            case -2:
                AppPreferences.setInitSuccess(this, false);
                String signFailed = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(this, this.getString(R.string.ui_trademanage_signfailed) + signFailed);
                break;
            case 818://连接失败
                String connectFailed = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(this, this.getString(R.string.ui_trademanage_connectfailed) + connectFailed);
                break;
            case 100:
                // Code 100 is handed to onBluetoothLost.
                CommonUtils.onBluetoothLost(this);
                break;
        }
    }

    /**
     * 生成Mac方法
     *
     * @param hex16Str 加密材料
     */
    @Override
    public String generateMacWithPos(final String hex16Str) {
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {//原始ASCII材料转BCD
                // Sixteen hex zeros (eight zero bytes) are appended to the material before it goes
                // to the reader; the result arrives on the listener's thread and is stored in
                // oldMac.
                AppPreferences.swiperController.MposWP30calculateMac(CommonUtils.hexStringToBytes(hex16Str + "0000000000000000"), new CalcMacListener() {
                    @Override
                    public void onCalcMacSucc(byte[] bytes) {
                        try {
                            oldMac = new String(bytes, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        // On error oldMac is not set, so the caller keeps waiting the full time
                        // and returns the previous mac.
                        uMengValue = (prefix + "计算mac失败" + status + message + "  " + uMengValue + AppPreferences.getCustomerNo());
                        CommonUtils.notifyTradeResult(StartSign.this, AppPreferences.getMacErrTag, AppPreferences.localizedErrMsg28,
                                AppPreferences.payCardStep4Tag, AppPreferences.machinesK205, TAG, uMengValue);
                    }
                });
            }
        });

        //被中断的等待不计次数
        for (int i = 0; i <= 100; ) {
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
    protected void onPause() {
        super.onPause();
    }

    /**
     * 结束的时候记得把 handler ==null
     */
    @Override
    public void finish() {
        // Clearing handler before finishing means any message posted after this point goes to a
        // null handler.
        System.gc();
        handler = null;
        super.finish();
    }

    @Override
    public void signSuccess() {
        // Code 1 does not leave the screen; it ends the progress loop and starts the finishing
        // animation, whose callback posts code 2.
        HandlerUtils.sendMessage(handler, 1);
    }

    @Override
    public void signFailed(String failstr) {
        HandlerUtils.sendMessage(handler, -1, failstr);
    }

    @Override
    public void signTimeOutException() {
        // Repacks on an IO thread with the stored field 55 and signPic; the last argument is false
        // here, where the confirm and signFlag 0 paths pass true.
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                buildData(retrievalReferenceNumber,
                        signFlag, field55ForSign,
                        StartSign.this, activityFlag, signPic, false);
            }
        });
    }

    private SimpleObserver<JSONEntity<PerfectBillBean>> mBillObserver = new SimpleObserver<JSONEntity<PerfectBillBean>>() {
        @Override
        public void onParse(JSONEntity<PerfectBillBean> jsonEntity) {
            handleBillResult(jsonEntity);
        }

        public void handleBillResult(JSONEntity<PerfectBillBean> data) {
            // Only return code "0000" stores the bill; any other answer keeps mPerfectBillBean as
            // it was, usually null, so no problem-bill dialog is shown.
            if ("0000".equals(data.getReturnCode())) {
                mPerfectBillBean = data.getObject();
            }
        }
    };

    private class SignTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so ElecSignNew still receives every touch and draws the stroke; this
            // listener only watches for the first move.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                findViewById(R.id.sign_sure).setEnabled(true);
            }
            return false;
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every code marks the order list for refresh, failures included.
            AppPreferences.updateOrders = true;
            Intent intent = new Intent();
            switch (msg.what) {
                case 1://签名成功，结束进度动画
                    if (mCircleProgressBar != null) {
                        // Setting 100 lets the progress loop run one more pass and stop; leaving
                        // the screen waits for the draw-hook callback.
                        current = 100;
                        loadingDialog.mWaitcontent.setText("签名成功");
                        mCircleProgressBar.setDrawHookCallBack(() -> postSignDone());
                    }
                    break;
                case 2://签名成功
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // The unsigned count drops by one on success and never below zero.
                    int unSignCount = AppPreferences.getUnSignCount();
                    if (unSignCount > 0) {
                        unSignCount--;
                        AppPreferences.setUnSignCount(unSignCount);
                    }
                    // The order of checks decides the next screen: business type 92 first, then a
                    // TRADEAUTH start type, then isFromVip, then the normal result page or the
                    // problem-bill dialog.
                    if (currentBusinessType == 92) {
                        // For type 92 a magnetic-stripe card goes to OCR and any other card type
                        // to the info screen, each with the card number and IC flag.
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(StartSign.this, UICreditOCR.class);
                        } else {
                            intent.setClass(StartSign.this, UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppPreferences.debitCardNoField2);
                        StartSign.this.startActivity(intent);
                        StartSign.this.finish();
                    } else if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
                        intent.setClass(StartSign.this, UIMemberTradeSuccess.class);
                        StartSign.this.startActivity(intent);
                        StartSign.this.finish();
                    } else if (isFromVip) {//签名过程中，权益信息单独处理
                        intent.setClass(StartSign.this, UICreditLifeTradeResult.class);
                        intent.putExtra("traderesult", true);
                        intent.putExtra("reason", "");
                        StartSign.this.startActivity(intent);
                        StartSign.this.finish();
                    } else {
                        deleteTempFile(true, retrievalReferenceNumber);
                        if (mPerfectBillBean != null && "Y".equals(mPerfectBillBean.getIsShow())) {
                            CommonUtils.showPerfectBillDialog(StartSign.this, mPerfectBillBean);
                        } else {
                            // A "memberResign" caller only closes this screen, with no result page
                            // opened.
                            if ("memberResign".equals(from)) {
                                finish();
                            } else {
                                intent.setClass(StartSign.this, UITradeSuccess.class);
                                intent.putExtra("from", "pos");
                                intent.putExtra("fromSign", "Y");
                                intent.putExtra("fromReSign", StartSign.this.getIntent().getStringExtra("reSignKey"));
                                StartSign.this.startActivity(intent);
                                StartSign.this.finish();
                            }
                        }
                    }
                    break;
                case -1://签名失败
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // 101 makes the progress loop stop on its next check without another progress
                    // step.
                    current = 101;
                    if (currentBusinessType == 92) {
                        // Type 92 cleans up, shows a toast and continues to the next step, so no
                        // retry dialog appears there.
                        deleteTempFile(true, retrievalReferenceNumber);
                        CommonUtils.toastMessage("签名失败，请稍后补签");
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(StartSign.this, UICreditOCR.class);
                        } else {
                            intent.setClass(StartSign.this, UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppPreferences.debitCardNoField2);
                        StartSign.this.startActivity(intent);
                        StartSign.this.finish();
                        break;
                    }
                    // Unlike the type-92 path, deleteTempFile is called here with false.
                    deleteTempFile(false, retrievalReferenceNumber);
                    String errMsg = msg.obj == null ? "" : (String) msg.obj;
                    // Lowercasing lets the checks below match any case: "Connection reset"
                    // contains "conn" and "reset", so the time-out text telling the user to
                    // re-sign manually is shown.
                    errMsg = errMsg.toLowerCase();
                    EventReporter.reportEvent(StartSign.this, "sign_fail_0208", TAG, errMsg);
                    String failMsg = StartSign.this.getString(R.string.sign_failed_dia);
                    if (!TextUtils.isEmpty(errMsg)) {
                        //超时或连接被重置等情况提示手动补签
                        if (errMsg.contains("timed")
                                || errMsg.contains("reset")
                                || errMsg.contains("conn")
                                || errMsg.contains("failed")) {
                            failMsg = StartSign.this.getResources().getString(R.string.sign_failed_time_out);
                        }
                    }
                    HintDialog failDialog = new HintDialog.Builder(StartSign.this)
                            .setTitle(StartSign.this.getString(R.string.sign_failed_title))
                            .setContent(failMsg)
                            .setNegativeButton(StartSign.this.getString(R.string.sign_wait_a_moment), (dialog, which) -> retrySignLater(dialog, which))
                            .setPositiveButton(StartSign.this.getString(R.string.retry), (dialog, which) -> resetSignature(dialog, which))
                            .create();
                    // The dialog lets the user postpone (reSignBack) or retry (resetSignature); a
                    // null or already visible dialog is not shown again.
                    if (failDialog != null && !failDialog.isShowing()) {
                        failDialog.show();
                    }
                    break;
                case -2://截取签名失败
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // The screenshot failed before anything was sent, so the user is only asked to
                    // sign again.
                    current = 101;
                    CommonUtils.showNotify(StartSign.this, StartSign.this.getString(R.string.plz_sign));
                    break;
            }
            return true;
        }

        private void retrySignLater(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Postponing goes through reSignBack, the same path as the back key for a re-sign.
            reSignBack();
        }

        private void resetSignature(DialogInterface dialog, int which) {//重签
            dialog.dismiss();
            // Resetting the stroke count with the canvas keeps the six-stroke check counting only
            // the new signature.
            elecSign.setStrokeCount(0);
            elecSign.clearCanvas();
            findViewById(R.id.sign_sure).setEnabled(false);
        }

        private void postSignDone() {
            // Registered as the progress bar's draw-hook callback in case 1, so the success
            // routing in case 2 starts from that callback.
            HandlerUtils.sendMessage(handler, 2);
        }
    });
}
